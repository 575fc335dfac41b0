/*
 * Follows the launcher from a cold start: the consent dialog, the SDK functions that agreeing
 * registers, the permission request and the start of the game screen. It also covers declining,
 * the agreement pages and a deep link. Consent is read from CacheUtils under
 * KEY_SHOW_PRIVACY_POLICY, where true means the dialog is still due. FunctionFactory's table is
 * static, so it is emptied after every test.
 */
package com.landatro.game.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.landatro.game.chess.base.R;
import com.landatro.game.chess.common.Constants;
import com.landatro.game.chess.game.H5GameActivity;
import com.landatro.game.chess.utils.CacheUtils;
import com.landatro.game.chess.view.dialog.PrivacyPolicyDialog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.milavia.FunctionFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;


@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Each test is a new process: only what its Application registers is there. */
    @After
    public void endProcess() {
        // Without this, functions registered by agreeing in one test would make sdkRegistered true
        // in the next.
        FunctionFactory.getFunctionMap().clear();
    }

    private static LauncherActivity launch(Intent intent) {
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    private static boolean sdkRegistered() {
        // Either name counts, so a false answer shows that neither SDK function is registered.
        return FunctionFactory.containsFunction("xmads") || FunctionFactory.containsFunction("xiaomigame");
    }

    @Test
    public void firstLaunchAsksConsentThenPermissionsThenOpensGame() {
        LauncherActivity launcher = launch(new Intent(Intent.ACTION_MAIN));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog && dialog.isShowing());
        // Before consent is given, no SDK function is registered.
        assertFalse(sdkRegistered());

        GamePage.idle(2000);
        GamePage.clickWindowPassed();
        dialog.findViewById(R.id.ll_layout).performClick();
        GamePage.idle(600);
        assertFalse(dialog.isShowing());
        // Agreeing stores false under the key, which lets later launches skip the dialog.
        assertFalse(CacheUtils.getBoolean(Constants.KEY_SHOW_PRIVACY_POLICY, true));
        assertTrue(FunctionFactory.containsFunction("xmads") && FunctionFactory.containsFunction("xiaomigame"));

        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertTrue(request.requestedPermissions.length > 0);
        // An all-zero array reports every permission as PERMISSION_GRANTED.
        int[] granted = new int[request.requestedPermissions.length];
        shadowOf(launcher.getApplication()).grantPermissions(request.requestedPermissions);
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        GamePage.idle(250);

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(H5GameActivity.class.getName(), next.getComponent().getClassName());
        // The launcher finishes itself once it has started the game screen.
        assertTrue(launcher.isFinishing());
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class, next).setup().get();
        // The game screen's WebView loads the LAUNCHER value from config.
        assertEquals(FunctionFactory.getInstance().callJava("config", "get LAUNCHER"),
                shadowOf(GamePage.systemWebView(game.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /**
     * Consent and permissions were given at an earlier run. Robolectric made this test's Application
     * before the test could store them, so the process start is run again as Android runs it: an
     * empty function table, then the manifest's Application.onCreate.
     */
    @Test
    public void laterLaunchWithConsentStoredGoesStraightToGame() {
        Application app = RuntimeEnvironment.getApplication();
        CacheUtils.putBoolean(Constants.KEY_SHOW_PRIVACY_POLICY, false);
        // With these permissions already held, the launcher makes no request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FunctionFactory.getFunctionMap().clear();
        app.onCreate();
        assertTrue(FunctionFactory.containsFunction("xmads") && FunctionFactory.containsFunction("xiaomigame"));

        LauncherActivity launcher = launch(new Intent(Intent.ACTION_MAIN));
        // With no dialog and no request, the launcher goes straight on to its delayed start of the
        // game screen.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(launcher).getLastRequestedPermission());
        GamePage.idle(250);
        assertEquals(H5GameActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void declineClosesLauncherWithoutSdkOrGame() {
        LauncherActivity launcher = launch(new Intent(Intent.ACTION_MAIN));
        Dialog dialog = ShadowDialog.getLatestDialog();
        GamePage.clickWindowPassed();
        dialog.findViewById(R.id.tv_disagree).performClick();
        GamePage.idle(600);

        assertFalse(dialog.isShowing());
        assertTrue(launcher.isFinishing());
        assertFalse(sdkRegistered());
        // Declining stores nothing, so the default true comes back and the dialog is due again.
        assertTrue(CacheUtils.getBoolean(Constants.KEY_SHOW_PRIVACY_POLICY, true));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void agreementLinksOpenTheirPagesAndBackClosesThem() {
        launch(new Intent(Intent.ACTION_MAIN));
        Dialog dialog = ShadowDialog.getLatestDialog();

        GamePage.clickWindowPassed();
        dialog.findViewById(R.id.tv_service_agreement).performClick();
        // Each link starts a CommonH5Activity that loads that agreement's URL.
        CommonH5Activity page = openedPage(Constants.SERVICE_AGREEMENT_H5_URL);
        page.findViewById(R.id.imgBtn_titleBarWidget_leftImgBtn).performClick();
        assertTrue(page.isFinishing());

        GamePage.clickWindowPassed(); // a second later
        dialog.findViewById(R.id.tv_privacy_policy).performClick();
        page = openedPage(Constants.PRIVACY_POLICY_H5_URL);
        // A full back press is sent, down then up, as the system delivers one.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        // The dialog stays up under the agreement pages, so the user still has to answer it.
        assertTrue(dialog.isShowing());
    }

    private static CommonH5Activity openedPage(String url) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonH5Activity page = Robolectric.buildActivity(CommonH5Activity.class, intent).setup().get();
        assertEquals(url, shadowOf(GamePage.systemWebView(page.getWindow().getDecorView())).getLastLoadedUrl());
        return page;
    }

    @Test
    public void deepLinkActionRunsOnceItsFunctionIsRegistered() {
        // The link's action and actionArg query parameters name the function to run and its
        // argument.
        Uri link = Uri.parse("chess://FunctionFactory?action=xiaomigame&actionArg=login");
        LauncherActivity launcher = launch(new Intent(Intent.ACTION_VIEW, link));
        GamePage.idle(2000);
        GamePage.clickWindowPassed();
        // Before consent the function named by the link is not registered, so its action has not
        // run and nothing is logged under that tag.
        assertTrue(ShadowLog.getLogsForTag("xiaomi").isEmpty());

        ShadowDialog.getLatestDialog().findViewById(R.id.ll_layout).performClick();
        GamePage.idle(600);
        // Once agreeing registers the function, the held action runs; login fails here, and the
        // log carries the failure code.
        assertTrue(ShadowLog.getLogsForTag("xiaomi").stream()
                .anyMatch(log -> log.msg.startsWith("----login-------" + MiCommplatform.CODE_LOGIN_FAILED)));
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        GamePage.idle(250);
        // The link's Uri is passed on as the data of the game screen's intent.
        assertEquals(link, shadowOf(launcher).getNextStartedActivity().getData());
    }
}
