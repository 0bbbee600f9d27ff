package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;

/**
 * Combines a GridView with an included single-audio layout. The include is held as its own
 * binding, not as a View.
 */
public abstract class ItemAudioChatLayoutBinding extends ViewDataBinding {
  @NonNull
  public final GridView gridview;

  @NonNull
  public final ItemSingleAudioLayoutBinding singleRoot;

  /**
   * singleRoot is a nested binding object. Its views are reached through it, not through this
   * class.
   */
  protected ItemAudioChatLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GridView gridview, ItemSingleAudioLayoutBinding singleRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gridview = gridview;
    this.singleRoot = singleRoot;
  }

  @NonNull
  public static ItemAudioChatLayoutBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ItemAudioChatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflating also creates the nested singleRoot binding for the included layout.
    return ViewDataBinding.<ItemAudioChatLayoutBinding>inflateInternal(inflater, R.layout.item_audio_chat_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAudioChatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ItemAudioChatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller sets layout params and attaches the view.
    return ViewDataBinding.<ItemAudioChatLayoutBinding>inflateInternal(inflater, R.layout.item_audio_chat_layout, null, false, component);
  }

  public static ItemAudioChatLayoutBinding bind(@NonNull View view) {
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
  public static ItemAudioChatLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from item_audio_chat_layout, include included.
    return (ItemAudioChatLayoutBinding)bind(component, view, R.layout.item_audio_chat_layout);
  }
}
