package com.fennovo.baselibrary.util;

import java.math.BigDecimal;

/**
 * Decimal arithmetic without binary floating-point error.
 */
public class MathExtend {

    /**
     * v1 × v2 computed exactly on the decimal forms, e.g. 0.1 × 3 gives 0.3 (plain double
     * multiplication gives 0.30000000000000004).
     */
    public static double multiply(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }
}
