/*
 * Hosts the file manager's main screen. It builds the view controller, the file view and a list of
 * item handlers taken from the adapter, and acts as the callback object those handlers use to
 * open, share and search files. Open requests, back presses, key presses and menu selections are
 * offered to the handlers in list order, and the first one that returns true consumes them;
 * otherwise the activity falls back to its own behaviour. A readerOpened flag in the shared app
 * context stops the local reader from being started twice. Activity results are routed to handlers
 * registered by request code.
 */
package com.zaltero.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.share2.ShareHelper;

import com.zaltero.appcontext.AppConstants;
import com.zaltero.appcontext.AppContextManager;
import com.zaltero.cloud.wifi.WIFI_AWSActivity;
import com.zaltero.filemanager.controller.ItemHandlerAdapter;
import com.zaltero.filemanager.controller.ViewController;
import com.zaltero.filemanager.view.FileView;
import com.zaltero.filemanager.view.ViewItem;
import com.zaltero.local.LFM_LocalSearchAct;
import com.zaltero.modules.fxcoreutil.FXC_Util;
import com.zaltero.pdfviewer.config.ViewerConfig;
import com.zaltero.readviewer.RV_ReadViewerAct;
import com.zaltero.stats.UsageTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.zaltero.mobile.pdf.lite.R;

public class FM_MainAct extends Activity implements FileManagerCallbacks, Thread.UncaughtExceptionHandler
{
    AppContextManager appContext;
    private ViewController viewController;
    private FileView fileView;
    private ItemHandlerAdapter adapter;
    /**
     * Result handlers keyed by activity request code. Each entry is removed after it receives its
     * result, so a handler fires once per registration, and registering the same code again
     * replaces the earlier handler.
     */
    private Map<Integer, ResultHandler> pendingResults;
    /**
     * Filled from the adapter in onCreate, in adapter order. The current tab index from
     * viewController is used directly as an index into this list, so tab i belongs to handler i.
     */
    private ArrayList<ItemHandler> handlers;
    private RelativeLayout gridContainer;
    private RelativeLayout listContainer;
    private RelativeLayout bottomBar;
    /**
     * Set through the callbacks. Only onPrepareOptionsMenu reads it, to hide one menu item on the
     * first tab while editing.
     */
    private boolean editMode;

    /**
     * The native libraries are loaded once, when the class is initialized, so they are in place
     * before openLocalFile calls FXC_Util.isRmsEncrypted. stlport_shared is loaded before
     * FxPDFCore.
     */
    static
    {
        System.loadLibrary("stlport_shared");
        System.loadLibrary("FxPDFCore");
    }

    // marks the first-run setup for the given version as done
    void clearVersionFlag(String version)
    {
        // Writing false under the versioned key makes the check in onCreate skip the folder setup
        // on later launches of the same version.
        appContext.getPreferences().putBoolean2(AppConstants.PREF_SECTION, version, false);
    }

