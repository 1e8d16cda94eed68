package com.lorronor.mobile.compression;

import android.app.Application;

/**
 * Library class for the Mobile Compression SDK.
 */
public class Library {
    /**
     * Mirrors the integer codes returned by the native license check. LicenseNone is never
     * produced by statusFromCode.
     */
    private enum CompressionLicenseStatus {
        LicenseValid,
        LicenseTrial,
        LicenseInvalid,
        LicenseExpired,
        LicenseNone
    }

    private Library() {
    }

    static {
        // The native library must be loaded before any native method of this class runs.
        CompressionLibraryLoader.loadNativeLibrary();
    }

    /**
     * Maps native codes 0 to 3 onto statuses. Any other code, including negative ones, is treated
     * as invalid rather than rejected.
     */
    private static CompressionLicenseStatus statusFromCode(int code) {
        switch (code) {
            case 0:
                return CompressionLicenseStatus.LicenseValid;
            case 1:
                return CompressionLicenseStatus.LicenseTrial;
            case 2:
                return CompressionLicenseStatus.LicenseInvalid;
            case 3:
                return CompressionLicenseStatus.LicenseExpired;
            default:
                return CompressionLicenseStatus.LicenseInvalid;
        }
    }

    /**
     * Returns null when the status allows use, so callers throw only a non-null result. Trial
     * counts as usable.
     */
    private static RuntimeException exceptionFor(CompressionLicenseStatus status) {
        switch (status) {
            case LicenseValid:
            case LicenseTrial:
                return null;
            case LicenseExpired:
                return new RuntimeException("Mobile Compression SDK License expired");
            default:
                return new RuntimeException("Mobile Compression SDK License invalid");
        }
    }

    /**
     * Checks a license key. A valid license key is necessary for using the SDK. The key is checked
     * every time this function is called.
     *
     * @param app          the application instance
     * @param licenseId    license identifier
     * @param licenseKeyBA license key
     * @throws RuntimeException if the license is invalid or has expired
     */
    public static void initialize(Application app, long licenseId, long licenseKeyBA) {
        // The package name is passed to the native check along with the id and key.
        String packageName = app.getApplicationContext().getPackageName();
        int sdkCode = registerMobileCompressionSdkLicense_native(packageName, licenseId, licenseKeyBA);
        RuntimeException fromSdkCode = exceptionFor(statusFromCode(sdkCode));
        if (fromSdkCode != null) {
            throw fromSdkCode;
        }
    }

    private static native int registerMobileCompressionSdkLicense_native(String packageName, long licenseId, long licenseKeyBA);
}
