/*
 * Loads the native library "mcrypto" when the class initialises; init is then implemented
 * natively.
 */
package com.melvevel.mpki;

import android.content.Context;
import android.content.res.AssetManager;

public final class MCryptoSDKInit {

    static {
        System.loadLibrary("mcrypto");
    }

    public native void init(Context context, AssetManager assetManager, String assetPath);
}
