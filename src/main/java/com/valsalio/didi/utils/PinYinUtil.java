package com.valsalio.didi.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/** Chinese text as pinyin (Latin letters, no tones, lower case), for sorting names; other text stays as it is. */
public final class PinYinUtil {

    private static Transliterator transliterator;

    private PinYinUtil() {
    }

    /** The pinyin of a text, e.g. "张三" gives "zhang san"; "" for null. */
    public static synchronized String getPinYin(String text) {
        if (text == null) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text).toLowerCase(Locale.ROOT);
    }
}
