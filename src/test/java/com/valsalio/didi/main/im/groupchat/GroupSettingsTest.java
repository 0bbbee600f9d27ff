package com.valsalio.didi.main.im.groupchat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.db.BotDetailDB;
import com.valsalio.didi.db.GroupChatDB;
import com.valsalio.didi.db.GroupMemberDB;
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
import stubserver.GroupEndpointsAccess;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 25: a group's settings screen, as the chat's title menu opens it: mute, pin, rename, dissolve or leave. */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingsTest {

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
        me = user("13900000251", "设置者");
        other = user("13900000252", "同事");
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        LitePal.deleteAll(GroupMemberDB.class);
        LitePal.deleteAll(GroupChatDB.class);
        LitePal.deleteAll(BotDetailDB.class);
    }

    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        return u;
    }

    /** The group row the app keeps for a chat it has open (a discussion group is groupType 0). */
    private void stored(String name, int groupType) {
        GroupChatDB chat = new GroupChatDB();
        chat.setUserId(me.userId);
        chat.setIds(groupId);
        chat.setGroupName(name);
        chat.setGroupType(groupType);
        chat.save();
    }

    private void stored(String name) {
        stored(name, 1);
    }

    /** My member row as the group's member list leaves it (1 owner, 3 ordinary member). */
    private void storedMember(int authStatus) {
        GroupMemberDB mine = new GroupMemberDB();
        mine.setUserId(me.userId);
        mine.setGroupId(groupId);
        mine.setIds(me.userId);
        mine.setAuthStatus(authStatus);
        mine.save();
    }

    /** As ConversationFragment's title button starts it for a group chat. */
    private Activity open(int groupType) {
        Activity a = AppDriver.start(new Intent().setClassName(AppDriver.app(), GroupChatSettingActivity.class.getName())
                .putExtra("groupId", groupId).putExtra("groupType", groupType));
        AppDriver.settle(1500);
        return a;
    }

    private void confirm() {
        AppDriver.settle(300);
        AppDriver.dialog().findViewById(R.id.tv_sure).performClick();
        AppDriver.settle(1500);
    }

    @Test
    public void muteAndPinAreKeptByTheServer() {
        groupId = ContactEndpointsAccess.group("研发群", 1, other, me);
        stored("研发群");
        Activity a = open(1);
        assertEquals("研发群", ((TextView) a.findViewById(R.id.tv_group_chat_setting_name)).getText().toString());
        assertEquals("群设置", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());

        a.findViewById(R.id.tb_group_chat_setting_disturb1).performClick();
        AppDriver.settle(1500);
        assertEquals(1, GroupEndpoints.personal(groupId, me.userId).muteNotifications);
        a.findViewById(R.id.tb_group_chat_setting_top1).performClick();
        AppDriver.settle(1500);
        assertEquals(1, GroupEndpoints.personal(groupId, me.userId).stickyStatus);

        a.findViewById(R.id.tb_group_chat_setting_disturb1).performClick();
        AppDriver.settle(1500);
        assertEquals(0, GroupEndpoints.personal(groupId, me.userId).muteNotifications);
    }

    @Test
    public void aDiscussionGroupIsRenamedFromItsSettings() {
        groupId = ContactEndpointsAccess.group("旧讨论组", 0, me, other);
        stored("旧讨论组", 0);
        storedMember(1);
        Activity a = open(0);
        assertEquals("讨论组设置", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.disgroup_edit_iv).getVisibility());
        a.findViewById(R.id.disgroup_edit_iv).performClick();
        AppDriver.settle(300);
        Dialog d = AppDriver.dialog();
        EditText input = d.findViewById(R.id.input_name);
        input.setText("ab");
        assertFalse(d.findViewById(R.id.btn_confirm).isEnabled());
        input.setText("周会讨论组");
        d.findViewById(R.id.btn_confirm).performClick();
        AppDriver.settle(1500);

        assertEquals("周会讨论组", GroupEndpointsAccess.groupName(groupId));
        assertEquals("周会讨论组", LitePal.where("userId=? and ids=?", me.userId, groupId).findFirst(GroupChatDB.class).getGroupName());
        assertEquals("周会讨论组", ((TextView) a.findViewById(R.id.tv_group_chat_setting_name)).getText().toString());
    }

    @Test
    public void theOwnerDissolvesADiscussionGroupAndAMemberLeavesOne() {
        groupId = ContactEndpointsAccess.group("临时讨论组", 0, me, other);
        stored("临时讨论组", 0);
        storedMember(1);
        Activity owner = open(0);
        assertEquals(View.VISIBLE, owner.findViewById(R.id.tv_group_chat_delete).getVisibility());
        owner.findViewById(R.id.tv_group_chat_delete).performClick();
        confirm();
        assertFalse(ContactEndpointsAccess.groupExists(groupId));

        groupId = ContactEndpointsAccess.group("另一个讨论组", 0, other, me);
        stored("另一个讨论组", 0);
        storedMember(3);
        Activity member = open(0);
        member.findViewById(R.id.tv_group_chat_delete).performClick();
        confirm();
        assertTrue(ContactEndpointsAccess.groupExists(groupId));
        assertFalse(ContactEndpointsAccess.isMember(groupId, me));
        assertTrue(member.isFinishing());
    }

    @Test
    public void anOrdinaryGroupMemberGetsNoLeaveButtonAndNoBotEntry() {
        groupId = ContactEndpointsAccess.group("大群", 1, other, me);
        stored("大群");
        Activity a = open(1);
        assertEquals(View.GONE, a.findViewById(R.id.tv_group_chat_delete).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.disgroup_edit_iv).getVisibility());
        assertEquals("0", ((TextView) a.findViewById(R.id.tv_group_chat_webhook_num)).getText().toString());
    }
}
