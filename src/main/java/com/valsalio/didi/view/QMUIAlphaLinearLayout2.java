/*
 * A QMUILinearLayout whose three constructors each turn on alpha feedback for both the pressed and
 * the disabled state. Every instance therefore dims in those states, whichever constructor creates
 * it.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.layout.QMUILinearLayout;

public class QMUIAlphaLinearLayout2 extends QMUILinearLayout {
    public QMUIAlphaLinearLayout2(Context context) {
        super(context);
        setChangeAlphaWhenPress(true);
        setChangeAlphaWhenDisable(true);
    }

    public QMUIAlphaLinearLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChangeAlphaWhenPress(true);
        setChangeAlphaWhenDisable(true);
    }

    public QMUIAlphaLinearLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setChangeAlphaWhenPress(true);
        setChangeAlphaWhenDisable(true);
    }
}
