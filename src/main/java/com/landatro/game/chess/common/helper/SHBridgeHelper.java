/*
 * Bridges page script in a com.tencent.smtt WebView to native Java methods. init exposes one entry
 * object under the JSToNative name, and page script calls its postMessage with a JSON request. The
 * request's method field, such as "ns.name", is split into a namespace and a method name; the
 * namespace picks an object stored by addJavascriptObject, and reflection finds and runs the
 * matching public method. Replies go back as JSON strings, while native code pushes script into
 * the page through evaluateJavascript, always on the main thread. A built-in object under the
 * SHBridge namespace answers existence queries and records callbacks.
 */
package com.landatro.game.chess.common.helper;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.landatro.game.chess.common.bridge.CompletionHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.landatro.game.chess.common.helper.DsBridgeConstants.*;

/**
 * 与h5 交互的桥
 */
public class SHBridgeHelper {

    private Context context;

    private WebView mWebView;
    private InnerJavascriptInterface mInnerJsInterface = new InnerJavascriptInterface();
    /**
     * Objects callable from the page, keyed by namespace; an object added under a null namespace
     * is stored under the empty string, and a second object under the same namespace replaces the
     * first.
     */
    private Map<String, Object> mJSNamespaceInterfaces = new HashMap<>();
    /**
     * Filled by registerMethodAsync; a later registration for the same msg overwrites the earlier
     * one.
     */
    private Map<String, CallInfo> mMapRegisterMethod = new HashMap<>();/// 注册过后  回调
    /**
     * Handler on the main looper, used to move script evaluation and asynchronous method calls
     * onto the main thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());


    /**
     * Call this before the page uses the bridge: it registers the built-in SHBridge object first,
     * then exposes the entry interface, then appends a marker to the user agent. Calling it twice
     * appends the marker twice.
     */
    public void init(WebView webView, Context context) {
        this.mWebView = webView;
        this.context = context;
        addInternalJavascriptObject();
        mWebView.addJavascriptInterface(mInnerJsInterface, BRIDGE_NAME);
        WebSettings webSettings = this.mWebView.getSettings();
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua + " _SHBridge_android");
    }

    @Keep
    private void addInternalJavascriptObject() {
        addJavascriptObject(new Object() {


            @JavascriptInterface
            @Keep
            public JSONObject hasNativeMethod(JSONObject args) {
                // Example: a target of "SHBridge.registerMethodAsync" looks up the object under
                // "SHBridge" and the method registerMethodAsync; a target without a dot looks in
                // the empty namespace.
                String nativeName = args.optString("target").trim();
                String[] nativeNames = parseSchema(nativeName);
                boolean have = false;
                Object jb = mJSNamespaceInterfaces.get(nativeNames[0]);
                if (jb != null) {//取对应注入对象的所有方法  看有没有相应方法
                    Class cls = jb.getClass();
                    Method method = null;
                    try {
                        // Tries the asynchronous signature (JSONObject, CompletionHandler) first
                        // and falls back to (JSONObject) only when that is absent, the same order
                        // postMessage uses to resolve a name.
                        method = cls.getMethod(nativeNames[1], JSONObject.class, CompletionHandler.class);
                    } catch (Exception e) {
                        try {
                            method = cls.getMethod(nativeNames[1], JSONObject.class);
                        } catch (Exception es) {
                        }
                    }//查看是否含有这个方法  再判断有没有JavascriptInterface
                    if (method != null) {
                        // On API 17 and later a method counts only if it carries
                        // @JavascriptInterface, the same rule postMessage applies before invoking.
                        if (android.os.Build.VERSION.SDK_INT >= 17) {
                            Annotation anno = method.getAnnotation(JavascriptInterface.class);
                            if (anno != null) {
                                have = true;
                            }
                        } else {
                            have = true;
                        }
                    }
                }
                JSONObject ret = new JSONObject();
                try {
                    ret.put("have", have);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return ret;
            }

            /**
             * 记录 params.msg 对应的成功与失败回调
             */
            @JavascriptInterface
            @Keep
            public void registerMethodAsync(JSONObject args) {
                // Blank or missing msg values are ignored, so nothing is stored for them.
                String msg = args.optJSONObject("params").optString("msg").trim();
                if (!TextUtils.isEmpty(msg)) {
                    CallInfo mCallInfo = new CallInfo();
                    mCallInfo.setCallback(args.optString(JSON_KEY_CALLBACK));
                    mCallInfo.setFailCallback(args.optString(JSON_KEY_FAIL_CALLBACK));
                    mMapRegisterMethod.put(msg, mCallInfo);
                }
            }
        }, "SHBridge");
    }


    /**
     * 增加注入对象
     */
    public void addJavascriptObject(Object object, String namespace) {
        // A null object is ignored rather than clearing the namespace.
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            this.mJSNamespaceInterfaces.put(namespace, object);
        }
    }

    private String[] parseSchema(String nativeName) {

        // Splits on the last dot, so "a.b.c" gives namespace "a.b" and name "c", while "c" alone
        // gives namespace "" and name "c"; the result always has two entries.
        int lastPos = nativeName.lastIndexOf('.');
        String nameSpace = "";
        String fileName = nativeName;
        if (lastPos != -1) {
            nameSpace = nativeName.substring(0, lastPos);
            fileName = nativeName.substring(lastPos + 1);
        }
        return new String[]{nameSpace, fileName};
    }


    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
    }


    /**
     * 供外部调用
     *
     * @param function
     */
    public void evaluateJavascript(final String function) {
        // WebView calls have to run on the main thread; wrapping the call lets any thread push
        // script into the page.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                _evaluateJavascript(function);
            }
        });
    }

    private void runOnMainThread(Runnable r) {
        // On the main thread the runnable runs at once, so the script may execute before this
        // method returns; from any other thread it is queued.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    private void _evaluateJavascript(String function) {
        if (mWebView != null) {
            // The Build check looks at the device's Android version. Older versions run the script
            // through loadUrl, which is why callers pass strings with the javascript: prefix; the
            // result of evaluation is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(function, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            } else {
                mWebView.loadUrl(function);
            }
        }
    }

    /**
     * 默认返回给 JS 的数据（方法未定义）
     *
     * @return return data to JS
     */
    private JSONObject getDefault() {
        // Default reply for unknown or unusable methods: code 2 with the undefined message.
        JSONObject ret = new JSONObject();
        try {
            ret.put(JSON_KEY_CODE, CODE_METHOD_UNDEFINED);
            ret.put(JSON_KEY_MESSAGE, MESSAGE_METHOD_UNDEFINED);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 网络恢复
     */
    public void onLine(){
         evaluateJavascript("javascript:online()");
    }

    public void offLine(){
        evaluateJavascript("javascript:offline()");
    }



    private void evaluateFaile(String failName){
        JSONObject failDate=new JSONObject();

        try {
            // An empty fail name skips the call entirely. With failName "onErr" the page receives
            // javascript:SHBridge.handleErr({"failCallback":"onErr"}), with the JSON object
            // inserted as a literal argument.
            if(!TextUtils.isEmpty(failName)){
                failDate.put(JSON_KEY_FAIL_CALLBACK,failName);
                evaluateJavascript(String.format("javascript:SHBridge.handleErr(%s)",failDate.toString()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Single object exposed to the page under BRIDGE_NAME; its postMessage is the only entry point
     * for page-to-native calls.
     */
    private class InnerJavascriptInterface {

        /**
         * call native method by js
         *
         * @param data String
         */
        @JavascriptInterface
        @Keep
        public String postMessage(String data) {
            // Starts from the undefined reply. Every early return and every caught exception sends
            // this back, and only a successful dispatch rewrites the code and message.
            JSONObject ret = getDefault();
            try {
                // data must be JSON text such as {"method":"ns.name","callback":"cb"}; text that
                // fails to parse is caught below and gets the default reply.
                final JSONObject jsonObject = new JSONObject(data);
                String methodName = jsonObject.optString("method");
                String[] methodNameArray = parseSchema(methodName.trim());
                Method method = null;
                final Object obj = mJSNamespaceInterfaces.get(methodNameArray[0]);//得到对应注入对象
                if (obj == null) {
                    return ret.toString();
                }
                boolean asyn = false;
                Class cls = obj.getClass();
                try {
                    // An object that offers both signatures under the same name is always treated
                    // as asynchronous.
                    method = cls.getMethod(methodNameArray[1], JSONObject.class, CompletionHandler.class);
                    asyn = true;
                } catch (Exception e) {
                    try {
                        method = cls.getMethod(methodNameArray[1], JSONObject.class);
                    } catch (Exception ex) {
                    }
                }
                if (method == null) {
                    return ret.toString();
                }
                // From API 17 only methods marked @JavascriptInterface can be reached, so other
                // public methods of a registered object stay out of the page's reach.
                if (Build.VERSION.SDK_INT >= 17) {//存在JavascriptInterface Annotation 兼容
                    Annotation anno = method.getAnnotation(JavascriptInterface.class);
                    if (anno == null) {
                        return ret.toString();
                    }
                }
                // Keeps Java access checks from refusing public methods whose declaring class is
                // itself not public.
                method.setAccessible(true);
                try {
                    if (!asyn) {
                        // Synchronous methods run on the thread that called postMessage, and their
                        // return value goes back as the data field of the same reply.
                        Object retValue = method.invoke(obj, jsonObject);
                        ret.put(JSON_KEY_CODE, CODE_SUCCESS);
                        ret.put(JSON_KEY_MESSAGE, MESSAGE_SUCCESS);
                        ret.put(JSON_KEY_DATA, retValue);
                        return ret.toString();
                    } else {
                        // 缺少 callback 时抛出异常，返回默认数据
                        jsonObject.getString(JSON_KEY_CALLBACK);
                        final Method asynMethod = method;
                        // The asynchronous method runs later on the main thread, so postMessage
                        // returns code 1 before it has run. Anything it throws is only printed,
                        // and results reach the page only through loadJS or faile.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    asynMethod.invoke(obj, jsonObject, new CompletionHandler() {
                                        @Override
                                        public void complete() {

                                        }

                                        @Override
                                        public void complete(Object retValue) {

                                        }

                                        @Override
                                        public void setProgressData(Object value) {

                                        }

                                        @Override
                                        public void loadJS(String js) {
                                            evaluateJavascript(js);

                                        }

                                        @Override
                                        public void faile() {
                                            // Reads failCallback from the original request, so
                                            // each call names its own error function.
                                            evaluateFaile(jsonObject.optString(JSON_KEY_FAIL_CALLBACK));
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                    // Reached only on the asynchronous path, since the synchronous path has
                    // already returned.
                    ret.put(JSON_KEY_CODE, CODE_SUCCESS);
                    ret.put(JSON_KEY_MESSAGE, MESSAGE_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ret.toString();
        }
    }
}
