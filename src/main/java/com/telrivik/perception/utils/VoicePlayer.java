/*
 * One shared instance owns at most one MediaPlayer. Each play releases the previous player and
 * builds a new one for the URL. That player starts itself once asynchronous preparation ends, and
 * stop releases it.
 */
package com.telrivik.perception.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one voice URL at a time: a new play stops the one before. Call on the main thread; the
 * completion listener is called there.
 */
public class VoicePlayer {
    private static final String TAG = "VoicePlayer";
    private static VoicePlayer instance;

    private MediaPlayer mediaPlayer;

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized VoicePlayer getInstance() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    public void play(String url) {
        play(url, null);
    }

    public void play(String url, MediaPlayer.OnCompletionListener listener) {
        // Stopping before the blank check means play with an empty or null URL also silences
        // whatever was playing.
        stop();
        if (StringUtil.isBlank(url)) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Runs once prepareAsync finishes, so playback begins without blocking the caller.
                mp.start();
            }
        });
        // A null listener clears any completion callback, which is what play(url) passes.
        mediaPlayer.setOnCompletionListener(listener);
        try {
            mediaPlayer.setDataSource(url);
            // Returns at once; the start happens later in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "cannot play " + url, e);
            // Releases the half-built player so mediaPlayer is null again after a failed
            // setDataSource.
            stop();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulled so a second stop, or the stop inside play, does nothing.
            mediaPlayer = null;
        }
    }
}
