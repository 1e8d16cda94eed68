package com.sohu.snsbridge;

/**
 * Stand-in for the SNS bridge library's StringUtil (the library is not served): whether a string
 * is empty or holds text.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isValid(String s) {
        return s != null && s.trim().length() > 0;
    }
}
