/*
 * Builds a one-row DiskSheet titled with the record's name. Picking the row tells the caller
 * first, then asks the server to remove the history entry, sending the record id as a string, off
 * the main thread with the result handled on it. The position is captured at construction, so it
 * must still match the row when the request succeeds.
 */
package com.valsalio.didi.main.clouddisk.view;

import android.app.Dialog;
import android.content.Context;

import com.valsalio.didi.api.CloudDiskService;
import com.valsalio.didi.http.BaseObserver;
import com.valsalio.didi.http.RetrofitClient;
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo;
import com.valsalio.didi.utils.ToastUtil;

import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The "more" sheet of a viewed-file record: remove the record from the history (on the server), then
 * setOnItemDeteleClick with the row's position.
 */
public class SpaceEditDownMoreDialog {

    public interface OnItemClick {
        void setOnItemClick(int position);

        void setOnItemDeteleClick(int position);

        void setOnItemNameClick(int position, String editType);
    }

    private final Dialog dialog;

    public SpaceEditDownMoreDialog(Context context, int position, SpaceFileInfo info, OnItemClick onItemClick) {
        dialog = DiskSheet.build(context, info.getName(), Collections.singletonList("删除记录"), Collections.singletonList(0), key -> {
            // Fires before the request, whether or not the removal later succeeds.
            onItemClick.setOnItemClick(position);
            RetrofitClient.get().getRetrofit().create(CloudDiskService.class).removeDownloadHistory("" + info.getId())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new BaseObserver<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            ToastUtil.showToast("删除成功");
                            // Reached only when the request succeeds, so the caller drops the row
                            // only after the server has.
                            onItemClick.setOnItemDeteleClick(position);
                        }
                    });
        });
    }

    public void show() {
        dialog.show();
    }
}
