/*
 * Shows a PDF's pages as a grid of thumbnails and lets the user jump to a page, or, in edit mode,
 * select, insert and drag-reorder pages. newInstance stores the controller, view control and item
 * list. onCreate builds the ThumbnailAdapter and sizes the grid. onCreateView wires up the
 * RecyclerView, so it must run after onCreate. Taps, Enter presses and accessibility clicks all go
 * through onItemClicked. A long press in edit mode folds the selected items into the dragged one,
 * and on drop a MoveItemsTask moves the pages in the document, after which the adapter's selection
 * map is rebuilt by position.
 */
package com.zaltero.uiextensions.modules.thumbnail;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.Task;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.ReadingBookmark;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.modules.pagenavigation.PageNavigationModule;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fields are filled by initialize and onCreate. The view fields exist only after onCreateView, so
 * any method that touches them must run after it.
 */
public class ThumbnailFragment extends Fragment {
    /**
     * Created in onCreate only when a controller is present. onDetach releases it and sets it back
     * to null.
     */
    private ThumbnailAdapter adapter;
    /**
     * Grid span count from computeGridSize, at least 1 once computed. While it is still 0,
     * GridItemDecoration adds no offsets.
     */
    private int columnCount;
    private ThumbnailController controller;
    private Context context;
    private int currentPageIndex;
    private UIExtensionsManager extensionsManager;
    /**
     * Set on long press and read when the drag ends. itemType 0 marks a page item; itemType 1 is
     * the item whose click calls onAddItemClick.
     */
    private ThumbnailItem draggedItem;
    /**
     * Width left over after the thumbnails, shared among columnCount + 1 gaps.
     */
    private int horizontalMargin;
    /**
     * Same list object the adapter holds, replaced in both places by updateItems. Its size decides
     * between the list and the empty view.
     */
    private List thumbnailItems;
    private LinearLayout notag;
    private TextView notext;
    private ImageView body;
    /**
     * 1 gives the annotated-pages empty view and rebuild. 0 maps item position to page index after
     * a move. Any other value uses reading bookmarks.
     */
    private int type;
    private GridLayoutManager layoutManager;
    /**
     * Only read by updateVisibility; setting it alone changes no view.
     */
    private boolean loading = false;
    private TextView loadingText;
    /**
     * -1 means none. initRecyclerView uses it in select-page mode only when it is a valid page
     * index.
     */
    private int pendingPage = -1;
    private PDFViewCtrl pdfViewCtrl = null;
    private boolean selectMode = false;
    /**
     * Cleared by clicks, long presses and resetState, and set from outside through
     * setSelectionChanged.
     */
    private boolean selectionChanged;
    private RecyclerView recyclerView;
    /**
     * When true, selecting an unselected item first clears every other selection, so at most one
     * item stays selected.
     */
    private boolean batchSelect = false;
    /**
     * Makes scrollToCurrentPage act once, but only after it has found a matching item.
     */
    private boolean scrolledToCurrentPage = false;
    private int verticalMargin;

    /**
     * The arguments are kept in fields, not in a Bundle, so they live only on this instance.
     */
    public static ThumbnailFragment newInstance(int type, int currentPageIndex, ThumbnailController controller, PDFViewCtrl pdfViewCtrl, List thumbnailItems) {
        ThumbnailFragment thumbnailFragment = new ThumbnailFragment();
        thumbnailFragment.initialize(type, currentPageIndex, controller, pdfViewCtrl, thumbnailItems);
        return thumbnailFragment;
    }

    /**
     * pdfViewCtrl must be non-null, and its UI extensions manager must be a UIExtensionsManager,
     * or the cast on the last line fails.
     */
    private void initialize(int type, int currentPageIndex, ThumbnailController thumbnailController, PDFViewCtrl pdfViewCtrl, List list) {
        this.type = type;
        this.currentPageIndex = currentPageIndex;
        this.thumbnailItems = list;
        this.pdfViewCtrl = pdfViewCtrl;
        this.controller = thumbnailController;
        this.extensionsManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
    }

    /**
     * With a null controller only the no-content views are set up. recyclerView and layoutManager
     * then stay null, so methods that use them without a check must not be called.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The inflater is cloned with the thumbnail dialog theme, so the layout takes its styles
        // from that theme and not from the activity's.
        View root = layoutInflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.ThumbnailDialogTheme)).inflate(R.layout.thumbnail_content_frag_layout, viewGroup, false);
        initNoContentView(root);
        if (this.controller == null) {
            return root;
        }
        initRecyclerView(root);
        // The view control's current page index is used directly as an adapter position.
        scroll2Page(this.pdfViewCtrl.getCurrentPage());
        // The 100 ms delay lets the grid lay out its first children. If no child is attached by
        // then, nothing gets focus.
        AppThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
            public void run() {
                View childAt = ThumbnailFragment.this.layoutManager.getChildAt(0);
                if (childAt != null) {
                    childAt.requestFocus();
                }
            }
        }, 100);
        return root;
    }

    /**
     * Picks the empty-state icon and text by type: 1 gets the annotation pair, every other type
     * the bookmark pair. It reads this.context, which onCreate sets.
     */
    private void initNoContentView(View view) {
        this.loadingText = (TextView) view.findViewById(R.id.thumbnail_loading_text);
        this.notag = (LinearLayout) view.findViewById(R.id.thumbnail_no_content_ll);
        this.body = (ImageView) view.findViewById(R.id.thumbnail_no_content_iv);
        this.notext = (TextView) view.findViewById(R.id.thumbnail_no_content_tv);
        this.body.setColorFilter(ThemeConfig.getInstance().getPrimaryColor());
        if (1 == this.type) {
            this.body.setImageResource(R.drawable.panel_no_annotation);
            this.notext.setText(AppResource.getString(this.context, R.string.thumbnail_no_annotated_pages));
            return;
        }
        this.body.setImageResource(R.drawable.panel_no_bookmark);
        this.notext.setText(AppResource.getString(this.context, R.string.thumbnail_no_bookmarked_pages));
    }

