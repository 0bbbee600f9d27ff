package com.valsalio.didi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsalio.didi.R;
import com.valsalio.didi.model.Message;
import com.valsalio.didi.utils.GlideUtils;

/**
 * The body of the "send to" dialog when forwarding: the target's avatar and name, a one-line
 * digest of the forwarded message, and a box for an optional note sent after it.
 */
public class ForwardPromptView extends LinearLayout {
    private ImageView portraitImageView;
    private TextView nameTextView;
    private TextView contentTextView;
    private EditText editText;

    public ForwardPromptView(Context context) {
        this(context, null);
    }

    public ForwardPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.forward_prompt_view, this, true);
        portraitImageView = findViewById(R.id.forward_portrait);
        nameTextView = findViewById(R.id.forward_target_name);
        contentTextView = findViewById(R.id.forward_content);
        editText = findViewById(R.id.forward_edit_text);
    }

    /** Shows the target and the message to forward; a null message leaves the digest empty. */
    public void bind(String targetName, String targetPortrait, Message message) {
        nameTextView.setText(targetName);
        GlideUtils.loadHeader(portraitImageView, targetPortrait);
        if (message != null && message.content != null) {
            contentTextView.setText(message.content.digest(message));
        } else {
            contentTextView.setText("");
        }
    }

    /** The note typed by the user, trimmed ("" when none). */
    public String getEditText() {
        return editText.getText().toString().trim();
    }
}
