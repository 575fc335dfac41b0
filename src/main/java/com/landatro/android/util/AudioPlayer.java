/*
 * Keeps one MediaPlayer at a time. play releases any earlier player, prepares the new source
 * asynchronously and starts it when it is ready. Completion, errors and failed setup all go
 * through stop, the single place that reports onPlayerStopped. Because stop clears mediaPlayer,
 * each player gets at most one stop report.
 */
package com.landatro.android.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays one audio file or URL at a time and reports when playing starts and stops.
 */
public class AudioPlayer {

    public interface AudioPlayerListener {

        void onPlayerStarted(String path);

        // Also called after an error or when the sound plays to its end
        void onPlayerStopped(String path);
    }

    private final Context context;
    private MediaPlayer mediaPlayer;
    private String path;
    private AudioPlayerListener listener;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public void setAudioPlayerListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Stops the current sound, then plays path (a file path or URL) once it is prepared.
     */
    public void play(final String path) {
        // Releasing first means the listener gets onPlayerStopped for the previous path before
        // path is overwritten.
        stop();
        this.path = path;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (listener != null) {
                    listener.onPlayerStarted(path);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) {
                // Going through stop reports the end and clears mediaPlayer, so a later stop call
                // does nothing.
                stop();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(context, Uri.parse(path));
            // Preparation runs without blocking the caller, and onPrepared starts playback once
            // the source is ready.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            if (listener != null) {
                // path still names the sound being stopped, because play sets the new path only
                // after calling stop.
                listener.onPlayerStopped(path);
            }
        }
    }
}
