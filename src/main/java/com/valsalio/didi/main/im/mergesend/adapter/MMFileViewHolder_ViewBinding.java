/*
 * Binds the views of MMFileViewHolder: the icon, the name and size labels, the content bubble and
 * the disk tip. It also sends taps on the content bubble to onClick. The constructor runs the
 * parent binding first, then looks up each required id in source, failing on a missing view or a
 * wrong type. The bubble's view is both the field and the click source; it is kept in
 * fileContentLayoutClickView so unbind can detach the listener. unbind throws on a second call.
 * Otherwise it nulls these fields and the stored view, then calls the parent's unbind.
 */
package com.valsalio.didi.main.im.mergesend.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.BubbleImageView;
import com.valsalio.didi.view.BubbleLinearLayout;

public class MMFileViewHolder_ViewBinding extends MMNormalViewHolder_ViewBinding {
    private MMFileViewHolder target;

    private View fileContentLayoutClickView;

    public MMFileViewHolder_ViewBinding(final MMFileViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", BubbleImageView.class);
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
        target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tvFileSize, "field 'tvFileSize'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.fileContentLayout, "field 'fileContentLayout' and method 'onClick'");
        target.fileContentLayout = Utils.castView(view, R.id.fileContentLayout, "field 'fileContentLayout'", BubbleLinearLayout.class);
        fileContentLayoutClickView = view;
        // The clicked view is passed through as p0, so onClick receives the bubble view itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llDiskTip = Utils.findRequiredViewAsType(source, R.id.ll_disk_tip, "field 'llDiskTip'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MMFileViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before anything else, so a repeated unbind fails at the guard.
        this.target = null;

        target.imageView = null;
        target.tvFileName = null;
        target.tvFileSize = null;
        target.fileContentLayout = null;
        target.llDiskTip = null;

        // Removing the listener drops the captured reference from the view to the holder.
        fileContentLayoutClickView.setOnClickListener(null);
        fileContentLayoutClickView = null;

        super.unbind();
    }
}
