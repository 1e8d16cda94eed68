/*
 * Hosts a CropViewFragment in a full-screen window with no title bar. It keeps a reference to the
 * fragment it creates and inflates the crop-view options menu. Before saving state, it stores a
 * null entry under the support-library fragment key.
 */
package com.ralderia.home.photo2pdf.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.home.photo2pdf.fragment.CropViewFragment;

public class CropActivity extends SingleFragmentActivity
{

	CropViewFragment cropViewFragment;


	@Override
	protected Fragment createFragment()
	{
		// Kept in a field so the activity can reach the same fragment instance it handed to the
		// base class.
		cropViewFragment =  new CropViewFragment();
		return cropViewFragment;
	}
	
	@Override
   public View onCreateView(View view, String name, Context context,
           AttributeSet attrs) {    
       View createView = super.onCreateView(view, name, context, attrs);
      
       return createView;
   }
	
	 @Override
   public void onCreate(Bundle savedInstanceState) {
       // Window features must be requested before any content is added, so these calls come before
       // super.onCreate.
       requestWindowFeature(Window.FEATURE_NO_TITLE);  
       getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);        
       
       super.onCreate(savedInstanceState);
   }
	 
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu._future_hm_zaltero_photo2pdf_menu_cropview, menu);
	        // Returning true lets the inflated menu be shown.
	        return true;
	    }
	 @Override
	    protected void onSaveInstanceState(Bundle outState)
	    {
	        // Puts a null value under the support fragment-state key before the superclass writes
	        // its own saved state.
	        if (outState != null)
	            outState.putParcelable("android:support:fragments", null);
	        
	        super.onSaveInstanceState(outState);
	    }
	
}
