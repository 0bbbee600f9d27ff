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

    /** The amount cut (not rounded) to scale decimals, as plain text: roundScaleDown("1.239", 2) is "1.23". */
    public static String roundScaleDown(String amount, int scale) {
        return of(amount).setScale(Math.max(scale, 0), java.math.RoundingMode.DOWN).toPlainString();
    }

    /** The amount without trailing zeros, as plain text: "1.2300" is "1.23", "5.00" is "5". */
    public static String trimZero(String amount) {
        BigDecimal v = of(amount).stripTrailingZeros();
        return (v.signum() == 0 ? BigDecimal.ZERO : v).toPlainString();
    }

    /** The amount rounded half-up to scale decimals, as plain text: round("1.235", 2) is "1.24". */
    public static String round(String amount, int scale) {
        return of(amount).setScale(Math.max(scale, 0), java.math.RoundingMode.HALF_UP).toPlainString();
    }

    public static String round(double amount, int scale) {
        return round(BigDecimal.valueOf(amount).toPlainString(), scale);
    }
    /** The amount cut to scale decimals, as plain text: remain("5.129", 2) is "5.12". */
    public static String remain(String amount, int scale) {
        return roundScaleDown(amount, scale);
    }

    /** a / b to 8 decimals, half-up: div(300, 100.0) is 3.00000000. */
    public static BigDecimal div(int a, double b) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 8, java.math.RoundingMode.HALF_UP);
    }

    /** a × b rounded half-up to scale decimals, as plain text: mul("3", "5.125", 2) is "15.38". */
    public static String mul(String a, String b, int scale) {
        return round(mul(a, b).toPlainString(), scale);
    }
}
