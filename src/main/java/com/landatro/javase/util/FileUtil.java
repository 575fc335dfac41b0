/*
 * Copies one file onto another and derives file names for cached downloads and from extensions.
 */
package com.landatro.javase.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {
    /** Copies the content of from into to, replacing what to held before. */
    public static void copyTo(File from, File to) throws IOException {
        // in is opened before the try, so a missing source throws with nothing to close; if
        // opening to fails, the finally still closes in. FileOutputStream truncates to before
        // writing.
        InputStream in = new FileInputStream(from);
        OutputStream out = null;
        try {
            out = new FileOutputStream(to);
            StreamUtil.streamCopy(in, out);
        } finally {
            StreamUtil.close(out);
            StreamUtil.close(in);
        }
    }

    /**
     * A stable file name for a cached copy of url: the MD5 hex of the url plus "." and ext, so the
     * same url always maps to the same file.
     */
    public static String getCacheName(String url, String ext) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // BigInteger with sign 1 keeps the digest positive and %032x pads leading zeros, so
            // the name is always 32 hex characters.
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the name falls back to the hex of String.hashCode, which is at most 8
            // hex characters.
            name = Integer.toHexString(url.hashCode());
        }
        return name + "." + ext;
    }

    /** The part of the file name after its last '.', or "" when there is none. */
    public static String getExtFromName(File file) {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        // Only the last dot counts: "a.tar.gz" gives "gz", and ".nomedia" gives "nomedia".
        return index < 0 ? "" : name.substring(index + 1);
    }
}
