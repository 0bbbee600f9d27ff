package com.valsalio.didi.main.im.record;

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
    public void searchAChatsHistoryByKeywordAndOpenTheHit() {
        Activity main = online();
        Activity chat = AppDriver.start(ConversationActivity.buildConversationIntent(main, Conversation.ConversationType.Single, "Member 10002", OTHER, ""));
        AppDriver.settle(500);
        say(chat, "the apple harvest is in");
        say(chat, "pears tomorrow");
        RecyclerView list = chat.findViewById(R.id.msgRecyclerView);
        for (int i = 0; i < 60 && findText(list, "pears tomorrow") == null; i++) {
            AppDriver.settle(250);
        }
        assertNotNull(findText(list, "pears tomorrow"));

        Intent open = new Intent(chat, FindRecordMainActivity.class);
        open.putExtra("targetId", String.valueOf(OTHER));
        open.putExtra("type", 2);
        Activity find = AppDriver.start(open);
        ((EditText) find.findViewById(R.id.search_edit)).setText("APPLE");
        RecyclerView hits = find.findViewById(R.id.msg_recyclerView);
        for (int i = 0; i < 40 && hits.getChildCount() == 0; i++) {
            AppDriver.settle(250);
        }
        assertEquals(View.VISIBLE, hits.getVisibility());
        assertEquals(1, hits.getAdapter().getItemCount());
        TextView content = hits.getChildAt(0).findViewById(R.id.msgcontent_tv);
        assertEquals("the apple harvest is in", content.getText().toString());
        assertEquals(View.GONE, find.findViewById(R.id.search_hint).getVisibility());

        hits.getChildAt(0).findViewById(R.id.item_data_ll).performClick();
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        while (next != null && !ConversationRecordActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(AppDriver.app()).getNextStartedActivity();
        }
        assertNotNull(next);

        ((EditText) find.findViewById(R.id.search_edit)).setText("plum");
        for (int i = 0; i < 40 && find.findViewById(R.id.search_hint).getVisibility() != View.VISIBLE; i++) {
            AppDriver.settle(250);
        }
        assertEquals(View.VISIBLE, find.findViewById(R.id.search_hint).getVisibility());
        assertEquals(View.GONE, hits.getVisibility());
    }
}
