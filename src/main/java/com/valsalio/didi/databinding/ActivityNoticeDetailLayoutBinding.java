/*
 * Binds the activity_notice_detail_layout layout and exposes its one named view, frContainer, a
 * FrameLayout. Static inflate and bind overloads without a component fetch DataBindingUtil's
 * default component and forward to the overloads that take one. Those overloads pass the layout id
 * to ViewDataBinding.inflateInternal or ViewDataBinding.bind.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;

public abstract class ActivityNoticeDetailLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frContainer;

  /**
   * _localFieldCount is passed to ViewDataBinding unchanged, and frContainer is kept for direct
   * access.
   */
  protected ActivityNoticeDetailLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frContainer = frContainer;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters.
   */
  @NonNull
  public static ActivityNoticeDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNoticeDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNoticeDetailLayoutBinding>inflateInternal(inflater, R.layout.activity_notice_detail_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNoticeDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNoticeDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller attaches getRoot() itself.
    return ViewDataBinding.<ActivityNoticeDetailLayoutBinding>inflateInternal(inflater, R.layout.activity_notice_detail_layout, null, false, component);
  }

  /**
   * Wraps an existing view of this layout with the default component.
   */
  public static ActivityNoticeDetailLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNoticeDetailLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be inflated from activity_notice_detail_layout for the cast to hold.
    return (ActivityNoticeDetailLayoutBinding)bind(component, view, R.layout.activity_notice_detail_layout);
  }
}
