/*
 * Checks how xmlog's "logined" argument forms fill AppCustomParams, and that the status watch
 * starts once per login session. Watch starts are counted from "onMessage: Status" lines under tag
 * "aaa". params is a fresh instance the app never touches, so the values checked through it must
 * be held where every instance sees them.
 */
package com.landatro.game.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.landatro.android.extras.xmlog.AppCustomParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** The login rules (a class of its own: the callback remembers the last status for the JVM). */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    final AppCustomParams params = new AppCustomParams();

    /**
     * The log buffer is not cleared between actions, so this count is a running total for the
     * test.
     */
    static int watchMessages() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("aaa")) {
            count += item.msg.startsWith("onMessage: Status") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void loginFormsOfSixAndEightFieldsAndTheWatchStartsOnce() throws Exception {
        GamePage page = GamePage.open();
        // In the eight-field form, type code 9 comes out as user type "1" and sex code 1 as sex
        // "2", with the last field kept as the register time.
        page.action("xmlog", "logined bob 9 t1 a1 m1 1 20200102");
        assertEquals(Arrays.asList("1", "2", "20200102"),
                Arrays.asList(params.getUserType(), params.getSex(), params.getRegisterTime()));
        assertFalse(params.isVisitor());

        // The six-field form has no sex or register time: the token and user type change, and sex
        // keeps the "2" from before.
        page.action("xmlog", "logined bob 15 t2 a1 m1");
        assertEquals(Arrays.asList("6", "t2", "2"),
                Arrays.asList(params.getUserType(), params.getLoginToken(), params.getSex()));
        // A second login without a logout does not start another watch, so the count stays 1.
        assertEquals(1, watchMessages());

        // After a logout the next login starts the watch again, which brings the count to 2.
        page.action("xmlog", "logout");
        page.action("xmlog", "logined bob 8 t3 a1 m1 0 20200102");
        assertEquals(Arrays.asList("2", "1"), Arrays.asList(params.getUserType(), params.getSex()));
        assertEquals(2, watchMessages());
    }
}
