// Stand-in for the LQR imagepicker library (not served): view measuring helper.
package com.lqr.imagepicker;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class Utils {

    private Utils() {
    }

    /** Width in pixels of the widest item view of the adapter, measured unconstrained. */
    public static int getWidestView(Context context, Adapter adapter) {
        int widest = 0;
        FrameLayout parent = new FrameLayout(context);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, parent);
            view.measure(spec, spec);
            widest = Math.max(widest, view.getMeasuredWidth());
        }
        return widest;
    }
}
