package com.huawei.agconnect.crash.internal.bean;

import android.content.Context;

/**
 * Stand-in for Huawei AGConnect's HeaderInfo (the AGConnect crash service can't run here): the header of a crash report; it holds nothing here.
 */
public class HeaderInfo {
    private HeaderInfo() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public HeaderInfo build() {
            return new HeaderInfo();
        }
    }
}
