package com.ralderia.doc.manager;

import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;

/**
 * Hands a document event to the annotation handler registered under the given name. Events
 * replayed after an out-of-memory restore go the same way.
 */
public class EventManager {
    private final HandlerManager mHandlerManager;

    public EventManager(HandlerManager handlerManager) {
        mHandlerManager = handlerManager;
    }

    public void postEvent(int target, String handlerName, DM_Event event, DM_Document document,
                          DM_Event.EventCallback callback) {
        AnnotHandler handler = mHandlerManager.getAnnotHandler(handlerName);
        if (handler == null) {
            // No handler for the name: the event fails as "not found".
            if (callback != null) callback.onEvent(event, false, 1, null);
            return;
        }
        handler.handleEvent(target, event, document, callback);
    }

    public void postEventForOOM(int target, String handlerName, DM_Event event, DM_Document document,
                                DM_Event.EventCallback callback) {
        postEvent(target, handlerName, event, document, callback);
    }
}
