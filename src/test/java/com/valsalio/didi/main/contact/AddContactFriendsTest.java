/*
 * Drives the add-contact screen for both a friend request and a group application. Each test first
 * logs in as the first of two seeded accounts with a fresh token. The activity decides the mode
 * from its extras: a friendId alone gives a friend request, while type 1 with a group id gives a
 * group application. After sending, tests read what the contact endpoints recorded and whether the
 * screen finished, which is expected on success and not when the server refuses.
 */
package com.valsalio.didi.main.contact;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 6: add a friend or apply to join a group, with a message and a remark, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AddContactFriendsTest {

    private Store.User me;
    private Store.User other;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        // Resetting the contact endpoints keeps applications and friendships from earlier tests
        // out of the counts.
        ContactEndpointsAccess.reset();
        me = user("13900000071", "小明");
        other = user("13900000072", "小红");
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        UserBean bean = new UserBean();
        bean.setNickName(me.nickName);
        SpUtil.writeUserBean(bean);
    }

    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        // The nickname is set every time, even for an existing account.
        u.nickName = name;
        return u;
    }

    private Activity open(Intent intent) {
        // setClass aims the caller's intent at the activity while keeping its extras.
        Activity a = AppDriver.start(intent.setClass(AppDriver.app(), AddContactFriendsActivity.class));
        AppDriver.settle(300);
        return a;
    }

    @Test
    public void sendsAFriendRequestWithMessageAndRemark() {
        Activity a = open(new Intent().putExtra("friendId", other.userId));
        assertTrue(AppDriver.texts(a.getWindow().getDecorView()).contains("添加好友"));
        assertEquals("I am 小明", ((EditText) a.findViewById(R.id.et_send_message)).getText().toString());
        ((EditText) a.findViewById(R.id.et_set_remark)).setText("同事小红");
        assertTrue(AppDriver.tap(a, "发送"));
        AppDriver.settle(1500);
        assertTrue(a.isFinishing());
        // The recipient's list holds the application with userId and friendId both the sender's id
        // and applyStatus -1. The remark is stored in the sender's own list as friendNotes.
        Map<String, Object> sent = ContactEndpointsAccess.applies(other).get(0);
        assertEquals(me.userId, sent.get("userId"));
        assertEquals(me.userId, sent.get("friendId"));
        assertEquals("I am 小明", sent.get("content"));
        assertEquals(-1, sent.get("applyStatus"));
        assertEquals("同事小红", ContactEndpointsAccess.applies(me).get(0).get("friendNotes"));
    }

    @Test
    public void aRepeatedRequestReplacesTheWaitingOneAndAFriendIsRefused() {
        // The first screen is opened but never sends; only the second instance sends, with a new
        // message.
        open(new Intent().putExtra("friendId", other.userId));
        Activity a = open(new Intent().putExtra("friendId", other.userId));
        ((EditText) a.findViewById(R.id.et_send_message)).setText("再次申请");
        AppDriver.tap(a, "发送");
        AppDriver.settle(1500);
        // Only one application waits for the recipient, carrying the latest message.
        assertEquals(1, ContactEndpointsAccess.applies(other).size());
        assertEquals("再次申请", ContactEndpointsAccess.applies(other).get(0).get("content"));

        // Once the two are friends, another request is refused and the screen stays open.
        ContactEndpointsAccess.befriend(me, other);
        Activity again = open(new Intent().putExtra("friendId", other.userId));
        AppDriver.tap(again, "发送");
        AppDriver.settle(1500);
        assertFalse("the server refuses a request to a friend; the screen stays", again.isFinishing());
    }

    @Test
    public void appliesToJoinAGroup() {
        // Type 1 switches the screen to a group application, with the group's id passed in
        // friendId.
        Activity a = open(new Intent().putExtra("friendId", "g42").putExtra("type", 1));
        assertTrue(AppDriver.texts(a.getWindow().getDecorView()).contains("申请入群"));
        ((EditText) a.findViewById(R.id.et_send_message)).setText("我想加入");
        AppDriver.tap(a, "发送");
        AppDriver.settle(1500);
        assertTrue(a.isFinishing());
        Map<String, String> apply = ContactEndpointsAccess.groupApplies().get(0);
        assertEquals("g42", apply.get("groupId"));
        assertEquals(me.userId, apply.get("userId"));
        assertEquals("我想加入", apply.get("content"));
        // The application is also recorded with channel code "1".
        assertEquals("1", apply.get("channelCode"));
    }
}
