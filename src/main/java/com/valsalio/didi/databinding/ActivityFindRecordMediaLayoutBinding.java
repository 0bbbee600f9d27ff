/*
 * Exposes four typed views of activity_find_record_media_layout: a RecyclerView, a hint ImageView
 * and two TextViews. The protected constructor receives them from a subclass and stores them in
 * final fields. The static inflate and bind overloads pass this layout ID to the data binding
 * library and cast the result. The overloads without a component parameter fill in
 * DataBindingUtil's default component.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings ({"UnusedDeclaration", "ProtectedInFinal", "NullableProblems"})
public abstract class ActivityFindRecordMediaLayoutBinding extends androidx.databinding.ViewDataBinding {
    // Final and set only in the constructor, so it refers to the same view for the binding's
    // lifetime.
    public final androidx.recyclerview.widget.RecyclerView msgRecyclerView;

    public final android.widget.ImageView searchHint;

    public final android.widget.TextView tvNoSearchData;

    public final android.widget.TextView tvText;

    // _localFieldCount tells the superclass how many observable fields to track, and the four
    // views must follow in this exact order.
    protected ActivityFindRecordMediaLayoutBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
    , androidx.recyclerview.widget.RecyclerView msgRecyclerView
    , android.widget.ImageView searchHint
    , android.widget.TextView tvNoSearchData
    , android.widget.TextView tvText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.msgRecyclerView = msgRecyclerView;
        this.searchHint = searchHint;
        this.tvNoSearchData = tvNoSearchData;
        this.tvText = tvText;
    }

    @NonNull
    public static ActivityFindRecordMediaLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is null unless the app has set one through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} for automatic component binding.
     */
    @NonNull
    @Deprecated
    public static ActivityFindRecordMediaLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When root is null and attachToRoot is false, the view is created without parent layout
        // params. When attachToRoot is true, it is added to root.
        return (ActivityFindRecordMediaLayoutBinding)ViewDataBinding.inflateInternal(inflater, com.valsalio.didi.R.layout.activity_find_record_media_layout, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityFindRecordMediaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater)} for automatic component binding.
     */
    @NonNull
    @Deprecated
    public static ActivityFindRecordMediaLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root and false attach keep the new tree detached.
        return (ActivityFindRecordMediaLayoutBinding)ViewDataBinding.inflateInternal(inflater, com.valsalio.didi.R.layout.activity_find_record_media_layout, null, false, component);
    }
    @NonNull
    public static ActivityFindRecordMediaLayoutBinding bind(@NonNull android.view.View view) {
        // Wraps a view that was already inflated from this layout rather than inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #bind(android.view.View)} for automatic component binding.
     */
    @Deprecated
    public static ActivityFindRecordMediaLayoutBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The library picks the binding class from the layout ID, and the cast relies on that
        // class extending this one.
        return (ActivityFindRecordMediaLayoutBinding)bind(component, view, com.valsalio.didi.R.layout.activity_find_record_media_layout);
    }
}
