/*
 * Drives the one-to-one chat settings screen under Robolectric against the stub server. Each test
 * signs in a fresh user and befriends a second one. It opens their chat, taps the title's right
 * icon and starts the settings activity that the tap requested. Pin and mute are checked against
 * the server's session record for the pair and against the toggles shown when the screen is opened
 * again. Clearing history is checked against the local ChatHistoryTable row count before and after
 * the confirm dialog. logIn must run first, because settings() reads the friend it sets.
 */
package com.valsalio.didi.main.im;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.db.ChatHistoryTable;
import com.valsalio.didi.main.im.message.MessageDirection;
import com.valsalio.didi.main.im.message.MessageStatus;
import com.valsalio.didi.model.Conversation;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.GroupEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 35: one-to-one chat settings opened from the chat's title menu: pin, mute and clearing the history. */
@RunWith(RobolectricTestRunner.class)
public class SingleConversationSettingTest {

    /**
     * Both users are reassigned before every test by logIn, so a test never sees another test's
     * user objects.
     */
    private Store.User me;
    private Store.User friend;

    /**
     * The stub server is started once for the class and shared by all its tests.
     */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        // Clearing contacts and group sessions first keeps the friendship and pin or mute flags of
        // an earlier test from leaking into this one.
        ContactEndpointsAccess.reset();
        GroupEndpoints.reset();
        me = user("13900000351", "小明");
        friend = user("13900000352", "王五");
        ContactEndpointsAccess.befriend(me, friend);
        // A random token is registered in the server store as belonging to me and is stored with
        // SpUtil, along with me's user id, so each test runs under a token of its own.
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        com.valsalio.didi.model.UserBean bean = new com.valsalio.didi.model.UserBean(); // as the login stores it
        bean.setUserId(me.userId);
        bean.setUserName(me.mobile);
        bean.setNickName(me.nickName);
        SpUtil.writeUserBean(bean);
    }

    /**
     * Reuses the user already stored under this mobile, or creates one with a fixed password. Name
     * and invite code are overwritten on every call, so repeated runs see the same values; for
     * "13900000351", substring(7) is "0351" and the invite code is "C0351".
     */
    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        u.inviteCode = "C" + mobile.substring(7);
        return u;
    }

    /**
     * Opens the chat with friend and taps the title's right icon. Robolectric records the
     * requested activity instead of launching it, so the intent is checked for
     * SingleConversationSettingActivity and a friendId extra equal to friend.userId, then started
     * by hand. The settle calls give the screens time for their loading.
     */
    private Activity settings() {
        Activity chat = AppDriver.start(ConversationActivity.buildConversationIntent(AppDriver.app(),
                Conversation.ConversationType.Single, friend.nickName, Long.parseLong(friend.userId), ""));
        AppDriver.settle(500);
        AppDriver.tap(chat.findViewById(R.id.iv_title_right));
        AppDriver.settle(500);
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SingleConversationSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(friend.userId, next.getStringExtra("friendId"));
        Activity a = AppDriver.start(next);
        AppDriver.settle(1000);
        return a;
    }

    @Test
    public void pinAndMuteGoToTheServerAndShowWhenTheScreenOpensAgain() {
        Activity a = settings();
        assertEquals("王五", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        ToggleButton top = a.findViewById(R.id.tb_group_chat_setting_top);
        ToggleButton mute = a.findViewById(R.id.tb_group_chat_setting_disturb);
        assertFalse(top.isChecked());
        assertFalse(mute.isChecked());

        AppDriver.tap(top);
        AppDriver.tap(mute);
        AppDriver.settle(1000);
        // The server keeps one session record for the pair, looked up by both user ids.
        GroupEndpoints.Session s = GroupEndpoints.session(me.userId, friend.userId);
        assertEquals(1, s.topFlag);
        assertEquals(1, s.noNoticeFlag);

        // A freshly opened settings screen must show both flags as on, so the state is read back
        // rather than left over from the first screen.
        Activity again = settings();
        assertTrue(((ToggleButton) again.findViewById(R.id.tb_group_chat_setting_top)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.tb_group_chat_setting_disturb)).isChecked());
        // Turning pin off must set topFlag to 0 while leaving noNoticeFlag at 1. The session
        // object s, fetched earlier, is expected to reflect the change, so the flags are stored
        // independently.
        AppDriver.tap(((ToggleButton) again.findViewById(R.id.tb_group_chat_setting_top)));
        AppDriver.settle(1000);
        assertEquals(0, s.topFlag);
        assertEquals(1, s.noNoticeFlag);
    }

    @Test
    public void clearingTheHistoryAsksFirstAndEmptiesTheLocalChat() {
        // A sent message is written straight into the local history table, giving the chat exactly
        // one row to clear.
        Message m = new Message();
        m.conversation = new Conversation(Conversation.ConversationType.Single, friend.nickName, Long.parseLong(friend.userId), "");
        m.senderId = Long.parseLong(me.userId);
        m.msgUuid = UUID.randomUUID().toString();
        m.messageId = 7001;
        m.msgOrder = 1;
        m.direction = MessageDirection.Send;
        m.status = MessageStatus.Sent;
        ChatHistoryTable table = ChatHistoryTable.getInstance(MainApp.getContext());
        // The friend's chat is selected again before each count, so every count covers that chat
        // whatever the app selected in between.
        table.setMsgId(friend.userId);
        table.insertHistory(m);
        table.setMsgId(friend.userId);
        assertEquals(1, table.getTotalCount());

        Activity a = settings();
        // Tapping the clear row alone must leave the count at 1: nothing is deleted before the
        // user confirms.
        AppDriver.tap(a.findViewById(R.id.ll_clear_msg));
        AppDriver.settle(300);
        table.setMsgId(friend.userId);
        assertEquals(1, table.getTotalCount());
        // This tap overload finds a view by its text and returns whether it found one, so the
        // assertion fails if the confirm button is absent.
        assertTrue(AppDriver.tap(a, a.getString(R.string.confirm_dialog_sure)));
        AppDriver.settle(1000);
        table.setMsgId(friend.userId);
        assertEquals(0, table.getTotalCount());
    }
}
