/*
 * Hosts an EditPDFFragment full screen. It routes the back key to that fragment's stopEditMode
 * instead of closing the activity. The fragment reference can be replaced through setFragment and
 * is cleared on destroy.
 */
package com.ralderia.home.photo2pdf.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ralderia.home.photo2pdf.fragment.EditPDFFragment;

public class EditPDFActivity extends SingleFragmentActivity
{
	private EditPDFFragment editPDFFragment;
	
	
	@Override
	protected Fragment createFragment()
	{
		editPDFFragment = new EditPDFFragment();
		return editPDFFragment;
	}
	

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is never called, so Back never finishes this activity. It only asks
		// the fragment to stop edit mode, and it does nothing once the reference is null.
		if (editPDFFragment != null) 
		{
			editPDFFragment.stopEditMode();
		}
	}


	public void setFragment(EditPDFFragment editPDFFragment)
	{
		// Replaces the fragment that onBackPressed talks to.
		this.editPDFFragment = editPDFFragment;
		
	}
	

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cleared after destruction so the activity no longer holds the fragment.
		editPDFFragment = null;
    }
	
	 @Override
   public void onCreate(Bundle savedInstanceState) {
       // Window features go before super.onCreate, which is where content gets attached.
       requestWindowFeature(Window.FEATURE_NO_TITLE);  
       getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);      
       
       super.onCreate(savedInstanceState);
   }
	
	  @Override
	    protected void onSaveInstanceState(Bundle outState)
	    {
	        if (outState != null)
	            outState.putParcelable("android:support:fragments", null);
	        
	        super.onSaveInstanceState(outState);
	    }
}
