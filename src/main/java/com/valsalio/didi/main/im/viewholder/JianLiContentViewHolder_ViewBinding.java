/*
 * Binds the views of JianLiContentViewHolder on top of the base binding and sends clicks on the
 * card container to onViewClicked through a debouncing listener. unbind undoes all of this: it
 * nulls each field, removes the listener, and lets the base class clear its own views last.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;

public class JianLiContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    private JianLiContentViewHolder target;

    private View llJianliView;

    public JianLiContentViewHolder_ViewBinding(final JianLiContentViewHolder target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or has another type. The quoted
        // field name appears in that error message.
        target.notice_title = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'notice_title'", TextView.class);
        target.notice_money = Utils.findRequiredViewAsType(source, R.id.notice_money, "field 'notice_money'", TextView.class);
        target.notice_position = Utils.findRequiredViewAsType(source, R.id.notice_position, "field 'notice_position'", TextView.class);
        target.notice_time = Utils.findRequiredViewAsType(source, R.id.notice_time, "field 'notice_time'", TextView.class);
        target.notice_money_type = Utils.findRequiredViewAsType(source, R.id.notice_money_type, "field 'notice_money_type'", TextView.class);
        target.notice_bztitle = Utils.findRequiredViewAsType(source, R.id.notice_bztitle, "field 'notice_bztitle'", TextView.class);
        target.notice_timetitle = Utils.findRequiredViewAsType(source, R.id.notice_timetitle, "field 'notice_timetitle'", TextView.class);
        target.notice_godetail = Utils.findRequiredViewAsType(source, R.id.notice_godetail, "field 'notice_godetail'", TextView.class);
        target.rt_notice = Utils.findRequiredViewAsType(source, R.id.rt_notice, "field 'rt_notice'", RelativeLayout.class);
        target.notice_gender = Utils.findRequiredViewAsType(source, R.id.notice_gender, "field 'notice_gender'", TextView.class);
        target.notice_age = Utils.findRequiredViewAsType(source, R.id.notice_age, "field 'notice_age'", TextView.class);
        target.notice_enduc = Utils.findRequiredViewAsType(source, R.id.notice_enduc, "field 'notice_enduc'", TextView.class);
        // ll_jianli is found as a plain View first, so one reference serves the field, the click
        // listener and the detach in unbind.
        view = Utils.findRequiredView(source, R.id.ll_jianli, "field 'll_jianli' and method 'onViewClicked'");
        target.ll_jianli = Utils.castView(view, R.id.ll_jianli, "field 'll_jianli'", LinearLayout.class);
        llJianliView = view;
        // The debouncing listener drops clicks that follow one another too closely. The holder
        // also applies its own fastDoubleClick guard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Reading target into a local first lets the guard detect a second unbind, which throws.
        JianLiContentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.notice_title = null;
        target.notice_money = null;
        target.notice_position = null;
        target.notice_time = null;
        target.notice_money_type = null;
        target.notice_bztitle = null;
        target.notice_timetitle = null;
        target.notice_godetail = null;
        target.rt_notice = null;
        target.notice_gender = null;
        target.notice_age = null;
        target.notice_enduc = null;
        target.ll_jianli = null;

        // Clearing the listener breaks the view's link back to the holder.
        llJianliView.setOnClickListener(null);
        llJianliView = null;

        // The base unbind runs after the subclass fields are cleared.
        super.unbind();
    }
}
