/*
 * Looks up and releases the seven view fields of NoticeRiChenglMessageContentViewHolder: base
 * binding first, then required lookups that throw on a missing or mistyped view, and an unbind()
 * that may run only once.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valsalio.didi.R;

public class NoticeRiChenglMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
    /**
     * Null after unbind(), which is how a repeated unbind is detected.
     */
    private NoticeRiChenglMessageContentViewHolder target;

    public NoticeRiChenglMessageContentViewHolder_ViewBinding(NoticeRiChenglMessageContentViewHolder target, View source) {
        super(target, source);
        this.target = target;

        // Each id must exist in the source view with the stated type, or construction throws
        // before later fields are set.
        target.notice_title = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'notice_title'", TextView.class);
        target.notice_title1 = Utils.findRequiredViewAsType(source, R.id.notice_title1, "field 'notice_title1'", TextView.class);
        target.notice_bz = Utils.findRequiredViewAsType(source, R.id.notice_bz, "field 'notice_bz'", TextView.class);
        target.notice_start_time = Utils.findRequiredViewAsType(source, R.id.notice_start_time, "field 'notice_start_time'", TextView.class);
        target.notice_end_time = Utils.findRequiredViewAsType(source, R.id.notice_end_time, "field 'notice_end_time'", TextView.class);
        target.notice_bztitle = Utils.findRequiredViewAsType(source, R.id.notice_bztitle, "field 'notice_bztitle'", TextView.class);
        target.rl_huiyi = Utils.findRequiredViewAsType(source, R.id.rl_huiyi, "field 'rl_huiyi'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        NoticeRiChenglMessageContentViewHolder target = this.target;
        // A second unbind() finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.notice_title = null;
        target.notice_title1 = null;
        target.notice_bz = null;
        target.notice_start_time = null;
        target.notice_end_time = null;
        target.notice_bztitle = null;
        target.rl_huiyi = null;

        // Base fields are released after this class's own.
        super.unbind();
    }
}
