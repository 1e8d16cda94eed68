/*
 * Builds a cloud file browser view from an inflated layout, with a path bar for going up, a
 * RecyclerView of FileRecord items and an empty-state placeholder. The adapter reads data and
 * reports clicks and checks through an inner FileListCallback, which updates the navigation state
 * (currentFolder, atRoot) and the selection lists. Loading, opening and selection reports go out
 * through the BrowserCallback passed to the constructor. The panel never adds records to items
 * itself; refresh(false) sorts, redraws and updates the empty state for whatever the list
 * currently holds.
 */
package app.files;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.uicontrol.filelist.imp.FmRecyclerFileListAdapter;
import com.fx.uicontrol.theme.UIThemeRefreshLayout;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.util.res.FmResource;

import app.log.AppLog;
import app.module.AppController;
import app.ui.support.LinkTextUtils;
import theme.ThemeUtil2;
import filelist.FileListCallback;
import filelist.FileSorter;
import ui.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Visual layer of the cloud file browser. Owns the layout inflation, the
// path bar, the RecyclerView and its adapter, the per-selection bookkeeping
// (folders, files, count), and the navigation state (current folder,
// "are we at root"). Loading and item actions go through the callback.
public class FileBrowserPanel {
    /**
     * Inflated layout; callers attach it via getRootView, since inflation uses no parent.
     */
    private View rootView;
    private View pathLayout;
    private TextView pathText;
    private RecyclerView listView;
    private View emptyView;
    private ImageView emptyImage;

    // Items shown by the list.
    List items;
    /**
     * Adapter that reads items through host.getDataSource and reports clicks and checks back
     * through host.
     */
    FmRecyclerFileListAdapter adapter;
    UIThemeRefreshLayout refreshLayout;

    private BrowserCallback listener;
    private FileListCallback host;

    // Selection state.
    private final List selectedFolders = new ArrayList();
    /**
     * Selected non-folder records; selectedFolders holds the folder side, and both feed
     * getSelectedItems and the counts passed to onSelectionChanged.
     */
    private final List selectedFiles = new ArrayList();
    /**
     * Counts only records for which listener.isCounted is true, so it can differ from the list
     * sizes: two counted files plus one uncounted file gives 2 here but 3 in selectedFiles.
     */
    private int selectedCount = 0;
    private boolean selectionEnabled = false;
    /**
     * Set by requestFocusOnRefresh and cleared again by focusFirstItem.
     */
    private boolean needsFocus = false;
    boolean pathBarVisible = true;

    /**
     * Preference file and key read by refresh(false) to pick the saved sort type.
     */
    private final String prefsName = "SP_NAME_CLOUD_FILEBROWSER";
    private final String sortKeyName = "SP_KEY_SORT_CLOUD";

    private FileSorter sorter;
    /**
     * Starts false; navigate sets it true when it steps up to "/" and false when it enters a
     * folder; callers can also set it via setAtRoot.
     */
    private boolean atRoot;
    private boolean allSelected;
    private FileRecord currentFolder;
    private boolean editMode = false;

    /**
     * The items list is stored as given, so sorting and selection flags written here change the
     * caller's list.
     */
    public FileBrowserPanel(BrowserCallback callback, List items) {
        this.listener = callback;
        this.items = items;
        this.sorter = new FileSorter();
        // Sort type 0 applies until refresh(false) loads the saved value.
        this.sorter.setSortType(0);
        this.currentFolder = new FileRecord();

        // Must run after items is assigned, because initViews reads it to decide the initial empty
        // state.
        initViews();
    }

