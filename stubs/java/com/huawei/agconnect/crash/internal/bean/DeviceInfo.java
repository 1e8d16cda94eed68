package com.huawei.agconnect.crash.internal.bean;

import android.content.Context;

/**
 * Stand-in for Huawei AGConnect's DeviceInfo (the AGConnect crash service can't run here): the device part of a crash report; it holds nothing here.
 */
public class DeviceInfo {
    private DeviceInfo() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public DeviceInfo build() {
            return new DeviceInfo();
        }
    }
}
