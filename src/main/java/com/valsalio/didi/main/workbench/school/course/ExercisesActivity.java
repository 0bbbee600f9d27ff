/*
 * Shows a problem set one question at a time. The "exercises" extra supplies the set id and title,
 * and postNetwork fetches the problems on an IO thread. parseJson stores them in
 * exercisesProblemList and shows the first one through replaceFragment. The previous and next
 * buttons move position by one, also through replaceFragment, which sends single- and
 * multiple-choice types to one fragment and fill-in and short-answer types to the other, adding
 * each fragment on first use and hiding the other. flag records which fragment is showing, and
 * leaving by back returns the set id with the one-based position reached.
 */
package com.valsalio.didi.main.workbench.school.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valsalio.didi.R;
import com.valsalio.didi.api.UserApiService;
import com.valsalio.didi.base.BaseActivity;
import com.valsalio.didi.http.RetrofitClientZY;
import com.valsalio.didi.main.home.BaseObserver;
import com.valsalio.didi.main.workbench.school.course.model.Exercises;
import com.valsalio.didi.main.workbench.school.course.model.ExercisesProblem;
import com.valsalio.didi.utils.NetUtil;
import com.valsalio.didi.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 练习界面，上下出题
 */
public class ExercisesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values passed to replaceFragment: SELECTION (0) steps back one problem and SHORTANSWER (1)
     * steps forward; they do not choose which fragment is used.
     */
    private static final int SELECTION = 0;
    private static final int SHORTANSWER = 1;
    /**
     * replaceFragment reads this to decide what to hide and rewrites it after each commit; the
     * show-answer button is routed by it too.
     */
    private int flag =0; //flag=0 单选  flag=1 问答
    /**
     * Replaced wholesale by parseJson once the server answers.
     */
    List<ExercisesProblem> exercisesProblemList = new ArrayList<>();

    private String exercisesId;
    private static String getProblemSet = "https://school.example/sys/topic/withoutFilterService/topics.html";
    /**
     * Zero-based index of the shown problem in exercisesProblemList; only replaceFragment changes
     * it.
     */
    private int position = 0;

    TextView previous;
    TextView middleButton;
    TextView showAnswer;
    TextView next;

    ExercisesSingleSelectionFragment singleSelectionFragment; //选择题事件处理fragment
    ExercisesShortAnswerFragment shortAnswerFragment; //问答题事件处理fragment

    FragmentManager manager;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_exercises;
    }

    @Override
    public void initView() {
        initToolbar(false, "", backIconRes());
        middleButton = (TextView) findViewById(com.vonechain.zhiyun.R.id.tv_title);
        previous = (TextView) findViewById(R.id.previous);
        showAnswer = (TextView) findViewById(R.id.showAnswer);
        next = (TextView) findViewById(R.id.next);
        middleButton.setVisibility(View.VISIBLE);
        init();
    }

    private void init(){
        previous.setOnClickListener(this);
        showAnswer.setOnClickListener(this);
        next.setOnClickListener(this);

        singleSelectionFragment = new ExercisesSingleSelectionFragment();
        shortAnswerFragment = new ExercisesShortAnswerFragment();
        manager = getSupportFragmentManager();

        // The caller must put a Serializable Exercises under "exercises"; its id keys both the
        // request and the returned result, and its name becomes the title.
        Exercises exercises = (Exercises) getIntent().getSerializableExtra("exercises");
        exercisesId=exercises.getId();
        middleButton.setText(exercises.getName());

        // The fragments and manager are created before the request because its result goes on to
        // call replaceFragment.
        postNetwork();
    }

    /**
     * 网络请求获取或获得习题
     */
    private void postNetwork() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("prombleSetsId",exercisesId);

        // The result is delivered on the main thread because parseJson goes on to touch views and
        // commit fragment transactions.
        RetrofitClientZY.get().getRetrofit().create(UserApiService.class)
                .topics(params).subscribeOn(Schedulers.io())                     //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())      //回到主线程 处理请求结果
                .subscribeWith(new BaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody value) {

                    }

                    @Override
                    public void onError(String errorMsg) {

                    }

                    // The whole body is read as a string and handed to parseJson; malformed JSON
                    // or a read failure is only logged, so nothing is shown.
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            parseJson(new JSONObject(responseBody.string()), "get_problem_set");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.returnButton:
                Intent intent = new Intent();
                intent.putExtra("exercisesId",exercisesId);
                // position is zero-based, so one is added to report a one-based count; leaving on
                // the third problem sends 3.
                intent.putExtra("position",position+1);
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.previous:
                // Button colours follow the index about to be reached: at position 1 a step back
                // lands on 0, so previous is dimmed, while next is lit again unless position-1 is
                // still at or past the last index.
                if ((position - 1) <= 0){
                    previous.setBackgroundResource(R.drawable.button_blue_disable_rectangle);
                }else {
                    previous.setBackgroundResource(R.drawable.button_blue_rectangle);
                }

                if ((position - 1) >= (exercisesProblemList.size() - 1)){
                    next.setBackgroundResource(R.drawable.button_blue_disable_rectangle);
                }else {
                    next.setBackgroundResource(R.drawable.button_blue_rectangle);
                }

                // At the first problem only a dialog appears and position stays; otherwise
                // SELECTION makes replaceFragment decrement it.
                if (position == 0){
                    final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                    builder.title("已经是第一题").positiveText("知道了").positiveColorRes(R.color.main_blue).show();
                }else {
                    replaceFragment(SELECTION);
                }
                break;
            case R.id.showAnswer:
                // Delegates to whichever fragment flag marks as visible; for multiple choice this
                // grades the picked letters, for the other types it just reveals the answer.
                switch (flag){
                    case 0:
                        singleSelectionFragment.showAnswer();
                        break;
                    case 1:
                        shortAnswerFragment.showAnswer();
                        break;
                }
                break;
            case R.id.next:
                // Mirror of the previous case using position+1: with five problems and position 3
                // the step reaches index 4, the last one, so next is dimmed.
                if ((position + 1) <= 0){
                    previous.setBackgroundResource(R.drawable.button_blue_disable_rectangle);
                }else {
                    previous.setBackgroundResource(R.drawable.button_blue_rectangle);
                }

                if ((position + 1) >= (exercisesProblemList.size() - 1)){
                    next.setBackgroundResource(R.drawable.button_blue_disable_rectangle);
                }else {
                    next.setBackgroundResource(R.drawable.button_blue_rectangle);
                }

                // On the last problem only a dialog appears; otherwise SHORTANSWER makes
                // replaceFragment increment position.
                if (position == exercisesProblemList.size() - 1){
                    final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                    builder.title("已经是最后一题").positiveText("知道了").positiveColorRes(R.color.main_blue).show();
                }else {
                    replaceFragment(SHORTANSWER);
                }
                break;
        }
    }

    public void parseJson(JSONObject jsonObject, String url) throws JSONException {
        // url only tags which request produced the JSON; get_problem_set is the only tag handled.
        if ("get_problem_set".equals(url)) {
            // Status "1" means success: data.topicsList is read as a JSON string that Gson maps to
            // ExercisesProblem objects, and index 2 then shows problem 0 without moving position.
            if ("1".equals(jsonObject.optString("status"))) {

                Gson gson = new Gson();
                Type type = new TypeToken<List<ExercisesProblem>>() {}.getType();
                String name = jsonObject.optJSONObject("data").optString("topicsList");
                exercisesProblemList = gson.fromJson(name, type);
                replaceFragment(2);

            } else {
                // A failed status shows a toast only when there is no connection; otherwise
                // nothing is reported.
                if(!NetUtil.isConnected()){
                    ToastUtil.showToast("连接异常,请稍后再试");
                }
            }
        }
    }

    /**
     * 0 上一题
     * 1 下一题
     * 2 首次加载
     */
    void replaceFragment(int index){
        // Any index other than 0 or 1 leaves position as is, which is how 2 shows the current
        // problem.
        if (index == 0){
            position--;
        }else if (index == 1){
            position++;
        }

        FragmentTransaction transaction = manager.beginTransaction();
        Bundle bundle = new Bundle();
        ExercisesProblem exercisesProblem = exercisesProblemList.get(position);
        bundle.putSerializable("exercisesProblem", exercisesProblem);
        // Chosen letters and any pending toast are cleared while the choice fragment is showing,
        // so a multiple-choice pick does not carry over into the next problem.
        if(flag == 0){
            singleSelectionFragment.resetOptionData();
        }

        // Types 1 and 2 (single and multiple choice) use the choice fragment, types 3 and 4 the
        // short-answer one; getTopicType must not return null here.
        if (exercisesProblem.getTopicType().equals("1") || exercisesProblem.getTopicType().equals("2")){
            if (exercisesProblem.getTopicType().equals("1")){
                // The three-button row is revealed only on the first load; for single choice the
                // show-answer button stays hidden because tapping an option already grades it and
                // reveals the answer.
                if (index == 2){
                    LinearLayout button_three_layout = (LinearLayout) findViewById(R.id.button_three_layout);
                    showAnswer.setVisibility(View.GONE);
                    button_three_layout.setVisibility(View.VISIBLE);
                }else {
                    showAnswer.setVisibility(View.GONE);
                }

            }else if (exercisesProblem.getTopicType().equals("2")){
                // For multiple choice the button becomes a confirm that triggers grading in the
                // fragment's showAnswer.
                showAnswer.setVisibility(View.VISIBLE);
                showAnswer.setText("确定");
            }

            // Null arguments mean the fragment was never added: it gets the bundle and is added to
            // the container, reading the problem itself; after that, later problems are pushed
            // through updateData instead.
            if (singleSelectionFragment.getArguments() == null){
                singleSelectionFragment.setArguments(bundle);
                if (flag == 1){  //选择与问答切换，隐藏问答fragment，显示选择fragment
                    transaction.add(R.id.exercisesProblem,singleSelectionFragment).hide(shortAnswerFragment).show(singleSelectionFragment);
                }else {
                    transaction.add(R.id.exercisesProblem,singleSelectionFragment).show(singleSelectionFragment);
                }
                transaction.commit();
                flag = 0;
            }else {
                if (flag ==1){  //选择与问答切换，隐藏问答fragment，显示选择fragment
                    transaction.hide(shortAnswerFragment).show(singleSelectionFragment);
                }else {
                    transaction.show(singleSelectionFragment);
                }
                // updateData rebuilds the option rows and hides the answer for the new problem.
                singleSelectionFragment.updateData(exercisesProblem.getTopicType(),exercisesProblem.getName(),exercisesProblem.getTopicOptions(),exercisesProblem.getAnswer(),exercisesProblem.getAnalysis());
                transaction.commit();
                flag = 0;
            }
        }else if (exercisesProblem.getTopicType().equals("3") || exercisesProblem.getTopicType().equals("4")){
            // The short-answer fragment keeps its answer hidden until this button is tapped.
            showAnswer.setVisibility(View.VISIBLE);
            showAnswer.setText("显示答案");
            // Same add-once rule as the choice fragment; flag becomes 1 so the next switch knows
            // to hide this fragment.
            if (shortAnswerFragment.getArguments() == null){
                shortAnswerFragment.setArguments(bundle);
                if (flag == 0) {  //选择与问答切换，隐藏选择fragment，显示问答fragment
                    transaction.add(R.id.exercisesProblem, shortAnswerFragment).hide(singleSelectionFragment).show(shortAnswerFragment);
                }else {
                    transaction.add(R.id.exercisesProblem, shortAnswerFragment).show(shortAnswerFragment);
                }
                transaction.commit();
                flag = 1;

            }else {
                if (flag == 0) {  //选择与问答切换，隐藏选择fragment，显示问答fragment
                    transaction.hide(singleSelectionFragment).show(shortAnswerFragment);
                }else {
                    transaction.show(shortAnswerFragment);
                }
                shortAnswerFragment.updateData(exercisesProblem.getTopicType(),exercisesProblem.getName(),exercisesProblem.getAnswer(),exercisesProblem.getAnalysis());
                transaction.commit();
                flag = 1;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts like the return case: it sends the set id and one-based position as the result
        // and finishes, instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("exercisesId",exercisesId);
            intent.putExtra("position",position + 1);
            setResult(RESULT_OK,intent);
            finish();
            return true;
        }
        // Only back is consumed; other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
