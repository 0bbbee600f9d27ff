/*
 * Glide target that sets the loaded drawable on its ImageView, then resizes the view to its
 * current width and a height of 5/12 of that width.
 */
package com.valsalio.didi.utils;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class TransformationUtils extends ImageViewTarget<Drawable> {
    private ImageView target;

    public TransformationUtils(ImageView view) {
        super(view);
        target = view;
    }

    @Override
    protected void setResource(Drawable resource) {
        view.setImageDrawable(resource);
        if (resource == null) {
            return;
        }
        resource.getIntrinsicWidth();
        resource.getIntrinsicHeight();
        // getWidth is 0 before the view is laid out, which gives a height of 0. A width of 1080
        // gives 1080 * 0.4166667 = 450.
        int width = target.getWidth();
        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        //以控件宽度为基准计算高度
        layoutParams.height = (int) (width * 0.4166667f);
        layoutParams.width = width;
        target.setLayoutParams(layoutParams);
    }
}
