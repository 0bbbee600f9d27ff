/*
 * Holds final references to four views of the new contact list layout and offers static factories
 * that inflate or bind that layout. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.fragment_new_contact_list_layout. The overloads without a
 * component fill in DataBindingUtil.getDefaultComponent(). A subclass constructor supplies the
 * view instances, and they stay fixed for the binding's life.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.valsalio.didi.R;
import com.valsalio.didi.view.TabBarView;
import com.valsalio.didi.view.item.ContactTopView;

public abstract class FragmentNewContactListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TabBarView contactListBar;

  @NonNull
  public final ViewPager contactViewpager;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final ContactTopView topView;

  /**
   * A subclass passes the views in exactly this parameter order. _localFieldCount is forwarded so
   * ViewDataBinding can size its table of observed fields.
   */
  protected FragmentNewContactListLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TabBarView contactListBar, ViewPager contactViewpager,
      View statusBarView, ContactTopView topView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactListBar = contactListBar;
    this.contactViewpager = contactViewpager;
    this.statusBarView = statusBarView;
    this.topView = topView;
  }

  @NonNull
  public static FragmentNewContactListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentNewContactListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root and attaches it only when attachToRoot is true. The type
    // argument must match the layout id, or the returned binding has the wrong class.
    return ViewDataBinding.<FragmentNewContactListLayoutBinding>inflateInternal(inflater, R.layout.fragment_new_contact_list_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNewContactListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout_ attributes are not resolved against
    // any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentNewContactListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNewContactListLayoutBinding>inflateInternal(inflater, R.layout.fragment_new_contact_list_layout, null, false, component);
  }

  public static FragmentNewContactListLayoutBinding bind(@NonNull View view) {
    // Binds a view that was already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static FragmentNewContactListLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the layout id passed is this class's own layout.
    return (FragmentNewContactListLayoutBinding)bind(component, view, R.layout.fragment_new_contact_list_layout);
  }
}
