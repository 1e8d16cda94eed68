/*
 * Holds one recognized text with an optional score. It can be built from a String or from UTF-8
 * bytes with or without a score. Equality and hashing use both text and score, so the same text
 * with a null score and with any set score are unequal.
 */
package com.google.mlkit.vision.digitalink.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.apps.common.proguard.UsedByNative;
import com.google.android.gms.common.annotation.KeepForSdk;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

@UsedByNative("digital_ink_recognizer_jni")
public class RecognitionCandidate {
    private final String text;
    @Nullable
    private final Float score;

    @VisibleForTesting
    @KeepForSdk
    public RecognitionCandidate(@NonNull String text) {
        this.text = text;
        this.score = null;
    }

    /**
     * Gives empty text and a null score.
     */
    protected RecognitionCandidate() {
        this.text = "";
        this.score = null;
    }

    @KeepForSdk
    public RecognitionCandidate(@NonNull String text, float score) {
        this.text = text;
        this.score = Float.valueOf(score);
    }

    @VisibleForTesting
    @UsedByNative("digital_ink_recognizer_jni")
    public RecognitionCandidate(@NonNull byte[] bytes) {
        // Malformed UTF-8 sequences are replaced with the replacement character, not rejected.
        this.text = new String(bytes, StandardCharsets.UTF_8);
        this.score = null;
    }

    @VisibleForTesting
    @UsedByNative("digital_ink_recognizer_jni")
    public RecognitionCandidate(@NonNull byte[] bytes, float score) {
        this.text = new String(bytes, StandardCharsets.UTF_8);
        this.score = Float.valueOf(score);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RecognitionCandidate)) {
            return false;
        }
        RecognitionCandidate that = (RecognitionCandidate) o;
        // Float.equals compares bit patterns, so two NaN scores are equal but 0.0 and -0.0 are
        // not.
        return Objects.equals(this.text, that.text) && Objects.equals(this.score, that.score);
    }

    @Nullable
    public Float getScore() {
        return this.score;
    }

    @NonNull
    public String getText() {
        return this.text;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.text, this.score);
    }

    @Override
    @NonNull
    public String toString() {
        // Text "hi" with score 0.5 prints as "hi": 0.5, and without a score it prints as "hi":
        // null.
        return "\"" + getText() + "\": " + getScore();
    }
}
