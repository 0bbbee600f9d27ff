/*
 * Drives GroupTaskActivity under Robolectric as a chat's task extension opens it. Tasks are added
 * straight to ScheduleEndpoints.TASKS and tagged with the chat's id as their source. logIn signs
 * in the same store user each time, with a matching token in the store and in SpUtil, and picks a
 * fresh chat id. open() starts the screen and waits for its list. The checks cover which tasks are
 * listed, the search and its empty hint, the placeholder, and the intents the FAB and 查看更多 record.
 */
package com.valsalio.didi.main.schudle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.main.schudle.main.CreateTaskActivity;
import com.valsalio.didi.main.schudle.main.GroupTaskActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

import stubserver.ScheduleEndpoints;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A chat's tasks (GroupTaskActivity, opened by the chat's "任务" extension), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GroupTaskTest {

    private Store.User me;
    /**
     * A fresh "c" id for each test, so tasks added by earlier tests never belong to this chat.
     */
    private String chat;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void logIn() {
        ScheduleEndpoints.clear();
        // The user is looked up first and added only if missing, because the store keeps users
        // across tests.
        me = StubServer.STORE.usersByMobile.get("13900000231");
        if (me == null) {
            me = StubServer.STORE.addUser("13900000231", "secret123");
        }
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
        chat = "c" + StubServer.STORE.nextId();
    }

    /**
     * Adds a task tied to a chat through source 1 and sourceId. The duty user, the duty name and
     * the creator are all the given mobile, and the end time lies far ahead.
     */
    private ScheduleEndpoints.Task task(String source, String name, String duty) {
        ScheduleEndpoints.Task t = new ScheduleEndpoints.Task();
        t.id = String.valueOf(StubServer.STORE.nextId());
        t.name = name;
        t.dutyName = duty;
        t.dutyUserName = duty;
        t.createUserName = duty;
        t.createTime = "2026-03-01 09:00:00";
        t.endTime = "2999-03-09 18:00:00";
        t.source = 1;
        t.sourceId = source;
        ScheduleEndpoints.TASKS.add(t);
        return t;
    }

    /** The intent the chat's TaskExt builds. */
    private Activity open() {
        // targetType and groupType go in as ints, and source 1 matches the source that task()
        // stamps on each task.
        Intent intent = new Intent(AppDriver.app(), GroupTaskActivity.class)
                .putExtra("targetId", chat).putExtra("targetType", 1).putExtra("groupType", 0)
                .putExtra("sourceName", "项目群").putExtra("source", 1);
        Activity a = AppDriver.start(intent);
        AppDriver.settle(2500);
        return a;
    }

    @Test
    public void theChatsOwnTasksAreListedAndTheFabCreatesOneForTheChat() {
        // Only the first task is both in this chat and mine. The second has another duty user and
        // the third another chat, so only 整理需求 may be listed.
        task(chat, "整理需求", me.mobile);
        task(chat, "别人的任务", "13900000299");
        task("other", "别的群的任务", me.mobile);
        Activity screen = open();
        List<String> t = AppDriver.texts(screen.getWindow().getDecorView());
        assertTrue(t.toString(), t.contains("整理需求"));
        assertFalse(t.toString(), t.contains("别人的任务"));
        assertFalse(t.toString(), t.contains("别的群的任务"));

        AppDriver.tap(screen.findViewById(R.id.fab));
        Intent create = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(CreateTaskActivity.class.getName(), create.getComponent().getClassName());
        // The create form gets this chat as targetId and source 1, so a task made there lands in
        // this chat.
        assertEquals(chat, create.getStringExtra("targetId"));
        assertEquals(1, create.getIntExtra("source", 0));
    }

    @Test
    public void aChatWithoutTasksShowsThePlaceholderAndTheSearchFiltersByName() {
        Activity empty = open();
        // With no tasks for the chat, the placeholder image is shown.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.iv_queshen).getVisibility());

        task(chat, "整理需求", me.mobile);
        task(chat, "发布版本", me.mobile);
        // A second screen is opened after the tasks are added, so it loads them; the empty one is
        // left open.
        Activity screen = open();
        ((EditText) screen.findViewById(R.id.search_edit)).setText("版本");
        AppDriver.settle(300);
        // Reading only the list keeps the search box's own text out of the match.
        List<String> t = AppDriver.texts(screen.findViewById(R.id.space_recyclerView));
        assertTrue(t.toString(), t.contains("发布版本"));
        assertFalse(t.toString(), t.contains("整理需求"));
        ((EditText) screen.findViewById(R.id.search_edit)).setText("周报");
        AppDriver.settle(300);
        // No task name contains 周报, so the empty-search hint must show.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_hint).getVisibility());
    }

    @Test
    public void moreOpensTheTaskTabOfTheMainScreen() {
        Activity screen = open();
        assertTrue(AppDriver.tap(screen, "查看更多"));
        Intent main = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is asked for jumpFragment 4, and the task screen finishes after it
        // starts it.
        assertEquals(4, main.getIntExtra("jumpFragment", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theTaskFormTakesMoreTasksAndAsksForTheirNames() {
        Activity screen = open();
        AppDriver.tap(screen.findViewById(R.id.fab));
        Activity form = ScheduleHomeTest.opened(CreateTaskActivity.class);
        // The + is escaped because AppDriver.tap treats the text as a pattern. One tap leaves two
        // task rows, 任务1 and 任务2.
        assertTrue(AppDriver.tap(form, "\\+ 添加任务"));
        assertTrue(AppDriver.texts(form.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("任务1", "任务2", "负责人", "截止时间")));
        AppDriver.tap(ScheduleHomeTest.views(form.getWindow().getDecorView(), R.id.ll_hymsr).get(1));   // each task row wraps its fields
        AppDriver.tap(form.findViewById(R.id.btn_put_task));
        // The save is refused with a toast that names the first task missing its name.
        assertEquals("任务1 任务名称未填", ShadowToast.getTextOfLatestToast());
    }
}
