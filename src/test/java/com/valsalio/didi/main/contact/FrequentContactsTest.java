/*
 * Checks frequent contacts against the server's contact relation. logIn befriends the second user,
 * signs the first in with a fresh token, clears local TopContactDB rows and syncs, so the friend
 * is stored locally. One test toggles the state from the profile's more menu. Another removes a
 * frequent contact from TopFriendsListActivity with a long press and the popup's first entry. A
 * third makes a friend frequent from a profile reached via the contacts tab, then checks the
 * reopened friends list for the frequent-contacts section.
 */
package com.valsalio.didi.main.contact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.db.TopContactDB;
import com.valsalio.didi.main.contact.friends.FriendDetailActivity;
import com.valsalio.didi.main.contact.friends.FriendsListActivity;
import com.valsalio.didi.main.contact.friends.TopFriendsListActivity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2: frequent contacts. A friend's profile menu makes the friend a frequent contact or takes the friend out
 * again, as the server keeps it; the frequent contacts list removes one with a long press.
 */
@RunWith(RobolectricTestRunner.class)
public class FrequentContactsTest {

    private Store.User me;
    private Store.User other;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ContactEndpointsAccess.reset();
        me = user("13900000121", "小冯");
        other = user("13900000122", "小陈");
        // Befriended before the sync at the end of logIn, so the sync can store the friend
        // locally.
        ContactEndpointsAccess.befriend(me, other);
        AppDriver.signIn(me.userId);
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        // Cleared before syncing, so no frequent-contact row from an earlier test is left locally.
        LitePal.deleteAll(TopContactDB.class);
        AppDriver.launchSynced();
    }

    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        // An 11-digit mobile gives "F" plus its last four digits; a mobile shorter than 7
        // characters would make substring throw.
        u.inviteCode = "F" + mobile.substring(7);
        return u;
    }

    /** Opens the friend's profile and its "more" menu; returns the menu's frequent-contact entry. */
    private View contactEntry() {
        Activity profile = AppDriver.start(new Intent(AppDriver.app(), FriendDetailActivity.class).putExtra("id", other.userId));
        AppDriver.settle(1000);
        // The title's right icon opens the more menu as a PopupWindow; getLatestPopupWindow
        // returns the one just shown.
        AppDriver.tap(profile.findViewById(R.id.iv_title_right));
        AppDriver.settle(200);
        PopupWindow menu = shadowOf(AppDriver.app()).getLatestPopupWindow();
        return menu.getContentView().findViewById(R.id.contact_tab);
    }

    @Test
    public void theProfileMenuAddsAndRemovesAFrequentContact() {
        View entry = contactEntry();
        // The entry offers to add while the server holds no contact relation.
        assertEquals("设为常用联系人", ((TextView) entry.findViewById(R.id.contact_tv)).getText().toString());
        AppDriver.tap(entry);
        AppDriver.settle(1000);
        assertTrue(ContactEndpointsAccess.isContact(me, other));

        // the next visit reads the state from the server
        entry = contactEntry();
        assertEquals("移出常用联系人", ((TextView) entry.findViewById(R.id.contact_tv)).getText().toString());
        AppDriver.tap(entry);
        AppDriver.settle(1000);
        assertFalse(ContactEndpointsAccess.isContact(me, other));
    }

    @Test
    public void aLongPressRemovesOneFromTheFrequentContactsList() {
        // Set on the server and in a local TopContactDB row, so the relation exists on both sides
        // before the list opens.
        ContactEndpointsAccess.addContact(me, other);
        TopContactDB top = new TopContactDB();
        top.setUserId(me.userId);
        top.setContactId(other.userId);
        top.setPingyinName("xiaochen");
        top.save();
        Activity list = AppDriver.start(new Intent(AppDriver.app(), TopFriendsListActivity.class));
        AppDriver.settle(800);
        ListView lv = list.findViewById(R.id.listview);
        assertEquals(1, lv.getAdapter().getCount());
        // The row shows the friend's nickname rather than the stored pinyin name.
        assertTrue(AppDriver.texts(lv).toString(), AppDriver.texts(lv).contains("小陈"));

        View row = lv.getChildAt(0); // the row on screen: the menu opens under it
        AppDriver.longTap(row);
        AppDriver.settle(200);
        // ll_tab_1 is the popup entry that removes the contact; the server relation is checked
        // right after.
        AppDriver.tap(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_tab_1));
        AppDriver.settle(1000);
        assertFalse(ContactEndpointsAccess.isContact(me, other));
    }

    /** The contacts tab's 我的好友 row, followed to the friends list. */
    private static Activity friendsList(Activity main) {
        AppDriver.tap(main.findViewById(R.id.ll_friend_list));
        // AppDriver.follow gives the activity started from main, checked below to be the friends
        // list.
        Activity list = AppDriver.follow(main);
        assertEquals(FriendsListActivity.class, list.getClass());
        return list;
    }

    @Test
    public void aFriendMadeFrequentFromTheContactsTabIsListedAmongFrequentContacts() {
        // The same launch flags as ContactsTabTest; the user bean carries only the userId.
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        com.valsalio.didi.model.UserBean bean = new com.valsalio.didi.model.UserBean();
        bean.setUserId(me.userId);
        SpUtil.writeUserBean(bean);
        Activity main = AppDriver.launch();
        assertTrue(AppDriver.tap(main, "通讯录"));
        AppDriver.settle(800);
        Activity list = friendsList(main);
        // Before any friend is made frequent, the list has no frequent-contacts section.
        assertFalse(AppDriver.texts(list.getWindow().getDecorView()).contains("常用联系人"));
        // Row 0 is the only friend, opened by tapping it.
        AppDriver.tapItem(((ListView) list.findViewById(R.id.listview)).getChildAt(0));
        Activity profile = AppDriver.follow(list);
        AppDriver.tap(profile.findViewById(R.id.iv_title_right));
        AppDriver.settle(200);
        AppDriver.tap(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.contact_tab));
        AppDriver.settle(1000);
        assertTrue(ContactEndpointsAccess.isContact(me, other));
        // Both screens are finished so the contacts tab opens a new friends list, which reloads
        // and must now show the frequent-contacts section.
        profile.finish();
        list.finish();
        List<String> again = AppDriver.texts(friendsList(main).getWindow().getDecorView());
        assertTrue(again.toString(), again.contains("常用联系人"));
    }
}
