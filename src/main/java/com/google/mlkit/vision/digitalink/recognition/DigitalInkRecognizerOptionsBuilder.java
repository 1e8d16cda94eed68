/*
 * Concrete options builder: it stores values as the setters are called, and build() checks that
 * the model and maxResultCount are present before creating the immutable options.
 */
package com.google.mlkit.vision.digitalink.recognition;

import java.util.concurrent.Executor;

final class DigitalInkRecognizerOptionsBuilder extends DigitalInkRecognizerOptions.Builder {
  private DigitalInkRecognitionModel model;
  private int maxResultCount;
  private Executor executor;
  /**
   * Bit 1 records whether maxResultCount was set, because an int field cannot be null and a
   * default 0 would look the same as an explicit 0.
   */
  private byte initBits;

  @Override
  public final DigitalInkRecognizerOptions.Builder setExecutor(Executor executor) {
    // No null check, so passing null leaves the options without an executor.
    this.executor = executor;
    return this;
  }

  @Override
  public final DigitalInkRecognizerOptions.Builder setMaxResultCount(int maxResultCount) {
    this.maxResultCount = maxResultCount;
    // OR keeps the bit set across repeated calls; the last value wins.
    initBits = (byte) (this.initBits | 1);
    return this;
  }

  /**
   * Package-private, so outside code reaches it only through DigitalInkRecognizerOptions.builder;
   * it rejects null immediately.
   */
  final DigitalInkRecognizerOptions.Builder setModel(DigitalInkRecognitionModel model) {
    if (model == null) {
      throw new NullPointerException("Null model");
    }
    this.model = model;
    return this;
  }

  @Override
  public final DigitalInkRecognizerOptions build() {
    // Through the public builder(model) both values are always set, so the failure path below is
    // reached only when this class is constructed directly inside the package.
    if (initBits == 1 && model != null) {
      return new AutoValue_DigitalInkRecognizerOptions(model, maxResultCount, executor, null);
    }
    // Lists each missing name. With neither value set, the message reads "Missing required
    // properties: model maxResultCount".
    StringBuilder sb = new StringBuilder();
    if (model == null) {
      sb.append(" model");
    }
    if (initBits == 0) {
      sb.append(" maxResultCount");
    }
    throw new IllegalStateException("Missing required properties:" + sb);
  }
}
