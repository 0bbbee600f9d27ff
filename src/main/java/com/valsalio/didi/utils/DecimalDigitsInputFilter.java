package com.valsalio.didi.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an amount field to at most digitsBeforeDot digits before the point and digitsAfterDot after it
 * (none when digitsAfterDot is 0: the point itself is refused). A typed change that would break either
 * limit is dropped; a leading point becomes "0.".
 */
public class DecimalDigitsInputFilter implements InputFilter {
    private final int digitsBeforeDot;
    private final int digitsAfterDot;

    public DecimalDigitsInputFilter(int digitsBeforeDot, int digitsAfterDot) {
        this.digitsBeforeDot = digitsBeforeDot;
        this.digitsAfterDot = digitsAfterDot;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String inserted = source.subSequence(start, end).toString();
        String result = dest.subSequence(0, dstart) + inserted + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("[0-9]*\\.?[0-9]*")) {
            return "";
        }
        int dot = result.indexOf('.');
        if (dot >= 0 && digitsAfterDot <= 0) {
            return "";
        }
        String before = dot < 0 ? result : result.substring(0, dot);
        String after = dot < 0 ? "" : result.substring(dot + 1);
        if (before.length() > digitsBeforeDot || after.length() > digitsAfterDot) {
            return "";
        }
        if (dot == 0 && dstart == 0 && inserted.startsWith(".")) {
            return "0" + inserted;
        }
        return null;
    }
}
