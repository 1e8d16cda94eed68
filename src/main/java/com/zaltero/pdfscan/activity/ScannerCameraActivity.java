/*
 * Opens the camera scanning screen once the camera permission is held. On creation it hides the
 * title and status bars, aligns this activity's locale with the application's, and sets the
 * single-container layout. It then either adds the ScannerCameraFragment at once or requests the
 * permission. The result callback adds the fragment on a grant, or shows a toast and finishes on a
 * denial.
 */
package com.zaltero.pdfscan.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import com.microsoft.intune.mam.client.support.v7.app.MAMAppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.fragment.ScannerCameraFragment;
import com.zaltero.pdfscan.utils.AppUtils;

import java.util.Locale;

public class ScannerCameraActivity extends MAMAppCompatActivity {
    private void showCameraFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // The fragment is added only when the container is empty, so an activity recreated with a
        // restored fragment does not get a second camera fragment.
        if (manager.findFragmentById(R.id.fragmentContainer) == null) {
            final Fragment fragment = new ScannerCameraFragment();
            manager.beginTransaction().add(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Treats any value other than 0 (PERMISSION_GRANTED) as a denial; an empty result array counts
     * as a denial.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != 0) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onMAMCreate(@Nullable Bundle savedInstanceState) {
        // The no-title request must come before any content is set; the fullscreen flags can
        // follow super because setContentView is called only later in this method.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onMAMCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Locale curLanguage = getApplicationContext().getResources().getConfiguration().locale;
        Locale activityLanguage = getResources().getConfiguration().locale;
        // When the application configuration's locale differs from this activity's, the app
        // language is reapplied to this activity before its layout is inflated.
        if (!curLanguage.equals(activityLanguage)) {
            AppUtils.setCurrentLanguage(this, curLanguage);
        }

        setContentView(R.layout.fx_photo2pdf_singlefragment_activity);
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 100 is matched in onRequestPermissionsResult; returning here leaves the
            // container empty until the user answers.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
            return;
        }
        showCameraFragment();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionsArray, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissionsArray, grantResults);
        if (requestCode == 100) {
            if (allGranted(grantResults)) {
                showCameraFragment();
            } else {
                Toast.makeText(getApplicationContext(), R.string.scan_permission_denied, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
