/*
 * Drives a TextView as a countdown. Each tick disables the view, optionally tints it and shows the
 * time left as h:mm:ss, and the finish restores the color, shows the end string and re-enables the
 * view. When built with a Context, that context must implement NoticeTime, which is called at 300
 * seconds left, and SubmitTime, which is called on finish. TIME_REST and TIME_COUNT are static, so
 * every instance shares them.
 */
package com.valsalio.didi.main.workbench.school;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.valsalio.didi.R;

public class CountTimer extends CountDownTimer {
    private TextView btn;
    private int endStrRid;
    private static final String mTimerFormat = "%1d:%02d:%02d";
    private Context mContext;
    private int normalColor, timingColor;

    public interface SubmitTime {
        void onSubmitPaper();
    }

    public static int TIME_REST = 0;
    /**
     * This is the default duration in ms used by CountTimer(TextView). The four-argument color
     * constructor overwrites it, so later default timers use that last duration.
     */
    public static int TIME_COUNT = 900000000;

    public CountTimer(long millisInFuture, long countDownInterval, TextView btn, int endStrRid) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        this.endStrRid = endStrRid;
    }

    public CountTimer(TextView btn) {
        super(CountTimer.TIME_COUNT, 1000);
        this.btn = btn;
        this.endStrRid = R.string.exercise_end;
    }

    /**
     * time is in seconds. This is the only constructor that stores a Context, so only its timers
     * make the callbacks.
     */
    public CountTimer(TextView btn, int time, Context context) {
        super(time * 1000, 1000);
        this.mContext = context;
        this.btn = btn;
        this.endStrRid = R.string.exercise_end;
    }

    public CountTimer(TextView btn, int normalColor, int timingColor) {
        this(btn);
        this.normalColor = normalColor;
        this.timingColor = timingColor;
    }

    public CountTimer(TextView btn, int normalColor, int timingColor, int time) {
        super(time * 1000, 1000);
        this.btn = btn;
        this.endStrRid = R.string.exercise_end;
        this.normalColor = normalColor;
        this.timingColor = timingColor;
        CountTimer.TIME_COUNT = time * 1000;
    }

    @Override
    public void onFinish() {
        // Zero means no color was given, since int fields default to 0.
        if (normalColor != 0) {
            btn.setTextColor(normalColor);
        }
        btn.setText(endStrRid);
        btn.setEnabled(true);
        if (mContext != null) {
            ((SubmitTime) mContext).onSubmitPaper();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (timingColor != 0) {
            btn.setTextColor(timingColor);
        }
        btn.setEnabled(false);
        long time = millisUntilFinished / 1000;
        // For example, 3725000 ms gives time 3725, which formats as "1:02:05".
        String hms = String.format(mTimerFormat, time / 3600, (time / 60) % 60, time % 60);
        btn.setText("剩余时间：" + hms);
        // Stores the whole seconds left in the shared static field on every tick.
        TIME_REST = (int) time;
        // 剩余5分钟时提醒交卷
        if (time == 300 && mContext != null) {
            ((NoticeTime) mContext).onNoticeSubmit();
        }
    }

    public interface NoticeTime {
        void onNoticeSubmit();
    }
}
