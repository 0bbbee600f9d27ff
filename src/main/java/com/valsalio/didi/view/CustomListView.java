/*
 * A list view measured with an almost unlimited AT_MOST height, so it reports the height of all
 * its items; isOnMeasure stays true from a measure pass until the next layout pass.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;

public class CustomListView extends ListView {
    public boolean isOnMeasure;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScrollContainer(true);
        setFocusableInTouchMode(true);
    }

    /**
     * The size is Integer.MAX_VALUE >> 2 because MeasureSpec keeps the mode in the top two bits,
     * which leaves 30 bits for the size.
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        isOnMeasure = true;
        // Measure with an effectively unbounded height so every item is laid out
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Any exception thrown by the list's own layout is logged here and not rethrown.
        try {
            isOnMeasure = false;
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            Log.e("CustomListView", "List layout failed", e);
        }
    }
}
