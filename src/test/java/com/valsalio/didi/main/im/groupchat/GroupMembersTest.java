/*
 * Checks GroupChatContactFriendsListActivity, the group member list. The owner's long-press menu
 * mutes a member, search narrows the rows, the owner's row shows company and department, and an
 * ordinary member gets no menu. Each test builds its own group, syncs the app, then opens the list
 * with a type extra and lays the list out by hand so that rows exist as child views. Rows are
 * found by the nickname in tv_user_name, and muting is checked through the server's per-member
 * forbiddenWordsStatus.
 */
package com.valsalio.didi.main.im.groupchat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.GroupEndpoints;
import stubserver.MeEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 27: a group's member list, as the settings' member row opens it; the owner mutes a member from it. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

    private Store.User me;
    private Store.User other;
    private String groupId;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ContactEndpointsAccess.reset();
        GroupEndpoints.reset();
        me = user("13900000271", "群主甲");
        other = user("13900000272", "成员乙");
        AppDriver.signIn(me.userId);
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
    }

    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        return u;
    }

    /**
     * The type extra carries authStatus; the tests pass 1 when me owns the group and 3 when me is
     * an ordinary member.
     */
    private ListView open(int authStatus) {
        Activity a = AppDriver.start(new Intent(AppDriver.app(), GroupChatContactFriendsListActivity.class)
                .putExtra("type", authStatus).putExtra("groupId", groupId).putExtra("groupType", 1));
        AppDriver.settle(1500);
        ListView list = a.findViewById(R.id.listview);
        // Forcing measure and layout makes the ListView create the child views that rowOf
        // searches.
        relayout(list);
        return list;
    }

    private static void relayout(ListView list) {
        // Exactly 480 px wide and at most 2000 px tall, which is room enough for every row of
        // these groups of up to three members.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 2000);
    }

    /**
     * Scans only the children already laid out, so relayout has to follow any change to the list's
     * data; throws AssertionError when no row matches.
     */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_user_name)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void theOwnerMutesAMemberFromTheList() {
        groupId = ContactEndpointsAccess.group("研发群", 1, me, other);
        AppDriver.launchSynced();
        ListView list = open(1);
        int row = rowOf(list, "成员乙");
        AppDriver.longTap(list.getChildAt(row));
        AppDriver.settle(300);
        PopupWindow pop = shadowOf(AppDriver.app()).getLatestPopupWindow();
        // Tapping ll_tab_1 in the popup must set the member's forbiddenWordsStatus to 1 on the
        // server.
        AppDriver.tap(pop.getContentView().findViewById(R.id.ll_tab_1));
        AppDriver.settle(1500);
        assertEquals(1, GroupEndpoints.personal(groupId, other.userId).forbiddenWordsStatus);
    }

    @Test
    public void mutingAMemberFoundBySearchMarksOnlyThatMember() {
        Store.User third = user("13900000273", "成员丙");
        groupId = ContactEndpointsAccess.group("研发群", 1, me, other, third);
        AppDriver.launchSynced();
        ListView list = open(1);
        EditText search = list.getRootView().findViewById(R.id.et_search);
        search.setText("丙");
        // Relayout after the search text changes, so that the child views show the filtered rows.
        relayout(list);
        AppDriver.longTap(list.getChildAt(rowOf(list, "成员丙")));
        AppDriver.settle(300);
        AppDriver.tap(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_tab_1));
        AppDriver.settle(1500);
        // Clearing the search shows every row again; the mute icon must sit only on 成员丙 and not on
        // the owner's row, which the filtered position could otherwise have pointed to.
        search.setText("");
        relayout(list);
        assertEquals(1, GroupEndpoints.personal(groupId, third.userId).forbiddenWordsStatus);
        assertEquals(View.VISIBLE, list.getChildAt(rowOf(list, "成员丙")).findViewById(R.id.iv_jy).getVisibility());
        assertEquals(View.GONE, list.getChildAt(rowOf(list, "群主甲")).findViewById(R.id.iv_jy).getVisibility());
    }

    @Test
    public void myRowShowsMyCompanyAndDepartment() {
        MeEndpoints.hr(me).departmentName = "研发部";
        groupId = ContactEndpointsAccess.group("研发群", 1, me, other);
        AppDriver.launchSynced();
        ListView list = open(1);
        View row = list.getChildAt(rowOf(list, "群主甲"));
        // The expected text joins the company name and the department set above with "/".
        assertEquals("指云科技/研发部", ((TextView) row.findViewById(R.id.tv_compay_department)).getText().toString());
    }

    @Test
    public void anOrdinaryMemberGetsNoMenu() {
        // Here other is listed first and the screen is opened with type 3.
        groupId = ContactEndpointsAccess.group("研发群", 1, other, me);
        AppDriver.launchSynced();
        ListView list = open(3);
        int row = rowOf(list, "群主甲");
        // Keeps the latest popup from before the long press; if no menu opens, the latest popup
        // stays the same object.
        PopupWindow before = shadowOf(AppDriver.app()).getLatestPopupWindow();
        AppDriver.longTap(list.getChildAt(row));
        AppDriver.settle(300);
        assertEquals(before, shadowOf(AppDriver.app()).getLatestPopupWindow());
        assertEquals(0, GroupEndpoints.personal(groupId, other.userId).forbiddenWordsStatus);
    }
}
