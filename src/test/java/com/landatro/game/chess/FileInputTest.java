/*
 * Covers the page's file input. The game WebView's chrome client opens a chooser for content and
 * offers a camera capture intent beside it. The picked Uri goes back to the page through the
 * ValueCallback, or null goes back on a denial or a cancel. Tests preset chosen to an empty array,
 * so a null afterwards shows that the callback really was called with null.
 */
package com.landatro.game.chess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FileInputTest {

    private final AtomicReference<Uri[]> chosen = new AtomicReference<>();

    /** The page's file input, handed to the game WebView's chrome client; returns the chooser. */
    private Intent pick(GamePage page) {
        // Camera and storage are granted first so the chooser opens straight away instead of
        // waiting on a permission request.
        shadowOf(page.activity.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebChromeClient client = shadowOf(page.web).getWebChromeClient();
        assertNotNull("game WebView has no chrome client", client);
        ValueCallback<Uri[]> callback = chosen::set;
        // Returning true tells the WebView that the app has taken the callback and will complete
        // it.
        assertTrue(client.onShowFileChooser(page.web, callback, null));
        // The screen may have started other activities before this one; started skips past them to
        // the chooser.
        return page.started(Intent.ACTION_CHOOSER);
    }

    @Test
    public void pickedFileReachesThePage() {
        GamePage page = GamePage.open();
        // Robolectric's own media provider refuses _data, so LegacyMediaStore is installed before
        // the chooser is built.
        LegacyMediaStore.install();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Shoot";
        // Registering an activity for IMAGE_CAPTURE is what makes the chooser list a camera intent
        // among its initial intents.
        shadowOf(page.activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        Intent chooser = pick(page);
        assertEquals(Intent.ACTION_GET_CONTENT,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Parcelable[] cameras = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ((Intent) cameras[0]).getAction());

        Uri file = Uri.parse("content://media/external/images/media/12");
        // receiveResult delivers the result under the request code the chooser was started with.
        // The app uses it to complete the pending page callback with the returned data Uri.
        shadowOf(page.activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen.get());
    }

    @Test
    public void deniedOrCancelledChooserCompletesThePageCallbackEmpty() {
        GamePage page = GamePage.open();
        chosen.set(new Uri[0]);
        assertTrue(shadowOf(page.web).getWebChromeClient().onShowFileChooser(page.web, chosen::set, null));
        // No permissions are granted in this test, so showing the chooser first raises a
        // permission request. Denying it completes the callback with null.
        ShadowActivity.PermissionsRequest request = shadowOf(page.activity).getLastRequestedPermission();
        page.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(chosen.get());

        Intent chooser = pick(page);
        chosen.set(new Uri[0]);
        // A cancel carries no data intent, and the callback is still completed, with null.
        shadowOf(page.activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(chosen.get());
    }
}
