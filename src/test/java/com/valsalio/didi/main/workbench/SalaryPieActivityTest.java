/*
 * Robolectric tests for the workbench salary app: opening its tile issues one business token and
 * starts the pie screen, which shows last month's pay totals and opens the detail for that month.
 * A month without pay shows the empty cover instead. An unconfirmed month schedules a daily
 * reminder alarm whose receiver either notifies or cancels, depending on the day of the month.
 * Setup seeds the stub with one finance type holding 工资条 among my apps and a pay record under user
 * name E0042 for last month, computed into the lastMonth field that the tests reuse.
 */
package com.valsalio.didi.main.workbench;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.config.SpConstants;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.workbench.salary.AlarmReceiver;
import com.valsalio.didi.main.workbench.salary.SalaryDetActivity;
import com.valsalio.didi.main.workbench.salary.SalaryPieActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.ListDataSave;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.WorkbenchEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The salary app of the workbench: last month's pay as a pie with its totals, then its detail. */
@RunWith(RobolectricTestRunner.class)
public class SalaryPieActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * The previous calendar month as "yyyy-MM", set in setup; run in January, Calendar rolls the
     * year back and this becomes the previous year followed by "-12".
     */
    private String lastMonth;

    @Before
    public void state() {
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        SpUtil.setUserId("10001");
        SpUtil.setSalaryExtras(""); // no salary reminder set yet
        UserBean me = new UserBean(); // as the login stores it
        me.setUserId("10001");
        // The pay record below is keyed by this user name, E0042, not by user id 10001.
        me.setUserName("E0042");
        SpUtil.writeUserBean(me);
        ListDataSave.setDataList(MainApp.getContext(), SpConstants.INSTANCE.getSP_WORK_BENCH_APP_OF_MINE(), null);
        WorkbenchEndpoints.reset();
        WorkbenchEndpoints.Type money = WorkbenchEndpoints.addType("t2", "财务");
        money.apps.add(new WorkbenchEndpoints.App("a3", "工资条", 1005, "t2"));
        WorkbenchEndpoints.addMine("a3");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        // Calendar.MONTH is zero-based, hence the +1, and the format pads it, so the third month
        // gives "03".
        lastMonth = String.format("%04d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        Map<String, Object> pay = new LinkedHashMap<>();
        // Income 10000, social 800 and tax 200 leave final 9000, and the screen shows deductions
        // as 800 + 200 = 1000.
        pay.put("income", "10000");
        pay.put("socialPayOnBehalf", "800");
        pay.put("personageTax", "200");
        pay.put("finalSalary", "9000");
        pay.put("departmentName", "行政部");
        WorkbenchEndpoints.putSalary("E0042", lastMonth, 7, pay);
    }

    private static View clickableAround(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void salaryAppShowsLastMonthsPayAndOpensItsDetail() {
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        assertTrue(AppDriver.tap(main, "工作台"));
        AppDriver.settle(2500);
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        View tile = clickableAround(main.getWindow().getDecorView(), "工资条");
        assertNotNull(AppDriver.texts(main.getWindow().getDecorView()).toString(), tile);
        AppDriver.tap(tile);
        AppDriver.settle(2000);
        // The tile tap fetched exactly one business token from the stub.
        assertEquals(1, WorkbenchEndpoints.BUSINESS_TOKENS.size());
        Intent started = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SalaryPieActivity.class.getName(), started.getComponent().getClassName());

        Activity pie = AppDriver.start(started);
        AppDriver.settle(2000);
        // Amounts are shown with two decimals and " 元", so "9000" reads "9000.00 元".
        assertEquals("9000.00 元", ((TextView) pie.findViewById(R.id.tv_real_salary)).getText().toString());
        assertEquals("10000.00 元", ((TextView) pie.findViewById(R.id.tv_total_salary)).getText().toString());
        assertEquals("1000.00 元", ((TextView) pie.findViewById(R.id.tv_pay)).getText().toString());
        assertEquals("行政部", ((TextView) pie.findViewById(R.id.tv_bumen_salary)).getText().toString());

        // Tapping the deductions starts the detail for a result, passing the shown month as
        // salaryDate.
        AppDriver.tap(pie.findViewById(R.id.tv_pay));
        Intent detail = shadowOf(pie).getNextStartedActivityForResult().intent;
        assertEquals(SalaryDetActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(lastMonth, detail.getStringExtra("salaryDate"));
    }

    @Test
    public void aMonthWithoutPayShowsTheEmptyCover() {
        // Removes the seeded pay record, so the pie screen finds no pay for the month.
        WorkbenchEndpoints.reset();
        Activity pie = AppDriver.start(new Intent(AppDriver.app(), SalaryPieActivity.class));
        AppDriver.settle(2000);
        assertEquals(View.VISIBLE, pie.findViewById(R.id.pie_cover).getVisibility());
        assertEquals(View.GONE, pie.findViewById(R.id.sc_layout).getVisibility());
    }

    @Test
    public void anUnconfirmedMonthSetsTheDailyReminderAndAConfirmedOneNone() {
        // "2" marks the month as confirmed, so opening it schedules no alarm.
        WorkbenchEndpoints.salary("E0042", lastMonth).put("whetherToConfirm", "2");
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        assertTrue(AppDriver.tap(main, "工作台"));
        View tile = null;
        // Polls in steps of 100 ms, at most 50 times, until the tile appears instead of waiting
        // one fixed time.
        for (int i = 0; i < 50 && (tile = clickableAround(main.getWindow().getDecorView(), "工资条")) == null; i++) {
            AppDriver.settle(100);
        }
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        AppDriver.tap(tile);
        Intent started = null;
        for (int i = 0; i < 50 && (started = AppDriver.started(SalaryPieActivity.class)) == null; i++) {
            AppDriver.settle(100);
        }

        Activity pie = AppDriver.start(started); // a confirmed month
        TextView real = pie.findViewById(R.id.tv_real_salary);
        for (int i = 0; i < 50 && !"9000.00 元".equals(real.getText().toString()); i++) {
            AppDriver.settle(100);
        }
        assertEquals("9000.00 元", real.getText().toString());
        assertNull(shadowOf((AlarmManager) pie.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());

        // "0" marks the same month as unconfirmed.
        WorkbenchEndpoints.salary("E0042", lastMonth).put("whetherToConfirm", "0");
        // Restarting from the same intent makes a new screen load the changed record.
        pie = AppDriver.start(started); // the same month, not yet confirmed
        // Robolectric keeps alarms in each context's AlarmManager (Android keeps them in one system service).
        ShadowAlarmManager alarms = shadowOf((AlarmManager) pie.getSystemService(Context.ALARM_SERVICE));
        for (int i = 0; i < 50 && alarms.peekNextScheduledAlarm() == null; i++) {
            AppDriver.settle(100);
        }
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // A wake-up alarm repeating every day whose pending intent targets AlarmReceiver with Flag
        // "salary", and the stored extras become "add".
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("salary", fired.getStringExtra("Flag"));
        assertEquals("add", SpUtil.getSalaryExtras());

        // Delivers the alarm's intent directly instead of waiting for it to fire.
        new AlarmReceiver().onReceive(pie, fired);
        // The outcome depends on the day the test runs: through the 10th a 个人薪资提醒 notification is
        // posted and the alarm stays; from the 11th the alarm is cancelled and the extras read
        // "cancle".
        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) <= 10) {
            Notification n = shadowOf((NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE))
                    .getNotification(AlarmReceiver.NOTIFICATION_ID);
            assertEquals("个人薪资提醒", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(1, alarms.getScheduledAlarms().size());
        } else {
            assertTrue(alarms.getScheduledAlarms().isEmpty());
            assertEquals("cancle", SpUtil.getSalaryExtras());
        }
    }
}
