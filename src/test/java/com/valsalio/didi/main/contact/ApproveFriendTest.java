/*
 * Drives the incoming friend-request flow under Robolectric, through the real screens. Each test
 * seeds a request from the second user to the signed-in one in the stub server. It opens that
 * request from the new-friends list and taps approve or refuse. It then checks three things: the
 * server's friendship and apply status, the local ContactFriendsDB rows, and which activity starts
 * next. The server starts once per class, and logIn runs before every test. logIn resets the
 * contact endpoints, signs the first user in with a fresh token and empties the local friend
 * table, so each test starts from the same state.
 */
package com.valsalio.didi.main.contact;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.db.ContactFriendsDB;
import com.valsalio.didi.main.contact.friends.ApproveFriendActivity;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: incoming friend requests, opened from the new-friends list, approved or refused against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApproveFriendTest {

    /**
     * Reassigned in logIn before each test; user() reuses the store's record for a known mobile,
     * so both keep the same userId across tests and only the nickname is rewritten.
     */
    private Store.User me;
    private Store.User other;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ContactEndpointsAccess.reset();
        me = user("13900000081", "小李");
        other = user("13900000082", "小王");
        // A new random token for each test, registered in the store's token map and saved with
        // SpUtil, so requests carrying the saved token resolve to me in the store.
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        UserBean bean = new UserBean();
        bean.setNickName(me.nickName);
        SpUtil.writeUserBean(bean);
        // Emptied here so stored() in each test sees only rows written during that test.
        LitePal.deleteAll(ContactFriendsDB.class);
    }

    /**
     * Looks the user up by mobile before adding one, so running logIn again in the same JVM reuses
     * the record instead of adding a second user with that number.
     */
    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        return u;
    }

    /** Opens the new-friends list and taps its first row, as a user does; returns the approval screen. */
    private Activity openRequest() {
        Activity list = AppDriver.start(new Intent(AppDriver.app(), AddNewFriendsActivity.class));
        AppDriver.settle(1500);
        // The requester's nickname must already be on the list after loading, which shows the
        // request arrived from the server before the row is tapped.
        assertTrue(AppDriver.texts(list.getWindow().getDecorView()).contains("小王"));
        ListView lv = list.findViewById(com.vonechain.zhiyun.R.id.listview);
        // Child 0 is the request seeded by the test, as the first row of the list.
        AppDriver.tapItem(lv.getChildAt(0));
        // Robolectric only records the started intent; it is popped here and started by hand with
        // AppDriver.start.
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(ApproveFriendActivity.class.getName(), next.getComponent().getClassName());
        Activity approve = AppDriver.start(next);
        AppDriver.settle(300);
        return approve;
    }

    private List<ContactFriendsDB> stored() {
        // Queried afresh on every call, so each use reflects what the app has saved so far.
        return LitePal.where("friendId = ?", other.userId).find(ContactFriendsDB.class);
    }

    @Test
    public void approvingMakesBothFriendsAndOpensTheChat() {
        ContactEndpointsAccess.request(other, me, "我是小王");
        Activity a = openRequest();
        List<String> texts = AppDriver.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("小王") && texts.contains("我是小王"));
        assertTrue(AppDriver.tap(a, "通过验证"));
        AppDriver.settle(1500);
        assertTrue(ContactEndpointsAccess.areFriends(me, other));
        assertTrue(ContactEndpointsAccess.areFriends(other, me));
        // The seeded request is the first apply for me; approving sets its status to 1, refusing
        // to 0, and a fresh request waits at -1, as FindAndAddFriendTest checks.
        assertEquals(1, ContactEndpointsAccess.applies(me).get(0).get("applyStatus"));
        assertEquals(1, stored().size());
        assertEquals("小王", stored().get(0).getFriendNickName());
        assertEquals(me.userId, stored().get(0).getUserId());
        // Approving both starts ConversationActivity and finishes the approval screen, checked on
        // the next lines.
        Intent chat = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusingLeavesThemStrangersAndTheListShowsIt() {
        // Refusal begins exactly as approval does, from a request the other user sends with a
        // greeting.
        ContactEndpointsAccess.request(other, me, "我是小王");
        Activity a = openRequest();
        assertTrue(AppDriver.tap(a, "拒绝"));
        AppDriver.settle(1500);
        assertTrue(a.isFinishing());
        assertFalse(ContactEndpointsAccess.areFriends(me, other));
        assertEquals(0, ContactEndpointsAccess.applies(me).get(0).get("applyStatus"));
        assertTrue(stored().isEmpty());
        // A new list activity reloads from the server, so the refused request now shows the
        // refused label.
        Activity list = AppDriver.start(new Intent(AppDriver.app(), AddNewFriendsActivity.class));
        AppDriver.settle(1500);
        assertTrue(AppDriver.texts(list.getWindow().getDecorView()).contains("已拒绝"));
    }

    @Test
    public void aRequestAnsweredElsewhereClosesTheScreenWithoutChange() {
        String id = ContactEndpointsAccess.request(other, me, "我是小王");
        Activity a = openRequest();
        // The server-side answer comes after the screen has loaded the request, so the tap acts on
        // stale data.
        ContactEndpointsAccess.answer(id, 0);
        assertTrue(AppDriver.tap(a, "通过验证"));
        AppDriver.settle(1500);
        assertTrue("the server says it was handled (200131); the screen closes", a.isFinishing());
        // Neither a friendship on the server nor a local friend row may follow from the stale
        // approval.
        assertFalse(ContactEndpointsAccess.areFriends(me, other));
        assertTrue(stored().isEmpty());
    }
}
