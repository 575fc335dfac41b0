/*
 * Records the screen to an mp4 file in the public Movies folder by mirroring a MediaProjection
 * onto a MediaRecorder surface. A client binds, gets the service from RecordBinder, calls
 * setConfig and setMediaProject, then startRecord and later stopRecord, and reads the result with
 * getRecordFile. A non-null mediaRecorder is the recording flag shared by start and stop.
 * Destroying the service ends any recording and stops the projection.
 */
package com.landatro.android.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;

import java.io.File;

/**
 * Bound service that records a media projection to an mp4 file in the Movies folder.
 */
public class ScreenRecordService extends Service {

    public class RecordBinder extends Binder {

        /**
         * Returns the outer instance so a bound client can call its methods directly; this only
         * works for clients in the same process.
         */
        public ScreenRecordService getRecordService() {
            return ScreenRecordService.this;
        }
    }

    /**
     * Used as-is by startRecord for both the encoder and the virtual display, so setConfig must be
     * called before it.
     */
    private int width;
    private int height;
    private int dpi;
    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    private File recordFile;
    /**
     * Reset on each start and set only when stopRecord inserts the file into the media store.
     */
    private Uri recordUri;

    @Override
    public IBinder onBind(Intent intent) {
        return new RecordBinder();
    }

    @Override
    public void onDestroy() {
        // Finishes an active recording first, so the file is written and registered before the
        // projection stops.
        stopRecord();
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
        super.onDestroy();
    }

    public void setConfig(int width, int height, int dpi) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    public void setMediaProject(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

    /**
     * @return false when already recording, without a projection, or when the recorder fails
     */
    public boolean startRecord() {
        // A non-null recorder means a recording is running, so a second call returns false instead
        // of replacing it.
        if (mediaProjection == null || mediaRecorder != null) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        recordFile = new File(dir, "record_" + System.currentTimeMillis() + ".mp4");
        recordUri = null;
        mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, output format, file and encoder settings,
            // then prepare. Any other order throws IllegalStateException, which the catch below
            // handles.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(width, height);
            // 5 * 1024 * 1024 = 5,242,880 bits per second, at 30 frames per second.
            mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            mediaRecorder.release();
            // Cleared so the next startRecord is not refused as though a recording were still
            // running.
            mediaRecorder = null;
            return false;
        }
        // The virtual display draws the mirrored screen into the recorder's input surface. That
        // surface exists only after prepare, and start follows so frames are captured.
        virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecord", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
        return true;
    }

    /**
     * Ends the recording and adds the file to the media store so other apps can open it.
     *
     * @return false when nothing was recording
     */
    public boolean stopRecord() {
        if (mediaRecorder == null) {
            return false;
        }
        try {
            // stop throws RuntimeException when no frames arrived, for example right after start;
            // the recorder is still released below.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        mediaRecorder.release();
        mediaRecorder = null;
        virtualDisplay.release();
        virtualDisplay = null;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, recordFile.getAbsolutePath());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // insert can return null, and then getRecordFile falls back to a file Uri.
        recordUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return true;
    }

    /**
     * Uri string of the last recording: its media store entry, else its file:// Uri.
     */
    public String getRecordFile() {
        // recordFile is null until the first startRecord, so a recording must have been started
        // before this is called.
        return recordUri != null ? recordUri.toString() : Uri.fromFile(recordFile).toString();
    }
}
