package com.valsalio.didi.main.im;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.LastMessageTable;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.utils.SpUtil;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ChatEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The chat screen as the conversation list opens it: a text typed into the input panel and sent reaches the
 * stand-in server and shows in the chat; a text the other member sends arrives over the socket into the open chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationScreenTest {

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
        com.valsalio.didi.model.UserBean user = new com.valsalio.didi.model.UserBean(); // as the login stores it
        user.setUserId(ME);
        user.setUserName(ME);
        user.setNickName("Member " + ME);
        SpUtil.writeUserBean(user);
        LastMessageTable.getInstance(MainApp.getContext()).deleteLastMessage(OTHER);
    }

    private static boolean shows(Activity chat, String text) {
        RecyclerView list = chat.findViewById(R.id.msgRecyclerView);
        return AppDriver.texts(list).contains(text);
    }

    @Test
    public void sendAndReceiveTextInAnOpenChat() {
        Activity main = AppDriver.launchOnline();
        Intent open = ConversationActivity.buildConversationIntent(main, Conversation.ConversationType.Single, "Member 10002", OTHER, "");
        Activity chat = AppDriver.start(open);
        AppDriver.settle(500);
        assertEquals(ConversationActivity.class, chat.getClass());

        EditText input = chat.findViewById(R.id.editText);
        input.setText("hello 10002");
        chat.findViewById(R.id.sendButton).performClick();
        for (int i = 0; i < 40 && ChatEndpoints.MESSAGES.isEmpty(); i++) {
            AppDriver.settle(250);
        }
        assertEquals(1, ChatEndpoints.MESSAGES.size());
        JsonObject stored = ChatEndpoints.MESSAGES.get(0);
        assertEquals("hello 10002", stored.getAsJsonObject("msgBody").get("text").getAsString());
        assertEquals(OTHER, stored.get("targetId").getAsLong());
        assertEquals("", input.getText().toString());
        for (int i = 0; i < 40 && !shows(chat, "hello 10002"); i++) {
            AppDriver.settle(250);
        }
        assertTrue(shows(chat, "hello 10002"));

        ChatEndpoints.send("r-" + System.nanoTime(), 1, Long.parseLong(ME), 1, OTHER, 1, "{}", "{\"text\":\"hi 10001\"}", "{}");
        for (int i = 0; i < 40 && !shows(chat, "hi 10001"); i++) {
            AppDriver.settle(250);
        }
        assertTrue(String.valueOf(AppDriver.texts(chat.findViewById(R.id.msgRecyclerView))), shows(chat, "hi 10001"));
    }
}
