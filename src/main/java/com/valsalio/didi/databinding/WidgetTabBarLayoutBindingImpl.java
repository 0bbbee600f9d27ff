/*
 * Creates the concrete binding for widget_tab_bar_layout. A static table gives each of eleven ids
 * a slot from 1 to 11, and mapBindings fills a twelve-slot array whose slot 0 holds the root
 * LinearLayout. The constructor casts the slots into the superclass fields in its alphabetical
 * order, clears the root tag, records the binding on the root and requests a first rebind. Because
 * the layout binds no variables, the dirty flag only tracks whether that rebind has run.
 */
package com.valsalio.didi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valsalio.didi.R;

public class WidgetTabBarLayoutBindingImpl extends WidgetTabBarLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow the id order listed here, starting at 1 because slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.open_drawer, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.search_root, 3);
        sViewsWithIds.put(R.id.search_root2, 4);
        sViewsWithIds.put(com.vonechain.zhiyun.R.id.search_hint, 5);
        sViewsWithIds.put(R.id.pc, 6);
        sViewsWithIds.put(R.id.qr, 7);
        sViewsWithIds.put(R.id.message_rl, 8);
        sViewsWithIds.put(R.id.message, 9);
        sViewsWithIds.put(R.id.message_unread, 10);
        sViewsWithIds.put(R.id.iv_tips_dot, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public WidgetTabBarLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve is the root slot plus the eleven ids in the table; both must change together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private WidgetTabBarLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers and argument positions differ: for example slot 11, iv_tips_dot, goes first
        // as ivTipsDot, and slot 1, open_drawer, goes fifth as openDrawer.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Slot 0 is the root found from its layout tag; it is kept privately and not exposed as a
        // field.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Lets the binding be looked up again from the root view.
        setRootTag(root);
        // Queues the first rebind so hasPendingBindings stays true until it completes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the one low bit under the lock marks the binding dirty without touching
                // other state.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock that invalidateAll and executeBindings use to
            // write it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and reports it as set, because the layout declares no variables
        // to store.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
