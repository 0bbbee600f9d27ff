/*
 * Gives typed access to the three LinearLayout rows of the widget_conversation_add_layout
 * resource. The static inflate and bind methods turn a fresh inflation or an existing view into an
 * instance, and the ViewDataBinding machinery fills the final fields through the protected
 * constructor.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;

public abstract class WidgetConversationAddLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addFriend;

  @NonNull
  public final LinearLayout createGroup;

  @NonNull
  public final LinearLayout intoGroup;

  protected WidgetConversationAddLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout addFriend, LinearLayout createGroup,
      LinearLayout intoGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addFriend = addFriend;
    this.createGroup = createGroup;
    this.intoGroup = intoGroup;
  }

  @NonNull
  public static WidgetConversationAddLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the app-wide default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetConversationAddLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false but root is given, root still supplies layout params for the new
    // view without becoming its parent.
    return ViewDataBinding.<WidgetConversationAddLayoutBinding>inflateInternal(inflater, R.layout.widget_conversation_add_layout, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetConversationAddLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetConversationAddLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the view stays detached and the layout's own root
    // layout params are not resolved against any container.
    return ViewDataBinding.<WidgetConversationAddLayoutBinding>inflateInternal(inflater, R.layout.widget_conversation_add_layout, null, false, component);
  }

  public static WidgetConversationAddLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetConversationAddLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // For a view that is already inflated, such as one from an include, the view is bound to this
    // layout's id and the result is cast to this type.
    return (WidgetConversationAddLayoutBinding)bind(component, view, R.layout.widget_conversation_add_layout);
  }
}
