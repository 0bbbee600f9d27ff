/*
 * Builds FragmentOpinionBinding from an inflated view tree. Fourteen view ids are given slots 1 to
 * 14, mapBindings gathers them with the root into a fifteen-slot array, and the private
 * constructor passes them to the parent and keeps slot 0 as the root FrameLayout. No variables or
 * observable fields are bound, so the dirty flag only records whether a rebind is pending.
 */
package com.valsalio.didi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vonechain.zhiyun.R;

public class FragmentOpinionBindingImpl extends FragmentOpinionBinding {

    /**
     * Null because no other layouts are included.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The id maps to the slot index, with slot 0 reserved for the root. For example, push_
        // gets slot 14, and the constructor passes bindings[14] as the tenth argument, which fills
        // the push field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar_view, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(com.valsalio.didi.R.id.opinion_bar, 3);
        sViewsWithIds.put(R.id.indicator, 4);
        sViewsWithIds.put(com.valsalio.didi.R.id.search_src, 5);
        sViewsWithIds.put(com.valsalio.didi.R.id.message_src, 6);
        sViewsWithIds.put(com.valsalio.didi.R.id.iv_blog_message, 7);
        sViewsWithIds.put(R.id.iv_tips_dot2, 8);
        sViewsWithIds.put(R.id.topView, 9);
        sViewsWithIds.put(R.id.tabSegment, 10);
        sViewsWithIds.put(com.valsalio.didi.R.id.iv_blog_search, 11);
        sViewsWithIds.put(com.valsalio.didi.R.id.iv_blog_add, 12);
        sViewsWithIds.put(R.id.contentViewPager, 13);
        sViewsWithIds.put(R.id.push_, 14);
    }

    // views
    @NonNull
    private final FrameLayout rootLayout;
    // -1 marks everything dirty until the first binding pass
    private long mDirtyFlags = -1L;

    public FragmentOpinionBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 15 is the root plus fourteen ids; it must exceed the highest slot in the
        // table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private FragmentOpinionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are listed in the parent's parameter order, so the order runs 2, 13, 4, 12 and so
        // on rather than ascending. The 0 means no observable fields are watched.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (androidx.viewpager.widget.ViewPager) bindings[13]
                , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[4]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[11]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
                , (android.widget.ImageView) bindings[6]
                , (com.valsalio.didi.view.TabBarView) bindings[3]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.ImageView) bindings[5]
                , (android.view.View) bindings[1]
                , (com.qmuiteam.qmui.widget.tab.QMUITabSegment) bindings[10]
                , (com.valsalio.didi.view.item.OpinionTopView) bindings[9]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // The root's tag is cleared once the slots are filled, and setRootTag then records this
        // binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so the first scheduled rebind sees a complete
        // binding.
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
            // This is true from construction until executeBindings runs, since the flag goes from
            // -1 to 1 and only executeBindings zeroes it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores the value and reports true for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The only work is resetting the flag; no view values are written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
