/*
 * Exercises the main screen's workbench tab against the test server's WorkbenchEndpoints. Before
 * each test, state() seeds the server with two app types holding three apps, one of them in my
 * apps, and one notice. Tests reach the tab through openTab(). From there they read its views and
 * the type list in getAppListData(), post EventAppItemClick events, or call
 * WorkBenchFragmentCommonListCallback directly with lists built by the type() and app() helpers.
 * Local lists are kept through ListDataSave under SpConstants keys and are cleared before each
 * test. The recently-used key gets the user id appended, so that list belongs to user 10001.
 * closeTabs() releases each opened tab's EventBus subscription after every test.
 */
package com.valsalio.didi.main.workbench;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.config.SpConstants;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.workbench.app.viewmodel.WorkBenchAppSearchViewModel;
import com.valsalio.didi.model.event.EventAppItemClick;
import com.valsalio.didi.model.work.FWorkItemInfo;
import com.valsalio.didi.model.work.NewOAItemInfo;
import com.valsalio.didi.model.work.WorkItemInfo;
import com.valsalio.didi.utils.ListDataSave;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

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
import com.valsalio.didi.main.workbench.notice.NoticeDeatilActivity;
import com.valsalio.didi.main.workbench.notice.NoticeListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The workbench tab (MainActivity): my apps, the notice ticker, apps by type; opening and adding apps. */
@RunWith(RobolectricTestRunner.class)
public class WorkBenchFragmentTest {

