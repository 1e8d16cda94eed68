/*
 * Hosts a FormatFragment in a full-screen window with no title bar. Before saving state, it nulls
 * the support fragment-state entry.
 */
package com.ralderia.home.photo2pdf.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ralderia.home.photo2pdf.fragment.FormatFragment;

public class FormatActivity extends SingleFragmentActivity
{
	FormatFragment formatFragment;

	@Override
	protected Fragment createFragment()
	{
		formatFragment =  new FormatFragment();

		return formatFragment;
	}

	 @Override
   public void onCreate(Bundle savedInstanceState) {
       // Feature requests must precede super.onCreate.
       requestWindowFeature(Window.FEATURE_NO_TITLE);  
       getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);        
       
       super.onCreate(savedInstanceState);
   }
	 @Override
	    protected void onSaveInstanceState(Bundle outState)
	    {
	        // Null is stored under the support fragment key before the superclass saves.
	        if (outState != null)
	            outState.putParcelable("android:support:fragments", null);
	        
	        super.onSaveInstanceState(outState);
	    }

}
