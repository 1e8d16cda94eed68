package com.google.mlkit.common.model;

import com.google.firebase.inject.Provider;

/** Stand-in for ML Kit common's RemoteModelManager (ML Kit common is served, but its AAR also carries the MlKitContext and MlKitException that the built code takes from stand-ins (see README)): only its registration entry is used. */
public class RemoteModelManager {

    /** A model type's download manager, as a registrar puts it into the set of registrations. */
    public static class RemoteModelManagerRegistration {
        private final Class<? extends RemoteModel> modelClass;
        private final Provider<?> managerProvider;

        public RemoteModelManagerRegistration(Class<? extends RemoteModel> modelClass, Provider<?> managerProvider) {
            this.modelClass = modelClass;
            this.managerProvider = managerProvider;
        }
    }
}
