/*
 * Shortens a long by digit count: up to 3 digits unchanged, 4 to 6 with grouping separators, 7 to
 * 9 as millions and 10 to 12 as billions with two decimals, and longer values unchanged.
 */
package com.valvonia.common.util.number;

public class NumberUtil {
    public static String formatNumber(long input) {
        String number = Long.toString(input);
        // The digits are counted without the sign, so -123456 gives "-123,456".
        int length = number.length() - (input < 0 ? 1 : 0);

        if (length <= 3) {
            return number;
        } else if (length <= 6) {
            return String.format("%,d", input);
        } else if (length <= 9) {
            return decimalNumber(number, 6) + "M";
        } else if (length <= 12) {
            return decimalNumber(number, 9) + "B";
        }

        return number;
    }

    /**
     * Drops the last length digits but keeps two of them as decimals, without rounding:
     * ("1999999", 6) splits at 1 and gives "1.99".
     */
    private static String decimalNumber(String source, int length) {
        int sourceLength = source.length() - length;
        return source.substring(0, sourceLength) + "." + source.substring(sourceLength, sourceLength + 2);
    }
}
