/*
 * Builds FragmentSchudleMainBinding from an inflated view tree. Seven ids get slots 1 to 7,
 * mapBindings gathers them with the root into an eight-slot array, and the private constructor
 * passes them on and keeps slot 0 as the root ConstraintLayout. No data is bound, so the dirty
 * flag only tracks a pending rebind.
 */
package com.valsalio.didi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vonechain.zhiyun.R;

public class FragmentSchudleMainBindingImpl extends FragmentSchudleMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The id maps to the slot index, with slot 0 for the root. For example, company_name_
        // takes slot 2, which becomes the first constructor argument and the companyName field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar_view, 1);
        sViewsWithIds.put(R.id.company_name_, 2);
        sViewsWithIds.put(R.id.tab_center_add, 3);
        sViewsWithIds.put(R.id.iv_sort, 4);
        sViewsWithIds.put(R.id.contentViewPager, 5);
        sViewsWithIds.put(com.valsalio.didi.R.id.fab1, 6);
        sViewsWithIds.put(R.id.fab, 7);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // -1 marks everything dirty until the first binding pass
    private long mDirtyFlags = -1L;

    public FragmentSchudleMainBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 is the root plus seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentSchudleMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order: bindings[7] fills fab and bindings[6]
        // fills fab1. The 0 means no observable fields.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (androidx.viewpager2.widget.ViewPager2) bindings[5]
                , (android.widget.ImageView) bindings[7]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
                , (android.widget.ImageView) bindings[4]
                , (android.view.View) bindings[1]
                , (com.google.android.material.tabs.TabLayout) bindings[3]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called after all fields are set, changing the flag from -1 to 1 and scheduling the first
        // rebind.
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
            // This stays true until executeBindings has cleared the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag; no views are updated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
