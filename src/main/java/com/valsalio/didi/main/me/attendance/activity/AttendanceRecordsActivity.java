/*
 * Shows one employee's attendance for a month on a calendar and the punch records of the selected
 * day, and lets the user confirm that month's figures. Picking a date on the calendar fires
 * onDateSelected, which stores the date and starts two requests: initData for the month totals and
 * day states, and initDayData for the day's punches. Their answers arrive on the main thread.
 * setDayData then fills the counters and the calendar marks, and setData fills the list. Each
 * request takes a sequence number, so an answer for an older selection is dropped.
 */
package com.valsalio.didi.main.me.attendance.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsalio.didi.R;
import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.base.BaseActivity;
import com.valsalio.didi.http.RetrofitClient;
import com.valsalio.didi.main.home.BaseObserver;
import com.valsalio.didi.main.me.attendance.adapter.AttendanceDetailAdapter;
import com.valsalio.didi.main.me.attendance.bean.PunchInfo;
import com.valsalio.didi.main.me.attendance.bean.StatisticsDay;
import com.valsalio.didi.main.me.attendance.dialog.ConfirmDialog;
import com.valsalio.didi.main.me.attendance.utils.DateUtil;
import com.valsalio.didi.main.me.attendance.utils.TextAndColor;
import com.valsalio.didi.main.me.attendance.view.FullyLinearLayoutManager;
import com.valsalio.didi.main.me.attendance.view.UserDefineScrollView;
import com.valsalio.didi.utils.GsonUtils;
import com.valsalio.didi.utils.SpUtil;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the calendar's date and year listener in initView, so every selection or scroll
 * that changes the selected date goes through onDateSelected.
 */
