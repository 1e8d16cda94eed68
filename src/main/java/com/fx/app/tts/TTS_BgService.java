/*
 * Runs a foreground service that keeps a notification on the "tts_service_channel" channel, with
 * its text taken from a string resource. onCreate builds the notification, registers the channel
 * and then promotes the service to the foreground. Each start command repeats startForeground with
 * the same id and notification and returns START_STICKY. onDestroy cancels that notification, and
 * binding is refused by returning null.
 */
package com.fx.app.tts;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.app.MAMService;

public class TTS_BgService extends MAMService {
    /**
     * Shared by startForeground and cancel, so both calls act on the same notification.
     */
    private static final int NOTIFY_ID=2480;
    private NotificationManager notificationManager;
    Notification notification;
    @Override
    public void onCreate() {
        super.onCreate();
        notification =new NotificationCompat.Builder(this, "tts_service_channel").setContentText(FmResource.getString(R.string.tts_service_prompt)).setSmallIcon(R.drawable._trademark_nf_16).build();
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel("tts_service_channel", "TTS_service", NotificationManager.IMPORTANCE_DEFAULT);
        // The channel is registered before startForeground so the notification built for this
        // channel id has a channel to be posted to.
        notificationManager.createNotificationChannel(notificationChannel);
        startForeground(NOTIFY_ID, notification);
    }
    @Override
    public void onDestroy() {
        notificationManager.cancel(NOTIFY_ID);
        super.onDestroy();
    }
    @Override
    public IBinder onMAMBind(Intent intent) {
        return null;
    }

    @Override
    public int onMAMStartCommand(Intent intent, int flags, int startId) {
        // Reusing the same id replaces the existing notification rather than adding a second one.
        startForeground(NOTIFY_ID, notification);
        return START_STICKY;
    }
}
