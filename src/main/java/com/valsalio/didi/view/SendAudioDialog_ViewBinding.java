/*
 * Binds the views of a SendAudioDialog layout into that dialog's fields, and later clears them. A
 * constructor looks up each of the seventeen fields by id under a root view. Each lookup must find
 * a view of the stated class. unbind then sets every field to null. It works once per binding,
 * since it drops its own reference to the dialog first.
 */
package com.valsalio.didi.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsalio.didi.R;

public class SendAudioDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind; null means the bindings were already cleared.
   */
  private SendAudioDialog target;

  public SendAudioDialog_ViewBinding(SendAudioDialog target) {
    // Searches the dialog window's decor view, so the dialog's layout must already be set, or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public SendAudioDialog_ViewBinding(SendAudioDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.rl_volume1 = Utils.findRequiredViewAsType(source, R.id.rl_volume1, "field 'rl_volume1'", LinearLayout.class);
    target.tv_volume_time1 = Utils.findRequiredViewAsType(source, R.id.tv_volume_time1, "field 'tv_volume_time1'", TextView.class);
    target.ll_volume_left1 = Utils.findRequiredViewAsType(source, R.id.ll_volume_left1, "field 'll_volume_left1'", LinearLayout.class);
    target.ll_volume_right1 = Utils.findRequiredViewAsType(source, R.id.ll_volume_right1, "field 'll_volume_right1'", LinearLayout.class);
    target.iv_volume_left1 = Utils.findRequiredViewAsType(source, R.id.iv_volume_left1, "field 'iv_volume_left1'", ImageView.class);
    target.iv_volume_right1 = Utils.findRequiredViewAsType(source, R.id.iv_volume_right1, "field 'iv_volume_right1'", ImageView.class);
    // This field is bound as an EditText even though its name starts like the TextView fields.
    target.tv_resut = Utils.findRequiredViewAsType(source, R.id.tv_resut, "field 'tv_resut'", EditText.class);
    target.iv_dsj1 = Utils.findRequiredViewAsType(source, R.id.iv_dsj1, "field 'iv_dsj1'", ImageView.class);
    target.iv_volume_delete = Utils.findRequiredViewAsType(source, R.id.iv_volume_delete, "field 'iv_volume_delete'", ImageView.class);
    target.iv_volume = Utils.findRequiredViewAsType(source, R.id.iv_volume, "field 'iv_volume'", ImageView.class);
    target.iv_volume_lock = Utils.findRequiredViewAsType(source, R.id.iv_volume_lock, "field 'iv_volume_lock'", ImageView.class);
    target.tv_fswz = Utils.findRequiredViewAsType(source, R.id.tv_fswz, "field 'tv_fswz'", TextView.class);
    target.ll_zxfw = Utils.findRequiredViewAsType(source, R.id.ll_zxfw, "field 'll_zxfw'", LinearLayout.class);
    target.ll_wsb = Utils.findRequiredViewAsType(source, R.id.ll_wsb, "field 'll_wsb'", LinearLayout.class);
    target.tv_wsb = Utils.findRequiredViewAsType(source, R.id.tv_wsb, "field 'tv_wsb'", TextView.class);
    target.tv_tips_dialog = Utils.findRequiredViewAsType(source, R.id.tv_tips_dialog, "field 'tv_tips_dialog'", TextView.class);
    target.ll_send = Utils.findRequiredViewAsType(source, R.id.ll_send, "field 'll_send'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SendAudioDialog target = this.target;
    // A second unbind call finds target null here and throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the dialog whatever happens
    // below.
    this.target = null;

    // Dropping these references stops the dialog's fields from holding its views once the binding
    // ends.
    target.rl_volume1 = null;
    target.tv_volume_time1 = null;
    target.ll_volume_left1 = null;
    target.ll_volume_right1 = null;
    target.iv_volume_left1 = null;
    target.iv_volume_right1 = null;
    target.tv_resut = null;
    target.iv_dsj1 = null;
    target.iv_volume_delete = null;
    target.iv_volume = null;
    target.iv_volume_lock = null;
    target.tv_fswz = null;
    target.ll_zxfw = null;
    target.ll_wsb = null;
    target.tv_wsb = null;
    target.tv_tips_dialog = null;
    target.ll_send = null;
  }
}
