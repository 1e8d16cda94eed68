/*
 * Hosts the reader's UI inside the editor root. createContentView returns an empty placeholder
 * layout. When the reader's UI manager and view controller exist, the reader UI is created and its
 * content view replaces the placeholder in the editor root. Otherwise a screen listener does that
 * swap later, when PDF listeners are registered or the reader is restored. onActivityCreated
 * creates the reader, and onDestroy removes the listener.
 */
package com.fx.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fx.app.event.AppEventListener;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

import app.module.AppController;
import app.ui.support.CommonUtil;

public class HostedContentFragment extends BaseModule {
    /**
     * Stays null until the reader content has been swapped in; getDisplayedView falls back to the
     * placeholder until then.
     */
    private ViewGroup contentView;
    private ViewGroup rootLayout;
    /**
     * Registered by createContentView only when the reader is not ready, and removed in onDestroy.
     */
    AppEventListener eventListener=new AppEventListener.AppEventAdapter(){

        @Override
        public void onPdfListenersRegistered() {
            // Nothing happens if this fires before createContentView has built the placeholder.
            if(rootLayout!=null){
                // The placeholder is emptied before any readiness check, even when the method then
                // returns early.
                rootLayout.removeAllViews();

                if(AppController.getInstance().getActivity()==null){
                    return;
                }
                if(AppController.getInstance().getReader().getUiManager()!=null&&AppController.getInstance().getReader().getViewCtrl()!=null) {
                    // The UI manager is created only while this fragment has an activity. Its
                    // content view is fetched in either case. No saved state is available on this
                    // path, so null is passed.
                    if(getActivity()!=null) {
                        AppController.getInstance().getReader().getUiManager().onCreate(getActivity(),
                                AppController.getInstance().getReader().getViewCtrl(), null);
                    }

                    contentView = AppController.getInstance().getReader().getUiManager().getContentView();
                    // A view can have only one parent, so it is detached first; addView would
                    // otherwise throw IllegalStateException.
                    CommonUtil.removeViewFromParent(contentView);
                    if(AppController.getInstance().getActivity().getEditorRoot() != null) {
                        // The content takes the placeholder's place, full size, and its visibility, which
                        // AppActivity sets from the orientation (hidden on the home screen).
                        contentView.setVisibility(rootLayout.getVisibility());
                        // The placeholder is removed before the content is added, so only one of
                        // them stays in the editor root.
                        AppController.getInstance().getActivity().getEditorRoot().removeView(rootLayout);
                        AppController.getInstance().getActivity().getEditorRoot().addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    }
                }
            }

        }

        // A restored reader takes the same attach path as listener registration.
        public void onReaderRestored() {
            onPdfListenersRegistered();
        }
    };
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Fall back to the app's current activity when none is attached
        Activity activity=getActivity();
        // The app's activity is used only if it is not destroyed.
        if(activity==null&&AppController.getInstance().getActivity()!=null&&!AppController.getInstance().getActivity().isDestroyed()){
            activity=AppController.getInstance().getActivity();
        }
        if(activity!=null) {
            // If neither activity is usable, the reader is not created here.
            AppController.getInstance().getReader().onCreateReader(activity,savedInstanceState);
        }

    }

    View getDisplayedView() {
        // Returns whichever view currently represents the reader: the swapped-in content or the
        // placeholder.
        if (contentView!=null){
            return contentView;
        }else{
            return rootLayout;
        }
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A new placeholder is built on each call, and it is what this method returns in both
        // branches.
        rootLayout = new MAMRelativeLayout(AppController.getInstance().getContext());
        // Ready path: saved state goes to the UI manager, unlike the listener path, which passes
        // null.
        if(AppController.getInstance().getActivity()!=null&&AppController.getInstance().getReader().getUiManager()!=null&&AppController.getInstance().getReader().getViewCtrl()!=null) {
            if(getActivity()!=null) {
                AppController.getInstance().getReader().getUiManager().onCreate(getActivity(),
                        AppController.getInstance().getReader().getViewCtrl(), savedInstanceState);
            }

            contentView = AppController.getInstance().getReader().getUiManager().getContentView();
            CommonUtil.removeViewFromParent(contentView);
            if(AppController.getInstance().getActivity().getEditorRoot() != null) {
                AppController.getInstance().getActivity().getEditorRoot().removeView(rootLayout);
                // Added without layout params or a copied visibility, unlike the listener path,
                // which uses MATCH_PARENT params and the placeholder's visibility.
                AppController.getInstance().getActivity().getEditorRoot().addView(contentView);
            }
        }else{
            //attach the reader content once it becomes available
            AppController.getInstance().getEventMgr().addScreenListener(eventListener);
        }
        return rootLayout;
    }

    /**
     * Takes the listener added by createContentView off the app's event manager when the hosting
     * activity is destroyed.
     */
    public void onDestroy() {
        AppController.getInstance().getEventMgr().removeScreenListener(eventListener);
    }
}
