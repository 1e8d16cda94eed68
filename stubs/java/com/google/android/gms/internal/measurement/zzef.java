package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

/**
 * Stand-in for Play services' internal measurement client (an online service, which can't run
 * here), under the name the tree's copy of Firebase's analytics connector calls: it gives a
 * measurement SDK that records nothing.
 */
public class zzef {
    private final AppMeasurementSdk sdk = new AppMeasurementSdk();

    public static zzef zzg(Context context, String origin, String appId, String appInstanceId, Bundle options) {
        return new zzef();
    }

    public AppMeasurementSdk zzd() {
        return sdk;
    }
}
