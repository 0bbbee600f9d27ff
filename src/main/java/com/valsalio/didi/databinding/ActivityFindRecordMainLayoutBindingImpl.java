/*
 * Connects the main find-record layout to its typed fields. mapBindings gathers 15 views into an
 * array: the root LinearLayout, found by its tag, and fourteen views found by ID. The private
 * constructor casts each slot into the superclass parameter order, clears the root container's tag
 * and attaches the binding to the root. With no variables or observed fields, the dirty flag is
 * the only state, set on invalidation and cleared when bindings run.
 */
package com.valsalio.didi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityFindRecordMainLayoutBindingImpl extends ActivityFindRecordMainLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each entry pairs a view ID with its array slot. Slot 0 is missing because the root
        // LinearLayout is located by its tag.
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.status_bar_view, 1);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.search_edit, 2);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.search_cancel, 3);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.ll_find_msg_moren, 4);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.gridview, 5);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.tv_kuaijie1, 6);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.tv_kuaijie2, 7);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.tv_kuaijie3, 8);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.ll_kuaijie, 9);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.tv_kuaijie4, 10);
        sViewsWithIds.put(com.valsalio.didi.R.id.tv_kuaijie5, 11);
        sViewsWithIds.put(com.valsalio.didi.R.id.tv_kuaijie6, 12);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.msg_recyclerView, 13);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.search_hint, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFindRecordMainLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots hold index 0 for the root plus indexes 1 to 14 from the table; dropping an ID
        // from the table without shrinking this count would leave its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityFindRecordMainLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order, so the gridview comes from slot 5 and the
        // status bar view from slot 1. Each cast must match the view type the layout declares at
        // that ID.
        super(bindingComponent, root, 0
            , (com.valsalio.didi.view.CustomGridView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageView) bindings[14]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the root container's binding tag once it has been placed in the array.
        this.mboundView0.setTag(null);
        // Attaches the binding to the root so that lookups on that view return this instance.
        setRootTag(root);
        // Called last so the flag is set to 1 after the field initializer has run, which leaves a
        // rebind pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, so invalidation is a single flag.
                mDirtyFlags = 0x1L;
        }
        // Asks the library to schedule executeBindings, which here just clears the flag.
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
        // Any variable ID is accepted and ignored because the layout has no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing observed, a field change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the same lock that invalidateAll uses keeps the flag consistent
            // across threads.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
