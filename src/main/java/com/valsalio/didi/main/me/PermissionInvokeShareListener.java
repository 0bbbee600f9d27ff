package com.valsalio.didi.main.me;

import com.valsalio.didi.view.MyGridShareDialog;

/**
 * The share sheet's item listener for screens that asked for the storage permission before showing the sheet: the
 * tapped item's index (into the sheet's image and text arrays) is handed on to onPermissionInvokeShare.
 */
public interface PermissionInvokeShareListener extends MyGridShareDialog.OnItemClick {

    void onPermissionInvokeShare(int index);

    @Override
    default void setOnItemClick(int position) {
        onPermissionInvokeShare(position);
    }
}
