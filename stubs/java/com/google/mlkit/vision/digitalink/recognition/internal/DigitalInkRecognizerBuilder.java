package com.google.mlkit.vision.digitalink.recognition.internal;

import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognizer;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognizerOptions;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for ML Kit's recognizer builder component (ML Kit is not served): makes a
 * DigitalInkRecognizerImpl over the native-recognizer stand-in for the options' model, running on
 * the options' executor or on one background thread.
 */
public class DigitalInkRecognizerBuilder {
    private final Executor defaultExecutor = Executors.newSingleThreadExecutor();

    public DigitalInkRecognizer createRecognizer(DigitalInkRecognizerOptions options) {
        Executor executor = options.getExecutor() != null ? options.getExecutor() : defaultExecutor;
        return new DigitalInkRecognizerImpl(new DigitalInkRecognizerJni(options.getModel()), options, executor);
    }
}
