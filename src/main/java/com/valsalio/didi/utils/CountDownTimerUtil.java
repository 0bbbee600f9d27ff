package com.valsalio.didi.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The "get verification code" button countdown. While it runs the button is disabled and shows
 * the remaining seconds after the surplus text; when it ends the button shows the click text
 * again. The end time is kept per button id, so a recreated screen resumes a running countdown.
 */
public class CountDownTimerUtil {

    private static final Map<Integer, Long> endTimes = new HashMap<>();

    private final int seconds;
    private final String surplusText;
    private final String clickText;
    private final int countingBgRes;
    private final int idleBgRes;
    private TextView view;
    private CountDownTimer timer;

    public CountDownTimerUtil(int seconds, String surplusText, String clickText, int countingBgRes, int idleBgRes) {
        this.seconds = seconds;
        this.surplusText = surplusText;
        this.clickText = clickText;
        this.countingBgRes = countingBgRes;
        this.idleBgRes = idleBgRes;
    }

    /**
     * Binds the button; continues the countdown when one for this button has not ended yet.
     */
    public void autoHandleWhenActivityCreate(TextView view) {
        this.view = view;
        Long end = endTimes.get(view.getId());
        long left = end == null ? 0 : end - System.currentTimeMillis();
        if (left > 0) {
            start(left);
        } else {
            endTimes.remove(view.getId());
            showIdle();
        }
    }

    /**
     * Starts a full countdown, called once the code request was sent.
     */
    public void autoHandleRequestStartTimer() {
        if (view == null) {
            return;
        }
        long millis = seconds * 1000L;
        endTimes.put(view.getId(), System.currentTimeMillis() + millis);
        start(millis);
    }

    /**
     * Stops the ticking; the end time stays so the next screen can resume it.
     */
    public void autoHandleWhenActivityDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        view = null;
    }

    private void start(long millis) {
        if (timer != null) {
            timer.cancel();
        }
        view.setEnabled(false);
        if (countingBgRes != 0) {
            view.setBackgroundResource(countingBgRes);
        }
        view.setText(surplusText + (millis + 999) / 1000 + "s");
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (view != null) {
                    view.setText(surplusText + (millisUntilFinished + 999) / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    endTimes.remove(view.getId());
                    showIdle();
                }
                timer = null;
            }
        };
        timer.start();
    }

    private void showIdle() {
        view.setEnabled(true);
        if (idleBgRes != 0) {
            view.setBackgroundResource(idleBgRes);
        }
        view.setText(clickText);
    }
}