    @BeforeClass
    public static void server() {
        // Started once for the class; per-test data is rebuilt in state().
        AppDriver.startServer();
    }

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
        // The recently-used key is the prefix plus the user id, so it must be set before that list
        // is cleared and later read.
        SpConstants.INSTANCE.setSP_WORK_BENCH_RECENTLY_USE(SpConstants.INSTANCE.getSP_WORK_BENCH_RECENTLY_USE_PREFIX() + "10001");
        // Both local lists are cleared with null so no app saved by an earlier test shows up.
        ListDataSave.setDataList(MainApp.getContext(), SpConstants.INSTANCE.getSP_WORK_BENCH_APP_OF_MINE(), null);
        ListDataSave.setDataList(MainApp.getContext(), SpConstants.INSTANCE.getSP_WORK_BENCH_RECENTLY_USE(), null);
        WorkbenchEndpoints.reset();
        // Type t1 holds a1 and a2 in that order and t2 holds a3; the tests read these by index.
        WorkbenchEndpoints.Type office = WorkbenchEndpoints.addType("t1", "行政办公");
        office.apps.add(new WorkbenchEndpoints.App("a1", "公告通知", 1001, "t1"));
        office.apps.add(new WorkbenchEndpoints.App("a2", "考勤打卡", 1006, "t1"));
        WorkbenchEndpoints.Type money = WorkbenchEndpoints.addType("t2", "财务");
        money.apps.add(new WorkbenchEndpoints.App("a3", "工资条", 1005, "t2"));
        // a3 is the only app in my apps, so the server's list starts with one entry.
        WorkbenchEndpoints.addMine("a3");
        // The third argument is the notice's type, 1 here.
        WorkbenchEndpoints.addNotice("n1", "年终总结会议安排", 1);
    }

    /** The tabs opened by a test: their activities are never destroyed, so their event subscriptions are ended here. */
    private static final List<WorkBenchFragment> OPENED_TABS = new ArrayList<>();

    @After
    public void closeTabs() {
        for (WorkBenchFragment f : OPENED_TABS) {
            // Only registered tabs are unregistered; the check skips a tab without a subscription.
            if (EventBus.getDefault().isRegistered(f)) {
                EventBus.getDefault().unregister(f);
            }
        }
        // The list is static, so it is emptied once its tabs are released.
        OPENED_TABS.clear();
    }

    private static WorkBenchFragment openTab() {
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        assertTrue("workbench tab", AppDriver.tap(main, "工作台"));
        AppDriver.settle(2500);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkBenchFragment) {
                // Kept so closeTabs can end its subscription after the test.
                OPENED_TABS.add((WorkBenchFragment) f);
                return (WorkBenchFragment) f;
            }
        }
        throw new AssertionError("no workbench fragment");
    }

    @Test
    public void dashboardShowsMyAppsNoticeAndAppsByType() {
        WorkBenchFragment fragment = openTab();
        View root = fragment.requireView();
        List<String> texts = AppDriver.texts(root);
        assertTrue(texts.toString(), texts.contains("工资条"));
        assertTrue(texts.toString(), texts.contains("年终总结会议安排"));
        assertTrue(texts.toString(), texts.contains("行政办公"));
        assertTrue(texts.toString(), texts.contains("财务"));
        // The tab posts its app types into this LiveData; two types were seeded, so two entries
        // are expected.
        ArrayList<FWorkItemInfo> types = fragment.getAppListData().getValue();
        assertNotNull(types);
        assertEquals(2, types.size());
        // Apps inside a type keep the server's order, so index 1 of t1 is a2.
        assertEquals("考勤打卡", types.get(0).getWorkItemInfoList().get(1).getName());
        assertEquals("t2", types.get(1).getWorkItemInfoList().get(0).getTypeId());
    }

    @Test
    public void openingAnAppRecordsItFirstInRecentlyUsedAndOnTheServer() {
        openTab();
        // a1 is opened twice, so the recently-used list must hold it once, moved to the front.
        for (String id : new String[]{"a1", "a2", "a1"}) {
            WorkItemInfo info = new WorkItemInfo(0, id.equals("a1") ? "公告通知" : "考勤打卡", 1001);
            info.setId(id);
            EventBus.getDefault().post(new EventAppItemClick(info, true));
        }
        // The server calls made for each open need time to arrive before OPENED is counted.
        AppDriver.settle(1500);
        List<WorkItemInfo> recently = ListDataSave.getDataList(MainApp.getContext(), SpConstants.INSTANCE.getSP_WORK_BENCH_RECENTLY_USE(), WorkItemInfo.class);
        // Three opens of two apps leave two entries, newest first: a1, then a2.
        assertEquals(2, recently.size());
        assertEquals("a1", recently.get(0).getId());
        assertEquals("a2", recently.get(1).getId());
        // The server records every open, the repeated one too, so three.
        assertEquals(3, WorkbenchEndpoints.OPENED.size());
    }

    @Test
    public void recentlyUsedKeepsAtMostEightApps() {
        openTab();
        // Ten distinct apps, more than the list keeps.
        for (int i = 0; i < 10; i++) {
            WorkItemInfo info = new WorkItemInfo(0, "app" + i, 2000);
            info.setId("r" + i);
            EventBus.getDefault().post(new EventAppItemClick(info, true));
        }
        // Read without a settle, so the list is written while each event is posted.
        List<WorkItemInfo> recently = ListDataSave.getDataList(MainApp.getContext(), SpConstants.INSTANCE.getSP_WORK_BENCH_RECENTLY_USE(), WorkItemInfo.class);
        // The oldest entries are dropped: the list holds RECENTLY_MAX apps, with r9, the last
        // opened, first.
        assertEquals(WorkBenchFragment.RECENTLY_MAX, recently.size());
        assertEquals("r9", recently.get(0).getId());
    }

    @Test
    public void typeListGivesBadgesAndLocalMineAndRecentlyUsedLists() {
        WorkBenchFragment fragment = openTab();
        // These counts become the badges of the apps with baseIds 1003 and 1002 below.
        fragment.setMUnReadOAMsgCount(5);
        fragment.setMUnReadEmailMsgCount(2);
        WorkItemInfo saved = new WorkItemInfo(0, "本地应用", 3000);
        saved.setId("L1");
        ArrayList<WorkItemInfo> mine = new ArrayList<>();
        mine.add(saved);
        // The locally saved my-apps list holds L1, which replaces what the server sends for the
        // mine type.
        ListDataSave.setDataList(MainApp.getContext(), SpConstants.INSTANCE.getSP_WORK_BENCH_APP_OF_MINE(), mine);

        ArrayList<NewOAItemInfo> data = new ArrayList<>();
        // The titles TYPE_MINE and TYPE_RECENTLY mark the first two entries as my apps and
        // recently used.
        data.add(type("m", WorkBenchFragment.TYPE_MINE, app("x", 4000)));
        data.add(type("r", WorkBenchFragment.TYPE_RECENTLY, app("y", 4001)));
        data.add(type("o", "办公", app("oa", 1003), app("mail", 1002), app("z", 1)));
        // false marks a successful response, whose data becomes the tab's type list.
        new WorkBenchFragmentCommonListCallback(data, fragment).invoke(false);
        AppDriver.settle(300);
        ArrayList<FWorkItemInfo> types = fragment.getAppListData().getValue();
        // L1 from the local list is expected, not x from the server.
        assertEquals("L1", types.get(0).getWorkItemInfoList().get(0).getId());
        assertEquals("y", types.get(1).getWorkItemInfoList().get(0).getId());
        // Badges go by baseId: 1003 gets the OA count 5, 1002 gets the email count 2, and z with
        // baseId 1 gets 0.
        assertEquals(5, types.get(2).getWorkItemInfoList().get(0).getUnReadCount());
        assertEquals(2, types.get(2).getWorkItemInfoList().get(1).getUnReadCount());
        assertEquals(0, types.get(2).getWorkItemInfoList().get(2).getUnReadCount());
        // Each app carries its type's title.
        assertEquals("办公", types.get(2).getWorkItemInfoList().get(2).getTypeTitle());

        // true marks a failed response; its empty data must not replace the list.
        new WorkBenchFragmentCommonListCallback(new ArrayList<>(), fragment).invoke(true);
        AppDriver.settle(300);
        assertEquals("an error keeps the list", 3, fragment.getAppListData().getValue().size());
    }

    @Test
    public void aTypeWithoutAnAppsListIsPostedEmpty() {
        WorkBenchFragment fragment = openTab();
        ArrayList<NewOAItemInfo> data = new ArrayList<>();
        data.add(type("o", "办公", app("z", 1)));
        data.add(type("e", "其他"));
        // A type whose apps list is null still appears, after the first, with an empty list.
        data.get(1).setApps(null);
        new WorkBenchFragmentCommonListCallback(data, fragment).invoke(false);
        AppDriver.settle(300);
        ArrayList<FWorkItemInfo> types = fragment.getAppListData().getValue();
        assertEquals(2, types.size());
        assertTrue(types.get(1).getWorkItemInfoList().isEmpty());
    }

    @Test
    public void addingAndRemovingAnAppChangesMyAppsOnTheServer() {
        // The view model is used without opening the tab; it updates the server and the local list
        // itself.
        WorkBenchAppSearchViewModel vm = new WorkBenchAppSearchViewModel();
        WorkItemInfo info = new WorkItemInfo(0, "考勤打卡", 1006);
        info.setId("a2");
        vm.addApp(info);
        AppDriver.settle(1500);
        List<Map<String, Object>> mine = WorkbenchEndpoints.mine();
        // a3 from setup plus a2, appended at the end.
        assertEquals(2, mine.size());
        assertEquals("a2", mine.get(1).get("id"));
        List<WorkItemInfo> saved = ListDataSave.getDataList(MainApp.getContext(), SpConstants.INSTANCE.getSP_WORK_BENCH_APP_OF_MINE(), WorkItemInfo.class);
        // The local my-apps list follows the server's and also holds two apps.
        assertEquals(2, saved.size());

        // Removes the entry just read back from the local list, which is a2.
        vm.removeApp(saved.get(1));
        AppDriver.settle(1500);
        assertEquals(1, WorkbenchEndpoints.mine().size());
        assertFalse(ListDataSave.getDataList(MainApp.getContext(), SpConstants.INSTANCE.getSP_WORK_BENCH_APP_OF_MINE(), WorkItemInfo.class)
                .stream().anyMatch(w -> "a2".equals(w.getId())));
    }

    @Test
    public void longPressingAnAppOffersToAddItToMyApps() {
        View root = openTab().requireView();
        // A long press on an app in the type list opens the add/remove popup.
        AppDriver.longTap(AppDriver.findText(root, "考勤打卡"));
        PopupWindow pop = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertTrue("add/remove popup", pop != null && pop.isShowing());
        AppDriver.settle(300);
        // The button is looked up inside the popup's own content view, not in the activity window.
        AppDriver.tap(AppDriver.findText(pop.getContentView(), "添加常用"));
        AppDriver.settle(1500);
        // After the popup's add, a2 is on the server's my-apps list.
        assertTrue(WorkbenchEndpoints.mine().stream().anyMatch(m -> "a2".equals(m.get("id"))));
    }

    @Test
    public void theNoticesAppListsNoticesByTypeAndCountsTheirReaders() {
        // Two notice types are seeded; the notice below belongs to type 4.
        WorkbenchEndpoints.addNoticeType(1, "制度颁布");
        WorkbenchEndpoints.addNoticeType(4, "会议培训");
        // The content entry becomes the notice's body on its detail screen.
        WorkbenchEndpoints.addNotice("12", "消防演练通知", 4).put("content", "<p>周五下午演练</p>");
        WorkBenchFragment tab = openTab();
        // Tapping the notices app, a1, opens the notice list.
        AppDriver.tap(AppDriver.findText(tab.requireView(), "公告通知"));
        // follow() gives the activity that the tap started.
        Activity list = AppDriver.follow(tab.requireActivity());
        assertEquals(NoticeListActivity.class, list.getClass());
        assertTrue(AppDriver.texts(list.getWindow().getDecorView()).contains("公告通知"));   // the title
        // The list is split by type, so the type-4 notice is reached only after its type is
        // chosen.
        assertTrue(AppDriver.tap(list, "会议培训"));
        AppDriver.settle(1500);
        assertTrue(AppDriver.tap(list, "消防演练通知"));
        Activity detail = AppDriver.follow(list);
        assertEquals(NoticeDeatilActivity.class, detail.getClass());
        List<String> texts = AppDriver.texts(detail.getWindow().getDecorView());
        // The detail screen shows the notice title, one reader and the screen's own title.
        assertTrue(texts.toString(), texts.contains("消防演练通知") && texts.contains("1人已阅") && texts.contains("通知详情"));
    }

    /**
     * Builds a server type entry with the given id, title and apps in order; with no apps the list
     * is empty but not null.
     */
    private static NewOAItemInfo type(String id, String title, WorkItemInfo... apps) {
        NewOAItemInfo t = new NewOAItemInfo();
        t.setTypeId(id);
        t.setTypeTitle(title);
        ArrayList<WorkItemInfo> list = new ArrayList<>();
        for (WorkItemInfo a : apps) {
            list.add(a);
        }
        t.setApps(list);
        return t;
    }

    /**
     * The id is also passed as the app's name, and 0 as the first constructor argument.
     */
    private static WorkItemInfo app(String id, int baseId) {
        WorkItemInfo w = new WorkItemInfo(0, id, baseId);
        w.setId(id);
        return w;
    }
}
