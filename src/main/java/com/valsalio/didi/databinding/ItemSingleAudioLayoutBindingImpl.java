/*
 * Binds the single-audio item layout to typed fields for its avatar, name, hint and point views,
 * with no variables or expressions. Its root is itself one of those fields, so no separate root
 * view field is kept, and a rebind only clears the dirty flag.
 */
package com.valsalio.didi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;

@SuppressWarnings("unchecked")
public class ItemSingleAudioLayoutBindingImpl extends ItemSingleAudioLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 4 hold the id-marked children, while slot 0 is the root LinearLayout, which
        // mapBindings fills without an id.
        sViewsWithIds.put(R.id.single_avatar, 1);
        sViewsWithIds.put(R.id.single_name, 2);
        sViewsWithIds.put(R.id.hint, 3);
        sViewsWithIds.put(R.id.point, 4);
    }

    public ItemSingleAudioLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemSingleAudioLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order (hint, point, root, avatar, name), so the
        // indices read 3, 4, 0, 1, 2.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (com.valsalio.didi.view.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The root's tag is cleared through the field that already holds it, before the binding is
        // stored on the root.
        this.singleAudioRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 replaces the all-ones initial value so that the first rebind
                // runs; any nonzero value makes hasPendingBindings return true.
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
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing here depends on data, so clearing the flag completes the rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
