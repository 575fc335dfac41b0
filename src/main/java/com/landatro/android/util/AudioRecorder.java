/*
 * Records from the microphone into a timestamped file in the app cache's .audio folder. start
 * releases any unfinished recorder, then configures, starts and reports a new one. stop measures
 * the elapsed time, ends the recording and hands over the file. The recorder field doubles as the
 * recording flag, and getDecibels polls it for a level meter.
 */
package com.landatro.android.util;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records the microphone to an AAC (.m4a) temp file.
 */
public class AudioRecorder {

    public interface AudioRecorderListener {

        void onRecorderStarted(MediaRecorder mediaRecorder);

        // length is the recording time in milliseconds
        void onRecorderStopped(File file, long length);
    }

    private final Context context;
    private MediaRecorder recorder;
    private File file;
    /**
     * Wall-clock start of the current recording in milliseconds, used only to work out the length
     * passed to the listener.
     */
    private long startTime;
    private AudioRecorderListener listener;

    public AudioRecorder(Context context) {
        this.context = context;
    }

    public void setAudioRecorderListener(AudioRecorderListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new recording; an unfinished one is dropped without notice.
     */
    public void start() {
        release();
        file = AndroidUtil.getApplicationTempFile(context, ".audio", "m4a");
        recorder = new MediaRecorder();
        try {
            // Source, format, encoder, file, prepare, start: MediaRecorder rejects other orders
            // with IllegalStateException, which the catch turns into a silent release.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            return;
        }
        // Set only after start succeeds, so setup time is not counted.
        startTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onRecorderStarted(recorder);
        }
    }

    /**
     * Ends the recording and hands the file to the listener. A recording too short to hold any
     * data is dropped without notice.
     */
    public void stop() {
        if (recorder == null) {
            return;
        }
        // Taken before stop, so the time spent finalizing is not counted. For example, a start at
        // 10,000 and a stop at 12,500 give 2,500 ms.
        long length = System.currentTimeMillis() - startTime;
        boolean recorded = true;
        try {
            // MediaRecorder.stop throws RuntimeException when no valid data was captured, which is
            // the too-short case.
            recorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
        }
        release();
        if (recorded && listener != null) {
            listener.onRecorderStopped(file, length);
        }
    }

    /**
     * Loudness since the last call, 0 when not recording.
     */
    public int getDecibels() {
        if (recorder == null) {
            return 0;
        }
        // getMaxAmplitude gives the peak since the previous call, in the range 0 to 32767.
        int amplitude = recorder.getMaxAmplitude();
        // Takes 20·log10 of the raw amplitude, so 100 gives 40 and 32767 gives about 90. Values of
        // 0 and 1 map to 0, which avoids log10 of 0.
        return amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
