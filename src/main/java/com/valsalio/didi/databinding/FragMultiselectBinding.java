/*
 * Holds typed references to the 16 id-bearing views of the frag_multiselect layout: a subject
 * TextView and ImageView, four numbered groups each made of a LinearLayout, an ImageView and a
 * TextView, a Button, and an explain TextView. The static inflate and bind overloads all end in
 * ViewDataBinding.inflateInternal or the inherited bind with R.layout.frag_multiselect. Those
 * without a component argument pass DataBindingUtil.getDefaultComponent(). A subclass supplies
 * every view through the protected constructor, so each field is set once and never changes.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;

public abstract class FragMultiselectBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCommitMult;

  /**
   * The four numbered ImageViews are separate final fields rather than an array, so code that
   * loops over items has to pick ivMultItem1 to ivMultItem4 by hand.
   */
  @NonNull
  public final ImageView ivMultItem1;

  @NonNull
  public final ImageView ivMultItem2;

  @NonNull
  public final ImageView ivMultItem3;

  @NonNull
  public final ImageView ivMultItem4;

  @NonNull
  public final ImageView ivMultSubject;

  /**
   * lvnMultItem1 to lvnMultItem4 share their number with the ivMultItem and tvMultItem fields of
   * the same index.
   */
  @NonNull
  public final LinearLayout lvnMultItem1;

  @NonNull
  public final LinearLayout lvnMultItem2;

  @NonNull
  public final LinearLayout lvnMultItem3;

  @NonNull
  public final LinearLayout lvnMultItem4;

  @NonNull
  public final TextView tvMultExplain;

  @NonNull
  public final TextView tvMultItem1;

  @NonNull
  public final TextView tvMultItem2;

  @NonNull
  public final TextView tvMultItem3;

  @NonNull
  public final TextView tvMultItem4;

  @NonNull
  public final TextView tvMultSubject;

  /**
   * Parameters come sorted by field name, not in layout order, so the subclass must cast each
   * array slot to match this exact list.
   */
  protected FragMultiselectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCommitMult, ImageView ivMultItem1, ImageView ivMultItem2, ImageView ivMultItem3,
      ImageView ivMultItem4, ImageView ivMultSubject, LinearLayout lvnMultItem1,
      LinearLayout lvnMultItem2, LinearLayout lvnMultItem3, LinearLayout lvnMultItem4,
      TextView tvMultExplain, TextView tvMultItem1, TextView tvMultItem2, TextView tvMultItem3,
      TextView tvMultItem4, TextView tvMultSubject) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCommitMult = btnCommitMult;
    this.ivMultItem1 = ivMultItem1;
    this.ivMultItem2 = ivMultItem2;
    this.ivMultItem3 = ivMultItem3;
    this.ivMultItem4 = ivMultItem4;
    this.ivMultSubject = ivMultSubject;
    this.lvnMultItem1 = lvnMultItem1;
    this.lvnMultItem2 = lvnMultItem2;
    this.lvnMultItem3 = lvnMultItem3;
    this.lvnMultItem4 = lvnMultItem4;
    this.tvMultExplain = tvMultExplain;
    this.tvMultItem1 = tvMultItem1;
    this.tvMultItem2 = tvMultItem2;
    this.tvMultItem3 = tvMultItem3;
    this.tvMultItem4 = tvMultItem4;
    this.tvMultSubject = tvMultSubject;
  }

  /**
   * With a non-null parent and attachToRoot false, the parent only lends layout params. With true,
   * the inflated view is also added to it.
   */
  @NonNull
  public static FragMultiselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragMultiselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragMultiselectBinding>inflateInternal(inflater, R.layout.frag_multiselect, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, the same as passing null and false to the
   * three-argument form.
   */
  @NonNull
  public static FragMultiselectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragMultiselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragMultiselectBinding>inflateInternal(inflater, R.layout.frag_multiselect, null, false, component);
  }

  /**
   * Wraps a view already inflated from frag_multiselect instead of inflating a new one.
   */
  public static FragMultiselectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragMultiselectBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragMultiselectBinding)bind(component, view, R.layout.frag_multiselect);
  }
}
