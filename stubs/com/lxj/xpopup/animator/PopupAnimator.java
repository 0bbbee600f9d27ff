// Stand-in for the XPopup library (not served): type returned by BasePopupView.getPopupAnimator(). Popups are
// shown without animation here, so it carries nothing.
package com.lxj.xpopup.animator;

public abstract class PopupAnimator {
}
