/*
 * Lists the user's exams as raw JSON objects and opens one of two screens for the tapped exam,
 * chosen by its finished flag. The list is fetched again on every onResume, not in initData, so
 * returning from a submitted paper shows the new score. Each load clears and refills the same list
 * that the adapter reads. A failed load shows a toast through SchoolObserver and keeps the
 * previous rows.
 */
package com.valsalio.didi.main.workbench.school.examination;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.base.BaseFragment;
import com.valsalio.didi.main.workbench.school.SchoolObserver;
import com.valsalio.didi.utils.SpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的考试 (旧学堂): 考完的考试打开已批阅的试卷 (CheckPapersActivity), 其余打开考试详情 (EnterTestingActivity).
 * 列表在每次回到本页时重新读取, 交卷后的成绩随之显示.
 */
public class MyExaminationFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private TextView emptyView;
    /**
     * Raw exam objects from the reply, read with optString, so a missing key gives an empty string
     * instead of an exception.
     */
    private final List<JSONObject> exams = new ArrayList<>();
    private ExamAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_school_examination;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        listView = rootView.findViewById(R.id.listView);
        emptyView = rootView.findViewById(R.id.tv_empty);
        adapter = new ExamAdapter(requireContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Loads nothing; loading happens in onResume, which also covers the first display.
     */
    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        getExamList();
    }

    private void getExamList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", SpUtil.getUserWorkNumber());
        SchoolObserver.send(SchoolObserver.api().examlist(map), new SchoolObserver(SchoolObserver.CONNECTION_ERROR) {
            @Override
            protected void onData(JSONObject response) throws Exception {
                // Data that is missing or not an array gives null, which the loop treats as having
                // no exams.
                JSONArray list = response.optJSONArray("data");
                exams.clear();
                for (int i = 0; list != null && i < list.length(); i++) {
                    exams.add(list.getJSONObject(i));
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(exams.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject exam = exams.get(position);
        Intent intent;
        // Only a finished value of "1" opens the marked paper, which also needs the name and flag.
        // Any other value, including a missing key, opens the exam details.
        if ("1".equals(exam.optString("finished"))) {
            intent = new Intent(getActivity(), CheckPapersActivity.class);
            intent.putExtra("examName", exam.optString("name"));
            intent.putExtra("flag", exam.optString("flag"));
        } else {
            intent = new Intent(getActivity(), EnterTestingActivity.class);
        }
        // Both screens receive the exam id and status.
        intent.putExtra("examId", exam.optString("examId"));
        intent.putExtra("status", exam.optString("status"));
        startActivity(intent);
    }

    private class ExamAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        ExamAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return exams.size();
        }

        @Override
        public Object getItem(int i) {
            return exams.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.item_school_examination, parent, false);
            }
            // Missing keys show as empty text; for example, an exam with no score reads 总分：分.
            JSONObject exam = exams.get(i);
            ((TextView) view.findViewById(R.id.examName)).setText(exam.optString("name"));
            String state;
            // finished is checked before status, so a finished exam shows its score even when its
            // status is 2. For example, finished "1" with myScore "85" shows 得分：85分.
            if ("1".equals(exam.optString("finished"))) {
                state = "得分：" + exam.optString("myScore") + "分";
            } else if ("2".equals(exam.optString("status"))) {
                state = "已结束";
            } else {
                state = "未考试";
            }
            ((TextView) view.findViewById(R.id.examState)).setText(state);
            ((TextView) view.findViewById(R.id.examScore)).setText("总分：" + exam.optString("score") + "分  时长：" + exam.optString("duration") + "分钟");
            return view;
        }
    }
}
