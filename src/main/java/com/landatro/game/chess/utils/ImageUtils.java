/*
 * Decodes image files and shrinks them for sharing, and turns a bitmap into PNG bytes at a fixed
 * 80 by 80 size. Both scaling helpers build a Matrix scale and copy the bitmap through
 * Bitmap.createBitmap with filtering on.
 */
package com.landatro.game.chess.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    // 分享得到图片
    public static Bitmap getShareImageBitmap(String imagePath) {
        // Halves both sides, e.g. 1000 by 800 becomes 500 by 400.
        return bitmapZoom(BitmapFactory.decodeFile(imagePath), 0.5F);
    }

    // 分享得到缩略图
    public static Bitmap getShareThumbBitmap(String imagePath) {
        // Scales to 15 percent, e.g. 1000 by 800 becomes 150 by 120.
        return bitmapZoom(BitmapFactory.decodeFile(imagePath), 0.15F);
    }

    public static byte[] getAvatarData(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int avatarSize = 80;
        // Stretches to exactly 80 by 80 without keeping the aspect ratio.
        bitmap = bitmapZoom(bitmap, avatarSize, avatarSize);
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

        byte[] photoByteArray = output.toByteArray();
        try {
            output.flush();
            output.close();
        } catch (Exception e) {
        }

        return photoByteArray;
    }

    // zoom比例缩放
    private static Bitmap bitmapZoom(Bitmap bitmap, float zoom) {
        Bitmap result = null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix m = new Matrix();
         m.postScale(zoom, zoom);
        result = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        // Returns the input bitmap if no new bitmap was created.
        if (result != null) {
            return result;
        }
        return bitmap;
    }

    // 指定宽高缩放
    private static Bitmap bitmapZoom(Bitmap bitmap, int hf, int wf) {
        Bitmap result = null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Per-axis factors: a 200 by 100 source aimed at 80 by 80 gives 0.4 horizontally and 0.8
        // vertically. The height target comes first in the parameters.
        float scaleWidth = ((wf*1.0f) / width);
        float scaleHeight = ((hf*1.0f) / height);

        Matrix m = new Matrix();
        m.postScale(scaleWidth, scaleHeight);
        result = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        if (result != null) {
            return result;
        }
        return bitmap;
    }
}
