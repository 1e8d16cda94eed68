/*
 * Binds FileRecord entries from the inherited dataSource into thumbnail cells of a RecyclerView.
 * onCreateViewHolder inflates one cell and caches its child views in a FileThumbHolder.
 * onBindViewHolder picks an icon by item.type, sets the name, the date or sync text, the selection
 * border and checkbox, and the sync indicators, then attaches click, key and more-button handlers.
 * Checkbox toggles go through setItemChecked, which lets dataSource.onItemChecked accept or reject
 * the change. Local PDF thumbnails come from ThumbnailManager, whose change callback refreshes the
 * item on the main thread.
 */
package com.fx.uicontrol.filelist.imp;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.fx.app.ui.ToolbarItem;
import com.fx.module.cloud.CloudModule;
import com.fx.module.cloud.CloudProvider;
import com.fx.module.syncfolder.SyncFolderConstants;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.theme.UIThemeRelativeLayout;
import com.fx.uicontrol.view.UICircleProgressBar;
import com.fx.util.res.FmResource;

import app.module.AppController;
import ui.DisplayUtil;
import filelist.FileChangeListener;
import filelist.FileListCallback;
import app.files.FileRecord;
import app.files.ThumbnailManager;
import app.share2.SystemUtils;
import app.file.StoragePaths;
import app.sync.SyncFileUtils;
import app.sync.SyncFolderManager;
import app.sync.SyncQueue;
import theme.ThemeUtil2;
import app.ui.support.CommonUtil;

import java.util.Date;

public class FmFileThumbAdapter extends FmRecyclerFileAdapter {

    /**
     * Holds child views found once in onCreateViewHolder so that each bind reuses them instead of
     * searching the layout again.
     */
    class FileThumbHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public UIThemeRelativeLayout borderLayout;
        public UIThemeRelativeLayout imageLayout;
        public ImageView iconView;
        public ImageView iconBitmapView;
        public TextView nameView;
        public TextView infoView;
        public ImageView moreButton;
        public LinearLayout infoLayout;
        public UIThemeImageView sharedIcon;
        public View syncStatusLayout;
        /**
         * Reset to false at the start of every bind and set true only by the folder branches, so
         * updateContentDescription picks the folder or file word correctly for recycled holders.
         */
        public boolean isFolder;

        public FileThumbHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Stays null when the one-argument constructor is used; Ctrl+Up/Down key presses are then left
     * unconsumed.
     */
    private OnSelectionChangedListener keyNavListener;

    public FmFileThumbAdapter(FileListCallback callback) {
        super(callback);
    }

    public FmFileThumbAdapter(FileListCallback callback, OnSelectionChangedListener keyNavigationListener) {
        super(callback);
        keyNavListener = keyNavigationListener;
    }

    /**
     * Expects the checkbox to have already been flipped, so its current state is the requested
     * one. item.selected is set first, then dataSource.onItemChecked decides. On true, the border
     * and checkbox follow the request. On false, the border is left alone and the checkbox mirrors
     * item.selected as the callback left it.
     */
    private void setItemChecked(final FileThumbHolder holder, View v, final int position) {
        final FileRecord item = getFileItem(position);
        final CompoundButton mCompoundButton = (CompoundButton) v;
        if (mCompoundButton.isChecked()) {
            item.selected = true;
            if (dataSource.onItemChecked(true, position, item)) {
                holder.borderLayout.setVisibility(View.VISIBLE);
                mCompoundButton.setChecked(true);
            } else {
                mCompoundButton.setChecked(item.selected);
            }
        } else {
            item.selected = false;
            if (dataSource.onItemChecked(false, position, item)) {
                holder.borderLayout.setVisibility(View.INVISIBLE);
                mCompoundButton.setChecked(false);
            } else {
                mCompoundButton.setChecked(item.selected);
            }
        }

        // Rebuilt so that accessibility announces the new selected or unselected state right away.
        updateContentDescription(holder);
    }

