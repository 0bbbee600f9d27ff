/*
 * Butterknife binding that fills the three views shared by every merged-record row after the
 * parent binding has run, and clears them on unbind.
 */
package com.valsalio.didi.main.im.mergesend.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valsalio.didi.R;

/**
 * Binds the sender's portrait, name and the progress bar of a merged-record row.
 */
public class MMNormalViewHolder_ViewBinding extends MergeMessageContentViewHolder_ViewBinding {
    private MMNormalViewHolder target;

    public MMNormalViewHolder_ViewBinding(MMNormalViewHolder target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or of another type, so every row
        // layout must contain all three ids.
        target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        MMNormalViewHolder target = this.target;
        // unbind may run only once, because the first call nulls target and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.portraitImageView = null;
        target.nameTextView = null;
        target.progressBar = null;

        // The parent unbind runs last, after this level's fields are cleared.
        super.unbind();
    }
}
