// Stand-in for the XPopup library (not served): popup animation kinds. Callers only pass null (no animation),
// and this stand-in shows popups without animation, so no kind is listed.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
}
