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

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = new GameServer(0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newAppDownloadsWithProgressAndOpensInstaller() throws Exception {
        byte[] apk = new byte[20000];
        apk[19999] = 7;
        String url = server.put("chess.apk", apk);
        final GamePage page = GamePage.open();
        page.action("platform", "newApp " + url);
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        GamePage.await(() -> !progress.isShowing());
        assertEquals(100, progress.getProgress());

        Intent installer = shadowOf(page.activity).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(installer.getAction())) {
            installer = shadowOf(page.activity).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.dortetix.cnChess.mi.fileProvider", installer.getData().getAuthority());
        InputStream in = page.activity.getContentResolver().openInputStream(installer.getData());
        byte[] read = new byte[apk.length];
        assertEquals(apk.length, in.read(read));
        assertArrayEquals(apk, read);
    }

    @Test
    public void registeredUpgradeWithBadUrlShowsFailureToast() throws Exception {
        FunctionFactory.registerFunction("upgrade", new FunctionAppUpgrade(server.url() + "/files/none.apk"));
        final GamePage page = GamePage.open();
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        GamePage.await(() -> !progress.isShowing());
        GamePage.idle(100);
        assertEquals("升级包下载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        Intent started;
        while ((started = shadowOf(page.activity).getNextStartedActivity()) != null) {
            assertFalse(Intent.ACTION_VIEW.equals(started.getAction()));
        }
        FunctionFactory.getInstance().removeFunction("upgrade");
    }
}
