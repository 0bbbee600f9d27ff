/*
 * Concrete binding for frag_multiselect. A static table assigns each of 16 view ids an array slot.
 * The constructor has mapBindings fill a 17-slot array, casts each slot into the parent's fields,
 * keeps slot 0 as the outer ScrollView and schedules a first rebind. The binding has no variables
 * and observes no fields. invalidateAll only sets a dirty flag, executeBindings only clears it,
 * and hasPendingBindings reports it.
 */
package com.valsalio.didi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;

public class FragMultiselectBindingImpl extends FragMultiselectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow the order the ids are listed here. For example, tv_mult_subject goes to
        // bindings[1] and becomes tvMultSubject, while btn_commit_mult goes to bindings[15] and
        // becomes btnCommitMult.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_mult_subject, 1);
        sViewsWithIds.put(R.id.iv_mult_subject, 2);
        sViewsWithIds.put(R.id.lvn_mult_item1, 3);
        sViewsWithIds.put(R.id.iv_mult_item1, 4);
        sViewsWithIds.put(R.id.tv_mult_item1, 5);
        sViewsWithIds.put(R.id.lvn_mult_item2, 6);
        sViewsWithIds.put(R.id.iv_mult_item2, 7);
        sViewsWithIds.put(R.id.tv_mult_item2, 8);
        sViewsWithIds.put(R.id.lvn_mult_item3, 9);
        sViewsWithIds.put(R.id.iv_mult_item3, 10);
        sViewsWithIds.put(R.id.tv_mult_item3, 11);
        sViewsWithIds.put(R.id.lvn_mult_item4, 12);
        sViewsWithIds.put(R.id.iv_mult_item4, 13);
        sViewsWithIds.put(R.id.tv_mult_item4, 14);
        sViewsWithIds.put(R.id.btn_commit_mult, 15);
        sViewsWithIds.put(R.id.tv_mult_explain, 16);
    }
    /**
     * Slot 0 of the mapped array. It is kept only in this class, since the parent declares no
     * field for the outer view.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragMultiselectBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots are the outer view in slot 0 plus the 16 ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragMultiselectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0 means no observable fields are registered, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[15]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Removes the layout tag that mapBindings used to find the outer view; setRootTag then
        // attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 1 and calls requestRebind, so hasPendingBindings returns true
        // until executeBindings runs.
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
            // Reports every variable id as set while storing nothing.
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
