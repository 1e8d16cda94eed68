package com.google.mlkit.vision.digitalink.recognition.internal;

/** Stand-in for ML Kit digital ink's internal log channel (ML Kit digital ink is not served; its model-download service and native recognizer can't be had here): it records nothing. */
public class zzc {
}
