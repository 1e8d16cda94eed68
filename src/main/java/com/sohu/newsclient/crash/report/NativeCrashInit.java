/*
 * Loads the nativeCrash JNI library and registers a native crash handler under the given app name.
 * It does this only when appName is non-null and the library file is present in the app's native
 * library directory.
 */
package com.sohu.newsclient.crash.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.File;

public class NativeCrashInit {

	/**
	 * 初始化NDK崩溃上报
	 * @param context
	 * @param appName
	 */
	public static void initNativeCrash(Context context,String appName) {
		if (null == appName) {
			return;
		}
		ApplicationInfo ai = context.getApplicationInfo();
		String nativeLibDir = ai.nativeLibraryDir;
		File nativeLib = new File(nativeLibDir, "libnativeCrash.so");
		// Checking for the file first skips loading in packages that do not include it. Any
		// Throwable from loading or registering is printed and swallowed, so the caller never sees
		// it.
		if (nativeLib.exists()) {
			try {
				System.loadLibrary("nativeCrash");
				boolean registered = nRegisterForNativeCrash(appName);
				if (!registered) {
					Log.e("Steamer", "Could not register for native crash as "
							+ "nativeCrashHandler_onLoad was not called in JNI context");
				}
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		}
	}

	/**
	 * Implemented in the nativeCrash library. A false result is only logged.
	 */
	private static native boolean nRegisterForNativeCrash(String appName);
}
