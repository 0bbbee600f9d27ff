/*
 * Runs a guide over a list of LighterParameter steps. show adds a full-window GuideLayout to the
 * decor view and draws step 0 once laid out. GuideLayout paints a dim colour, clears the step's
 * shape on a software layer, and holds the tip view positioned by margins relative to the
 * highlight's rectangle. Each tap advances index; after the last step dismiss removes the layout.
 * The listener hears onShow with each step's index and onDismiss when the layout comes off.
 */
package com.valsalio.didi.view.lighter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valsalio.didi.view.lighter.interfaces.OnLighterListener;
import com.valsalio.didi.view.lighter.parameter.LighterParameter;
import com.valsalio.didi.view.lighter.parameter.MarginOffset;

import java.util.ArrayList;
import java.util.List;

/**
 * A first-use guide: dims the window, cuts a hole around each highlighted view in turn and shows its tip layout
 * beside it. A tap goes to the next step; after the last the guide is removed.
 */
public class Lighter {
    private final Activity activity;
    private final List<LighterParameter> steps = new ArrayList<>();
    private OnLighterListener listener;
    /**
     * Index into steps of the step on screen; show resets it to 0.
     */
    private int index;
    /**
     * Null before show and after dismiss; isShowing also checks it still has a parent.
     */
    private GuideLayout layout;

    private Lighter(Activity activity) {
        this.activity = activity;
    }

    public static Lighter with(Activity activity) {
        return new Lighter(activity);
    }

    public Lighter addHighlight(LighterParameter parameter) {
        steps.add(parameter);
        return this;
    }

    public Lighter setOnLighterListener(OnLighterListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isShowing() {
        return layout != null && layout.getParent() != null;
    }

    public void show() {
        // With no steps or a guide already up this returns; after dismiss the guide can be shown
        // again from step 0.
        if (steps.isEmpty() || isShowing()) {
            return;
        }
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        layout = new GuideLayout(activity);
        // The guide fills the decor view and is clickable, so it takes every tap meant for the
        // screen beneath.
        root.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        index = 0;
        // The highlighted view may not be laid out yet: place the step once the guide itself is laid out.
        layout.post(this::showStep);
    }

    public void dismiss() {
        // onDismiss fires only when the layout was actually attached, so a second dismiss stays
        // silent.
        if (layout != null && layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
            if (listener != null) {
                listener.onDismiss();
            }
        }
        // Clearing the field makes a still-pending showStep return early.
        layout = null;
    }

    private void showStep() {
        if (layout == null) {
            return;
        }
        // Drops the previous step's tip view.
        layout.removeAllViews();
        LighterParameter p = steps.get(index);
        RectF rect = new RectF();
        // Without a highlighted view the rectangle stays (0,0,0,0): no hole is cut and the tip is
        // placed from the top-left corner.
        if (p.highlightedView != null) {
            int[] at = new int[2];
            int[] origin = new int[2];
            p.highlightedView.getLocationInWindow(at);
            layout.getLocationInWindow(origin);
            // Both positions are in window coordinates, so subtracting gives the view relative to
            // the guide: a 200x80 view at (100,300) with the guide at (0,0) gives
            // (100,300,300,380).
            rect.set(at[0] - origin[0], at[1] - origin[1], at[0] - origin[0] + p.highlightedView.getWidth(),
                    at[1] - origin[1] + p.highlightedView.getHeight());
        }
        // Set before invalidate so onDraw uses the new step.
        layout.step = p;
        layout.rect = rect;
        if (p.tipLayoutId != 0) {
            View tip = LayoutInflater.from(activity).inflate(p.tipLayoutId, layout, false);
            // Measured no larger than the guide, so w and h are known before the tip is placed.
            tip.measure(View.MeasureSpec.makeMeasureSpec(layout.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(layout.getHeight(), View.MeasureSpec.AT_MOST));
            int w = tip.getMeasuredWidth();
            int h = tip.getMeasuredHeight();
            MarginOffset o = p.tipViewRelativeOffset;
            float x;
            float y;
            // With that rectangle and a 150x60 tip: LEFT gives (-50,300), TOP (100,240), RIGHT
            // (300,300), anything else (150,380).
            switch (p.tipViewRelativeDirection) {
                case LighterParameter.LEFT:
                    x = rect.left - w;
                    y = rect.top;
                    break;
                case LighterParameter.TOP:
                    x = rect.left;
                    y = rect.top - h;
                    break;
                case LighterParameter.RIGHT:
                    x = rect.right;
                    y = rect.top;
                    break;
                default:
                    // Below, right-aligned with the highlighted view.
                    x = rect.right - w;
                    y = rect.bottom;
                    break;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // leftOffset and topOffset push right and down, rightOffset and bottomOffset pull
            // back; negative results clamp to 0, so the LEFT example's -50 becomes 0.
            lp.leftMargin = Math.max(0, (int) x + o.leftOffset - o.rightOffset);
            lp.topMargin = Math.max(0, (int) y + o.topOffset - o.bottomOffset);
            layout.addView(tip, lp);
        }
        layout.invalidate();
        if (listener != null) {
            listener.onShow(index);
        }
    }

    @SuppressLint("ViewConstructor")
    private class GuideLayout extends FrameLayout {
        LighterParameter step;
        RectF rect;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            // Its own software layer lets the CLEAR paint turn the dimmed pixels transparent,
            // exposing the content under the guide.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setOnClickListener(v -> {
                // Any tap on the guide, the hole included, advances; the highlighted view below
                // never gets it.
                index++;
                if (index < steps.size()) {
                    showStep();
                } else {
                    dismiss();
                }
            });
        }

        /**
         * onDraw runs before the children are drawn, so the tip view sits undimmed above the
         * shaded layer.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            // Black at about 70% alpha.
            canvas.drawColor(Color.parseColor("#B3000000"));
            // An empty rectangle, from a missing or zero-sized view, cuts no hole.
            if (step != null && rect != null && step.lighterShape != null && !rect.isEmpty()) {
                step.lighterShape.draw(canvas, rect, clear);
            }
            super.onDraw(canvas);
        }
    }
}
