/*
 * Runs the attendance punch screen. A two-page ViewPager holds the normal and special attendance
 * fragments, and one shared punch button changes meaning with the page. On resume and on each page
 * change, the current page's state endpoint sets whether the button is enabled and which image it
 * shows. Pressing it checks permissions and requests one fresh location fix. The fix callback then
 * either posts the coordinates and Wi-Fi details for a server check (page 0) or opens
 * PunchCamerasActivity directly (page 1). The isLocation flag tells the silent startup fix apart
 * from fixes started by a press, and latitude, lontitude, street and addr carry the last fix into
 * the punch step.
 */
package com.valsalio.didi.main.me.attendance.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valsalio.didi.R;
import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.utils.ViewUtil;
import com.valsalio.didi.base.BaseActivity;
import com.valsalio.didi.http.RetrofitClientZY;
import com.valsalio.didi.jpush.Logger;
import com.valsalio.didi.main.home.BaseObserver;
import com.valsalio.didi.main.me.attendance.adapter.FragmentAdapter;
import com.valsalio.didi.main.me.attendance.dialog.PunchErrorDialog;
import com.valsalio.didi.main.me.attendance.fragment.NormalAttendanceFragment;
import com.valsalio.didi.main.me.attendance.fragment.SpecialAttendanceFragment;
import com.valsalio.didi.main.me.attendance.utils.DeviceInformationUtils;
import com.valsalio.didi.main.me.attendance.utils.NetworkUtils;
import com.valsalio.didi.utils.GsonUtils;
import com.valsalio.didi.utils.MyAppUtil;
import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.view.ConfirmDialog;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the location listener, so fixes requested in startLocation arrive in
 * onLocationChanged on the main looper.
 */
