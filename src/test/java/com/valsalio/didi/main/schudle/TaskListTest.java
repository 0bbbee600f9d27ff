/*
 * Drives the task list fragment and the two screens that link a task or a meeting against the test
 * server. Each test seeds ScheduleEndpoints, shows a screen, waits with AppDriver.settle for
 * loading, then reads visible texts or taps rows. logIn gives each test a cleared store and a
 * signed-in user whose mobile number is also stored as the user name, and the seeded tasks use
 * that number as duty and creator. Picks on the linking screens are checked through the
 * EventBusBean objects this test collects as a subscriber.
 */
package com.valsalio.didi.main.schudle;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.schudle.model.RoomTypeBean;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.schudle.main.TaskFragment;
import com.valsalio.didi.main.schudle.main.WithMeetingActivity;
import com.valsalio.didi.main.schudle.main.WithTaskActivity;
import com.valsalio.didi.model.EventBusBean;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.ScheduleEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 17 (the task list with its filters, a task's detail page) and job 14 (linking a task), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    private Store.User me;
    /**
     * Every EventBusBean posted on the default bus while this instance is registered, in posting
     * order.
     */
    private final List<EventBusBean> events = new ArrayList<>();

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        // Clearing first keeps tasks and entries seeded by an earlier test out of this one's
        // lists.
        ScheduleEndpoints.clear();
        me = AppDriver.signInAs("13900000101");
        UserBean bean = new UserBean();
        bean.setUserName(me.mobile);
        SpUtil.writeUserBean(bean);
        // Registered per test instance and unregistered after each test, since the default bus
        // outlives the test and would otherwise keep delivering to earlier instances.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBusBean e) {
        events.add(e);
    }

    /**
     * Adds a task with a fresh id from the shared store, so ids never repeat. duty fills both duty
     * fields, done is the completion status and important the importance flag.
     */
    private ScheduleEndpoints.Task task(String name, String duty, String creator, String end, int done, int important) {
        ScheduleEndpoints.Task t = new ScheduleEndpoints.Task();
        t.id = String.valueOf(StubServer.STORE.nextId());
        t.name = name;
        t.dutyName = duty;
        t.dutyUserName = duty;
        t.createUserName = creator;
        t.createTime = "2026-03-01 09:00:00";
        t.endTime = end;
        t.completeStatus = done;
        t.important = important;
        ScheduleEndpoints.TASKS.add(t);
        return t;
    }

    private AppCompatActivity showTasks() {
        // The fragment is hosted in a plain activity. commitNow attaches it at once so its views
        // exist before settle waits 3 s for the list to load.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TaskFragment()).commitNow();
        AppDriver.settle(3000);
        return host;
    }

    /** Taps a row of the list on the screen, as a finger on it would. */
    private static void row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.space_recyclerView);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the row
        // must already be on screen.
        AppDriver.tap(list.findViewHolderForAdapterPosition(position).itemView);
        AppDriver.settle(300);
    }

    /** Picks an option of the filter dialog on top. */
    private static void pick(String label) {
        ListView options = AppDriver.dialog().findViewById(R.id.lv_pop);
        // Matches on the RoomTypeBean label but taps child view i, so it relies on the visible
        // rows starting at adapter position 0. With no match, the test fails.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (label.equals(((RoomTypeBean) options.getAdapter().getItem(i)).getLabel())) {
                AppDriver.tap(options.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no option " + label);
    }

    @Test
    public void listsMyOpenTasksAndFiltersThem() {
        // Deadlines lie far ahead so none counts as overdue. Only the open task with this user as
        // duty should show, carrying the important mark for important = 1.
        task("写周报", me.mobile, "13900000102", "2999-03-09 18:00:00", 0, 1);
        task("已交的预算", me.mobile, "13900000102", "2999-03-01 18:00:00", 1, 0);
        task("别人的任务", "13900000102", "13900000102", "2999-03-09 18:00:00", 0, 0);
        AppCompatActivity host = showTasks();
        List<String> texts = AppDriver.texts(host.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("写周报"));
        assertTrue(texts.contains("重要"));
        assertFalse(texts.contains("已交的预算"));
        assertFalse(texts.contains("别人的任务"));

        // the status filter: 已完成
        AppDriver.tap(host.findViewById(R.id.task_status));
        assertNotNull(AppDriver.dialog());
        AppDriver.settle(300);
        pick("已完成");
        AppDriver.settle(3000);
        texts = AppDriver.texts(host.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("已交的预算"));
        assertFalse(texts.contains("写周报"));
    }

    @Test
    public void anEmptyListShowsThePlaceholder() {
        // Only another user's task exists, so this user's list is empty and shows the placeholder
        // text.
        task("别人的任务", "13900000102", "13900000102", "2999-03-09 18:00:00", 0, 0);
        AppCompatActivity host = showTasks();
        assertTrue(AppDriver.texts(host.getWindow().getDecorView()).contains("暂无任务"));
    }

    @Test
    public void anOverdueTaskIsMarked() {
        task("过期的任务", me.mobile, me.mobile, "2000-01-01 18:00:00", 0, 0);
        AppCompatActivity host = showTasks();
        List<String> texts = AppDriver.texts(host.getWindow().getDecorView());
        // A past deadline is shown as month, day and time without the year, and the title takes
        // the overdue colour, compared as an ARGB int.
        assertTrue(texts.toString(), texts.contains("1月1日 18:00 截止"));
        RecyclerView list = host.findViewById(R.id.space_recyclerView);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        assertEquals(0xFFFA5151, title.getCurrentTextColor());
    }

    @Test
    public void tappingATaskOpensItsDetailPage() {
        ScheduleEndpoints.Task t = task("写周报", me.mobile, me.mobile, "2999-03-09 18:00:00", 0, 0);
        AppCompatActivity host = showTasks();
        row(host, 0);
        AppDriver.settle(3000);
        // The detail page is a web view; its URL must carry type=3, a token and the task's id.
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MyWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("任务详情", next.getStringExtra("webViewTitle"));
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").contains("&type=3&token=") && next.getStringExtra("url").contains("&id=" + t.id));
    }

    @Test
    public void linkingATaskSearchesAndReturnsThePickedOne() {
        ScheduleEndpoints.Task t = task("写周报", me.mobile, me.mobile, "2999-03-09 18:00:00", 0, 0);
        task("整理会议纪要", me.mobile, me.mobile, "2999-03-10 18:00:00", 0, 0);
        Activity screen = AppDriver.start(new Intent(AppDriver.app(), WithTaskActivity.class));
        AppDriver.settle(3000);
        List<String> texts = AppDriver.texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("写周报") && texts.contains("整理会议纪要"));
        // The linking screen writes the deadline with its year, unlike the task list.
        assertTrue(texts.contains("截止到 2999年3月9日 18:00"));

        ((EditText) screen.findViewById(R.id.search_edit)).setText("周报");
        AppDriver.settle(300);
        texts = AppDriver.texts(screen.getWindow().getDecorView());
        assertTrue(texts.contains("写周报"));
        assertFalse(texts.contains("整理会议纪要"));

        // Cleared so only the pick is counted. It must post exactly one event with code 843,
        // carrying the task id as value1, and close the screen.
        events.clear();
        row(screen, 0);
        assertEquals(1, events.size());
        assertEquals(843, events.get(0).getCode());
        assertTrue(screen.isFinishing());
        assertEquals(t.id, events.get(0).getValue1());
    }

    @Test
    public void linkingAMeetingListsMineAndReturnsThePickedOne() {
        // Entry m lists this user among its userNames and other does not; both have bizType 2, and
        // only m should appear.
        ScheduleEndpoints.Entry m = new ScheduleEndpoints.Entry();
        m.id = String.valueOf(StubServer.STORE.nextId());
        m.bizType = 2;
        m.name = "周一例会";
        m.createUserName = "13900000102";
        m.startTime = "2999-03-09 10:00:00";
        m.endTime = "2999-03-09 11:00:00";
        m.userNames.add(me.mobile);
        ScheduleEndpoints.ENTRIES.add(m);
        ScheduleEndpoints.Entry other = new ScheduleEndpoints.Entry();
        other.id = String.valueOf(StubServer.STORE.nextId());
        other.bizType = 2;
        other.name = "别人的会";
        other.startTime = "2999-03-09 10:00:00";
        other.endTime = "2999-03-09 11:00:00";
        other.userNames.add("13900000102");
        ScheduleEndpoints.ENTRIES.add(other);

        Activity screen = AppDriver.start(new Intent(AppDriver.app(), WithMeetingActivity.class));
        AppDriver.settle(3000);
        List<String> texts = AppDriver.texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("周一例会"));
        assertFalse(texts.contains("别人的会"));
        assertTrue(texts.contains("3月9日(周六)10:00 ~ 11:00"));

        events.clear();
        row(screen, 0);
        // Picking a meeting posts code 842 with the entry id as value1, then the screen finishes.
        assertEquals(842, events.get(0).getCode());
        assertEquals(m.id, events.get(0).getValue1());
        assertTrue(screen.isFinishing());
    }
}
