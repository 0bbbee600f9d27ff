/*
 * Draws a circular progress view inside a square whose side is the smaller of the view's width and
 * height, anchored at the top-left. A light grey full ring comes first, then a yellow arc from
 * twelve o'clock sweeping progress/max of 360 degrees, the percentage in the centre, and up to two
 * hint lines above and below it. A single Paint is reused for every element, so later steps
 * inherit any setting that earlier ones leave behind.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class KbWithWordsCircleProgressBar extends View {
    private static final String TAG = "KbWithWordsCircleProgressBar";

    private final Context mContext;
    private final RectF mRectF;
    private final Paint mPaint;
    private final TextPaint mTextPaint;

    /**
     * Ring stroke width in pixels; the arc rectangle is inset 1 px from the square's edges.
     */
    private final int mCircleLineStrokeWidth = 3;
    private final int mTxtStrokeWidth = 5;

    // 当前进度
    private int mProgress = 0;
    // 总进度
    private int mMaxProgress = 100;
    private String mTxtHint1;

    public KbWithWordsCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        this.mRectF = new RectF();
        this.mPaint = new Paint();
        this.mTextPaint = new TextPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // centre starts as the width, not a midpoint; for a 200x150 view both values become 150,
        // and the ring sits in the rect from 1 to 149.
        int centre = getWidth();
        int height = getHeight();
        if (centre != height) { // 判断是否是一个正方形
            centre = Math.min(centre, height);
            height = centre;
        }

        this.mPaint.setAntiAlias(true);  //消除锯齿
        this.mPaint.setColor(Color.rgb(0xe9, 0xe9, 0xe9));
        canvas.drawColor(Color.TRANSPARENT);

        // 圆环粗细
        this.mPaint.setStrokeWidth(mCircleLineStrokeWidth);
        this.mPaint.setStyle(Paint.Style.STROKE); //空心
        //转圈的外切矩形用来画圆弧
        this.mRectF.left = 1;
        this.mRectF.top = 1;
        this.mRectF.right = centre -1;
        this.mRectF.bottom = height -1;

        // 画空的圆环
        canvas.drawArc(mRectF, -90, 360, false, this.mPaint);
        // 画空的圆环end

        // 画进度弧度
        this.mPaint.setColor(Color.parseColor("#ffda44"));
        // 起始角度 startAngle: 起始角 0度 为 正东  -90度 为 正北面 (此处圆盘 以北面为参考)
        canvas.drawArc(mRectF, -90, ( (float) mProgress / (float)mMaxProgress ) * 360, false, this.mPaint);
        // 画进度弧度 end


        // 要写入的文本 start
        this.mPaint.setStrokeWidth(mTxtStrokeWidth);
        // The label is mProgress scaled by mMaxProgress to a percent, followed by %.
        String strProgress = (int) (mProgress * 100f / mMaxProgress) + "%";

        // 算下文字高度
        int textHeight = height / 4;
        // Percent text is a quarter of the side; for progress 30 and max 120 the label is
        // (int)(30*100/120) = 25%, and a 150 px side gives size 37.
        this.mPaint.setTextSize(textHeight);
        // 根据 文字长度 去算 宽度
        int textWidth = (int) this.mPaint.measureText(strProgress, 0, strProgress.length());
        this.mPaint.setStyle(Paint.Style.FILL);
        // x centres the measured text on the side; y is the baseline at mid-height plus half the
        // text size, 75 + 18 = 93 for a 150 px side.
        canvas.drawText(strProgress, centre / 2 - textWidth / 2, height / 2 + textHeight / 2, this.mPaint);
        // 要写入的文本 end

        // 第一行备注文字 start
        if (!TextUtils.isEmpty(mTxtHint1)) {
            this.mPaint.setStrokeWidth(mTxtStrokeWidth);
            String mTxtHint1 = this.mTxtHint1;
            // Hint text is an eighth of the side and grey; its baseline is textHeight plus half
            // its own size, 37 + 9 = 46 for a 150 px side.
            int mTxtHint1Height = height / 8;
            this.mPaint.setTextSize(mTxtHint1Height);
            this.mPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
            int textWidth1 = (int) this.mPaint.measureText(mTxtHint1, 0, mTxtHint1.length());
            this.mPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(mTxtHint1, centre / 2 - textWidth1 / 2, textHeight + (mTxtHint1Height / 2), this.mPaint);
        }
        // 第一行备注文字 end

        // 第二行备注文字 start
        if (!TextUtils.isEmpty(mTxtHint2)) {
            this.mPaint.setStrokeWidth(mTxtStrokeWidth);
            String mTxtHint2 = this.mTxtHint2;
            // No colour is set here, so this hint keeps grey when the first hint was drawn and
            // yellow otherwise; its baseline is 112 + 9 = 121 for a 150 px side.
            int mTxtHint2Height = height / 8;
            this.mPaint.setTextSize(mTxtHint2Height);
            int textWidth2 = (int) this.mPaint.measureText(mTxtHint2, 0, mTxtHint2.length());
            this.mPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(mTxtHint2, centre / 2 - textWidth2 / 2, (height * 3 / 4) + (mTxtHint2Height / 2), this.mPaint);
        }
        // 第二行备注文字 end
    }


    /**
     * 设置进度的同时，执行这段代码必须在主线程中  否则报错 获取不到主线程
     * @param progress
     */
    public void setProgress(int progress) {
        // Only the upper bound is checked. Negative values are accepted, and values over the
        // maximum are ignored.
        if (progress <= mMaxProgress) {
            this.mProgress = progress;
            invalidate();
        }
    }

    /**
     * 设置进度，不是在UI线程调用的时候使用
     *
     * @param progress
     */
    public void setProgressNotInUiThread(int progress) {
        // Stores progress with no range check; postInvalidate queues the redraw onto the UI thread
        // instead of drawing from the caller's thread.
        this.mProgress = progress;
        this.postInvalidate();
    }

    public String getmTxtHint1() {
        return mTxtHint1;
    }

    /**
     * Only stores the hint; it appears on the next redraw, such as after a progress change.
     */
    public void setmTxtHint1(String mTxtHint1) {
        this.mTxtHint1 = mTxtHint1;
    }

    public String getmTxtHint2() {
        return mTxtHint2;
    }

    public void setmTxtHint2(String mTxtHint2) {
        this.mTxtHint2 = mTxtHint2;
    }

    private String mTxtHint2;

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public void setMaxProgress(int mMaxProgress) {
        // Divisor for both the sweep and the percentage; no redraw is requested, and mProgress is
        // not re-checked against the new maximum.
        this.mMaxProgress = mMaxProgress;
    }
}
