package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class AmountFormatter {
    // Amounts are in fen: 1000, "元" gives "10.00元".
    public static String format(int fen, String unit) {
        // String.format uses the default locale, so the decimal mark can be a comma; -5 fen gives
        // "-0.05" plus the unit.
        return String.format("%.2f", fen / 100.0) + unit;
    }

    public static String highlight(String text) {
        return "<Font color=\"#ff6600\">" + text + "</Font>";
    }

    public static String format() {
        return currentTime();
    }

    // TransInfoReporter parses this back with the same pattern.
    public static String currentTime() {
        // Device local time zone; a new formatter on each call, since SimpleDateFormat cannot be
        // shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String toDisplay(String amount) {
        return amount;
    }
}
