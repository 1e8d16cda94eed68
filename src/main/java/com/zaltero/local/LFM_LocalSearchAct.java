/*
 * Activity that hosts a LocalSearchView. It builds and initializes the view, shows it, and keeps
 * it registered with the app-wide event manager for the activity's lifetime.
 */
package com.zaltero.local;

import android.app.Activity;
import android.os.Bundle;

import com.zaltero.appcontext.AppContextManager;

public class LFM_LocalSearchAct extends Activity {
	private LocalSearchView searchView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.searchView=new LocalSearchView(this);
        this.searchView.init();
        this.setContentView(searchView);
        this.searchView.resultView.invalidate();
        
        AppContextManager.getInstance(this).getEventManager().registerListener(searchView);
    }
    
    @Override
    protected void onDestroy() {
    	// The view is released and then unregistered, matching the registration made in onCreate,
    	// and both happen before super.onDestroy.
    	this.searchView.release();
    	AppContextManager.getInstance(this).getEventManager().unregisterListener(searchView);
    	
    	super.onDestroy();
    }

}
