/*
 * Binds the two TextView fields of a SimpleNotificationMessageContentViewHolder to views found by
 * id in the item view, after the parent binding has set the shared message fields. unbind releases
 * them in reverse order: this class's fields first, then the parent's.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valsalio.didi.R;

public class SimpleNotificationMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
    private SimpleNotificationMessageContentViewHolder target;

    public SimpleNotificationMessageContentViewHolder_ViewBinding(SimpleNotificationMessageContentViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Both ids must exist in the item layout as TextViews, or findRequiredViewAsType throws
        // while the holder is being built.
        target.notificationTextView = Utils.findRequiredViewAsType(source, R.id.notificationTextView, "field 'notificationTextView'", TextView.class);
        target.recalledit = Utils.findRequiredViewAsType(source, R.id.recalledit, "field 'recalledit'", TextView.class);
    }

    @Override
    public void unbind() {
        SimpleNotificationMessageContentViewHolder target = this.target;
        // A second unbind call fails here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.notificationTextView = null;
        target.recalledit = null;

        super.unbind();
    }
}
