package com.ralderia.app;

import android.content.Context;

import com.ralderia.doc.manager.AnnotEventManager;
import com.ralderia.doc.manager.DocEventManager;
import com.ralderia.doc.manager.DocManager;
import com.ralderia.doc.manager.HandlerManager;
import com.zaltero.uiextensions.utils.AppDisplay;

/**
 * App-wide context of the older document viewer: the application context, the document manager
 * of the open document, the registry of annotation handlers, and the annotation and document
 * event managers. init is called once with the application context when the viewer starts.
 */
public class AppContext {
    private static final AppContext sInstance = new AppContext();

    private Context mApplicationContext;
    private final HandlerManager mHandlerManager = new HandlerManager();
    private final DocManager mDocManager = new DocManager(mHandlerManager);
    private final AnnotEventManager mAnnotEventManager = new AnnotEventManager();
    private final DocEventManager mDocEventManager = new DocEventManager();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mApplicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public DocManager getDocManager() {
        return mDocManager;
    }

    public HandlerManager getHandlerManager() {
        return mHandlerManager;
    }

    public AnnotEventManager getAnnotEventManager() {
        return mAnnotEventManager;
    }

    public DocEventManager getDocEventManager() {
        return mDocEventManager;
    }

    /**
     * Screen sizes and dp/px conversions; asks for the shared AppDisplay without changing the
     * window it measures.
     */
    public AppDisplay getDisplay() {
        return AppDisplay.Instance(null);
    }
}
