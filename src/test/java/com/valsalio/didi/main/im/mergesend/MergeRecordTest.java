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
        LastMessageTable.getInstance(MainApp.getContext()).deleteLastMessage(OTHER);
    }

    @Test
    public void openAMergedRecordFromTheChat() {
        Activity chat = AppDriver.chatWith(OTHER);
        String body = "{\"title\":\"Alice\",\"msgs\":["
                + "{\"fromName\":\"Alice\",\"fromId\":\"10003\",\"msgType\":1,\"timestamp\":1700000000000,\"msgBody\":{\"text\":\"first forwarded line\"}},"
                + "{\"fromName\":\"Bob\",\"fromId\":\"10004\",\"msgType\":1,\"timestamp\":1700000060000,\"msgBody\":{\"text\":\"second forwarded line\"}}]}";
        ChatEndpoints.send("r-" + System.nanoTime(), 1, Long.parseLong(ME), 1, OTHER, 40, "{}", body, "{}");
        RecyclerView list = chat.findViewById(R.id.msgRecyclerView);
        View card = null;
        for (int i = 0; i < 60 && card == null; i++) {
            AppDriver.settle(250);
            for (int c = 0; c < list.getChildCount() && card == null; c++) {
                card = list.getChildAt(c).findViewById(R.id.content_layout);
            }
        }
        assertNotNull(card);
        AppDriver.tap(card);
        AppDriver.settle(600);
        Intent next = AppDriver.started(MergeRecordListActivity.class);
        assertNotNull(next);
        Activity record = AppDriver.start(next);
        AppDriver.settle(500);
        java.util.List<String> texts = AppDriver.texts(record.findViewById(R.id.msgRecyclerView));
        assertTrue(String.valueOf(texts), texts.contains("first forwarded line"));
        assertTrue(String.valueOf(texts), texts.contains("second forwarded line"));
        assertTrue(String.valueOf(texts), texts.contains("Bob"));
    }
}
