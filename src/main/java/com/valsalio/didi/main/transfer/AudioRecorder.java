/*
 * Call createDefaultAudio first: it sets the target file and builds the AudioRecord that
 * startRecord, stopRecord and release use. startRecord starts capture and a worker thread running
 * pump, which reads CHUNK bytes at a time, appends them to the file and passes a copy of each to
 * the listener. The worker stops when the volatile recording flag drops or a read fails.
 * stopRecord clears the flag and waits briefly for the worker before onStop, while release waits
 * without limit and frees the AudioRecord. makePCMFileToWAVFile reads the finished file on its own
 * thread and writes a copy with a WAV header.
 */
package com.valsalio.didi.main.transfer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone as 16 kHz mono 16-bit PCM (the format the transcription service takes), hands each read
 * chunk to the stream listener as it comes and keeps the whole recording in a .pcm file under the app's files.
 */
public class AudioRecorder {

    private static final String TAG = "AudioRecorder";
    /**
     * At 2 bytes a sample this rate is 32000 bytes a second, so CHUNK below comes to 32000 / 25 =
     * 1280 bytes, or 640 samples.
     */
    public static final int SAMPLE_RATE = 16000;
    /** Bytes read and handed on at a time: 40 ms of audio. */
    public static final int CHUNK = SAMPLE_RATE * 2 / 25;

    public interface RecordStreamListener {
        void onStart();

        void onRecord(byte[] bytes, int length);

        void onStop();

        void onError(String errMsg);
    }

    private final Context context;
    private AudioRecord audioRecord;
    private File file;
    private RecordStreamListener listener;
    /**
     * Written by the caller's thread and read by the worker's loop; volatile so the loop sees a
     * stop without other locking.
     */
    private volatile boolean recording;
    private Thread thread;

    public AudioRecorder(Context context) {
        // The application context is kept when there is one, so the recorder does not hold on to
        // the caller's context; otherwise the given context is used.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Prepares a recorder writing to files/audio/&lt;fileName&gt;.pcm. */
    public void createDefaultAudio(String fileName) {
        File dir = new File(context.getFilesDir(), "audio");
        dir.mkdirs();
        // pump opens this file in append mode, so preparing again with a name used before adds new
        // audio after the old samples.
        file = new File(dir, fileName + ".pcm");
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is at least two chunks (2560 bytes), or the platform minimum if that is
        // larger.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(min, CHUNK * 2));
    }

    public void setRecordStreamListener(RecordStreamListener listener) {
        this.listener = listener;
    }

    public File getFile() {
        return file;
    }

    /** The path of the recording's .pcm file (null before createDefaultAudio). */
    public String getPcmFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * Writes the recording as a .wav file beside the .pcm (the same samples behind a 44-byte RIFF header: 16 kHz,
     * mono, 16-bit) on a thread of its own, then hands the .wav's path to callback (on that thread).
     */
    public void makePCMFileToWAVFile(com.valsalio.didi.help.OnCommonSuccess callback) {
        // The file is captured now, so a later createDefaultAudio does not change which recording
        // is converted; with nothing prepared the call returns without ever calling back.
        final File pcm = file;
        if (pcm == null) {
            return;
        }
        new Thread(() -> {
            // Only a trailing ".pcm" is stripped: "talk.pcm" becomes "talk.wav" beside it.
            File wav = new File(pcm.getParent(), pcm.getName().replaceAll("\\.pcm$", "") + ".wav");
            long dataLength = pcm.length();
            try (java.io.FileInputStream in = new java.io.FileInputStream(pcm);
                 FileOutputStream out = new FileOutputStream(wav)) {
                java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                // Little-endian RIFF header: chunk size 36 + data, a 16-byte fmt block with format
                // 1 (PCM), 1 channel, SAMPLE_RATE, 32000 bytes a second, block align 2 and 16
                // bits, then the data size; one second of audio (32000 bytes) gives a RIFF size of
                // 32036.
                header.put("RIFF".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt((int) (36 + dataLength))
                        .put("WAVE".getBytes(java.nio.charset.StandardCharsets.US_ASCII))
                        .put("fmt ".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(16)
                        .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                        .putShort((short) 2).putShort((short) 16)
                        .put("data".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt((int) dataLength);
                out.write(header.array());
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // Failures go to the stream listener, not to callback, which is then never called.
                Log.e(TAG, "writing " + wav, e);
                if (listener != null) {
                    listener.onError(String.valueOf(e.getMessage()));
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess(wav.getAbsolutePath());
            }
        }, "AudioRecorder-wav").start();
    }

    public void startRecord() {
        if (audioRecord == null) {
            throw new IllegalStateException("createDefaultAudio first");
        }
        // A second start while recording is ignored, whereas stopRecord when not recording throws.
        if (recording) {
            return;
        }
        try {
            // If the AudioRecord cannot start it throws IllegalStateException; the error is
            // reported and recording stays false, so no thread is started.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            if (listener != null) {
                listener.onError(String.valueOf(e.getMessage()));
            }
            return;
        }
        // The flag is set before the thread starts, so pump's first loop check passes.
        recording = true;
        if (listener != null) {
            listener.onStart();
        }
        thread = new Thread(this::pump, "AudioRecorder");
        thread.start();
    }

    private void pump() {
        byte[] buffer = new byte[CHUNK];
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            while (recording) {
                // read blocks until audio arrives; a negative result is an AudioRecord error code
                // and ends the loop, while 0 bytes are skipped.
                int n = audioRecord.read(buffer, 0, buffer.length);
                if (n < 0) {
                    if (listener != null) {
                        listener.onError("read " + n);
                    }
                    break;
                }
                if (n > 0) {
                    out.write(buffer, 0, n);
                    // The read buffer is reused on the next pass, so each listener call gets its
                    // own copy it may keep.
                    byte[] chunk = new byte[n];
                    System.arraycopy(buffer, 0, chunk, 0, n);
                    if (listener != null) {
                        listener.onRecord(chunk, n);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "writing " + file, e);
            if (listener != null) {
                listener.onError(String.valueOf(e.getMessage()));
            }
        }
    }

    /** Stops recording; the listener's onStop follows once the last chunk is handed on. */
    public void stopRecord() {
        if (!recording) {
            throw new IllegalStateException("not recording");
        }
        // Clearing the flag first lets the loop end after its current read.
        recording = false;
        audioRecord.stop();
        // Skipping the join on the worker itself avoids waiting on its own thread when stop is
        // called from a listener callback; the wait is capped at one second.
        if (thread != null && Thread.currentThread() != thread) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (listener != null) {
            listener.onStop();
        }
    }

    public void release() {
        // The AudioRecord is stopped only if it was recording; onStop is not sent here. After
        // release startRecord throws until createDefaultAudio runs again.
        boolean wasRecording = recording;
        recording = false;
        if (audioRecord != null && wasRecording) {
            audioRecord.stop();
        }
        if (thread != null && Thread.currentThread() != thread) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }
}
