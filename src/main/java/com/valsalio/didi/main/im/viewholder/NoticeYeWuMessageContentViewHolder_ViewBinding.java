/*
 * Binds and releases the eight view fields of NoticeYeWuMessageContentViewHolder. The constructor
 * runs the base binding first, then findRequiredViewAsType for each id, which throws if a view is
 * absent or of another type; unbind() may run only once.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valsalio.didi.R;

public class NoticeYeWuMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
    /**
     * Null once unbind() has run, so a second call hits the check below.
     */
    private NoticeYeWuMessageContentViewHolder target;

    public NoticeYeWuMessageContentViewHolder_ViewBinding(NoticeYeWuMessageContentViewHolder target, View source) {
        super(target, source);
        this.target = target;

        // Every lookup is required, so the layout must contain all eight ids, including those
        // onBind never writes.
        target.notice_title = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'notice_title'", TextView.class);
        target.notice_money = Utils.findRequiredViewAsType(source, R.id.notice_money, "field 'notice_money'", TextView.class);
        target.notice_bz = Utils.findRequiredViewAsType(source, R.id.notice_bz, "field 'notice_bz'", TextView.class);
        target.notice_time = Utils.findRequiredViewAsType(source, R.id.notice_time, "field 'notice_time'", TextView.class);
        target.notice_money_type = Utils.findRequiredViewAsType(source, R.id.notice_money_type, "field 'notice_money_type'", TextView.class);
        target.notice_bztitle = Utils.findRequiredViewAsType(source, R.id.notice_bztitle, "field 'notice_bztitle'", TextView.class);
        target.notice_timetitle = Utils.findRequiredViewAsType(source, R.id.notice_timetitle, "field 'notice_timetitle'", TextView.class);
        target.notice_godetail = Utils.findRequiredViewAsType(source, R.id.notice_godetail, "field 'notice_godetail'", TextView.class);
    }

    @Override
    public void unbind() {
        NoticeYeWuMessageContentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared first; the fields below are then nulled through the local copy.
        this.target = null;

        target.notice_title = null;
        target.notice_money = null;
        target.notice_bz = null;
        target.notice_time = null;
        target.notice_money_type = null;
        target.notice_bztitle = null;
        target.notice_timetitle = null;
        target.notice_godetail = null;

        // Base fields are released after this class's own.
        super.unbind();
    }
}
