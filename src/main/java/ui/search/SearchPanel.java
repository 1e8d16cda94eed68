/*
 * Search popup that hosts a SearchBar, two category toggles and a RecyclerView of results. Query
 * edits from the bar go through searchBarListener, which swaps between the category layout and the
 * result list and forwards the filter to the SearchDataSource. refresh() pulls documents and tags
 * from that source, rebuilds the shared items list with header, empty and "more" rows, and
 * notifies the adapter, which reads items through adapterCallback. After each visibility or row
 * change, updateFocusLinks rewires the key-focus chain among input, buttons, categories and list.
 * show() resets all state each time the panel opens, and dismiss() detaches it and notifies the
 * DismissListener.
 */
package ui.search;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.file.FileUtils2;
import app.files.FileRecord;
import app.localfiles.LocalFileModule;
import app.module.AppController;
import app.module.AppModule;
import app.share2.KeyboardUtil;
import app.sync.SyncFileUtils;
import filelist.FileListCallback;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.uicontrol.filelist.imp.FmFocusExitRecyclerView;
import com.fx.uicontrol.filelist.imp.FmRecyclerFileListAdapter;
import com.fx.uicontrol.popup.UIPopupFragment;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.util.res.FmResource;

import java.util.ArrayList;
import java.util.List;

import ui.DisplayUtil;
import app.ui.support.CommonUtil;
import app.ui.support.FocusNavUtils;

public class SearchPanel {
    View panelView;
    ViewGroup categoryLayout;
    RelativeLayout searchBarLayout;
    RelativeLayout emptyBackground;
    RecyclerView resultList;
    /**
     * Rows read by the adapter: FileRecord entries from the data source mixed with type 14
     * SearchResultItem2 rows; refresh rebuilds it and then notifies the adapter.
     */
    ArrayList items = new ArrayList();
    FmRecyclerFileListAdapter adapter;

    SearchBar searchBar;
    ImageView docIcon;
    ImageView tagIcon;
    LinearLayout docCategory;
    LinearLayout tagCategory;

    /**
     * When true a section lists all its records; when false it stops after its fourth type-2
     * record and adds a more row. Selecting a category forces docsExpanded on, and show resets
     * both.
     */
    boolean docsExpanded;
    boolean tagsExpanded;

    private DismissListener dismissListener;
    UIPopupFragment popup;
    SearchDataSource dataSource;

    SearchBar.SearchListener searchBarListener = new SearchBar.SearchListener() {

        @Override
        public void onQueryChanged(String oldFilter, String newFilter) {
            // Because the compare ignores case, going from "Pdf" to "pdf" neither toggles the
            // views nor notifies the data source.
            if (!CommonUtil.isEqualIgnoreCase(oldFilter, newFilter)) { // this means whether text be changed
                // The category layout comes back only when the query is empty and no category is
                // selected; any text or selection keeps the result list showing.
                if (CommonUtil.isEmpty(newFilter) && !isDocSelected() && !isTagSelected()) {
                    showResults(false);
                } else {
                    showResults(true);
                }
                if (dataSource != null) {
                    dataSource.onFilterChanged(oldFilter, newFilter);
                }
            }
        }

        @Override
        public void onEditorAction2(int aId) {

        }


        @Override
        public void onCancel() {
            dismiss();
        }
    };

    /**
     * Feeds the adapter from the items list and handles row taps; selection count, multi-select
     * and edit mode are always off for search results.
     */
    FileListCallback adapterCallback = new FileListCallback() {
        @Override
        public List getDataSource() {
            return items;
        }

        @Override
        public boolean onItemClick(int index) {
            // Only records of type 1, 2 or 15 react to a tap; other rows, type 14 ones included,
            // do nothing, and the tap is reported as handled either way.
            if (((FileRecord) items.get(index)).type == 1
                    || ((FileRecord) items.get(index)).type == 2
                    || ((FileRecord) items.get(index)).type == 15) {
                FileRecord item = (FileRecord) items.get(index);
                // File paths open in the reader and leave the panel up; any other path is opened
                // as a folder in the LocalFile module, when that module exists, and the panel is
                // dismissed.
                if (FileUtils2.isFilePath(item.path)) {
                    KeyboardUtil.hideKeyboard();
                    // A record without a label opens from its own path; one with a label opens
                    // from the path SyncFileUtils.moveFile returns for the provider-and-label
                    // local path and the record's folder.
                    if (CommonUtil.isEmpty(item.label)) {
                        AppController.getInstance().getReader().openDocument(item.path, null);
                    } else {
                        String localPath = SyncFileUtils.moveFile(SyncFileUtils.buildLocalPath(item.provider, item.label), item.folder);
                        AppController.getInstance().getReader().openDocument(localPath, null);
                    }
                } else {
                    AppModule module = AppController.getInstance().findModule("LocalFile");
                    if (module != null) {
                        ((LocalFileModule) module).openFolder(item.path);
                    }
                    dismiss();
                }
            }
            return true;
        }

        @Override
        public int getIconRes(String crc) {
            return 0;
        }

        @Override
        public int getSelectedCount() {
            return 0;
        }

        @Override
        public int getSortMode() {
            if (DisplayUtil.isPad()) {
                return 2;
            }

            return 1;
        }

        @Override
        public boolean onItemChecked(boolean toLocal, int srcRow, FileRecord item) {
            return true;
        }

        @Override
        public View getItemView(int index) {
            // type 14 rows carry their own view (section titles, "more" and empty rows)
            if (((FileRecord) items.get(index)).type == 14) {
                return ((SearchResultItem2) items.get(index)).view;
            }
            return null;
        }

        @Override
        public boolean isMultiSelect() {
            return false;
        }

        @Override
        public boolean isEditMode() {
            return false;
        }

        @Override
        public void onPathChanged(String path) {

        }
    };

