/*
 * Produces persistent device and subscriber identifiers. getGUDID and getGUSID first read a value
 * stored in KVManager. Only when that value is empty do they resolve a new one and store it back.
 * Resolution asks TelephonyManager and checks the answer with isValidImei. If the check fails, it
 * substitutes a random UUID, or for the subscriber a 32-character MMC CID. Resolved values are
 * also cached in the static fields, so each fallback is made at most once per process.
 */
package com.sohu.android.plugin.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sohu.android.plugin.keyvalue.KVManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

public class DeviceUUIDUtils {
    private static String subscriberId;
    private static String deviceId;

    /**
     * Accepts only the characters '0'–'9' and uppercase 'A'–'F'. Lowercase hex fails, and an empty
     * string passes.
     */
    private static boolean isHexString(String str) {
        int length = str.length();

        for (int i = 0; i < length; i++) {
            if ((str.charAt(i) >= 48 && str.charAt(i) <= 57)
                    || (str.charAt(i) >= 65 && str.charAt(i) <= 70)) {

                continue;
            } else {
                return false;
            }
        }

        return true;
    }

    private static String resolveDeviceId(Context context) {
        if (deviceId != null) {
            return deviceId;
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // A missing permission or an absent telephony service lands in the catch. That
                // leaves deviceId null, so the check below replaces it with a random UUID.
                deviceId = telephonyManager.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!isValidImei(deviceId)) {
                deviceId = UUID.randomUUID().toString();
            } else if (!isHexString(deviceId)) {
                deviceId = UUID.randomUUID().toString();
            }

            return deviceId;
        }
    }

    private static String resolveSubscriberId(Context context) {

        if (subscriberId != null) {

            return subscriberId;
        } else {

            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                subscriberId = telephonyManager.getSubscriberId();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!isValidImei(subscriberId)) {
                // The CID is used only if it is exactly 32 characters; otherwise a random UUID is
                // used.
                String cid = readFirstMmcCid();
                if (!TextUtils.isEmpty(cid) && cid.length() == 32) {
                    subscriberId = cid;
                } else {
                    subscriberId = UUID.randomUUID().toString();
                }
            }

            return subscriberId;
        }
    }

    /**
     * Returns the first line of /sys/block/mmcblk<n>/device/cid, or null if the file is empty.
     */
    private static String readMmcCid(int mmcNum) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new FileReader(
                String.format("/sys/block/mmcblk%d/device/cid", mmcNum)));
        String SDCardCid = bufferedReader.readLine();

        return SDCardCid;
    }

    /**
     * Reads mmcblk1 only if mmcblk0 throws, and returns null when both fail.
     */
    private static String readFirstMmcCid() {
        String cid = null;
        try {
            // MMC Block
            cid = readMmcCid(0);
        } catch (IOException e) {
            try {
                cid = readMmcCid(1);
            } catch (IOException e2) {
                return null;
            }
        }

        return cid;
    }

    /**
     * A valid value has 14 or 15 characters, all single-byte in the default charset. Not every
     * character before the last may equal the first one. For example, "000000000000001" fails,
     * because removing '0' from "00000000000000" leaves nothing.
     */
    private static boolean isValidImei(String imei) {
        if (TextUtils.isEmpty(imei)) {
            return false;
        }
        if ((imei.length() != 14 && imei.length() != 15)
                || imei.getBytes().length != imei.length()) {
            return false;
        }
        String first = imei.charAt(0) + "";
        String content = imei.substring(0, imei.length() - 1);
        String temp = content.replace(first, "");
        return temp.length() != 0;
    }

    private static final String GLOBAL_GUDID = "com.sohu.news.global.GUDID";
    private static final String GLOBAL_GUSID = "com.sohu.news.global.GUSID";

    /**
     * Android IMEI
     */
    public static String getGUDID(Context context) {
        // A stored value always wins, so the ID stays the same across restarts once it has been
        // written.
        String gudid = KVManager.getValueFromThisApp(context, GLOBAL_GUDID);
        if (TextUtils.isEmpty(gudid)) {
            gudid = resolveDeviceId(context);
            KVManager.setValueForThisApp(context, GLOBAL_GUDID, gudid);
        }
        return gudid;
    }

    /**
     * Android IMSI
     */
    public static String getGUSID(Context context) {
        String gusid = KVManager.getValueFromThisApp(context, GLOBAL_GUSID);
        if (TextUtils.isEmpty(gusid)) {
            gusid = resolveSubscriberId(context);
            KVManager.setValueForThisApp(context, GLOBAL_GUSID, gusid);
        }
        return gusid;
    }

}
