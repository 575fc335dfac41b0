/*
 * Serves an APK from a local GameServer and starts an upgrade, either through the page's "newApp"
 * action or through a registered FunctionAppUpgrade. A successful download drives a ProgressDialog
 * to 100, closes it and starts a VIEW intent for the package installer. That intent's
 * file-provider URI reads back the exact bytes. A missing file, or a connection cut partway
 * through the body, also closes the dialog, but instead shows the failure toast and starts no
 * installer.
 */
package com.landatro.game.chess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;

import com.landatro.android.extras.FunctionAppUpgrade;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.milavia.FunctionFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take a free port; the URLs from put and url() point at it.
        server = new GameServer(0);
        // The download needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newAppDownloadsWithProgressAndOpensInstaller() throws Exception {
        byte[] apk = new byte[20000];
        // A last byte of 7 means a file of the right length filled only with zeros would not
        // match.
        apk[19999] = 7;
        String url = server.put("chess.apk", apk);
        final GamePage page = GamePage.open();
        page.action("platform", "newApp " + url);
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The dialog closes whether the download succeeds or fails, so the progress check below
        // tells the two apart.
        GamePage.await(() -> !progress.isShowing());
        assertEquals(100, progress.getProgress());

        Intent installer = shadowOf(page.activity).getNextStartedActivity();
        // Other activities may have been started first; skip ahead to the VIEW intent.
        while (!Intent.ACTION_VIEW.equals(installer.getAction())) {
            installer = shadowOf(page.activity).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer gets a URI from the app's file provider rather than a file path.
        assertEquals("com.dortetix.cnChess.mi.fileProvider", installer.getData().getAuthority());
        InputStream in = page.activity.getContentResolver().openInputStream(installer.getData());
        byte[] read = new byte[apk.length];
        assertEquals(apk.length, in.read(read));
        assertArrayEquals(apk, read);
    }

    /**
     * Shared check for failed downloads. It waits for the dialog to close, idles so the toast can
     * post, then drains every started activity to make sure none is a VIEW.
     */
    private static void failureToastAndNoInstaller(GamePage page) throws Exception {
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        GamePage.await(() -> !progress.isShowing());
        GamePage.idle(100);
        assertEquals("升级包下载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        Intent started;
        while ((started = shadowOf(page.activity).getNextStartedActivity()) != null) {
            assertFalse(Intent.ACTION_VIEW.equals(started.getAction()));
        }
    }

    @Test
    public void registeredUpgradeWithBadUrlShowsFailureToast() throws Exception {
        // No page action follows, so the registered function starts its download as the page
        // opens.
        FunctionFactory.registerFunction("upgrade", new FunctionAppUpgrade(server.url() + "/files/none.apk"));
        failureToastAndNoInstaller(GamePage.open());
        // Removed so that pages opened by later tests run without this upgrade.
        FunctionFactory.getInstance().removeFunction("upgrade");
    }

    @Test
    public void droppedDownloadIsNotInstalled() throws Exception {
        // A hand-written server on loopback that takes a single connection.
        final ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket socket = dropping.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Reads the request headers up to the blank line that ends them.
                while (!request.readLine().isEmpty()) {
                }
                // the connection drops partway through the body
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4e20\r\n".getBytes());
                socket.getOutputStream().write(new byte[100]);
            } catch (IOException ignored) {
            }
        }).start();
        GamePage page = GamePage.open();
        page.action("platform", "newApp http://127.0.0.1:" + dropping.getLocalPort() + "/chess.apk");
        failureToastAndNoInstaller(page);
        dropping.close();
    }
}
