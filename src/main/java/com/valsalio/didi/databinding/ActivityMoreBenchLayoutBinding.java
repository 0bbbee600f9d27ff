/*
 * Holds typed references to four views of activity_more_bench_layout: a LinearLayout, a TextView,
 * an AppItemView and a RecyclerView. A subclass supplies them through the protected constructor,
 * which stores each in a final field. The static inflate and bind overloads give this layout ID to
 * the data binding library and cast the binding it returns. The non-deprecated overloads add the
 * default component from DataBindingUtil.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings ({"UnusedDeclaration", "ProtectedInFinal", "NullableProblems"})
public abstract class ActivityMoreBenchLayoutBinding extends androidx.databinding.ViewDataBinding {
    // Each view field is assigned once in the constructor and is read directly by callers.
    public final android.widget.LinearLayout add;

    public final android.widget.TextView editText;

    public final com.valsalio.didi.view.work.AppItemView myAppView;

    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    // The four views must be passed in this order, after the component, the root and the
    // observable-field count.
    protected ActivityMoreBenchLayoutBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
    , android.widget.LinearLayout add
    , android.widget.TextView editText
    , com.valsalio.didi.view.work.AppItemView myAppView
    , androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.add = add;
        this.editText = editText;
        this.myAppView = myAppView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ActivityMoreBenchLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Reads DataBindingUtil's default component at each call and forwards it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} for automatic component binding.
     */
    @NonNull
    @Deprecated
    public static ActivityMoreBenchLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the inflated view is added to root. Otherwise root, if given,
        // only supplies layout params.
        return (ActivityMoreBenchLayoutBinding)ViewDataBinding.inflateInternal(inflater, com.valsalio.didi.R.layout.activity_more_bench_layout, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityMoreBenchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, without a parent container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater)} for automatic component binding.
     */
    @NonNull
    @Deprecated
    public static ActivityMoreBenchLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes null and false, so no container receives the view.
        return (ActivityMoreBenchLayoutBinding)ViewDataBinding.inflateInternal(inflater, com.valsalio.didi.R.layout.activity_more_bench_layout, null, false, component);
    }
    @NonNull
    public static ActivityMoreBenchLayoutBinding bind(@NonNull android.view.View view) {
        // Attaches a binding to a view that was already inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #bind(android.view.View)} for automatic component binding.
     */
    @Deprecated
    public static ActivityMoreBenchLayoutBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The layout ID determines which binding class the library builds, and the cast relies on
        // that class being a subtype of this one.
        return (ActivityMoreBenchLayoutBinding)bind(component, view, com.valsalio.didi.R.layout.activity_more_bench_layout);
    }
}
