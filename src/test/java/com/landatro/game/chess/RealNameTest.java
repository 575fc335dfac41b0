/*
 * Checks real-name verification after a simulated login. The page's "realNameAuthentication"
 * action takes a name and an ID number separated by spaces, and answers through
 * real_name_authentication_callback with a status code plus a toast. Input the app rejects answers
 * "5" or "5,1". Otherwise the status the anti-addiction manager reports, set through
 * setTestAuthStatus, chooses the callback code and the toast text.
 */
package com.landatro.game.chess;

import static org.junit.Assert.assertEquals;

import com.xm.xmantiaddiction.XMAntiAddictionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Real-name verification, answered through real_name_authentication_callback. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    /**
     * Opens a game page and sends the "xmlog" login action with its space-separated fields, so
     * that verification runs for a logged-in user.
     */
    static GamePage loggedIn() throws Exception {
        GamePage page = GamePage.open();
        page.action("xmlog", "logined ann 9 tok acc muid");
        return page;
    }

    @Test
    public void validSubmissionAnswersServiceStatusWithToast() throws Exception {
        GamePage page = loggedIn();
        page.action("platform", "realNameAuthentication 张三 11010519491231002X");
        assertEquals("real_name_authentication_callback('2')", page.lastScript());
        assertEquals("身份认证中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyNameAndRejectedIdsAnswerFive() throws Exception {
        GamePage page = loggedIn();
        // The two spaces leave an empty name between them, which answers "5" with no ",1".
        page.action("platform", "realNameAuthentication  11010519491231002X");
        assertEquals("real_name_authentication_callback('5')", page.lastScript());
        // too short, 30 February, no province 99, wrong check character, 15 digits with month 13
        for (String id : new String[]{"1101051949123100", "110105194902300020", "990105194912310023",
                "110105194912310021", "110105491331002"}) {
            page.action("platform", "realNameAuthentication 张三 " + id);
            assertEquals(id, "real_name_authentication_callback('5,1')", page.lastScript());
        }
    }

    @Test
    public void otherServiceAnswers() throws Exception {
        GamePage page = loggedIn();
        // Each row holds the status fed to the manager, the expected quoted callback argument and
        // the expected toast; a null status answers '5'.
        String[][] cases = {{"3", "'3'", "身份认证成功"}, {"1", "'1'", "认证失败"}, {null, "'5'", "认证失败"}};
        for (String[] c : cases) {
            XMAntiAddictionManager.setTestAuthStatus(c[0]);
            page.action("platform", "realNameAuthentication 张三 110105491231002");
            assertEquals("real_name_authentication_callback(" + c[1] + ")", page.lastScript());
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Restores status "2", which validSubmissionAnswersServiceStatusWithToast relies on
        // without setting it.
        XMAntiAddictionManager.setTestAuthStatus("2");
    }
}
