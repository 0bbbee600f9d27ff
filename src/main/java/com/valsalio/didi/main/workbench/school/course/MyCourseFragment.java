/*
 * Lists the current user's problem sets from the server and opens the exercise screen for the
 * tapped one, expecting a result back. When that screen returns OK with data, the returned id and
 * position go into an in-memory map that each row shows as progress. The map is not saved, so it
 * is empty again in every new fragment instance. The list loads once, from initData. A failed load
 * shows a toast through SchoolObserver and leaves the list as it was.
 */
package com.valsalio.didi.main.workbench.school.course;

import android.app.Activity;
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
import com.valsalio.didi.main.workbench.school.course.model.Exercises;
import com.valsalio.didi.utils.SpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的课程 (旧学堂): 习题集列表, 点击进入练习 (ExercisesActivity); 练习返回时记下做到第几题.
 */
public class MyCourseFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Lets onActivityResult tell the exercise screen's result apart from any other result.
     */
    private static final int REQUEST_EXERCISES = 101;
    private ListView listView;
    private TextView emptyView;
    /**
     * Replaced as a whole by each load rather than changed in place. The adapter reads this field
     * on every call, so it sees the new list after notifyDataSetChanged.
     */
    private List<Exercises> exercisesList = new ArrayList<>();
    /** The problem (1-based) each problem set was left at, by its id. */
    private final HashMap<String, Integer> progress = new HashMap<>();
    private CourseAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_school_examination;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        listView = rootView.findViewById(R.id.listView);
        emptyView = rootView.findViewById(R.id.tv_empty);
        adapter = new CourseAdapter(requireContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        getProblemSets();
    }

    private void getProblemSets() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", SpUtil.getUserWorkNumber());
        SchoolObserver.send(SchoolObserver.api().problemSets(map), new SchoolObserver(SchoolObserver.CONNECTION_ERROR) {
            @Override
            protected void onData(JSONObject response) {
                List<Exercises> list = new Gson().fromJson(response.optString("data"),
                        new TypeToken<List<Exercises>>() {}.getType());
                // Gson gives null for an empty string, which optString returns when data is
                // absent. The fallback keeps the list non-null, so getCount always works.
                exercisesList = list == null ? new ArrayList<Exercises>() : list;
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(exercisesList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ExercisesActivity.class);
        // Exercises is Serializable, so the whole item travels in the Intent. position indexes the
        // current list directly.
        intent.putExtra("exercises", exercisesList.get(position));
        startActivityForResult(intent, REQUEST_EXERCISES);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled exercise screen, or one that returns no Intent, leaves progress unchanged.
        if (requestCode == REQUEST_EXERCISES && resultCode == Activity.RESULT_OK && data != null) {
            // The key must match Exercises.getId() for getView to find it. A missing position
            // extra is stored as 0 and shows as 练习到第0题.
            progress.put(data.getStringExtra("exercisesId"), data.getIntExtra("position", 0));
            adapter.notifyDataSetChanged();
        }
    }

    private class CourseAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        CourseAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return exercisesList.size();
        }

        @Override
        public Object getItem(int i) {
            return exercisesList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses the row view when one is passed in, but looks up the three TextViews on every
         * call.
         */
        @Override
        public View getView(int i, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.item_school_examination, parent, false);
            }
            Exercises exercises = exercisesList.get(i);
            ((TextView) view.findViewById(R.id.examName)).setText(exercises.getName());
            // A set that has never come back from the exercise screen has no entry and shows 未练习;
            // one returned at 4 shows 练习到第4题.
            Integer at = progress.get(exercises.getId());
            ((TextView) view.findViewById(R.id.examState)).setText(at == null ? "未练习" : "练习到第" + at + "题");
            ((TextView) view.findViewById(R.id.examScore)).setText("共" + exercises.getTopicCount() + "题");
            return view;
        }
    }
}
