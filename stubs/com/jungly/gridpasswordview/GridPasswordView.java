// Stand-in for GridPasswordView (not served; the variant fed by an external keyboard): a row of boxes filled in
// order by appendPassword() and emptied from the end by deletePassword(). Before a box is to be filled (on a
// tap, and after every append or delete) the listener's beforeInput(index) is asked, so the caller can switch
// its keyboard; the index equals the box count once all boxes are full.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class GridPasswordView extends LinearLayout {
    private static final int DEFAULT_LENGTH = 8;
    private static final String MASK = "\u25CF";

    private final TextView[] boxes;
    private final List<String> values = new ArrayList<>();
    private boolean masked = true;
    private OnPasswordChangedListener listener;

    public interface OnPasswordChangedListener {
        /** Called before the box at position is to be filled; false means no input is offered. */
        boolean beforeInput(int position);

        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        boxes = new TextView[readLength(attrs)];
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < boxes.length; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(Math.max(1, (int) density), Color.GRAY);
            box.setBackground(border);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            params.setMargins(i == 0 ? 0 : (int) (2 * density), 0, 0, 0);
            addView(box, params);
            boxes[i] = box;
        }
        setOnClickListener(v -> beforeInput(Math.min(values.size(), boxes.length - 1)));
    }

    /** Box count from the layout's gpvPasswordLength attribute, if it sets one. */
    private static int readLength(AttributeSet attrs) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("gpvPasswordLength".equals(attrs.getAttributeName(i))) {
                    int length = attrs.getAttributeIntValue(i, DEFAULT_LENGTH);
                    return length > 0 ? length : DEFAULT_LENGTH;
                }
            }
        }
        return DEFAULT_LENGTH;
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /** Fills the next empty box with text. */
    public void appendPassword(String text) {
        if (text == null || text.isEmpty() || values.size() >= boxes.length) {
            return;
        }
        values.add(text);
        onChanged();
        beforeInput(values.size());
    }

    /** Empties the last filled box. */
    public void deletePassword() {
        if (values.isEmpty()) {
            return;
        }
        values.remove(values.size() - 1);
        onChanged();
        beforeInput(values.size());
    }

    /** Fills the boxes with the characters of password (one per box), replacing what they held. */
    public void setPassword(String password) {
        values.clear();
        if (password != null) {
            for (int i = 0; i < password.length() && values.size() < boxes.length; ) {
                int end = password.offsetByCodePoints(i, 1);
                values.add(password.substring(i, end));
                i = end;
            }
        }
        onChanged();
    }

    public String getPassword() {
        StringBuilder password = new StringBuilder();
        for (String value : values) {
            password.append(value);
        }
        return password.toString();
    }

    public String getPassWord() {
        return getPassword();
    }

    /** Switches between showing the characters and masking them (masked at first). */
    public void togglePasswordVisibility() {
        masked = !masked;
        refreshBoxes();
    }

    private void onChanged() {
        refreshBoxes();
        if (listener != null) {
            String password = getPassword();
            listener.onTextChanged(password);
            if (values.size() == boxes.length) {
                listener.onInputFinish(password);
            }
        }
    }

    private void refreshBoxes() {
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(i < values.size() ? (masked ? MASK : values.get(i)) : "");
        }
    }

    private void beforeInput(int position) {
        if (listener != null) {
            listener.beforeInput(position);
        }
    }
}
