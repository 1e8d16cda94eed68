/*
 * Hosts a view handed in through the constructor. On every view creation it places that view
 * full-size in a new RelativeLayout, after first detaching it from any previous parent. The
 * remaining lifecycle overrides only delegate to the superclass.
 */
package com.fx.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.module.AppController;
import com.fx.app.plat.FxFragmentV4;
import app.ui.support.CommonUtil;

public class AppMiddleFragment extends FxFragmentV4 {

    /**
     * Replaced on each onFxCreateView call. It shadows that method's unused container parameter.
     */
    ViewGroup container;

    View contentView;
    /**
     * contentView must not be null, because onFxCreateView reads its parent without a check.
     */
    public AppMiddleFragment(View contentView) {
        this.contentView = contentView;
    }
    @Override
    public View onFxCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the AppController context, not the inflater's context.
        this.container = new RelativeLayout(AppController.getInstance().getContext());
        // Needed because a View can have only one parent. A second onFxCreateView call would
        // otherwise find the view still inside the previous layout, and addView would throw.
        if(contentView.getParent() != null) {
            CommonUtil.removeViewFromParent(contentView);
        }
        this.container.addView(contentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        return this.container;
    }

    @Override
    public void onFxActivityCreated(Bundle savedInstanceState) {
        super.onFxActivityCreated(savedInstanceState);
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
