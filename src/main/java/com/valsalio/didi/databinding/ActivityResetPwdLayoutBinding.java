/*
 * Binds the activity_reset_pwd_layout layout and exposes nine views: two password EditTexts, two
 * ImageViews beside them, a QMUIButton named post, two RelativeLayouts and two TextViews. Static
 * inflate and bind overloads without a component fetch DataBindingUtil's default component and
 * delegate to the overloads that take one. Those overloads pass the layout id to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. The subclass resolves the views and
 * supplies them to the protected constructor.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;
import com.qmuiteam.qmui.layout.QMUIButton;

public abstract class ActivityResetPwdLayoutBinding extends ViewDataBinding {
  @NonNull
  public final EditText etPwd;

  @NonNull
  public final EditText etPwd2;

  @NonNull
  public final ImageView ivShowOrHidePwd;

  @NonNull
  public final ImageView ivShowOrHidePwd2;

  @NonNull
  public final QMUIButton post;

  @NonNull
  public final RelativeLayout rlPwdLogin;

  @NonNull
  public final RelativeLayout rlPwdLogin2;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  /**
   * Parameters follow the field order, and the subclass must pass the views in that exact order.
   * _localFieldCount is forwarded unchanged.
   */
  protected ActivityResetPwdLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etPwd, EditText etPwd2, ImageView ivShowOrHidePwd,
      ImageView ivShowOrHidePwd2, QMUIButton post, RelativeLayout rlPwdLogin,
      RelativeLayout rlPwdLogin2, TextView tv1, TextView tv2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPwd = etPwd;
    this.etPwd2 = etPwd2;
    this.ivShowOrHidePwd = ivShowOrHidePwd;
    this.ivShowOrHidePwd2 = ivShowOrHidePwd2;
    this.post = post;
    this.rlPwdLogin = rlPwdLogin;
    this.rlPwdLogin2 = rlPwdLogin2;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  /**
   * With attachToRoot false, root only provides layout parameters and the caller attaches the
   * view.
   */
  @NonNull
  public static ActivityResetPwdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResetPwdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is forwarded as given, so its binding adapters apply to this inflation.
    return ViewDataBinding.<ActivityResetPwdLayoutBinding>inflateInternal(inflater, R.layout.activity_reset_pwd_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityResetPwdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResetPwdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, leaving the caller to attach getRoot().
    return ViewDataBinding.<ActivityResetPwdLayoutBinding>inflateInternal(inflater, R.layout.activity_reset_pwd_layout, null, false, component);
  }

  /**
   * Wraps an already inflated view of this layout using the default component.
   */
  public static ActivityResetPwdLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityResetPwdLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must come from activity_reset_pwd_layout, or the cast cannot hold.
    return (ActivityResetPwdLayoutBinding)bind(component, view, R.layout.activity_reset_pwd_layout);
  }
}
