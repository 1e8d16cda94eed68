/*
 * Initializes two native libraries with license key pairs and records whether the scanning library
 * accepted its keys; CameraHandler's constructor reads that flag and throws when it is false.
 */
package com.pellenia.android.appframework;

import android.app.Application;
import android.content.Context;

import com.lorronor.mobile.compression.Library;

@Deprecated
public class AppFrameworkSDK {

    /**
     * Starts true, so it reads as valid before any Initialize call; only a failed scanning-library
     * init sets it false, and nothing here resets it.
     */
    private static boolean licenseValid = true;

    private AppFrameworkSDK() { }

    public static InitStatus Initialize(Context context, long keyA, long keyB, long keyC, long keyD) {
        return Initialize(context, keyA, keyB, keyC, keyD, 1);
    }

    public static InitStatus Initialize(Context context, long keyA, long keyB, long keyC, long keyD, int flags) {
        // The compression library runs only when keyC or keyD is nonzero; its failure returns
        // LicenseInvalid without clearing licenseValid.
        if (keyC != 0 || keyD != 0) {
            try {
                Library.initialize((Application) context, keyC, keyD);
            } catch (Exception e) {
                return AppFrameworkSDK.InitStatus.LicenseInvalid;
            }
        }

        try {
            com.lorronor.mobile.scanning.Library.initialize((Application) context, keyA, keyB);
        } catch (Exception e) {
            licenseValid = false;
            return InitStatus.LicenseInvalid;
        }
        return InitStatus.Success;
    }

    static boolean isLicenseValid() {
        return licenseValid;
    }

    public enum InitStatus {
        /** Init successful */
        Success,
        /** License invalid */
        LicenseInvalid,
        /** License expired */
        LicenseExpired,
    }
}
