/*
 * Holds static helpers that read device state or start system activities: camera capture into a
 * given file, image picking, mail composing, clipboard access, locale parts, CPU ABI and available
 * memory. Context comes from the AppController singleton except where a method takes an activity
 * or context. File Uris for the camera follow the same FeatureFlags SDK check as the share code,
 * switching to a FileProvider content Uri from LOLLIPOP_MR1 on. startCameraCapture requests the
 * camera permission first and builds the capture intent only after it is granted.
 */
package app.share2;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.fx.data.ResultHandlerBase;
import com.microsoft.intune.mam.client.content.MAMClipboard;

import java.io.File;

import app.log.AppLog;
import app.module.AppController;
import config.FeatureFlags;
import app.ui.support.CommonUtil;

/**
 * System-level helpers: camera capture, image picking, clipboard, locale and device info.
 */
public abstract class SystemUtils {
    /**
     * Makes missing parent directories and replaces any existing file with an empty one, so the
     * camera writes into a fresh file; a failure there is only printed and the intent is still
     * returned.
     */
    public static Intent createCaptureIntent(String fileName) {
        File tempFile = new File(fileName);
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        try {
            if(tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri uri = Uri.fromFile(tempFile);
        Intent captureIntent = new Intent();

        if (FeatureFlags.sdkVersion >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            uri = FileProvider.getUriForFile(AppController.getInstance().getContext(),
                    FeatureFlags.getAuthority(),
                    tempFile);
            // The read grant is added only on the FileProvider path, where the receiving camera
            // app needs it for the content Uri.
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        return captureIntent;
    }

    public static String getCpuAbi() {
        // Returns the device's first, most preferred ABI.
        return Build.SUPPORTED_ABIS[0];
    }

    public static String getCountry() {
        return AppController.getInstance().getContext().getResources().getConfiguration().locale.getCountry();
    }

    public static String getLanguage() {
        return AppController.getInstance().getContext().getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Joins language and country with a hyphen, for example "en" and "US" give "en-US"; an empty
     * country leaves a trailing hyphen.
     */
    public static String getLocaleTag() {
        return AppController.getInstance().getContext().getResources().getConfiguration().locale.getLanguage()
                + "-"
                + AppController.getInstance().getContext().getResources().getConfiguration().locale.getCountry();
    }

    /**
     * Returns "" when there is no primary clip or when any step throws; otherwise only the first
     * item is read, turned into text.
     */
    public static String getClipboardText(Context context) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            String stringData = "";
            if (!MAMClipboard.hasPrimaryClip(cm)) {
                return stringData;
            }

            ClipData data = MAMClipboard.getPrimaryClip(cm);
            ClipData.Item item = data.getItemAt(0);
            stringData = item.coerceToText(context).toString();

            return stringData;
        } catch (Exception e) {
            return "";
        }
    }

    public static long getAvailableMemory() {
        ActivityManager activityManager = (ActivityManager) AppController.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        return outInfo.availMem;
    }

    /**
     * Besides VIEW and MAIN, the view action used by the ARC runtime also counts.
     */
    public static boolean isViewIntentAction(String action) {
        return (Intent.ACTION_VIEW.equals(action) ||
                Intent.ACTION_MAIN.equals(action) ||
                "org.chromium.arc.intent.action.VIEW".equals(action)
        );
    }

    public static boolean isX86Device() {
        final String cpuAbi = getCpuAbi();
        // Matching by prefix counts both "x86" and "x86_64" devices.
        return cpuAbi != null && cpuAbi.toLowerCase().startsWith("x86");
    }

    public static void composeEmail(final Activity activity, String targetUser, int requestCode) {
        if (CommonUtil.isEmpty(targetUser)) {
            return;
        }

        if (CommonUtil.isFastDoubleClick()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        if (targetUser.startsWith("mailto:")) {
            intent.setData(Uri.parse(targetUser));
        } else {
            intent.setData(Uri.parse("mailto:" + targetUser));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(Intent.createChooser(intent, ""), requestCode);
    }

    // Asks for the camera permission, then starts a capture that writes to filePath.
    public static void startCameraCapture(final Activity activity, final int requestCode, final String filePath, String rationale) {
        final String[] permissions = new String[]{Manifest.permission.CAMERA};
        // The permission request goes through the app's current activity, while the capture is
        // started from the given activity once the camera permission is granted. A start failure
        // is swallowed, and when the permission is denied nothing is started.
        AppController.getInstance().getActivity().checkAndRequestPermissions(permissions, true, rationale, new ResultHandlerBase<Void, Void, Void>() {
            @Override
            public void onResult(boolean granted, Void param1, Void param2, Void ext) {
                if (granted) {
                    Intent cameraIntent = createCaptureIntent(filePath);
                    try {
                        activity.startActivityForResult(cameraIntent, requestCode);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public static void pickImage(Activity activity, int requestCode) {
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            activity.startActivityForResult(i, requestCode);
            return;
        } catch (Exception e) {
        }

        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    public static void copyToClipboard(String txt) {
        ClipboardManager cmb = (ClipboardManager) AppController.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        // The clip is stored with an empty label, then read back and logged when it is present.
        MAMClipboard.setPrimaryClip(cmb, ClipData.newPlainText("", txt));
        ClipData cd = MAMClipboard.getPrimaryClip(cmb);
        if (cd != null) {
            AppLog.info("", cd.toString());
        }
    }
}
