package com.microsoft.intune.mam.client.app;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Intune App SDK's JobIntentServiceBehavior (Intune MAM is not served): with no app-protection layer, each framework callback goes to the service's onMAM* hook and each hook to the framework's own method (*Real).
 */
public class JobIntentServiceBehavior {
    private HookedJobIntentService service;

    public void attachBaseContext(HookedJobIntentService hookedService, Context newBase) {
        service = hookedService;
        hookedService.attachBaseContextReal(newBase);
    }

    public void onStart(Intent intent, int startId) {
        service.onMAMStart(intent, startId);
    }

    public void onMAMStart(Intent intent, int startId) {
        service.onStartReal(intent, startId);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return service.onMAMStartCommand(intent, flags, startId);
    }

    public int onMAMStartCommand(Intent intent, int flags, int startId) {
        return service.onStartCommandReal(intent, flags, startId);
    }

    public IBinder onBind(Intent intent) {
        return service.onMAMBind(intent);
    }

    public IBinder onMAMBind(Intent intent) {
        return service.onBindReal(intent);
    }

    /** The base class declares no hook for the work itself: nothing is done with it. */
    public void onHandleWork(Intent intent) {
    }
}
