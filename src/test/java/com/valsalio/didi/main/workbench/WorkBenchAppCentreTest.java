/*
 * Robolectric tests for the workbench app centre: the 更多 tile leads to more apps and to editing
 * shortcuts, the menu opens a screen that adds or removes my apps by category, and a sorting
 * screen removes an app and saves a new order. A last test checks WorkItemAdapter's drag moves
 * without any screen. Setup seeds two types: 行政办公 with a1, a2 and the 更多 tile, and 财务 with a3; my
 * apps hold a3 and the shortcuts hold a1 then a3. Objects that register with EventBus's
 * process-wide default bus are collected in subscribers and unregistered after each test.
 */
package com.valsalio.didi.main.workbench;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.config.SpConstants;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.workbench.app.WorkBenchAppAddActivity;
import com.valsalio.didi.main.workbench.app.WorkBenchAppSettingActivity;
import com.valsalio.didi.main.workbench.app.viewmodel.WorkBenchAppSettingViewModel;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.model.work.WorkItemInfo;
import com.valsalio.didi.utils.ListDataSave;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.view.work.AppItemView;
import com.valsalio.didi.view.work.WorkItemAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.WorkbenchEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app centre: more apps and shortcut editing, adding/removing my apps by category, sorting my apps. */
@RunWith(RobolectricTestRunner.class)
public class WorkBenchAppCentreTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * Objects registered on the default EventBus during a test, unregistered in unsubscribe so
     * they do not carry into later tests.
     */
    private final List<Object> subscribers = new ArrayList<>();

    @Before
    public void state() {
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        SpUtil.setUserId("10001");
        UserBean me = new UserBean(); // as the login stores it
        me.setUserId("10001");
        me.setUserName("10001");
        SpUtil.writeUserBean(me);
        // Points the recently-used key at this user before it is cleared, so the cleared list is
        // the one user 10001 reads.
        SpConstants.INSTANCE.setSP_WORK_BENCH_RECENTLY_USE(SpConstants.INSTANCE.getSP_WORK_BENCH_RECENTLY_USE_PREFIX() + "10001");
        ListDataSave.setDataList(MainApp.getContext(), SpConstants.INSTANCE.getSP_WORK_BENCH_APP_OF_MINE(), null);
        ListDataSave.setDataList(MainApp.getContext(), SpConstants.INSTANCE.getSP_WORK_BENCH_RECENTLY_USE(), null);
        // Two further stored lists are cleared under their literal keys.
        ListDataSave.setDataList(MainApp.getContext(), "WorkmyAppList", null);
        ListDataSave.setDataList(MainApp.getContext(), "Workapp", null);
        WorkbenchEndpoints.reset();
        WorkbenchEndpoints.Type office = WorkbenchEndpoints.addType("t1", "行政办公");
        office.apps.add(new WorkbenchEndpoints.App("a1", "公告通知", 1001, "t1"));
        office.apps.add(new WorkbenchEndpoints.App("a2", "考勤打卡", 1006, "t1"));
        // The 更多 tile is itself an app entry in the 行政办公 group, with id "more".
        office.apps.add(new WorkbenchEndpoints.App("more", "更多", 100, "t1"));
        WorkbenchEndpoints.Type money = WorkbenchEndpoints.addType("t2", "财务");
        money.apps.add(new WorkbenchEndpoints.App("a3", "工资条", 1005, "t2"));
        WorkbenchEndpoints.addMine("a3");
        // Shortcuts start as a1 then a3; the edit test expects a3 then a2.
        WorkbenchEndpoints.addShortcut("a1");
        WorkbenchEndpoints.addShortcut("a3");
    }

    @After
    public void unsubscribe() {
        // Only objects still registered are unregistered.
        for (Object o : subscribers) {
            if (EventBus.getDefault().isRegistered(o)) {
                EventBus.getDefault().unregister(o);
            }
        }
        subscribers.clear();
    }

    private Activity openWorkbench() {
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        assertTrue("workbench tab", AppDriver.tap(main, "工作台"));
        AppDriver.settle(2500);
        // Each WorkBenchFragment on the main screen is recorded for unregistering after the test.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkBenchFragment) {
                subscribers.add(f);
            }
        }
        return main;
    }

    /** Taps the nearest clickable view holding the text (an app's tile, a row's button). */
    private static void tapTile(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text + " in " + AppDriver.texts(root), v);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing to tap at " + text, v);
        AppDriver.tap(v);
        AppDriver.settle(1500);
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

    /** The screen's list of app groups (an AppItemView holds a list of the same id). */
    private static View groupList(View v) {
        if (v instanceof AppItemView) {
            return null;
        }
        if (v.getId() == R.id.recycler_view) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = groupList(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Reads started intents until one names the expected class, so intents it skips are lost.
     * Fails if none matches, otherwise starts that activity and waits 2500 ms.
     */
    private static Activity next(Class<?> expected) {
        Intent intent = shadowOf(AppDriver.app()).getNextStartedActivity();
        while (intent != null && !expected.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(AppDriver.app()).getNextStartedActivity();
        }
        assertNotNull("did not start " + expected.getSimpleName(), intent);
        Activity a = AppDriver.start(intent);
        AppDriver.settle(2500);
        return a;
    }

    /**
     * The applyId of each shortcut on the stub, in the server's order.
     */
    private static List<String> shortcutApps() {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> m : WorkbenchEndpoints.SHORTCUTS) {
            out.add((String) m.get("applyId"));
        }
        return out;
    }

    @Test
    public void moreAppsThenEditingShortcutsSavesThemOnTheServer() {
        Activity main = openWorkbench();
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        tapTile(main.getWindow().getDecorView(), "更多");
        Activity more = next(MoreWorkBenchActivity.class);
        List<String> texts = AppDriver.texts(more.getWindow().getDecorView());
        // my shortcuts on top; the groups below leave them out
        assertTrue(texts.toString(), texts.contains("公告通知"));
        assertTrue(texts.toString(), texts.contains("行政办公"));
        assertTrue(texts.toString(), texts.contains("考勤打卡"));
        // 公告通知 appears once: in the shortcuts and not again in its group.
        assertEquals(texts.toString(), 1, texts.stream().filter("公告通知"::equals).count());

        assertTrue(AppDriver.tap(more, "编辑"));
        Activity edit = next(EditWorkItemActivity.class);
        View root = edit.getWindow().getDecorView();
        // add 考勤打卡 from its group, drop 公告通知 from my shortcuts, save
        tapTile(groupList(root), "考勤打卡");
        tapTile(root.findViewById(R.id.my_app_view), "公告通知");
        assertTrue(AppDriver.tap(edit, "完成"));
        AppDriver.settle(2000);
        // From a1, a3: dropping a1 and adding a2 leaves a3 then a2.
        assertEquals(List.of("a3", "a2"), shortcutApps());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void appCentreAddsAndRemovesMyApps() {
        Activity main = openWorkbench();
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        AppDriver.tap(main.findViewById(R.id.view_tab_layout_menu));
        Activity centre = next(WorkBenchAppAddActivity.class);
        subscribers.add(centre);
        View root = centre.getWindow().getDecorView();
        // One app, a3, is among my apps at the start.
        assertTrue(AppDriver.texts(root).toString(), AppDriver.texts(root).contains("已添加（1）"));
        // the first category lists 公告通知 and 考勤打卡 with 添加
        tapTile(root.findViewById(R.id.vp_work_bench_app_add_item), "添加");
        assertEquals(2, WorkbenchEndpoints.mine().size());
        assertEquals("a1", WorkbenchEndpoints.mine().get(1).get("id"));
        AppDriver.settle(1000);
        assertTrue(AppDriver.texts(root).toString(), AppDriver.texts(root).contains("已添加（2）"));

        // The first 移除 now belongs to a1, leaving only a3.
        tapTile(root.findViewById(R.id.vp_work_bench_app_add_item), "移除");
        assertEquals(1, WorkbenchEndpoints.mine().size());
        assertEquals("a3", WorkbenchEndpoints.mine().get(0).get("id"));
    }

    @Test
    public void sortingScreenRemovesAnAppAndSavesTheOrder() {
        // My apps become a3, a1, a2 in that order.
        WorkbenchEndpoints.addMine("a1");
        WorkbenchEndpoints.addMine("a2");
        Activity main = openWorkbench();
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        AppDriver.tap(main.findViewById(R.id.view_tab_layout_menu));
        Activity centre = next(WorkBenchAppAddActivity.class);
        subscribers.add(centre);
        assertTrue(AppDriver.tap(centre, "排序"));
        Activity sorting = next(WorkBenchAppSettingActivity.class);
        List<String> texts = AppDriver.texts(sorting.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("工资条") && texts.contains("考勤打卡"));

        // The first 移除 on the sorting screen is for 工资条, so a3 goes and two apps remain.
        tapTile(sorting.getWindow().getDecorView(), "移除");
        assertEquals(2, WorkbenchEndpoints.mine().size());
        assertFalse(WorkbenchEndpoints.mine().stream().anyMatch(m -> "a3".equals(m.get("id"))));

        // the order after a drag is saved by sid
        List<WorkItemInfo> mine = ListDataSave.getDataList(MainApp.getContext(), SpConstants.INSTANCE.getSP_WORK_BENCH_APP_OF_MINE(), WorkItemInfo.class);
        ArrayList<WorkItemInfo> reversed = new ArrayList<>(mine);
        java.util.Collections.reverse(reversed);
        new WorkBenchAppSettingViewModel().soreApp(reversed);
        AppDriver.settle(1500);
        assertEquals("a2", WorkbenchEndpoints.mine().get(0).get("id"));
        assertEquals("a1", WorkbenchEndpoints.mine().get(1).get("id"));
    }

    @Test
    public void dragMovesOnlyBetweenEditableApps() {
        // Four editable items a, b, c, d, of which d is then made fixed.
        WorkItemAdapter adapter = new WorkItemAdapter();
        ArrayList<WorkItemInfo> list = new ArrayList<>();
        for (String n : new String[]{"a", "b", "c", "d"}) {
            list.add(new WorkItemInfo(0, n, 1));
        }
        list.get(3).setCanEdit(false);
        adapter.resetItems(list);
        // Moving index 0 to 2 shifts b and c up: b, c, a, d.
        adapter.onMove(0, 2);
        assertEquals("b", adapter.mList.get(0).getName());
        assertEquals("c", adapter.mList.get(1).getName());
        assertEquals("a", adapter.mList.get(2).getName());
        // Moving back from 2 to 0 restores a, b, c, d.
        adapter.onMove(2, 0);
        assertEquals("a", adapter.mList.get(0).getName());
        // a fixed app neither moves nor takes another's place
        adapter.onMove(3, 1);
        adapter.onMove(1, 3);
        assertEquals("d", adapter.mList.get(3).getName());
        assertEquals("b", adapter.mList.get(1).getName());
    }
}
