/*
 * Fills the normal-punch page with a fixed tip and today's date. The date is written in onResume
 * rather than initView, so each time the page resumes it shows the current day, even if the day
 * changed while the page was hidden.
 */
package com.valsalio.didi.main.me.attendance.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 考勤页的正常打卡页: 今天的日期和打卡说明 (打卡按钮在考勤页上)
 */
public class NormalAttendanceFragment extends BaseFragment {
    private TextView tvDate;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_attendance_punch;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // The view is kept because onResume writes to it later, so initView must have run before
        // onResume.
        tvDate = rootView.findViewById(R.id.tv_punch_date);
        ((TextView) rootView.findViewById(R.id.tv_punch_tip)).setText(R.string.attendance_normal_tip);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Produces yyyy-MM-dd followed by the full Chinese weekday name; a new formatter is built
        // on every call.
        tvDate.setText(new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(new Date()));
    }
}
