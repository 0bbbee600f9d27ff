/*
 * Concrete binding for the workbench app search layout. A static id-to-slot table lets the library
 * fill an array of views in one walk of the tree, with the root at slot 0. The constructor casts
 * each slot to the parent's field types, tags the root with this binding and marks it dirty. No
 * variables or observed fields exist, so a binding pass only clears the dirty flag.
 */
package com.valsalio.didi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vonechain.zhiyun.R;

public class ActivityWorkBenchAppSearchBindingImpl extends ActivityWorkBenchAppSearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so there is no included-binding information to pass.
        sIncludes = null;
        // Slot numbers are indexes into the bindings array. For example,
        // et_work_bench_app_search_key is 3, so bindings[3] becomes etWorkBenchAppSearchKey.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar_view, 1);
        sViewsWithIds.put(com.valsalio.didi.R.id.ll_work_bench_app_search, 2);
        sViewsWithIds.put(com.valsalio.didi.R.id.et_work_bench_app_search_key, 3);
        sViewsWithIds.put(com.valsalio.didi.R.id.tv_work_bench_app_search_cancel, 4);
        sViewsWithIds.put(com.valsalio.didi.R.id.v_line, 5);
        sViewsWithIds.put(com.valsalio.didi.R.id.iv_work_bench_app_search_no_result, 6);
        sViewsWithIds.put(com.valsalio.didi.R.id.rv_work_bench_app_search_list, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityWorkBenchAppSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 8 covers the root at slot 0 plus slots 1 to 7 from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityWorkBenchAppSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must follow the parent constructor. Swapping two slots of different
        // types throws ClassCastException at inflation, and swapping two plain Views silently
        // gives the wrong view to a field.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The plain tag was only needed so mapBindings could identify the layout; the binding
        // itself goes on the root next.
        this.mboundView0.setTag(null);
        // Later calls to DataBindingUtil.getBinding on the root return this instance.
        setRootTag(root);
        // Sets the single dirty bit and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The pass runs on a later frame, not inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is checked under the same lock that invalidateAll and executeBindings use.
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
        // There are no observed fields (count 0), so field changes never mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so the pass just clears the flag and hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
