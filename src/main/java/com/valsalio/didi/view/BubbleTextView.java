/*
 * Chat bubble text view whose background and text colour follow two settings: the arrow side, read
 * once from the BubbleView attributes, and the member type, which can change later. setUp applies
 * both after construction and again on every setVipType call.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valsalio.didi.R;

/**
 * 聊天气泡文字：箭头在左（收到的消息）或在右（发送的消息），背景与 BubbleLinearLayout 相同。
 */
public class BubbleTextView extends AppCompatTextView {
    private BubbleDrawable.ArrowLocation mArrowLocation = BubbleDrawable.ArrowLocation.LEFT;
    private int mVipType;
    private ColorStateList mNormalTextColors;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Saved before setUp changes the colour, so a later setVipType(0) can restore the colours
        // set in the layout.
        mNormalTextColors = getTextColors();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleView);
            // The attribute defaults to 0 and goes through mapIntToValue; without attrs the field
            // stays LEFT and the member type stays 0.
            mArrowLocation = BubbleDrawable.ArrowLocation.mapIntToValue(a.getInt(R.styleable.BubbleView_arrowLocation, 0));
            mVipType = a.getInt(R.styleable.BubbleView_bubble_vip_type, 0);
            a.recycle();
        }
        setUp();
    }

    public int getVipType() {
        return mVipType;
    }

    /**
     * 会员类型（0 为普通用户）；会员的文字用会员色
     */
    public void setVipType(int vipType) {
        this.mVipType = vipType;
        setUp();
    }

    /**
     * LEFT picks the receive background and RIGHT the send background; any other location leaves
     * the background as it is.
     */
    private void setUp() {
        switch (mArrowLocation) {
            case LEFT:
                setBackgroundResource(R.drawable.buubble_receive_bg);
                break;
            case RIGHT:
                setBackgroundResource(R.drawable.buubble_send_bg_normal);
                break;
            default:
                break;
        }
        // Any positive type counts as a member, e.g. 2 gives color_2f54eb, while 0 or -1 gives
        // back the saved colours.
        if (mVipType > 0) {
            setTextColor(getResources().getColor(R.color.color_2f54eb));
        } else {
            setTextColor(mNormalTextColors);
        }
    }
}
