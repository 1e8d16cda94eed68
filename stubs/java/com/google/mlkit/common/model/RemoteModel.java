package com.google.mlkit.common.model;

/** Stand-in for ML Kit common's RemoteModel (ML Kit common is served, but its AAR also carries the MlKitContext and MlKitException that the built code takes from stand-ins (see README)): the base of models that are downloaded. */
public abstract class RemoteModel {
}
