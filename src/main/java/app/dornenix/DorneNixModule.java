/*
 * Builds a floating review toolbar with send, merge and track icons and places it on the reader's
 * root view while a document is open. The toolbar stays hidden after a document opens until the
 * DorneNixManager calls back through onProceed or onCancel2, which put the layout into the
 * container and show it. After that, the container's visibility follows the reader's toolbar
 * visibility and hides while a side panel is open. loadModule must run first, because every
 * listener dereferences the controller and container it creates. Closing a document clears the
 * active module, removes the panel listener, resets the controller and takes the container off the
 * root view.
 */
package app.dornenix;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.modules.panel.IPanelManager;
import com.zaltero.uiextensions.pdfreader.IStateChangeListener;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

import app.module.AppController;
import app.module.AppModule;
import com.fx.app.event.AppEventListener;
import app.ui.support.CommonUtil;

public class DorneNixModule implements AppModule {

    /**
     * Written to settings as the active module when a review callback shows the toolbar, and
     * replaced by an empty value when a document closes.
     */
    private final String moduleTag = "dornenix";
    /**
     * Created in loadModule; the listeners below call it without a null check, so they must not
     * fire before loadModule.
     */
    private DorneNixManager controller;
    /**
     * Wrapper around toolbarLayout that onDocOpened re-parents into the reader root view and
     * onDocClosed removes from it.
     */
    private ViewGroup container;
    private LinearLayout toolbarLayout;
    private ImageView sendIcon;
    private ImageView mergeIcon;
    private ImageView trackIcon;
    /**
     * True only between a review callback and the next document open or close; stateListener
     * changes visibility only while it is set.
     */
    private boolean toolbarAttached;
    /**
     * Set when onDocOpened receives a document other than the view's current one; the next
     * onDocClosed consumes it and skips teardown.
     */
    private boolean pendingDocSwitch;
    /**
     * Both callbacks rebuild and show the toolbar in the same way and differ only in the icon they
     * show: onProceed shows send and hides merge, and onCancel2 does the reverse.
     */
    private DorneNixManager.ReviewCallback toolbarListener = new DorneNixManager.ReviewCallback() {
        @Override
        public void onProceed() {
            // The container already holds toolbarLayout from setupToolbar, so emptying it first
            // keeps addView from getting a view that still has a parent.
            container.removeAllViews();
            container.addView(toolbarLayout);
            container.setVisibility(View.VISIBLE);
            AppController.getInstance().getSettings().setActiveModule(moduleTag);
            toolbarAttached = true;
            sendIcon.setVisibility(View.VISIBLE);
            mergeIcon.setVisibility(View.GONE);
            // Removing before adding leaves a single registration from this module even when a
            // callback runs more than once.
            AppController.getInstance().getReader().getUiManager().getPanelManager().unregisterPanelEventListener(panelEventListener);
            AppController.getInstance().getReader().getUiManager().getPanelManager().registerPanelEventListener(panelEventListener);
        }

        @Override
        public void onCancel2() {
            container.removeAllViews();
            container.addView(toolbarLayout);
            container.setVisibility(View.VISIBLE);
            AppController.getInstance().getSettings().setActiveModule(moduleTag);
            toolbarAttached = true;
            sendIcon.setVisibility(View.GONE);
            mergeIcon.setVisibility(View.VISIBLE);
            AppController.getInstance().getReader().getUiManager().getPanelManager().unregisterPanelEventListener(panelEventListener);
            AppController.getInstance().getReader().getUiManager().getPanelManager().registerPanelEventListener(panelEventListener);
        }
    };

    /**
     * Mirrors the reader's toolbar visibility onto the container, but only while a document is
     * loaded, the review is active and the toolbar is attached.
     */
    IStateChangeListener stateListener = new IStateChangeListener() {
        @Override
        public void onStateChanged(int state, int oldState) {
            if (AppController.getInstance().getReader().getViewCtrl().getDoc() == null) {
                return;
            }

            if (!controller.isReviewActive() || !toolbarAttached) {
                return;
            }
            if (AppController.getInstance().getReader().getUiManager().getMainFrame().isToolbarsVisible()) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        }
    };

