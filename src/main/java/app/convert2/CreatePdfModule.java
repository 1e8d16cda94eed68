/*
 * Adds the PDF create, convert and merge entries to the home view and starts each of them through
 * one path: startConversion asks for a subscription check, ConvertCallback receives the result,
 * and ConvertTask builds a fresh ConvertCreateView on the toolbar handler. Toolbar items, a tab
 * entry, named action handlers and the add-source menu feed that path with an action code: the
 * create item passes 0, the merge items 1, the files-to-PDF entry 2, and the web-to-PDF entry and
 * msg_send_url 3. The converter and dialog fields are shared by listeners and click handlers, and
 * each new request replaces the previous converter. Clicking the convert item needs buildAddMenu
 * to have run, because its dialog shows addMenu and focuses filesItem.
 */
package app.convert2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.StatusListener;
import com.fx.app.old.DM_Event;
import com.fx.app.ui.FileSelectionCallback;
import com.fx.app.ui.OpenFileBoard;
import com.fx.app.ui.SelectSourceFragment;
import com.fx.app.ui.ToolbarCallback;
import com.fx.app.ui.ToolbarItemController;
import com.fx.app.ui.ToolbarItemFilter;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cloud.CloudModule;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;

import analytics.Analytics;
import callback.BooleanCallback;
import app.cloud2.CloudPermissions;
import app.dispatch.ActionHandler;
import app.files.FileRecord;
import app.log.AppLog;
import app.menu.IndentedMenuItem;
import app.menu.ItemClickListener;
import app.menu.MenuItem2;
import app.module.AppController;
import app.module.AppModule;
import theme.ThemeUtil2;
import app.file.StoragePaths;
import app.file.FileUtils2;
import dialog.BaseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreatePdfModule extends AppModule.ModuleBase
{
    /**
     * Event callback handed to every converter that ConvertTask builds; only the
     * CreateBlankPdfItem handler sets it, and it keeps that value until the next such call.
     */
    DM_Event.EventCallback pendingEvent;
    /**
     * Add-source dialog, created on the first convert click and reused after that; the add-menu
     * items and documentListener dismiss it.
     */
    BaseDialog  dialog;
    /**
     * Files-to-PDF entry of the add menu; the dialog's show listener moves focus to it.
     */
    IndentedMenuItem filesItem;
    /**
     * Current converter; each start replaces it with a new ConvertCreateView, and key,
     * activity-result, document and theme events go to whichever one is set.
     */
    ConvertCreateView converter;
    /**
     * Tab bar that holds the three add items; set by refreshToolbar and reset when the
     * subscription flag changes.
     */
    ToolbarItemFilter toolPopup;
    ToolbarItem createItem;
    ToolbarItem convertItem;
    ToolbarItem mergeItem;
    private com.fx.app.ui.ToolbarItem mergeMenuItem;
    /**
     * Merge item on tab 4, built once and kept across refreshToolbar calls, unlike the other three
     * items.
     */
    ToolbarItem mergeWizardItem;

    /**
     * Source menu holding the files and web entries; its list view becomes the dialog's content.
     */
    SelectSourceFragment addMenu;

    /**
     * A flag of true clears the paid tag on the three add-menu items and on file menu entry 3 (the
     * merge entry). A flag of false sets it.
     */
    StatusListener toolbarListener = new StatusListener()
    {
        @Override
        public void onFlagChanged(boolean flag)
        {
            // refreshToolbar sets all three items together, so a non-null createItem means the
            // other two exist as well; before the first refresh only the navigator is updated.
            if(createItem != null)
            {
                createItem.setPaidTag(!flag);
                convertItem.setPaidTag(!flag);
                mergeItem.setPaidTag(!flag);
            }
            if(toolPopup != null)
            {
                toolPopup.reset();
            }
            AppController.getInstance().getHomeView().getNavigator().setPaidVisible(3, !flag);
        }

        @Override
        public void onStatusText(String leftText, String centerText, String rightText)
        {

        }
    };

    @Override
    public String getName()
    {
        return "ConvertCreatePDFModule";
    }

    @Override
    public void onAppReady()
    {
        // Only the subscription listener is added here; the activity and document listeners are
        // added in loadModule, and unloadModule removes all three.
        AppController.getInstance().getEventMgr().addSubscriptionListener(toolbarListener );
    }

    private ActivityListener activityListener = new ActivityListener.ActivityListenerAdapter()
    {
        @Override
        public void onConfigChanged(Activity act, Configuration config) {
        }

        @Override
        public boolean onKeyDown(Activity act, int keyCode, KeyEvent event) {
            // Keys are consumed only while the converter's dialog is up; otherwise false leaves
            // them to other handlers.
            if (converter != null && converter.isDialogShowing())
            {
                return converter.onKeyBack(keyCode, event);
            }
            return false;
        }

        @Override
        public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data)
        {
            // With no converter yet, the result is dropped.
            if (converter != null)
                converter.onActivityResult(act, requestCode, resultCode, data);
        }
    };

    DocEventListener2.DocEventAdapter documentListener = new DocEventListener2.DocEventAdapter()
    {
        @Override
        public void onDocOpened(PDFDoc document, int error)
        {
            // Any document opening ends the converter's pending tasks and closes the add dialog,
            // whatever the error code is.
            if(converter != null)
            {
                converter.releaseTasks();
            }
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }

        }
    };

    @Override
    public boolean loadModule()
    {
        String rootpath =  StoragePaths.getZalteroPath() + "/Create";
        File file = new File(rootpath);
        if(!file.exists())
        {
            file.mkdirs();
        }
        AppController.getInstance().getEventMgr().addActivityResultListener(activityListener);
        AppController.getInstance().getEventMgr().addDocEventListener(documentListener);
        // Builds the tab-bar items and the tab-4 merge item before the tab entry and action
        // handlers below are registered.
        refreshToolbar();

        mergeMenuItem = new com.fx.app.ui.ToolbarItem.ToolbarItemBase(){
            @Override
            public int getTag() {
                return 3;
            }

            @Override
            public String getText() {
                return FmResource.getString(R.string.add_pop_item_merge);
            }

            @Override
            public MenuItem2 getState() {
                return null;
            }

            @Override
            public int getIcon() {
                return R.drawable.nui_merge_pdf;
            }

            @Override
            public boolean isVisible(com.fx.app.ui.ToolbarItem.ToolbarItemState state) {

                // isVisible does more than answer: when primary access passes, it starts a
                // subscription check that, if true, merges a one-element list holding state.data,
                // logs the merge event at once and returns true; without access it returns false
                // and starts nothing.
                if (!CloudPermissions.checkPrimaryAccess(true))
                    return false;

                final List files = new ArrayList();
                files.add(state.data);
                AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback()
                {
                    @Override
                    public void onResult(boolean sub)
                    {
                        if (sub)
                        {
                            // As in ConvertTask, the converter is built on the toolbar handler.
                            AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    converter = new ConvertCreateView(200);
                                    converter.startFileTask(files);
                                }
                            });
                        }
                    }
                });

                Analytics.logEvent("DocMgr_DocOp_MergePDFs");
                return true;
            }

            @Override
            public boolean isEnabled(com.fx.app.ui.ToolbarItem.ToolbarItemState state)
            {
                // Only index 2 qualifies, and only for names whose extension is pdf in any letter
                // case.
                if (state.index != 2)
                    return false;
                String ext = FileUtils2.getExtension(state.label);
                if (!ext.equalsIgnoreCase("pdf")) {
                    return false;
                }

                // On tab 1 with an empty list, a cloud file is rejected here before the count
                // check below could accept it.
                if (AppController.getInstance().getHomeView().getCurrentTab() == 1 && AppController.getInstance().getHomeView().getTabAt(1).getItemCount() == 0
                        && CloudModule.isCloudFile(state.label))
                    return false;
                ToolbarCallback callback1 = AppController.getInstance().getHomeView().getTabAt(1);
                FileSelectionCallback callback2 = (FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2);
                // Example: label a.PDF at index 2 on tab 1 with one item passes the extension
                // check, skips the empty-list cloud rule and returns true here; with two items it
                // falls through to false.
                if (AppController.getInstance().getHomeView().getCurrentTab() == 1 && (callback1.getItemCount() == 0 || callback1.getItemCount() == 1)) {
                    return true;
                }
                if (AppController.getInstance().getHomeView().getCurrentTab() == 2) {
                    // On tab 2 the result rests on the entry's data type alone, and only type 1
                    // enables it.
                    if (state.data.type == 1)
                        return true;
                }
                return false;
            }
        };
        AppController.getInstance().getHomeView().addTab(mergeMenuItem);
        AppController.getInstance().getBookmarkMgr().register("MergePdfsItem", new ActionHandler() {
            @Override
            public int handle(FmParams fmParams, ResultCallback resultCallback)
            {
                // Value 0 must be the list of files; a missing list returns 10 and nothing starts.
                final List files = (List) fmParams.getValue(0);
                if (files == null)
                    return 10;

                AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback() {
                    @Override
                    public void onResult(boolean sub) {
                        if (sub) {
                            AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    converter = new ConvertCreateView(200);
                                    converter.startFileTask(files);
                                }
                            });
                        }
                    }
                });

                // Returns 0 at once; the merge starts later, and only if the subscription check
                // reports true.
                return 0;
            }
        });

        AppController.getInstance().getBookmarkMgr().register("msg_send_image", new ActionHandler() {
            @Override
            public int handle(FmParams fmParams, ResultCallback resultCallback)
            {
                // Value 1 must be a FileRecord; null returns 10.
                final FileRecord record = (FileRecord) fmParams.getValue(1);
                if (record == null)
                    return 10;

                AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback() {
                    @Override
                    public void onResult(boolean sub) {
                        if (sub) {
                            AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // An open reader document is closed before the converter takes
                                    // the record, and this check runs only once the subscription
                                    // is confirmed.
                                    if (AppController.getInstance().getReader().getViewCtrl() != null
                                            && AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {

                                        AppController.getInstance().getReader().closeDoc();
                                    }

                                    converter = new ConvertCreateView(200);
                                    converter.onFileSelected(record);
                                }
                            });
                        }
                    }
                });
                return 0;
            }
        });
        AppController.getInstance().getBookmarkMgr().register("CreateBlankPdfItem", new ActionHandler() {
            @Override
            public int handle(FmParams fmParams, ResultCallback resultCallback)
            {
                // A null fmParams still starts a blank create, with pendingEvent left as it was.
                if (fmParams != null)
                {
                    // Value 1 is kept as pendingEvent and reaches the converter through
                    // ConvertTask.
                    pendingEvent = (DM_Event.EventCallback) fmParams.getValue(1);
                }

                startConversion("", 0);

                return 0;
            }
        });
        AppLog.debug("alex", "152-- createPdfModule loadModule");
        AppController.getInstance().getBookmarkMgr().register("msg_send_url", new ActionHandler() {
            @Override
            public int handle(FmParams fmParams, ResultCallback resultCallback) {
            // Unlike the image handler, this one closes the open document before the subscription
            // check, and a null fmParams returns 0 with nothing done.
            if (fmParams != null)
            {
                if (AppController.getInstance().getReader().getViewCtrl() != null
                        && AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {

                    AppController.getInstance().getReader().closeDoc();
                }

                // Value 1 is cast to the url and passed with action 3, the same code the
                // web-to-PDF entry uses with an empty url.
                startConversion((String) fmParams.getValue(1), 3);
                }
                return 0;
            }
        });
        // Built last; the convert item's dialog uses addMenu and filesItem, so they must exist
        // before that item is clicked.
        buildAddMenu();
        return true;
    }



    private void buildAddMenu() {

        addMenu = new SelectSourceFragment();
        // Closing the source board also closes the dialog that hosts it.
        addMenu.setCloseListener(new OpenFileBoard.CloseListener() {

            @Override
            public void onClose() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        ImageView  img = new ImageView(AppController.getInstance().getContext());
        img.setImageResource(R.drawable.nui_files2pdf);
        filesItem = new IndentedMenuItem(AppController.getInstance().getContext(), 0,
                FmResource.getString(R.string.files_to_pdf), img.getDrawable(), new ItemClickListener()
        {

            @Override
            public void onItemClick(MenuItem2 item)
            {
                // Access needs the secondary permission or standard access, and primary access as
                // well; either failure shows the denial prompt and leaves the dialog open.
                if(!CloudPermissions.checkSecondaryPermission(false) && !CloudPermissions.checkStandardAccess(false))
                {
                    CloudPermissions.showAccessDeniedPrompt();
                    return;
                }
                if(!CloudPermissions.checkPrimaryAccess(false))
                {
                    CloudPermissions.showAccessDeniedPrompt();
                    return;
                }
                startConversion("", 2);
                Analytics.logEvent("DocMgr_Add_FileToPDF");
                // dialog is set at this point because the menu is only shown inside the dialog
                // built by the convert item's click.
                dialog.dismiss();
            }
        });
        img = new ImageView(AppController.getInstance().getContext());
        img.setImageResource(R.drawable.nui_ic_nextlevel);
        filesItem.setThirdView(img);
        filesItem.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        addMenu.addFileItem(filesItem);

        img = new ImageView(AppController.getInstance().getContext());
        img.setImageResource(R.drawable.nui_web2pdf);
        IndentedMenuItem webItem = new IndentedMenuItem(AppController.getInstance().getContext(), 1,
                FmResource.getString(R.string.convert_createpdf_webtopdf), img.getDrawable(), new ItemClickListener() {

            @Override
            public void onItemClick(MenuItem2 item)
            {
                // Unlike the files entry, this one checks only primary access and shows no prompt
                // of its own on failure.
                if(!CloudPermissions.checkPrimaryAccess(true))
                    return;

                startConversion("", 3);
                Analytics.logEvent("DocMgr_Add_WebToPDF");
                dialog.dismiss();
            }
        });
        img = new ImageView(AppController.getInstance().getContext());
        img.setImageResource(R.drawable.nui_ic_nextlevel);
        webItem.setThirdView(img);
        webItem.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        addMenu.addFileItem(webItem);
    }

    void refreshToolbar()
    {
        // Fetched on every call, so a theme refresh rebuilds the items on the current tab bar.
        toolPopup = AppController.getInstance().getHomeView().getTabBar();
        // drop the items added by a previous call before recreating them
        if(createItem != null)
        {
            toolPopup.canShow(createItem);
            toolPopup.canShow(convertItem);
            toolPopup.canShow(mergeItem);
        }

            // The two branches differ only in the drawable selectors; the text, the tags 1, 6 and
            // 7, and the icon tint are the same.
            if (ThemeUtil2.isDarkMode()) {
                createItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.add_pop_item_create), R.drawable.nui_create_blank_pdf_dark_selector,
                        13);
                createItem.setContentDescription2(FmResource.getString(R.string.add_pop_item_create));
                createItem.setTag(1);
                createItem.getImageView().setThemeIconColorAttr(0);
                toolPopup.canEnable(createItem);
                convertItem = new ToolbarItem(AppController.getInstance().getContext(),
                        FmResource.getString(R.string.convert_okbutton_convert),
                        R.drawable.nui_create_file2pdf_dark_selector, 13);
                convertItem.setContentDescription2(FmResource.getString(R.string.convert_okbutton_convert));
                convertItem.setTag(6);
                convertItem.getImageView().setThemeIconColorAttr(0);
                toolPopup.canEnable(convertItem);
                mergeItem = new ToolbarItem(AppController.getInstance().getContext(),
                        FmResource.getString(R.string.add_pop_item_merge), R.drawable.nui_create_mergepdf_dark_selector,
                        13);
                mergeItem.setContentDescription2(FmResource.getString(R.string.add_pop_item_merge));
                mergeItem.setTag(7);
                mergeItem.getImageView().setThemeIconColorAttr(0);
                toolPopup.canEnable(mergeItem);
            } else {
                createItem = new ToolbarItem(AppController.getInstance().getContext(),
                        FmResource.getString(R.string.add_pop_item_create), R.drawable.nui_create_blank_pdf_selector, 13);
                createItem.setContentDescription2(FmResource.getString(R.string.add_pop_item_create));
                createItem.setTag(1);
                createItem.getImageView().setThemeIconColorAttr(0);
                toolPopup.canEnable(createItem);
                convertItem = new ToolbarItem(AppController.getInstance().getContext(),
                        FmResource.getString(R.string.convert_okbutton_convert), R.drawable.nui_create_file2pdf_selector, 13);
                convertItem.setContentDescription2(FmResource.getString(R.string.convert_okbutton_convert));
                convertItem.setTag(6);
                convertItem.getImageView().setThemeIconColorAttr(0);
                toolPopup.canEnable(convertItem);
                mergeItem = new ToolbarItem(AppController.getInstance().getContext(),
                        FmResource.getString(R.string.add_pop_item_merge), R.drawable.nui_create_mergepdf_selector, 13);
                mergeItem.setContentDescription2(FmResource.getString(R.string.add_pop_item_merge));
                mergeItem.setTag(7);
                mergeItem.getImageView().setThemeIconColorAttr(0);
                toolPopup.canEnable(mergeItem);
            }

        ToolbarItemController toolbar = (ToolbarItemController)AppController.getInstance().getHomeView().getTabAt(4);
        // Built only on the first call, so a theme change keeps its first icon, though its click
        // listener is set again below.
        if(mergeWizardItem == null)
        {
            mergeWizardItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.add_pop_item_merge), R.drawable.nui_toolwizard_merge, 13);
            mergeWizardItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
            mergeWizardItem.setTextResId(R.attr.theme_color_text_t4_text);
            toolbar.isChecked(mergeWizardItem);
        }

        createItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar is hidden before the subscription check, so it closes even if no
                // converter opens.
                AppController.getInstance().getHomeView().setToolbarVisible(false);

                startConversion("", 0);
                Analytics.logEvent("DocMgr_Add_BlankPDF");
            }
        });
        convertItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().getHomeView().setToolbarVisible(false);

                // The dialog is built once with addMenu's list view; later clicks reuse it and
                // only replace the show listener.
                if (dialog == null) {
                    dialog = new BaseDialog(AppController.getInstance().getActivity());
                    dialog.setTitle(null);

                    dialog.setContentView(addMenu.getListView());
                    dialog.setButton(0L);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {

                        }
                    });
                }
                dialog.setOnShowListener(new DialogInterface.OnShowListener()
                {
                    @Override
                    public void onShow(DialogInterface v)
                    {
                        // Focus starts on the files entry each time the dialog opens.
                        filesItem.getFocusView().requestFocus();
                    }
                });
                dialog.show();
            }
        });
        mergeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // Merge needs the secondary permission first and then primary access; the toolbar
                // hides only when both pass.
                if(!CloudPermissions.checkSecondaryPermission(true))
                {
                    return;
                }

                if(CloudPermissions.checkPrimaryAccess(true))
                {
                    AppController.getInstance().getHomeView().setToolbarVisible(false);

                    startConversion("", 1);
                    Analytics.logEvent("DocMgr_Add_MergePDFs");
                }
            }
        });


        mergeWizardItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Same checks as mergeItem, but the tab-4 toolbar stays visible.
                if(!CloudPermissions.checkSecondaryPermission(true))
                    return;

                if(CloudPermissions.checkPrimaryAccess(true))
                {
                    startConversion("", 1);
                    Analytics.logEvent("DocMgr_Discover_MergePDFs");
                }
            }
        });
    }

    @Override
    public boolean unloadModule()
    {
        // Removes the three listeners added by loadModule and onAppReady; the tab entry, action
        // handlers and toolbar items stay in place.
        AppController.getInstance().getEventMgr().removeActivityResultListener(activityListener);
        AppController.getInstance().getEventMgr().removeDocEventListener(documentListener);
        AppController.getInstance().getEventMgr().removeSubscriptionListener(toolbarListener);
        return true;
    }

    public void startConversion(String url, int action)
    {
        // Each call builds its own ConvertCallback, so url and action are fixed at request time
        // even if another request starts first.
        AppZalteroAccount.getInstance().checkSubscribe(new ConvertCallback(this, url, action));
    }

    @Override
    public void updateTheme()
    {
        // Rebuilds the tab-bar items for the new theme before passing the change to any converter
        // that is set.
        refreshToolbar();
        if(converter != null)
        {
            converter.updateTheme();
        }
    }
}
