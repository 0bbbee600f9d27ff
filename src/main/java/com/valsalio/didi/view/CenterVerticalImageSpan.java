package com.valsalio.didi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.valsalio.didi.utils.VerticalImageSpan;

/** An image span centred on its text line (VerticalImageSpan), also made from a drawable resource. */
public class CenterVerticalImageSpan extends VerticalImageSpan {

    public CenterVerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenterVerticalImageSpan(Context context, int resId) {
        super(bounded(ContextCompat.getDrawable(context, resId)));
    }

    private static Drawable bounded(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
