/*
 * Enforces a 60-day trial measured from the app's first install. onActivity stores the first-open
 * time in preferences, then maintains a hidden file on external storage whose first line holds an
 * install time and whose later lines include mSerialKey as a marker; the file is created, extended
 * or rewritten so that its stored time is never later than the current install time.
 * isTrialExpired then prefers the file's time over the package's time, and past 60 days a dialog
 * exits the app. mLicenseFilePath is only set in onActivity, so the other methods rely on it
 * having run first.
 */
package app.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import app.log.AppLog;
import app.module.AppController;
import app.settings.AppSettings;
import app.share2.WindowUtils;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.ui.AppActivity;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;
import com.microsoft.intune.mam.client.content.pm.MAMPackageManagement;
import license.LicenseCheckBase;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TrialChecker extends LicenseCheckBase<Activity> {

    /**
     * Marker line stored after the time line; whether it is present decides if an existing file is
     * kept or extended.
     */
    private String mSerialKey = "30D01-00000-I0000-12345-HB645-00001";
    /**
     * Set by onActivity to a dot-prefixed file below the external storage root.
     */
    private String mLicenseFilePath = "";

    /**
     * Creates the parent directories and the file as needed, then overwrites it with two
     * CRLF-separated lines: the current first-install time and mSerialKey. IO failures are only
     * logged, leaving the file unwritten or partly written.
     */
    private void writeLicenseFile(Activity activity) {
        File licenseFile = new File(mLicenseFilePath);
        BufferedWriter writer = null;
        try {
            if (!licenseFile.getParentFile().exists()) {
                licenseFile.getParentFile().mkdirs();
            }
            if (!licenseFile.exists()) {
                licenseFile.createNewFile();
            }
            writer = new BufferedWriter(new FileWriter(mLicenseFilePath, false));
            writer.write(getFirstInstallTime(activity) + "\r\n" + mSerialKey);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the package's first-install time through WindowUtils. A negative value falls back to
     * the app_first_open_time preference, which defaults to now if unset, and a missing package
     * keeps the initial current time.
     */
    private long getFirstInstallTime(Activity activity) {
        long firstInstallTime = System.currentTimeMillis();
        try {
            PackageInfo info = MAMPackageManagement.getPackageInfo(activity.getPackageManager(), activity.getPackageName(), 0);
            firstInstallTime = WindowUtils.getFirstInstallTime(info);
            if (firstInstallTime < 0) {
                firstInstallTime = Long.valueOf(AppController.getInstance().getPreferences().getString2(AppSettings.SETTINGS_NAME, "app_first_open_time", String.valueOf(System.currentTimeMillis())));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return firstInstallTime;
    }

    /**
     * Starts from the install time, but when external storage is mounted and the file exists, its
     * first line replaces it, and a read or parse failure goes back to the install time. Elapsed
     * milliseconds are cut to whole days by integer division, so 5,184,000,000 ms is 60 days and
     * expires, while one millisecond less gives 59 days.
     */
    private boolean isTrialExpired(Activity activity) {
        long firstInstallTime = this.getFirstInstallTime(activity);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File licenseFile = new File(mLicenseFilePath);
            if (licenseFile.exists()) {
                BufferedReader reader = null;

                try {
                    reader = new BufferedReader(new FileReader(mLicenseFilePath));
                    String firstInstallStr = reader.readLine();
                    // An empty file returns null here and keeps the install time.
                    if (firstInstallStr != null) {
                        firstInstallTime = Long.valueOf(firstInstallStr);
                        AppLog.info("==isExpired", "exists:File:" + firstInstallTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    firstInstallTime = this.getFirstInstallTime(activity);
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        long passtime = System.currentTimeMillis() - firstInstallTime;
        long space = passtime / 1000L;
        long min = space / 60L;
        long hour = min / 60L;
        int day = (int) (hour / 24);
        AppLog.info("==isExpired",
                "firstInstallTime:" + firstInstallTime);
        AppLog.info("==isExpired",
                "passtime:" + passtime + "ms=" + space + "s" + "=" + min + "min" + "=" + hour + "h" + "=" + day + "days");
        return day >= 60;
    }

    /**
     * Non-cancelable dialog whose OK exits the process. For an AppActivity when the controller's
     * orientation value is 2, the activity is finished first and the exit is posted one second
     * later on the toolbar handler; otherwise the exit is immediate.
     */
    private void showExitDialog(final Activity activity, String message) {
        AlertDialog.Builder builder = new MAMAlertDialogBuilder(activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(FmResource.getString(activity, "fx_string_ok", R.string.fx_string_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (activity instanceof AppActivity && AppController.getInstance().getOrientation() == 2) {
                    activity.finish();
                    AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, 1000L);
                } else {
                    System.exit(0);
                }
            }
        });
        builder.show();
    }

    /**
     * Overwrites the file with the current first-install time followed by each entry on its own
     * line, each preceded by CRLF: time T and ["A","B"] give "T\r\nA\r\nB". The old first line is
     * dropped because contents does not hold it.
     */
    private void writeRecords(Activity activity, List contents) {
        String str = "";
        for (int i = 0; i < contents.size(); i++) {
            str += "\r\n" + ((String) contents.get(i));
        }

        BufferedWriter localBufferedWriter = null;
        try {
            localBufferedWriter = new BufferedWriter(new FileWriter(mLicenseFilePath, false));
            localBufferedWriter.write(getFirstInstallTime(activity) + str);
            localBufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (localBufferedWriter != null) {
                try {
                    localBufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivity(Activity activity) {
        mLicenseFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.android" + "/.data" + "/." + activity.getPackageName() + "/" + ".lcactivate.data";
        // app_first_open defaults to true and is set to false right away, so the first-open time
        // is written only on the first run.
        if (AppController.getInstance().getPreferences().getBoolean2(AppSettings.SETTINGS_NAME, "app_first_open", true)) {
            AppController.getInstance().getPreferences().putBoolean2(AppSettings.SETTINGS_NAME, "app_first_open", false);
            AppController.getInstance().getPreferences().putString2(AppSettings.SETTINGS_NAME, "app_first_open_time", String.valueOf(System.currentTimeMillis()));//应用第一次启动时，保存一个启动时间到xml文件
            AppLog.info("==checkLicense", "app_first_open_time:" + AppController.getInstance().getPreferences().getString2(AppSettings.SETTINGS_NAME, "app_first_open_time", String.valueOf(System.currentTimeMillis())));
        }
        // All file handling is skipped when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File licenseFile = new File(mLicenseFilePath);
            if (licenseFile.exists()) {
                List contentList = new ArrayList();

                BufferedReader reader = null;
                String firstInstallTime = "";
                try {
                    reader = new BufferedReader(new FileReader(mLicenseFilePath));
                    String firstLine = reader.readLine();
                    // A file with no lines leaves firstInstallTime null; every later line goes
                    // into contentList.
                    firstInstallTime = firstLine != null ? firstLine.trim() : null;
                    for (String line = null; (line = reader.readLine()) != null; ) {
                        contentList.add(line);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // With the marker present, the file is rewritten only when its time is missing,
                // empty, negative, not a number (the parse throws and the catch rewrites), or
                // later than the current install time; otherwise it is left untouched.
                if (contentList.contains(mSerialKey)) {
                    try {
                        if (firstInstallTime == null || "".equals(firstInstallTime)) {
                            writeRecords(activity, contentList);
                        } else {
                            if (Long.valueOf(firstInstallTime) < 0 || Long.valueOf(firstInstallTime) > this.getFirstInstallTime(activity)) {
                                writeRecords(activity, contentList);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        writeRecords(activity, contentList);
                    }
                } else {
                    // Without the marker, the marker is appended and the whole file is rewritten,
                    // which also replaces the first line with the current install time.
                    contentList.add(mSerialKey);
                    writeRecords(activity, contentList);
                }
            } else {
                // No file yet, so it is created with the install time and the marker.
                writeLicenseFile(activity);
                AppLog.info("==checkLicense", "firstOpen:!file.exists():createAndWrite");
            }

        }

        // Runs after the file is written, so a newly created file gives the current install time.
        if (this.isTrialExpired(activity)) {
            this.showExitDialog(activity, FmResource.getString(activity, "rv_license_info_trial_expired", R.string.rv_license_info_trial_expired));
        }
    }
}
