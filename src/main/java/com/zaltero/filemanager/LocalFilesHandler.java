package com.zaltero.filemanager;

import android.content.Context;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaltero.filemanager.view.ViewItem;
import com.zaltero.mobile.pdf.lite.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The file manager's tab of the device's local files: it lists the folders and PDF files of a
 * folder of the external storage, starting at its root. A tap on a folder enters it, back goes up
 * to the parent folder, and a tap on a PDF opens it through the screen.
 */
public class LocalFilesHandler implements ItemHandler {
    private final Context mContext;
    private final ListView mListView;
    private final ArrayAdapter<String> mAdapter;
    private final ArrayList<File> mFiles = new ArrayList<File>();
    private final File mRoot = Environment.getExternalStorageDirectory();
    private File mFolder = mRoot;
    private FileManagerCallbacks mCallbacks;

    public LocalFilesHandler(Context context) {
        mContext = context;
        mListView = new ListView(context);
        mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = mFiles.get(position);
                if (file.isDirectory()) {
                    showFolder(file);
                } else {
                    mCallbacks.openFile(file.getPath());
                }
            }
        });
    }

    /** Lists the folder's sub-folders, then its PDF files, each by name. */
    private void showFolder(File folder) {
        mFolder = folder;
        mFiles.clear();
        mAdapter.clear();
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory() && !child.isHidden()) {
                    mFiles.add(child);
                }
            }
            for (File child : children) {
                if (child.isFile() && child.getName().toLowerCase().endsWith(".pdf")) {
                    mFiles.add(child);
                }
            }
        }
        for (File file : mFiles) {
            mAdapter.add(file.getName());
        }
        if (mCallbacks != null) {
            mCallbacks.setViewItem(new ViewItem(folder.getName()));
        }
    }

    @Override
    public void setCallbacks(FileManagerCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public String getTitle() {
        return mContext.getString(R.string.fm_tab_local);
    }

    @Override
    public View getView() {
        return mListView;
    }

    @Override
    public void onSelected(FileManagerCallbacks callbacks, ItemHandler previous) {
        showFolder(mFolder);
    }

    @Override
    public boolean handleOpen(String path) {
        return false;
    }

    @Override
    public boolean handleBack() {
        if (mFolder.equals(mRoot) || mFolder.getParentFile() == null) {
            return false;
        }
        showFolder(mFolder.getParentFile());
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        mAdapter.clear();
        mFiles.clear();
    }
}
