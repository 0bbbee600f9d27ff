/*
 * Tests merged records end to end against the local chat endpoints. Records are injected with
 * ChatEndpoints.send and then found as bubbles in the open chat. The first two tests walk from a
 * bubble to MergeRecordListActivity. The third goes the other way: it selects a message, forwards
 * it through the relay picker and reads what the endpoints received. Each test starts from reset
 * endpoints, a fresh sign-in as ME and no last-message row for OTHER, and the card test also
 * forgets the whole chat before and after itself. UI updates arrive asynchronously, so the tests
 * poll with AppDriver.settle in bounded loops.
 */
package com.valsalio.didi.main.im.mergesend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.LastMessageTable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ChatEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A merged forward: another member sends a merged record (msgType 40) into the open chat; tapping it opens the record
 * list, which shows each forwarded message with its sender.
 */
@RunWith(RobolectricTestRunner.class)
public class MergeRecordTest {

    /**
     * ME is kept as the string that signIn takes. OTHER is a long because the chat and database
     * calls take the partner id that way.
     */
    private static final String ME = "10001";
    private static final long OTHER = 10002;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        ChatEndpoints.reset();
        AppDriver.signIn(ME);
        // Dropping OTHER's last-message row keeps a conversation entry from an earlier test out of
        // the way.
        LastMessageTable.getInstance(MainApp.getContext()).deleteLastMessage(OTHER);
    }

    @Test
    public void openAMergedRecordFromTheChat() {
        Activity chat = AppDriver.chatWith(OTHER);
        // The record body is a title plus a msgs array holding two text messages from two senders.
        // The test later looks for both texts and for the second sender's name.
        String body = "{\"title\":\"Alice\",\"msgs\":["
                + "{\"fromName\":\"Alice\",\"fromId\":\"10003\",\"msgType\":1,\"timestamp\":1700000000000,\"msgBody\":{\"text\":\"first forwarded line\"}},"
                + "{\"fromName\":\"Bob\",\"fromId\":\"10004\",\"msgType\":1,\"timestamp\":1700000060000,\"msgBody\":{\"text\":\"second forwarded line\"}}]}";
        // msgType 40 is the merged record type the last test also filters on. The nanoTime suffix
        // gives each send a distinct id across tests.
        ChatEndpoints.send("r-" + System.nanoTime(), 1, Long.parseLong(ME), 1, OTHER, 40, "{}", body, "{}");
        RecyclerView list = chat.findViewById(R.id.msgRecyclerView);
        View card = null;
        // Polls up to 60 times at 250 ms, about 15 s in all. The first visible row that contains a
        // content_layout view is taken as the bubble.
        for (int i = 0; i < 60 && card == null; i++) {
            AppDriver.settle(250);
            for (int c = 0; c < list.getChildCount() && card == null; c++) {
                card = list.getChildAt(c).findViewById(R.id.content_layout);
            }
        }
        assertNotNull(card);
        AppDriver.tap(card);
        AppDriver.settle(600);
        // AppDriver.started returns the Intent the tap queued for the list screen. The test then
        // starts that Intent itself, because Robolectric records started activities rather than
        // launching them.
        Intent next = AppDriver.started(MergeRecordListActivity.class);
        assertNotNull(next);
        Activity record = AppDriver.start(next);
        AppDriver.settle(500);
        java.util.List<String> texts = AppDriver.texts(record.findViewById(R.id.msgRecyclerView));
        assertTrue(String.valueOf(texts), texts.contains("first forwarded line"));
        assertTrue(String.valueOf(texts), texts.contains("second forwarded line"));
        // "Bob" appears only as a sender name in the body, so finding it shows that the rows carry
        // their sender.
        assertTrue(String.valueOf(texts), texts.contains("Bob"));
    }

    /** A forwarded business card whose body is missing: tapping it leaves the record screen open, nothing crashes. */
    @Test
    public void tappingACardWithoutBodyInAMergedRecordDoesNotCrash() {
        // Forgetting the chat first ensures the first content_layout found below belongs to this
        // record and not to a bubble left by the previous test.
        AppDriver.forgetChat(OTHER);
        Activity chat = AppDriver.chatWith(OTHER);
        String body = "{\"title\":\"Alice\",\"msgs\":["
                + "{\"fromName\":\"Alice\",\"fromId\":\"10003\",\"msgType\":1,\"timestamp\":1700000000000,\"msgBody\":{\"text\":\"before the card\"}},"
                + "{\"fromName\":\"Bob\",\"fromId\":\"10004\",\"msgType\":15,\"timestamp\":1700000060000}]}";
        ChatEndpoints.send("r-" + System.nanoTime(), 1, Long.parseLong(ME), 1, OTHER, 40, "{}", body, "{}");
        RecyclerView list = chat.findViewById(R.id.msgRecyclerView);
        View bubble = null;
        for (int i = 0; i < 60 && bubble == null; i++) {
            AppDriver.settle(250);
            for (int c = 0; c < list.getChildCount() && bubble == null; c++) {
                bubble = list.getChildAt(c).findViewById(R.id.content_layout);
            }
        }
        assertNotNull(bubble);
        AppDriver.tap(bubble);
        AppDriver.settle(600);
        Activity record = AppDriver.start(AppDriver.started(MergeRecordListActivity.class));
        AppDriver.settle(500);
        // The tap on cardContentLayout1 must not crash. The earlier text row still being listed
        // afterwards shows the record screen is still intact.
        View card = record.findViewById(R.id.cardContentLayout1);
        assertNotNull("no card row", card);
        AppDriver.tap(card);
        AppDriver.settle(500);
        java.util.List<String> texts = AppDriver.texts(record.findViewById(R.id.msgRecyclerView));
        assertTrue(String.valueOf(texts), texts.contains("before the card"));
        AppDriver.forgetChat(OTHER); // the other cases find their own record first
    }

    /**
     * Forwarding as one merged record a message of someone who is no friend (a chat opened from the move-car result):
     * the record with the message reaches the chosen chat.
     */
    @Test
    public void aNonFriendsMessageForwardsAsOneMergedRecord() {
        Activity chat = AppDriver.chatWith(OTHER);
        // A plain text message whose extra JSON carries only a fromName.
        ChatEndpoints.send("r-" + System.nanoTime(), 1, Long.parseLong(ME), 1, OTHER, 1, "{}", "{\"text\":\"your car blocks mine\"}", "{\"fromName\":\"Driver\"}");
        View bubble = null;
        // The condition both assigns and tests bubble, so the loop stops on the first pass that
        // finds the text, after at most 40 settles.
        for (int i = 0; i < 40 && (bubble = AppDriver.findText(chat.findViewById(R.id.msgRecyclerView), "your car blocks mine")) == null; i++) {
            AppDriver.settle(250);
        }
        AppDriver.longTap(bubble);
        AppDriver.settle(300);
        // The long tap opens an AlertDialog menu. Each list row is checked, and the row whose
        // texts include the label the test matches is tapped.
        android.widget.ListView menu = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (AppDriver.texts(menu.getChildAt(i)).contains("多选")) {
                AppDriver.tap(menu.getChildAt(i));
            }
        }
        AppDriver.settle(300);
        AppDriver.tap(chat.findViewById(R.id.multiple_merge_send_ll));
        // The merge-send button queues RelayRecentlyChatActivity, which the test starts itself.
        // After a 1 s settle, the first row of its list is picked as the target chat.
        Activity relay = AppDriver.start(AppDriver.started(com.valsalio.didi.main.contact.RelayRecentlyChatActivity.class));
        AppDriver.settle(1000);
        AppDriver.tapItem(((android.widget.ListView) relay.findViewById(R.id.listview)).getChildAt(0));
        AppDriver.settle(300);
        // The pattern accepts the send label either alone or followed by a count in parentheses,
        // such as "(1)".
        assertTrue(AppDriver.tap(relay, "发送(\\(\\d+\\))?"));
        String record = null;
        for (int i = 0; i < 40 && record == null; i++) {
            AppDriver.settle(250);
            // Each pass rescans every received message and keeps the body of the last one with
            // msgType 40. The outer loop therefore ends on the first pass after any merged record
            // has arrived.
            for (com.google.gson.JsonObject m : ChatEndpoints.MESSAGES) {
                record = m.get("msgType").getAsInt() == 40 ? m.get("msgBody").toString() : record;
            }
        }
        assertNotNull("no merged record sent", record);
        assertTrue(record, record.contains("your car blocks mine"));
    }
}
