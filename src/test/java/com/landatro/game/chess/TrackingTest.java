/*
 * Reads back what the log SDK wrote under the "XMLog" tag. Checks that a posted
 * "uploadActivityLog" call, the "startpage" and "endpage" actions, and the activity's resume and
 * pause each produce their own line.
 */
package com.landatro.game.chess;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Events and page views reach the log SDK, only once consent is stored. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /**
     * Collects the message of every "XMLog" entry in the order logged; TrackingConsentTest uses it
     * too.
     */
    static List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XMLog")) {
            reports.add(item.msg);
        }
        return reports;
    }

    @Test
    public void pageEventsAndPageViewsAreReported() throws Exception {
        GamePage page = GamePage.open();
        // The params become key=value pairs in the logged line, in a fixed order that differs from
        // the JSON order (materialid comes before type).
        page.post("{\"method\":\"uploadActivityLog\",\"callback\":\"cb\",\"params\":{\"actentryid\":\"7\","
                + "\"entrytype\":\"page\",\"actid\":\"a1\",\"type\":\"click\",\"materialid\":\"m1\"}}");
        page.action("xmlog", "startpage home");
        page.action("xmlog", "endpage home");
        page.controller.pause();
        // containsAll ignores order and extra entries, so only the presence of each line is
        // checked.
        assertTrue(reports().containsAll(Arrays.asList("onResume H5GameActivity",
                "activity actentryid=7 entrytype=page actid=a1 materialid=m1 type=click",
                "onPageStart home", "onPageEnd home", "onPause H5GameActivity")));
    }
}
