package com.valsalio.didi.main.im.audio;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The recording overlay of a chat (shown over the conversation while a voice message is recorded
 * from NewAudioRecorderPanel1): the hint ("松手发送", "松手锁定", ...), the text recognised so far,
 * the recorded seconds and the input level.
 */
public class AudioView extends LinearLayout {
    private final TextView tipsView;
    private final TextView resultView;
    private final TextView timeView;
    private final ProgressBar levelView;
    private boolean toText;

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        resultView = new TextView(context);
        resultView.setTextColor(Color.WHITE);
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        levelView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        levelView.setMax(100);
        tipsView = new TextView(context);
        tipsView.setTextColor(Color.WHITE);
        addView(resultView);
        addView(timeView);
        addView(levelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(tipsView);
    }

    /** The hint under the level bar. */
    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    public CharSequence getTips() {
        return tipsView.getText();
    }

    /** The speech recognised so far (empty clears it). */
    public void setReslut(String result) {
        resultView.setText(result);
        resultView.setVisibility(TextUtils.isEmpty(result) ? GONE : VISIBLE);
    }

    public CharSequence getReslut() {
        return resultView.getText();
    }

    /** The recorded seconds; isToText: the recording is being turned into text (the time is then shown with the text). */
    public void setVolume(int seconds, boolean isToText) {
        this.toText = isToText;
        timeView.setText(seconds + "\"");
        if (seconds == 0) {
            levelView.setProgress(0);
        }
    }

    /** The input level, 0..9 (the panel's scale), shown as the bar. */
    public void updateVolume(int level) {
        levelView.setProgress(Math.max(0, Math.min(100, level * 100 / 9)));
    }

    public boolean isToText() {
        return toText;
    }
}
