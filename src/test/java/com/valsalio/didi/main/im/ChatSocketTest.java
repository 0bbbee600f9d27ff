/*
 * Drives chat messaging end to end under Robolectric: sendAs posts a send form to the server as
 * another member's app would, and the tests then poll the conversation list, the open chat's list,
 * the LastMessageTable row and ChatEndpoints.ACKED until the message appears. The server starts
 * once for the class, and state() runs before every test to reset ChatEndpoints, log in as 10001
 * through SpUtil, forget the chat with 10002 and drop sticky EventBus events, so no test inherits
 * a stored conversation or an open chat. The unread test skips the network and feeds
 * MessageResponse objects straight into MessageViewModel.receiverMsg.
 */
package com.valsalio.didi.main.im;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.LastMessageTable;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.MessageViewModel;
import com.valsalio.didi.model.ConversationInfo;
import com.valsalio.didi.model.MessageResponse;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;
import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.valsalio.didi.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.ChatEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Two members talking through the stand-in's chat socket; the received message in the conversation list and the store with its unread count. */
@RunWith(RobolectricTestRunner.class)
public class ChatSocketTest {

    /**
     * Kept as a String because SpUtil takes it that way; Long.parseLong converts it wherever a
     * numeric id is needed.
     */
    private static final String ME = "10001";
    private static final long OTHER = 10002;

