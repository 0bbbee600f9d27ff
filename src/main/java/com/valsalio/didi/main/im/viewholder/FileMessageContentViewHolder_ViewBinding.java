/*
 * Butter Knife binding for the file holder. The constructor finds the card, icon, name and size
 * labels, second card and disk tip in the item view, assigns them to the holder and routes card
 * clicks to onClick with the clicked view. unbind nulls those fields, removes the listener and
 * then unbinds the superclass, which bound first in the constructor.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.BubbleImageView;
import com.valsalio.didi.view.BubbleLinearLayout;

public class FileMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    private FileMessageContentViewHolder target;

    private View fileContentLayoutClickView;

    public FileMessageContentViewHolder_ViewBinding(final FileMessageContentViewHolder target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The card lookup is required; a missing id throws with this description of the field and
        // the onClick method.
        view = Utils.findRequiredView(source, R.id.fileContentLayout, "field 'fileContentLayout' and method 'onClick'");
        target.fileContentLayout = Utils.castView(view, R.id.fileContentLayout, "field 'fileContentLayout'", BubbleLinearLayout.class);
        fileContentLayoutClickView = view;
        // The debounced listener passes the clicked view straight through to the holder's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", BubbleImageView.class);
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
        target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tvFileSize, "field 'tvFileSize'", TextView.class);
        target.fileContentLayoutnew = Utils.findRequiredViewAsType(source, R.id.fileContentLayoutnew, "field 'fileContentLayoutnew'", BubbleLinearLayout.class);
        target.llDiskTip = Utils.findRequiredViewAsType(source, R.id.ll_disk_tip, "field 'llDiskTip'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FileMessageContentViewHolder target = this.target;
        // Guards against a second unbind, since target is cleared right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fileContentLayout = null;
        target.imageView = null;
        target.tvFileName = null;
        target.tvFileSize = null;
        target.fileContentLayoutnew = null;
        target.llDiskTip = null;

        // Removing the listener drops the anonymous class that holds the holder.
        fileContentLayoutClickView.setOnClickListener(null);
        fileContentLayoutClickView = null;

        super.unbind();
    }
}
