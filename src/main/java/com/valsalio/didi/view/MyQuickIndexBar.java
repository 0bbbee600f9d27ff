/*
 * Splits its height evenly among the 27 entries, draws each letter centred in its cell, and maps a
 * touch to a cell by dividing its y by the cell height. While a finger presses or drags, each
 * newly entered letter is highlighted and reported once; lifting or cancelling clears the
 * highlight.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 快速索引条: A-Z 与 # 竖排, 按下或滑过某个字母时回调该字母
 */
public class MyQuickIndexBar extends View {

    public interface OnTouchIndexListener {
        void onTouchIndex(String word);
    }

    /**
     * The order here fixes each letter's cell; every entry gets height/27.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchIndexListener listener;
    /**
     * -1 means nothing pressed; comparing against it keeps a finger resting in one cell from
     * repeating the callback.
     */
    private int touched = -1;

    public MyQuickIndexBar(Context context) {
        this(context, null);
    }

    public MyQuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyQuickIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        // Sized in sp through scaledDensity, so the letters follow the user's font size setting.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchIndexListener(OnTouchIndexListener listener) {
        this.listener = listener;
    }

    private float cellHeight() {
        return (float) getHeight() / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellHeight();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touched ? Color.parseColor("#3D5CFF") : Color.parseColor("#666666"));
            // ascent is negative and descent positive, so this lowers the baseline by half the
            // glyph height to centre it: cell 20, i=0, ascent -10, descent 3 gives y = 10 + 3.5 =
            // 13.5.
            float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Height 540 gives cells of 20, so y=65 maps to 3, "D"; the cast truncates toward
                // zero, so a touch just above the bar (y between -20 and 0) still maps to "A",
                // while indices past "#" are ignored.
                int index = (int) (event.getY() / cellHeight());
                if (index >= 0 && index < LETTERS.length && index != touched) {
                    touched = index;
                    if (listener != null) {
                        listener.onTouchIndex(LETTERS[index]);
                    }
                    invalidate();
                }
                // Consuming DOWN is what keeps the MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
