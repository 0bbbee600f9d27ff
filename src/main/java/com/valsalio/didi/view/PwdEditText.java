/*
 * Draws a row of pwdLength boxed cells over an AppCompatEditText and fills each cell the user has
 * typed into, either with a filled dot when isPassword is set or with the matching character. The
 * constructor reads the styleable attributes and builds the four paints once. onTextChanged caches
 * the current text and its length, requests a redraw, and notifies the OnInputFinishListener when
 * the length reaches pwdLength. onDraw reads those two cached fields to decide how many cells to
 * fill. clearEdit resets the fields and the editable text together.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.valsalio.didi.R;

/**
 * Description:      密码输入框
 */
public class PwdEditText extends AppCompatEditText {
    private int mHeight;
    private int mWidth;

    //输入框个数
    private int pwdLength = 6;
    //输入框间距默认5
    private int pwdSpacing = 5;
    //已输入长度
    private int mInputLength;
    //圆点paint
    private Paint mPwdPaint;
    private Paint mPwdPaintText;
    //圆点大小
    private float pwdSize = 10;
    private Paint mRectPaint;
    //item背景色
    private Paint bgPaint;
    private int itemBackgroundColor;
    //item背景边框半径
    private float borderRadius = 0;
    private RectF mRect;
    //是否密码
    private boolean isPassword = false;

    private Context mContext;
    private String text;

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by position in the PwdEditText styleable array, so these indices
        // must match that array's order. pwdSize comes from the EditText's own text size, so dots
        // and drawn characters scale with textSize.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PwdEditText);
        isPassword = array.getBoolean(7, false);
        pwdLength = array.getInteger(6, 6);
        pwdSize = getTextSize();
        int pwdColor = array.getColor(5, ContextCompat.getColor(context, R.color.btn_login_gray));
        int pwdBorderColor = array.getColor(1, ContextCompat.getColor(context, R.color.btn_login_gray));
        itemBackgroundColor = array.getColor(0, ContextCompat.getColor(context, R.color.transparent));
        float pwdBorderWidth = array.getDimensionPixelSize(3, 1);
        borderRadius = array.getDimensionPixelSize(2, 0);
        // The initializer value 5 of pwdSpacing is always replaced here; with no attribute set the
        // spacing becomes 0, while the border width defaults to 1 px.
        pwdSpacing = array.getDimensionPixelSize(4, 0);
        array.recycle();


        //初始化密码圆点画笔
        mPwdPaint = new Paint();
        mPwdPaint.setColor(pwdColor);
        mPwdPaint.setStyle(Paint.Style.FILL);
        mPwdPaint.setAntiAlias(true);

        //初始化密码文本画笔
        mPwdPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPwdPaintText.setColor(pwdColor);
        mPwdPaintText.setTextSize(pwdSize);

        //初始化边框画笔
        mRectPaint = new Paint();
        mRectPaint.setStrokeWidth(pwdBorderWidth);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setColor(pwdBorderColor);
        mRectPaint.setAntiAlias(true);

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(itemBackgroundColor);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mWidth = getWidth();
        mHeight = getHeight();
        // Splits the width evenly after subtracting the gaps, and integer division drops any
        // remainder. Example: width 330, spacing 6 and six cells give (330 - 30) / 6 = 50 px per
        // cell, so cell 1 spans x 56 to 106.
        int perRectWidth = (mWidth - pwdSpacing * (pwdLength - 1)) / pwdLength;
        //画背景和边框
        for (int i = 0; i < pwdLength; i++) {
            // Each cell is inset 2 px from the top and bottom. The fill is drawn before the stroke
            // so the border stays on top of the background.
            mRect = new RectF(i * (perRectWidth + pwdSpacing), 2, perRectWidth + i * (perRectWidth + pwdSpacing),
                    mHeight - 2);
            canvas.drawRoundRect(mRect, borderRadius, borderRadius, bgPaint);
            canvas.drawRoundRect(mRect, borderRadius, borderRadius, mRectPaint);
        }

        //画遮罩
        for (int i = 0; i < mInputLength; i++) {
            //计算方块中心点x
            int cx1 = perRectWidth / 2 + i * (perRectWidth + pwdSpacing);
            //计算方块中心点y
            int cy1 = mHeight / 2;
            // The centre of cell i is half a cell plus i steps of cell width plus spacing; with
            // the numbers above, cell 1's centre is 25 + 56 = 81. Characters are shifted left by a
            // third and down by a quarter of the text size so they sit near that centre.
            if (!isPassword) {
                String[] split = text.split("");
                int length = split.length;
                // split("") gives one string per character, but depending on the Java runtime it
                // may also give a leading empty string. When the array is one longer than the
                // input, the index is shifted by one to skip that entry.
                if (length == mInputLength) {
                    canvas.drawText(split[i], cx1 - pwdSize / 3, cy1 + pwdSize / 4, mPwdPaintText);
                } else {
                    canvas.drawText(split[i + 1], cx1 - pwdSize / 3, cy1 + pwdSize / 4, mPwdPaintText);
                }
            } else {
                //画实心圆点 x,y表示方块中心点坐标
                canvas.drawCircle(cx1, cy1, pwdSize / 2, mPwdPaint);
            }


        }
    }

    /**
     * 输入监听
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The length and a String copy are cached for onDraw, which runs after invalidate. The
        // listener fires each time the length becomes exactly pwdLength, so deleting a character
        // and typing it again fires it again.
        mInputLength = text.toString().length();
        this.text = text.toString();
        invalidate();
        if (mInputLength == pwdLength) {
            if (mOnInputFinishListener != null) {
                mOnInputFinishListener.onInputFinish(text.toString());
            }
        }
    }

    /**
     * 清除编辑内容
     */
    public void clearEdit() {
        // setText("") below also triggers onTextChanged, which stores the same empty values again.
        mInputLength = 0;
        text = "";
        setText("");
        invalidate();
    }

    /**
     * 输入完成监听
     */
    public interface OnInputFinishListener {
        void onInputFinish(String pwd);
    }

    /**
     * Null until setOnInputFinishListener is called; onTextChanged checks for null before
     * notifying.
     */
    private OnInputFinishListener mOnInputFinishListener;

    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        mOnInputFinishListener = onInputFinishListener;
    }
}
