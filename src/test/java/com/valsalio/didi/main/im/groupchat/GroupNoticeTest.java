/*
 * Checks UpdateGroupProfileActivity, the group notice screen. The owner publishes trimmed text or
 * clears it, a muted or ordinary member only reads it, the server refuses an ordinary member whose
 * screen still allows editing, and blank text is not sent. Another test posts a notice as the
 * owner over HTTP and waits for it to reach a member's local GroupChatDB row over the socket. Most
 * tests build a group, store the old notice and my mute status through stored, then open the
 * screen with an authStatus and the same old text.
 */
package com.valsalio.didi.main.im.groupchat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.db.GroupChatDB;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.UUID;

import stubserver.ChatEndpoints;
import stubserver.ContactEndpointsAccess;
import stubserver.GroupEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 28: a group's notice, published and cleared by the owner or an admin, read-only for others. */
@RunWith(RobolectricTestRunner.class)
public class GroupNoticeTest {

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
        me = user("13900000281", "群主");
        other = user("13900000282", "成员");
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

    /** The group with its notice, my muting in it, and the app synced. */
    private void stored(int muted) {
        // The server holds the same old notice that open passes as content, so screen and server
        // start out equal.
        GroupEndpoints.info(groupId).groupProfile = "旧公告";
        // A value of 1 marks me as muted in this group, the same field the member list's mute
        // sets.
        GroupEndpoints.personal(groupId, me.userId).forbiddenWordsStatus = muted;
        AppDriver.launchSynced();
    }

    private Activity open(int authStatus) {
        // Only authStatus changes between the tests; content, groupId and groupType 1 are the same
        // each time.
        return AppDriver.start(new Intent(AppDriver.app(), UpdateGroupProfileActivity.class)
                .putExtra("content", "旧公告").putExtra("groupId", groupId)
                .putExtra("authStatus", authStatus).putExtra("groupType", 1));
    }

