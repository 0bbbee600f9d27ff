/*
 * A search bar that inflates its own layout and registers itself as the click, focus and text
 * listener of its child views. Each event is first passed to a single caller-supplied listener,
 * then the bar updates itself: clicks clear the text, text changes toggle the delete icon, and
 * focus changes rearrange the layout. Each setter stores one listener, and calling it again
 * replaces the previous one.
 */
package com.valsalio.didi.main.workbench.school.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalio.didi.R;

public class ZZLSearchView extends LinearLayout implements
        View.OnClickListener, View.OnFocusChangeListener, TextWatcher {

    /**
     * These equal the child view ids, so a listener given to setOnAllClick can compare the clicked
     * view's getId() against them.
     */
    public static final int CANCEL_CLICK = R.id.mCancelButton;
    public static final int DELETE_CLICK = R.id.mDeleteButton;

    private EditText mSearchView;
    private TextView mCancelButton;
    private ImageView mDeleteButton;

    private OnClickListener listener;
    private TextWatcher textWatcher;
    private OnFocusChangeListener focusChangeListener;
    private RelativeLayout newSearch;

    public ZZLSearchView(Context context) {
        this(context, null);
    }

    public ZZLSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the layout's children its own, which init's findViewById
        // lookups rely on, so inflation must come first.
        LayoutInflater.from(context).inflate(R.layout.search_view_layout, this, true);
        init();
    }

    private void init() {
        mCancelButton = (TextView) findViewById(R.id.mCancelButton);
        mCancelButton.setOnClickListener(this);

        mSearchView = (EditText) findViewById(R.id.mSearchView);
        mSearchView.addTextChangedListener(this);
        mSearchView.setOnFocusChangeListener(this);

        mDeleteButton = (ImageView) findViewById(R.id.mDeleteButton);
        mDeleteButton.setOnClickListener(this);
        newSearch = (RelativeLayout) findViewById(R.id.newSearch);
    }

    public void setOnAllClick(OnClickListener l) {
        listener = l;
    }

    /**
     * This stores a single watcher and replaces any earlier one rather than adding to a list.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        textWatcher = watcher;
    }

    public void setMyOnFocusChangeListener(OnFocusChangeListener l) {
        focusChangeListener = l;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) listener.onClick(v);
        // The caller's listener runs before the text is cleared, so it can still read it; clearing
        // then fires afterTextChanged, which hides the delete icon.
        mSearchView.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        if (textWatcher != null)
            textWatcher.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textWatcher != null)
            textWatcher.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textWatcher != null)
            textWatcher.afterTextChanged(s);

        // For example, typing "a" shows the delete icon and erasing it hides it again; a lone
        // space still counts as text.
        if (TextUtils.isEmpty(s.toString())) {
            mDeleteButton.setVisibility(GONE);
        } else {
            mDeleteButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (focusChangeListener != null) focusChangeListener.onFocusChange(v, hasFocus);

        // Focused: left-aligned input with cancel button; unfocused: centered input.
        if (hasFocus) {
            mCancelButton.setVisibility(VISIBLE);
            newSearch.setGravity(Gravity.CENTER_VERTICAL);
            // These padding values are raw pixels, not scaled by screen density.
            newSearch.setPadding(36,10,10,10);

            mSearchView.setGravity(Gravity.CENTER_VERTICAL);
            mSearchView.setPadding(76,10,10,10);
        } else {
            mCancelButton.setVisibility(GONE);

            newSearch.setGravity(Gravity.CENTER);
            newSearch.setPadding(10,10,45,10);

            mSearchView.setGravity(Gravity.CENTER);
            mSearchView.setPadding(45,10,10,10);
        }
    }

    public String getText() {
        return mSearchView.getText().toString();
    }

    /**
     * This is true for whitespace-only input such as " ", because only the length is checked.
     */
    public boolean hasSearchText() {
        return !TextUtils.isEmpty(getText());
    }

    public boolean editTextHasFocus() {
        return mSearchView.hasFocus();
    }

    /**
     * Clearing here also triggers the forwarded text callbacks and hides the delete icon.
     */
    public void setEmpty() {
        mSearchView.setText("");
    }
}
