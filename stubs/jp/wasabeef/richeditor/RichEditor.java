// Stand-in for wasabeef's RichEditor (not served; a WebView running its own JavaScript editor): an EditText whose
// styled text is the document, read and written as HTML (Html.toHtml / Html.fromHtml). Headings, alignment, links
// and images are spans on the text; only the members the app calls.
package jp.wasabeef.richeditor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

public class RichEditor extends AppCompatEditText {

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.TOP | Gravity.START);
    }

    /** The document as HTML; empty when nothing is written. */
    public String getHtml() {
        Editable text = getText();
        if (text == null || text.length() == 0) {
            return "";
        }
        return Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }

    public void setHtml(String html) {
        if (html == null || html.isEmpty()) {
            setText("");
            return;
        }
        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        setSelection(length());
    }

    public void setPlaceholder(String placeholder) {
        setHint(placeholder);
    }

    /** The editor's height in dp (at least). */
    public void setEditorHeight(int px) {
        setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, getResources().getDisplayMetrics()));
    }

    public void setEditorFontSize(int px) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, px);
    }

    public void setEditorFontColor(int color) {
        setTextColor(color);
    }

    public void setInputEnabled(Boolean inputEnabled) {
        setEnabled(inputEnabled);
        setFocusableInTouchMode(inputEnabled);
    }

    public void focusEditor() {
        requestFocus();
    }

    /** The paragraph the cursor is in: [start, end). */
    private int[] paragraph() {
        Editable text = getText();
        int cursor = Math.max(0, getSelectionStart());
        String s = text.toString();
        int start = s.lastIndexOf('\n', Math.max(0, cursor - 1));
        start = cursor == 0 ? 0 : start + 1;
        int end = s.indexOf('\n', cursor);
        return new int[]{start, end < 0 ? s.length() : end};
    }

    /** Makes the paragraph at the cursor a heading of level 1..6 (bold, larger the lower the level). */
    public void setHeading(int heading) {
        int[] p = paragraph();
        Editable text = getText();
        for (RelativeSizeSpan old : text.getSpans(p[0], p[1], RelativeSizeSpan.class)) {
            text.removeSpan(old);
        }
        float[] sizes = {2f, 1.5f, 1.17f, 1f, 0.83f, 0.67f};
        int level = Math.max(1, Math.min(6, heading));
        text.setSpan(new RelativeSizeSpan(sizes[level - 1]), p[0], p[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(new StyleSpan(Typeface.BOLD), p[0], p[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    private void align(Layout.Alignment alignment) {
        int[] p = paragraph();
        Editable text = getText();
        for (AlignmentSpan old : text.getSpans(p[0], p[1], AlignmentSpan.class)) {
            text.removeSpan(old);
        }
        text.setSpan(new AlignmentSpan.Standard(alignment), p[0], p[1], Spanned.SPAN_PARAGRAPH);
    }

    public void setAlignLeft() {
        align(Layout.Alignment.ALIGN_NORMAL);
    }

    public void setAlignRight() {
        align(Layout.Alignment.ALIGN_OPPOSITE);
    }

    public void setAlignCenter() {
        align(Layout.Alignment.ALIGN_CENTER);
    }

    /** Inserts a link at the cursor, showing [title]. */
    public void insertLink(String href, String title) {
        SpannableStringBuilder link = new SpannableStringBuilder(title);
        link.setSpan(new URLSpan(href), 0, link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getText().replace(Math.max(0, getSelectionStart()), Math.max(0, getSelectionEnd()), link);
    }

    /** Inserts an image at the cursor, on a line of its own. */
    public void insertImage(String url, String alt) {
        Spanned img = Html.fromHtml("<img src=\"" + Html.escapeHtml(url) + "\" alt=\"" + Html.escapeHtml(alt) + "\">", Html.FROM_HTML_MODE_COMPACT);
        SpannableStringBuilder b = new SpannableStringBuilder("\n").append(img).append("\n");
        getText().replace(Math.max(0, getSelectionStart()), Math.max(0, getSelectionEnd()), b);
    }
}
