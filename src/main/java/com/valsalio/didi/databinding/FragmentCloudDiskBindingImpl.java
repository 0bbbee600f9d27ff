/*
 * Concrete binding for fragment_cloud_disk. A static table assigns each of 13 view ids an array
 * slot. The constructor has mapBindings fill a 14-slot array, casts the slots into the parent's
 * fields, keeps slot 0 as the outer LinearLayout and schedules a first rebind. There are no
 * variables or observed fields, so the dirty flag is the only state: invalidateAll sets it,
 * executeBindings clears it, and hasPendingBindings reads it.
 */
package com.valsalio.didi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vonechain.zhiyun.R;

public class FragmentCloudDiskBindingImpl extends FragmentCloudDiskBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow the listing order. For example, status_bar_view goes to bindings[1] and
        // becomes statusBarView, and iv_qsy goes to bindings[13] and becomes ivQsy.
        sViewsWithIds.put(R.id.status_bar_view, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.iv_title_right, 3);
        sViewsWithIds.put(R.id.iv_zuijin, 4);
        sViewsWithIds.put(R.id.disk_wdkj, 5);
        sViewsWithIds.put(R.id.wdkj_tip, 6);
        sViewsWithIds.put(R.id.iv_my_space, 7);
        sViewsWithIds.put(R.id.disk_zjck, 8);
        sViewsWithIds.put(R.id.gxgwd_tip, 9);
        sViewsWithIds.put(R.id.gxgwd_tip1, 10);
        sViewsWithIds.put(R.id.expandableListView, 11);
        sViewsWithIds.put(R.id.recyclerView, 12);
        sViewsWithIds.put(R.id.iv_qsy, 13);
    }
    /**
     * Slot 0 of the mapped array, kept only here because the parent has no field for the outer
     * view.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCloudDiskBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots are the outer view plus the 13 ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentCloudDiskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's sorted parameter list. For example, the first argument is
        // bindings[5], which is disk_wdkj.
        super(bindingComponent, root, 0
            , (com.valsalio.didi.view.QMUIAlphaLinearLayout2) bindings[5]
            , (com.valsalio.didi.view.QMUIAlphaLinearLayout2) bindings[8]
            , (android.widget.ExpandableListView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the layout tag used during mapping; setRootTag then attaches this binding to the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Reports every variable id as set while storing nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the dirty flag; no view is updated here.
            mDirtyFlags = 0;
        }
    }
    /**
     * All ones until the constructor's invalidateAll narrows it to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