public class AttendanceRecordsActivity extends BaseActivity implements CalendarView.OnDateSelectedListener, CalendarView.OnYearChangeListener {
    final String Tag = AttendanceRecordsActivity.class.getSimpleName();
    /**
     * Punch rows for the selected day; only the newest day request fills it, and setData hands it
     * to a new adapter.
     */
    private List<PunchInfo> mList = new ArrayList<>();
    private AttendanceDetailAdapter adapter;
    /**
     * Day states of the selected month, cleared when a month request starts and filled from its
     * answer.
     */
    private List<StatisticsDay> mDayList = new ArrayList<>();
    /**
     * Calendar marks built from mDayList and passed whole to setSchemeDate, so clearing it before
     * each month request keeps marks from two months from mixing.
     */
    private List<Calendar> schemes = new ArrayList<>();
    /**
     * Month totals from the statistics answer, shown as text; optString leaves each one empty when
     * its key is missing.
     */
    private String appSickLeave, appLateEarlyCount, appDayOut, appAffairLeave, appNormalDay, appPaidLeave, appAbsenteeism;
    /**
     * Last selected date as the calendar library gives it; the month here is 1-based, which is why
     * the picker gets mMonth - 1.
     */
    private int mYear, mMonth, mDay, mWeek;
    /**
     * currentYear and currentMonth hold the device date from initDatePick (month 1-based); selYear
     * and selMonth hold the last month confirmed in the picker dialog.
     */
    private int currentYear,currentMonth, selYear, selMonth;
    /**
     * Flags from the month answer: judgeConfirm enables the confirm button and judgePointConfirm
     * shows the tip icon; both read false when the key is missing.
     */
    private boolean judgeConfirm, judgePointConfirm;
    /**
     * Raised once per request; an answer whose captured number no longer matches the counter
     * belongs to an older selection and is ignored.
     */
    private int monthRequestSeq, dayRequestSeq;
    /**
     * Picker view inflated once in initView and reused by every dialog from timeSelectDialog.
     */
    DatePicker datePicker;
    View view;
    TextView tvtime;
    @BindView(com.vonechain.zhiyun.R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.scrollview)
    UserDefineScrollView mScrollview;
    @BindView(R.id.year)
    TextView year;
    @BindView(R.id.mother)
    TextView mother;
    @BindView(R.id.day_week)
    TextView dayWeek;
    @BindView(R.id.normal)
    TextView normal;
    @BindView(R.id.go_out)
    TextView go_out;
    @BindView(R.id.leave_of_absence)
    TextView leave_of_absence;
    @BindView(R.id.paid_leave)
    TextView paid_leave;
    @BindView(R.id.sick_leave)
    TextView sick_leave;
    @BindView(R.id.absence_from_duty)
    TextView absence_from_duty;
    @BindView(R.id.arrive_late)
    TextView arrive_late;
    @BindView(R.id.no_punch_record)
    LinearLayout noPunchRecord;
    @BindView(com.vonechain.zhiyun.R.id.calendarView)
    CalendarView calendarView;
    @BindView(com.vonechain.zhiyun.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.calendar_left_button)
    ImageView calendar_left_button;
    @BindView(R.id.calendar_right_button)
    ImageView calendar_right_button;
    @BindView(R.id.confirm_correct)
    TextView confirm_correct;
    @BindView(R.id.selector_time)
    LinearLayout selector_time;
    @BindView(R.id.message_tip)
    ImageView message_tip;
    @BindView(R.id.exception_feedback)
    TextView exception_feedback;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_attendance_records;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        initToolbar(false, getString(R.string.attendance_records), backIconRes());
        tvTitleRight.setText(R.string.leave_status);
        tvTitleRight.setVisibility(View.VISIBLE);
        // Posted so the scroll runs after the first layout, when the content height is known and
        // the page starts at the top.
        mScrollview.post(new Runnable() {
            @Override
            public void run() {
                mScrollview.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // Shows today's year and month until the first selection replaces them in onDateSelected.
        year.setText(calendarView.getCurYear() + ".");
        mother.setText(String.valueOf(calendarView.getCurMonth()));
        calendarView.setOnDateSelectedListener(this);
        calendarView.setOnYearChangeListener(this);
        // Inflated with no parent so that timeSelectDialog can attach it to each new dialog.
        view = this.getLayoutInflater().inflate(R.layout.salary_datepick_view, null);
        datePicker = (DatePicker) view.findViewById(R.id.datepick);
        // Keeps the picker's inner fields from taking focus, so they do not open the keyboard.
        datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tvtime = (TextView) view.findViewById(com.vonechain.zhiyun.R.id.tv_time);
        initDatePick(datePicker, tvtime);
        // The list sits inside the scroll view, so nested scrolling is turned off and the outer
        // view does all the scrolling.
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Hides the calendar panel inside the picker, leaving only the spinners, and starts the picker
     * on the device date.
     */
    void initDatePick(DatePicker datePicker, TextView textView) {
        // Walks the platform's own child views by index (first child, its first child, then index
        // 2), so it depends on the picker's internal layout; a different layout makes these casts
        // or lookups fail.
        ViewGroup rootView = (ViewGroup) datePicker.getChildAt(0); // 拿到最上层布局
        ViewGroup bodyView = (ViewGroup) rootView.getChildAt(0);   // 拿到第二层布局

        View calendarView = bodyView.getChildAt(2);    // 拿到calendarView
        calendarView.setVisibility(View.GONE);

        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int year = calendar.get(java.util.Calendar.YEAR);
        int month = calendar.get(java.util.Calendar.MONTH);
        int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is 0-based, so adding 1 gives the same 1-based month the calendar library
        // uses; timeSelectDialog compares against these values.
        currentYear = year;
        currentMonth = month + 1;
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            }
        });
    }

