// Stand-in for the XPopup library (not served): popup shown along the bottom edge, full width. Its content
// sits in bottomPopupContainer.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.lxj.xpopup.widget.SmartDragLayout;

public abstract class BottomPopupView extends BasePopupView {
    protected SmartDragLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context, Gravity.BOTTOM, false);
        bottomPopupContainer = new SmartDragLayout(context);
        addView(bottomPopupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    ViewGroup getContentHost() {
        return bottomPopupContainer;
    }

    @Override
    boolean dismissesOnTouchOutside() {
        return super.dismissesOnTouchOutside() && bottomPopupContainer.isDismissOnTouchOutside();
    }
}
