/*
 * Binds the audio chat item layout: a grid view plus an embedded single-audio layout that has its
 * own binding. The child binding is observed as local field 0. Invalidation, pending checks, the
 * lifecycle owner and rebinds are each forwarded from this binding to the child, so the two stay
 * in step.
 */
package com.valsalio.didi.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public class ItemAudioChatLayoutBindingImpl extends ItemAudioChatLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 is the root, 1 the included layout's binding, and 2 the grid.
        // setIncludes(0, …) places the include directly under the root view in slot 0, with its
        // binding filling slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"item_single_audio_layout"},
            new int[] {1},
            new int[] {com.valsalio.didi.R.layout.item_single_audio_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the grid needs an id entry; the included child is located through its include
        // record instead.
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.gridview, 2);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public ItemAudioChatLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemAudioChatLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the included binding.
        super(bindingComponent, root, 1
            , (android.widget.GridView) bindings[2]
            , (com.valsalio.didi.databinding.ItemSingleAudioLayoutBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the child so that this binding acts as its container and receives its changes.
        setContainedBinding(this.singleRoot);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation, while bit 0x1 is set by changes from the
                // child, so the flags can be 0x1, 0x2 or 0x3.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated as well; otherwise its views could stay stale after a full
        // refresh.
        singleRoot.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this binding's own flags are
        // 0.
        if (singleRoot.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the child's observers follow the same lifecycle as this binding.
        singleRoot.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSingleRoot((com.valsalio.didi.databinding.ItemSingleAudioLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSingleRoot(com.valsalio.didi.databinding.ItemSingleAudioLayoutBinding SingleRoot, int fieldId) {
        // Field id 0 stands for a change to the whole child binding; any other field id is ignored
        // and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Clears its own flags first, then runs the child's pending bindings, so both finish in
        // one pass.
        executeBindingsOn(singleRoot);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
