/*
 * Plays notification sounds from raw resources through one MediaPlayer held by a lazily created
 * singleton. toBeep plays its sound once and releases the player when it finishes.
 * startAudioMessageRingtone repeats its sound until stopAudioMessageRingtone releases the player.
 * Both return early while the player is playing or the ringer is not in normal mode, so neither
 * restarts a sound already playing.
 */
package com.valsalio.didi.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.jpush.Logger;

import java.io.IOException;

public class BeepManager {

    private static BeepManager mySingleton;

    /**
     * Shared by all three methods. Null means no player is held, and each start method replaces it
     * with a new one.
     */
    MediaPlayer mediaPlayer;

    private BeepManager() {

    }

    /**
     * The whole method is synchronized, so the inner double check repeats a test already made
     * under a lock.
     */
    public static synchronized BeepManager getInstance() {
        if (mySingleton == null) {

            synchronized (BeepManager.class) {
                if (mySingleton == null) {
                    mySingleton = new BeepManager();
                }
            }
        }
        return mySingleton;
    }

    /**
     * Returns without sound if the shared player is still playing or the ringer is silent or on
     * vibrate.
     */
    public void toBeep() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return;
        }
        AudioManager systemService = (AudioManager) MainApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = systemService.getRingerMode();
        // 非正常响铃模式（静音或振动）
        if (ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player) {
                player.seekTo(0);
            }
        });

        AssetFileDescriptor file = MainApp.getInstance().getResources().openRawResourceFd(R.raw.jee);
        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            // MediaPlayer allows the asset descriptor to be closed once setDataSource returns, so
            // it is closed right away.
            file.close();
            mediaPlayer.setVolume(0.10f, 200.0f);
            // prepare blocks the calling thread until the sound is ready to play.
            mediaPlayer.prepare();
        } catch (IOException e) {
            mediaPlayer = null;
            return;
        }

        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        // A MediaPlayer keeps one completion listener, so this replaces the seekTo listener above.
        // After one play the player is released and the field cleared, letting the next call build
        // a fresh player.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                mediaPlayer = null;

            }
        });
    }


    /**
     * 开启音频消息来电铃声
     */
    public void startAudioMessageRingtone() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            Logger.d("语音铃声", "正在播放");
            return;
        }
        AudioManager systemService = (AudioManager) MainApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = systemService.getRingerMode();
        // 非正常响铃模式（静音或振动）
        if (ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            Logger.d("语音铃声", "失败1111");
            return;
        }
        Logger.d("语音铃声", "开启");
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player) {
                player.seekTo(0);
            }
        });

        AssetFileDescriptor file = MainApp.getInstance().getResources().openRawResourceFd(R.raw.audio_message_ringtone);
        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            file.close();
            mediaPlayer.setVolume(0.10f, 200.0f);
            mediaPlayer.prepare();
        } catch (IOException e) {
            mediaPlayer = null;
            return;
        }

        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        // 播放完毕后循环播放
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting from the completion callback repeats the sound until
                // stopAudioMessageRingtone releases the player.
                mediaPlayer.start();
            }
        });
    }


    /**
     * 关闭音频消息来电铃声
     */
    public void stopAudioMessageRingtone() {
        // This also stops a beep from toBeep, since both use the same field. Releasing and
        // clearing it lets either start method create a new player later.
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        mediaPlayer = null;
        Logger.d("语音铃声", "停止");
    }

}
