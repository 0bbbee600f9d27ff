/*
 * A pager tab title whose text size and colour blend between normal and selected values as the
 * pager scrolls. Both sizes are in sp and can be changed through the setters.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SizeTransitionPagerTitleView extends SimplePagerTitleView {

    /**
     * Defaults: 14 sp when not selected, 17 sp when selected.
     */
    private int mNormalTextSize = 14;
    private int mSelectedTextSize = 17;

    public SizeTransitionPagerTitleView(Context context) {
        super(context);
        setPadding(0, 0, 0, 0);
    }

    public void setSelectedTextSize(int textsize) {
        mSelectedTextSize = textsize;
    }
    public void setNormalTextSize(int textsize) {
        mNormalTextSize = textsize;
    }

    /**
     * Left empty, so size and colour change only through onLeave and onEnter.
     */
    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Shrinks from selected toward normal size; the *100 and /100 cancel. With the defaults
        // and leavePercent 0.5 the size is 17 - 3 * 0.5 = 15.5 sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, mSelectedTextSize - (mSelectedTextSize - mNormalTextSize) * 100 * leavePercent / 100.0f);
        this.setTextColor(ArgbEvaluatorHolder.eval(leavePercent, this.mSelectedColor, this.mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Grows from normal toward selected size. With the defaults and enterPercent 0.5 the size
        // is 14 + 1.5 = 15.5 sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, mNormalTextSize + (mSelectedTextSize - mNormalTextSize) * 100 * enterPercent / 100.0f);
        this.setTextColor(ArgbEvaluatorHolder.eval(enterPercent, this.mNormalColor, this.mSelectedColor));
    }
}
