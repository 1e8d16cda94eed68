package com.sohu.snsbridge;

/**
 * Stand-in for the SNS bridge library's string helper (the library is not served): c tells whether
 * a string holds text.
 */
public final class a {
    private a() {
    }

    public static boolean c(String s) {
        return s != null && s.length() > 0;
    }
}
