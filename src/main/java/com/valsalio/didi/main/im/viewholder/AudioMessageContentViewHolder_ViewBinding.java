/*
 * Wires the voice-message row's views into AudioMessageContentViewHolder fields and routes taps on
 * the bubble to its onClick. The constructor calls the parent binding first, so the shared row
 * fields are set before these. unbind clears this class's fields and listener, then the parent's,
 * and throws if it is called a second time.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.BubbleLinearLayout;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public class AudioMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    private AudioMessageContentViewHolder target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View audioContentLayoutView;

    public AudioMessageContentViewHolder_ViewBinding(final AudioMessageContentViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.ivAudio = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.audioImageView, "field 'ivAudio'", ImageView.class);
        target.durationTextView = Utils.findRequiredViewAsType(source, R.id.durationTextView, "field 'durationTextView'", TextView.class);
        // Fetched as a plain View first because the same view is both the contentLayout field and
        // the click source. The description string appears in the exception ButterKnife throws
        // when the id is missing from the layout.
        View view = Utils.findRequiredView(source, R.id.audioContentLayout, "field 'contentLayout' and method 'onClick'");
        target.contentLayout = Utils.castView(view, R.id.audioContentLayout, "field 'contentLayout'", BubbleLinearLayout.class);
        audioContentLayoutView = view;
        // ButterKnife's debouncing listener ignores further clicks until its posted re-enable runs
        // on the main thread, so a fast double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.playStatusIndicator = Utils.findRequiredView(source, R.id.playStatusIndicator, "field 'playStatusIndicator'");
        target.iv_bubble_vip_icon = Utils.findRequiredViewAsType(source, R.id.iv_bubble_vip_icon, "field 'iv_bubble_vip_icon'", ImageView.class);
        target.ll_aduio_text = Utils.findRequiredViewAsType(source, R.id.ll_aduio_text, "field 'll_aduio_text'", LinearLayout.class);
        target.tv_aduio_text = Utils.findRequiredViewAsType(source, R.id.tv_aduio_text, "field 'tv_aduio_text'", TextView.class);
        target.iv_zx_loading = Utils.findRequiredViewAsType(source, R.id.iv_zx_loading, "field 'iv_zx_loading'", QMUILoadingView.class);
    }

    @Override
    public void unbind() {
        AudioMessageContentViewHolder target = this.target;
        // target doubles as the bound flag; nulling it makes a repeat call fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAudio = null;
        target.durationTextView = null;
        target.contentLayout = null;
        target.playStatusIndicator = null;
        target.iv_bubble_vip_icon = null;
        target.ll_aduio_text = null;
        target.tv_aduio_text = null;
        target.iv_zx_loading = null;

        audioContentLayoutView.setOnClickListener(null);
        audioContentLayoutView = null;

        super.unbind();
    }
}
