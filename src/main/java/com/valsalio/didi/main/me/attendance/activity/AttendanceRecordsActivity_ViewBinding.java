/*
 * Looks up each view the records screen needs in the given root, stores it in the activity's
 * fields, and wires six clickable views to the activity's single onClick. The second constructor
 * does the work, and the first passes the window's decor view as the root. The binder keeps the
 * activity and the six clicked views so that unbind can clear the activity's view fields and
 * detach every click listener it set. A layout that lacks any of these ids, or holds one with a
 * different view type, fails during construction.
 */
package com.valsalio.didi.main.me.attendance.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.valsalio.didi.R;
import com.valsalio.didi.main.me.attendance.view.UserDefineScrollView;

/**
 * Binds the records screen's view fields and its @OnClick handler to the views of its layout, as
 * ButterKnife's processor writes it. The binding lives from the constructor until unbind().
 */
public class AttendanceRecordsActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null value is how a second unbind is detected.
     */
    private AttendanceRecordsActivity target;
    /**
     * These are the six views given click listeners, kept only so unbind can remove those
     * listeners.
     */
    private View view_tvTitleRight;
    private View view_calendar_left_button;
    private View view_calendar_right_button;
    private View view_confirm_correct;
    private View view_selector_time;
    private View view_exception_feedback;

    @UiThread
    public AttendanceRecordsActivity_ViewBinding(AttendanceRecordsActivity target) {
        // Uses the whole window as the search root, so this constructor finds the views only after
        // the activity's content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AttendanceRecordsActivity_ViewBinding(final AttendanceRecordsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming this description when the id is
        // absent. The id here, and the ids for calendarView and recyclerView, are taken from
        // com.vonechain.zhiyun.R rather than the app's own R.
        view = Utils.findRequiredView(source, com.vonechain.zhiyun.R.id.tv_title_right, "field 'tvTitleRight' and method 'onClick'");
        // castView checks that the found view is a TextView and fails with this description
        // otherwise.
        target.tvTitleRight = Utils.castView(view, com.vonechain.zhiyun.R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
        view_tvTitleRight = view;
        // DebouncingOnClickListener drops a click that comes before the main thread has re-enabled
        // clicks after the previous one, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every bound click goes to the same onClick with the clicked view, which must
                // tell the six views apart by id.
                target.onClick(p0);
            }
        });
        // Views that need only a field use findRequiredViewAsType, which does the lookup and the
        // type check in one step.
        target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", UserDefineScrollView.class);
        target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", TextView.class);
        target.mother = Utils.findRequiredViewAsType(source, R.id.mother, "field 'mother'", TextView.class);
        target.dayWeek = Utils.findRequiredViewAsType(source, R.id.day_week, "field 'dayWeek'", TextView.class);
        target.normal = Utils.findRequiredViewAsType(source, R.id.normal, "field 'normal'", TextView.class);
        target.go_out = Utils.findRequiredViewAsType(source, R.id.go_out, "field 'go_out'", TextView.class);
        target.leave_of_absence = Utils.findRequiredViewAsType(source, R.id.leave_of_absence, "field 'leave_of_absence'", TextView.class);
        target.paid_leave = Utils.findRequiredViewAsType(source, R.id.paid_leave, "field 'paid_leave'", TextView.class);
        target.sick_leave = Utils.findRequiredViewAsType(source, R.id.sick_leave, "field 'sick_leave'", TextView.class);
        target.absence_from_duty = Utils.findRequiredViewAsType(source, R.id.absence_from_duty, "field 'absence_from_duty'", TextView.class);
        target.arrive_late = Utils.findRequiredViewAsType(source, R.id.arrive_late, "field 'arrive_late'", TextView.class);
        target.noPunchRecord = Utils.findRequiredViewAsType(source, R.id.no_punch_record, "field 'noPunchRecord'", LinearLayout.class);
        target.calendarView = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.calendarView, "field 'calendarView'", CalendarView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.calendar_left_button, "field 'calendar_left_button' and method 'onClick'");
        target.calendar_left_button = Utils.castView(view, R.id.calendar_left_button, "field 'calendar_left_button'", ImageView.class);
        view_calendar_left_button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.calendar_right_button, "field 'calendar_right_button' and method 'onClick'");
        target.calendar_right_button = Utils.castView(view, R.id.calendar_right_button, "field 'calendar_right_button'", ImageView.class);
        view_calendar_right_button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_correct, "field 'confirm_correct' and method 'onClick'");
        target.confirm_correct = Utils.castView(view, R.id.confirm_correct, "field 'confirm_correct'", TextView.class);
        view_confirm_correct = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.selector_time, "field 'selector_time' and method 'onClick'");
        target.selector_time = Utils.castView(view, R.id.selector_time, "field 'selector_time'", LinearLayout.class);
        view_selector_time = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // message_tip only fills a field, so it is neither tracked nor given a listener.
        target.message_tip = Utils.findRequiredViewAsType(source, R.id.message_tip, "field 'message_tip'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.exception_feedback, "field 'exception_feedback' and method 'onClick'");
        target.exception_feedback = Utils.castView(view, R.id.exception_feedback, "field 'exception_feedback'", TextView.class);
        view_exception_feedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied and cleared before any field is touched, so a repeated call throws
        // instead of clearing twice.
        AttendanceRecordsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the activity drop its references to the view tree, and
        // reading one of these fields after unbind gives null.
        target.tvTitleRight = null;
        target.mScrollview = null;
        target.year = null;
        target.mother = null;
        target.dayWeek = null;
        target.normal = null;
        target.go_out = null;
        target.leave_of_absence = null;
        target.paid_leave = null;
        target.sick_leave = null;
        target.absence_from_duty = null;
        target.arrive_late = null;
        target.noPunchRecord = null;
        target.calendarView = null;
        target.recyclerView = null;
        target.calendar_left_button = null;
        target.calendar_right_button = null;
        target.confirm_correct = null;
        target.selector_time = null;
        target.message_tip = null;
        target.exception_feedback = null;

        // Each anonymous listener holds the activity, so removing the listeners stops the views
        // from keeping it reachable.
        view_tvTitleRight.setOnClickListener(null);
        view_tvTitleRight = null;
        view_calendar_left_button.setOnClickListener(null);
        view_calendar_left_button = null;
        view_calendar_right_button.setOnClickListener(null);
        view_calendar_right_button = null;
        view_confirm_correct.setOnClickListener(null);
        view_confirm_correct = null;
        view_selector_time.setOnClickListener(null);
        view_selector_time = null;
        view_exception_feedback.setOnClickListener(null);
        view_exception_feedback = null;
    }
}
