/*
 * Binds the work bench fragment's inflated view tree to typed view fields; the layout has no
 * variables or expressions. The public constructor has the library walk the tree once into a
 * 16-slot array, and the private constructor casts each slot into the field the parent class
 * expects. invalidateAll then marks the binding dirty, and a later rebind runs executeBindings,
 * which only clears that flag.
 */
package com.valsalio.didi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vonechain.zhiyun.R;

@SuppressWarnings("unchecked")
public class FragmentWorkBenchLayoutBindingImpl extends FragmentWorkBenchLayoutBinding {

    /**
     * No include tags are declared, so mapBindings has no included layouts to expand.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array, while slot 0 holds the root, which
        // is found without an id. For example, the banner id maps to 6, so bindings[6] is cast to
        // Banner below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.status_bar_view, 1);
        sViewsWithIds.put(R.id.company_name_, 2);
        sViewsWithIds.put(com.valsalio.didi.R.id.v_title_line, 3);
        sViewsWithIds.put(com.valsalio.didi.R.id.nsv_work_bench_app_add_mine, 4);
        sViewsWithIds.put(com.valsalio.didi.R.id.nsv_work_bench_app_bar_layout, 5);
        sViewsWithIds.put(com.valsalio.didi.R.id.banner, 6);
        sViewsWithIds.put(R.id.verticalTv, 7);
        sViewsWithIds.put(com.valsalio.didi.R.id.appView, 8);
        sViewsWithIds.put(com.valsalio.didi.R.id.ll_work_bench_search_all, 9);
        sViewsWithIds.put(com.valsalio.didi.R.id.iv_work_bench_search, 10);
        sViewsWithIds.put(com.valsalio.didi.R.id.ll_tab_layout, 11);
        sViewsWithIds.put(com.valsalio.didi.R.id.view_tab_layout_tab, 12);
        sViewsWithIds.put(com.valsalio.didi.R.id.view_tab_layout_menu, 13);
        sViewsWithIds.put(com.valsalio.didi.R.id.vp_all_work_item, 14);
        sViewsWithIds.put(com.valsalio.didi.R.id.loadView, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentWorkBenchLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the root plus the 15 id entries; a slot whose view is not found stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentWorkBenchLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable object is watched. The casts follow the parent
        // constructor's parameter order rather than slot order, so the indices run 8, 6, 2, 10 and
        // so on.
        super(bindingComponent, root, 0
            , (com.valsalio.didi.view.work.AppItemView) bindings[8]
            , (com.youth.banner.Banner) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (com.qmuiteam.qmui.widget.QMUILoadingView) bindings[15]
            , (com.valsalio.didi.main.workbench.app.WorkBenchCoordinatorLayout) bindings[4]
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[3]
            , (com.valsalio.didi.view.VerticalTextView) bindings[7]
            , (android.widget.ImageView) bindings[13]
            , (com.google.android.material.tabs.TabLayout) bindings[12]
            , (androidx.viewpager2.widget.ViewPager2) bindings[14]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag with the single bit 0x1, so the first rebind still
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Each method reads or writes the flag under this same lock, so checks and updates don't
        // interleave.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields, no change notification can mark this binding dirty.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, because no expression sets any view value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
