// Stand-in for the XPopup library (not served): base popup. On the first show() the subclass's layout
// (getImplLayoutId) is inflated into this view and onCreate() runs; the view is then shown in a Dialog window
// placed by the subclass (centre, bottom or full screen). onShow()/onDismiss() follow the dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    public Dialog dialog;

    private final int windowGravity;
    private final boolean fullScreen;
    private boolean created;

    protected BasePopupView(Context context, int windowGravity, boolean fullScreen) {
        super(context);
        this.windowGravity = windowGravity;
        this.fullScreen = fullScreen;
    }

    protected abstract int getImplLayoutId();

    /** Called once, after the layout has been inflated and before the popup is first shown. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Popups appear without animation in this stand-in; null means none. */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    /** Largest width of the popup in pixels; 0 means no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** The view the inflated layout goes into. */
    ViewGroup getContentHost() {
        return this;
    }

    boolean dismissesOnTouchOutside() {
        return popupInfo.dismissOnTouchOutside;
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            ViewGroup host = getContentHost();
            host.addView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), host, false));
            onCreate();
        }
        if (dialog == null) {
            dialog = createDialog();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    private Dialog createDialog() {
        Dialog d = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        d.setContentView(this);
        Window window = d.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(windowGravity);
        if (fullScreen) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (windowGravity == android.view.Gravity.BOTTOM) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (popupInfo.hasShadowBg) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Back and outside touches are decided separately: the dialog stays cancelable and a key
        // listener swallows back when it must not close the popup.
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(dismissesOnTouchOutside());
        if (!popupInfo.dismissOnBackPressed) {
            d.setOnKeyListener((di, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        d.setOnShowListener(di -> onShow());
        d.setOnDismissListener(di -> onDismiss());
        return d;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxWidth();
        if (max > 0 && MeasureSpec.getSize(widthMeasureSpec) > max) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
