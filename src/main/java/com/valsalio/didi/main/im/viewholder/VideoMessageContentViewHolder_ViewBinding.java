/*
 * Binds the video holder's preview image, duration text, play icon and loading ring on top of the
 * parent binding, and routes taps on the preview to the holder's play method. unbind nulls each of
 * those fields, detaches the click listener from the preview view, and then lets the parent clear
 * its own part.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.BubbleImageView;
import com.valsalio.didi.view.CircularProgressBar;

public class VideoMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    private VideoMessageContentViewHolder target;

    /**
     * The preview view is kept separately so that unbind can still detach its listener after the
     * target's field has been nulled.
     */
    private View imageViewView;

    public VideoMessageContentViewHolder_ViewBinding(final VideoMessageContentViewHolder target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'play'");
        target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", BubbleImageView.class);
        imageViewView = view;
        // ButterKnife's debouncing listener ignores a further click that arrives before the
        // current one has been handled, so a quick double tap calls play once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.play();
            }
        });
        target.video_dur = Utils.findRequiredViewAsType(source, R.id.video_dur, "field 'video_dur'", TextView.class);
        target.playImageView = Utils.findRequiredViewAsType(source, R.id.playImageView, "field 'playImageView'", ImageView.class);
        target.cpbLoading = Utils.findRequiredViewAsType(source, R.id.cpbLoading, "field 'cpbLoading'", CircularProgressBar.class);
    }

    @Override
    public void unbind() {
        VideoMessageContentViewHolder target = this.target;
        // A second unbind throws because target was already cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.video_dur = null;
        target.playImageView = null;
        target.cpbLoading = null;

        // The listener is removed from the stored view, because the holder's imageView field is
        // already null at this point.
        imageViewView.setOnClickListener(null);
        imageViewView = null;

        super.unbind();
    }
}