    /**
     * Sets up the grid for one of two modes. Select-page mode preselects one page, and its taps
     * and long presses both act as clicks. Otherwise an ItemTouchHelper handles drag-reordering
     * and the long press starts drags.
     */
    private void initRecyclerView(View view) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.thumbnail_grid_view);
        // Child thumbnails get focus before the list itself.
        this.recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        this.recyclerView.setFocusable(true);
        // The list can take keyboard or D-pad focus but does not grab focus on touch.
        this.recyclerView.setFocusableInTouchMode(false);
        // With no item animator, notify calls redraw items in place without change animations.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);
        // columnCount comes from computeGridSize in onCreate. onLayoutChange later updates the
        // span count when the size changes.
        this.layoutManager = new GridLayoutManager(this.context, this.columnCount);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // The delegate is added to each child as it attaches and removed when it detaches, so a
        // recycled view never keeps a delegate bound to an earlier position.
        this.recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            public void onChildViewAttachedToWindow(final View view) {
                view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    public boolean performAccessibilityAction(View view, int action, Bundle bundle) {
                        // Accessibility clicks take the same path as taps and Enter.
                        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                            // The holder's adapter position decides which item is acted on, not
                            // the view's place among the children.
                            RecyclerView.ViewHolder childViewHolder = ThumbnailFragment.this.recyclerView.getChildViewHolder(view);
                            return childViewHolder != null && ThumbnailFragment.this.onItemClicked(childViewHolder);
                        }
                        return super.performAccessibilityAction(view, action, bundle);
                    }
                });
            }

            public void onChildViewDetachedFromWindow(View view) {
                view.setAccessibilityDelegate(null);
            }
        });
        // Enter on a focused child is routed to the same click handler, but only when the layout
        // supplies the key-intercepting subclass.
        if (this.recyclerView instanceof KeyInterceptRecyclerView) {
            ((KeyInterceptRecyclerView) this.recyclerView).setOnEnterPressedListener(new KeyInterceptRecyclerView.OnEnterPressedListener() {
                public boolean onEnterPressed(RecyclerView.ViewHolder viewHolder) {
                    return ThumbnailFragment.this.onItemClicked(viewHolder);
                }
            });
        }
        this.recyclerView.addItemDecoration(new GridItemDecoration());
        // After every scroll step, each holder in the inclusive visible range is asked to load its
        // thumbnail for its current item and position. Positions with no bound holder are skipped.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int findFirstVisibleItemPosition = ThumbnailFragment.this.layoutManager.findFirstVisibleItemPosition();
                while (findFirstVisibleItemPosition <= ThumbnailFragment.this.layoutManager.findLastVisibleItemPosition()) {
                    ThumbnailAdapter.ThumbViewHolder thumbViewHolder = (ThumbnailAdapter.ThumbViewHolder) ThumbnailFragment.this.recyclerView.findViewHolderForAdapterPosition(findFirstVisibleItemPosition);
                    if (thumbViewHolder != null) {
                        thumbViewHolder.loadThumbnail(ThumbnailFragment.this.adapter.getItem(findFirstVisibleItemPosition), findFirstVisibleItemPosition);
                    }
                    findFirstVisibleItemPosition++;
                }
            }
        });
        // Select-page mode: no drag helper is attached, and the method returns early after
        // preselecting one page.
        if (this.controller.isSelectPageMode()) {
            int page = this.pendingPage;
            // For example, pendingPage -1, or one equal to the page count, falls back to the
            // view's current page. A pendingPage of 3 in a 10-page document selects position 3.
            if (page < 0 || page >= this.pdfViewCtrl.getPageCount()) {
                this.currentPageIndex = this.pdfViewCtrl.getCurrentPage();
            } else {
                this.currentPageIndex = this.pendingPage;
            }
            this.adapter.currentPageIndex = this.currentPageIndex;
            this.recyclerView.smoothScrollToPosition(this.currentPageIndex);
            ThumbnailAdapter thumbnailAdapter = this.adapter;
            int pageIndex = this.currentPageIndex;
            // The chosen page is marked selected and pushed to the controller, so its controls
            // reflect one selected page right away.
            thumbnailAdapter.setItemSelected(pageIndex, thumbnailAdapter.getItem(pageIndex), true);
            this.controller.setSelectedItems(this.adapter.getSelectedItems());
            RecyclerView recyclerView = this.recyclerView;
            recyclerView.addOnItemTouchListener(new OnThumbnailItemTouchListener(recyclerView) {
                public boolean onItemClick(RecyclerView.ViewHolder viewHolder) {
                    return ThumbnailFragment.this.onItemClicked(viewHolder);
                }

                // Long press behaves like a tap here, because nothing can be dragged in this mode.
                public void onLongPress(RecyclerView.ViewHolder viewHolder) {
                    ThumbnailFragment.this.onItemClicked(viewHolder);
                }

                boolean onItemDoubleClick(RecyclerView.ViewHolder viewHolder) {
                    return false;
                }

                boolean onItemFling(RecyclerView.ViewHolder viewHolder) {
                    return false;
                }
            });
            updateVisibility();
            return;
        }
        // Runs when an ItemTouchHelper drag ends in edit mode.
        ThumbnailItemTouchCallback.DragStateListener dragStateListener = new ThumbnailItemTouchCallback.DragStateListener() {
            public void onDragEnd() {
                // Posting defers the work until after the touch helper's current callback has
                // returned.
                AppThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                    public void run() {
                        // No drag item, or a dragged item that is not a page item, needs no page
                        // move, so only a full refresh is queued.
                        if (ThumbnailFragment.this.draggedItem == null || ThumbnailFragment.this.draggedItem.itemType != 0) {
                            AppThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                                public void run() {
                                    ThumbnailFragment.this.adapter.notifyDataSetChanged();
                                }
                            });
                            return;
                        }
                        ThumbnailFragment.this.draggedItem.setDragging(false);
                        // The adapter sets the drop target while dragging; -1 means the item was
                        // not dropped on a new position.
                        int targetPosition = ThumbnailFragment.this.adapter.dragTargetPosition;
                        SparseArray sparseArray = ThumbnailFragment.this.adapter.selectedItems;
                        int size = sparseArray.size();
                        if (targetPosition != -1) {
                            // The page move runs as a task on the view control. The callback below
                            // then reassigns page indexes and rebuilds the selection map by the
                            // new positions.
                            ThumbnailFragment.this.pdfViewCtrl.addTask(new MoveItemsTask(targetPosition, ThumbnailFragment.this.draggedItem, ThumbnailFragment.this.adapter, new Event.Callback() {
                                public void result(Event event, boolean success) {
                                    // This is the adapter's own selection map, so clearing and
                                    // refilling it changes the selection the adapter uses.
                                    sparseArray.clear();
                                    List list = ThumbnailFragment.this.adapter.items;
                                    int size = list.size();
                                    // Type 0: each item's page index becomes its position, so item
                                    // 4 now shows page 4.
                                    if (ThumbnailFragment.this.type == 0) {
                                        for (int i = 0; i < size; i++) {
                                            ThumbnailItem thumbnailItem = (ThumbnailItem) list.get(i);
                                            thumbnailItem.setPageIndex(i);
                                            if (thumbnailItem.isSelected()) {
                                                sparseArray.put(i, thumbnailItem);
                                            }
                                        }
                                    } else {
                                        try {
                                            // Type 1: pages with at least one annotation are taken
                                            // in document order and given to items in turn. For
                                            // example, with annotations only on pages 1 and 3,
                                            // item 0 gets page 1 and item 1 gets page 3. Once
                                            // every item is assigned, the rest are skipped.
                                            if (ThumbnailFragment.this.type == 1) {
                                                int pageCount = ThumbnailFragment.this.pdfViewCtrl.getPageCount();
                                                PDFDoc doc = ThumbnailFragment.this.pdfViewCtrl.getDoc();
                                                int itemPosition = 0;
                                                for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
                                                    PDFPage page = doc.getPage(pageIndex);
                                                    int index = page.getIndex();
                                                    if (page.getAnnotCount() > 0 && itemPosition < size) {
                                                        ThumbnailItem thumbnailItem = (ThumbnailItem) list.get(itemPosition);
                                                        thumbnailItem.setPageIndex(index);
                                                        if (thumbnailItem.isSelected()) {
                                                            sparseArray.put(itemPosition, thumbnailItem);
                                                        }
                                                        itemPosition++;
                                                    }
                                                }
                                            } else {
                                                // Other types: page indexes of non-empty reading
                                                // bookmarks are sorted ascending and given to items
                                                // in order. Bookmarks on pages 7 and 2 give item 0
                                                // page 2 and item 1 page 7.
                                                PDFDoc doc = ThumbnailFragment.this.pdfViewCtrl.getDoc();
                                                int readingBookmarkCount = doc.getReadingBookmarkCount();
                                                ArrayList bookmarkedPages = new ArrayList();
                                                for (int bookmarkIndex = 0; bookmarkIndex < readingBookmarkCount; bookmarkIndex++) {
                                                    ReadingBookmark readingBookmark = doc.getReadingBookmark(bookmarkIndex);
                                                    if (!(readingBookmark == null || readingBookmark.isEmpty())) {
                                                        bookmarkedPages.add(Integer.valueOf(readingBookmark.getPageIndex()));
                                                    }
                                                }
                                                Collections.sort(bookmarkedPages);
                                                int bookmarkedCount = bookmarkedPages.size();
                                                for (int position = 0; position < bookmarkedCount; position++) {
                                                    if (position < size) {
                                                        ThumbnailItem thumbnailItem = (ThumbnailItem) list.get(position);
                                                        thumbnailItem.setPageIndex(((Integer) bookmarkedPages.get(position)).intValue());
                                                        if (thumbnailItem.isSelected()) {
                                                            sparseArray.put(position, thumbnailItem);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (PDFException unused) {
                                        }
                                    }
                                    ThumbnailFragment.this.adapter.dragTargetPosition = -1;
                                    ThumbnailFragment.this.adapter.notifyDataSetChanged();
                                    ThumbnailFragment.this.controller.updateControls();
                                }
                            }));
                            return;
                        }
                        // No drop target: put back the selected items the long press removed.
                        // SparseArray keys come in ascending order, so inserting each at its key
                        // restores the old order. For example, with selected keys 1, 3 and 5 and
                        // the item at 3 dragged, items 1 and 5 go back to positions 1 and 5.
                        int i = 0;
                        while (i < size) {
                            int keyAt = sparseArray.keyAt(i);
                            ThumbnailItem thumbnailItem = (ThumbnailItem) sparseArray.valueAt(i);
                            if (ThumbnailFragment.this.draggedItem != thumbnailItem) {
                                ThumbnailFragment.this.adapter.items.add(keyAt, thumbnailItem);
                            }
                            i++;
                        }
                        ThumbnailFragment.this.adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        // Long-press dragging is off, so a drag starts only through the explicit startDrag calls
        // in onLongPress.
        ThumbnailItemTouchCallback callback = new ThumbnailItemTouchCallback(this.adapter).setDragStateListener(dragStateListener);
        callback.setLongPressDragEnabled(false);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(this.recyclerView);
        RecyclerView recyclerView = this.recyclerView;
        // Edit and view mode touch handling. A tap goes to onItemClicked; a long press acts only
        // in edit mode.
        recyclerView.addOnItemTouchListener(new OnThumbnailItemTouchListener(recyclerView) {
            public boolean onItemClick(RecyclerView.ViewHolder viewHolder) {
                return ThumbnailFragment.this.onItemClicked(viewHolder);
            }

            public boolean onItemDoubleClick(RecyclerView.ViewHolder viewHolder) {
                return false;
            }

            public boolean onItemFling(RecyclerView.ViewHolder viewHolder) {
                return false;
            }

            public void onLongPress(RecyclerView.ViewHolder viewHolder) {
                if (ThumbnailFragment.this.controller.isEditMode()) {
                    ThumbnailAdapter.ThumbViewHolder thumbViewHolder = (ThumbnailAdapter.ThumbViewHolder) viewHolder;
                    int adapterPosition = viewHolder.getAdapterPosition();
                    ThumbnailItem item = ThumbnailFragment.this.adapter.getItem(adapterPosition);
                    // In insert mode only the itemType 1 item can be dragged; long-pressing a page
                    // does nothing.
                    if (ThumbnailFragment.this.controller.isInsertMode()) {
                        if (item.itemType == 1) {
                            ThumbnailFragment.this.draggedItem = item;
                            // The drag starts by hand because long-press drag is off, and the
                            // device then vibrates for 70 ms as feedback.
                            itemTouchHelper.startDrag(viewHolder);
                            ((Vibrator) ThumbnailFragment.this.getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(70);
                        }
                    } else {
                        ThumbnailFragment.this.draggedItem = item;
                        // The pressed item is added to the selection when needed, so the count
                        // badge and the later move include it.
                        if (!item.isSelected()) {
                            ThumbnailFragment.this.selectionChanged = false;
                            ThumbnailFragment.this.adapter.setItemSelected(adapterPosition, item, true);
                            ThumbnailFragment.this.controller.setSelectedItems(ThumbnailFragment.this.adapter.getSelectedItems());
                        }
                        item.setDragging(true);
                        View view = thumbViewHolder.itemView;
                        TextView textView = (TextView) view.findViewById(R.id.thumbnail_select_count);
                        textView.setVisibility(View.VISIBLE);
                        // The badge shows how many items are selected, which is how many pages
                        // this drag moves.
                        textView.setText(String.format("%s", new Object[]{Integer.valueOf(ThumbnailFragment.this.adapter.getSelectedCount())}));
                        ((CheckBox) view.findViewById(R.id.thumbnail_select_view)).setChecked(true);
                        // The pressed view's position is where the other selected items are
                        // animated to.
                        float x = view.getX();
                        float y = view.getY();
                        SparseArray sparseArray = ThumbnailFragment.this.adapter.selectedItems;
                        int size = sparseArray.size();
                        List list = ThumbnailFragment.this.adapter.items;
                        int findFirstVisibleItemPosition = ThumbnailFragment.this.layoutManager.findFirstVisibleItemPosition();
                        int findLastVisibleItemPosition = ThumbnailFragment.this.layoutManager.findLastVisibleItemPosition();
                        // Animate the other visible selected items toward the dragged one
                        while (findFirstVisibleItemPosition <= findLastVisibleItemPosition) {
                            ThumbnailItem thumbnailItem = (ThumbnailItem) list.get(findFirstVisibleItemPosition);
                            if (thumbnailItem.isSelected() && thumbnailItem != ThumbnailFragment.this.draggedItem) {
                                ThumbnailFragment.this.animateItemTo(findFirstVisibleItemPosition, x, y);
                            }
                            findFirstVisibleItemPosition++;
                        }
                        // Removes the other selected items from highest key to lowest, so each
                        // removal leaves the lower keys still valid. For keys 2, 5 and 8 with 5
                        // pressed, 8 is removed first, then 2. The selection map keeps the old
                        // keys, which the no-target path uses to reinsert them.
                        for (int i = size - 1; i >= 0; i--) {
                            int keyAt = sparseArray.keyAt(i);
                            if (keyAt != adapterPosition) {
                                list.remove(keyAt);
                                ThumbnailFragment.this.adapter.notifyItemRemoved(keyAt);
                            }
                        }
                        // The drag starts only after the list has shrunk to the dragged item plus
                        // the unselected ones.
                        itemTouchHelper.startDrag(viewHolder);
                        ((Vibrator) ThumbnailFragment.this.getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(70);
                    }
                }
            }
        });
        updateVisibility();
    }

    /**
     * Slides the holder at position to (targetX, targetY) over 500 ms and keeps it there with
     * fill-after. Positions without a bound holder are skipped.
     */
    private void animateItemTo(int position, float targetX, float targetY) {
        ThumbnailAdapter.ThumbViewHolder thumbViewHolder = (ThumbnailAdapter.ThumbViewHolder) this.recyclerView.findViewHolderForAdapterPosition(position);
        if (thumbViewHolder != null) {
            View view = thumbViewHolder.itemView;
            float x = view.getX();
            float y = view.getY();
            // Offsets are relative to the view's own position. A view at (300, 600) moving to
            // (100, 200) translates by (-200, -400); its layout position stays the same.
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, targetX - x, 0.0f, targetY - y);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setDuration(500);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillAfter(true);
            view.startAnimation(animationSet);
        }
    }

    /**
     * Finds the item's position with indexOf on the adapter list, then returns whatever holder is
     * bound at that position, which may be null.
     */
    public ThumbnailAdapter.ThumbViewHolder findViewHolderForItem(ThumbnailItem thumbnailItem) {
        return (ThumbnailAdapter.ThumbViewHolder) this.recyclerView.findViewHolderForAdapterPosition(this.adapter.items.indexOf(thumbnailItem));
    }

    /**
     * True when the item's position lies within the inclusive range of first to last visible
     * positions.
     */
    public boolean isItemVisible(ThumbnailItem thumbnailItem) {
        int indexOf = this.adapter.items.indexOf(thumbnailItem);
        return indexOf >= this.layoutManager.findFirstVisibleItemPosition() && indexOf <= this.layoutManager.findLastVisibleItemPosition();
    }

    /**
     * Negative positions are ignored. The lookup is posted so it runs after pending layout, for
     * example after addItem has inserted a page.
     */
    private void requestItemFocus(final int position) {
        if (this.recyclerView != null && this.layoutManager != null && position >= 0) {
            this.recyclerView.post(new Runnable() {
                public void run() {
                    View findViewByPosition = ThumbnailFragment.this.layoutManager.findViewByPosition(position);
                    if (findViewByPosition == null) {
                        int findFirstVisibleItemPosition = ThumbnailFragment.this.layoutManager.findFirstVisibleItemPosition();
                        // Fallback when the layout manager has no view for the position: use the
                        // child at its offset from the first visible item. Position 12 with first
                        // visible 9 gives child 3.
                        int childIndex = position - findFirstVisibleItemPosition;
                        if (childIndex >= 0 && childIndex < ThumbnailFragment.this.recyclerView.getChildCount()) {
                            findViewByPosition = ThumbnailFragment.this.recyclerView.getChildAt(childIndex);
                        }
                    }
                    if (findViewByPosition != null && findViewByPosition.isShown() && findViewByPosition.isEnabled() && findViewByPosition.isFocusable()) {
                        findViewByPosition.requestFocus();
                    }
                }
            });
        }
    }

    /**
     * Going through runOnUiThread lets worker threads call this. Nothing happens while the
     * fragment has no activity.
     */
    void refreshAdapter() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    ThumbnailFragment.this.adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Passes straight to the adapter, which must not be null here, as it is after onDetach.
     */
    void clearState() {
        this.adapter.clearState();
    }

    /**
     * Views are not updated here; updateVisibility must follow for the loading text to show or
     * hide.
     */
    void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Three cases. At or above the first visible item it jumps straight there. Inside the visible
     * range it scrolls by the child's top so that row reaches the top edge: first visible 6,
     * target 9 with top 420 gives a 420 px scroll. Beyond the last visible item it jumps again.
     */
    private void scroll2Page(int position) {
        int findFirstVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition();
        int findLastVisibleItemPosition = this.layoutManager.findLastVisibleItemPosition();
        if (position <= findFirstVisibleItemPosition) {
            this.recyclerView.scrollToPosition(position);
            return;
        }
        if (position <= findLastVisibleItemPosition) {
            this.recyclerView.scrollBy(0, this.recyclerView.getChildAt(position - findFirstVisibleItemPosition).getTop());
            return;
        }
        this.recyclerView.scrollToPosition(position);
    }

    /**
     * Reapplies theme colors and rebinds items after a configuration change. body and notext exist
     * only after onCreateView.
     */
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.body.setColorFilter(ThemeConfig.getInstance().getPrimaryColor());
        this.notext.setTextColor(this.context.getResources().getColor(R.color.t_2_3));
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves select mode and clears the adapter's state. It is safe before onCreate or after
     * onDetach because the adapter is checked for null.
     */
    void resetState() {
        this.selectMode = false;
        this.selectionChanged = false;
        ThumbnailAdapter thumbnailAdapter = this.adapter;
        if (thumbnailAdapter != null) {
            thumbnailAdapter.reset();
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each of the three show methods makes exactly one of loading text, grid and empty view
     * visible.
     */
    private void showEmptyView() {
        this.loadingText.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.GONE);
        this.notag.setVisibility(View.VISIBLE);
    }

    private void showList() {
        this.recyclerView.setVisibility(View.VISIBLE);
        this.notag.setVisibility(View.GONE);
        this.loadingText.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        this.loadingText.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
        this.notag.setVisibility(View.GONE);
    }

    boolean isSelectMode() {
        return this.selectMode;
    }

    void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public ThumbnailAdapter getAdapter() {
        return this.adapter;
    }

    int getType() {
        return this.type;
    }

    /**
     * The new list is set on both the adapter and this fragment, so updateVisibility checks the
     * new list's size.
     */
    void updateItems(int currentPageIndex, List list) {
        ThumbnailAdapter thumbnailAdapter = this.adapter;
        thumbnailAdapter.currentPageIndex = currentPageIndex;
        thumbnailAdapter.items = list;
        this.thumbnailItems = list;
        thumbnailAdapter.notifyDataSetChanged();
        updateVisibility();
    }

    /**
     * Type 0 with a known current page inserts right after that page, capped at the item count.
     * Other types append. For example, page 4 with 10 items inserts at 5, and page 12 with 10
     * items inserts at 10. It then scrolls to the new item and focuses it.
     */
    void addItem() {
        int itemCount;
        if (this.type != 0 || this.currentPageIndex < 0) {
            itemCount = this.adapter.getItemCount();
        } else {
            itemCount = Math.min(this.currentPageIndex + 1, this.adapter.getItemCount());
        }
        this.adapter.insertPage(itemCount);
        scroll2Page(itemCount);
        requestItemFocus(itemCount);
        updateVisibility();
    }

    /**
     * Loading takes priority. Otherwise the list or the empty view is shown, based on the current
     * list.
     */
    void updateVisibility() {
        if (this.loading) {
            showLoadingView();
        } else if (this.thumbnailItems.size() > 0) {
            showList();
        } else {
            showEmptyView();
        }
    }

    /**
     * Spreads horizontalMargin so both outer edges and every gap between columns get the same
     * width. With 3 columns and a margin of 30, column 0 gets left 30 and right 10, column 1 gets
     * 20 and 20, and column 2 gets 10 and 30. Each gap then adds to 30.
     */
    private class GridItemDecoration extends RecyclerView.ItemDecoration {
        private GridItemDecoration() {
        }

        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            // With no columns computed yet the offsets stay empty, which also avoids dividing by
            // zero.
            if (ThumbnailFragment.this.columnCount > 0) {
                int childAdapterPosition = recyclerView.getChildAdapterPosition(view) % ThumbnailFragment.this.columnCount;
                rect.left = ThumbnailFragment.this.horizontalMargin - ((ThumbnailFragment.this.horizontalMargin * childAdapterPosition) / ThumbnailFragment.this.columnCount);
                rect.right = ((childAdapterPosition + 1) * ThumbnailFragment.this.horizontalMargin) / ThumbnailFragment.this.columnCount;
                // Top and bottom each get verticalMargin, so rows are spaced by twice that value.
                rect.top = ThumbnailFragment.this.verticalMargin;
                rect.bottom = ThumbnailFragment.this.verticalMargin;
                return;
            }
            rect.setEmpty();
        }
    }

    /**
     * Does nothing until onCreateView has found the loading text view.
     */
    void updateLoadingText(int page, int pageCount) {
        TextView textView = this.loadingText;
        if (textView != null) {
            textView.setText(AppResource.getString(this.context, R.string.rv_panel_annot_loading_pagenum, Integer.valueOf(page), Integer.valueOf(pageCount)));
        }
    }

    /**
     * Scrolls to the first item whose page index equals the view's current page, after 200 ms so
     * the grid has laid out. The flag is set only on a match, so later calls retry until such an
     * item exists.
     */
    public void scrollToCurrentPage() {
        if (!this.scrolledToCurrentPage) {
            int index = 0;
            while (true) {
                if (index >= this.thumbnailItems.size()) {
                    break;
                } else if (((ThumbnailItem) this.thumbnailItems.get(index)).getPageIndex() == this.pdfViewCtrl.getCurrentPage()) {
                    final int position = index;
                    this.pdfViewCtrl.postDelayed(new Runnable() {
                        public void run() {
                            ThumbnailFragment.this.scroll2Page(position);
                        }
                    }, 200);
                    this.scrolledToCurrentPage = true;
                    break;
                } else {
                    index++;
                }
            }
        }
    }

    /**
     * Read only in initRecyclerView, so it takes effect only if set before onCreateView.
     */
    public void setPendingPage(int pendingPage) {
        this.pendingPage = pendingPage;
    }

    /**
     * Read at each click by onItemClicked.
     */
    public void setBatchSelect(boolean batchSelect) {
        this.batchSelect = batchSelect;
    }

    /**
     * The adapter and grid size are set up only when a controller is present. onCreateView relies
     * on both.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = ThemeConfig.getContext();
        this.verticalMargin = AppResource.getDimensionPixelSize(this.context, R.dimen.ux_margin_16dp);
        if (this.controller != null) {
            this.adapter = new ThumbnailAdapter(this.type, this.controller, this.thumbnailItems);
            this.adapter.currentPageIndex = this.currentPageIndex;
            computeGridSize();
        }
    }

    /**
     * Returns false when no item exists at the holder's position, and true otherwise. Outside edit
     * mode it jumps to the item's page, resets the page navigation module's jump view if that
     * module is registered, and dismisses. In insert mode or for a non-page item, only the
     * itemType 1 item responds, by starting an insert. Otherwise a page item's selection is
     * toggled.
     */
    public boolean onItemClicked(RecyclerView.ViewHolder viewHolder) {
        ThumbnailAdapter.ThumbViewHolder thumbViewHolder = (ThumbnailAdapter.ThumbViewHolder) viewHolder;
        int adapterPosition = viewHolder.getAdapterPosition();
        ThumbnailItem item = this.adapter.getItem(adapterPosition);
        if (item == null) {
            return false;
        }
        if (!this.controller.isEditMode()) {
            this.controller.prepareJump();
            this.pdfViewCtrl.gotoPage(item.getPageIndex());
            PageNavigationModule pageNavigationModule = (PageNavigationModule) this.extensionsManager.getModuleByName("Page Navigation Module");
            if (pageNavigationModule != null) {
                pageNavigationModule.resetJumpView();
            }
            this.controller.dismiss();
        } else if (this.controller.isInsertMode() || item.itemType != 0) {
            if (item.itemType == 1) {
                this.adapter.onAddItemClick();
            }
        } else {
            this.selectionChanged = false;
            boolean wasSelected = item.isSelected();
            boolean selected = !wasSelected;
            // In batch select mode, a new selection first clears the previous ones
            if (this.batchSelect && !wasSelected) {
                // wasSelected is false here, so each earlier selection is cleared and its visible
                // check box is updated.
                for (int i : this.adapter.getSelectedPositions()) {
                    // setItemSelected returns the text for the check badge. Only holders currently
                    // laid out get their check state updated here.
                    String checkText = this.adapter.setItemSelected(i, this.adapter.getItem(i), wasSelected);
                    View findViewByPosition = this.layoutManager.findViewByPosition(i);
                    if (findViewByPosition != null) {
                        ((ThumbnailAdapter.ThumbViewHolder) this.recyclerView.getChildViewHolder(findViewByPosition)).updateCheckState(wasSelected, checkText);
                    }
                }
            }
            String checkText = this.adapter.setItemSelected(adapterPosition, item, selected);
            this.controller.setSelectedItems(this.adapter.getSelectedItems());
            // The clicked holder is updated directly rather than through a notify call.
            thumbViewHolder.updateCheckState(selected, checkText);
        }
        return true;
    }

    /**
     * Sizes the grid from the root view. For width 1080, height 1920, a 100×130 thumbnail and an 8
     * px margin: columns = 1072 / 110 = 9 and cache = (1920 / 130 + 2) × 9 = 16 × 9 = 144, with
     * its max at least 64. The side margin is (1080 − 900) / 10 = 18.
     */
    private void computeGridSize() {
        View rootView = this.extensionsManager.getRootView();
        int width = rootView.getWidth();
        int height = rootView.getHeight();
        Point thumbnailSize = this.controller.getThumbnailSize();
        if (thumbnailSize == null || thumbnailSize.x == 0 || thumbnailSize.y == 0) {
            // A missing thumbnail size or a zero dimension falls back to 100×130.
            thumbnailSize = new Point(100, 130);
        }
        int dimensionPixelSize = AppResource.getDimensionPixelSize(this.context, R.dimen.ux_margin_8dp);
        this.columnCount = Math.max(1, (width - dimensionPixelSize) / (thumbnailSize.x + dimensionPixelSize + 2));
        int cacheCount = ((height / thumbnailSize.y) + 2) * this.columnCount;
        int max = Math.max(64, cacheCount);
        ThumbnailAdapter thumbnailAdapter = this.adapter;
        if (thumbnailAdapter != null) {
            thumbnailAdapter.setCacheSize(cacheCount, max);
        }
        this.horizontalMargin = (width - (thumbnailSize.x * this.columnCount)) / (this.columnCount + 1);
    }

    /**
     * After this the adapter is null, so adapter-dependent methods without a null check, such as
     * updateItems, addItem and clearState, must not run.
     */
    public void onDetach() {
        super.onDetach();
        ThumbnailAdapter thumbnailAdapter = this.adapter;
        if (thumbnailAdapter != null) {
            thumbnailAdapter.release();
        }
        this.adapter = null;
        AppUtil.removeViewFromParent(this.recyclerView);
    }

    /**
     * Recomputes the grid only when i3 differs from i or i4 differs from i2. Equal pairs leave the
     * grid untouched.
     */
    public void onLayoutChange(View view, int i, int i2, int i3, int i4) {
        if (i3 != i || i4 != i2) {
            computeGridSize();
            GridLayoutManager gridLayoutManager = this.layoutManager;
            if (gridLayoutManager != null) {
                // The span count must follow the new column count before layout, or the decoration
                // and the grid would disagree.
                gridLayoutManager.setSpanCount(this.columnCount);
                this.layoutManager.requestLayout();
            }
            RecyclerView.Adapter adapter = this.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    void setSelectionChanged(boolean selectionChanged) {
        this.selectionChanged = selectionChanged;
    }

    /**
     * Scrolls to the top, then posts again so the focus request runs after that scroll has laid
     * out position 0. If the layout manager has no view for it, the first child is used.
     */
    public void focusFirstItem() {
        if (this.recyclerView != null && this.layoutManager != null) {
            ThumbnailAdapter thumbnailAdapter = this.adapter;
            if (thumbnailAdapter != null && thumbnailAdapter.getItemCount() != 0) {
                this.recyclerView.post(new Runnable() {
                    public void run() {
                        ThumbnailFragment.this.recyclerView.scrollToPosition(0);
                        ThumbnailFragment.this.recyclerView.post(new Runnable() {
                            public void run() {
                                View findViewByPosition = ThumbnailFragment.this.layoutManager.findViewByPosition(0);
                                if (findViewByPosition == null) {
                                    findViewByPosition = ThumbnailFragment.this.recyclerView.getChildAt(0);
                                }
                                if (findViewByPosition != null && findViewByPosition.isShown() && findViewByPosition.isEnabled() && findViewByPosition.isFocusable()) {
                                    findViewByPosition.requestFocus();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Moves the selected pages inside the document to match a drop at targetIndex, and reorders
     * the adapter list to match. The callback passed in is invoked with the completed flag once
     * the task's result is delivered.
     */
    private static class MoveItemsTask extends Task {
        private ThumbnailAdapter adapter;
        private boolean completed = true;
        private ThumbnailItem item;
        private int targetIndex;

        public MoveItemsTask(int targetIndex, ThumbnailItem thumbnailItem, ThumbnailAdapter thumbnailAdapter, final Event.Callback callback) {
            super(new Task.CallBack() {
                public void result(Task task) {
                    callback.result(null, ((MoveItemsTask) task).completed);
                }
            });
            this.item = thumbnailItem;
            this.adapter = thumbnailAdapter;
            this.targetIndex = targetIndex;
        }

        @Override
        protected void execute() {
            List items = this.adapter.items;
            // With fewer than two items there is nothing to reorder and no page is moved.
            if (items.size() <= 1) {
                return;
            }
            SparseArray selectedItems = this.adapter.selectedItems;
            int size = selectedItems.size();
            int target = this.targetIndex;
            int insertPage;
            // The insert page comes from the neighbour of the drop slot. At slot 0 it is one less
            // than the next item's page, never below 0. Otherwise it is the page of the item
            // before the slot; for example, slot 3 after an item showing page 5 gives 5.
            if (target == 0) {
                insertPage = ((ThumbnailItem) items.get(target + 1)).getPageIndex();
                if (insertPage > 0) {
                    insertPage--;
                }
            } else {
                insertPage = ((ThumbnailItem) items.get(target - 1)).getPageIndex();
            }
            int[] pageIndexes = new int[size];
            List movedItems = new ArrayList<>();
            for (int i = 0; i < selectedItems.size(); i++) {
                ThumbnailItem thumbnailItem = (ThumbnailItem) selectedItems.valueAt(i);
                pageIndexes[i] = thumbnailItem.getPageIndex();
                movedItems.add(thumbnailItem);
            }
            // The dragged item is removed and all selected items, which include it, are inserted
            // at the target in key order. The others were already taken out on long press.
            items.remove(this.item);
            items.addAll(this.targetIndex, movedItems);
            // Move each selected page to the insert position; pages taken from before it shift the following indexes
            int pendingShift = insertPage;
            // Pages at or before the insert page are moved to it one by one, and each earlier
            // removal shifts the next one down. For example, with insert page 5 and selected pages
            // 1 and 3, page 1 moves 1→5, then page 3, now at index 2, moves 2→5. That gives the
            // order 0, 2, 4, 5, 1, 3.
            int movedBefore = 0;
            for (int i = 0; i < size; i++) {
                int pageIndex = pageIndexes[i];
                if (pageIndex <= insertPage) {
                    int from = pageIndex - movedBefore;
                    if (from != insertPage) {
                        this.completed = this.adapter.movePage(from, insertPage);
                    }
                    movedBefore++;
                } else {
                    // Pages after the insert page go into the slot after it, each advancing the
                    // slot. With insert page 5 and pages 8 and 9: the slot becomes 6, 8 moves to
                    // 6, then 9 moves to 7. The increment is skipped only when the insert page is
                    // 0 and nothing was moved before, so that page lands at 0.
                    if (movedBefore > 0 || pendingShift != 0) {
                        insertPage++;
                        pendingShift = 0;
                        movedBefore = 0;
                    }
                    if (pageIndex != insertPage) {
                        this.completed = this.adapter.movePage(pageIndex, insertPage);
                    }
                    insertPage++;
                }
                // The loop stops at the first move the adapter reports as failed, leaving later
                // pages in place.
                if (!this.completed) {
                    break;
                }
            }
            this.completed = true;
        }
    }
}
