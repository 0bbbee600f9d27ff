/*
 * Runs the older school's exam flow and problem sets against the test server's SchoolEndpoints.
 * That server holds exam ex1 with its questions, each user's attempts keyed by user and exam, and
 * the problem sets. Before each test, state() stores user 10001, resets the endpoints and clears
 * the user_info preferences. enterExam() opens ex1's detail screen, starts and confirms the timed
 * attempt, and starts the answering screen from the intent this launched. choice() and pick() read
 * and tap the current choice question, and tapRow() taps list rows by their text. Tests then
 * answer, hand in, let the clock run out on the main looper, or change server state between steps.
 */
package com.valsalio.didi.main.workbench.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;
import com.valsalio.didi.main.workbench.newschool.NewSchoolActivity;
import com.valsalio.didi.main.workbench.school.course.ExercisesActivity;
import com.valsalio.didi.main.workbench.school.examination.CheckPapersActivity;
import com.valsalio.didi.main.workbench.school.examination.ChoiceQuestionFragment;
import com.valsalio.didi.main.workbench.school.examination.EnterTestingActivity;
import com.valsalio.didi.main.workbench.school.examination.ExercisesTestActivity;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.SchoolEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older school: my exams, taking an exam against its clock, handing it in, and the graded paper. */
@RunWith(RobolectricTestRunner.class)
public class SchoolExamTest {

    @BeforeClass
    public static void server() {
        // Started once for the class; per-test data is reset in state().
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
        SchoolEndpoints.reset();
        // Clears this preferences file so nothing an earlier test left there carries over.
        AppDriver.app().getSharedPreferences("user_info", 0).edit().clear().commit();
    }

    /** Opens the exam's detail screen, starts the clock and lands on the answering screen. */
    private static ExercisesTestActivity enterExam(String status) {
        // Builds the detail screen's intent for exam ex1 with the given status.
        return enterExam(new Intent(AppDriver.app(), EnterTestingActivity.class).putExtra("examId", "ex1").putExtra("status", status));
    }

