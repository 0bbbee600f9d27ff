/*
 * Displays a single- or multiple-choice problem whose options arrive as one string and become
 * tappable rows labelled A, B, C and so on. The label in questionType decides how taps behave:
 * single choice grades right away against the answer text and reveals it, while multiple choice
 * toggles letters into stringBuffer until the activity calls showAnswer. init handles the first
 * problem from the arguments and updateData each later one. resetOptionData is called between
 * problems to drop earlier picks.
 */
package com.valsalio.didi.main.workbench.school.course;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalio.didi.R;
import com.valsalio.didi.base.BaseFragment;
import com.valsalio.didi.main.workbench.school.course.model.ExercisesProblem;
import com.valsalio.didi.utils.UIUtils;

public class ExercisesSingleSelectionFragment extends BaseFragment {

    TextView questionType;
    LinearLayout parentLinearLayout;
    TextView question;
    TextView rightAnswer;
    TextView answerAnalysis;

    /**
     * Shared checkbox icons, bounded once in initDrawable; multiple-choice taps tell checked from
     * unchecked by comparing a row's left drawable with these exact instances.
     */
    Drawable disableDrawable;
    Drawable selDrawable;
    /**
     * 上一次点击的tv,即用户当前点击的选项
     */
    private TextView lastClickTv;
    // 答题结果提示
    Toast toast;
    /**
     * Letters picked in multiple-choice mode, in tap order, e.g. "CA" after tapping C then A.
     */
    private StringBuffer stringBuffer = new StringBuffer("");

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_exercise_single_selection;
    }

    @Override
    public void initView(View mContentView, Bundle savedInstanceState) {
        questionType = (TextView) mContentView.findViewById(R.id.questionType);
        parentLinearLayout = (LinearLayout) mContentView.findViewById(R.id.parentLinearLayout);
        question = (TextView) mContentView.findViewById(R.id.question);
        rightAnswer = (TextView) mContentView.findViewById(R.id.rightAnswer);
        answerAnalysis = (TextView) mContentView.findViewById(R.id.answerAnalysis);

    }

    @Override
    public void initData() {
        init();
    }

    void init(){

        // Drawables must be loaded before options are built, since each row starts with
        // disableDrawable.
        initDrawable();

        ExercisesProblem exercisesProblem = (ExercisesProblem) getArguments().getSerializable("exercisesProblem");
        if (exercisesProblem == null) {
            return;
        }

        // The label set here is what the option click handlers and showAnswer compare later, so it
        // fixes the answering mode.
        if (exercisesProblem.getTopicType().equals("1")){
            questionType.setText("单选题");
        }else if (exercisesProblem.getTopicType().equals("2")){
            questionType.setText("多选题");
        }
        question.setText(exercisesProblem.getName());
        dynamicGenerationOption(exercisesProblem.getTopicOptions());

        rightAnswer.setText(exercisesProblem.getAnswer());
        answerAnalysis.setText(exercisesProblem.getAnalysis());
        rightAnswer.setVisibility(View.INVISIBLE);
        answerAnalysis.setVisibility(View.INVISIBLE);
    }

    void updateData(String questiontype,String question_,String options,String rightanswer_,String answeranalysis_){
        if (questiontype.equals("1")){
            questionType.setText("单选题");
        }else if (questiontype.equals("2")){
            questionType.setText("多选题");
        }

        question.setText(question_);
        dynamicGenerationOption(options);
        rightAnswer.setText(rightanswer_);
        answerAnalysis.setText(answeranalysis_);
        rightAnswer.setVisibility(View.INVISIBLE);
        answerAnalysis.setVisibility(View.INVISIBLE);
    }

    void dynamicGenerationOption(String myOptions){
        // Old rows are removed first, so rows from the previous problem never remain.
        parentLinearLayout.removeAllViews();

        // Options are separated by the literal _++_; for example "red_++_blue" gives rows "A red"
        // and "B blue" with one divider between them.
        String[] split = myOptions.split("_\\+\\+_");
        if (split != null){
            for (int i=0; i<split.length; i++){
                final TextView textView = new TextView(getActivity());
                // 65 is 'A', so the zero-based index i maps to letters A, B, C; this letter is
                // also what the answer text is compared against.
                final char myOption = (char) (i+65);
                textView.setText(myOption + " " + split[i]);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_14));
                textView.setPadding(UIUtils.dip2Px(10),UIUtils.dip2Px(10),UIUtils.dip2Px(10),UIUtils.dip2Px(10));
                textView.setTextColor(Color.parseColor("#ff000000"));

                // Rows start unchecked; the icon draws at the bounds set in initDrawable.
                textView.setCompoundDrawables(disableDrawable,null, null, null);
                textView.setCompoundDrawablePadding(15);

                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textView.setTextColor(getResources().getColor(R.color.main_blue));
                        if (questionType.getText().equals("单选题")){
                            // Only one row stays selected: the earlier row gets an unchecked icon
                            // and black text back before the tapped row is marked.
                            if (lastClickTv != null){
                                Drawable disableDrawable = getActivity().getResources().getDrawable(R.drawable.common_checxbox_disable);
                                disableDrawable.setBounds(0,0,disableDrawable.getMinimumWidth(),disableDrawable.getMinimumHeight());
                                lastClickTv.setCompoundDrawables(disableDrawable, null, null, null);
                                lastClickTv.setTextColor(getResources().getColor(R.color.black));
                            }
                            lastClickTv = (TextView) v;
                            textView.setCompoundDrawables(selDrawable, null, null, null);

                            // Single choice is correct when the answer text is exactly this row's
                            // letter, e.g. answer "B" on the second row.
                            if (rightAnswer.getText().toString().equals("" + myOption)){
                                // The earlier toast is cancelled so repeated taps don't queue
                                // messages.
                                if (toast != null){
                                    toast.cancel();
                                }
                                toast = Toast.makeText(getActivity(), "回答正确", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }else {
                                if (toast != null){
                                    toast.cancel();
                                }
                                toast = Toast.makeText(getActivity(), "回答错误", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            showAnswer();
                        }else if (questionType.getText().equals("多选题")){
                            // Toggle: an unchecked row adds its letter and a checked one removes
                            // it, so the buffer tracks the checked rows.
                            if (textView.getCompoundDrawables()[0].equals(disableDrawable)){
                                textView.setCompoundDrawables(selDrawable, null, null, null);
                                stringBuffer.append(myOption + "");
                            }else if (textView.getCompoundDrawables()[0].equals(selDrawable)){
                                textView.setCompoundDrawables(disableDrawable, null, null, null);
                                textView.setTextColor(getResources().getColor(R.color.black));
                                stringBuffer.deleteCharAt(stringBuffer.indexOf(String.valueOf(myOption)));
                            }
                        }
                    }
                });
                parentLinearLayout.addView(textView);
                // A divider goes between rows but not after the last one.
                if (i < split.length-1){
                    View view = new View(getActivity());
                    view.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.divider));
                    parentLinearLayout.addView(view);
                }
            }

        }
    }

    void showAnswer(){
        //解析多选题答案
        if (questionType.getText().equals("多选题")){
            String rightAnswerStr = rightAnswer.getText().toString();
            String choiceAnswerStr = stringBuffer.toString();
            boolean isTrue = false;  //用户选择的选项是否与正确答案一致
            // Correct means equal length and every answer letter picked, with order ignored:
            // answer "AC" with picks "CA" passes, "AB" fails on C, and "A" fails on length.
            if (choiceAnswerStr !=null && rightAnswerStr.length() == choiceAnswerStr.length()){
                isTrue = true;
                for (int i = 0; i < rightAnswerStr.length(); i++) {
                    if (!choiceAnswerStr.contains(String.valueOf(rightAnswerStr.charAt(i)))){
                        isTrue = false;
                    }
                }
            }
            if (isTrue) {
                if (toast != null){
                    toast.cancel();
                }
                toast = Toast.makeText(getActivity(), "回答正确", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }else {
                if (toast != null){
                    toast.cancel();
                }
                toast = Toast.makeText(getActivity(), "回答错误", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        // Answer and analysis are revealed in every mode, after any grading toast.
        rightAnswer.setVisibility(View.VISIBLE);
        answerAnalysis.setVisibility(View.VISIBLE);
    }

    public void resetOptionData(){
        // Drops the picked letters so the next multiple-choice problem starts empty, and hides any
        // pending result toast.
        stringBuffer.setLength(0);

        if (toast != null){
            toast.cancel();
        }

    }

    private void initDrawable(){
        disableDrawable = getActivity().getResources().getDrawable(R.drawable.common_checxbox_disable);
        selDrawable = getActivity().getResources().getDrawable(R.drawable.common_checxbox_sel);
        disableDrawable.setBounds(0,0,disableDrawable.getMinimumWidth(),disableDrawable.getMinimumHeight());
        selDrawable.setBounds(0,0,selDrawable.getMinimumWidth(),selDrawable.getMinimumHeight());
    }

}
