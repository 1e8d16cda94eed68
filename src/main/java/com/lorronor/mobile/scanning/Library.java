package com.lorronor.mobile.scanning;

import android.app.Application;
import android.content.Context;

/**
 * Library class for the Mobile Scanning SDK.
 */
public class Library {
    /**
     * Mirrors the integer codes returned by the native license check. LicenseNone is never
     * produced.
     */
    private enum ScanningLicenseStatus {
        LicenseValid,
        LicenseTrial,
        LicenseInvalid,
        LicenseExpired,
        LicenseNone
    }

    private Library() {
    }

    static {
        ScanningLibraryLoader.loadNativeLibrary();
    }

    /**
     * Unknown codes, including negative ones, map to invalid.
     */
    private static ScanningLicenseStatus statusFromCode(int code) {
        switch (code) {
            case 0:
                return ScanningLicenseStatus.LicenseValid;
            case 1:
                return ScanningLicenseStatus.LicenseTrial;
            case 2:
                return ScanningLicenseStatus.LicenseInvalid;
            case 3:
                return ScanningLicenseStatus.LicenseExpired;
            default:
                return ScanningLicenseStatus.LicenseInvalid;
        }
    }

    private static RuntimeException exceptionFor(ScanningLicenseStatus status) {
        switch (status) {
            case LicenseValid:
            case LicenseTrial:
                return null;
            case LicenseExpired:
                return new RuntimeException("Mobile Scanning RDK License expired");
            default:
                return new RuntimeException("Mobile Scanning RDK License invalid");
        }
    }

    /**
     * Checks a license key and initializes the native SDK. A valid license key is necessary for
     * using the SDK. The key is checked every time this function is called.
     *
     * @param app          the application instance
     * @param licenseId    license identifier
     * @param licenseKeyBA license key
     * @throws RuntimeException if the license is invalid or has expired
     */
    public static void initialize(Application app, long licenseId, long licenseKeyBA) {
        String packageName = app.getApplicationContext().getPackageName();
        int sdkCode = registerMobileScanningRdkLicense_native(packageName, licenseId, licenseKeyBA);
        RuntimeException fromSdkCode = exceptionFor(statusFromCode(sdkCode));
        // Sdk initialization runs only after the license has been accepted.
        if (fromSdkCode != null) throw fromSdkCode;

        Context context = app.getApplicationContext();
        String filesPath = context.getFilesDir().getAbsolutePath();

        // Images, temporary files and thumbnails all share the cache directory.
        String imagesPath = context.getCacheDir().getAbsolutePath();
        String tempDir = context.getCacheDir().getAbsolutePath();
        String thumbPath = context.getCacheDir().getAbsolutePath();

        // last argument: native log level
        initializeSdk(filesPath, imagesPath, tempDir, thumbPath, new AndroidDevice(context), 1);
    }

    private static native int registerMobileScanningRdkLicense_native(String packageName, long licenseId, long licenseKeyBA);

    /**
     * Consulted by session construction. It reflects the last registration.
     */
    static native boolean licenseValidOrDemo();

    /**
     * The order of the path arguments must match the native signature.
     */
    private static native void initializeSdk(String baseDir, String vImages, String vTemp,
                                             String vThumbs, AndroidDevice device, int logLevel);
}
