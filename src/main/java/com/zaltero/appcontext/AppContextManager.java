package com.zaltero.appcontext;

import android.content.Context;

import com.zaltero.pdfviewer.PdfViewer;

/**
 * App-wide state of the viewer: the application context, the view shown, whether the viewer is
 * locked against edits, and the link highlight setting. getInstance takes any context (or null
 * once the manager exists).
 */
public class AppContextManager {
    private static AppContextManager sInstance;

    private final Context mContext;
    private final AppResource mAppResource = new AppResource();
    private PdfViewer mCurrentView;
    private boolean mLocked;
    private boolean mHighlightLink = true;

    private AppContextManager(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public static synchronized AppContextManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppContextManager(context);
        }
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public AppResource getAppResource() {
        return mAppResource;
    }

    /**
     * Shows the given view; args are passed on to it (none are used yet).
     */
    public void switchView(PdfViewer view, Object args) {
        mCurrentView = view;
    }

    public PdfViewer getCurrentView() {
        return mCurrentView;
    }

    public boolean isLocked() {
        return mLocked;
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    public boolean isHighlightLink() {
        return mHighlightLink;
    }
}
