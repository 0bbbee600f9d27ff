// Stand-in for the LQR emoji library (not served): puts message text into a TextView. Emoji in this app are
// unicode characters, so the text is shown as is.
package com.lqr.emoji;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class MoonUtils {

    private MoonUtils() {
    }

    /** Sets value (null as "") on textView when it is a TextView and returns the text set. */
    public static CharSequence identifyFaceExpression(Context context, View textView, String value, int align) {
        CharSequence text = value != null ? value : "";
        if (textView instanceof TextView) {
            ((TextView) textView).setText(text);
        }
        return text;
    }
}
