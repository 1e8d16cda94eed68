/*
 * Loads the native_crash library when the class is first initialized. initialize then registers
 * with native code three values: a fresh crash file path from AGConnectNativeCrash, Build.CPU_ABI,
 * and the app's native library directory. getServices offers nothing and returns a new empty list.
 */
package com.huawei.agconnect.crash.ndk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.core.a_2;
import com.huawei.agconnect.core.c;
import com.huawei.agconnect.crash.AGConnectNativeCrash;

import java.util.ArrayList;
import java.util.List;

public class AGConnectCrashNDKRegistrar implements c{
    private static final String TAG = "AGConnectCrashNDKRegistrar";

    static {
        // Must succeed before nativeCrashRegister can be called. A missing library throws
        // UnsatisfiedLinkError during class initialization.
        System.loadLibrary("native_crash");
    }

    @Override
    public List<a_2> getServices(Context context) {
        return new ArrayList<>();
    }


    @Override
    public void initialize(Context context) {
        Logger.i(TAG, "initialize");
        ApplicationInfo appInfo = null;
        String applicationInfo = null;
        PackageManager pkgManager = context.getPackageManager();
        // If the package lookup fails, the error is logged and the library directory passed on
        // stays null.
        try{
            appInfo = pkgManager.getApplicationInfo(context.getPackageName(), 0);
            applicationInfo = appInfo.nativeLibraryDir;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "getApplicationInfo error");
        }
        // getFilePath returns null when the crash directory cannot be created, and that null goes
        // to native code as it is.
        String filePath = new AGConnectNativeCrash(context).getFilePath(context);
        nativeCrashRegister(filePath, Build.CPU_ABI, applicationInfo);
    }

    public native int nativeCrashRegister(String filePath,String cpu,String masterPropertyResource);

}
