/*
 * Holds seven final view references for the schedule main layout: a company name TextView, a
 * ViewPager2, a TabLayout, a FloatingActionButton, two ImageViews and a status bar view. Static
 * factories inflate or bind R.layout.fragment_schudle_main through ViewDataBinding. The
 * component-free overloads delegate with DataBindingUtil.getDefaultComponent(). A subclass fills
 * the fields through the protected constructor.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.valsalio.didi.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentSchudleMainBinding extends ViewDataBinding {
  @NonNull
  public final TextView companyName;

  @NonNull
  public final ViewPager2 contentViewPager;

  @NonNull
  public final ImageView fab;

  @NonNull
  public final FloatingActionButton fab1;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TabLayout tabCenterAdd;

  /**
   * The order is fixed: fab is an ImageView and fab1 a FloatingActionButton, so a subclass must
   * pass them in these positions.
   */
  protected FragmentSchudleMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView companyName, ViewPager2 contentViewPager, ImageView fab,
      FloatingActionButton fab1, ImageView ivSort, View statusBarView, TabLayout tabCenterAdd) {
    // _localFieldCount is passed to ViewDataBinding to size its observed-field table.
    super(_bindingComponent, _root, _localFieldCount);
    this.companyName = companyName;
    this.contentViewPager = contentViewPager;
    this.fab = fab;
    this.fab1 = fab1;
    this.ivSort = ivSort;
    this.statusBarView = statusBarView;
    this.tabCenterAdd = tabCenterAdd;
  }

  @NonNull
  public static FragmentSchudleMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, forwarding parent and attach flag as given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentSchudleMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_schudle_main under root, attaching only when attachToRoot is true.
    return ViewDataBinding.<FragmentSchudleMainBinding>inflateInternal(inflater, R.layout.fragment_schudle_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSchudleMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root element's layout_ attributes are not applied
    // against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentSchudleMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false return a detached root that the caller must place.
    return ViewDataBinding.<FragmentSchudleMainBinding>inflateInternal(inflater, R.layout.fragment_schudle_main, null, false, component);
  }

  public static FragmentSchudleMainBinding bind(@NonNull View view) {
    // Binds an already inflated view tree with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static FragmentSchudleMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id passed is this class's layout.
    return (FragmentSchudleMainBinding)bind(component, view, R.layout.fragment_schudle_main);
  }
}
