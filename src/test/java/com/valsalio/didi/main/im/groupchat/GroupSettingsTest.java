/*
 * Exercises a group's settings screen under Robolectric against the stub server. It covers
 * reaching management, renaming from management or from a discussion group's dialog, copying the
 * QR invite link, making a member an admin, muting and pinning, dissolving or leaving, and what a
 * plain member is not shown. Screens open either through the contacts tab and the chat's title
 * button, in fromContacts, or directly with that button's extras, in open. Both need groupId set
 * first. Each screen opened goes into OPENED so that closeScreens can unregister it from EventBus
 * after the test.
 */
package com.valsalio.didi.main.im.groupchat;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.db.GroupChatDB;
import com.valsalio.didi.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.GroupEndpoints;
import stubserver.GroupEndpointsAccess;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 25: a group's settings screen, as the chat's title menu opens it: mute, pin, rename, dissolve or leave. */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingsTest {

    private Store.User me;
    private Store.User other;
    /**
     * The group under test: open reads it, so each test assigns it before opening a screen.
     */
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

    /** The settings screens a test opened: a test never destroys its screens, so they stop listening here, as onDestroy does. */
    private static final List<Activity> OPENED = new ArrayList<>();

    @After
    public void closeScreens() {
        for (Activity a : OPENED) {
            // The check keeps unregister from being called on a screen that never registered or
            // has already stopped.
            if (EventBus.getDefault().isRegistered(a)) {
                EventBus.getDefault().unregister(a);
            }
        }
        OPENED.clear();
    }

    /** As ConversationFragment's title button starts it for a group chat. */
    private Activity open(int groupType) {
        // Started by class name with the same extras the chat's title button sets; groupType 0
        // opens the discussion-group variant, and 1 opens the ordinary group.
        Activity a = AppDriver.start(new Intent().setClassName(AppDriver.app(), GroupChatSettingActivity.class.getName())
                .putExtra("groupId", groupId).putExtra("groupType", groupType));
        OPENED.add(a);
        AppDriver.settle(1500);
        return a;
    }

    /** Opens a group's settings as a user does: the group's chat from the contacts tab, the chat's title button. */
    static Activity fromContacts(String name) {
        Activity chat = AppDriver.groupChat(name);
        AppDriver.tap(chat.findViewById(R.id.iv_title_right));
        AppDriver.settle(500);
        // Under Robolectric the title button only records the start intent; starting that intent
        // here turns it into a live screen.
        Activity settings = AppDriver.start(AppDriver.started(GroupChatSettingActivity.class));
        OPENED.add(settings);
        AppDriver.settle(1500);
        return settings;
    }

    @Test
    public void theOwnerReachesGroupManagementFromTheSettings() {
        groupId = ContactEndpointsAccess.group("管理群", 1, me, other);
        Activity settings = fromContacts("管理群");
        assertEquals("管理群", ((TextView) settings.findViewById(R.id.tv_group_chat_setting_name)).getText().toString());
        // The id row shows the server's group code after a label.
        assertEquals("群号：" + GroupEndpoints.info(groupId).groupCode,
                ((TextView) settings.findViewById(R.id.tv_group_chat_setting_id)).getText().toString());
        AppDriver.tap(settings.findViewById(R.id.ll_group_chat_manage));
        assertNotNull(AppDriver.started(GroupChatManageActivity.class));
    }

    @Test
    public void theOwnerRenamesTheGroupFromGroupManagement() {
        groupId = ContactEndpointsAccess.group("管理群", 1, me, other);
        Activity settings = fromContacts("管理群");
        AppDriver.tap(settings.findViewById(R.id.ll_group_chat_manage));
        Activity manage = AppDriver.start(AppDriver.started(GroupChatManageActivity.class));
        OPENED.add(manage);
        AppDriver.settle(1000);
        assertTrue(AppDriver.tap(manage, "群名称"));
        Intent rename = AppDriver.started(ChangeGroupChatNameActivity.class);
        assertNotNull("the name row opens no rename screen", rename);
        Activity page = AppDriver.start(rename);
        OPENED.add(page);
        EditText input = page.findViewById(R.id.et_group_name_or_sign);
        assertEquals("管理群", input.getText().toString());
        input.setText("产品管理群");
        AppDriver.tap(page.findViewById(R.id.tv_title_right));
        AppDriver.settle(1500);
        assertEquals("产品管理群", GroupEndpointsAccess.groupName(groupId));
        // Robolectric does not deliver results on its own, so the rename screen's result code and
        // intent are passed to the management screen by hand before its name row is read.
        shadowOf(manage).receiveResult(rename, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("产品管理群", ((TextView) manage.findViewById(R.id.tv_group_chat_manage_name)).getText().toString());
    }

    @Test
    public void theGroupsQrPageCopiesItsInviteLink() {
        groupId = ContactEndpointsAccess.group("扫码群", 1, me, other);
        Activity settings = fromContacts("扫码群");
        AppDriver.tap(settings.findViewById(R.id.iv_group_chat_setting_qr));
        Activity qr = AppDriver.start(AppDriver.started(GroupChatQRActivity.class));
        String link = ((TextView) qr.findViewById(R.id.tv_group_qr_code)).getText().toString();
        // The invite link carries the group's code as a query parameter.
        assertTrue(link, link.contains("groupCode=" + GroupEndpoints.info(groupId).groupCode));
        assertTrue(AppDriver.tap(qr, "复制链接"));
        ClipboardManager clip = (ClipboardManager) AppDriver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOwnerMakesAMemberAnAdminFromTheMembersCard() {
        groupId = ContactEndpointsAccess.group("管理群", 1, me, other);
        Activity settings = fromContacts("管理群");
        // Tapping the member's tile in the grid opens a card whose admin button records the admin
        // on the server.
        AppDriver.tap(AppDriver.findText(settings.findViewById(R.id.gridview), "同事"));
        AppDriver.settle(1000);
        assertTrue(AppDriver.tap(settings, "设为管理员"));
        AppDriver.settle(1000);
        assertTrue(GroupEndpoints.info(groupId).admins.contains(other.userId));
    }

    /**
     * Taps the sure button of the dialog that is open; the short settle first lets that dialog
     * appear.
     */
    private void confirm() {
        AppDriver.settle(300);
        AppDriver.tap(AppDriver.dialog().findViewById(R.id.tv_sure));
        AppDriver.settle(1500);
    }

    @Test
    public void muteAndPinAreKeptByTheServer() {
        // The other user owns the group, yet the signed-in user still sets mute and pin, because
        // these settings are kept per user on the server.
        groupId = ContactEndpointsAccess.group("研发群", 1, other, me);
        AppDriver.launchSynced();
        Activity a = open(1);
        assertEquals("研发群", ((TextView) a.findViewById(R.id.tv_group_chat_setting_name)).getText().toString());
        assertEquals("群设置", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());

        AppDriver.tap(a.findViewById(R.id.tb_group_chat_setting_disturb1));
        AppDriver.settle(1500);
        // The first tap writes 1, and the second tap at the end writes 0 back.
        assertEquals(1, GroupEndpoints.personal(groupId, me.userId).muteNotifications);
        AppDriver.tap(a.findViewById(R.id.tb_group_chat_setting_top1));
        AppDriver.settle(1500);
        assertEquals(1, GroupEndpoints.personal(groupId, me.userId).stickyStatus);

        AppDriver.tap(a.findViewById(R.id.tb_group_chat_setting_disturb1));
        AppDriver.settle(1500);
        assertEquals(0, GroupEndpoints.personal(groupId, me.userId).muteNotifications);
    }

    @Test
    public void aDiscussionGroupIsRenamedFromItsSettings() {
        // Type 0 makes a discussion group, whose settings show the edit icon.
        groupId = ContactEndpointsAccess.group("旧讨论组", 0, me, other);
        AppDriver.launchSynced();
        Activity a = open(0);
        assertEquals("讨论组设置", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.disgroup_edit_iv).getVisibility());
        AppDriver.tap(a.findViewById(R.id.disgroup_edit_iv));
        AppDriver.settle(300);
        Dialog d = AppDriver.dialog();
        EditText input = d.findViewById(R.id.input_name);
        input.setText("ab");
        // Two characters keep confirm disabled.
        assertFalse(d.findViewById(R.id.btn_confirm).isEnabled());
        input.setText("周会讨论组");
        AppDriver.tap(d.findViewById(R.id.btn_confirm));
        AppDriver.settle(1500);

        assertEquals("周会讨论组", GroupEndpointsAccess.groupName(groupId));
        // The new name lands on the server, in the local LitePal row keyed by user and group id,
        // and on the open screen.
        assertEquals("周会讨论组", LitePal.where("userId=? and ids=?", me.userId, groupId).findFirst(GroupChatDB.class).getGroupName());
        assertEquals("周会讨论组", ((TextView) a.findViewById(R.id.tv_group_chat_setting_name)).getText().toString());
    }

    @Test
    public void theOwnerDissolvesADiscussionGroupAndAMemberLeavesOne() {
        groupId = ContactEndpointsAccess.group("临时讨论组", 0, me, other);
        String joined = ContactEndpointsAccess.group("另一个讨论组", 0, other, me);
        AppDriver.launchSynced();
        Activity owner = open(0);
        assertEquals(View.VISIBLE, owner.findViewById(R.id.tv_group_chat_delete).getVisibility());
        // For the owner this button dissolves the group outright.
        AppDriver.tap(owner.findViewById(R.id.tv_group_chat_delete));
        confirm();
        assertFalse(ContactEndpointsAccess.groupExists(groupId));

        // Reuses open on a group the signed-in user only joined: the same button leaves it, so the
        // group stays, the user is no longer a member and the screen finishes.
        groupId = joined;
        Activity member = open(0);
        AppDriver.tap(member.findViewById(R.id.tv_group_chat_delete));
        confirm();
        assertTrue(ContactEndpointsAccess.groupExists(groupId));
        assertFalse(ContactEndpointsAccess.isMember(groupId, me));
        assertTrue(member.isFinishing());
    }

    @Test
    public void anAdminLeavesADiscussionGroupAndItStays() {
        groupId = ContactEndpointsAccess.group("周会讨论组", 0, other, me);
        // Even as an admin, the delete button only leaves the group; the group remains.
        GroupEndpoints.info(groupId).admins.add(me.userId);
        AppDriver.launchSynced();
        Activity admin = open(0);
        AppDriver.tap(admin.findViewById(R.id.tv_group_chat_delete));
        confirm();
        assertTrue(ContactEndpointsAccess.groupExists(groupId));
        assertFalse(ContactEndpointsAccess.isMember(groupId, me));
    }

    @Test
    public void anOrdinaryGroupMemberGetsNoLeaveButtonAndNoBotEntry() {
        groupId = ContactEndpointsAccess.group("大群", 1, other, me);
        AppDriver.launchSynced();
        Activity a = open(1);
        // In an ordinary group a plain member sees no leave button, no rename icon and no
        // management row, and the webhook count reads 0.
        assertEquals(View.GONE, a.findViewById(R.id.tv_group_chat_delete).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.disgroup_edit_iv).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_group_chat_manage).getVisibility());
        assertEquals("0", ((TextView) a.findViewById(R.id.tv_group_chat_webhook_num)).getText().toString());
    }
}
