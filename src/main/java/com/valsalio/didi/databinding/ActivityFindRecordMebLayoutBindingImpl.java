/*
 * Builds the meb-layout binding from an inflated tree. mapBindings places the root LinearLayout,
 * found by its tag, in slot 0 and nine ID-mapped views in slots 1 to 9. The private constructor
 * casts those slots into the superclass parameter order, clears the root tag, attaches the binding
 * and invalidates it. No data is bound, so executeBindings only resets the dirty flag.
 */
package com.valsalio.didi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityFindRecordMebLayoutBindingImpl extends ActivityFindRecordMebLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must match the indexes the private constructor casts. For example,
        // search_edit maps to slot 3 and is cast to EditText.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.status_bar_view, 1);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.tv_search_hit, 2);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.search_edit, 3);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.search_cancel, 4);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.listview, 5);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.my_quick_index_bar, 6);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.tv_no_search_data, 7);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.search_hint, 8);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.tv_text, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFindRecordMebLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots hold slot 0 for the root and slots 1 to 9 for the mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityFindRecordMebLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, and the casts follow the superclass order
        // rather than slot order.
        super(bindingComponent, root, 0
            , (android.widget.ListView) bindings[5]
            , (com.valsalio.didi.view.MyQuickIndexBar) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that marked this view as the binding root during mapping.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so a later lookup on it returns this object.
        setRootTag(root);
        // Runs after field initialization, so it sets the flag to 1 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because nothing else can be invalidated.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so each call succeeds without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so changes are ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 makes hasPendingBindings return false until the next invalidation.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
