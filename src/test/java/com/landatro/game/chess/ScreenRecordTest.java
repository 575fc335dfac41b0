/*
 * Exercises the "screenRecord" function end to end. setUp registers it, makes binding the service
 * intent return ScreenRecordService's real binder, opens a game page and sends "start", which asks
 * for screen capture by starting an activity for result. Each test then answers that request.
 * Granting it with a projection binder lets "stop" save an mp4 into the movies folder through the
 * media store and open it for viewing, and a second start/stop pair records again through the
 * bound service. Denying records nothing. Closing the screen unbinds a bound service and makes no
 * unbind call when nothing was bound.
 */
package com.landatro.game.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Environment;
import android.provider.MediaStore;

import com.landatro.android.extras.FunctionScreenRecord;
import com.landatro.android.service.ScreenRecordService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.milavia.FunctionFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenRecordTest.CompatProjection.class)
public class ScreenRecordTest {

    /** Robolectric turns every compat change on; a device asks for a callback only from target SDK 34. */
    @Implements(MediaProjection.class)
    public static class CompatProjection {
        /**
         * With this shadow, using a projection requires a registered callback only when the app
         * targets an SDK where devices require one.
         */
        @Implementation protected boolean shouldMediaProjectionRequireCallback() {
            return RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 34;
        }
    }

    /**
     * Records every row inserted into the media store, so the tests can read the saved video's
     * path and count recordings.
     */
    private LegacyMediaStore media;
    private GamePage page;
    /**
     * The capture request the page started in setUp; each test answers it exactly once.
     */
    private Intent ask;

    /** Registered as a caller registers it, started by the page; the system binds the service. */
    @Before
    public void setUp() throws Exception {
        media = LegacyMediaStore.install();
        FunctionFactory.registerFunction("screenRecord", new FunctionScreenRecord());
        page = GamePage.open();
        Intent service = new Intent(page.activity, ScreenRecordService.class);
        // Without this mapping Robolectric delivers no binder on bindService, and the function
        // would never reach the service.
        shadowOf(page.activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(page.activity, ScreenRecordService.class),
                Robolectric.buildService(ScreenRecordService.class, service).create().get().onBind(service));
        page.action("screenRecord", "start");
        // The first activity started for result after "start" is the capture request.
        ask = shadowOf(page.activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void grantedCaptureIsRecordedAndStopOpensTheVideo() throws Exception {
        shadowOf(page.activity).receiveResult(ask, Activity.RESULT_OK,
                new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder()));
        // Gives the granted result time to reach the service before "stop" is sent.
        GamePage.idle(0);
        page.action("screenRecord", "stop");
        Intent video = page.started(Intent.ACTION_VIEW);
        assertEquals("video/mp4", video.getType());
        // The first insert gets row 1, so the view intent points at that row.
        assertEquals("content://media/external/video/media/1", video.getData().toString());
        File file = new File(media.inserts.get(0).getAsString(MediaStore.Video.Media.DATA));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), file.getParentFile());
        assertTrue(file.getName().endsWith(".mp4"));

        // the bound service records again without asking
        page.action("screenRecord", "start");
        page.action("screenRecord", "stop");
        // Two inserts, one per start/stop pair; the second pair needed no new capture request.
        assertEquals(2, media.inserts.size());
        page.controller.destroy();
        // Destroying the screen unbinds the one connection made in setUp.
        assertEquals(1, shadowOf(page.activity.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void deniedCaptureRecordsNothing() throws Exception {
        shadowOf(page.activity).receiveResult(ask, Activity.RESULT_CANCELED, null);
        GamePage.idle(0);
        page.action("screenRecord", "stop");
        assertNull(page.started(Intent.ACTION_VIEW));
        assertTrue(media.inserts.isEmpty());
        // the game screen closes with no service bound
        shadowOf(page.activity.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
        page.controller.destroy();
    }
}
