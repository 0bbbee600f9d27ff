package com.valsalio.didi.main.im.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import java.io.IOException;

/**
 * The voice recorder of NewAudioRecorderPanel: records the microphone through MediaRecorder as AAC (ADTS) into the
 * given file and reports the input level for the panel's bars.
 */
public class AudioRecorder {

    private static final String TAG = "AudioRecorder";

    private final Context context;
    private MediaRecorder mediaRecorder;

    public AudioRecorder(Context context) {
        this.context = context;
    }

    /** Starts recording into audioFile; a recorder that cannot start is released and records nothing. */
    public void startRecord(String audioFile) {
        stopRecord();
        MediaRecorder recorder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new MediaRecorder(context) : new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioEncodingBitRate(32000);
            recorder.setOutputFile(audioFile);
            recorder.prepare();
            recorder.start();
            mediaRecorder = recorder;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot record to " + audioFile, e);
            recorder.release();
        }
    }

    /** Stops and releases the recording going on (if any); the file then holds the whole recording. */
    public void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio was taken: the file is left empty
            Log.e(TAG, "stop", e);
        }
        mediaRecorder.release();
        mediaRecorder = null;
    }

    /** The highest amplitude (0..32767) since the last call; 0 when not recording. */
    public int getMaxAmplitude() {
        if (mediaRecorder == null) {
            return 0;
        }
        try {
            return mediaRecorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
