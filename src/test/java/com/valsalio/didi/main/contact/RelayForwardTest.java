/*
 * Exercises the relay screens that forward or share content into chats. state signs in a fixed
 * user through SpUtil and deletes the recent-chat record for the other user. recentChatWithOther
 * then sends one message so that record exists and the server holds it. The forwarding test passes
 * messages through Global and the onebyoneType extra. The share tests send ACTION_SEND intents
 * either through the package manager or straight to the friend picker, and check what reached the
 * server.
 */
package com.valsalio.didi.main.contact;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.LastMessageTable;
import com.valsalio.didi.main.im.message.MessageViewModel;
import com.valsalio.didi.main.im.message.TextMessageContent;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.Global;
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
import stubserver.ContactEndpointsAccess;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14: forwarding chat messages to a recent chat, as the chat screen's "forward one by one" starts it
 * (messages handed over in Global, extra onebyoneType): the recent chats are listed, tapping one asks for
 * confirmation, and sending delivers each message to that chat through the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RelayForwardTest {

    /**
     * ME is the signed-in user id as SpUtil stores it, a string; OTHER is the chat partner, a long
     * because Conversation and the last-message table take it that way.
     */
    private static final String ME = "10061";
    private static final long OTHER = 10062;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        // Empties the messages the server recorded, so sentTexts sees only this test's sends.
        ChatEndpoints.reset();
        SpUtil.setUserId(ME);
        SpUtil.setAccessToken("token-" + ME);
        UserBean user = new UserBean();
        user.setUserId(ME);
        user.setNickName("Member " + ME);
        SpUtil.writeUserBean(user);
        // With the last-message row for OTHER removed, the recent chat appears only once
        // recentChatWithOther has run.
        LastMessageTable.getInstance(MainApp.getContext()).deleteLastMessage(OTHER);
    }

    /** A chat with OTHER as the chat screen leaves it after one sent message. */
    private void recentChatWithOther() {
        new MessageViewModel().sendMsg(new Conversation(Conversation.ConversationType.Single, "Member 10062", OTHER, ""),
                new TextMessageContent("hello"));
        // Sending finishes later, so both loops poll up to 40 times 250 ms, about ten seconds
        // each: first for the local last-message row, then for the server to record any message.
        for (int i = 0; i < 40 && LastMessageTable.getInstance(MainApp.getContext()).findLastMessage(OTHER) == null; i++) {
            AppDriver.settle(250);
        }
        assertNotNull(LastMessageTable.getInstance(MainApp.getContext()).findLastMessage(OTHER));
        for (int i = 0; i < 40 && ChatEndpoints.MESSAGES.isEmpty(); i++) {
            AppDriver.settle(250);
        }
    }

    private static List<String> sentTexts() {
        List<String> out = new ArrayList<>();
        for (JsonObject m : ChatEndpoints.MESSAGES) {
            // Keeps only text messages addressed to OTHER, in the order the server recorded them.
            if (m.get("targetId").getAsLong() == OTHER && m.getAsJsonObject("msgBody").has("text")) {
                out.add(m.getAsJsonObject("msgBody").get("text").getAsString());
            }
        }
        return out;
    }

    @Test
    public void forwardingOneByOneSendsEachMessageToTheChosenChat() {
        recentChatWithOther();
        ArrayList<Message> picked = new ArrayList<>();
        for (String text : new String[]{"第一条", "第二条"}) {
            Message m = new Message();
            m.content = new TextMessageContent(text);
            picked.add(m);
        }
        // The messages to forward travel through the Global singleton, not the intent; the extra
        // marks one-by-one forwarding.
        Global.getInstance().setMessageList(picked);
        Intent intent = new Intent(AppDriver.app(), RelayRecentlyChatActivity.class);
        intent.putExtra("onebyoneType", 1);
        Activity relay = AppDriver.start(intent);
        // Polls up to 20 times 250 ms for the recent chats to load into the list.
        for (int i = 0; i < 20 && ((ListView) relay.findViewById(R.id.listview)).getAdapter().getCount() == 0; i++) {
            AppDriver.settle(250);
        }
        ListView list = relay.findViewById(R.id.listview);
        assertTrue(AppDriver.texts(list).toString(), AppDriver.texts(list).contains("10062"));

        AppDriver.tapItem(list.getChildAt(0));
        AppDriver.settle(300);
        assertNotNull("the confirmation", AppDriver.dialog());
        List<String> dialogTexts = AppDriver.texts(AppDriver.dialog().getWindow().getDecorView());
        assertTrue(dialogTexts.toString(), dialogTexts.contains("[逐条转发]共2条消息"));
        // The label is matched as a regex, so both "发送" and a label with a count in parentheses
        // such as "发送(2)" pass.
        assertTrue(AppDriver.tap(relay, "发送(\\(\\d+\\))?"));
        // Waits for three texts: the setup's "hello" plus the two forwarded ones.
        for (int i = 0; i < 40 && sentTexts().size() < 3; i++) {
            AppDriver.settle(250);
        }
        // each message goes out on its own request, so the two may reach the stand-in in either order
        List<String> sent = sentTexts();
        assertEquals(sent.toString(), 3, sent.size());
        assertEquals("hello", sent.get(0));
        assertEquals(java.util.Set.of("第一条", "第二条"), java.util.Set.copyOf(sent.subList(1, 3)));
        assertTrue(relay.isFinishing());
    }

    @Test
    public void aPhotoSharedFromAnotherAppOpensTheRecentChats() {
        recentChatWithOther();
        // what another app's share sheet sends; the system hands it to the activity whose filter takes it
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").setPackage(AppDriver.app().getPackageName())
                .putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse("content://media/external/images/media/7"));
        // Resolving within the app's own package picks whichever activity declares a matching
        // share filter; the test then asserts that it is the recent-chats relay.
        android.content.pm.ResolveInfo target = AppDriver.app().getPackageManager().resolveActivity(share, 0);
        share.setClassName(AppDriver.app(), target.activityInfo.name);
        shadowOf(AppDriver.app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Activity relay = AppDriver.start(share);
        AppDriver.settle(1000);
        assertEquals(RelayRecentlyChatActivity.class, relay.getClass());
        assertFalse("the relay stays to pick a chat", relay.isFinishing());
        // No main screen is started, so the share opens the relay directly.
        assertNull(AppDriver.started(com.valsalio.didi.main.MainActivity.class));
        assertTrue(AppDriver.texts(relay.findViewById(R.id.listview)).contains("10062"));
    }

    /** Signs in a user who has one friend with this nickname, and opens the app; answers the friend. */
    private static Store.User signedInWithFriend(String myMobile, String friendMobile, String nickName) {
        // Both users go through signInAs, the friend last; the two calls after befriend use my id
        // and mobile, so the app is opened as me.
        Store.User me = AppDriver.signInAs(myMobile);
        Store.User friend = AppDriver.signInAs(friendMobile);
        friend.nickName = nickName;
        ContactEndpointsAccess.befriend(me, friend);
        AppDriver.signIn(me.userId);
        AppDriver.signInAs(me.mobile);
        AppDriver.launchSynced();
        return friend;
    }

    /** Opens the friend picker with what another app's share sheet sends, finds the friend and sends. */
    private static void shareTo(Intent share, String nickName) {
        // The friend picker is started explicitly with ACTION_SEND, keeping the shared type and
        // extras.
        Activity relay = AppDriver.start(share.setClass(AppDriver.app(), RelayContactFriendsActivity.class).setAction(Intent.ACTION_SEND));
        ((EditText) relay.findViewById(R.id.et_search)).setText(nickName);
        AppDriver.settle(300);
        ListView list = relay.findViewById(R.id.listview);
        // Skips list headers: the first child after them is the first search hit.
        AppDriver.tapItem(list.getChildAt(list.getHeaderViewsCount()));
        AppDriver.tap(relay.findViewById(R.id.tv_title_right));
    }

    @Test
    public void textSharedFromAnotherAppIsSentToThePickedFriend() {
        Store.User friend = signedInWithFriend("13900000471", "13900000472", "小林");
        shareTo(new Intent().setType("text/plain").putExtra(Intent.EXTRA_TEXT, "明天见"), "小林");
        assertTrue("the shared text reaches the picked friend", AppDriver.textReaches(friend.userId, "明天见"));
    }

    @Test
    public void imageSharedFromAnotherAppIsSentToThePickedFriend() throws Exception {
        Store.User friend = signedInWithFriend("13900000473", "13900000474", "小周");
        // An 8×8 PNG is written to external storage so the file URI points at a real image.
        java.io.File photo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "shared.png");
        photo.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // what another app's share sheet sends for a photo: its own type, not image/*
        shareTo(new Intent().setType("image/png").putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(photo)), "小周");
        // Passes on any message to the friend with msgType 2, the type this test takes as a photo.
        assertTrue("the shared photo reaches the picked friend",
                AppDriver.messageReaches(friend.userId, m -> m.get("msgType").getAsInt() == 2));
    }
}