    private PDFViewCtrl.IDocEventListener docListener = new PDFViewCtrl.IDocEventListener() {
        @Override
        public void onDocWillOpen() {
        }

        @Override
        public void onDocLoading(PDFDoc document, int progress) {
        }

        @Override
        public void onDocOpened(PDFDoc document, int errCode) {
            // A nonzero error code means the open failed, so no state is touched.
            if (errCode != 0) {
                return;
            }

            PDFDoc curDoc = AppController.getInstance().getReader().getViewCtrl().getDoc();
            // A mismatch marks a document switch; the close that follows is then ignored, so the
            // new document's setup is not torn down.
            if (curDoc != document) {
                pendingDocSwitch = true;
                return;
            }

            // The container is placed vertically centered, with a left margin of the 16-unit
            // list-margin dimension.
            toolbarAttached = false;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16), 0, 0, 0);
            // Removing it from the root view and then from any other parent lets the addView below
            // succeed even when the container is still attached elsewhere.
            AppController.getInstance().getReader().getUiManager().getRootView().removeView(container);
            CommonUtil.removeViewFromParent(container);
            AppController.getInstance().getReader().getUiManager().getRootView().addView(container, params);
            // Kept hidden until a review callback attaches and shows the toolbar.
            container.setVisibility(View.GONE);
            controller.onDocumentOpened(document);
        }

        @Override
        public void onDocWillClose(PDFDoc document) {
            // The controller's temp file is synced while the document is still open.
            controller.syncTempFile();
        }

        @Override
        public void onDocClosed(PDFDoc document, int errCode) {
            // Consumes the flag set by a mismatched onDocOpened, so one close is skipped per
            // switch.
            if (pendingDocSwitch) {
                pendingDocSwitch = false;
                return;
            }

            toolbarAttached = false;
            container.removeAllViews();
            AppController.getInstance().getSettings().setActiveModule("");

            // The panel manager is null-checked here because teardown can run when no panel
            // manager exists.
            if (AppController.getInstance().getReader().getUiManager().getPanelManager() != null) {
                AppController.getInstance().getReader().getUiManager().getPanelManager().unregisterPanelEventListener(panelEventListener);
            }

            controller.reset();
            AppController.getInstance().getReader().getUiManager().getRootView().removeView(container);
        }

        @Override
        public void onDocWillSave(PDFDoc document) {
        }

        @Override
        public void onDocSaved(PDFDoc document, int errCode) {
        }
    };

    /**
     * Hides the container while a side panel is open and shows it again when the panel closes; the
     * null checks cover events that arrive before setupToolbar has run.
     */
    private IPanelManager.OnPanelEventListener panelEventListener = new IPanelManager.OnPanelEventListener() {
        @Override
        public void onPanelClosed() {
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPanelOpened() {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Called once from loadModule, before the review callback is set, so the icon fields exist
     * before onProceed or onCancel2 toggles them.
     */
    private void setupToolbar() {

        container = new MAMRelativeLayout(AppController.getInstance().getContext());
        container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        toolbarLayout = (LinearLayout) View.inflate(
                AppController.getInstance().getCompatContext(),
                FmResource.getResId(FmResource.R2.layout, "rv_dornenix_tool", R.layout.old_30500_rv_dornenix_tool), null);
        container.addView(toolbarLayout);

        sendIcon = (ImageView) toolbarLayout.findViewById(FmResource.getResId(FmResource.R2.id, "rv_er_tool_send_iv", R.id.rv_er_tool_send_iv));
        mergeIcon = (ImageView) toolbarLayout.findViewById(FmResource.getResId(FmResource.R2.id, "rv_er_tool_merge_iv", R.id.rv_er_tool_merge_iv));
        trackIcon = (ImageView) toolbarLayout.findViewById(FmResource.getResId(FmResource.R2.id, "rv_er_tool_track_iv", R.id.rv_er_tool_track_iv));

        sendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }

                // Send and merge act only when the controller reports isCancelled() as true;
                // otherwise the tap does nothing.
                if (!controller.isCancelled()) {
                    return;
                }

                // A landscape orientation is switched to portrait before the save flow starts.
                if (AppController.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                    AppController.getInstance().setOrientation(Configuration.ORIENTATION_PORTRAIT);
                }

                // If the document has no changes, a warning dialog appears: OK still saves the
                // copy to temp, and Cancel only closes the dialog. If it has changes, the copy is
                // saved at once.
                if (!AppController.getInstance().getReader().getUiManager().getDocumentManager().isDocModified()) {
                    Context context = AppController.getInstance().getActivity();
                    String msg = FmResource.getString(context,
                            "`rv_dornenix_noannotationtosend",
                            R.string.rv_dornenix_noannotationtosend);
                    final WarningDialog warningDialog = new WarningDialog(context, msg);
                    warningDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            warningDialog.dismiss();
                            controller.saveCopyToTemp();
                        }
                    });
                    warningDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            warningDialog.dismiss();
                        }
                    });
                    warningDialog.show();
                } else {
                    controller.saveCopyToTemp();
                }
            }
        });

        mergeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                } else if (!controller.isCancelled()) {
                    return;
                }
                // When the UI manager reports state 2, it is changed to state 1 before the
                // master-file check runs; the track icon does the same.
                if (AppController.getInstance().getReader().getUiManager().getState() == 2) {
                    AppController.getInstance().getReader().getUiManager().changeState(1);
                }
                controller.checkMasterFile(false);
            }
        });

        trackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                if (AppController.getInstance().getReader().getUiManager().getState() == 2) {
                    AppController.getInstance().getReader().getUiManager().changeState(1);
                }
                // Track does not check isCancelled, so it works whether or not the review is
                // cancelled.
                controller.showReviewers(null);
            }
        });
    }

    @Override
    public String getName() {
        return "DorneNix";
    }

    @Override
    public void onAppReady(){
    }

    /**
     * Order matters: the controller and toolbar must exist before the callback is wired. The state
     * and document listeners are only registered when the onPdfListenersRegistered event fires.
     */
    @Override public boolean loadModule() {
        controller = new DorneNixManager();
        setupToolbar();
        controller.setCallback(toolbarListener);

        AppController.getInstance().getEventMgr().addScreenListener(new AppEventListener.AppEventAdapter() {
            @Override
            public void onPdfListenersRegistered() {
                AppController.getInstance().getReader().getUiManager().registerStateChangeListener(stateListener);
                AppController.getInstance().getReader().getViewCtrl().registerDocEventListener(docListener);
            }
        });
        return true;
    }

    /**
     * Removes only the state and document listeners; the panel listener is removed when a document
     * closes.
     */
    @Override public boolean unloadModule() {
        AppController.getInstance().getReader().getUiManager().unregisterStateChangeListener(stateListener);
        AppController.getInstance().getReader().getViewCtrl().unregisterDocEventListener(docListener);
        return true;
    }

    /**
     * Does nothing if loadModule never created the controller.
     */
    @Override public void updateTheme() {
        if (controller != null) controller.onThemeChanged();
    }
}
