/*
 * Exposes the approve-friends layout's views as public final fields and supplies static factories
 * for the binding. All inflate overloads end in inflateInternal with
 * R.layout.layout_approve_friends, using either the default DataBindingComponent or one the caller
 * passes. The bind overloads wrap a root view that has already been inflated. A concrete subclass
 * hands the views to the protected constructor, which is the only place the fields are assigned.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;
import com.valsalio.didi.view.CircleImageView;
import com.qmuiteam.qmui.layout.QMUIButton;

public abstract class LayoutApproveFriendsBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView ciUserHeader;

  @NonNull
  public final ImageView ivXb;

  /**
   * sendApplyMsg and sendApplyMsg1 are two separate QMUIButtons, each filled from its own slot by
   * the subclass.
   */
  @NonNull
  public final QMUIButton sendApplyMsg;

  @NonNull
  public final QMUIButton sendApplyMsg1;

  @NonNull
  public final EditText sendMsg;

  @NonNull
  public final TextView tvBuMen;

  @NonNull
  public final TextView tvBuMen1;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvGanGwei;

  @NonNull
  public final TextView tvGanGwei1;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvName;

  /**
   * Arguments are matched by position. Swapping two TextView arguments would compile but put the
   * wrong view in a field. _localFieldCount tells the base class how many observable fields it
   * must track.
   */
  protected LayoutApproveFriendsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView ciUserHeader, ImageView ivXb, QMUIButton sendApplyMsg,
      QMUIButton sendApplyMsg1, EditText sendMsg, TextView tvBuMen, TextView tvBuMen1,
      TextView tvCompany, TextView tvGanGwei, TextView tvGanGwei1, TextView tvId, TextView tvName) {
    // The base constructor runs first. Each final field is then set exactly once, with no later
    // reassignment.
    super(_bindingComponent, _root, _localFieldCount);
    this.ciUserHeader = ciUserHeader;
    this.ivXb = ivXb;
    this.sendApplyMsg = sendApplyMsg;
    this.sendApplyMsg1 = sendApplyMsg1;
    this.sendMsg = sendMsg;
    this.tvBuMen = tvBuMen;
    this.tvBuMen1 = tvBuMen1;
    this.tvCompany = tvCompany;
    this.tvGanGwei = tvGanGwei;
    this.tvGanGwei1 = tvGanGwei1;
    this.tvId = tvId;
    this.tvName = tvName;
  }

  @NonNull
  public static LayoutApproveFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which stays null unless one has been registered with
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutApproveFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params to the inflated view. When attachToRoot is true, the inflated
    // view is also added to root.
    return ViewDataBinding.<LayoutApproveFriendsBinding>inflateInternal(inflater, R.layout.layout_approve_friends, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutApproveFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutApproveFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the new root view gets no parent layout
    // params and is not attached anywhere.
    return ViewDataBinding.<LayoutApproveFriendsBinding>inflateInternal(inflater, R.layout.layout_approve_friends, null, false, component);
  }

  public static LayoutApproveFriendsBinding bind(@NonNull View view) {
    // view must be the root of an already inflated layout_approve_friends.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutApproveFriendsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding class is produced, which is what makes this cast valid.
    return (LayoutApproveFriendsBinding)bind(component, view, R.layout.layout_approve_friends);
  }
}