    /**
     * The folder or file word is appended directly before the name with no separator. The info
     * text follows after ", " when visible, and in edit mode with a visible checkbox the selection
     * word follows after another ", ".
     */
    private void updateContentDescription(FileThumbHolder holder) {
        StringBuilder stringBuilder = new StringBuilder();
        if (holder.isFolder) {
            stringBuilder.append(FmResource.getString(R.string.nui_folder));
        } else {
            stringBuilder.append(FmResource.getString(R.string.nui_file));
        }
        stringBuilder.append(holder.nameView.getText());
        if (holder.infoView.getVisibility() == View.VISIBLE) {
            stringBuilder.append(", ");
            stringBuilder.append(holder.infoView.getText());
        }
        // Outside edit mode the checkbox is hidden, so the selection state is not announced.
        if (dataSource.isEditMode() && holder.checkBox.getVisibility() == View.VISIBLE) {
            stringBuilder.append(", ");
            stringBuilder.append(FmResource.getString(holder.checkBox.isChecked() ? R.string.atb_selected : R.string.atb_unselected));
        }

        holder.itemView.setContentDescription(stringBuilder.toString());
    }

    /**
     * A rendered bitmap is only requested for non-cloud PDF paths with isLocalFile true, and
     * syncListener is passed so that later changes can refresh the row. When no bitmap is
     * available, a resource icon is used instead. Exactly one of iconView and iconBitmapView ends
     * up visible.
     */
    private void loadThumbnail(boolean isLocalFile, ImageView iconView, ImageView iconBitmapView, FileRecord fileItem) {
        Bitmap bmp = null;
        if (!CloudModule.isCloudFile(fileItem.path) && FileListBaseAdapter.isPdfFile(fileItem.path) && isLocalFile) {
            bmp = ThumbnailManager.getInstance().getThumbnail(fileItem.path, syncListener);
        }
        if (bmp == null) {
            // Paths under the app storage root take their icon from the folder field with the
            // local flag false, rather than from the full path.
            if (fileItem.path.startsWith(StoragePaths.getZalteroPath())) {
                iconView.setImageResource(FmRecyclerFileAdapter.getFileIconResWithLock(false, fileItem.folder));
            } else
                iconView.setImageResource(FmRecyclerFileAdapter.getFileIconResWithLock(isLocalFile,
                        fileItem.path));
            // Both views are toggled every time because a recycled holder may still show whichever
            // view the previous item used.
            iconView.setVisibility(View.VISIBLE);
            iconBitmapView.setVisibility(View.GONE);
        } else {
            iconBitmapView.setImageBitmap(bmp);
            iconBitmapView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Only modified notifications trigger work. The refresh is posted through runOnMain so that
     * dataSource.refreshItem runs on the main thread whatever thread delivered the callback.
     */
    private final FileChangeListener syncListener = new FileChangeListener() {
        @Override
        public void onFileChanged(boolean isModified, String fileName) {
            if (isModified) {
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {

                    @Override
                    public void run() {
                        FmFileThumbAdapter.this.dataSource.refreshItem(fileName);
                    }
                });
            }
        }
    };

    @Override
    public int getItemCount() {
        // A null list is reported as zero items rather than failing.
        if (dataSource.getDataSource() == null) return 0;
        return dataSource.getDataSource().size();
    }

    /**
     * Any Throwable from the lookup, such as an out-of-range index or a failed cast, is printed
     * and turned into a null return.
     */
    public FileRecord getFileItem(int position) {
        try {
            return (FileRecord) dataSource.getDataSource().get(position);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell uses the same layout; viewType is not consulted.
        View v = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_fb_thumb, null);
        final FileThumbHolder holder = new FileThumbHolder(v);
        holder.checkBox = (CheckBox) v.findViewById(R.id.nfb_thumb_checkbox);
        holder.borderLayout = (UIThemeRelativeLayout) v.findViewById(R.id.nfb_thumb_border);
        holder.imageLayout = (UIThemeRelativeLayout) v.findViewById(R.id.nfb_thumb_image_ly);
        holder.iconView = (ImageView) v.findViewById(R.id.nfb_thumb_icon);
        holder.iconBitmapView = (ImageView) v.findViewById(R.id.nfb_thumb_icon_bmp);
        holder.nameView = (TextView) v.findViewById(R.id.nfb_thumb_name);
        holder.infoView = (TextView) v.findViewById(R.id.nfb_thumb_info);
        holder.moreButton = (ImageView) v.findViewById(R.id.nfb_thumb_more);
        holder.infoLayout = (LinearLayout) v.findViewById(R.id.nfb_thumb_info_ly);
        holder.sharedIcon = (UIThemeImageView) v.findViewById(R.id.nfb_item_shared_icon);
        holder.syncStatusLayout = v.findViewById(R.id.nfd_item_sync_status_ly);

        // On tablets an extra spacer view inside the cell is shown.
        if (DisplayUtil.isPad()) {
            v.findViewById(R.id.nfb_thumb_space1).setVisibility(View.VISIBLE);
        }

        // The cell root is exposed to accessibility so it can carry the description built in
        // updateContentDescription. The more button gets its fixed description once here.
        v.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        holder.moreButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        holder.moreButton.setContentDescription(FmResource.getString(com.zaltero.uiextensions.R.string.atb_more_actions));

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, final int position) {
        final FileThumbHolder thumb = (FileThumbHolder) holder2;
        // Reads the list directly rather than through getFileItem, so an out-of-range position
        // throws. A null entry is turned into an explicit NullPointerException.
        FileRecord item = (FileRecord) dataSource.getDataSource().get(position);
        if (item == null)
            throw new NullPointerException("item == null");
        thumb.isFolder = false;
        // In edit mode the more button's handler returns at once, so the button is also removed
        // from focus and accessibility.
        if (dataSource.isEditMode()) {
            thumb.moreButton.setFocusable(false);
            thumb.moreButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            thumb.moreButton.setFocusable(true);
            // The button stays reachable by keyboard or D-pad but does not take focus on touch.
            thumb.moreButton.setFocusableInTouchMode(false);
            thumb.moreButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        // Handlers capture the position and item of this bind and are replaced on every bind. In
        // edit mode the checkbox is flipped first, which is the order setItemChecked relies on.
        thumb.imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataSource.isEditMode()) {
                    thumb.checkBox.setChecked(!thumb.checkBox.isChecked());
                    setItemChecked(thumb, thumb.checkBox, position);
                } else {
                    dataSource.onItemClick(position);
                }
            }
        });

        thumb.imageLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Ctrl+Up or Ctrl+Down on key-down is forwarded, with true meaning up. It is
                // consumed only when a listener exists; every other key falls through.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.isCtrlPressed()) {
                        if (keyNavListener != null) {
                            keyNavListener.onSelectionChanged(keyCode == KeyEvent.KEYCODE_DPAD_UP);
                            return true;
                        }
                        return false;
                    }

                }
                return false;
            }
        });

        // The menu handler chooses state index 2 for types 1 and 4 and index 1 otherwise. It
        // passes the path as the label and a FileRecord built from the item as data, and anchors
        // the navigator at the more button. For the synced-folders path it also resets the visible
        // name to the localized label.
        thumb.moreButton.setTag(new FileListBaseAdapter.PositionClickListener(thumb.moreButton, position) {
            @Override
            public void onClick(final View v) {
                if (dataSource.isEditMode()) {
                    return;
                }
                ToolbarItem.ToolbarItemState state = new ToolbarItem.ToolbarItemState();
                if (item.type == 1 || item.type == 4) {
                    state.index = 2;
                } else {
                    state.index = 1;
                }
                state.label = item.path;
                if (state.label.equals(StoragePaths.getSyncedFoldersPath())) {
                    thumb.nameView.setText(FmResource.getString(R.string.sync_folders));
                }
                state.data = new FileRecord(item);
                AppController.getInstance().getHomeView().getNavigator().showFor(state, thumb.moreButton);
            }
        });

        // The checkbox drawable is chosen per bind, so a dark-mode switch takes effect on the next
        // bind.
        if (dataSource.isEditMode()) {
            thumb.checkBox.setVisibility(View.VISIBLE);
            if (ThemeUtil2.isDarkMode()) {
                thumb.checkBox.setButtonDrawable(R.drawable._30500_fb_checkbox_selector_dark);
            } else {
                thumb.checkBox.setButtonDrawable(R.drawable._30500_fb_checkbox_selector);
            }
        } else
            thumb.checkBox.setVisibility(View.GONE);

        // labels is only set for a sync folder root with a preview
        String[] labels = null;
        // Types 0, 3, 7 and 10 always get the plain folder icon. Type 20 is a sync-folder entry:
        // without a preview it shows the sync icon. With a preview its label is split on "/". For
        // example, "a/b/c" gives 3 parts, so the cloud icon comes from "a" and "b" later becomes
        // the info text. "a/b/c/d" gives 4 parts and a folder icon.
        switch (item.type) {
            case 0:
            case 3:
            case 7:
            case 10:
                thumb.iconBitmapView.setVisibility(View.GONE);
                thumb.iconView.setVisibility(View.VISIBLE);
                thumb.iconView.setImageResource(R.drawable.nui_ic_file_folder);
                thumb.isFolder = true;
                break;
            case 20:
                thumb.iconBitmapView.setVisibility(View.GONE);
                thumb.iconView.setVisibility(View.VISIBLE);
                if (CommonUtil.isEmpty(item.preview)) {
                    thumb.iconView.setImageResource(R.drawable.syncfolder);
                } else {
                    labels = item.label.split("/");
                    if (labels.length == 3) {
                        thumb.iconView.setImageResource(getCloudIconRes(labels[0]));
                    } else {
                        thumb.iconView.setImageResource(R.drawable.nui_ic_file_folder);
                        thumb.isFolder = true;
                    }
                }
                break;
            // With isLocalFile false, loadThumbnail never requests a bitmap, so type 6 always
            // shows a resource icon.
            case 6:
                loadThumbnail(false, thumb.iconView, thumb.iconBitmapView, item);
                break;
            // Type 19 also never gets a bitmap; its icon comes from the path alone.
            case 19:
                thumb.iconBitmapView.setVisibility(View.GONE);
                thumb.iconView.setVisibility(View.VISIBLE);
                thumb.iconView.setImageResource(getFileIconResWithLock(false, item.path));
                break;
            // Every other type is treated as a local file and may get a rendered PDF thumbnail.
            default:
                loadThumbnail(true, thumb.iconView, thumb.iconBitmapView, item);
                break;
        }

        // A positive resource id shows an overlay badge; zero or a negative value hides it.
        int shared_res = dataSource.getIconRes(item.path);
        if (shared_res > 0) {
            thumb.sharedIcon.setImageResource(shared_res);
            thumb.sharedIcon.setVisibility(View.VISIBLE);
        } else {
            thumb.sharedIcon.setVisibility(View.GONE);
        }

        if (item.type == 20 && CommonUtil.isEmpty(item.preview)) {
            thumb.moreButton.setVisibility(View.GONE);
        } else {
            thumb.moreButton.setVisibility(View.VISIBLE);
        }

        // Because && binds tighter than ||, types 20 and 22 need a preview while types 19 and 21
        // show the status area regardless.
        if ((item.type == 20 || item.type == 22) && !CommonUtil.isEmpty(item.preview)
                || item.type == 19 || item.type == 21)
            thumb.syncStatusLayout.setVisibility(View.VISIBLE);
        else
            thumb.syncStatusLayout.setVisibility(View.GONE);

        String folderName = item.folder;
        if (item.type == 2) {
            // The TextView's existing text is reused when it is already a SpannableStringBuilder,
            // so old spans are cleared before the new name is appended.
            CharSequence chars = thumb.nameView.getText();
            String name = folderName.toLowerCase();
            SpannableStringBuilder builder = null;
            if (chars instanceof SpannableStringBuilder) {
                // if use notifyDataSetChanged() will run this branch
                builder = (SpannableStringBuilder) chars;
                builder.clearSpans();
                builder.clear();
                builder.append(folderName);
            } else {
                // first init
                builder = new SpannableStringBuilder(folderName);
            }

            String g = item.group;
            if (g != null && g.length() > 0) {
                // The match runs against the lowercased name, and a negative start index is
                // treated as 0. For example, folder "Report" with group "port" matches at 2, so
                // characters 2 to 6 turn blue; group "Port" finds nothing.
                int start = name.indexOf(g, -1);
                if (start != -1) {
                    // SPAN_EXCLUSIVE_INCLUSIVE lets the colour extend over text later inserted at
                    // the span's end.
                    builder.setSpan(new ForegroundColorSpan(AppController.getInstance().getContext().getResources().getColor(
                            R.color.ui_color_blue_ff179cd8)), start, start + g.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            thumb.nameView.setText(builder);
        } else {
            // The synced-folders path gets its localized label. In the zh-CN locale, three fixed
            // folders are renamed only when both their folder name and their name field match the
            // pairs below.
            if (item.path.equals(StoragePaths.getSyncedFoldersPath())) {
                thumb.nameView.setText(FmResource.getString(R.string.sync_folders));
            } else if (SystemUtils.getLocaleTag().equals("zh-CN")) {
                if (folderName.equals("ConnectedPDF") && item.name.equals("/")) {
                    thumb.nameView.setText("互联PDF");
                } else if (folderName.equals("cDRM") && item.name.equals("/ConnectedPDF/")) {
                    thumb.nameView.setText("受保护文档");
                } else if (folderName.equals("Private") && item.name.equals("/ConnectedPDF/cDRM/")) {
                    thumb.nameView.setText("私有");
                } else {
                    thumb.nameView.setText(folderName);
                }
            } else {
                thumb.nameView.setText(folderName);
            }
        }

        // The default info text is the modification date, with modifiedTime read as milliseconds.
        // The sync branches below may overwrite it.
        thumb.infoView.setText(AppDmUtil.formatJavaDate("MMM dd, yyyy", new Date(item.modifiedTime)));

        // Checkbox and border are both driven by item.selected on every bind, so a recycled holder
        // keeps no stale selection.
        thumb.checkBox.setChecked(item.selected);

        if (item.selected) {
            thumb.borderLayout.setVisibility(View.VISIBLE);
        } else {
            thumb.borderLayout.setVisibility(View.INVISIBLE);
        }

        // labels is non-null only for type 20 with a preview, so the three-part check repeats the
        // icon branch's decision.
        if (item.type == 20 && CommonUtil.isEmpty(item.preview)) {
            thumb.infoView.setText(FmResource.getString(R.string.synced_files));
        } else if (item.type == 20 && labels != null && labels.length == 3) {
            thumb.infoView.setText(labels[1]);
        }

        // In this block pageCount is compared with SyncStatus ordinals and holds the item's sync
        // status. path is the local location that SyncQueue reports as its current path.
        if ((item.type == 20 || item.type == 19 || item.type == 21
                || item.type == 22) && !CommonUtil.isEmpty(item.preview)) {
            thumb.moreButton.setEnabled(true);
            final String path = SyncFileUtils.buildLocalPath(item.provider, item.label);
            boolean isRunning = SyncQueue.getInstance().isCurrentPath(path);
            // StandBy shows only the pending icon. The more button is disabled only when the label
            // had more than three parts, which can happen only for type 20.
            if (item.pageCount == SyncFolderConstants.SyncStatus.StandBy.ordinal()) {
                thumb.infoView.setText(getSyncStatusText(item.pageCount));
                thumb.syncStatusLayout.findViewById(R.id.nfd_item_sync_status_iv).setVisibility(View.GONE);
                thumb.syncStatusLayout.findViewById(R.id.nfd_item_sync_pending_iv).setVisibility(View.VISIBLE);
                thumb.syncStatusLayout.findViewById(R.id.nfd_item_sync_running_iv).setVisibility(View.GONE);
                if (labels != null && labels.length > 3) {
                    thumb.moreButton.setEnabled(false);
                }
            } else if (!isRunning) {
                if ((item.type == 20 || item.type == 22) && labels != null && labels.length > 3) {
                    thumb.infoView.setText(getSyncStatusText(item.pageCount));
                }
                if (item.pageCount == SyncFolderConstants.SyncStatus.Done.ordinal()) {
                    ((ImageView) thumb.syncStatusLayout.findViewById(R.id.nfd_item_sync_status_iv)).setImageResource(R.drawable.sync_done);
                } else {
                    ((ImageView) thumb.syncStatusLayout.findViewById(R.id.nfd_item_sync_status_iv)).setImageResource(R.drawable.sync_failed);
                }
                thumb.syncStatusLayout.findViewById(R.id.nfd_item_sync_status_iv).setVisibility(View.VISIBLE);
                thumb.syncStatusLayout.findViewById(R.id.nfd_item_sync_pending_iv).setVisibility(View.GONE);
                thumb.syncStatusLayout.findViewById(R.id.nfd_item_sync_running_iv).setVisibility(View.GONE);
            } else {
                // Types 19 and 21 hide the more button but keep its space. Upload or download
                // actions show a progress bar reset to 0; any other action shows the pending icon.
                if (item.type == 19 || item.type == 21) {
                    thumb.moreButton.setVisibility(View.INVISIBLE);
                    final UICircleProgressBar circleProgressBar = ((UICircleProgressBar) thumb.syncStatusLayout.findViewById(R.id.nfd_item_sync_running_iv));
                    int action = SyncQueue.getInstance().getCurrentAction();
                    if (action == SyncFolderConstants.SyncAction.Upload.ordinal() || action == SyncFolderConstants.SyncAction.Download.ordinal()) {
                        thumb.syncStatusLayout.findViewById(R.id.nfd_item_sync_status_iv).setVisibility(View.GONE);
                        thumb.syncStatusLayout.findViewById(R.id.nfd_item_sync_pending_iv).setVisibility(View.GONE);
                        circleProgressBar.setVisibility(View.VISIBLE);
                        circleProgressBar.setProgress(0f);

                        // Progress is computed in long arithmetic. For example, 512 of 2048 gives
                        // 25, shown as "25% " plus the synced text. A total of zero throws
                        // ArithmeticException, which the catch prints.
                        SyncQueue.getInstance().setProgressListener(new CloudProvider.ProgressListener() {
                            @Override
                            public void onProgress(final long current, final long total) {
                                try {
                                    final long percent = current * 100 / total;
                                    final String content = (int) percent + "% " + FmResource.getString(R.string.sync_status_synced);
                                    // The text and progress bar of this captured holder are
                                    // updated on the main thread.
                                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            thumb.infoView.setText(content);
                                            circleProgressBar.setProgress((int) percent);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        thumb.syncStatusLayout.findViewById(R.id.nfd_item_sync_status_iv).setVisibility(View.GONE);
                        thumb.syncStatusLayout.findViewById(R.id.nfd_item_sync_pending_iv).setVisibility(View.VISIBLE);
                        circleProgressBar.setVisibility(View.GONE);
                    }
                }
            }

            // This applies when the queue is working on a longer path that starts with this
            // entry's path. item.version is shown at once as a percentage. The real figure is then
            // computed in the background from the label segments without the root and posted back
            // to the main thread.
            if ((item.type == 20 || item.type == 22) && !SyncQueue.getInstance().getCurrentPath().equals(path) && SyncQueue.getInstance().getCurrentPath().startsWith(path)) {
                String str = item.version + "%" + " " + FmResource.getString(R.string.sync_status_synced);
                thumb.infoView.setText(str);
                AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // This local labels shadows the outer array and holds the label segments
                        // after the root segment is removed.
                        String[] labels = SyncFileUtils.stripRootSegment(item.label).split("/");
                        final String content = SyncFolderManager.getInstance().getProgress(labels) + "% " + FmResource.getString(R.string.sync_status_synced);
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                thumb.infoView.setText(content);
                            }
                        });
                    }
                });
            }

            // An entry that is itself the queue's current path shows the StandBy text and the
            // pending icon, overriding any text set above.
            if ((item.type == 20 || item.type == 22) && isRunning) {
                if (labels != null && labels.length > 3) {
                    thumb.moreButton.setEnabled(false);
                }
                thumb.infoView.setText(getSyncStatusText(SyncFolderConstants.SyncStatus.StandBy.ordinal()));
                thumb.syncStatusLayout.findViewById(R.id.nfd_item_sync_status_iv).setVisibility(View.GONE);
                thumb.syncStatusLayout.findViewById(R.id.nfd_item_sync_pending_iv).setVisibility(View.VISIBLE);
                thumb.syncStatusLayout.findViewById(R.id.nfd_item_sync_running_iv).setVisibility(View.GONE);
            }
        }
        // Built last so the description reflects the final name, info text and checkbox state.
        updateContentDescription(thumb);
    }


}
