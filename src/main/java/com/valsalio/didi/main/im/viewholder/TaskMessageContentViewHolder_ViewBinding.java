/*
 * Binds the twelve notice views of a TaskMessageContentViewHolder after the parent binding has set
 * the shared message fields: title, image, content, four subtitle lines, a detail link, a
 * RelativeLayout, a RecyclerView and two views from another R class. unbind nulls all twelve in
 * the same order and then lets the parent release its own fields.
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

public class TaskMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
    private TaskMessageContentViewHolder target;

    public TaskMessageContentViewHolder_ViewBinding(TaskMessageContentViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if its id is missing from the item layout or has a different view
        // type, so every id below must be present.
        target.notice_title = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'notice_title'", TextView.class);
        target.notice_image = Utils.findRequiredViewAsType(source, R.id.notice_image, "field 'notice_image'", ImageView.class);
        // notice_content is bound as a WebView, so the view with this id must be a WebView, not a
        // TextView.
        target.notice_content = Utils.findRequiredViewAsType(source, R.id.notice_content, "field 'notice_content'", WebView.class);
        target.notice_subtitle = Utils.findRequiredViewAsType(source, R.id.notice_subtitle, "field 'notice_subtitle'", TextView.class);
        target.notice_subtitle1 = Utils.findRequiredViewAsType(source, R.id.notice_subtitle1, "field 'notice_subtitle1'", TextView.class);
        target.notice_subtitle2 = Utils.findRequiredViewAsType(source, R.id.notice_subtitle2, "field 'notice_subtitle2'", TextView.class);
        target.notice_subtitle3 = Utils.findRequiredViewAsType(source, R.id.notice_subtitle3, "field 'notice_subtitle3'", TextView.class);
        target.notice_godetail = Utils.findRequiredViewAsType(source, R.id.notice_godetail, "field 'notice_godetail'", TextView.class);
        target.rt_notice = Utils.findRequiredViewAsType(source, R.id.rt_notice, "field 'rt_notice'", RelativeLayout.class);
        // div_list must be a RecyclerView in the layout. Only the reference is stored here, and no
        // adapter is set.
        target.div_list = Utils.findRequiredViewAsType(source, R.id.div_list, "field 'div_list'", RecyclerView.class);
        // These two ids come from another package's R class, not com.valsalio.didi.R.
        target.tv_content = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.tv_content, "field 'tv_content'", TextView.class);
        target.image_back = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.image_back, "field 'image_back'", ImageView.class);
    }

    @Override
    public void unbind() {
        TaskMessageContentViewHolder target = this.target;
        // A repeated unbind fails here before any field or the parent binding is touched.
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

        // The parent is released last, mirroring the constructor, where super ran first.
        super.unbind();
    }
}
