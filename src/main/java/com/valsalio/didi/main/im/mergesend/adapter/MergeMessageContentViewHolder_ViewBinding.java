/*
 * Assigns the holder's timeTextView from the source view and requires that view to exist; unbind
 * clears the field, and a second unbind throws because target is already null.
 */
package com.valsalio.didi.main.im.mergesend.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsalio.didi.R;

public class MergeMessageContentViewHolder_ViewBinding implements Unbinder {
    private MergeMessageContentViewHolder target;

    public MergeMessageContentViewHolder_ViewBinding(MergeMessageContentViewHolder target, View source) {
        this.target = target;

        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        MergeMessageContentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeTextView = null;
    }
}
