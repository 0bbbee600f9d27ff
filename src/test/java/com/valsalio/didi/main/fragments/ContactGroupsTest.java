/*
 * Checks the contacts tab's group list and discussion group pages against the stubserver store.
 * The group list shows type 1 groups as their name plus member count, while type 0 groups appear
 * only among discussion groups. A row's logout button offers dissolving to the owner and leaving
 * to a member. Before each test the contact endpoints are reset, two users are made or reused, and
 * the first is signed in with a fresh token that the store maps to it. Results are checked on the
 * server (existence and membership), in the app's LitePal tables, and in the texts on screen.
 */
package com.valsalio.didi.main.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.db.GroupChatDB;
import com.valsalio.didi.db.GroupMemberDB;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The contacts tab's group pages (jobs 9 and 10): my groups and my discussion groups from the app's tables, and a
 * discussion group dissolved by its owner or left by a member against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactGroupsTest {

    /**
     * me owns the groups in most tests; other is the second member, or the owner when me should
     * only be able to leave.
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
        me = user("13900000091", "组长");
        other = user("13900000092", "组员");
        // signIn alone leaves the app without a token the store knows, so a random UUID is mapped
        // to me and saved as the access token.
        AppDriver.signIn(me.userId);
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
    }

    /**
     * Reuses the store's account for this mobile if an earlier test made it, otherwise creates it;
     * the nickname is set every time because the store outlives each test.
     */
    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        return u;
    }

    /**
     * Replaced by each call to page; tests tap dialog buttons by their text in this activity.
     */
    private AppCompatActivity host;

    /**
     * Hosts f alone in a fresh AppCompatActivity, commits synchronously, waits 800 ms for the data
     * to load and returns f's root view.
     */
    private View page(Fragment f) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        AppDriver.settle(800);
        return f.getView();
    }

    private static List<String> texts(View v) {
        return AppDriver.texts(v);
    }

    @Test
    public void myGroupsListsOnlyGroupsWithTheirSize() {
        ContactEndpointsAccess.group("产品群", 1, me, other, user("13900000093", "组员二"));
        ContactEndpointsAccess.group("周末讨论", 0, me, other);
        AppDriver.launchSynced();
        View v = page(new GroupChatListFragment());
        List<String> t = texts(v);
        // The count covers every member: three users were passed for 产品群, which gives (3).
        assertTrue(t.toString(), t.contains("产品群(3)"));
        // The type 0 group must be left out of this list, even with its member-count suffix.
        assertFalse(t.toString(), t.contains("周末讨论(2)"));
    }

    @Test
    public void noGroupsShowsTheEmptyPanel() {
        AppDriver.launchSynced();
        View v = page(new GroupChatListFragment());
        // With no synced groups, the no-data panel must be visible.
        assertEquals(View.VISIBLE, v.findViewById(com.vonechain.zhiyun.R.id.rl_no_data).getVisibility());
    }

    @Test
    public void theOwnerDissolvesADiscussionGroup() {
        // Both are quiet (no message in 30 days): the first in A–Z order heads that section; each is the owner's.
        String a = ContactEndpointsAccess.group("A组", 0, me, other);
        String b = ContactEndpointsAccess.group("B组", 0, me, other);
        AppDriver.launchSynced();
        View v = page(new DiscussionGroupFragment());
        List<String> t = texts(v);
        // Both titles must appear, with A组 before B组, matching the A–Z order within the section.
        assertTrue(t.toString(), t.indexOf("A组(2)") >= 0 && t.indexOf("A组(2)") < t.indexOf("B组(2)"));
        assertTrue(t.contains("一个月内无消息的讨论组"));
        ListView lv = v.findViewById(com.vonechain.zhiyun.R.id.listview);
        // Row 0 is A组 heading the section, so row 1 is B组; its logout button opens the
        // confirmation dialog.
        AppDriver.tap(lv.getChildAt(1).findViewById(com.valsalio.didi.R.id.logout));
        assertTrue(texts(AppDriver.dialog().getWindow().getDecorView()).contains("确定解散该讨论组吗?"));
        assertTrue(AppDriver.tap(host, "确定"));
        AppDriver.settle(1500);
        // Only B is deleted on the server, while A remains; locally, B's group row and all of its
        // member rows must be gone as well.
        assertFalse(ContactEndpointsAccess.groupExists(b));
        assertTrue(ContactEndpointsAccess.groupExists(a));
        assertEquals(0, LitePal.where("ids = ?", b).find(GroupChatDB.class).size());
        assertEquals(0, LitePal.where("groupId = ?", b).find(GroupMemberDB.class).size());
        assertFalse(texts(v).contains("B组(2)"));
    }

    @Test
    public void aMemberLeavesADiscussionGroup() {
        // other is passed first and owns the group, so me is a plain member whose button leaves
        // rather than dissolves.
        String id = ContactEndpointsAccess.group("午餐", 0, other, me);
        AppDriver.launchSynced();
        View v = page(new DiscussionGroupFragment());
        ListView lv = v.findViewById(com.vonechain.zhiyun.R.id.listview);
        AppDriver.tap(lv.getChildAt(0).findViewById(com.valsalio.didi.R.id.logout));
        assertTrue(AppDriver.tap(host, "确定"));
        AppDriver.settle(1500);
        // Leaving keeps the group and other's membership; only me's membership and the local group
        // row are removed.
        assertTrue(ContactEndpointsAccess.groupExists(id));
        assertFalse(ContactEndpointsAccess.isMember(id, me));
        assertTrue(ContactEndpointsAccess.isMember(id, other));
        assertEquals(0, LitePal.where("ids = ?", id).find(GroupChatDB.class).size());
    }

    @Test
    public void theOwnerDissolvesADiscussionGroupFromTheContactsHeaderAndItLeavesTheList() {
        String id = ContactEndpointsAccess.group("读书会", 0, me, other);
        android.app.Activity main = AppDriver.launchSynced();
        assertTrue(AppDriver.tap(main, "通讯录"));
        AppDriver.settle(800);
        // The header entry llDGroup starts a separate activity, which follow returns.
        AppDriver.tap(main.findViewById(com.valsalio.didi.R.id.llDGroup));
        android.app.Activity list = AppDriver.follow(main);
        ListView lv = list.findViewById(com.vonechain.zhiyun.R.id.listview);
        AppDriver.tap(lv.getChildAt(0).findViewById(com.valsalio.didi.R.id.logout));
        assertTrue(texts(AppDriver.dialog().getWindow().getDecorView()).contains("确定解散该讨论组吗?"));
        assertTrue(AppDriver.tap(list, "确定"));
        AppDriver.settle(1500);
        assertFalse(ContactEndpointsAccess.groupExists(id));
        // The dissolved group must drop out of the open list without the activity being restarted.
        assertFalse(texts(list.getWindow().getDecorView()).toString(), texts(list.getWindow().getDecorView()).contains("读书会(2)"));
    }

    @Test
    public void aMemberIsOfferedLeavingADiscussionGroupFromTheContactsHeader() {
        String id = ContactEndpointsAccess.group("读书会", 0, other, me);
        android.app.Activity main = AppDriver.launchSynced();
        assertTrue(AppDriver.tap(main, "通讯录"));
        AppDriver.settle(800);
        AppDriver.tap(main.findViewById(com.valsalio.didi.R.id.llDGroup));
        android.app.Activity list = AppDriver.follow(main);
        ListView lv = list.findViewById(com.vonechain.zhiyun.R.id.listview);
        // the only discussion group heads its section; its member is offered leaving, not dissolving
        AppDriver.tap(lv.getChildAt(0).findViewById(com.valsalio.didi.R.id.logout));
        assertTrue(texts(AppDriver.dialog().getWindow().getDecorView()).contains("确定退出该讨论组吗?"));
        assertTrue(AppDriver.tap(list, "确定"));
        AppDriver.settle(1500);
        assertTrue(ContactEndpointsAccess.groupExists(id));
        assertFalse(ContactEndpointsAccess.isMember(id, me));
    }
}
