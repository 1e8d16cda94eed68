package com.zaltero.appcontext;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import java.io.File;

import com.zaltero.preferences.PreferenceStore;
import com.zaltero.uiextensions.utils.AppDisplay;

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
    private PreferenceStore mPreferences;
    private final AppEventManager mEventManager = new AppEventManager();
    private ServiceManager mServiceManager;
    private boolean mReaderOpened;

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

    /**
     * The file manager's settings; they live in the application's shared preferences.
     */
    public synchronized PreferenceStore getPreferences() {
        if (mPreferences == null) {
            mPreferences = new PreferenceStore(mContext);
        }
        return mPreferences;
    }

    /**
     * Screen sizes of the device (dialog width, dp conversions).
     */
    public AppDisplay getScreenInfo() {
        return AppDisplay.Instance(null);
    }

    public AppEventManager getEventManager() {
        return mEventManager;
    }

    /**
     * The name the user gave in the settings; empty until one is saved.
     */
    public String getUserName() {
        return getPreferences().getString(AppConstants.PREF_SECTION, "user_name", "");
    }

    public void setUserName(String name) {
        getPreferences().putString(AppConstants.PREF_SECTION, "user_name", name);
    }

    /**
     * Lets a screen's title bar or content sit below the system bars, as the file manager
     * screens run both with and without the full-screen flag.
     */
    public static void adjustLayout(View view) {
        if (view != null) {
            view.setFitsSystemWindows(true);
        }
    }

    /**
     * Whether the file manager has a reader open; set when it starts one, so a second tap opens
     * no second reader.
     */
    public boolean isReaderOpened() {
        return mReaderOpened;
    }

    public void setReaderOpened(boolean opened) {
        mReaderOpened = opened;
    }

    /**
     * Called as the file manager pauses or comes back: the reader it started is no longer being
     * opened (it shows, or it has closed), so files can be opened again once the screen is back.
     */
    public void refresh() {
        mReaderOpened = false;
    }

    public synchronized ServiceManager getServiceManager() {
        if (mServiceManager == null) {
            mServiceManager = new ServiceManager(mContext);
        }
        return mServiceManager;
    }

    /**
     * The sample document, in the Zaltero folder of the external storage.
     */
    public String getSampleFilePath() {
        return Environment.getExternalStorageDirectory() + File.separator + "Zaltero"
                + File.separator + "Sample.pdf";
    }

    /**
     * The assets the sample document is made of, joined in this order.
     */
    public static String[] getSampleAssets() {
        return new String[] {"Sample.pdf"};
    }
}
