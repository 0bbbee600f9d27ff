/*
 * A LinearLayout that picks a bubble background once, at construction, from the integer "bubble"
 * attribute. Value 1 selects the receive drawable, and 2, 100 or 200 select the send drawable. Any
 * other value keeps the background already set.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valsalio.didi.R;

public class BubbleLinearLayoutNew extends LinearLayout {
    /**
     * Only the attribute constructor sets this. The one-argument constructor reaches the switch
     * with messageType 0, which matches no case, so the field is never read as null.
     */
    private Context context;
    private float mArrowWidth;
    private float mArrowHeight;
    private float mAngle;
    private float mArrowPosition;
    private int bubbleColor;
    private boolean mArrowCenter;

    /**
     * Stays 0 when there are no attributes, which leaves the background unchanged.
     */
    private int messageType = 0;

    public BubbleLinearLayoutNew(Context context) {
        super(context);
        initView(null);
    }

    public BubbleLinearLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        if (attrs != null){
            TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.BubbleViewNew);
            messageType = a.getInt(R.styleable.BubbleViewNew_bubble,0);
            a.recycle();
        }
        // The background is decided only here; changing messageType later has no effect because
        // nothing calls initView again.
        switch (messageType){
            case 1:
                setBackgroundDrawable(context.getDrawable(R.drawable.buubble_receive_bg));
                break;
            case 2:
                setBackgroundDrawable(context.getDrawable(R.drawable.buubble_send_bg));
                break;

            case 100:
                setBackgroundDrawable(context.getDrawable(R.drawable.buubble_send_bg));
                break;
            case 200:
                setBackgroundDrawable(context.getDrawable(R.drawable.buubble_send_bg));
                break;
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
