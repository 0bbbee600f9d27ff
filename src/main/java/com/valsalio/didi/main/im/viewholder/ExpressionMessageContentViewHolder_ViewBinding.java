/*
 * Butter Knife binding for the expression holder. The constructor finds the image, GIF label and
 * loading spinner in the item view, assigns them to the holder and wires image clicks to
 * preview(); unbind clears them. It extends the normal-message binding, so the superclass binds
 * first and unbinds last.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.BubbleImageView;
import com.valsalio.didi.view.CircularProgressBar;

public class ExpressionMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    private ExpressionMessageContentViewHolder target;

    private View imageViewClickView;

    public ExpressionMessageContentViewHolder_ViewBinding(final ExpressionMessageContentViewHolder target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the quoted text names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'preview'");
        target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", BubbleImageView.class);
        imageViewClickView = view;
        // Butter Knife's debouncing listener drops clicks that arrive too close together.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.preview();
            }
        });
        target.gifTv = Utils.findRequiredViewAsType(source, R.id.gif_tv, "field 'gifTv'", TextView.class);
        target.im_cpbLoading = Utils.findRequiredViewAsType(source, R.id.im_cpbLoading, "field 'im_cpbLoading'", CircularProgressBar.class);
    }

    /**
     * Can run only once: a second call finds target null and throws. Removing the click listener
     * stops the view from referring to the holder.
     */
    @Override
    public void unbind() {
        ExpressionMessageContentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.gifTv = null;
        target.im_cpbLoading = null;

        imageViewClickView.setOnClickListener(null);
        imageViewClickView = null;

        super.unbind();
    }
}
