package com.ralderia.annot.text;

import static org.junit.Assert.assertEquals;

import com.ralderia.app.AppContext;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.manager.HandlerManager;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/**
 * Undoing an added text note (and redoing its delete) posts a delete event; when that event
 * fails, the page it reports was never retained, so it must not be released either.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TA_UndoFailedDeleteTest {
    @Test
    public void failedDeleteLeavesPageCountAlone() {
        final DM_Page page = new DM_Page(null, 0);
        HandlerManager handlers = AppContext.getInstance().getHandlerManager();
        handlers.registerAnnotHandler("Text", (AnnotHandler) Proxy.newProxyInstance(AnnotHandler.class.getClassLoader(),
                new Class<?>[]{AnnotHandler.class}, (proxy, method, args) -> {
                    ((DM_Event.EventCallback) args[3]).onEvent((DM_Event) args[1], false, 0, page);
                    return null;
                }));
        try {
            new TA_AddUndoItem().undo();
            new TA_DelUndoItem().redo();
        } finally {
            handlers.unregisterAnnotHandler("Text");
        }
        assertEquals(0, page.getRefCount());
        // with no handler for the type the event fails with no page at all
        new TA_AddUndoItem().undo();
        new TA_DelUndoItem().redo();
    }
}
