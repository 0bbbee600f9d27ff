// Stand-in for the LQR emoji library (not served): the emoji panel. A grid of the built-in unicode emoji with a
// delete key; a tap goes into the attached EditText (at the cursor) and to the selected listener.
package com.lqr.emoji;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmotionLayout extends LinearLayout {
    public static final String DELETE_KEY = "/DEL";

    private EditText editText;
    private IEmotionSelectedListener listener;

    public EmotionLayout(Context context) {
        this(context, null);
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setGravity(Gravity.CENTER);
        grid.setVerticalSpacing(LQREmotionKit.dip2px(8));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return EmojiManager.getDisplayCount();
            }

            @Override
            public Object getItem(int position) {
                return EmojiManager.getDisplayText(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                int size = LQREmotionKit.dip2px(30);
                view.setLayoutParams(new GridView.LayoutParams(size, size));
                view.setImageDrawable(EmojiManager.getDisplayDrawable(parent.getContext(), position));
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> select(EmojiManager.getDisplayText(position)));
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        TextView delete = new TextView(context);
        delete.setText("\u232B");
        delete.setTextSize(22);
        delete.setTextColor(Color.DKGRAY);
        delete.setGravity(Gravity.CENTER);
        int pad = LQREmotionKit.dip2px(8);
        delete.setPadding(pad * 2, pad, pad * 2, pad);
        delete.setOnClickListener(v -> select(DELETE_KEY));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;
        addView(delete, lp);
    }

    /** The EditText the picked emoji are typed into (the delete key deletes before its cursor). */
    public void attachEditText(EditText editText) {
        this.editText = editText;
    }

    public void setEmotionSelectedListener(IEmotionSelectedListener listener) {
        this.listener = listener;
    }

    private void select(String emoji) {
        if (editText != null) {
            if (DELETE_KEY.equals(emoji)) {
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            } else {
                int start = Math.max(editText.getSelectionStart(), 0);
                int end = Math.max(editText.getSelectionEnd(), 0);
                editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
            }
        }
        if (listener != null) {
            listener.onEmojiSelected(emoji);
        }
    }
}
