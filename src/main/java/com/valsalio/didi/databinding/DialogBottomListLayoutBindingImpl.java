/*
 * Concrete binding for dialog_bottom_list_layout. The constructor collects the views into a
 * two-slot array, hands them to the parent's fields and schedules a first rebind. The class holds
 * no variables and observes no fields. As a result executeBindings only clears the dirty flag that
 * invalidateAll sets, and hasPendingBindings reports that flag.
 */
package com.valsalio.didi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;

public class DialogBottomListLayoutBindingImpl extends DialogBottomListLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts the view with id bottom_listView in array slot 1; slot 0 holds the layout's outer
        // view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_listView, 1);
    }

    public DialogBottomListLayoutBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 2 is the root plus the one id listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DialogBottomListLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.valsalio.didi.view.item.BottomListView) bindings[1]
            , (com.qmuiteam.qmui.layout.QMUILinearLayout) bindings[0]
            );
        // this.root is the field filled from bindings[0]. Clearing its tag drops the layout tag
        // used during mapping, and setRootTag then attaches this binding to the view argument.
        this.root.setTag(null);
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
        boolean variableSet = true;
            // Reports every variable id as set while storing nothing, because this binding has no
            // variable fields.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts as all ones, but the constructor's invalidateAll narrows it to 1 and executeBindings
     * resets it to 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
