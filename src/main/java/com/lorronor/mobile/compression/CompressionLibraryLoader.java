/*
 * Loads the MobileScanningRDK native library so the compression Library's native license call can
 * link.
 */
package com.lorronor.mobile.compression;

class CompressionLibraryLoader {
    static void loadNativeLibrary() {
        System.loadLibrary("MobileScanningRDK");
    }
}
