/*
 * Binds the send-apply-friends layout's views into the parent class's fields. The static table
 * gives each view id an array slot, mapBindings fills those slots from the view tree, and the
 * private constructor casts them in the parent's parameter order. One lock-guarded dirty-flag word
 * tracks whether a binding pass is pending. The layout has no variables or observed fields, so
 * executeBindings only clears that flag.
 */
package com.valsalio.didi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vonechain.zhiyun.R;

public class LayoutSendApplyFriendsBindingImpl extends LayoutSendApplyFriendsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 belongs to the root LinearLayout, so the eleven ids take slots 1 to 11. send_msg
        // is slot 10 and send_apply_msg is slot 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_company, 1);
        sViewsWithIds.put(com.valsalio.didi.R.id.tv_name, 2);
        sViewsWithIds.put(R.id.iv_xb, 3);
        sViewsWithIds.put(R.id.tv_id, 4);
        sViewsWithIds.put(R.id.ci_user_header, 5);
        sViewsWithIds.put(com.valsalio.didi.R.id.tv_gan_gwei1, 6);
        sViewsWithIds.put(R.id.tv_gan_gwei, 7);
        sViewsWithIds.put(com.valsalio.didi.R.id.tv_bu_men1, 8);
        sViewsWithIds.put(R.id.tv_bu_men, 9);
        sViewsWithIds.put(R.id.send_msg, 10);
        sViewsWithIds.put(R.id.send_apply_msg, 11);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Starts with all bits set, so the binding reports pending work until its first pass.
     */
    private long mDirtyFlags = -1L;

    public LayoutSendApplyFriendsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array size: one root plus eleven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private LayoutSendApplyFriendsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow parameter order, not slot order. For example, slot 11 becomes sendApplyMsg
        // and slot 10 becomes sendMsg as a ClearEditText.
        super(bindingComponent, root, 0
            , (com.valsalio.didi.view.CircleImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (com.qmuiteam.qmui.layout.QMUIButton) bindings[11]
            , (com.valsalio.didi.view.ClearEditText) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapBindings has read it.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so later lookups on that view find this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the lock shared with hasPendingBindings and executeBindings.
                // requestRebind then schedules a pass that ends in executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the starting -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any id and keeps nothing, because the layout has no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // All paths return false, so no field change leads to a rebind.
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag only, because there is nothing to bind into the views.
            mDirtyFlags = 0;
        }
    }
}
