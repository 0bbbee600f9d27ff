/*
 * Tests the task centre against stub endpoints. SmallEndpoints keeps power, referrers and shares
 * per user id; TaskEndpoints keeps the last sign-in date, the streak, strategy reads and balances.
 * Before each case these maps are cleared, two users are ensured in STORE, the user is given 90
 * power, and a fresh token and user bean are written through SpUtil so MainActivity opens signed
 * in. A case seeds the sign-in history, opens the screen from the Me tab, then checks labels, task
 * rows and the server maps after taps.
 */
package com.valsalio.didi.main.forgetPwd.bi;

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
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.SmallEndpoints;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.TaskEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task centre: the seven-day sign-in and its streak, the task lists, binding a referrer, a strategy page read. */
@RunWith(RobolectricTestRunner.class)
public class TaskCentreTest {

    /**
     * The signed-in user for the current case, set in state().
     */
    private Store.User me;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    private static Store.User user(String mobile, String name, String inviteCode) {
        // STORE keeps its users between cases, since only the named maps are cleared, so an
        // existing user is reused and just gets its name and invite code set again.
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
        me = user("13900000821", "小红", "111821");
        user("13900000822", "老李", "765432");
        SmallEndpoints.POWER.clear();
        SmallEndpoints.REFERRERS.clear();
        SmallEndpoints.SHARES.clear();
        TaskEndpoints.LAST_SIGN.clear();
        TaskEndpoints.STREAK.clear();
        TaskEndpoints.STRATEGY_READ.clear();
        TaskEndpoints.BALANCES.clear();
        SmallEndpoints.POWER.put(me.userId, 90);
        // A new random token each case, registered in usersByToken so requests carrying it resolve
        // to me.
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        UserBean bean = new UserBean();
        bean.setUserId(me.userId);
        bean.setNickName("小红");
        SpUtil.writeUserBean(bean);
    }

    /** The task centre as a user opens it: the Me tab's 任务中心 entry. */
    private static Activity taskCentre() {
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        // tap by text returns false when no view shows that text.
        assertTrue("Me tab", AppDriver.tap(main, "我的"));
        AppDriver.settle(1000);
        AppDriver.tap(main.findViewById(R.id.mine_task_center));
        // started returns the intent MainActivity fired for TaskActivity; it is then launched
        // explicitly with AppDriver.start.
        Intent next = AppDriver.started(TaskActivity.class);
        assertNotNull(next);
        Activity a = AppDriver.start(next);
        AppDriver.settle(2000);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The row of the list whose title is [title]. */
    private static View row(ListView lv, String title) {
        // Only looks at children the ListView has laid out; a row that is not laid out gives null.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View r = lv.getChildAt(i);
            if (((TextView) r.findViewById(R.id.tv_title)).getText().toString().equals(title)) {
                return r;
            }
        }
        return null;
    }

