package com.sohu.android.plugin.helper;

import android.content.Context;

import com.sohu.android.plugin.utils.DeviceUUIDUtils;

/**
 * Stand-in for the plug-in framework's IdHelper (written from its caller, LogUploadHelper): the
 * device id sent with logs, the one the tree's DeviceUUIDUtils makes and keeps.
 */
public class IdHelper {
    private final Context context;

    private IdHelper(Context context) {
        this.context = context;
    }

    public static IdHelper getInstance(Context context) {
        return new IdHelper(context);
    }

    public String getId() {
        return DeviceUUIDUtils.getGUDID(context);
    }
}
