/*
 * Turns ampersand colour codes and six-digit hex colours into section-sign codes in two regex
 * passes, hex colours first and single codes second. Lombok's UtilityClass makes the class final
 * and its members static.
 */
package com.valvonia.paper.util;

import java.util.Locale;
import java.util.regex.Pattern;

import lombok.experimental.UtilityClass;

@UtilityClass
public class HexUtil {

    private final char SECTION_SIGN = '\u00A7';
    // "&#RRGGBB" or "#RRGGBB".
    private final Pattern HEX_PATTERN = Pattern.compile("&?#([0-9a-fA-F]{6})");
    // "&" followed by a colour (0-9, a-f) or format (k-o, r) code, in either case.
    private final Pattern CODE_PATTERN = Pattern.compile("&([0-9a-fk-orA-FK-OR])");

    /**
     * Translates "&" codes and hex colours into section-sign codes: "&a" becomes "§a" and
     * "#ff8800" (or "&#ff8800") becomes "§x§f§f§8§8§0§0". Codes come out in lower case, and null
     * gives null.
     */
    public String colorify(String text) {
        if (text == null) return null;
        // Each hex digit gets its own section sign after §x. For example "&#FF8800Hi &Lx" becomes
        // "§x§f§f§8§8§0§0Hi &Lx" in this pass and "§x§f§f§8§8§0§0Hi §lx" after the code pass.
        String result = HEX_PATTERN.matcher(text).replaceAll(match -> {
            StringBuilder hex = new StringBuilder().append(SECTION_SIGN).append('x');
            for (char c : match.group(1).toLowerCase(Locale.ROOT).toCharArray()) {
                hex.append(SECTION_SIGN).append(c);
            }
            return hex.toString();
        });
        return CODE_PATTERN.matcher(result)
                .replaceAll(match -> SECTION_SIGN + match.group(1).toLowerCase(Locale.ROOT));
    }

}
