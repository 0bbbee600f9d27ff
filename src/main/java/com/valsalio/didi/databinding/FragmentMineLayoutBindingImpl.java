/*
 * Connects the inflated mine layout to the view fields of FragmentMineLayoutBinding. A static
 * table gives fifteen view ids fixed slots, and the public constructor has mapBindings gather
 * those views into a sixteen-slot array. The private constructor passes the slots to the parent
 * and keeps slot 0 as the root LinearLayout. No variables or observable fields are bound, so the
 * dirty flag only records whether a rebind is pending: invalidateAll raises it and executeBindings
 * clears it.
 */
package com.valsalio.didi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vonechain.zhiyun.R;

public class FragmentMineLayoutBindingImpl extends FragmentMineLayoutBinding {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its index in the bindings array. Indices run from 1 to 15 because
        // slot 0 holds the root; for example, the tv_close view lands in bindings[2].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar_view, 1);
        sViewsWithIds.put(com.valsalio.didi.R.id.tv_close, 2);
        sViewsWithIds.put(R.id.qml_ll, 3);
        sViewsWithIds.put(R.id.iv_qr_code, 4);
        sViewsWithIds.put(R.id.tv_company, 5);
        sViewsWithIds.put(R.id.ci_user_header, 6);
        sViewsWithIds.put(com.valsalio.didi.R.id.tv_name, 7);
        sViewsWithIds.put(R.id.tv_zt, 8);
        sViewsWithIds.put(R.id.tv_zhiwei, 9);
        sViewsWithIds.put(R.id.rl_usercent, 10);
        sViewsWithIds.put(com.valsalio.didi.R.id.circle, 11);
        sViewsWithIds.put(com.valsalio.didi.R.id.qr, 12);
        sViewsWithIds.put(com.valsalio.didi.R.id.collect, 13);
        sViewsWithIds.put(R.id.welfare, 14);
        sViewsWithIds.put(com.valsalio.didi.R.id.set, 15);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    // -1 marks everything dirty until the first binding pass
    private long mDirtyFlags = -1L;

    public FragmentMineLayoutBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 16 is one slot for the root plus the fifteen ids in the table. It must stay
        // larger than the highest slot index listed there.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private FragmentMineLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order, so
        // bindings[6] comes first. The 0 tells ViewDataBinding there are no observable fields to
        // watch.
        super(bindingComponent, root, 0
                , (com.valsalio.didi.view.CircleImageView) bindings[6]
                , (com.valsalio.didi.view.QMUIAlphaLinearLayout2) bindings[11]
                , (com.valsalio.didi.view.QMUIAlphaLinearLayout2) bindings[13]
                , (android.widget.ImageView) bindings[4]
                , (com.qmuiteam.qmui.layout.QMUILinearLayout) bindings[3]
                , (com.valsalio.didi.view.QMUIAlphaLinearLayout2) bindings[12]
                , (android.widget.RelativeLayout) bindings[10]
                , (com.valsalio.didi.view.QMUIAlphaLinearLayout2) bindings[15]
                , (android.view.View) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[8]
                , (com.valsalio.didi.view.QMUIAlphaLinearLayout2) bindings[14]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last so the first rebind is requested only after every view field is set. It also
        // replaces the initial -1 with 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, because invalidateAll, hasPendingBindings and
        // executeBindings may run on different threads.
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
        // Accepts any variable id, stores nothing and always reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag, which makes hasPendingBindings return false until the next
        // invalidateAll. There are no view values to write.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
