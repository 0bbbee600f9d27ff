package com.valsalio.didi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that takes the full height of its rows, for lists placed inside a ScrollView.
 */
public class My1RecyclerView extends RecyclerView {

    public My1RecyclerView(Context context) {
        super(context);
    }

    public My1RecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public My1RecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
