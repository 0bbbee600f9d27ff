/*
 * A LinearLayout that reads bubble settings from XML attributes, sets a bubble background
 * drawable, and paints a progress fill over its own drawing. setUp picks the background from the
 * arrow side and the white-background flag. It runs when the view gets a non-zero size, from
 * setWhiteBg and setVipType, and later through post from setUpBubbleDrawable. onDraw fills a pale
 * rounded rectangle whose width follows percent, and switches to a full white one at 100. One
 * shared Paint is reused for every draw.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.valsalio.didi.R;

public class BubbleLinearLayout extends LinearLayout {

    /**
     * Created after initView in each constructor and reused on every draw, so drawText sets style
     * and color again each time instead of relying on earlier settings.
     */
    private Paint mPaint;
    private int mArrowWidth;
    private int mArrowHeight;
    private int mAngle = 0;
    private int mArrowPosition;
    private int mVipType;
    private boolean isWhiteBg;
    /**
     * Only set when attributes are present, so a view built in code without attrs keeps it null
     * and setUp chooses no background.
     */
    private BubbleDrawable.ArrowLocation mArrowLocation;
    private int bubbleColor;
    private BubbleDrawable bubbleDrawable;
    private boolean mShowShadow = true;//是否显示加载进度阴影
    private boolean mShowText = false;//是否显示加载进度文本
    private boolean mArrowCenter;
    private boolean mShowArrow = false;
    /**
     * Integer progress used as a percent of the width; multiplying before dividing keeps small
     * values from truncating to 0.
     */
    private int percent = 0;

    public BubbleLinearLayout(Context context) {
        super(context);
        initView(null);
        mPaint = new Paint();
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(attrs);
        mPaint = new Paint();
    }



    public boolean isWhiteBg() {
        return isWhiteBg;
    }

    public void setWhiteBg(boolean whiteBg) {
        isWhiteBg = whiteBg;
        setUp();
    }

    /**
     * 是否显示阴影
     *
     * @param b 是否显示
     */
    public void showShadow(boolean b) {
        mShowShadow = b;
        postInvalidate();
    }

    /**
     * 设置百分比
     *
     * @param i 百分比
     */
    public void setPercent(int i) {
        percent = i;
        postInvalidate();
    }

    /**
     * 显示文字
     */
    public void setProgressVisible(boolean b) {
        mShowText = b;
        postInvalidate();
    }

    private void initView(AttributeSet attrs) {
        if (attrs != null) {
            // The TypedArray must be recycled once all values are read, as done below.
            TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.BubbleView);
            mArrowWidth = (int) a.getDimension(R.styleable.BubbleView_arrowWidth,
                    BubbleDrawable.Builder.DEFAULT_ARROW_WITH);
            mArrowHeight = (int) a.getDimension(R.styleable.BubbleView_arrowHeight,
                    BubbleDrawable.Builder.DEFAULT_ARROW_HEIGHT);
            mAngle = (int) a.getDimension(R.styleable.BubbleView_angle, BubbleDrawable.Builder.DEFAULT_ANGLE);
            mArrowPosition = (int) a.getDimension(R.styleable.BubbleView_arrowPosition,
                    BubbleDrawable.Builder.DEFAULT_ARROW_POSITION);
            bubbleColor = a.getColor(R.styleable.BubbleView_bubble_red_packet_color,
                    getResources().getColor(R.color.bubble_red_packet_color));
            // Attribute value 0 is the default and is turned into an ArrowLocation by
            // mapIntToValue.
            mArrowLocation = BubbleDrawable.ArrowLocation.mapIntToValue(a.getInt(R.styleable.BubbleView_arrowLocation,
                    0));
            mVipType = a.getInt(R.styleable.BubbleView_bubble_vip_type, 3);
            mArrowCenter = a.getBoolean(R.styleable.BubbleView_arrowCenter, false);
            a.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips zero-size layout passes, so the background is assigned once the view has real
        // dimensions.
        if (w > 0 && h > 0) {
            setUp();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // View draws the background before onDraw and the children after it, so the progress fill
        // sits above the bubble drawable and below child views.
        drawText(canvas, mAngle);
    }

    private void setUp()
    {

        if (mArrowLocation == null) {
            return;
        }
        switch (mArrowLocation)
        {
            case LEFT:
                this.setBackgroundResource(R.drawable.buubble_receive_bg);
                break;
            case RIGHT:
                // RIGHT uses the send drawable unless the white-background flag is set, in which
                // case it uses the receive drawable, the same as LEFT.
                this.setBackgroundResource(!isWhiteBg ? R.drawable.buubble_send_bg_normal : R.drawable.buubble_receive_bg);
                break;
            // Other arrow locations keep whatever background is already set.
            default:
                break;
        }
    }

    /**
     * 设置气泡
     */
    public void setUpBubbleDrawable() {
        this.setBackgroundDrawable(null);
        // Clears the background now and posts setUp to the UI thread's queue, so the new
        // background appears on a later frame.
        this.post(new Runnable() {
            @Override
            public void run() {
                setUp();
            }
        });
    }

    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;

        setUpBubbleDrawable();
    }

    public void setVipType(int vipType){
        this.mVipType = vipType;
        setUp();
    }

    private void drawText(Canvas canvas, int angle) {
        //必须设置画笔为抗锯齿，否则会有锯齿现象发生
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        if (mShowShadow) {
            mPaint.setColor(Color.parseColor("#D6EAFC"));
            // The RectF is reset to full height and percent of the width; for example, 200 px wide
            // at 30 percent gives a fill from 0 to 60.
            Rect rect = new Rect(0, 0, getWidth(),getHeight()*percent/100);
            RectF rectF = new RectF(rect);
            rectF.set(0, 0, getWidth() * percent / 100, getHeight());
            canvas.drawRoundRect(rectF, angle, angle, mPaint);
        }

        // Only at exactly 100 is a white rounded rectangle the size of the whole view drawn over
        // the pale fill.
        if(percent == 100){
            mPaint.setColor(Color.parseColor("#ffffff"));
            Rect rect = new Rect(0, 0, getWidth()-mArrowWidth,getHeight());
            RectF rectF = new RectF(rect);
            rectF.set(0, 0, getWidth(),getHeight());
            canvas.drawRoundRect(rectF, angle, angle, mPaint);
        }

        if (mShowText) {
            mPaint.setTextSize(30f);
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_2f54eb));
            mPaint.setStrokeWidth(2);
            Rect rect = new Rect(mArrowWidth, 0, 0, 0);
            int len = (getWidth() / 2);
            // getTextBounds writes the measured bounds of "100%" at size 30 into rect, replacing
            // its starting values.
            mPaint.getTextBounds("100%", 0, 4, rect);
        }


    }

}
