/*
 * Builds one shared analytics provider for the whole process and hands the same instance to every
 * caller. getInstance checks its arguments, then uses double-checked locking on the volatile
 * instance field so only one thread creates it. For the default app it subscribes to
 * DataCollectionDefaultChange events on the component registry and puts the app's data-collection
 * default into the bundle. It then passes that bundle to zzef.zzg and wraps the SDK object that
 * zzd returns.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzef;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import messaging.ComponentRegistry;

/**
 * Singleton analytics provider backed by the app measurement SDK.
 */
public class FirebaseAnalyticsImpl implements AnalyticsProvider{
    
    final AppMeasurementSdk sdk;
    final Map listeners;
    private static volatile AnalyticsProvider instance;

    public static AnalyticsProvider getInstance(FirebaseApp firebaseApp, Context context, ComponentRegistry componentRegistry) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(componentRegistry);
        // These checks run on every call, even after the instance exists, so a null argument still
        // fails fast.
        Preconditions.checkNotNull(context.getApplicationContext());
        if (instance == null) {
            synchronized(FirebaseAnalyticsImpl.class) {
                // The second check stops two threads that both passed the first test from each
                // building an instance.
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.isDefaultApp()) {
                        componentRegistry.subscribe(DataCollectionDefaultChange.class, Runnable::run, (event) -> {
                            throw null;
                        });
                        // Only the default app adds this flag, so other apps pass an empty bundle.
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }
                    // Later calls return this instance no matter which app, context or registry
                    // they pass.
                    instance = new FirebaseAnalyticsImpl(zzef.zzg(context, null, null, null, bundle).zzd());
                }
            }
        }
        return instance;
    }

    FirebaseAnalyticsImpl(AppMeasurementSdk sdk) {
        Preconditions.checkNotNull(sdk);
        this.sdk = sdk;
        this.listeners = new ConcurrentHashMap();
    }

}
