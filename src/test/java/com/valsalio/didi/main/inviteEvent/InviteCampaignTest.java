/*
 * Tests the invite campaign screens under Robolectric against SmallEndpoints' invite records,
 * along with the rules that those endpoints and JumpInviteActivityUtil apply. Before each test the
 * invites are reset, the inviter is created and given a token, a UserBean is written, and the
 * device caches for rewards, level, rules and redouble info are cleared. After each test the
 * campaign is ended. Tests add invites through invited(), then open screens directly, from the
 * invite page via fromInvitePage, or from the splash. Replies arrive asynchronously, so the tests
 * wait in bounded settle loops before reading the views.
 */
package com.valsalio.didi.main.inviteEvent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.NewInviteLauncherActivity;
import com.valsalio.didi.main.list.NewHistoryInvatationActivity;
import com.valsalio.didi.main.list.NewInvatationActivity;
import com.valsalio.didi.main.list.NewTalentActivity;
import com.valsalio.didi.main.me.InvitationFriendActivity;
import com.valsalio.didi.model.NewInviteEventRuleBean;
import com.valsalio.didi.model.RedoubleInfoBean;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.JumpInviteActivityUtil;
import com.valsalio.didi.utils.ListDataSave;
import com.valsalio.didi.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.UUID;

import stubserver.SmallEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invite campaign 11001 (its screen and invitation history), the daily invitation reward and the talent
 * ranking, against the stand-in server's invitations; and the rules they rest on: the reward level picked by the
 * number invited, the campaign's time window and the pool.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteCampaignTest {

    /**
     * Set afresh in logIn before each test; invited() records every invite with this user as the
     * inviter.
     */
    private Store.User me;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        SmallEndpoints.resetInvites();
        me = user("13900000711", "邀请达人");
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        UserBean bean = new UserBean();
        bean.setUserId(me.userId);
        bean.setNickName(me.nickName);
        bean.setInviteCode("111711");
        bean.setHeadImg("");
        SpUtil.writeUserBean(bean);
        // what earlier visits cached on the device
        ListDataSave.setObject(AppDriver.app(), "CumulativeRewardsData", null);
        ListDataSave.setObject(AppDriver.app(), "InviteLevelData", null);
        ListDataSave.setDataList(AppDriver.app(), "RulesData", new java.util.ArrayList<>());
        // An empty RedoubleInfoBean has no end time, so isActivityTime is false until the main
        // screen stores the server's campaign.
        SpUtil.writeNewRedoubleInfoBean(new RedoubleInfoBean());
    }

    /** Neither the stand-in nor the device keeps a running campaign for the tests after this one (its splash would open first). */
    @After
    public void forgetCampaign() {
        SmallEndpoints.endCampaign();
        SpUtil.writeNewRedoubleInfoBean(new RedoubleInfoBean());
    }

    private static Store.User user(String mobile, String name) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        if (u == null) {
            u = StubServer.STORE.addUser(mobile, "secret123");
        }
        u.nickName = name;
        return u;
    }

    /** n friends invited by me at time. */
    private void invited(int n, long time) {
        for (int i = 0; i < n; i++) {
            // Mobiles are built from 8000 plus the current invite count, so they stay distinct
            // within a test because INVITES is emptied in logIn. The first two invites after a
            // reset get "13900008000" with nick "好友0" and "13900008001" with nick "好友1"; user()
            // reuses these accounts in later tests.
            Store.User f = user("1390000" + (8000 + SmallEndpoints.INVITES.size()), "好友" + SmallEndpoints.INVITES.size());
            SmallEndpoints.invite(me.userId, f.userId, time);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A visit to the campaign ends once the app keeps the server's rules: a visit picks its level from the rules
     * kept before it (those of its own request may come after the invite count).
     */
    private static void visitOnce() {
        // Polls up to 100 times, settling 100 each time, until RulesData is no longer empty, which
        // means the rules reply has been cached; it then finishes, so the next visit reads those
        // rules. If the reply never comes, the loop simply ends.
        Activity first = AppDriver.start(new Intent(AppDriver.app(), NewInviteEventActivity.class));
        for (int i = 0; i < 100 && ListDataSave.getDataList(AppDriver.app(), "RulesData", NewInviteEventRuleBean.class).isEmpty(); i++) {
            AppDriver.settle(100);
        }
        first.finish();
    }

    /** The campaign's level line once it names endNum, waiting for the invite count's reply. */
    private static String level(Activity event, String endNum) {
        // Waits up to 100 settles for the level line to start with the prefix naming endNum, and
        // returns the text either way, so callers can assert on it and print it on failure.
        for (int i = 0; i < 100 && !text(event, R.id.tv_how_many_people).startsWith("邀请满" + endNum + "人"); i++) {
            AppDriver.settle(100);
        }
        return text(event, R.id.tv_how_many_people);
    }

    /** The entry named label on the invite page (my own invite card), followed as a user taps it. */
    private static Activity fromInvitePage(String label) {
        // AppDriver.tap with a label reports whether it tapped a view showing that text; follow
        // returns the activity that the tap started.
        Activity invite = AppDriver.start(new Intent(AppDriver.app(), InvitationFriendActivity.class));
        assertTrue(label, AppDriver.tap(invite, label));
        return AppDriver.follow(invite);
    }

    private static void layout(View v) {
        // An exact 480 by 1600 measure and layout makes a ListView bind its rows as children,
        // which AppDriver.texts needs; without it the list has no children.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
    }

    @Test
    public void splashJoinsTheCampaignShowingMyInvitesRewardsAndHistory() {
        // Two invites stamped now, inside the campaign window.
        invited(2, System.currentTimeMillis());
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        // the main screen keeps the running campaign; the app's next start shows its splash first
        AppDriver.launch();
        // Polls up to 40 times, settling 250 each time, until isActivityTime becomes true, which
        // happens once the launched app has stored the campaign.
        for (int i = 0; i < 40 && !JumpInviteActivityUtil.INSTANCE.isActivityTime(); i++) {
            AppDriver.settle(250);
        }
        assertTrue("the main screen keeps the campaign", JumpInviteActivityUtil.INSTANCE.isActivityTime());
        // Caches the rules before the splash path opens the event screen, because a visit picks
        // its level from rules already kept.
        visitOnce();
        // Starts the launcher Intent again, as a restart would; the campaign splash must then be
        // among the started activities.
        AppDriver.start(AppDriver.app().getPackageManager().getLaunchIntentForPackage(AppDriver.app().getPackageName()));
        AppDriver.settle(1500);
        Intent next = AppDriver.started(NewInviteLauncherActivity.class);
        assertTrue("the campaign splash", next != null);
        Activity splash = AppDriver.start(next);
        assertTrue(AppDriver.tap(splash, "立即参与"));
        Activity event = AppDriver.follow(splash);
        assertEquals(NewInviteEventActivity.class, event.getClass());
        // the level of 2 invited: up to 10 friends, 0.2 each
        assertTrue(level(event, "10"), level(event, "10").startsWith("邀请满10人"));
        assertEquals("2人", text(event, R.id.tv_invite_people_num));
        // Two invites at 0.2 each make 0.4.
        assertEquals("0.4USDT", text(event, R.id.tv_cumulative_rewards));
        assertTrue(text(event, R.id.tv_activity_time).startsWith("活动时间："));

        // Tapping the invited count opens the history, which has one row per invite.
        AppDriver.tap(event.findViewById(R.id.ll_invite_people));
        Activity history = AppDriver.follow(event);
        assertEquals(NewInviteHistoryActivity.class, history.getClass());
        ListView list = history.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        layout(list);
        List<String> texts = AppDriver.texts(list);
        assertTrue(texts.toString(), texts.contains("好友1"));
        assertTrue(texts.toString(), texts.contains("已生效"));
    }

    @Test
    public void dailyRewardPaysInvitesOfEarlierDaysAndWaitsOnToday() {
        // One invite two days back (86_400_000 ms a day) and two today: all 3 count, the history
        // shows the older one as in effect and today's as pending.
        invited(1, System.currentTimeMillis() - 86_400_000L * 2);
        invited(2, System.currentTimeMillis());
        Activity daily = fromInvitePage("每日邀请奖励");
        assertEquals(NewInvatationActivity.class, daily.getClass());
        AppDriver.settle(500);
        assertEquals("3", text(daily, R.id.tv_people_num));
        assertEquals("USDT", text(daily, R.id.tv_currency));
        assertTrue(text(daily, R.id.tv_usdt_num), text(daily, R.id.tv_usdt_num).startsWith("1"));

        AppDriver.tap(daily.findViewById(R.id.invatation_one));
        Activity history = AppDriver.follow(daily);
        assertEquals(NewHistoryInvatationActivity.class, history.getClass());
        ListView list = history.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        layout(list);
        List<String> texts = AppDriver.texts(list);
        assertTrue(texts.toString(), texts.contains("待生效"));
        assertTrue(texts.toString(), texts.contains("已生效"));
    }

    @Test
    public void talentRankingListsTodaysEarners() {
        // A single invite today, so the ranking for today lists exactly one earner.
        invited(1, System.currentTimeMillis());
        Activity talent = fromInvitePage("达人榜");
        assertEquals(NewTalentActivity.class, talent.getClass());
        layout(talent.getWindow().getDecorView());
        AppDriver.settle(2500);
        ListView list = talent.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aPeriodPickedAfterTheScreenTurnsReloadsTheShownRanking() {
        // The campaign starts three days back and the invite falls two days back, so it counts for
        // the campaign but not for today.
        SmallEndpoints.campaignStart = System.currentTimeMillis() - 3 * 86_400_000L;
        invited(1, System.currentTimeMillis() - 2 * 86_400_000L); // earned before today: in the history only
        ActivityController<NewTalentActivity> screen = Robolectric.buildActivity(NewTalentActivity.class).setup();
        layout(screen.get().getWindow().getDecorView());
        AppDriver.settle(2500);
        Activity talent = screen.recreate().get(); // the phone turns
        layout(talent.getWindow().getDecorView());
        AppDriver.settle(2500);
        // After recreation the shown list (today) is empty. Picking the history period must reload
        // the list the recreated screen displays, which gives the one earner.
        assertEquals(0, ((ListView) talent.findViewById(R.id.listView)).getAdapter().getCount());
        assertTrue(AppDriver.tap(talent, "历史"));
        AppDriver.settle(2500);
        assertEquals(1, ((ListView) talent.findViewById(R.id.listView)).getAdapter().getCount());
    }

    // ---- the rules ----

    @Test
    public void levelFollowsTheNumberInvitedAndTheLastLevelHoldsBeyondIt() {
        // 10 paid at 0.2; the 11th stands in the next level, paying 0.3
        invited(11, System.currentTimeMillis());
        // INVITES index 10 is the 11th invite; its 0.3 amount shows it fell in the next level.
        // visitOnce then caches the rules, so the event screen picks the 50 level from them.
        assertEquals("0.3", SmallEndpoints.INVITES.get(10).amount.toPlainString());
        visitOnce();
        Activity event = AppDriver.start(new Intent(AppDriver.app(), NewInviteEventActivity.class));
        AppDriver.settle(2000);
        assertTrue(level(event, "50"), level(event, "50").startsWith("邀请满50人"));
        assertEquals("11人", text(event, R.id.tv_invite_people_num));
        event.finish();

        // 100 more makes 111 invites, past the last level, and the line must still name 100.
        invited(100, System.currentTimeMillis());
        Activity again = AppDriver.start(new Intent(AppDriver.app(), NewInviteEventActivity.class));
        AppDriver.settle(2000);
        assertTrue(level(again, "100"), level(again, "100").startsWith("邀请满100人"));
    }

    @Test
    public void invitesOutsideTheCampaignOrBeyondThePoolPayNothing() {
        // An invite 1 ms after campaignEnd gets status 2. With the pool lowered to 0.1, below the
        // 0.2 first-level pay, an in-window invite also gets status 2 and an amount of zero.
        SmallEndpoints.invite(me.userId, "x1", SmallEndpoints.campaignEnd + 1);
        assertEquals(2, SmallEndpoints.INVITES.get(0).status);
        SmallEndpoints.bonusPond = new java.math.BigDecimal("0.1");
        SmallEndpoints.invite(me.userId, "x2", System.currentTimeMillis());
        assertEquals(2, SmallEndpoints.INVITES.get(1).status);
        assertEquals(0, SmallEndpoints.INVITES.get(1).amount.signum());
    }

    @Test
    public void campaignTimeNeedsAnEndStillToCome() {
        // Each write replaces the stored bean: with no end time the result is false, with an end
        // 1000 ms past it is false, and with an end 60_000 ms ahead it is true.
        RedoubleInfoBean info = new RedoubleInfoBean();
        SpUtil.writeNewRedoubleInfoBean(info);
        assertFalse(JumpInviteActivityUtil.INSTANCE.isActivityTime());
        info.setEndTime(String.valueOf(System.currentTimeMillis() - 1000));
        SpUtil.writeNewRedoubleInfoBean(info);
        assertFalse(JumpInviteActivityUtil.INSTANCE.isActivityTime());
        info.setEndTime(String.valueOf(System.currentTimeMillis() + 60_000));
        SpUtil.writeNewRedoubleInfoBean(info);
        assertTrue(JumpInviteActivityUtil.INSTANCE.isActivityTime());
    }

    @Test
    public void splashWithoutUserEndsWithResult11() {
        // With an empty user id, tapping join finishes the splash with result code 11 and starts
        // no activity.
        SpUtil.setUserId("");
        Activity splash = AppDriver.start(new Intent(AppDriver.app(), NewInviteLauncherActivity.class));
        assertTrue(AppDriver.tap(splash, "立即参与"));
        assertTrue(splash.isFinishing());
        assertEquals(11, shadowOf(splash).getResultCode());
        assertEquals(null, shadowOf(AppDriver.app()).getNextStartedActivity());
    }
}
