/*
 * Holds the app-wide singleton that owns the module list and the lazily built managers the rest of
 * the app shares. An activity's first attachActivity sets up the HTTP cache and the reader library
 * and loads modules. It then calls loadNativeLibraries, either at once or after the screen-opened
 * event when the startup page is shown. That method loads the remaining native libraries on the
 * task handler after a short delay and calls initModules, which readies the modules and announces
 * the screen. Later attaches, with modules already loaded, only recreate the reader, and
 * onShutdown unloads modules in reverse and empties the list.
 */
package app.module;

import android.content.Context;
import android.content.res.Configuration;

import com.fx.app.AppMain;
import com.fx.app.event.AppEventListener;
import com.fx.app.event.AppEventMgr;
import com.fx.app.read.ReaderHost;
import com.fx.app.read.ReadManager;
import com.fx.app.ui.AppActivity;
import com.fx.app.ui.HomeTabController;
import com.fx.app.ui.MainViewHost;
import com.fx.util.nativ.FmNativeUtil;
import com.microsoft.informationprotection.MipLibrary;

import java.util.ArrayList;
import java.util.List;

import app.file.StoragePaths;
import app.cloud2.SecurityManager;
import app.db.DatabaseManager;
import app.dispatch.ActionRegistry;
import app.dispatch2.HandlerRegistry;
import app.display.ScreenManager;
import config.FeatureFlags;
import app.features.FileSupportChecker;
import app.history.HistoryManager;
import app.prefs.PreferenceStore;
import app.screen.ScreenAwakeModule;
import app.settings.AppSettings;
import app.shell.MessageBoxProxy;
import app.sqlite.SqlDatabase;
import app.threading.TaskHandler;
import toast.ToastUtil;
import app.ui.support.CommonUtil;

public class AppController {
    static {
        System.loadLibrary("rdk");
        System.loadLibrary("mip-lib");
    }

    /**
     * Created eagerly at class load; every caller shares this one instance and all of its state.
     */
    private static AppController instance = new AppController();

    /**
     * Set only by initLocale; getContext and getCompatContext return null until it has run.
     */
    private Context context;
    private AppActivity activity;
    private AppMain appMain;
    private AppEventMgr eventMgr;

    private HomeTabController homeView;
    private ReadManager reader;
    private ScreenManager screenMgr;
    private ActionRegistry bookmarkMgr;
    private DatabaseManager docManager;
    private HistoryManager localFiles;
    private TaskHandler toolbar;
    private ToastUtil resources;
    private ScreenAwakeModule licenseMgr;
    private MessageBoxProxy fontCache;
    private HandlerRegistry fileStore;

    private AppSettings settings;
    private PreferenceStore preferences;
    private VersionInfo versionInfo;
    /**
     * Modules in registration order; onShutdown walks it backwards and findModule returns the
     * first name match.
     */
    private List<AppModule> modules = new ArrayList<>();
    /**
     * Starts as portrait and changes only through setOrientation while an activity is attached.
     */
    int orientation = Configuration.ORIENTATION_PORTRAIT;

    public static AppController getInstance() {
        return instance;
    }

    /**
     * Registration runs before the loop, so any modules it adds to the list are loaded in the same
     * pass; the results of loadModule are ignored.
     */
    void loadModules() {
        FileSupportChecker.registerModules();
        for (AppModule module : modules) {
            module.loadModule();
        }
    }

    void initModules() {
        for (AppModule module : modules) {
            module.onAppReady();
        }
        // The size taken before delayed registration splits the list: with 5 modules and 2 added
        // later, indices 0 to 4 are readied above, then 5 and 6 are loaded and readied below.
        int size = modules.size();

        // modules registered here are loaded and readied after the existing ones
        FileSupportChecker.registerDelayedModules();
        for (int i = size; i < modules.size(); i++) {
            modules.get(i).loadModule();
        }

        // size doubles as the loop index here, so the modules readied in the first loop are not
        // readied twice.
        for (; size < modules.size(); size++) {
            modules.get(size).onAppReady();
        }

        // The screen-created event is sent only once the policy for the current app version counts
        // as accepted.
        // Its listeners add their items to the reader's bars and frame, so the reader is set up first
        // (unless a document opened from the start intent has set it up already).
        if (getVersionInfo().isCurrentPolicyAccepted()) {
            if (getReader().getHost() == null) {
                getReader().ensureHost();
            }
            AppController.getInstance().getEventMgr().notifyScreenCreated();
        }
    }

