/*
 * Shows a short "liked" animation in a popup sized to the content plus the rise distance, placed
 * just above the anchor view. The TextView holds either text or an image; setText and setImage
 * each clear the other. show measures the content, sizes and places the popup, then starts a
 * rise-and-fade set. When that set ends, the popup dismisses itself.
 */
package com.valsalio.didi.view.likeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "liked" flourish: a small popup over the tapped view showing an image (or text) that rises
 * and fades out, then closes itself.
 */
public class GoodView extends PopupWindow {

    /**
     * Default rise in pixels and default animation length in milliseconds; setDistance and
     * setDuration override them for later shows.
     */
    public static final int DISTANCE = 60;
    public static final int DURATION = 800;

    private final TextView mContent;
    private int mDistance = DISTANCE;
    private int mDuration = DURATION;

    public GoodView(Context context) {
        super(context);
        mContent = new TextView(context);
        // Without font padding, the measured height is just the text or image, so the popup is no
        // taller than it needs to be.
        mContent.setIncludeFontPadding(false);
        mContent.setTextSize(16);
        mContent.setTextColor(Color.RED);
        mContent.setGravity(Gravity.CENTER);
        setContentView(mContent);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable and not touchable, so taps pass through to the views underneath while the
        // flourish plays.
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setText(String text) {
        mContent.setCompoundDrawables(null, null, null, null);
        mContent.setText(text);
    }

    public void setImage(Drawable drawable) {
        if (drawable == null) throw new IllegalArgumentException("drawable cannot be null");
        // setCompoundDrawables draws nothing without bounds, so the drawable's own intrinsic size
        // is applied first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mContent.setText("");
        mContent.setCompoundDrawables(drawable, null, null, null);
    }

    public void setDistance(int distance) {
        mDistance = distance;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    /** Shows the flourish centred over v and starts it rising. */
    public void show(View v) {
        // Dismissing first lets a repeated tap restart the flourish instead of stacking a second
        // one.
        if (isShowing()) dismiss();
        mContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = mContent.getMeasuredWidth();
        int h = mContent.getMeasuredHeight();
        // The extra mDistance of height is the room the content rises through.
        setHeight(h + mDistance);
        // Example: anchor 100x40, content 30x20, distance 60. The height is 80, offsetX is 35 and
        // offsetY is -120. The drop-down's top is then 80 above the anchor's top, and its bottom
        // meets the anchor's top.
        int offsetX = (v.getWidth() - w) / 2;
        int offsetY = -v.getHeight() - getHeight();
        showAsDropDown(v, offsetX, offsetY);
        mContent.startAnimation(createAnimation());
    }

    private Animation createAnimation() {
        AnimationSet set = new AnimationSet(true);
        // The content starts mDistance lower and slides up to its laid-out place while fading from
        // opaque to clear.
        set.addAnimation(new TranslateAnimation(0, 0, mDistance, 0));
        set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        set.setDuration(mDuration);
        set.setFillAfter(false);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dismiss is posted instead of run inside the animation callback. isShowing is
                // checked in case the popup has already been closed by then.
                mContent.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return set;
    }
}
