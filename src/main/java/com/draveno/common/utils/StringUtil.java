package com.draveno.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * String helpers that accept null.
 */
public class StringUtil {

    /** True when both are null or both hold the same text. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** False when either is null. */
    public static boolean contains(String s, String part) {
        return s != null && part != null && s.contains(part);
    }

    public static boolean isInt(String s) {
        return toInt(s) != null;
    }

    /** The number the text holds, or null when it is not an int. */
    public static Integer toInt(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The real address or id behind a value the server sends for a live stream (pull url,
     * app id). The stand-in server sends plain values, so the value is returned unchanged.
     */
    public static String decryptUrl(String s) {
        return s;
    }

    public static String getNotNullString(String s) {
        return s == null ? "" : s;
    }

    public static String getNotNullTrimString(String s) {
        return s == null ? "" : s.trim();
    }

    /** The number with at most two decimals and no trailing zeros: 90.0 gives "90", 92.5 "92.5". */
    public static String getFormatFloat(float f) {
        if (Float.isNaN(f) || Float.isInfinite(f)) {
            return String.valueOf(f);
        }
        BigDecimal decimal = new BigDecimal(Float.toString(f)).setScale(2, RoundingMode.HALF_UP);
        decimal = decimal.stripTrailingZeros();
        return decimal.signum() == 0 ? "0" : decimal.toPlainString();
    }
}
