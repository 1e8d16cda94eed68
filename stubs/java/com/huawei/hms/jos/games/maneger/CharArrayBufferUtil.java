package com.huawei.hms.jos.games.maneger;

import android.database.CharArrayBuffer;

/**
 * Stand-in for Huawei HMS's CharArrayBufferUtil (the HMS core service can't run here): copies a string into a CharArrayBuffer.
 */
public final class CharArrayBufferUtil {
    private CharArrayBufferUtil() {
    }

    public static void copy(String text, CharArrayBuffer dataOut) {
        if (text == null) {
            text = "";
        }
        if (dataOut.data == null || dataOut.data.length < text.length()) {
            dataOut.data = text.toCharArray();
        } else {
            text.getChars(0, text.length(), dataOut.data, 0);
        }
        dataOut.sizeCopied = text.length();
    }
}
