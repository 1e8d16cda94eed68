package com.google.mlkit.common.model;

/** Stand-in for ML Kit common's DownloadConditions (ML Kit common is served, but its AAR also carries the MlKitContext and MlKitException that the built code takes from stand-ins (see README)): the conditions a model download waits for. */
public class DownloadConditions {
}
