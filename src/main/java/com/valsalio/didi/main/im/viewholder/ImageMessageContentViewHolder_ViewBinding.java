/*
 * Binds the views of ImageMessageContentViewHolder on top of the base binding. The image view is
 * wired to call preview() through a debouncing click listener. unbind clears these fields and the
 * listener before handing over to the base unbind.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.BubbleImageView;
import com.valsalio.didi.view.CircularProgressBar;

public class ImageMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    private ImageMessageContentViewHolder target;

    private View imageViewView;

    public ImageMessageContentViewHolder_ViewBinding(final ImageMessageContentViewHolder target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Looked up as a plain View so the same reference can carry the click listener and be
        // detached in unbind.
        view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'preview'");
        target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", BubbleImageView.class);
        imageViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.preview();
            }
        });
        target.gifTv = Utils.findRequiredViewAsType(source, R.id.gif_tv, "field 'gifTv'", TextView.class);
        target.im_cpbLoading = Utils.findRequiredViewAsType(source, R.id.im_cpbLoading, "field 'im_cpbLoading'", CircularProgressBar.class);
    }

    @Override
    public void unbind() {
        ImageMessageContentViewHolder target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.gifTv = null;
        target.im_cpbLoading = null;

        // Removes the listener so the view no longer calls back into the holder.
        imageViewView.setOnClickListener(null);
        imageViewView = null;

        super.unbind();
    }
}
