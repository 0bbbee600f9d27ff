/*
 * Connects MMCardViewViewHolder's annotated fields and its click handler to the views of an item
 * layout. The constructor first lets the parent binding bind the inherited fields. It then looks
 * up each id in source; findRequiredViewAsType fails if a view is missing or has the wrong type.
 * cardContentLayout1 is looked up once and serves as both the field and the click source, and it
 * is kept in cardContentLayout1ClickView so that unbind can detach the listener. unbind works
 * once: it nulls this class's references, then calls the parent's unbind.
 */
package com.valsalio.didi.main.im.mergesend.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.BubbleLinearLayout;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.LightningView;

public class MMCardViewViewHolder_ViewBinding extends MMNormalViewHolder_ViewBinding {
    /**
     * Set to null by unbind; a null value here is how a second unbind call is detected.
     */
    private MMCardViewViewHolder target;

    private View cardContentLayout1ClickView;

    public MMCardViewViewHolder_ViewBinding(final MMCardViewViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.cardImageView1 = Utils.findRequiredViewAsType(source, R.id.ci_user_header1, "field 'cardImageView1'", CircleImageView.class);
        target.touxikuang1 = Utils.findRequiredViewAsType(source, R.id.touxikuang1, "field 'touxikuang1'", ImageView.class);
        target.vip_logo1 = Utils.findRequiredViewAsType(source, R.id.iv_vip_logo1, "field 'vip_logo1'", ImageView.class);
        target.lightingview1 = Utils.findRequiredViewAsType(source, R.id.lightingview1, "field 'lightingview1'", LightningView.class);
        target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_user_name1, "field 'tvCardName'", TextView.class);
        target.tvCardCode = Utils.findRequiredViewAsType(source, R.id.tv_user_id1, "field 'tvCardCode'", TextView.class);
        target.tvLv1 = Utils.findRequiredViewAsType(source, R.id.tv_level1, "field 'tvLv1'", TextView.class);
        target.tvCardLabel = Utils.findRequiredViewAsType(source, R.id.tv_card_label, "field 'tvCardLabel'", TextView.class);
        target.cardContentLayout = Utils.findRequiredViewAsType(source, R.id.cardContentLayout, "field 'cardContentLayout'", BubbleLinearLayout.class);
        target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
        target.cardImageView2 = Utils.findRequiredViewAsType(source, R.id.ci_user_header2, "field 'cardImageView2'", CircleImageView.class);
        // The description names both the field and the method, so a missing view reports both of
        // its uses.
        View view = Utils.findRequiredView(source, R.id.cardContentLayout1, "field 'cardContentLayout1' and method 'onViewClicked'");
        target.cardContentLayout1 = Utils.castView(view, R.id.cardContentLayout1, "field 'cardContentLayout1'", BubbleLinearLayout.class);
        cardContentLayout1ClickView = view;
        // The debouncing listener drops further clicks until the current one's reset runs on the
        // main thread, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvCardLabel1 = Utils.findRequiredViewAsType(source, R.id.tv_card_label1, "field 'tvCardLabel1'", TextView.class);
        target.tvCardName11 = Utils.findRequiredViewAsType(source, R.id.tv_card_name11, "field 'tvCardName11'", TextView.class);
    }

    @Override
    public void unbind() {
        MMCardViewViewHolder target = this.target;
        // A second unbind call fails here instead of running into null fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so any later call is refused even if the clearing
        // below is interrupted.
        this.target = null;

        target.cardImageView1 = null;
        target.touxikuang1 = null;
        target.vip_logo1 = null;
        target.lightingview1 = null;
        target.tvCardName = null;
        target.tvCardCode = null;
        target.tvLv1 = null;
        target.tvCardLabel = null;
        target.cardContentLayout = null;
        target.company = null;
        target.cardImageView2 = null;
        target.cardContentLayout1 = null;
        target.tvCardLabel1 = null;
        target.tvCardName11 = null;

        // The anonymous listener captures target, so removing it drops the view's reference to the
        // holder.
        cardContentLayout1ClickView.setOnClickListener(null);
        cardContentLayout1ClickView = null;

        // The parent's fields are cleared last, which is the reverse of the order the constructor
        // bound them in.
        super.unbind();
    }
}
