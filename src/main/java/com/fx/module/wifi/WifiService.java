/*
 * A foreground service that owns the WebServer started and stopped from WifiModule's button.
 * onCreate builds the server and posts the foreground notification. Each start command starts the
 * server, and onDestroy closes it and removes the notification. Binding is refused.
 */
package com.fx.module.wifi;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.plat.FxService;
import com.fx.app.ui.AppActivity;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.app.MAMPendingIntent;

import app.module.AppController;

public class WifiService extends FxService {
    /**
     * Created in onCreate, which Android always runs before onMAMStartCommand and onDestroy, so
     * those methods use it without null checks.
     */
    private WebServer server = null;

    @Override
    public void onCreate() {
        super.onCreate();

        server = new WebServer(this);

        Intent intent = new Intent(this, AppActivity.class);
        // Tapping the notification opens AppActivity. FLAG_IMMUTABLE is required for
        // PendingIntents on Android 12 and later.
        PendingIntent pendingIntent = MAMPendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Setup notification channel
        String name = FmResource.getString("", R.string.wifi_notify_title);

        NotificationManager notificationManager = (NotificationManager)
                AppController.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O. The title string serves as both the
            // channel id and its name, and the builder uses the same id.
            NotificationChannel ch = new NotificationChannel(name, name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(ch);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, name)
                .setContentTitle(FmResource.getString("", R.string.wifi_notify_title))
                .setContentText(FmResource.getString("", R.string.wifi_notify_description))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);

        builder.setSmallIcon(R.drawable._trademark_nf_16);

        Notification notification = builder.build();
        // Called in onCreate, so it runs before the first start command, as startForegroundService
        // requires.
        startForeground(2019, notification);
    }

    @Override
    public void onDestroy() {
        try {
            // A failure to close is only printed, so stopForeground and super.onDestroy still run.
            server.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onMAMBind(Intent arg0) {
        // Returning null refuses any binding.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onMAMStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system recreate the service after it is killed and call this
        // method again, possibly with a null intent. The intent is never read, so the server
        // simply starts again.
        server.start();
        return START_STICKY;
    }
}
