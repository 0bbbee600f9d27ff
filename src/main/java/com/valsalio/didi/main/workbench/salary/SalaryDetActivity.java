/*
 * Shows one month's salary slip from values in the launching intent's extras, and lets the user
 * confirm it or report a problem. init reads the extras, decides from today's date whether the
 * confirm button is shown, and fills each amount view through findView and getStrByFloat.
 * Confirming posts the month and the stored user's name. On code "200" it hides the button, stores
 * "cancle" as the marker AlarmReceiver checks, and sets RESULT_OK. Reporting opens
 * SignatureActivity with the salary id.
 */
package com.valsalio.didi.main.workbench.salary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalio.didi.R;
import com.valsalio.didi.api.UserApiService;
import com.valsalio.didi.base.BaseActivity;
import com.valsalio.didi.http.RetrofitClient;
import com.valsalio.didi.main.home.BaseObserver;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class SalaryDetActivity extends BaseActivity implements View.OnClickListener {
    TextView tvMiddle,tvCommit,tvReport;
    LinearLayout conformLayout;
    Bundle extras ;
    /**
     * The value "2" hides the confirm button even inside the confirm window.
     */
    String whetherToConfirm;
    /**
     * Read with the year in characters 0 to 3 and the month in characters 5 and 6, and sent back
     * unchanged as yearToMonth.
     */
    String salaryDate;
    int salaryId;
    int selYear;
    int selMonth;
    TextView baseSalary,
            classifiedSalary,
            postSalary,
            rankSalary,
            subsidy,
            performanceRelatedPay,
            personalCommission,
            managementCommission,
            bonus,
            overTimeSalary,
            businessInsuranceOne,
            income,
            elsePayable,
            subsidies,
            clockinginWithhold,
            illPay,
            socialPayOnBehalf,
            reservedFundPayOnBehalf,
            personageTax,
            businessInsuranceTwo,
            finalSalary,
            elseDebt,
            socialCompany,
            accumuCompany;
    @Override
    public void initView() {
        int resId = backIconRes();

        initToolbar(false, "薪资详情", resId);

        init();
    }

    private void init() {
        extras = getIntent().getExtras();
        whetherToConfirm = extras.getString("whetherToConfirm");
        salaryDate = extras.getString("salaryDate");
        salaryId = extras.getInt("salaryId");
        conformLayout = findViewById(R.id.conform_layout);
        tvCommit = findViewById(R.id.tv_noError);
        tvReport = findViewById(com.vonechain.zhiyun.R.id.tv_report);
        Calendar calendar= Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to compare it with the 1 to 12 month parsed
        // from salaryDate.
        int nowMonth = calendar.get(Calendar.MONTH)+1;
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);

        // substring throws if salaryDate is shorter than 7 characters, and parsing throws
        // NumberFormatException if those characters are not digits.
        selYear = new Integer(salaryDate.substring(0,4));
        selMonth = new Integer(salaryDate.substring(5,7));
        // The confirm window is days 1 to 15 of the month right after the salary month. The first
        // clause covers the year change, e.g. salary month 12 of year Y with today January 10 of
        // Y+1. The second covers the same year, e.g. salary month 5 with today June 3. The layout
        // is shown in both branches, and only the button's visibility differs.
        if (
                (selYear+1 == nowYear && selMonth==12 && nowMonth==1 && (1<=nowDay && nowDay<=15))
                        ||(selYear == nowYear && selMonth+1 == nowMonth && (1<=nowDay && nowDay<=15))
        ){
            conformLayout.setVisibility(View.VISIBLE);
            if ("2".equals(whetherToConfirm)){
                tvCommit.setVisibility(View.GONE);
            }else {
                tvCommit.setVisibility(View.VISIBLE);
            }
        }else {
            conformLayout.setVisibility(View.VISIBLE);
            tvCommit.setVisibility(View.GONE);
        }

        // A missing key gives null, which getStrByFloat turns into "0.00 元", while an empty string
        // shows "--".
        findView(baseSalary,R.id.basic_salarys,extras.getString("baseSalary"));
        findView(classifiedSalary,R.id.secret_salarys,extras.getString("classifiedSalary"));
        findView(postSalary, R.id.position_salarys,extras.getString("postSalary"));
        findView(rankSalary,R.id.level_salarys,extras.getString("rankSalary"));
        findView(subsidy,R.id.subsidys,extras.getString("subsidy"));
        findView(performanceRelatedPay, R.id.performance_salarys,extras.getString("performanceRelatedPay"));
        findView(personalCommission,R.id.personal_percentages,extras.getString("personalCommission"));
        findView(managementCommission,R.id.manage_percentages,extras.getString("managementCommission"));
        findView(bonus, R.id.bonuss,extras.getString("bonus"));
        findView(overTimeSalary,R.id.work_overtime_salarys,extras.getString("overTimeSalary"));
        findView(businessInsuranceOne, R.id.businessInsuranceOnes,extras.getString("businessInsuranceOne"));
        findView(subsidies, R.id.subsidies_salarys,extras.getString("subsidies"));
        findView(elsePayable, R.id.other_salarys,extras.getString("elsePayable"));
        findView(clockinginWithhold, R.id.attendance_salarys,extras.getString("clockinginWithhold"));
        findView(elseDebt, R.id.other_reduces,extras.getString("elseDebt"));
        findView(income,R.id.incomes,extras.getString("income"));
        findView(socialPayOnBehalf, R.id.security_salarys,extras.getString("socialPayOnBehalf"));
        findView(reservedFundPayOnBehalf, R.id.accumulation_funds,extras.getString("reservedFundPayOnBehalf"));
        findView(personageTax, R.id.personal_taxs,extras.getString("personageTax"));
        findView(businessInsuranceTwo, R.id.businessInsuranceTwos,extras.getString("businessInsuranceTwo"));
        findView(finalSalary,R.id.real_salarys,extras.getString("finalSalary"));
        findView(illPay, R.id.ill_pay, extras.getString("illPay"));
        findView(socialCompany, R.id.social_company, extras.getString("socialCompany"));
        findView(accumuCompany, R.id.accumu_company, extras.getString("accumuCompany"));

        tvMiddle = findViewById(com.vonechain.zhiyun.R.id.tv_title);
        // Months below 10 are padded to two digits, so month 7 of year Y shows as "Y-07".
        if (selMonth <10){
            tvMiddle.setText(selYear + "-0"+selMonth + " 薪资");
        }else {
            tvMiddle.setText(selYear + "-"+selMonth + " 薪资");
        }
        tvMiddle.setVisibility(View.VISIBLE);

        tvCommit.setOnClickListener(this);
        tvReport.setOnClickListener(this);
    }
    /**
     * The view that gets filled is the one looked up by id. Amounts are formatted and given the
     * currency suffix, and the text colour is forced to opaque black.
     */
    private void findView(TextView textView, int id, String data) {
        TextView tv = findViewById(id);
        tv.setTextColor(0xff000000);
        if ("".equals(data)){
            tv.setText("--");
        }else {
            tv.setText(getStrByFloat(data)+" 元");
        }
    }


    ////四舍五入 保留两位小数 转成string
    public String getStrByFloat(Float x){
        String format;
        if ("".equals(x) || x==null || "null".equals(x)){
            format = "0.00";
        }else {
            // 四舍五入 保留两位小数
            format = new DecimalFormat(".00").format(x);
            // Pattern ".00" has no required integer digit, so 3.5 gives "3.50" and 0.5 gives
            // ".50". Only exact zero, printed as ".00", is rewritten to "0.00".
            if (".00".equals(format)){
                format = "0.00";
            }
        }
        return format;
    }

    public String getStrByFloat(String x){
        String format;
        // null, "" and the text "null" all give "0.00". Any other text goes to Float.parseFloat,
        // which throws NumberFormatException on non-numeric input such as "abc", and the exception
        // is not caught here.
        if ("".equals(x) || x==null || "null".equals(x)){
            format = "0.00";
        }else {
            // The amount is a float before formatting, so DecimalFormat's default half-even
            // rounding works on its binary value, not on the decimal text passed in.
            Float mx = Float.parseFloat(x);
            if ("".equals(mx) || mx==null || "null".equals(mx)){
                format = "0.00";
            }else {
                // 四舍五入 保留两位小数
                format = new DecimalFormat("0.00").format(mx);
                // Pattern "0.00" keeps at least one integer digit, so amounts below one keep their
                // leading zero. For example, "1234.5" gives "1234.50".
            }
        }
        return format;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_noError) {
            postNetwork();
        } else if (id == com.vonechain.zhiyun.R.id.tv_report) {
            Intent intent = new Intent(this,SignatureActivity.class);
            intent.putExtra("mode","salaryReport");
            intent.putExtra("salaryId",salaryId);
            startActivity(intent);
        }
    }

    private void postNetwork() {
        UserBean userBean = SpUtil.readUserBean();
        HashMap<String, Object> map = new HashMap<>();
        map.put("yearToMonth",salaryDate);
        // jobNumber is filled from the stored user's user name.
        map.put("jobNumber",userBean.getUserName());
        RetrofitClient.get().getRetrofit().create(UserApiService.class)
                .submitEmpSalaryConfirm(map)
                //subscribeOn 指定的是上游发送事件的线程
                .subscribeOn(Schedulers.io())
                //observeOn 指定的是下游接收事件的线程.多次指定上游的线程只有第一次指定的有效, 也就是说多次调用subscribeOn() 只有第一次的有效, 其余的会被忽略.
                //多次指定下游的 线程是可以的, 也就是说每调用一次observeOn() , 下游的线程就会切换一次.
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {

                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        try {
                            // ResponseBody.string() reads the whole body and closes it, so it can
                            // be read only once.
                            JSONObject jsonObject = new JSONObject(result.string());
                            String code = jsonObject.optString("code");
                            // optString returns the value's text form, so a numeric code 200
                            // matches as well as the string "200".
                            if ("200".equals(code)){
                                Toast.makeText(mContext,"提交成功",Toast.LENGTH_SHORT).show();
                                tvCommit.setVisibility(View.GONE);
                                // Any value other than "add" makes AlarmReceiver cancel the next
                                // salary alarm instead of notifying.
                                SpUtil.setSalaryExtras("cancle");
                                setResult(RESULT_OK);
                            }else {
                                Toast.makeText(mContext,"提交失败",Toast.LENGTH_SHORT).show();
                                setResult(RESULT_CANCELED);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onError(String msg) {


                    }
                });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.salary_det_act;
    }
}
