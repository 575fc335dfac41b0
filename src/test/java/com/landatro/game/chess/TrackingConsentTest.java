/*
 * Launches LauncherActivity as the home screen would and lets its consent dialog wait. It clicks
 * the dialog's R.id.ll_layout view and checks that nothing has reached the "XMLog" tag up to then.
 * Once more time passes, the launcher's show event for the entry page is logged.
 */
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

import java.util.ArrayList;

/** The tracking rule: the launcher's and dialog's events are dropped until consent is stored. */
@RunWith(RobolectricTestRunner.class)
public class TrackingConsentTest {

    @Test
    public void launcherEventsAreDroppedUntilConsent() {
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GamePage.idle(2000);
        dialog.findViewById(R.id.ll_layout).performClick();
        // Still empty right after the click: nothing from the launch or the dialog was reported
        // before consent.
        assertEquals(new ArrayList<String>(), TrackingTest.reports());

        // After the click has stored consent and the clock advances, the show event appears.
        GamePage.idle(600);
        assertTrue(TrackingTest.reports().contains("activity actentryid=2000054 entrytype=page actid=hlwmj materialid= type=show"));
    }
}
