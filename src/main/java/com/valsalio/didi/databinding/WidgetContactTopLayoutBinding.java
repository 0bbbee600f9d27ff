/*
 * Exposes the contact top widget's four QMUIRoundButtons and its groupLl LinearLayout as public
 * final fields. It also supplies static factories that inflate R.layout.widget_contact_top_layout
 * or wrap an existing root view. The inflate overloads pass the default or a caller-given
 * DataBindingComponent through to inflateInternal. A concrete subclass supplies the views to the
 * protected constructor, which sets each field once.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public abstract class WidgetContactTopLayoutBinding extends ViewDataBinding {
  @NonNull
  public final QMUIRoundButton add;

  @NonNull
  public final QMUIRoundButton discussionGroup;

  @NonNull
  public final QMUIRoundButton friends;

  @NonNull
  public final QMUIRoundButton groupChat;

  @NonNull
  public final LinearLayout groupLl;

  /**
   * The four QMUIRoundButton arguments share one type and are matched only by position. Passing
   * them in a different order compiles but puts the wrong button in a field.
   */
  protected WidgetContactTopLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, QMUIRoundButton add, QMUIRoundButton discussionGroup,
      QMUIRoundButton friends, QMUIRoundButton groupChat, LinearLayout groupLl) {
    // The base constructor must run first; the final fields are assigned after it.
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.discussionGroup = discussionGroup;
    this.friends = friends;
    this.groupChat = groupChat;
    this.groupLl = groupLl;
  }

  @NonNull
  public static WidgetContactTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetContactTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root; otherwise root only supplies
    // layout params.
    return ViewDataBinding.<WidgetContactTopLayoutBinding>inflateInternal(inflater, R.layout.widget_contact_top_layout, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetContactTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetContactTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent or attachment, so the root view gets no parent layout params.
    return ViewDataBinding.<WidgetContactTopLayoutBinding>inflateInternal(inflater, R.layout.widget_contact_top_layout, null, false, component);
  }

  public static WidgetContactTopLayoutBinding bind(@NonNull View view) {
    // view must be the root of an inflated widget_contact_top_layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetContactTopLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding class returned, which is what makes this cast valid.
    return (WidgetContactTopLayoutBinding)bind(component, view, R.layout.widget_contact_top_layout);
  }
}
