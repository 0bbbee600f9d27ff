/*
 * Binds the activity_notice_list_activity layout and exposes two views: indicator, a
 * MagicIndicator, and viewPager, a ViewPager2. Nothing here connects the two, so any linking of
 * indicator and pager is left to the caller. Overloads without a component supply
 * DataBindingUtil's default component and forward to the overloads that pass the layout id to
 * ViewDataBinding.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.valsalio.didi.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivityNoticeListActivityBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * _localFieldCount goes to ViewDataBinding, and the two views are stored in the order they are
   * given.
   */
  protected ActivityNoticeListActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MagicIndicator indicator, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  /**
   * With attachToRoot true the inflated view joins root; with false, root only contributes layout
   * parameters.
   */
  @NonNull
  public static ActivityNoticeListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNoticeListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNoticeListActivityBinding>inflateInternal(inflater, R.layout.activity_notice_list_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNoticeListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNoticeListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent, so the caller must add getRoot() to a hierarchy.
    return ViewDataBinding.<ActivityNoticeListActivityBinding>inflateInternal(inflater, R.layout.activity_notice_list_activity, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static ActivityNoticeListActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNoticeListActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast requires view to come from activity_notice_list_activity.
    return (ActivityNoticeListActivityBinding)bind(component, view, R.layout.activity_notice_list_activity);
  }
}
