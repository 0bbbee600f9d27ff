/*
 * Tests keyword search over one chat's stored history. Setup signs in and forgets OTHER's chat.
 * The test then says two lines in the chat and opens FindRecordMainActivity with OTHER's id and
 * type 2. It types keywords into the search box and checks three things: the hit list, that
 * tapping a hit queues ConversationRecordActivity, and the empty hint for a keyword with no match.
 */
package com.valsalio.didi.main.im.record;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;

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
 * Searching one chat's history, as the chat settings open it (targetId and type 2 for a one-to-one chat): a keyword
 * typed into the search box lists the stored messages that hold it; tapping one opens the chat record at it.
 */
@RunWith(RobolectricTestRunner.class)
public class FindRecordTest {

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
        AppDriver.forgetChat(OTHER); // the chat's stored history and its search index from an earlier test
    }

    @Test
    public void searchAChatsHistoryByKeywordAndOpenTheHit() {
        Activity chat = AppDriver.chatWith(OTHER);
        // Both lines are sent as ME through the chat screen. The poll below waits until the later
        // one shows, so both are on screen before the search starts.
        AppDriver.say(chat, "the apple harvest is in");
        AppDriver.say(chat, "pears tomorrow");
        RecyclerView list = chat.findViewById(R.id.msgRecyclerView);
        for (int i = 0; i < 60 && AppDriver.findText(list, "pears tomorrow") == null; i++) {
            AppDriver.settle(250);
        }
        assertNotNull(AppDriver.findText(list, "pears tomorrow"));

        Intent open = new Intent(chat, FindRecordMainActivity.class);
        open.putExtra("targetId", String.valueOf(OTHER));
        open.putExtra("type", 2);
        Activity find = AppDriver.start(open);
        ((EditText) find.findViewById(R.id.search_edit)).setText("APPLE");
        RecyclerView hits = find.findViewById(R.id.msg_recyclerView);
        // Hits arrive asynchronously, so this polls until the result list has a row, at most 40
        // times at 250 ms.
        for (int i = 0; i < 40 && hits.getChildCount() == 0; i++) {
            AppDriver.settle(250);
        }
        assertEquals(View.VISIBLE, hits.getVisibility());
        assertEquals(1, hits.getAdapter().getItemCount());
        TextView content = hits.getChildAt(0).findViewById(R.id.msgcontent_tv);
        assertEquals("the apple harvest is in", content.getText().toString());
        assertEquals(View.GONE, find.findViewById(R.id.search_hint).getVisibility());

        // Tapping the hit's item_data_ll row queues the chat record screen. Only the queued Intent
        // is checked; that screen is not started.
        AppDriver.tap(hits.getChildAt(0).findViewById(R.id.item_data_ll));
        Intent next = AppDriver.started(ConversationRecordActivity.class);
        assertNotNull(next);

        ((EditText) find.findViewById(R.id.search_edit)).setText("plum");
        for (int i = 0; i < 40 && find.findViewById(R.id.search_hint).getVisibility() != View.VISIBLE; i++) {
            AppDriver.settle(250);
        }
        assertEquals(View.VISIBLE, find.findViewById(R.id.search_hint).getVisibility());
        assertEquals(View.GONE, hits.getVisibility());
    }
}
