package com.ralderia.doc.manager;

import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.SecurityHandler;

import java.util.HashMap;

/**
 * Registry of the annotation handlers, by annotation type name ("Default" stands for the types
 * without their own), and of the signature handler that can veto a document's rights.
 */
public class HandlerManager {
    private final HashMap<String, AnnotHandler> mAnnotHandlers = new HashMap<String, AnnotHandler>();
    private SecurityHandler mSignatureHandler;

    public void registerAnnotHandler(String type, AnnotHandler handler) {
        mAnnotHandlers.put(type, handler);
    }

    public void unregisterAnnotHandler(String type) {
        mAnnotHandlers.remove(type);
    }

    public AnnotHandler getAnnotHandler(String type) {
        return mAnnotHandlers.get(type);
    }

    public SecurityHandler getSignatureHandler() {
        return mSignatureHandler;
    }

    public void setSignatureHandler(SecurityHandler handler) {
        mSignatureHandler = handler;
    }
}
