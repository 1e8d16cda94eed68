package com.zaltero.uiextensions.controls.dialog.fileselect;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.controls.filebrowser.imp.FileBrowserItem;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chooses files from the device's storage: it browses folders (a tap opens one, ".." goes up) and
 * lists the files the filter accepts; a tap selects a file (only one at a time when so set).
 * The title bar's right button reports the choice to the dialog's listener, which reads it with
 * {@link #getSelectedFiles()}.
 */
public class UIFileSelectDialog extends UIMatchDialog {
    private static final String PARENT_FOLDER = "..";

    private final File rootFolder = Environment.getExternalStorageDirectory();
    private final TextView pathView;
    private final ListView fileListView;
    private final ArrayAdapter<String> fileAdapter;
    private final List<String> names = new ArrayList<String>();
    private final List<FileBrowserItem> selectedFiles = new ArrayList<FileBrowserItem>();
    private FileFilter fileFilter;
    private boolean onlyOneSelect;
    private File folder = rootFolder;

    public UIFileSelectDialog(Context context) {
        super(context);
        setTitle(AppResource.getString(context, R.string.fx_select_file));
        setRightButtonVisible(View.VISIBLE);
        setRightButtonEnable(false);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(context);
        int padding = AppDisplay.dp2px(16);
        pathView.setPadding(padding, padding / 2, padding, padding / 2);
        pathView.setTextColor(AppResource.getColor(context, R.color.t3));
        contentLayout.addView(pathView);

        fileListView = new ListView(context);
        fileAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_multiple_choice, names);
        fileListView.setAdapter(fileAdapter);
        fileListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClick(position);
            }
        });
        contentLayout.addView(fileListView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(contentLayout);
    }

    /** The files to list (folders are shown when it accepts them); onlyOneSelect keeps one chosen. */
    public void init(FileFilter filter, boolean onlyOneSelect) {
        this.fileFilter = filter;
        this.onlyOneSelect = onlyOneSelect;
        selectedFiles.clear();
        browse(folder);
    }

    public List<FileBrowserItem> getSelectedFiles() {
        return selectedFiles;
    }

    /** Lists the folder shown again (files may have been added meanwhile). */
    public void notifyDataSetChanged() {
        browse(folder);
    }

    /** Shows the dialog, starting in the folder of the open document when there is one. */
    public void showDialog(UIExtensionsManager uiExtensionsManager) {
        browseDocumentFolder(uiExtensionsManager);
        showDialog();
    }

    public void showDialog(UIExtensionsManager uiExtensionsManager, boolean bNeedFullScreen) {
        browseDocumentFolder(uiExtensionsManager);
        showDialog(bNeedFullScreen);
    }

    private void browseDocumentFolder(UIExtensionsManager uiExtensionsManager) {
        String docPath = uiExtensionsManager != null && uiExtensionsManager.getPDFViewCtrl() != null
                ? uiExtensionsManager.getPDFViewCtrl().getFilePath() : null;
        File docFolder = docPath != null ? new File(docPath).getParentFile() : null;
        if (selectedFiles.isEmpty() && docFolder != null && docFolder.isDirectory()) {
            browse(docFolder);
        }
    }

    private void onEntryClick(int position) {
        String name = names.get(position);
        if (PARENT_FOLDER.equals(name)) {
            browse(folder.getParentFile());
            return;
        }
        File file = new File(folder, name);
        if (file.isDirectory()) {
            browse(file);
            return;
        }
        FileBrowserItem selected = findSelected(file.getPath());
        if (selected != null) {
            selectedFiles.remove(selected);
        } else {
            if (onlyOneSelect) {
                selectedFiles.clear();
            }
            selectedFiles.add(new FileBrowserItem(file.getPath()));
        }
        updateChecks();
    }

    private FileBrowserItem findSelected(String path) {
        for (FileBrowserItem item : selectedFiles) {
            if (item.path.equals(path)) {
                return item;
            }
        }
        return null;
    }

    /** Lists the folder: its sub-folders first, then the files the filter accepts. */
    private void browse(File newFolder) {
        if (newFolder == null) {
            return;
        }
        folder = newFolder;
        pathView.setText(folder.getPath());
        names.clear();
        List<String> folders = new ArrayList<String>();
        List<String> files = new ArrayList<String>();
        File[] children = fileFilter != null ? folder.listFiles(fileFilter) : folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    folders.add(child.getName());
                } else {
                    files.add(child.getName());
                }
            }
        }
        Collections.sort(folders, String.CASE_INSENSITIVE_ORDER);
        Collections.sort(files, String.CASE_INSENSITIVE_ORDER);
        if (!folder.equals(rootFolder) && folder.getParentFile() != null) {
            names.add(PARENT_FOLDER);
        }
        names.addAll(folders);
        names.addAll(files);
        fileAdapter.notifyDataSetChanged();
        updateChecks();
    }

    private void updateChecks() {
        for (int i = 0; i < names.size(); i++) {
            fileListView.setItemChecked(i, findSelected(new File(folder, names.get(i)).getPath()) != null);
        }
        setRightButtonEnable(!selectedFiles.isEmpty());
    }
}
