package com.google.mlkit.vision.digitalink.recognition.downloading;

/** Stand-in for ML Kit digital ink's downloaded files of a model (ML Kit digital ink is not served; its model-download service and native recognizer can't be had here): no model is downloaded, so none is made. */
public class DownloadedFileGroup {
}
