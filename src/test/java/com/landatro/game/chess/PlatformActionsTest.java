/*
 * Runs the platform function's actions through the page's action bridge call. It checks the
 * Android side effect each one leaves: a started intent, a toast, a vibration, clipboard text, a
 * saved file, a debug log line, the torch mode, or the screen finishing.
 */
package com.landatro.game.chess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.milavia.FunctionFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The platform actions the page calls, and what each produces. */
@RunWith(RobolectricTestRunner.class)
public class PlatformActionsTest {

    @Test
    public void browserSmsAndShareStartTheirIntents() throws Exception {
        GamePage page = GamePage.open();
        // browser starts ACTION_VIEW with the given URL as its data.
        page.action("platform", "browser http://app-site.example/news");
        Intent view = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://app-site.example/news", view.getAction() + " " + view.getData());

        page.action("platform", "sendSms hello");
        Intent sms = shadowOf(page.activity).getNextStartedActivity();
        // sendSms builds an smsto: Uri with no number and puts the text under sms_body; the space
        // comes from the join in the assertion.
        assertEquals("smsto: hello", sms.getData() + " " + sms.getStringExtra("sms_body"));

        // share and shareText both wrap a send intent carrying the text in a chooser.
        for (String share : new String[]{"share", "shareText"}) {
            page.action("platform", share + " hi");
            Intent chooser = shadowOf(page.activity).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_CHOOSER + " hi", chooser.getAction() + " " + send.getStringExtra(Intent.EXTRA_TEXT));
        }

        File image = new File(page.activity.getCacheDir(), "shot.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // shareImage passes the file through the app's FileProvider, so the stream is a content
        // Uri, not a file Uri.
        page.action("platform", "shareImage " + image);
        Intent send = shadowOf(page.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.dortetix.cnChess.mi.fileProvider", "content://" + stream.getAuthority());
    }

    @Test
    public void toastVibrationClipFileFeatureFlashAndExit() throws Exception {
        GamePage page = GamePage.open();
        page.action("platform", "toast hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        page.action("platform", "vibrator 300");
        assertEquals(300, shadowOf((Vibrator) page.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        page.action("platform", "pasteBoard code42");
        ClipboardManager clip = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code42", clip.getPrimaryClip().getItemAt(0).getText().toString());

        File image = new File(page.activity.getCacheDir(), "shot.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // download file copies the file into "images" under external storage. That folder starts
        // empty here, so the first listed file is the copy.
        page.action("platform", "download file " + image);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "images").listFiles();
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved[0].toPath()));
        assertEquals("图片保存成功！", ShadowToast.getTextOfLatestToast());

        // feature answers "true" or "false" as text for the feature name it is given.
        assertEquals("true false", FunctionFactory.getInstance().callJava("platform", "feature LOGIN_AUTO") + " "
                + FunctionFactory.getInstance().callJava("platform", "feature PAY_TYPE"));
        page.action("platform", "info ready");
        // info logs its argument under FunctionDebug; get(0) relies on nothing else having been
        // logged under that tag first.
        assertEquals("ready", ShadowLog.getLogsForTag("FunctionDebug").get(0).msg);

        page.action("platform", "flash on");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Camera.open().getParameters().getFlashMode());
        page.action("platform", "flash off");
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, Camera.open().getParameters().getFlashMode());

        // exit finishes the game screen.
        page.action("platform", "exit");
        assertTrue(page.activity.isFinishing());
    }
}
