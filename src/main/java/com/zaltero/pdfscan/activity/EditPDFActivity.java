/*
 * Hosts one EditPDFFragment full-screen and routes Back presses and activity results to it. The
 * stored fragment comes from createFragment or from setFragment, and both onBackPressed and
 * onMAMActivityResult act on whichever instance is stored at that moment.
 */
package com.zaltero.pdfscan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaltero.pdfscan.fragment.EditPDFFragment;

public class EditPDFActivity extends SingleFragmentActivity {
    private EditPDFFragment editPdfFragment;

    @Override
    protected Fragment createFragment() {
        if (editPdfFragment == null) {
            editPdfFragment = new EditPDFFragment();
        }
        return editPdfFragment;
    }

    /**
     * When the fragment manager already holds a fragment in the container, the base class skips
     * createFragment, so this setter is how the field gets filled in that case.
     */
    public void setFragment(EditPDFFragment fragment) {
        editPdfFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // Back only leaves select mode; super is never called, so the activity is not finished
        // here.
        if(editPdfFragment != null){
            editPdfFragment.exitSelectMode();
        }
    }

    @Override
    public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
        super.onMAMActivityResult(requestCode, resultCode, data);

        // Results are forwarded only while the fragment is shown and attached; otherwise they are
        // dropped after the superclass has seen them.
        if(editPdfFragment!=null && !editPdfFragment.isHidden() && !editPdfFragment.isDetached()){
            editPdfFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onMAMCreate(@Nullable Bundle savedInstanceState) {
        // remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // remove notification bar
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onMAMCreate(savedInstanceState);
    }
}
