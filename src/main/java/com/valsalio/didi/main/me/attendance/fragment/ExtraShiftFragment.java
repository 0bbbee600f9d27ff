/*
 * Shows one year's leave totals (total, remaining and used days) and the OA records behind them,
 * with a year picker over the current year and the four before it. initView binds the views and
 * builds the year list. Each initData call, including the one made when a year is picked, sends
 * the employee number, sub-company id and selected year through request(), then parses the JSON on
 * the main thread into the labels and a fresh adapter. It shows the empty-record view when there
 * are no records or when the request or parsing fails. Subclasses reuse this flow through the
 * protected constructor and request().
 */
package com.valsalio.didi.main.me.attendance.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valsalio.didi.R;
import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.base.BaseFragment;
import com.valsalio.didi.http.RetrofitClient;
import com.valsalio.didi.main.home.BaseObserver;
import com.valsalio.didi.main.me.attendance.adapter.ExtraShiftAdapter;
import com.valsalio.didi.main.me.attendance.bean.OaInfo;
import com.valsalio.didi.main.me.attendance.view.FullyLinearLayoutManager;
import com.valsalio.didi.model.SaveTimeBean;
import com.valsalio.didi.utils.GsonUtils;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.TimeUtils;
import com.valsalio.didi.utils.showBottomAttendDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtraShiftFragment extends BaseFragment {
    @BindView(R.id.tv_all_days)
    TextView mAllDays;
    @BindView(R.id.tv_all_name)
    TextView mAllName;
    @BindView(R.id.tv_surplus_days)
    TextView mSurplusDays;
    @BindView(R.id.tv_used_days)
    TextView mUsedDays;
    @BindView(R.id.tv_used_name)
    TextView mUsedName;
    @BindView(R.id.record_tag)
    TextView mRecordTag;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_punch_record)
    LinearLayout noPunchRecord;
    private View view;
    private Unbinder mRootUnBinder;
    /**
     * remainDay is always read from the fixed key remainDay, while the total and used values come
     * from countKey and usedKey.
     */
    private String remainDay;
    private String overtimeDaysUsed;
    private String overtimeDaysCount;
    /**
     * Replaced by a new list on each response with responseCode 1, so an adapter built earlier
     * keeps its own list.
     */
    private List<OaInfo> mOaList = new ArrayList<>();
    /** The total's caption and the holidayInfo keys of the total and used days; YearHolidaysFragment passes its own. */
    private final String allName;
    private final String countKey;
    private final String usedKey;

    /**
     * Default caption and overtime keys used when no subclass supplies its own.
     */
    public ExtraShiftFragment() {
        this("调休总天数", "overtimeDaysCount", "overtimeDaysUsed");
    }

    protected ExtraShiftFragment(String allName, String countKey, String usedKey) {
        this.allName = allName;
        this.countKey = countKey;
        this.usedKey = usedKey;
    }

    /** The request for the selected year's totals and OA records. */
    protected Observable<Object> request(HashMap map) {
        return RetrofitClient.get().getRetrofit().create(ApiService.class).zhiYunQueryExtraShift(map);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        if (rootView != null) {
            view = rootView;
            mRootUnBinder = ButterKnife.bind(this, rootView);
            mAllName.setText(allName);
            FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(getActivity());
            fullyLinearLayoutManager.setSmoothScrollbarEnabled(false);
            mRecyclerView.setLayoutManager(fullyLinearLayoutManager);
            // getMsgFormatTime5 must return digits only, or parseInt throws. If it yields Y, the
            // list below holds Y, Y-1, Y-2, Y-3 and Y-4 with only Y selected, and year starts as
            // Y, so the first request asks for the current year.
            int currentYear = Integer.parseInt(TimeUtils.getMsgFormatTime5(System.currentTimeMillis()));
            this.year = currentYear + "";
            // Cleared first so a second initView on the same fragment does not append another five
            // entries.
            saveTimeList.clear();
            saveTimeList.add(new SaveTimeBean(currentYear + "", true));
            saveTimeList.add(new SaveTimeBean(currentYear - 1 + "", false));
            saveTimeList.add(new SaveTimeBean(currentYear - 2 + "", false));
            saveTimeList.add(new SaveTimeBean(currentYear - 3 + "", false));
            saveTimeList.add(new SaveTimeBean(currentYear - 4 + "", false));
            // The label starts from getMsgFormatTime4, while later picks show the list entry plus
            // the year suffix.
            tv_year.setText("" + TimeUtils.getMsgFormatTime4(System.currentTimeMillis()));
            tv_year.setOnClickListener(v -> {
                showBottomAttendDialog.showBottomAttendDialog(getActivity(), saveTimeList, position -> {
                    // Selection is exclusive: every entry is cleared and only the picked one is
                    // marked. year is updated before initData so the new request carries it.
                    saveTimeList.forEach(o -> o.setSelect(false));
                    saveTimeList.get(position).setSelect(true);
                    tv_year.setText(saveTimeList.get(position).getTime() + "年");
                    year = saveTimeList.get(position).getTime();
                    initData();
                });
            });
        }
    }

    /**
     * The selected year as a string, read by initData and compared by the response handlers to
     * drop responses for other years.
     */
    String year = "";

    private List<SaveTimeBean> saveTimeList = new ArrayList<>();

    @Override
    public void initData() {
        HashMap map = new HashMap<>();
        map.put("empNum", SpUtil.getUserWorkNumber());
        map.put("companyId", SpUtil.getSubCompanyId());
        map.put("year", "" + year);
        // A response for a year no longer selected is dropped; each response replaces the records.
        final String requestYear = year;
        request(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BaseObserver<Object>() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // mRecyclerView is null once onDestroyView has unbound the views, so a response
                // arriving after the view is gone is ignored. Example: picking year A and then B
                // before A answers leaves requestYear A and year B, so A's data never overwrites
                // B's.
                if (mRecyclerView == null || !Objects.equals(requestYear, year)) {
                    return;
                }
                try {
                    // The response object is serialized back to JSON with Gson and reparsed with
                    // org.json, so only keys present in the serialized form are seen.
                    JSONObject jsonObject = new JSONObject(GsonUtils.buildGson().toJson(o));
                    // Any responseCode other than the string 1 leaves the labels, the list and the
                    // visibility from the previous response untouched.
                    if (jsonObject.optString("responseCode").equals("1")) {
                        mOaList = new ArrayList<>();
                        // data, holidayInfo and oaInfo are read as strings and reparsed. A missing
                        // key yields an empty string, which the org.json constructors reject, so
                        // control lands in the catch block.
                        JSONObject mJson = new JSONObject(jsonObject.optString("data"));
                        JSONObject jsonObject1 = new JSONObject(mJson.optString("holidayInfo"));
                        // optString returns an empty string for absent keys, so a missing total or
                        // used value shows as blank text.
                        overtimeDaysCount = jsonObject1.optString(countKey);
                        remainDay = jsonObject1.optString("remainDay");
                        overtimeDaysUsed = jsonObject1.optString(usedKey);
                        JSONArray jsonArray = new JSONArray(mJson.optString("oaInfo"));
                        if (jsonArray.length() > 0) {
                            noPunchRecord.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // Each element is reparsed into its own object, and six fields are
                            // copied into OaInfo.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                OaInfo oaInfo = new OaInfo();
                                JSONObject name = new JSONObject(jsonArray.optString(i));
                                oaInfo.setDuration(name.optString("duration"));
                                oaInfo.setOaFlow(name.optString("oaFlow"));
                                oaInfo.setApplyTime(name.optString("applyTime"));
                                oaInfo.setStartTime(name.optString("startTime"));
                                oaInfo.setEndTime(name.optString("endTime"));
                                oaInfo.setRequestMark(name.optString("requestMark"));
                                mOaList.add(oaInfo);
                            }
                        } else {
                            noPunchRecord.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                        // Runs only after the whole array has parsed, so a failure part way
                        // through leaves the labels from the previous response while the catch
                        // hides the list.
                        setData();
                    }
                } catch (Exception e) {
                    // Any parse failure shows the empty-record view; the totals labels are not
                    // cleared.
                    e.printStackTrace();
                    noPunchRecord.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(String error) {
                // Same stale-year and destroyed-view guard as onNext, so an error for an old year
                // does not hide the current year's list.
                if (mRecyclerView == null || !Objects.equals(requestYear, year)) {
                    return;
                }
                noPunchRecord.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a new adapter over the freshly filled list each time instead of updating the old one.
     */
    private void setData() {
        mAllDays.setText(overtimeDaysCount);
        mSurplusDays.setText(remainDay);
        mUsedDays.setText(overtimeDaysUsed);
        ExtraShiftAdapter extraShiftAdapter = new ExtraShiftAdapter(getActivity(), mOaList);
        mRecyclerView.setAdapter(extraShiftAdapter);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_have_holiday;
    }

    @BindView(R.id.tv_year)
    TextView tv_year;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which is what the mRecyclerView null check in
        // the response handlers detects.
        mRootUnBinder.unbind();
    }
}
