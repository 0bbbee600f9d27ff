/*
 * Describes the opinion screen's binding: fourteen final view references, including a ViewPager
 * with a MagicIndicator, a QMUITabSegment, a TabBarView, an OpinionTopView and several ImageViews.
 * Static factories inflate or bind R.layout.fragment_opinion through ViewDataBinding. Overloads
 * without a component delegate to the deprecated variants with
 * DataBindingUtil.getDefaultComponent(). A subclass maps the layout's views into the protected
 * constructor, which stores them once.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.valsalio.didi.R;
import com.valsalio.didi.view.TabBarView;
import com.valsalio.didi.view.item.OpinionTopView;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentOpinionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final ViewPager contentViewPager;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ImageView ivBlogAdd;

  @NonNull
  public final ImageView ivBlogMessage;

  @NonNull
  public final ImageView ivBlogSearch;

  @NonNull
  public final AppCompatImageView ivTipsDot2;

  @NonNull
  public final ImageView messageSrc;

  @NonNull
  public final TabBarView opinionBar;

  @NonNull
  public final ImageView push;

  @NonNull
  public final ImageView searchSrc;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final QMUITabSegment tabSegment;

  @NonNull
  public final OpinionTopView topView;

  /**
   * The parameter order here fixes the order in which a subclass must pass its slots. Swapping two
   * ImageView arguments would still compile but would attach the fields to the wrong views.
   */
  protected FragmentOpinionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, ViewPager contentViewPager, MagicIndicator indicator, ImageView ivBlogAdd,
      ImageView ivBlogMessage, ImageView ivBlogSearch, AppCompatImageView ivTipsDot2,
      ImageView messageSrc, TabBarView opinionBar, ImageView push, ImageView searchSrc,
      View statusBarView, QMUITabSegment tabSegment, OpinionTopView topView) {
    // _localFieldCount sizes ViewDataBinding's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.contentViewPager = contentViewPager;
    this.indicator = indicator;
    this.ivBlogAdd = ivBlogAdd;
    this.ivBlogMessage = ivBlogMessage;
    this.ivBlogSearch = ivBlogSearch;
    this.ivTipsDot2 = ivTipsDot2;
    this.messageSrc = messageSrc;
    this.opinionBar = opinionBar;
    this.push = push;
    this.searchSrc = searchSrc;
    this.statusBarView = statusBarView;
    this.tabSegment = tabSegment;
    this.topView = topView;
  }

  @NonNull
  public static FragmentOpinionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, keeping the caller's parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentOpinionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_opinion and returns the binding whose class matches that layout.
    return ViewDataBinding.<FragmentOpinionBinding>inflateInternal(inflater, R.layout.fragment_opinion, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOpinionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: default component, no parent, not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentOpinionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false leaves the new root detached, so the caller adds binding.getRoot() to
    // a container itself.
    return ViewDataBinding.<FragmentOpinionBinding>inflateInternal(inflater, R.layout.fragment_opinion, null, false, component);
  }

  public static FragmentOpinionBinding bind(@NonNull View view) {
    // For a view tree that is already inflated, with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static FragmentOpinionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id being fragment_opinion, this class's layout.
    return (FragmentOpinionBinding)bind(component, view, R.layout.fragment_opinion);
  }
}
