/*
 * Declares typed handles for the views of the dialog_bottom_list_layout layout, together with the
 * static factories that create a binding. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or the inherited bind, using R.layout.dialog_bottom_list_layout.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent(). A concrete
 * subclass fills the two final fields once, through the protected constructor.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;
import com.valsalio.didi.view.item.BottomListView;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

public abstract class DialogBottomListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final BottomListView bottomListView;

  /**
   * Outermost view of the layout. In the subclass constructor a parameter also named root hides
   * this field, so that code reaches the field as this.root.
   */
  @NonNull
  public final QMUILinearLayout root;

  protected DialogBottomListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomListView bottomListView, QMUILinearLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomListView = bottomListView;
    this.root = root;
  }

  /**
   * With a non-null parent and attachToRoot false, the parent only supplies layout params for the
   * inflated view. With true, the view is also added to the parent.
   */
  @NonNull
  public static DialogBottomListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogBottomListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBottomListLayoutBinding>inflateInternal(inflater, R.layout.dialog_bottom_list_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, the same as passing null and false to the
   * three-argument form.
   */
  @NonNull
  public static DialogBottomListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogBottomListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBottomListLayoutBinding>inflateInternal(inflater, R.layout.dialog_bottom_list_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static DialogBottomListLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBottomListLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogBottomListLayoutBinding)bind(component, view, R.layout.dialog_bottom_list_layout);
  }
}
