package com.valsalio.didi.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * Search keyword helpers: escaping a keyword for the SQL and full-text queries, and highlighting
 * it inside a result text.
 */
public class KeyWordUtil {

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#2C7CF6");

    /**
     * Escapes a keyword for a LIKE pattern over stored JSON text: backslash and double quote get
     * the JSON escapes they have in the stored text, and a single quote is doubled for a SQL
     * string literal.
     */
    public static String escapeExprSpecialWord1(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return "";
        }
        return keyword.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "''");
    }

    /**
     * Makes a keyword safe for an FTS MATCH expression: it is quoted as one phrase (inner double
     * quotes doubled), so the caller's trailing "*" still makes it a prefix search.
     */
    public static String escapeExprSpecialWord3(String keyword) {
        if (keyword == null) {
            keyword = "";
        }
        return "\"" + keyword.replace("\"", "\"\"") + "\"";
    }

    /**
     * Colours every occurrence of keyword in text, ignoring case. A null text gives "".
     */
    public static SpannableString matcherSearchKeyWord(String text, String keyword) {
        if (text == null) {
            text = "";
        }
        SpannableString s = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return s;
        }
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = keyword.toLowerCase(Locale.ROOT);
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            int end = start + lowerKey.length();
            s.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = lowerText.indexOf(lowerKey, end);
        }
        return s;
    }
}
