package com.microsoft.intune.mam.client.app;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.JobIntentService;

/**
 * Stand-in for the Intune App SDK's HookedJobIntentService (Intune MAM is not served): what a JobIntentService base class offers its behavior.
 */
public interface HookedJobIntentService {
    void attachBaseContextReal(Context newBase);

    void onMAMStart(Intent intent, int startId);

    void onStartReal(Intent intent, int startId);

    int onMAMStartCommand(Intent intent, int flags, int startId);

    int onStartCommandReal(Intent intent, int flags, int startId);

    IBinder onMAMBind(Intent intent);

    IBinder onBindReal(Intent intent);

    JobIntentService asService();
}
