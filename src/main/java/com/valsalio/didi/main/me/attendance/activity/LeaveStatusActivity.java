/*
 * Shows two pages in a ViewPager with a tab row above them. Tapping a tab switches the page, and
 * every page change, whether by tap or swipe, goes through select, which recolors the two tab
 * labels and shows the underline under the active tab.
 */
package com.valsalio.didi.main.me.attendance.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valsalio.didi.R;
import com.valsalio.didi.base.BaseActivity;
import com.valsalio.didi.main.me.attendance.adapter.FragmentAdapter;
import com.valsalio.didi.main.me.attendance.fragment.ExtraShiftFragment;
import com.valsalio.didi.main.me.attendance.fragment.YearHolidaysFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 假期状态: 年假 (第 0 页) 和调休 (第 1 页) 的天数与OA记录, 可选年份
 */
public class LeaveStatusActivity extends BaseActivity {
    private TextView yearHolidays, extraShift;
    private View view1, view2;
    private ViewPager viewPager;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_leave_status;
    }

    @Override
    public void initView() {
        initToolbar(false, getString(R.string.leave_status), R.drawable.ic_back);
        yearHolidays = findViewById(R.id.year_holidays);
        extraShift = findViewById(R.id.extra_shift);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        viewPager = findViewById(R.id.view_pager);
        List<Fragment> fragments = new ArrayList<>();
        // The list order fixes the indices that the tab taps, onPageSelected and select all rely
        // on: year holidays at 0 and extra shift at 1.
        fragments.add(new YearHolidaysFragment());
        fragments.add(new ExtraShiftFragment());
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        findViewById(R.id.rl_year).setOnClickListener(v -> viewPager.setCurrentItem(0));
        findViewById(R.id.rl_extra).setOnClickListener(v -> viewPager.setCurrentItem(1));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Called directly because adding the listener does not report the page already shown at
        // start.
        select(0);
    }

    private void select(int position) {
        // Each label is blue only while its page is active. The underline is set INVISIBLE rather
        // than GONE, so it keeps its layout space.
        yearHolidays.setTextColor(getResources().getColor(position == 0 ? R.color.color_0191da : R.color.color_595959));
        extraShift.setTextColor(getResources().getColor(position == 1 ? R.color.color_0191da : R.color.color_595959));
        view1.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        view2.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
