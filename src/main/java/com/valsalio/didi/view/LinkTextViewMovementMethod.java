/*
 * A tap on a ClickableSpan goes to the listener and then to the span's own click, unless the press
 * was held past the long-press timeout. Touches that are not on a link go to Touch for scrolling.
 */
package com.valsalio.didi.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class LinkTextViewMovementMethod extends LinkMovementMethod{

    private long mLastActionDownTime;

    private LinkClickListener mListener;

    public LinkTextViewMovementMethod(LinkClickListener listener){
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        // Only down and up are mapped to a text offset; other actions go straight to Touch.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding the
            // scroll offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // A press held past the timeout is consumed without a click; with a 500 ms
                    // timeout, an up 600 ms after the down does nothing.
                    if (System.currentTimeMillis() - mLastActionDownTime > ViewConfiguration.getLongPressTimeout()) {
                        return true;
                    }
                    // Spans that are not URLSpan give the listener a null URL.
                    String linkUrl = null;
                    if (link[0] instanceof URLSpan) {
                        linkUrl = ((URLSpan) link[0]).getURL();
                    }
                    if (mListener != null) {
                        // A true result from the listener stops the span's own onClick.
                        boolean isConsume = mListener.onLinkClick(linkUrl);
                        if (isConsume) {
                            return true;
                        }
                    }
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    mLastActionDownTime = System.currentTimeMillis();
                }
                return true;
            }
        } else {
            return Touch.onTouchEvent(widget, buffer, event);
        }

        // Off a link, Touch still handles the event, but false reports it as not consumed.
        Touch.onTouchEvent(widget, buffer, event);
        return false;
    }
}
