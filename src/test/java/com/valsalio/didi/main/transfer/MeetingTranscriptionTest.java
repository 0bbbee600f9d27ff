/*
 * Runs MeetingAudioRecordActivity for a meeting registered in SmallEndpoints, then checks both the
 * screen text and what the server recorded. microphone() feeds the shadowed AudioRecord a timed
 * plan of tone and silence, so the number and length of the speech stretches are known in advance.
 * state() stores a user and grants permissions before each test, and quiet() removes the audio
 * source afterwards. The second test seeds a recording as if earlier work had been saved.
 */
package com.valsalio.didi.main.transfer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.List;

import stubserver.SmallEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording a meeting with live transcription: the microphone's audio goes to the transcription socket, which answers
 * with a sentence for each stretch of speech; ending the recording ends it on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingTranscriptionTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** A microphone hearing the given plan in real time: {milliseconds, amplitude} pairs, then silence. */
    private static void microphone(int[][] plan) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long played;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Each sample is 16-bit (2 bytes), and at 16 samples per millisecond the source
                // runs at 16 kHz. played counts samples across reads, so the plan continues
                // between calls.
                int samples = sizeInBytes / 2;
                for (int i = 0; i < samples; i++) {
                    long ms = (played + i) / 16;
                    int amp = 0;
                    long t = 0;
                    // Walks the plan, summing durations until ms falls inside a step. For example,
                    // ms 500 passes the 200 ms step and lands in the 1200 ms one with amplitude
                    // 8000; past the plan's end, amp stays 0, giving silence.
                    for (int[] step : plan) {
                        if (ms < t + step[0]) {
                            amp = step[1];
                            break;
                        }
                        t += step[0];
                    }
                    // A 440 Hz sine scaled by the amplitude, written low byte first.
                    short s = (short) (amp * Math.sin(2 * Math.PI * 440 * (played + i) / 16000.0));
                    audioData[offsetInBytes + 2 * i] = (byte) s;
                    audioData[offsetInBytes + 2 * i + 1] = (byte) (s >> 8);
                }
                played += samples;
                try {
                    // Sleeping the read's length in milliseconds paces the audio at real time, so
                    // settle's wall-clock waits cover the planned speech.
                    Thread.sleep(samples / 16);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return samples * 2;
            }
        });
    }

    @Before
    public void state() {
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setUserId("40001");
        UserBean me = new UserBean();
        me.setUserId("40001");
        me.setUserName("zy40001");
        SpUtil.writeUserBean(me);
        // Recordings are cleared so each test sees only the meeting it adds; both permissions are
        // granted up front for the recording screen.
        SmallEndpoints.RECORDINGS.clear();
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void quiet() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void speechIsTranscribedAndEndingEndsTheRecording() {
        SmallEndpoints.Recording rec = SmallEndpoints.addMeeting("7", "周例会");
        // 0.2 s quiet, 1.2 s speaking, 1 s pause, 0.6 s speaking, then quiet
        microphone(new int[][]{{200, 0}, {1200, 8000}, {1000, 0}, {600, 6000}});
        Activity a = AppDriver.start(new Intent(AppDriver.app(), MeetingAudioRecordActivity.class).putExtra("meetingId", "7"));
        AppDriver.settle(5000);

        // While recording, audioState stays 0 and the server holds two translations, one per
        // speaking stretch. Each is shown with its order, its length in seconds and a speaker
        // label with its start.
        assertEquals(0, rec.audioState);
        assertEquals(2, rec.translations.size());
        List<String> texts = AppDriver.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("周例会"));
        assertTrue(texts.toString(), texts.contains("录音中..."));
        assertTrue(texts.toString(), texts.contains("第1段发言，1.2 秒"));
        assertTrue(texts.toString(), texts.contains("第2段发言，0.6 秒"));
        assertTrue(texts.toString(), texts.contains("发言人1 00:00"));

        // Ending takes the 结束 tap and then 确定 in the confirm dialog. Afterwards the server holds
        // state 2 and at least the plan's 3000 ms of audio.
        assertTrue(AppDriver.tap(a, "结束"));
        assertTrue(AppDriver.tap(a, "确定"));
        AppDriver.settle(2000);
        assertEquals(2, rec.audioState);
        assertTrue(a.isFinishing());
        assertTrue("audio received: " + rec.durationMs, rec.durationMs >= 3000);
    }

    @Test
    public void reopenedRecordingShowsWhatWasSaidAsPaused() {
        SmallEndpoints.Recording rec = SmallEndpoints.addMeeting("8", "复盘会");
        // State 1 with 65000 ms shows as paused at 01:05 and the saved line reappears; merely
        // opening the screen must leave the state at 1.
        rec.audioState = 1;
        rec.durationMs = 65000;
        java.util.Map<String, Object> t = new java.util.LinkedHashMap<>();
        t.put("msg", "上次说到预算");
        t.put("SpeakerId", "Guest-2");
        t.put("time", 3000);
        rec.translations.add(t);
        Activity a = AppDriver.start(new Intent(AppDriver.app(), MeetingAudioRecordActivity.class).putExtra("meetingId", "8"));
        AppDriver.settle(1500);
        List<String> texts = AppDriver.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("暂停中..."));
        assertTrue(texts.toString(), texts.contains("01:05"));
        assertTrue(texts.toString(), texts.contains("上次说到预算"));
        assertEquals(1, rec.audioState);
    }
}
