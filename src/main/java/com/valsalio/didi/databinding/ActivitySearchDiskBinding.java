/*
 * Holds typed references to the five views of the disk search layout, and provides static
 * factories that either inflate that layout or attach to a view tree that already exists. The
 * inflate and bind overloads that take no component fill in the default binding component and
 * forward to their deprecated overloads. Those overloads give the data binding library the layout
 * id activity_search_disk, and the library builds the concrete subclass. That subclass hands the
 * views to the protected constructor, which is the only place the final fields are set.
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
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;

public abstract class ActivitySearchDiskBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView searchCancel;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ImageView searchHint;

  @NonNull
  public final View statusBarView;

  protected ActivitySearchDiskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView searchCancel, EditText searchEdit, ImageView searchHint,
      View statusBarView) {
    // The superclass gets the root and the count of observed local fields first; the view fields
    // are final, so they must all be assigned here or the class does not compile.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.searchCancel = searchCancel;
    this.searchEdit = searchEdit;
    this.searchHint = searchHint;
    this.statusBarView = statusBarView;
  }

  @NonNull
  public static ActivitySearchDiskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchDiskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the root only supplies layout parameters and
    // the new view is not added to it; with attachToRoot true it is added and the binding still
    // wraps the inflated layout.
    return ViewDataBinding.<ActivitySearchDiskBinding>inflateInternal(inflater, R.layout.activity_search_disk, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchDiskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchDiskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated tree detached and without parent
    // layout parameters, so the caller must attach the binding's root itself, for example through
    // setContentView.
    return ViewDataBinding.<ActivitySearchDiskBinding>inflateInternal(inflater, R.layout.activity_search_disk, null, false, component);
  }

  public static ActivitySearchDiskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchDiskBinding bind(@NonNull View view, @Nullable Object component) {
    // The library finds the binding class from the layout id, so the view passed in must be the
    // root of an activity_search_disk tree for the cast to hold.
    return (ActivitySearchDiskBinding)bind(component, view, R.layout.activity_search_disk);
  }
}
