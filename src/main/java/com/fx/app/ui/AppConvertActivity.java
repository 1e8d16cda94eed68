/*
 * Receives ACTION_SEND shares and forwards them to AppActivity. An image share gets its resolved
 * file path under "image2pdf", a plain-text share gets its text under "web2pdf", and any other
 * share just closes the activity. Image shares need storage access first. When access is missing,
 * the incoming and target intents are parked in two fields and a request is made with code 2011.
 * The matching result callback then attaches the path, starts the target and finishes. Apart from
 * a null intent or a pending permission request, every pass through handleIntent ends in finish().
 */
package com.fx.app.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import app.file.FileUtils2;
import app.log.AppLog;
import com.fx.app.plat.FxFragmentActivityV4;
import app.ui.support.CommonUtil;

public class AppConvertActivity extends FxFragmentActivityV4 {

    /**
     * Set together just before a permission request and cleared together in either result
     * callback; the deferred start runs only when both are non-null.
     */
    private Intent pendingIntent;
    private Intent pendingTargetIntent;

    /**
     * Takes the shared Uri from EXTRA_STREAM and stores its resolved path on dst. A null Uri
     * leaves dst unchanged, and a resolution failure is only logged, so the target still starts
     * without the extra.
     */
    private void attachImageExtra(Intent src, Intent dst) {
        Uri uri = src.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri != null) {
            try {
                dst.putExtra("image2pdf", FileUtils2.getPathFromUri(uri));
            } catch (Exception e) {
                AppLog.debug("share", "resolve image uri failed: " + e.getMessage());
            }
        }
    }

    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            Intent targetIntent = new Intent(this, AppActivity.class);
            if (type.startsWith("image/")) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION );
                // On Android 13 and later, access is checked through CommonUtil and requested by
                // opening the all-files-access settings screen, whose outcome arrives in
                // onMAMActivityResult. Older versions use the READ_EXTERNAL_STORAGE runtime
                // prompt, answered in onRequestPermissionsResult. Both paths use request code
                // 2011.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!CommonUtil.hasStoragePermission()) {
                        CommonUtil.startAllFilesAccessSettings(this, 2011);
                        // Returning without finish keeps the activity alive so the result callback
                        // can complete the share.
                        pendingIntent = intent;
                        pendingTargetIntent = targetIntent;
                        return;
                    }
                    attachImageExtra(intent, targetIntent);
                } else {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2011);
                        pendingIntent = intent;
                        pendingTargetIntent = targetIntent;
                        return;
                    }
                    attachImageExtra(intent, targetIntent);
                }
            } else if ("text/plain".equals(type)) {
                String url = intent.getStringExtra(Intent.EXTRA_TEXT);
                // A missing text still starts AppActivity, just without the "web2pdf" extra.
                if (url != null) {
                    targetIntent.putExtra("web2pdf", url);
                }
            } else {
                finish();
                return;
            }
            startActivity(targetIntent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
        super.onMAMActivityResult(requestCode, resultCode, data);
        if (requestCode == 2011) {
            // resultCode is not consulted; access is re-checked directly. The fields are copied
            // and cleared first, so a later request starts empty. The activity finishes whether or
            // not access was granted.
            Intent src = pendingIntent;
            Intent dst = pendingTargetIntent;
            pendingIntent = null;
            pendingTargetIntent = null;
            if (src != null && dst != null && CommonUtil.hasStoragePermission()) {
                attachImageExtra(src, dst);
                startActivity(dst);
            }
            finish();
        }
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onMAMNewIntent(Intent intent) {
        super.onMAMNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2011) {
            Intent src = pendingIntent;
            Intent dst = pendingTargetIntent;
            pendingIntent = null;
            pendingTargetIntent = null;
            // An empty grantResults array counts as a denial, and the activity still finishes.
            if (src != null && dst != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                attachImageExtra(src, dst);
                startActivity(dst);
            }
            finish();
        }
    }
}
