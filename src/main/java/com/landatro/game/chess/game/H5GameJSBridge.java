/*
 * Bridges JavaScript running in the game's WebView to Java handler objects. init reads device and
 * config values from FunctionFactory into a script that sets window properties, arranges for it to
 * run after every page load, and registers the JSToNative interface plus the SHBridge and
 * default-namespace handler objects. The page then calls postMessage with a JSON message whose
 * method name is split into namespace and method, looked up in the shared namespace map and
 * invoked by reflection. Async handlers run on the main thread and answer through a
 * CompletionHandler. All script evaluation goes through evaluateJavascript, which always runs it
 * on the main looper.
 */
package com.landatro.game.chess.game;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.landatro.game.chess.common.bridge.CompletionHandler;
import com.landatro.game.chess.common.helper.CallInfo;
import com.landatro.javase.lang.StringUtil;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.milavia.Function;
import org.milavia.FunctionFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class H5GameJSBridge {
    /**
     * Set by init. Until then _evaluateJavascript sees null and every script request does nothing.
     */
    private WebView mWebView;
    /**
     * The only object exposed to the page, under the name JSToNative.
     */
    private InnerJavascriptInterface mInnerJsInterface = new InnerJavascriptInterface();
    /**
     * Bound to the main looper. It carries script evaluation and async handler calls off the
     * background thread that JavascriptInterface methods are called on.
     */
    private Handler mMainHandler;
    /**
     * Handler objects keyed by namespace. The empty string is the default namespace, so a dotless
     * method name such as "action" resolves here. Adding another object under the same namespace
     * replaces the earlier one.
     */
    private Map<String, Object> mJSNamespaceInterfaces = new HashMap<String, Object>();
    /**
     * Keyed by the trimmed msg string from registerMethodAsync. A repeated key overwrites the
     * earlier callbacks.
     */
    private Map<String, CallInfo> mMapRegisterMethod = new HashMap<>();
    private Context context;


    public H5GameJSBridge() {
        // Created in the constructor so that posting to the main thread works even before init.
        mMainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * 初始化
     */
    public void init(WebView view, Context context) {
        this.mWebView = view;
        this.context = context;
        // Registers the internal handler under the SHBridge namespace before the default-namespace
        // API is added further down.
        addInternalJavascriptObject();
        // Each value is fetched once and baked into initScript as a snapshot. A null result is
        // concatenated as the text null, e.g. window['oaid']='null'.
        final String channel = (String)
                FunctionFactory.getInstance().callJava("platform", "channel");
        final String version = (String)
                FunctionFactory.getInstance().callJava("platform", "version");
        final String uid = (String)
                FunctionFactory.getInstance().callJava("platform", "uid");
        final String dm = (String)
                FunctionFactory.getInstance().callJava("platform", "dm");
        final String os = (String)
                FunctionFactory.getInstance().callJava("platform", "os");
        final String appid = (String)
                FunctionFactory.getInstance().callJava("config", "get APPID");
        final String devicetoken = (String)
                FunctionFactory.getInstance().callJava("config", "get DEVICETOKEN");
        final String imei = (String)
                FunctionFactory.getInstance().callJava("xmlog", "imei");
        final String oaid = (String)
                FunctionFactory.getInstance().callJava("xmlog", "oaid");
        final String aaid = (String)
                FunctionFactory.getInstance().callJava("xmlog", "aaid");
        final String network = (String)
                FunctionFactory.getInstance().callJava("xmlog", "network");
        final String pixel = (String)
                FunctionFactory.getInstance().callJava("xmlog", "pixel");
        final String brand = (String)
                FunctionFactory.getInstance().callJava("xmlog", "brand");
        final String deviceid = (String)
                FunctionFactory.getInstance().callJava("xmlog", "deviceid");
        final String host = (String)
                FunctionFactory.getInstance().callJava("config", "get HOST");
        final String loginType = (String)
                FunctionFactory.getInstance().callJava("config", "get LOGIN_TYPE");
        final String loginAuto = (String)
                FunctionFactory.getInstance().callJava("config", "get LOGIN_AUTO");
        final String loginShow = (String)
                FunctionFactory.getInstance().callJava("config", "get LOGIN_SHOW");
        final String paytype = (String)
                FunctionFactory.getInstance().callJava("config", "get PAY_TYPE");
        // Only loginAuto, loginType and loginShow get a fallback value: "false", "guest" and
        // "true". All other values are inserted as returned.
        final String autoTxt = StringUtil.getString(loginAuto, "false");
        // Kept in a field rather than a local because onPageFinished and postMessage's
        // loadProgress path both re-evaluate it. The platform value is fixed to '2' and safeTop to
        // the number 40.
        initScript = "window['channel']='" + channel + "';" +
                "window['platform']='2';" +
                "window['version']='" + version + "';" +
                "window['uid']='" + uid + "';" +
                "window['dm']='" + dm + "';" +
                "window['os']='" + os + "';" +
                "window['appId']='" + appid + "';" +
                "window['deviceToken']='" + devicetoken + "';" +
                "window['imei']='" + imei + "';" +
                "window['oaid']='" + oaid + "';" +
                "window['aaid']='" + aaid + "';" +
                "window['network']='" + network + "';" +
                "window['pixel']='" + pixel + "';" +
                "window['brand']='" + brand + "';" +
                "window['deviceid']='" + deviceid + "';" +
                "window['loginType']='" + StringUtil.getString(loginType, "guest") + "';" +
                "window['loginAuto']='" + autoTxt + "';" +
                "window['loginShow']='" + StringUtil.getString(loginShow, "true") + "';" +
                "window['paytype']='" + paytype + "';" +
                "window['safeTop']=40;" +
                "window['apihost']='" + host + "';";
        mWebView.setWebChromeClientExtension(new ProxyWebChromeClientExtension() {
            @Override
            public void onBackforwardFinished(int i) {
                Log.d("gameview", "onBackforwardFinished");
            }
        });
        // Replaces any earlier WebViewClient. Because the script is re-run after every finished
        // load, a reload or navigation gets the window values again.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                Log.d("gameview", "init script:" + initScript);
                evaluateJavascript(initScript);
            }
        });
        mWebView.showDebugView("");
        // Only JSToNative is added to the WebView. The SHBridge and default-namespace objects are
        // reached indirectly through postMessage's namespace lookup.
        mWebView.addJavascriptInterface(mInnerJsInterface, "JSToNative");
        WebSettings ws = mWebView.getSettings();
        // Keeps the existing user agent and appends the _SHBridge_android token to its end.
        ws.setUserAgentString(ws.getUserAgentString() + " _SHBridge_android");

        //增加bridge的api
        addJavascriptObject(new H5GameNativeApi(), "");
        // Registered under the name "*" so Java code can call a page function. The input is split
        // at the first colon only, so "onPay:a:b" evaluates onPay('a:b'). Input with no colon or
        // an empty payload, such as "onPay:", evaluates nothing. It always returns an empty
        // string.
        FunctionFactory.getInstance().addFunction("*", new Function<String, String>() {
            @Override
            public String apply(String s) {
                String[] params = s.split(":", 2);
                if (params.length >= 2 && !params[1].isEmpty()) {
                    evaluateJavascript(params[0] + "('" + params[1] + "')");
                }
                return "";
            }
        });
    }

    /**
     * Empty until init builds it.
     */
    String initScript = "";

    /**
     * Reached from the page through postMessage as SHBridge.hasNativeMethod and
     * SHBridge.registerMethodAsync. Both take a single JSONObject, so they are dispatched on the
     * synchronous path.
     */
    @Keep
    private void addInternalJavascriptObject() {
        addJavascriptObject(new Object() {
            @JavascriptInterface
            @Keep
            public JSONObject hasNativeMethod(JSONObject args) {
                Log.d("gameview", args.toString());
                // target may carry a namespace. For example, "SHBridge.registerMethodAsync" splits
                // into SHBridge and registerMethodAsync, while a bare name searches the default
                // namespace.
                String handlerName = args.optString("target").trim();
                boolean ret = false;
                String[] splitName = parseSchema(handlerName);
                Object object = mJSNamespaceInterfaces.get(splitName[0]);
                if (object != null) {
                    Class clazz = object.getClass();
                    Method method = null;

                    // prefer the async signature, fall back to the sync one
                    try {
                        method = clazz.getMethod(splitName[1], JSONObject.class, CompletionHandler.class);
                    } catch (Exception e) {
                        try {
                            method = clazz.getMethod(splitName[1], JSONObject.class);
                        } catch (Exception e1) {
                        }
                    }
                    if (method != null) {
                        // Below API 17 any public method with a matching signature counts. From
                        // API 17 on it must also carry @JavascriptInterface, the same rule
                        // postMessage applies before invoking.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            JavascriptInterface anno = method.getAnnotation(JavascriptInterface.class);
                            if (anno != null) {
                                ret = true;
                            }
                        } else {
                            ret = true;
                        }
                    }
                }
                // The reply is {"have":true} or {"have":false}. postMessage places it under data.
                JSONObject result = new JSONObject();
                try {
                    result.put("have", ret);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @JavascriptInterface
            @Keep
            public void registerMethodAsync(JSONObject args) {
                //注册字符串
                String method = args.optJSONObject("params").optString("msg").trim();
                // An empty or whitespace-only msg registers nothing.
                if (!TextUtils.isEmpty(method)) {
                    CallInfo ci = new CallInfo();
                    // Absent callback names are stored as empty strings, because optString returns
                    // "" for missing keys.
                    ci.setCallback(args.optString("callback"));
                    ci.setFailCallback(args.optString("failCallback"));
                    mMapRegisterMethod.put(method, ci);
                }
            }
        }, "SHBridge");
    }


    /**
     * The javascript: prefix lets the same text also work on the loadUrl path used below API 19.
     */
    public void offLine() {
        evaluateJavascript("javascript:offline()");
    }

    public void onLine() {
        evaluateJavascript("javascript:online()");
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void destroy() {

    }

    /**
     * A null namespace is stored as the default one. A null object is ignored and leaves any
     * existing entry in place.
     */
    public void addJavascriptObject(Object jsInterface, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (jsInterface != null) {
            mJSNamespaceInterfaces.put(namespace, jsInterface);
        }
    }

    /**
     * Splits at the last dot so nested namespaces stay together. "a.b.c" gives "a.b" and "c",
     * "action" gives "" and "action", and ".x" gives "" and "x".
     */
    private String[] parseSchema(String url) {
        String nameSpace;
        String methodName = url;
        int index = url.lastIndexOf('.');
        if (index != -1) {
            nameSpace = url.substring(0, index);
            methodName = url.substring(index + 1);
        } else {
            nameSpace = "";
        }
        return new String[]{nameSpace, methodName};
    }

    /**
     * Callable from any thread. On the main looper the script runs at once; from elsewhere it is
     * posted and runs later, in posting order.
     */
    public void evaluateJavascript(final String script) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d("gameview", "script=" + script);
                _evaluateJavascript(script);
            }
        });
    }

    private void runOnMainThread(Runnable r) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    private void _evaluateJavascript(final String script) {
        if (mWebView != null) {
            // evaluateJavascript exists from API 19 and its result is only logged. Below that,
            // loadUrl is used, so scripts must also work as a javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String arg) {
                        Log.d("gameview", "onReceiveValue " + arg);
                    }
                });
            } else {
                mWebView.loadUrl(script);
            }

        }
    }

    /**
     * postMessage routes a JSON message carrying method, params, callback and failCallback to the
     * matching handler. It returns a status string to the caller.
     */
    private class InnerJavascriptInterface {
        @JavascriptInterface
        @Keep
        public String postMessage(String message) {
            // Starts as code 2, "method undefined". It is overwritten only when a matching
            // annotated method is found and invoked without throwing, so malformed JSON, an
            // unknown namespace or an unknown method all return this default.
            JSONObject returnStatus = getDefault();
            try {
                Log.d("gameview", "postMessage " + message);
                JSONObject jsonMessage = new JSONObject(message);
                String handlerName = jsonMessage.optString("method");
                // A one-element array so the flag can be set from inside the try blocks. true
                // means the two-argument async form was found.
                final boolean[] findable = new boolean[]{false};
                String[] splitName;
                splitName = parseSchema(handlerName.trim());
                final String methodName = splitName[1];
                Object object = mJSNamespaceInterfaces.get(splitName[0]);
                if (object != null) {
                    Method method = null;
                    Class clazz = object.getClass();
                    try {
                        // Requesting loadProgress re-injects initScript before the lookup, whether
                        // or not the lookup succeeds.
                        if ("loadProgress".equals(methodName)) {
                            evaluateJavascript(initScript);
                        }
                        method = clazz.getMethod(methodName, JSONObject.class, CompletionHandler.class);
                        findable[0] = true;
                    } catch (Exception e) {
                    }
                    // Falls back to the single-argument form, which runs synchronously and can
                    // return data.
                    if (method == null) {
                        findable[0] = false;
                        try {
                            method = clazz.getMethod(methodName, JSONObject.class);
                        } catch (Exception e) {
                        }
                    }

                    if (method != null) {
                        boolean jsInterfaceRet = true;
                        // Uses the same annotation rule as hasNativeMethod, so the two agree on
                        // what counts as callable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            JavascriptInterface anno = method.getAnnotation(JavascriptInterface.class);

                            if (anno == null) {
                                jsInterfaceRet = false;
                            }
                        }
                        if (jsInterfaceRet) {
                            method.setAccessible(true);
                            try {
                                if (findable[0]) {
                                    // throws when the message carries no callback
                                    jsonMessage.getString("callback");
                                    final Method tmpMethod = method;
                                    // The async handler runs later on the main thread. postMessage
                                    // therefore returns its status before the handler runs, and
                                    // exceptions the handler throws are only printed.
                                    mMainHandler.post(new Runnable() {
                                        public void run() {
                                            try {
                                                // This handler sends loadJS to evaluateJavascript
                                                // and sends faile to the page with this message's
                                                // failCallback. The other methods do nothing.
                                                tmpMethod.invoke(object, jsonMessage, new CompletionHandler() {
                                                    @Override
                                                    public void loadJS(String js) {
                                                        evaluateJavascript(js);
                                                    }

                                                    @Override
                                                    public void setProgressData(Object progressData) {

                                                    }

                                                    @Override
                                                    public void complete() {

                                                    }

                                                    @Override
                                                    public void complete(Object retValue) {

                                                    }

                                                    @Override
                                                    public void faile() {
                                                        String failCallback = jsonMessage.optString("failCallback");
                                                        evaluateFaile(failCallback);
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                } else {
                                    // On the sync path the return value becomes data, e.g.
                                    // {"code":1,"message":"success","data":{"have":true}}. A void
                                    // handler returns null, and put with null leaves data out.
                                    Object ret = method.invoke(object, jsonMessage);
                                    returnStatus.put("code", 1);
                                    returnStatus.put("message", "success");
                                    returnStatus.put("data", ret);
                                }
                                // Reached on both paths, so an async call reports success as soon
                                // as it has been scheduled.
                                returnStatus.put("code", 1);
                                returnStatus.put("message", "success");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return returnStatus.toString();
        }
    }

    /**
     * Calls the page's SHBridge.handleErr with an object such as {"failCallback":"onFail"}. An
     * empty name sends nothing.
     */
    private void evaluateFaile(String failCallback) {
        JSONObject obj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(failCallback)) {
                obj.put("failCallback", failCallback);
                evaluateJavascript(String.format("javascript:SHBridge.handleErr(%s)", obj.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A fresh object on every call, because postMessage mutates the one it receives.
     */
    private JSONObject getDefault() {
        JSONObject returnStatus = new JSONObject();
        try {
            returnStatus.put("code", 2);
            returnStatus.put("message", "method undefined");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnStatus;
    }
}
