/*
 * Robolectric tests drive the online school from its workbench tile through single sign-on, the
 * course list, the class tab, an early exit and two exam sittings. Each test starts from the
 * stored state a logged-in user has, with the stub endpoints seeded with one study type holding
 * the school app, two courses, and a class tree of one top class over two subclasses. openSchool
 * is the shared way in: it opens the workbench tab, taps the tile, checks that one school session
 * exists under the stored school token, and then starts the activity the tap queued. Two tests
 * skip the sign-on by storing a school token and registering its session before they start the
 * school directly. The private helpers search only visible views and climb to the nearest
 * clickable ancestor.
 */
package com.valsalio.didi.main.workbench;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.config.SpConstants;
import com.valsalio.didi.main.MainActivity;
import com.valsalio.didi.R;
import com.valsalio.didi.main.workbench.newschool.NewSchoolActivity;
import com.valsalio.didi.main.workbench.newschool.fragment.MyClassFragment;
import com.valsalio.didi.main.workbench.newschool.model.StudyCourseBean;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.ListDataSave;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import stubserver.SchoolEndpoints;
import stubserver.WorkbenchEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online school app of the workbench: single sign-on with the business token, then my courses in study. */
@RunWith(RobolectricTestRunner.class)
public class NewSchoolTest {

    /**
     * Starts the stub server once for the whole class, before any per-test setup runs.
     */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void state() {
        // Preferences are written before any activity starts, so every test begins from the same
        // stored user state whatever an earlier test left behind.
        SpUtil.setIsNeedYSXY(true);
        SpUtil.setFirstStart(false);
        SpUtil.setFirstTimeLogin(false);
        SpUtil.setUserId("10001");
        UserBean me = new UserBean(); // as the login stores it
        me.setUserId("10001");
        me.setUserName("10001");
        SpUtil.writeUserBean(me);
        // Resets the stored my-apps list so no earlier test's list carries into this one.
        ListDataSave.setDataList(MainApp.getContext(), SpConstants.INSTANCE.getSP_WORK_BENCH_APP_OF_MINE(), null);
        // Both endpoint sets are static and shared across tests, so they are reset before this
        // test seeds its own data.
        WorkbenchEndpoints.reset();
        SchoolEndpoints.reset();
        WorkbenchEndpoints.Type study = WorkbenchEndpoints.addType("t3", "学习");
        WorkbenchEndpoints.App school = new WorkbenchEndpoints.App("s1", "碎学堂", 1004, "t3");
        school.appUrl = "https://sxt.appserver.example/?appId=A7&tenantId=T9";
        study.apps.add(school);
        // Puts s1 among my apps so that its tile, labelled 碎学堂, appears on the workbench tab where
        // openSchool looks for it.
        WorkbenchEndpoints.addMine("s1");
        // Of the two courses, only the one marked "1" is expected in the 进行中 list, so the first
        // test's single row is 安全生产培训.
        WorkbenchEndpoints.addCourse("c1", "安全生产培训", "王老师", "1");
        WorkbenchEndpoints.addCourse("c2", "入职须知", "李老师", "2");
        // Class tree: k1 is on level "1" under parent "0", and k11 and k12 are on level "2" under
        // k1 with orders 1 and 2, which the class test expects as tabs 消防 then 用电.
        WorkbenchEndpoints.addClassNode("k1", "安全培训", "1", "0", 1);
        WorkbenchEndpoints.addClassNode("k11", "消防", "2", "k1", 1);
        WorkbenchEndpoints.addClassNode("k12", "用电", "2", "k1", 2);
        // One course for each subclass, so the list that shows every course of the top class holds
        // two items.
        WorkbenchEndpoints.addClassCourse("oc1", "k11", "灭火器使用", "张老师");
        WorkbenchEndpoints.addClassCourse("oc2", "k12", "安全用电", "赵老师");
    }

