package com.landatro.game.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.landatro.game.chess.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 9: events and page views reach the log SDK, only once consent is stored. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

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
        page.post("{\"method\":\"uploadActivityLog\",\"callback\":\"cb\",\"params\":{\"actentryid\":\"7\","
                + "\"entrytype\":\"page\",\"actid\":\"a1\",\"type\":\"click\",\"materialid\":\"m1\"}}");
        page.action("xmlog", "startpage home");
        page.action("xmlog", "endpage home");
        page.controller.pause();
        assertTrue(reports().containsAll(Arrays.asList("onResume H5GameActivity",
                "activity actentryid=7 entrytype=page actid=a1 materialid=m1 type=click",
                "onPageStart home", "onPageEnd home", "onPause H5GameActivity")));
    }

    @Test
    public void launcherEventsAreDroppedUntilConsent() {
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GamePage.idle(2000);
        dialog.findViewById(R.id.ll_layout).performClick();
        assertEquals(new ArrayList<String>(), reports());

        GamePage.idle(600);
        assertTrue(reports().contains("activity actentryid=2000054 entrytype=page actid=hlwmj materialid= type=show"));
    }
}
