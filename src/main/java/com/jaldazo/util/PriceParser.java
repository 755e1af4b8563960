package com.jaldazo.util;

import com.jaldazo.api.DonutAPI;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes the short money amounts typed into the calculator, notes and gambling fields.
 */
public class PriceParser {

    /** A number with an optional decimal part and an optional K, M or B suffix. */
    private static final Pattern AMOUNT = Pattern.compile("(\\d+(?:\\.\\d+)?)([kmb]?)", Pattern.CASE_INSENSITIVE);

    /**
     * "2.5M", "500k" and "1B" give 2500000, 500000 and 1000000000. Commas, "$" and surrounding
     * spaces are ignored. Text that can't be read, blank included, gives -1.
     */
    public static double parse(String text) {
        if (text == null) return -1;
        Matcher m = AMOUNT.matcher(text.replace(",", "").replace("$", "").trim());
        if (!m.matches()) return -1;
        double v = Double.parseDouble(m.group(1));
        return switch (m.group(2).toUpperCase()) {
            case "K" -> v * 1_000;
            case "M" -> v * 1_000_000;
            case "B" -> v * 1_000_000_000;
            default  -> v;
        };
    }

    /** The short form shown for amounts, the same as the API's money. */
    public static String format(double amount) {
        return DonutAPI.formatMoney(String.valueOf(amount));
    }
}
