/*
 * Wraps a sheet dialog built by DiskSheet for one upload row. A tap reports the option's key, 0 or
 * 1, to OnItemClick together with the row position fixed at construction.
 */
package com.valsalio.didi.main.clouddisk.view;

import android.app.Dialog;
import android.content.Context;

import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo;

import java.util.Arrays;

/**
 * A paused or failed upload: 0 upload it again, 1 remove it from the list.
 */
public class SpaceReUploadDialog {

    public interface OnItemClick {
        void setOnItemDeteleClick(int itemType, int position);
    }

    private final Dialog dialog;

    public SpaceReUploadDialog(Context context, int position, SpaceFileInfo info, OnItemClick onItemClick) {
        // A null info gives an empty title. Labels and keys pair by index, so the first label
        // sends 0 and the second sends 1.
        dialog = DiskSheet.build(context, info == null ? "" : info.getName(), Arrays.asList("重新上传", "删除"), Arrays.asList(0, 1),
                key -> onItemClick.setOnItemDeteleClick(key, position));
    }

    public void show() {
        dialog.show();
    }
}
