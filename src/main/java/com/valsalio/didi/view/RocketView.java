/*
 * Inflates the rocket layout into itself and fills in a progress display. updateView writes the
 * total amount and the maximum count, and can reveal the current amount and count. It then sizes
 * the rocket-bottom image in proportion to numNow out of numMost, measured against the height of
 * ll_bg, and animates that change.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.valsalio.didi.R;

public class RocketView extends LinearLayout {
    private TextView mTvAmountAll;
    private TextView mTvNumMost;
    private LinearLayout mLlBg;
    private ImageView mIvRocket;
    private ImageView mIvRocketBottom;
    private LinearLayout mLlBottom;
    private LinearLayout llChange;
    private TextView mTvAmountNow;
    private TextView mTvNumNow;

    public RocketView(Context context) {
        this(context, null);
    }

    public RocketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RockStyle);
        ta.getInt(0, 0);
        ta.getInt(1, 0);
        ta.getInt(2, 0);
        ta.getInt(3, 0);
        ta.recycle();
        // Inflating with attachToRoot true returns this view, so the lookups below search the
        // newly inflated children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.rocket, this, true);
        mTvAmountAll = (TextView) inflate.findViewById(R.id.tv_amount_all);
        mTvNumMost = (TextView) inflate.findViewById(R.id.tv_num_most);
        mLlBg = (LinearLayout) inflate.findViewById(R.id.ll_bg);
        mIvRocket = (ImageView) inflate.findViewById(R.id.iv_rocket);
        mIvRocketBottom = (ImageView) inflate.findViewById(R.id.iv_rocket_bottom);
        mLlBottom = (LinearLayout) inflate.findViewById(com.vonechain.zhiyun.R.id.ll_bottom);
        llChange = (LinearLayout) inflate.findViewById(R.id.ll_change);
        mTvAmountNow = (TextView) inflate.findViewById(R.id.tv_amount_now);
        mTvNumNow = (TextView) inflate.findViewById(R.id.tv_num_now);

    }

    /**
     * The totals are set before any check, so they update even when an early return skips the
     * rest. The method returns early for an empty amount or when numNow exceeds numMost. The
     * bottom row is only ever shown here, never hidden. parseDouble is reached only when numNow is
     * positive, and it throws NumberFormatException if amountNow is not numeric.
     */
    public void updateView(int numNow, String amountNow, String amountAll, int numMost) {
        mTvAmountAll.setText(amountAll);
        mTvNumMost.setText(numMost + "");
        if (TextUtils.isEmpty(amountAll)) {
            return;
        }
        if (TextUtils.isEmpty(amountNow)) {
            return;
        }

        if (numNow > numMost) {
            return;
        }
        if (numNow > 0 && Double.parseDouble(amountNow) > 0) {
            mLlBottom.setVisibility(VISIBLE);
            mTvAmountNow.setText(amountNow);
            mTvNumNow.setText(numNow + "");
        }
        // Gives pixels per unit of count. The measured height is 0 until ll_bg has been measured,
        // which makes the bar 0 px high; a zero height with numMost 0 gives NaN and stops here.
        // Example: a height of 300 px and numMost 10 give 30, so numNow 4 sets the image height to
        // 120 px.
        Double dv = mLlBg.getMeasuredHeight() / (double) numMost;
        if (dv.isNaN()) {
            return;
        }

        float v = (float) (numNow * dv);
        ViewGroup.LayoutParams layoutParams = mIvRocketBottom.getLayoutParams();
        layoutParams.height = (int) (v);
        mIvRocketBottom.setLayoutParams(layoutParams);
        // Called after the new layout params are set but before the layout pass runs, so the
        // AutoTransition animates the resize within llChange over 500 ms.
        beginDelayedTransition(llChange);

    }

    private void beginDelayedTransition(ViewGroup view) {
        AutoTransition autoTransition = new AutoTransition();
        autoTransition.setDuration(500);
        TransitionManager.beginDelayedTransition(view, autoTransition);
    }
}
