/*
 * Fills FragmentNewContactListLayoutBinding from an inflated view tree. A four-entry id table
 * drives mapBindings into a five-slot array, slot 0 becomes the root LinearLayout, and the
 * remaining slots become the parent's view fields. The dirty flag only tracks a pending rebind,
 * because no variables are bound.
 */
package com.valsalio.didi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vonechain.zhiyun.R;

public class FragmentNewContactListLayoutBindingImpl extends FragmentNewContactListLayoutBinding {

    /**
     * Null because the layout has no include tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The view id maps to the slot index; slot 0 is left for the root. For example,
        // contact_viewpager lands in bindings[4].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar_view, 1);
        sViewsWithIds.put(com.valsalio.didi.R.id.contact_list_bar, 2);
        sViewsWithIds.put(R.id.topView, 3);
        sViewsWithIds.put(com.valsalio.didi.R.id.contact_viewpager, 4);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    // -1 marks everything dirty until the first binding pass
    private long mDirtyFlags = -1L;

    public FragmentNewContactListLayoutBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 is the root plus four ids, one more than the highest slot in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentNewContactListLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order (TabBarView, ViewPager, View,
        // ContactTopView), so the slots are passed as 2, 4, 1, 3.
        super(bindingComponent, root, 0
                , (com.valsalio.didi.view.TabBarView) bindings[2]
                , (androidx.viewpager.widget.ViewPager) bindings[4]
                , (android.view.View) bindings[1]
                , (com.valsalio.didi.view.item.ContactTopView) bindings[3]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Invalidates only after the fields are set, turning -1 into 1 and scheduling the first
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
            // This stays true from construction until executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist; every id is reported as set and the value is dropped.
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
            // Only clears the flag; no view properties are written.
            mDirtyFlags = 0;
        }
    }
}
