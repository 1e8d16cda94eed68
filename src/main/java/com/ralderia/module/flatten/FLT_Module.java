/*
 * Adds file commands to the reader's "more" menu and runs save, save-as, flatten, optimize and
 * compress on the current document by dispatching FlattenEvent objects to the "FlattenTool"
 * handler. loadModule builds the menu items and registers document listeners that enable or
 * disable Save and Save As, while unloadModule undoes the EventBus and activity-listener
 * registrations. Save-as and compress first show a DocSaveDialog, then exportDocument picks local
 * or cloud output, and saveWithMode shows progress, dispatches the event and handles the result.
 * Compress is gated by login and VIP checks; pendingRequest carries a compress request across the
 * login or VIP screens, and the resume callback picks it up.
 */
package com.ralderia.module.flatten;

import android.app.Activity;
import app.module.AppController;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.AppParams;
import com.ralderia.app.listener.ActivityLifecycleListener;
import com.ralderia.app.listener.AppListener;
import com.ralderia.app.util.ActivityHelper;
import com.ralderia.app.util.AppFileUtil;
import com.fx.util.res.FmResource;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.DocListener;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Event.EventCallback;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.event.ToolEvent;
import com.ralderia.home.cloud.CloudService;
import com.ralderia.home.cloud.ZalteroCloudService;
import com.ralderia.iab.AppSku;
import com.ralderia.iab.SubscriptionChecker;
import com.ralderia.iab.SubscriptionListener;
import com.ralderia.module.connectpdf.account.AccountManager;
import com.ralderia.module.connectpdf.account.LoginActivity;
import com.ralderia.module.connectpdf.account.VipLoginActivity;
import com.ralderia.module.docinfo.DocInfoModule;
import com.ralderia.read.ReaderController;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.task.TaskManager;
import com.ralderia.view.dialog.DocSaveDialog;
import com.ralderia.view.dialog.LayoutDialog;
import com.ralderia.view.dialog.callback.DialogCallbacks;
import com.ralderia.view.dialog.saveas.SaveAsDialog;
import com.ralderia.view.filebrowser.model.FileItem;
import com.ralderia.view.menu.MenuGroup;
import com.ralderia.view.menu.MenuItem;
import com.ralderia.view.menu.MenuItemListener;
import com.ralderia.view.menu.MenuView;
import com.ralderia.view.webview.WebViewVipActivity;
import com.sohu.snsbridge.StringUtil;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FLT_Module implements AppModule
{
    /**
     * Values written into DM_Event.mType. save uses TYPE_SAVE, and saveWithMode maps mode 0 to
     * TYPE_SAVE_AS, mode 1 to TYPE_OPTIMIZE and any other mode to TYPE_FLATTEN.
     */
    public static int TYPE_FLATTEN = 1;
    public static int TYPE_SAVE = 2;
    public static int TYPE_SAVE_AS = 3;
    public static int TYPE_OPTIMIZE = 4;

    /**
     * Cached in the constructor from the AppContext singleton, so the module must be created after
     * that singleton has its reader and application context.
     */
    protected AppContext app;
    protected ReaderController reader;
    protected Context context;
    /**
     * Spinner dialog for save, save-as and flatten. It is built lazily and set to null after each
     * finished event, so every run starts with a fresh dialog bound to the current activity.
     */
    private ProgressDialog progressDialog;

    /**
     * Shared with the flatten tool through event data key 110 during optimize. Key 1 holds the
     * stop flag (1 means stop, 0 means clear), and key 2 holds the progress value that the UI
     * polls every 200 ms.
     */
    private AppParams progressParams = new AppParams();
    /**
     * Optimize progress dialog. It is non-null only while an optimize runs, and the polling
     * runnable stops once it is set back to null.
     */
    private LayoutDialog optimizeDialog;

    /**
     * -1 means nothing is pending. It is set to compressRequest before the user leaves for a login
     * or VIP screen, so the compress dialog can be reopened when the reader activity resumes.
     */
    private int pendingRequest = -1;
    private int compressRequest = 0;

    /**
     * Activity callbacks registered with the reader in loadModule. Only the created and resumed
     * hooks act, both on pendingRequest.
     */
    ActivityLifecycleListener activityCallback = new ActivityLifecycleListener()
    {
        @Override
        public void onActivityDestroyed(Activity activity)
        {

        }

        // A newly created activity starts with no pending compress request, so a request left over
        // from an earlier activity instance is dropped.
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
            pendingRequest = -1;
        }

        @Override
        public void onActivityStarted(Activity activity)
        {

        }

        @Override
        public void onActivityPaused(Activity activity)
        {
        }

        // Runs when the user comes back from VipLoginActivity or the VIP web page. The compress
        // dialog opens only if a compress request is pending and the user now has needLogin()
        // false and isVip() true.
        @Override
        public void onActivityResumed(Activity activity)
        {
            //如果注册后在弹出对话框
            if (pendingRequest != -1) {
                // compressRequest is 0, so this holds only after a compress click set
                // pendingRequest. It fails while pendingRequest is -1.
                if (pendingRequest == compressRequest)
                {
                    if (AppContext.getInstance().getVipManager().needLogin() == false && AppContext.getInstance().getVipManager().isVip() == true) {
                        pendingRequest = -1;
                        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "MOREPANEL_FILE_COMPRESS");
                        showCompressDialog();
                    }
                }
            }
            // A pending compress request is cleared on every resume, whether or not the dialog
            // opened. A user who returns still without VIP must click compress again.
            if (pendingRequest == compressRequest) {
                pendingRequest = -1;
            }
        }

        @Override
        public void onActivityStopped(Activity activity)
        {
        }
    };

    /**
     * Takes the reader and application context from the AppContext singleton at construction time.
     * Later calls in this class often read them again through AppContext.getInstance().
     */
    public FLT_Module()
    {
        app = AppContext.getInstance();
        reader = app.getReader();
        context = app.getApplicationContext();
    }

    @Override
    public String getName()
    {
        return "FlattenModule";
    }

    /**
     * Registers for EventBus and activity callbacks, then adds the file menu items and document
     * listeners. It always returns true, because registration errors are only logged.
     */
    @Override
    public boolean loadModule()
    {
        try {
            // EventBus throws when an object with @Subscribe methods is registered twice. Here
            // that exception, like any other, is logged and loading continues.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            AppLogger.error("Exception","报错啦1！！！"+getClass()+e.getMessage());
        }

        // Needed so activityCallback can reopen the compress dialog after the login or VIP screens
        // return to the reader.
        AppContext.getInstance().getReader().registerActivityListener(activityCallback);

        // Group 1 is the file group. It is created only when absent, so a reload of the module
        // does not add a second group, and the items below use ids 0, 1 and 2 within it.
        MenuView menu = AppContext.getInstance().getReader().getMainFrame().getMoreMenu();

        //添加 File 菜单
        if (menu.getGroup(1) == null)
            menu.addGroup(new MenuGroup(AppContext.getInstance().getApplicationContext(), 1, FmResource.getString("rd_menu_file", R.string.rd_menu_file)));

        // 压缩菜单项
        new MenuItem(AppContext.getInstance().getApplicationContext(), -1, FmResource.getString("fx_string_compress", R.string.fx_string_compress),
                null, 0, new MenuItemListener()
                {
                    // Compress gate with three outcomes. If login is needed, the request is
                    // remembered and VipLoginActivity opens. A logged-in non-VIP user triggers a
                    // server token check under the "pdfcompress" tag. Anyone else goes straight to
                    // the compress dialog.
                    @Override
                    public void onClick(MenuItem item)
                    {
                        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "MOREPANEL_COMPRESSION_CLICK");
                        // setLoginFrom(8) tags the login as started from compress. pendingRequest
                        // lets the resume callback continue once the login screen closes.
                        if (AppContext.getInstance().getVipManager().needLogin()) {
                            pendingRequest = compressRequest;
                            AppContext.getInstance().setLoginFrom(8);

                            Intent intent = new Intent(AppContext.getInstance().getReader().getMainFrame().getActivity(), VipLoginActivity.class);
                            AppContext.getInstance().getReader().getMainFrame().getActivity().startActivity(intent);
                        } else if (AppContext.getInstance().getVipManager().needLogin() == false &&
                                AppContext.getInstance().getVipManager().isVip() == false) {
                            //非会员的
                            TaskManager.getInstance().checkVipToken(new Handler()
                            {
                                // new Handler() binds to the looper of the thread that runs the
                                // click, so checkVipToken's reply is handled on that thread. The
                                // what code chooses between opening the VIP page and opening the
                                // compress dialog.
                                public void handleMessage(Message msg)
                                {
                                    super.handleMessage(msg);
                                    // Set before any branch, so returning from the VIP web page
                                    // lets onActivityResumed retry the compress dialog if the user
                                    // became VIP there.
                                    pendingRequest = compressRequest;
                                    switch (msg.what)
                                    {
                                        // This code only opens the VIP web page. The
                                        // "&MD=admorepage" suffix is appended to the VIP URL from
                                        // HttpUtil.
                                        case 10002:
                                            Intent intent = new Intent(AppContext.getInstance().getReader().getMainFrame().getActivity(), WebViewVipActivity.class);
                                            intent.putExtra("UMENG_URL", HttpUtil.getVipUrl() + "&MD=admorepage");
                                            intent.putExtra("WEBVIEW_SHOW_HEAD", true);
                                            AppContext.getInstance().getReader().getMainFrame().getActivity().startActivity(intent);
                                            break;
                                        // This code reads expire_time from the message bundle,
                                        // with an empty string if absent, into the VIP manager. It
                                        // also sets needLogin true and expired false, then asks
                                        // isVip() again to choose between the dialog and the VIP
                                        // page.
                                        case 10000:
                                            Bundle data = msg.getData();
                                            AppContext.getInstance().getVipManager().setNeedLogin(true);
                                            AppContext.getInstance().getVipManager().setExpireTime(data.getString("expire_time", ""));
                                            AppContext.getInstance().getVipManager().setExpired(false);
                                            // isVip() is read after the setters above, so its
                                            // answer reflects the expire time and expired flag
                                            // just stored.
                                            if (AppContext.getInstance().getVipManager().isVip() == true)
                                            {
                                                StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "MOREPANEL_FILE_COMPRESS");
                                                showCompressDialog();
                                            } else
                                            {
                                                Intent intent_2 = new Intent(AppContext.getInstance().getReader().getMainFrame().getActivity(), WebViewVipActivity.class);
                                                intent_2.putExtra("UMENG_URL", HttpUtil.getVipUrl() + "&MD=admorepage");
                                                intent_2.putExtra("WEBVIEW_SHOW_HEAD", true);
                                                AppContext.getInstance().getReader().getMainFrame().getActivity().startActivity(intent_2);
                                            }
                                            break;

                                        // This code records needLogin false and stores the
                                        // localized "not VIP" tip as the expire time, then sends
                                        // the user to the VIP page.
                                        case 10001:
                                            AppContext.getInstance().getVipManager().setNeedLogin(false);
                                            AppContext.getInstance().getVipManager().setExpireTime(AppContext.getInstance().getApplicationContext().getResources().getString(R.string.string_zaltero_not_vip_tip));
                                            Intent intent_3 = new Intent(AppContext.getInstance().getReader().getMainFrame().getActivity(), WebViewVipActivity.class);
                                            intent_3.putExtra("UMENG_URL", HttpUtil.getVipUrl() + "&MD=admorepage");
                                            intent_3.putExtra("WEBVIEW_SHOW_HEAD", true);
                                            AppContext.getInstance().getReader().getMainFrame().getActivity().startActivity(intent_3);
                                            break;

                                    }

                                }
                            }, "pdfcompress");
                        } else
                        {
                            // Reached when needLogin() is false and isVip() is true, so no server
                            // check is made.
                            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "MOREPANEL_FILE_COMPRESS");
                            showCompressDialog();
                        }
                    }
                });

        // 添加 documentProperties
        menu.addMenuItem(1, new MenuItem(AppContext.getInstance().getApplicationContext(), 0,
                FmResource.getString("rv_doc_info", R.string.rv_doc_info),
                null, 0, new MenuItemListener()
        {
            // Opens the document properties view in a new DocInfoModule and closes the more menu.
            @Override
            public void onClick(MenuItem item)
            {
                StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "MOREPANEL_FILE_PROPERTIES");
                DocInfoModule docPropModule = new DocInfoModule();
                docPropModule.show();
                AppContext.getInstance().getReader().getMainFrame().hideMoreMenu();
            }
        }));

        // 添加 save
        final MenuItem saveItem = new MenuItem(AppContext.getInstance().getApplicationContext(), 1,
                FmResource.getString("fx_string_save", R.string.fx_string_save),
                null, 0, new MenuItemListener()
        {
            // Save and Save As are held in final locals so the document listeners below can change
            // their enabled state later.
            @Override
            public void onClick(MenuItem item)
            {
                StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "MOREPANEL_FILE_SAVE");
                save();
            }
        });
        menu.addMenuItem(1, saveItem);

        // 添加 saveAs
        final MenuItem saveAsItem = new MenuItem(AppContext.getInstance().getApplicationContext(), 2,
                FmResource.getString("fx_string_saveas", R.string.fx_string_saveas), null, 0, new MenuItemListener()
        {
            // Logs the statistic and then shows the save-type dialog. All further checks happen
            // inside showSaveAsDialog.
            public void onClick(MenuItem item)
            {
                StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "MOREPANEL_FILE_SAVEAS");
                showSaveAsDialog();
            }
        });
        menu.addMenuItem(1, saveAsItem);

        // Keeps Save and Save As in step with the document. Open, modify and, in the second
        // listener, reload recompute the state, and a pending close disables both items.
        app.getDocEventManager().registerDocEventListener(new AppListener()
        {
            @Override
            public void onDocOpened(DM_Document doc, int fromState, int errCode)
            {
                updateMenuState(doc, saveItem, saveAsItem);
            }
            // Disabled before the document goes away, so neither item can act on a closing
            // document.
            @Override
            public void onDocWillClose(DM_Document doc, int fromState, int errCode)
            {
                saveItem.setEnabled(false);
                saveAsItem.setEnabled(false);
            }

            @Override
            public void onDocModified(DM_Document doc)
            {
                updateMenuState(doc, saveItem, saveAsItem);
            }
        });
        // A separate listener for reloads, which flatten triggers through onDocReloaded after a
        // successful reload.
        AppContext.getInstance().getDocEventManager().registerDocEventListener(new AppListener()
        {
            @Override
            public void onDocReloaded(DM_Document doc, int errCode)
            {
                updateMenuState(doc, saveItem, saveAsItem);
            }
        });

        return true;
    }

    /**
     * Undoes the EventBus and activity-listener registrations made in loadModule and always
     * returns true. Exceptions from EventBus are logged in the same way.
     */
    @Override
    public boolean unloadModule()
    {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            AppLogger.error("Exception","报错啦1！！！"+getClass()+e.getMessage());
        }
        AppContext.getInstance().getReader().unregisterActivityListener(activityCallback);
        return true;
    }

    /**
     * Computes both menu states from the document's permissions, its modified flag and the
     * license. A null document disables both items.
     */
    public void updateMenuState(DM_Document doc, MenuItem saveItem, MenuItem saveAsItem)
    {
        if (doc == null)
        {
            saveItem.setEnabled(false);
            saveAsItem.setEnabled(false);
        }
        else
        {
            // A share-review file without annotation rights keeps Save disabled even when it is
            // modified. Otherwise Save needs all three of modified, modifiable file and a valid
            // license.
            if (doc.isShareReviewFile() && !doc.canAddAnnot())
            {
                saveItem.setEnabled(false);
            } else if (doc.isModified() && doc.canModifyFile() && AppContext.getInstance().getLicense().isValid())
            {
                saveItem.setEnabled(true);
            } else
            {
                saveItem.setEnabled(false);
            }

            // Save As does not depend on the modified flag. It needs canSaveAsFile, a fileType and
            // a storageType other than 2, and a valid license.
            if (doc.canSaveAsFile() && doc.getFileDescriptor().fileType != 2 &&  doc.getFileDescriptor().storageType != 2 && AppContext.getInstance().getLicense().isValid() )
                saveAsItem.setEnabled(true);
            else
                saveAsItem.setEnabled(false);
        }
    }

    /**
     * Saves the current document in place. It shows the spinner, dispatches a TYPE_SAVE event for
     * the whole document (page -1), then clears the modified flag and fires onDocSaved on success,
     * or shows an error toast on failure. It does nothing when no document is open.
     */
    void save()
    {
        if (reader.getDocManager().getCurrentDocument() == null) return;
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(reader.getMainFrame().getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
        }
        // When a spinner is already showing, its message is not reset and the dialog manager is
        // not asked again.
        if (!progressDialog.isShowing())
        {
            progressDialog.setMessage(
                    context.getResources().getString(
                            FmResource.getResId(FmResource.R2.string, "fx_string_saving", R.string.fx_string_saving)));
            app.getDialogManager().showDialog(progressDialog, null);
        }

        // No path is put under key 101 here, so FlattenEvent.reloadFileDescriptor returns null for
        // a plain save.
        DM_Event event = new FlattenEvent();
        event.mType = TYPE_SAVE;
        event.mPageIndex = -1;
        reader.getEventDispatcher().dispatch(1, "FlattenTool", event, reader.getDocManager().getCurrentDocument(), new EventCallback()
        {
            @Override
            public void onEventFinished(DM_Event event, boolean success, int pageIndex, DM_Page page)
            {
                // The field is nulled after dismissing, so the next save or export builds a new
                // ProgressDialog.
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                if (success)
                {
                    reader.getDocManager().getCurrentDocument().setModified(false);
                    AppContext.getInstance().getDocEventManager().onDocSaved(reader.getDocManager().getCurrentDocument());
                }
                else
                {
                    String errorMessage = FmResource.getString("rv_savedoc_error", R.string.rv_savedoc_error);
                    AppContext.getInstance().getToast().show(errorMessage);
                }
            }
        });
    }

    /**
     * Mode 0 copies the file, mode 1 optimizes with a cancellable progress dialog, and any other
     * mode flattens. reload true means strPath becomes the open document; false writes only a
     * copy, as used for cloud uploads. callback is told the outcome with null event and page.
     */
    void saveWithMode(final int mode, final String strPath, final boolean reload, final EventCallback callback)
    {
        if (reader.getDocManager().getCurrentDocument() == null) return;

        final ProgressBar progressBar;
        // Optimize uses its own layout with a 0–100 progress bar and a stop button instead of the
        // spinner. The dialog cannot be cancelled by back or by touching outside.
        if (mode == 1){
            // add saveas_optimize
            if(optimizeDialog == null)
            {
                optimizeDialog = new LayoutDialog(reader.getMainFrame().getActivity(),
                                           R.layout._50200_saveas_optimize_progress,
                        ActivityHelper.getDialogTheme());
                optimizeDialog.getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                optimizeDialog.getDialog().setCancelable(false);
                optimizeDialog.getDialog().setCanceledOnTouchOutside(false);
            }

            View root = optimizeDialog.getContentView();
            progressBar = (ProgressBar)root.findViewById(R.id.saveas_optimize_progress);
            progressBar.setProgressDrawable(reader.getMainFrame().getActivity().getResources().getDrawable(R.drawable._30700_rd_url_download_view_progressbar_color));
            progressBar.setMax(100);
            progressBar.setProgress(0);

            if(!optimizeDialog.getDialog().isShowing()){
                optimizeDialog.show();
            }

            // Polls every 200 ms on the main handler. It reschedules itself only while key 2 holds
            // a value and optimizeDialog is non-null, so clearing either one ends the loop.
            final Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    Integer progress = (Integer)progressParams.getValue(2);
                    if(progress != null && optimizeDialog != null)
                    {
                        progressBar.setProgress(progress.intValue());
                        app.getThreadManager().getMainHandler().postDelayed(this, 200);
                    }
                }
            };
            app.getThreadManager().getMainHandler().postDelayed(runnable, 200);

            // The stop button only sets flag 1 in progressParams. The tool reads that flag, and
            // the failure branch later checks it so that a user stop shows no error toast.
            ImageView stopButton = (ImageView)root.findViewById(R.id.saveas_optimize_stop);
            stopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressParams.setValue(1, 1);//set stop flag
                }
            });
            // The flag is reset before dispatch, so a stop from an earlier optimize cannot cancel
            // this one.
            progressParams.setValue(1, 0);//clear stop flag
        }else{
            if (progressDialog == null)
            {
                progressDialog = new ProgressDialog(reader.getMainFrame().getActivity());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
            }
            if (!progressDialog.isShowing())
            {
                progressDialog.setMessage(
                        context.getResources().getString(
                                FmResource.getResId(FmResource.R2.string, "fx_string_saving", R.string.fx_string_saving)));
                app.getDialogManager().showDialog(progressDialog, null);
            }
        }

        // Anonymous FlattenEvent whose two modify checks report the reload flag instead of the
        // base class's fixed true. A cloud copy (reload false) reports neither the document nor
        // its security as modified.
        DM_Event event = new FlattenEvent()
        {
            @Override
            public boolean isModifyDocument()
            {
                return reload;
            }

            @Override
            public boolean isModifySecurity()
            {
                return reload;
            }
        };
        event.mPageIndex = -1;
        // mTag mirrors reload as 1 or 0. Key 101 carries the target path, which
        // reloadFileDescriptor uses to build the new descriptor.
        event.mTag = reload ? 1 : 0;
        event.mDatas.setValue(101, strPath);
        // The branches differ only in mType, the progress UI they close and their success
        // handling. All three forward the result to callback at the end.
        if (mode == 0)
        {
            event.mType = TYPE_SAVE_AS;
            reader.getEventDispatcher().dispatch(1, "FlattenTool", event,
                    reader.getDocManager().getCurrentDocument(), new EventCallback()
            {
                @Override
                public void onEventFinished(DM_Event event, boolean success,
                                     int pageIndex, DM_Page page)
                {
                    // After a successful save-as with reload, the document is marked as saved-as
                    // and unmodified, and onDocSavedAs is fired. Without reload, success only
                    // reaches the callback.
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    if (success)
                    {
                        if (reload) {
                            reader.getDocManager().getCurrentDocument().getFileDescriptor().savedAs = true;
                            reader.getDocManager().getCurrentDocument().setModified(false);
                            AppContext.getInstance().getDocEventManager().onDocSavedAs(reader.getDocManager().getCurrentDocument());
                        }
                    }
                    else
                    {
                        String errorMessage = FmResource.getString("rv_savedoc_error", R.string.rv_savedoc_error);
                        AppContext.getInstance().getToast().show(errorMessage);
                    }

                    if (callback != null)
                        callback.onEventFinished(null, success, pageIndex, null);
                }
            });
        }
        else if (mode == 1){
            // progressParams goes to the tool under key 110, which is how the stop flag and the
            // progress value are exchanged with the running optimize.
            event.mType = TYPE_OPTIMIZE;
            event.mDatas.setValue(110, progressParams);
            // The size is read before dispatch, because after a reload the descriptor path may
            // point at the new file.
            final long oldFileSize = AppFileUtil.getFileSize(reader.getDocManager().getCurrentDocument().getFileDescriptor().path);
            reader.getEventDispatcher().dispatch(1, "FlattenTool", event,
                    reader.getDocManager().getCurrentDocument(), new EventCallback()
                    {
                        @Override
                        public void onEventFinished(DM_Event event, boolean success,
                                             int pageIndex, DM_Page page)
                        {
                            // Nulling optimizeDialog here also ends the polling runnable on its
                            // next run.
                            if(optimizeDialog != null && optimizeDialog.getDialog().isShowing()){
                                optimizeDialog.dismiss();
                                optimizeDialog = null;
                            }

                            if (success)
                            {
                                // Fires onDocOptimized and then onDocSavedAs, and shows a result
                                // dialog comparing old and new sizes. Without reload, nothing is
                                // shown and only the callback runs.
                                if (reload) {
                                    reader.getDocManager().getCurrentDocument().getFileDescriptor().savedAs = true;
                                    reader.getDocManager().getCurrentDocument().setModified(false);

                                    AppContext.getInstance().getDocEventManager().onDocOptimized(reader.getDocManager().getCurrentDocument());

                                    //Tip
                                    long newFileSize = AppFileUtil.getFileSize(strPath);
                                    // Example: an old size of 2,000,000 bytes and a new size of
                                    // 1,500,000 bytes gives the success icon, and both formatted
                                    // sizes fill the toast string. A larger new file gets the fail
                                    // icon, and an equal size still counts as success.
                                    String oldSizeText = AppFileUtil.formatFileSize(oldFileSize);
                                    String newSizeText = AppFileUtil.formatFileSize(newFileSize);
                                    String tipText = String.format(FmResource.getString("rv_saveas_optimize_toast", R.string.rv_saveas_optimize_toast), oldSizeText, newSizeText);
                                    LayoutDialog dialog = new LayoutDialog(reader.getMainFrame().getActivity(),
                                            R.layout._50200_saveas_optimize_toast,
                                            ActivityHelper.getDialogTheme());
                                    View root = dialog.getContentView();
                                    ImageView resultIcon = (ImageView)root.findViewById(R.id.saveas_optimize_icon);
                                    if(newFileSize <= oldFileSize)
                                        resultIcon.setImageResource(R.drawable._50200_saveas_optimize_toast);
                                    else
                                        resultIcon.setImageResource(R.drawable._50200_saveas_optimize_toast_fail);
                                    TextView textView = (TextView)root.findViewById(R.id.saveas_optimize_toast);
                                    textView.setText(tipText);
                                    dialog.getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    dialog.show();

                                    AppContext.getInstance().getDocEventManager().onDocSavedAs(reader.getDocManager().getCurrentDocument());
                                }
                            }
                            else
                            {
                                // A failure after the user pressed stop leaves flag 1 equal to 1
                                // and shows no toast. Any other failure, including an unset flag,
                                // shows the save error.
                                Integer stopFlag = (Integer)progressParams.getValue(1);
                                if(stopFlag == null || stopFlag.intValue() != 1){
                                    String errorMessage = FmResource.getString("rv_savedoc_error", R.string.rv_savedoc_error);
                                    AppContext.getInstance().getToast().show(errorMessage);
                                }
                            }

                            if (callback != null)
                                callback.onEventFinished(null, success, pageIndex, null);
                        }
                    });
        }else{
            // onDocWillFlatten is sent before dispatch, so listeners hear about the flatten before
            // the tool changes the document.
            event.mType = TYPE_FLATTEN;
            AppContext.getInstance().getDocEventManager().onDocWillFlatten(reader.getDocManager().getCurrentDocument());
            reader.getEventDispatcher().dispatch(1, "FlattenTool", event, reader.getDocManager().getCurrentDocument(), new EventCallback()
            {
                @Override
                public void onEventFinished(DM_Event event, boolean success,
                                     int pageIndex, DM_Page page)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    // Flatten reloads only on success. On reload, undo history is cleared
                    // because the flattened content no longer matches earlier edits.
                    if (success && reload)
                    {
                        reader.getDocManager().getCurrentDocument().clearUndoRedo();
                        reader.getDocManager().getCurrentDocument().setModified(false);
                        AppContext.getInstance().getDocEventManager().onDocReloaded(reader.getDocManager().getCurrentDocument(), 0);
                        AppContext.getInstance().getDocEventManager().onDocSavedAs(reader.getDocManager().getCurrentDocument());
                    }
                    else if (!success)
                    {
                        String errorMessage = FmResource.getString("rv_savedoc_error", R.string.rv_savedoc_error);
                        AppContext.getInstance().getToast().show(errorMessage);
                    }

                    if (callback != null)
                        callback.onEventFinished(null, success, pageIndex, null);
                }
            });
        }
    }

    /**
     * Routes save-as output. isRelaod true picks a cloud folder, writes a copy to the app cache
     * and uploads it. false asks for a local path through SaveAsDialog and saves with reload. mode
     * is passed unchanged to saveWithMode: 0 original, 1 optimize, 2 flatten.
     */
    void exportDocument(int mode, String strName, final boolean isRelaod)
    {
        DM_Document doc = reader.getDocManager().getCurrentDocument();
        if (doc == null) return;

        if (isRelaod)
        {
            final int final_mode = mode;
            final String final_name = strName;
            // Accounts that do not use the Zaltero account go through the "cloud" module. The others
            // go through "zaltero_cloud". Both paths perform the same steps.
            if(!AccountManager.getInstance().usesZalteroAccount()) {
                // The "cloud" module is cast to CloudService, so the module registered under that
                // key must implement it.
                CloudService cloudService = (CloudService) AppContext.getInstance().getModule("cloud");
                cloudService.chooseFolder(AppContext.getInstance().getReader().getMainFrame().getActivity(), new CloudService.CloudUploadCallback()
                {
                    public void onResult(boolean success, int index, String data)
                    {
                        // The folder id arrives in data. A failed or cancelled pick, or an empty
                        // id, ends the export without saving anything.
                        if (success == true && data != null && data.length() > 0)
                        {
                            // Example: a name of "report.pdf" is saved as the cache directory plus
                            // "/report.pdf". The reload flag is false, so the open document keeps
                            // its own path.
                            final String localPath = AppFileUtil.getAppCacheDir() + "/" + final_name;
                            saveWithMode(final_mode, localPath, false, new EventCallback()
                            {
                                public void onEventFinished(DM_Event event, boolean success, int pageIndex, DM_Page page)
                                {
                                    if (success == true) {
                                        FileItem fileItem = new FileItem();
                                        fileItem.path = localPath;
                                        ArrayList<FileItem> files = new ArrayList<FileItem>();
                                        files.add(fileItem);
                                        // The file manager is told not to refresh before the
                                        // cached file is uploaded.
                                        AppContext.getInstance().getFileManager().setNeedRefresh(false);
                                        final String folderId = data;

                                        CloudService cloudService = (CloudService) AppContext.getInstance().getModule("cloud");
                                        // The cached copy is deleted in the upload callback
                                        // whatever the upload result, so a failed upload also
                                        // leaves no local copy.
                                        cloudService.uploadFiles(AppContext.getInstance().getReader().getMainFrame().getActivity(), folderId, files, new CloudService.CloudUploadCallback() {
                                            public void onResult(boolean success, int index, String data) {
                                                //删除本地缓存文件。
                                                File file = new File(localPath);
                                                if (file.exists() && file.isFile())
                                                    file.delete();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                });
            } else {//use ConnectPDF
                // Same sequence as the branch above, using the "zaltero_cloud" module and its
                // CloudCallback type.
                ZalteroCloudService cloudService = (ZalteroCloudService) AppContext.getInstance().getModule("zaltero_cloud");
                cloudService.chooseFolder(AppContext.getInstance().getReader().getMainFrame().getActivity(), new ZalteroCloudService.CloudCallback()
                {
                    public void onCloudResult(boolean success, int index, String data)
                    {
                        if (success == true && data != null && data.length() > 0)
                        {
                            final String localPath = AppFileUtil.getAppCacheDir() + "/" + final_name;
                            saveWithMode(final_mode, localPath, false, new EventCallback()
                            {
                                public void onEventFinished(DM_Event event, boolean success, int pageIndex, DM_Page page)
                                {
                                    if (success == true) {
                                        FileItem fileItem = new FileItem();
                                        fileItem.path = localPath;
                                        ArrayList<FileItem> files = new ArrayList<FileItem>();
                                        files.add(fileItem);
                                        AppContext.getInstance().getFileManager().setNeedRefresh(false);
                                        final String folderId = data;

                                        ZalteroCloudService cloudService = (ZalteroCloudService) AppContext.getInstance().getModule("zaltero_cloud");
                                        cloudService.uploadFiles(AppContext.getInstance().getReader().getMainFrame().getActivity(), folderId, files, new ZalteroCloudService.CloudCallback()
                                        {
                                            public void onCloudResult(boolean success, int index, String data)
                                            {
                                                //删除本地缓存文件。
                                                File file = new File(localPath);
                                                if (file.exists() && file.isFile())
                                                    file.delete();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
        else
        {
            // The dialog starts from the current document's path and extension, and strName
            // without its extension is shown as the proposed name.
            new SaveAsDialog(reader.getMainFrame().getActivity(), doc.getFileDescriptor().path,
                    AppFileUtil.getFileExtension(doc.getFileDescriptor().path),
                    new SaveAsDialog.SaveAsListener()
            {
                @Override
                public void onOkClick(String path)
                {
                    // reload is true here, so after saving the document continues from the chosen
                    // path.
                    saveWithMode(mode, path, true, null);
                }

                @Override
                public void onCancelClick()
                {
                    return;
                }
            }).show(true, AppFileUtil.getFileNameWithoutExt(strName));
        }
    }

    /**
     * Offers save as with the variants the document allows. Bit 1 is the original copy and is
     * always offered. Bit 2 is flatten and bit 4 is optimize, so 7 means all, 3 means original and
     * flatten, and 5 means original and optimize.
     */
    void showSaveAsDialog()
    {
        // Both flags below require a valid license, a document that is not a share-review file, a
        // fileType other than 3 and content modification rights. Flatten also needs annotation and
        // form-fill rights.
        final DM_Document doc = reader.getDocManager().getCurrentDocument();
        if (doc == null)
            return;

        /**
         * get can flatten?
         */
        boolean canFlatten = doc != null && !doc.isShareReviewFile()
                && doc.getFileDescriptor().fileType != 3
                && doc.canModifyContents() && doc.canAddAnnot()
                && doc.canFillForm()
                && AppContext.getInstance().getLicense().isValid() ? true: false;

        /**
         * get can optimize
         */
        boolean canOptimze = doc != null && !doc.isShareReviewFile() && doc.getFileDescriptor().fileType != 3
                && doc.canModifyContents()
                && AppContext.getInstance().getLicense().isValid() ? true : false;

        // The second argument 0 is passed here, and showCompressDialog passes 1. Save-as sets
        // cancelable to false, so back does not close it.
        final DocSaveDialog dialog = new DocSaveDialog(AppContext.getInstance().getReader().getMainFrame().getActivity(), 0);
        if (canFlatten && canOptimze)
            dialog.setSaveTypes(7);
        else if (canFlatten)
            dialog.setSaveTypes(3);
        else if (canOptimze)
            dialog.setSaveTypes(5);
        else
            dialog.setSaveTypes(1);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setResultListener(new DialogCallbacks.DialogResultListener()
        {
            @Override
            public void onResult(long button)
            {
                // Result 4 starts an export. Any other result only dismisses the dialog.
                if (button == 4L)
                {
                    String path = dialog.getFileName();
                    int type = dialog.getSaveType();
                    int mode = dialog.getSaveLocation();

                    // Saving to the cloud with the Zaltero account requires login. The dialog stays
                    // open so the user can confirm again afterwards.
                    if (mode == 2 && AccountManager.getInstance().usesZalteroAccount() && AppContext.getInstance().getVipManager().needLogin())
                    {
                        Intent intent = new Intent(AppContext.getInstance().getReader().getMainFrame().getActivity(), LoginActivity.class);
                        AppContext.getInstance().getReader().getMainFrame().getActivity().startActivity(intent);
                        return;
                    }

                    dialog.dismiss();
                    // Save type 1 exports the original with mode 0, and type 2 flattens with mode
                    // 2. Location 2 sends the output to the cloud branch of exportDocument.
                    switch (type)
                    {
                        case 1:
                            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "MOREPANEL_FILE_SAVEAS_Original");
                            exportDocument(0, path, mode == 2);
                            break;
                        case 2:
                            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "MOREPANEL_FILE_SAVEAS_Flattened");
                            exportDocument(2, path, mode == 2);
                            break;
                        case 4:
                            // Optimize runs only when the ZALTERO_SUBSCRIBE_ALL check reports it
                            // available. Otherwise the choice is dropped after the dialog has
                            // already closed.
                            SubscriptionChecker.check(reader.getMainFrame().getActivity(), AppSku.ZALTERO_SUBSCRIBE_ALL, new SubscriptionListener()
                            {
                                @Override
                                public void onChecked(boolean isAvail)
                                {
                                    if (isAvail == false)
                                        return;
                                    StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "MOREPANEL_FILE_SAVEAS_Optimize");
                                    exportDocument(1, path, mode == 2);
                                }
                            });
                            break;
                    }
                }
                else
                {
                    dialog.dismiss();
                }
            }

            @Override
            public void onBackClick()
            {

            }
        });
    }

    /**
     * Compress entry reached after the VIP gate. It shows a DocSaveDialog in mode 1 and always
     * exports as optimize (mode 1). A subscription check runs only when no access token is stored.
     */
    void showCompressDialog()
    {
        final DM_Document doc = reader.getDocManager().getCurrentDocument();
        if (doc == null)
            return;

        /**
         * get can flatten?
         */
        boolean canFlatten = doc != null && !doc.isShareReviewFile()
                && doc.getFileDescriptor().fileType != 3
                && doc.canModifyContents()
                && doc.canAddAnnot() && doc.canFillForm()
                && AppContext.getInstance().getLicense().isValid() ? true: false;

        /**
         * get can optimize
         */
        boolean canOptimze = doc != null && !doc.isShareReviewFile()
                && doc.getFileDescriptor().fileType != 3
                && doc.canModifyContents() && AppContext.getInstance().getLicense().isValid() ? true : false;

        // Same permission flags as showSaveAsDialog. Here the two single-option cases map to 5 for
        // flatten and 3 for optimize.
        final DocSaveDialog dialog = new DocSaveDialog(AppContext.getInstance().getReader().getMainFrame().getActivity(), 1);

        if (canFlatten && canOptimze){
            dialog.setSaveTypes(7);
        }else if (canFlatten){
            dialog.setSaveTypes(5);
        }else if (canOptimze){
            dialog.setSaveTypes(3);
        }else{
            dialog.setSaveTypes(1);
        }

        // Unlike save-as, this dialog is dismissed before the result is examined, whatever button
        // was pressed.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setResultListener(new DialogCallbacks.DialogResultListener(){
            @Override
            public void onResult(long button)
            {
                dialog.dismiss();
                if (button == 4L)
                {
                    String path = dialog.getFileName();
                    // 压缩始终按优化方式处理
                    int type = 4;
                    int mode = dialog.getSaveLocation();

                    switch (type)
                    {
                        case 1:
                            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "MOREPANEL_FILE_SAVEAS_Original");
                            exportDocument(0, path, mode == 2);
                            break;
                        case 2:
                            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "MOREPANEL_FILE_SAVEAS_Flattened");
                            exportDocument(2, path, mode == 2);
                            break;
                        case 4:
                            // The access token is read from preferences. A null or empty token
                            // sends the user through SubscriptionChecker, and a stored token skips
                            // straight to the optimize export.
                            String strAccessToken = AppController.getInstance().getPreferences().getString2("zaltero_hm_foxitaccout", "zaltero_hm_accesstoken", null);
                            if(StringUtil.isEmpty(strAccessToken)){
                                SubscriptionChecker.check(reader.getMainFrame().getActivity(), AppSku.ZALTERO_SUBSCRIBE_ALL, new SubscriptionListener()
                                {
                                    @Override
                                    public void onChecked(boolean isAvail)
                                    {
                                        if (isAvail == false)
                                            return;
                                        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "MOREPANEL_FILE_SAVEAS_Optimize");
                                        exportDocument(1, path, mode == 2);
                                    }
                                });
                            }else{
                                StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "MOREPANEL_FILE_SAVEAS_Optimize");
                                exportDocument(1, path, mode == 2);
                            }
                            break;
                    }
                }
            }

            @Override
            public void onBackClick()
            {

            }
        });
    }

    /**
     * Base event for every dispatch in this class. It reports both document and security changes,
     * and reloadFileDescriptor provides the descriptor for the reopened file when a target path
     * was given.
     */
    class FlattenEvent extends DM_Event
    {

        @Override
        public boolean isModifyDocument()
        {
            return true;
        }

        @Override
        public boolean isModifySecurity()
        {
            return true;
        }

        /**
         * Returns a new DocListener copied from the current descriptor with its path replaced by
         * key 101. For example, a save-as to a new path yields a copy pointing there. It returns
         * null when no document is open or no path was set, as in save().
         */
        @Override
        public DocListener reloadFileDescriptor()
        {
            DocListener descriptor = null;
            DM_Document doc = reader.getDocManager().getCurrentDocument();
            if (doc != null) {
                if (mDatas.getValue(101) != null) {
                    descriptor = doc.getFileDescriptor();
                    descriptor = new DocListener(descriptor);
                    descriptor.path = (String) mDatas.getValue(101);
                }
            }
            return descriptor;
        }
    }

    /**
     * EventBus delivers this on the main thread, so the dialogs and activity starts below run on
     * the UI thread. Only ToolEvent type 2 is handled, with the same login, VIP-check and dialog
     * steps as the compress menu item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ToolEvent event)
    {
        if (event.type == 2){
            StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "MOREPANEL_COMPRESSION_CLICK");
            if (AppContext.getInstance().getVipManager().needLogin())
            {
                pendingRequest = compressRequest;
                AppContext.getInstance().setLoginFrom(8);

                Intent intent = new Intent(AppContext.getInstance().getReader().getMainFrame().getActivity(), VipLoginActivity.class);
                AppContext.getInstance().getReader().getMainFrame().getActivity().startActivity(intent);
            } else if (AppContext.getInstance().getVipManager().needLogin() == false &&
                    AppContext.getInstance().getVipManager().isVip() == false)
            {
                //非会员的
                TaskManager.getInstance().checkVipToken(new Handler()
                {
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                        // Set as soon as the token check replies, so onActivityResumed can reopen
                        // compress after the VIP page if the user became VIP.
                        pendingRequest = compressRequest;
                        switch (msg.what)
                        {
                            case 10002:
                                Intent intent = new Intent(AppContext.getInstance().getReader().getMainFrame().getActivity(), WebViewVipActivity.class);
                                intent.putExtra("UMENG_URL", HttpUtil.getVipUrl() + "&MD=admorepage");
                                intent.putExtra("WEBVIEW_SHOW_HEAD", true);
                                AppContext.getInstance().getReader().getMainFrame().getActivity().startActivity(intent);
                                break;
                            case 10000:
                                Bundle data = msg.getData();
                                AppContext.getInstance().getVipManager().setNeedLogin(true);
                                AppContext.getInstance().getVipManager().setExpireTime(data.getString("expire_time", ""));
                                AppContext.getInstance().getVipManager().setExpired(false);
                                if (AppContext.getInstance().getVipManager().isVip() == true)
                                {
                                    StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "MOREPANEL_FILE_COMPRESS");
                                    showCompressDialog();
                                } else
                                {
                                    Intent intent_2 = new Intent(AppContext.getInstance().getReader().getMainFrame().getActivity(), WebViewVipActivity.class);
                                    intent_2.putExtra("UMENG_URL", HttpUtil.getVipUrl() + "&MD=admorepage");
                                    intent_2.putExtra("WEBVIEW_SHOW_HEAD", true);
                                    AppContext.getInstance().getReader().getMainFrame().getActivity().startActivity(intent_2);
                                }
                                break;

                            case 10001:
                                AppContext.getInstance().getVipManager().setNeedLogin(false);
                                AppContext.getInstance().getVipManager().setExpireTime(AppContext.getInstance().getApplicationContext().getResources().getString(R.string.string_zaltero_not_vip_tip));
                                Intent intent_3 = new Intent(AppContext.getInstance().getReader().getMainFrame().getActivity(), WebViewVipActivity.class);
                                intent_3.putExtra("UMENG_URL", HttpUtil.getVipUrl() + "&MD=admorepage");
                                intent_3.putExtra("WEBVIEW_SHOW_HEAD", true);
                                AppContext.getInstance().getReader().getMainFrame().getActivity().startActivity(intent_3);
                                break;

                        }

                    }
                }, "pdfcompress");
            } else
            {
                StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "MOREPANEL_FILE_COMPRESS");
                showCompressDialog();
            }
        }
    }
}
