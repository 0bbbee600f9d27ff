/*
 * Tests the mining screen against SmallEndpoints, which keeps power, referrers, rewards, events
 * and shares per user id. The user and one friend are made friends through ContactEndpointsAccess.
 * state() resets the maps, gives the user 120 power and the friend 300, and signs in by token
 * through SpUtil; miner() opens the screen from the Me tab. The ranking ListView has a header at
 * child 0, so row(lv, n) reads child n + 1. Cases check the level labels, ranking order and reward
 * marks, binding a referrer, collecting a friend's reward on FriendDetailActivity, and the share
 * report.
 */
package com.valsalio.didi.main.forgetPwd.miner;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.forgetPwd.friendDetail.FriendDetailActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.SmallEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mining screen: level, invite code and referrer, the friends' power ranking, collecting a friend's reward, sharing. */
@RunWith(RobolectricTestRunner.class)
public class MinerTest {

    /**
     * The signed-in user and their one friend, both set again in state() for each case.
     */
    private Store.User me;
    private Store.User friend;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * Reuses an existing STORE user by mobile, since users outlive cases, and re-applies the name
     * and invite code.
     */
    private static Store.User user(String mobile, String name, String inviteCode) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        u.inviteCode = inviteCode;
        return u;
    }

    @Before
    public void state() {
        ContactEndpointsAccess.reset();
        me = user("13900000811", "小明", "111811");
        friend = user("13900000812", "王五", "654321");
        // Makes the two users friends so the friend appears in the ranking.
        ContactEndpointsAccess.befriend(me, friend);
        SmallEndpoints.POWER.clear();
        SmallEndpoints.REFERRERS.clear();
        SmallEndpoints.REWARDS.clear();
        SmallEndpoints.EVENTS.clear();
        SmallEndpoints.SHARES.clear();
        // 120 is below 500, the bound the level bar shows; the friend's 300 puts them first in the
        // ranking.
        SmallEndpoints.POWER.put(me.userId, 120);
        SmallEndpoints.POWER.put(friend.userId, 300);
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        UserBean bean = new UserBean();
        bean.setUserId(me.userId);
        bean.setNickName("小明");
        SpUtil.writeUserBean(bean);
    }

    /** The mining screen as a user opens it: the Me tab's 全民挖矿 entry. */
    private static Activity miner() {
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        assertTrue("Me tab", AppDriver.tap(main, "我的"));
        AppDriver.settle(1000);
        AppDriver.tap(main.findViewById(R.id.mine_miner));
        Intent next = AppDriver.started(MinerActivity.class);
        assertNotNull(next);
        Activity a = AppDriver.start(next);
        AppDriver.settle(1500);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.lv_miner);
    }

    /** The rank row (below the header) of the nth friend in the ranking. */
    private static View row(ListView lv, int n) {
        // getChildAt only counts laid-out children, with the header at index 0.
        return lv.getChildAt(n + 1);
    }

    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * Opens the bind dialog, types the code into its first EditText, confirms, and waits; if no
     * dialog opened, the assertNotNull fails.
     */
    private static void bind(Activity miner, String code) {
        AppDriver.tap(miner.findViewById(R.id.tv_bind_invite));
        AlertDialog dialog = (AlertDialog) AppDriver.dialog();
        assertNotNull(dialog);
        editText(dialog.getWindow().getDecorView()).setText(code);
        AppDriver.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.settle(1500);
    }

    @Test
    public void minerShowsTheLevelTheInviteCodeAndTheFriendsByPower() {
        // A pending reward of 30 on the friend should mark the friend's row.
        SmallEndpoints.addReward(friend.userId, 30);
        Activity a = miner();
        assertEquals("初级矿工", text(a, R.id.tv_level));
        // The user has 120 of the 500 the next level needs.
        assertEquals("120/500", text(a, R.id.tv_start_end_level));
        assertEquals("中级矿工", text(a, R.id.tv_end_level));
        assertEquals("111811", text(a, R.id.tv_invite_code));
        assertEquals("绑定邀请人", text(a, R.id.tv_bind_invite));
        assertEquals("(2)", text(a, R.id.tv_invite_number));
        ListView lv = list(a);
        List<String> first = AppDriver.texts(row(lv, 0));
        List<String> second = AppDriver.texts(row(lv, 1));
        // the most power first; the friend's reward waiting to be collected is marked
        assertTrue(first.toString(), first.contains("王五") && first.contains("300"));
        assertTrue(second.toString(), second.contains("小明") && second.contains("120"));
        assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.iv_get_power).getVisibility());
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.iv_get_power).getVisibility());
    }

    @Test
    public void bindingAReferrerRaisesThePowerAndIsOfferedOnce() {
        Activity a = miner();
        bind(a, "654321");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(friend.userId, SmallEndpoints.REFERRERS.get(me.userId));
        assertEquals("已绑定邀请人", text(a, R.id.tv_bind_invite));
        // Binding adds 50: 120 + 50 = 170.
        assertEquals("170/500", text(a, R.id.tv_start_end_level));
        // bound: the button opens nothing any more, also on the next visit
        AppDriver.tap(a.findViewById(R.id.tv_bind_invite));
        assertNull(AppDriver.dialog());
        // A freshly opened screen also reads the bound state from the server.
        assertEquals("已绑定邀请人", text(miner(), R.id.tv_bind_invite));
    }

    @Test
    public void unknownOrOwnCodeIsRefused() {
        Activity a = miner();
        // An unknown code and then the user's own code are both refused, so REFERRERS and power
        // stay unchanged.
        bind(a, "999999");
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        bind(a, "111811");
        assertEquals("不能绑定自己的邀请码", ShadowToast.getTextOfLatestToast());
        assertFalse(SmallEndpoints.REFERRERS.containsKey(me.userId));
        assertEquals("绑定邀请人", text(a, R.id.tv_bind_invite));
        assertEquals("120/500", text(a, R.id.tv_start_end_level));
    }

    @Test
    public void aFriendsRewardIsCollectedOnTheirPage() {
        SmallEndpoints.addReward(friend.userId, 30);
        Activity a = miner();
        ListView lv = list(a);
        // tapItem fires the ListView item click for the friend's row.
        AppDriver.tapItem(row(lv, 0));
        // Uses peek instead of get so that follow below can still take the intent.
        Intent opened = shadowOf(a).peekNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(friend.userId, opened.getStringExtra("userId"));
        Activity detail = AppDriver.follow(a);
        AppDriver.settle(1500);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_no_reward).getVisibility());
        ViewGroup rewards = detail.findViewById(R.id.ll_rewards);
        assertEquals(1, rewards.getChildCount());
        assertEquals("30 POWER", ((TextView) rewards.getChildAt(0)).getText().toString());

        AppDriver.tap(rewards.getChildAt(0));
        AppDriver.settle(1500);
        assertEquals("收取了30能量", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rewards.getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_no_reward).getVisibility());
        // Collecting adds the 30: 120 + 30 = 150.
        assertEquals(150, SmallEndpoints.power(me.userId));
        // the friend's page tells who collected it
        assertEquals("小明 收取了你 30 能量", SmallEndpoints.EVENTS.get(friend.userId).get(0).get("content"));

        // back on the miner screen the friend's mark goes
        shadowOf(a).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals(View.GONE, row(list(a), 0).findViewById(R.id.iv_get_power).getVisibility());
    }

    @Test
    public void ownRowOpensNothing() {
        Activity a = miner();
        ListView lv = list(a);
        // The user's own row is the second in the ranking.
        AppDriver.tapItem(row(lv, 1));
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void sharingTheInviteLinkIsReported() {
        Activity a = miner();
        AppDriver.tap(a.findViewById(R.id.tv_start_invite));
        Intent chooser = shadowOf(a).peekNextStartedActivity();
        // The share intent is wrapped in a chooser under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The link carries the user's invite code.
        assertTrue(text, text.contains("https://www.chatapp.example/#/invite/personal?inviteCode=111811&category=fgg"));
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null);
        AppDriver.settle(1000);
        // The share is recorded only after the chooser returns, as one entry of the user id and
        // 2001.
        assertEquals("[" + me.userId + ":2001]", SmallEndpoints.SHARES.toString());
    }
}
