/*
 * Draws a thin horizontal divider: a text view with the color_D8D8D8 background and a height of
 * 0.5dp in pixels. Every constructor runs the same setup, and setStyle can later replace its
 * layout params.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsalio.didi.R;

public class CustomLineView extends TextView {

    public CustomLineView(Context context) {
        super(context);
        initView(context, null);
    }

    public CustomLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CustomLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public CustomLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setBackgroundColor(getContext().getResources().getColor(R.color.color_D8D8D8));
        setHeight(dip2px(getContext(),0.5f));
    }
   /**
    * Rounds to the nearest pixel: at density 2.0, 0.5dp gives 0.5*2+0.5 = 1.5, which is cast to 1
    * px; at density 3.0 it gives 2 px.
    */
   public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    public void setStyle(Boolean isRight) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // isRight is unboxed here, so a null value throws; the top margin is a raw 20 px, and only
        // the right margin is converted from dp.
        if (isRight){
            layoutParams.setMargins(0, 20, dip2px(getContext(),10), 0);
        }
        setLayoutParams(layoutParams);
    }
}
