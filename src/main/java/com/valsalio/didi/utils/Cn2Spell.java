package com.valsalio.didi.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Chinese characters to pinyin (without tones), for sorting contacts by name.
 */
public class Cn2Spell {

    private static Transliterator transliterator;

    /**
     * The pinyin of the text in lower case, syllables joined without spaces; other characters are
     * kept. An empty or null text gives "".
     */
    public static synchronized String getPinYin(String chinese) {
        if (TextUtils.isEmpty(chinese)) {
            return "";
        }
        try {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return transliterator.transliterate(chinese).replace(" ", "").toLowerCase(Locale.ROOT);
        } catch (Exception e) {
            return chinese.toLowerCase(Locale.ROOT);
        }
    }
}
