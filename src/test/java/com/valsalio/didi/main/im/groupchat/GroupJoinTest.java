/*
 * Covers three ways into a group. A user can type its invite code and join from the detail screen,
 * be invited by the owner, or have the owner approve a request from a tip in the group chat.
 * Before each test the endpoints are reset, me is logged in by token, and a group is made whose
 * only member is the owner. Requests from the other side are posted with postAs as that user, and
 * the tests then wait for the app to pick up the change.
 */
package com.valsalio.didi.main.im.groupchat;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.db.GroupChatDB;
import com.valsalio.didi.main.contact.DiscussiongGroupListActivity;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.main.im.NewFriendsInfoActivity;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.GroupEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 29: joining a group by its invite code: the code finds the group, its detail screen joins it; or the owner approves the request. */
@RunWith(RobolectricTestRunner.class)
public class GroupJoinTest {

    private Store.User me;
    private Store.User owner;
    private String groupId;
    private String token;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ContactEndpointsAccess.reset();
        GroupEndpoints.reset();
        me = user("13900000291", "新人");
        owner = user("13900000292", "群主");
        token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        // Only the owner starts in the group, so the membership checks can tell whether me was
        // added.
        groupId = ContactEndpointsAccess.group("开放群", 1, owner);
    }

    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        return u;
    }

    /** Types a code on the invite-code screen and follows it to the group's detail screen. */
    private Activity detailFor(String code) {
        Activity enter = AppDriver.start(new Intent(AppDriver.app(), EnterGroupChatActivity.class));
        ((EditText) enter.findViewById(R.id.et_msg_search)).setText(code);
        AppDriver.tap(enter.findViewById(R.id.tv_add_group));
        AppDriver.settle(1500);
        // A null here means the search tap started nothing, which is how an unknown code shows;
        // getNextStartedActivity also removes the intent it returns from the queue.
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        assertEquals(GroupChatDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = AppDriver.start(next);
        AppDriver.settle(1500);
        return detail;
    }

    @Test
    public void aCodeFindsTheGroupAndTheDetailScreenJoinsIt() {
        String code = GroupEndpoints.info(groupId).groupCode;
        // The code is lowercased, so finding the group must not depend on case.
        Activity detail = detailFor(code.toLowerCase());
        assertEquals("开放群", ((TextView) detail.findViewById(R.id.tv_group_name)).getText().toString());
        AppDriver.tap(detail.findViewById(R.id.tv_add_group));
        AppDriver.settle(1500);
        assertTrue(ContactEndpointsAccess.isMember(groupId, me));
        // Joining must also finish the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aGroupTheOwnerJoinsMeToComesWithItsNameToMyGroupsAndItsChat() throws Exception {
        AppDriver.signIn(me.userId);
        SpUtil.setAccessToken(token);
        // The main screen launches only after the second sign-in and the token reset.
        Activity main = AppDriver.launchSynced();
        // the owner's app invites me
        assertEquals(200, AppDriver.postAs(owner, "https://www.chatapp.example/api/contracts/api/group/batchInviteAddGroup", "application/json",
                "[{\"userId\":\"" + me.userId + "\",\"groupId\":\"" + groupId + "\"}]"));
        // Polls up to about 10 s until the invite has produced a local GroupChatDB row for the
        // group.
        for (int i = 0; i < 40 && LitePal.where("ids = ?", groupId).findFirst(GroupChatDB.class) == null; i++) {
            AppDriver.settle(250);
        }
        assertTrue(AppDriver.tap(main, "通讯录"));
        AppDriver.tap(main.findViewById(R.id.llGroup));
        Activity groups = AppDriver.start(AppDriver.started(DiscussiongGroupListActivity.class));
        AppDriver.settle(1000);
        // The parentheses are escaped, so tap matches the text as a pattern; the row shows the
        // group name with 2 members, the owner and me.
        assertTrue(AppDriver.texts(groups.getWindow().getDecorView()).toString(), AppDriver.tap(groups, "开放群\\(2\\)"));
        Activity chat = AppDriver.start(AppDriver.started(ConversationActivity.class));
        AppDriver.settle(1000);
        assertTrue(AppDriver.texts(chat.getWindow().getDecorView()).contains("开放群(2)"));
    }

    @Test
    public void theOwnerApprovesAJoinRequestFromItsTipInTheGroupChat() throws Exception {
        // With addCheck 1 the apply posted below waits for the owner instead of adding me
        // directly.
        GroupEndpoints.info(groupId).addCheck = 1;
        String ownerToken = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(ownerToken, owner);
        // Here the owner is the app's user and gets a token of its own.
        AppDriver.signIn(owner.userId);
        SpUtil.setAccessToken(ownerToken);
        Activity main = AppDriver.launchSynced();
        // the newcomer's app applies, as the group detail's 申请入群 screen sends it
        assertEquals(200, AppDriver.postAs(me, "https://www.chatapp.example/api/contracts/api/group/sendApply", "application/json",
                "[{\"userId\":\"" + me.userId + "\",\"groupId\":\"" + groupId + "\",\"content\":\"我想加入\",\"channelCode\":\"1\"}]"));
        // The request appears as a tip in the group chat, and the chat is found by that tip's
        // text.
        Activity chat = AppDriver.openChat(main, "新人申请加入群聊");
        AppDriver.tap(AppDriver.findText(chat.getWindow().getDecorView(), "新人申请加入群聊"));
        Activity request = AppDriver.start(AppDriver.started(NewFriendsInfoActivity.class));
        AppDriver.settle(1500);
        assertTrue(AppDriver.tap(request, "通过验证"));
        AppDriver.settle(1500);
        assertTrue(ContactEndpointsAccess.isMember(groupId, me));
        // Approving adds me and must also leave no pending applies.
        assertTrue(ContactEndpointsAccess.groupApplies().isEmpty());
    }

    @Test
    public void anUnknownCodeOpensNothing() {
        assertNull(detailFor("NOPE"));
    }

    @Test
    public void aPrivateGroupIsNotJoined() {
        // The test treats addCheck 2 as a private group: tapping join must leave me outside it.
        GroupEndpoints.info(groupId).addCheck = 2;
        Activity detail = detailFor(GroupEndpoints.info(groupId).groupCode);
        AppDriver.tap(detail.findViewById(R.id.tv_add_group));
        AppDriver.settle(1000);
        assertFalse(ContactEndpointsAccess.isMember(groupId, me));
    }
}
