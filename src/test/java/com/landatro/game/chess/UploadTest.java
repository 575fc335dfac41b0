/*
 * Covers uploads to a local GameServer from three entry points. These are the platform "upload"
 * action with a file path, the imagePicker function's pick, take and takeAvatar modes, and the
 * platform uploadPictures and captureImage actions. Each test answers the picker, camera or crop
 * activity the page started, waits for the page to be called back with the stored URL, and fetches
 * those bytes from the server to check them. Image files wider than 1280 are scaled to width 1280;
 * everything else goes up unchanged. Cancelled picks and failed uploads produce no callback.
 */
package com.landatro.game.chess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.landatro.android.extras.FunctionImagePicker;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.milavia.Function;
import org.milavia.FunctionFactory;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    private GameServer server;
    private GamePage page;

    @Before
    public void setUp() throws Exception {
        server = new GameServer(0);
        LegacyMediaStore.install();
        FunctionFactory.registerFunction("imagePicker", new FunctionImagePicker());
        page = GamePage.open();
    }

    @After
    public void tearDown() {
        server.stop();
        // Removes the recording callbacks that noCallbackWhenCancelledOrServerAnswersNothing
        // registers, so they do not linger after that test.
        FunctionFactory.getInstance().removeFunction("imagePicker_callback");
        FunctionFactory.getInstance().removeFunction("upload_callback");
    }

    /**
     * Writes a blank PNG of the given size and returns the same file, so callers can create it
     * inline.
     */
    private static File image(File file, int width, int height) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** The camera app writes its shot to the output it was handed, the app's own file provider. */
    private Intent shoot(int width, int height) throws Exception {
        // The camera intent the page launched; its EXTRA_OUTPUT is where the shot must be written.
        Intent camera = page.started(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.dortetix.cnChess.mi.fileProvider", photo.getAuthority());
        // left open: closing its descriptor under Robolectric needs java.io opened to it
        OutputStream out = page.activity.getContentResolver().openOutputStream(photo);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        // Returned so the caller can answer this intent with receiveResult.
        return camera;
    }

    /** The stored upload that the page's last script names, once the callback came. */
    private byte[] uploaded(final String callback) throws Exception {
        // Compared by reference below, so a newly recorded script counts as new even if its text
        // matches the old one.
        final String before = page.lastScript();
        GamePage.await(() -> page.lastScript() != before && page.lastScript().startsWith(callback + "('"));
        // Strips "callback('" (the name's length plus 2) and the closing "')" (2 characters):
        // upload_callback('U') leaves U.
        String url = page.lastScript().substring(callback.length() + 2, page.lastScript().length() - 2);
        // The last path segment is the name the server stored the upload under.
        return server.get(url.substring(url.lastIndexOf('/') + 1));
    }

    /**
     * Decodes only the bounds, giving the width without allocating pixels.
     */
    private static int width(byte[] image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(image, 0, image.length, options);
        return options.outWidth;
    }

    @Test
    public void uploadSendsResizedImageAndCallsBackWithItsUrl() throws Exception {
        File png = image(new File(page.activity.getCacheDir(), "board.png"), 1600, 400);
        page.action("platform", "upload " + server.url() + "/upload " + png);
        // A 1600-wide file is scaled down to the 1280 limit.
        assertEquals(1280, width(uploaded("upload_callback")));
    }

    @Test
    public void imagePickerUploadsPickedTakenAndCroppedImages() throws Exception {
        String url = server.url() + "/avatar";
        File png = image(new File(page.activity.getCacheDir(), "pick.png"), 100, 100);
        page.action("imagePicker", "pick " + url);
        shadowOf(page.activity).receiveResult(page.started(Intent.ACTION_PICK), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // A 100-wide pick is under the limit and arrives byte for byte.
        assertArrayEquals(Files.readAllBytes(png.toPath()), uploaded("imagePicker_callback"));

        page.action("imagePicker", "take " + url);
        // A 2560-wide shot is scaled to 1280 before upload.
        shadowOf(page.activity).receiveResult(shoot(2560, 100), Activity.RESULT_OK, null);
        assertEquals(1280, width(uploaded("imagePicker_callback")));

        page.action("imagePicker", "takeAvatar " + url);
        shadowOf(page.activity).receiveResult(shoot(300, 300), Activity.RESULT_OK, null);
        // takeAvatar first sends the shot to a crop activity, again through the app's file
        // provider.
        Intent crop = page.started("com.android.camera.action.CROP");
        assertEquals("com.dortetix.cnChess.mi.fileProvider", crop.getData().getAuthority());
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // The crop result's "data" bitmap is what gets uploaded, so the width is the crop's 150,
        // not the shot's 300.
        shadowOf(page.activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertEquals(150, width(uploaded("imagePicker_callback")));
    }

    @Test
    public void platformUploadsPickedPictureAndCameraThumbnail() throws Exception {
        String url = server.url() + "/upload";
        File png = image(new File(page.activity.getCacheDir(), "picked.png"), 100, 100);
        page.action("platform", "uploadPictures " + url);
        shadowOf(page.activity).receiveResult(page.started(Intent.ACTION_GET_CONTENT), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        assertArrayEquals(Files.readAllBytes(png.toPath()), uploaded("upload_callback"));

        page.action("platform", "captureImage " + url);
        Bitmap thumbnail = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shadowOf(page.activity).receiveResult(page.started(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK,
                new Intent().putExtra("data", thumbnail));
        // captureImage uploads the thumbnail returned in "data", so the width is its 64.
        assertEquals(64, width(uploaded("upload_callback")));
    }

    @Test
    public void noCallbackWhenCancelledOrServerAnswersNothing() throws Exception {
        final List<String> picked = new ArrayList<>();
        final List<String> uploaded = new ArrayList<>();
        // Functions registered under the callback names record each argument they are called with.
        FunctionFactory.registerFunction("imagePicker_callback", (Function<String, Boolean>) picked::add);
        FunctionFactory.registerFunction("upload_callback", (Function<String, Boolean>) uploaded::add);
        page.action("imagePicker", "pick " + server.url() + "/avatar");
        shadowOf(page.activity).receiveResult(page.started(Intent.ACTION_PICK), Activity.RESULT_CANCELED, null);
        page.action("imagePicker", "take " + server.url() + "/avatar");
        shadowOf(page.activity).receiveResult(shoot(10, 10), Activity.RESULT_CANCELED, null);
        File text = new File(page.activity.getCacheDir(), "a.txt");
        Files.write(text.toPath(), "x".getBytes());
        // The server gives nothing back for this path; a text file is not an image, so it goes up
        // unchanged.
        page.action("platform", "upload " + server.url() + "/files/none " + text);
        page.action("platform", "upload " + server.url() + "/upload " + text);
        // uploads run one after another: the last one's callback comes after any earlier one's
        GamePage.await(() -> !uploaded.isEmpty());
        // Exactly one: the failed upload called nothing, and waiting for the later callback also
        // covers the earlier upload.
        assertEquals(1, uploaded.size());
        assertTrue(picked.isEmpty());
    }

    @Test
    public void onlyLargeImagesOfImageTypesAreResized() throws Exception {
        // The upper-case .JPG name is still resized, so the extension check ignores case.
        File big = image(new File(page.activity.getCacheDir(), "big.JPG"), 2000, 100);
        File gif = new File(page.activity.getCacheDir(), "big.gif");
        // The same 2000-wide bytes under a .gif name go up unchanged, so GIF is not a resized
        // type.
        Files.copy(big.toPath(), gif.toPath());
        // Exactly 1280 wide is left alone: only wider images are scaled.
        File small = image(new File(page.activity.getCacheDir(), "small.png"), 1280, 100);
        page.action("platform", "upload " + server.url() + "/upload " + big);
        assertEquals(1280, width(uploaded("upload_callback")));
        page.action("platform", "upload " + server.url() + "/upload " + gif);
        assertArrayEquals(Files.readAllBytes(gif.toPath()), uploaded("upload_callback"));
        page.action("platform", "upload " + server.url() + "/upload " + small);
        assertArrayEquals(Files.readAllBytes(small.toPath()), uploaded("upload_callback"));
    }
}
