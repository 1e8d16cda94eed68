/*
 * Shows the Files home tab: a vertical RecyclerView whose adapter wraps a menu group of file rows,
 * plus a zoom button that hides or shows the left pane and the navigation together. Selection
 * callbacks move rows out of that group and back into it. Event listeners keep the pane state in
 * step with zoom changes and, on pads, with orientation.
 */
package com.fx.app.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.ZoomListener;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.util.res.FmResource;

import app.module.AppController;
import ui.DisplayUtil;
import app.menu.IndentedMenuItem;
import app.menu.MenuGroup;

public class FilesPage extends HomeTab implements FileSelectionCallback {

    RecyclerView recyclerView;
    View rootView;
    /**
     * Rows that are not selected; onFileSelected removes a row and onFileDeselected puts it back.
     */
    MenuGroup itemList;

    FilesPage(int tabId) {
        super(tabId);
        rootView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_recycler_root, null);
        recyclerView = rootView.findViewById(R.id.root_recycler_view);
        itemList = new MenuGroup(0, "");
	    itemList.setShowDivider(false);
	    itemList.setShowDivider(false);
	    FmLinearLayoutManager linearLayoutManager = new FmLinearLayoutManager(AppController.getInstance().getContext());
	    recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the group's view, so rows added to or removed from itemList show up in
        // the list.
        RecyclerView.Adapter adapter = new HmFilesRecyclerAdapter(recyclerView, itemList.getView());
        recyclerView.setAdapter(adapter);
        // Passes index 0, the files title and the inflated root to onMenuItem.
        onMenuItem(0, FmResource.getString(R.string.nui_files), rootView);
        setupListeners();
	    if (DisplayUtil.isPhone()) {
 
	        // Phones hide the zoom button; INVISIBLE still keeps its space in the layout.
	        detailZoomButton.setVisibility(View.INVISIBLE);
	    }

    }

    void setupListeners() {
        // Toggles the left pane and the navigation together and swaps the icon, then tells the
        // event manager whether the pane is now shown.
        detailZoomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isLeftContentShown()) {
                        setLeftContentVisible(false);
                        AppController.getInstance().getHomeView().setNavigationVisible(false);
                        detailZoomButton.setImageResource(R.drawable.nui_files_detail_zoomout);

                    } else {
                        setLeftContentVisible(true);
                        AppController.getInstance().getHomeView().setNavigationVisible(true);
                        detailZoomButton.setImageResource(R.drawable.nui_files_detail_zoomin);
                    }
                    AppController.getInstance().getEventMgr().notifyViewportFocus(isLeftContentShown());
                }
            });



        AppController.getInstance().getEventMgr().addViewportListener(new ZoomListener.ZoomListenerAdapter() {
            @Override
            public void onZoomEnd(int moduleId, int newState) {
                // When module 2 finishes zooming into any state other than 2, the page is attached
                // again with a null view.
                if (moduleId == 2 && newState != 2) {
                    onPageAttached(null);
                }
            }
        });
        
        AppController.getInstance().getEventMgr().addActivityResultListener(new ActivityListener.ActivityListenerAdapter() {
        	@Override
            public void onConfigChanged(Activity activity, Configuration tempConfig) {
        		// On pads only, landscape hides the zoom button and turns the left pane and
        		// navigation back on if they were hidden; portrait shows the button again and
        		// leaves the pane as it is.
        		boolean isPad = DisplayUtil.isPad();
        		if (isPad) {
        		    if (tempConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        		        detailZoomButton.setVisibility(View.INVISIBLE);
        		        if (!isLeftContentShown()) {
        		            setLeftContentVisible(true);
        		            AppController.getInstance().getHomeView().setNavigationVisible(true);
        		            AppController.getInstance().getEventMgr().notifyViewportFocus(true);
        		            detailZoomButton.setImageResource(R.drawable.nui_files_detail_zoomout);
        		        }
        		    } else {
        		        detailZoomButton.setVisibility(View.VISIBLE);
        		    }
        		}
            }
        });

    }

    @Override
    public void onPageAttached(View pageView) {
        super.onPageAttached(pageView);
    }

    @Override
    public boolean onFileSelected(IndentedMenuItem item) {
        itemList.removeItem(item);
        return true;
    }

    @Override
    public boolean onFileDeselected(IndentedMenuItem item) {
        itemList.addItem(item);
        return true;
    }
}