    /**
     * Runs once per class, so all tests share one server and depend on state() to reset it.
     */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        ChatEndpoints.reset();
        // unreadCountsSkipRepeatsAndTheOpenChat depends on this: with 10002 as the current target,
        // arriving messages leave its unread count at 0.
        ChatManager.Instance().setCurrentTargetId(0); // no chat open (an earlier test's chat screen outlives it)
        // These stored flags are set before any launch, so every test starts from the same
        // preferences.
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        SpUtil.setUserId(ME);
        UserBean me = new UserBean(); // as the login stores it
        me.setUserId(ME);
        me.setUserName(ME);
        SpUtil.writeUserBean(me);
        SpUtil.setAccessToken("token-" + ME);
        AppDriver.forgetChat(OTHER);
        // EventBus delivers a sticky event to each new subscriber when it registers, so an event
        // from an earlier test would otherwise reach this test's screens.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** What another member's app posts to send a text. */
    private static String sendAs(long from, long to, String text) throws Exception {
        // A LinkedHashMap keeps insertion order, so the encoded body lists the fields in the order
        // they are put.
        Map<String, String> form = new LinkedHashMap<>();
        // nanoTime gives each call its own request id, even when one test sends several messages.
        form.put("reqId", "req-" + System.nanoTime());
        form.put("targetType", "1");
        form.put("targetId", String.valueOf(to));
        form.put("fromType", "1");
        form.put("fromId", String.valueOf(from));
        form.put("msgType", "1");
        form.put("msgHeader", "{}");
        // Gson builds msgBody as a JSON object string {"text": ...} and escapes any quotes in the
        // text.
        form.put("msgBody", new Gson().toJson(Collections.singletonMap("text", text)));
        // refMsgBody carries the sender's display name, for example "Member 10002".
        form.put("refMsgBody", new Gson().toJson(Collections.singletonMap("fromName", "Member " + from)));
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            // No "&" goes before the first pair and one goes before each later pair; only values
            // are URL-encoded, so "hello from 10002" becomes hello+from+10002.
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // Only the response body is read. getInputStream throws IOException on an error status, so
        // serverRefusesASendWithoutSender needs the refusal to come back as a body that contains
        // an error flag.
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.appserver.example/api/chat/chat/rest/send").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Closing the output stream finishes the request body before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Searches every last-message row for the one whose conversation targets 10002, skipping rows
     * with no conversation; it returns null when there is none, which the refused-send test
     * asserts.
     */
    private static ConversationInfo conversationWithOther() {
        for (ConversationInfo info : LastMessageTable.getInstance(MainApp.getContext()).findAllLast(true)) {
            if (info.conversation != null && info.conversation.targetId == OTHER) {
                return info;
            }
        }
        return null;
    }

    /** Whether the conversation list (MainActivity's first tab) shows a row with both texts. */
    private static boolean listShows(Activity main, String text, String unread) {
        // Both contains checks run over every text in the list, not over the texts of a single
        // row.
        List<String> texts = AppDriver.texts(main.findViewById(R.id.recyclerView));
        return texts.contains(text) && texts.contains(unread);
    }

    @Test
    public void messageFromAnotherMemberArrivesOverTheSocketAndShowsInTheConversationList() throws Exception {
        Activity main = AppDriver.launchOnline();
        assertEquals(MainActivity.class, main.getClass());

        String reply = sendAs(OTHER, Long.parseLong(ME), "hello from 10002");
        // The reply is the assertion message, so a failure prints the server's answer; the code is
        // matched as the string "200".
        assertTrue(reply, reply.contains("\"code\":\"200\""));
        // The server assigns msgId and returns it in data; the ack check further down looks for
        // this id.
        long msgId = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("msgId").getAsLong();

        // the list fragment acknowledges and stores it; the list shows it with one unread
        for (int i = 0; i < 40 && !listShows(main, "hello from 10002", "1"); i++) {
            // Polls up to 40 times, settling between checks; the assertion below then prints the
            // list's texts if the row never appeared.
            AppDriver.settle(250);
        }
        assertTrue(String.valueOf(AppDriver.texts(main.findViewById(R.id.recyclerView))), listShows(main, "hello from 10002", "1"));
        ConversationInfo info = conversationWithOther();
        assertNotNull("conversation stored", info);
        // One received message with no chat open gives an unread count of 1.
        assertEquals(1, info.unreadCount.unread);
        // ACKED maps a user id to the msgIds that user acknowledged; getOrDefault returns an empty
        // set until the first ack from 10001 arrives.
        for (int i = 0; i < 20 && !ChatEndpoints.ACKED.getOrDefault(Long.parseLong(ME), Set.of()).contains(msgId); i++) {
            AppDriver.settle(100);
        }
        assertTrue("server got the ack", ChatEndpoints.ACKED.getOrDefault(Long.parseLong(ME), Set.of()).contains(msgId));
    }

    /** What I send from my other device (no token of this phone) shows on the phone in the open chat, in its place. */
    @Test
    public void aMessageISendFromMyOtherDeviceShowsOnThePhone() throws Exception {
        Activity main = AppDriver.launchOnline();
        sendAs(OTHER, Long.parseLong(ME), "are you there");
        // Opens the chat from the list row that shows the first text, so this chat is the one open
        // when the next two messages arrive.
        Activity chat = AppDriver.openChat(main, "are you there");
        // This message has 10001 as sender and 10002 as target, as if sent from my other device;
        // the phone must still place it between the two incoming messages.
        sendAs(Long.parseLong(ME), OTHER, "yes, at my desk");
        sendAs(OTHER, Long.parseLong(ME), "good");
        // texts returns a snapshot, so the loop below reads it again after each settle.
        List<String> shown = AppDriver.texts(chat.findViewById(R.id.msgRecyclerView));
        for (int i = 0; i < 40 && !(shown.contains("good") && shown.contains("yes, at my desk")); i++) {
            AppDriver.settle(250);
            shown = AppDriver.texts(chat.findViewById(R.id.msgRecyclerView));
        }
        // indexOf returns -1 for a missing text; the expected order is, for example, positions 0,
        // 1, 2.
        assertTrue(String.valueOf(shown), shown.indexOf("are you there") < shown.indexOf("yes, at my desk")
                && shown.indexOf("yes, at my desk") < shown.indexOf("good"));
    }

    /**
     * A chat whose phone holds the other side's messages with two of mine (sent from my other device while the phone
     * was away) missing in between: pulling down brings them, and the chat shows every message in order.
     */
    @Test
    public void pullingDownAChatBringsTheMessagesItMissedInOrder() throws Exception {
        // Seeds 40 messages directly on the server. The argument order matches the form in sendAs:
        // target type, target id, sender type, sender id, message type, then header, body and
        // reference.
        for (int i = 1; i <= 40; i++) {
            // Only m3 and m7 go from 10001 to 10002; every other message goes from 10002 to 10001.
            boolean mine = i == 3 || i == 7;
            ChatEndpoints.send("r-" + i + "-" + System.nanoTime(), 1, mine ? OTHER : Long.parseLong(ME), 1, mine ? Long.parseLong(ME) : OTHER,
                    1, "{}", "{\"text\":\"m" + i + "\"}", "{\"fromName\":\"Member " + (mine ? ME : OTHER) + "\"}");
        }
        // The chat is opened from the row showing m40, the newest message.
        Activity chat = AppDriver.openChat(AppDriver.launchOnline(), "m40");
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = chat.findViewById(R.id.swipeRefreshLayout);
        // The lookup depends on the private field name inside SmartRefreshLayout; if that name
        // changes, getDeclaredField throws NoSuchFieldException.
        java.lang.reflect.Field pull = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        pull.setAccessible(true); // a pull down (SmartRefreshLayout's drag does not run under Robolectric)
        ((com.scwang.smart.refresh.layout.listener.OnRefreshListener) pull.get(refresh)).onRefresh(refresh);
        androidx.recyclerview.widget.RecyclerView list = chat.findViewById(R.id.msgRecyclerView);
        List<String> shown = new java.util.ArrayList<>();
        // The check targets the oldest eight messages, so each pass scrolls to position 0 before
        // reading the list again.
        for (int i = 0; i < 40 && !shown.equals(List.of("m1", "m2", "m3", "m4", "m5", "m6", "m7", "m8")); i++) {
            AppDriver.settle(250);
            list.scrollToPosition(0);
            AppDriver.settle(100);
            // Keeps only texts shaped like m<number> and takes the first eight; for example ["m1",
            // "10:00", "m2", ...] becomes ["m1", "m2", ...].
            shown = AppDriver.texts(list).stream().filter(t -> t.matches("m\\d+")).limit(8).collect(java.util.stream.Collectors.toList());
        }
        assertEquals(String.valueOf(AppDriver.texts(list)), List.of("m1", "m2", "m3", "m4", "m5", "m6", "m7", "m8"), shown);
    }

    /** Unread counting in the message store: a repeat is not counted twice; the open chat counts nothing. */
    @Test
    public void unreadCountsSkipRepeatsAndTheOpenChat() {
        MessageViewModel vm = new MessageViewModel();
        // The same msgId is delivered twice; the assertion expects it to count once.
        vm.receiverMsg(message(501, 1));
        vm.receiverMsg(message(501, 1));
        assertEquals(1, conversationWithOther().unreadCount.unread);
        // A new msgId raises the count from 1 to 2.
        vm.receiverMsg(message(502, 2));
        assertEquals(2, conversationWithOther().unreadCount.unread);

        ChatManager.Instance().setCurrentTargetId(OTHER);
        try {
            vm.receiverMsg(message(503, 3));
            // The expected 0, rather than 2 or 3, shows that a message arriving in the open chat
            // clears the earlier count as well.
            assertEquals(0, conversationWithOther().unreadCount.unread);
        } finally {
            // Restored in finally, so a failed assertion cannot leave 10002 as the open chat for
            // later tests.
            ChatManager.Instance().setCurrentTargetId(0);
        }
    }

    /** Sending without a sender is refused by the server and stores nothing. */
    @Test
    public void serverRefusesASendWithoutSender() throws Exception {
        // A sender of 0 means no sender. The reply must carry the error flag, and neither the
        // server nor the local store may keep anything.
        String reply = sendAs(0, OTHER, "nobody");
        assertTrue(reply, reply.contains("\"error\":true"));
        assertTrue(ChatEndpoints.MESSAGES.isEmpty());
        assertNull(conversationWithOther());
    }

    /**
     * Gson fills the three JSON-object fields from a literal; the setters then fill the rest.
     * uniqueCode becomes "10001@10002", and the timestamp adds msgId so that a larger id is also
     * later.
     */
    private static MessageResponse message(long msgId, long order) {
        MessageResponse m = new Gson().fromJson("{\"msgHeader\":{},\"msgBody\":{\"text\":\"t" + msgId + "\"},\"refMsgBody\":{}}", MessageResponse.class);
        m.setReqId("r" + msgId);
        m.setMsgId(msgId);
        m.setMsgOrder(order);
        m.setTargetType(1);
        m.setTargetId(Long.parseLong(ME));
        m.setFromId(OTHER);
        m.setFromType(1);
        m.setMsgType(1);
        m.setUniqueCode(ME + "@" + OTHER);
        m.setTimestamp(System.currentTimeMillis() + msgId);
        return m;
    }
}
