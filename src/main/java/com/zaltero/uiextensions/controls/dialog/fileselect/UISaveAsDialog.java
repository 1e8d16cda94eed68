package com.zaltero.uiextensions.controls.dialog.fileselect;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chooses the folder a file is saved to. It browses the folders of the device's storage; Save
 * hands back the path of the file, with its name and extension, in the folder shown.
 */
public class UISaveAsDialog extends UIMatchDialog {

    public interface ISaveAsOnOKClickCallBack {
        void onOkClick(String newFilePath);

        void onCancelClick();
    }

    private static final String PARENT_FOLDER = "..";

    private final File rootFolder = Environment.getExternalStorageDirectory();
    private final String extension;
    private final ISaveAsOnOKClickCallBack callback;
    private final TextView pathView;
    private final ArrayAdapter<String> folderAdapter;
    private final List<String> folderNames = new ArrayList<String>();
    private String fileName;
    private File folder = rootFolder;

    public UISaveAsDialog(Context context, String fileName, String extension, ISaveAsOnOKClickCallBack callback) {
        super(context);
        this.fileName = fileName;
        this.extension = extension;
        this.callback = callback;

        setTitle(AppResource.getString(context, R.string.fx_string_saveas));
        setBackButtonStyle(BACK_STYLE_TEXT);
        setRightButtonText(AppResource.getString(context, R.string.fx_string_save));
        setRightButtonVisible(View.VISIBLE);
        setListener(new DialogListener() {
            @Override
            public void onResult(long btType) {
            }

            @Override
            public void onBackClick() {
                UISaveAsDialog.this.callback.onCancelClick();
            }

            @Override
            public void onTitleRightButtonClick() {
                dismiss();
                UISaveAsDialog.this.callback.onOkClick(new File(folder, UISaveAsDialog.this.fileName + "." + UISaveAsDialog.this.extension).getPath());
            }
        });

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(context);
        int padding = AppDisplay.dp2px(16);
        pathView.setPadding(padding, padding / 2, padding, padding / 2);
        pathView.setTextColor(AppResource.getColor(context, R.color.t3));
        contentLayout.addView(pathView);

        ListView folderList = new ListView(context);
        folderAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, folderNames);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = folderNames.get(position);
                browse(PARENT_FOLDER.equals(name) ? folder.getParentFile() : new File(folder, name));
            }
        });
        contentLayout.addView(folderList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(contentLayout);
    }

    /** Shows the folders of the given folder; the storage root has no way up. */
    private void browse(File newFolder) {
        folder = newFolder;
        pathView.setText(folder.getPath());
        folderNames.clear();
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory() && !child.isHidden()) {
                    folderNames.add(child.getName());
                }
            }
        }
        Collections.sort(folderNames, String.CASE_INSENSITIVE_ORDER);
        if (!folder.equals(rootFolder) && folder.getParentFile() != null) {
            folderNames.add(0, PARENT_FOLDER);
        }
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * @param fromRoot true to browse from the storage root, false to keep the folder shown
     * @param fileName the name of the file to save, without extension
     */
    public void showDialog(boolean fromRoot, String fileName) {
        this.fileName = fileName;
        browse(fromRoot ? rootFolder : folder);
        showDialog();
    }

    @Override
    public void showDialog() {
        if (folderNames.isEmpty()) {
            browse(folder);
        }
        super.showDialog();
    }

    /** The height the dialog takes: the whole screen on a phone, 70% of the activity's on a pad. */
    public int getDialogHeight() {
        return AppDisplay.isPad() ? AppDisplay.getActivityHeight() * 7 / 10 : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void setHeight(int height) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = height;
            window.setAttributes(lp);
        }
    }
}
