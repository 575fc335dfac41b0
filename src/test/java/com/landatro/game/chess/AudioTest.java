/*
 * Tests the platform function's audioPlayer and audioRecorder commands on a GamePage under
 * Robolectric, using a MediaRecorder shadow that writes a small file and reports a fixed
 * amplitude. Commands go either through page.action, whose callback script is read with
 * lastScript, or through platform, which returns the answer directly. Recordings and uploads go to
 * a local GameServer, and the tests wait for their callbacks with GamePage.await before checking
 * the stored bytes.
 */
package com.landatro.game.chess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaRecorder;
import android.net.Uri;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.milavia.Function;
import org.milavia.FunctionFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The Microphone shadow replaces Robolectric's MediaRecorder shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioTest.Microphone.class)
public class AudioTest {

    /** A microphone that hears something: the recording holds three bytes, its loudness 60 dB. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Override @Implementation protected void stop() {
            // super.stop keeps the shadow's own state handling; the bytes written afterwards
            // replace the file's content.
            super.stop();
            try {
                Files.write(Paths.get(getOutputPath()), new byte[] {1, 2, 3});
            } catch (IOException e) {
                // Rethrown unchecked because stop declares no checked exception.
                throw new RuntimeException(e);
            }
        }

        @Implementation protected int getMaxAmplitude() {
            // The recorder test expects measure to report this as "60".
            return 1000;
        }
    }

    private static String platform(String args) {
        // Returns the platform function's answer at once; used for the check and measure queries.
        return FunctionFactory.getInstance().callJava("platform", args);
    }

    @Test
    public void playerReportsPlayingThenFinish() throws Exception {
        GamePage page = GamePage.open();
        // Robolectric's media player plays only sources it has MediaInfo for; this one has a 5000
        // ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(page.activity, Uri.parse("/sdcard/move.m4a")),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        assertEquals("yes", platform("audioPlayer check"));
        page.action("platform", "audioPlayer start /sdcard/move.m4a");
        // Starting reports playing with the path; stopping early reports finish with the same
        // path.
        assertEquals("audioPlayer_callback('playing /sdcard/move.m4a')", page.lastScript());
        page.action("platform", "audioPlayer stop");
        assertEquals("audioPlayer_callback('finish /sdcard/move.m4a')", page.lastScript());
    }

    @Test
    public void recorderAsksForMicrophoneThenUploadsRecording() throws Exception {
        // A local server that receives uploads: url gives its base address, and get returns the
        // stored bytes by file name.
        final GameServer server = new GameServer(0);
        final GamePage page = GamePage.open();
        assertEquals("yes", platform("audioRecorder check"));
        // Without RECORD_AUDIO the start only asks for the permission, so nothing records and
        // measure gives 0.
        page.action("platform", "audioRecorder start");
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                shadowOf(page.activity).getLastRequestedPermission().requestedPermissions);
        assertEquals("0", platform("audioRecorder measure"));

        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // After the grant, a second start records, and measure reads the shadow's amplitude.
        page.action("platform", "audioRecorder start");
        assertEquals("60", platform("audioRecorder measure"));
        // stop takes the upload URL; the callback arrives later, so await waits for it.
        page.action("platform", "audioRecorder stop " + server.url() + "/voice");
        GamePage.await(() -> page.lastScript().startsWith("audioRecorder_callback"));
        // The callback's argument sits between the first pair of single quotes and is the stored
        // recording's URL.
        String url = page.lastScript().split("'")[1];
        assertTrue(url.endsWith(".m4a"));
        // The last path segment names the file on the server, which holds the three bytes the
        // Microphone wrote.
        assertArrayEquals(new byte[] {1, 2, 3}, server.get(url.substring(url.lastIndexOf('/') + 1)));
        server.stop();
    }

    @Test
    public void playerFinishesAtTheEndAndOnAnUnplayableFile() throws Exception {
        GamePage page = GamePage.open();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(page.activity, Uri.parse("/sdcard/win.m4a")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        page.action("platform", "audioPlayer start /sdcard/win.m4a");
        GamePage.idle(1000);
        assertEquals("audioPlayer_callback('finish /sdcard/win.m4a')", page.lastScript());
        // none.m4a has no MediaInfo, so it cannot play and finish is reported at once.
        page.action("platform", "audioPlayer start /sdcard/none.m4a");
        assertEquals("audioPlayer_callback('finish /sdcard/none.m4a')", page.lastScript());
    }

    @Test
    public void cancelledRecordingIsNotUploaded() throws Exception {
        GameServer server = new GameServer(0);
        final GamePage page = GamePage.open();
        final List<String> uploads = new ArrayList<>();
        // The test expects the recorder's callback to arrive here; uploads::add returns a Boolean,
        // which fits Function<String, Boolean>.
        FunctionFactory.registerFunction("audioRecorder_callback", (Function<String, Boolean>) uploads::add);
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page.action("platform", "audioRecorder start");
        page.action("platform", "audioRecorder stop " + server.url() + "/voice");
        GamePage.await(() -> uploads.size() == 1);
        page.action("platform", "audioRecorder start");
        // Cancel stops the recording, so measure gives 0 again.
        page.action("platform", "audioRecorder cancel");
        assertEquals("0", platform("audioRecorder measure"));
        // uploads run one after another: this one's callback comes after any of the recording
        page.action("platform", "upload " + server.url() + "/upload " + page.activity.getPackageCodePath());
        GamePage.await(() -> page.lastScript().startsWith("upload_callback"));
        // Still one, so the cancelled recording was never uploaded.
        assertEquals(1, uploads.size());
        // Removed so this catcher does not stay registered after the test.
        FunctionFactory.getInstance().removeFunction("audioRecorder_callback");
        server.stop();
    }
}
