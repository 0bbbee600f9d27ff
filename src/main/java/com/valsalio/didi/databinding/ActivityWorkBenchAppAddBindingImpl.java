/*
 * Concrete binding for the workbench app add layout. A static table gives each view id with a
 * known id a slot in an array; slot 0 is the root. The public constructor has the library walk the
 * view tree once to fill that array, then passes each slot to the parent's fields. There are no
 * layout variables or observed fields, so the dirty flag goes from set (invalidateAll) to cleared
 * (executeBindings), and no view properties are written.
 */
package com.valsalio.didi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vonechain.zhiyun.R;

public class ActivityWorkBenchAppAddBindingImpl extends ActivityWorkBenchAppAddBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts need separate binding objects, so the library gets null for that
        // part of the mapping.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array that mapBindings fills. For example,
        // cl_page_title maps to 2, so bindings[2] becomes clPageTitle in the super call below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar_view, 1);
        sViewsWithIds.put(com.valsalio.didi.R.id.cl_page_title, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(com.valsalio.didi.R.id.v_line_top, 4);
        sViewsWithIds.put(com.valsalio.didi.R.id.nsv_work_bench_app_add_mine, 5);
        sViewsWithIds.put(com.valsalio.didi.R.id.ll_work_bench_app_add_mine, 6);
        sViewsWithIds.put(com.valsalio.didi.R.id.tv_work_bench_app_add_count, 7);
        sViewsWithIds.put(com.valsalio.didi.R.id.tv_work_bench_app_add_setting, 8);
        sViewsWithIds.put(com.valsalio.didi.R.id.rv_work_bench_app_add_mine, 9);
        sViewsWithIds.put(com.valsalio.didi.R.id.v_line_1, 10);
        sViewsWithIds.put(com.valsalio.didi.R.id.ll_work_bench_app_add_all_root, 11);
        sViewsWithIds.put(com.valsalio.didi.R.id.tv_work_bench_app_add_all_tag, 12);
        sViewsWithIds.put(com.valsalio.didi.R.id.iv_work_bench_app_add_all_search, 13);
        sViewsWithIds.put(com.valsalio.didi.R.id.ll_tab_layout, 14);
        sViewsWithIds.put(com.valsalio.didi.R.id.v_line_2, 15);
        sViewsWithIds.put(com.valsalio.didi.R.id.vp_work_bench_app_add_item, 16);
        sViewsWithIds.put(com.valsalio.didi.R.id.cl_work_bench_app_all_empty, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityWorkBenchAppAddBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 18 is the root at slot 0 plus the 17 slots from 1 to 17 in
        // sViewsWithIds; any slot above 17 would not fit in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityWorkBenchAppAddBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the parent constructor's parameter order. A wrong slot
        // here gives the wrong view to a field, or throws ClassCastException when the types
        // differ.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[4]
            , (androidx.viewpager2.widget.ViewPager2) bindings[16]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the view's plain tag, which mapBindings has already read to recognise the layout,
        // before setRootTag stores this binding under the data binding key.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil.getBinding(root) and later
        // bind calls find it instead of mapping the views again.
        setRootTag(root);
        // Marks the binding dirty once, so the first pass runs when the binding is next executed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The dirty flag is read and written under this object's lock, so the flag stays
        // consistent when different threads invalidate and check it.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules a binding pass for a later frame instead of running executeBindings right
        // away.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending: the flag is 1 after invalidateAll and 0 after
            // executeBindings.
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
        // The super call passed 0 observed fields, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so a pass only clears the flag. After that,
            // hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
