package com.valsalio.didi.main.im.mergesend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.LastMessageTable;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ChatEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        SpUtil.setUserId(ME);
        SpUtil.setAccessToken("token-" + ME);
        com.valsalio.didi.model.UserBean user = new com.valsalio.didi.model.UserBean();
        user.setUserId(ME);
        user.setUserName(ME);
        user.setNickName("Member " + ME);
        SpUtil.writeUserBean(user);
        LastMessageTable.getInstance(MainApp.getContext()).deleteLastMessage(OTHER);
    }

    private static Activity online() {
        Activity main = AppDriver.launchOnline();
        return main;
    }

    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = findText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void openAMergedRecordFromTheChat() {
        Activity main = online();
        Activity chat = AppDriver.start(ConversationActivity.buildConversationIntent(main, Conversation.ConversationType.Single, "Member 10002", OTHER, ""));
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
        card.performClick();
        AppDriver.settle(600);
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        while (next != null && !MergeRecordListActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(AppDriver.app()).getNextStartedActivity();
        }
        assertNotNull(next);
        Activity record = AppDriver.start(next);
        AppDriver.settle(500);
        java.util.List<String> texts = AppDriver.texts(record.findViewById(R.id.msgRecyclerView));
        assertTrue(String.valueOf(texts), texts.contains("first forwarded line"));
        assertTrue(String.valueOf(texts), texts.contains("second forwarded line"));
        assertTrue(String.valueOf(texts), texts.contains("Bob"));
    }
}