    /**
     * Concatenates the named assets, in array order, into one file and overwrites any existing
     * content. A single 8192-byte buffer is reused for every asset. It returns false when the
     * output stream cannot be opened, or when flushing or closing it fails.
     */
    boolean copyAssetsToFile(File file, String[] assets)
    {

        OutputStream myOutput = null;
        InputStream myInput = null;
        int length;
        try
        {
            myOutput = new FileOutputStream(file);
            byte[] buffer = new byte[8192];

            for (String assetName : assets)
            {
                myInput = this.getBaseContext().getAssets().open(assetName);

                // read returns -1 at end of stream, so each asset is copied in chunks of up to
                // 8192 bytes until it is exhausted.
                length = myInput.read(buffer);
                while (length != -1)
                {
                    myOutput.write(buffer, 0, length);
                    length = myInput.read(buffer);
                }

                myInput.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            if (myOutput == null)
            {
                return false;
            }
        } finally
        {
            if (myOutput != null)
            {
                try
                {
                    myOutput.flush();
                    myOutput.close();

                } catch (IOException e)
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Builds the preference key used for the first-run check: "version:" followed by the installed
     * versionName. If the package lookup throws, the bare prefix is returned instead.
     */
    final String getVersionName()
    {
        String versionKey = "version:";

        try
        {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionKey = versionKey + packageInfo.versionName;
        }
        catch (Exception e)
        {

        }
        return versionKey;
    }

    @Override
    public final void setEditMode(boolean enabled)
    {
        editMode = enabled;
    }

    /**
     * These view callbacks only forward the change to viewController, and each returns false.
     */
    @Override
    public final boolean hideBottomBar()
    {
        bottomBar.setVisibility(View.GONE);
        viewController.onBottomBarHidden();
        return false;

    }

    @Override
    public final boolean showBottomBar()
    {
        bottomBar.setVisibility(View.VISIBLE);
        viewController.onBottomBarShown();
        return false;
    }

    @Override
    public final boolean disableTabs()
    {
        viewController.disableTabs();
        return false;
    }

    @Override
    public final boolean enableTabs()
    {
        viewController.enableTabs();
        return false;
    }

    @Override
    public final boolean setTitleIcon(ImageView view)
    {
        viewController.setTitleIcon(view);
        return false;
    }

    @Override
    public final boolean setToolbar(LinearLayout toolbar)
    {
        viewController.setToolbar(toolbar);
        return false;
    }

    @Override
    public final boolean setViewItem(ViewItem item)
    {
        viewController.setViewItem(item);
        return false;
    }

    /**
     * Each handler is offered the path in list order, and the first that claims it ends the search
     * with true. If none does, the file is opened in the local reader, but the method still
     * returns false.
     */
    @Override
    public final boolean openFile(String path)
    {
        for (int i = 0; i < this.handlers.size(); i++)
        {
            if (this.handlers.get(i).handleOpen(path))
            {
                return true;
            }
        }
        //default handler
        openLocalFile(path);
        return false;
    }

    @Override
    public final boolean openLocalFile(String path)
    {
        // readerOpened is set once the reader activity has been launched below. While that flag is
        // set, a further open is refused with false.
        if (appContext.isReaderOpened())
        {
            return false;
        } else
        {
            // The RMS check runs only when the viewer config enables RMS and the device is below
            // API 15. Any nonzero result from FXC_Util.isRmsEncrypted counts as protected.
            if (ViewerConfig.rmsSupported && (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) && (FXC_Util.isRmsEncrypted(path) != 0))
            {
                // RMS-protected files are not supported below API level 15
                Toast.makeText(this, this.getResources().getString(R.string.not_support_rms_device), Toast.LENGTH_SHORT).show();
                return false;
            }

            Intent intent = new Intent();
            File file = new File(path);
            if (!file.exists())
            {
                String warning = this.getResources().getString(R.string.fm_open_file_invalid);
                Toast.makeText(this, warning, Toast.LENGTH_SHORT).show();
                return false;
            }
            // The local reader gets a file Uri as intent data, with cloud set to false.
            Uri uri = Uri.fromFile(file);
            intent.putExtra("cloud", false);
            intent.setData(uri);
            intent.setClass(FM_MainAct.this, RV_ReadViewerAct.class);
            startActivity(intent);

            appContext.setReaderOpened(true);
        }
        return true;
    }

    @Override
    public final boolean openCloudFile(String path)
    {
        if (appContext.isReaderOpened())
        {
            return false;
        } else
        {
            // No existence or RMS check is made here. The path goes in the filePath extra with
            // cloud set to true, and no data Uri is set.
            Intent intent = new Intent();
            intent.putExtra("cloud", true);
            intent.putExtra("filePath", path);

            intent.setClass(FM_MainAct.this, RV_ReadViewerAct.class);
            startActivity(intent);
        }
        return true;
    }

    @Override
    public final boolean openSearch(String path)
    {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        intent.setClass(FM_MainAct.this, LFM_LocalSearchAct.class);
        startActivity(intent);
        return false;
    }

    @Override
    public final boolean shareFiles(ArrayList<String> paths)
    {
        ShareHelper.shareFiles(this, paths);
        return false;
    }

    @Override
    public final boolean shareFile(String path, String name)
    {
        ShareHelper.shareFile(this, path);
        return false;
    }

    @Override
    public final boolean registerResultHandler(int requestCode, ResultHandler handler)
    {
        // Pairs with onActivityResult: the handler is called once, when a result arrives with this
        // request code.
        this.pendingResults.put(requestCode, handler);
        return false;
    }

    @Override
    public final void goBack()
    {
        // Uses the same order as openFile. The first handler that consumes the back action stops
        // the loop, and the activity finishes only when none does.
        for (int i = 0; i < this.handlers.size(); i++)
        {
            if (this.handlers.get(i).handleBack())
            {
                return;
            }
        }
        finish();
    }

    @Override
    public final RelativeLayout getContentLayout()
    {
        return this.viewController.getContentLayout();
    }

    @Override
    public final Activity getHostActivity()
    {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no registered handler gets only the base call. A registered handler
        // receives the result and is then removed.
        if (this.pendingResults.get(requestCode) != null)
        {
            this.pendingResults.get(requestCode).onResult(requestCode, resultCode, data);
            this.pendingResults.remove(requestCode);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Forwards the new orientation so the controller can lay out again. onCreate makes the
        // same call with the starting orientation.
        viewController.onOrientationChanged(newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The service manager started here is stopped in onDestroy.
        appContext = AppContextManager.getInstance(this);
        appContext.getServiceManager().start();

        // Below, the file view goes into RL_activity_main, the controller's action bar view into
        // action_bar_container, and its bottom bar view into bottom_bar.
        gridContainer = (RelativeLayout) findViewById(R.id.RL_activity_main);
        listContainer = (RelativeLayout) findViewById(R.id.action_bar_container);
        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);

        String version = getVersionName();
        // first launch of this version: prepare the Zaltero folder
        if (appContext.getPreferences().getBoolean(AppConstants.PREF_SECTION, version))
        {
            String defaultFolderPath = Environment.getExternalStorageDirectory()
                    + File.separator + "Zaltero";
            File defaultFolder = new File(defaultFolderPath);
            if (!defaultFolder.exists())
            {
                defaultFolder.mkdirs();
            }
            // The Zaltero folder on external storage is created first, so the setup task can write
            // into it.
            new FolderSetupTask(this).execute(defaultFolderPath);
        }

        // Order matters here. The file view is sized from the adapter count, and the controller
        // and file view are linked to each other before their views are attached.
        adapter = new ItemHandlerAdapter(this);
        handlers = new ArrayList<ItemHandler>();
        viewController = new ViewController(this);
        fileView = new FileView(this, adapter.getCount());
        pendingResults = new HashMap<Integer, ResultHandler>();
        fileView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        fileView.setAdapter(adapter);
        viewController.setFileView(fileView);
        fileView.setController(viewController);
        listContainer.addView(viewController.getActionBarView());
        bottomBar.addView(viewController.getBottomBarView());
        gridContainer.addView(fileView);

        // Each adapter item is cast to ItemHandler. Giving it this activity as its callbacks lets
        // it call openFile, goBack and the other callback methods above.
        for (int i = 0; i < adapter.getCount(); i++)
        {
            ItemHandler item = (ItemHandler) adapter.getItem(i);
            item.setCallbacks(this);
            handlers.add(item);
        }

        // The first handler is selected and tab 0 is chosen, so the screen starts on the first
        // handler. The guard skips onSelected when the adapter has no items.
        if (handlers.size() > 0)
        {
            handlers.get(0).onSelected(this, handlers.get(0));
        }
        viewController.setHandlers(handlers);
        viewController.selectTab(0);
        viewController.onOrientationChanged(getResources().getConfiguration().orientation);
        // Installed last and process-wide: any uncaught exception on any thread goes to
        // uncaughtException, which ends the process.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.fm_general_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Every handler is destroyed before the service manager started in onCreate is stopped.
        for (int i = 0; i < this.handlers.size(); i++)
        {
            this.handlers.get(i).destroy();
        }
        appContext.getServiceManager().stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        // The current tab's handler sees the key first. If it declines, a back press is offered to
        // every handler in list order. Only after that does the default activity handling run, and
        // its result is returned.
        if (!handlers.get(viewController.getCurrentTab()).onKeyDown(keyCode, event))
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                for (int i = 0; i < this.handlers.size(); i++)
                {
                    if (this.handlers.get(i).handleBack())
                    {
                        return true;
                    }
                }
            }

            if (super.onKeyDown(keyCode, event))
            {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.general_settings)
        {
            Intent intent = new Intent();
            intent.setClass(FM_MainAct.this, FM_Settings.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.general_about)
        {
            Intent intent = new Intent();
            intent.setClass(FM_MainAct.this, FM_About.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.hideMenu)
        {
            // recreate the sample document from the assets and open it
            if (! appContext.isReaderOpened())
            {
                String samplePath = appContext.getSampleFilePath();
                File sampleFile = new File(samplePath);
                
                // Deleting first means the sample is always rebuilt fresh from the assets rather
                // than reusing an existing file.
                if (sampleFile.exists())
                {
                    sampleFile.delete();
                }
                
                copyAssetsToFile(sampleFile, AppContextManager.getSampleAssets());
                // Opening through openFile lets a handler claim the sample before the local reader
                // is used.
                openFile(sampleFile.getPath());
            }
            return true;
        } else if (id == R.id.wifi_sharing)
        {
            
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            // Wi-Fi sharing starts only when Wi-Fi is enabled. Otherwise a short toast is shown,
            // and the item is still reported as handled.
            if (!wifiManager.isWifiEnabled())
            {
                Toast.makeText(FM_MainAct.this, getString(R.string.wifi_not_available_str), Toast.LENGTH_SHORT).show();
            } else
            {
                Intent intent = new Intent(this, com.zaltero.cloud.wifi.WIFI_AWSActivity.class);
                this.startActivity(intent);
            }
            return true;
        } else
        {
            // Any other item is offered to each handler in list order. The first that returns true
            // consumes it; otherwise the default handling applies.
            for (int i = 0; i < this.handlers.size(); i++)
            {
                if (this.handlers.get(i).onMenuItemSelected(item))
                {
                    return true;
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // refresh runs on both pause and resume, and UsageTracker gets matching onPause and
        // onResume calls.
        appContext.refresh();
        UsageTracker.onPause(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Visibility depends on the current tab. Tab 0 shows Wi-Fi sharing and shows item
        // 2131427778 only outside edit mode. Tab 1 shows only item 2131427779 of these three. Tab
        // 2 shows only Wi-Fi sharing. Any other tab index leaves visibility as it was.
        if (viewController.getCurrentTab() == 0)
        {
            menu.findItem(2131427779).setVisible(false);
            menu.findItem(R.id.wifi_sharing).setVisible(true);

            if (editMode)
            {
                menu.findItem(2131427778).setVisible(false);
            } else
            {
                menu.findItem(2131427778).setVisible(true);
            }

        } else if (viewController.getCurrentTab() == 1)
        {
            menu.findItem(2131427779).setVisible(true);
            menu.findItem(2131427778).setVisible(false);
            menu.findItem(R.id.wifi_sharing).setVisible(false);
        } else if (viewController.getCurrentTab() == 2)
        {
            menu.findItem(2131427779).setVisible(false);
            menu.findItem(2131427778).setVisible(false);
            menu.findItem(R.id.wifi_sharing).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // clear flag FLAG_FULLSCREEN for this activity
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // ANDing with the inverted mask clears only FLAG_FULLSCREEN and keeps every other window
        // flag, so this screen is not shown full screen.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(params);

        appContext.refresh();
        UsageTracker.onResume(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Each handler is told to stop when the activity stops. Destroying them happens
        // separately, in onDestroy.
        for (int i = 0; i < this.handlers.size(); i++)
        {
            handlers.get(i).stop();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        // System.exit(1) ends the whole process with status 1 after the stack trace is printed, so
        // no thread keeps running after an uncaught exception.
        ex.printStackTrace();
        System.exit(1);
    }
}
