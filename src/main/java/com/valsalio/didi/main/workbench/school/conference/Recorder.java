/*
 * Plays one audio file at a time through a MediaPlayer and tracks whether it is playing. Starting
 * a new file first stops the current one, so at most one player exists at a time. Completion, a
 * player error and an explicit stop all end in stopPlayback, which releases the player, stops the
 * animation and moves to IDLE. The listener hears each real state change and, on a failed start or
 * a playback error, STORAGE_ACCESS_ERROR.
 */
package com.valsalio.didi.main.workbench.school.conference;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 语音答案的播放: state() 为 IDLE_STATE 或 PLAYING_STATE; 播放时运行给定的动画, 结束或出错时回到 IDLE 并通知监听
 */
public class Recorder implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public static final int IDLE_STATE = 0;
    public static final int PLAYING_STATE = 2;
    /**
     * Passed only to onError, never used as a state, and its value differs from both state
     * constants.
     */
    public static final int STORAGE_ACCESS_ERROR = 1;

    public interface OnStateChangedListener {
        void onStateChanged(int state);

        void onError(int error);
    }

    private int state = IDLE_STATE;
    private MediaPlayer player;
    private AnimationDrawable animation;
    private OnStateChangedListener listener;

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public int state() {
        return state;
    }

    /**
     * prepare() runs synchronously, so it blocks the calling thread until the file is ready. On
     * failure the listener gets the error but no state change, because stopPlayback has already
     * left the state at IDLE.
     */
    public void startPlayVoiceBack(AnimationDrawable animation, String path) {
        stopPlayback();
        this.animation = animation;
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.prepare();
            player.start();
        } catch (IOException | IllegalStateException e) {
            player.release();
            player = null;
            if (listener != null) {
                listener.onError(STORAGE_ACCESS_ERROR);
            }
            setState(IDLE_STATE);
            return;
        }
        if (animation != null) {
            animation.start();
        }
        setState(PLAYING_STATE);
    }

    public void stopPlayback() {
        if (player == null) {
            return;
        }
        player.stop();
        player.release();
        player = null;
        if (animation != null) {
            animation.stop();
        }
        setState(IDLE_STATE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopPlayback();
        if (listener != null) {
            listener.onError(STORAGE_ACCESS_ERROR);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion as well.
        return true;
    }

    private void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }
}
