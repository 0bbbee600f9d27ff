// Stand-in for the XPopup library (not served): the container a BottomPopupView puts its content in.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class SmartDragLayout extends FrameLayout {
    private boolean dismissOnTouchOutside = true;

    public SmartDragLayout(Context context) {
        super(context);
    }

    public void dismissOnTouchOutside(boolean dismiss) {
        dismissOnTouchOutside = dismiss;
    }

    public boolean isDismissOnTouchOutside() {
        return dismissOnTouchOutside;
    }

    /** Drag stages are not offered by this stand-in (it has no drag), so there is nothing to switch. */
    public void isThreeDrag(boolean threeDrag) {
    }
}
