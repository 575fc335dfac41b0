/*
 * Turns a picked Uri into a local file path. File Uris are returned directly. Content Uris use the
 * media store _data column when it names a readable file, and otherwise the stream is copied into
 * the app cache's .content folder. Either way, callers get a path they can open with java.io.
 */
package com.landatro.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ContentUtil {

    /**
     * Local path of a file:// or content:// Uri. Content without a readable _data column is copied
     * to a temp file whose path is returned. Null when the Uri cannot be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme, such as http, is not resolved.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A _data path can exist and still be unreadable to this app; such paths fall
                // through to the copy.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // Providers without a _data column end up here and are copied below
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Keep the type's extension so callers can still tell images apart
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File copy = AndroidUtil.getApplicationTempFile(context, ".content", ext != null ? ext : "tmp");
        InputStream is = null;
        OutputStream os = null;
        try {
            is = resolver.openInputStream(uri);
            os = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read reports no more bytes.
            while ((read = is.read(buffer)) > 0) {
                os.write(buffer, 0, read);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // The partly written temp file stays in place; the caller only sees null.
            return null;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
