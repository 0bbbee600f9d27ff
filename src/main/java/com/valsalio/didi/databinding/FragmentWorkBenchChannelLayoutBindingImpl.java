/*
 * Implements the channel work bench binding by looking up each view once at construction and
 * passing it to the typed fields of the parent class. The id table gives every view that has an id
 * a slot in a 28-entry array, with slot 0 holding the root, and the constructor casts each slot to
 * its field. Nothing here evaluates expressions, holds variables or watches observable fields. The
 * dirty flag therefore only records that a first rebind is pending, and executeBindings just
 * clears it.
 */
package com.valsalio.didi.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vonechain.zhiyun.R;

public class FragmentWorkBenchChannelLayoutBindingImpl extends FragmentWorkBenchChannelLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot. For example, R.id.tv_rz sits at slot 7, which the constructor
     * casts to TextView and passes on as tvRz.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.status_bar_view, 1);
        sViewsWithIds.put(R.id.company_name_, 2);
        sViewsWithIds.put(com.valsalio.didi.R.id.scrollView, 3);
        sViewsWithIds.put(com.valsalio.didi.R.id.tv_huying, 4);
        sViewsWithIds.put(com.valsalio.didi.R.id.ll_dasd, 5);
        sViewsWithIds.put(R.id.tv_company_name, 6);
        sViewsWithIds.put(R.id.tv_rz, 7);
        sViewsWithIds.put(R.id.tv_chanel_m, 8);
        sViewsWithIds.put(R.id.verticalTv, 9);
        sViewsWithIds.put(R.id.notice_more, 10);
        sViewsWithIds.put(R.id.rl_jb, 11);
        sViewsWithIds.put(R.id.recyclerView, 12);
        sViewsWithIds.put(R.id.tv_receivable_amount, 13);
        sViewsWithIds.put(R.id.tv_received_amount, 14);
        sViewsWithIds.put(R.id.tv_unreceived_amount, 15);
        sViewsWithIds.put(R.id.tv_thisMonthPerformance, 16);
        sViewsWithIds.put(R.id.tv_lastMonthPerformance, 17);
        sViewsWithIds.put(R.id.tv_thisSeasonPerformance, 18);
        sViewsWithIds.put(R.id.tv_lastSeasonPerformance, 19);
        sViewsWithIds.put(R.id.tv_thisYearPerformance, 20);
        sViewsWithIds.put(R.id.tv_lastYearPerformance, 21);
        sViewsWithIds.put(R.id.tv_thisMonthBrokerage, 22);
        sViewsWithIds.put(R.id.tv_thisSeasonBrokerage, 23);
        sViewsWithIds.put(R.id.tv_thisYearBrokerage, 24);
        sViewsWithIds.put(R.id.tv_change, 25);
        sViewsWithIds.put(R.id.ll_qs, 26);
        sViewsWithIds.put(R.id.ma_pieChart, 27);
    }
    /**
     * Root LinearLayout taken from slot 0; the parent class has no field for it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentWorkBenchChannelLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // The 28 slots cover the root at index 0 plus the 27 ids listed above, which are numbered
        // 1 to 27.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentWorkBenchChannelLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Zero local fields, because nothing observable is watched. Each cast must fit the view
        // type found at that slot, otherwise construction fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[26]
            , (com.github.mikephil.charting.charts.PieChart) bindings[27]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[15]
            , (com.valsalio.didi.view.VerticalTextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so that later lookups on the same view return
        // this instance.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass; until that pass runs,
        // hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guarded by the same lock that hasPendingBindings and executeBindings take. The flag
        // field starts with every bit set, and this call narrows it to bit 0.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the all-bits start value, counts as pending.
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
        // Nothing observable is registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, a rebind only resets the flag to zero. After that,
        // hasPendingBindings returns false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
