/*
 * Shrinks images for upload and writes bitmaps as JPEG temp files. resizeForUpload reads the
 * bounds first, decodes at a power-of-two subsample that stays at or above the limit, scales down
 * to the limit and saves through saveJpeg into the cache's .upload folder. saveBitmap2Jpeg reuses
 * saveJpeg for the .image folder.
 */
package com.landatro.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    // Longest side of an uploaded image, in pixels
    private static final int UPLOAD_MAX_SIZE = 1280;

    /**
     * Returns the file itself when it already fits UPLOAD_MAX_SIZE or cannot be decoded, otherwise
     * a scaled down JPEG copy in the temp folder.
     */
    public static File resizeForUpload(Context context, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled. For a file that
        // cannot be decoded they are -1, so the early return below keeps the original.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int longest = Math.max(options.outWidth, options.outHeight);
        if (longest <= UPLOAD_MAX_SIZE) {
            return file;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Finds the largest power of two that still leaves the longest side at or above the limit.
        // For 5000 px, 5000/2 = 2500 passes but 5000/4 = 1250 < 1280 stops, so inSampleSize is 2
        // and the decode is about 2500 px.
        while (longest / (options.inSampleSize * 2) >= UPLOAD_MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        // Continuing the example, 1280/2500 = 0.512 brings 2500 px to 1280. When the sampled
        // decode already fits, scale is at least 1 and the bitmap is kept as it is.
        float scale = (float) UPLOAD_MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // The larger decode is freed at once, since only the scaled copy is saved.
            bitmap.recycle();
            bitmap = scaled;
        }
        File out = AndroidUtil.getApplicationTempFile(context, ".upload", "jpg");
        boolean saved = saveJpeg(bitmap, out);
        bitmap.recycle();
        // When the write fails, the caller still gets a usable file: the original.
        return saved ? out : file;
    }

    /**
     * Saves the bitmap as a JPEG temp file and returns its path, or null when writing fails.
     */
    public static String saveBitmap2Jpeg(Context context, Bitmap bitmap) {
        File out = AndroidUtil.getApplicationTempFile(context, ".image", "jpg");
        return saveJpeg(bitmap, out) ? out.getAbsolutePath() : null;
    }

    private static boolean saveJpeg(Bitmap bitmap, File file) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // Quality 85 of 100. compress returns false when encoding fails, and callers treat
            // that the same as an IOException.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
