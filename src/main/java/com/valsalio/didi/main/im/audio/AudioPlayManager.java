/*
 * Keeps one process-wide MediaPlayer that plays a single URI at a time and reports to one
 * IAudioPlayListener. startPlay first stops whatever is playing, so the old listener gets onStop
 * before the new one gets onStart. Reaching the end gives onComplete, and a failure to set up or
 * prepare gives onStop instead of onStart. The player, listener and URI are set together in
 * startPlay and cleared together by release.
 */
package com.valsalio.didi.main.im.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

/**
 * Plays one voice message at a time: starting another stops the one playing (its listener gets onStop).
 */
public class AudioPlayManager {
    private static final String TAG = "AudioPlayManager";
    /**
     * Built eagerly at class load, and getInstance always returns this one instance.
     */
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private MediaPlayer mediaPlayer;
    private IAudioPlayListener listener;
    private Uri playingUri;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startPlay(Context context, Uri uri, IAudioPlayListener listener) {
        // Runs before the fields are replaced, so the previous listener still gets its onStop with
        // the previous URI.
        stopPlay();
        this.listener = listener;
        this.playingUri = uri;
        try {
            MediaPlayer player = new MediaPlayer();
            mediaPlayer = player;
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            player.setDataSource(context, uri);
            // Copies listener and URI before release nulls them, so onComplete still receives the
            // URI that just finished.
            player.setOnCompletionListener(mp -> {
                IAudioPlayListener l = this.listener;
                Uri u = playingUri;
                release();
                if (l != null) {
                    l.onComplete(u);
                }
            });
            // prepare is synchronous: a URI that cannot be read throws here and goes to the catch
            // before start.
            player.prepare();
            player.start();
            mediaPlayer = player;
            if (listener != null) {
                listener.onStart(uri);
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + uri, e);
            // Frees the half-built player and clears the fields, then reports onStop to this
            // caller's listener instead of onStart.
            release();
            if (listener != null) {
                listener.onStop(uri);
            }
        }
    }

    public synchronized void stopPlay() {
        if (mediaPlayer == null) {
            return;
        }
        // Copied before release clears them, so onStop still names what was playing.
        IAudioPlayListener l = listener;
        Uri u = playingUri;
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException ignored) {
            // not started yet
        }
        release();
        if (l != null) {
            l.onStop(u);
        }
    }

    /**
     * Turns false after playback finishes, because the completion handler releases the player and
     * nulls it.
     */
    public synchronized boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Null when nothing is playing, since release clears it on stop, completion and failure.
     */
    public Uri getPlayingUri() {
        return playingUri;
    }

    /**
     * Releases the native player and forgets the listener and URI, so no later call reaches the
     * old listener.
     */
    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        listener = null;
        playingUri = null;
    }
}
