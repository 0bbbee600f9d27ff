/*
 * Follows the workbench tile of the wealth centre through to the successful-customers page, with
 * SmallEndpoints holding wealth staff, customers and orders. Setup reuses or creates one account
 * and maps a fresh token to it. It writes the account's user bean and per-user recent-use key,
 * clears the saved list of my apps, and registers workbench app w1 (code 1007, type t2) as mine.
 * openWealthApp launches MainActivity, polls for the tile and taps its clickable ancestor.
 * wealthPage then polls for the started CreditHtmlActivty intent, which stays null for a user who
 * is not on the staff. The tests check the intent extras, the customer count, the date-based
 * badges relative to today, and the expanded running orders.
 */
package com.valsalio.didi.main.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.config.SpConstants;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.workbench.wealth.CreditHtmlActivty;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.ListDataSave;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.UUID;

import stubserver.SmallEndpoints;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.WorkbenchEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wealth adviser's successful customers, reached from the workbench's wealth app and its 成功客户 entry: the list,
 * the detailed rows and a customer's orders still running; a user who is no wealth employee is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        // The store lives across tests, so the account is reused when an earlier test already
        // added it.
        Store.User me = StubServer.STORE.usersByMobile.get("13900000721");
        if (me == null) {
            me = StubServer.STORE.addUser("13900000721", "secret123");
        }
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        UserBean bean = new UserBean(); // as the login stores it
        bean.setUserId(me.userId);
        bean.setUserName(me.userId);
        SpUtil.writeUserBean(bean);
        // The recent-use key is the prefix followed by the user id, so recently used apps are kept
        // per account.
        SpConstants.INSTANCE.setSP_WORK_BENCH_RECENTLY_USE(SpConstants.INSTANCE.getSP_WORK_BENCH_RECENTLY_USE_PREFIX() + me.userId);
        // Passing null clears the saved list of my apps before the endpoint registers w1 as mine.
        ListDataSave.setDataList(MainApp.getContext(), SpConstants.INSTANCE.getSP_WORK_BENCH_APP_OF_MINE(), null);
        WorkbenchEndpoints.reset();
        WorkbenchEndpoints.addType("t2", "财务").apps.add(new WorkbenchEndpoints.App("w1", "财富中心", 1007, "t2"));
        WorkbenchEndpoints.addMine("w1");
        // Clearing all three maps means no one is a wealth employee until a test adds one, which
        // the refusal test relies on.
        SmallEndpoints.WEALTH_STAFF.clear();
        SmallEndpoints.CUSTOMERS.clear();
        SmallEndpoints.ORDERS.clear();
    }

    /** Opens the workbench tab of the main screen and taps the wealth app's tile. */
    private static void openWealthApp() {
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        assertTrue("workbench tab", AppDriver.tap(main, "工作台"));
        View tile = null;
        // Polls up to 40 times at 250 ms, 10 s at most, until a view with the tile's text appears.
        for (int i = 0; i < 40 && tile == null; i++) {
            AppDriver.settle(250);
            tile = AppDriver.findText(main.getWindow().getDecorView(), "财富中心");
        }
        assertNotNull(AppDriver.texts(main.getWindow().getDecorView()).toString(), tile);
        // The text view itself may have no click listener, so parents are climbed until one has
        // one; the result is null past the root.
        while (tile != null && !tile.hasOnClickListeners()) {
            tile = tile.getParent() instanceof View ? (View) tile.getParent() : null;
        }
        assertNotNull("nothing to tap at the wealth app", tile);
        // Started activities and toasts left by the launch are cleared, so later checks see only
        // what the tap caused.
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        ShadowToast.reset();
        AppDriver.tap(tile);
    }

    /** Waits for the wealth page that the app opens; null if none opened. */
    private static Intent wealthPage() {
        Intent page = null;
        // Uses the same polling of up to 40 tries at 250 ms and returns null if no
        // CreditHtmlActivty was started.
        for (int i = 0; i < 40 && page == null; i++) {
            AppDriver.settle(250);
            page = AppDriver.started(CreditHtmlActivty.class);
        }
        return page;
    }

    /**
     * Lays the view out at a fixed 480 by 1600 pixels; RecyclerView creates its child rows only
     * during layout, so getChildAt and the text checks need this call first.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
    }

    @Test
    public void listsCustomersAndOpensTheRunningOrdersOfOne() {
        LocalDate today = LocalDate.now();
        // The birthday is 30 years ago plus 5 days, so the next one falls 5 days from today and
        // shows as 5天后生日.
        String li = SmallEndpoints.addCustomer("e7301", "李四", "13811112222", 1, today.minusYears(30).plusDays(5));
        // Only 稳健一号 is still running: it ends 20 days from today (the 20天后订单到期 badge), while 灵活宝
        // ended 10 days ago.
        SmallEndpoints.ORDERS.put(li, new java.util.concurrent.CopyOnWriteArrayList<>(java.util.Arrays.asList(
                new SmallEndpoints.Order("稳健一号", 5000, today.minusDays(100), today.plusDays(20)),
                new SmallEndpoints.Order("灵活宝", 3000, today.minusDays(400), today.minusDays(10)))));
        SmallEndpoints.addCustomer("e7301", "王五", "13933334444", 0, today.minusYears(40).plusDays(100));
        // This customer belongs to employee demo10001 rather than e7301, so the count stays at 2.
        SmallEndpoints.addCustomer("demo10001", "赵六", "13955556666", 0, today.minusYears(40));

        Store.User me = StubServer.STORE.usersByMobile.get("13900000721");
        // Makes me employee e7301; the role, employee, department, name and company values must
        // come back as the wealth page's extras.
        SmallEndpoints.addWealthEmployee(me.userId, "r7", "e7301", "d3", "张三", "c1");

        openWealthApp();
        Intent page = wealthPage();
        assertNotNull("wealth page", page);
        assertEquals("caifu", page.getStringExtra("flag"));
        assertEquals("r7", page.getStringExtra("myRoleId"));
        assertEquals("e7301", page.getStringExtra("myEmpId"));
        assertEquals("d3", page.getStringExtra("myDeptId"));
        assertEquals("张三", page.getStringExtra("realName"));
        assertEquals("c1", page.getStringExtra("myCompId"));
        Activity wealth = AppDriver.start(page);
        assertTrue("成功客户 entry", AppDriver.tap(wealth, "成功客户"));
        Intent customers = AppDriver.started(CustomersActivity.class);
        assertNotNull("customers page", customers);

        Activity a = AppDriver.start(customers);
        TextView count = a.findViewById(R.id.tv_peopleNumber);
        // The count arrives asynchronously, so the loop polls up to 10 s for the exact text.
        for (int i = 0; i < 40 && !"共2位成功客户".equals(count.getText().toString()); i++) {
            AppDriver.settle(250);
        }
        assertEquals("共2位成功客户", count.getText().toString());
        RecyclerView list = a.findViewById(R.id.organ_list);
        layout(a.getWindow().getDecorView());
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> texts = AppDriver.texts(list);
        // the simple rows: birthday and order end badges by the days left
        assertTrue(texts.toString(), texts.contains("李四"));
        assertTrue(texts.toString(), texts.contains("5天后生日"));
        assertTrue(texts.toString(), texts.contains("20天后订单到期"));

        // the detailed rows show the amount still invested; tapping it opens the running orders
        AppDriver.tap(a.findViewById(R.id.tv_ms));
        layout(a.getWindow().getDecorView());
        View row = list.getChildAt(0);
        // The amount includes only the running order: 5000, not 5000 plus the ended 3000.
        assertEquals("5000", ((TextView) row.findViewById(R.id.fz_ztje)).getText().toString());
        // Tapping the amount shows the customer's orders inside the row, which is laid out again
        // before its texts are read.
        AppDriver.tap(row.findViewById(R.id.tv_ztje));
        AppDriver.settle(2000);
        RecyclerView orders = row.findViewById(R.id.order_list1);
        assertEquals(View.VISIBLE, orders.getVisibility());
        layout(a.getWindow().getDecorView());
        List<String> orderTexts = AppDriver.texts(orders);
        assertTrue(orderTexts.toString(), orderTexts.contains("稳健一号"));
        assertTrue(orderTexts.toString(), !orderTexts.contains("灵活宝"));
    }

    @Test
    public void aCustomersOnlyRunningOrderIsShownOnce() {
        LocalDate today = LocalDate.now();
        // The customer has a single order that runs for 20 more days.
        String li = SmallEndpoints.addCustomer("e7301", "李四", "13811112222", 1, today.minusYears(30).plusDays(50));
        SmallEndpoints.ORDERS.put(li, new java.util.concurrent.CopyOnWriteArrayList<>(java.util.Arrays.asList(
                new SmallEndpoints.Order("稳健一号", 5000, today.minusDays(100), today.plusDays(20)))));
        Store.User me = StubServer.STORE.usersByMobile.get("13900000721");
        SmallEndpoints.addWealthEmployee(me.userId, "r7", "e7301", "d3", "张三", "c1");

        openWealthApp();
        Intent page = wealthPage();
        assertNotNull("wealth page", page);
        Activity wealth = AppDriver.start(page);
        assertTrue("成功客户 entry", AppDriver.tap(wealth, "成功客户"));
        Activity a = AppDriver.start(AppDriver.started(CustomersActivity.class));
        TextView count = a.findViewById(R.id.tv_peopleNumber);
        for (int i = 0; i < 40 && !"共1位成功客户".equals(count.getText().toString()); i++) {
            AppDriver.settle(250);
        }
        AppDriver.tap(a.findViewById(R.id.tv_ms));
        layout(a.getWindow().getDecorView());
        View row = ((RecyclerView) a.findViewById(R.id.organ_list)).getChildAt(0);
        AppDriver.tap(row.findViewById(R.id.tv_ztje));
        AppDriver.settle(2000);
        layout(a.getWindow().getDecorView());
        List<String> orderTexts = AppDriver.texts(row.findViewById(R.id.order_list1));
        // A frequency of 1 proves the only running order is not listed twice.
        assertEquals(orderTexts.toString(), 1, java.util.Collections.frequency(orderTexts, "稳健一号"));
    }

    @Test
    public void aUserWhoIsNoWealthEmployeeIsRefused() {
        openWealthApp();
        // No employee was added, so the app must refuse with a toast; the loop polls up to 10 s
        // for it.
        for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null; i++) {
            AppDriver.settle(250);
        }
        assertEquals("您不是财富中心员工，无权进入", ShadowToast.getTextOfLatestToast());
        // A refused user must never reach the wealth page.
        assertNull("no wealth page", AppDriver.started(CreditHtmlActivty.class));
    }
}
