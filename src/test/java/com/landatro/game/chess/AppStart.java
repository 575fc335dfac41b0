/*
 * Walks the app's startup in Robolectric and prints each screen as an indented view tree. start
 * builds the launcher, handles the privacy dialog only when the agree property is set, grants any
 * requested permissions, then follows the launcher's next intent into H5GameActivity. Each step
 * ends the walk when its condition is not met. The first print writes a title and starts the tree,
 * and the second writes one line per visible view and recurses into its children.
 */
package com.landatro.game.chess;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatro.game.chess.base.R;
import com.landatro.game.chess.game.H5GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app in its host, Robolectric, as Android starts it (the manifest's Application, then
 * LauncherActivity from a MAIN intent) and prints the screen that shows. With -Dagree=true it agrees
 * to the privacy policy, grants the permissions and prints the game screen that opens.
 * Run: mvn -q -B test -Dtest=AppStart -Dagree=true
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // setup runs the launcher through create, start and resume, so its first screen and any
        // dialog it opens already exist.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        print("LauncherActivity", launcher.getWindow().getDecorView());
        // The latest dialog opened in any window; it is printed and tapped only while it is still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print("Dialog " + dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
            // Boolean.getBoolean reads the system property agree; without it the walk ends at the
            // dialog.
            if (!Boolean.getBoolean("agree")) {
                return;
            }
            System.out.println(">> tap the agree row");
            // Main-looper time is advanced before and after the tap so that delayed work posted by
            // the dialog and by the click can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            dialog.findViewById(R.id.ll_layout).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Robolectric records permission requests instead of showing a prompt; null means none was
        // made.
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        if (request != null) {
            System.out.println(">> grant " + Arrays.toString(request.requestedPermissions));
            // Granting alone does not call the activity back, so onRequestPermissionsResult is
            // called by hand with every result granted.
            shadowOf(launcher.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The intent the launcher started, if any; without one the launcher stayed and the walk
        // ends.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next == null) {
            return;
        }
        System.out.println(">> starts " + next.getComponent().getClassName());
        // The game activity is built from that same intent, so whatever the intent carries reaches
        // the activity.
        Activity game = Robolectric.buildActivity(H5GameActivity.class, next).setup().get();
        print("H5GameActivity", game.getWindow().getDecorView());
        // Only the URL is printed for the WebView, since its content is a page and not a view
        // tree.
        android.webkit.WebView web = GamePage.systemWebView(game.getWindow().getDecorView());
        System.out.println("WebView loads: " + shadowOf(web).getLastLoadedUrl());
    }

    private static void print(String title, View root) {
        System.out.println("==== " + title);
        print(root, "");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids in the app's own package, whose top byte is 0x7f, get a name; this leaves out
        // NO_ID and framework ids such as android.R.id.content.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        // Each child is indented two spaces more than its parent.
        if (view instanceof ViewGroup && !(view instanceof android.webkit.WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
