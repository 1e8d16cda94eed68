/*
 * Registers a "CreateAdItem" action handler that builds an ad item view and returns it through a
 * callback, and shows a full-screen dialog that can load a web page. Status events flow from a
 * listener to the module: it is subscribed in onAppReady and removed in unloadModule. Each flag it
 * receives is stored in visible and pushed to the current ad view. The handler applies the stored
 * flag to each view it creates, so a view built after an event still starts in the right loading
 * state. showAd builds a new dialog on every call.
 */
package com.fx.module.foxitad;

import android.content.DialogInterface;
import android.view.View;

import dialog.BaseDialog;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.StatusListener;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.util.res.FmResource;

import app.billing.UpgradeWebView;
import app.dispatch.ActionHandler;
import app.module.AppController;
import app.module.AppModule;
import app.net.download.UrlConfig;

public class ZalteroAdModule extends AppModule.ModuleBase {
    /**
     * Holds the view from the most recent type-2 request; each request replaces it, and the status
     * listener updates only this one.
     */
    private ActionHandler.PanelHost2 adView;
    private BaseDialog dialog;

    StatusListener eventListener = new StatusListener() {
        @Override
        public void onFlagChanged(boolean visible) {
            // The flag is stored even while no view exists, so the handler can apply it to a view
            // built later.
            ZalteroAdModule.this.visible = visible;
            if (adView != null) {
                adView.setLoading(visible);
            }
        }

        @Override
        public void onStatusText(String type, String text, String finishedText) {
        }
    };

    private boolean visible = false;

    public void showAd(int type) {
        resetState();
        prepareLayout();
        dialog = new BaseDialog(AppController.getInstance().getActivity());
        dialog.setFullScreenWithStatusBar();
        dialog.setTitleBar(null);
        // Only a nonzero type gets web content; for type 0 the dialog is shown with no content
        // view set here.
        if (type != 0) {
            UpgradeWebView wv = new UpgradeWebView();
            dialog.setContentView(wv.getView());
            wv.loadPage(UrlConfig.developersUrl, dialog);
            wv.setProgressListener();
            wv.addTitleBar(FmResource.getString(R.string.nui_sdk), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
            }
        });
        dialog.showDialog();
        // Set after showDialog, this clears the content view on dismiss so the web view is
        // detached from the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.setContentView(null);
            }
        });
    }


    @Override
    public String getName() {
        return "ZalteroAD";
    }

    void prepareLayout() {
    }

    private void resetState() {
    }

    @Override
    public void onAppReady() {
        AppController.getInstance().getEventMgr().addSubscriptionListener(eventListener);
    }

    @Override
    public boolean loadModule() {
        // Builds the ad item view on request; only type 2 yields a view.
        AppController.getInstance().getBookmarkMgr().register("CreateAdItem", new ActionHandler() {
            @Override
            public int handle(FmParams params, ResultCallback callback) {
                // Missing callback or missing first parameter returns 10 without any callback; a
                // handled request returns 0 after calling back.
                if (callback == null) return 10;
                Integer adType = (Integer) params.getValue(0);
                if (adType == null) return 10;
                FmParams out = new FmParams();
                // For any type other than 2, out is delivered with nothing set at slot 0.
                if (adType.intValue() == 2) {
                    adView = new ZalteroAdItemViewV2(AppController.getInstance().getContext());
                    adView.setLoading(visible);
                    // If the view reports 0 items, the caller gets null at slot 0 instead of an
                    // empty view, though adView still keeps that view.
                    if (((ZalteroAdItemViewV2) adView).getAdItemSize() > 0) {
                        out.setValue(0, adView);
                    } else {
                        out.setValue(0, null);
                    }
                }
                callback.onResult(true, out, null, null);
                return 0;
            }
        });
        return true;
    }

    @Override
    public boolean unloadModule() {
        AppController.getInstance().getEventMgr().removeSubscriptionListener(eventListener);
        return true;
    }

    @Override
    public void updateTheme()
    {
    }
}
