/*
 * Turns a space-separated command into a reflective call. The first word names a public method on
 * this object that takes one String array, and the remaining words become that array. The method's
 * return value is cast to String and returned. A missing method yields an empty string, and a
 * failed call yields null.
 */
package com.landatro.android.extras;

import android.util.Log;

import java.lang.reflect.Method;

public class FunctionAndroidCall  extends FunctionAndroid<String, String>
{

    public static final int REQUEST_CODE_RECORD_SCREEN = 101;
    public static final int REQUEST_CODE_GET_IMAGE     = 102;
    public static final int REQUEST_CODE_TAKE_IMAGE    = 103;
    public static final int REQUEST_CODE_GET_AVATAR    = 105;
    public static final int REQUEST_CODE_TAKE_AVATAR    = 104;
    public static final int REQUEST_CODE_QRCODE        = 106;
    public static final int REQUEST_CODE_CROP          = 107;


    /**
     * Because args is typed Object, a String array is passed as one argument rather than spread,
     * which matches a single String[] parameter. Returns null when method is null or the call
     * throws.
     */
    public static Object invokeMethod(Object owner, Method method, Object args)
    {
        try
        {
            if (method != null) {
                return method.invoke(owner, args);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return null;
    }
    // Looks up a public method by name; null if it does not exist
    public static Method getMethod(Object owner, String name, Class<?>... parameterTypes)
    {
        try
        {
            // Parameter types must match exactly, so apply only finds methods declared with one
            // String[] parameter.
            return owner.getClass().getMethod(name, parameterTypes);
        }
        catch (NoSuchMethodException e)
        {
        }
        return null;
    }
    @Override
    public String apply(String s) {
        Log.i("FunctionAndroid " + name, s);
        String[] params = s.split(" ");
        String func ;
        String result = "";
        // An input of only spaces splits to an empty array and takes the else branch.
        if (params.length > 0) {
            func = params[0];
            // For example, "share a b" gives func "share" and param {"a","b"}.
            String[] param = new String[params.length - 1];
            System.arraycopy(params, 1, param, 0, param.length);

            Method method = getMethod(this, func, new Class[]{String[].class});
            if (method != null)
            {
                Object object = invokeMethod(this, method, param);
                // A void method or a failed invocation gives null here, and a non-String return
                // makes this cast throw.
                result = (String) object;

            }else
            {
                Log.i("FunctionAndroid " + name, " Can't find function " + func);
            }
        }  else
        {
            Log.i("FunctionAndroid " + name, "invalid params ");
        }

        Log.i("FunctionAndroid " + name, String.valueOf(result));
        return result;
    }


}
