/*
 * Hosts a CropViewFragment as the only content of a full-screen window with no title bar, and adds
 * the crop-view menu to the action bar on top of the base class's single-fragment setup.
 */
package com.zaltero.pdfscan.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.fragment.CropViewFragment;

public class CropActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new CropViewFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fx_photo2pdf_menu_cropview, menu);
        return true;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void onMAMCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature and the fullscreen flag come before super.onMAMCreate because the
        // base class sets the content view there, and a window feature requested after content is
        // set throws an exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onMAMCreate(savedInstanceState);
    }
}
