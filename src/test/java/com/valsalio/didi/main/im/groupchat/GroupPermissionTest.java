/*
 * Checks a group's permission switches under Robolectric against the stub server. The owner's taps
 * on mute-all, members' private chats and link sending are written to the group's flags on the
 * server, and a switch the server refuses for a non-owner drops back to off. Each test creates a
 * group in the stub, syncs the app, and opens GroupChatManageActivity with an auth status before
 * following its permission row. logIn resets the stubs and signs the user in under a fresh token
 * before each test.
 */
package com.valsalio.didi.main.im.groupchat;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 26: a group's permissions, from group management: mute everyone, allow private chats; only the owner or an admin may. */
@RunWith(RobolectricTestRunner.class)
public class GroupPermissionTest {

    private Store.User me;
    private Store.User other;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ContactEndpointsAccess.reset();
        GroupEndpoints.reset();
        me = user("13900000261", "群主甲");
        other = user("13900000262", "成员乙");
        // The token is stored both in the stub's table and in the app, so requests are answered as
        // the signed-in user.
        AppDriver.signIn(me.userId);
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setAccessToken(token);
    }

    /**
     * Reuses the user stored under the mobile if there is one; the nickname is set again each
     * time.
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
     * Creates a two-member group with the given owner and the other user as member, then syncs so
     * the screens can load it.
     */
    private String group(Store.User owner) {
        String groupId = ContactEndpointsAccess.group("项目群", 1, owner, owner == me ? other : me);
        AppDriver.launchSynced();
        return groupId;
    }

    /** As the settings screen's management row opens management, then its permission row. */
    private Activity permissions(String groupId, int authStatus) {
        Activity manage = AppDriver.start(new Intent(AppDriver.app(), GroupChatManageActivity.class)
                .putExtra("groupId", groupId).putExtra("type", authStatus));
        AppDriver.settle(1000);
        AppDriver.tap(manage.findViewById(R.id.ll_group_chat_manage_permisson));
        Activity a = AppDriver.follow(manage);
        assertTrue(a instanceof GroupChatPermissionActivity);
        return a;
    }

    @Test
    public void theOwnerMutesEveryoneAndAllowsPrivateChats() {
        String groupId = group(me);
        Activity a = permissions(groupId, 1);
        CompoundButton silent = a.findViewById(R.id.tb_silent);
        assertFalse(silent.isChecked());
        AppDriver.tap(silent);
        AppDriver.settle(1500);
        // Flag 1 means everyone is muted; the last tap in this test writes it back to 0.
        assertEquals(Integer.valueOf(1), GroupEndpoints.info(groupId).flags.get("forbiddenWordsStatus"));

        AppDriver.tap(((CompoundButton) a.findViewById(R.id.tb_single_chat)));
        AppDriver.settle(1500);
        assertEquals(Integer.valueOf(1), GroupEndpoints.info(groupId).flags.get("memberSingleChatStatus"));
        AppDriver.tap(silent);
        AppDriver.settle(1500);
        assertEquals(Integer.valueOf(0), GroupEndpoints.info(groupId).flags.get("forbiddenWordsStatus"));
    }

    @Test
    public void theLinkSwitchShowsLinksAllowedAndOneTapForbidsThem() {
        // group() is not used because the flag has to be seeded before launchSynced loads the
        // group.
        String groupId = ContactEndpointsAccess.group("项目群", 1, me, other);
        GroupEndpoints.info(groupId).flags.put("sendConnectionStatus", 0); // 0: members may send links
        AppDriver.launchSynced();
        Activity a = permissions(groupId, 1);
        CompoundButton link = a.findViewById(R.id.tb_send_link);
        assertFalse("links allowed, so the switch is off", link.isChecked());
        AppDriver.tap(link);
        AppDriver.settle(1500);
        // The switch is inverted against the permission: checked means links are forbidden, which
        // is stored as 1.
        assertTrue(link.isChecked());
        assertEquals(Integer.valueOf(1), GroupEndpoints.info(groupId).flags.get("sendConnectionStatus"));
    }

    @Test
    public void aSwitchTheServerRefusesGoesBackOff() {
        String groupId = group(other);
        // The other user owns this group, so the signed-in user opens management with status 2,
        // and the server refuses the change.
        Activity a = permissions(groupId, 2);
        CompoundButton silent = a.findViewById(R.id.tb_silent);
        AppDriver.tap(silent);
        AppDriver.settle(1500);
        assertFalse(silent.isChecked());
        // getOrDefault treats a flag that was never written as 0.
        assertEquals(0, (int) GroupEndpoints.info(groupId).flags.getOrDefault("forbiddenWordsStatus", 0));
    }
}
