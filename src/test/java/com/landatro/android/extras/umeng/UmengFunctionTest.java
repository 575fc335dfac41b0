/*
 * Drives UmengFunction through FunctionFactory under Robolectric and checks what reached the Umeng
 * SDK. It looks at custom events stored in the SDK's database, the alias answer logged under
 * UmengFunction.TAG, a notification's recvAction run as a toast, and the game screen's resume and
 * pause. The function is registered before GamePage.open, and the events are read only after the
 * page is paused and stopped.
 */
package com.landatro.android.extras.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.landatro.game.chess.GamePage;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.milavia.FunctionFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UmengFunctionTest {

    @Test
    public void eventsAliasAndPushesGoThroughUmeng() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FunctionFactory.registerFunction("umeng", new UmengFunction(app, "5f00000000000000000000aa", "xiaomi", "secret"));
        GamePage page = GamePage.open();
        // The first word names the command and the rest are its arguments: level_win and match are
        // the event ids looked for in the database, and u123 is the alias looked for in the log.
        FunctionFactory.callFunction("umeng", "trackCustomEvent level_win 3");
        FunctionFactory.callFunction("umeng", "trackCustomBeginEvent match");
        FunctionFactory.callFunction("umeng", "account u123");

        // a notification Umeng receives goes to the function's handler, which runs its recvAction
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, new UMessage(new JSONObject(
                "{display_type:'notification',msg_id:'m1',body:{title:'t',text:'x',after_open:'go_app'},"
                        + "extra:{recvAction:'platform:toast hi'}}")));
        // Half a second of main-looper time lets the handler run the toast.
        GamePage.idle(500);
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        // once the game goes to the background Umeng stores the events in its database
        page.controller.pause().stop();
        List<String> events = new ArrayList<>();
        // Polls up to 50 times until match is seen; each pass advances the main looper one second
        // and sleeps 50 ms of real time so the SDK's own threads can write.
        for (int i = 0; i < 50 && !events.contains("match"); i++) {
            GamePage.idle(1000);
            Thread.sleep(50);
            if (app.getDatabasePath("ua.db").exists()) {
                // Cleared on each pass so the list holds only the latest read of the table.
                events.clear();
                // Reads the event id column __e of table __et; a read that fails because the table
                // does not exist yet is ignored and tried again on the next pass.
                try (Cursor c = app.openOrCreateDatabase("ua.db", 0, null).rawQuery("select __e from __et", null)) {
                    while (c.moveToNext()) {
                        events.add(c.getString(0));
                    }
                } catch (RuntimeException notYetCreated) {
                }
            }
        }
        // The message prints the events that were found, for a failing run.
        assertTrue(events.toString(), events.contains("level_win") && events.contains("match"));
        // Umeng answered the alias (no device token here) through the function's callback
        boolean aliasAnswered = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UmengFunction.TAG)) {
            // The |= keeps the flag set once any log line under the tag starts with the expected
            // answer.
            aliasAnswered |= item.msg.startsWith("onMessage false alias:u123");
        }
        assertTrue(aliasAnswered);
        // the game screen's resume and pause reached the function, which hands them to UMGameAgent
        List<String> lifecycle = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UM")) {
            // Only the first word of each message under the tag "UM" is kept, so the rest of the
            // line does not matter.
            lifecycle.add(item.msg.split(" ")[0]);
        }
        // Exactly one resume and one pause are expected, in that order.
        assertEquals("[onResume, onPause]", lifecycle.toString());
    }
}
