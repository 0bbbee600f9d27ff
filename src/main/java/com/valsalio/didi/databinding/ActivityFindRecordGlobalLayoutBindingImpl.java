/*
 * Holds the views of a layout built from a root LinearLayout, an inner RelativeLayout and eleven
 * views found by resource ID, and passes the eleven to the superclass as typed fields. The public
 * constructor has mapBindings collect the inflated views into a 13-slot array. The private
 * constructor casts each slot, clears the tags on the two containers and attaches the binding to
 * the root. No variables or observed fields exist, so a rebind only clears the dirty flag.
 */
package com.valsalio.didi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityFindRecordGlobalLayoutBindingImpl extends ActivityFindRecordGlobalLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view's resource ID to its slot in the array that mapBindings fills. Slots 0
        // and 1 are not listed here because the root LinearLayout and the inner RelativeLayout are
        // found by their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.status_bar_view, 2);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.tv_search_hit, 3);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.search_edit, 4);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.search_cancel, 5);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.info_root, 6);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.record_total, 7);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.msg_recyclerView, 8);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.my_quick_index_bar, 9);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.tv_no_search_data, 10);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.search_hint, 11);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.tv_text, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public ActivityFindRecordGlobalLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 13 covers slots 0 to 12: the two tagged containers plus the eleven ID-mapped
        // views. A size of 12 would leave the view mapped to slot 12 with no place in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityFindRecordGlobalLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields. The casts must follow the superclass
        // parameter order, so a swapped slot would assign a view to the wrong field or throw a
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.valsalio.didi.view.MyQuickIndexBar) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag once the view has been collected, so the container carries no
        // marker after mapping.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Attaches this binding to the root view's tag, which lets a later lookup on that root
        // return this instance.
        setRootTag(root);
        // This runs after the field initializer, so the dirty flag ends at 1 rather than all bits
        // set, and a rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding sets; any nonzero value counts as pending.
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
        // The layout declares no variables, so every ID is reported as handled and the value is
        // dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a change never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing flows from data to views, so executing bindings only marks the binding
            // clean, and hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
