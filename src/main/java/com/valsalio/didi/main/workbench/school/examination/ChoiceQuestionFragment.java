/*
 * Shows one single-choice or multiple-choice question and keeps the user's selection as a list of
 * option letters. The question comes from the fragment arguments at startup in init or is swapped
 * in later through updateUI. Both build the option rows from a _++_-separated string and preload
 * the selection from the letters of a saved BeanAnswer. Taps in onItemClick toggle letters under
 * single-select or multi-select rules, and upDateAnswer returns the selection as one sorted
 * string. The adapter draws checkmarks straight from mCheckedList, so resetting the adapter
 * redraws every row from that shared list.
 */
package com.valsalio.didi.main.workbench.school.examination;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.base.BaseFragment;
import com.valsalio.didi.main.workbench.school.view.ZZLListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChoiceQuestionFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    TextView questionNo;//题号
    TextView question;//内容
    ZZLListView listView;
    TextView titleView;
    RadioButton selectA;
    RadioButton selectB;
    RadioButton selectC;
    RadioButton selectD;
    /**
     * True only for topic type "2"; any other type follows single-select rules.
     */
    private boolean multiSelect = false;
    /**
     * Selected option letters, one per entry; onItemClick, the adapter's checkmark drawing and
     * upDateAnswer all share this list.
     */
    private List<String> mCheckedList = new ArrayList<String>();
    /**
     * Maps an option's position to its letter, e.g. position 2 is C; the position is also the key
     * stored in mCheckedList.
     */
    private String[] options = new String[]{"A", "B", "C", "D", "E", "F"};
    private BaseAdapter mAdapter;
    private String topicOptions;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_choice_test;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void initView(View view, Bundle bundle) {
        titleView = (TextView) view.findViewById(R.id.titleView);
        questionNo = (TextView) view.findViewById(R.id.questionNo);
        question = (TextView) view.findViewById(R.id.question);
        listView = (ZZLListView) view.findViewById(com.vonechain.zhiyun.R.id.listView);
        selectA = (RadioButton) view.findViewById(R.id.selectA);
        selectB = (RadioButton) view.findViewById(R.id.selectB);
        selectC = (RadioButton) view.findViewById(R.id.selectC);
        selectD = (RadioButton) view.findViewById(R.id.selectD);
    }

    @Override
    public void initData() {
        init();
    }

    protected void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Requires topicsType and beanAnswer in the arguments; either one missing makes this
            // line or the answer lookup below throw.
            if (bundle.getString("topicsType").equals("1")) {
                questionNo.setText("单选题");
            } else {
                questionNo.setText("多选题");
            }
            question.setText(bundle.getString("topicsId") + "、" + bundle.getString("topicsName") + "（" + bundle.getString("topicScore") + "分）");
            topicOptions = bundle.getString("topicOptions");
            BeanAnswer answer = (BeanAnswer) bundle.getSerializable("beanAnswer");
            String myAnswer = answer.getAnswer();
            // Each character of the saved answer is one letter, so "AC" preselects A and C before
            // the rows are first drawn.
            if (myAnswer.length() > 0) {
                mCheckedList.clear();
                for (int i=0;i<myAnswer.length();i++){
                    String myanswer = String.valueOf(myAnswer.charAt(i));
                    mCheckedList.add(myanswer);
                }
            }
            multiSelect = bundle.getString("topicsType").equals("2");
            List<String> options = new ArrayList<String>();
            // Each _++_-separated piece is prefixed with the letter of its index, e.g. "x_++_y"
            // becomes A.x and B.y.
            String[] topicOptions_ = topicOptions.split("_\\+\\+_");
            for (int i = 0; i < topicOptions_.length; i++) {
                options.add(this.options[i] + "." + topicOptions_[i]);
            }
            mAdapter = new ListAdapter(getActivity(), options);
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(this);
        }
        selectA.setOnClickListener(this);
        selectB.setOnClickListener(this);
        selectC.setOnClickListener(this);
        selectD.setOnClickListener(this);
    }

    /**
     * Reuses this fragment for another question. The selection is cleared first, even when the
     * saved answer is empty, so letters from the previous question never carry over; the adapter
     * is then rebuilt with the new options.
     */
    public void updateUI(String topicsId,String topicsName,String topicOptions,String topicsType,String topicScore,BeanAnswer beanAnswer){
        mCheckedList.clear();
        String myAnswer = beanAnswer.getAnswer();
        if (myAnswer.length() > 0) {
            for (int i=0;i<myAnswer.length();i++){
                String myanswer = String.valueOf(myAnswer.charAt(i));
                mCheckedList.add(myanswer);
            }
        }
        if (topicsType.equals("1")) {
            questionNo.setText("单选题");
        } else {
            questionNo.setText("多选题");
        }
        question.setText(topicsId + "、" + topicsName + "（" + topicScore + "分）");
        this.topicOptions = topicOptions;
        multiSelect = topicsType.equals("2");
        List<String> options = new ArrayList<String>();
        String[] topicOptions_ = topicOptions.split("_\\+\\+_");
        for (int i = 0; i < topicOptions_.length; i++) {
            options.add(this.options[i] + "." + topicOptions_[i]);
        }
        mAdapter = new ListAdapter(getActivity(), options);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Changes only the tapped row's checkbox image directly. A tap on an already chosen letter
     * deselects it in both modes. In single-select, choosing a new letter clears the list and
     * re-sets the adapter, so every row redraws from the cleared list before the new letter is
     * added. Example: with A chosen, tapping C removes A's checkmark and then marks C.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageView imageView = (ImageView) view.findViewById(R.id.checkbox);
        // With nothing selected, the first tap always adds its letter, whatever the mode.
        if (mCheckedList.size() == 0) {
            mCheckedList.add(options[position]);
            imageView.setImageResource(R.drawable.common_checxbox_sel);
        } else {
            if (multiSelect) {
                if (mCheckedList.contains(options[position])) {
                    mCheckedList.remove(options[position]);
                    imageView.setImageResource(R.drawable.common_checxbox);
                } else {
                    mCheckedList.add(options[position]);
                    imageView.setImageResource(R.drawable.common_checxbox_sel);
                }
            } else {
                if (mCheckedList.contains(options[position])) {
                    mCheckedList.remove(options[position]);
                    imageView.setImageResource(R.drawable.common_checxbox);
                } else {
                    mCheckedList.clear();
                    listView.setAdapter(mAdapter);
                    mCheckedList.add(options[position]);
                    imageView.setImageResource(R.drawable.common_checxbox_sel);
                }
            }
        }
    }

    /**
     * Sorts mCheckedList in place so the result does not depend on tap order: tapping C and then A
     * yields "AC". The first element is always "0", and the second holds the joined letters, which
     * is an empty string when nothing is chosen.
     */
    public String[] upDateAnswer() {
        if(mCheckedList.size()>1){
            Collections.sort(mCheckedList,new ComparatorValues());
        }
        String checkedAnswer = "";
        for (String item : mCheckedList) {
            checkedAnswer = checkedAnswer + item;
        }
        String[] answerString = new String[]{"0", checkedAnswer};
        Log.e("ChoiceAnswer", checkedAnswer);
        return answerString;
    }

    private class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<String> list;

        @Override
        public long getItemId(int i) {
            return i;
        }

        public ListAdapter(Context context, List<String> list) {
            inflater = LayoutInflater.from(context);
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
            ViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.choice_question_options, null);
                holder = new ViewHolder();
                holder.tvOption = (TextView) view.findViewById(R.id.tv_options);
                holder.imageView = (ImageView) view.findViewById(R.id.checkbox);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Checkmarks come from mCheckedList rather than from the recycled view, so reused rows
            // and adapter resets always show the current selection.
            if (mCheckedList.contains(options[i])) {
                holder.imageView.setImageResource(R.drawable.common_checxbox_sel);
            } else {
                holder.imageView.setImageResource(R.drawable.common_checxbox);
            }
            holder.tvOption.setText(list.get(i));
            return view;
        }

        private class ViewHolder {
            TextView tvOption;
            ImageView imageView;
        }

    }

    //按选项字母顺序排序
    public static final class ComparatorValues implements Comparator<String> {

        @Override
        public int compare(String object1, String object2) {

            return object1.compareTo(object2);
        }
    }
}
