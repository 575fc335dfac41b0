/*
 * Default-namespace handlers that postMessage reaches by bare method name. Each takes the message
 * JSON and a CompletionHandler, so each is dispatched asynchronously on the main thread and needs
 * a callback field in the message. They read params and pass work to FunctionFactory as
 * space-separated command strings. excitationAdVideo answers the page through the handler.
 */
package com.landatro.game.chess.game;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.landatro.game.chess.common.bridge.CompletionHandler;

import org.milavia.Function;
import org.milavia.FunctionFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class H5GameNativeApi {

    /**
     * Its effect on the page comes from postMessage, which re-evaluates initScript whenever
     * loadProgress is requested.
     */
    @JavascriptInterface
    public void loadProgress(JSONObject message, CompletionHandler hander) {
        JSONObject params = message.optJSONObject("params");
        if (params != null) {
            params.optInt("progress");
        }
    }

    @JavascriptInterface
    public void action(JSONObject message, CompletionHandler hander) {
        Log.d("gameview", "action " + message.toString());
        JSONObject params = message.optJSONObject("params");
        if (params != null) {
            String name = params.optString("name");
            String args = params.optString("args");
            // Passes name and args through unchanged. Absent keys arrive as empty strings.
            FunctionFactory.getInstance().call(name, args);
        }
    }

    @JavascriptInterface
    public void uploadActivityLog(JSONObject message, CompletionHandler hander) {
        JSONObject params = message.optJSONObject("params");
        if (params != null) {
            String actentryid = params.optString("actentryid");
            String actid = params.optString("actid");
            String materialid = params.optString("materialid");
            String type = params.optString("type");
            String entrytype = params.optString("entrytype");

            // Fields are packed in the order actentryid, entrytype, actid, type, materialid. Empty
            // fields still keep their spaces: ids 7 and 9 with the rest empty give "event 7  9  ".
            FunctionFactory.getInstance().callJava("track", "event " + actentryid + " " + entrytype + " " + actid + " " + type + " " + materialid);
        }
    }

    @JavascriptInterface
    public void excitationAdVideo(JSONObject message, CompletionHandler hander) {
        final String callback = message.optString("callback");
        JSONObject params = message.optJSONObject("params");
        if (params != null) {
            String type = params.optString("type");
            // Registered before the ad is requested so the reply has somewhere to go. The first
            // space-separated word decides the code: videoPlaySuccess gives 0 and anything else
            // gives -2. Then callback(res) runs in the page, e.g. onAd({"code":0}).
            FunctionFactory.getInstance().addFunction("videoad_callback", new Function<String, String>() {
                @Override
                public String apply(String o) {
                    String[] arrs = o.split(" ");
                    JSONObject res = new JSONObject();
                    try {
                        if ("videoPlaySuccess".equals(arrs[0])) {
                            res.put("code", 0);
                        } else {
                            res.put("code", -2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hander.loadJS(callback + "(" + res.toString() + ")");
                    return "";
                }
            });
            FunctionFactory.getInstance().callJava("xmads", "show video " + type);
        }
    }
}
