/*
 * Contract for a recognizer. Two recognize overloads return asynchronous Tasks that yield a
 * RecognitionResult, and one of them also takes a RecognitionContext. Because close is tagged
 * ON_DESTROY and the type is a LifecycleObserver, a recognizer registered with a Lifecycle is
 * closed when its owner is destroyed.
 */
package com.google.mlkit.vision.digitalink.recognition;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.digitalink.common.RecognitionResult;

import java.io.Closeable;

public interface DigitalInkRecognizer extends Closeable, LifecycleObserver {

  @NonNull
  Task<RecognitionResult> recognize(final @NonNull Ink ink);

  /**
   * Same as the single-argument form, plus the text written before the ink and an optional writing
   * area.
   */
  @NonNull
  Task<RecognitionResult> recognize(
      final @NonNull Ink ink, final @NonNull RecognitionContext context);

  /**
   * Release resources held by this instance.
   */
  @Override
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void close();
}
