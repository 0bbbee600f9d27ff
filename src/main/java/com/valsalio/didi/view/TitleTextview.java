/*
 * A TextView for section titles. Every constructor applies fixed padding and a 16sp text size.
 * setGradientColor turns it into a full-width 14sp label on a solid colour with rounded top
 * corners, and setStyle shows a string in bold.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsalio.didi.utils.DisplayUtils;

public class TitleTextview extends TextView {
    public TitleTextview(Context context) {
        super(context);
        initView(null);
    }

    public TitleTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public TitleTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    public int getGradientColor() {
        return gradientColor;
    }
    /**
     * The argument is read as a colour resource id through getResources().getColor, not as an ARGB
     * value. The LinearLayout params only apply when the parent is a LinearLayout.
     */
    public void setGradientColor(int gradientColor) {
        this.gradientColor = gradientColor;
        GradientDrawable gd=new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);//shape:矩形
        gd.setColor(getResources().getColor(gradientColor));//设置颜色
        //圆角半径 四个角 顺时针方向
        float []corners={DisplayUtils.dp2px(getContext(),3f),DisplayUtils.dp2px(getContext(),3f)
                , DisplayUtils.dp2px(getContext(),3f), DisplayUtils.dp2px(getContext(),3f), 0, 0, 0, 0};

        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        setLayoutParams(layoutParams);//设置布局参数
        setTextSize(14);
        // corners holds x/y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left. The four 3dp values therefore round only the top corners, and the zeros
        // leave the bottom corners square.
        gd.setCornerRadii(corners);
        setBackground(gd);//设置gd为背景
    }
    int gradientColor=Color.WHITE;

    private void initView(AttributeSet attrs) {
        // Padding is given in raw pixels, so its on-screen size changes with screen density,
        // unlike the 3dp corners.
        setPadding(40, 26, 40, 26);
        setTextSize(16);
    }

    public void setStyle(String string) {
        SpannableString spannableString = new SpannableString(string);
        // The bold span runs from index 0 to the full length, so the whole string is bold.
        // EXCLUSIVE_EXCLUSIVE stops the span from growing over text inserted at either edge.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
    }
}
