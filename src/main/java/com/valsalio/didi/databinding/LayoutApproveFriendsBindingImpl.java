/*
 * Binds the approve-friends layout's views into the parent class's fields. The static table
 * assigns each view id an array slot, mapBindings fills those slots from the view tree, and the
 * private constructor casts them in parameter order. A single dirty-flag word, guarded by this
 * object's lock, tracks whether a binding pass is pending. With no variables or observed fields,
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

public class LayoutApproveFriendsBindingImpl extends LayoutApproveFriendsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root LinearLayout, so the twelve ids take slots 1 to 12.
        // send_msg, send_apply_msg and send_apply_msg1 are slots 10, 11 and 12.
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
        sViewsWithIds.put(R.id.send_apply_msg1, 12);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * All bits are set at the start, so the binding reads as pending before its first pass.
     */
    private long mDirtyFlags = -1L;

    public LayoutApproveFriendsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size: the root plus the twelve mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LayoutApproveFriendsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order, not slot order. For example, slot 11 becomes
        // sendApplyMsg, slot 12 becomes sendApplyMsg1 and slot 10 becomes sendMsg as an EditText.
        super(bindingComponent, root, 0
            , (com.valsalio.didi.view.CircleImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (com.qmuiteam.qmui.layout.QMUIButton) bindings[11]
            , (com.qmuiteam.qmui.layout.QMUIButton) bindings[12]
            , (android.widget.EditText) bindings[10]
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
        // Records this binding on the root view so later lookups on it return this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag writes share one lock with hasPendingBindings and executeBindings.
                // requestRebind then queues a pass that calls executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the starting -1, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Accepts any id and stores nothing, because the layout has no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Every path returns false, so no field change triggers a rebind.
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag, because no expressions are bound to these views.
            mDirtyFlags = 0;
        }
    }
}
