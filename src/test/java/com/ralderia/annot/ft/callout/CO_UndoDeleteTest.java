package com.ralderia.annot.ft.callout;

import static org.junit.Assert.assertEquals;

import com.ralderia.app.AppContext;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.manager.HandlerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Undoing a deleted callout posts an add event that carries the callout again. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CO_UndoDeleteTest {
    @Test
    public void undoOfADeletedCalloutPostsItsAdd() {
        final List<Object> events = new ArrayList<>();
        HandlerManager handlers = AppContext.getInstance().getHandlerManager();
        handlers.registerAnnotHandler("FreeTextCallout", (AnnotHandler) Proxy.newProxyInstance(AnnotHandler.class.getClassLoader(),
                new Class<?>[]{AnnotHandler.class}, (proxy, method, args) -> {
                    events.add(args[1]);
                    return null;
                }));
        try {
            new CO_DelUndoItem().undo();
        } finally {
            handlers.unregisterAnnotHandler("FreeTextCallout");
        }
        assertEquals(1, events.size());
        assertEquals(CO_AddAnnotEvent.class, events.get(0).getClass());
    }
}