    public SearchPanel(DismissListener dListener) {
        dismissListener = dListener;
        panelView = View.inflate(AppController.getInstance().getContext(), R.layout.nui_search_panel, null);
        // Consuming every touch keeps it from falling through to views beneath the panel.
        panelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        categoryLayout = panelView.findViewById(R.id.search_category_ll_0);
        searchBarLayout = panelView.findViewById(R.id.search_bar_rl);
        emptyBackground = panelView.findViewById(R.id.search_result_empty_bg);
        resultList = panelView.findViewById(R.id.search_result_ll_1);
        docCategory = panelView.findViewById(R.id.search_category_doc_ll);
        tagCategory = panelView.findViewById(R.id.search_category_tag_ll);
        docIcon = panelView.findViewById(R.id.search_image_doc_iv);
        tagIcon = panelView.findViewById(R.id.search_image_tag_iv);
        popup = UIPopupFragment.create(
                AppController.getInstance().getActivity(),
                panelView,
                "UI_SEARCH_PANEL",
                false,
                false);
        searchBar = new SearchBar();
        searchBarLayout.addView(searchBar.getRootView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        searchBar.setListener(searchBarListener);
        adapter = new FmRecyclerFileListAdapter(adapterCallback);
        resultList.setAdapter(adapter);
        FmLinearLayoutManager manager = new FmLinearLayoutManager(AppController.getInstance().getContext());
        resultList.setLayoutManager(manager);
        // The list can take key focus but not touch-mode focus, so a tap does not leave it
        // focused.
        resultList.setFocusable(true);
        resultList.setFocusableInTouchMode(false);
        bindCategoryClicks();
        // Focus wiring runs last because it needs the search bar's views and the category views
        // found above.
        updateFocusLinks();
    }

    private boolean isDocCategoryShown() {
        return categoryLayout.getVisibility() == View.VISIBLE && canTakeFocus(docCategory);
    }

    private boolean isResultListShown() {
        return resultList.getVisibility() == View.VISIBLE && canTakeFocus(resultList);
    }

    /**
     * A view joins focus links only with a real id, when visible, shown with all ancestors
     * visible, enabled and focusable; focusIdOf maps any other view to View.NO_ID.
     */
    private boolean canTakeFocus(View view) {
        return view != null && view.getId() != View.NO_ID && view.getVisibility() == View.VISIBLE && view.isShown() && view.isEnabled()
                && view.isFocusable();
    }

    private int focusIdOf(View view) {
        return canTakeFocus(view) ? view.getId() : View.NO_ID;
    }

    private void linkFocus(View view, View up, View down) {
        if (view == null || view.getId() == View.NO_ID) {
            return;
        }
        // The up target is used for next, forward and down moves; the down target for previous,
        // backward and up moves.
        FocusNavUtils.setupFocusChain(view,
                focusIdOf(down), focusIdOf(up),
                focusIdOf(down), focusIdOf(up),
                focusIdOf(down), focusIdOf(up));
    }

    /**
     * With the category layout up, focus runs input, clear, cancel, document category, tag
     * category and wraps to the input; with the result list up, it runs input, clear, cancel, list
     * and wraps to the input, and the list's exit anchors are set; otherwise the chain stops at
     * cancel.
     */
    private void updateFocusLinks() {
        EditText queryInput = searchBar.getEditText();
        ImageView clearButton = searchBar.getClearButton();
        TextView cancelButton = searchBar.getCancelButton();

        // Anchors are cleared first and set again only in the result-list branch, so they never
        // carry over into the other layouts.
        setExitAnchors(null, null);
        linkFocus(queryInput, clearButton, null);
        linkFocus(clearButton, cancelButton, queryInput);
        if (isDocCategoryShown()) {
            linkFocus(cancelButton, docCategory, clearButton);
            if (canTakeFocus(docCategory)) {
                linkFocus(docCategory, canTakeFocus(tagCategory) ? tagCategory : queryInput, cancelButton);
            }
            if (canTakeFocus(tagCategory)) {
                linkFocus(tagCategory, queryInput, docCategory);
            }
            linkFocus(resultList, null, cancelButton);
        } else if (isResultListShown()) {
            setExitAnchors(queryInput, cancelButton);
            linkFocus(cancelButton, resultList, clearButton);
            linkFocus(resultList, queryInput, cancelButton);
            linkFocus(docCategory, null, cancelButton);
            linkFocus(tagCategory, null, docCategory);
        } else {
            linkFocus(cancelButton, null, clearButton);
            linkFocus(docCategory, null, cancelButton);
            linkFocus(tagCategory, null, docCategory);
            linkFocus(resultList, null, cancelButton);
        }
    }

    private void setExitAnchors(View forward, View backward) {
        // Only a FmFocusExitRecyclerView accepts anchors; with any other list type this does
        // nothing.
        if (resultList instanceof FmFocusExitRecyclerView) {
            FmFocusExitRecyclerView exitAwareList = (FmFocusExitRecyclerView) resultList;
            exitAwareList.setForwardExitAnchor(forward);
            exitAwareList.setBackwardExitAnchor(backward);
        }
    }

    /**
     * Appends one section to items: a header row, an empty row when the list is empty and no
     * category is selected, then the records, cut short by a more row unless showAll is set. It
     * also decides whether emptyBackground shows.
     */
    void addSection(String title, List list, boolean hasTopDivider, boolean showAll, View.OnClickListener moreClickListener) {
        ViewGroup header = (ViewGroup) View.inflate(AppController.getInstance().getContext(), R.layout.nui_search_result_title, null);
        TextView headerTitle = header.findViewById(R.id.search_result_title);
        headerTitle.setText(title);
        if (hasTopDivider) {
            header.findViewById(R.id.search_result_top_divider).setVisibility(View.VISIBLE);
        }
        // The header is skipped by key focus but stays an accessibility node announced by its
        // title text.
        header.setFocusable(false);
        header.setFocusableInTouchMode(false);
        header.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        header.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        header.setContentDescription(headerTitle.getText().toString());
        SearchResultItem2 headerItem = new SearchResultItem2();
        headerItem.type = 14;
        headerItem.view = header;
        items.add(headerItem);

        // For an empty list the background shows only when exactly one category is selected and
        // the query is non-empty; with only documents selected, query "abc" and no documents, the
        // background appears.
        if (list.size() == 0) {
            if (!isDocSelected() && !isTagSelected()) {
                SearchResultItem2 emptyItem = new SearchResultItem2();
                emptyItem.type = 14;
                emptyItem.view = View.inflate(AppController.getInstance().getContext(), R.layout.nui_search_result_empty, null);
                items.add(emptyItem);
                emptyBackground.setVisibility(View.GONE);
            } else if (isDocSelected() && isTagSelected()) {
                emptyBackground.setVisibility(View.GONE);
            } else {
                emptyBackground.setVisibility(View.VISIBLE);
            }

            // An empty query always hides the background, overriding the branch above.
            if (CommonUtil.isEmpty(searchBar.getText())) {
                emptyBackground.setVisibility(View.GONE);
            }
        } else {
            emptyBackground.setVisibility(View.GONE);
        }

        if (showAll) {
            addItems(list, list.size());
        } else {
            // collapsed: list up to the fourth type-2 entry, then a "more" row
            int count = 0;
            int end = 0;
            for (int i = 0; i < list.size(); i++) {
                // Only type-2 records are counted; for types [2,2,1,2,2,2] count ends at 5 and end
                // at 4, so indices 0 to 4 are added, then the more row. With exactly four type-2
                // records everything is listed.
                if (((FileRecord) list.get(i)).type == 2 && ++count == 4) {
                    end = i;
                }
            }
            if (count <= 4) {
                addItems(list, list.size());
            } else {
                addItems(list, end + 1);

                // more
                ViewGroup moreLayout = (ViewGroup) View.inflate(AppController.getInstance().getContext(), R.layout.nui_search_result_title, null);
                UIThemeTextView moreText = moreLayout.findViewById(R.id.search_result_title);
                UIAcrRoleUtil.setButtonRole(moreText);
                moreText.setText(FmResource.getString(R.string.nui_more));
                moreText.setThemeTextColorAttr(R.attr.theme_color_primary_text);
                moreText.setGravity(Gravity.CENTER);
                // The row takes key focus itself with its children blocked, so D-pad navigation
                // lands on the whole row while touches go to the text's click listener.
                moreLayout.setFocusable(true);
                moreLayout.setFocusableInTouchMode(false);
                moreLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                moreLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                moreLayout.setContentDescription(moreText.getText().toString());
                moreLayout.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Center, Enter and Space act like a tap only while the row has focus, and
                        // the key is consumed by returning true.
                        if (v.isFocused() && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SPACE)) {
                            moreClickListener.onClick(v);
                            return true;
                        }
                        return false;
                    }
                });
                SearchResultItem2 item = new SearchResultItem2();
                item.type = 14;
                item.view = moreLayout;
                items.add(item);

