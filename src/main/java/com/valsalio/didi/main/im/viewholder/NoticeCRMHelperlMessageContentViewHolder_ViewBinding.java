/*
 * Attaches the views of a CRM helper notice row to the fields of its holder, and clears them
 * again. The parent binding runs first with the same root view, then this class looks up eighteen
 * views by id: the titles, a container, the name list, and for each of the four people rows plus
 * the remark row a container with its text views. unbind clears these fields, then calls the
 * parent's unbind, and refuses to run twice. The field set must match the @BindView fields of the
 * holder.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.valsalio.didi.R;

public class NoticeCRMHelperlMessageContentViewHolder_ViewBinding extends MessageContentViewHolder_ViewBinding {
  /**
   * Set in the constructor and reset to null by unbind; null marks the bindings as cleared.
   */
  private NoticeCRMHelperlMessageContentViewHolder target;

  public NoticeCRMHelperlMessageContentViewHolder_ViewBinding(
      NoticeCRMHelperlMessageContentViewHolder target, View source) {
    // The parent binds the shared holder fields before this class adds its own.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another class, and the
    // message names the field, so layout changes fail at bind time.
    target.notice_title = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'notice_title'", TextView.class);
    target.notice_title1 = Utils.findRequiredViewAsType(source, R.id.notice_title1, "field 'notice_title1'", TextView.class);
    target.rl_huiyi = Utils.findRequiredViewAsType(source, R.id.rl_huiyi, "field 'rl_huiyi'", RelativeLayout.class);
    // The field name differs from the layout id it is read from, so renaming either one means
    // updating this line.
    target.crmList = Utils.findRequiredViewAsType(source, R.id.crm_list, "field 'crmList'", RecyclerView.class);
    // Each remark or people row has a container that onBind shows or hides, and text views inside
    // it; all of them are bound so that toggling the container and writing the text both work.
    target.ll_notice_bz = Utils.findRequiredViewAsType(source, R.id.ll_notice_bz, "field 'll_notice_bz'", LinearLayout.class);
    target.notice_bz = Utils.findRequiredViewAsType(source, R.id.notice_bz, "field 'notice_bz'", TextView.class);
    target.ll_notice_fzr = Utils.findRequiredViewAsType(source, R.id.ll_notice_fzr, "field 'll_notice_fzr'", LinearLayout.class);
    // Label views are bound even where onBind never writes to them, because the holder declares
    // them as fields.
    target.notice_fzr1 = Utils.findRequiredViewAsType(source, R.id.notice_fzr1, "field 'notice_fzr1'", TextView.class);
    target.notice_fzr = Utils.findRequiredViewAsType(source, R.id.notice_fzr, "field 'notice_fzr'", TextView.class);
    target.ll_notice_fqr = Utils.findRequiredViewAsType(source, R.id.ll_notice_fqr, "field 'll_notice_fqr'", LinearLayout.class);
    target.notice_fqr1 = Utils.findRequiredViewAsType(source, R.id.notice_fqr1, "field 'notice_fqr1'", TextView.class);
    target.notice_fqr = Utils.findRequiredViewAsType(source, R.id.notice_fqr, "field 'notice_fqr'", TextView.class);
    target.ll_notice_czr = Utils.findRequiredViewAsType(source, R.id.ll_notice_czr, "field 'll_notice_czr'", LinearLayout.class);
    target.notice_czr1 = Utils.findRequiredViewAsType(source, R.id.notice_czr1, "field 'notice_czr1'", TextView.class);
    target.notice_czr = Utils.findRequiredViewAsType(source, R.id.notice_czr, "field 'notice_czr'", TextView.class);
    target.ll_notice_spr = Utils.findRequiredViewAsType(source, R.id.ll_notice_spr, "field 'll_notice_spr'", LinearLayout.class);
    target.notice_spr1 = Utils.findRequiredViewAsType(source, R.id.notice_spr1, "field 'notice_spr1'", TextView.class);
    target.notice_spr = Utils.findRequiredViewAsType(source, R.id.notice_spr, "field 'notice_spr'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticeCRMHelperlMessageContentViewHolder target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notice_title = null;
    target.notice_title1 = null;
    target.rl_huiyi = null;
    target.crmList = null;
    target.ll_notice_bz = null;
    target.notice_bz = null;
    target.ll_notice_fzr = null;
    target.notice_fzr1 = null;
    target.notice_fzr = null;
    target.ll_notice_fqr = null;
    target.notice_fqr1 = null;
    target.notice_fqr = null;
    target.ll_notice_czr = null;
    target.notice_czr1 = null;
    target.notice_czr = null;
    target.ll_notice_spr = null;
    target.notice_spr1 = null;
    target.notice_spr = null;

    // The parent clears its own fields after this class, the reverse of the binding order.
    super.unbind();
  }
}
