/*
 * Draws a horizontal bar filled from the left edge to progress/max of the view's width. In
 * gradient mode the fill is a linear gradient, with one of two colour pairs chosen by whether the
 * bar is past half. Limits, text size, starting progress, colours and flags are read from the
 * LineProgressBar styleable in the constructor. setProgress clamps into [0, max].
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.valsalio.didi.R;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * 描述：前部分实色加载的进度条  后部分是透明的进度条
 */
public class LineProgressBar extends View {

    //最大进度
    private float maxProgress;
    //画笔
    private Paint paint;
    //字画笔
    private TextPaint textPaint;
    //当前进度
    private float progress = 0;
    private int roundColor;
    private int pieColor;
    //文字大小
    private float textSize;
    private int currentProgress;
    private float currentAngle;
    private int progressStartColor;
    private int secondProgressStartColor;
    private int progressColor;
    private int secondProgressColor;
    private boolean isLinearGradient = false;
    private boolean isNeedScondProgress = false;

    public LineProgressBar(Context context) {
        this(context, null);
    }

    public LineProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性和默认值
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineProgressBar);
        //最大进度
        maxProgress = ta.getInt(1, 100);
        //字体大小
        textSize = ta.getDimension(8, 36);
        //刷新进度
        currentProgress = ta.getInt(2, 0);
        // Starting progress comes straight from the attribute, without the clamping that
        // setProgress applies.
        progress = currentProgress;

        // Attributes are read by position in the styleable array, so the indices must follow its
        // declared attribute order; every colour falls back to this one resource colour.
        int defaultColor = context.getResources().getColor(R.color.color_2f54eb);
        //渐变起始颜色
        progressStartColor = ta.getInt(4, defaultColor);
        secondProgressStartColor = ta.getInt(7, defaultColor);
        //渐变结束颜色
        progressColor = ta.getInt(3, defaultColor);
        secondProgressColor = ta.getInt(6, defaultColor);
        //是否是渐变色
        isLinearGradient = ta.getBoolean(5, false);
        //是否需要第二进度
        isNeedScondProgress = ta.getBoolean(0, false);

        ta.recycle();

        initPaint();
    }

    /**
     * 初始化画笔与默认值
     */
    private void initPaint() {
        paint = new Paint();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setTextSize(getTextSize());
        currentAngle = 0;
    }

    /**
     * 画进度条
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画进度条
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setColor(progressColor);
        // The share is progress/max in BigDecimal at 16-digit precision, parsed back to float; 30
        // of 120 gives 0.25, so a 400 px view fills to 100 px. max must be non-zero, because
        // divide throws on a zero divisor and only setMaxProgress rejects non-positive values.
        BigDecimal a = BigDecimal.valueOf(Double.valueOf(getProgress()));
        BigDecimal b = BigDecimal.valueOf(Double.valueOf(getMaxProgress()));
        String resultProgress = a.divide(b, MathContext.DECIMAL64).toString();
        float left = 0;
        float top = 0;
        //进度条的占比
        float right = getWidth() * Float.valueOf(resultProgress);
        // The gradient runs horizontally from x 0 to right, so its full range spans the filled
        // part; a share above 0.5 picks the second pair, while exactly 0.5 still uses the first.
        if (isLinearGradient) {
            if (Double.valueOf(resultProgress) > 0.5) {
                LinearGradient mLinearGradient = new LinearGradient(0, 0, right, top, secondProgressStartColor, secondProgressColor, Shader.TileMode.MIRROR);
                paint.setShader(mLinearGradient);
            } else {
                LinearGradient mLinearGradient = new LinearGradient(0, 0, right, top, progressStartColor, progressColor, Shader.TileMode.MIRROR);
                paint.setShader(mLinearGradient);
            }
        }
        canvas.drawRect(new RectF(left
                , top
                , right
                , getRight()), paint);//根据进度画矩形


    }

    /**
     * 设置最大进度
     *
     * @param maxProgress
     */
    public void setMaxProgress(float maxProgress) {
        // Non-positive values are ignored; progress is not re-clamped to the new maximum.
        if (maxProgress > 0) {
            this.maxProgress = maxProgress;
            invalidate();
        }
    }

    /**
     * 设置完成部分的进度条颜色
     * @param progressColor
     */
    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    /**
     * 获取最大进度
     */
    public float getMaxProgress() {
        return maxProgress;
    }

    /**
     * 设置目前进度
     *
     * @param progress
     */
    public void setProgress(float progress) {
        // With max 100, a value of 150 becomes 100 and -5 becomes 0.
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        this.progress = progress < 0 ? 0 : progress;
        invalidate();
    }

    /**
     * 获取目前进度
     */
    public float getProgress() {
        return this.progress;
    }

    /**
     * 设置字体大小
     *
     * @param textSize
     */
    public void setTextSize(float textSize) {
        // Non-positive sizes are ignored.
        if (textSize > 0) {
            this.textSize = textSize;
            invalidate();
        }
    }

    /**
     * 获取字体大小
     */
    public float getTextSize() {
        return this.textSize;
    }
}
