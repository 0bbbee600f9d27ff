/*
 * Opens ConversationActivity after launchOnline, either by building its intent or through
 * AppDriver.openChat from the conversation list, and checks what the chat shows against what
 * ChatEndpoints stored. Incoming texts are pushed with ChatEndpoints.send; my texts go through the
 * input panel or AppDriver.say. Menus are read from Robolectric's latest dialog, and rows are
 * picked by their title. Most checks poll up to 40 settles before asserting, and state() resets
 * the server's chat data, logs in as 10001 and clears the open chat before each test.
 */
package com.valsalio.didi.main.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.LastMessageTable;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.contact.RelayRecentlyChatActivity;
import com.valsalio.didi.main.im.fragments.ConversationFragment;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.utils.AESUtil;
import com.valsalio.didi.utils.RSAUtil;
import com.valsalio.didi.utils.SpUtil;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.ChatEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The chat screen as the conversation list opens it: a text typed into the input panel and sent reaches the
 * stand-in server and shows in the chat; a text the other member sends arrives over the socket into the open chat.
 * A received text's menu forwards, collects, quotes and translates it; an encrypted text shows decrypted with the
 * stored key; a link in a text opens in the app's web view.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationScreenTest {

    /**
     * ME is a String for SpUtil; it is parsed to a long wherever the server API needs an id.
     */
    private static final String ME = "10001";
    private static final long OTHER = 10002;

    @BeforeClass
    public static void server() {
        // Started once for the whole class; state() resets the chat data between tests.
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
        ChatManager.Instance().setCurrentTargetId(0); // no chat open (an earlier test's chat screen outlives it)
        // Removes the stored chat with 10002, so each test's conversation list and chat history
        // start without it.
        AppDriver.forgetChat(OTHER);
    }

    /**
     * Reads the list again on every call, so the polling loops always see the current rows.
     */
    private static boolean shows(Activity chat, String text) {
        RecyclerView list = chat.findViewById(R.id.msgRecyclerView);
        return AppDriver.texts(list).contains(text);
    }

    @Test
    public void sendAndReceiveTextInAnOpenChat() {
        Activity main = AppDriver.launchOnline();
        Intent open = ConversationActivity.buildConversationIntent(main, Conversation.ConversationType.Single, "Member 10002", OTHER, "");
        Activity chat = AppDriver.start(open);
        // Gives the new screen time to load before its views are read.
        AppDriver.settle(500);
        assertEquals(ConversationActivity.class, chat.getClass());

        EditText input = chat.findViewById(R.id.editText);
        input.setText("hello 10002");
        AppDriver.tap(chat.findViewById(R.id.sendButton));
        // Waits only until the server has stored something; the next line then requires exactly
        // one stored message.
        for (int i = 0; i < 40 && ChatEndpoints.MESSAGES.isEmpty(); i++) {
            AppDriver.settle(250);
        }
        assertEquals(1, ChatEndpoints.MESSAGES.size());
        JsonObject stored = ChatEndpoints.MESSAGES.get(0);
        assertEquals("hello 10002", stored.getAsJsonObject("msgBody").get("text").getAsString());
        assertEquals(OTHER, stored.get("targetId").getAsLong());
        // After a successful send, the input field is cleared.
        assertEquals("", input.getText().toString());
        for (int i = 0; i < 40 && !shows(chat, "hello 10002"); i++) {
            AppDriver.settle(250);
        }
        assertTrue(shows(chat, "hello 10002"));

        // The server sends this from 10002 to 10001, so it must reach the already open chat over
        // the socket, not through a reload.
        ChatEndpoints.send("r-" + System.nanoTime(), 1, Long.parseLong(ME), 1, OTHER, 1, "{}", "{\"text\":\"hi 10001\"}", "{}");
        for (int i = 0; i < 40 && !shows(chat, "hi 10001"); i++) {
            AppDriver.settle(250);
        }
        assertTrue(String.valueOf(AppDriver.texts(chat.findViewById(R.id.msgRecyclerView))), shows(chat, "hi 10001"));
    }

    /** A text the other member sends me now. */
    private static void fromOther(String text) {
        // Gson escapes the text into the body JSON, so a text containing quotes stays valid.
        ChatEndpoints.send("r-" + System.nanoTime(), 1, Long.parseLong(ME), 1, OTHER, 1, "{}",
                new com.google.gson.Gson().toJson(java.util.Collections.singletonMap("text", text)), "{\"fromName\":\"Member 10002\"}");
    }

    /** Long-presses the bubble showing text and returns the titles of the menu it opens. */
    private static List<String> menuOf(Activity chat, String text) {
        // The dialog opened by the long press is taken to be the latest one Robolectric recorded.
        AppDriver.longTap(AppDriver.findText(chat.findViewById(R.id.msgRecyclerView), text));
        AppDriver.settle(300);
        return AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void pick(String title) {
        // Only the ListView's current child views are searched; if no row carries the title, an
        // AssertionError names it.
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppDriver.texts(rows.getChildAt(i)).contains(title)) {
                AppDriver.tap(rows.getChildAt(i));
                AppDriver.settle(300);
                return;
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    @Test
    public void aReceivedTextsMenuForwardsCollectsQuotesAndTranslatesIt() {
        Activity main = AppDriver.launchOnline();
        fromOther("the budget is ready");
        Activity chat = AppDriver.openChat(main, "the budget is ready");
        List<String> menu = menuOf(chat, "the budget is ready");
        // The menu of a received text must not offer 撤回; the recall test shows that entry on my
        // own text.
        assertTrue(menu.toString(), menu.containsAll(List.of("转发", "收藏", "引用", "翻译")) && !menu.contains("撤回"));

        pick("翻译");
        // After 翻译 is picked, the translation appears in the list as "[zh] " followed by the
        // original text.
        for (int i = 0; i < 40 && AppDriver.findText(chat.findViewById(R.id.msgRecyclerView), "[zh] the budget is ready") == null; i++) {
            AppDriver.settle(250);
        }
        assertNotNull(AppDriver.findText(chat.findViewById(R.id.msgRecyclerView), "[zh] the budget is ready"));

        // The menu is opened again before each pick, so every pick works on a fresh dialog.
        menuOf(chat, "the budget is ready");
        pick("引用");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.llQuoteContainer).getVisibility());
        // Only the end of the quote label is checked, so any prefix before the quoted text is
        // allowed.
        assertTrue(((TextView) chat.findViewById(R.id.tvQuote)).getText().toString().endsWith("the budget is ready"));

        menuOf(chat, "the budget is ready");
        pick("收藏");
        // COLLECTIONS is keyed by the collecting user's id; the wait ends as soon as 10001 has an
        // entry.
        for (int i = 0; i < 40 && !ChatEndpoints.COLLECTIONS.containsKey(Long.parseLong(ME)); i++) {
            AppDriver.settle(250);
        }
        assertEquals(1, ChatEndpoints.COLLECTIONS.get(Long.parseLong(ME)).size());

        menuOf(chat, "the budget is ready");
        // Clearing the queue of started activities means started() can only find the one that 转发
        // launches.
        org.robolectric.Shadows.shadowOf(AppDriver.app()).clearNextStartedActivities();
        pick("转发");
        assertNotNull(AppDriver.started(RelayRecentlyChatActivity.class));
    }

    /** The stand-in's copy of a text. */
    private static JsonObject stored(String text) {
        // Returns the first stored message whose msgBody text equals the given text. A body with
        // no text field compares as null and never matches.
        for (JsonObject m : ChatEndpoints.MESSAGES) {
            if (text.equals(m.getAsJsonObject("msgBody").has("text") ? m.getAsJsonObject("msgBody").get("text").getAsString() : null)) {
                return m;
            }
        }
        return null;
    }

    /**
     * I recall my text from its menu: the stand-in relays the recall (24) to the other member and my chat shows the
     * notice in the text's place; the other member's phone recalls its text the same way, and mine shows that in place.
     */
    @Test
    public void aRecalledTextShowsTheRecallNoticeInItsPlaceOnBothSides() {
        Activity main = AppDriver.launchOnline();
        fromOther("lunch at one?");
        Activity chat = AppDriver.openChat(main, "lunch at one?");
        // Two of my own texts, so the recall can be checked to replace only the first one and
        // leave "yes" after it.
        AppDriver.say(chat, "wrong chat, sorry");
        AppDriver.say(chat, "yes");
        List<String> menu = menuOf(chat, "wrong chat, sorry");
        assertTrue(menu.toString(), menu.contains("撤回"));
        pick("撤回");
        for (int i = 0; i < 40 && !shows(chat, "你撤回了一条消息"); i++) {
            AppDriver.settle(250);
        }
        // The recall is the last message the server stored: type 24, addressed to 10002, with the
        // recalled text's server msgId in its body.
        JsonObject recall = ChatEndpoints.MESSAGES.get(ChatEndpoints.MESSAGES.size() - 1);
        assertEquals(24, recall.get("msgType").getAsInt());
        assertEquals(OTHER, recall.get("targetId").getAsLong());
        assertEquals(stored("wrong chat, sorry").get("msgId").getAsString(), recall.getAsJsonObject("msgBody").get("msgId").getAsString());

        // The deep copy keeps the stored recall unchanged while its fields are rewritten for the
        // message from 10002.
        JsonObject theirs = recall.getAsJsonObject("msgBody").deepCopy(); // what the other member's phone sends for its text
        theirs.addProperty("msgId", stored("lunch at one?").get("msgId").getAsString());
        theirs.addProperty("userId", OTHER);
        theirs.addProperty("text", "lunch at one?");
        ChatEndpoints.send("r-" + System.nanoTime(), 1, Long.parseLong(ME), 0, OTHER, 24, "{}", theirs.toString(), "{\"fromName\":\"Member 10002\"}");
        for (int i = 0; i < 40 && !shows(chat, "Member 10002撤回了一条消息"); i++) {
            AppDriver.settle(250);
        }
        List<String> texts = AppDriver.texts(chat.findViewById(R.id.msgRecyclerView));
        // The filter keeps recall notices, "yes" and any leftover original text. The expected list
        // shows both originals replaced in their places, 10002's first, then mine, then "yes".
        assertEquals(String.valueOf(texts), List.of("Member 10002撤回了一条消息", "你撤回了一条消息", "yes"),
                texts.stream().filter(t -> t.contains("撤回") || t.equals("yes") || t.contains("lunch") || t.contains("wrong")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void anEncryptedTextShowsDecryptedWithTheStoredKey() throws Exception {
        // A fresh RSA key is made and its private key, in Base64, is stored as the create key; the
        // incoming text is AES-encrypted with that same string, so decryption needs the stored
        // key.
        String key = RSAUtil.getPrivateKeyBase64(RSAUtil.initKey());
        SpUtil.setCreateKey(key);
        Activity main = AppDriver.launchOnline();
        String body = new com.google.gson.Gson().toJson(java.util.Collections.singletonMap("text", AESUtil.encrypt("meet at noon", key)));
        ChatEndpoints.send("r-" + System.nanoTime(), 1, Long.parseLong(ME), 1, OTHER, 1, "{\"pubKeyVersion\":\"2\"}", body, "{}");
        // openChat finds the row by the decrypted text, so the conversation list must decrypt it
        // too.
        Activity chat = AppDriver.openChat(main, "meet at noon");
        for (int i = 0; i < 40 && !shows(chat, "meet at noon"); i++) {
            AppDriver.settle(250);
        }
        assertTrue(String.valueOf(AppDriver.texts(chat.findViewById(R.id.msgRecyclerView))), shows(chat, "meet at noon"));
    }

    @Test
    public void tappingALinkInATextOpensItInTheApp() {
        Activity main = AppDriver.launchOnline();
        String link = "https://www.chatapp.example/plan";
        fromOther(link);
        Activity chat = AppDriver.openChat(main, link);
        TextView bubble = null;
        // The lookup is assigned inside the loop condition; the cast assumes the found view is a
        // TextView.
        for (int i = 0; i < 40 && (bubble = (TextView) AppDriver.findText(chat.findViewById(R.id.msgRecyclerView), link)) == null; i++) {
            AppDriver.settle(250);
        }
        assertNotNull(bubble);
        // a finger on the middle of the text, which is all link
        Layout layout = bubble.getLayout();
        // The point is the middle of the first line: for a left padding of 10 and a line width of
        // 200, x is 110; y is halfway between the line's top and bottom, plus the top padding.
        float x = bubble.getTotalPaddingLeft() + layout.getLineWidth(0) / 2;
        float y = bubble.getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        org.robolectric.Shadows.shadowOf(AppDriver.app()).clearNextStartedActivities();
        // DOWN and then UP at the same point make a tap, dispatched straight to the bubble.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            bubble.dispatchTouchEvent(e);
            e.recycle();
        }
        AppDriver.settle(300);
        Intent web = AppDriver.started(MyWebViewActivity.class);
        assertNotNull("the link opened nothing", web);
        // The web view gets the link with ?token= and the current access token appended, for
        // example token-10001.
        assertEquals(link + "?token=" + SpUtil.getAccessToken(), web.getStringExtra("url"));
    }
}
