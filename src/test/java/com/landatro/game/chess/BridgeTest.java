/*
 * Drives the game page's JS-to-native bridge the way the page does. Each test opens the game
 * screen through GamePage, posts JSON messages to the JSToNative interface, and then checks two
 * things: the JSON answer it gets back, and the last script the app evaluated in the WebView.
 * Named functions are reached through FunctionFactory's static table. The app fills that table at
 * start-up, and the tests share it with the app code.
 */
package com.landatro.game.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.milavia.FunctionFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The game page's start-up data, its JS → native bridge and the named functions it reaches. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * Reads a value through the app's own named "config" function with a "get KEY" argument, so
     * expected values follow whatever the app has set rather than fixed strings.
     */
    private static String config(String key) {
        return FunctionFactory.getInstance().callJava("config", "get " + key);
    }

    @Test
    public void pageGetsStartUpDataWhenFinishedAndOnLoadProgress() throws Exception {
        GamePage page = GamePage.open();
        // Firing onPageFinished is what makes the app inject its start-up data. The URL passed is
        // the same LAUNCHER value the game screen loads.
        shadowOf(page.web).getWebViewClient().onPageFinished(page.web, config("LAUNCHER"));
        String script = page.lastScript();
        // Each entry is the start of a window['key']='value' assignment. Matching on that prefix
        // only checks that the key is set for entries such as pixel, whose value depends on the
        // device.
        for (String value : new String[]{"channel']='xiaomi'", "version']='1.3.3'", "dm']='robolectric'",
                "os']='android", "appId']='" + config("APPID") + "'", "brand']='robolectric'",
                "pixel']='", "loginType']='xiaomigame'", "loginAuto']='true'", "paytype']='xiaomigame'",
                "uid']='" + FunctionFactory.getInstance().callJava("platform", "uid") + "'",
                "apihost']='" + config("HOST") + "'"}) {
            assertTrue(value, script.contains("window['" + value));
        }

        // Another script is evaluated first so the last script changes. The equality below can
        // then hold only if loadProgress evaluates the start-up script again.
        page.web.evaluateJavascript("other()", null);
        page.post("{\"method\":\"loadProgress\",\"callback\":\"cb\",\"params\":{\"progress\":50}}");
        assertEquals(script, page.lastScript());
    }

    @Test
    public void bridgeAnswersSyncAsyncAndUnknownMethods() throws Exception {
        GamePage page = GamePage.open();
        // hasNativeMethod takes the method name in target, not in params, and answers at once with
        // data.have.
        JSONObject have = new JSONObject(page.post("{\"method\":\"SHBridge.hasNativeMethod\",\"target\":\"action\"}"));
        assertEquals(1, have.getInt("code"));
        assertTrue(have.getJSONObject("data").getBoolean("have"));
        JSONObject none = new JSONObject(page.post("{\"method\":\"SHBridge.hasNativeMethod\",\"target\":\"nope\"}"));
        assertFalse(none.getJSONObject("data").getBoolean("have"));

        // An asynchronous method returns code 1 as soon as it is accepted. Its outcome comes later
        // as a call to the named callback, which post lets run by idling the main looper; here
        // that callback gets code -2.
        JSONObject async = new JSONObject(page.post(
                "{\"method\":\"excitationAdVideo\",\"callback\":\"onAd\",\"params\":{\"type\":\"1\"}}"));
        assertEquals(1, async.getInt("code"));
        assertEquals("onAd({\"code\":-2})", page.lastScript());

        // Code 2 marks a refused call, whether the method is unknown or, as in the next test, a
        // required callback is missing.
        JSONObject unknown = new JSONObject(page.post("{\"method\":\"nope\",\"callback\":\"cb\"}"));
        assertEquals(2, unknown.getInt("code"));
        assertEquals("method undefined", unknown.getString("message"));
    }

    @Test
    public void asyncCallWithoutCallbackIsRefusedAndRegisterMethodAsyncTaken() throws Exception {
        GamePage page = GamePage.open();
        JSONObject refused = new JSONObject(page.post(
                "{\"method\":\"action\",\"params\":{\"name\":\"platform\",\"args\":\"toast hi\"}}"));
        assertEquals(2, refused.getInt("code"));
        assertNull(ShadowToast.getLatestToast());

        JSONObject registered = new JSONObject(page.post("{\"method\":\"SHBridge.registerMethodAsync\","
                + "\"params\":{\"msg\":\"onPay\"},\"callback\":\"payOk\",\"failCallback\":\"payErr\"}"));
        assertEquals(1, registered.getInt("code"));
    }

    @Test
    public void actionRunsNamedFunctionsAndHandsUnknownOnesToPage() throws Exception {
        GamePage page = GamePage.open();
        page.post("{\"method\":\"action\",\"callback\":\"cb\",\"params\":{\"name\":\"platform\",\"args\":\"toast hi\"}}");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        page.post("{\"method\":\"action\",\"callback\":\"cb\",\"params\":{\"name\":\"config\",\"args\":\"set HOST h\"}}");
        assertEquals("h", config("HOST"));
        page.post("{\"method\":\"action\",\"callback\":\"cb\",\"params\":{\"name\":\"showTip\",\"args\":\"well done\"}}");
        assertEquals("showTip('well done')", page.lastScript());
    }

    @Test
    public void functionFactoryCallForms() {
        GamePage page = GamePage.open();
        FunctionFactory factory = FunctionFactory.getInstance();
        // Two call forms reach the same function: a single "name:args" string, or the name and
        // args given separately.
        assertEquals(config("LAUNCHER"), factory.call("config:get LAUNCHER"));
        assertEquals(config("HOST"), FunctionFactory.callFunction("config:get HOST"));
        assertEquals(config("APPID"), FunctionFactory.callFunction("config", "get APPID"));
        // When no function is registered under a name, the call is handed to the page as
        // name('args').
        factory.call("onTip:a b");
        assertEquals("onTip('a b')", page.lastScript());
        FunctionFactory.callFunction("onWin:red");
        assertEquals("onWin('red')", page.lastScript());
        // With no colon and nothing registered, no script is evaluated, so the last script is
        // still the one from onWin.
        factory.call("onLose");
        assertEquals("onWin('red')", page.lastScript());

        List<String> got = new ArrayList<>();
        // callDelay on a name that is not yet registered returns null and keeps the argument. The
        // first registration then delivers "x". Registering the same name a second time does not
        // make "y" run twice, so the list ends as [x, y].
        assertNull(factory.callDelay("later", "x"));
        FunctionFactory.registerFunction("later", p -> got.add((String) p));
        FunctionFactory.registerFunction("later", p -> got.add((String) p));
        factory.callDelay("later", "y");
        assertEquals("[x, y]", got.toString());
    }
}
