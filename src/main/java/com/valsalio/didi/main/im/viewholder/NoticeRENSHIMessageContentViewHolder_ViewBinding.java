/*
 * Binds the view fields of NoticeRENSHIMessageContentViewHolder to views found in the item layout,
 * and releases them again. The constructor calls the base binding first, then looks up each id
 * with findRequiredViewAsType, which throws if a view is absent or of another type. unbind() may
 * run once: it nulls the stored target before clearing fields, so a second call throws
 * IllegalStateException.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valsalio.didi.view.CircleImageView;

public class NoticeRENSHIMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
    /**
     * Holder being bound; null after unbind(), which is how a repeated unbind is detected.
     */
    private NoticeRENSHIMessageContentViewHolder target;

    public NoticeRENSHIMessageContentViewHolder_ViewBinding(NoticeRENSHIMessageContentViewHolder target, View source) {
        // Base class fields are bound first, so a failing base lookup throws before any field here
        // is set.
        super(target, source);
        this.target = target;

        // tv_name was read through com.luck.picture.lib.R, whose ids are the app's (the PictureSelector served
        // now has no tv_name). user_name resolves through com.vonechain.zhiyun.R, and the rest through
        // com.valsalio.didi.R. These must match the ids used on the holder's fields.
        target.tv_name = Utils.findRequiredViewAsType(source, com.valsalio.didi.R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_gangwei = Utils.findRequiredViewAsType(source, com.valsalio.didi.R.id.tv_gangwei, "field 'tv_gangwei'", TextView.class);
        target.tv_compay = Utils.findRequiredViewAsType(source, com.valsalio.didi.R.id.tv_compay, "field 'tv_compay'", TextView.class);
        target.tv_bumen = Utils.findRequiredViewAsType(source, com.valsalio.didi.R.id.tv_bumen, "field 'tv_bumen'", TextView.class);
        target.tv_url = Utils.findRequiredViewAsType(source, com.valsalio.didi.R.id.tv_url, "field 'tv_url'", TextView.class);
        target.tv_buttton = Utils.findRequiredViewAsType(source, com.valsalio.didi.R.id.tv_buttton, "field 'tv_buttton'", TextView.class);
        target.iv_image = Utils.findRequiredViewAsType(source, com.valsalio.didi.R.id.iv_image, "field 'iv_image'", ImageView.class);
        target.ll_emaol_notcie = Utils.findRequiredViewAsType(source, com.valsalio.didi.R.id.ll_emaol_notcie, "field 'll_emaol_notcie'", LinearLayout.class);
        target.rl_unemail = Utils.findRequiredViewAsType(source, com.valsalio.didi.R.id.rl_unemail, "field 'rl_unemail'", RelativeLayout.class);
        target.tv_unread = Utils.findRequiredViewAsType(source, com.valsalio.didi.R.id.tv_unread, "field 'tv_unread'", TextView.class);
        // tv_unread_in is never written by onBind, yet the lookup is required, so the layout must
        // still contain this id.
        target.tv_unread_in = Utils.findRequiredViewAsType(source, com.valsalio.didi.R.id.tv_unread_in, "field 'tv_unread_in'", TextView.class);
        target.user_avater = Utils.findRequiredViewAsType(source, com.valsalio.didi.R.id.user_avater, "field 'user_avater'", CircleImageView.class);
        target.user_name = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.user_name, "field 'user_name'", TextView.class);
    }

    @Override
    public void unbind() {
        NoticeRENSHIMessageContentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields means the guard above already rejects any
        // second call.
        this.target = null;

        target.tv_name = null;
        target.tv_gangwei = null;
        target.tv_compay = null;
        target.tv_bumen = null;
        target.tv_url = null;
        target.tv_buttton = null;
        target.iv_image = null;
        target.ll_emaol_notcie = null;
        target.rl_unemail = null;
        target.tv_unread = null;
        target.tv_unread_in = null;
        target.user_avater = null;
        target.user_name = null;
        // Subclass fields are nulled first, then the base class releases its own.
        super.unbind();
    }
}
