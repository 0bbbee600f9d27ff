/*
 * Binds the unknown-content holder's text view after the parent binding has bound its own views,
 * and clears that view again on unbind.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valsalio.didi.R;

public class UnknownMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    private UnknownMessageContentViewHolder target;

    public UnknownMessageContentViewHolder_ViewBinding(UnknownMessageContentViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.contentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field 'contentTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        UnknownMessageContentViewHolder target = this.target;
        // A second unbind throws because target is already null; the child's field is cleared
        // before the parent's unbind runs.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentTextView = null;

        super.unbind();
    }
}
