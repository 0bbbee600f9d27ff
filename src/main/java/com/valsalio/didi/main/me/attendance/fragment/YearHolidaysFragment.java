package com.valsalio.didi.main.me.attendance.fragment;

import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.http.RetrofitClient;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * Shows annual-leave totals and OA leave records for one selected year, and reloads them whenever the year
 * changes. It is ExtraShiftFragment with its own caption, request and holidayInfo keys.
 */
public class YearHolidaysFragment extends ExtraShiftFragment {
    public YearHolidaysFragment() {
        super("年假总天数", "annualDaysCount", "annualDaysUsed");
    }

    @Override
    protected Observable<Object> request(HashMap map) {
        return RetrofitClient.get().getRetrofit().create(ApiService.class).zhiYunYearHolidays(map);
    }
}
