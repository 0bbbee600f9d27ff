package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;
import com.valsalio.didi.view.CircleImageView;

/**
 * Exposes the views of item_single_audio_layout. This class is also used as the nested singleRoot
 * binding.
 */
public abstract class ItemSingleAudioLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView point;

  /**
   * This is the layout's root LinearLayout, not a child view.
   */
  @NonNull
  public final LinearLayout singleAudioRoot;

  @NonNull
  public final CircleImageView singleAvatar;

  @NonNull
  public final TextView singleName;

  /**
   * The views arrive by position. Three of them are TextViews, so swapping hint, point and
   * singleName still compiles.
   */
  protected ItemSingleAudioLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView hint, TextView point, LinearLayout singleAudioRoot,
      CircleImageView singleAvatar, TextView singleName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hint = hint;
    this.point = point;
    this.singleAudioRoot = singleAudioRoot;
    this.singleAvatar = singleAvatar;
    this.singleName = singleName;
  }

  @NonNull
  public static ItemSingleAudioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding Library to avoid support dependencies.
   *
   * @Deprecated use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ItemSingleAudioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params.
    return ViewDataBinding.<ItemSingleAudioLayoutBinding>inflateInternal(inflater, R.layout.item_single_audio_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSingleAudioLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding Library to avoid support dependencies.
   *
   * @Deprecated use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ItemSingleAudioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached view that has no parent layout params.
    return ViewDataBinding.<ItemSingleAudioLayoutBinding>inflateInternal(inflater, R.layout.item_single_audio_layout, null, false, component);
  }

  public static ItemSingleAudioLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding Library to avoid support dependencies.
   *
   * @Deprecated use
   * {@link #bind(View)}
   */
  @Deprecated
  public static ItemSingleAudioLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_single_audio_layout.
    return (ItemSingleAudioLayoutBinding)bind(component, view, R.layout.item_single_audio_layout);
  }
}
