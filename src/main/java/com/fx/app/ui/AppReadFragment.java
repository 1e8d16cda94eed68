/*
 * Hosts the reader's content view from AppManager's read module. If the reader exists when the
 * view is created, the fragment creates it against its activity (when there is one) and moves its
 * content view into a new RelativeLayout. If not, contentListener is registered and does the same
 * work when a later reader event arrives. onFxActivityCreated forwards to the read module, falling
 * back to a live current activity. onFxDetach clears the container and unregisters the listener.
 */
package com.fx.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.fx.app.AppManager;
import com.fx.app.event.AppEventListener;
import com.fx.app.plat.FxFragmentV4;
import com.fx.util.view.ViewUtil;

public class AppReadFragment extends FxFragmentV4 {


    /**
     * Set in onFxCreateView and set to null in onFxDetach. contentListener takes null as the
     * signal to do nothing.
     */
    ViewGroup container;
    public AppReadFragment() {


    }

    @Override
    public View onFxCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = new RelativeLayout(AppManager.getInstance().getContext());
        if( AppManager.getInstance().getReadModule().getReader() != null) {
            // Without an activity, reader.onCreate is skipped, but the content view is still
            // attached below.
            if(getActivity()!= null ) {
                AppManager.getInstance().getReadModule().getReader().onCreate(getActivity(), AppManager.getInstance().getReadModule().getViewCtrl(), savedInstanceState);
            }
            // Detaching first is needed because a view has only one parent and addView would throw
            // if the reader's view were still in an older container.
            ViewUtil.removeFromParent(AppManager.getInstance().getReadModule().getReader().getContentView());
            this.container.addView( AppManager.getInstance().getReadModule().getReader().getContentView()
                    , new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT));
        }else{
            // The reader is not ready yet; attach its view once it is.
            AppManager.getInstance().getEventManager().registerListener(contentListener);
        }
        return this.container;
    }

    @Override
    public void onFxActivityCreated(Bundle savedInstanceState) {
        super.onFxActivityCreated(savedInstanceState);
        FragmentActivity activity = this.getActivity();
        if(activity == null) {
            // A destroyed current activity is not used. In that case the read module gets no
            // activity-created call.
            if(AppManager.getInstance().getCurrentActivity() != null && !AppManager.getInstance().getCurrentActivity().isDestroyed()) {
                activity = AppManager.getInstance().getCurrentActivity();
            }
        }
        if(activity != null) {
            AppManager.getInstance().getReadModule().onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onFxAttach(Activity activity) {
        super.onFxAttach(activity);
    }

    @Override
    protected void onFxCreate(Bundle bundle) {
        super.onFxCreate(bundle);
    }

    @Override
    public void onFxViewCreated(View view, Bundle savedInstanceState) {
        super.onFxViewCreated(view, savedInstanceState);
    }

    @Override
    public void onFxStart() {
        super.onFxStart();
    }

    @Override
    protected void onFxResume() {
        super.onFxResume();
    }

    @Override
    protected void onFxPause() {
        super.onFxPause();
    }

    @Override
    protected void onFxStop() {
        super.onFxStop();
    }

    @Override
    public void onFxDestroyView() {
        super.onFxDestroyView();
    }

    @Override
    protected void onFxDestroy() {
        super.onFxDestroy();
    }

    @Override
    public void onFxDetach() {
        super.onFxDetach();
        // The container is cleared before unregistering. If any callback still runs on the
        // listener, it returns early instead of adding views to a detached layout.
        this.container = null;
        AppManager.getInstance().getEventManager().unregisterListener(contentListener);
    }


    /**
     * All three events rebuild the container through onPdfListenersRegistered, so a changed or
     * reset reader replaces the old content view.
     */
    AppEventListener contentListener = new AppEventListener.AppEventAdapter() {

        @Override
        public void onPdfListenersRegistered() {
            if(container == null) {
                return;
            }
            // Removing the old views first keeps repeated events from stacking several reader
            // views in the layout.
            container.removeAllViews();
            if( AppManager.getInstance().getReadModule().getReader() != null) {
                if(getActivity()!= null ) {
                    // No saved state is at hand when an event fires, so null is passed as the
                    // bundle.
                    AppManager.getInstance().getReadModule().getReader().onCreate(getActivity(), AppManager.getInstance().getReadModule().getViewCtrl(), null);
                }
                ViewUtil.removeFromParent(AppManager.getInstance().getReadModule().getReader().getContentView());
                container.addView( AppManager.getInstance().getReadModule().getReader().getContentView(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        @Override
        public void onReaderChanged() {
            onPdfListenersRegistered();
        }

        @Override
        public void onReaderReset() {
            onPdfListenersRegistered();
        }
    };


}
