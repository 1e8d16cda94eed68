/*
 * Binds the file records that a FileListCallback supplies into RecyclerView rows, choosing for
 * each record type which row parts are shown, which icon or thumbnail appears and what summary
 * text fills the info line. onCreateViewHolder inflates a phone or tablet layout and caches its
 * child views in a holder. onBindViewHolder then resets and fills those views for one position,
 * wires the click, key and more-button handlers, and adds sync status and progress for records
 * that carry a cloud provider. Checkbox taps go through updateCheckBox or updateSingleSelection,
 * which ask the data source to accept the change and copy its answer into both the checkbox and
 * the record's selected flag. PDF thumbnails come from ThumbnailManager, whose success callback
 * posts a full adapter refresh, and two static helpers build a standalone item view or load a
 * remote thumbnail off the main thread.
 */
package com.fx.uicontrol.filelist.imp;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import filelist.FileChangeListener;
import filelist.FileListCallback;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.app.ui.ToolbarItem;
import com.fx.module.cloud.CloudModule;
import com.fx.module.cloud.CloudProvider;
import com.fx.module.syncfolder.SyncFolderConstants;
import com.fx.uicontrol.view.UICircleProgressBar;
import com.fx.util.res.FmResource;

import app.files.FileRecord;
import app.files.ThumbnailManager;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.module.AppController;
import app.share2.SystemUtils;
import app.sync.SyncFileUtils;
import app.sync.SyncFolderManager;
import app.sync.SyncQueue;
import ui.DisplayUtil;
import theme.ThemeUtil2;
import app.ui.support.CommonUtil;

import java.util.Date;
import java.util.Locale;

public class FmRecyclerFileListAdapter extends FmRecyclerFileAdapter
{
    /**
     * selectedBox and selectedItem remember the row last toggled through updateSingleSelection, so
     * the next toggle of a different record can clear it first; both stay null until that method
     * first runs.
     */
    private CheckBox selectedBox;
    private FileRecord selectedItem;
    /**
     * Stays null when the one-argument constructor is used, in which case ctrl+arrow key events on
     * rows are not consumed.
     */
    private OnSelectionChangedListener keyListener;

    public FmRecyclerFileListAdapter(FileListCallback dataSource)
    {
        super(dataSource);
    }

    /**
     * The listener receives onSelectionChanged(true) for ctrl+DPAD_UP and
     * onSelectionChanged(false) for ctrl+DPAD_DOWN from any bound row.
     */
    public FmRecyclerFileListAdapter(FileListCallback dataSource, OnSelectionChangedListener keyNavigationListener)
    {
        super(dataSource);
        keyListener = keyNavigationListener;
    }

    /**
     * Runs after the click handler has already flipped the checkbox, so isChecked here is the
     * state the user asked for. A request to check can be vetoed: when onItemChecked returns
     * false, both the box and the record are put back to unchecked. A request to uncheck is always
     * applied, whatever onItemChecked returns.
     */
    private void updateCheckBox(CheckBox checkBox, int pos)
    {
        FileRecord fr = itemAt(pos);
        if (checkBox.isChecked()){
            if (dataSource.onItemChecked(true, pos, fr)){
                checkBox.setChecked(true);
                fr.selected = true;
            }else{
                fr.selected = false;
                checkBox.setChecked(false);
            }
        }else{
            dataSource.onItemChecked(false, pos, fr);
            checkBox.setChecked(false);
            fr.selected = false;
        }
    }

    /**
     * Works like updateCheckBox but also tracks the last toggled record, so toggling rows through
     * this path leaves only the latest one marked in its record and in the remembered checkbox.
     */
    private void updateSingleSelection(CheckBox checkBox, int pos)
    {
        FileRecord fr = itemAt(pos);
        // The comparison is by reference, so toggling the same record again skips the clearing
        // step and only its own state changes below.
        if (selectedItem != null && selectedItem != fr){
            selectedItem.selected = false;
            selectedBox.setChecked(false);
        }

        // The remembered pair is replaced before the check is asked for, so even a vetoed row
        // becomes the one cleared on the next toggle.
        selectedItem = fr;
        selectedBox = checkBox;

        if (checkBox.isChecked()){
            if (dataSource.onItemChecked(true, pos, fr)){
                checkBox.setChecked(true);
                selectedItem.selected = true;
            }else{
                selectedItem.selected = false;
                checkBox.setChecked(false);
            }
        }else{
            dataSource.onItemChecked(false, pos, fr);
            checkBox.setChecked(false);
            selectedItem.selected = false;
        }
    }

    /**
     * Builds the spoken description from views that onBindViewHolder has already filled, so it
     * must run after their text and visibility are set; it is called at the end of each bind and
     * after each checkbox toggle. Type 5 rows get only the group title pattern filled with the
     * path. Other rows join a kind word, the dateText content and each visible optional text, with
     * ", " before each optional part.
     */
    private void updateContentDescription(ViewHolder viewHolder, FileRecord fr)
    {
        if (fr.type == 5)
        {
            // Locale.ROOT keeps the formatting of the pattern independent of the device locale;
            // the path is inserted as the pattern's argument.
            viewHolder.itemView.setContentDescription(String.format(Locale.ROOT, FmResource.getString(R.string.atb_fileitem_group_title), fr.path));
        } else
        {
            StringBuilder sb = new StringBuilder();
            // file type
            if (viewHolder.subtitleText.getVisibility() == View.VISIBLE)
                sb.append(FmResource.getString(R.string.nui_folder));
            else
                sb.append(FmResource.getString(R.string.nui_file));

            // name
            sb.append(viewHolder.dateText.getText());

            // file size
            if (viewHolder.sizeText.getVisibility() == View.VISIBLE)
            {
                sb.append(", ");
                sb.append(viewHolder.sizeText.getText());
            }

            // extra info
            if (viewHolder.extraText.getVisibility() == View.VISIBLE)
            {
                sb.append(", ");
                sb.append(viewHolder.extraText.getText());
            }

            // tags
            if (viewHolder.statusText.getVisibility() == View.VISIBLE)
            {
                sb.append(", ");
                sb.append(viewHolder.statusText.getText());
            }

            // selection state
            if (dataSource.isEditMode() && viewHolder.checkBox.getVisibility() == View.VISIBLE)
            {
                sb.append(", ");
                // Selection state is spoken only in edit mode and only when the checkbox is
                // visible, so rows whose checkbox is hidden never announce selected or unselected.
                String status = viewHolder.checkBox.isChecked() ? FmResource.getString(R.string.atb_selected) : FmResource.getString(R.string.atb_unselected);
                sb.append(status);
            }

            viewHolder.itemView.setContentDescription(sb.toString());
        }
    }

