/*
 * Drives the schedule home on MainActivity's 日程 tab and the screens it opens under Robolectric.
 * Entries, rooms, organisation nodes and subscriptions are put straight into the static
 * ScheduleEndpoints and MainPartEndpoints lists. logIn signs in the same store user and resets
 * every static the home reads: subscriptions, the selected day, the pager position and the company
 * list. That reset keeps earlier tests from changing what a later one sees. Each test opens the
 * home with openHome, finds views with the static tree helpers (which other test classes also
 * use), and checks both the texts shown and the server-side entries. The view helpers and turn()
 * work by walking the view tree and sending taps to real views.
 */
package com.valsalio.didi.main.schudle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.login.CompanyInfo;
import com.valsalio.didi.main.schudle.main.ChooseRoomActivity;
import com.valsalio.didi.main.schudle.main.CreateSchudelActivity;
import com.valsalio.didi.main.schudle.main.DueMeetingActivity;
import com.valsalio.didi.main.schudle.main.EditMeetingActivity;
import com.valsalio.didi.main.schudle.main.MyMeetingActivity;
import com.valsalio.didi.main.schudle.main.Room2Fragment;
import com.valsalio.didi.main.schudle.main.SchudleSettingActivity;
import com.valsalio.didi.main.schudle.main.SelectPeopleForSchudelActivity;
import com.valsalio.didi.main.schudle.main.SchudelMainFragment;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import stubserver.MainPartEndpoints;
import stubserver.ScheduleEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The schedule home (MainActivity's 日程 tab): the day lists of schedules, meetings and rooms with the month's dots,
 * an entry's detail page, ending and cancelling a meeting, booking a room's slot and creating a schedule entry,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class ScheduleHomeTest {

    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private Store.User me;
    private Store.User other;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ScheduleEndpoints.clear();
        me = user("13900000201");
        other = user("13900000202");
        String token = UUID.randomUUID().toString();
        StubServer.STORE.usersByToken.put(token, me);
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        SpUtil.setAccessToken(token);
        SpUtil.setUserId(me.userId);
        UserBean bean = new UserBean();
        bean.setUserName(me.mobile);
        bean.setNickName(me.nickName);
        bean.setUserId(me.userId);
        SpUtil.writeUserBean(bean);
        // ScheduleConfig's subscription lists and selected day are static, so they are cleared and
        // reset to now. Otherwise a test that followed someone would change the next test's day
        // list.
        ScheduleConfig.subscribes.clear();
        ScheduleConfig.subscribeLists.clear();
        ScheduleConfig.setSelectedDayTime(System.currentTimeMillis());
        SchudelMainFragment.Companion.setPos(0);
        // An empty company list undoes colleague(), which writes a company for the same user id.
        SpUtil.setCompany(new java.util.ArrayList<>(), SpUtil.getGlobalUserId());
    }

    private static Store.User user(String mobile) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        return u != null ? u : StubServer.STORE.addUser(mobile, "secret123");
    }

    private static String at(long millis) {
        return TIME.format(new Date(millis));
    }

    /**
     * bizType 1 is used for schedule entries and 2 for meetings. The creator's mobile must already
     * be in the store or the host id lookup throws. The entry is added to ENTRIES as this same
     * object, so fields a test sets afterwards are in the list too.
     */
    private ScheduleEndpoints.Entry entry(int bizType, String name, long start, long end, String creator, String roomId) {
        ScheduleEndpoints.Entry e = new ScheduleEndpoints.Entry();
        e.id = String.valueOf(StubServer.STORE.nextId());
        e.bizType = bizType;
        e.name = name;
        e.startTime = at(start);
        e.endTime = at(end);
        e.createUserName = creator;
        e.hostUserId = StubServer.STORE.usersByMobile.get(creator).userId;
        e.meetingRoomId = roomId;
        e.userNames.add(creator);
        // When the creator is me, my mobile ends up in userNames twice; tests that want me out
        // remove one copy.
        e.userNames.add(me.mobile);
        ScheduleEndpoints.ENTRIES.add(e);
        return e;
    }

    /** Opens MainActivity and its 日程 tab, and the page of the given title on it. */
    private Activity openHome(String page) {
        // The page titles passed in ("会议 " and " 会议室") carry the spaces the tab labels show.
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        assertTrue("schedule tab", AppDriver.tap(main, "日程"));
        AppDriver.settle(2500);
        if (page != null) {
            assertTrue(page, AppDriver.tap(main, page));
            AppDriver.settle(2500);
        }
        return main;
    }

    /**
     * Returns the first SchudelMainFragment in the activity's own fragment manager; fragments
     * nested in child managers are not searched.
     */
    private static SchudelMainFragment home(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof SchudelMainFragment) {
                return (SchudelMainFragment) f;
            }
        }
        throw new AssertionError("no schedule home");
    }

    private static List<String> texts(Activity a) {
        return AppDriver.texts(a.getWindow().getDecorView());
    }

    @Test
    public void scheduleTabShowsTodaysEntriesAndTheMonthsDots() {
        long now = System.currentTimeMillis();
        entry(1, "写周报", now + 60_000, now + 3_600_000, me.mobile, null);
        // One remove leaves only the other user in this entry, so it is not mine and must stay off
        // my day list.
        entry(1, "别人的日程", now + 60_000, now + 3_600_000, other.mobile, null).userNames.remove(me.mobile);
        Activity main = openHome(null);
        List<String> t = texts(main);
        assertTrue(t.toString(), t.contains("[日程]写周报"));
        // This checks the joined text of the whole list, so no view may even contain 别人的日程.
        assertFalse(t.toString().contains("别人的日程"));
        // The dots carry days as yyyy-MM-dd strings; at least one must be today's.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(now));
        boolean dot = false;
        for (com.valsalio.didi.main.schudle.model.ScheduleDotBean d : ScheduleConfig.getDots()) {
            dot |= today.equals(d.getDay());
        }
        assertTrue("a dot on today", dot);
    }

    @Test
    public void anEmptyDayShowsThePlaceholder() {
        Activity main = openHome(null);
        assertTrue(texts(main).contains("暂无日程"));
    }

    @Test
    public void tappingAnEntryOpensItsDetailPage() {
        long now = System.currentTimeMillis();
        ScheduleEndpoints.Entry e = entry(1, "写周报", now + 60_000, now + 3_600_000, me.mobile, null);
        Activity main = openHome(null);
        tapRow(main, "[日程]写周报");
        AppDriver.settle(2500);
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MyWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The detail page is a web view whose URL carries the type, the token and this entry's id
        // as query parts.
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").contains("&type=1&token=") && next.getStringExtra("url").contains("&id=" + e.id));
    }

    @Test
    public void meetingTabListsMyMeetingsOfTheDay() {
        long now = System.currentTimeMillis();
        entry(2, "周会", now + 60_000, now + 3_600_000, other.mobile, null);
        Activity main = openHome("会议 ");
        List<String> t = texts(main);
        assertTrue(t.toString(), t.contains("周会"));
        // The row names the host by nickname, and the host is the other user, who created the
        // meeting.
        assertTrue(t.toString(), t.contains("主持人：" + other.nickName));
    }

    /** Taps the row that shows a text, as a finger on it would (the row, not the text, takes the tap). */
    private static void tapRow(Activity a, String text) {
        View v = textView(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // Climbs from the text to the nearest ancestor with a click listener, because the text
        // itself often has none.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        AppDriver.tap(v);
        AppDriver.settle(2500);
    }

    /**
     * Depth-first search for the first view whose whole text equals the given one. A view that is
     * not VISIBLE (INVISIBLE or GONE) is skipped together with all of its children. Returns null
     * when nothing matches.
     */
    static View textView(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View f = textView(((android.view.ViewGroup) root).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Collects, in pre-order, every view with the id, hidden ones included. Callers filter by
     * visibility themselves where it matters.
     */
    static List<View> views(View root, int id) {
        List<View> out = new java.util.ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((android.view.ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    private void pickMenu(Activity main, String meeting, String action) {
        View row = null;
        // Keeps the last visible menu icon in the window. The meeting name only labels a failure,
        // so the tests that call this show one meeting.
        for (View v : views(main.getWindow().getDecorView(), R.id.img_right)) {
            if (v.getVisibility() == View.VISIBLE) {
                row = v;
            }
        }
        assertNotNull("menu of " + meeting, row);
        AppDriver.tap(row);
        AppDriver.settle(500);
        android.widget.PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView items = popup.getContentView().findViewById(R.id.listview);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (action.equals(items.getAdapter().getItem(i))) {
                // A ListView holds children only for visible positions, so the adapter position is
                // turned into a child index by subtracting the first visible one.
                AppDriver.tap(items.getChildAt(i - items.getFirstVisiblePosition()));
                AppDriver.settle(500);
                return;
            }
        }
        throw new AssertionError("no " + action);
    }

    @Test
    public void endingARunningMeetingEndsItOnTheServer() {
        long now = System.currentTimeMillis();
        // A meeting already running: it started 30 minutes ago and ends in 30 minutes.
        ScheduleEndpoints.Entry e = entry(2, "评审会", now - 1_800_000, now + 1_800_000, me.mobile, null);
        Activity main = openHome("会议 ");
        pickMenu(main, "评审会", "结束会议");
        assertTrue(AppDriver.tap(main, "确定"));
        AppDriver.settle(2500);
        // The fixed-width time format sorts as text, so the string compare checks that the end was
        // moved to now or earlier.
        assertTrue(e.endTime, e.endTime.compareTo(at(System.currentTimeMillis())) <= 0);
        assertFalse("the day list shows it ended", texts(main).contains("进行中"));
    }

    @Test
    public void cancellingAMeetingRemovesIt() {
        long now = System.currentTimeMillis();
        // A meeting that starts in 30 minutes and ends in 60 minutes.
        ScheduleEndpoints.Entry e = entry(2, "评审会", now + 1_800_000, now + 3_600_000, me.mobile, null);
        Activity main = openHome("会议 ");
        pickMenu(main, "评审会", "取消会议");
        assertTrue(AppDriver.tap(main, "确定"));
        AppDriver.settle(2500);
        assertFalse(ScheduleEndpoints.ENTRIES.contains(e));
        assertFalse("the day list drops it", texts(main).contains("评审会"));
    }

    @Test
    public void roomTabShowsRoomsAndBookingASlotCreatesAScheduleInIt() {
        ScheduleEndpoints.Room room = ScheduleEndpoints.addRoom("一号会议室", "3楼东", "1", "small", 8, "projector");
        Activity main = openHome(" 会议室");
        // 09:00 tomorrow in local time: the start of the day 24 hours from now, plus 9 hours.
        long tomorrow9 = com.valsalio.didi.main.schudle.tools.TimesKt.beginOfDay(System.currentTimeMillis() + 86_400_000L).getTimeInMillis() + 9 * 3_600_000L;
        // Each tab has its own month view under flow_caasd; only the rooms' one (scType 3) gets
        // tomorrow.
        for (View page : views(main.getWindow().getDecorView(), R.id.flow_caasd)) {
            if (((FlowContainer) page).getFlowView().getScType() == 3) {
                ((FlowContainer) page).setSelectedDayTime(tomorrow9);   // tomorrow picked on the rooms' month
            }
        }
        AppDriver.settle(2500);
        List<String> t = texts(main);
        assertTrue(t.toString(), t.contains("一号会议室"));
        assertTrue(t.contains("3楼东"));
        tapRow(main, "一号会议室");
        Intent due = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(DueMeetingActivity.class.getName(), due.getComponent().getClassName());

        Activity slot = AppDriver.start(due);
        ScheduleGroup timeline = slot.findViewById(R.id.schedule_group);
        // Tapping the 09:00 slot picks a half hour, which the saved entry below shows as 09:00 to
        // 09:30.
        timeline.tapSlot(tomorrow9);
        AppDriver.settle(300);
        assertEquals(View.VISIBLE, slot.findViewById(R.id.room_yuding).getVisibility());
        AppDriver.tap(slot.findViewById(R.id.btn_yuding));
        Intent create = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(CreateSchudelActivity.class.getName(), create.getComponent().getClassName());
        // The room id travels to the form as an int extra but is saved as the entry's
        // meetingRoomId string.
        assertEquals(room.id, create.getIntExtra("roomId", -1));

        Activity form = AppDriver.start(create);
        ((EditText) form.findViewById(R.id.tv_create_name)).setText("客户拜访");
        AppDriver.tap(form.findViewById(R.id.save_schedule));
        AppDriver.settle(2500);
        ScheduleEndpoints.Entry made = ScheduleEndpoints.ENTRIES.get(ScheduleEndpoints.ENTRIES.size() - 1);
        assertEquals("客户拜访", made.name);
        assertEquals(String.valueOf(room.id), made.meetingRoomId);
        assertEquals(at(tomorrow9), made.startTime);
        assertEquals(at(tomorrow9 + 1_800_000), made.endTime);
        // The form finishes only after the save succeeds.
        assertTrue(form.isFinishing());
    }

    @Test
    public void aBookedSlotCannotBeBookedAgain() {
        ScheduleEndpoints.Room room = ScheduleEndpoints.addRoom("一号会议室", "3楼东", "1", "small", 8, "");
        long tomorrow9 = com.valsalio.didi.main.schudle.tools.TimesKt.beginOfDay(System.currentTimeMillis() + 86_400_000L).getTimeInMillis() + 9 * 3_600_000L;
        // The room is taken from 09:00 to 10:00. The request below, for 09:30 to 11:00, overlaps
        // the last half hour of it.
        entry(2, "占用", tomorrow9, tomorrow9 + 3_600_000, other.mobile, String.valueOf(room.id));
        Intent create = new Intent(AppDriver.app(), CreateSchudelActivity.class)
                .putExtra("startTime", tomorrow9 + 1_800_000).putExtra("endTime", tomorrow9 + 5_400_000)
                .putExtra("roomName", room.name).putExtra("roomId", room.id).putExtra("fromType", 1).putExtra("postion", 1);
        Activity form = AppDriver.start(create);
        ((EditText) form.findViewById(R.id.tv_create_name)).setText("客户拜访");
        int before = ScheduleEndpoints.ENTRIES.size();
        AppDriver.tap(form.findViewById(R.id.save_schedule));
        AppDriver.settle(2500);
        // The refusal adds no entry, shows a toast with 已被预定 and leaves the form open.
        assertEquals(before, ScheduleEndpoints.ENTRIES.size());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("已被预定"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void theFabCreatesAScheduleEntryThatShowsOnTheDayList() {
        Activity main = openHome(null);
        // The FAB is looked up inside the schedule fragment's view, so a view with the same id
        // elsewhere in the activity cannot be taken.
        AppDriver.tap(home(main).getView().findViewById(R.id.fab));
        Intent create = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(CreateSchudelActivity.class.getName(), create.getComponent().getClassName());
        Activity form = AppDriver.start(create);
        // The form's labels show that this is the schedule form, which has 提醒, 地点 and 参与人 rows.
        assertTrue(texts(form).containsAll(java.util.Arrays.asList("开始时间", "时长", "提醒", "会议室", "地点", "参与人")));
        ((EditText) form.findViewById(R.id.tv_create_name)).setText("读书会");
        AppDriver.tap(form.findViewById(R.id.save_schedule));
        AppDriver.settle(2500);
        assertTrue(form.isFinishing());
        ScheduleEndpoints.Entry made = ScheduleEndpoints.ENTRIES.get(ScheduleEndpoints.ENTRIES.size() - 1);
        assertEquals("读书会", made.name);
        assertEquals(1, made.bizType);
        // The creator is always among the saved entry's participants.
        assertTrue(made.userNames.contains(me.mobile));
    }

    @Test
    public void aCustomEndStaysWhereItWasPutWhenTheStartMoves() {
        Activity main = openHome(null);
        long tomorrow9 = com.valsalio.didi.main.schudle.tools.TimesKt.beginOfDay(System.currentTimeMillis() + 86_400_000L).getTimeInMillis() + 9 * 3_600_000L;
        for (View page : views(main.getWindow().getDecorView(), R.id.flow_caasd)) {
            // Only the schedules' month (scType 1) is moved to tomorrow, so the FAB's form starts
            // at 09:00.
            if (((FlowContainer) page).getFlowView().getScType() == 1) {
                ((FlowContainer) page).setSelectedDayTime(tomorrow9);   // tomorrow picked on the schedules' month
            }
        }
        AppDriver.settle(1500);
        AppDriver.tap(home(main).getView().findViewById(R.id.fab));
        Activity form = opened(CreateSchudelActivity.class);
        ((EditText) form.findViewById(R.id.tv_create_name)).setText("读书会");
        AppDriver.tap(form.findViewById(R.id.ll_huiyisc));
        AppDriver.settle(500);
        // The custom option lets both start and end be picked, instead of a fixed duration.
        assertTrue(AppDriver.tap(form, "自定义选项"));
        AppDriver.tap(form.findViewById(R.id.ll_end_time));
        AppDriver.settle(500);
        turn(3, 3);   // the end's hour: 09:30 → 12:30
        assertTrue(AppDriver.tap(form, "确定"));
        AppDriver.tap(form.findViewById(R.id.ll_start_time));
        AppDriver.settle(500);
        turn(3, 1);   // the start's hour: 09:00 → 10:00
        assertTrue(AppDriver.tap(form, "确定"));
        List<String> t = texts(form);
        // The form shows times to the minute, so the first 16 characters (yyyy-MM-dd HH:mm) of
        // each expected time are compared. Worked times: start 10:00, which is 9 h plus 1 h, and
        // end 12:30, which is 12_600_000 ms (3.5 h) after 09:00.
        assertTrue(t.toString(), t.contains(TIME.format(new Date(tomorrow9 + 3_600_000)).substring(0, 16)));
        assertTrue(t.toString(), t.contains(TIME.format(new Date(tomorrow9 + 12_600_000)).substring(0, 16)));
        AppDriver.tap(form.findViewById(R.id.save_schedule));
        AppDriver.settle(2500);
        ScheduleEndpoints.Entry made = ScheduleEndpoints.ENTRIES.get(ScheduleEndpoints.ENTRIES.size() - 1);
        assertEquals("读书会", made.name);
        assertEquals(at(tomorrow9 + 3_600_000), made.startTime);
        // The end stays at 12:30 and is not pushed on by the hour the start moved.
        assertEquals("the end the form shows", at(tomorrow9 + 12_600_000), made.endTime);
    }

    /**
     * Turns a wheel (0 year, 1 month, 2 day, 3 hour, 4 minute) of the time picker on top on by a value, times times:
     * a finger taps it below its middle and it rolls on as its window is drawn.
     */
    private static void turn(int wheel, int times) {
        View window = AppDriver.dialog().getWindow().getDecorView();
        // Walks the dialog's tree breadth first, appending children while iterating by index.
        // Pickers are not opened up, so the wheel index is the order in which the pickers are met.
        java.util.List<View> all = new java.util.ArrayList<>(java.util.Collections.singletonList(window));
        java.util.List<android.widget.NumberPicker> wheels = new java.util.ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof android.widget.NumberPicker) {
                wheels.add((android.widget.NumberPicker) all.get(i));
            } else if (all.get(i) instanceof android.view.ViewGroup) {
                for (int k = 0; k < ((android.view.ViewGroup) all.get(i)).getChildCount(); k++) {
                    all.add(((android.view.ViewGroup) all.get(i)).getChildAt(k));
                }
            }
        }
        android.widget.NumberPicker w = wheels.get(wheel);
        int[] at = new int[2];
        w.getLocationInWindow(at);
        float x = at[0] + w.getWidth() / 2f;
        // Five sixths of the height is below the middle, so each tap moves the wheel one value
        // forward.
        float y = at[1] + w.getHeight() * 5 / 6f;
        // The picker rolls on only while it is drawn, so the window is drawn into a bitmap of its
        // own size. A window of zero width or height makes createBitmap throw.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < times; i++) {
            long t = android.os.SystemClock.uptimeMillis();
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            for (int k = 0; k < 5; k++) {
                window.draw(canvas);
                AppDriver.settle(100);
            }
        }
    }

    /** Waits until the started screen of this class is there and shows what it loads. */
    static Activity opened(Class<?> screen) {
        // AppDriver.started gives the recorded intent for the screen class, or null, which fails
        // here with the class name.
        Intent next = AppDriver.started(screen);
        assertNotNull(screen.getSimpleName(), next);
        Activity a = AppDriver.start(next);
        AppDriver.settle(2500);
        return a;
    }

    @Test
    public void editingAMeetingFromItsRowShowsItsDetailsAndSavesTheChange() {
        long now = System.currentTimeMillis();
        ScheduleEndpoints.Entry e = entry(2, "评审会", now + 1_800_000, now + 3_600_000, me.mobile, null);
        // The same object sits in ENTRIES, so the room address set here is what the edit form
        // shows.
        e.roomAddress = "3楼东";
        Activity main = openHome("会议 ");
        pickMenu(main, "评审会", "修改会议");
        Activity form = opened(EditMeetingActivity.class);
        assertEquals("评审会", ((EditText) form.findViewById(R.id.tv_create_name)).getText().toString());
        assertTrue(texts(form).toString(), texts(form).contains("3楼东"));
        ((EditText) form.findViewById(R.id.tv_create_name)).setText("评审会（改）");
        AppDriver.tap(form.findViewById(R.id.save_schedule));
        AppDriver.settle(2500);
        // The server changed this object in place: the name is new and the end is unchanged. The
        // toast text is the message shown if the name did not change.
        assertEquals(ShadowToast.getTextOfLatestToast(), "评审会（改）", e.name);
        assertEquals(at(now + 3_600_000), e.endTime);
        assertTrue(form.isFinishing());
    }

    @Test
    public void editingAMeetingWithASecretaryYetToBeNamedShowsItsDetails() {
        long now = System.currentTimeMillis();
        ScheduleEndpoints.Entry e = entry(2, "评审会", now + 60_000, now + 3_600_000, me.mobile, null);
        e.officeAppoint = false;   // a secretary keeps the minutes, none named yet (secretaryUserId null)
        // Weekly repetition, shown on the form as 每周重复 with the end 永不.
        e.circulateType = 2;
        Activity main = openHome("会议 ");
        pickMenu(main, "评审会", "修改会议");
        Activity form = opened(EditMeetingActivity.class);
        assertEquals("评审会", ((EditText) form.findViewById(R.id.tv_create_name)).getText().toString());
        List<String> t = texts(form);
        assertTrue(t.toString(), t.contains("每周重复") && t.contains("永不"));
        // The secretary row shows so one can be picked, while the view for a named secretary stays
        // hidden.
        assertEquals("the secretary row asks for one", View.VISIBLE, form.findViewById(R.id.ll_hymsr).getVisibility());
        assertEquals("no secretary shown", View.GONE, form.findViewById(R.id.hyms_add).getVisibility());
    }

    @Test
    public void myMeetingsShowTheRoomOfOnlyAMeetingInOne() {
        long now = System.currentTimeMillis();
        entry(2, "周会", now + 3_600_000, now + 7_200_000, me.mobile, null);
        // Only the second meeting has a room and a room name, so only it may show a room line; the
        // first must not show one built from a null name.
        entry(2, "评审会", now + 86_400_000, now + 90_000_000, me.mobile, "r1").meetingRoomName = "一号会议室";
        Activity main = openHome(" 会议室");   // 我的预约 on the rooms' tab
        AppDriver.tap(home(main).getView().findViewById(R.id.iv_sort));
        Activity mine = opened(MyMeetingActivity.class);
        List<String> t = texts(mine);
        assertTrue(t.toString(), t.contains("会议室：一号会议室") && t.contains("周会"));
        assertFalse(t.toString(), t.contains("会议室：null"));
        List<View> menus = views(mine.findViewById(R.id.space_recyclerView), R.id.img_right);
        // No assertion follows: the menu of the last row must simply take a tap without failing.
        AppDriver.tap(menus.get(menus.size() - 1));   // each row wraps its meeting: the last is in reach
    }

    @Test
    public void theRoomChooserListsTheRoomsOfThePickedCity() {
        ScheduleEndpoints.addRoom("一号会议室", "3楼东", "1", "small", 8, "");
        ScheduleEndpoints.addRoom("浦东会议室", "2楼", "2", "small", 8, "");
        Activity main = openHome(null);
        AppDriver.tap(home(main).getView().findViewById(R.id.fab));
        Activity form = opened(CreateSchudelActivity.class);
        AppDriver.tap(form.findViewById(R.id.room_ll));
        Activity chooser = opened(ChooseRoomActivity.class);
        assertTrue(AppDriver.tap(chooser, "全部会议室"));
        AppDriver.settle(1500);
        View all = null;
        for (Fragment f : ((FragmentActivity) chooser).getSupportFragmentManager().getFragments()) {
            // The last Room2Fragment in the chooser's manager is kept; its view is read again
            // after each city change.
            all = f instanceof Room2Fragment ? f.getView() : all;
        }
        assertTrue(AppDriver.texts(all).toString(), AppDriver.texts(all).contains("一号会议室"));   // the city it picks first
        assertTrue(AppDriver.tap(chooser, "地点"));
        // After 上海 is picked, only the room seeded for the second city may be listed.
        assertTrue(AppDriver.tap(chooser, "上海"));
        AppDriver.settle(1500);
        assertTrue(AppDriver.texts(all).toString(), AppDriver.texts(all).contains("浦东会议室"));
        assertFalse(AppDriver.texts(all).contains("一号会议室"));
    }

    /** The list row that shows a text. */
    static View row(Activity a, String text) {
        View v = textView(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // Climbs to the RecyclerView's direct child, the item view the list binds. That is the
        // whole row, not the text inside it.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Other, a colleague in the organisation of the company the phone loads at start (c9, 研发部). */
    static void colleague(Store.User me, Store.User other) {
        // The organisation is rebuilt from nothing: a department node with id 900, then other as a
        // node whose parent argument is 900. other's user id must be numeric for parseInt.
        MainPartEndpoints.ORGANS.clear();
        MainPartEndpoints.addOrgan(900, 1, "研发部", 0, "c9", "");
        MainPartEndpoints.addOrgan(Integer.parseInt(other.userId), 2, other.nickName, 900, "c9", "工程师");
        CompanyInfo c = new CompanyInfo();
        c.setSubCompanyId("c9");
        c.setUserId(me.userId);
        SpUtil.setCompany(java.util.Collections.singletonList(c), SpUtil.getGlobalUserId());
        // Cleared so organisation data read in earlier tests is not used for this company.
        ChatManager.Instance().checkOrganInfos.clear();
    }

    @Test
    public void followingAColleaguesCalendarShowsTheirEntriesUntilUnfollowed() {
        colleague(me, other);
        long now = System.currentTimeMillis();
        entry(1, "出差", now + 60_000, now + 3_600_000, other.mobile, null).userNames.remove(me.mobile);
        Activity main = openHome(null);
        AppDriver.tap(home(main).getView().findViewById(R.id.iv_sort));
        Activity settings = opened(SchudleSettingActivity.class);
        assertTrue(texts(settings).contains(me.nickName));
        assertTrue(AppDriver.tap(settings, "\\+ 订阅他人日历"));
        Activity picker = opened(SelectPeopleForSchudelActivity.class);
        AppDriver.tap(row(picker, "研发部"));
        AppDriver.settle(1500);
        AppDriver.tap(row(picker, other.nickName));
        AppDriver.tap(picker.findViewById(R.id.tv_yichu));
        AppDriver.settle(1500);
        // The server keeps follows by my mobile, and after saving the picker it must hold exactly
        // other's id.
        assertEquals(java.util.Collections.singleton(other.userId), ScheduleEndpoints.SUBSCRIPTIONS.get(me.mobile));

        // A fresh MainActivity is opened so the home loads again with the follow in place.
        main = openHome(null);
        assertTrue(texts(main).toString(), texts(main).contains(other.nickName + ", 出差"));
        AppDriver.tap(home(main).getView().findViewById(R.id.iv_sort));
        settings = opened(SchudleSettingActivity.class);
        AppDriver.longTap(textView(settings.getWindow().getDecorView(), other.nickName));
        AppDriver.settle(500);
        ListView items = shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        AppDriver.tap(items.getChildAt(1));   // 取消订阅
        assertTrue(AppDriver.tap(settings, "确定"));
        AppDriver.settle(1500);
        // Unfollowing leaves an empty set rather than removing my key; a missing key would throw
        // here.
        assertTrue(ScheduleEndpoints.SUBSCRIPTIONS.get(me.mobile).isEmpty());
        assertFalse(texts(settings).contains(other.nickName));
    }
}
