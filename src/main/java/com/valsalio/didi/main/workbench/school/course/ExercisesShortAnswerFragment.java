/*
 * Displays one fill-in or short-answer problem and keeps its answer and analysis hidden until
 * showAnswer is called. init fills the views from the "exercisesProblem" argument on first
 * display. The activity then calls updateData for each later problem of type 3 or 4, which hides
 * the answer again.
 */
package com.valsalio.didi.main.workbench.school.course;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.base.BaseFragment;
import com.valsalio.didi.main.workbench.school.course.model.ExercisesProblem;

public class ExercisesShortAnswerFragment extends BaseFragment {

    TextView questionType;
    TextView question;
    TextView rightAnswer;
    TextView answerAnalysis;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_exercises_short_answer;
    }

    @Override
    public void initView(View mContentView, Bundle savedInstanceState) {
        questionType = (TextView) mContentView.findViewById(R.id.questionType);
        question = (TextView) mContentView.findViewById(R.id.question);
        rightAnswer = (TextView) mContentView.findViewById(R.id.rightAnswer);
        answerAnalysis = (TextView) mContentView.findViewById(R.id.answerAnalysis);
    }

    @Override
    public void initData() {
        init();
    }

    private void init(){
        // Arguments must be set before this runs; a null problem leaves the views empty.
        ExercisesProblem exercisesProblem = (ExercisesProblem) getArguments().getSerializable("exercisesProblem");
        if (exercisesProblem == null) {
            return;
        }
        if (exercisesProblem.getTopicType().equals("3")){
            questionType.setText("填空题");
        }else if (exercisesProblem.getTopicType().equals("4")){
            questionType.setText("简答题");
        }
        question.setText(exercisesProblem.getName());
        rightAnswer.setText(exercisesProblem.getAnswer());
        answerAnalysis.setText(exercisesProblem.getAnalysis());
        // INVISIBLE keeps the answer's space in the layout, so revealing it does not shift the
        // question.
        rightAnswer.setVisibility(View.INVISIBLE);
        answerAnalysis.setVisibility(View.INVISIBLE);

    }

    void updateData(String questiontype,String question_,String rightanswer_,String answeranalysis_){
        // Types other than 3 or 4 keep the previous label; comparing from the literal means a null
        // type is tolerated here.
        if ("3".equals(questiontype)){
            questionType.setText("填空题");
        }else if ("4".equals(questiontype)){
            questionType.setText("简答题");
        }

        question.setText(question_);
        rightAnswer.setText(rightanswer_);
        answerAnalysis.setText(answeranalysis_);
        rightAnswer.setVisibility(View.INVISIBLE);
        answerAnalysis.setVisibility(View.INVISIBLE);
    }

    /**
     * Called from the activity's show-answer button while this fragment is visible.
     */
    void showAnswer(){
        rightAnswer.setVisibility(View.VISIBLE);
        answerAnalysis.setVisibility(View.VISIBLE);
    }

}
