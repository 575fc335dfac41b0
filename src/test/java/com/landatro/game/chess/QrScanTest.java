/*
 * Drives the page's "openScanQR" platform action, answers the scan activity the page started, and
 * checks which script the page is handed back. A successful scan with a "result" extra reaches
 * qrcode_callback with that text quoted, while a cancelled scan or one with no extra leaves the
 * last script unchanged.
 */
package com.landatro.game.chess;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    /**
     * Action of the scan intent; page.started finds the launched activity by this string.
     */
    private static final String SCAN = "com.landatro.android.qrcode.ScanQRCode";

    @Test
    public void scannedTextReachesQrcodeCallback() throws Exception {
        GamePage page = GamePage.open();
        page.action("platform", "openScanQR");
        shadowOf(page.activity).receiveResult(page.started(SCAN), Activity.RESULT_OK,
                new Intent().putExtra("result", "https://example.com/room?id=7"));
        assertEquals("qrcode_callback('https://example.com/room?id=7')", page.lastScript());
    }

    @Test
    public void cancelledOrEmptyScanCallsNothing() throws Exception {
        GamePage page = GamePage.open();
        // The script recorded before any scan; both failing results must leave it as the latest
        // one.
        String before = page.lastScript();
        page.action("platform", "openScanQR");
        shadowOf(page.activity).receiveResult(page.started(SCAN), Activity.RESULT_CANCELED, null);
        page.action("platform", "openScanQR");
        // An OK result whose intent has no "result" extra is treated like a cancel.
        shadowOf(page.activity).receiveResult(page.started(SCAN), Activity.RESULT_OK, new Intent());
        assertEquals(before, page.lastScript());
    }
}
