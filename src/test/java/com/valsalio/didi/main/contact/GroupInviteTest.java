/*
 * Exercises GroupChatAddFriendsSearchListActivity, the friend picker, in three uses chosen by its
 * intent extras. Without a groupId it makes a discussion group from a one-to-one chat; with one it
 * invites into an existing group; with a forwarding mode and a message it forwards that message.
 * logIn befriends two users, sets my nickname and syncs, so the picker can search both friends.
 * pick narrows the list to one friend, taps it, and tv_yichu confirms. Results are then read from
 * ContactEndpointsAccess, the local GroupChatDB and the picker's finishing state.
 */
package com.valsalio.didi.main.contact;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.db.GroupChatDB;
import com.valsalio.didi.main.im.ConversationActivity;
import com.valsalio.didi.main.im.SingleConversationSettingActivity;
import com.valsalio.didi.main.im.message.TextMessageContent;
import com.valsalio.didi.model.Message;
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
import stubserver.GroupEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11: picking friends to make a discussion group out of a one-to-one chat (the chat settings' add button),
 * and inviting a friend into an existing discussion group; the stand-in server creates the group or adds the member.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteTest {

    private Store.User me;
    private Store.User chatPartner;
    private Store.User third;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ContactEndpointsAccess.reset();
        GroupEndpoints.reset();
        me = user("13900000111", "小周");
        chatPartner = user("13900000112", "小吴");
        third = user("13900000113", "小郑");
        // Both friendships exist before the sync, so both users are stored locally for the picker
        // to search.
        ContactEndpointsAccess.befriend(me, chatPartner);
        ContactEndpointsAccess.befriend(me, third);
        AppDriver.signIn(me.userId);
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
        // The bean written by signIn is read back and given my nickname, since the new group's
        // name is built from members' nicknames including mine.
        UserBean bean = SpUtil.readUserBean();
        bean.setNickName(me.nickName);
        SpUtil.writeUserBean(bean);
        AppDriver.launchSynced();
    }

    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        // An 11-digit mobile gives "G" plus its last four digits.
        u.inviteCode = "G" + mobile.substring(7);
        return u;
    }

    /** Types into the picker's search box and taps the first friend found. */
    private void pick(Activity picker, String text) {
        ((EditText) picker.findViewById(R.id.et_search)).setText(text);
        AppDriver.settle(200);
        ListView lv = picker.findViewById(R.id.listview);
        // Exactly one match is required, so the search text must name a single friend.
        assertEquals(1, lv.getAdapter().getCount());
        AppDriver.tapItem(lv.getChildAt(0));
    }

    @Test
    public void aDiscussionGroupIsMadeFromAOneToOneChat() {
        Activity settings = AppDriver.start(new Intent(AppDriver.app(), SingleConversationSettingActivity.class)
                .putExtra("friendId", chatPartner.userId));
        AppDriver.settle(1000);
        // The settings' add button opens the picker, with the chat partner as the first member.
        AppDriver.tap(settings.findViewById(R.id.iv_dgroup_add));
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(GroupChatAddFriendsSearchListActivity.class.getName(), next.getComponent().getClassName());

        Activity picker = AppDriver.start(next);
        AppDriver.settle(500);
        pick(picker, "小郑");
        // tv_yichu confirms the picked friends.
        AppDriver.tap(picker.findViewById(R.id.tv_yichu));
        AppDriver.settle(1500);

        // The expected name joins my nickname, the partner's and the picked friend's with "、", in
        // that order; type 0 is a discussion group.
        String id = ContactEndpointsAccess.groupNamed("小周、小吴、小郑", 0);
        assertNotNull("the discussion group on the server", id);
        assertEquals(me.userId, ContactEndpointsAccess.owner(id));
        // Members are listed as owner, chat partner, picked friend.
        assertEquals(List.of(me.userId, chatPartner.userId, third.userId), ContactEndpointsAccess.members(id));
        Intent chat = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The local GroupChatDB row appears after the chat starts; the loop waits up to 20 settles
        // of 100 ms for it before reading its type.
        for (int i = 0; i < 20 && LitePal.where("ids = ?", id).find(GroupChatDB.class).isEmpty(); i++) {
            AppDriver.settle(100);
        }
        assertEquals(0, LitePal.where("ids = ?", id).find(GroupChatDB.class).get(0).getGroupType());
    }

    @Test
    public void twoPeopleAreTooFewForADiscussionGroup() {
        Activity settings = AppDriver.start(new Intent(AppDriver.app(), SingleConversationSettingActivity.class)
                .putExtra("friendId", chatPartner.userId));
        AppDriver.settle(1000);
        AppDriver.tap(settings.findViewById(R.id.iv_dgroup_add));
        Activity picker = AppDriver.start(shadowOf(AppDriver.app()).getNextStartedActivity());
        AppDriver.settle(500);
        // nobody picked besides the chat partner: the button asks for people and nothing is created
        AppDriver.tap(picker.findViewById(R.id.tv_yichu));
        AppDriver.settle(500);
        assertEquals(null, ContactEndpointsAccess.groupNamed("小周、小吴", 0));
        assertTrue(!picker.isFinishing());
    }

    @Test
    public void aFriendIsInvitedIntoADiscussionGroup() {
        // An existing discussion group with me and the chat partner, created on the server.
        String id = ContactEndpointsAccess.group("午后茶", 0, me, chatPartner);
        // as the discussion group's settings open the picker with its "+" cell
        Intent open = new Intent(AppDriver.app(), GroupChatAddFriendsSearchListActivity.class)
                .putExtra("groupId", id).putExtra("groupName", "午后茶").putExtra("authStatus", 1)
                .putExtra("addCheck", 0).putExtra("groupType", 0).putExtra("isAdd", 0);
        // With a groupId among the extras, the picker adds the picked friend to that group instead
        // of creating one.
        Activity picker = AppDriver.start(open);
        AppDriver.settle(500);
        pick(picker, "小郑");
        AppDriver.tap(picker.findViewById(R.id.tv_yichu));
        AppDriver.settle(1500);
        // The picked friend is added after the existing members.
        assertEquals(List.of(me.userId, chatPartner.userId, third.userId), ContactEndpointsAccess.members(id));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aMessageIsForwardedToThePickedFriend() {
        // fromType 2 with a Message extra puts the picker into forwarding; confirming sends that
        // text to the picked friend.
        Message message = new Message();
        message.content = new TextMessageContent("周五聚餐");
        Activity picker = AppDriver.start(new Intent(AppDriver.app(), GroupChatAddFriendsSearchListActivity.class)
                .putExtra("fromType", 2).putExtra("message", message));
        AppDriver.settle(500);
        pick(picker, "小郑");
        AppDriver.tap(picker.findViewById(R.id.tv_yichu));
        // No settle before this check; AppDriver.textReaches looks for the text arriving at the
        // picked friend's id.
        assertTrue("the message reaches the picked friend", AppDriver.textReaches(third.userId, "周五聚餐"));
        assertTrue(picker.isFinishing());
    }
}
