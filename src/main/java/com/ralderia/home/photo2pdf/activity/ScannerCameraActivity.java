/*
 * Hosts a ScannerCameraFragment full screen with no title bar. Each time the activity is created,
 * it broadcasts a "no_recent_pdf" intent. The back key finishes the activity directly.
 */
package com.ralderia.home.photo2pdf.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ralderia.home.photo2pdf.fragment.ScannerCameraFragment;

public class ScannerCameraActivity extends SingleFragmentActivity
{
	ScannerCameraFragment scannerCameraFragment;

	@Override
	protected Fragment createFragment()
	{
		scannerCameraFragment =  new ScannerCameraFragment();
		return scannerCameraFragment;
	}
	
	 @Override
   public void onCreate(Bundle savedInstanceState) {
       requestWindowFeature(Window.FEATURE_NO_TITLE);  
       getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
       // Sets the same full-screen flag a second time through a mask. The resulting window flags
       // match those from addFlags.
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
               WindowManager.LayoutParams.FLAG_FULLSCREEN); 
       
       super.onCreate(savedInstanceState);
     
       // Sent after super.onCreate on every creation, including recreation after a configuration
       // change.
       sendBroadcast(new Intent("no_recent_pdf"));
   }

	@Override
	public void onBackPressed()
	{
		// Finishes the activity without calling super.onBackPressed, then drops the fragment
		// reference.
		this.finish();
		scannerCameraFragment = null;
	}
	
	
	  @Override
	    protected void onSaveInstanceState(Bundle outState)
	    {
	        // Null goes under the support fragment key before the superclass saves its state.
	        if (outState != null)
	            outState.putParcelable("android:support:fragments", null);
	        
	        super.onSaveInstanceState(outState);
	    }
	
}
