/*
 * A selector row inflated from custom_select_layout into itself, showing text set through setStyle
 * beside a triangle icon. The icon is looked up once at construction. Every draw pass sets its
 * image from isUp, which starts true and is never changed in this class, so the up triangle is
 * shown.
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

public class CustomSelectLayout extends LinearLayout {
    private boolean isUp=true;
    private ImageView triangleIcon;
    private String content;
    public CustomSelectLayout(Context context) {
        super(context);
        initView(null);
    }
    public CustomSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }
    public CustomSelectLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }
    private void initView(AttributeSet attrs){
        // attachToRoot is true, so the inflated children are added to this layout and the returned
        // view is this layout itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_select_layout, this,true);

        triangleIcon = view.findViewById(R.id.img_ic);
    }
    public void setStyle(String content){
        this.content=content;
        updateContent();
    }
    public void toggleTriangle() {
    }

    /**
     * Looks up the text view on each call and skips the update if it is absent.
     */
    private void updateContent() {
        TextView tvContent = findViewById(R.id.tv_select_content);
        if (tvContent != null) {
            tvContent.setText(content);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateTriangleIcon();
    }
    private void updateTriangleIcon() {
        int imageResId = isUp ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down;
        triangleIcon.setImageResource(imageResId);
    }
}
