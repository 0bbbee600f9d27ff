/*
 * Exposes the five views of the activity_new_search_friends layout as public final fields:
 * listview, searchCancel, searchEdit, searchHint and statusBarView. Static inflate and bind
 * factories create the binding. Overloads without a component fetch DataBindingUtil's default
 * component and delegate to the overload that takes one. Only that overload names the layout id
 * when calling ViewDataBinding.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;

public abstract class ActivityNewSearchFriendsBinding extends ViewDataBinding {
  @NonNull
  public final ListView listview;

  @NonNull
  public final TextView searchCancel;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ImageView searchHint;

  @NonNull
  public final View statusBarView;

  /**
   * Stores the views that the subclass resolved, in declaration order. _localFieldCount is passed
   * through unchanged to ViewDataBinding.
   */
  protected ActivityNewSearchFriendsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView listview, TextView searchCancel, EditText searchEdit, ImageView searchHint,
      View statusBarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listview = listview;
    this.searchCancel = searchCancel;
    this.searchEdit = searchEdit;
    this.searchHint = searchHint;
    this.statusBarView = statusBarView;
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters and the caller attaches the
   * view.
   */
  @NonNull
  public static ActivityNewSearchFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewSearchFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNewSearchFriendsBinding>inflateInternal(inflater, R.layout.activity_new_search_friends, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so getRoot() must be added to a hierarchy by the caller.
   */
  @NonNull
  public static ActivityNewSearchFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewSearchFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityNewSearchFriendsBinding>inflateInternal(inflater, R.layout.activity_new_search_friends, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static ActivityNewSearchFriendsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewSearchFriendsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast requires the view to come from activity_new_search_friends.
    return (ActivityNewSearchFriendsBinding)bind(component, view, R.layout.activity_new_search_friends);
  }
}
