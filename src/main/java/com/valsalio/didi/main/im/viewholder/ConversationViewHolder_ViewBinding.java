/*
 * ButterKnife-style binding for ConversationViewHolder, written by hand or generated. The
 * constructor looks up each child view of the row by id and stores it in the matching field of the
 * holder. unbind later sets those same fields back to null. Any id that cannot be found, or a view
 * of the wrong class, makes Utils throw while the holder is being built, so the layout and this
 * list must stay in step.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsalio.didi.R;
import com.valsalio.didi.view.CircleImageView;
import com.valsalio.didi.view.LightningView;

/**
 * Unbinder lets the holder's owner release every view reference with a single unbind call.
 */
public class ConversationViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in and later cleared; it is null once unbind has run, and that
   * marks the bindings as released.
   */
  private ConversationViewHolder target;

  /**
   * source is the inflated row view; each lookup searches under it, and the quoted field text only
   * feeds the error message Utils builds when a view is missing.
   */
  public ConversationViewHolder_ViewBinding(ConversationViewHolder target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    // Some ids are taken from a second generated R class rather than the imported one, so they
    // must exist in that resource set for the lookup to succeed.
    target.group_label = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.group_label, "field 'group_label'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
    // Field and id names differ here, so renaming either one means editing both this line and the
    // matching null-out in unbind.
    target.portraitImageView = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.ci_user_header, "field 'portraitImageView'", CircleImageView.class);
    target.iv_avater_distv = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.iv_avater_distv, "field 'iv_avater_distv'", TextView.class);
    target.silentImageView = Utils.findRequiredViewAsType(source, R.id.silence, "field 'silentImageView'", ImageView.class);
    target.unreadCountTextView = Utils.findRequiredViewAsType(source, R.id.unreadCountTextView, "field 'unreadCountTextView'", TextView.class);
    // Found as a plain View with no cast, so the layout may use any view class for count_view.
    target.countView = Utils.findRequiredView(source, R.id.count_view, "field 'countView'");
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field 'contentTextView'", TextView.class);
    target.atTextView = Utils.findRequiredViewAsType(source, R.id.atTextView, "field 'atTextView'", TextView.class);
    target.atAllTextView = Utils.findRequiredViewAsType(source, R.id.atAllTextView, "field 'atAllTextView'", TextView.class);
    target.promptTextView = Utils.findRequiredViewAsType(source, R.id.promptTextView, "field 'promptTextView'", TextView.class);
    target.statusImageView = Utils.findRequiredViewAsType(source, R.id.statusImageView, "field 'statusImageView'", ImageView.class);
    target.ivRedPacket = Utils.findRequiredViewAsType(source, R.id.iv_red_packet, "field 'ivRedPacket'", ImageView.class);
    target.touxikuang = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.touxikuang, "field 'touxikuang'", ImageView.class);
    target.vip_logo = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.iv_vip_logo, "field 'vip_logo'", ImageView.class);
    target.tv_lv = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.tv_level, "field 'tv_lv'", TextView.class);
    target.tv_personal_pass = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.tv_user_id, "field 'tv_personal_pass'", TextView.class);
    target.lightingview = Utils.findRequiredViewAsType(source, com.vonechain.zhiyun.R.id.lightingview, "field 'lightingview'", LightningView.class);
    target.tv_personal_pass_l = Utils.findRequiredViewAsType(source, R.id.tv_personal_pass_l, "field 'tv_personal_pass_l'", RelativeLayout.class);
    target.rl_user = Utils.findRequiredViewAsType(source, R.id.rl_user, "field 'rl_user'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied into a local first so the holder can still be reached for clearing after
    // this.target is nulled.
    ConversationViewHolder target = this.target;
    // A second unbind call fails fast here instead of silently clearing an already released
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the row views be garbage-collected even while the holder object
    // lives on; every field assigned in the constructor is cleared.
    target.nameTextView = null;
    target.group_label = null;
    target.timeTextView = null;
    target.portraitImageView = null;
    target.iv_avater_distv = null;
    target.silentImageView = null;
    target.unreadCountTextView = null;
    target.countView = null;
    target.contentTextView = null;
    target.atTextView = null;
    target.atAllTextView = null;
    target.promptTextView = null;
    target.statusImageView = null;
    target.ivRedPacket = null;
    target.touxikuang = null;
    target.vip_logo = null;
    target.tv_lv = null;
    target.tv_personal_pass = null;
    target.lightingview = null;
    target.tv_personal_pass_l = null;
    target.rl_user = null;
  }
}
