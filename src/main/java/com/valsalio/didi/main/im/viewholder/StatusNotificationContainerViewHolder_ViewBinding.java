/*
 * Sets containerLayout on a StatusNotificationContainerViewHolder from the
 * notificationContainerLayout view in the item. ButterKnife.bind in that holder's constructor
 * reaches this class. unbind nulls the field and may run once only.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsalio.didi.R;

public class StatusNotificationContainerViewHolder_ViewBinding implements Unbinder {
    private StatusNotificationContainerViewHolder target;

    public StatusNotificationContainerViewHolder_ViewBinding(StatusNotificationContainerViewHolder target, View source) {
        this.target = target;

        // This throws if the layout lacks the id or the view is not a LinearLayout.
        target.containerLayout = Utils.findRequiredViewAsType(source, R.id.notificationContainerLayout, "field 'containerLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        StatusNotificationContainerViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerLayout = null;
    }
}