    private static ExercisesTestActivity enterExam(Intent intent) {
        Activity detail = AppDriver.start(intent);
        AppDriver.settle(1500);
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("安全生产知识考试"));
        // Starting takes two taps: the start button and then the confirmation.
        assertTrue(AppDriver.tap(detail, "开始计时答题"));
        assertTrue(AppDriver.tap(detail, "确定答题"));
        AppDriver.settle(1500);
        // No started activity means the app refused entry, and null is returned; callers check for
        // it.
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // The answering screen is started from the intent that the confirmation launched.
        ExercisesTestActivity test = (ExercisesTestActivity) AppDriver.start(next);
        AppDriver.settle(1000);
        return test;
    }

    private static ChoiceQuestionFragment choice(ExercisesTestActivity test) {
        // The question is shown as a fragment in testContent; only a choice question can be cast
        // here.
        return (ChoiceQuestionFragment) test.getSupportFragmentManager().findFragmentById(R.id.testContent);
    }

    private static void pick(ExercisesTestActivity test, int option) {
        ListView list = choice(test).getView().findViewById(R.id.listView);
        for (int i = 0; i < 20 && list.getChildAt(option) == null; i++) {
            AppDriver.settle(100);   // a pick sets the options anew: their rows come with the next layout
        }
        // The row index is the option: 0 is A, 2 is C.
        AppDriver.tap(list.getChildAt(option));
    }

    /** Taps the list row that shows a text, as a finger on the row does. */
    private static boolean tapRow(Activity activity, String text) {
        View v = AppDriver.findText(activity.getWindow().getDecorView(), text);
        // Climbs from the text view to the row whose parent is the ListView, so the tap reaches
        // the list's item click rather than an inner view.
        while (v != null && !(v.getParent() instanceof ListView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        // Null if the text is absent or sits inside no ListView.
        if (v == null) {
            return false;
        }
        AppDriver.tap(v);
        AppDriver.settle(300);
        return true;
    }

    @Test
    public void takeAnExamHandItInAndReviewTheGradedPaper() {
        // reached as a user does: the online school's title bar opens the older school (网络学堂)
        Activity online = AppDriver.start(new Intent(AppDriver.app(), NewSchoolActivity.class));
        AppDriver.settle(1000);
        // Drops earlier starts so started() finds the one this tap made.
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        assertTrue(AppDriver.tap(online, "网络学堂"));
        Intent older = AppDriver.started(SchoolActivity.class);
        assertNotNull(older);
        // Built through a controller so the same screen can be paused and resumed at the end to
        // reload its exams.
        ActivityController<SchoolActivity> controller = Robolectric.buildActivity(SchoolActivity.class, older).setup();
        Activity school = controller.get();
        AppDriver.settle(1000);
        assertTrue(AppDriver.tap(school, "我的考试"));
        AppDriver.settle(1500);
        assertTrue(AppDriver.texts(school.getWindow().getDecorView()).contains("未考试"));
        // The row showed the exam as not yet taken before this tap.
        assertTrue(tapRow(school, "安全生产知识考试"));
        Intent detail = AppDriver.started(EnterTestingActivity.class);
        assertNotNull(detail);

        ExercisesTestActivity test = enterExam(detail);
        assertNotNull(test);
        pick(test, 0);                       // single choice: A (right)
        assertTrue(AppDriver.tap(test, "下一题"));
        pick(test, 2);                       // multiple choice: C then A, handed in as "AC" (right)
        pick(test, 0);
        assertTrue(AppDriver.tap(test, "下一题"));
        ((EditText) test.findViewById(R.id.shortAnswer)).setText("绿色");   // fill-in (right)
        // The fill-in answer is typed straight into shortAnswer before moving on.
        assertTrue(AppDriver.tap(test, "下一题"));
        ((EditText) test.findViewById(R.id.shortAnswer)).setText("看情况");  // short answer (wrong)
        assertTrue(AppDriver.tap(test, "交卷"));
        assertTrue(AppDriver.tap(test, "交卷"));   // the confirmation dialog's button
        // Gives the server time to grade the hand-in before the toast is read.
        AppDriver.settle(1500);

        // Three right answers score 80; the first question alone is worth 30, as the graded paper
        // shows below.
        assertEquals("交卷成功，得分：80分", ShadowToast.getTextOfLatestToast());
        // The answering screen reports the hand-in to its caller with this result code.
        assertEquals(ExercisesTestActivity.RESULT_SUBMITTED, shadowOf(test).getResultCode());
        Intent graded = AppDriver.started(CheckPapersActivity.class);
        assertNotNull(graded);
        Activity paper = AppDriver.start(graded);
        AppDriver.settle(1500);
        List<String> texts = AppDriver.texts(paper.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("80"));
        assertTrue(texts.toString(), texts.contains("第1题 (30分)"));
        assertTrue(texts.contains("正确答案：A"));

        // Back on my exams, the exam shows its score.
        controller.pause().resume();
        // After the resume the list is read again from the server, which now holds the score.
        AppDriver.settle(1500);
        assertTrue(AppDriver.texts(school.getWindow().getDecorView()).contains("得分：80分"));
    }

    @Test
    public void choiceAnswersKeepOneLetterForSingleAndSortedLettersForMultiple() {
        ExercisesTestActivity test = enterExam("1");
        assertNotNull(test);
        // B is picked, then A replaces it, since the first question takes one letter.
        pick(test, 1);
        pick(test, 0);                       // a second pick replaces the first
        // Index 1 of upDateAnswer() holds the answer letters.
        assertEquals("A", choice(test).upDateAnswer()[1]);
        pick(test, 0);                       // picking it again leaves the question unanswered
        assertEquals("", choice(test).upDateAnswer()[1]);
        pick(test, 2);
        assertTrue(AppDriver.tap(test, "下一题"));
        // Going forward and back shows the question again, so this checks that the pick survives.
        assertTrue(AppDriver.tap(test, "上一题"));
        assertEquals("C", choice(test).upDateAnswer()[1]);   // kept when coming back
        assertTrue(AppDriver.tap(test, "下一题"));
        // D, A, C, then D again: D toggles off, and A and C are given in letter order, not pick
        // order.
        pick(test, 3);
        pick(test, 0);
        pick(test, 2);
        pick(test, 3);                       // multiple choice: D off again
        assertEquals("AC", choice(test).upDateAnswer()[1]);
    }

    @Test
    public void theClockWarnsAtFiveMinutesAndHandsThePaperInWhenTimeIsUp() {
        // One minute: the clock below starts at 0:01:xx or, if a second has passed, at 0:00:xx.
        SchoolEndpoints.EXAMS.get("ex1").duration = 1;
        ExercisesTestActivity test = enterExam("1");
        assertNotNull(test);
        TextView clock = test.findViewById(R.id.countTime);
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("剩余时间：0:0[01]:\\d\\d"));
        pick(test, 0);

        // Five minutes before the end the candidate is told to hand in.
        TextView other = new TextView(test);
        // A second timer on a spare TextView starts at 301 seconds; one tick later it shows 300
        // seconds, 0:05:00, and raises the warning.
        CountTimer warn = new CountTimer(other, 301, test);
        warn.start();
        // Advances the main looper's clock by 1.1 s so that one tick has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Stopped so that only the exam's own clock runs during the 61 s below.
        warn.cancel();
        assertEquals("剩余时间：0:05:00", other.getText().toString());
        assertEquals("距离考试结束还有5分钟，请及时交卷", ShadowToast.getTextOfLatestToast());

        // 61 s passes the one-minute limit, so the exam clock ends and hands the paper in by
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppDriver.settle(1500);
        assertEquals("考试结束", clock.getText().toString());
        // Only the first question was answered, and rightly, so the paper scores its 30 points.
        assertEquals("交卷成功，得分：30分", ShadowToast.getTextOfLatestToast());
        assertNotNull(AppDriver.started(CheckPapersActivity.class));
    }

    @Test
    public void aLatePaperIsRefusedAndAClosedExamCannotBeEntered() {
        ExercisesTestActivity test = enterExam("1");
        assertNotNull(test);
        // Moves the attempt's start back (30 × 60 + 120) × 1000 = 1,920,000 ms, or 32 minutes, so
        // the server sees this hand-in as late.
        SchoolEndpoints.ATTEMPTS.get("10001/ex1").startMillis -= (30 * 60 + 120) * 1000L;
        assertTrue(AppDriver.tap(test, "交卷"));
        assertTrue(AppDriver.tap(test, "交卷"));
        AppDriver.settle(1500);
        // The server refuses the paper; no graded paper opens and the answering screen stays open.
        assertEquals("考试已结束，交卷无效", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.started(CheckPapersActivity.class));
        assertFalse(test.isFinishing());

        // Resets the server and user state for the second case in the same test.
        state();
        SchoolEndpoints.EXAMS.get("ex1").status = "2";   // closed after the list was read
        // enterExam returns null: no answering screen is started for a closed exam.
        assertNull(enterExam("1"));
        assertEquals("检测到考试已结束，无权进入考试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEnterButtonTakesNoTapBeforeTheExamHasLoaded() {
        Activity detail;
        synchronized (SchoolEndpoints.class) {   // the server answers for the exam only after the tap
            detail = AppDriver.start(new Intent(AppDriver.app(), EnterTestingActivity.class).putExtra("examId", "ex1").putExtra("status", "1"));
            // The tap lands while the exam is still loading, and no confirmation dialog may
            // appear.
            AppDriver.tap(detail.findViewById(R.id.bt_enter));
            assertNull(AppDriver.dialog());
        }
        // Once the lock is released the exam loads, and the start button shows its text.
        AppDriver.settle(1500);
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("开始计时答题"));
    }

    @Test
    public void practiseAProblemSetFromMyCourses() {
        // My courses are listed on the older school's first screen, so that screen is started
        // directly.
        Activity school = AppDriver.start(new Intent(AppDriver.app(), SchoolActivity.class));
        AppDriver.settle(1500);
        assertTrue(tapRow(school, "消防安全练习"));
        Intent next = AppDriver.started(ExercisesActivity.class);
        assertNotNull(next);
        Activity practice = AppDriver.start(next);
        AppDriver.settle(1500);
        // Tapping an option answers at once: the right one shows a toast and the explanation.
        assertTrue(AppDriver.tap(practice, "A 电器火灾"));
        assertEquals("回答正确", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.texts(practice.getWindow().getDecorView()).contains("干粉灭火器可扑救电器火灾。"));
        assertTrue(AppDriver.tap(practice, "下一题"));
        // The second question's answer, 119, stays hidden until it is asked for.
        assertFalse(AppDriver.texts(practice.getWindow().getDecorView()).contains("119"));
        assertTrue(AppDriver.tap(practice, "显示答案"));
        assertTrue(AppDriver.texts(practice.getWindow().getDecorView()).contains("119"));
    }
}
