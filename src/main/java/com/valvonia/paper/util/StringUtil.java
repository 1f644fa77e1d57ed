/*
 * Splits text into fixed-size pieces by stepping the start offset forward by size.
 */
package com.valvonia.paper.util;

import java.util.ArrayList;
import java.util.List;

import lombok.experimental.UtilityClass;

@UtilityClass
public class StringUtil {

    /**
     * Cuts the text into consecutive pieces of the given size; the last piece may be shorter. For
     * example ("abcdefg", 3) gives ["abc", "def", "g"]. Null or empty text gives an empty list.
     */
    public List<String> splitToFixedSize(String text, int size) {
        List<String> pieces = new ArrayList<>();
        // Checking for null in the loop condition makes null text skip the loop. Math.min trims
        // the last piece: for "abcdefg" with size 3, start 6 takes substring(6, 7).
        for (int start = 0; text != null && start < text.length(); start += size) {
            pieces.add(text.substring(start, Math.min(text.length(), start + size)));
        }
        return pieces;
    }

}
