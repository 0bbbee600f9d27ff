/*
 * Concrete binding for activity_collect_main_layout. A static table maps view ids to slots in the
 * array that mapBindings fills from the root, and the private constructor casts those slots into
 * the parent's typed fields. Slots 0 and 1, a RelativeLayout and a LinearLayout, are kept
 * privately here. No variables or observable fields are bound, so the dirty flag only records
 * whether a rebind is pending. invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it, each under the instance lock.
 */
package com.valsalio.didi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vonechain.zhiyun.R;

public class ActivityCollectMainLayoutBindingImpl extends ActivityCollectMainLayoutBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 2 to 25 are listed. Slot 0 is the root, and slot 1 has no id entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.search_ll, 2);
        sViewsWithIds.put(R.id.status_bar_view, 3);
        sViewsWithIds.put(R.id.tv_search_hit, 4);
        sViewsWithIds.put(R.id.search_edit, 5);
        sViewsWithIds.put(R.id.search_cancel, 6);
        sViewsWithIds.put(R.id.sd_kuaijie, 7);
        sViewsWithIds.put(R.id.tv_kuaijie1, 8);
        sViewsWithIds.put(R.id.tv_kuaijie2, 9);
        sViewsWithIds.put(R.id.tv_kuaijie3, 10);
        sViewsWithIds.put(R.id.ll_kuaijie, 11);
        sViewsWithIds.put(R.id.tv_kuaijie4, 12);
        sViewsWithIds.put(com.valsalio.didi.R.id.tv_kuaijie5, 13);
        sViewsWithIds.put(com.valsalio.didi.R.id.tv_kuaijie6, 14);
        sViewsWithIds.put(R.id.msg_recyclerView, 15);
        sViewsWithIds.put(R.id.tv_no_search_data, 16);
        sViewsWithIds.put(com.valsalio.didi.R.id.search_hint1, 17);
        sViewsWithIds.put(R.id.ll_nodata, 18);
        sViewsWithIds.put(R.id.search_hint, 19);
        sViewsWithIds.put(R.id.nodat_tv, 20);
        sViewsWithIds.put(R.id.tv_text, 21);
        sViewsWithIds.put(R.id.view_ss, 22);
        sViewsWithIds.put(R.id.rl_zf_sc, 23);
        sViewsWithIds.put(R.id.iv_zhuanfa, 24);
        sViewsWithIds.put(R.id.iv_shanchu, 25);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityCollectMainLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the array length, one slot for each index from 0 to 25 that the constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityCollectMainLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, since nothing observable is watched. Each index matches
        // the table: slot 25 comes from R.id.iv_shanchu and becomes ivShanchu, the first view
        // argument.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.TextView) bindings[20]
            , (android.widget.RelativeLayout) bindings[23]
            , (com.valsalio.didi.view.shadowlayout.ShadowLayout) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[21]
            , (android.view.View) bindings[22]
            );
        // After the cast, the tag mapBindings relied on is cleared, leaving no binding marker on
        // the view.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root so a later lookup by that view returns this instance.
        setRootTag(root);
        // Sets the dirty flag and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which executeBindings also writes.
        synchronized(this) {
                // Only bit 0 is used, as there is nothing finer to track.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is nonzero from its all-ones start value until the first executeBindings,
            // and again after each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is bound, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass, since no view value comes from data.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
