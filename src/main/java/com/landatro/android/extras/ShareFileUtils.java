/*
 * Builds ACTION_SEND intents for an image path and launches them either through the system chooser
 * or aimed at one package, falling back to the chooser. Both entry points share imageIntent, which
 * picks how the file is exposed based on the Android version.
 */
package com.landatro.android.extras;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Shares a local image file with other apps.
 */
public class ShareFileUtils {

    public static void shareImage(Activity activity, String path) {
        activity.startActivity(Intent.createChooser(imageIntent(activity, path), "分享到"));
    }

    // Sends straight to WeChat; falls back to the chooser when WeChat is not installed
    public static void shareImageToWX(Activity activity, String path) {
        Intent intent = imageIntent(activity, path);
        // Limiting the intent to one package makes startActivity throw ActivityNotFoundException
        // when that app is absent, and the catch turns this into the chooser.
        intent.setPackage("com.tencent.mm");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            shareImage(activity, path);
        }
    }

    private static Intent imageIntent(Activity activity, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        return intent;
    }
}
