package com.valsalio.didi.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A single centred text toast; showing a new one cancels the one on screen. The optional duration
 * resource is an integer resource in milliseconds; -1 means the short duration.
 */
public class MTextToast {

    private static MTextToast instance;
    private Toast toast;

    public static synchronized MTextToast getInstance() {
        if (instance == null) {
            instance = new MTextToast();
        }
        return instance;
    }

    public void showToast(Context context, CharSequence text, int durationResId) {
        int duration = Toast.LENGTH_SHORT;
        if (durationResId != -1) {
            try {
                duration = context.getResources().getInteger(durationResId) > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            } catch (Resources.NotFoundException ignored) {
            }
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