public class AttendanceActivity extends BaseActivity implements TencentLocationListener {
    private TextView tvTitleRight;
    private AppCompatImageView ivTipsDot;
    private TextView yearHolidays, extraShift;
    private View view1, view2;
    private ViewPager viewPager;
    private ImageView punch;
    /**
     * Hold the last successful fix after it has passed through the two MyAppUtil conversion
     * helpers; both punch paths read them.
     */
    private double latitude, lontitude;
    private static final int RC_LOCATION_PERM = 123;
    /**
     * Requested together. onRequestPermissionsResult maps index 0 to the camera message and
     * indexes 1 and 2 to the location message, so reordering this array changes which message a
     * denial shows.
     */
    private final String[] locationPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Location text for the camera screen is the first non-empty value of locationDescribe, then
     * street; otherwise addr is used as it is, even if null or empty.
     */
    private String street, addr;
    private String locationDescribe;
    /**
     * False until the first successful fix. The startup fix only sets it, and every later
     * successful fix shows the loading dialog first and then goes on to startAttendance.
     */
    private boolean isLocation = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_attendance;
    }

    @Override
    public void initView() {
        initToolbar(false, getString(R.string.attendance), backIconRes());
        tvTitleRight = findViewById(com.vonechain.zhiyun.R.id.tv_title_right);
        tvTitleRight.setText(R.string.attendance_records);
        tvTitleRight.setVisibility(View.VISIBLE);
        ivTipsDot = findViewById(R.id.iv_red_tips);
        yearHolidays = findViewById(R.id.year_holidays);
        view1 = findViewById(R.id.view1);
        extraShift = findViewById(R.id.extra_shift);
        view2 = findViewById(R.id.view2);
        viewPager = findViewById(com.vonechain.zhiyun.R.id.view_pager);
        punch = findViewById(R.id.punch);
        // Index 0 is the normal fragment and index 1 the special one; startAttendance, onResume
        // and onPageSelected all depend on this order.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new NormalAttendanceFragment());
        fragmentList.add(new SpecialAttendanceFragment());
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initData() {
        super.initData();
        // The location manager is created before the punch button is wired, because startLocation
        // does nothing while mLocationManager is null.
        initTXMap();
        initEvent();
    }

    private void initEvent() {
        tvTitleRight.setOnClickListener(v -> startActivity(new Intent(this, AttendanceRecordsActivity.class)));
        // A tab click sets the page. When the page actually changes, onPageSelected also runs and
        // refreshes that page's punch state.
        findViewById(R.id.rl_year).setOnClickListener(v -> {
            resetTextView();
            viewPager.setCurrentItem(0);
            yearHolidays.setTextColor(getResources().getColor(R.color.color_0191da));
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.INVISIBLE);
        });
        findViewById(R.id.rl_extra).setOnClickListener(v -> {
            resetTextView();
            viewPager.setCurrentItem(1);
            extraShift.setTextColor(getResources().getColor(R.color.color_0191da));
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.VISIBLE);
        });

        punch.setOnClickListener(v -> {
            // Drops rapid repeat taps so that only one permission-and-location round starts.
            if (ViewUtil.fastDoubleClick()) {
                return;
            }
            getPermissions();
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                resetTextView();
                // The punch button is shared, so each page change re-queries the selected page's
                // own endpoint, because the button's image and enabled state belong to that page.
                switch (position) {
                    case 0:
                        initTimeStateData();
                        yearHolidays.setTextColor(getResources().getColor(R.color.color_0191da));
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        initSpecialStateData();
                        extraShift.setTextColor(getResources().getColor(R.color.color_0191da));
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        break;
                    default:
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only the first denied entry is reported. Index 0 gives the camera message and 1 or 2 the
     * location message. A denial at 3 or 4 (storage) leaves the message empty, so the dialog shows
     * only the settings prompt. When every permission is granted, the location fix starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, as from an interrupted request, is ignored apart from the super
        // call.
        if (requestCode == RC_LOCATION_PERM && grantResults.length > 0) {
            boolean isAgree = true;
            String message = "";
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAgree = false;
                    if (i == 0) {
                        message = "相机权限未开启";
                    }
                    if (i == 1 || i == 2) {
                        message = "定位权限未开启";
                    }
                    break;
                }
            }
            if (isAgree) {
                startLocation();
            } else {
                // Confirming opens this app's system details page. Nothing resumes afterwards; the
                // user must come back and press punch again.
                ConfirmDialog.showConfirmDialog(this, "", message + "，是否去设置", true, (result) -> {
                    if (result) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                });
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the visible page's state on every return, for example after
        // PunchCamerasActivity or the settings page closes.
        switch (viewPager.getCurrentItem()) {
            case 0:
                initTimeStateData();
                break;
            case 1:
                initSpecialStateData();
                break;
            default:
        }
    }

    /**
     * Privacy consent is set before getInstance. The first startLocation runs while isLocation is
     * still false, so this fix fills the location fields with no dialog and no punch.
     */
    private void initTXMap() {
        TencentLocationRequest.create();
        TencentLocationManager.setUserAgreePrivacy(true);// 同意隐私协议
        mLocationManager = TencentLocationManager.getInstance(this);// 初始化
        startLocation();
    }

    /**
     * With all permissions already held, the fix starts at once. Otherwise the system request goes
     * out and the flow continues in onRequestPermissionsResult. Below API 23, a missing permission
     * means the press does nothing.
     */
    private void getPermissions() {
        if (checkPermission(locationPermissions)) {
            startLocation();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(locationPermissions, RC_LOCATION_PERM);
            }
        }
    }

    private void methodRequiresPermission() {
    }

    TencentLocationManager mLocationManager = null;

    /**
     * Requests one fresh fix, delivered on the main looper to onLocationChanged. The loading
     * dialog appears only for fixes started by a press, and onLocationChanged dismisses it whether
     * or not the fix succeeds.
     */
    private void startLocation() {
        if (mLocationManager != null) {
            // 开始定位
            if (isLocation) {
                showLoadingDialog();
            }
            mLocationManager.requestSingleFreshLocation(null, this, Looper.getMainLooper());
        }
    }


    /**
     * Reached only from onLocationChanged after a successful fix with isLocation already true.
     * Page 0 first needs the server to approve place and Wi-Fi. Page 1 re-enables the button and
     * opens the camera with camera_box "1" straight away.
     */
    private void startAttendance() {
        switch (viewPager.getCurrentItem()) {
            case 0:
                initAddressWiFiStateData();
                break;
            case 1:
                punch.setEnabled(true);
                Intent intent = new Intent(this, PunchCamerasActivity.class);
                intent.putExtra("camera_box", "1");
                intent.putExtra("latitude", latitude);
                intent.putExtra("lontitude", lontitude);
                if (locationDescribe != null && !locationDescribe.equals("")) {
                    intent.putExtra("locationDescribe", locationDescribe);
                } else if (street != null && !street.equals("")) {
                    intent.putExtra("locationDescribe", street);
                } else {
                    intent.putExtra("locationDescribe", addr);
                }
                startActivity(intent);
                break;
            default:
        }
    }

    /**
     * Puts both tab labels back to the unselected color before the caller highlights the chosen
     * one.
     */
    private void resetTextView() {
        yearHolidays.setTextColor(getResources().getColor(R.color.color_595959));
        extraShift.setTextColor(getResources().getColor(R.color.color_595959));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 判断是否是时间
     */
    private void initTimeStateData() {
        // Both state checks identify the employee by the stored work number and sub-company id.
        HashMap<String, Object> map = new HashMap<>();
        map.put("empNum", SpUtil.getUserWorkNumber());
        map.put("companyId", SpUtil.getSubCompanyId());
        // The request runs on an IO thread and the callbacks run on the main thread, so onNext can
        // update views directly.
        RetrofitClientZY.get().getRetrofit().create(ApiService.class).
                zhiYunJudgePunchTime(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object baseBean) {

            }

            @Override
            public void onNext(Object o) {
                try {
                    // The response object is written back to JSON text with Gson and reparsed with
                    // org.json, so fields are read without a model class. The data field is parsed
                    // again from its string form; if it is missing, optString gives an empty
                    // string and the resulting JSONException is only printed.
                    JSONObject object = new JSONObject(GsonUtils.buildGson().toJson(o));
                    // Any responseCode other than "1" leaves the dot and the button as they were.
                    if (object.optString("responseCode").equals("1")) {
                        JSONObject object1 = new JSONObject(object.optString("data"));
                        // judgeConfirm only toggles the red dot beside the records link; it does
                        // not affect the button.
                        if (object1.optBoolean("judgeConfirm")) {
                            ivTipsDot.setVisibility(View.VISIBLE);
                        } else {
                            ivTipsDot.setVisibility(View.INVISIBLE);
                        }
                        if (object1.optBoolean("judgePunchTime")) {
                            punch.setImageResource(R.drawable.punch);
                            punch.setEnabled(true);
                        } else {
                            punch.setImageResource(R.drawable.un_punch);
                            punch.setEnabled(false);
                            // Scans the keys so the toast appears only when the server sent
                            // logText; without that key, the button is disabled with no message.
                            Iterator<String> iterator = object1.keys();
                            while (iterator.hasNext()) {
                                String json = iterator.next();
                                String s = json.toString();
                                if (s.equals("logText")) {
                                    Toast.makeText(AttendanceActivity.this, object1.optString("logText"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * 异常打卡
     */
    private void initSpecialStateData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("empNum", SpUtil.getUserWorkNumber());
        map.put("companyId", SpUtil.getSubCompanyId());
        RetrofitClientZY.get().getRetrofit().create(ApiService.class).
                zhiYunJudgeSpecialPunch(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object baseBean) {

            }

            @Override
            public void onNext(Object o) {
                try {
                    JSONObject object = new JSONObject(GsonUtils.buildGson().toJson(o));
                    // Here the top-level responseCode alone decides. "1" enables the button with
                    // the active image; any other code disables it and toasts info when info is
                    // non-empty.
                    if (object.optString("responseCode").equals("1")) {
                        punch.setImageResource(R.mipmap.xxhdpi_ycdk_d_1);
                        punch.setEnabled(true);

                    } else {
                        punch.setImageResource(R.mipmap.xxhdpi_ycdk_d);
                        punch.setEnabled(false);
                        if (!object.optString("info").equals("")) {
                            Toast.makeText(AttendanceActivity.this, object.optString("info"), Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * 判断地址
     */
    private void initAddressWiFiStateData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("empNum", SpUtil.getUserWorkNumber());
        map.put("companyId", SpUtil.getSubCompanyId());
        // addressX carries longitude and addressY latitude, both as converted in
        // onLocationChanged.
        map.put("addressX", lontitude);
        map.put("addressY", latitude);
        // Off Wi-Fi, both Wi-Fi fields are sent as empty strings rather than left out, so the
        // request always has the same keys.
        if (NetworkUtils.isWifiConnected(this)) {
            map.put("wifiName", DeviceInformationUtils.getConnectWifiSsid(this));
            map.put("macAddress", DeviceInformationUtils.getConnectedWifiMacAddress(this));
        } else {
            map.put("wifiName", "");
            map.put("macAddress", "");
        }
        RetrofitClientZY.get().getRetrofit().create(ApiService.class).
                zhiYunJudgeAddressWifi(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new BaseObserver<Object>() {


            @Override
            public void onSuccess(Object baseBean) {

            }

            @Override
            public void onNext(Object o) {
                try {
                    Logger.d("hahhahaha", "---o" + o.toString());
                    JSONObject object = new JSONObject(GsonUtils.buildGson().toJson(o));
                    // The button is re-enabled only on responseCode "1". A data.result of true
                    // opens the camera with camera_box "0" and the same location-text fallback as
                    // startAttendance. A false result or any other code shows the punch error
                    // dialog.
                    if (object.optString("responseCode").equals("1")) {
                        punch.setEnabled(true);
                        JSONObject data = new JSONObject(object.optString("data"));
                        if (data.optBoolean("result")) {
                            Intent intent = new Intent(AttendanceActivity.this, PunchCamerasActivity.class);
                            intent.putExtra("camera_box", "0");
                            intent.putExtra("latitude", latitude);
                            intent.putExtra("lontitude", lontitude);
                            if (locationDescribe != null && !locationDescribe.equals("")) {
                                intent.putExtra("locationDescribe", locationDescribe);
                            } else if (street != null && !street.equals("")) {
                                intent.putExtra("locationDescribe", street);
                            } else {
                                intent.putExtra("locationDescribe", addr);
                            }
                            startActivity(intent);
                        } else {
                            PunchErrorDialog.show2(AttendanceActivity.this, "");
                        }
                    } else {
                        PunchErrorDialog.show2(AttendanceActivity.this, "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        dismissLoadingDialog();
        if (tencentLocation != null) {
            if (i == TencentLocation.ERROR_OK) {
                latitude = tencentLocation.getLatitude();
                lontitude = tencentLocation.getLongitude();
                street = tencentLocation.getStreet();
                addr = tencentLocation.getAddress();
                // Latitude is saved before it is overwritten, so the longitude conversion still
                // gets the original pair, and lontitude is read before its own assignment.
                // Example: a fix of lat 30.0, lng 120.0 passes (30.0, 120.0) to both helpers.
                double gcjLatitude = latitude;
                latitude = MyAppUtil.Convert_GCJ02_To_BD09_Lat(gcjLatitude, lontitude);
                lontitude = MyAppUtil.Convert_GCJ02_To_BD09_Lng(gcjLatitude, lontitude);
                Log.d("sdfwewf","---" + addr);
                Log.d("sdfwewf","latitude---" + latitude + "--latitude----" + lontitude);
                // isLocation is tested before it is set, so the startup fix never punches and each
                // later successful fix does.
                if (isLocation) {
                    startAttendance();
                }
                isLocation = true;
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + i + ", errInfo:" + s);

            }
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

}
