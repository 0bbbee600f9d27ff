/*
 * Tests the chat input's extension board against the local chat and file endpoints. The file test
 * opens a one-to-one chat from its Intent builder and checks which board entries are listed. It
 * then answers the file picker's request with a result Intent and reads back the uploaded bytes
 * and the sent message from the endpoints. The call test reaches the chat through the main screen,
 * taps the call entry and a second labelled view, and waits for a message with the call's
 * fromType. Both tests use the helpers tapEntry and findCell, which locate a board cell by its
 * title and tap the clickable ancestor rather than the label.
 */
package com.valsalio.didi.main.im.message.extension;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.model.Conversation;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.ChatEndpoints;
import stubserver.ImFileEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat input's "more" board: opening it in a one-to-one chat shows the entries the chat allows (no vote, a
 * group-only entry); the file entry opens the file picker and the file picked there is uploaded to the stand-in
 * server and sent into the chat as a file message. A voice call placed from the board sends the call notice.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationExtBoardTest {
    /**
     * ME and OTHER are longs here because the tests compare them with targetId values and pass
     * them to send. signIn gets ME as a string.
     */
    private static final long ME = 10001;
    private static final long OTHER = 10002;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        ChatEndpoints.reset();
        ImFileEndpoints.reset();
        AppDriver.signIn(String.valueOf(ME));
        // the app's message store outlives a test: this chat starts empty
        AppDriver.forgetChat(OTHER);
        // Storage permissions are granted on the application shadow so picking and uploading the
        // file are not held up by a permission request.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void filePickedFromTheBoardIsUploadedAndSent() throws IOException {
        // Opens a Single conversation with OTHER straight from its Intent builder, then settles 1
        // s so the screen can load before the board button is tapped.
        Activity chat = AppDriver.start(ConversationActivity.buildConversationIntent(AppDriver.app(),
                Conversation.ConversationType.Single, "other", OTHER, ""));
        AppDriver.settle(1000);
        AppDriver.tap(chat.findViewById(R.id.extImageView));
        AppDriver.settle(500);

        ViewPager board = chat.findViewById(R.id.conversationExtViewPager);
        assertNotNull(board.getAdapter());
        List<String> entries = AppDriver.texts(board);
        // Board cells fill in asynchronously, so this polls up to 40 times at 250 ms until any
        // text shows.
        for (int i = 0; i < 40 && entries.isEmpty(); i++) {
            AppDriver.settle(250);
            entries = AppDriver.texts(board);
        }
        String file = chat.getString(R.string.file);
        assertTrue(entries.toString(), entries.contains(file));
        assertTrue(entries.toString(), entries.contains(chat.getString(R.string.album)));
        assertFalse("vote is for groups", entries.contains("投票"));

        // Clearing earlier queued starts means the next started activity read below is the one
        // caused by the file tap.
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        tapEntry(board, file);
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertNotNull(picker);
        assertEquals("com.valsalio.didi.main.im.file.FileSelectActivity", picker.getComponent().getClassName());

        // The file holds the 16 bytes of "quarterly report", a known content that the stored
        // upload is compared against byte for byte and that fsize must equal.
        File picked = new File(chat.getCacheDir(), "report.txt");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write("quarterly report".getBytes(StandardCharsets.UTF_8));
        }
        // The result describes the picked file with selectType 1, its local path in storePath and
        // a content uri string in uriStr.
        Intent result = new Intent().putExtra("selectType", 1).putExtra("storePath", picked.getPath())
                .putExtra("uriStr", "content://files/report.txt");
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, result);
        // Waits up to about 10 s for the chat endpoint to receive a message. Both the file store
        // and the message list are checked only after this wait.
        for (int i = 0; i < 40 && ChatEndpoints.MESSAGES.isEmpty(); i++) {
            AppDriver.settle(250);
        }

        assertEquals(1, ImFileEndpoints.FILES.size());
        ImFileEndpoints.Stored stored = ImFileEndpoints.FILES.values().iterator().next();
        assertEquals("quarterly report", new String(stored.bytes, StandardCharsets.UTF_8));
        assertEquals(1, ChatEndpoints.MESSAGES.size());
        JsonObject sent = ChatEndpoints.MESSAGES.get(0);
        // The single message must be msgType 6, addressed to OTHER, named after the file and sized
        // at the stored byte count, here 16.
        assertEquals(6, sent.get("msgType").getAsInt());
        assertEquals(OTHER, sent.get("targetId").getAsLong());
        assertEquals("report.txt", sent.getAsJsonObject("msgBody").get("fname").getAsString());
        assertEquals(stored.bytes.length, sent.getAsJsonObject("msgBody").get("fsize").getAsLong());
    }

    /** Taps the board cell whose title reads [title], as a finger on the cell does (the title itself takes no clicks). */
    private static void tapEntry(View board, String title) {
        View cell = findCell(board, title);
        assertNotNull(title, cell);
        AppDriver.tap(cell);
        AppDriver.settle(300);
    }

    /**
     * Searches depth-first for the first TextView whose text equals title, then climbs parents
     * until the parent is a RecyclerView, so the returned view is the list item itself. Returns
     * null when no such text exists anywhere under v.
     */
    private static View findCell(View v, String title) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches
        // a plain title.
        if (v instanceof TextView && title.contentEquals(((TextView) v).getText())) {
            View cell = v;
            while (!(cell.getParent() instanceof RecyclerView)) {
                cell = (View) cell.getParent();
            }
            return cell;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findCell(((ViewGroup) v).getChildAt(i), title);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void aVoiceCallPlacedFromTheBoardSendsItsCallNotice() {
        // The current target id is reset to 0 before launching, so no chat id set by an earlier
        // test is carried into this one.
        ChatManager.Instance().setCurrentTargetId(0);
        Activity main = AppDriver.launchOnline();
        // An incoming message gives the main screen a conversation row that openChat finds by its
        // text.
        ChatEndpoints.send("t1", 1, ME, 1, OTHER, 1, "{}", "{\"text\":\"call me\"}", "{}");
        Activity chat = AppDriver.openChat(main, "call me");
        AppDriver.tap(chat.findViewById(R.id.extImageView));
        AppDriver.settle(500);
        ViewPager board = chat.findViewById(R.id.conversationExtViewPager);
        // Waits until the voice-call cell exists, because board pages fill in asynchronously.
        for (int i = 0; i < 40 && findCell(board, chat.getString(R.string.audio_call_title2)) == null; i++) {
            AppDriver.settle(250);
        }
        tapEntry(board, chat.getString(R.string.audio_call_title2));
        // The try/finally makes the phoneing flag reset run even when an assertion fails, so later
        // tests do not start with it set.
        try {
            // The board tap alone does not send the notice. A second tap on the view with the
            // label the test matches is needed, and tap returns whether that view was found.
            assertTrue(AppDriver.tap(chat, "语音通话"));
            JsonObject notice = null;
            for (int i = 0; i < 40 && notice == null; i++) {
                AppDriver.settle(250);
                for (JsonObject m : ChatEndpoints.MESSAGES) {
                    // A message whose fromType is 9700 is taken as the call notice. If several
                    // arrive, the last one scanned is kept.
                    notice = m.get("fromType").getAsInt() == 9700 ? m : notice;
                }
            }
            assertNotNull("no call notice sent", notice);
            assertEquals(OTHER, notice.get("targetId").getAsLong());
        } finally {
            MainApp.phoneing = false; // the stand-in call never ends
        }
    }
}
