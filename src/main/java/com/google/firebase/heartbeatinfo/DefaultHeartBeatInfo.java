/*
 * Reads stored heartbeat records and returns them as one compressed header string, and prunes old
 * records. Both public operations run on the @Blocking executor registered in component(). Each
 * holds the instance lock while it uses storage, so a read-then-cleanUp and a deletion never
 * interleave. Both return an already-completed task without touching storage while the user is
 * locked. The header is built as JSON, gzipped and then Base64-encoded.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Qualified;

import com.google.firebase.inject.Provider;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.annotations.concurrent.Blocking;

public class DefaultHeartBeatInfo implements HeartBeatController, HeartBeatInfo {
    private final Context context;
    private final Executor executor;
    private final Set<HeartBeatSdk> sdkNames;
    private final Provider<HeartBeatUtils> utilsProvider;
    private final Provider<HeartBeatStorage> storageProvider;

    /**
     * Each get() on this storage provider constructs a new HeartBeatStorage for the persistence
     * key. The arguments are reordered to match the constructor below.
     */
    private DefaultHeartBeatInfo(Context appContext, final String persistenceKey, Set<HeartBeatSdk> sdkNames, Provider<HeartBeatUtils> utilsProvider, Executor executor) {
        this(() -> {
            return new HeartBeatStorage(appContext, persistenceKey);
        },
                sdkNames, executor, utilsProvider, appContext);
    }

    /**
     * Takes the storage provider directly, so a caller in the package can supply its own storage.
     */
    DefaultHeartBeatInfo(Provider<HeartBeatStorage> storageProvider, Set<HeartBeatSdk> sdkNames, Executor executor, Provider<HeartBeatUtils> utilsProvider, Context context) {
        this.storageProvider = storageProvider;
        this.sdkNames = sdkNames;
        this.executor = executor;
        this.utilsProvider = utilsProvider;
        this.context = context;
    }

    public static Component component() {
        // The executor dependency is looked up under the @Blocking qualifier, not as a plain
        // Executor.
        Qualified<Executor> executorKey = Qualified.qualified(Blocking.class, Executor.class);
        Class<? super DefaultHeartBeatInfo>[] interfaces = new Class[]{HeartBeatController.class, HeartBeatInfo.class};
        return Component.builder(DefaultHeartBeatInfo.class, interfaces)
                .add(Dependency.required(Context.class))
                .add(Dependency.required(FirebaseApp.class))
                .add(Dependency.setOf(HeartBeatSdk.class))
                .add(Dependency.optionalProvider(HeartBeatUtils.class))
                .add(Dependency.required(executorKey))
                .factory((container) -> {
                    return new DefaultHeartBeatInfo(
                            container.get(Context.class),
                            container.get(FirebaseApp.class).getPersistenceKey(),
                            container.setOf(HeartBeatSdk.class),
                            container.getProvider(HeartBeatUtils.class),
                            container.get(executorKey));
                }).build();
    }

    @Override
    public Task<String> getHeartBeatsHeader() {
        // While the user is locked this completes at once with an empty string and never opens
        // storage.
        if (!UserManagerCompat.isUserUnlocked(context)) {
            return Tasks.forResult("");
        }
        return Tasks.call(executor, () -> {
            synchronized (this) {
                HeartBeatStorage storage = storageProvider.get();
                List<HeartBeatRecord> heartBeats = storage.getHeartBeats();
                // Records are read before cleanUp, so the returned header still holds what cleanUp
                // removes.
                storage.cleanUp();
                return combinedHeartBeatResult(heartBeats);
            }
        });
    }

    public Task<Void> deleteOldHeartBeats() {
        // With no SDKs registered there is nothing to prune, so this completes at once with null.
        if (sdkNames.size() <= 0) {
            return Tasks.forResult(null);
        }
        if (!UserManagerCompat.isUserUnlocked(context)) {
            return Tasks.forResult(null);
        }
        return Tasks.call(executor, () -> {
            synchronized (this) {
                // Pruning is given the current wall-clock time and the utils timestamp together.
                storageProvider.get().deleteOldHeartBeats(System.currentTimeMillis(), utilsProvider.get().getTimestamp());
            }
            return null;
        });
    }

    // Builds the heartbeat JSON and returns it gzipped, then Base64 encoded (URL-safe, no wrap, no padding).
    private static String combinedHeartBeatResult(List<HeartBeatRecord> records) throws JSONException, IOException {
        // With one record the JSON is {"heartbeats":[{"agent":...,"dates":[...]}],"version":"2"}.
        // An empty list still yields an empty "heartbeats" array.
        JSONArray array = new JSONArray();
        for (int i = 0; i < records.size(); i++) {
            HeartBeatRecord record = records.get(i);
            JSONObject sdkHeartBeat = new JSONObject();
            sdkHeartBeat.put("agent", record.getAgent());
            sdkHeartBeat.put("dates", new JSONArray(record.getDates()));
            array.put(sdkHeartBeat);
        }
        JSONObject data = new JSONObject();
        data.put("heartbeats", array);
        data.put("version", "2");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Bytes flow through gzip into Base64 and then into the byte array. Closing the resources
        // in reverse order first lets gzip write its trailer, then lets Base64 flush its last
        // partial group. Reading stream before both are closed would return truncated output.
        try (Base64OutputStream base64Stream = new Base64OutputStream(stream, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
             OutputStream gzipStream = new GZIPOutputStream(base64Stream)) {
            gzipStream.write(data.toString().getBytes("UTF-8"));
        }
        // Base64 output is pure ASCII, so decoding it as UTF-8 is exact.
        return stream.toString("UTF-8");
    }
}
