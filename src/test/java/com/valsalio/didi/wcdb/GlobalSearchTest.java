package com.valsalio.didi.wcdb;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.ChatHistoryTable;
import com.valsalio.didi.db.LastMessageTable;
import com.valsalio.didi.utils.helper.GlobalSearchHelper;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.main.im.record.ConversationRecordActivity;
import org.robolectric.shadows.ShadowToast;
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
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        SpUtil.setUserId(ME);
        SpUtil.setAccessToken("token-" + ME);
        SpUtil.setDeviceId("device-" + ME); // as the login stores it: this phone
        com.valsalio.didi.model.UserBean user = new com.valsalio.didi.model.UserBean();
        user.setUserId(ME);
        user.setUserName(ME);
        user.setNickName("Member " + ME);
        SpUtil.writeUserBean(user);
        LastMessageTable.getInstance(MainApp.getContext()).deleteLastMessage(OTHER);
        // the chat's stored history and its search index from an earlier test
        ChatHistoryTable.getInstance(MainApp.getContext()).deleteAllMessages(String.valueOf(OTHER));
        if (GlobalSearchHelper.INSTANCE.isVirtualTable()) {
            GlobalSearchHelper.INSTANCE.deleteVirtualMsgALL(OTHER);
        }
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

    /** Types a text into the chat's input panel and sends it; waits until the server has it and the chat shows it. */
    private static void say(Activity chat, String text) {
        int before = ChatEndpoints.MESSAGES.size();
        ((EditText) chat.findViewById(R.id.editText)).setText(text);
        chat.findViewById(R.id.sendButton).performClick();
        for (int i = 0; i < 40 && (ChatEndpoints.MESSAGES.size() == before || findText(chat.findViewById(R.id.msgRecyclerView), text) == null); i++) {
            AppDriver.settle(250);
        }
        AppDriver.settle(500); // the acknowledgement marks it sent
    }

    @Test
    public void searchAConversationFromTheGlobalSearchAndRefineIt() {
        Activity main = online();
        Activity chat = AppDriver.start(ConversationActivity.buildConversationIntent(main, Conversation.ConversationType.Single, "Member 10002", OTHER, ""));
        AppDriver.settle(500);
        say(chat, "apple pie recipe");
        say(chat, "apple juice later");
        say(chat, "nothing here");
        RecyclerView list = chat.findViewById(R.id.msgRecyclerView);
        for (int i = 0; i < 60 && findText(list, "nothing here") == null; i++) {
            AppDriver.settle(250);
        }
        assertNotNull(findText(list, "nothing here"));

        // as the contacts search opens it for one conversation's hits
        Intent open = new Intent(main, FindGlobalActivity.class);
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
        hits.getChildAt(0).findViewById(R.id.item_data_ll).performClick();
        assertEquals("当前会话已不存在，无法进入聊天", ShadowToast.getTextOfLatestToast());
    }
}
