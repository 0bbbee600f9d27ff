package com.valsalio.didi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.valsalio.didi.R;

/**
 * The row of a message list. While checkable, its check box (R.id.checkbox) shows and a tap anywhere on the row
 * toggles it instead of reaching the message's own views.
 */
public class MessageItemView extends LinearLayout {
    private boolean checkable;

    public MessageItemView(Context context) {
        super(context);
    }

    public MessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        CheckBox checkBox = findViewById(R.id.checkbox);
        if (checkBox != null) {
            checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return checkable || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!checkable) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            CheckBox checkBox = findViewById(R.id.checkbox);
            if (checkBox != null) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        }
        return true;
    }
}
