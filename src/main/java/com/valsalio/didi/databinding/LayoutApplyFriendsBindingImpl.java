/*
 * Gives typed access to the views of the apply-friends layout. The static id table tells
 * mapBindings which array slot each view with an id fills. The private constructor casts those
 * slots into the parent class's fields. One dirty-flag word records whether a binding pass is
 * pending, and since the layout has no variables or observed fields, executeBindings only clears
 * that flag.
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

public class LayoutApplyFriendsBindingImpl extends LayoutApplyFriendsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the array that mapBindings returns. Slot 0 is
        // kept for the root LinearLayout, so the ten ids take slots 1 to 10.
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
        sViewsWithIds.put(R.id.apply_friend, 10);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set, so the binding counts as pending until the first executeBindings
     * runs. After that, invalidateAll only ever sets bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public LayoutApplyFriendsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size: the root at index 0 plus the ten ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LayoutApplyFriendsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the count of observed local fields. The casts must follow the parent constructor's
        // parameter order; for example, slot 10 (apply_friend) goes first as a QMUIButton.
        super(bindingComponent, root, 0
            , (com.qmuiteam.qmui.layout.QMUIButton) bindings[10]
            , (com.valsalio.didi.view.CircleImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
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
        // Records this binding on the root view, so a later lookup on that view finds this
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the same lock that hasPendingBindings and executeBindings use.
                // requestRebind then schedules a pass that ends in executeBindings.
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
            // Returns true for any id and stores nothing, because the layout declares no
            // variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Every path returns false, so a field change never leads to a rebind.
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flag only, because no expressions need to be pushed into the views.
            mDirtyFlags = 0;
        }
    }
}
