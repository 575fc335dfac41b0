/*
 * A content provider registered under MediaStore's authority for tests. call answers with a file
 * Uri built from the path it is given. insert records each ContentValues and returns the base Uri
 * with the insert's 1-based position appended. The remaining operations return null or zero.
 */
package com.landatro.game.chess;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The media store as an app targeting SDK 28 meets it on a device (legacy storage), in place of
 * Robolectric's, which refuses _data: a scanned file keeps its file Uri, an insert naming its file
 * in _data gets the next row's Uri.
 */
public class LegacyMediaStore extends ContentProvider {

    /**
     * Kept in insert order, so tests can read what the app inserted; its size also gives the next
     * id.
     */
    public final List<ContentValues> inserts = new ArrayList<>();

    public static LegacyMediaStore install() {
        return Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override public Bundle call(String method, String path, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        return out;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        inserts.add(values);
        return ContentUris.withAppendedId(uri, inserts.size());
    }

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
