/*
 * Robolectric tests of the xiaomigame bridge on the game page: each test opens a GamePage, sets
 * the fake account and pay result on MiCommplatform, posts a JSON action message as the page
 * script would, and checks the last script the page ran in reply. The back-key test instead sends
 * key events straight to the page's activity and watches for the process being killed.
 */
package com.landatro.game.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.KeyEvent;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class XiaomiGameTest {

    /**
     * Builds the message with the callback name "cb" and the name "xiaomigame"; args goes in
     * unescaped, so it must not hold quotes or backslashes. For example, action("login") ends in
     * "args":"login"}}.
     */
    private static String action(String args) {
        return "{\"method\":\"action\",\"callback\":\"cb\",\"params\":{\"name\":\"xiaomigame\",\"args\":\"" + args + "\"}}";
    }

    @Test
    public void loginAndPayReportSuccessToThePage() throws Exception {
        GamePage page = GamePage.open();
        MiCommplatform.setTestAccount(new MiAccountInfo("u42", "s1", "Ann"));
        MiCommplatform.setTestPayCode(MiCommplatform.CODE_SUCCESS);
        page.post(action("login"));
        // The account's uid and nickname come back URL-encoded as one argument:
        // uid=u42&nickName=Ann becomes uid%3Du42%26nickName%3DAnn.
        assertEquals("thirdlogin_callback('loginSuccess xiaomigame uid%3Du42%26nickName%3DAnn')", page.lastScript());
        page.post(action("pay orderNum=A1&userId=u42&amount=600"));
        assertEquals("pay_callback('paySuccess xiaomigame')", page.lastScript());
    }

    @Test
    public void notSignedInAndUnpaidReportFaults() throws Exception {
        GamePage page = GamePage.open();
        MiCommplatform.setTestAccount(null);
        MiCommplatform.setTestPayCode(MiCommplatform.CODE_PAY_UNPAID);
        page.post(action("login"));
        // With no account the fault still carries a trailing space and an empty info part.
        assertEquals("thirdlogin_callback('loginFault xiaomigame ')", page.lastScript());
        page.post(action("pay orderNum=A2&userId=u42&amount=600"));
        assertEquals("pay_callback('payFault xiaomigame')", page.lastScript());
    }

    @Test
    public void backKeyOnTheGameExitsTheAppOnceConfirmed() {
        GamePage page = GamePage.open();
        page.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The key-down alone kills nothing; the process is killed on the matching key-up.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        page.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