    /**
     * Create a list item view
     */
    public static View createItemView(FileRecord fr)
    {
        // Builds a detached row for one record from the phone layout, using no adapter state, and
        // returns null for a null record. The right-hand area and the tags line are hidden because
        // this view has no handlers or selection.
        Bitmap bm = null;
        if (fr == null){
            return null;
        }

        View itemView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_fb_item, null);
        itemView.findViewById(R.id.nfb_item_right_layout).setVisibility(View.GONE);
        itemView.findViewById(R.id.nfb_item_tags_line).setVisibility(View.GONE);

        // A type 15 record whose path is a file path is handled like types 1 and 4: it gets a size
        // in the info line and a thumbnail lookup instead of the early static icon.
        boolean isLocalFile = fr.type == 15 && FileUtils2.isFilePath(fr.path);
        String name, folder, info = "";
        // Records under the storage path from StoragePaths, and types 6 and 7, take their name
        // from fr.folder; all others take it from fr.path. In each branch getBaseName gives the
        // title and the upper-cased result of getFileName starts the info line.
        if (fr.path.startsWith(StoragePaths.getZalteroPath())) {
            folder = fr.folder;
            name = FileUtils2.getBaseName(folder);
            ((TextView)itemView.findViewById(R.id.nfb_item_name)).setText(name);
            folder = FileUtils2.getFileName(folder);
            info += folder.toUpperCase();
        } else if (fr.type == 6 || fr.type == 7) {
            folder = fr.folder;
            name = FileUtils2.getBaseName(folder);
            ((TextView)itemView.findViewById(R.id.nfb_item_name)).setText(name);
            folder = FileUtils2.getFileName(folder);
            info += folder.toUpperCase();
        } else {
            name = fr.path;
            name = FileUtils2.getBaseName(name);
            ((TextView)itemView.findViewById(R.id.nfb_item_name)).setText(name);
            folder = fr.path;
            folder = FileUtils2.getFileName(folder);
            info += folder.toUpperCase();
        }
        // The info line is a list of parts joined by a middle-dot separator that is added only
        // when something is already present; for example a type label, a date and a size give
        // three parts with two separators. A modifiedTime of 0 or less adds no date.
        if (fr.modifiedTime > 0){
            if (info.length() > 0){
                info += "  \u00B7  ";
            }
            info += AppDmUtil.formatJavaDate("MMM dd, yyyy", new Date(fr.modifiedTime));
        }
        // createdTime is passed to formatFileSize, so for these types it is shown as a size; it is
        // skipped only when negative, so a value of 0 still shows a formatted zero size.
        if ((fr.type == 1 || fr.type == 6
                || fr.type == 4 || fr.type == 19 || isLocalFile) && fr.createdTime >= 0){
            if (info.length() > 0){
                info += "  \u00B7  ";
            }
            info += FileUtils2.formatFileSize(fr.createdTime);
        }
        // Records for which isRead returns true get the shared_by string and a space in front of
        // the whole info line.
        if (fr.isRead())
        {
            info = FmResource.getString(R.string.shared_by) + " " + info;
        }
        ((TextView)itemView.findViewById(R.id.nfb_item_finleinfo_tv)).setText(info);
        itemView.findViewById(R.id.nfb_item_shared_icon).setVisibility(View.GONE);
        // Any record that is not type 1, type 4 or a local file gets a static icon chosen by type
        // and returns here, never querying the thumbnail cache.
        if (fr.type != 1 && fr.type != 4 && !isLocalFile) {
            if (fr.type == 6) {
                ((ImageView)itemView.findViewById(R.id.nfb_item_icon)).setImageResource(getFileIconResWithLock(false, fr.folder));
            } else if (fr.type == 19) {
                ((ImageView)itemView.findViewById(R.id.nfb_item_icon)).setImageResource(R.drawable._trademark_file_pdf);
            } else {
                ((ImageView)itemView.findViewById(R.id.nfb_item_icon)).setImageResource(R.drawable.nui_ic_file_folder);
            }
            return itemView;
        }
        // The thumbnail is requested with no change listener, unlike setThumbnailOrIcon, so no
        // adapter refresh is posted for this standalone view.
        if (FileListBaseAdapter.isPdfFile(fr.path)) {
            bm = ThumbnailManager.getInstance().getThumbnail(fr.path, null);
        }
        // A found thumbnail is drawn over the PDF background drawable; otherwise an icon is chosen
        // from the path.
        if (bm != null){
            ((ImageView)itemView.findViewById(R.id.nfb_item_icon)).setBackground(AppController.getInstance().getContext().getResources().getDrawable(R.drawable._9_30500_fb_file_pdf_bg));
            ((ImageView)itemView.findViewById(R.id.nfb_item_icon)).setImageBitmap(bm);
        }else{
            // Inside the app storage path only type 1 gets a file icon from fr.folder without the
            // lock variant; outside it the lock variant is looked up from fr.path.
            if (fr.path.startsWith(StoragePaths.getZalteroPath())) {
                if (fr.type == 1) {
                    ((ImageView)itemView.findViewById(R.id.nfb_item_icon)).setImageResource(getFileIconResWithLock(false, fr.folder));
                } else {
                    ((ImageView)itemView.findViewById(R.id.nfb_item_icon)).setImageResource(R.drawable.nui_ic_file_folder);
                }
            } else {
                ((ImageView)itemView.findViewById(R.id.nfb_item_icon)).setImageResource(getFileIconResWithLock(true, fr.path));
            }
        }
        return itemView;
    }

    /**
     * Downloads the image on the toolbar's background worker, then scales and sets it on the main
     * thread, since views may only be touched there. When downloadBitmap returns null nothing is
     * posted and the view keeps whatever icon the bind set.
     */
    public static void loadThumbnailAsync(String path, ImageView imageView)
    {
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = CommonUtil.downloadBitmap(path);
                if (bitmap != null) {
                    try {
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                Matrix matrix = new Matrix();
                                int w = bitmap.getWidth(), h = bitmap.getHeight();
                                // Width and height are scaled by separate factors, each the icon
                                // box size over the bitmap size, so the image is stretched to fill
                                // the box exactly and its aspect ratio is not kept.
                                matrix.preScale(FmResource.getDimension(R.dimen.ui_list_icon_width) / w, FmResource.getDimension(R.dimen.ui_list_icon_size) / h);
                                // Passing false disables bitmap filtering during scaling.
                                Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
                                imageView.setBackground(AppController.getInstance().getContext().getResources().getDrawable(R.drawable._9_30500_fb_file_pdf_bg));
                                imageView.setImageBitmap(scaled);
                            }
                        });
                    } catch (Exception e) {
                        // A failure while posting is only printed; the image view keeps its
                        // current icon.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Always uses the non-lock icon variant, unlike the fallback in setThumbnailOrIcon, which
     * passes true.
     */
    private void setFileIcon(ImageView imageView, String name)
    {
        imageView.setImageResource(getFileIconResWithLock(false, name));
    }

    /**
     * Looks the record up in the data source's list; any Throwable, such as an index outside the
     * list or an element that is not a FileRecord, is printed and null is returned instead.
     */
    public FileRecord itemAt(int pos)
    {
        try{
            FileRecord fr = (FileRecord) dataSource.getDataSource().get(pos);
            return fr;
        }catch (Throwable e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Shared by every row: it is handed to ThumbnailManager in setThumbnailOrIcon, and on success
     * posts notifyDataSetChanged through the toolbar's handler so all rows rebind and pick up the
     * newly cached bitmap. Failed loads are ignored and leave the icon in place.
     */
    private FileChangeListener thumbnailCallback = new FileChangeListener() {

        @Override
        public void onFileChanged(boolean isSuccess, String changeStr) {
            if (isSuccess) {
                AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
                    @Override
                    public void run()
                    {
                        notifyDataSetChanged();
                    }
                });
            }
        }
    };

    /**
     * Shows the PDF thumbnail when one is available, otherwise the file icon.
     */
    private void setThumbnailOrIcon(boolean allowLoadThumbnail, ImageView imageView, FileRecord fileRecord)
    {
        // Cloud paths and non-PDF paths never query the cache, and allowLoadThumbnail false, as
        // type 8 passes, forces the icon path too.
        Bitmap bm = null;
        if (!CloudModule.isCloudFile(fileRecord.path) && FileListBaseAdapter.isPdfFile(fileRecord.path) && allowLoadThumbnail){
            bm = ThumbnailManager.getInstance().getThumbnail(fileRecord.path, thumbnailCallback);
        }

        if (bm != null){
            // The PDF background set here stays on the recycled view until onBindViewHolder clears
            // it before the type switch.
            imageView.setBackground(AppController.getInstance().getContext().getResources().getDrawable(R.drawable._9_30500_fb_file_pdf_bg));
            imageView.setImageBitmap(bm);
        }else{
            // Fallback: anything under the app storage path gets the fixed PDF drawable, while
            // other paths get an icon looked up with the lock variant enabled.
            if (fileRecord.path.startsWith(StoragePaths.getZalteroPath())) {
                imageView.setImageResource(R.drawable._trademark_file_pdf);
            } else {
                imageView.setImageResource(getFileIconResWithLock(true, fileRecord.path));
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so the RecyclerView shows no rows rather than failing.
        if (dataSource.getDataSource() == null)
            return 0;
        return dataSource.getDataSource().size();
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so it identifies the slot in the list and not the record
        // in it.
        return position;
    }

    private void setVisibleIf(View view, boolean visible)
    {
        // Hiding uses GONE, which also frees the view's space; bind code that must keep the space
        // sets INVISIBLE directly instead.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int itemPos)
    {
        // Holders are recycled, so each branch below must set every visibility and listener it
        // relies on, or values from the previously bound record remain.
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Reads the list directly rather than through itemAt, so a bad position throws here; a
        // null entry is turned into an explicit NullPointerException.
        final FileRecord record = (FileRecord) dataSource.getDataSource().get(itemPos);
        if (record == null)
            throw new NullPointerException("item == null");

        // labels defaults to an empty array so the length checks further down also work when the
        // label is empty; otherwise "a/b/c" splits into three parts, the shape the sync branches
        // look for.
        String[] labels = new String[0];
        if (!CommonUtil.isEmpty(record.label)){
            labels = record.label.split("/");
        }

        // Clears the previous record's description; type 14 rows return before
        // updateContentDescription, so their description stays cleared.
        viewHolder.itemView.setContentDescription(null);

        // Type 14 rows host a view supplied by the data source. It is first detached from any
        // earlier parent, because a View can have only one parent and addView would throw
        // IllegalStateException otherwise.
        if (record.type == 14) {
            viewHolder.dividerView.setVisibility(View.GONE);
            viewHolder.selectionOverlay.setVisibility(View.GONE);
            View itemView = dataSource.getItemView(itemPos);
            if (itemView != null) {
                CommonUtil.removeViewFromParent(itemView);
                // Drops the custom view left from the previous bind of this recycled holder before
                // adding the new one.
                viewHolder.contentLayout.removeAllViews();
                viewHolder.contentLayout.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.itemView.setClickable(false);
            viewHolder.itemView.setFocusable(false);
            // Returns before handlers, icons, texts and the accessibility role are set, and the
            // row stays neither clickable nor focusable.
            return;
        } else {
            // Restores the normal row parts that a type 14 bind may have hidden on this recycled
            // holder.
            viewHolder.dividerView.setVisibility(View.VISIBLE);
            viewHolder.selectionOverlay.setVisibility(View.VISIBLE);
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.itemView.setClickable(true);
            viewHolder.itemView.setFocusable(true);
            viewHolder.itemView.setFocusableInTouchMode(false);
            ((ViewGroup)viewHolder.itemView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }

        // When the checkbox is visible, a tap flips it first and then lets the selection method
        // confirm or undo the change; otherwise the tap goes to onItemClick. itemPos is the
        // position captured at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (viewHolder.checkBox.getVisibility() == View.VISIBLE) {
                    viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                    if (dataSource.isMultiSelect()) {
                        updateSingleSelection(viewHolder.checkBox, itemPos);
                    } else {
                        updateCheckBox(viewHolder.checkBox, itemPos);
                    }
                    // Refreshes the spoken description so it reports the checkbox state after the
                    // data source's decision.
                    updateContentDescription(viewHolder, record);
                } else {
                    dataSource.onItemClick(itemPos);
                }
            }
        });
        // Only the ACTION_DOWN of ctrl plus DPAD up or down is consumed, and returning true stops
        // the default focus movement; every other key, or any key when no listener was given,
        // returns false so normal navigation still works.
        viewHolder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) && event.getAction() == KeyEvent.ACTION_DOWN)
                        && event.isCtrlPressed() && keyListener != null) {
                    keyListener.onSelectionChanged(keyCode == KeyEvent.KEYCODE_DPAD_UP);
                    return true;
                }
                return false;
            }
        });

        // thumbnailImage serves as the more-actions button, labelled in onCreateViewHolder. Type
        // 18 treats a tap as an item click; other types open the navigator menu anchored at this
        // view, with state.index chosen by type: 1, 4 and 12 give 2, type 3 or a non-file type 15
        // gives 1, types 6 and 7 give 3, and type 17 gives 4, while other types keep the index's
        // default.
        viewHolder.thumbnailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (record.type == 18) {
                    dataSource.onItemClick(itemPos);
                } else {
                    ToolbarItem.ToolbarItemState state = new ToolbarItem.ToolbarItemState();
                    if (record.type == 1 || record.type == 4 || record.type == 12) {
                        state.index = 2;
                    } else if (record.type == 3 || (record.type == 15 && !FileUtils2.isFilePath(record.path))) {
                        state.index = 1;
                    } else if (record.type == 6 || record.type == 7) {
                        state.index = 3;
                    } else if (record.type == 17) {
                        state.index = 4;
                    }
                    state.label = record.path;
                    // The menu receives a new FileRecord built from the record, not the list
                    // element itself.
                    state.data = new FileRecord(record);
                    state.view = view;
                    AppController.getInstance().getHomeView().getNavigator().showFor(state, viewHolder.thumbnailImage);
                }
            }
        });

        // This decides the final divider and overlay state: the block above made the overlay
        // visible for every non-14 type, and here it stays visible only for type 5 rows, which are
        // also made unclickable and unfocusable.
        if (record.type == 5)
        {
            setVisibleIf(viewHolder.dividerView, false);
            setVisibleIf(viewHolder.selectionOverlay, true);
            viewHolder.itemView.setClickable(false);
            viewHolder.itemView.setFocusable(false);
        } else
        {
            setVisibleIf(viewHolder.dividerView, true);
            setVisibleIf(viewHolder.selectionOverlay, false);
            viewHolder.itemView.setClickable(true);
            viewHolder.itemView.setFocusable(true);
            viewHolder.itemView.setFocusableInTouchMode(false);
            ((ViewGroup)viewHolder.itemView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }

        // Clears the PDF background that a thumbnail may have set during an earlier bind of this
        // holder.
        viewHolder.iconImage.setBackground(null);
        // Each case chooses which of the size area, tags line, subtitle and root layout are shown
        // and sets the icon for that type; the tags line is often shown only when record.id is
        // non-empty, since statusText is filled from id further down.
        switch (record.type)
        {
            case 0:
            case 3:
                setVisibleIf(viewHolder.sizeContainer, true);
                setVisibleIf(viewHolder.statusContainer, !CommonUtil.isEmpty(record.id));
                setVisibleIf(viewHolder.subtitleText, true);
                setVisibleIf(viewHolder.rootLayout, true);
                viewHolder.iconImage.setImageResource(R.drawable.nui_ic_file_folder);
                break;

            case 15:
            {
                // Types 15 and 2 differ by path: a file path gets a thumbnail or icon and an
                // invisible root layout that keeps its space, while a non-file path gets the
                // folder icon and record.level set to its visible file count, which the subtitle
                // shows later.
                setVisibleIf(viewHolder.sizeContainer, true);
                setVisibleIf(viewHolder.statusContainer, true);
                setVisibleIf(viewHolder.thumbnailImage, true);
                if (FileUtils2.isFilePath(record.path)){
                    setVisibleIf(viewHolder.subtitleText, false);
                    viewHolder.rootLayout.setVisibility(View.INVISIBLE);

                    setThumbnailOrIcon(true, viewHolder.iconImage, record);
                } else {
                    setVisibleIf(viewHolder.subtitleText, true);
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.iconImage.setImageResource(R.drawable.nui_ic_file_folder);
                    // This writes into the record itself on every bind, so the count is recomputed
                    // whenever the row is shown.
                    record.level = FileUtils2.countVisibleFiles(record.path);
                }
                break;
            }

            case 2:
            {
                setVisibleIf(viewHolder.sizeContainer, true);
                setVisibleIf(viewHolder.statusContainer, !CommonUtil.isEmpty(record.id));
                // Unlike type 15, type 2 hides the more button here; the edit-mode and normal
                // blocks below set its final visibility again.
                setVisibleIf(viewHolder.thumbnailImage, false);
                if (FileUtils2.isFilePath(record.path)){
                    setVisibleIf(viewHolder.subtitleText, false);
                    viewHolder.rootLayout.setVisibility(View.INVISIBLE);

                    setThumbnailOrIcon(true, viewHolder.iconImage, record);
                } else {
                    setVisibleIf(viewHolder.subtitleText, true);
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.iconImage.setImageResource(R.drawable.nui_ic_file_folder);
                    record.level = FileUtils2.countVisibleFiles(record.path);
                }
                break;
            }

            case 6:
            case 23:
                // Types 6 and 23 take an icon from the path without any thumbnail lookup.
                setVisibleIf(viewHolder.sizeContainer, true);
                setVisibleIf(viewHolder.statusContainer, false);
                setVisibleIf(viewHolder.subtitleText, false);
                viewHolder.rootLayout.setVisibility(View.INVISIBLE);
                setFileIcon(viewHolder.iconImage, record.path);
                break;

            case 7:
                setVisibleIf(viewHolder.sizeContainer, true);
                setVisibleIf(viewHolder.statusContainer, false);
                setVisibleIf(viewHolder.subtitleText, false);
                viewHolder.rootLayout.setVisibility(View.INVISIBLE);
                viewHolder.iconImage.setImageResource(R.drawable.nui_ic_file_folder);
                break;

            case 8:
                setVisibleIf(viewHolder.statusContainer, false);
                setVisibleIf(viewHolder.sizeContainer, true);
                setVisibleIf(viewHolder.subtitleText, false);
                viewHolder.rootLayout.setVisibility(View.INVISIBLE);
                // Passing false means type 8 rows never load a thumbnail and always show an icon.
                setThumbnailOrIcon(false, viewHolder.iconImage, record);
                break;

            case 9:
                setVisibleIf(viewHolder.statusContainer, false);
                setVisibleIf(viewHolder.sizeContainer, true);
                setVisibleIf(viewHolder.subtitleText, false);
                viewHolder.rootLayout.setVisibility(View.INVISIBLE);
                setThumbnailOrIcon(true, viewHolder.iconImage, record);
                break;

            case 10:
            case 18:
                // Types 10 and 18 hide the checkbox and restore the left margin here, but the
                // edit-mode block that runs afterwards shows the checkbox again for type 18, which
                // is not in its hide list.
                setVisibleIf(viewHolder.statusContainer, !CommonUtil.isEmpty(record.id));
                setVisibleIf(viewHolder.subtitleText, true);
                setVisibleIf(viewHolder.rootLayout, true);
                setVisibleIf(viewHolder.sizeContainer, true);
                setVisibleIf(viewHolder.checkBox, false);
                ((RelativeLayout.LayoutParams)viewHolder.iconImage.getLayoutParams()).leftMargin = FmResource.getDimensionPixelSize("", R.dimen.ui_list_item_left_margin);
                viewHolder.iconImage.setImageResource(R.drawable.nui_ic_file_folder);
                break;

            case 11:
                // Type 11 hides only the tags icon, leaving the tags line container as the
                // previous bind left it.
                setVisibleIf(viewHolder.statusIcon, false);
                setVisibleIf(viewHolder.subtitleText, false);
                viewHolder.rootLayout.setVisibility(View.INVISIBLE);
                setVisibleIf(viewHolder.sizeContainer, true);
                setVisibleIf(viewHolder.checkBox, false);
                ((RelativeLayout.LayoutParams)viewHolder.iconImage.getLayoutParams()).leftMargin = FmResource.getDimensionPixelSize("", R.dimen.ui_list_item_left_margin);
                viewHolder.iconImage.setImageResource(R.drawable.nui_ic_file_folder);
                break;

            case 17:
                setVisibleIf(viewHolder.sizeContainer, true);
                setVisibleIf(viewHolder.statusContainer, false);
                setVisibleIf(viewHolder.subtitleText, false);
                viewHolder.rootLayout.setVisibility(View.INVISIBLE);
                // A record with a thumbnailUrl has its image downloaded asynchronously; without
                // one it falls back to the local thumbnail or icon.
                if (CommonUtil.isEmpty(record.thumbnailUrl)) {
                    setThumbnailOrIcon(true, viewHolder.iconImage, record);
                } else {
                    loadThumbnailAsync(record.thumbnailUrl, viewHolder.iconImage);
                }
                break;

            case 19:
                setVisibleIf(viewHolder.sizeContainer, true);
                setVisibleIf(viewHolder.statusContainer, false);
                setVisibleIf(viewHolder.subtitleText, false);
                viewHolder.rootLayout.setVisibility(View.INVISIBLE);
                viewHolder.iconImage.setImageResource(getFileIconResWithLock(false, record.path));
                break;

            case 20:
                setVisibleIf(viewHolder.sizeContainer, true);
                setVisibleIf(viewHolder.statusContainer, false);
                setVisibleIf(viewHolder.subtitleText, true);
                setVisibleIf(viewHolder.rootLayout, true);
                // Type 20 without a provider gets the sync folder icon. With a provider the label
                // is split again and, when it has exactly three parts, the first part selects the
                // cloud icon; for example "p/a/b" uses "p", and any other count gets the folder
                // icon.
                if (CommonUtil.isEmpty(record.provider)) {
                    viewHolder.iconImage.setImageResource(R.drawable.syncfolder);
                } else {
                    labels = record.label.split("/");
                    if (labels.length == 3) {
                        viewHolder.iconImage.setImageResource(getCloudIconRes(labels[0]));
                    } else {
                        viewHolder.iconImage.setImageResource(R.drawable.nui_ic_file_folder);
                    }
                }
                break;

            case 21:
                setVisibleIf(viewHolder.statusContainer, false);
                setVisibleIf(viewHolder.sizeContainer, true);
                setVisibleIf(viewHolder.subtitleText, false);
                viewHolder.rootLayout.setVisibility(View.INVISIBLE);
                viewHolder.iconImage.setImageResource(getFileIconResWithLock(false, record.path));
                break;

            case 22:
                setVisibleIf(viewHolder.statusContainer, !CommonUtil.isEmpty(record.id));
                setVisibleIf(viewHolder.subtitleText, true);
                setVisibleIf(viewHolder.rootLayout, true);
                setVisibleIf(viewHolder.sizeContainer, true);
                setVisibleIf(viewHolder.checkBox, false);
                ((RelativeLayout.LayoutParams)viewHolder.iconImage.getLayoutParams()).leftMargin = FmResource.getDimensionPixelSize("", R.dimen.ui_list_item_left_margin);
                if (CommonUtil.isEmpty(record.provider)) {
                    viewHolder.iconImage.setImageResource(R.drawable.syncfolder);
                } else {
                    // Type 22 relies on the split done at the top of the method; labels is empty
                    // when the label is empty.
                    if (labels.length == 3) {
                        viewHolder.iconImage.setImageResource(getCloudIconRes(labels[0]));
                    } else {
                        viewHolder.iconImage.setImageResource(R.drawable.nui_ic_file_folder);
                    }
                }
                break;

            case 24:
                setVisibleIf(viewHolder.sizeContainer, true);
                setVisibleIf(viewHolder.statusContainer, false);
                setVisibleIf(viewHolder.subtitleText, true);
                // Type 24 shows the subtitle text but keeps the root layout invisible, so only its
                // space is reserved.
                viewHolder.rootLayout.setVisibility(View.INVISIBLE);
                viewHolder.iconImage.setImageResource(R.drawable.nui_ic_file_folder);
                break;

            default:
                // All other types show the size area, show the tags line when id is non-empty, and
                // get a thumbnail or icon.
                setVisibleIf(viewHolder.sizeContainer, true);
                setVisibleIf(viewHolder.statusContainer, !CommonUtil.isEmpty(record.id));
                setVisibleIf(viewHolder.subtitleText, false);
                viewHolder.rootLayout.setVisibility(View.INVISIBLE);
                setThumbnailOrIcon(true, viewHolder.iconImage, record);
                break;
        }

        // In edit mode the listed types never show a checkbox and keep the left margin. Others
        // show a theme-dependent checkbox with zero icon margin, since the checkbox takes the left
        // slot, and take their checked state from record.selected so a recycled row reflects the
        // model rather than the previous box.
        if (dataSource.isEditMode()){
            if (record.type == 5 || record.type == 9 || record.type == 8 || record.type == 10 || record.type == 11
                    || record.type == 20 || record.type == 22 || record.type == 21 || record.type == 24)
            {
                viewHolder.checkBox.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams)viewHolder.iconImage.getLayoutParams()).leftMargin = FmResource.getDimensionPixelSize("", R.dimen.ui_list_item_left_margin);
            } else
            {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                if (ThemeUtil2.isDarkMode()) {
                    viewHolder.checkBox.setButtonDrawable(R.drawable._30500_fb_checkbox_selector_dark);
                } else {
                    viewHolder.checkBox.setButtonDrawable(R.drawable._30500_fb_checkbox_selector);
                }
                ((RelativeLayout.LayoutParams)viewHolder.iconImage.getLayoutParams()).leftMargin = 0;
                // Setting the checked state here does not go through the click handler, so
                // onItemChecked is not called during binding.
                viewHolder.checkBox.setChecked(record.selected);
            }
            // In edit mode the more button is hidden except for type 18, which shows the
            // next-level arrow in its place.
            if (record.type == 18)
            {
                viewHolder.thumbnailImage.setImageResource(R.drawable.nui_ic_nextlevel);
                setVisibleIf(viewHolder.thumbnailImage, true);
            } else
            {
                setVisibleIf(viewHolder.thumbnailImage, false);
                viewHolder.progressContainer.setVisibility(View.VISIBLE);
            }

            // && binds tighter than ||, so the sync status area is shown for type 22 with a
            // provider, or for any type 21 record.
            if (record.type == 22 && !CommonUtil.isEmpty(record.provider) || record.type == 21)
            {
                viewHolder.selectedBackground.setVisibility(View.VISIBLE);
            }else{
                viewHolder.selectedBackground.setVisibility(View.GONE);
            }
        }
        else
        {
            // Outside edit mode the checkbox is hidden and the more icon set; the listed types
            // hide that button and show the progress spacer instead, while others show the button.
            viewHolder.checkBox.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams)viewHolder.iconImage.getLayoutParams()).leftMargin = FmResource.getDimensionPixelSize("", R.dimen.ui_list_item_left_margin);
            viewHolder.thumbnailImage.setImageResource(R.drawable.nui_ic_list_more);
            if (record.type == 9 || record.type == 8 || record.type == 10 || record.type == 11 || record.type == 2
                    || record.type == 16 || record.type == 21 || record.type == 22 || record.type == 23 || record.type == 24)
            {
                // For the listed types a non-empty remark replaces whatever icon the type switch
                // chose with the file icon for the path.
                if (!TextUtils.isEmpty(record.remark))
                    setFileIcon(viewHolder.iconImage, record.path);
                setVisibleIf(viewHolder.thumbnailImage, false);
                viewHolder.progressContainer.setVisibility(View.VISIBLE);
            } else
            {
                setVisibleIf(viewHolder.thumbnailImage, true);
                viewHolder.progressContainer.setVisibility(View.GONE);
            }

            // A type 20 record without a provider keeps the more button's space but hides it,
            // along with the spacer.
            if (record.type == 20 && CommonUtil.isEmpty(record.provider))
            {
                viewHolder.thumbnailImage.setVisibility(View.INVISIBLE);
                viewHolder.progressContainer.setVisibility(View.GONE);
            }

            // Again && before ||: the sync area shows for type 20 with a provider or for any type
            // 19 record.
            if (record.type == 20 && !CommonUtil.isEmpty(record.provider)
                    || record.type == 19)
            {
                viewHolder.selectedBackground.setVisibility(View.VISIBLE);
            }else{
                viewHolder.selectedBackground.setVisibility(View.GONE);
            }

            // sortIndex 1, or any selection being active, hides the more button with INVISIBLE so
            // the row layout does not shift.
            if (record.sortIndex == 1)
                viewHolder.thumbnailImage.setVisibility(View.INVISIBLE);
            if (dataSource.getSelectedCount() > 0)
                viewHolder.thumbnailImage.setVisibility(View.INVISIBLE);
        }

        // set icon
        if (record.type == 17 || record.isRead()){
            // Type 17 and read records get a shared badge whose variant follows the pinned flag
            // and the dark theme; other records use the data source's icon resource, and a value
            // of 0 or less hides the badge.
            if (ThemeUtil2.isDarkMode()) {
                viewHolder.themeIcon.setImageResource(record.pinned ? R.drawable.nui_file_type_shared_by_me_dark : R.drawable.nui_file_type_shared_others_dark);
            } else {
                viewHolder.themeIcon.setImageResource(record.pinned ? R.drawable.nui_file_type_shared_by_me : R.drawable.nui_file_type_shared_others);
            }
            viewHolder.themeIcon.setVisibility(View.VISIBLE);
        } else {
            int fileType = dataSource.getIconRes(record.path);
            if (fileType > 0) {
                viewHolder.themeIcon.setImageResource(fileType);
                viewHolder.themeIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.themeIcon.setVisibility(View.GONE);
            }
        }


        // Unlike the flag of the same name in createItemView, this is true for types 15, 2 and 18
        // whose path is not a file path; such records get no type or size text in the sort
        // branches below.
        boolean isLocalFile = (record.type == 15
                || record.type == 2
                || record.type == 18)
                && !FileUtils2.isFilePath(record.path);
        String info = "";

        // file info:  xxxx-xx-xx   xxxx KB
        viewHolder.subtitleText.setText(record.level + "");
        viewHolder.nameText.setText(record.path);
        String folder1 = record.folder;
        // A null folder becomes "" so the equals checks in the title selection below do not throw.
        if (folder1 == null){
            folder1 = "";
        }
        viewHolder.statusText.setText(record.id);

        // The date is always written to extraText, but only sort mode 2 makes that view visible.
        viewHolder.extraText.setText(AppDmUtil.formatJavaDate("MMM dd, yyyy", new Date(record.modifiedTime)));
        viewHolder.pathText.setText(record.author);
        // && binds tighter than ||: the URL is shown only for type 17 or read records that have a
        // non-empty url. Otherwise types 20 and 22 without a provider show synced_files, those
        // with a three-part label show the middle part ("p/Docs/x" gives "Docs"), and everything
        // else is formatted by sort mode.
        if (record.type != 17 && !record.isRead() || CommonUtil.isEmpty(record.url)){
            if (!((record.type == 20 || record.type == 22) && CommonUtil.isEmpty(record.provider))){
                if (!(record.type == 20 || record.type == 22) || labels == null || labels.length != 3){
                    switch (this.dataSource.getSortMode()){
                        // Sort mode 2 shows the date in its own view and the upper-cased type text
                        // plus size in sizeText; the badge view appears only when the home root
                        // view is at least 600dp wide.
                        case 2:
                            viewHolder.extraText.setVisibility(View.VISIBLE);
                            // dp2px converts the threshold to pixels so it is compared in the same
                            // unit as getWidth on any screen density.
                            if (AppController.getInstance().getHomeView().getRootView().getWidth() < DisplayUtil.dp2px(600.0F)){
                                viewHolder.badgeView.setVisibility(View.GONE);
                            }else {
                                viewHolder.badgeView.setVisibility(View.VISIBLE);
                            }
                            if (record.type != 3 && record.type != 10 && record.type != 11 && record.type != 7
                                    && record.type != 24 && !isLocalFile){
                                info = "" + FileUtils2.getFileName(record.folder).toUpperCase();
                                if (record.createdTime >= 0){
                                    if (info.length() > 0){
                                        info += "  \u00B7  ";
                                    }
                                    info += FileUtils2.formatFileSize(record.createdTime);
                                }
                            }
                            viewHolder.sizeText.setText(info);
                            break;

                        // Sort mode 3 hides the separate date and puts type text, date and size
                        // into sizeText, skipping a date of 0 or less and a negative size;
                        // excluded types and folders get only the date.
                        case 3:
                            viewHolder.extraText.setVisibility(View.GONE);
                            viewHolder.badgeView.setVisibility(View.GONE);
                            if (record.type != 3 && record.type != 10 && record.type != 11 && record.type != 7
                                    && record.type != 24 && !isLocalFile){
                                info = "" + FileUtils2.getFileName(record.folder).toUpperCase();
                                if (record.modifiedTime > 0){
                                    if (info.length() > 0){
                                        info += "  \u00B7  ";
                                    }
                                    info += AppDmUtil.formatJavaDate("MMM dd, yyyy", new Date(record.modifiedTime));
                                }

                                if (record.createdTime >= 0){
                                    if (info.length() > 0){
                                        info += "  \u00B7  ";
                                    }
                                    info += FileUtils2.formatFileSize(record.createdTime);
                                }
                            } else if (record.modifiedTime > 0){
                                info = "" + AppDmUtil.formatJavaDate("MMM dd, yyyy", new Date(record.modifiedTime));
                            }
                            viewHolder.sizeText.setText(info);
                            break;

                        // Other sort modes put the date first and then the size, for example a
                        // positive modifiedTime and a createdTime of 2048 give the date, a
                        // separator and the formatted size.
                        default:
                            viewHolder.extraText.setVisibility(View.GONE);
                            viewHolder.badgeView.setVisibility(View.GONE);
                            if (record.modifiedTime > 0){
                                info = "" + AppDmUtil.formatJavaDate("MMM dd, yyyy", new Date(record.modifiedTime));
                            }
                            if (record.type != 3 && record.type != 10 && record.type != 11 && record.type != 7
                                    && record.type != 24 && !isLocalFile && record.createdTime >= 0){
                                if (info.length() > 0){
                                    info += "  \u00B7  ";
                                }
                                info += FileUtils2.formatFileSize(record.createdTime);
                            }
                            viewHolder.sizeText.setText(info);
                            break;
                    }
                }else{
                    viewHolder.sizeText.setText(labels[1]);
                }
            }else{
                viewHolder.sizeText.setText(FmResource.getString(R.string.synced_files));
            }
        }else{
            viewHolder.sizeText.setText(record.url);
        }

        // The synced folders root path always gets the sync_folders title. Under the zh-CN locale
        // four specific folder and name pairs get fixed titles and hide the more button; every
        // other case shows folder1.
        if(record.path.equals(StoragePaths.getSyncedFoldersPath())) {
            viewHolder.dateText.setText(FmResource.getString(R.string.sync_folders));
        } else if (SystemUtils.getLocaleTag().equals("zh-CN")) {
            if (folder1.equals("ConnectedPDF") && record.name.equals("/")) {
                viewHolder.dateText.setText("互联PDF");
                viewHolder.thumbnailImage.setVisibility(View.GONE);
            } else if (folder1.equals("Share") && record.name.equals("/ConnectedPDF/")) {
                viewHolder.dateText.setText("分享的文档");
                viewHolder.thumbnailImage.setVisibility(View.GONE);
            } else if (folder1.equals("cDRM") && record.name.equals("/ConnectedPDF/")) {
                viewHolder.dateText.setText("受保护文档");
                viewHolder.thumbnailImage.setVisibility(View.GONE);
            } else if (folder1.equals("Private") && record.name.equals("/ConnectedPDF/cDRM/")) {
                viewHolder.dateText.setText("私有");
                viewHolder.thumbnailImage.setVisibility(View.GONE);
            } else {
                viewHolder.dateText.setText(folder1);
            }
        } else {
            viewHolder.dateText.setText(folder1);
        }

        // Sync status is shown only for types 19 to 22 that have a provider. syncPath is built
        // from provider and label and compared with SyncQueue's current path; in this block
        // pageCount is read as a SyncStatus ordinal and version as a percentage.
        if ((record.type == 20 || record.type == 19
                || record.type == 21
                || record.type == 22)
                && !CommonUtil.isEmpty(record.provider)){
            viewHolder.thumbnailImage.setEnabled(true);
            String syncPath = SyncFileUtils.buildLocalPath(record.provider, record.label);
            boolean currentPath = SyncQueue.getInstance().isCurrentPath(syncPath);
            // StandBy shows only the pending icon and the status text, and a label with more than
            // three parts also disables the more button.
            if (record.pageCount == SyncFolderConstants.SyncStatus.StandBy.ordinal()){
                viewHolder.sizeText.setText(getSyncStatusText(record.pageCount));
                viewHolder.selectedBackground.findViewById(R.id.nfd_item_sync_status_iv).setVisibility(View.GONE);
                viewHolder.selectedBackground.findViewById(R.id.nfd_item_sync_pending_iv).setVisibility(View.VISIBLE);
                viewHolder.selectedBackground.findViewById(R.id.nfd_item_sync_running_iv).setVisibility(View.GONE);
                if (labels.length > 3){
                    viewHolder.thumbnailImage.setEnabled(false);
                }
            } else if (!currentPath){
                if ((record.type == 20 || record.type == 22)
                        && labels.length > 3){
                    viewHolder.sizeText.setText(getSyncStatusText(record.pageCount));
                }
                if (record.pageCount == SyncFolderConstants.SyncStatus.Done.ordinal()){
                    ((ImageView) viewHolder.selectedBackground.findViewById(R.id.nfd_item_sync_status_iv)).setImageResource(R.drawable.sync_done);
                } else{
                    ((ImageView) viewHolder.selectedBackground.findViewById(R.id.nfd_item_sync_status_iv)).setImageResource(R.drawable.sync_failed);
                }
                viewHolder.selectedBackground.findViewById(R.id.nfd_item_sync_status_iv).setVisibility(View.VISIBLE);
                viewHolder.selectedBackground.findViewById(R.id.nfd_item_sync_pending_iv).setVisibility(View.GONE);
                viewHolder.selectedBackground.findViewById(R.id.nfd_item_sync_running_iv).setVisibility(View.GONE);
            } else if (record.type == 19 || record.type == 21){
                viewHolder.thumbnailImage.setEnabled(false);
                final UICircleProgressBar progress = viewHolder.selectedBackground.findViewById(R.id.nfd_item_sync_running_iv);
                int action = SyncQueue.getInstance().getCurrentAction();
                if (action == SyncFolderConstants.SyncAction.Upload.ordinal() || action == SyncFolderConstants.SyncAction.Download.ordinal()){
                    viewHolder.selectedBackground.findViewById(R.id.nfd_item_sync_status_iv).setVisibility(View.GONE);
                    viewHolder.selectedBackground.findViewById(R.id.nfd_item_sync_pending_iv).setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    progress.setProgress(0.0F);
                    SyncQueue.getInstance().setProgressListener(new CloudProvider.ProgressListener()
                    {
                        @Override
                        public void onProgress(final long current, final long total)
                        {
                            AppController.getInstance().getToolbar().runOnMain(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try{
                                        // currentPath is captured at bind time, so this check
                                        // always sees that value. The percent is current over
                                        // total as doubles, for example 250 of 1000 gives 0.25,
                                        // shown as "25% " plus the synced text and a ring value of
                                        // 25; a total of 0 gives Infinity or NaN rather than an
                                        // exception.
                                        if (currentPath){
                                            double percent = ((double) current / total);
                                            String percentStr = (int) (percent * 100) + "% " + FmResource.getString(R.string.sync_status_synced);
                                            viewHolder.sizeText.setText(percentStr);
                                            progress.setProgress(((float) percent) * 100);
                                        }
                                    }catch(Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                } else{
                    // Any other action shows the pending icon and hides the ring.
                    viewHolder.selectedBackground.findViewById(R.id.nfd_item_sync_status_iv).setVisibility(View.GONE);
                    viewHolder.selectedBackground.findViewById(R.id.nfd_item_sync_pending_iv).setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                }

            }
            // Types 20 and 22 whose sync path is a strict prefix of the current path, for example
            // "A" while "A/B" is syncing, first show record.version as a percentage and then fetch
            // a fresh value on the background worker.
            if ((record.type == 20 || record.type == 22)
                    && !SyncQueue.getInstance().getCurrentPath().equals(syncPath) && SyncQueue.getInstance().getCurrentPath().startsWith(syncPath)){
                String percentStr = record.version + "% " + FmResource.getString(R.string.sync_status_synced);
                viewHolder.sizeText.setText(percentStr);

                AppController.getInstance().getToolbar().runInBackground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The label minus its root segment is split into path segments for
                        // getProgress, and the result is posted back to the main thread before
                        // touching sizeText.
                        String name = SyncFileUtils.stripRootSegment(record.label);
                        String[] path = name.split("/");
                        int percent = SyncFolderManager.getInstance().getProgress(path);
                        String percentStr = percent + "% " + FmResource.getString(R.string.sync_status_synced);

                        AppController.getInstance().getToolbar().runOnMain(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                viewHolder.sizeText.setText(percentStr);
                            }
                        });
                    }
                });
            }
            // Runs after the branches above, so for types 20 and 22 at the current path the
            // StandBy text and pending icon replace whatever those branches set.
            if ((record.type == 20 || record.type == 22)
                    && currentPath){
                if (labels.length > 3){
                    viewHolder.thumbnailImage.setEnabled(false);
                }
                viewHolder.sizeText.setText(getSyncStatusText(SyncFolderConstants.SyncStatus.StandBy.ordinal()));
                viewHolder.selectedBackground.findViewById(R.id.nfd_item_sync_status_iv).setVisibility(View.GONE);
                viewHolder.selectedBackground.findViewById(R.id.nfd_item_sync_pending_iv).setVisibility(View.VISIBLE);
                viewHolder.selectedBackground.findViewById(R.id.nfd_item_sync_running_iv).setVisibility(View.GONE);
            }
        }

        // Called last so the description reads the final text and visibility of every part set
        // above.
        updateContentDescription(viewHolder, record);

        if (viewHolder.checkBox.getVisibility() == View.VISIBLE) {
            // set the checkbox node to checkbox role.
            UIAcrRoleUtil.setCheckBoxRole(viewHolder.itemView, new UIAcrRoleUtil.IBoolValueGetter() {
                @Override
                public boolean getRoleValue() {
                    return viewHolder.checkBox.getVisibility() == View.VISIBLE && viewHolder.checkBox.isChecked();
                }
            });
        } else {
            // set it to default role.
            UIAcrRoleUtil.setViewRole(viewHolder.itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView;
        // Tablets get their own layout; both layouts are expected to contain every id looked up
        // below.
        if (DisplayUtil.isPad()){
           itemView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_fb_item_pad, null);
        } else {
           itemView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_fb_item, null);
        }
        // The holder field names do not follow the view ids: for example dateText holds the name
        // view, nameText the group title, sizeText the file info line, selectedBackground the sync
        // status layout and thumbnailImage the function button.
        ViewHolder holder = new ViewHolder(itemView);
        holder.contentLayout = itemView.findViewById(R.id.nfb_item_custom_ly);
        holder.selectionOverlay = itemView.findViewById(R.id.nfb_item_group_ly);
        holder.nameText = itemView.findViewById(R.id.nfb_item_group_tv);
        holder.dividerView = itemView.findViewById(R.id.nfb_item_normal_ly);
        holder.menuButton = itemView.findViewById(R.id.nfb_item_finger_item);
        holder.selectedBackground = itemView.findViewById(R.id.nfd_item_sync_status_ly); // sync status
        holder.checkBox = itemView.findViewById(R.id.nfb_item_checkbox);
        holder.iconImage = itemView.findViewById(R.id.nfb_item_icon);
        holder.dateText = itemView.findViewById(R.id.nfb_item_name);
        holder.sizeContainer = itemView.findViewById(R.id.nfb_item_info_ly);
        holder.sizeText = itemView.findViewById(R.id.nfb_item_finleinfo_tv);
        holder.statusContainer = itemView.findViewById(R.id.nfb_item_tags_line);
        holder.statusIcon = itemView.findViewById(R.id.nfb_item_tags_iv);
        holder.statusText = itemView.findViewById(R.id.nfb_item_tags_tv);
        holder.actionContainer = itemView.findViewById(R.id.nfb_item_radar_ly);
        holder.pathText = itemView.findViewById(R.id.nfb_item_radar_tv);
        holder.subtitleText = itemView.findViewById(R.id.nfb_item_filecount);
        holder.rootLayout = itemView.findViewById(R.id.nfb_item_filecount_ly);
        holder.progressContainer = itemView.findViewById(R.id.nfd_item_count_space);
        holder.extraText = itemView.findViewById(R.id.nfb_item_date);
        holder.badgeView = itemView.findViewById(R.id.nfb_item_space);
        holder.thumbnailImage = itemView.findViewById(R.id.nfb_item_func);
        holder.themeIcon = itemView.findViewById(R.id.nfb_item_shared_icon);

        // The row and its function button are exposed to accessibility, and the button gets a
        // fixed more-actions label because it shows only an image.
        itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        holder.thumbnailImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        holder.thumbnailImage.setContentDescription(FmResource.getString(com.zaltero.uiextensions.R.string.atb_more_actions));
        return holder;
    }
}