    /**
     * There is no duplicate check, so a module added twice is loaded, readied and unloaded twice.
     */
    public boolean addModule(AppModule module) {
        return modules.add(module);
    }

    public void attachActivity(AppActivity activity) {
        this.activity = activity;
        // Called only for its side effect of obtaining the security manager singleton; the result
        // is discarded.
        getConfig();

        // An empty list marks the first attach of the process, or the first after onShutdown;
        // otherwise modules stay loaded and only the reader is rebuilt for the new activity.
        if (modules.size() == 0) {
            StoragePaths.enableHttpCache();

            ReaderHost.initLibrary();
            modules.clear();
            loadModules();

            // With the startup page shown, native loading waits for the screen-opened event;
            // otherwise it starts now.
            if (getVersionInfo().isStartupPageShown()) {
                getEventMgr().addScreenListener(new AppEventListener.AppEventAdapter() {
                    @Override
                    public void onScreenOpened() {
                        loadNativeLibraries();
                    }
                });
            } else {
                loadNativeLibraries();
            }
        } else {
            getReader().onCreateReader(activity, null);
        }
    }

    public void setAppMain(AppMain appMain) {
        this.appMain = appMain;
    }

    /**
     * Must run before anything reads getContext. Language and country come from the configuration
     * locale, so Korean in Korea gives the key "ko-KR".
     */
    public void initLocale(Context context) {
        this.context = context;
        String language = context.getResources().getConfiguration().locale.getLanguage();
        String country = this.context.getResources().getConfiguration().locale.getCountry();
        // In the global edition only the four listed pairs set localeSupported true, so "en-GB"
        // gives false; every branch for the other editions sets it false.
        if (FeatureFlags.isGlobalEdition()) {
            switch (language + "-" + country) {
                case "zh-CN":
                case "zh-TW":
                case "ko-KR":
                case "en-US":
                    FeatureFlags.localeSupported = true;
                    break;
                default:
                    FeatureFlags.localeSupported = false;
                    break;
            }
        } else {
            if (FeatureFlags.isChinaEdition()) {
                if (language.equals("zh") && country.equals("CN")) {
                    FeatureFlags.localeSupported = false;
                } else {
                    FeatureFlags.localeSupported = false;
                }
            } else {
                if (language.equals("en")) {
                    FeatureFlags.localeSupported = false;
                } else {
                    FeatureFlags.localeSupported = false;
                }
            }
        }

        FmNativeUtil.setReadSupport(new FmNativeUtil.ExtCallbackHandler());
    }

    /**
     * Removes only the first equal entry and returns false if the module was not listed;
     * unloadModule is not called.
     */
    public boolean removeModule(AppModule module) {
        return modules.remove(module);
    }

    /**
     * Each module gets updateTheme in list order; ModuleBase subclasses ignore it unless they
     * override it.
     */
    public void refreshTheme() {
        for (AppModule module : modules) {
            module.updateTheme();
        }
    }

    public void setOrientation(int orientation) {
        // Calls with no activity are ignored, so the stored value is the one last passed to
        // refreshUiLayout, or portrait if none was.
        if (getActivity() != null) {
            this.orientation = orientation;
            getActivity().refreshUiLayout(orientation);
        }
    }

    public AppActivity getActivity() {
        return activity;
    }

    public VersionInfo getVersionInfo() {
        if (versionInfo == null) {
            versionInfo = new VersionInfo();
        }
        return versionInfo;
    }

    public AppMain getAppMain() {
        return appMain;
    }

    public DatabaseManager getDocManager() {
        // Handlers are registered once, right after creation; later calls return the same manager.
        if (docManager == null) {
            docManager = new DatabaseManager();
            docManager.registerHandlers();
        }
        return docManager;
    }

    public ScreenManager getScreenMgr() {
        if (screenMgr == null) {
            screenMgr = new ScreenManager();
        }
        return screenMgr;
    }

    public AppEventMgr getEventMgr() {
        if (eventMgr == null) {
            eventMgr = new AppEventMgr();
        }
        return eventMgr;
    }

    public HandlerRegistry getFileStore() {
        if (fileStore == null) {
            fileStore = new HandlerRegistry();
        }
        return fileStore;
    }

