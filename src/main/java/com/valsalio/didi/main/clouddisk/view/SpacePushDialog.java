package com.valsalio.didi.main.clouddisk.view;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The "+" sheet of a folder: 0 upload images or videos, 1 upload a file, 2 new folder. A member who may only
 * download (permission code "50") is offered nothing to add.
 */
public class SpacePushDialog {

    public interface OnItemClick {
        void onItemClick(int type);
    }

    private final Dialog dialog;

    public SpacePushDialog(Context context, String type, OnItemClick onItemClick) {
        this(context, type, null, onItemClick);
    }

    public SpacePushDialog(Context context, String type, String permissionCode, OnItemClick onItemClick) {
        List<String> labels = new ArrayList<>();
        List<Integer> keys = new ArrayList<>();
        if (!"50".equals(permissionCode)) {
            labels.add("上传图片/视频");
            keys.add(0);
            labels.add("上传文件");
            keys.add(1);
            labels.add("新建文件夹");
            keys.add(2);
        }
        dialog = DiskSheet.build(context, "", labels, keys, onItemClick::onItemClick);
    }

    public void show() {
        dialog.show();
    }
}
