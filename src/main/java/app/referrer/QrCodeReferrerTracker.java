package app.referrer;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import java.util.HashMap;
import java.util.Map;

import app.module.AppController;
import app.settings.AppSettings;

public abstract class QrCodeReferrerTracker {


    /**
     * Logs the install referrer source once; the "qr_code" preference blocks any later run after
     * one event is logged.
     */
    public static void trackQrCodeReferrer(Context context) {
        boolean isTracked = AppController.getInstance().getPreferences().getBoolean2(AppSettings.SETTINGS_NAME, "qr_code", false);
        if (isTracked) {
            return;
        }

        InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        InstallReferrerStateListener listener = new InstallReferrerStateListener() {

            @Override // InstallReferrerStateListener
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only result code 0 is handled; the client is left open for any other code.
                if (responseCode == 0) {
                    try {
                        String referer = client.getInstallReferrer().getInstallReferrer();
                        Bundle params = new Bundle();
                        String[] referers = referer.split("&");

                        Map<String, String> paramMap = new HashMap<String, String>();
                        for (String s : referers) {
                            // Pairs without exactly one "=" are skipped, so values containing "="
                            // are dropped.
                            String[] refs = s.split("=");
                            if (refs.length == 2) {
                                paramMap.put(refs[0], refs[1]);
                            }
                        }

                        // Falls back to "qr_code" as the event name when no utm_source is present.
                        String utmSource = "qr_code";
                        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                            params.putString(entry.getKey(), entry.getValue());
                            if (entry.getKey().equals("utm_source")) {
                                utmSource = entry.getValue();
                            }
                        }

                        // Store default sources are not logged and the flag stays unset, so the
                        // check repeats on the next call.
                        if (utmSource.equals("(not%20set)") || utmSource.equals("google-play")) {
                            client.endConnection();
                            return;
                        }

                        FirebaseAnalytics.getInstance(context).logEvent(utmSource, params);
                        AppController.getInstance().getPreferences().putBoolean2(AppSettings.SETTINGS_NAME, "qr_code", true);
                        client.endConnection();
                    } catch (RemoteException e) {
                        client.endConnection();
                    }
                }
            }

            @Override // InstallReferrerStateListener
            public void onInstallReferrerServiceDisconnected() {

            }
        };
        client.startConnection(listener);
    }

}
