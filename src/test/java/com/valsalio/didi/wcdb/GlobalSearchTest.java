package com.valsalio.didi.wcdb;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import org.robolectric.shadows.ShadowToast;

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
 * The global search's page for one conversation (FindGlobalActivity): the hits for the word typed in the contacts
 * search are listed with their total; typing narrows them; a hit in a chat with someone no longer a contact is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {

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
    public void searchAConversationFromTheGlobalSearchAndRefineIt() {
        Activity chat = AppDriver.chatWith(OTHER);
        AppDriver.say(chat, "apple pie recipe");
        AppDriver.say(chat, "apple juice later");
        AppDriver.say(chat, "nothing here");
        RecyclerView list = chat.findViewById(R.id.msgRecyclerView);
        for (int i = 0; i < 60 && AppDriver.findText(list, "nothing here") == null; i++) {
            AppDriver.settle(250);
        }
        assertNotNull(AppDriver.findText(list, "nothing here"));

        // as the contacts search opens it for one conversation's hits
        Intent open = new Intent(chat, FindGlobalActivity.class);
        open.putExtra("targetId", String.valueOf(OTHER));
        open.putExtra("type", "2");
        open.putExtra("mSearchText", "apple");
        open.putExtra("sessionName", "Member 10002");
        open.putExtra("count", 2);
        Activity find = AppDriver.start(open);
        RecyclerView hits = find.findViewById(R.id.msg_recyclerView);
        for (int i = 0; i < 40 && hits.getChildCount() < 2; i++) {
            AppDriver.settle(250);
        }
        assertEquals(2, hits.getAdapter().getItemCount());
        assertEquals("共 2 条相关聊天记录", ((TextView) find.findViewById(R.id.record_total)).getText().toString());

        ((EditText) find.findViewById(R.id.search_edit)).setText("juice");
        for (int i = 0; i < 40 && hits.getAdapter().getItemCount() != 1; i++) {
            AppDriver.settle(250);
        }
        assertEquals(1, hits.getAdapter().getItemCount());
        AppDriver.settle(300);
        assertEquals("apple juice later", ((TextView) hits.getChildAt(0).findViewById(R.id.msgcontent_tv)).getText().toString());

        // a one-to-one hit opens only while the other member is still a contact
        AppDriver.tap(hits.getChildAt(0).findViewById(R.id.item_data_ll));
        assertEquals("当前会话已不存在，无法进入聊天", ShadowToast.getTextOfLatestToast());
    }
}
