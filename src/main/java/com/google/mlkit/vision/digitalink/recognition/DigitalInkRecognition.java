/*
 * Static entry point: getClient fetches the shared DigitalInkRecognizerBuilder from the
 * MlKitContext singleton and hands it the options to create a recognizer.
 */
package com.google.mlkit.vision.digitalink.recognition;

import androidx.annotation.NonNull;

import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.digitalink.recognition.internal.DigitalInkRecognizerBuilder;

public class DigitalInkRecognition {

  /**
   * Private, so the class is used only through its static method.
   */
  private DigitalInkRecognition() {
  }

  @NonNull
  public static DigitalInkRecognizer getClient(@NonNull DigitalInkRecognizerOptions options) {

    DigitalInkRecognizerBuilder builder =
        MlKitContext.getInstance().get(DigitalInkRecognizerBuilder.class);
    return builder.createRecognizer(options);

  }
}
