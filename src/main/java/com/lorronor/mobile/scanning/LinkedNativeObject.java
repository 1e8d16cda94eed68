package com.lorronor.mobile.scanning;

/**
 * The link of a Java object to its native counterpart: the native side keeps its handle here.
 */
class LinkedNativeObject {
    private long nativeHandle;
}
