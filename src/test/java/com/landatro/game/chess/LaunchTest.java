package com.landatro.game.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.landatro.game.chess.base.R;
import com.landatro.game.chess.common.Constants;
import com.landatro.game.chess.game.H5GameActivity;
import com.landatro.game.chess.utils.CacheUtils;
import com.landatro.game.chess.view.dialog.PrivacyPolicyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.milavia.FunctionFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchAsksConsentThenPermissionsThenOpensGame() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog && dialog.isShowing());
        assertFalse(FunctionFactory.containsFunction("xmads"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialog.findViewById(R.id.ll_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(dialog.isShowing());
        assertFalse(CacheUtils.getBoolean(Constants.KEY_SHOW_PRIVACY_POLICY, true));
        assertTrue(FunctionFactory.containsFunction("xmads") && FunctionFactory.containsFunction("xiaomigame"));

        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertTrue(request.requestedPermissions.length > 0);
        int[] granted = new int[request.requestedPermissions.length];
        shadowOf(launcher.getApplication()).grantPermissions(request.requestedPermissions);
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(H5GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class, next).setup().get();
        assertEquals(FunctionFactory.getInstance().callJava("config", "get LAUNCHER"),
                shadowOf(GamePage.systemWebView(game.getWindow().getDecorView())).getLastLoadedUrl());
    }
}