    private void initViews() {
        View v = View.inflate(AppController.getInstance().getCompatContext(),
                R.layout.nui_filebrowser, null);
        rootView = v;
        // The thumbnail area of the shared layout is hidden in this browser.
        v.findViewById(R.id.nui_filebrowser_thumb_ly).setVisibility(View.GONE);
        pathLayout = v.findViewById(R.id.nui_filebrowser_path_ly);
        UIAcrRoleUtil.setButtonRole(pathLayout);
        pathText = (TextView) rootView.findViewById(R.id.nui_filebrwoser_path);
        listView = (RecyclerView) rootView.findViewById(R.id.nui_filebrowser_list_rv);
        emptyView = rootView.findViewById(R.id.nui_filebrowser_empty);
        emptyImage = (ImageView) rootView.findViewById(R.id.nui_filebrowser_empty_iv);

        FmLinearLayoutManager linearLayoutManager = new FmLinearLayoutManager(AppController.getInstance().getContext());
        listView.setLayoutManager(linearLayoutManager);
        // A null or empty list starts with the placeholder shown and list focus blocked.
        updateEmptyState(items == null || items.isEmpty());

        // Pull-to-refresh reloads the current folder.
        refreshLayout = (UIThemeRefreshLayout) rootView.findViewById(R.id.nui_filebrowser_refresh1);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onLoadFolder(currentFolder);
                // The spinner is stopped right after the load request, without waiting for the
                // load to finish.
                refreshLayout.setRefreshing(false);
            }
        });

        // First-time wiring: list adapter + breadcrumb walks up one level.
        if (host == null) {
            // Only wired when host is still null, so the adapter and the path-bar listener are
            // created once.
            host = new FileListCallback() {
                @Override
                public View getItemView(int position) {
                    return null;
                }

                @Override
                public boolean onItemClick(int position) {
                    // position must index into items, since the record is taken from it directly.
                    FileRecord mDestCurrentPath1 = (FileRecord) items.get(position);
                    // Type 6 is passed to onItemOpen; types 7, 11 and 24 become the new
                    // currentFolder and are entered; any other type is ignored, but the click is
                    // still reported as handled.
                    switch (mDestCurrentPath1.type) {
                        case 6:
                            listener.onItemOpen(mDestCurrentPath1);
                            break;
                        case 7:
                        case 11:
                        case 24:
                            currentFolder = mDestCurrentPath1;
                            // Focus is flagged before navigate(false) sets atRoot false and asks
                            // the listener to load the new folder.
                            requestFocusOnRefresh();
                            navigate(false);
                            break;
                        default:
                            break;
                    }
                    return true;
                }

                @Override
                public boolean isMultiSelect() {
                    return false;
                }

                @Override
                public boolean isEditMode() {
                    // edit mode
                    return editMode;
                }

                @Override
                public int getColumnCount() {
                    // column count for grid views
                    if (DisplayUtil.isPad()) {
                        if (DisplayUtil.isLandscape()) {
                            return 3;
                        } else {
                            return 2;
                        }
                    }
                    return 1;
                }

                @Override
                public boolean onItemChecked(boolean selected, int position, FileRecord fileRecord) {
                    // A rejected record returns false and leaves the count and both lists
                    // unchanged.
                    if (!listener.canSelect(fileRecord)) {
                        return false;
                    }

                    // update count 
                    if (listener.isCounted(fileRecord)) {
                        if (selected) {
                            ++selectedCount;
                        } else {
                            --selectedCount;
                        }
                    }

                    // add or remove from lists based on type 
                    if (fileRecord.type == 6) {
                        if (selected) {
                            selectedFolders.add(fileRecord);
                        } else {
                            selectedFolders.remove(fileRecord);
                        }
                    } else {
                        if (selected) {
                            selectedFiles.add(fileRecord);
                        } else {
                            selectedFiles.remove(fileRecord);
                        }
                    }

                    // check if all selected 
                    int totalSelected = selectedFolders.size() + selectedFiles.size();
                    // Example: with 5 items and 3 folders plus 2 files selected, totalSelected is
                    // 5 and allSelected becomes true; unchecking one drops it to false.
                    if (totalSelected == items.size()) {
                        allSelected = true;
                    } else {
                        allSelected = false;
                    }

                    // notify listener about whats selected 
                    listener.onSelectionChanged(selectedFolders.size(), selectedFiles.size(), 0, selectedCount);
                    return true;
                }

                @Override
                public void onPathChanged(String s) {

                }

                @Override
                public List getDataSource() {
                    return items;
                }

                @Override
                public int getSelectedCount() {
                    // Returns the listener's getItemCount rather than any count kept here, or 0
                    // when no listener is set.
                    return listener != null ? listener.getItemCount() : 0;
                }

                @Override
                public int getIconRes(String s) {
                    return 0;
                }
            };


            adapter = new FmRecyclerFileListAdapter(host);
            listView.setAdapter(adapter);

            // Tapping the path bar goes up one level, the same as the back key but without
            // requesting focus.
            pathLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigate(true);
                }
            });
        }
    }

    /**
     * When empty, the list loses focusability, blocks its children from taking focus and drops any
     * focus it holds, so focus cannot stay on hidden rows.
     */
    private void updateEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

        listView.setFocusable(!isEmpty);
        // Touch-mode focus stays off in both states.
        listView.setFocusableInTouchMode(false);
        listView.setDescendantFocusability(isEmpty ? ViewGroup.FOCUS_BLOCK_DESCENDANTS : ViewGroup.FOCUS_AFTER_DESCENDANTS);
        if (isEmpty) {
            listView.clearFocus();
        }
    }

    /**
     * Only with selection enabled: the current folder becomes type 11, items of type 6 become 8
     * and items of type 7 become 11. After this, a former type-6 record falls into the default
     * case of onItemClick and is no longer opened.
     */
    private void resetItemTypes() {
        if (selectionEnabled) {
            currentFolder.type = 11;
            for (FileRecord item : (List<FileRecord>) items) {
                if (item.type == 6) {
                    item.type = 8;
                } else if (item.type == 7) {
                    item.type = 11;
                }
            }
        }
        AppLog.debug("jdoe", "needResetItemType mCurentPath.type = " + currentFolder.type);
    }

    /**
     * A soft refresh only hides the placeholder and asks the listener to reload currentFolder. A
     * full refresh sorts, redraws, focuses the first row and updates the empty state. Both then
     * update the path bar.
     */
    public void refresh(boolean softRefresh) {
        resetItemTypes();
        if (softRefresh) {
            // Reload the current folder from the listener.
            updateEmptyState(false);
            listener.onLoadFolder(currentFolder);
        } else {
            // Resort here, then check whether the empty placeholder needs
            // to be visible.
            int sortValue = AppController.getInstance().getPreferences().getInt2(prefsName, sortKeyName,
                    0); // saved sort value  
            sorter.setSortType(sortValue);
            // Sorts the shared list in place before the adapter is told to redraw.
            Collections.sort(items, sorter);

            adapter.notifyDataSetChanged();
            focusFirstItem();

            boolean isEmpty = items == null || items.isEmpty();
            updateEmptyState(isEmpty);
            if (isEmpty) {
                // The host is told the folder is empty, and link clicks are enabled on the
                // placeholder text.
                listener.onEmpty();
                TextView emptyTextView = (TextView) emptyView.findViewById(R.id.nui_filebrowser_empty_tv);
                LinkTextUtils.enableLinkClicks(emptyTextView);
            }
        }

        // When currentFolder.path equals "/", the path bar is hidden; otherwise it shows the
        // folder name.
        if (pathBarVisible) {
            // Root needs no breadcrumb. Everywhere else shows the current path.
            if (currentFolder.path.equals("/")) {
                pathLayout.setVisibility(View.GONE);
            } else {
                pathLayout.setVisibility(View.VISIBLE);
            }
            pathText.setText(currentFolder.folder);
            // The spoken label is the "back to" string, then the connector character, then the
            // folder name.
            pathLayout.setContentDescription(FmResource.getString(com.zaltero.uiextensions.R.string.atb_back_to) + FmResource.getString(com.zaltero.uiextensions.R.string.atb_connector_char) + currentFolder.folder);
        }
    }

    // Key presses from the host land here. Returns true if
    // we consumed the key, false if the host should keep the default
    // behavior.
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, even at root outside selection mode, where navigate(true)
        // changes nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            requestFocusOnRefresh();
            navigate(true);
            return true;
        }

        return false;
    }

    /**
     * Posts a focus request 300 ms later on a Handler bound to the calling thread's looper, so
     * rows have time to lay out first. getChildAt(0) is the first attached row, which is the top
     * visible row and not necessarily item 0.
     */
    private void focusFirstItem() {
        // Wait for the RecyclerView to lay out before asking row 0 for focus.
        needsFocus = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!items.isEmpty()) {
                    FmLinearLayoutManager lm = (FmLinearLayoutManager) listView.getLayoutManager();
                    if (lm != null) {
                        View firstItem = lm.getChildAt(0);
                        if (firstItem != null) {
                            firstItem.requestFocus();
                        }
                    }
                }
            }
        }, 300); // little delay to wait for layout 
    }

    /**
     * Flipping to true rebuilds the selection from scratch and marks every item without asking
     * canSelect. Flipping to false clears it through clearSelection.
     */
    public void toggleSelectAll() {
        // flip current select all state 
        allSelected = !allSelected;

        if (allSelected) {
            // clear old selections 
            selectedFolders.clear();
            selectedFiles.clear();
            selectedCount = 0;

            // add all items to selected lists 
            for (FileRecord item : (List<FileRecord>) items) {
                item.selected = true;

                // update count if selectable 
                if (listener.isCounted(item)) {
                    selectedCount++;
                }

                // sort into correct list based on type 
                if (item.type == 1 || item.type == 6) {
                    selectedFolders.add(item);
                    continue;
                }
                selectedFiles.add(item);
            }

            // notify listener about whats selected 
            listener.onSelectionChanged(selectedFolders.size(), selectedFiles.size(), 0, selectedCount);

            // refresh ui 
            adapter.notifyDataSetChanged();
        } else {
            // just clear everything if not all selected 
            clearSelection();
        }
    }

    /**
     * Unlike resetSelection, this always notifies the listener and redraws the adapter.
     */
    private void clearSelection() {
        // reset all flags 
        allSelected = false;

        // clear all items selection state 
        for (FileRecord item : (List<FileRecord>) items) {
            item.selected = false;
        }

        // empty selection lists 
        selectedFolders.clear();
        selectedFiles.clear();
        selectedCount = 0;

        // notify listener about empty selection 
        listener.onSelectionChanged(selectedFolders.size(), selectedFiles.size(), 0, selectedCount);

        // update ui 
        adapter.notifyDataSetChanged();

    }

    /**
     * Only stores the record; nothing reloads until navigate(false) or refresh runs.
     */
    public void setCurrentFolder(FileRecord currentFolder) {
        this.currentFolder = currentFolder;
    }

    /**
     * Setting the same mode again does nothing. A change clears the selection, redraws the rows
     * and then focuses the first row.
     */
    public void setEditMode(boolean editMode) {
        if (this.editMode == editMode) {
            return;
        }
        this.editMode = editMode;
        resetSelection();
        adapter.notifyDataSetChanged();
        requestFocusOnRefresh();
        focusFirstItem();
    }

    /**
     * Shows the bar at once, even at root; a later refresh or navigate up to "/" hides it again.
     */
    public void setPathBarVisible(boolean visible) {
        pathBarVisible = visible;
        pathLayout.setVisibility(pathBarVisible ? View.VISIBLE : View.GONE);
    }

    // Marks that the list should take focus again.
    public void requestFocusOnRefresh() {
        needsFocus = true;
    }

    // Marks whether the browser is showing the root level.
    public void setAtRoot(boolean atRoot) {
        this.atRoot = atRoot;
    }

    /**
     * The path bar follows the selection flag, and the full refresh runs resetItemTypes first, so
     * item types change before sorting.
     */
    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
        setPathBarVisible(enabled);
        refresh(false);
    }

    public void updateEmptyImage() {
        // Picks the variant matching the current dark-mode setting; call again after a theme
        // change.
        if (ThemeUtil2.isDarkMode()) {
            emptyImage.setImageResource(R.drawable.nui_ic_no_recently_purple_dark);
        } else {
            emptyImage.setImageResource(R.drawable.nui_ic_no_recently_purple);
        }
    }

    /**
     * goUp true at root in selection mode cancels selection. Going up at root outside selection
     * mode does nothing. Going up elsewhere builds a parent record and loads it, and goUp false
     * loads currentFolder as it stands.
     */
    public void navigate(boolean goUp) {
        if (goUp) {
            if (selectionEnabled && atRoot) {
                listener.onCancelSelection();
                return;
            }

            // Not at root: normal "Up" navigation
            if (!atRoot) {
                FileRecord parentFolder = new FileRecord();

                // Is the parent the root?
                if (currentFolder.name.equals("/")) {
                    // Moving up to the root
                    atRoot = true;
                    parentFolder.label = "/";
                    parentFolder.name = "/";
                    parentFolder.path = "/";
                    parentFolder.folder = "";
                    if (pathBarVisible) {
                        pathLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Figure out the parent path
                    parentFolder.label = currentFolder.summary;
                    // Without a summary the method stops before changing currentFolder, the path
                    // bar or the list.
                    if (parentFolder.label == null) {
                        // safety check
                        return;
                    }

                    // Drop the trailing slash
                    String remPath2 = parentFolder.label.substring(0, parentFolder.label.length() - 1);

                    // Name of the parent folder
                    parentFolder.preview = remPath2.substring(remPath2.lastIndexOf("/") + 1);
                    // Full path to the parent folder's parent
                    parentFolder.summary = remPath2.substring(0, remPath2.lastIndexOf("/") + 1);

                    // The parent's path is the current folder's name, so name holds the parent
                    // location. Example: name "/x/y/" gives path "/x/y/", remPath "/x/y", name
                    // "/x/" and folder "y".
                    parentFolder.path = currentFolder.name;

                    // Same for the display path
                    String remPath = parentFolder.path.substring(0, parentFolder.path.length() - 1);
                    parentFolder.name = remPath.substring(0, remPath.lastIndexOf("/") + 1);
                    // Show only the folder name in the breadcrumb
                    parentFolder.folder = remPath.substring(remPath.lastIndexOf("/") + 1);
                }

                // currentFolder is replaced before the load is requested, so pull-to-refresh and
                // later calls use the parent.
                currentFolder = parentFolder;

                // Update breadcrumb text
                pathText.setText(parentFolder.folder);

                // Accessibility label for the button
                pathLayout.setContentDescription(FmResource.getString(com.zaltero.uiextensions.R.string.atb_back_to) + FmResource.getString(com.zaltero.uiextensions.R.string.atb_connector_char) + currentFolder.folder);

                // Reload the list with the parent folder
                listener.onLoadFolder(parentFolder);
            }

        } else {
            // We're loading a subfolder, not back up
            atRoot = false;

            // Show breadcrumb area
            if (pathBarVisible) {
                pathLayout.setVisibility(View.VISIBLE);
            }
            // Update breadcrumb text
            pathText.setText(currentFolder.folder);
            // Update accessibility hint
            pathLayout.setContentDescription(FmResource.getString(com.zaltero.uiextensions.R.string.atb_back_to) + FmResource.getString(com.zaltero.uiextensions.R.string.atb_connector_char) + currentFolder.folder);

            // Reload list with current folder
            listener.onLoadFolder(currentFolder);
        }
    }

    /**
     * Same reset as clearSelection, but it skips the listener when none is set and leaves
     * redrawing the adapter to the caller.
     */
    public void resetSelection() {
        // reset all selection flags 
        allSelected = false;

        // clear selection lists 
        selectedFolders.clear();
        selectedFiles.clear();

        // reset count 
        selectedCount = 0;

        // unselect all items 
        for (FileRecord item : (List<FileRecord>) items) {
            item.selected = false;
        }

        // tell listener about empty selection 
        if (listener != null) {
            listener.onSelectionChanged(selectedFolders.size(), selectedFiles.size(), 0, selectedCount);
        }

    }

    /**
     * Returns a new list with all selected folders first, then all selected files, so changing it
     * leaves the selection state untouched.
     */
    public List getSelectedItems() {
        // combine folders and files into one list
        List selection = new ArrayList();

        // add all selected folders 
        for (FileRecord folder : (List<FileRecord>) selectedFolders) {
            selection.add(folder);
        }

        // add all selected files 
        for (FileRecord file : (List<FileRecord>) selectedFiles) {
            selection.add(file);
        }

        return selection;
    }

    public FileSorter getSorter() {
        return sorter;
    }

    public View getRootView() {
        return rootView;
    }

    public FileRecord getCurrentFolder() {
        return currentFolder;
    }

    /**
     * Falls back to "/" only when no current folder is set.
     */
    public String getCurrentPath() {
        FileRecord folder = currentFolder;
        if (folder == null) {
            return "/";
        }
        return folder.path;
    }

    public UIThemeTextView getEmptyTextView() {
        return (UIThemeTextView) emptyView.findViewById(R.id.nui_filebrowser_empty_tv);
    }

    /**
     * Hides the placeholder and re-enables list focus without reloading or redrawing.
     */
    public void showList() {
        updateEmptyState(false);
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Implemented by the owner of the panel; the panel calls it for loading, opening, selection
     * reports, selection checks and empty folders.
     */
    public interface BrowserCallback {
        void onItemOpen(FileRecord record);

        void onLoadFolder(FileRecord folder);

        /**
         * The third argument is 0 in every call made by this panel.
         */
        void onSelectionChanged(int folders, int files, int unused, int count);

        boolean canSelect(FileRecord record);

        boolean isCounted(FileRecord record);

        /**
         * Returned to the adapter through host.getSelectedCount.
         */
        int getItemCount();

        void onEmpty();

        void onCancelSelection();
    }
}
