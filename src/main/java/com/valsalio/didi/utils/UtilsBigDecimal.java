package com.valsalio.didi.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal division for progress shares.
 */
public class UtilsBigDecimal {

    /**
     * v1 / v2 rounded half-up to 2 decimals.
     */
    public static double div(double v1, int v2) {
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(v2), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * v1 / v2 rounded half-up to 6 decimals.
     */
    public static double div2(double v1, int v2) {
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(v2), 6, RoundingMode.HALF_UP).doubleValue();
    }
}