    /**
     * A row counts as finished only when the finished label is visible and the go button is gone.
     */
    private static boolean finished(View row) {
        return row.findViewById(R.id.tv_finished).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.btn_go_finish).getVisibility() == View.GONE;
    }

    /**
     * Depth-first search that returns the first EditText under v, used to reach the dialog's input
     * without an id.
     */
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

    @Test
    public void signingInGoesOnWithYesterdaysStreakAndEarnsThatDaysPower() {
        // Last sign-in yesterday with a streak of 2, so today continues as day 3, which the screen
        // prices at 15 power.
        TaskEndpoints.LAST_SIGN.put(me.userId, LocalDate.now().minusDays(1));
        TaskEndpoints.STREAK.put(me.userId, 2);
        Activity a = taskCentre();
        assertEquals("签到", text(a, R.id.tv_daily_sign));
        assertEquals("今日签到可得 15 能量", text(a, R.id.tv_power));
        assertEquals("90/100", text(a, R.id.tv_start_end_level));
        assertFalse(finished(row(list(a, R.id.lv_daily_tasks), "每日签到")));

        AppDriver.tap(a.findViewById(R.id.tv_daily_sign));
        AppDriver.settle(2000);
        Dialog d = AppDriver.dialog();
        assertNotNull(d);
        assertEquals("3", ((TextView) d.findViewById(R.id.tv_sign_day)).getText().toString());
        assertEquals("+15", ((TextView) d.findViewById(R.id.tv_get_power)).getText().toString());
        // 90 + 15 = 105 on the server.
        assertEquals(105, SmallEndpoints.power(me.userId));
        // Passing 100 moves the level bar's target from 100 to 500.
        assertEquals("105/500", text(a, R.id.tv_start_end_level));
        assertTrue(finished(row(list(a, R.id.lv_daily_tasks), "每日签到")));

        AppDriver.tap(d.findViewById(R.id.iv_close));
        AppDriver.settle(300);
        assertFalse(d.isShowing());
        assertEquals("已签到", text(a, R.id.tv_daily_sign));
        assertEquals("今日签到已得 15 能量", text(a, R.id.tv_power));
    }

    @Test
    public void aBrokenStreakStartsAgainAtDayOne() {
        // A last sign-in three days ago breaks the streak of 5, so today is day 1, worth 5 power:
        // 90 + 5 = 95, and the stored streak resets to 1.
        TaskEndpoints.LAST_SIGN.put(me.userId, LocalDate.now().minusDays(3));
        TaskEndpoints.STREAK.put(me.userId, 5);
        Activity a = taskCentre();
        assertEquals("今日签到可得 5 能量", text(a, R.id.tv_power));
        AppDriver.tap(a.findViewById(R.id.tv_daily_sign));
        AppDriver.settle(2000);
        assertEquals("1", ((TextView) AppDriver.dialog().findViewById(R.id.tv_sign_day)).getText().toString());
        assertEquals(95, SmallEndpoints.power(me.userId));
        assertEquals(1, (int) TaskEndpoints.STREAK.get(me.userId));
    }

    @Test
    public void todayCannotBeSignedTwiceAndTheButtonComesBackAfterTheRefusal() {
        Activity a = taskCentre();
        // meanwhile the user signs in on another device
        TaskEndpoints.LAST_SIGN.put(me.userId, LocalDate.now());
        TaskEndpoints.STREAK.put(me.userId, 1);
        AppDriver.tap(a.findViewById(R.id.tv_daily_sign));
        AppDriver.settle(2000);
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.dialog());
        // The sign button is clickable again after the refusal.
        assertTrue(a.findViewById(R.id.tv_daily_sign).isClickable());
        // The refusal leaves power at 90.
        assertEquals(90, SmallEndpoints.power(me.userId));
    }

    @Test
    public void theRecommendedTaskIsTheFirstUnfinishedAndBindingAReferrerFinishesIt() {
        Activity a = taskCentre();
        assertEquals("绑定邀请人", text(a, R.id.tv_task_name));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_go_finish).getVisibility());
        ListView growth = list(a, R.id.lv_growth_task);
        assertFalse(finished(row(growth, "绑定邀请人")));
        assertTrue(finished(row(growth, "绑定手机")));
        assertEquals("+1000聪", ((TextView) row(growth, "绑定手机").findViewById(R.id.tv_currency)).getText().toString());

        AppDriver.tap(a.findViewById(R.id.tv_bind_invite));
        AlertDialog dialog = (AlertDialog) AppDriver.dialog();
        // 765432 is 老李's invite code.
        editText(dialog.getWindow().getDecorView()).setText("765432");
        AppDriver.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.settle(2000);
        assertEquals("已绑定邀请人", text(a, R.id.tv_bind_invite));
        // 140 - 90 shows that binding adds 50 power.
        assertEquals(140, SmallEndpoints.power(me.userId));

        // back from the task opened by the recommended one: the list is asked for again
        AppDriver.tap(a.findViewById(R.id.tv_go_finish));
        Intent opened = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(opened, Activity.RESULT_OK, null);
        AppDriver.settle(2000);
        assertEquals("每日签到", text(a, R.id.tv_task_name));
    }

    @Test
    public void comingBackFromTheStrategyPagePaysItsTaskOnce() {
        Activity a = taskCentre();
        View strategy = row(list(a, R.id.lv_daily_tasks), "阅读社群攻略");
        assertEquals("+0.5000 USDT", ((TextView) strategy.findViewById(R.id.tv_currency)).getText().toString());
        AppDriver.tap(strategy.findViewById(R.id.btn_go_finish));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals("/#/nav/shequn", web.getStringExtra("url"));
        // Even a cancelled return counts as a read.
        shadowOf(a).receiveResult(web, Activity.RESULT_CANCELED, null);
        AppDriver.settle(2000);
        assertTrue(finished(row(list(a, R.id.lv_daily_tasks), "阅读社群攻略")));
        // BigDecimal.equals also compares scale, so the balance must be stored as 0.5 exactly,
        // although the row shows 0.5000.
        assertEquals(new BigDecimal("0.5"), TaskEndpoints.balance(me.userId, "USDT"));
        // The read also adds 10 power, 90 to 100.
        assertEquals(100, SmallEndpoints.power(me.userId));
    }
}
