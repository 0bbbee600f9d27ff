/*
 * Binds MMExpressionViewHolder's imageView and sends its clicks to preview. One view lookup serves
 * as both the field and the click source. imageViewClickView keeps that view so unbind can remove
 * the listener, which holds a reference to the holder. unbind throws on a second call; on the
 * first, it clears its own references and then lets the parent clear the inherited ones.
 */
package com.valsalio.didi.main.im.mergesend.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.BubbleImageView;

public class MMExpressionViewHolder_ViewBinding extends MMNormalViewHolder_ViewBinding {
    private MMExpressionViewHolder target;

    private View imageViewClickView;

    public MMExpressionViewHolder_ViewBinding(final MMExpressionViewHolder target, View source) {
        super(target, source);

        this.target = target;

        View view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'preview'");
        target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", BubbleImageView.class);
        imageViewClickView = view;
        // The debouncing listener ignores taps that arrive before the previous click's reset has
        // run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.preview();
            }
        });
    }

    @Override
    public void unbind() {
        MMExpressionViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so any repeated unbind hits the guard above.
        this.target = null;

        target.imageView = null;

        imageViewClickView.setOnClickListener(null);
        imageViewClickView = null;

        super.unbind();
    }
}
