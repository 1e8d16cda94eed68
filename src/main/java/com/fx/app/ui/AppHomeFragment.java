/*
 * Wraps the home view that AppController supplies in a new full-size RelativeLayout each time this
 * fragment's view is created, and detaches that view from any earlier parent first so it can be
 * hosted again. When the activity is created, the fragment passes that event to the controller's
 * event manager. If the fragment has no activity, it uses the controller's activity instead. Every
 * other lifecycle override only calls the superclass.
 */
package com.fx.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.module.AppController;
import com.fx.app.plat.FxFragmentV4;
import app.ui.support.CommonUtil;

public class AppHomeFragment extends FxFragmentV4 {

    /**
     * Holds the layout returned by onFxCreateView. It is replaced on every call and shadows the
     * container parameter of that method, which goes unused.
     */
    ViewGroup container;

    public AppHomeFragment() {

    }
    @Override
    public View onFxCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built from the controller's context rather than the inflater, so the layout exists even
        // before this fragment has an activity.
        this.container = new RelativeLayout(AppController.getInstance().getContext());
        // If getRootView() returns null, the empty layout is returned and nothing is shown.
        View homeView = AppController.getInstance().getHomeView().getRootView();
        if(homeView != null) {
            // A View may have only one parent, and addView throws IllegalStateException otherwise.
            // The home view is therefore detached first, for example from the layout made by an
            // earlier onFxCreateView call.
            if(homeView.getParent() != null) {
                CommonUtil.removeViewFromParent(homeView);
            }
            this.container.addView(homeView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this.container;
    }

    @Override
    public void onFxActivityCreated(Bundle savedInstanceState) {
        super.onFxActivityCreated(savedInstanceState);

        // Falls back to the controller's activity when this fragment has none, but only
        // if that activity is not destroyed.
        FragmentActivity activity = this.getActivity();
        if(activity == null) {
            if(AppController.getInstance().getActivity() != null && !AppController.getInstance().getActivity().isDestroyed()) {
                activity = AppController.getInstance().getActivity();
            }
        }
        if(activity != null) {
            // If neither this fragment nor the controller has a usable activity, no
            // activity-created event is dispatched.
            AppController.getInstance().getEventMgr().dispatchActivityCreated(activity, savedInstanceState);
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
    }
}
