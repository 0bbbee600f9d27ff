/*
 * Tests FriendsInfoActivity and NewFriendsInfoActivity against the server's user store. logIn()
 * resets the contact and group endpoints, makes sure both users exist, and logs in as the first
 * through a new random token registered in STORE and saved with SpUtil. Each test sets up the
 * friendship or request through ContactEndpointsAccess before starting the screen. It then checks
 * the screen's labels, the next started intent and the friendship state on the server.
 */
package com.valsalio.didi.main.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MainActivity;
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

/**
 * Jobs 33 and 34: a friend's profile (message, remark, delete) and a stranger's; a friend request handled from the
 * requester's profile; from the server's friendships and requests.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsInfoTest {

    /**
     * Assigned again in logIn() before each test.
     */
    private Store.User me;
    private Store.User friend;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ContactEndpointsAccess.reset();
        GroupEndpoints.reset();
        me = user("13900000331", "小明");
        friend = user("13900000332", "王五");
        // A new random token for each test keeps tokens registered by earlier tests from standing
        // for this login.
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
    }

    private static Store.User user(String mobile, String name) {
        // An existing user with the same mobile is reused, so repeated runs add no duplicates; the
        // password is used only when the user is created.
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        // Takes the digits after the first seven; for 13900000332 the invite code is C0332.
        u.inviteCode = "C" + mobile.substring(7);
        return u;
    }

    private Activity profile(Store.User who) {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), FriendsInfoActivity.class).putExtra("friendId", who.userId));
        // Waits for the profile's server calls to finish before any view is read.
        AppDriver.settle(1000);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aFriendsProfileShowsTheRemarkAndOpensTheChatAndTheRemarkScreen() {
        ContactEndpointsAccess.befriend(me, friend);
        Activity a = profile(friend);
        assertEquals("王五", text(a, R.id.tv_friend_name));
        // For the friend this shows ID:C0332.
        assertEquals("ID:" + friend.inviteCode, text(a, R.id.tv_friend_id));
        assertEquals("发消息", text(a, R.id.tv_friend_sendmsg));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_friend_delete).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_friend_name_remark).getVisibility());
        assertEquals("好友备注：", text(a, R.id.tv_friend_name_remark));

        AppDriver.tap(a.findViewById(R.id.tv_friend_sendmsg));
        // getNextStartedActivity removes the intent it returns, so the next call sees the remark
        // screen's intent.
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());

        AppDriver.tap(a.findViewById(R.id.tv_friend_name_remark));
        Intent remark = shadowOf(a).getNextStartedActivity();
        assertEquals("com.valsalio.didi.main.im.groupchat.ChangeRemarkNameActivity", remark.getComponent().getClassName());
        assertEquals(friend.userId, remark.getStringExtra("friendId"));
    }

    @Test
    public void deletingAFriendEndsTheFriendshipOnTheServerAndGoesHome() {
        ContactEndpointsAccess.befriend(me, friend);
        Activity a = profile(friend);
        AppDriver.tap(a.findViewById(R.id.tv_friend_delete));
        AppDriver.settle(300);
        // The boolean shows whether a view with that text was found and tapped in the confirm
        // dialog.
        assertTrue(AppDriver.tap(a, "删除"));
        AppDriver.settle(1000);

        // The friendship is checked in both directions, so a delete that removed only one side
        // would fail.
        assertFalse(ContactEndpointsAccess.areFriends(me, friend));
        assertFalse(ContactEndpointsAccess.areFriends(friend, me));
        Intent home = shadowOf(a).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aStrangersProfileOffersNoDeleteAndCannotBeAddedWhenTheyTakeNoRequests() {
        Activity a = profile(friend);
        assertEquals("王五", text(a, R.id.tv_friend_name));
        assertEquals(View.GONE, a.findViewById(R.id.tv_friend_delete).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_friend_name_remark).getVisibility());
        assertEquals("添加好友", text(a, R.id.tv_friend_sendmsg));
        // With no friendship and no request, the add button shows but cannot be pressed.
        assertFalse(a.findViewById(R.id.tv_friend_sendmsg).isEnabled());
    }

    private Activity request(String applyId) {
        // The request screen needs the requester, the receiver and the request's id.
        Activity a = AppDriver.start(new Intent(AppDriver.app(), NewFriendsInfoActivity.class)
                .putExtra("friendId", friend.userId).putExtra("userId", me.userId).putExtra("id", applyId));
        AppDriver.settle(1000);
        return a;
    }

    @Test
    public void acceptingARequestMakesUsFriendsAndOpensTheChat() {
        // The request goes from the friend to me; its id selects the request the screen answers.
        String applyId = ContactEndpointsAccess.request(friend, me, "我是王五");
        Activity a = request(applyId);
        assertEquals("通过验证", text(a, R.id.tv_friend_sendmsg));
        assertEquals("拒绝", text(a, R.id.tv_friend_delete));
        AppDriver.tap(a.findViewById(R.id.tv_friend_sendmsg));
        AppDriver.settle(1000);

        assertTrue(ContactEndpointsAccess.areFriends(me, friend));
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusingARequestLeavesUsStrangersAndARequestCannotBeAnsweredTwice() {
        String applyId = ContactEndpointsAccess.request(friend, me, "我是王五");
        Activity a = request(applyId);
        AppDriver.tap(a.findViewById(R.id.tv_friend_delete));
        AppDriver.settle(1000);
        assertFalse(ContactEndpointsAccess.areFriends(me, friend));
        assertTrue(a.isFinishing());

        // The same request opened again: accepting it now adds no friendship, and the screen stays
        // open.
        Activity again = request(applyId);
        AppDriver.tap(again.findViewById(R.id.tv_friend_sendmsg));
        AppDriver.settle(1000);
        assertFalse(ContactEndpointsAccess.areFriends(me, friend));
        assertFalse(again.isFinishing());
    }
}
