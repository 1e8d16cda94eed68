/*
 * Wraps a list of recognition candidates and passes equality, hashing and printing through to that
 * list. The constructor stores the caller's list itself, so later changes to that list show
 * through getCandidates.
 */
package com.google.mlkit.vision.digitalink.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.internal.mlkit_vision_digital_ink_common.zzaw;

import java.util.List;

public class RecognitionResult {
    private final List<RecognitionCandidate> candidates;

    @KeepForSdk
    public RecognitionResult(@NonNull List<RecognitionCandidate> candidates) {
        this.candidates = candidates;
    }

    protected RecognitionResult() {
        this.candidates = zzaw.zzi();
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // List.equals compares element by element in order, so the same candidates in a different
        // order are unequal.
        return (o instanceof RecognitionResult) && this.candidates.equals(((RecognitionResult) o).getCandidates());
    }

    @NonNull
    public List<RecognitionCandidate> getCandidates() {
        return this.candidates;
    }

    @Override
    public int hashCode() {
        return this.candidates.hashCode();
    }

    @Override
    @NonNull
    public String toString() {
        return "RecognitionResult: " + this.candidates.toString();
    }
}
