package com.valsalio.didi.main.contact;

import com.valsalio.didi.utils.PinYinUtil;

import java.util.Locale;

/**
 * A name in the A~Z sorted list (SortActivity): its first letter is that of its pinyin, "#" when it does not
 * start with a letter; names sort by that letter ("#" last), then by pinyin.
 */
public class UserTest implements Comparable<UserTest> {

    private final String name;
    private final String pinyin;
    private final String firstLetter;

    public UserTest(String name) {
        this.name = name;
        this.pinyin = PinYinUtil.getPinYin(name).trim();
        String first = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
        this.firstLetter = first.length() == 1 && first.charAt(0) >= 'A' && first.charAt(0) <= 'Z' ? first : "#";
    }

    public String getName() {
        return name;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    @Override
    public int compareTo(UserTest o) {
        if (!firstLetter.equals(o.firstLetter)) {
            if ("#".equals(firstLetter)) {
                return 1;
            }
            if ("#".equals(o.firstLetter)) {
                return -1;
            }
            return firstLetter.compareTo(o.firstLetter);
        }
        return pinyin.compareTo(o.pinyin);
    }
}
