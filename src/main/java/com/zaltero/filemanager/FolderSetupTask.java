package com.zaltero.filemanager;

import android.os.AsyncTask;

import com.zaltero.appcontext.AppContextManager;

import java.io.File;

/**
 * The file manager's first-run setup of a version, in the background, once the Zaltero folder
 * (the path given) is made: the sample document is made from the assets at its place in that
 * folder; then the version's first run is marked done.
 */
public class FolderSetupTask extends AsyncTask<String, Void, Boolean> {
    private final FM_MainAct mActivity;

    public FolderSetupTask(FM_MainAct activity) {
        mActivity = activity;
    }

    @Override
    protected Boolean doInBackground(String... paths) {
        File sampleFile = new File(AppContextManager.getInstance(mActivity).getSampleFilePath());
        return mActivity.copyAssetsToFile(sampleFile, AppContextManager.getSampleAssets());
    }

    @Override
    protected void onPostExecute(Boolean copied) {
        mActivity.clearVersionFlag(mActivity.getVersionName());
    }
}