    public HistoryManager getLocalFiles() {
        if (localFiles == null) {
            localFiles = new HistoryManager();
        }
        return localFiles;
    }

    /**
     * Returned as its view-host interface; loadNativeLibraries reads the field directly, so this
     * getter must have run before that task does.
     */
    public MainViewHost getHomeView() {
        if (homeView == null) {
            homeView = new HomeTabController();
        }
        return homeView;
    }


    /**
     * Linear scan comparing names with CommonUtil.isEqual; among duplicates the earliest
     * registered wins, and null means no match.
     */
    public AppModule findModule(String name) {
        for (AppModule module : modules) {
            if (CommonUtil.isEqual(name, module.getName())) {
                return module;
            }
        }
        return null;
    }

    public ActionRegistry getBookmarkMgr() {
        if (bookmarkMgr == null) {
            bookmarkMgr = new ActionRegistry();
        }
        return bookmarkMgr;
    }

    public ReadManager getReader() {
        if (reader == null) {
            reader = new ReadManager();
        }
        return reader;
    }

    public int getOrientation() {
        return orientation;
    }

    public PreferenceStore getPreferences() {
        if (preferences == null) {
            preferences = new PreferenceStore();
        }
        return preferences;
    }

    /**
     * Goes through getDocManager, so asking for the database creates and registers the manager if
     * needed.
     */
    public SqlDatabase getDocument() {
        return getDocManager().getDatabase();
    }

    public SecurityManager getConfig() {
        return SecurityManager.getInstance();
    }

    public AppSettings getSettings() {
        if (settings == null) {
            // Built over the shared preference store, which getPreferences creates first if it is
            // missing.
            settings = new AppSettings(getPreferences());
        }
        return settings;
    }

    public Context getContext() {
        return context;
    }

    public TaskHandler getToolbar() {
        if (toolbar == null) {
            toolbar = new TaskHandler();
        }
        return toolbar;
    }

    public ToastUtil getResources() {
        if (resources == null) {
            resources = new ToastUtil();
        }
        return resources;
    }

    /** Takes the shown toast off the screen before a new one. */
    public void cancelToast() {
        ToastUtil.cancel();
    }

    public MessageBoxProxy getFontCache() {
        if (fontCache == null) {
            fontCache = new MessageBoxProxy();
        }
        return fontCache;
    }


    /**
     * At SDK 19 or lower the activity is returned, otherwise the context stored by initLocale;
     * either may still be null.
     */
    public Context getCompatContext() {
        if (FeatureFlags.sdkInt <= 19) {
            return getActivity();
        }
        return getContext();
    }

    public ScreenAwakeModule getLicenseMgr() {
        if (licenseMgr == null) {
            licenseMgr = new ScreenAwakeModule();
        }
        return licenseMgr;
    }

    /**
     * A job the user waited on (an email review's send or merge) has ended, whatever its result:
     * the screen timeout starts over from now, on the main thread. Callable from any thread.
     */
    public void onTaskFinished() {
        getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                // The keep-awake reset is skipped when no activity is attached.
                if (activity != null) {
                    getLicenseMgr().keepAwake(activity);
                }
            }
        });
    }

    /**
     * Posts the work 100 ms later on the task handler's handler, so attachActivity returns before
     * the libraries load. The protection library is initialised with the stored context first, and
     * modules are readied only after all four libraries have loaded.
     */
    void loadNativeLibraries() {
        getToolbar().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MipLibrary.Init(AppController.this.getContext());
                System.loadLibrary("mip_protection_sdk");
                System.loadLibrary("mip_core");
                System.loadLibrary("crypto");
                System.loadLibrary("ssl");
                AppController.this.initModules();
                homeView.refreshAd();
                getEventMgr().startPolling();
            }
        }, 100);
    }

    /**
     * The app is closing: every module is unloaded, last loaded first, and the database closed.
     */
    public void onShutdown() {
        // Counting down from the last index unloads later modules before the ones they were
        // registered after.
        for (int i = modules.size() - 1; i >= 0; i--) {
            modules.get(i).unloadModule();
        }
        // Emptying the list makes the next attachActivity take the first-attach path again.
        modules.clear();
        // The database is closed only if the manager was ever created, so shutdown never builds
        // one.
        if (docManager != null) {
            docManager.getDatabase().close();
        }
    }
}
