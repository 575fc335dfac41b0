/*
 * Finds and creates folders for temp files in the app cache and for shared files under external
 * storage. The recorders and the image and content helpers use it for their output paths.
 */
package com.landatro.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AndroidUtil {

    /**
     * A new, not yet created file named by the current time in dir under the app's (external)
     * cache directory, which is created if needed.
     */
    public static File getApplicationTempFile(Context context, String dir, String ext) {
        File cache = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is used instead.
        if (cache == null) {
            cache = context.getCacheDir();
        }
        File folder = new File(cache, dir);
        folder.mkdirs();
        // Names are millisecond timestamps, so two calls in the same millisecond with the same dir
        // and ext give the same file.
        return new File(folder, System.currentTimeMillis() + "." + ext);
    }

    /**
     * Folder dir under the external storage root, created if needed.
     */
    public static File getExternalStorage(String dir) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        return folder;
    }
}
