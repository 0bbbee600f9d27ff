/*
 * Tests EditSchudleActivity against ScheduleEndpoints' store. Each test builds entries directly in
 * that store, all timed from 10:00 tomorrow in local time. It then opens the edit form, either by
 * meetingId or through MainActivity's schedule tab and the entry row's edit icon, renames the
 * entry, taps save, and checks the stored Entry object. The cases are: a plain rename keeps the
 * times and shows a success toast; an entry with duration 0 keeps its own end time; a non-creator
 * cannot change an entry; a room held by an overlapping meeting is refused; and busy participants
 * are marked.
 */
package com.valsalio.didi.main.schudle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.schudle.main.EditSchudleActivity;
import com.valsalio.didi.main.schudle.main.PeopleSelectdActivity;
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

import stubserver.ScheduleEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing a schedule entry (EditSchudleActivity with its entry's id, from its row's edit icon on the day list) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class EditScheduleTest {

    /**
     * Same format as the entry times held in the store, so stored strings compare directly with
     * at(...).
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private Store.User me;
    private Store.User other;
    /**
     * Epoch millis of 10:00 tomorrow, recomputed before every test.
     */
    private long tomorrow10;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        // Empties the schedule store so entries and rooms from earlier tests cannot overlap this
        // test's times.
        ScheduleEndpoints.clear();
        me = user("13900000211");
        // A second user, who creates the entries the logged-in user may not change and serves as
        // the busy participant.
        other = user("13900000212");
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
        SpUtil.setCompany(new java.util.ArrayList<>(), SpUtil.getGlobalUserId());
        // Example: beginOfDay(now + 86,400,000 ms) gives tomorrow's midnight, and adding 10 ×
        // 3,600,000 ms gives 10:00 tomorrow.
        tomorrow10 = com.valsalio.didi.main.schudle.tools.TimesKt.beginOfDay(System.currentTimeMillis() + 86_400_000L)
                .getTimeInMillis() + 10 * 3_600_000L;
    }

    private static Store.User user(String mobile) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        // Reused if already added earlier in the run; otherwise added with a fixed password.
        return u != null ? u : StubServer.STORE.addUser(mobile, "secret123");
    }

    private static String at(long millis) {
        return TIME.format(new Date(millis));
    }

    /**
     * Each entry runs one hour from tomorrow10 and lists the creator and the logged-in user as
     * participants; hostUserId is looked up by the creator's mobile, so creator must be a mobile
     * already in the store.
     */
    private ScheduleEndpoints.Entry entry(String name, String creator, int duration, String roomId) {
        ScheduleEndpoints.Entry e = new ScheduleEndpoints.Entry();
        e.id = String.valueOf(StubServer.STORE.nextId());
        e.bizType = 1;
        e.name = name;
        e.startTime = at(tomorrow10);
        e.endTime = at(tomorrow10 + 3_600_000L);
        e.duration = duration;
        e.createUserName = creator;
        e.hostUserId = StubServer.STORE.usersByMobile.get(creator).userId;
        e.meetingRoomId = roomId;
        e.userNames.add(creator);
        e.userNames.add(me.mobile);
        return ScheduleEndpoints.add(e);
    }

    private static Activity open(ScheduleEndpoints.Entry e) {
        // The form loads the entry by its meetingId, so the settle gives it time to fill the
        // fields before they are read.
        Activity a = AppDriver.start(new Intent(AppDriver.app(), EditSchudleActivity.class).putExtra("meetingId", e.id));
        AppDriver.settle(2500);
        return a;
    }

    /** As a user reaches it: MainActivity's 日程 tab on the entry's day, the edit icon of the entry's row. */
    private Activity fromDayList(ScheduleEndpoints.Entry e) {
        // Cleared and reset to 0 before MainActivity starts, so values left by earlier tests do
        // not carry into the schedule tab.
        ScheduleConfig.subscribes.clear();
        SchudelMainFragment.Companion.setPos(0);
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        assertTrue("schedule tab", AppDriver.tap(main, "日程"));
        AppDriver.settle(2500);
        ((FlowContainer) main.findViewById(R.id.flow_caasd)).setSelectedDayTime(tomorrow10);   // the entry's day picked on the month
        AppDriver.settle(2500);
        // Rows show the entry name with the [日程] prefix.
        View row = ScheduleHomeTest.textView(main.getWindow().getDecorView(), "[日程]" + e.name);
        assertNotNull(AppDriver.texts(main.getWindow().getDecorView()).toString(), row);
        // Climbs from the text view to the nearest ancestor that holds the img_right edit icon;
        // the loop assumes such an ancestor exists.
        while (row.findViewById(R.id.img_right) == null) {
            row = (View) row.getParent();
        }
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_right).getVisibility());
        AppDriver.tap(row.findViewById(R.id.img_right));
        Intent edit = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(EditSchudleActivity.class.getName(), edit.getComponent().getClassName());
        // The intent must carry this entry's id, under the same extra that open() uses.
        assertEquals(e.id, edit.getStringExtra("meetingId"));
        Activity a = AppDriver.start(edit);
        AppDriver.settle(2500);
        return a;
    }

    private static void save(Activity a, String name) {
        ((EditText) a.findViewById(R.id.tv_create_name)).setText(name);
        AppDriver.tap(a.findViewById(R.id.save_schedule));
        AppDriver.settle(2500);
    }

    @Test
    public void editingAnEntryShowsItsDetailsAndSavesTheChange() {
        // A duration of 60 is expected to show as 1小时 on the form.
        ScheduleEndpoints.Entry e = entry("写周报", me.mobile, 60, null);
        Activity form = fromDayList(e);
        assertEquals("写周报", ((EditText) form.findViewById(R.id.tv_create_name)).getText().toString());
        assertEquals("1小时", ((TextView) form.findViewById(R.id.tc_des)).getText().toString());
        save(form, "写月报");
        assertEquals("写月报", e.name);
        // The rename leaves the times untouched: still 10:00 to 11:00 tomorrow.
        assertEquals(at(tomorrow10), e.startTime);
        assertEquals(at(tomorrow10 + 3_600_000L), e.endTime);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void anEntryWithItsOwnEndTimeKeepsIt() {
        ScheduleEndpoints.Entry e = entry("客户拜访", me.mobile, 0, null);
        // End moved to 11:30 (tomorrow10 + 5,400,000 ms) with duration 0; saving must keep this
        // end and the zero duration.
        e.endTime = at(tomorrow10 + 5_400_000L);
        Activity form = open(e);
        save(form, "客户回访");
        assertEquals("客户回访", e.name);
        assertEquals(at(tomorrow10 + 5_400_000L), e.endTime);
        assertEquals(0, e.duration);
    }

    @Test
    public void onlyTheCreatorMayChangeAnEntry() {
        // Created by the other user, with the logged-in user only a participant, so the save is
        // refused and the form stays open.
        ScheduleEndpoints.Entry e = entry("别人的日程", other.mobile, 60, null);
        Activity form = open(e);
        save(form, "改掉");
        assertEquals("别人的日程", e.name);
        assertFalse(form.isFinishing());
    }

    @Test
    public void aRoomHeldByAnotherMeetingAtThatTimeIsRefused() {
        ScheduleEndpoints.Room room = ScheduleEndpoints.addRoom("一号会议室", "3楼东", "1", "small", 8, "");
        ScheduleEndpoints.Entry mine = entry("读书会", me.mobile, 0, null);
        ScheduleEndpoints.Entry held = entry("占用", other.mobile, 0, String.valueOf(room.id));
        // The held booking runs 10:30 to 12:00 in the same room, overlapping mine's 10:00 to
        // 11:00, so saving mine clashes.
        held.bizType = 2;
        held.startTime = at(tomorrow10 + 1_800_000L);
        held.endTime = at(tomorrow10 + 7_200_000L);
        // Placing mine in that room creates the clash; the save shows a toast containing 已被预定 and
        // leaves the name unchanged.
        mine.meetingRoomId = String.valueOf(room.id);
        mine.meetingRoomName = room.name;
        Activity form = open(mine);
        save(form, "读书会2");
        assertEquals("读书会", mine.name);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("已被预定"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void theParticipantsShowWhoIsBusyAtTheEntrysTime() {
        // Links me and other through ScheduleHomeTest's colleague helper before other is added as
        // a participant.
        ScheduleHomeTest.colleague(me, other);
        ScheduleEndpoints.Entry e = entry("写周报", me.mobile, 60, null);
        e.userNames.add(other.mobile);
        // Both entries run 10:00 to 11:00 tomorrow, so other is taken during e's time.
        entry("客户会", other.mobile, 60, null).userNames.remove(me.mobile);   // other's own meeting at that time
        Activity form = fromDayList(e);
        AppDriver.tap(form.findViewById(R.id.ll_cyr));
        // Picks up the started PeopleSelectdActivity through ScheduleHomeTest's helper.
        Activity people = ScheduleHomeTest.opened(PeopleSelectdActivity.class);
        List<String> t = AppDriver.texts(people.getWindow().getDecorView());
        // Passes only when other's nickname and the busy label 繁忙 both appear in the list.
        assertTrue(t.toString(), t.contains(other.nickName) && t.contains("繁忙"));
    }
}
