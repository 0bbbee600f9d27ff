/*
 * Drives voice recording in a chat end to end under Robolectric. microphone() feeds
 * ShadowAudioRecord a synthetic tone paced in real time. holdToTalk() and press() open the audio
 * board and put a finger on its button with synthesized MotionEvents. The tests then poll
 * ChatEndpoints.MESSAGES, ImFileEndpoints.FILES and VoiceEndpoints.FINISHED with AppDriver.settle
 * until the expected result appears or the loop gives up. Every test starts from emptied stub
 * stores, a reset ChatManager target and cleared local history for both members, and the audio
 * source is cleared afterwards so one test's tone cannot reach the next.
 */
package com.valsalio.didi.main.im.audio;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.ChatHistoryTable;
import com.valsalio.didi.db.LastMessageTable;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.model.Conversation;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import stubserver.ChatEndpoints;
import stubserver.ImFileEndpoints;
import stubserver.VoiceEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Recording a voice message in a chat: hold the audio board's button, speak, let go; the recording (16 kHz PCM from the
 * microphone, kept as WAV) is uploaded and sent, its speech goes live to the speech socket; the other member opens the
 * chat and plays it. Sliding onto "to text" offers the recognised text instead, on every recording; a recording of a
 * second or less is dropped; the button and, while it is held, its slide targets stay on show, so a second recording
 * made right after the first is sent too.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest {

    /**
     * These ids serve both as signed-in users and as chat targets; the first test signs in as
     * OTHER partway through.
     */
    private static final String ME = "10001";
    private static final String OTHER = "10002";

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        ChatEndpoints.reset();
        ImFileEndpoints.reset();
        VoiceEndpoints.reset();
        // Setting ChatManager's current target to 0 keeps a target left by an earlier test's chat
        // from carrying over.
        ChatManager.Instance().setCurrentTargetId(0);
        AppDriver.signIn(ME);
        // Local rows for both ids are deleted because the first test also opens the chat from
        // OTHER's side, which would otherwise show messages from earlier runs.
        for (String id : new String[]{ME, OTHER}) {
            LastMessageTable.getInstance(MainApp.getContext()).deleteLastMessage(Long.parseLong(id));
            ChatHistoryTable.getInstance(MainApp.getContext()).deleteAllMessages(id);
        }
    }

    @After
    public void quiet() {
        ShadowAudioRecord.clearSource();
    }

    /** A microphone hearing, in real time, a tone of the given amplitude for toneMs, then silence. */
    private static void microphone(int toneMs, int amplitude) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long played;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Each sample is 16-bit, so a buffer of sizeInBytes holds half as many samples.
                int samples = sizeInBytes / 2;
                for (int i = 0; i < samples; i++) {
                    // played counts samples since the source was set, and at 16000 samples a
                    // second, 16 samples make one millisecond. With toneMs 1200, samples 0 to
                    // 19199 carry the tone and every later sample is silence.
                    int amp = (played + i) / 16 < toneMs ? amplitude : 0;
                    // A 440 Hz sine scaled by amp; an amplitude of 8000 stays well inside the
                    // short range.
                    short s = (short) (amp * Math.sin(2 * Math.PI * 440 * (played + i) / 16000.0));
                    // Low byte first, the little-endian order of 16-bit PCM.
                    audioData[offsetInBytes + 2 * i] = (byte) s;
                    audioData[offsetInBytes + 2 * i + 1] = (byte) (s >> 8);
                }
                played += samples;
                try {
                    // Sleeping for the audio's own length paces the recorder at real time. For
                    // example, 3200 bytes are 1600 samples and sleep 100 ms, so a recording's
                    // length follows how long the button is held.
                    Thread.sleep(samples / 16);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recording thread can still see the
                    // interruption.
                    Thread.currentThread().interrupt();
                }
                // Every read reports the whole requested size as filled.
                return sizeInBytes;
            }
        });
    }

    /**
     * A single-pointer event whose down and event times are both now; the coordinates are those
     * the view receives. The event is recycled once dispatched.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Opens the audio board and holds its button for holdMs (real time, the screen running meanwhile). */
    private static View holdToTalk(Activity chat, long holdMs) {
        // The button only exists on screen once the audio board is opened, so the board's
        // visibility is checked before pressing.
        AppDriver.tap(chat.findViewById(R.id.audioImageView));
        AppDriver.settle(300);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.audioContainerContainerLayout).getVisibility());
        View button = chat.findViewById(R.id.iv_volume);
        press(button);
        // The activity's bg view must be visible while the button is held; later tests expect it
        // hidden again after release.
        assertEquals(View.VISIBLE, ((ConversationActivity) chat).bg.getVisibility());
        // Settling for holdMs while the finger stays down is what sets the recording's length.
        AppDriver.settle(holdMs);
        return button;
    }

    /** Puts a finger on the hold-to-talk button as a person can (it is shown), and finds the slide targets shown. */
    private static void press(View button) {
        AppDriver.settle(100);
        assertTrue("hold-to-talk button not shown", button.isShown());
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        // The slide targets are looked up from the root view because they need not sit under the
        // button in the view tree.
        View panel = button.getRootView();
        for (int id : new int[]{R.id.iv_volume_delete, R.id.iv_volume_lock, R.id.iv_volume_wz}) {
            assertTrue("slide target not shown", panel.findViewById(id).isShown());
        }
    }

    private static JsonObject lastVoice() {
        // Scans from the end, so the newest message with msgType 9 is returned, or null if there
        // is none.
        for (int i = ChatEndpoints.MESSAGES.size() - 1; i >= 0; i--) {
            JsonObject m = ChatEndpoints.MESSAGES.get(i);
            if (m.has("msgType") && m.get("msgType").getAsInt() == 9) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject body(JsonObject message) {
        com.google.gson.JsonElement b = message.get("msgBody");
        // msgBody may arrive either as a JSON object or as a string holding JSON; both forms give
        // back an object.
        return b.isJsonObject() ? b.getAsJsonObject() : JsonParser.parseString(b.getAsString()).getAsJsonObject();
    }

    @Test
    public void aRecordedVoiceMessageIsSentAndTheOtherMemberPlaysIt() {
        // A 1200 ms tone inside a 2600 ms hold, so the recording has one stretch of sound followed
        // by silence.
        microphone(1200, 8000);
        Activity chat = AppDriver.chatWith(Long.parseLong(OTHER));
        View button = holdToTalk(chat, 2600);
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        // Polls for up to 60 × 250 ms = 15 s for the upload and send to finish.
        for (int i = 0; i < 60 && lastVoice() == null; i++) {
            AppDriver.settle(250);
        }
        JsonObject sent = lastVoice();
        assertNotNull("voice message sent", sent);
        assertEquals(OTHER, sent.get("targetId").getAsString());
        JsonObject body = body(sent);
        int seconds = body.get("dur").getAsInt();
        // A 2600 ms hold may be reported as 2 to 4 seconds, which leaves room for the settle
        // timing.
        assertTrue("duration " + seconds, seconds >= 2 && seconds <= 4);
        // the uploaded file is the recording as WAV: 16 kHz mono 16-bit PCM of about that length
        String url = body.get("fileId").getAsString();
        // fileId is a URL whose id query parameter keys the uploaded file in the stub store.
        ImFileEndpoints.Stored file = ImFileEndpoints.FILES.get(Long.parseLong(Uri.parse(url).getQueryParameter("id")));
        assertEquals("RIFF", new String(file.bytes, 0, 4, StandardCharsets.US_ASCII));
        ByteBuffer header = ByteBuffer.wrap(file.bytes).order(ByteOrder.LITTLE_ENDIAN);
        // In the canonical WAV header, the sample rate sits at byte offset 24 and the data chunk's
        // byte size at offset 40.
        assertEquals(16000, header.getInt(24));
        // 16000 samples a second at 2 bytes each is 32 bytes per millisecond, so 83200 data bytes
        // give 2600 ms.
        int dataMs = header.getInt(40) / 32;
        assertTrue("audio of " + dataMs + " ms", dataMs >= 2000 && dataMs < 5000);
        // its speech went to the speech socket live: one sentence for the stretch of tone
        for (int i = 0; i < 20 && VoiceEndpoints.FINISHED.isEmpty(); i++) {
            AppDriver.settle(100);
        }
        // The single tone stretch must yield exactly one recognised sentence, and the session's
        // token must be the signed-in user's.
        assertEquals(1, VoiceEndpoints.FINISHED.get(0).sentences.size());
        assertEquals("token-" + ME, VoiceEndpoints.FINISHED.get(0).token);
        assertEquals(View.GONE, ((ConversationActivity) chat).bg.getVisibility());
        RecyclerView list = chat.findViewById(R.id.msgRecyclerView);
        // The chat row shows the duration as the seconds followed by two apostrophes.
        for (int i = 0; i < 20 && AppDriver.findText(list, seconds + "''") == null; i++) {
            AppDriver.settle(250);
        }
        assertNotNull("own chat shows it", AppDriver.findText(list, seconds + "''"));
        chat.finish();

        // the other member's phone: opens the chat, which pages the history in, and plays the voice message
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppDriver.app(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(dataMs, 0));
        AppDriver.signIn(OTHER);
        Activity theirs = AppDriver.start(ConversationActivity.buildConversationIntent(chat, Conversation.ConversationType.Single,
                "Member " + ME, Long.parseLong(ME), ""));
        RecyclerView their = theirs.findViewById(R.id.msgRecyclerView);
        for (int i = 0; i < 40 && AppDriver.findText(their, seconds + "''") == null; i++) {
            AppDriver.settle(250);
        }
        View duration = AppDriver.findText(their, seconds + "''");
        assertNotNull("received", duration);
        View row = duration;
        // Climbs from the duration text to audioContentLayout, the row that is tapped. It then
        // climbs to the list's direct child, because the unplayed indicator lies outside the
        // content layout.
        while (row.getId() != R.id.audioContentLayout) {
            row = (View) row.getParent();
        }
        View item = row;
        while (item.getParent() != their) {
            item = (View) item.getParent();
        }
        View unplayed = item.findViewById(R.id.playStatusIndicator);
        assertEquals(View.VISIBLE, unplayed.getVisibility());
        AppDriver.tap(row);
        assertEquals(View.GONE, unplayed.getVisibility());
        assertTrue("playing", AudioPlayManager.getInstance().isPlaying());
        assertEquals(Uri.parse(url), AudioPlayManager.getInstance().getPlayingUri());
        // Waits the clip's length plus a margin, after which playback must have stopped on its
        // own.
        AppDriver.settle(dataMs + 800);
        assertFalse("played to its end", AudioPlayManager.getInstance().isPlaying());
    }

    @Test
    public void eachRecordingSlidOntoToTextOpensItsRecognisedText() {
        Activity main = AppDriver.launchOnline();
        // Seeds a message with the text "say it" so the conversation list has a row that openChat
        // can find and open.
        ChatEndpoints.send("r-wz", 1, Long.parseLong(ME), 0, Long.parseLong(OTHER), 1, "{}", "{\"text\":\"say it\"}", "{}");
        Activity chat = AppDriver.openChat(main, "say it");
        Dialog first = toText(chat, null);
        String said = ((EditText) first.findViewById(R.id.tv_resut)).getText().toString();
        // Counts the messages before the tap, so the loop below waits for any new one.
        int before = ChatEndpoints.MESSAGES.size();
        // The dialog uses the iv_volume_lock id for its send-text button. The new message must
        // carry the recognised text, and no voice message may be sent.
        AppDriver.tap(first.findViewById(R.id.iv_volume_lock)); // 发送文字
        for (int i = 0; i < 40 && ChatEndpoints.MESSAGES.size() == before; i++) {
            AppDriver.settle(250);
        }
        JsonObject sent = ChatEndpoints.MESSAGES.get(ChatEndpoints.MESSAGES.size() - 1);
        assertEquals(1, sent.get("msgType").getAsInt());
        assertEquals(said, body(sent).get("text").getAsString());
        assertNull("no voice message", lastVoice());

        // the second recording in the same chat, slid onto the drawn 转文字 the same way
        Dialog second = toText(chat, first);
        // The second recording's dialog must be a new one, and its iv_volume button sends the
        // original recording as a voice message.
        AppDriver.tap(second.findViewById(R.id.iv_volume)); // 发送原语音
        for (int i = 0; i < 40 && lastVoice() == null; i++) {
            AppDriver.settle(250);
        }
        assertNotNull("voice message sent", lastVoice());
    }

    /** Records a second of speech, slides onto the middle of 转文字 as drawn, lets go, and finds the dialog opened. */
    private static Dialog toText(Activity chat, Dialog earlier) {
        // Centres the slide on the drawn 转文字 target in screen coordinates and asserts that centre
        // lies inside the window, so the slide lands where a finger could reach.
        microphone(1000, 8000);
        View button = holdToTalk(chat, 2000);
        View toText = chat.findViewById(R.id.iv_volume_wz);
        int[] at = new int[2];
        toText.getLocationOnScreen(at);
        float x = at[0] + toText.getWidth() / 2f;
        float y = at[1] + toText.getHeight() / 2f;
        View window = chat.getWindow().getDecorView();
        assertTrue("转文字 inside the window", toText.getWidth() > 0 && x < window.getWidth() && y < window.getHeight());
        touch(button, MotionEvent.ACTION_MOVE, x, y);
        touch(button, MotionEvent.ACTION_UP, x, y);
        Dialog dialog = null;
        // Waits up to 10 s for the latest dialog to exist, to differ from the earlier one and to
        // be showing.
        for (int i = 0; i < 40 && ((dialog = ShadowDialog.getLatestDialog()) == null || dialog == earlier || !dialog.isShowing()); i++) {
            AppDriver.settle(250);
        }
        assertTrue("dialog opened", dialog != null && dialog != earlier && dialog.isShowing());
        String said = ((EditText) dialog.findViewById(R.id.tv_resut)).getText().toString();
        // The recognised text must match the fixed pattern, whose only variable part is the single
        // digit after the decimal point.
        assertTrue(said, said.matches("第1句1\\.\\d秒。"));
        return dialog;
    }

    @Test
    public void aRecordingOfASecondOrLessIsDropped() {
        // A 400 ms hold, under one second, must give the chat_0012 toast, send no message, upload
        // no file and hide bg again.
        microphone(500, 8000);
        Activity chat = AppDriver.chatWith(Long.parseLong(OTHER));
        View button = holdToTalk(chat, 400);
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        AppDriver.settle(1500);
        assertEquals(chat.getString(R.string.chat_0012), ShadowToast.getTextOfLatestToast());
        assertNull(lastVoice());
        assertTrue(ImFileEndpoints.FILES.isEmpty());
        assertEquals(View.GONE, ((ConversationActivity) chat).bg.getVisibility());
    }

    @Test
    public void aSecondRecordingRightAfterTheFirstIsSentToo() {
        // A 4500 ms tone lasts through both holds, so each recording hears sound.
        microphone(4500, 8000);
        Activity main = AppDriver.launchOnline();
        ChatEndpoints.send("r-say", 1, Long.parseLong(ME), 0, Long.parseLong(OTHER), 1, "{}", "{\"text\":\"say it\"}", "{}");
        Activity chat = AppDriver.openChat(main, "say it");
        View button = holdToTalk(chat, 2000);
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        press(button); // the first recording's speech socket is still closing
        AppDriver.settle(2000);
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        for (int i = 0; i < 60 && voices() < 2; i++) {
            AppDriver.settle(250);
        }
        assertEquals(2, voices());
    }

    /**
     * Counts every message with msgType 9. Unlike lastVoice it does not check that msgType is
     * present.
     */
    private static int voices() {
        int n = 0;
        for (JsonObject m : ChatEndpoints.MESSAGES) {
            n += m.get("msgType").getAsInt() == 9 ? 1 : 0;
        }
        return n;
    }
}
