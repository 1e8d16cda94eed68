package com.google.mlkit.vision.digitalink.recognition.internal;

import com.google.android.gms.internal.mlkit_vision_digital_ink.zzayp;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModel;

import java.util.List;

/**
 * Stand-in for ML Kit digital ink's internal model-download log event (ML Kit digital ink is not served; its model-download service and native recognizer can't be had here; its log channel
 * can't be had either): zzm event, zzi model, zzg elapsed time, zzb entries; zzn logs nothing.
 */
public final class zza {
    public zza(zzc channel, int eventType, Object extra) {
    }

    public void zzm(zzayp event) {
    }

    public void zzi(DigitalInkRecognitionModel model) {
    }

    public void zzg(long elapsed) {
    }

    public void zzb(List entries) {
    }

    public void zzn() {
    }
}
