package com.huawei.agconnect.crash.internal.bean;

import android.content.Context;

/**
 * Stand-in for Huawei AGConnect's Event (the AGConnect crash service can't run here): a crash event with its level and device.
 */
public class Event {
    private final int level;
    private final DeviceInfo device;

    private Event(int level, DeviceInfo device) {
        this.level = level;
        this.device = device;
    }

    public static class Builder {
        private int level;
        private DeviceInfo device;

        public Builder(Context context) {
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder device(DeviceInfo device) {
            this.device = device;
            return this;
        }

        public Event build() {
            return new Event(level, device);
        }
    }
}
