/*
 * Connects NewMeetingMessageContentViewHolder's view fields to the views in its inflated item
 * layout, and later detaches them. The constructor first lets the base binding fill the inherited
 * fields, then looks up each id in source and assigns the view to the holder. A missing id, or a
 * view of the wrong class, makes the lookup throw with the field named in the message. unbind must
 * follow the constructor exactly once: it clears the holder's fields and then the base class's.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.CircleImageView;

public class NewMeetingMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
    /**
     * This is the holder being bound, kept only so unbind can reach its fields; unbind sets it to
     * null to mark the binding as cleared.
     */
    private NewMeetingMessageContentViewHolder target;

    public NewMeetingMessageContentViewHolder_ViewBinding(NewMeetingMessageContentViewHolder target, View source) {
        // Base fields are bound before this class's own, matching the superclass-first order of
        // construction.
        super(target, source);
        this.target = target;

        // The description string is used only in the exception message when the lookup fails.
        target.notice_title = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'notice_title'", TextView.class);
        target.notice_image = Utils.findRequiredViewAsType(source, R.id.notice_image, "field 'notice_image'", ImageView.class);
        target.notice_content = Utils.findRequiredViewAsType(source, R.id.notice_content, "field 'notice_content'", WebView.class);
        target.notice_subtitle = Utils.findRequiredViewAsType(source, R.id.notice_subtitle, "field 'notice_subtitle'", TextView.class);
        target.notice_subtitle1 = Utils.findRequiredViewAsType(source, R.id.notice_subtitle1, "field 'notice_subtitle1'", TextView.class);
        target.notice_subtitle2 = Utils.findRequiredViewAsType(source, R.id.notice_subtitle2, "field 'notice_subtitle2'", TextView.class);
        target.notice_subtitle3 = Utils.findRequiredViewAsType(source, R.id.notice_subtitle3, "field 'notice_subtitle3'", TextView.class);
        target.notice_godetail = Utils.findRequiredViewAsType(source, R.id.notice_godetail, "field 'notice_godetail'", TextView.class);
        target.rt_notice = Utils.findRequiredViewAsType(source, R.id.rt_notice, "field 'rt_notice'", RelativeLayout.class);
        target.div_list = Utils.findRequiredViewAsType(source, R.id.div_list, "field 'div_list'", RecyclerView.class);
        // Some ids come from com.vonechain.zhiyun.R instead of com.valsalio.didi.R; the inflated
        // layout must contain both sets.
        target.tv_content = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.tv_content, "field 'tv_content'", TextView.class);
        target.image_back = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.image_back, "field 'image_back'", ImageView.class);
        target.ci_user_header = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.ci_user_header, "field 'ci_user_header'", CircleImageView.class);
        target.notice_subtitle6 = Utils.findRequiredViewAsType(source, R.id.notice_subtitle6, "field 'notice_subtitle6'", TextView.class);
    }

    @Override
    public void unbind() {
        NewMeetingMessageContentViewHolder target = this.target;
        // A second unbind finds target null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.notice_title = null;
        target.notice_image = null;
        target.notice_content = null;
        target.notice_subtitle = null;
        target.notice_subtitle1 = null;
        target.notice_subtitle2 = null;
        target.notice_subtitle3 = null;
        target.notice_godetail = null;
        target.rt_notice = null;
        target.div_list = null;
        target.tv_content = null;
        target.image_back = null;
        target.ci_user_header = null;
        target.notice_subtitle6 = null;

        // The base fields are cleared last, the reverse of the order in which the constructor
        // bound them.
        super.unbind();
    }
}
