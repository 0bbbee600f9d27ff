/*
 * Runs one punch per launch. initView reads camera_box and the location from the intent, initData
 * starts the camera, and onActivityResult hands the photo to upload. upload sends a multipart
 * request to the special or normal attendance endpoint and turns the reply into a success or
 * failure dialog, usually with a PunchCameraEvent. Each path ends the activity: having no photo
 * finishes it at once, the success dialog's back action finishes it, and the failure dialog
 * finishes it when dismissed.
 */
package com.valsalio.didi.main.me.attendance.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.valsalio.didi.R;
import com.valsalio.didi.api.ApiService;
import com.valsalio.didi.base.BaseActivity;
import com.valsalio.didi.http.RetrofitClientZY;
import com.valsalio.didi.main.home.BaseObserver;
import com.valsalio.didi.main.me.attendance.bean.PunchCameraEvent;
import com.valsalio.didi.main.me.attendance.bean.SmileInfo;
import com.valsalio.didi.main.me.attendance.dialog.PunchFailDialog;
import com.valsalio.didi.main.me.attendance.dialog.PunchSuccessDialog;
import com.valsalio.didi.main.me.attendance.utils.BitmapAndStringUtils;
import com.valsalio.didi.utils.GsonUtils;
import com.valsalio.didi.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 拍照打卡: 打开相机拍一张照片, 连同位置交给考勤接口; camera_box "0" 为正常打卡, "1" 为异常 (节假日/加班/轮班) 打卡。
 * 结果用打卡成功 / 失败的弹窗显示, 并以 PunchCameraEvent 通知 (1 成功, 0 失败)。
 */
public class PunchCamerasActivity extends BaseActivity {
    /**
     * Request code for the camera; onActivityResult ignores results with any other code.
     */
    public static final int REQUEST_CAMERA = 1;

    private String cameraBox;
    private double latitude, lontitude;
    private String locationDescribe;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_attendance_punch;
    }

    @Override
    public void initView() {
        cameraBox = getIntent().getStringExtra("camera_box");
        // A missing latitude or lontitude extra defaults to 0, which is then sent as the
        // coordinate.
        latitude = getIntent().getDoubleExtra("latitude", 0);
        lontitude = getIntent().getDoubleExtra("lontitude", 0);
        locationDescribe = getIntent().getStringExtra("locationDescribe");
    }

    @Override
    public void initData() {
        super.initData();
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 1 is the front-facing value of this camera hint, and camera apps may ignore the hint.
        camera.putExtra("android.intent.extras.CAMERA_FACING", 1);
        startActivityForResult(camera, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // 没拍照就回到考勤页
        Bitmap photo = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        if (photo == null) {
            finish();
            return;
        }
        // The bitmap is written to a file first because the upload sends a file part.
        upload(BitmapAndStringUtils.saveBitmapFile(this, photo));
    }

    private void upload(File photo) {
        // The text fields go as text/plain parts, and the photo goes as a separate image/jpeg part
        // named file.
        Map<String, RequestBody> map = new HashMap<>();
        MediaType text = MediaType.parse("text/plain");
        map.put("empNum", RequestBody.create(text, SpUtil.getUserWorkNumber()));
        map.put("companyId", RequestBody.create(text, SpUtil.getSubCompanyId()));
        // addressX carries the longitude and addressY the latitude.
        map.put("addressX", RequestBody.create(text, String.valueOf(lontitude)));
        map.put("addressY", RequestBody.create(text, String.valueOf(latitude)));
        // A null location description is sent as an empty string.
        map.put("address", RequestBody.create(text, locationDescribe == null ? "" : locationDescribe));
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("file", photo.getName(), RequestBody.create(MediaType.parse("image/jpeg"), photo)));
        ApiService api = RetrofitClientZY.get().getRetrofit().create(ApiService.class);
        showLoadingDialog(getString(R.string.attendance_uploading));
        ("1".equals(cameraBox) ? api.zhiYunAttendanceSpecial(map, parts) : api.zhiYunAttendanceNormal(map, parts))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissLoadingDialog();
                        try {
                            JSONObject object = new JSONObject(GsonUtils.buildGson().toJson(o));
                            // Only responseCode 1 counts as success; a missing code reads as an
                            // empty string and is treated as a failure.
                            if (object.optString("responseCode").equals("1")) {
                                JSONObject data = object.optJSONObject("data");
                                // With no data object, the success dialog is built from an empty
                                // object, so the smile fields read as null.
                                showSuccess(data == null ? new JSONObject() : data);
                                EventBus.getDefault().post(new PunchCameraEvent(1, object));
                            } else {
                                showFail(object.optString("info"));
                                EventBus.getDefault().post(new PunchCameraEvent(0, object));
                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed shows the fail dialog but posts no
                            // PunchCameraEvent.
                            showFail("");
                        }
                    }

                    @Override
                    public void onError(String message) {
                        dismissLoadingDialog();
                        showFail(message);
                        // The failure event carries an empty object because there is no server
                        // reply.
                        EventBus.getDefault().post(new PunchCameraEvent(0, new JSONObject()));
                    }
                });
    }

    private void showSuccess(JSONObject data) {
        SmileInfo smile = GsonUtils.buildGson().fromJson(data.toString(), SmileInfo.class);
        PunchSuccessDialog.Builder builder = new PunchSuccessDialog.Builder(this);
        PunchSuccessDialog dialog = builder.create();
        // A special punch shows neither the smile index nor the incentives.
        if ("1".equals(cameraBox)) {
            builder.setDialogBackgroudSpecial();
        } else {
            builder.setDialogBackgroudNormal();
            builder.setSmileNum(smile.getSmileIndex() == null ? "" : smile.getSmileIndex());
            builder.setIncentives(data.optString("incentives"));
        }
        builder.setPunchHead(smile.getPictureUrl());
        // The success dialog's back action ends the activity.
        builder.setBack(this::finish);
        dialog.show();
    }

    private void showFail(String info) {
        PunchFailDialog.Builder builder = new PunchFailDialog.Builder(this);
        PunchFailDialog dialog = builder.create();
        // Null or empty info keeps the dialog's own failure text.
        if (info != null && !info.isEmpty()) {
            builder.setFailWhat(info);
        }
        builder.setBack();
        // Any dismissal of the fail dialog ends the activity, which returns the user to the
        // calling screen.
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
        Toast.makeText(this, R.string.attendance_punch_fail, Toast.LENGTH_SHORT).show();
    }
}
