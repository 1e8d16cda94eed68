/*
 * Loads two app assets, the pack manifest "manifest.json" into zza and the pack mapping
 * "packmapping.pb" into zzb, and then answers lookups by key with a file-group descriptor built
 * from them. zzc must succeed before zza(key) or zzb() return anything. Until then zza(key)
 * returns null and zzb() is built from an empty key set. Each mapping names two or three packs by
 * name. zze turns each named manifest Pack into a file descriptor, and zza adds them to the group
 * in a fixed order. DownloadWorker hands WorkManager jobs, with their input data, to zzbur.zza.
 */
package com.google.mlkit.vision.digitalink.recognition.downloading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzalu;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzamg;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzbi;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzbk;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzbm;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzbo;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzbuq;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzbur;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzcdq;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzcdr;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzcds;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzcdt;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzcdu;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzcdv;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzq;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzs;
import com.google.mlkit.vision.digitalink.common.downloading.DigitalInkManifestParser;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * FileDependencyManager for Digital Ink Recognition.
 */
@SuppressLint("RestrictedApi")
public final class DigitalInkRecognitionFileDependencyManager implements zzbuq {

    /**
     * Built from the same context, it reads the manifest from the app's assets in zzc.
     */
    private final DigitalInkManifestParser zzd;

    /**
     * Pack name to manifest Pack. It is not final because zzc swaps in the whole parsed manifest
     * rather than merging into it.
     */
    Map zza = new HashMap<>();
    /**
     * Mapping key to mapping. put overwrites, so if the asset holds two mappings with the same
     * key, the later one wins.
     */
    final Map zzb = new HashMap<>();
    private final Context zzc;

    DigitalInkRecognitionFileDependencyManager(Context context) {
        // The isLoggable result is discarded, so this call has no effect on the object's state.
        Log.isLoggable("DIRecoDownload", 4);
        this.zzc = context;
        this.zzd = new DigitalInkManifestParser(context);
    }

    public static class DownloadWorker extends Worker {
        public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
            super(context, workerParameters);
        }

        @Override
        @NonNull
        public final Result doWork() {
            // The worker's Result is exactly what zzbur.zza returns for this application context
            // and input data.
            return zzbur.zza(this.getApplicationContext(), this.getInputData());
        }
    }

    @NonNull
    public static final String zzd(@NonNull DigitalInkRecognitionModel model) {
        // Falls back to "" when either the model identifier or its language tag is null, so
        // callers always get a non-null string.
        return model.getModelIdentifier() != null && model.getModelIdentifier().getLanguageTag() != null ? model.getModelIdentifier().getLanguageTag() : "";
    }

    private static final zzbk zze(DigitalInkManifestParser.Pack pack) {
        zzbi builder = zzbk.zza();
        // Only the first download URL is used. An empty URL list makes get(0) throw instead of
        // producing a descriptor.
        builder.zze((String)pack.getDownloadUrls().get(0));
        builder.zza(pack.getCompressedSize());
        builder.zzc(pack.getSha1Checksum());
        zzcds outerBuilder = zzcdt.zzh();
        zzcdq innerBuilder = zzcdr.zzh();
        zzcdu wildcardBuilder = zzcdv.zze();
        // The single "*" entry goes inside the inner builder, which is nested in the outer builder
        // before being attached to the pack descriptor.
        wildcardBuilder.zza("*");
        innerBuilder.zzd((zzcdv)wildcardBuilder.zzy());
        outerBuilder.zza(innerBuilder);
        builder.zzb((zzcdt)outerBuilder.zzy());
        builder.zzd(pack.getName());
        return (zzbk)builder.zzy();
    }

    @Override
    @Nullable
    public final zzbo zza(String key) {
        // Unknown keys, including every key before zzc has loaded the mapping, yield null rather
        // than an exception.
        if (this.zzb.containsKey(key)) {
            zzq mapping = (zzq) Preconditions.checkNotNull((zzq)this.zzb.get(key));
            zzbm builder = zzbo.zze();
            builder.zzb((String)Preconditions.checkNotNull(mapping.zzb()));
            // The pack named by zzf is added first and then zze, with zzd third only when its name
            // is non-empty. A name missing from the manifest makes checkNotNull throw.
            builder.zza(zze((DigitalInkManifestParser.Pack)Preconditions.checkNotNull((DigitalInkManifestParser.Pack)this.zza.get(mapping.zzf()))));
            builder.zza(zze((DigitalInkManifestParser.Pack)Preconditions.checkNotNull((DigitalInkManifestParser.Pack)this.zza.get(mapping.zze()))));
            if (!mapping.zzd().isEmpty()) {
                builder.zza(zze((DigitalInkManifestParser.Pack)Preconditions.checkNotNull((DigitalInkManifestParser.Pack)this.zza.get(mapping.zzd()))));
            }

            return (zzbo)builder.zzy();
        } else {
            return null;
        }
    }

    @Override
    public final zzalu zzb() {
        if (Log.isLoggable("DIRecoDownload", 4)) {
            this.zzb.size();
        }

        // The key set is passed in as is, so its size is 0 until zzc has filled zzb.
        return zzamg.zzk(this.zzb.keySet());
    }

    @Override
    public final boolean zzc() {
        Map manifest;
        Log.isLoggable("DIRecoDownload", 4);

        try {
            // If the manifest can't be read, the method returns false and leaves both maps
            // untouched.
            manifest = this.zzd.parseManifestFromAsset("manifest.json");
        } catch (IOException e) {
            return false;
        }

        // The manifest is stored before the mapping is read. A later failure therefore returns
        // false while zza already holds the new manifest.
        this.zza = manifest;
        Log.isLoggable("DIRecoDownload", 4);

        try {
            InputStream stream = this.zzc.getAssets().open("packmapping.pb");

            try {
                zzs packMapping = (zzs)zzs.zzb().zzc(stream);
                Iterator iterator = packMapping.zzd().iterator();

                while(iterator.hasNext()) {
                    zzq mapping = (zzq)iterator.next();
                    // Entries are added to the existing zzb without clearing it, so calling zzc
                    // again overwrites matching keys and keeps the rest.
                    this.zzb.put(mapping.zzb(), mapping);
                }

                if (Log.isLoggable("DIRecoDownload", 4)) {
                    this.zzb.size();
                }
            } catch (Throwable t) {
                // Closes the stream before rethrowing, and records any close failure as suppressed
                // so the parse error stays the primary exception.
                try {
                    stream.close();
                } catch (Throwable suppressed) {
                    t.addSuppressed(suppressed);
                }

                throw t;
            }

            stream.close();
            return true;
        } catch (IOException e) {
        }

        // Reached when opening, parsing or closing the mapping throws IOException. Mappings put
        // before the failure stay in zzb.
        return false;
    }
}
