/*
 * A selector row whose children are built by setStyle, not at construction, so it stays empty
 * until setStyle runs. Each draw pass looks up the triangle icon and sets its image from isUp,
 * which toggleTriangle flips before asking for a redraw.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsalio.didi.R;

public class CustomSelectLayout1 extends LinearLayout {
    boolean isUp = true;

    public CustomSelectLayout1(Context context) {
        super(context);
        initView(null);
    }

    public CustomSelectLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CustomSelectLayout1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {

    }

    public void setStyle(String content) {
        // The layout is inflated with a null root, so the layout_ attributes on its root are not
        // applied; each call replaces every existing child with a fresh copy.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_select_layout, null);
        TextView tvContent = view.findViewById(R.id.tv_select_content);
        tvContent.setText(content);
        this.removeAllViews();
        this.addView(view);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int imageResId = isUp ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down;
        ImageView triangleIcon = findViewById(R.id.img_ic);
        // The icon is absent until setStyle has run, hence the null check.
        if (triangleIcon != null) {
            triangleIcon.setImageResource(imageResId);
        }
    }

    public void toggleTriangle() {
        isUp = !isUp;
        invalidate();// 重新绘制视图
    }

}