    @Test
    public void theOwnerPublishesANotice() {
        groupId = ContactEndpointsAccess.group("产品部", 1, me, other);
        stored(0);
        Activity a = open(1);
        EditText editor = a.findViewById(R.id.et_group_name_or_sign);
        assertEquals("旧公告", editor.getText().toString());
        // The counter shows the 3 characters of the old notice against a limit of 500.
        assertEquals("3/500", ((TextView) a.findViewById(R.id.tv_text_num)).getText().toString());
        // The spaces around the text must be trimmed: the server and the local row both get the
        // bare text.
        editor.setText("  周五下午三点团建  ");
        AppDriver.tap(a.findViewById(R.id.btn_push));
        AppDriver.settle(1500);

        assertEquals("周五下午三点团建", GroupEndpoints.info(groupId).groupProfile);
        // The local copy is updated too; it is found by my user id and the group id.
        assertEquals("周五下午三点团建", LitePal.where("userId=? and ids=?", me.userId, groupId).findFirst(GroupChatDB.class).getGroupProfile());
        // The screen returns result code 401 with the new text under content, then finishes.
        assertEquals(401, shadowOf(a).getResultCode());
        assertEquals("周五下午三点团建", shadowOf(a).getResultIntent().getStringExtra("content"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aNoticeTheOwnerPublishesReachesAMembersAppOverTheSocket() throws Exception {
        // the member is the socket tests' user (the app's socket outlives a test, subscribed as this user)
        Store.User member = new Store.User();
        member.userId = "10001";
        StubServer.STORE.usersByToken.put("token-10001", member);
        // Sets the start-up flags, token, user id and user bean so that launchSynced opens the app
        // as this member.
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        SpUtil.setAccessToken("token-10001");
        SpUtil.setUserId(member.userId);
        UserBean bean = new UserBean();
        bean.setUserId(member.userId);
        bean.setUserName(member.userId);
        SpUtil.writeUserBean(bean);
        ChatEndpoints.reset();
        ChatManager.Instance().setCurrentTargetId(0);
        // Sticky events left by earlier tests are dropped so they are not delivered to the new
        // screens.
        EventBus.getDefault().removeAllStickyEvents();
        groupId = ContactEndpointsAccess.group("产品部", 1, me, member);
        GroupEndpoints.info(groupId).groupProfile = "旧公告";

        AppDriver.launchSynced();

        // the owner's app publishes the notice
        assertEquals(200, AppDriver.postAs(me, "https://www.appserver.example/api/contracts/api/group/setGroupBase", "application/x-www-form-urlencoded",
                "id=" + groupId + "&groupProfile=" + URLEncoder.encode("周五下午三点团建", "UTF-8")));

        GroupChatDB row = null;
        // Polls up to about 10 s until the member's local row holds the new notice; if the row
        // never appears, it stays null and the assertion below throws.
        for (int i = 0; i < 40 && (row == null || !"周五下午三点团建".equals(row.getGroupProfile())); i++) {
            AppDriver.settle(250);
            row = LitePal.where("userId=? and ids=?", member.userId, groupId).findFirst(GroupChatDB.class);
        }
        assertEquals("周五下午三点团建", row.getGroupProfile());
        // The row also records who published the notice: the owner's id and nickname.
        assertEquals(me.userId, row.getGroupProfileCreateUserId());
        assertEquals("群主", row.getGroupProfileCreateName());
        // The fixed token is removed at the end so that later tests cannot be served as this
        // member.
        StubServer.STORE.usersByToken.remove("token-10001");
    }

    @Test
    public void theOwnerClearsTheNotice() {
        groupId = ContactEndpointsAccess.group("产品部", 1, me, other);
        stored(0);
        Activity a = open(1);
        // The title's right button asks to clear the notice, and the dialog's sure button confirms
        // it.
        AppDriver.tap(a.findViewById(R.id.tv_title_right));
        AppDriver.settle(300);
        AppDriver.tap(AppDriver.dialog().findViewById(R.id.tv_sure));
        AppDriver.settle(1500);

        // Clearing leaves an empty string on the server and in the local row, with the same 401
        // result code.
        assertEquals("", GroupEndpoints.info(groupId).groupProfile);
        assertEquals("", LitePal.where("userId=? and ids=?", me.userId, groupId).findFirst(GroupChatDB.class).getGroupProfile());
        assertEquals(401, shadowOf(a).getResultCode());
    }

    @Test
    public void aMutedMemberOrAnOrdinaryMemberOnlyReadsIt() {
        // other comes first in this group and me is muted; the screen is then opened with
        // authStatus 2 and then 3.
        groupId = ContactEndpointsAccess.group("产品部", 1, other, me);
        stored(1);
        Activity muted = open(2);
        assertEquals(View.GONE, muted.findViewById(R.id.btn_push).getVisibility());
        assertEquals(View.GONE, muted.findViewById(R.id.tv_title_right).getVisibility());
        // The tip view shows, and the notice is plain text in tv_group_name_or_sign instead of an
        // editor.
        assertEquals(View.VISIBLE, muted.findViewById(R.id.tv_pro_tps).getVisibility());
        assertEquals("旧公告", ((TextView) muted.findViewById(R.id.tv_group_name_or_sign)).getText().toString());

        Activity member = open(3);
        assertEquals(View.GONE, member.findViewById(R.id.btn_push).getVisibility());
    }

    @Test
    public void theServerRefusesAnOrdinaryMemberWhoseScreenStillAllowsEditing() {
        // the screen is opened as an admin (authStatus 2), but the server knows me as an ordinary member
        groupId = ContactEndpointsAccess.group("产品部", 1, other, me);
        stored(0);
        Activity a = open(2);
        ((EditText) a.findViewById(R.id.et_group_name_or_sign)).setText("我来改公告");
        AppDriver.tap(a.findViewById(R.id.btn_push));
        AppDriver.settle(1500);

        // Neither the server nor the local row changed, and the screen stays open.
        assertEquals("旧公告", GroupEndpoints.info(groupId).groupProfile);
        assertEquals("旧公告", LitePal.where("userId=? and ids=?", me.userId, groupId).findFirst(GroupChatDB.class).getGroupProfile());
        assertFalse(a.isFinishing());
    }

    @Test
    public void anEmptyNoticeIsNotSent() {
        // Group type 0 here; text made only of spaces trims to nothing, so the server keeps the
        // old notice and the screen stays open.
        groupId = ContactEndpointsAccess.group("讨论组", 0, me, other);
        stored(0);
        Activity a = open(1);
        ((EditText) a.findViewById(R.id.et_group_name_or_sign)).setText("   ");
        AppDriver.tap(a.findViewById(R.id.btn_push));
        AppDriver.settle(500);
        assertEquals("旧公告", GroupEndpoints.info(groupId).groupProfile);
        assertFalse(a.isFinishing());
    }
}
