/*
 * Exposes typed references to the views of the activity_find_record_main_layout resource: a status
 * bar view, a search EditText with a cancel TextView and a hint ImageView, two LinearLayouts, a
 * grid view, a RecyclerView and six TextViews. The static inflate and bind methods hand the layout
 * ID to the data binding library. The library inflates or checks the layout and builds the
 * subclass, which fills these fields through the protected constructor. The non-deprecated
 * overloads only add the default binding component and forward to the deprecated overloads that
 * take a component explicitly.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings ({"UnusedDeclaration", "ProtectedInFinal", "NullableProblems"})
public abstract class ActivityFindRecordMainLayoutBinding extends androidx.databinding.ViewDataBinding {
    // Each view field is final and assigned exactly once, in the constructor, so callers read it
    // directly instead of calling findViewById.
    public final com.valsalio.didi.view.CustomGridView gridview;

    public final android.widget.LinearLayout llFindMsgMoren;

    public final android.widget.LinearLayout llKuaijie;

    public final androidx.recyclerview.widget.RecyclerView msgRecyclerView;

    public final android.widget.TextView searchCancel;

    public final android.widget.EditText searchEdit;

    public final android.widget.ImageView searchHint;

    public final android.view.View statusBarView;

    public final android.widget.TextView tvKuaijie1;

    public final android.widget.TextView tvKuaijie2;

    public final android.widget.TextView tvKuaijie3;

    public final android.widget.TextView tvKuaijie4;

    public final android.widget.TextView tvKuaijie5;

    public final android.widget.TextView tvKuaijie6;

    // The view parameters arrive in a fixed order that the subclass must match argument by
    // argument. _localFieldCount is the number of observable fields the binding tracks.
    protected ActivityFindRecordMainLayoutBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
    , com.valsalio.didi.view.CustomGridView gridview
    , android.widget.LinearLayout llFindMsgMoren
    , android.widget.LinearLayout llKuaijie
    , androidx.recyclerview.widget.RecyclerView msgRecyclerView
    , android.widget.TextView searchCancel
    , android.widget.EditText searchEdit
    , android.widget.ImageView searchHint
    , android.view.View statusBarView
    , android.widget.TextView tvKuaijie1
    , android.widget.TextView tvKuaijie2
    , android.widget.TextView tvKuaijie3
    , android.widget.TextView tvKuaijie4
    , android.widget.TextView tvKuaijie5
    , android.widget.TextView tvKuaijie6
    ) {
        // The root passed here is what the superclass later returns as the binding's root view.
        super(_bindingComponent, _root, _localFieldCount);
        this.gridview = gridview;
        this.llFindMsgMoren = llFindMsgMoren;
        this.llKuaijie = llKuaijie;
        this.msgRecyclerView = msgRecyclerView;
        this.searchCancel = searchCancel;
        this.searchEdit = searchEdit;
        this.searchHint = searchHint;
        this.statusBarView = statusBarView;
        this.tvKuaijie1 = tvKuaijie1;
        this.tvKuaijie2 = tvKuaijie2;
        this.tvKuaijie3 = tvKuaijie3;
        this.tvKuaijie4 = tvKuaijie4;
        this.tvKuaijie5 = tvKuaijie5;
        this.tvKuaijie6 = tvKuaijie6;
    }

    @NonNull
    public static ActivityFindRecordMainLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component from DataBindingUtil, which is null until one is set
        // there.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} for automatic component binding.
     */
    @NonNull
    @Deprecated
    public static ActivityFindRecordMainLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated tree is added to root. When it is false and root
        // is non-null, root only provides layout params. The cast holds because this layout ID
        // resolves to a subclass of this type.
        return (ActivityFindRecordMainLayoutBinding)ViewDataBinding.inflateInternal(inflater, com.valsalio.didi.R.layout.activity_find_record_main_layout, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityFindRecordMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent container, so the resulting tree is detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater)} for automatic component binding.
     */
    @NonNull
    @Deprecated
    public static ActivityFindRecordMainLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false attach create the view tree detached and with no parent layout
        // params.
        return (ActivityFindRecordMainLayoutBinding)ViewDataBinding.inflateInternal(inflater, com.valsalio.didi.R.layout.activity_find_record_main_layout, null, false, component);
    }
    @NonNull
    public static ActivityFindRecordMainLayoutBinding bind(@NonNull android.view.View view) {
        // Meant for a view already inflated from this layout, for example one set as a screen's
        // content view, and it applies the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #bind(android.view.View)} for automatic component binding.
     */
    @Deprecated
    public static ActivityFindRecordMainLayoutBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The layout ID tells the library which binding class to construct for the existing view
        // tree.
        return (ActivityFindRecordMainLayoutBinding)bind(component, view, com.valsalio.didi.R.layout.activity_find_record_main_layout);
    }
}
