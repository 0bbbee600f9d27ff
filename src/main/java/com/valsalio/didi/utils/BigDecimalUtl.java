package com.valsalio.didi.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on amounts held as strings; an empty or null amount counts as 0.
 */
public class BigDecimalUtl {

    private static BigDecimal of(String v) {
        return v == null || v.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(v.trim());
    }

    public static BigDecimal add(String a, String b) {
        return of(a).add(of(b));
    }

    public static BigDecimal mul(String a, String b) {
        return of(a).multiply(of(b));
    }
}
