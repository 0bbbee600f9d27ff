/*
 * Shows one month's salary for the logged-in user as totals, working days and a two-slice pie
 * chart of take-home pay against deductions. initView sets the default month to the previous
 * calendar month and calls RequestData. RequestData posts the month and the user's name to
 * queryEmpSalaryByMonth and hands the parsed JSON to parseJson on the main thread. parseJson fills
 * the views, draws the chart through showPie and copies the detail fields into the shared bundle.
 * onClick later adds the month to that bundle and opens SalaryDetActivity, and onActivityResult
 * updates its confirmation flag. The month picker dialog reuses one inflated view and re-runs
 * RequestData for an earlier month.
 */
package com.valsalio.didi.main.workbench.salary;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.valsalio.didi.R;
import com.valsalio.didi.api.UserApiService;
import com.valsalio.didi.base.BaseActivity;
import com.valsalio.didi.http.RetrofitClient;
import com.valsalio.didi.main.home.BaseObserver;
import com.valsalio.didi.model.UserBean;
import com.valsalio.didi.utils.SpUtil;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class SalaryPieActivity extends BaseActivity implements View.OnClickListener {

    TextView tvTotal, tvPay, tvReal,tvRealGet;
    private PieChart mChart;
    PieData mPieData;
    TextView tvSign,tvTitle;
    TextView tv_bumen_salary,tv_needday_salary,tv_yindao_salary;
    TextView tvSelectTime;
    /**
     * Cover layout that parseJson and the onNext error path show in place of sc_layout, always
     * toggled opposite to it, whenever no salary data can be displayed.
     */
    RelativeLayout ivCover;
    /**
     * Latest month that may be requested, one-based, with its year; set in init and used as the
     * upper bound by the picker dialog.
     */
    int year, month;
    /**
     * Inflated picker layout kept for the activity's lifetime so that each dialog can reuse it.
     */
    View view;
    DatePicker datePicker;
    /**
     * Month text last sent by RequestData, with a zero-padded month such as "-03"; onClick passes
     * it on as salaryDate.
     */
    String mon = "";
    TextView tvtime;
    ScrollView sc_layout;
    /**
     * Collects the detail fields written by parseJson; it is created once, so keys from an earlier
     * month stay until they are overwritten.
     */
    Bundle bundle;

    @Override
    public int getLayoutResId() {
        return R.layout.salary_pie_act;
    }

    @Override
    public void initView() {

        initToolbar(false, getString(R.string.salary), backIconRes());
        init();
        RequestData(year, month);
    }

    private void init() {
        Calendar ca = Calendar.getInstance();//得到当前日期
        year = ca.get(Calendar.YEAR);//获取年份
        month = ca.get(Calendar.MONTH);//获取月份  上个月

        // Calendar.MONTH is zero-based, so its value read as a one-based month is the previous
        // month: in March it gives 2, which is February. In January it gives 0, which becomes
        // December of the prior year.
        if (month == 0) {
            month = 12;
            year = ca.get(Calendar.YEAR) - 1;
        }
        bundle = new Bundle();

        ivCover = (RelativeLayout) findViewById(R.id.pie_cover);
        ivCover.setVisibility(View.GONE);
        // Inflated without a parent; it is attached to a new dialog each time the month picker
        // opens.
        view = getLayoutInflater().inflate(R.layout.salary_datepick_view, null);
        datePicker = (DatePicker) view.findViewById(R.id.datepick);
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS); //去除输入法
        tvtime = (TextView) view.findViewById(com.vonechain.zhiyun.R.id.tv_time);

        initDatePick(datePicker, tvtime);
        mChart = (PieChart) findViewById(R.id.spread_pie_chart);
        tvSign = (TextView) findViewById(com.vonechain.zhiyun.R.id.tv_sign);
        tvRealGet=(TextView) findViewById(R.id.tv_salary_num);
        tvSelectTime = (TextView) findViewById(com.vonechain.zhiyun.R.id.tv_title_right);
        tvSelectTime.setText("选择月份");
        tvSelectTime.setVisibility(View.VISIBLE);
        sc_layout = (ScrollView) findViewById(R.id.sc_layout);
        tvTitle = (TextView) findViewById(R.id.tv_title2);
        tvTotal = (TextView) findViewById(R.id.tv_total_salary);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvReal = (TextView) findViewById(R.id.tv_real_salary);
        tv_bumen_salary=(TextView)findViewById(R.id.tv_bumen_salary);
        tv_needday_salary=(TextView)findViewById(R.id.tv_needday_salary);
        tv_yindao_salary=(TextView)findViewById(R.id.tv_yindao_salary);
        // Pads single-digit months, so month 3 ends the date part of the title in "-03".
        if (month < 10) {
            tvTitle.setText(year + "-" + "0" + month + " 薪资");
        } else {
            tvTitle.setText(year + "-" + month+ " 薪资");
        }

        tvSelectTime.setOnClickListener(this);
        tvPay.setOnClickListener(this);
    }

    /**
     * Parses the text and rounds it to two decimals: "3.456" times 100 is 345.6, which rounds to
     * 346 and gives 3.46. Empty, null or "null" gives 0, while other non-numeric text throws
     * NumberFormatException.
     */
    public float getFloatByStr(String floStr) {

        if(!"".equals(floStr)&&floStr!=null&& !"null".equals(floStr)){

            float flo = new Float(floStr);
           return Math.round(flo*100)/(float)100;

        }else return 0.00f;


    }
    /**
     * Like getFloatByStr but without rounding; unparseable text yields 0 instead of throwing, so
     * parseJson can sum fields that are missing or malformed.
     */
    public float getFloatByStr1(String floStr) {

        if(!"".equals(floStr)&&floStr!=null&& !"null".equals(floStr)){


            Float flo = 0f;
            try {
                flo = Float.parseFloat(floStr);
            }catch (Exception e){

            }

            return flo;

        }else return 0.00f;


    }
    /**
     * Formats with two decimals and turns a null value into "0.00"; getPieData uses it for the
     * slice labels.
     */
    public String getStrByFloat(Float flo) {
        String str="0.00";
        if(!"".equals(flo)&&flo!=null&& !"null".equals(flo)){


            // The "0.00" pattern keeps one integer digit for values below 1, so 0.5 becomes "0.50".
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            str = df.format(flo);//返回的是String类型

        }

                return str;
    }

    /**
     * Double counterpart of getStrByFloat, used for the amounts shown in the text views.
     */
    public String getStrByFloat2(Double flo) {
        String str="0.00";
        if(!"".equals(flo)&&flo!=null&& !"null".equals(flo)){
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            str = df.format(flo);//返回的是String类型

        }

        return str;
    }

    /**
     * Sets mon before the call, so mon changes even when the request then fails. A stored user
     * must be readable through SpUtil, and the user's name is sent as the job number. Results are
     * delivered on the main thread, which parseJson needs because it updates views.
     */
    public void RequestData(int year, int month) {
        if (month <= 9) {
            mon = year + "-" + "0" + month;
        } else {
            mon = year + "-" + month;
        }

        UserBean user = SpUtil.readUserBean();
        HashMap<String, Object> map = new HashMap<>();
        map.put("yearToMonth", mon);
        map.put("jobNumber", user.getUserName());

        RetrofitClient.get().getRetrofit().create(UserApiService.class).queryEmpSalaryByMonth(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BaseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {


            }

            // The response is handled here. A read or parse failure is printed, the content is
            // hidden and the detail click is disabled.
            @Override
            public void onNext(ResponseBody data) {
                try {
                    String dataString = data.string();
                    JSONObject jsonObject = new JSONObject(dataString);
                    parseJson(jsonObject, "queryEmpSalaryByMonth");
                } catch (Exception e) {
                    e.printStackTrace();
                    ivCover.setVisibility(View.VISIBLE);
                    sc_layout.setVisibility(View.GONE);
                    tvPay.setClickable(false);
                }
            }

            // Network errors leave this screen's views unchanged, so data from an earlier month
            // stays visible.
            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Handles only the queryEmpSalaryByMonth tag. A code other than "200" shows the failure state,
     * a "200" without a data object shows the cover, and otherwise the views and the bundle are
     * filled from data.
     */
    private void parseJson(JSONObject response, String requestTag) {
        if ("queryEmpSalaryByMonth".equals(requestTag)) {
            Log.i("tapir", response.toString());

            if("200".equals(response.optString("code"))){
                if(response.optJSONObject("data")==null){
                    ivCover.setVisibility(View.VISIBLE);
                    sc_layout.setVisibility(View.GONE);
                    tvPay.setClickable(false);
                }else {
                    ivCover.setVisibility(View.GONE);
                    sc_layout.setVisibility(View.VISIBLE);
                    tvPay.setClickable(true);

                    JSONObject object=response.optJSONObject("data");
                    // The "0" defaults stand for fields absent from data; a field present as JSON
                    // null still arrives as the text "null".
                    String finalSalary="0",income="0",reservedFundPayOnBehalf="0",
                            personageTax="0",businessInsuranceTwo="0",socialPayOnBehalf="0";
                    if(object.has("finalSalary")){
                        finalSalary=object.optString("finalSalary");
                    }
                    Log.i("tapir",response.toString());
                    if(object.has("income")){
                        income=object.optString("income");
                    }
                    // Null or empty income becomes 0 because it feeds two Double.valueOf calls
                    // below.
                    if(income.equals("null")||income==null||"".equals(income)){
                        income="0";
                    }

                    if(object.has("socialPayOnBehalf")){
                        socialPayOnBehalf=object.optString("socialPayOnBehalf");
                    }
                    if(object.has("reservedFundPayOnBehalf")){
                        reservedFundPayOnBehalf=object.optString("reservedFundPayOnBehalf");
                    }
                    if(object.has("personageTax")){
                        personageTax=object.optString("personageTax");
                    }
                    if(object.has("businessInsuranceTwo")){
                        businessInsuranceTwo=object.optString("businessInsuranceTwo");
                    }
                    // Deductions total: the four withheld amounts summed, with missing or
                    // unparseable ones counting as 0. For 500, 200, 80.5 and 0 it is 780.5.
                    float dkdmi=getFloatByStr1(socialPayOnBehalf)+getFloatByStr1(reservedFundPayOnBehalf)
                            +getFloatByStr1(personageTax)+getFloatByStr1(businessInsuranceTwo);
                    // Float to text and then to Double, so 780.5 is shown as "780.50".
                    String dk=dkdmi+"";


                    // Double.valueOf throws on non-numeric text. The exception is caught in
                    // onNext, which hides the content and disables the detail click.
                    tvTotal.setText(getStrByFloat2(Double.valueOf(income)) + " 元");
                    tvPay.setText(getStrByFloat2(Double.valueOf(dk)) + " 元");
                    // A JSON null final salary arrives as "null" and is shown as 0, as is an empty one.
                    if(finalSalary.equals("null")||"".equals(finalSalary)){
                        finalSalary="0";
                    }
                    tvReal.setText(getStrByFloat2(Double.valueOf(finalSalary)) + " 元");
                    // A missing departmentName gives an empty string.
                    tv_bumen_salary.setText(object.optString("departmentName")+"");

                    // Working-day fields fall back to empty text, so a missing or null value shows
                    // only the unit.
                    String need_day="",yindao_day="";
                    if(object.has("dueOnWorkingDay")){
                        need_day=object.optString("dueOnWorkingDay");
                    }

                    if(need_day.equals("null")){
                        need_day="";
                    }

                    if(object.has("realToWorkingDay")){
                        yindao_day=object.optString("realToWorkingDay");
                    }

                    if(yindao_day.equals("null")){
                        yindao_day="";
                    }
                    tv_needday_salary.setText(need_day+" 天");
                    tv_yindao_salary.setText(yindao_day+" 天");


                    // The two slices are take-home pay and the deductions total; income is passed
                    // as the base argument.
                    showPie(2, getFloatByStr1(finalSalary),  dkdmi, getFloatByStr1(income));
                    tvSign.setText("— 收入小计 —");
                    // The header amount repeats the income subtotal shown in tvTotal.
                    tvRealGet.setText("¥ " +getStrByFloat2(Double.valueOf(income)));


                    // Detail fields are stored as raw text, including "null" or empty values, for
                    // the detail screen.
                    bundle.putString("baseSalary", object.optString("baseSalary"));//基本工资
                    bundle.putString("classifiedSalary", object.optString("classifiedSalary"));//分类工资
                    bundle.putString("postSalary", object.optString("postSalary"));//岗位工资
                    bundle.putString("rankSalary", object.optString("rankSalary"));//等级工资
                    bundle.putString("subsidy", object.optString("subsidy"));//津贴
                    bundle.putString("performanceRelatedPay", object.optString("performanceRelatedPay"));//绩效关联工资
                    bundle.putString("personalCommission", object.optString("personalCommission"));//个人提成
                    bundle.putString("managementCommission", object.optString("managementCommission"));//管理提成
                    bundle.putString("bonus", object.optString("bonus"));//奖金

                    bundle.putString("overTimeSalary", object.optString("overTimeSalary"));//加班工资



                    bundle.putString("businessInsuranceOne", object.optString("businessInsuranceOne"));//商业保险
                    bundle.putString("subsidies", object.optString("subsidies"));//补贴
                    bundle.putString("elsePayable", object.optString("elsePayable"));//其他应付
                    bundle.putString("clockinginWithhold", object.optString("clockinginWithhold"));//考勤扣款
                    bundle.putString("elseDebt", object.optString("elseDebt"));//其他债务

                    bundle.putString("income", object.optString("income"));//收入小计
                    bundle.putString("socialPayOnBehalf", object.optString("socialPayOnBehalf"));//社会保险费代缴
                    bundle.putString("reservedFundPayOnBehalf", object.optString("reservedFundPayOnBehalf"));//住房公积金代缴

                    bundle.putString("personageTax", object.optString("personageTax"));//个人所得税代缴
                    bundle.putString("businessInsuranceTwo", object.optString("businessInsuranceTwo"));//商业保险
                    bundle.putString("finalSalary", object.optString("finalSalary"));//实发工资
                    bundle.putString("whetherToConfirm", object.optString("whetherToConfirm"));//确认情况
                    // An unconfirmed slip starts the daily reminder that AlarmReceiver shows until the 10th.
                    if (!"2".equals(object.optString("whetherToConfirm")) && !"add".equals(SpUtil.getSalaryExtras())) {
                        // The flag is saved before scheduling, so the alarm is set at most once
                        // while SpUtil keeps "add"; it fires first at once and then every day.
                        SpUtil.setSalaryExtras("add");
                        // Request code 0 with an equal intent means a later schedule would replace
                        // this alarm rather than add a second one.
                        Intent alarm = new Intent(this, AlarmReceiver.class).putExtra("Flag", "salary");
                        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                                AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(this, 0, alarm, PendingIntent.FLAG_IMMUTABLE));
                    }


                    // optInt yields 0 when id is missing or not a number.
                    bundle.putInt("salaryId", object.optInt("id"));

                    // These three values are stored under keys that differ from their JSON names.
                    bundle.putString("illPay", object.optString("sickPay"));//病假扣款
                    bundle.putString("socialCompany", object.optString("socialSecurityCompanyPart"));//社保单位部分
                    bundle.putString("accumuCompany", object.optString("providentFundCompanyPart"));//公积金单位部分
                }


            }else {
                // A failure reported by the server hides the content and replaces the header text
                // with a failure label.
                Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
                sc_layout.setVisibility(View.GONE);
                ivCover.setVisibility(View.VISIBLE);
                tvPay.setClickable(false);
                tvSign.setText("查询失败");
            }
        }

    }

    /**
     * Sets up the picker used by the month dialog and writes each change into tv as the year and
     * the one-based month.
     */
    void initDatePick(DatePicker datePicker, final TextView tv) {

        // 隐藏日期选择器中的“日”列
        ViewGroup root = (ViewGroup) datePicker.getChildAt(0);
        // Reaches into the picker's own child layout; the third child is taken as the day column,
        // so this depends on that internal order.
        ViewGroup view1 = (ViewGroup) root.getChildAt(0);
        view1.getChildAt(2).setVisibility(View.GONE);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        // Moving the calendar back one month starts the picker on the previous month.
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datepick, int year, int month, int day) {
                        // The month argument is zero-based; getMonth() + 1 is shown instead, so
                        // index 2 shows as 3.
                        month = datepick.getMonth() + 1;
                        tv.setText("已选时间：" + datepick.getYear() + " 年 " + month + " 月 ");
                    }
                });

    }


    /**
     * Rebuilds the chart data on each call, so a newly loaded month replaces the previous slices.
     */
    private void showPie(int count, float como, float Ncomo, float base) {

        mPieData = getPieData(count, como, Ncomo);

        showChart(mChart, mPieData);


    }


    /**
     * Percent mode together with PercentFormatter makes the slice values show each share of the
     * total, while the entry labels from getPieData carry the amounts. Hole radius 55 and ring
     * radius 60 are percentages of the pie radius, which leaves a thin translucent white ring.
     */
    private void showChart(PieChart pieChart, PieData pieData) {

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setHoleRadius(55f);
        pieChart.setTransparentCircleRadius(60f);

        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);

        pieChart.setDrawHoleEnabled(true);

        pieChart.setRotationAngle(-90);
        pieChart.setRotationEnabled(false);
        pieData.setValueTextSize(12);

        pieChart.animateXY(1000, 1000); // 设置动画效果  XY轴，在这里都为1秒
        pieChart.getLegend().setEnabled(false);  //隐藏图例
        pieChart.setUsePercentValues(true);   //百分比
        pieChart.setEntryLabelColor(Color.BLACK);
        pieData.setValueFormatter(new PercentFormatter(pieChart));
        pieChart.setData(pieData);
    }

    /**
     * Builds two entries whose labels carry the formatted amounts. count must be at least 2,
     * because the second label is read from xValues. For 8000 and 1500.5 the labels end in
     * "8000.00" and "1500.50", and the percent values come to about 84.2 and 15.8.
     */
    private PieData getPieData(int count, float como, float Ncomo) {

        ArrayList<String> xValues = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                xValues.add("实发：" + getStrByFloat(como));
            } else if (i == 1) {
                xValues.add("缴扣：" + getStrByFloat(Ncomo));
            }

        }

        final ArrayList<PieEntry> pieEntry = new ArrayList<>();

        pieEntry.add(new PieEntry(como, xValues.get(0), 0));
        pieEntry.add(new PieEntry(Ncomo, xValues.get(1), 1));
        PieDataSet pieDataSet = new PieDataSet(pieEntry, "");

        //饼状图内相邻两项的间距 （使整个饼状图有间断的效果）
        pieDataSet.setSliceSpace(0.0f);
        ArrayList<Integer> colors = new ArrayList<Integer>();  //color

        // Colors follow entry order: the first for take-home pay, the second for deductions.
        colors.add(Color.parseColor("#73A0FA"));
        colors.add(Color.parseColor("#72DDB2"));

        pieDataSet.setColors(colors);   //为DataSet中的数据匹配上颜色集(饼图Item颜色)
        pieDataSet.setSelectionShift(4); //选中态多出的部分（离图的中轴线）

        PieData pieData = new PieData();
        pieData.setDataSet(pieDataSet);
        return pieData;
    }




    @Override
    public void onClick(View id) {

        switch (id.getId()) {
            case R.id.tv_pay:
                // A label equal to this text means parseJson has not yet written an amount into
                // tvPay.
                if("代扣代缴：".equals(((TextView)id).getText().toString())){
                    Toast.makeText(this, "尚未请求到数据", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(SalaryPieActivity.this, SalaryDetActivity.class);
                    // The month last requested is added just before launch, and request code 4360
                    // ties the result to onActivityResult.
                    bundle.putString("salaryDate",mon);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,4360);

                }
                break;
            case com.vonechain.zhiyun.R.id.tv_title_right:
                // The shared picker view may still belong to an earlier dialog; it is detached
                // because a view can have only one parent.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }
                datePicker.clearFocus();

                AlertDialog.Builder builder = new AlertDialog.Builder(SalaryPieActivity.this);
                builder.setView(view);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        int year = datePicker.getYear();
                        int month = datePicker.getMonth() + 1;
                        // Allows only months up to the stored year and month: with month 2 stored,
                        // picking March gives 3 - 1 = 2 >= 2 and only shows the toast, while
                        // February gives 1 and is requested. Any later year is refused as well.
                        if ((year > SalaryPieActivity.this.year) || (year == SalaryPieActivity.this.year && month - 1 >= SalaryPieActivity.this.month)) {
                            Toast.makeText(SalaryPieActivity.this, "请耐心等待" + month + "月份工资的发放", Toast.LENGTH_SHORT).show();
                        } else {
                            // The title changes before the response arrives and stays even if the
                            // request fails.
                            tvTitle.setText(year + "年 " + month + " 月份薪资：");
                            RequestData(year, month);

                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
                break;
        }
    }

    /**
     * RESULT_OK from the detail screen marks the stored slip as confirmed, so opening the details
     * again passes "2" without a new request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 4360:
                if(resultCode== RESULT_OK){
                    bundle.putString("whetherToConfirm", "2");//确认情况
                }
                break;
        }

    }
}
