/*
 * Loads the MobileScanningRDK native library needed by the scanning Library's static initializer.
 */
package com.lorronor.mobile.scanning;

class ScanningLibraryLoader {
    static void loadNativeLibrary() {
        System.loadLibrary("MobileScanningRDK");
    }
}
