/*
 * Hosts one 70dp image button that the user can drag and reports taps on it through
 * OnFloatingClickListener. The button starts at the bottom-end corner with a 60dp bottom margin
 * and a 24dp right margin. A gesture that starts inside the button and moves farther than the
 * system touch slop from its down point becomes a drag. Each later move then shifts the button by
 * the pointer delta, clamped to stay inside this layout, through QMUIViewOffsetHelper. The same
 * gesture logic runs in onInterceptTouchEvent and onTouchEvent on shared touch fields, and up or
 * cancel ends the drag.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsalio.didi.R;
import com.qmuiteam.qmui.skin.QMUISkinHelper;
import com.qmuiteam.qmui.skin.QMUISkinValueBuilder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIViewOffsetHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public class CustomFloatingButton extends FrameLayout {

    private QMUIRadiusImageView2 globalBtn;
    private QMUIViewOffsetHelper globalBtnOffsetHelper;
    /**
     * May stay null, in which case a tap on the button does nothing.
     */
    private OnFloatingClickListener floatingClickListener;
    /**
     * touchDownX/Y anchor the slop test for the whole gesture; lastTouchX/Y give the delta for
     * each move. All are in this layout's coordinates.
     */
    private float touchDownX = 0, touchDownY = 0, lastTouchX = 0, lastTouchY = 0;
    /**
     * A drag can only start while isTouchDownInGlobalBtn is true; once isDragging is set it stays
     * true until ACTION_UP or ACTION_CANCEL.
     */
    private boolean isTouchDownInGlobalBtn = false, isDragging;
    private int touchSlop;
    private int btnSize;

    public interface OnFloatingClickListener {
        void onClick();
    }

    public CustomFloatingButton(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CustomFloatingButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomFloatingButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomFloatingButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setFloatingClickListener(OnFloatingClickListener floatingClickListener) {
        this.floatingClickListener = floatingClickListener;
    }

    private void init(Context context) {
        btnSize = QMUIDisplayHelper.dp2px(context, 70);
        //设置位置
        globalBtn = new QMUIRadiusImageView2(context);
        globalBtn.setImageResource(R.mipmap.square_float_button);
        globalBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Android sends the button ACTION_CANCEL once this parent intercepts, so a drag never ends
        // in this click.
        globalBtn.setOnClickListener(v -> {
            if (floatingClickListener != null) {
                floatingClickListener.onClick();
            }
        });

        FrameLayout.LayoutParams lp = new LayoutParams(btnSize, btnSize);
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        lp.bottomMargin = QMUIDisplayHelper.dp2px(context, 60);
        lp.rightMargin = QMUIDisplayHelper.dp2px(context, 24);

        //设置颜色
        QMUISkinValueBuilder builder = QMUISkinValueBuilder.acquire();
        builder.background(R.attr.app_skin_common_background)
                .border(R.attr.qmui_skin_support_color_separator)
                .tintColor(R.attr.app_skin_common_img_tint_color);
        QMUISkinHelper.setSkinValue(globalBtn, builder);
        builder.release();

        addView(globalBtn, lp);
        // Created after addView so it wraps the attached button; all drag movement goes through
        // its offsets, not through the layout params.
        globalBtnOffsetHelper = new QMUIViewOffsetHelper(globalBtn);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The helper records the button's new layout position and re-applies the stored offsets,
        // so a layout pass does not send a dragged button back to its gravity corner.
        globalBtnOffsetHelper.onViewLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float touchX = ev.getX();
        float touchY = ev.getY();
        // Runs before the button sees the event; the logic matches onTouchEvent so the shared
        // fields stay consistent whichever method receives the event.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 在globalBtn范围内touchDown，isTouchDownInGlobalBtn为true
                isTouchDownInGlobalBtn = isDownInGlobalBtn(touchX, touchY);
                lastTouchX = touchX;
                touchDownX = touchX;
                lastTouchY = touchY;
                touchDownY = touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are truncated to int before squaring. Example: down at (100,100), move to
                // (105.9,106.2) gives dx=5, dy=6 and distance √61≈7.8, so with a touch slop of 8
                // no drag starts yet.
                if (!isDragging && isTouchDownInGlobalBtn) {
                    int dx = (int) (touchX - touchDownX);
                    int dy = (int) (touchY - touchDownY);
                    int distanceX = dx * dx;
                    int distanceY = dy * dy;
                    double distance = Math.sqrt(distanceX + distanceY);

                    if (distance > touchSlop) {
                        isDragging = true;
                    }
                }
                // The delta is measured from the previous event, not from the down point, and
                // lastTouch is updated on every move. So the distance covered before the slop was
                // crossed is not applied, and the button trails the pointer by that much.
                if (isDragging) {
                    int dx = (int) (touchX - lastTouchX);
                    int dy = (int) (touchY - lastTouchY);

                    int globalBtnLeft = globalBtn.getLeft();
                    int globalBtnTop = globalBtn.getTop();
                    int globalBtnWidth = globalBtn.getWidth();
                    int parentWidth = getWidth();
                    int globalBtnHeight = globalBtn.getHeight();
                    int parentHeight = getHeight();

                    // Clamp example: with left=10 and dx=-30, dx becomes -10 and the button stops
                    // at x=0. With parentWidth=1080, width=210, left=850 and dx=40, 1100>1080, so
                    // dx becomes 20 and the right edge lands at 1080.
                    if (globalBtnLeft + dx < 0) {
                        dx = -globalBtnLeft;
                    } else if (globalBtnLeft + dx + globalBtnWidth > parentWidth) {
                        dx = parentWidth - globalBtnWidth - globalBtnLeft;
                    }

                    if (globalBtnTop + dy < 0) {
                        dy = -globalBtnTop;
                    } else if (globalBtnTop + dy + globalBtnHeight > parentHeight) {
                        dy = parentHeight - globalBtnHeight - globalBtnTop;
                    }
                    // Zero deltas are skipped so a clamped edge does not cause a needless offset
                    // update.
                    if (dx != 0) {
                        globalBtnOffsetHelper.setLeftAndRightOffset(globalBtnOffsetHelper.getLeftAndRightOffset() + dx);
                    }
                    if (dy != 0) {
                        globalBtnOffsetHelper.setTopAndBottomOffset(globalBtnOffsetHelper.getTopAndBottomOffset() + dy);
                    }
                }
                lastTouchX = touchX;
                lastTouchY = touchY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Reset on both up and cancel so the next gesture starts from scratch.
                isDragging = false;
                isTouchDownInGlobalBtn = false;
                break;
        }
        // Returning true steals the rest of the gesture from the button; later events go to
        // onTouchEvent.
        return isDragging;
    }

    /**
     * getLeft and related values already include the helper's offsets, so the test follows the
     * dragged position. The inequalities are strict, so a touch exactly on an edge does not count
     * as inside.
     */
    private boolean isDownInGlobalBtn(float x, float y) {
        int globalBtnLeft = globalBtn.getLeft();
        int globalBtnRight = globalBtn.getRight();
        int globalBtnTop = globalBtn.getTop();
        int globalBtnBottom = globalBtn.getBottom();
        return globalBtnLeft < x &&
                globalBtnRight > x &&
                globalBtnTop < y &&
                globalBtnBottom > y;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float touchX = ev.getX();
        float touchY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 在globalBtn范围内touchDown，isTouchDownInGlobalBtn为true
                isTouchDownInGlobalBtn = isDownInGlobalBtn(touchX, touchY);
                lastTouchX = touchX;
                touchDownX = touchX;
                lastTouchY = touchY;
                touchDownY = touchY;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!isDragging && isTouchDownInGlobalBtn) {
                    int dx = (int) (touchX - touchDownX);
                    int dy = (int) (touchY - touchDownY);
                    int distanceX = dx * dx;
                    int distanceY = dy * dy;
                    double distance = Math.sqrt(distanceX + distanceY);
                    if (distance > touchSlop) {
                        isDragging = true;
                    }
                }

                if (isDragging) {
                    int dx = (int) (touchX - lastTouchX);
                    int dy = (int) (touchY - lastTouchY);

                    int globalBtnLeft = globalBtn.getLeft();
                    int globalBtnTop = globalBtn.getTop();
                    int globalBtnWidth = globalBtn.getWidth();
                    int parentWidth = getWidth();
                    int globalBtnHeight = globalBtn.getHeight();
                    int parentHeight = getHeight();

                    if (globalBtnLeft + dx < 0) {
                        dx = -globalBtnLeft;
                    } else if (globalBtnLeft + dx + globalBtnWidth > parentWidth) {
                        dx = parentWidth - globalBtnWidth - globalBtnLeft;
                    }

                    if (globalBtnTop + dy < 0) {
                        dy = -globalBtnTop;
                    } else if (globalBtnTop + dy + globalBtnHeight > parentHeight) {
                        dy = parentHeight - globalBtnHeight - globalBtnTop;
                    }
                    if (dx != 0) {
                        globalBtnOffsetHelper.setLeftAndRightOffset(globalBtnOffsetHelper.getLeftAndRightOffset() + dx);
                    }
                    if (dy != 0) {
                        globalBtnOffsetHelper.setTopAndBottomOffset(globalBtnOffsetHelper.getTopAndBottomOffset() + dy);
                    }
                }

                lastTouchX = touchX;
                lastTouchY = touchY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                isTouchDownInGlobalBtn = false;
                break;
        }
        // While dragging, the event is consumed here; otherwise FrameLayout's default handling
        // decides.
        return isDragging || super.onTouchEvent(ev);
    }
}
