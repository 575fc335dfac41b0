package com.landatro.javase.lang;

import com.landatro.javase.util.DataUtil;
import com.landatro.javase.util.LoggerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射的方法
 *
 */
public class MethodUtil {

    public static boolean hasAnnotation(Method m,Class annotation){
        return m!=null&& annotation!=null&& m.getAnnotation(annotation)!=null;
        
    }

    /**
     * 执行方法
     * @param o 对象
     * @param m 对象的方法
     * @param params 参数
     * @return 执行方法后返回的结果
     */
    public static Object invokeMethod(Object o,Method m,Object ...params){
        Object ret=null;
        if(m!=null){
            try {
                // Any failure, including one thrown inside the method, is logged and reported only
                // as null.
                ret=m.invoke(o,params);
            }catch (Exception e) {
                LoggerUtil.error(e);
            }
        }
        return ret;
    }

    /**
     * 执行对象方法
     * @param o 对象
     * @param name 方法名
     * @param params 参数类型列表
     * @param val_list 参数
     * @return 执行方法后返回的结果
     */
    public static Object invokeMethod(Object o,String name,Class []params,Object ...val_list){
        Method m=getMethod(o, name, params);
        if(m!=null){
            try {
                return m.invoke(o,val_list);
            }catch (IllegalAccessException e) {
                LoggerUtil.error(e);
            }catch (InvocationTargetException e) {
                LoggerUtil.error(e);
            }
        }
        return null;
    }

    public static Method[]getMethods(Object o,String name){
        if(o==null)return new Method[0];
        Method [] methods=o.getClass().getMethods();
        List<Method>list=new ArrayList<Method>();
        for(Method m:methods){
            // Every public method with this name is kept, overloads and inherited methods
            // included.
            if(StringUtil.equals(name,m.getName())){
                list.add(m);
            }
        }
        return list.toArray(new Method[list.size()]);
    }

    public static Object invokeMethod(Object o,String method_name,Object ...params){
        // Picks the first public method with the same name and parameter count whose arguments
        // match exactly or can be converted.
        Method[]list=o.getClass().getMethods();
        methods:
        for(Method m:list){
            if(StringUtil.equals(method_name,m.getName())){
                Class []p=m.getParameterTypes();
                int length=params==null?0:params.length;
                if(length==p.length){
                    boolean is_match=true;
                    Object []vl=new Object[p.length];
                    if(params!=null){
                        for(int i=0;i<params.length;i++){
                            // A null argument matches any parameter type; otherwise it must be an
                            // instance of the declared type.
                            boolean arg_match=params[i]==null||p[i].isInstance(params[i]);
                            is_match=is_match&&arg_match;
                            vl[i]=params[i];
                            if(!arg_match){
                                // On a mismatch, conversion is tried only when both sides are
                                // basic data types; otherwise the method is skipped.
                                if(ObjectUtil.isBaseDataType(p[i])&&ObjectUtil.isBaseDataType(params[i])){
                                    vl[i]=DataUtil.getObject(p[i],params[i]);
                                }else continue methods;
                            }
                        }
                    }else{
                        // With null params an empty array is passed, so a no-argument method is
                        // invoked.
                        params=new Object[]{};
                    }
                    try {
                        // On an exact match the original arguments are passed; otherwise the array
                        // holding the converted values is used.
                        return is_match?m.invoke(o,params): m.invoke(o,vl);
                    }catch (Exception e) {
                        LoggerUtil.error(e);
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 得到方法
     * @param o 对象
     * @param name 方法名
     * @param params 参数类型列表
     * @return 方法
     */
    public static Method getMethod(Object o,String name,Class ...params){
        try {
            // A null object throws NullPointerException here; only a missing method gives null.
            return o.getClass().getMethod(name,params);
        }catch (NoSuchMethodException e) {}
        return null;
    }
}
