/*
 * Base RecyclerView adapter for file lists. It keeps the FileListCallback given at construction
 * for subclasses, maps cloud service names and file extensions to icon drawables, and turns sync
 * status ordinals into display strings. It also declares a ViewHolder whose view slots subclasses
 * fill. Creating, binding and counting items are left to subclasses.
 */
package com.fx.uicontrol.filelist.imp;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.module.cloud.CloudModule;
import com.fx.module.syncfolder.SyncFolderConstants;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.util.res.FmResource;

import filelist.FileListCallback;

import app.file.FileUtils2;

import app.ui.support.CommonUtil;

import java.util.Locale;

/**
 * Shared adapter and ViewHolder skeleton for file-manager RecyclerViews.
 */
public abstract class FmRecyclerFileAdapter extends RecyclerView.Adapter {
    public interface OnSelectionChangedListener {
        void onSelectionChanged(boolean hasSelectedItem);
    }

    /**
     * Set only in the constructor and exposed to subclasses.
     */
    protected FileListCallback dataSource;

    public FmRecyclerFileAdapter(FileListCallback callback) {
        dataSource = callback;
    }

    /**
     * Matches exact, case-sensitive names; both OneDrive variants share one icon, and any other
     * name gets the folder icon. A null name throws NullPointerException because equals is called
     * on it.
     */
    public static int getCloudIconRes(String cloudName) {
        if (cloudName.equals("Box")) {
            return R.drawable.sync_box;
        }
        if (cloudName.equals("Dropbox")) {
            return R.drawable.sync_dropbox;
        }
        if (cloudName.equals("Google Drive")) {
            return R.drawable.sync_googledrive;
        }
        if (cloudName.equals("OneDrive") || cloudName.equals("OneDrive Business")) {
            return R.drawable.sync_onedrive;
        }
        if (cloudName.equals("Zaltero Cloud Documents")) {
            return R.drawable.sync_foxitcd;
        }
        return R.drawable.nui_ic_file_folder;
    }

    /**
     * Uses the same extension table as FileListBaseAdapter.getFileIconRes except for pdf, where
     * the locked variant may be chosen. Because && short-circuits, CloudModule.isEncrypted runs
     * only when isRMSProtected is true.
     */
    public static int getFileIconResWithLock(boolean isRMSProtected, String filePath) {
        String ext = FileUtils2.getExtension(filePath).toLowerCase(Locale.ROOT);
        if (CommonUtil.isEmpty(ext)) {
            return R.drawable.nui_ic_file_other;
        }
        if (ext.equals("doc") || ext.equals("docx")) {
            return R.drawable.nui_ic_file_word;
        }
        if (ext.equals("xls") || ext.equals("xlsx")) {
            return R.drawable.nui_ic_file_xls;
        }
        if (ext.equals("ppt") || ext.equals("pptx")) {
            return R.drawable.nui_ic_file_ppt;
        }
        if (ext.equals("jpg")) {
            return R.drawable.nui_ic_file_jpg;
        }
        if (ext.equals("png")) {
            return R.drawable.nui_ic_file_jpg;
        }
        if (ext.equals("txt")) {
            return R.drawable.nui_ic_file_txt;
        }
        if (ext.equals("xml")) {
            return R.drawable.nui_ic_file_html;
        }
        if (ext.equals("pdf")) {
            // The lock icon is shown only for checked files that CloudModule finds encrypted.
            return isRMSProtected && CloudModule.isEncrypted(filePath)
                ? R.drawable._trademark_file_pdf_lock
                : R.drawable._trademark_file_pdf;
        }
        if (ext.equals("ppdf")) {
            return R.drawable._trademark_file_ppdf;
        }
        if (ext.equals("html")) {
            return R.drawable.nui_ic_file_html;
        }
        if (ext.equals("rtf")) {
            return R.drawable.nui_ic_file_txt;
        }
        if (ext.equals("cpdf")) {
            return R.drawable._70300_fb_file_cpdf;
        }
        if (ext.equals("zip")) {
            return R.drawable.nui_ic_file_zip_large;
        }
        return R.drawable.nui_ic_file_other;
    }

    /**
     * Expects an ordinal of SyncFolderConstants.SyncStatus rather than the enum itself. Passing
     * Failed.ordinal() yields the failed string, and any status other than Done, Failed or StandBy
     * yields an empty string.
     */
    public String getSyncStatusText(int status) {
        if (status == SyncFolderConstants.SyncStatus.Done.ordinal()) {
            return FmResource.getString(R.string.sync_status_synced);
        }
        if (status == SyncFolderConstants.SyncStatus.Failed.ordinal()) {
            return FmResource.getString(R.string.sync_status_failed);
        }
        if (status == SyncFolderConstants.SyncStatus.StandBy.ordinal()) {
            return FmResource.getString(R.string.sync_status_pending);
        }
        return "";
    }

    /**
     * The constructor assigns none of these public view slots, so each stays null until the
     * creating adapter sets it.
     */
    protected static final class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public RelativeLayout rootLayout;
        public View selectedBackground;
        public TextView nameText;
        public View selectionOverlay;
        public View badgeView;
        public ImageView iconImage;
        public TextView subtitleText;
        public View progressContainer;
        public TextView dateText;
        public View sizeContainer;
        public ImageView thumbnailImage;
        public TextView sizeText;
        public View statusContainer;
        public TextView statusText;
        public RelativeLayout contentLayout;
        public TextView pathText;
        public TextView extraText;
        public View menuButton;
        public View dividerView;
        public ImageView statusIcon;
        public UIThemeImageView themeIcon;
        public View actionContainer;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
