/*
 * Logs in through the game page's xmlog action and checks three results: the login fields
 * AppCustomParams then reports, the anti-addiction script pushed to the page, and the notify codes
 * sent to NotifyManager observers.
 */
package com.landatro.game.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.landatro.android.extras.xmlog.AppCustomParams;
import com.landatro.game.chess.utils.NotifyManager;
import com.landatro.game.chess.utils.NotifyMsgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;

/** The login record the log SDK reads, and the anti-addiction watch it starts. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A fresh instance that never receives the login; the asserts expect it to see the values the
     * action stored.
     */
    final AppCustomParams params = new AppCustomParams();

    @Test
    public void loginIsRecordedAndAntiAddictionReachesPageAndObservers() throws Exception {
        GamePage page = GamePage.open();
        final List<Integer> codes = new ArrayList<>();
        Observer observer = (o, msg) -> codes.add(((NotifyMsgEntity) msg).getCode());
        // The observer is added only around the first login, so codes holds just that call's
        // notifications.
        NotifyManager.getNotifyManager().addObserver(observer);
        // The words are read by position: tok, acc and muid come back as login token, account id
        // and muid, with user type "0" and a visitor flag.
        page.action("xmlog", "logined ann 10 tok acc muid");
        NotifyManager.getNotifyManager().deleteObserver(observer);

        assertEquals(Arrays.asList("tok", "acc", "muid", "0"),
                Arrays.asList(params.getLoginToken(), params.getAccid(), params.getMuid(), params.getUserType()));
        assertTrue(params.isVisitor());
        assertEquals("real_name_authentication_msg('0,0,0,0')", page.lastScript());
        // Two notifications are expected, code 2 then code 3, in that order.
        assertEquals(Arrays.asList(2, 3), codes);

        // sex given without a register time
        page.action("xmlog", "logined bob 10 tok acc muid 1");
        assertEquals("2", params.getSex());
        assertEquals("", params.getRegisterTime());
    }
}