                moreText.setOnClickListener(moreClickListener);
            }
        }
    }

    void addItems(List list, int size) {
        for (int i = 0; i < size; i++) {
            items.add((FileRecord) list.get(i));
        }
    }

    /**
     * Refreshes the home view before removing the panel, then hides the keyboard and notifies the
     * dismiss listener last.
     */
    public void dismiss() {
        AppController.getInstance().getHomeView().refresh();
        AppController.getInstance().getActivity().removeMiddleFragment(panelView);
        KeyboardUtil.hideKeyboard();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    void bindCategoryClicks() {
        docCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the category; turning it on switches to the result list,
                // turning it off leaves the current view, and refresh rebuilds rows either way.
                docIcon.setSelected(!docIcon.isSelected());
                if (docIcon.isSelected()) {
                    showResults(true);
                }
                refresh();
            }
        });
        tagCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagIcon.setSelected(!tagIcon.isSelected());
                if (tagIcon.isSelected()) {
                    showResults(true);
                }
                refresh();
            }
        });
    }

    public boolean isDocSelected() {
        return docIcon.isSelected();
    }

    public boolean isTagSelected() {
        return tagIcon.isSelected();
    }

    public boolean isShowing() {
        return panelView.isAttachedToWindow();
    }

    /**
     * dataSource is read here without a null check, so setDataSource must be called before the
     * first refresh or category tap.
     */
    public void refresh() {
        items.clear();

        // Any selected category expands the documents section; the tags section keeps its own
        // flag.
        if (isDocSelected() || isTagSelected()) {
            docsExpanded = true;
        }

        List docs = dataSource.getDocuments();
        List tags = dataSource.getTags();
        // The documents section appears when documents are selected or when neither category is;
        // tags follow the same rule below, so selecting both shows both.
        if (isDocSelected() || !isDocSelected() && !isTagSelected()) {
            addSection(FmResource.getString(R.string.nui_documents),
                    docs,
                    false,
                    docsExpanded,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            docsExpanded = true;
                            refresh();
                        }
                    });
        }
        if (isTagSelected() || !isDocSelected() && !isTagSelected()) {
            addSection(FmResource.getString(R.string.nui_tag),
                    tags,
                    true,
                    tagsExpanded,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tagsExpanded = true;
                            refresh();
                        }
                    });
        }

        // The adapter is told only after items is fully rebuilt, and focus links are redone
        // because rows and their focusability changed.
        adapter.notifyDataSetChanged();
        updateFocusLinks();
    }

    public void setDataSource(SearchDataSource source) {
        dataSource = source;
    }

    public void show() {
        AppController.getInstance().getActivity().showMiddleFragment(panelView);
        AppController.getInstance().getHomeView().clearTabs();

        // Clearing the text fires the bar's watcher, so a leftover query reaches onQueryChanged
        // and the data source before the resets below.
        searchBar.clearText();
        items.clear();

        showResults(false);

        docIcon.setSelected(false);
        tagIcon.setSelected(false);
        emptyBackground.setVisibility(View.GONE);
        docsExpanded = false;
        tagsExpanded = false;
        updateFocusLinks();
        // Focus and keyboard wait for a posted run so the panel is attached first; if it was
        // dismissed in between, nothing is done.
        panelView.post(new Runnable() {
            @Override
            public void run() {
                if (!panelView.isAttachedToWindow()) {
                    return;
                }
                searchBar.requestEditFocus();
                searchBar.showKeyboard();
            }
        });
    }

    void showResults(boolean show) {
        if (show) {
            // INVISIBLE rather than GONE keeps the hidden part's space, so the layout does not
            // shift; focus links are redone since they depend on which part is visible.
            categoryLayout.setVisibility(View.INVISIBLE);
            resultList.setVisibility(View.VISIBLE);
        } else {
            categoryLayout.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.INVISIBLE);
        }
        updateFocusLinks();
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Supplies document and tag records for refresh and hears every query change that is more than
     * a change of case.
     */
    public interface SearchDataSource {
        List getTags();

        List getDocuments();

        void onFilterChanged(String oldFilter, String newFilter);
    }
}