    /**
     * Moves the picker to the given date; the month must be 0-based, like DatePicker's.
     */
    void setDtatPick(DatePicker datePicker, TextView textView, int year, int month, int day) {
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            }
        });
    }

    /**
     * ButterKnife binds this single handler to all six views; the confirm button only receives
     * taps while setDayData or confirmCorrect have left it clickable.
     */
    @OnClick({com.vonechain.zhiyun.R.id.tv_title_right, R.id.calendar_left_button, R.id.calendar_right_button, R.id.confirm_correct, R.id.selector_time, R.id.exception_feedback})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.vonechain.zhiyun.R.id.tv_title_right:
                Intent intent = new Intent(AttendanceRecordsActivity.this, LeaveStatusActivity.class);
                startActivity(intent);
                break;
            // Both arrow buttons move the calendar by one month and reset the picker to mYear and
            // mMonth as they are when this line runs.
            case R.id.calendar_left_button:
                calendarView.scrollToPre();
                setDtatPick(datePicker, tvtime, mYear, (mMonth - 1), mDay);
                break;
            case R.id.calendar_right_button:
                calendarView.scrollToNext();
                setDtatPick(datePicker, tvtime, mYear, (mMonth - 1), mDay);
                break;
            case R.id.confirm_correct:
                confirmCorrect();
                break;
            case R.id.selector_time:
                timeSelectDialog();
                break;
            case R.id.exception_feedback:
                Intent intentExcep = new Intent(AttendanceRecordsActivity.this, ExceptionFeedbackActivity.class);
                startActivity(intentExcep);
                break;
        }
    }

    /**
     * Opens a dialog around the shared picker view; choosing OK moves the calendar to the chosen
     * month, which then selects a date and reloads both requests.
     */
    private void timeSelectDialog() {
        // A view can have only one parent, and adding one that still has a parent throws, so it is
        // detached from the previous dialog first.
        if (null != ((ViewGroup) view.getParent())) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }
        datePicker.clearFocus();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picker month is 0-based; adding 1 makes it comparable with currentMonth.
                selYear = datePicker.getYear();
                selMonth = datePicker.getMonth() + 1;
                // For the device's current month the calendar goes to today; for any other month
                // it goes to day 1, for example picking month 3 of another year selects the 1st of
                // that month.
                if (selYear == currentYear && selMonth == currentMonth) {
                    calendarView.scrollToCurrent();
                } else {
                    calendarView.scrollToCalendar(selYear, selMonth, 1);
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel puts the picker back on the selected date, so the next dialog does not
                // open on a month the user rejected.
                setDtatPick(datePicker, tvtime, mYear, (mMonth - 1), mDay);
            }
        });
        builder.create().show();
    }

    @Override
    public void onYearChange(int year) {
        this.year.setText(String.valueOf(year) + ".");
    }

    /**
     * Both requests close the loading dialog in their onNext, so it shows once per selection even
     * though two calls go out.
     */
    @Override
    public void onDateSelected(Calendar calendar, boolean isClick) {
        showLoadingDialog();
        mYear = calendar.getYear();
        mMonth = calendar.getMonth();
        mDay = calendar.getDay();
        mWeek = calendar.getWeek();
        mother.setText(String.valueOf(mMonth));
        year.setText(String.valueOf(mYear) + ".");
        dayWeek.setText(mMonth + "/" + mDay + " " + DateUtil.getDayToWeek(mWeek));
        // Both requests run on every selection, also when the new date is in the month already
        // shown, so the month totals and marks are fetched again.
        initData();
        initDayData();
    }

    /**
     * Builds a new adapter over mList each time instead of notifying the old one; from here on
     * adapter is non-null whenever mList has rows.
     */
    private void setData() {
        adapter = new AttendanceDetailAdapter(this, mList, 2);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs only from a successful month answer whose sequence number is current, so mYear and
     * mMonth still match the data being shown.
     */
    private void setDayData() {
        normal.setText(appNormalDay);
        go_out.setText(appDayOut);
        leave_of_absence.setText(appAffairLeave);
        paid_leave.setText(appPaidLeave);
        sick_leave.setText(appSickLeave);
        absence_from_duty.setText(appAbsenteeism);
        arrive_late.setText(appLateEarlyCount);
        for (int i = 0; i < mDayList.size(); i++) {
            // A state of "-" means no mark. Any other state and its reportDay must parse as
            // integers; otherwise the exception is caught in the month answer's handler, and the
            // remaining days, setSchemeDate and the button update are skipped.
            if (!mDayList.get(i).getState().equals("-")) {
                Calendar calendar = getSchemeCalendar(mYear, mMonth, Integer.parseInt(mDayList.get(i).getReportDay()), TextAndColor.getColorValue(Integer.parseInt(mDayList.get(i).getState())), TextAndColor.getTextValue(Integer.parseInt(mDayList.get(i).getState())));
                if (null != calendar) {
                    schemes.add(calendar);
                }
            }
        }
        // Replaces all marks at once with this month's list, which initData emptied before the
        // request.
        calendarView.setSchemeDate(schemes);
        // Clickability and background change together, so the button looks disabled whenever taps
        // are blocked.
        if (judgeConfirm) {
            confirm_correct.setClickable(true);
            confirm_correct.setBackgroundResource(R.drawable.btn_channel_gray2);
        } else {
            confirm_correct.setClickable(false);
            confirm_correct.setBackgroundResource(R.drawable.confirm_correct_bg_un);
        }
        if (judgePointConfirm) {
            message_tip.setVisibility(View.VISIBLE);
        } else {
            message_tip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns null for an empty label, and setDayData skips such days, so a state with no text
     * leaves its day unmarked.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        if (!text.equals("")) {
            Calendar calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(day);
            calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
            calendar.setScheme(text);
            return calendar;
        } else {
            return null;
        }
    }

    /**
     * Sends the month confirmation for the selected year and month; on success the button is
     * disabled until a later month answer sets judgeConfirm again.
     */
    private void confirmCorrect() {
        showLoadingDialog("正在确认中...");
        HashMap<String, Object> map = new HashMap<>();
        map.put("empNum", SpUtil.getUserWorkNumber());
        map.put("year", String.valueOf(mYear));
        map.put("month", String.valueOf(mMonth));
        map.put("companyId", SpUtil.getSubCompanyId());
        RetrofitClient.get().getRetrofit().create(ApiService.class).zhiYunAttendanceConfirm(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(String msg) {

            }

            // super.onNext also calls onError(String) for every answer (the body is no
            // BaseResponse), so only a failed request is handled here.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                showConfirmFailed();
            }

            @Override
            public void onNext(Object o) {
                dismissLoadingDialog();
                super.onNext(o);
                try {
                    JSONObject object = new JSONObject(GsonUtils.buildGson().toJson(o));
                    // optString gives an empty string for a missing code, so any answer without
                    // "1" counts as a refusal.
                    if (object.optString("responseCode").equals("1")) {
                        ConfirmDialog.Builder confirmDialog = new ConfirmDialog.Builder(AttendanceRecordsActivity.this);
                        confirmDialog.create().show();
                        confirmDialog.setImageViews(0);
                        confirmDialog.setTextName("确认成功", 0);
                        confirmDialog.setSuccessBack(new ConfirmDialog.Builder.backListener() {
                            @Override
                            public void onBack() {
                            }
                        });
                        // Blocks a second confirmation of the same month without waiting for a new
                        // statistics answer.
                        confirm_correct.setClickable(false);
                        confirm_correct.setBackgroundResource(R.drawable.confirm_correct_bg_un);
                    }else {
                        showConfirmFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The 确认失败 dialog, for a refused confirmation and for a failed request alike. */
    private void showConfirmFailed() {
        ConfirmDialog.Builder confirmDialog = new ConfirmDialog.Builder(AttendanceRecordsActivity.this);
        confirmDialog.create().show();
        confirmDialog.setImageViews(1);
        confirmDialog.setTextName("确认失败", 1);
        confirmDialog.setSuccessBack(new ConfirmDialog.Builder.backListener() {
            @Override
            public void onBack() {

            }
        });
    }

    /**
     * Starts the month request; it clears the day states and marks first, so they are empty until
     * the answer arrives.
     */
    @Override
    public void initData() {
        if (mDayList.size() != 0) {
            mDayList.clear();
        }
        if (schemes.size() != 0) {
            schemes.clear();
        }
        // Example: tapping day 5 and then day 6 quickly sends requests 1 and 2; if the answer to 1
        // comes last, seq 1 differs from monthRequestSeq 2 and it is dropped instead of being
        // added to the lists reset for request 2.
        final int seq = ++monthRequestSeq;
        HashMap<String, Object> map = new HashMap<>();
        map.put("empNum", SpUtil.getUserWorkNumber());
        map.put("reportYear", String.valueOf(mYear));
        map.put("reportMonth", String.valueOf(mMonth));
        map.put("companyId", SpUtil.getSubCompanyId());
        RetrofitClient.get().getRetrofit().create(ApiService.class).zhiYunQueryMonthStatistics(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                Toast.makeText(AttendanceRecordsActivity.this, R.string.network_timed_out, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Object o) {
                // Closes the loading dialog before the sequence check, so a dropped older answer
                // still closes it.
                dismissLoadingDialog();
                super.onNext(o);
                if (seq != monthRequestSeq) {
                    return;
                }
                try {
                    // The body comes typed as Object, so it is written back to JSON with Gson and
                    // read again with org.json; "data" and "statisticsDay" are parsed the same
                    // way, from strings.
                    JSONObject object = new JSONObject(GsonUtils.buildGson().toJson(o));
                    if (object.optString("responseCode").equals("1")) {
                        JSONObject object1 = new JSONObject(object.optString("data"));
                        appSickLeave = object1.optString("appSickLeave");//病假
                        appLateEarlyCount = object1.optString("appLateEarlyCount");//迟到早退
                        appDayOut = object1.optString("appDayOut");
                        appAffairLeave = object1.optString("appAffairLeave");// 事假
                        appNormalDay = object1.optString("appNormalDay");//正常天数
                        appPaidLeave = object1.optString("appPaidLeave");//带薪假
                        appAbsenteeism = object1.optString("appAbsenteeism");//旷工
                        judgeConfirm = object1.optBoolean("judgeConfirm");
                        judgePointConfirm = object1.optBoolean("judgePointConfirm");
                        // A missing "statisticsDay" gives an empty string, which the JSONArray
                        // constructor rejects, so the catch skips setDayData and the old totals
                        // stay on screen.
                        JSONArray jsonArray = new JSONArray(object1.optString("statisticsDay"));
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                StatisticsDay day = new StatisticsDay();
                                JSONObject object2 = new JSONObject(jsonArray.optString(i));
                                day.setReportDay(object2.optString("reportDay"));
                                day.setState(object2.optString("state"));
                                mDayList.add(day);
                            }
                        }
                        setDayData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the selected day's punches; with rows it shows the list, with an empty array it shows
     * the no-record panel.
     */
    private void initDayData() {
        // The list only holds rows after setData has run, so adapter is set whenever this branch
        // is taken.
        if (mList.size() != 0) {
            mList.clear();
            adapter.notifyDataSetChanged();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("empNum", SpUtil.getUserWorkNumber());
        map.put("year", String.valueOf(mYear));
        map.put("month", String.valueOf(mMonth));
        map.put("companyId", SpUtil.getSubCompanyId());
        map.put("day", String.valueOf(mDay));
        // Same stale-answer guard as the month request, with a separate counter so the two
        // requests do not drop each other's answers.
        final int seq = ++dayRequestSeq;
        RetrofitClient.get().getRetrofit().create(ApiService.class).zhiYunQueryDayRecord(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onNext(Object o) {
                dismissLoadingDialog();
                super.onNext(o);
                if (seq != dayRequestSeq) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(GsonUtils.buildGson().toJson(o));
                    // When the code is not "1", neither panel's visibility changes, and the list
                    // stays empty because it was cleared before the request.
                    if (object.optString("responseCode").equals("1")) {
                        JSONArray jsonArray = new JSONArray(object.optString("data"));
                        if (jsonArray.length() > 0) {
                            noPunchRecord.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                PunchInfo punchInfo = new PunchInfo();
                                JSONObject object1 = new JSONObject(jsonArray.optString(i));
                                punchInfo.setType(object1.optString("type"));
                                punchInfo.setPunchAddress(object1.optString("punchAddress"));
                                punchInfo.setPunchTime(object1.optString("punchTime"));
                                punchInfo.setState(object1.optString("state"));
                                mList.add(punchInfo);
                            }
                            setData();
                        } else {
                            // An empty day hides the list and shows the no-record panel; mList was
                            // already cleared when the request started.
                            noPunchRecord.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
