/*
 * Implements DigitalInkRecognizer on top of a native recognizer held in an AtomicReference. The
 * native recognizer is pinned when this object is built and unpinned at most once by close. Each
 * recognize call reads the current recognizer, throws if it has been cleared, and schedules
 * recognition through callAfterLoad on the executor with this instance's cancellation token. The
 * one-argument overload uses zza, which has an empty pre-context and a 0x0 writing area.
 */
package com.google.mlkit.vision.digitalink.recognition.internal;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.digitalink.common.RecognitionResult;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognizer;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognizerOptions;
import com.google.mlkit.vision.digitalink.recognition.Ink;
import com.google.mlkit.vision.digitalink.recognition.RecognitionContext;
import com.google.mlkit.vision.digitalink.recognition.WritingArea;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/** Implementation for the digital ink {@link DigitalInkRecognizer} API. */
public class DigitalInkRecognizerImpl implements DigitalInkRecognizer {

  /**
   * Passed unchanged to every native recognition call.
   */
  private final DigitalInkRecognizerOptions zzc;
  private final Executor zzd;

  /**
   * Default {@link RecognitionContext} object used to perform recognition when it's not provided by
   * the caller.
   */
  @NonNull
  @VisibleForTesting
  public static final RecognitionContext zza =
      RecognitionContext.builder().setPreContext("").setWritingArea(new WritingArea(0, 0)).build();

  /**
   * Holds null once close has run. recognize checks for that null to reject calls after closing.
   */
  @NonNull
  @VisibleForTesting
  public final AtomicReference<DigitalInkRecognizerJni> zzb;

  /**
   * One source per instance, and its token is passed to every scheduled recognition.
   */
  private final CancellationTokenSource zze;

  public DigitalInkRecognizerImpl(
          @NonNull DigitalInkRecognizerJni jni, @NonNull DigitalInkRecognizerOptions options, @NonNull Executor executor) {
    this.zzb = new AtomicReference<>(jni);
    this.zzc = options;
    this.zzd = executor;
    this.zze = new CancellationTokenSource();
    // Pinning here pairs with the single unpin in close, which releases the native resources.
    jni.pin();
  }

  /**
   * Cleans up and unpins all the used native resources. Once closed, you shouldn't use the Digital
   * Ink Recognizer instance anymore.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  @Override
  public void close() {
    // getAndSet(null) lets only the first of repeated or concurrent close calls see the instance,
    // so unpin runs once.
    DigitalInkRecognizerJni instance = zzb.getAndSet(null);
    if (instance != null) {
      instance.unpin(zzd);
    }
  }

  @NonNull
  @Override
  public final Task<RecognitionResult> recognize(@NonNull Ink ink) {
    RecognitionContext defaultContext = zza;
    // Read once into a local so the callable keeps using the same instance even if close clears
    // the field afterwards.
    DigitalInkRecognizerJni jni = zzb.get();
    // After close this throws IllegalStateException with the given message, and no work is
    // scheduled.
    Preconditions.checkState(jni != null, "Recognizer has been closed");
    Callable<RecognitionResult> callable =
            () -> (RecognitionResult) jni.zzc(ink, defaultContext, zzc);

    // The returned Task completes with the callable's result once callAfterLoad runs it on the
    // executor.
    return jni.callAfterLoad(
        zzd, callable, zze.getToken());
  }

  @NonNull
  @Override
  public final Task<RecognitionResult> recognize(@NonNull Ink ink, @NonNull RecognitionContext context) {
    // Same read-and-check as the default-context overload, but recognition uses the caller's
    // context instead of zza.
    DigitalInkRecognizerJni jni = zzb.get();
    Preconditions.checkState(jni != null, "Recognizer has been closed");

    Callable<RecognitionResult> callable =
            () -> (RecognitionResult) jni.zzc(ink, context, zzc);

    return jni.callAfterLoad(
            zzd, callable, zze.getToken());
  }
}
