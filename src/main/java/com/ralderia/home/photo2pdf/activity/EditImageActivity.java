/*
 * Hosts an EditImageFragment in a full-screen window with no title bar. Before saving state, it
 * nulls the support fragment-state entry.
 */
package com.ralderia.home.photo2pdf.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ralderia.home.photo2pdf.fragment.EditImageFragment;

public class EditImageActivity extends SingleFragmentActivity
{
	private EditImageFragment editImageFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate because window features cannot be added once content
		// exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected Fragment createFragment()
	{
	    editImageFragment =  new EditImageFragment();
		return editImageFragment;
	}
	  @Override
	    protected void onSaveInstanceState(Bundle outState)
	    {
	        // Null is written under the support fragment key first, then the superclass saves.
	        if (outState != null)
	            outState.putParcelable("android:support:fragments", null);
	        
	        super.onSaveInstanceState(outState);
	    }
}
