/*
 * Hosts a new FormatFragment as the only content of a full-screen window without a title bar.
 */
package com.zaltero.pdfscan.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaltero.pdfscan.fragment.FormatFragment;

public class FormatActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new FormatFragment();
    }

    @Override
    public void onMAMCreate(@Nullable Bundle savedInstanceState) {
        // Both window changes come before super.onMAMCreate because the base class sets the
        // content view there.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onMAMCreate(savedInstanceState);
    }
}
