/*
 * Creates the concrete reset-password binding. A static table maps nine view ids to slots 1 to 9
 * of a 10-entry array, and mapBindings fills that array from the root view. The private
 * constructor casts each slot into the parent's fields, and slot 0 holds the root LinearLayout.
 * invalidateAll, hasPendingBindings and executeBindings share one dirty-flag word guarded by the
 * object lock. executeBindings only clears that word.
 */
package com.valsalio.didi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;

public class ActivityResetPwdLayoutBindingImpl extends ActivityResetPwdLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow the table rather than the field order. For example, et_pwd is slot 4 and
        // becomes etPwd, and post is slot 9 and becomes the QMUIButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_pwd_login, 1);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.tv1, 2);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.iv_show_or_hide_pwd, 3);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.et_pwd, 4);
        sViewsWithIds.put(R.id.rl_pwd_login2, 5);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.tv2, 6);
        sViewsWithIds.put(R.id.iv_show_or_hide_pwd2, 7);
        sViewsWithIds.put(R.id.et_pwd2, 8);
        sViewsWithIds.put(R.id.post, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityResetPwdLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is one root slot plus the nine ids in sViewsWithIds. A table entry added without
        // raising this count would index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityResetPwdLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are reordered to match the parent's field order. Each cast must match the
        // layout's view type, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (com.qmuiteam.qmui.layout.QMUIButton) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag stores this binding on the root so a later lookup
        // from the view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind before the instance is handed
        // out.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag in use. It keeps hasPendingBindings true until
                // executeBindings resets it.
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
        // variableId is never examined, so the method returns true for every call.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no tracked fields, every change notification is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the same lock that invalidateAll and hasPendingBindings use,
        // which ends the pending state without touching any view.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
