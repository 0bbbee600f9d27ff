package com.valsalio.didi.main.im.callback;

/**
 * 底部两个按钮的确认对话框: 确定 (带"不再提示"勾选状态) 与取消
 */
public interface OnDialogBottomListener {
    void onPositiveClick(boolean isSelect);

    void onCancelClick();
}
