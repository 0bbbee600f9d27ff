package com.valsalio.didi.view.lighter.interfaces;

/** Told when a guide step is shown and when the whole guide is dismissed. */
public interface OnLighterListener {
    void onShow(int index);

    void onDismiss();
}
