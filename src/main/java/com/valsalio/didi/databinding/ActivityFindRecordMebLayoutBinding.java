/*
 * Declares typed fields for the activity_find_record_meb_layout views: a ListView, an index bar, a
 * search EditText with a cancel TextView and a hint ImageView, a status bar view and three
 * TextViews. The fields are final and are filled only by the protected constructor, which a
 * subclass calls with views taken from the inflated tree. The static inflate and bind overloads
 * pass this layout's ID to the data binding library and cast the binding it returns to this type.
 * The overloads without a component use DataBindingUtil's default component and otherwise behave
 * like the deprecated overloads.
 */
package com.valsalio.didi.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings ({"UnusedDeclaration", "ProtectedInFinal", "NullableProblems"})
public abstract class ActivityFindRecordMebLayoutBinding extends androidx.databinding.ViewDataBinding {
    // Read by callers directly once the binding exists, and never reassigned.
    public final android.widget.ListView listview;

    public final com.valsalio.didi.view.MyQuickIndexBar myQuickIndexBar;

    public final android.widget.TextView searchCancel;

    public final android.widget.EditText searchEdit;

    public final android.widget.ImageView searchHint;

    public final android.view.View statusBarView;

    public final android.widget.TextView tvNoSearchData;

    public final android.widget.TextView tvSearchHit;

    public final android.widget.TextView tvText;

    // The subclass must pass the views in exactly this parameter order, since the types alone
    // cannot tell the five TextViews apart.
    protected ActivityFindRecordMebLayoutBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
    , android.widget.ListView listview
    , com.valsalio.didi.view.MyQuickIndexBar myQuickIndexBar
    , android.widget.TextView searchCancel
    , android.widget.EditText searchEdit
    , android.widget.ImageView searchHint
    , android.view.View statusBarView
    , android.widget.TextView tvNoSearchData
    , android.widget.TextView tvSearchHit
    , android.widget.TextView tvText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listview = listview;
        this.myQuickIndexBar = myQuickIndexBar;
        this.searchCancel = searchCancel;
        this.searchEdit = searchEdit;
        this.searchHint = searchHint;
        this.statusBarView = statusBarView;
        this.tvNoSearchData = tvNoSearchData;
        this.tvSearchHit = tvSearchHit;
        this.tvText = tvText;
    }

    @NonNull
    public static ActivityFindRecordMebLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is read at each call, so a component set later through
        // DataBindingUtil is used by later inflations.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} for automatic component binding.
     */
    @NonNull
    @Deprecated
    public static ActivityFindRecordMebLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root still supplies layout params when it is not null. With
        // true, the inflated view is added to root.
        return (ActivityFindRecordMebLayoutBinding)ViewDataBinding.inflateInternal(inflater, com.valsalio.didi.R.layout.activity_find_record_meb_layout, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityFindRecordMebLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #inflate(LayoutInflater)} for automatic component binding.
     */
    @NonNull
    @Deprecated
    public static ActivityFindRecordMebLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false so the tree is created without attaching it to any
        // container.
        return (ActivityFindRecordMebLayoutBinding)ViewDataBinding.inflateInternal(inflater, com.valsalio.didi.R.layout.activity_find_record_meb_layout, null, false, component);
    }
    @NonNull
    public static ActivityFindRecordMebLayoutBinding bind(@NonNull android.view.View view) {
        // Binds a view tree that was already inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * @deprecated use {@link #bind(android.view.View)} for automatic component binding.
     */
    @Deprecated
    public static ActivityFindRecordMebLayoutBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The layout ID selects the binding class, and the cast relies on it producing a subtype
        // of this class.
        return (ActivityFindRecordMebLayoutBinding)bind(component, view, com.valsalio.didi.R.layout.activity_find_record_meb_layout);
    }
}
