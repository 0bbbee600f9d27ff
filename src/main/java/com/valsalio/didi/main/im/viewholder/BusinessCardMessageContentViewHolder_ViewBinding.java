/*
 * Binds the business-card row's views into the BusinessCardMessageContentViewHolder fields, after
 * the parent binding has set the shared row fields. Taps on cardContentLayout1 go to
 * onViewClicked. unbind clears only the stored target and that click listener before handing over
 * to the parent's unbind.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.BubbleLinearLayout;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.LightningView;

public class BusinessCardMessageContentViewHolder_ViewBinding extends NormalMessageContentViewHolder_ViewBinding {
    private BusinessCardMessageContentViewHolder target;

    private View cardContentLayout1View;

    public BusinessCardMessageContentViewHolder_ViewBinding(final BusinessCardMessageContentViewHolder target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Several fields are named differently from their ids: cardImageView1/2 come from
        // ci_user_header1/2, tvCardName from tv_user_name1, tvCardCode from tv_user_id1, vip_logo1
        // from iv_vip_logo1 and tvLv1 from tv_level1. Each lookup throws, naming the field, if its
        // id is absent from the layout.
        target.cardContentLayout = Utils.findRequiredViewAsType(source, R.id.cardContentLayout, "field 'cardContentLayout'", BubbleLinearLayout.class);
        target.cardImageView2 = Utils.findRequiredViewAsType(source, R.id.ci_user_header2, "field 'cardImageView2'", CircleImageView.class);
        target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
        target.tvCardName11 = Utils.findRequiredViewAsType(source, R.id.tv_card_name11, "field 'tvCardName11'", TextView.class);
        target.tvCardLabel1 = Utils.findRequiredViewAsType(source, R.id.tv_card_label1, "field 'tvCardLabel1'", TextView.class);
        target.cardImageView1 = Utils.findRequiredViewAsType(source, R.id.ci_user_header1, "field 'cardImageView1'", CircleImageView.class);
        // Looked up once and cast separately, so the same view serves as both field and click
        // source, and kept for unbind.
        view = Utils.findRequiredView(source, R.id.cardContentLayout1, "field 'cardContentLayout1' and method 'onViewClicked'");
        target.cardContentLayout1 = Utils.castView(view, R.id.cardContentLayout1, "field 'cardContentLayout1'", BubbleLinearLayout.class);
        cardContentLayout1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onViewClicked takes no view, so the clicked view p0 is dropped.
                target.onViewClicked();
            }
        });
        target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_user_name1, "field 'tvCardName'", TextView.class);
        target.tvCardLabel = Utils.findRequiredViewAsType(source, R.id.tv_card_label, "field 'tvCardLabel'", TextView.class);
        target.tvCardCode = Utils.findRequiredViewAsType(source, R.id.tv_user_id1, "field 'tvCardCode'", TextView.class);
        target.vip_logo1 = Utils.findRequiredViewAsType(source, R.id.iv_vip_logo1, "field 'vip_logo1'", ImageView.class);
        target.tvLv1 = Utils.findRequiredViewAsType(source, R.id.tv_level1, "field 'tvLv1'", TextView.class);
        target.lightingview1 = Utils.findRequiredViewAsType(source, R.id.lightingview1, "field 'lightingview1'", LightningView.class);
        target.touxikuang1 = Utils.findRequiredViewAsType(source, R.id.touxikuang1, "field 'touxikuang1'", ImageView.class);
    }

    @Override
    public void unbind() {
        BusinessCardMessageContentViewHolder target = this.target;
        // A second unbind throws, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The anonymous listener captures the target holder, so detaching it stops the view from
        // keeping the holder reachable.
        cardContentLayout1View.setOnClickListener(null);
        cardContentLayout1View = null;

        super.unbind();
    }
}
