package com.huawei.hms.support.api.iap.json;

import android.content.Context;

/**
 * Stand-in for Huawei HMS's IapHmsClient (the HMS core service can't run here): the connection to the HMS in-app purchase service; none is made here.
 */
public abstract class IapHmsClient {
    private final Context context;

    protected IapHmsClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
