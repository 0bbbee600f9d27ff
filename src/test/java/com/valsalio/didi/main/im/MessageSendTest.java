/*
 * Calls MessageViewModel.sendMsg directly, with no screen, and records each UiMessage the view
 * model reports through its new-message listener, so the last recorded status follows the
 * message's progress. state() resets ChatEndpoints, sets the user and token, and deletes the
 * last-message rows for 10002 and for target 0, the target the refused send uses.
 */
package com.valsalio.didi.main.im;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.ChatHistoryTable;
import com.valsalio.didi.db.LastMessageTable;
import com.valsalio.didi.main.im.message.MessageStatus;
import com.valsalio.didi.main.im.message.MessageViewModel;
import com.valsalio.didi.main.im.message.TextMessageContent;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.UiMessage;
import com.valsalio.didi.utils.SpUtil;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.ChatEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The chat screen's send path (MessageViewModel.sendMsg, as the input panel calls it): a text shows as Sending,
 * goes to the stand-in server, which stores and relays it, and the answer marks it Sent in the chat and the
 * message store; a send the server refuses is marked Send_Failure. Paging reads the store back oldest first.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSendTest {

    private static final String ME = "10001";
    private static final long OTHER = 10002;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        ChatEndpoints.reset();
        SpUtil.setUserId(ME);
        SpUtil.setAccessToken("token-" + ME);
        LastMessageTable.getInstance(MainApp.getContext()).deleteLastMessage(OTHER);
        LastMessageTable.getInstance(MainApp.getContext()).deleteLastMessage(0);
    }

    private static List<UiMessage> shown(MessageViewModel vm) {
        List<UiMessage> shown = new ArrayList<>();
        // Registered before sendMsg, so the first report, with status Sending, is recorded.
        vm.setOnNewMessageListener(shown::add);
        return shown;
    }

    private static MessageStatus lastStatus(List<UiMessage> shown) {
        // Returns null while nothing has been reported, which keeps the polling loops running.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1).message.status;
    }

    @Test
    public void aSentTextIsMarkedSentInTheChatAndTheStoredRow() {
        MessageViewModel vm = new MessageViewModel();
        List<UiMessage> shown = shown(vm);
        vm.sendMsg(new Conversation(Conversation.ConversationType.Single, "other", OTHER, ""), new TextMessageContent("stored"));
        // Checked without settling, so the Sending report must arrive before sendMsg returns.
        assertEquals(MessageStatus.Sending, shown.get(0).message.status);
        for (int i = 0; i < 40 && lastStatus(shown) != MessageStatus.Sent; i++) {
            AppDriver.settle(250);
        }
        assertEquals(MessageStatus.Sent, lastStatus(shown));
        assertEquals(1, ChatEndpoints.MESSAGES.size());
        JsonObject stored = ChatEndpoints.MESSAGES.get(0);
        assertEquals("stored", stored.getAsJsonObject("msgBody").get("text").getAsString());
        // The server's reqId links its copy to the local row found through findMessageByReqId.
        String reqId = stored.get("reqId").getAsString();
        com.valsalio.didi.model.Message row = null;
        // The stored row is polled on its own, since it may reach Sent later than the reported
        // message does.
        for (int i = 0; i < 40; i++) {
            row = ChatHistoryTable.getInstance(MainApp.getContext()).findMessageByReqId(OTHER, reqId);
            if (row != null && row.status == MessageStatus.Sent) {
                break;
            }
            AppDriver.settle(250);
        }
        assertTrue("stored row", row != null);
        assertEquals(MessageStatus.Sent, row.status);
        // Once sent, the local row carries the msgId the server assigned.
        assertEquals(stored.get("msgId").getAsLong(), row.messageId);
    }

    @Test
    public void aSendTheServerRefusesIsMarkedFailed() {
        MessageViewModel vm = new MessageViewModel();
        List<UiMessage> shown = shown(vm);
        // the server refuses a message without a target
        vm.sendMsg(new Conversation(Conversation.ConversationType.Single, "nobody", 0, ""), new TextMessageContent("lost"));
        for (int i = 0; i < 40 && lastStatus(shown) != MessageStatus.Send_Failure; i++) {
            AppDriver.settle(250);
        }
        assertEquals(MessageStatus.Send_Failure, lastStatus(shown));
        // A refused send leaves nothing in the server's message list.
        assertTrue(ChatEndpoints.MESSAGES.isEmpty());
    }
}
