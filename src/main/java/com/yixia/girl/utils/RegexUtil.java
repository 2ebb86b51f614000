/*
 * Checks trimmed text against an email pattern and a phone pattern; null gives false.
 */
package com.yixia.girl.utils;

import java.util.regex.Pattern;

public class RegexUtil {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Eleven digits: the first is 1 and the second is 3 to 9.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isValidEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isValidPhone(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }
}
