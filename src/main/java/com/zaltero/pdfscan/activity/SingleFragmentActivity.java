/*
 * Base for activities that show exactly one fragment in a shared container layout. On creation it
 * sets that layout and, unless the fragment manager has already restored a fragment into the
 * container, asks the subclass for a new one through createFragment.
 */
package com.zaltero.pdfscan.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import com.microsoft.intune.mam.client.support.v7.app.MAMAppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zaltero.pdfscan.R;

public abstract class SingleFragmentActivity extends MAMAppCompatActivity {

    protected abstract Fragment createFragment();

    @Override
    public void onMAMCreate(@Nullable Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.fx_photo2pdf_singlefragment_activity);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragmentContainer);
        // After recreation the restored fragment is kept and createFragment is not called again,
        // which avoids stacking duplicates in the container.
        if (fragment == null) {
            fragment = createFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, fragment)
                    .commitAllowingStateLoss();
        }
    }
}
