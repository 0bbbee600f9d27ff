// Stand-in for the BadgeView library (not served): draws a rounded badge with the text over the bound target
// view (through the target's overlay), placed by gravity and offsets inside the target's bounds.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class QBadgeView extends View implements Badge {
    private View target;
    private String text;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private float padding;
    private boolean showShadow = true;
    private int strokeColor;
    private float strokeWidth;
    private OnDragStateChangedListener dragListener;
    private float dragX;
    private float dragY;
    private boolean dragging;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private final BadgeDrawable drawable = new BadgeDrawable();
    private final OnLayoutChangeListener layoutListener = (v, l, t, r, b, ol, ot, or, ob) -> {
        drawable.setBounds(0, 0, r - l, b - t);
        v.invalidate();
    };

    /** The badge currently bound to each target view. */
    private static final Map<View, WeakReference<QBadgeView>> BOUND = new WeakHashMap<>();

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(11));
        strokePaint.setStyle(Paint.Style.STROKE);
        padding = dp(5);
    }

    /** Binds to targetView; a badge bound to the same target before is removed from it. */
    public Badge bindTarget(View targetView) {
        unbind();
        WeakReference<QBadgeView> ref = BOUND.get(targetView);
        QBadgeView previous = ref != null ? ref.get() : null;
        if (previous != null) {
            previous.unbind();
        }
        target = targetView;
        BOUND.put(targetView, new WeakReference<>(this));
        drawable.setBounds(0, 0, targetView.getWidth(), targetView.getHeight());
        // Draws through the target's overlay and leaves the view tree unchanged, unlike the
        // library, which moves the target into a container in its parent beside the badge view.
        targetView.getOverlay().add(drawable);
        targetView.addOnLayoutChangeListener(layoutListener);
        targetView.invalidate();
        return this;
    }

    private void unbind() {
        if (target != null) {
            target.getOverlay().remove(drawable);
            target.removeOnLayoutChangeListener(layoutListener);
            if (dragListener != null) {
                target.setOnTouchListener(null);
            }
            BOUND.remove(target);
            target.invalidate();
            target = null;
        }
    }

    @Override
    public Badge setBadgeText(String text) {
        this.text = text;
        return refresh();
    }

    @Override
    public void hide(boolean animate) {
        text = null;
        refresh();
    }

    @Override
    public int getBadgeGravity() {
        return gravity;
    }

    @Override
    public void setBadgeGravity(int gravity) {
        // Any gravity is taken and passed on to Gravity.apply, unlike the library, which accepts
        // only start, center or end combined with top, center or bottom and throws on other
        // values.
        this.gravity = gravity;
        refresh();
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        return refresh();
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics())
                : size);
        return refresh();
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        textPaint.setColor(color);
        return refresh();
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        return refresh();
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? dp(padding) : padding;
        return refresh();
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        return refresh();
    }

    @Override
    public Badge stroke(int color, float width, boolean isDpValue) {
        strokeColor = color;
        strokeWidth = isDpValue ? dp(width) : width;
        return refresh();
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        dragListener = listener;
        if (target != null) {
            // Replaces the target's own touch listener, dropping any the app set (unbind clears
            // it), unlike the library, which handles drags in the badge view itself.
            target.setOnTouchListener(listener != null ? this::onTargetTouch : null);
        }
        return this;
    }

    private boolean onTargetTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (text == null || !badgeRect.contains(event.getX(), event.getY())) {
                    return false;
                }
                dragging = true;
                dragX = event.getX();
                dragY = event.getY();
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    drawable.shiftX = event.getX() - dragX;
                    drawable.shiftY = event.getY() - dragY;
                    v.invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                float distance = (float) Math.hypot(drawable.shiftX, drawable.shiftY);
                drawable.shiftX = 0f;
                drawable.shiftY = 0f;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && distance > badgeRect.height() * 2) {
                    hide(false);
                    if (dragListener != null) {
                        // Only STATE_SUCCEED is ever reported here, while the library also reports
                        // the start, dragging and cancel states.
                        dragListener.onDragStateChanged(OnDragStateChangedListener.STATE_SUCCEED, this, v);
                    }
                } else {
                    v.invalidate();
                }
                return true;
            default:
                return dragging;
        }
    }

    private Badge refresh() {
        if (target != null) {
            target.invalidate();
        }
        return this;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Draws the badge inside the target's bounds; added to the target's overlay. */
    private class BadgeDrawable extends Drawable {
        float shiftX;
        float shiftY;

        @Override
        public void draw(Canvas canvas) {
            if (text == null) {
                return;
            }
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            float height;
            float width;
            if (text.isEmpty()) {
                height = padding * 2;
                width = height;
            } else {
                height = textHeight + padding * 2;
                width = Math.max(height, textPaint.measureText(text) + padding * 2);
            }
            Rect container = getBounds();
            Rect out = new Rect();
            Gravity.apply(gravity, Math.round(width), Math.round(height), container,
                    Math.round(offsetX), Math.round(offsetY), out, target.getLayoutDirection());
            badgeRect.set(out);
            badgeRect.offset(shiftX, shiftY);
            float radius = badgeRect.height() / 2f;
            if (showShadow) {
                backgroundPaint.setShadowLayer(radius / 4f, 0f, radius / 8f, 0x55000000);
            } else {
                backgroundPaint.clearShadowLayer();
            }
            canvas.drawRoundRect(badgeRect, radius, radius, backgroundPaint);
            if (strokeWidth > 0f) {
                strokePaint.setColor(strokeColor);
                strokePaint.setStrokeWidth(strokeWidth);
                canvas.drawRoundRect(badgeRect, radius, radius, strokePaint);
            }
            if (!text.isEmpty()) {
                canvas.drawText(text, badgeRect.centerX(), badgeRect.centerY() - (fm.ascent + fm.descent) / 2f, textPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
