/*
 * Checks that FriendDetailActivity shows the server's current profile, not the stored one. logIn
 * syncs a friend under an old nickname and renames that user in the store afterwards. The page can
 * therefore show the new name only by fetching it. Each test also checks the local
 * ContactFriendsDB row left for the friend: refreshed in the first test, newly created in the
 * second. The first test also checks that the profile button starts the conversation.
 */
package com.valsalio.didi.main.contact;

import android.app.Activity;
import android.content.Intent;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.db.ContactFriendsDB;
import com.valsalio.didi.main.contact.friends.FriendDetailActivity;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.main.im.message.ChatManager;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3: a friend's profile (FriendDetailActivity, as the search and the friends list open it): the server's
 * profile refreshes the stored friend row and the page shows it; "send message" opens the chat with the friend.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileTest {

    private Store.User me;
    private Store.User other;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ContactEndpointsAccess.reset();
        me = user("13900000061", "小孙", "S061");
        // The friend is synced with this old nickname; the rename at the end of logIn happens on
        // the server only, after the sync.
        other = user("13900000062", "旧名字", "L062"); // as the friends sync stores it, before this visit
        ContactEndpointsAccess.befriend(me, other);
        AppDriver.signIn(me.userId);
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        AppDriver.launchSynced();
        // The local row still holds the old nickname, so seeing this one on the page proves the
        // profile came from the server.
        other.nickName = "小李";
    }

    private static Store.User user(String mobile, String name, String code) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        u.inviteCode = code;
        return u;
    }

    @Test
    public void theProfileShowsTheServersDataAndOpensTheChat() {
        Intent open = new Intent(AppDriver.app(), FriendDetailActivity.class).putExtra("id", other.userId);
        Activity a = AppDriver.start(open);
        AppDriver.settle(1500);
        List<String> t = AppDriver.texts(a.getWindow().getDecorView());
        // The invite code is shown after the prefix "ID: ".
        assertTrue(t.toString(), t.contains("小李") && t.contains("ID: L062"));
        List<ContactFriendsDB> rows = LitePal.where("friendId = ?", other.userId).find(ContactFriendsDB.class);
        // Exactly one row: the visit updates the synced row instead of inserting a second.
        assertEquals(1, rows.size());
        assertEquals("L062", rows.get(0).getInviteCode());

        // On a friend's profile this button starts ConversationActivity.
        AppDriver.tap(a.findViewById(R.id.btn_add_friend));
        Intent chat = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
    }

    /** A user with no stored row and nothing cached (as a search result opens it): the page still fills from the server. */
    @Test
    public void aProfileWithNothingStoredIsFilledFromTheServer() {
        // Both the database rows and the in-memory friend cache are emptied, so no local data for
        // the friend is left.
        LitePal.deleteAll(ContactFriendsDB.class);
        ChatManager.Instance().getFriendListCache().evictAll();
        Intent open = new Intent(AppDriver.app(), FriendDetailActivity.class).putExtra("id", other.userId);
        Activity a = AppDriver.start(open);
        AppDriver.settle(1500);
        List<String> t = AppDriver.texts(a.getWindow().getDecorView());
        assertTrue(t.toString(), t.contains("小李") && t.contains("ID: L062"));
        List<ContactFriendsDB> rows = LitePal.where("friendId = ?", other.userId).find(ContactFriendsDB.class);
        // The visit creates a row for the friend, with status and t both 0.
        assertEquals(1, rows.size());
        assertEquals(0, rows.get(0).getStatus());
        assertEquals(0, rows.get(0).getT());
    }
}
