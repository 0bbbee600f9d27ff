/*
 * Runs a timed exam over the question list passed in the Intent, keeping one BeanAnswer per
 * question in the same order. Moving between questions saves the answer on screen to
 * answers[position] before showing the next one. The next question is shown either in a single
 * reused ChoiceQuestionFragment or in a text box. The time left is fetched from the server after
 * the first question is shown; a CountTimer then counts it down and calls back into this activity.
 * Submitting, by the user after a confirmation or automatically when time runs out, sends every
 * answer once, guarded by the submitting flag. Success opens the marked paper and returns
 * RESULT_SUBMITTED.
 */
package com.valsalio.didi.main.workbench.school.examination;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valsalio.didi.R;
import com.valsalio.didi.base.BaseActivity;
import com.valsalio.didi.main.workbench.school.CountTimer;
import com.valsalio.didi.main.workbench.school.SchoolObserver;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 答题: 逐题作答 (选择题用 ChoiceQuestionFragment, 填空和简答用输入框), 倒计时来自服务器 (countdown);
 * 剩余 5 分钟时提醒, 时间到自动交卷. 交卷后服务器判分, 打开已批阅的试卷, 并以结果 200 返回考试详情.
 */
public class ExercisesTestActivity extends BaseActivity implements View.OnClickListener,
        CountTimer.SubmitTime, CountTimer.NoticeTime {
    /**
     * The result code sent back to the screen that started this one; it is set only after the
     * server accepts the paper.
     */
    public static final int RESULT_SUBMITTED = 200;

    /**
     * Replaced by the list extra when one is present. answers is built from it once, in the same
     * order, so both lists share indexes.
     */
    private List<BeanTopics> topicsList = new ArrayList<>();
    private final List<BeanAnswer> answers = new ArrayList<>();
    private String mExamId;
    private String mExaminationPaperId;
    private String mExamName;
    /**
     * Index of the question on screen. saveAnswer writes to this index, so it must still point at
     * the old question when the answer is saved.
     */
    private int position = 0;
    /**
     * Set while a submission is in flight, so a second tap or the timer cannot send the paper
     * twice. It is reset only on failure, because success finishes the activity.
     */
    private boolean submitting = false;

    private TextView countTime;
    private TextView topicIndex;
    private TextView previous;
    private TextView next;
    private LinearLayout shortAnswerView;
    private TextView shortQuestionType;
    private TextView shortQuestion;
    private EditText shortAnswer;
    /**
     * Created for the first choice question and reused for every later one; it stays null on a
     * paper with no choice questions.
     */
    private ChoiceQuestionFragment choiceFragment;
    private CountTimer countTimer;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_exercises_test;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        mExamId = bundle.getString("examId");
        mExaminationPaperId = bundle.getString("examinationPaperId");
        mExamName = bundle.getString("examName");
        List<BeanTopics> list = (List<BeanTopics>) bundle.getSerializable("list");
        if (list != null) {
            topicsList = list;
        }
        initToolbar(false, mExamName == null ? "" : mExamName,
                backIconRes());
        TextView submit = findViewById(com.vonechain.zhiyun.R.id.tv_title_right);
        submit.setText("交卷");
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(this);
        countTime = findViewById(R.id.countTime);
        topicIndex = findViewById(R.id.topicIndex);
        previous = findViewById(R.id.previous);
        next = findViewById(R.id.next);
        shortAnswerView = findViewById(R.id.shortAnswerView);
        shortQuestionType = findViewById(R.id.questionType);
        shortQuestion = findViewById(R.id.question);
        shortAnswer = findViewById(R.id.shortAnswer);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
        for (BeanTopics topic : topicsList) {
            answers.add(new BeanAnswer(topic.getTopicsId()));
        }
        // With no questions nothing is shown, but the countdown still runs and can submit an empty
        // answer list.
        if (!topicsList.isEmpty()) {
            showTopic(0);
        }
        getCountdown();
    }

    /** The time left comes from the server, so leaving and coming back does not restart the clock. */
    private void getCountdown() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", SpUtil.getUserWorkNumber());
        map.put("examId", mExamId);
        map.put("examinationPaperId", mExaminationPaperId);
        SchoolObserver.send(SchoolObserver.api().countdown(map), new SchoolObserver(SchoolObserver.CONNECTION_ERROR) {
            @Override
            protected void onData(JSONObject response) throws Exception {
                // A countdown that is missing or not an integer throws. SchoolObserver turns that
                // into onFailed(null), so no timer starts and nothing is shown.
                int seconds = Integer.parseInt(response.getJSONObject("data").getString("countdown"));
                startTimer(seconds);
            }

            @Override
            protected void onFailed(String message) {
                // Any other status shows the connection error, not the server's info.
                super.onFailed(message == null ? null : SchoolObserver.CONNECTION_ERROR);
            }
        });
    }

    private void startTimer(int seconds) {
        // The reply can arrive after the user has left, and no timer is started for a screen that
        // is closing.
        if (isFinishing()) {
            return;
        }
        // No time left, for example a countdown of "0", means the exam is already over, so the
        // paper is handed in at once.
        if (seconds <= 0) {
            onSubmitPaper();
            return;
        }
        // Cancels any earlier timer so two timers never run together.
        if (countTimer != null) {
            countTimer.cancel();
        }
        // This activity is handed to the timer, which reaches it through the SubmitTime and
        // NoticeTime callbacks it implements.
        countTimer = new CountTimer(countTime, seconds, this);
        countTimer.start();
    }

    private void showTopic(int index) {
        position = index;
        BeanTopics topic = topicsList.get(index);
        BeanAnswer answer = answers.get(index);
        // For index 2 of 10 questions the label reads 3/10. Previous is disabled on the first
        // question and next on the last.
        topicIndex.setText((index + 1) + "/" + topicsList.size());
        previous.setEnabled(index > 0);
        next.setEnabled(index < topicsList.size() - 1);
        if (isChoice(topic)) {
            shortAnswerView.setVisibility(View.GONE);
            // The first choice question creates the fragment and passes its data as arguments.
            // commitNow attaches the fragment at once, so saveAnswer can read from it right after.
            if (choiceFragment == null) {
                choiceFragment = new ChoiceQuestionFragment();
                Bundle args = new Bundle();
                args.putString("topicsType", topic.getTopicType());
                // The fragment receives the displayed question number as topicsId, not the
                // question's own id.
                args.putString("topicsId", String.valueOf(index + 1));
                args.putString("topicsName", topic.getName());
                args.putString("topicScore", topic.getTopicScore());
                args.putString("topicOptions", topic.getTopicOptions());
                args.putSerializable("beanAnswer", answer);
                choiceFragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().add(R.id.testContent, choiceFragment).commitNow();
            } else {
                // Later choice questions reuse the same fragment: it is shown again and updateUI
                // swaps in the new content.
                getSupportFragmentManager().beginTransaction().show(choiceFragment).commitNow();
                choiceFragment.updateUI(String.valueOf(index + 1), topic.getName(), topic.getTopicOptions(),
                        topic.getTopicType(), topic.getTopicScore(), answer);
            }
        } else {
            // Any type other than 1 or 2 comes here. Only type 3 is labelled as fill-in; every
            // other type is labelled as a short answer.
            if (choiceFragment != null) {
                getSupportFragmentManager().beginTransaction().hide(choiceFragment).commitNow();
            }
            shortAnswerView.setVisibility(View.VISIBLE);
            shortQuestionType.setText("3".equals(topic.getTopicType()) ? "填空题" : "简答题");
            // For index 4 with a score of 5, the text reads 5、<name>（5分）.
            shortQuestion.setText((index + 1) + "、" + topic.getName() + "（" + topic.getTopicScore() + "分）");
            // Restores the answer saved for this question, or an empty box if there is none.
            shortAnswer.setText(answer.getAnswer());
        }
    }

    private static boolean isChoice(BeanTopics topic) {
        return "1".equals(topic.getTopicType()) || "2".equals(topic.getTopicType());
    }

    /** Keeps the answer of the question on screen. */
    private void saveAnswer() {
        if (topicsList.isEmpty()) {
            return;
        }
        // Reads from the choice fragment or from the text box, depending on the question at
        // position. This is why callers save before showTopic moves position.
        if (isChoice(topicsList.get(position))) {
            answers.get(position).setAnswer(choiceFragment.upDateAnswer()[1]);
        } else {
            // The text is trimmed, so an answer made only of spaces counts as unanswered.
            answers.get(position).setAnswer(shortAnswer.getText().toString().trim());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.previous) {
            if (position > 0) {
                saveAnswer();
                showTopic(position - 1);
            }
        } else if (id == R.id.next) {
            if (position < topicsList.size() - 1) {
                saveAnswer();
                showTopic(position + 1);
            }
        } else if (id == com.vonechain.zhiyun.R.id.tv_title_right) {
            // Saves the question on screen first, so the unanswered count includes it.
            saveAnswer();
            // For 10 questions with 7 answered, the count is 3 and the title reads 还有3题未作答，确定交卷？.
            // With every question answered, the dialog just asks to confirm.
            int unanswered = 0;
            for (BeanAnswer answer : answers) {
                if (answer.getAnswer().isEmpty()) {
                    unanswered++;
                }
            }
            new MaterialDialog.Builder(this)
                    .title(unanswered > 0 ? "还有" + unanswered + "题未作答，确定交卷？" : "确定交卷？")
                    .positiveText("交卷")
                    .negativeText("取消")
                    .positiveColorRes(R.color.main_blue)
                    .negativeColorRes(R.color.main_blue)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // Only the positive button submits; cancelling leaves the exam and its
                            // timer running.
                            submitPaper();
                        }
                    })
                    .show();
        }
    }

    /** Time is up: the answers given so far are handed in without asking. */
    @Override
    public void onSubmitPaper() {
        ToastUtil.showToast("考试时间到，自动交卷");
        // No confirmation here, and the answer on screen is saved first so it is included.
        saveAnswer();
        submitPaper();
    }

    @Override
    public void onNoticeSubmit() {
        ToastUtil.showToast("距离考试结束还有5分钟，请及时交卷");
    }

    private void submitPaper() {
        // Ignores calls while a submission is in flight, for example the timer running out during
        // a submit the user started.
        if (submitting) {
            return;
        }
        submitting = true;
        // Answers are sent in question order, each as an object with topicsId and answer.
        JSONArray array = new JSONArray();
        try {
            for (BeanAnswer answer : answers) {
                array.put(new JSONObject().put("topicsId", answer.getTopicsId()).put("answer", answer.getAnswer()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every field goes as a text/plain multipart part, and the file part list is empty.
        MediaType text = MediaType.parse("text/plain");
        Map<String, RequestBody> map = new HashMap<>();
        map.put("userId", RequestBody.create(text, SpUtil.getUserWorkNumber()));
        map.put("examId", RequestBody.create(text, mExamId));
        map.put("examinationPaperId", RequestBody.create(text, mExaminationPaperId));
        map.put("answers", RequestBody.create(text, array.toString()));
        SchoolObserver.send(SchoolObserver.api().submitText(map, new ArrayList<MultipartBody.Part>()),
                new SchoolObserver("交卷失败,请稍后再试") {
                    @Override
                    protected void onData(JSONObject response) throws Exception {
                        JSONObject data = response.getJSONObject("data");
                        // The timer is stopped before leaving, so it cannot auto-submit a second
                        // time.
                        if (countTimer != null) {
                            countTimer.cancel();
                        }
                        ToastUtil.showToast("交卷成功，得分：" + data.optString("myScore") + "分");
                        Intent intent = new Intent(ExercisesTestActivity.this, CheckPapersActivity.class);
                        intent.putExtra("examId", mExamId);
                        intent.putExtra("examName", mExamName);
                        intent.putExtra("status", data.optString("status"));
                        intent.putExtra("flag", data.optString("flag"));
                        startActivity(intent);
                        // setResult comes before finish, so the caller receives 200.
                        setResult(RESULT_SUBMITTED);
                        finish();
                    }

                    @Override
                    protected void onFailed(String message) {
                        // Cleared on any failure, including an unreadable reply, so the user or
                        // the still-running timer can submit again.
                        submitting = false;
                        super.onFailed(message);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks cannot fire on a destroyed activity.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }
}
