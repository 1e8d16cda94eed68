package com.google.mlkit.vision.digitalink.recognition.internal;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModel;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognizerOptions;
import com.google.mlkit.vision.digitalink.recognition.Ink;
import com.google.mlkit.vision.digitalink.recognition.RecognitionContext;
import com.google.mlkit.vision.digitalink.recognition.downloading.DigitalInkRecognitionModelManager;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Stand-in for ML Kit's native digital ink recognizer (its native library and model downloads
 * can't be had here): the model for a recognizer is never downloaded, so every recognition task
 * fails with ML Kit's "model not downloaded" error.
 */
public class DigitalInkRecognizerJni {
    private final DigitalInkRecognitionModel model;
    private int pins;

    public DigitalInkRecognizerJni(DigitalInkRecognitionModel model) {
        this.model = model;
    }

    /** As the recognizer cache zzl makes it; the model manager and log channel go unused. */
    public DigitalInkRecognizerJni(DigitalInkRecognitionModel model, DigitalInkRecognitionModelManager manager, zzc channel) {
        this(model);
    }

    public synchronized void pin() {
        pins++;
    }

    public synchronized void unpin(Executor executor) {
        pins--;
    }

    /** Runs the callable once the model is loaded; the model never is. */
    public <T> Task<T> callAfterLoad(Executor executor, Callable<T> callable, CancellationToken token) {
        return Tasks.forException(new MlKitException(
                "The model " + model.getModelIdentifier().getLanguageTag() + " is not downloaded",
                MlKitException.NOT_FOUND, null));
    }

    /** Recognizes the ink; reached only with a loaded model. */
    public Object zzc(Ink ink, RecognitionContext context, DigitalInkRecognizerOptions options) throws MlKitException {
        throw new MlKitException("The native recognizer is not available", MlKitException.NOT_FOUND, null);
    }
}
