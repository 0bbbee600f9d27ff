/*
 * Drives the group meeting screens under Robolectric with AppDriver. Meetings, tasks and groups
 * are put straight into the static ScheduleEndpoints lists and StubServer.STORE, which the app's
 * requests read and write. Every test starts signed in as one store user: logIn maps a fresh token
 * to that user and writes the same token, id and UserBean to SpUtil before any screen starts. A
 * screen is reached either by starting the intent the previous screen recorded with the shadow
 * application, or directly through screen(). The checks read the texts shown after a settle and
 * the entries the app saved on the server.
 */
package com.valsalio.didi.main.schudle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MyWebViewActivity;
import com.valsalio.didi.main.im.groupchat.GroupChatSettingActivity;
import com.valsalio.didi.main.schudle.main.CreateMeetingActivity;
import com.valsalio.didi.main.schudle.main.FastMeetingActivity;
import com.valsalio.didi.main.schudle.main.GroupMeetingActivity;
import com.valsalio.didi.main.schudle.main.GroupMeetingHisActivity;
import com.valsalio.didi.main.schudle.main.SearchGroupMeetingActivity;
import com.valsalio.didi.main.schudle.main.WithTaskActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import stubserver.ContactEndpointsAccess;
import stubserver.ScheduleEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group's meetings (群会议 in the group's settings): the coming ones, the history, search and the quick online meeting,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class GroupMeetingTest {

    /**
     * Formats epoch millis in the layout the entries' start and end strings use, so seeded times
     * read back the way the screens parse them.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private Store.User me;
    /**
     * Reset in logIn to a fresh "g" id so no test sees another's meetings. Tests that go through
     * the group's settings replace it with a group made by ContactEndpointsAccess.
     */
    private String groupId;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        // ScheduleEndpoints is static and outlives each test, so its entries are emptied first or
        // earlier tests' meetings would show here.
        ScheduleEndpoints.clear();
        // The store keeps users across tests, so user() looks this one up before it creates it.
        me = user("13900000221");
        String token = UUID.randomUUID().toString();
        // The same token is written to SpUtil below, so the server answers the app's requests as
        // this user.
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
        groupId = "g" + StubServer.STORE.nextId();
    }

    /**
     * Gets the user of a mobile or adds one; the password is used only when the user is created.
     */
    private static Store.User user(String mobile) {
        Store.User u = StubServer.STORE.usersByMobile.get(mobile);
        return u != null ? u : StubServer.STORE.addUser(mobile, "secret123");
    }

    /**
     * Adds a meeting (bizType 2) hosted and created by me, with me among its user names and a
     * fixed room address. It returns what ScheduleEndpoints.add gives back.
     */
    private ScheduleEndpoints.Entry meeting(String group, String name, long start, long end) {
        ScheduleEndpoints.Entry e = new ScheduleEndpoints.Entry();
        e.id = String.valueOf(StubServer.STORE.nextId());
        e.bizType = 2;
        e.name = name;
        e.startTime = TIME.format(new Date(start));
        e.endTime = TIME.format(new Date(end));
        e.createUserName = me.mobile;
        e.hostUserId = me.userId;
        e.groupId = group;
        e.roomAddress = "3楼东";
        e.userNames.add(me.mobile);
        return ScheduleEndpoints.add(e);
    }

    private Intent screen(Class<?> cls) {
        // groupType goes in as the String "1" here, while the settings screen is given an int;
        // fromGroupSettings checks that the group meeting screen gets the string form.
        return new Intent(AppDriver.app(), cls).putExtra("groupId", groupId).putExtra("groupType", "1");
    }

    /** As a user reaches it: the group chat's settings (GroupChatSettingActivity, as the chat's title button opens it), 群会议. */
    private Activity fromGroupSettings() {
        AppDriver.launchSynced();
        Activity settings = AppDriver.start(new Intent(AppDriver.app(), GroupChatSettingActivity.class)
                .putExtra("groupId", groupId).putExtra("groupType", 1));
        // Lets the group's data load, so the meeting row has its final visibility before it is
        // checked.
        AppDriver.settle(1500);
        View row = settings.findViewById(R.id.ll_group_chat_meeting);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertTrue(AppDriver.texts(row).contains("群会议"));
        AppDriver.tap(row);
        // Pops the intent the tap recorded. No activity runs until AppDriver.start is given this
        // intent, so the extras checked are the ones the settings screen really set.
        Intent meetings = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(GroupMeetingActivity.class.getName(), meetings.getComponent().getClassName());
        assertEquals(groupId, meetings.getStringExtra("groupId"));
        assertEquals("1", meetings.getStringExtra("groupType"));
        return AppDriver.start(meetings);
    }

    private static List<String> texts(Activity a) {
        return AppDriver.texts(a.getWindow().getDecorView());
    }

    @Test
    public void theGroupsComingMeetingsAreListedAndItsEndedOnesInTheHistory() {
        // A real group, since this test opens the meetings through the group's settings rather
        // than with screen().
        groupId = ContactEndpointsAccess.group("研发群", 1, me);
        long now = System.currentTimeMillis();
        // Worked times: 周会 runs from 24 h to 25 h ahead, 评审会 from 25 h to 26 h ahead, 上周复盘 ended
        // 24 h ago, and the last meeting is in another group. Only the first two belong in the
        // coming list.
        meeting(groupId, "周会", now + 86_400_000L, now + 90_000_000L);
        meeting(groupId, "评审会", now + 90_000_000L, now + 93_600_000L);
        meeting(groupId, "上周复盘", now - 90_000_000L, now - 86_400_000L);
        meeting("other", "别组的会", now + 86_400_000L, now + 90_000_000L);
        Activity list = fromGroupSettings();
        AppDriver.settle(2500);
        List<String> t = texts(list);
        assertTrue(t.toString(), t.contains("周会"));
        assertTrue(t.toString(), t.contains("地点：  3楼东"));
        // contains compares whole texts, so 上周复盘 is not confused with 周会 even though it holds
        // those characters.
        assertFalse(t.toString(), t.contains("上周复盘"));
        assertFalse(t.toString(), t.contains("别组的会"));
        AppDriver.tap(ScheduleHomeTest.row(list, "评审会"));   // each row wraps its meeting: the second is in reach
        AppDriver.settle(1500);
        assertNotNull(AppDriver.started(MyWebViewActivity.class));

        // The history button is found by its text; the intent it records must be for
        // GroupMeetingHisActivity.
        assertTrue(AppDriver.tap(list, "历史会议"));
        Intent his = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(GroupMeetingHisActivity.class.getName(), his.getComponent().getClassName());
        Activity history = AppDriver.start(his);
        AppDriver.settle(2500);
        t = texts(history);
        assertTrue(t.toString(), t.contains("上周复盘"));
        // The history holds only ended meetings, so the coming 周会 must not appear.
        assertFalse(t.toString(), t.contains("周会"));
        list.finish();
    }

    @Test
    public void searchFindsTheGroupsMeetingsByName() {
        long now = System.currentTimeMillis();
        // Only 产品评审会 has 评审 in its name, so the search must list it and leave 周会 out.
        meeting(groupId, "产品评审会", now + 86_400_000L, now + 90_000_000L);
        meeting(groupId, "周会", now + 86_400_000L, now + 90_000_000L);
        Activity search = AppDriver.start(screen(SearchGroupMeetingActivity.class));
        ((EditText) search.findViewById(R.id.search_edit)).setText("评审");
        AppDriver.settle(2500);
        List<String> t = texts(search);
        assertTrue(t.toString(), t.contains("产品评审会"));
        assertFalse(t.toString(), t.contains("周会"));
    }

    @Test
    public void aSearchClearedBeforeItsReplyStaysEmpty() {
        long now = System.currentTimeMillis();
        meeting(groupId, "产品评审会", now + 86_400_000L, now + 90_000_000L);
        Activity search = AppDriver.start(screen(SearchGroupMeetingActivity.class));
        EditText field = search.findViewById(R.id.search_edit);
        // The field is cleared before the reply for 评审 can arrive. The list must stay empty, which
        // means a late reply for an older query must not fill it.
        field.setText("评审");
        field.setText("");
        AppDriver.settle(2500);
        List<String> t = texts(search);
        assertFalse(t.toString(), t.contains("产品评审会"));
    }

    @Test
    public void aQuickMeetingIsMadeForTheGroupAndOpenedSignedIn() {
        // The group has me and two more members; their users are made on first use.
        groupId = ContactEndpointsAccess.group("研发群", 1, me, user("13900000222"), user("13900000223"));
        AppDriver.launchSynced();
        Activity fast = AppDriver.start(screen(FastMeetingActivity.class));
        // The form fills in the name as my nickname followed by 的快速会议.
        assertEquals(me.nickName + "的快速会议", ((EditText) fast.findViewById(R.id.tv_create_name)).getText().toString());
        AppDriver.tap(fast.findViewById(R.id.save_schedule));
        AppDriver.settle(2500);
        // The newest entry is last, because ENTRIES was emptied in logIn. If nothing was saved,
        // get(-1) throws instead.
        ScheduleEndpoints.Entry made = ScheduleEndpoints.ENTRIES.get(ScheduleEndpoints.ENTRIES.size() - 1);
        assertEquals(me.nickName + "的快速会议", made.name);
        assertEquals(groupId, made.groupId);
        assertEquals(60, made.duration);
        Intent open = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The meeting opens as a VIEW intent on its join URL, with my user id added as the sso
        // query value.
        assertEquals(made.joinUrl + "?sso=" + me.userId, open.getDataString());
    }

    @Test
    public void aMeetingBookedFromTheGroupKeepsTheGroupsTypeAndTheLinkedTask() {
        // A task with me as owner and creator, added straight to TASKS so the task picker can list
        // it.
        ScheduleEndpoints.Task task = new ScheduleEndpoints.Task();
        task.id = String.valueOf(StubServer.STORE.nextId());
        task.name = "整理需求";
        task.dutyUserName = me.mobile;
        task.createUserName = me.mobile;
        task.endTime = "2999-03-09 18:00:00";
        ScheduleEndpoints.TASKS.add(task);
        groupId = ContactEndpointsAccess.group("研发群", 1, me);
        Activity list = fromGroupSettings();
        // The booking button on the group's meeting list must open CreateMeetingActivity.
        AppDriver.tap(list.findViewById(R.id.btn_yuding));
        Activity form = ScheduleHomeTest.opened(CreateMeetingActivity.class);
        assertTrue(texts(form).containsAll(java.util.Arrays.asList("开始时间", "时长", "会议室", "必要参与人", "更多设置")));
        assertTrue(AppDriver.tap(form, "更多设置"));
        AppDriver.settle(500);   // the form takes no second tap within half a second
        // The linked-task row opens WithTaskActivity, and picking a row there fills the form.
        AppDriver.tap(form.findViewById(R.id.ll_glrw));
        Activity pick = ScheduleHomeTest.opened(WithTaskActivity.class);
        AppDriver.tap(ScheduleHomeTest.row(pick, "整理需求"));
        AppDriver.settle(500);
        AppDriver.tap(form.findViewById(R.id.save_schedule));
        AppDriver.settle(2500);
        ScheduleEndpoints.Entry made = ScheduleEndpoints.ENTRIES.get(ScheduleEndpoints.ENTRIES.size() - 1);
        assertEquals(groupId, made.groupId);
        // The group type 1 given to the settings screen must reach the saved meeting, together
        // with the picked task's id.
        assertEquals(1, made.groupType);
        assertEquals(task.id, made.taskId);
    }
}
