/*
 * Shows an already finished exam paper for review. It reads the exam id, name, status and flag
 * from the launching intent and fetches the graded paper through UserApiService.alreadyexam. It
 * then fills a list whose header holds the exam summary and whose rows show each question with the
 * correct answer, the user's answer and the marks. Choice questions are marked by comparing answer
 * strings, other questions by the score earned. Voice answers play from external storage, and
 * DownloadManager fetches them first when absent; each completion receiver registered for such a
 * download is tracked in mVoiceReceivers so onDestroy can unregister any still pending.
 */
package com.valsalio.didi.main.workbench.school.examination;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.api.UserApiService;
import com.valsalio.didi.base.BaseActivity;
import com.valsalio.didi.http.RetrofitClientZY;
import com.valsalio.didi.main.home.BaseObserver;
import com.valsalio.didi.main.workbench.school.conference.Recorder;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.ToastUtil;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPapersActivity extends BaseActivity implements View.OnClickListener {
    /**
     * In this code it is only compared against the url argument of parseJson to pick the branch
     * for the paper response; the request itself is sent through UserApiService.alreadyexam.
     */
    private static final String CHECK_PAPERS = "https://exam.portal.example/sxt/sxt/exam/withoutFilterService/alreadyexam.html";
    /**
     * Ends with userId= so the user's work number is appended directly, followed by the examId,
     * examinationpaperId and soundFile query parameters when a voice answer is downloaded.
     */
    private static final String GET_VOICE_FILE = "https://exam.portal.example/sxt/sxt/exam/withoutFilterService/getSound.html?userId=";
    ListView listView;
    TextView middleButton;
    TextView rightButton;
    private String flag;
    private String mExamId;
    /**
     * Passed on unchanged to EnterTestingActivity when the right title button is tapped.
     */
    private String status = "";
    /**
     * Set in parseJson before the adapter exists, so every row's voice download URL can include
     * it.
     */
    private String mExaminationPaperId;
    /**
     * Receivers for voice downloads still in progress; each removes itself when its own download
     * completes, and onDestroy unregisters whatever is left so none outlives the activity.
     */
    private final List<BroadcastReceiver> mVoiceReceivers = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_exercises_check_papers;
    }

    @Override
    public void initView() {
        initToolbar(false, getResources().getString(R.string.school),
                backIconRes());
        middleButton = (TextView) findViewById(com.vonechain.zhiyun.R.id.tv_title);
        rightButton = (TextView) findViewById(com.vonechain.zhiyun.R.id.tv_title_right);
        rightButton.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(com.vonechain.zhiyun.R.id.listView);
        // Must run after the views are bound, because init writes the title text and the right
        // button label.
        init();
    }

    private void init() {
        // Precondition: the launching intent carries extras; getExtras() returns null otherwise
        // and the next line would throw.
        Bundle bundle = getIntent().getExtras();
        mExamId = bundle.getString("examId");
        middleButton.setText(bundle.getString("examName"));
        status = bundle.getString("status");
        // Only a flag of "0" gives the right button a label; the click listener below is attached
        // in both cases.
        if ("0".equals(bundle.getString("flag"))) {
            rightButton.setText("重新考试");
        } else {
            rightButton.setText("");
        }
        // The request is asynchronous, so the list stays empty until the response reaches
        // parseJson.
        getExamPaper();
        rightButton.setOnClickListener(this);
    }

    /**
     * Sends the current user's work number and the exam id, then passes the response text to
     * parseJson; JSON or read failures are only printed, which leaves the list empty.
     */
    public void getExamPaper() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", SpUtil.getUserWorkNumber());
        params.put("examId", mExamId);
        RetrofitClientZY.get().getRetrofit().create(UserApiService.class)
                .alreadyexam(params)
                // 指定被观察者的工作线程
                .subscribeOn(Schedulers.io())
                // 指定观察者的工作线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<ResponseBody>() {
                    // The response is handled in onNext below, so these two callbacks add nothing
                    // of their own here.
                    @Override
                    public void onSuccess(ResponseBody responseBody) {

                    }

                    @Override
                    public void onError(String msgString) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // CHECK_PAPERS selects the paper branch in parseJson.
                            parseJson(new JSONObject(responseBody.string()), CHECK_PAPERS);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Handles only the CHECK_PAPERS response and ignores any other url. A status other than "1"
     * shows a connection-error toast. The data field is read as text and parsed twice: by
     * JSONObject for the header values and by Gson into BeanTopicsListResult for the question
     * rows.
     */
    public void parseJson(JSONObject json, String url) throws JSONException {
        if (url.equals(CHECK_PAPERS)) {
            if (json.optString("status").equals("1")) {
                String data = json.optString("data");
                JSONObject object = new JSONObject(data);

                String examName = object.optString("name");
                String examScore = object.optString("score");
                String myScore = object.optString("myScore");
                String duration = object.optString("duration");
                String credit = object.optString("getcredit");
                // Kept for the voice download URLs built later in ListAdapter.getView.
                mExaminationPaperId = object.optString("examinationPaperId");

                List<BeanTopics> examTopics = new ArrayList<BeanTopics>();
                Gson gson = new Gson();
                BeanTopicsListResult beanTopicsListResult = gson.fromJson(data, BeanTopicsListResult.class);
                examTopics = beanTopicsListResult.getTopicsList();
                ListAdapter adapter = new ListAdapter(this, examTopics);

                View headView = LayoutInflater.from(this).inflate(R.layout.examination_topic_head, null);
                TextView examNameTextView = (TextView) headView.findViewById(R.id.examName);
                TextView myScoreTextView = (TextView) headView.findViewById(R.id.myScore);
                TextView myCreditTextView = (TextView) headView.findViewById(R.id.myCredit);
                TextView examScoreTextView = (TextView) headView.findViewById(R.id.examScore);
                TextView examDurationTextView = (TextView) headView.findViewById(R.id.examDuration);

                examNameTextView.setText(examName);
                myCreditTextView.setText(credit);
                myScoreTextView.setText(myScore);
                examDurationTextView.setText("时长：" + duration + "分钟");
                examScoreTextView.setText("总分：" + examScore + "分");
                // The header goes in before setAdapter, so list position 0 is this summary header
                // and the first question follows it.
                listView.addHeaderView(headView);
                listView.setAdapter(adapter);
            } else {
                ToastUtil.showToast("连接异常,请稍后再试");
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the right title button is handled; finish() takes this review screen off the back
        // stack, so going back from the new test does not return here.
        if (v.getId() == com.vonechain.zhiyun.R.id.tv_title_right) {
            Intent intent = new Intent(this, EnterTestingActivity.class);
            intent.putExtra("examId", mExamId);
            intent.putExtra("status", this.status);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Receivers whose download already completed removed themselves from the list, so each one
        // left here is unregistered exactly once.
        for (BroadcastReceiver voiceReceiver : mVoiceReceivers) {
            unregisterReceiver(voiceReceiver);
        }
        mVoiceReceivers.clear();
        super.onDestroy();
    }

    /**
     * Resolves name against dir and canonicalises both paths, accepting the name only if it lands
     * strictly inside dir. Example: dir /d/EXAM_ID7 with name a.amr gives /d/EXAM_ID7/a.amr, which
     * starts with "/d/EXAM_ID7/"; name ../x gives /d/x and fails. Appending the separator stops a
     * sibling such as /d/EXAM_ID70 from matching. A null name or an I/O error while resolving
     * returns false.
     */
    private static boolean isInDirectory(File dir, String name) {
        if (name == null) {
            return false;
        }
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = new File(dir, name).getCanonicalPath();
            return filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Binds one row per BeanTopics. Rows are recycled through ViewHolder, so each branch below
     * sets the visibility of the optional views it uses; otherwise a reused row would keep the
     * previous question's state.
     */
    private class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<BeanTopics> list = new ArrayList<>();
        private Context mContext;
        private BroadcastReceiver receiver;
        long mReference;

        @Override
        public long getItemId(int i) {
            return i;
        }

        public ListAdapter() {
        }

        public ListAdapter(Context context, List<BeanTopics> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
            this.mContext = context;
        }

        public void setList(List<BeanTopics> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A freshly inflated row stores its holder in the view tag, and recycled rows read it
            // back, so findViewById runs once per inflated row.
            ViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.examination_topic_item, null);
                holder = new ViewHolder();
                holder.questionNo = (TextView) view.findViewById(R.id.questionNo);
                holder.question = (TextView) view.findViewById(R.id.question);
                holder.choiceOptions = (TextView) view.findViewById(R.id.choiceOptions);
                holder.myChoiceAnswer = (TextView) view.findViewById(R.id.myChoiceAnswer);
                holder.myScore = (TextView) view.findViewById(R.id.myScore);
                holder.resultView = (ImageView) view.findViewById(R.id.resultView);
                holder.voicePlay = (ImageView) view.findViewById(R.id.voicePlay);
                holder.answer = (TextView) view.findViewById(R.id.answer);
                holder.shortAnswer = (TextView) view.findViewById(R.id.shortAnswer);
                holder.analysis = (TextView) view.findViewById(R.id.analysis);
                holder.shortAnswerView = (FrameLayout) view.findViewById(R.id.shortAnswerView);
                holder.voicePlayView = (LinearLayout) view.findViewById(R.id.voicePlayView);
                holder.myScoreView = (LinearLayout) view.findViewById(R.id.myScoreView);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final BeanTopics beanTopics = list.get(i);
            // Numbering is 1-based from the adapter position, and the header is not counted.
            // Example: position 0 with a topic score of 5 shows question 1 worth 5 points.
            holder.questionNo.setText("第" + (i + 1) + "题" + " (" + beanTopics.getTopicScore() + "分)");
            holder.analysis.setText("答案解析：\n" + beanTopics.getAnalysis());
            // 单选题或多选题
            if (beanTopics.getTopicType().equals("1") || beanTopics.getTopicType().equals("2")) {
                holder.resultView.setVisibility(View.VISIBLE);
                holder.myScoreView.setVisibility(View.GONE);
                String answer = "";
                String option;
                String[] options = new String[]{"A", "B", "C", "D", "E", "F"};
                // All options arrive in one string joined by the literal _++_, hence the escaped
                // regex; each piece gets the letter at its index. Example: "red_++_blue" renders
                // as A.red and B.blue on separate lines.
                String[] topicOptions = beanTopics.getTopicOptions().split("_\\+\\+_");
                for (int j = 0; j < topicOptions.length; j++) {
                    option = options[j];
                    if (topicOptions.length > 0) {
                        answer = answer + option + "." + topicOptions[j] + "\n";
                    }
                }
                // Right or wrong is an exact string match of the stored answer against the user's
                // answer, e.g. "AC" equals "AC".
                if (beanTopics.getAnswer().equals(beanTopics.getMyAnswer())) {
                    holder.resultView.setImageResource(R.drawable.de_exam_ture);
                } else {
                    holder.resultView.setImageResource(R.drawable.de_exam_false);
                }

                holder.shortAnswerView.setVisibility(View.GONE);
                holder.choiceOptions.setVisibility(View.VISIBLE);
                holder.question.setText(beanTopics.getName());
                holder.choiceOptions.setText(answer);
                holder.answer.setText("正确答案：" + beanTopics.getAnswer());
                holder.myChoiceAnswer.setText(beanTopics.getMyAnswer());
                holder.myChoiceAnswer.setVisibility(View.VISIBLE);
            } else {
                // Non-choice questions: the text answer area replaces the option list, and the
                // mark depends on the score earned rather than on comparing answers.
                holder.shortAnswerView.setVisibility(View.VISIBLE);
                holder.myChoiceAnswer.setVisibility(View.GONE);
                holder.choiceOptions.setVisibility(View.GONE);
                holder.question.setText(beanTopics.getName());
                holder.answer.setText("正确答案：\n" + beanTopics.getAnswer());
                // Scores are compared as text. "0" shows the wrong mark, a value equal to the
                // topic score shows the right mark, and anything else hides the icon and shows the
                // partial score. Example: topic score 10 with myScore 4 shows 4.
                if (beanTopics.getMyScore().equals("0")) {
                    holder.resultView.setVisibility(View.VISIBLE);
                    holder.myScoreView.setVisibility(View.GONE);
                    holder.resultView.setImageResource(R.drawable.de_exam_false);
                } else if (beanTopics.getMyScore().equals(beanTopics.getTopicScore())) {
                    holder.resultView.setVisibility(View.VISIBLE);
                    holder.myScoreView.setVisibility(View.GONE);
                    holder.resultView.setImageResource(R.drawable.de_exam_ture);
                } else {
                    holder.resultView.setVisibility(View.GONE);
                    holder.myScoreView.setVisibility(View.VISIBLE);
                    holder.myScore.setText(beanTopics.getMyScore());
                }
                // Answer type "1" means myAnswer holds a sound file name, which is used both as
                // the soundFile parameter and as the local file name.
                if (beanTopics.getAnswerType().equals("1")) {
                    // A new animation is created on each bind and held stopped; it is handed to
                    // the recorder when playback starts.
                    final AnimationDrawable voiceAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.exam_voice);
                    holder.voicePlay.setImageDrawable(voiceAnimation);
                    voiceAnimation.stop();

                    // Each bind creates a new Recorder, and the click listener below captures it,
                    // so a tap only controls the recorder from this row's latest bind.
                    final Recorder recorder = new Recorder();
                    recorder.setOnStateChangedListener(new Recorder.OnStateChangedListener() {
                        @Override
                        public void onStateChanged(int state) {
                            // Any state other than 2 stops the animation; 2 is also the state the
                            // click handler treats as playing.
                            if (state != 2) {
                                voiceAnimation.stop();
                            }
                        }

                        @Override
                        public void onError(int error) {

                        }
                    });

                    holder.voicePlayView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap while the state is 2 stops playback; any other tap plays the
                            // file, downloading it first if it is absent.
                            if (recorder.state() == 2) {
                                recorder.stopPlayback();
                            } else {
                                DownloadManager downloadManager = (DownloadManager) CheckPapersActivity.this
                                        .getSystemService(Context.DOWNLOAD_SERVICE);
                                // Built before the storage check but used only in the download
                                // branch below.
                                String downloadUrl = GET_VOICE_FILE + SpUtil.getUserWorkNumber() +
                                        "&examId=" + mExamId + "&examinationpaperId=" + mExaminationPaperId +
                                        "&soundFile=" + beanTopics.getMyAnswer();
                                String name = beanTopics.getMyAnswer();
                                if (Environment.getExternalStorageState().equals(
                                        Environment.MEDIA_MOUNTED)) {
                                    File voiceDir = new File(Environment
                                            .getExternalStoragePublicDirectory(
                                                    Environment.DIRECTORY_DOWNLOADS)
                                            .getAbsolutePath()
                                            + File.separator
                                            + "IM_VOICE_ANSWER"
                                            + File.separator
                                            + "EXAM_ID"
                                            + mExamId);
                                    // The file name comes from the server response; nothing is
                                    // played or downloaded unless it resolves inside voiceDir.
                                    if (!isInDirectory(voiceDir, name)) {
                                        return;
                                    }
                                    // A file left by an earlier download is played straight from
                                    // disk with no new request.
                                    if (new File(Environment
                                            .getExternalStoragePublicDirectory(
                                                    Environment.DIRECTORY_DOWNLOADS)
                                            .getAbsolutePath()
                                            + File.separator
                                            + "IM_VOICE_ANSWER"
                                            + File.separator
                                            + "EXAM_ID"
                                            + mExamId
                                            + File.separator
                                            + name).exists()) {
                                        recorder.startPlayVoiceBack(voiceAnimation, Environment
                                                .getExternalStoragePublicDirectory(
                                                        Environment.DIRECTORY_DOWNLOADS)
                                                .getAbsolutePath()
                                                + File.separator
                                                + "IM_VOICE_ANSWER"
                                                + File.separator
                                                + "EXAM_ID"
                                                + mExamId
                                                + File.separator + name);
                                    } else {
                                        Uri uri = Uri.parse(downloadUrl);
                                        DownloadManager.Request request = new DownloadManager.Request(
                                                uri);

                                        request.setMimeType("audio/amr");
                                        if (Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_DOWNLOADS).exists()) {
                                            File dirfile = new File(
                                                    Environment.DIRECTORY_DOWNLOADS);
                                            if (!dirfile.exists()) {
                                                dirfile.mkdirs();
                                            }
                                        }
                                        // Saves to Downloads/IM_VOICE_ANSWER/EXAM_ID plus the exam
                                        // id plus the name, the same path that the existence check
                                        // and playback use. After completion, later taps therefore
                                        // play from disk.
                                        request.setDestinationInExternalPublicDir(
                                                Environment.DIRECTORY_DOWNLOADS
                                                        + File.separator
                                                        + "IM_VOICE_ANSWER"
                                                        + File.separator
                                                        + "EXAM_ID" + mExamId
                                                        + File.separator,
                                                name);
                                        request.allowScanningByMediaScanner();
                                        // Held in a final local so the receiver below can match
                                        // its own completion broadcast; the field copy is not read
                                        // in this code.
                                        final long downloadId = downloadManager.enqueue(request);
                                        mReference = downloadId;
                                        IntentFilter filter = new IntentFilter(
                                                DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                                        receiver = new BroadcastReceiver() {
                                            @Override
                                            public void onReceive(Context context, Intent intent) {
                                                long reference = intent.getLongExtra(
                                                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                                                // DownloadManager broadcasts completion for every
                                                // download. Only this download's id unregisters this
                                                // receiver and starts playback, so playback runs
                                                // once per download.
                                                if (downloadId == reference) {
                                                    unregisterReceiver(this);
                                                    mVoiceReceivers.remove(this);
                                                    recorder.startPlayVoiceBack(voiceAnimation, Environment
                                                            .getExternalStoragePublicDirectory(
                                                                    Environment.DIRECTORY_DOWNLOADS)
                                                            .getAbsolutePath()
                                                            + File.separator
                                                            + "IM_VOICE_ANSWER"
                                                            + File.separator
                                                            + "EXAM_ID"
                                                            + mExamId
                                                            + File.separator + name);
                                                }

                                            }
                                        };
                                        // Registered on the activity and added to mVoiceReceivers,
                                        // so onDestroy can unregister it if the download does not
                                        // finish while the screen is open.
                                        registerReceiver(receiver, filter);
                                        mVoiceReceivers.add(receiver);
                                    }
                                } else {
                                    // Without mounted external storage, neither download nor
                                    // playback is attempted.
                                    ToastUtil.showToast("SD卡不可用");
                                }
                            }
                        }
                    });
                    // A voice answer has no text, so the text is cleared in case this row was
                    // recycled from a text answer.
                    holder.shortAnswer.setText("");
                    holder.voicePlayView.setVisibility(View.VISIBLE);
                } else {
                    holder.voicePlayView.setVisibility(View.GONE);
                    // Text answers hide the voice control; any listener set on it during an
                    // earlier bind stays attached to the hidden view.
                    holder.shortAnswer.setText(beanTopics.getMyAnswer());
                }

            }
            return view;
        }

        private void setDataList(ArrayList<BeanTopics> list) {
            this.list = list;
        }

        private class ViewHolder {
            TextView questionNo;
            TextView question;
            TextView shortAnswer;
            TextView choiceOptions;
            TextView answer;
            TextView myChoiceAnswer;
            TextView myScore;
            TextView analysis;
            ImageView resultView;
            ImageView voicePlay;
            FrameLayout shortAnswerView;
            LinearLayout voicePlayView;
            LinearLayout myScoreView;
        }
    }
}