    /**
     * Finds the first visible label with this exact text and walks up its parents until one has a
     * click listener. Returns null when the text is missing or no ancestor is clickable.
     */
    private static View clickableAround(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /**
     * Depth-first, parents before children. An INVISIBLE or GONE view hides its whole subtree, and
     * only a TextView whose whole text equals the argument matches.
     */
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

    /** The school app's tile on the workbench tab: signs on and opens the online school. */
    private static Activity openSchool() {
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        assertTrue(AppDriver.tap(main, "工作台"));
        AppDriver.settle(2500);
        // Drops the activity starts queued while the main screen opened, so the next intent read
        // is the one the tile tap starts.
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        View tile = clickableAround(main.getWindow().getDecorView(), "碎学堂");
        // On failure the message lists every text on the screen.
        assertNotNull(AppDriver.texts(main.getWindow().getDecorView()).toString(), tile);
        AppDriver.tap(tile);
        AppDriver.settle(2500);
        // Exactly one session after the tap, keyed by the token the sign-on stored, shows that the
        // tap signed on once and saved that token.
        assertEquals(1, WorkbenchEndpoints.SCHOOL_SESSIONS.size());
        assertTrue(WorkbenchEndpoints.SCHOOL_SESSIONS.containsKey(SpUtil.getSchoolToken()));
        Intent started = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NewSchoolActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the intent, so the test starts the school activity from it
        // itself.
        Activity school = AppDriver.start(started);
        AppDriver.settle(2500);
        return school;
    }

    @Test
    public void schoolAppSignsOnAndShowsMyCoursesInStudy() {
        Activity school = openSchool();
        // the course list (tab "我的课程", filter "进行中") holds the course in study only
        List<String> texts = AppDriver.texts(school.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("进行中"));
        androidx.recyclerview.widget.RecyclerView list = school.findViewById(R.id.study_recyclerView);
        assertNotNull(list);
        // Reads the adapter's data rather than the rendered rows; of the two seeded courses only
        // c1 is expected.
        List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(1, rows.size());
        assertEquals("安全生产培训", ((StudyCourseBean) rows.get(0)).getTitle());
    }

    @Test
    public void theClassTabOpensTheOnlineClassesByType() {
        // Stands in for the sign-on: the stored token st-1 maps to business token bt-1 on the
        // stub, so the school can be started directly.
        SpUtil.setSchoolToken("st-1");   // as the school's single sign-on stores it
        WorkbenchEndpoints.SCHOOL_SESSIONS.put("st-1", "bt-1");
        Activity school = AppDriver.start(new Intent(AppDriver.app(), NewSchoolActivity.class));
        assertTrue(AppDriver.tap(school, "我的"));
        AppDriver.settle(1500);
        assertTrue(AppDriver.tap(school, "课程分类"));
        AppDriver.settle(2500);
        // The class screen is a fragment placed in the activity's content container, not a new
        // activity.
        Fragment classes = ((FragmentActivity) school).getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(String.valueOf(classes), classes instanceof MyClassFragment);
        View root = classes.requireView();
        assertEquals("安全培训", ((TextView) root.findViewById(R.id.tv_one_class_name)).getText().toString());
        // all the classes' courses on top, then a tab for each class of the second level
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.class_re1)).getAdapter().getItemCount());
        TabLayout tabs = root.findViewById(R.id.tab_center_add);
        assertEquals(2, tabs.getTabCount());
        // Each tab's custom view is a TextView holding the class name.
        assertEquals("消防", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("用电", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());

        school.onBackPressed();   // back to the school's class tab
        AppDriver.settle(300);
        // Back removes the class fragment but leaves the school activity open.
        assertFalse(school.isFinishing());
        assertTrue(((FragmentActivity) school).getSupportFragmentManager().findFragmentById(android.R.id.content) == null);
    }

    @Test
    public void leavingTheSchoolBeforeMyCoursesArriveCrashesNothing() throws Exception {
        SpUtil.setSchoolToken("st-1");   // as the school's single sign-on stores it
        WorkbenchEndpoints.SCHOOL_SESSIONS.put("st-1", "bt-1");
        // Uncaught exceptions on this thread are collected instead of failing at once, and the
        // previous handler is put back in finally so later tests run with it.
        List<Throwable> crashes = new java.util.ArrayList<>();
        Thread.UncaughtExceptionHandler was = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // Built through a controller so the test can drive pause, stop and destroy after
            // leaving.
            ActivityController<NewSchoolActivity> screen = Robolectric.buildActivity(NewSchoolActivity.class).setup();
            AppDriver.settle(2500);
            // Opens the filter popup and picks 全部, which asks for the course list again.
            AppDriver.tap(screen.get().findViewById(R.id.search_type));   // the filter "进行中"
            AppDriver.settle(300);
            AppDriver.tap(AppDriver.findText(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView(), "全部"));
            // Sleeps in real time without running the main thread's queued work, so the answer is
            // still pending when the screen is torn down.
            Thread.sleep(1500);   // the courses are on their way back; the user leaves first
            screen.get().onBackPressed();
            screen.pause().stop().destroy();
            // Settling after destroy lets the late answer reach the destroyed screen, where any
            // crash would be collected.
            AppDriver.settle(1000);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(was);
        }
        // The message lists whatever was collected.
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void anExamIsSatHandedInAndItsGradedSittingLookedAt() throws Exception {
        SchoolEndpoints.NewExam exam = new SchoolEndpoints.NewExam();
        exam.id = "e1";
        exam.name = "消防知识测验";
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
        // Begins one day (86,400,000 ms) before now and ends one day after, so the exam is open
        // whenever the test runs.
        exam.beginTime = f.format(new java.util.Date(System.currentTimeMillis() - 86_400_000L));
        exam.endTime = f.format(new java.util.Date(System.currentTimeMillis() + 86_400_000L));
        exam.limitMinutes = 30;
        exam.passScore = 60;
        // Question types used here: "1" is counted as a single-choice question and "4" as a
        // fill-in blank in the expected summary 2题（单选题1题、填空题1题).
        SchoolEndpoints.Question pick = new SchoolEndpoints.Question();
        pick.id = "q1";
        pick.type = "1";
        pick.name = "火警电话是？";
        pick.score = 50;
        pick.options.add(new String[]{"A", "119"});
        pick.options.add(new String[]{"B", "110"});
        pick.result.add(new String[]{"A", "119"});
        // The blank has one slot keyed "1", left empty in options, with 绿色 as its answer.
        SchoolEndpoints.Question blank = new SchoolEndpoints.Question();
        blank.id = "q2";
        blank.type = "4";
        blank.name = "灭火器压力表指针应在____区";
        blank.score = 50;
        blank.options.add(new String[]{"1", ""});
        blank.result.add(new String[]{"1", "绿色"});
        // Two 50-point questions make 100, above the pass score of 60, so answering both correctly
        // gives 通过 and 100/100.
        exam.questions.add(pick);
        exam.questions.add(blank);
        SchoolEndpoints.NEW_EXAMS.put(exam.id, exam);

        Activity school = openSchool();
        assertTrue(AppDriver.tap(school, "我的考试"));
        AppDriver.settle(1500);
        tapButton(shown(school, "立即考试"));
        Activity detail = AppDriver.follow(school);
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("2题（单选题1题、填空题1题)"));
        // Found by id because a text lookup for 开始考试 could hit the title first.
        tapButton(detail.findViewById(R.id.btn_detail));   // the button; the title reads 开始考试 too
        Activity sitting = AppDriver.follow(detail);
        assertTrue(AppDriver.texts(sitting.getWindow().getDecorView()).toString(), AppDriver.tap(sitting, "A\\.119"));
        tapButton(shown(sitting, "下一题"));
        AppDriver.settle(1000);
        // Types the blank's answer into the first shown edit field of the second question.
        shownEditText(sitting.getWindow().getDecorView()).setText("绿色");
        tapButton(shown(sitting, "交卷"));
        AppDriver.settle(1000);
        // Works because shown searches the dialog on top first, ahead of the sitting screen's own
        // 交卷.
        tapButton(shown(sitting, "交卷"));   // the confirmation dialog's button
        Activity result = AppDriver.follow(sitting);
        tapButton(shown(result, "查看结果"));
        Activity sittings = AppDriver.follow(result);
        List<String> texts = AppDriver.texts(sittings.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("通过") && texts.contains("100/100"));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("总分", "最高分", "考试次数")));
        tapButton(shown(sittings, "查看"));
        Activity sheet = AppDriver.follow(sittings);
        // The answer sheet reports both questions.
        assertTrue(AppDriver.texts(sheet.getWindow().getDecorView()).contains("共2题"));
    }

    @Test
    public void anEssayTypedInItsFieldIsHandedInAndGraded() throws Exception {
        SchoolEndpoints.NewExam exam = new SchoolEndpoints.NewExam();
        exam.id = "e2";
        exam.name = "灭火器问答";
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
        exam.beginTime = f.format(new java.util.Date(System.currentTimeMillis() - 86_400_000L));
        exam.endTime = f.format(new java.util.Date(System.currentTimeMillis() + 86_400_000L));
        exam.passScore = 60;
        SchoolEndpoints.Question essay = new SchoolEndpoints.Question();
        essay.id = "q1";
        // A single essay question of type "5" worth all 100 points.
        essay.type = "5";
        essay.name = "简述灭火器的使用方法";
        essay.score = 100;
        essay.options.add(new String[]{"1", ""});
        // The typed answer below contains the stored result text 保险销.
        essay.result.add(new String[]{"1", "保险销"});
        exam.questions.add(essay);
        SchoolEndpoints.NEW_EXAMS.put(exam.id, exam);

        Activity school = openSchool();
        assertTrue(AppDriver.tap(school, "我的考试"));
        AppDriver.settle(1500);
        tapButton(shown(school, "立即考试"));
        Activity detail = AppDriver.follow(school);
        tapButton(detail.findViewById(R.id.btn_detail));
        Activity sitting = AppDriver.follow(detail);
        android.widget.EditText answer = shownEditText(sitting.getWindow().getDecorView());
        // Checks the first shown field is the essay's answer field.
        assertEquals(R.id.edit_answer1, answer.getId());
        answer.setText("先拔掉保险销，再对准火焰根部喷射");
        AppDriver.tap((View) answer.getParent());   // the answer's row, around its field
        AppDriver.settle(300);
        tapButton(shown(sitting, "交卷"));
        AppDriver.settle(1000);
        tapButton(shown(sitting, "交卷"));   // the confirmation dialog's button
        Activity result = AppDriver.follow(sitting);
        tapButton(shown(result, "查看结果"));
        List<String> texts = AppDriver.texts(AppDriver.follow(result).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("通过") && texts.contains("100/100"));
    }

    /** The shown view of this text, in the dialog on top first. */
    private static View shown(Activity activity, String text) {
        View v = AppDriver.shown(activity, text);
        assertNotNull(text, v);
        return v;
    }

    /** Taps a button as AppDriver.tap does, once it is seen to fill its shape with a colour of its own, unlike its text's. */
    private static void tapButton(View button) {
        android.graphics.drawable.Drawable shape = button.getBackground();
        android.content.res.ColorStateList fill = shape instanceof android.graphics.drawable.GradientDrawable
                ? ((android.graphics.drawable.GradientDrawable) shape).getColor() : null;
        int own = fill == null ? 0 : fill.getColorForState(button.getDrawableState(), 0);
        assertTrue("draws no colour of its own: " + button, android.graphics.Color.alpha(own) == 255 && own != ((TextView) button).getCurrentTextColor());
        AppDriver.tap(button);
        AppDriver.settle(300);
    }

    /**
     * Returns the first EditText in depth-first order whose isShown is true, meaning it and every
     * ancestor are visible and attached; null if none.
     */
    private static android.widget.EditText shownEditText(View v) {
        if (v instanceof android.widget.EditText && v.isShown()) {
            return (android.widget.EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText e = shownEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
