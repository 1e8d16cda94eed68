package com.google.mlkit.vision.digitalink.recognition.internal;

import com.google.android.apps.common.proguard.UsedByNative;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzaig;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzaih;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An exception thrown from the native recognizer. */
public final class zzm extends Exception {
  /** Matches a detail message ending in a "(file:line)" location. */
  private static final Pattern zza = Pattern.compile(".* \\(([^:]*):([0-9]+)\\)$");
  private final int zzb;
  private final String zzc;

  @UsedByNative("hadwriting_recognizer_jni.cc")
  public zzm(int errorCode, String detail) {
    this.zzb = errorCode;
    this.zzc = detail;
  }

  /** Returns the native error code as an int. */
  public final int zza() {
    return zzb;
  }

  protected final zzaig zzb() {
    // A detail such as "failed (foo/bar.cc:42)" gives group 1 "foo/bar.cc" and group 2 "42". Only
    // the base name "bar.cc" is kept.
    Matcher matcher = zza.matcher(zzc);
    if (matcher.matches()) {
      try {
        return zzaig.zzf(
            zzaih.zza(
                new File(Preconditions.checkNotNull(matcher.group(1))).getName(),
                Integer.parseInt(Preconditions.checkNotNull(matcher.group(2)))));
      } catch (NumberFormatException unused) {
        // An unparsable line number falls back to the default status below.
      }
    }
    // Reached when the detail has no trailing "(file:line)" or the line number overflows int.
    return zzaig.zzd();
  }
}
