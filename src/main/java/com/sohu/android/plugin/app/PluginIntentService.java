package com.sohu.android.plugin.app;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

/**
 * IntentService-style base for plugin services: intents run one at a time on a private worker
 * thread.
 */
public abstract class PluginIntentService extends PluginService {
    private volatile Looper looper;
    private volatile ServiceHandler serviceHandler;
    private String name;
    private boolean intentRedelivery;
    private final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent((Intent)msg.obj);
            // Stops only when startId is the latest start, so intents still queued keep the
            // service running.
            stopSelf(msg.arg1);
        }
    }


    public PluginIntentService(String name) {
        super();
        this.name = name;
    }

    public void setIntentRedelivery(boolean enabled) {
        intentRedelivery = enabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("IntentService[" + name + "]");
        thread.start();

        this.looper = thread.getLooper();
        this.serviceHandler = new ServiceHandler(looper);
    }


    @Override
    public void onStart(Intent intent, int startId) {
        // Needs onCreate to have run first, since serviceHandler is null until then.
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        serviceHandler.sendMessage(msg);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        return intentRedelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Intents still waiting in the queue are dropped when the looper quits.
        looper.quit();
    }

    /**
     * Binding is not supported; always returns null.
     * @see android.app.Service#onBind
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to
     * the same service, but it will not hold up anything else.
     * After each request has been handled, the service calls {@link #stopSelf(int)}
     * itself, so you should not call it.
     *
     * @param intent The value passed to {@link
     *               android.content.Context#startService(android.content.Intent)}.
     */
    protected abstract void onHandleIntent(Intent intent);
}
