/*
 * Checks reporting a group under Robolectric. From GroupChatSettingActivity a member opens the
 * list of reasons, picks the second of five, and sends a description. The report must reach the
 * stub server's REPORTS list carrying the group, the reason and the reporter, and only once the
 * text is long enough. logIn builds a group owned by another user with the signed-in user as a
 * member, and syncs the app before each test.
 */
package com.valsalio.didi.main.im.groupchat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 32: reporting a group from its settings: pick a reason, describe it (at least 5 characters), send. */
@RunWith(RobolectricTestRunner.class)
public class GroupReportTest {

    private Store.User me;
    private String groupId;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ContactEndpointsAccess.reset();
        GroupEndpoints.reset();
        me = user("13900000321", "举报人");
        Store.User other = user("13900000322", "群主");
        AppDriver.signIn(me.userId);
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        // The reporter is a plain member; the other user owns the group.
        groupId = ContactEndpointsAccess.group("投资交流群", 1, other, me);
        AppDriver.launchSynced();
    }

    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        return u;
    }

    @Test
    public void aMemberReportsTheGroupWithAReasonAndADescription() {
        Activity settings = AppDriver.start(new Intent(AppDriver.app(), GroupChatSettingActivity.class)
                .putExtra("groupId", groupId).putExtra("groupType", 1));
        AppDriver.settle(1500);
        AppDriver.tap(settings.findViewById(R.id.ll_group_chat_report));
        Activity reasons = AppDriver.follow(settings);
        assertTrue(reasons instanceof GroupChatReportActivity);
        ListView list = reasons.findViewById(R.id.listview);
        // A ListView creates its rows only during layout, so without this measure and layout pass
        // getChildCount would return 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 2000);
        assertEquals(5, list.getChildCount());
        assertTrue(AppDriver.texts(list).contains("存在欺诈骗钱行为"));

        // Index 1 is the second reason, which is sent as impeachOpinionId "2".
        AppDriver.tap(list.getChildAt(1));
        Activity send = AppDriver.follow(reasons);
        assertTrue(send instanceof SendGroupChatReportActivity);
        EditText content = send.findViewById(R.id.post_content);
        // Three characters including the space, fewer than the five required, so sending reaches
        // no server.
        content.setText("骗钱 ");
        AppDriver.tap(send.findViewById(R.id.tv_title_right));
        AppDriver.settle(1500);
        assertTrue(GroupEndpoints.REPORTS.isEmpty());

        // Twelve characters, enough to pass, so exactly one report is stored.
        content.setText("有人在群里以投资为名骗钱");
        AppDriver.tap(send.findViewById(R.id.tv_title_right));
        AppDriver.settle(2000);
        assertEquals(1, GroupEndpoints.REPORTS.size());
        GroupEndpoints.Report r = GroupEndpoints.REPORTS.get(0);
        assertEquals(groupId, r.othersId);
        assertEquals("2", r.impeachType);
        assertEquals("2", r.impeachOpinionId);
        assertEquals(me.userId, r.reporterId);
        assertEquals("有人在群里以投资为名骗钱", r.content);
        // The send screen closes only after a report is accepted.
        assertTrue(send.isFinishing());
    }
}
