/*
 * Hosts one EditImageFragment in a full-screen window without a title bar, and passes the Back key
 * to whatever listener was registered, so the listener decides what Back does.
 */
package com.zaltero.pdfscan.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaltero.pdfscan.fragment.EditImageFragment;

public class EditImageActivity extends SingleFragmentActivity {
    public interface BackPressListener {
        void onBackPressed2();
    }

    private BackPressListener backPressListener = null;

    /**
     * Cached so that repeated createFragment calls on this activity object return the same
     * instance.
     */
    private EditImageFragment editImageFragment;

    @Override
    protected Fragment createFragment() {
        if (editImageFragment == null) {
            editImageFragment = new EditImageFragment();
        }
        return editImageFragment;
    }

    public void setBackPressListener(BackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    /**
     * Does not call super, so Back never finishes the activity by itself; a listener has to be
     * registered through setBackPressListener before Back is pressed.
     */
    public void onBackPressed() {
        backPressListener.onBackPressed2();
    }

    @Override
    public void onMAMCreate(@Nullable Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onMAMCreate(savedInstanceState);
    }
}
