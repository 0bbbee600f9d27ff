package com.valsalio.didi.main.exchange;

/**
 * The confirm button of the exchange dialogs (OtcDialog, AssetsTipsDialog, AssetsPayTipsDialog) was tapped.
 */
public interface DialogCallBack {
    void confirm();
}
