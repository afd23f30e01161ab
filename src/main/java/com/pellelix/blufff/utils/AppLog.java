package com.pellelix.blufff.utils;

import android.util.Log;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Logging and count formatting helpers.
 */
public class AppLog {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    /** Whole number with grouping separators, e.g. 12345 gives "12,345". */
    public static String format(int value) {
        return NumberFormat.getIntegerInstance(Locale.US).format(value);
    }

    /** Short count: below 1000 as is, then K and M with one decimal, e.g. 1234 gives "1.2K". */
    public static String formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            return trim(count / 1000.0) + "K";
        }
        return trim(count / 1000000.0) + "M";
    }

    private static String trim(double value) {
        String s = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }
}
