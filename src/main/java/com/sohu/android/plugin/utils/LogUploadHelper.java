/*
 * Builds and sends plugin statistics logs. Each public method formats an event as key=value pairs
 * joined by '&'. uploadLog puts the common parameters from buildCommonParams in front of it and
 * passes the result to the log collector for immediate posting. The common part identifies the
 * app, device, SDK, version, channel, network type, optional push ID and current time.
 */
package com.sohu.android.plugin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.sohu.android.plugin.STeamerConfiguration;
import com.sohu.android.plugin.helper.IdHelper;
import com.sohu.android.plugin.keyvalue.KVManager;
import com.sohu.android.plugin.log.collector.api.LogInstance;

public class LogUploadHelper {
    /**
     * 记录日志
     */
    @SuppressLint("DefaultLocale")
    public static void uploadPluginUpdateLog(Context context, String objType, int oldVersion, int newVersion) {
        // For objType "x", old version 3 and new version 4, the event part is
        // "Type=steamer&statType=upgrade&objType=x&old-v=3&new-v=4". It is sent with subId 1.
        String params = String.format("Type=steamer&statType=upgrade&objType=%s&old-v=%d&new-v=%d", objType,
                oldVersion, newVersion);
        uploadLog(context, objType, 1, params);
    }

    /**
     * 更新失败,上传日志
     */
    public static void uploadPluginUpdateFailedInfo(Context context, String objType, int oldVersion, int newVersion,
                                                    String errMsg) {
        String params = String.format("Type=steamer&statType=upgrade-f&objType=%s&old-v=%d&new-v=%d&errMsg=%s",
                objType, oldVersion, newVersion, errMsg);
        uploadLog(context, objType, 1, params);
    }

    public static void uploadLog(Context context, String objType, int subId, String logContent) {
        StringBuffer params = buildCommonParams(context, objType);
        // The posted line is the common parameters, then '&', then logContent.
        LogInstance.getLogInstance(context).getLogCollect()
                .addLogAndPostNow(subId, params.append("&").append(logContent).toString());
    }

    private static StringBuffer buildCommonParams(Context context, String objType) {
        StringBuffer params = new StringBuffer();
        // Each objType has its own stored ID under the key "<objType>.STeamerId". A null value is
        // concatenated as "c=null".
        String steamerId = KVManager.getValueFromThisApp(context, objType + ".STeamerId");
        params.append("c=" + steamerId);
        params.append("&p=" + "a");
        params.append("&id=" + IdHelper.getInstance(context).getId());
        params.append("&sdk-v=" + 32);
        params.append("&v=" + getVersionName(context));
        params.append("&channel=" + STeamerConfiguration.getInstance().getChannelID());
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int type = NetWorkUtils.getNetWorkType(connManager);
        // Network codes 1 to 4 map to wifi, 2g, 3g and 4g. Any other code leaves out the net
        // field.
        if (type == 1) {
            params.append("&net=wifi");
        } else if (type == 2) {
            params.append("&net=2g");
        } else if (type == 3) {
            params.append("&net=3g");
        } else if (type == 4) {
            params.append("&net=4g");
        }
        // The u field is added only when the manifest meta-data holds a nonzero SOHUPUSH_PID.
        if (getPushPid(context) != 0) {
            params.append("&u=" + getPushPid(context));
        }
        params.append("&t=" + System.currentTimeMillis());
        return params;
    }

    /**
     * Returns an empty string if the package lookup throws.
     */
    private static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private static int getPushPid(Context context) {
        int pushPid = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // Bundle.getInt returns 0 when the key is missing or is not an int, and 0 is
                // treated as no push ID.
                pushPid = appInfo.metaData.getInt("SOHUPUSH_PID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushPid;
    }
}
