/*
 * Drives the channel partner's dashboard inside the workbench tab through the real main screen.
 * The test server's WorkbenchEndpoints holds the apps, notices, channel code, verification flag
 * and orders that each test seeds before it opens the dashboard. server() runs once for the class,
 * and state() runs before each test: it stores user 10001 with a company name and resets the
 * endpoints. Each test then calls open() to reach the dashboard's view and checks its texts and
 * views. open() adds every workbench tab it finds to OPENED_TABS, and closeTabs() ends their
 * EventBus subscriptions after each test so no tab from an earlier test still receives events.
 */
package com.valsalio.didi.main.workbench;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import org.robolectric.shadows.ShadowToast;

import stubserver.WorkbenchEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The channel partner's dashboard (看板), reached as a user does: the main screen's workbench tab, then its "看板" entry
 * (工作台->看板); its apps, the notice ticker and the fund figures, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class WorkBenchChannelTest {

    @BeforeClass
    public static void server() {
        // The server is started once for the whole class; per-test data is cleared by reset() in
        // state() instead.
        AppDriver.startServer();
    }

    @Before
    public void state() {
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        SpUtil.setUserId("10001");
        UserBean me = new UserBean();
        me.setUserId("10001");
        me.setUserName("10001");
        // The dashboard's company line reads this stored name; the first test expects exactly it
        // in tv_company_name.
        me.setCompanyName("渠道一公司");
        SpUtil.writeUserBean(me);
        // Clears what an earlier test seeded, so the empty-channel test sees no apps, no orders
        // and an unverified channel.
        WorkbenchEndpoints.reset();
    }

    /** The workbench tabs opened by a test: their activities are never destroyed, so their event subscriptions end here. */
    private static final List<Fragment> OPENED_TABS = new ArrayList<>();

    @After
    public void closeTabs() {
        for (Fragment f : OPENED_TABS) {
            // Only registered tabs are unregistered; the check skips a tab that holds no
            // subscription.
            if (EventBus.getDefault().isRegistered(f)) {
                EventBus.getDefault().unregister(f);
            }
        }
        // The list is static and outlives each test, so it is emptied once its tabs are released.
        OPENED_TABS.clear();
    }

    /** Opens the main screen's workbench tab and taps its "看板" entry; returns the dashboard's view. */
    private static View open() {
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        assertTrue("workbench tab", AppDriver.tap(main, "工作台"));
        AppDriver.settle(1000);
        // The entry is found by its shown text, so it is tapped only after the tab has had time to
        // load.
        assertTrue("dashboard entry", AppDriver.tap(main, "看板"));
        AppDriver.settle(2500);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkBenchFragment) {
                OPENED_TABS.add(f);
                // The dashboard is a child fragment of the workbench tab, hosted in
                // fl_work_bench_channel; a null or other fragment fails the next assertion with
                // its string form as the message.
                Fragment board = f.getChildFragmentManager().findFragmentById(R.id.fl_work_bench_channel);
                assertTrue(String.valueOf(board), board instanceof WorkBenchChannelFragment);
                assertEquals(android.view.View.VISIBLE, f.requireView().findViewById(R.id.fl_work_bench_channel).getVisibility());
                return board.requireView();
            }
        }
        // Reached when the main screen holds no workbench fragment at all.
        throw new AssertionError("no workbench tab");
    }

    private static String text(View a, int id) {
        // Fails with a cast error if the id names a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theDashboardShowsTheChannelsAppsNoticesAndFigures() {
        WorkbenchEndpoints.CHANNEL_APPS.add(new WorkbenchEndpoints.App("c1", "客户报备", 2001, "ch"));
        WorkbenchEndpoints.CHANNEL_APPS.add(new WorkbenchEndpoints.App("c2", "佣金查询", 2002, "ch"));
        WorkbenchEndpoints.addNotice("n1", "渠道政策调整", 1);
        WorkbenchEndpoints.channelCode = "QD001";
        WorkbenchEndpoints.channelVerified = true;
        String today = LocalDate.now().toString();
        // The first day of the current month minus one day is always the last day of the previous
        // month, so this order counts as last month's.
        String lastMonth = LocalDate.now().withDayOfMonth(1).minusDays(1).toString();
        WorkbenchEndpoints.CHANNEL_ORDERS.add(new WorkbenchEndpoints.ChannelOrder("云盘", "1234.565", "1000", today));
        WorkbenchEndpoints.CHANNEL_ORDERS.add(new WorkbenchEndpoints.ChannelOrder("会议", "500", "0", lastMonth));

        View a = open();
        List<String> t = AppDriver.texts(a);
        assertTrue(t.toString(), t.contains("客户报备"));
        assertTrue(t.toString(), t.contains("佣金查询"));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("渠道一公司", text(a, R.id.tv_company_name));
        assertEquals("已认证", text(a, R.id.tv_rz));
        assertEquals("渠道码:QD001", text(a, R.id.tv_chanel_m));
        // amounts rounded half up to two places with thousands separators
        assertEquals("1,734.57", text(a, R.id.tv_receivable_amount));
        // Receivable is 1234.565 + 500 = 1734.565, which rounds half up to 1,734.57; received is
        // 1000 + 0, shown as 1,000.00.
        assertEquals("1,000.00", text(a, R.id.tv_received_amount));
        // 1734.565 - 1000 = 734.565 rounds to 734.57, with no separator below a thousand.
        assertEquals("734.57", text(a, R.id.tv_unreceived_amount));
        // Only today's order counts for this month: 1234.565 gives 1,234.57, while the last-month
        // order gives 500.00 behind its label.
        assertEquals("1,234.57", text(a, R.id.tv_thisMonthPerformance));
        assertEquals("上月：500.00", text(a, R.id.tv_lastMonthPerformance));
        // The expected 123.46 equals a tenth of this month's 1234.565, that is 123.4565, rounded
        // half up.
        assertEquals("123.46", text(a, R.id.tv_thisMonthBrokerage));
        // The whole text list is searched as one joined string, so a view whose text merely
        // includes the title also matches.
        assertTrue(t.toString(), t.toString().contains("渠道政策调整"));
    }

    @Test
    public void aChannelWithoutAppsOrOrdersShowsNeitherGridNorChart() {
        View a = open();
        // Nothing is seeded here, so the app grid and rl_jb are hidden, the channel reads as
        // unverified and ll_qs is shown instead.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(android.view.View.GONE, a.findViewById(R.id.rl_jb).getVisibility());
        assertEquals("未认证", text(a, R.id.tv_rz));
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.ll_qs).getVisibility());
    }

    @Test
    public void aChannelAppOpensItsPageWithASignOnTokenAndOneWithoutAddressIsNotOpen() {
        WorkbenchEndpoints.App report = new WorkbenchEndpoints.App("c1", "客户报备", 2001, "ch");
        report.appUrl = "https://crm.example/app/?from=app#/report";
        WorkbenchEndpoints.CHANNEL_APPS.add(report);
        WorkbenchEndpoints.CHANNEL_APPS.add(new WorkbenchEndpoints.App("c2", "佣金查询", 2002, "ch"));
        View a = open();
        // Drops activities queued while opening, so getNextStartedActivity below returns what the
        // tap started.
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        RecyclerView grid = a.findViewById(R.id.recyclerView);

        // The first grid row is the app that was given an address.
        AppDriver.tap(grid.getChildAt(0));
        AppDriver.settle(1500);
        Intent web = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        // Exactly one sign-on token is issued for the one tap.
        assertEquals(1, WorkbenchEndpoints.APP_TOKENS.size());
        // The token goes into the query before the fragment: "...?from=app#/report" becomes
        // "...?from=app&ssoToken=<token>#/report".
        assertEquals("https://crm.example/app/?from=app&ssoToken=" + WorkbenchEndpoints.APP_TOKENS.get(0) + "#/report",
                web.getStringExtra("url"));
        assertEquals("客户报备", web.getStringExtra("webViewTitle"));

        // The second app was given no appUrl.
        AppDriver.tap(grid.getChildAt(1));
        AppDriver.settle(500);
        assertEquals("应用暂未开放", ShadowToast.getTextOfLatestToast());
        // Null because the first started activity was already taken by the earlier
        // getNextStartedActivity and this tap starts none.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void aChannelAppWithoutHashOpensItsPageWithASignOnToken() {
        WorkbenchEndpoints.App report = new WorkbenchEndpoints.App("c1", "客户报备", 2001, "ch");
        report.appUrl = "https://crm.example/app/?from=app";
        WorkbenchEndpoints.CHANNEL_APPS.add(report);
        View a = open();
        shadowOf(AppDriver.app()).clearNextStartedActivities();

        AppDriver.tap(((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0));
        AppDriver.settle(1500);
        Intent web = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull(web);
        // With no fragment in the address, the token is appended at its very end.
        assertEquals("https://crm.example/app/?from=app&ssoToken=" + WorkbenchEndpoints.APP_TOKENS.get(0),
                web.getStringExtra("url"));
    }
}
