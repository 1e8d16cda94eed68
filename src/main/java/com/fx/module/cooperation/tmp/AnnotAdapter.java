/*
 * Backs a RecyclerView list of PDF annotation comments grouped by page, with reply threads,
 * subject filtering, selection for deletion and per-comment actions. Beans are collected per page
 * in pageItems, where linkReply wires replies to their parents. rebuildItems then flattens the
 * visible top-level beans, their expanded descendants and one header row per page into items, and
 * AnnotViewHolder binds those rows. Removing or moving pages renumbers the beans' page indexes and
 * rebuilds the list. Taps on a row navigate to the annotation, expand or collapse replies, toggle
 * selection, or open a popup menu whose actions reply, delete, copy text or add a status. The edit
 * callbacks in the same package write changed text back through the document manager and refresh
 * the row.
 */
package com.fx.module.cooperation.tmp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.Task;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Markup;
import com.zaltero.sdk.pdf.annots.Note;
import com.zaltero.uiextensions.DocumentManager;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.common.UIAnnotReply;
import com.zaltero.uiextensions.annots.multiselect.MultiSelectToolHandler;
import com.zaltero.uiextensions.browser.adapter.SuperAdapter;
import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.controls.dialog.AppDialogManager;
import com.zaltero.uiextensions.controls.dialog.sheetmenu.ISheetMenu;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;
import com.zaltero.uiextensions.utils.UIToast;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cooperation.CooperationModule;
import com.fx.module.cooperation.CooperationUtils;
import com.fx.uicontrol.button.UIBtnImageView;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.content.MAMClipboard;

import app.module.AppController;
import toast.ToastUtil;
import ui.DisplayUtil;
import app.ui.support.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A SuperAdapter over CommentBean. Mode 1 reads its rows from filteredItems and every other mode
 * reads them from items. pageItems is the source that items is rebuilt from, so a change to the
 * bean trees needs rebuildItems, or a direct edit of items, followed by a notify call before the
 * list shows it.
 */
public class AnnotAdapter extends SuperAdapter<CommentBean> {
    private Context context;
    /**
     * Flat rows for modes other than 1. Each page header bean (isRoot) is followed by that page's
     * top-level beans, and each of those is followed by whichever of its descendants are currently
     * expanded.
     */
    private List items;
    /**
     * One slot per page index, holding that page's beans in the order they arrived. A slot may be
     * null after clearAll, and linkReply recreates it. A slot's position must match the pageIndex
     * of the beans it holds; updatePageIndices restores that match after slots move.
     */
    private List pageItems;
    /**
     * Beans on the tapped row's page that share its extra value, gathered when the more button is
     * pressed. The list is cleared on each press.
     */
    private List replyItems;
    /**
     * Rows shown in mode 1 instead of items. rebuildItems does not fill this list; it is exposed
     * through getFilteredItems().
     */
    private List filteredItems;
    /**
     * Beans checked for deletion. selectAll, setChildrenChecked and main-row taps in mode 2 add to
     * it, and clearSelection empties it.
     */
    private List selectedItems;
    private ISheetMenu sheetMenu;
    /**
     * Set after a page is removed or moved, and cleared by clearDirty().
     */
    private boolean dirty = false;
    private PDFViewCtrl pdfViewCtrl;
    /**
     * Adapter position of the row whose more button was last pressed in mode 3 on a tablet.
     * repositionMenu re-anchors the sheet menu to that row. The value is -1 until it is first set.
     */
    private int anchorPosition = -1;
    /**
     * Count of deletable beans, set by rebuildItems, countDeletableItems or selectAll.
     * isAllSelected compares the selection against it.
     */
    private int selectableCount = 0;
    private ProgressDialog progressDialog;
    interface SinkHolder {}

    /**
     * Subjects that rebuildItems lets through. A null or empty list lets every subject through.
     */
    private List filterTypes;
    UIExtensionsManager uiExtensionsManager;
    private boolean isTablet;
    /**
     * Picks the data source and the row behaviour: 1 reads filteredItems and highlights searchKey,
     * 2 makes main-row taps toggle selection, and 3 shows the sheet menu inside container. Starts
     * at 0.
     */
    private int mode;
    /**
     * Cooperation status read for the bean whose more menu was opened last. setStatus ignores a
     * request that equals it.
     */
    private int annotType;
    /**
     * Text highlighted in the author and contents of rows in mode 1. Null or empty turns
     * highlighting off.
     */
    private String searchKey;
    private ViewGroup container;
    private CooperationModule cooperationModule;
    interface DeleteCallback {
        void onResult(boolean success, CommentBean bean);
    }
    /**
     * Created anew on every more-button tap. hidePopupMenu and refreshPopupMenu act on the latest
     * one.
     */
    CooperationPopupMenu popupMenu;

    interface ItemActionListener {
        void onAction(int position, CommentBean item);
    }

    /**
     * Told about each main-row tap after the adapter has handled it, unless a mode-2 guard returns
     * early.
     */
    private ItemActionListener itemActionListener;

    /**
     * Takes the view control and the UI manager from the app's current reader, so a reader must
     * exist before the adapter is built. initPages must run before any bean is linked, because
     * linkReply indexes pageItems by page.
     */
    public AnnotAdapter(Context context) {
        super(context);
        this.context = context;
        this.items = new ArrayList();
        this.pageItems = new ArrayList();
        this.replyItems = new ArrayList();
        this.filteredItems = new ArrayList();
        this.selectedItems = new ArrayList();
        this.pdfViewCtrl = AppController.getInstance().getReader().getViewCtrl();
        this.uiExtensionsManager = AppController.getInstance().getReader().getUiManager();
        this.isTablet = DisplayUtil.isPad();
        this.mode = 0;
    }

    /**
     * The reference is dropped after dismissal, so the next showDeletingDialog builds a new
     * dialog. A dialog that is not showing is left as it is.
     */
    private void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            AppDialogManager.getInstance().dismiss(this.progressDialog);
            this.progressDialog = null;
        }
    }

    private void dismissSheetMenu() {
        if (this.sheetMenu != null && this.sheetMenu.isShowing()) {
            this.sheetMenu.dismiss();
        }
    }

    /**
     * Appends parentItem's descendants to items, depth first, and sets flag 1 on each. A child is
     * added when the mode is 1 or when its direct parent's canModify() is true. Recursion still
     * continues below children that are not added, and each deletable descendant raises
     * selectableCount whether it is shown or not.
     */
    private void addChildrenToItems(CommentBean parentItem) {
        if (!parentItem.hasNoReplies()) {
            Iterator iterator = parentItem.getReplies().iterator();
            while(iterator.hasNext()) {
                CommentBean child = (CommentBean)iterator.next();
                child.setFlag(1);
                if (this.getMode() == 1 || parentItem.canModify()) {
                    this.items.add(child);
                }
                if (child.canDelete()) {
                    ++this.selectableCount;
                }
                this.addChildrenToItems(child);
            }
        }
    }

    /**
     * canModify() picks the branch. True inserts the descendants from collectExpandedChildren
     * directly after the item. False removes every descendant from items. An item that is missing
     * from items makes indexOf return -1, so index 0 stops the insert.
     */
    private void expandOrCollapse(CommentBean item) {
        if (item.canModify()) {
            int index = this.items.indexOf(item) + 1;
            if (index == 0) {
                return;
            }
            List childItems = new ArrayList();
            this.collectExpandedChildren(childItems, item);
            this.items.addAll(index, childItems);
        } else {
            this.removeChildItems(item);
        }
    }

    /**
     * Adds one to count for each deletable descendant, recursing into every reply, and returns the
     * new total. Example: called with count 1 on a bean with two deletable replies, one of which
     * has a deletable reply of its own, it returns 4.
     */
    private int countDeletableChildren(int count, CommentBean parent) {
        if (!parent.hasNoReplies()) {
            Iterator iterator = parent.getReplies().iterator();
            while(iterator.hasNext()) {
                CommentBean child = (CommentBean)iterator.next();
                if (child.canDelete()) {
                    ++count;
                }
                count = this.countDeletableChildren(count, child);
            }
        }
        return count;
    }

    /**
     * Gathers descendants depth first, but descends only through beans whose canModify() is true.
     * Each collected bean gets flag 1, the same flag rebuildItems sets on listed rows.
     */
    private void collectExpandedChildren(List result, CommentBean parent) {
        if (!parent.hasNoReplies() && parent.canModify()) {
            Iterator iterator = parent.getReplies().iterator();
            while(iterator.hasNext()) {
                CommentBean child = (CommentBean)iterator.next();
                child.setFlag(1);
                result.add(child);
                this.collectExpandedChildren(result, child);
            }
        }
    }

    /**
     * Returns false for null, for a page header row, for a bean that is not top-level, or for a
     * bean with an empty author. Otherwise it queues the navigation and returns true before
     * knowing whether the annotation still exists.
     */
    private boolean gotoAnnot(final CommentBean item) {
        if (item == null) {
            return false;
        } else if (!item.isRoot() && item.isTopLevel() && !AppUtil.isEmpty(item.getAuthor())) {
            // Runs through the view control's task queue. It looks up the annotation on the bean's
            // page by the bean's author value, which acts as the annotation's unique ID, and stops
            // if nothing is found.
            Task.CallBack callBack = new Task.CallBack() {
                public void result(Task task) {
                    try {
                        PDFPage page = AnnotAdapter.this.pdfViewCtrl.getDoc().getPage(item.getPageIndex());
                        Annot annot = AppAnnotUtil.getAnnot(page, item.getAuthor());
                        if (annot == null || annot.isEmpty()) {
                            return;
                        }

                        RectF annotRect = AppUtil.toRectF(annot.getRect());
                        RectF viewRect = new RectF();
                        // Converts the annotation rect into page-view space. The boolean result
                        // chooses between centring with offsets and jumping to a PDF point.
                        boolean isMaxSize = AnnotAdapter.this.pdfViewCtrl.convertPdfRectToPageViewRect(annotRect, viewRect, item.getPageIndex());
                        if (isMaxSize) {
                            float offsetX = 0.0F;
                            float offsetY = 0.0F;
                            // The page's own bounds in view space. Intersecting with them clips
                            // viewRect in place to the visible page area.
                            RectF limitRectF = new RectF(0.0F, 0.0F, page.getWidth(), page.getHeight());
                            RectF limitRectVF = new RectF();
                            AnnotAdapter.this.pdfViewCtrl.convertPdfRectToPageViewRect(limitRectF, limitRectVF, item.getPageIndex());
                            if (viewRect.intersect(limitRectVF.left, limitRectVF.top, limitRectVF.right, limitRectVF.bottom)) {
                                // The scroll offset that centres the clipped rect in the view.
                                // Example: a view width of 1000 and a rect with left 600 and width
                                // 200 give 600 - (1000 - 200)/2 = 200, so the rect lands at
                                // 400..600. When the rects do not intersect, both offsets stay 0.
                                offsetX = viewRect.left - (AnnotAdapter.this.pdfViewCtrl.getWidth() - viewRect.width()) / 2.0F;
                                offsetY = viewRect.top - (AnnotAdapter.this.pdfViewCtrl.getHeight() - viewRect.height()) / 2.0F;
                            }

                            AnnotAdapter.this.pdfViewCtrl.gotoPage(item.getPageIndex(), offsetX, offsetY);
                        } else {
                            // Otherwise jumps to the annotation's top-left corner, given in PDF
                            // coordinates.
                            AnnotAdapter.this.pdfViewCtrl.gotoPage(item.getPageIndex(), new PointF(annotRect.left, annotRect.top));
                        }

                        // In page layout mode 2 the current annotation becomes the matching reflow
                        // annotation, found by unique ID. In other modes it is the PDF annotation
                        // itself.
                        if (AnnotAdapter.this.pdfViewCtrl.getPageLayoutMode() != 2) {
                            AnnotAdapter.this.uiExtensionsManager.getDocumentManager().setCurrentAnnot(annot);
                        } else {
                            Annot reflowAnnot = AppAnnotUtil.getReflowAnnotationByPdfAnnot(page, annot.getUniqueID());
                            if (reflowAnnot != null && !reflowAnnot.isEmpty()) {
                                AnnotAdapter.this.uiExtensionsManager.getDocumentManager().setCurrentAnnot(reflowAnnot);
                            }
                        }
                    } catch (PDFException e) {
                        e.printStackTrace();
                    }

                }
            };
            // The task's execute() is empty; the task is used so that the callback above runs
            // through the view control's task queue.
            Task task = new Task(callBack) {
                protected void execute() {
                }
            };
            this.pdfViewCtrl.addTask(task);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes bean from list, first removing its descendants depth first. Nothing happens when
     * bean is not in list, and a descendant that is missing from list ends the descent along that
     * branch.
     */
    private void removeWithChildren(CommentBean bean, List list) {
        if (list != null && bean != null && list.contains(bean)) {
            List replies = bean.getReplies();
            if (replies == null || replies.size() == 0) {
                list.remove(bean);
                return;
            }

            Iterator iterator = replies.iterator();
            while(iterator.hasNext()) {
                CommentBean b = (CommentBean)iterator.next();
                this.removeWithChildren(b, list);
            }

            list.remove(bean);
        }
    }

    /**
     * Removes every descendant from items, one level of replies at a time. The bean tree itself is
     * left unchanged.
     */
    private void removeChildItems(CommentBean item) {
        if (!item.hasNoReplies()) {
            List replies = item.getReplies();
            this.items.removeAll(replies);
            Iterator iterator = replies.iterator();
            while(iterator.hasNext()) {
                CommentBean r = (CommentBean)iterator.next();
                this.removeChildItems(r);
            }
        }
    }

    /**
     * Sets the selectable flag on each deletable descendant. When flag is true it also appends
     * that descendant to selectedItems with no duplicate check, which is why selectAll clears the
     * list first. Non-deletable descendants are skipped, but their subtrees are still visited.
     */
    private void setChildrenChecked(boolean flag, CommentBean item) {
        if (!item.hasNoReplies()) {
            List replies = item.getReplies();
            Iterator iterator = replies.iterator();
            while(iterator.hasNext()) {
                CommentBean e = (CommentBean)iterator.next();
                if (e.canDelete()) {
                    e.setSelectable(flag);
                    if (flag) {
                        this.selectedItems.add(e);
                    }
                }
                this.setChildrenChecked(flag, e);
            }
        }
    }

    /**
     * Builds the dialog once, on the attached activity, with style 0 (the spinner style), no
     * cancel and no determinate progress. The message is set and the dialog shown only while it is
     * not already visible.
     */
    private void showDeletingDialog(String msg) {
        if (this.progressDialog == null) {
            Activity activity = this.uiExtensionsManager.getAttachedActivity();
            this.progressDialog = new ProgressDialog(activity);
            this.progressDialog.setProgressStyle(0);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setIndeterminate(false);
        }

        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.setMessage(msg);
            AppDialogManager.getInstance().showAllowManager(this.progressDialog, null);
        }
    }

    /**
     * In mode 3 the menu is shown inside container, and the view's global visible rect is shifted
     * by container's position on screen. Other modes anchor the unshifted rect within the UI root
     * view.
     */
    private void showMoreMenu(View view) {
        if (this.getMode() == 3) {
            int[] xy = new int[2];
            this.container.getLocationOnScreen(xy);
            int x = xy[0];
            int y = xy[1];
            Rect anchor = new Rect();
            view.getGlobalVisibleRect(anchor);
            anchor.offset(x, y);
            this.sheetMenu.show(this.container, anchor);
        } else {
            Rect anchor = new Rect();
            view.getGlobalVisibleRect(anchor);
            this.sheetMenu.show(this.uiExtensionsManager.getRootView(), anchor);
        }

    }

    /**
     * Does nothing unless the sheet menu is showing. After a 300 ms delay on the current thread's
     * looper, a tablet re-anchors the menu to the more button of the row at anchorPosition, or
     * dismisses it when that row is not laid out. A phone re-anchors it to the root view.
     */
    private void repositionMenu(final LinearLayoutManager manager) {
        if (this.sheetMenu != null && this.sheetMenu.isShowing()) {
            Runnable runnable = new Runnable() {
                public void run() {
                    if (AnnotAdapter.this.isTablet) {
                        View v = manager.findViewByPosition(AnnotAdapter.this.anchorPosition);
                        if (v != null) {
                            View view = v.findViewById(R.id.rd_panel_annot_item_more);
                            AnnotAdapter.this.showMoreMenu(view);
                        } else {
                            AnnotAdapter.this.dismissSheetMenu();
                        }
                    } else {
                        AnnotAdapter.this.showMoreMenu(AnnotAdapter.this.uiExtensionsManager.getRootView());
                    }

                }
            };
            (new Handler()).postDelayed(runnable, 300L);
        }
    }

    /**
     * Adds item to its page's list and wires reply links in both directions. A non-empty title
     * puts item under the first bean whose author equals that title, and any bean whose title
     * equals item's author becomes item's reply. Example: the list holds A (author x); B (author
     * y, title x) becomes A's reply, and a later C (title y) becomes B's reply. Duplicates and
     * beans whose title and author are both empty are ignored. A null slot is replaced with a new
     * list.
     */
    void linkReply(CommentBean item) {
        List list = (List)this.pageItems.get(item.getPageIndex());
        if (list == null) {
            list = new ArrayList();
            this.pageItems.set(item.getPageIndex(), list);
        }
        if (((List)list).contains(item)) {
            return;
        }
        if (item.getTitle().equals("") && item.getAuthor().equals("")) {
            return;
        }
        // linked starts true only for a bean with a title, and it turns false after the first
        // match, so item gets at most one parent. Later beans are still checked for the reverse
        // link.
        boolean linked = !item.getTitle().equals("");
        Iterator iterator = ((List)list).iterator();
        while(iterator.hasNext()) {
            CommentBean i = (CommentBean)iterator.next();
            if (linked && i.getAuthor().equals(item.getTitle())) {
                item.setParent(i);
                i.addReply(item);
                linked = false;
            } else if (!i.getTitle().equals("") && i.getTitle().equals(item.getAuthor())) {
                i.setParent(item);
                item.addReply(i);
            }
        }
        ((List)list).add(item);
    }

    /**
     * Empties items and each page list, then nulls every slot while keeping the size of pageItems.
     * Page indexes therefore stay valid, and linkReply recreates the lists as needed.
     */
    void clearAll() {
        this.items.clear();
        for(int i = 0; i < this.pageItems.size(); ++i) {
            List v = (List)this.pageItems.get(i);
            if (v != null) {
                v.clear();
            }
            this.pageItems.set(i, null);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Resets the selectable flag on each selected bean before emptying the list, so bound rows no
     * longer show as checked after the next refresh.
     */
    void clearSelection() {
        Iterator iterator = this.selectedItems.iterator();
        while(iterator.hasNext()) {
            CommentBean item = (CommentBean)iterator.next();
            item.setSelectable(false);
        }
        this.selectedItems.clear();
    }

    void clearDirty() {
        this.dirty = false;
    }

    /**
     * Scans the page's list from the end and acts on the first bean whose author equals id. It
     * removes that bean and its listed descendants, then detaches the bean from its parent, or
     * drops its reply links when it has no parent. A null or empty id does nothing, and items is
     * not rebuilt here.
     */
    void removeAnnotById(PDFPage page, String id) {
        if (id != null && !id.equals("")) {
            try {
                List list = (List)this.pageItems.get(page.getIndex());
                if (list != null) {
                    for(int i = list.size() - 1; i >= 0; --i) {
                        CommentBean item = (CommentBean)list.get(i);
                        if (item.getAuthor().equals(id)) {
                            this.removeWithChildren(item, list);
                            if (item.getParent() != null) {
                                item.getParent().removeReply(item);
                            } else {
                                item.clearReplies();
                            }
                            break;
                        }
                    }
                }
            } catch (PDFException e) {
                e.printStackTrace();
            }

        }
    }

    public void hidePopupMenu() {
        if (this.popupMenu != null) {
            popupMenu.hideMenu();
        }
    }

    /**
     * On success, drops the page's slot, renumbers the beans in every later slot, rebuilds items
     * and sets dirty. Example: removing index 1 from four slots moves slots 2 and 3 to 1 and 2,
     * and their beans get pageIndex 1 and 2. Any throwable, such as one from an out-of-range
     * index, is printed and the rest is skipped.
     */
    void removePage(boolean success, int index) {
        if (success) {
            try {
                this.pageItems.remove(index);
                this.updatePageIndices(index, this.pageItems.size());
                this.rebuildItems();
                this.dirty = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Moves one page slot by swapping adjacent slots, which shifts the slots in between. Example:
     * from 1 to 3, swaps (1,2) and then (2,3), so old slot 1 ends at 3 and old slots 2 and 3 move
     * to 1 and 2. Both ends are renumbered, which is why the end index gets +1. Items are then
     * rebuilt and dirty is set.
     */
    void moveItem(boolean success, int fromPosition, int toPosition) {
        if (success) {
            int next;
            if (fromPosition < toPosition) {
                for(next = fromPosition; next < toPosition; ++next) {
                    Collections.swap(this.pageItems, next, next + 1);
                }
            } else {
                for(next = fromPosition; next > toPosition; --next) {
                    Collections.swap(this.pageItems, next, next - 1);
                }
            }

            this.updatePageIndices(Math.min(fromPosition, toPosition), Math.max(fromPosition, toPosition) + 1);
            this.rebuildItems();
            this.dirty = true;
        }
    }

    /**
     * Resets pageItems to one empty list per document page. linkReply, updateAnnotItem and the
     * other lookups index these slots by page.
     */
    synchronized void initPages() {
        this.pageItems.clear();
        for(int i = 0; i < this.pdfViewCtrl.getPageCount(); ++i) {
            this.pageItems.add(new ArrayList());
        }
    }

    /**
     * Refreshes every bean on the annotation's page whose author equals the annotation's unique
     * ID, using the annotation's current state, and then notifies the whole list. Annotations that
     * are not editable, or that have an empty ID, are ignored. A null slot ends the update before
     * any notify.
     */
    void updateAnnotItem(Annot annot) {
        try {
            if (!AppAnnotUtil.isSupportEditAnnot(annot) || AppUtil.isEmpty(AppAnnotUtil.getAnnotUniqueID(annot))) {
                return;
            }
            List list = (List)this.pageItems.get(annot.getPage().getIndex());
            if (list == null) {
                return;
            }

            for(Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                CommentBean item = (CommentBean)iterator.next();
                if (item.getAuthor().equals(AppAnnotUtil.getAnnotUniqueID(annot))) {
                    if (annot.isMarkup()) {
                        // For markup annotations, the markup title is stored as the bean's
                        // contents.
                        item.setContents(((Markup)annot).getTitle());
                    }

                    item.setDisplayText(annot.getContent());
                    // Pinned when the annotation is non-empty and has type 27.
                    item.setPinned(!annot.isEmpty() && annot.getType() == 27);
                    String date = AppDmUtil.formatDocumentDate("MMM dd, yyyy · HH:mm", annot.getModifiedDateTime());
                    // For markups, falls back to the creation date when the modified date formats
                    // to null or to the all-zero placeholder.
                    if ((date == null || date.equals("00 00, 0000 · 00:00")) && annot.isMarkup()) {
                        date = AppDmUtil.formatDocumentDate("MMM dd, yyyy · HH:mm", ((Markup)annot).getCreationDateTime());
                    }

                    boolean isDefererd = AppAnnotUtil.isLocked(annot);
                    boolean isReadOnly = AppAnnotUtil.isReadOnly(annot);
                    // A locked annotation is hidden. The read-only state is copied as it is, and
                    // setLocked receives its opposite.
                    item.setHidden(isDefererd);
                    item.setReadOnly(isReadOnly);
                    item.setLocked(!isReadOnly);
                    // Grouped annotations take the delete, edit and expand flags and the extra
                    // value from the group helper, and cannot be commented.
                    if (com.zaltero.uiextensions.annots.multiselect.GroupAnnotHelper.getInstance().isGrouped(this.pdfViewCtrl, annot)) {
                        item.setDeletable(com.zaltero.uiextensions.annots.multiselect.GroupAnnotHelper.getInstance().a(this.pdfViewCtrl, annot));
                        item.setEditable(com.zaltero.uiextensions.annots.multiselect.GroupAnnotHelper.getInstance().b(this.pdfViewCtrl, annot));
                        item.setExpanded(com.zaltero.uiextensions.annots.multiselect.GroupAnnotHelper.getInstance().d(this.pdfViewCtrl, annot));
                        item.setCanComment(false);
                        item.setExtra(com.zaltero.uiextensions.annots.multiselect.GroupAnnotHelper.getInstance().f(this.pdfViewCtrl, annot));
                    } else {
                        // Example: a writable, unlocked annotation of a supported type is
                        // deletable; locking it or making it read-only makes it non-deletable. The
                        // edit, comment and expand flags are computed below in the same way from
                        // support checks and these states.
                        item.setDeletable(AppAnnotUtil.isSupportDeleteAnnot(annot) && !isDefererd && !isReadOnly);
                        item.setEditable(AppAnnotUtil.isAnnotSupportReply(annot) && !isReadOnly);
                        item.setExpanded(AppAnnotUtil.contentsModifiable(item.getSubject()));
                        item.setCanComment(!isDefererd && !isReadOnly);
                        item.setExtra("");
                    }

                    item.setModifyDate(date);
                }
            }
            this.notifyDataSetChanged();

        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first bean on the page whose author equals id. It returns null for a null or
     * empty id, a null slot, no match, or a PDFException while reading the page index.
     */
    CommentBean findAnnotById(PDFPage page, String id) {
        if (id != null && !id.equals("")) {
            try {
                List list = (List)this.pageItems.get(page.getIndex());
                if (list == null) {
                    return null;
                }

                Iterator iterator = list.iterator();
                while(iterator.hasNext()) {
                    CommentBean item = (CommentBean)iterator.next();
                    if (item.getAuthor().equals(id)) {
                        return item;
                    }
                }
            } catch (PDFException e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }

    /**
     * Returns null when the document throws PDFException.
     */
    PDFPage getPdfPage(CommentBean item) {
        try {
            return this.pdfViewCtrl.getDoc().getPage(item.getPageIndex());
        } catch (PDFException e) {
            return null;
        }
    }

    int getSelectableCount() {
        return this.selectableCount;
    }

    /**
     * Reports success at once when the bean is no longer in its page's list, and reports failure
     * when the page can't be loaded. A found annotation is removed through the document manager,
     * and its result is passed on without touching the bean lists. When no annotation is left and
     * a callback is given, the bean and its descendants are removed locally, success is reported,
     * and items are rebuilt and refreshed.
     */
    void deleteAnnot(final CommentBean bean, final DeleteCallback callback) {
        List list = (List)this.pageItems.get(bean.getPageIndex());
        if (list != null && list.contains(bean)) {
            PDFPage page = this.getPdfPage(bean);
            if (page != null && !page.isEmpty()) {
                Annot annot = AppAnnotUtil.getAnnot(page, bean.getAuthor());
                if (annot != null && !annot.isEmpty()) {
                    DocumentManager docManager = this.uiExtensionsManager.getDocumentManager();
                    docManager.removeAnnot(annot, true, new Event.Callback() {
                        public void result(Event event, final boolean success) {
                            callback.onResult(success, bean);
                        }
                    });
                } else if (callback != null) {
                    this.removeWithChildren(bean, list);
                    bean.clearReplies();
                    callback.onResult(true, bean);
                    this.rebuildItems();
                    this.notifyDataSetChanged();
                }

            } else if (callback != null) {
                callback.onResult(false, bean);
            }
        } else {
            if (callback != null) {
                callback.onResult(true, bean);
            }

        }
    }

    /**
     * Reads the list that belongs to the current mode. A position outside that list gives null.
     */
    @Override
    public CommentBean getDataItem(int position) {
        List list = this.getMode() == 1 ? this.filteredItems : this.items;
        return position >= 0 && position < list.size() ? (CommentBean)list.get(position) : null;
    }

    /**
     * Recounts selectableCount from items. Each top-level, non-header bean without titled
     * ancestors adds one when it is deletable, plus its deletable descendants whether shown or
     * not.
     */
    void countDeletableItems() {
        int count = 0;
        for (CommentBean item : (List<CommentBean>) this.items) {
            if (!item.isRoot() && !item.hasTitledAncestors() && item.isTopLevel()) {
                if (item.canDelete()) {
                    count += 1;
                }
                count = this.countDeletableChildren(count, item);
            }
        }
        this.selectableCount = count;
    }

    List getSelectedItems() {
        return this.selectedItems;
    }

    List getItems() {
        return this.items;
    }

    List getFilteredItems() {
        return this.filteredItems;
    }

    int getMode() {
        return this.mode;
    }

    boolean isDirty() {
        return this.dirty;
    }

    /**
     * False while nothing is selected, so zero selected beans against a zero count is not treated
     * as all selected.
     */
    boolean isAllSelected() {
        return this.selectedItems.size() > 0 && this.selectedItems.size() == this.getSelectableCount();
    }

    /**
     * Clears selectedItems, then handles each top-level, non-header row without titled ancestors.
     * Selecting adds the row when it is deletable, together with its deletable descendants.
     * Deselecting clears the flags on the row and its descendants. When selecting, selectableCount
     * is reset to the number selected, so isAllSelected then holds whenever anything was picked.
     */
    void selectAll(boolean selected) {
        this.selectedItems.clear();
        for (CommentBean item : (List<CommentBean>) this.items) {
            if (!item.isRoot() && !item.hasTitledAncestors() && item.isTopLevel()) {
                if (selected) {
                    if (item.canDelete()) {
                        item.setSelectable(true);
                        this.selectedItems.add(item);
                    }
                    this.setChildrenChecked(true, item);
                } else {
                    item.setSelectable(false);
                    this.setChildrenChecked(false, item);
                }
            }
        }
        if (selected) {
            this.selectableCount = this.selectedItems.size();
        }
        this.notifyUpdateData();
    }

    public void notifyUpdateData() {
        this.notifyDataSetChanged();
    }

    /**
     * Re-anchors an open sheet menu after the list's layout changes.
     */
    void onLayoutChanged(LinearLayoutManager manager) {
        this.repositionMenu(manager);
    }

    public void setCooperationModule(CooperationModule cooperationModule) {
        this.cooperationModule = cooperationModule;
    }

    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.getContext()).inflate(R.layout.nui_annot_item_view, parent, false);
        return new AnnotAdapter.AnnotViewHolder(v);
    }

    /**
     * Must read the same mode-dependent list as getDataItem and onClick, or positions would point
     * into the wrong list.
     */
    public int getItemCount() {
        List list = this.getMode() == 1 ? this.filteredItems : this.items;
        return ((List)list).size();
    }

    /**
     * Uses the position as the id, so a row's id changes when rows shift.
     */
    public long getItemId(int position) {
        return (long)position;
    }

    /**
     * Flattens pageItems into items page by page and resets selectableCount. A bean is listed when
     * it is top-level, has no titled ancestors, passes filterTypes and passes shouldShow. It gets
     * flag 1 and is followed by the descendants that addChildrenToItems adds.
     */
    void rebuildItems() {
        this.items.clear();
        this.selectableCount = 0;
        for(int i = 0; i < this.pageItems.size(); ++i) {
            List v = (List)this.pageItems.get(i);
            if (v != null && v.size() > 0) {
                // Start of this page's block, where the header row is inserted after the page's
                // beans are added.
                int insectIndex = this.items.size();
                boolean haveItemForPage = false;
                // Counts top-level beans only. The total becomes the header's depth, which bind
                // shows as the page's count.
                int count = 0;
                Iterator iterator = v.iterator();
                while(iterator.hasNext()) {
                    CommentBean item = (CommentBean)iterator.next();
                    if (item.isTopLevel() && !item.hasTitledAncestors() && (this.filterTypes == null || this.filterTypes.size() <= 0 || this.filterTypes.contains(item.getSubject())) && this.shouldShow(item)) {
                        item.setFlag(1);
                        this.items.add(item);
                        ++count;
                        if (item.canDelete()) {
                            ++this.selectableCount;
                        }

                        this.addChildrenToItems(item);
                        haveItemForPage = true;
                    }
                }

                // Outside mode 1, each page with at least one listed bean gets a header bean with
                // flag 0. Example: page index 2 with top-level A, which has one shown reply, and B
                // gives [header(depth 2), A, A's reply, B].
                if (this.getMode() != 1 && haveItemForPage) {
                    CommentBean rootBean = new CommentBean(i);
                    rootBean.depth = count;
                    rootBean.setFlag(0);
                    this.items.add(insectIndex, rootBean);
                }
            }
        }
    }

    void setFilterTypes(List filterTypes) {
        this.filterTypes = filterTypes;
    }

    void setItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    public void refreshPopupMenu() {
        if (this.popupMenu != null) {
            this.popupMenu.refreshMenu();
        }
    }

    /**
     * Sets pageIndex to the slot's index for beans in slots start through end - 1, skipping null
     * slots.
     */
    void updatePageIndices(int start, int end) {
        for(int i = start; i < end; ++i) {
            List v = (List)this.pageItems.get(i);
            if (v != null) {
                Iterator iterator = v.iterator();
                while(iterator.hasNext()) {
                    CommentBean bean = (CommentBean)iterator.next();
                    bean.setPageIndex(i);
                }
            }
        }
    }

    /**
     * In page layout modes other than 2, every bean is shown. In mode 2, highlight, underline,
     * strikeout and squiggly beans are shown. A note with a title is shown unless its author is
     * already in seenIds. Any other bean, including a note without a title, is hidden and its
     * author is added to seenIds.
     */
    boolean shouldShow(CommentBean item) {
        if (this.pdfViewCtrl.getPageLayoutMode() != 2) {
            return true;
        } else if (!item.getSubject().equals("highlight") && !item.getSubject().equals("underline") && !item.getSubject().equals("strikeout") && !item.getSubject().equals("squiggly")) {
            if (item.getSubject().equals("note")) {
                if (!AppUtil.isEmpty(item.getTitle())) {
                    return !this.seenIds.contains(item.getAuthor());
                } else {
                    this.seenIds.add(item.getAuthor());
                    return false;
                }
            } else {
                this.seenIds.add(item.getAuthor());
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Authors of the beans that shouldShow hid. The list is kept across rebuilds, so a note's
     * visibility depends on which beans were checked before it.
     */
    List seenIds = new ArrayList();

    /**
     * Binds one row, either a page header or a comment. The contents text, expand button, more
     * button and main layout all route their clicks to onClick.
     */
    class AnnotViewHolder extends SuperViewHolder {
        private View pageLayout;

        private TextView pageText;
        private TextView pageCountText;
        private TextView contentsText;
        private View mainLayout;
        private TextView authorText;
        private TextView dateText;
        private UIBtnImageView moreButton;
        private UIBtnImageView expandButton;
        private ImageView headImage;
        private TextView typeText;
        private ViewGroup stateBar;

        AnnotViewHolder(View v) {
            super(v);
            this.pageLayout = v.findViewById(R.id.rv_panel_annot_item_page_layout);
            this.pageText = (TextView)this.pageLayout.findViewById(R.id.rv_panel_annot_item_page_tv);
            this.pageCountText = (TextView)v.findViewById(R.id.rv_panel_annot_item_page_count_tv);
            this.contentsText = (TextView)v.findViewById(R.id.rv_panel_annot_item_contents_tv);

            this.mainLayout = v.findViewById(R.id.rv_panel_annot_item_main_layout);
            this.authorText = (TextView)this.mainLayout.findViewById(R.id.rv_panel_annot_item_author_tv);
            this.dateText = (TextView)this.mainLayout.findViewById(R.id.rv_panel_annot_item_date_tv);
            this.moreButton = (UIBtnImageView)this.mainLayout.findViewById(R.id.rd_panel_annot_item_more);
            this.expandButton = (UIBtnImageView)this.mainLayout.findViewById(R.id.panel_annot_reply_expand_iv);
            this.headImage = (ImageView) this.mainLayout.findViewById(R.id.nui_annot_panel_item_head_img);
            this.typeText = (TextView) this.mainLayout.findViewById(R.id.nui_annot_panel_item_type);
            this.stateBar = (ViewGroup) this.mainLayout.findViewById(R.id.nui_annot_panel_item_state_bar);
            this.moreButton.setOnClickListener(this);
            this.contentsText.setOnClickListener(this);
            this.expandButton.setOnClickListener(this);
            this.mainLayout.setOnClickListener(this);
        }

        /**
         * When annotations can't be added, passes UIAnnotReply.f the value false and a callback
         * whose a() ignores the text and whose getContent returns the bean's display text.
         * Otherwise it passes true and an EditReplyCallback bound to this row.
         */
        public void replyComment(final int position, final CommentBean bean) {
            DocumentManager docManager = AnnotAdapter.this.uiExtensionsManager.getDocumentManager();
            if (!docManager.canAddAnnot()) {
                UIAnnotReply.f(pdfViewCtrl, uiExtensionsManager.getRootView(), false, 0, new UIAnnotReply.e_2() {
                    public void a(String reply) {
                    }

                    public String getContent() {
                        return (String)bean.getDisplayText();
                    }
                }, null);
            } else {
                UIAnnotReply.f(AnnotAdapter.this.pdfViewCtrl, AnnotAdapter.this.uiExtensionsManager.getRootView(), true, 0, new EditReplyCallback(this, AnnotAdapter.this, bean, position), null);
            }

        }
        /**
         * If the multi-select tool is active and holds this bean's annotation, the tool handler is
         * cleared before deletion. A progress dialog stays up until deleteAnnot reports back, and
         * the list is refreshed on success.
         */
        public void deleteItem(final CommentBean bean) {
            ToolHandler toolHandler = AnnotAdapter.this.uiExtensionsManager.getCurrentToolHandler();
            if (toolHandler != null && toolHandler.getType().equals("Select Annotations Tool")) {
                Iterator iterator = ((MultiSelectToolHandler) toolHandler).getSelectAnnots().iterator();
                while (iterator.hasNext()) {
                    Annot annot = (Annot) iterator.next();
                    if (AppAnnotUtil.getAnnotUniqueID(annot).equals(bean.getAuthor())) {
                        uiExtensionsManager.setCurrentToolHandler(null);
                        break;
                    }
                }
            }
            AnnotAdapter.this.showDeletingDialog(AppResource.getString(AnnotAdapter.this.context, R.string.rv_panel_annot_deleting));
            AnnotAdapter.this.deleteAnnot(bean, new DeleteCallback() {
                public void onResult(boolean success, CommentBean b) {
                    AnnotAdapter.this.dismissProgressDialog();
                    if (success) {
                        AnnotAdapter.this.notifyDataSetChanged();
                    }
                    ((com.zaltero.uiextensions.modules.reflow.b_2) ((UIExtensionsManager) AnnotAdapter.this.pdfViewCtrl.getUIExtensionsManager()).getAnnotHandlerByType(302)).l();
                }
            });
        }

        /**
         * Rows are recycled, so each branch sets the visibility, text and enabled state of every
         * view it uses.
         */
        public void bind(BaseBean baseBean, int position) {
            CommentBean bean = (CommentBean)baseBean;
            // Header rows show the page's count (depth) and a one-based page label, or the
            // search-result label when the flag is 2.
            boolean isPageTag = bean.isRoot();
            if (isPageTag) {
                this.mainLayout.setVisibility(View.GONE);
                this.pageLayout.setVisibility(View.VISIBLE);
                this.pageCountText.setText(String.valueOf(bean.depth));
                if (bean.getFlag() == 2) {
                    this.pageText.setText(AppResource.getString(AnnotAdapter.this.getContext(), com.zaltero.uiextensions.R.string.search_find_number));
                } else {
                    int pagelabel = bean.getPageIndex() + 1;
                    this.pageText.setText(AppResource.getString(AnnotAdapter.this.getContext(), com.zaltero.uiextensions.R.string.attachment_page_tab, pagelabel));
                }
            } else {
                this.mainLayout.setVisibility(View.VISIBLE);
                this.pageLayout.setVisibility(View.GONE);
                // Hides the contents (8 is View.GONE) when there is no display text.
                this.contentsText.setVisibility(AppUtil.isEmpty(bean.getDisplayText()) ? 8 : View.VISIBLE);

                String userName = "";
                // Mode 1 hides the more button, disables clicks on the contents, and highlights
                // searchKey in the author name and contents.
                if (AnnotAdapter.this.getMode() == 1) {
                    this.moreButton.setVisibility(View.GONE);
                    this.contentsText.setClickable(false);

                    String userId = AppController.getInstance().getReader().getAnnotUserId(bean.getAuthor());
                    if (!CommonUtil.isEmpty(userId)) {
                        userName = AppController.getInstance().getReader().getTempValue(userId);
                    }

                    if(AppUtil.isEmpty(userName)){
                        this.authorText.setText("");
                    }else{
                        // Reuses the view's SpannableStringBuilder when it holds one, clearing its
                        // old spans and text first; otherwise the name is wrapped in a new
                        // builder.
                        Spannable spannable;
                        CharSequence oldStr = this.authorText.getText();
                        if (oldStr instanceof SpannableStringBuilder) {
                            spannable = (SpannableStringBuilder) oldStr;
                            ((SpannableStringBuilder) spannable).clearSpans();
                            ((SpannableStringBuilder) spannable).clear();
                            ((SpannableStringBuilder) spannable).append(userName);
                        } else {
                            spannable = new SpannableStringBuilder(userName);
                        }

                        if (!AppUtil.isEmpty(searchKey)){
                            // A negative fromIndex searches from 0. Example: the text "red box"
                            // with key "box" gives index 4 and a span over 4..7.
                            int index = userName.toLowerCase().indexOf(searchKey, -1);
                            if (index != -1){
                                ((SpannableStringBuilder) spannable).setSpan(new ForegroundColorSpan(ThemeConfig.getInstance().getPrimaryColor()),index,index + searchKey.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        }
                        this.authorText.setText(spannable);
                    }
                    if(!AppUtil.isEmpty(bean.getDisplayText())){
                        Spannable spannable;
                        String str = bean.getDisplayText().toString();
                        CharSequence oldStr = this.contentsText.getText();
                        if (oldStr instanceof SpannableStringBuilder) {
                            spannable = (SpannableStringBuilder) oldStr;
                            ((SpannableStringBuilder) spannable).clearSpans();
                            ((SpannableStringBuilder) spannable).clear();
                            ((SpannableStringBuilder) spannable).append(str);
                        } else {
                            spannable = new SpannableStringBuilder(str);
                        }

                        if (!AppUtil.isEmpty(searchKey)){
                            int index = str.toLowerCase().indexOf(searchKey, -1);
                            if (index != -1){
                                ((SpannableStringBuilder) spannable).setSpan(new ForegroundColorSpan(ThemeConfig.getInstance().getPrimaryColor()),index,index + searchKey.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        }
                        this.contentsText.setText(spannable);
                    }
                } else {
                    // Mode 2 hides the more button. Other modes show it and make the contents
                    // clickable when the subject allows contents changes.
                    if (AnnotAdapter.this.getMode() == 2) {
                        this.moreButton.setVisibility(View.GONE);
                        this.contentsText.setClickable(false);
                        bean.canDelete();
                    } else {
                        this.moreButton.setVisibility(View.VISIBLE);
                        this.contentsText.setClickable(AppAnnotUtil.contentsModifiable(bean.getSubject()));
                    }

                    // The author label is the reader's stored name for the annotation's user ID,
                    // and it is blank when the ID or the name is missing.
                    String userId = AppController.getInstance().getReader().getAnnotUserId(bean.getAuthor());
                    if (AppUtil.isEmpty(userId)) {
                        this.authorText.setText("");
                    } else {
                        userName = AppController.getInstance().getReader().getTempValue(userId);
                        this.authorText.setText(CommonUtil.isEmpty(userName) ? "" : userName);
                    }

                    this.contentsText.setText(bean.getDisplayText());
                }

                int level = bean.getLevel();
                this.dateText.setText(bean.getModifyDate());
                this.typeText.setText(bean.getSubject());
                this.typeText.setVisibility(View.GONE);

                //设置头像
                userName = AppController.getInstance().getReader().getAnnotUserId(bean.getAuthor());
                // The user ID is passed to the cooperation module, and the returned value is used
                // as the avatar URL. The avatar stays hidden except on top-level rows.
                String imageUrl = cooperationModule.getUserName(userName);
                CooperationUtils.loadAvatar(this.headImage, imageUrl);
                this.headImage.setVisibility(View.GONE);
                //设置状态
                boolean isShowStatus = false;
                int num = 0;
                // Each of the six cooperation statuses, numbered 1 to 6, shows its chip when its
                // count is above zero, with the count capped at "99+" (150 shows as 99+). The bar
                // is visible when any chip is.
                if ((num = AppController.getInstance().getReader().countCooperationMatches(1,bean.getAuthor())) > 0) {
                    this.stateBar.findViewById(R.id.nui_panel_status_deferred).setVisibility(View.VISIBLE);
                    ((TextView) this.stateBar.findViewById(R.id.nui_panel_status_count_deferred)).setText(num > 99?"99+":String.valueOf(num));
                    isShowStatus = true;
                }else{
                    this.stateBar.findViewById(R.id.nui_panel_status_deferred).setVisibility(View.GONE);
                }
                if ((num = AppController.getInstance().getReader().countCooperationMatches(2,bean.getAuthor())) > 0) {
                    this.stateBar.findViewById(R.id.nui_panel_status_future).setVisibility(View.VISIBLE);
                    ((TextView) this.stateBar.findViewById(R.id.nui_panel_status_count_future)).setText(num > 99?"99+":String.valueOf(num));
                    isShowStatus = true;
                }else{
                    this.stateBar.findViewById(R.id.nui_panel_status_future).setVisibility(View.GONE);
                }
                if ((num = AppController.getInstance().getReader().countCooperationMatches(3,bean.getAuthor())) > 0) {
                    this.stateBar.findViewById(R.id.nui_panel_status_accepted).setVisibility(View.VISIBLE);
                    ((TextView) this.stateBar.findViewById(R.id.nui_panel_status_count_accepted)).setText(num > 99?"99+":String.valueOf(num));
                    isShowStatus = true;
                }else{
                    this.stateBar.findViewById(R.id.nui_panel_status_accepted).setVisibility(View.GONE);
                }
                if ((num = AppController.getInstance().getReader().countCooperationMatches(4,bean.getAuthor())) > 0) {
                    this.stateBar.findViewById(R.id.nui_panel_status_rejected).setVisibility(View.VISIBLE);
                    ((TextView) this.stateBar.findViewById(R.id.nui_panel_status_count_rejected)).setText(num > 99?"99+":String.valueOf(num));
                    isShowStatus = true;
                }else{
                    this.stateBar.findViewById(R.id.nui_panel_status_rejected).setVisibility(View.GONE);
                }
                if ((num = AppController.getInstance().getReader().countCooperationMatches(5,bean.getAuthor())) > 0) {
                    this.stateBar.findViewById(R.id.nui_panel_status_cancelled).setVisibility(View.VISIBLE);
                    ((TextView) this.stateBar.findViewById(R.id.nui_panel_status_count_cancelled)).setText(num > 99?"99+":String.valueOf(num));
                    isShowStatus = true;
                }else{
                    this.stateBar.findViewById(R.id.nui_panel_status_cancelled).setVisibility(View.GONE);
                }
                if ((num = AppController.getInstance().getReader().countCooperationMatches(6,bean.getAuthor())) > 0) {
                    this.stateBar.findViewById(R.id.nui_panel_status_completed).setVisibility(View.VISIBLE);
                    ((TextView) this.stateBar.findViewById(R.id.nui_panel_status_count_completed)).setText(num > 99?"99+":String.valueOf(num));
                    isShowStatus = true;
                }else{
                    this.stateBar.findViewById(R.id.nui_panel_status_completed).setVisibility(View.GONE);
                }
                this.stateBar.setVisibility(isShowStatus?View.VISIBLE:View.GONE);

                boolean isShowExpandButton;
                // Top-level rows show the avatar and type and hide the expand button. Level-1
                // replies that have their own replies show the open or close icon according to
                // canModify(), except in mode 1. Other rows hide the button, keeping its space
                // (INVISIBLE) outside mode 1.
                if (bean.isTopLevel()) {
                    this.headImage.setVisibility(View.VISIBLE);
                    this.typeText.setVisibility(View.VISIBLE);

                    this.expandButton.setVisibility(View.GONE);
                } else if (level == 1 && !bean.hasNoReplies()) {
                    if (AnnotAdapter.this.getMode() == 1) {
                        this.expandButton.setVisibility(View.GONE);
                    } else {
                        this.expandButton.setVisibility(View.VISIBLE);
                        if (bean.canModify()) {
                            this.expandButton.setImageResource(R.drawable.nui_panel_dropdown_open);
                        } else {
                            this.expandButton.setImageResource(R.drawable.nui_panel_dropdown_close);
                        }
                    }
                } else if (AnnotAdapter.this.getMode() == 1) {
                    this.expandButton.setVisibility(View.GONE);
                } else {
                    this.expandButton.setVisibility(View.INVISIBLE);
                }

                // The expand button is focusable only while it is visible.
                isShowExpandButton = this.expandButton.getVisibility() == View.VISIBLE;
                this.expandButton.setFocusable(isShowExpandButton);
                this.expandButton.setFocusableInTouchMode(false);
                if (AnnotAdapter.this.pdfViewCtrl.getDoc() != null) {
                    // && binds tighter than ||. With add rights, the button is enabled for an
                    // expanded bean that can be commented or edited, for any deletable bean, or at
                    // level 0. Without add rights, isExpanded alone decides. Disabled modification
                    // turns the button off in either case.
                    boolean bEnableMore = !AnnotAdapter.this.uiExtensionsManager.getDocumentManager().canAddAnnot() ? bean.isExpanded() : bean.isExpanded() && (bean.canComment() || bean.isEditable()) || bean.canDelete() || level == 0;
                    this.moreButton.setEnabled(bEnableMore);
                    if (!AnnotAdapter.this.uiExtensionsManager.isEnableModification()) {
                        this.moreButton.setEnabled(false);
                    }
                }
            }

        }


        /**
         * Passes UIAnnotReply.f editing on, 1, and a callback whose a() resolves the bean's
         * annotation, switching to its group header when it is grouped. It then hands that target,
         * the page, a fresh UUID and the text to UIAnnotReply.a. A null group header stops the
         * reply, and a PDFException during the group check leaves the annotation itself as the
         * target.
         */
        public void replyToGroup(final CommentBean bean) {
            UIAnnotReply.f(AnnotAdapter.this.pdfViewCtrl, AnnotAdapter.this.uiExtensionsManager.getRootView(), true, 1, new UIAnnotReply.e_2() {
                public void a(final String reply) {
                    PDFPage page = AnnotAdapter.this.getPdfPage(bean);
                    if (page == null) {
                        return;
                    }
                    Annot annot = AppAnnotUtil.getAnnot(page, bean.getAuthor());
                    if (annot != null) {
                        Annot annot2 = annot;
                        boolean isMultiple = false;
                        try {
                            if (com.zaltero.uiextensions.annots.multiselect.GroupAnnotHelper.getInstance().isGrouped(pdfViewCtrl, annot)) {
                                isMultiple = true;
                                annot2 = AppAnnotUtil.createAnnot(((Markup) annot).getGroupHeader());
                            }
                            if (annot2 == null) {
                                return;
                            }
                        } catch (PDFException e) {
                            e.printStackTrace();
                        }
                        String uuid = AppDmUtil.randomUUID(null);
                        final boolean finalIsMultiple = isMultiple;
                        final Annot finalAnnot2 = annot2;
                        UIAnnotReply.a(AnnotAdapter.this.pdfViewCtrl, finalAnnot2, page, uuid, reply, new Event.Callback() {
                            public void result(Event event, boolean success) {
                                // Shows a tip toast when the target was a group header and the
                                // active filter excludes the header's type.
                                if (finalIsMultiple && filterTypes != null && filterTypes.size() > 0 && !filterTypes.contains(AppAnnotUtil.getTypeString(finalAnnot2))) {
                                    UIToast.getInstance(AnnotAdapter.this.getContext()).show(AppResource.getString(context, com.zaltero.uiextensions.R.string.fx_add_reply_success_tips));
                                }
                            }
                        });
                    }
                }

                public String getContent() {
                    return null;
                }
            }, null);
        }

        /**
         * Ignores a status equal to annotType. Otherwise it adds a state note to the markup under
         * the account name, with model 1 for statuses 1 and 2 and model 2 for the rest (status 4
         * gives 2). The note gets a fresh unique ID and an empty icon name, the status is recorded
         * in the reader's cooperation store for this user and annotation, and the document manager
         * is told about the addition before the list refreshes.
         */
        public void setStatus(CommentBean bean,int status) {
            if (status != AnnotAdapter.this.annotType) {
                PDFPage page = AnnotAdapter.this.getPdfPage(bean);
                if (page != null) {
                    Annot annot = AppAnnotUtil.getAnnot(page, bean.getAuthor());
                    if (annot != null) {
                        Markup markup = (Markup) annot;
                        int status_Model = (status < 3 && status > 0) ? 1 : 2;
                        try {
                            Note replyAnnot = markup.addStateAnnot(AppZalteroAccount.getInstance().getName(), status_Model, status);
                            if (replyAnnot != null) {
                                replyAnnot.setUniqueID(AppDmUtil.randomUUID(null));
                                replyAnnot.setIconName("");
                                AppController.getInstance().getReader().putCooperationInt(AppController.getInstance().getReader().getAnnotUserId(bean.getAuthor()), bean.getAuthor(), status);
                                AppController.getInstance().getReader().getUiManager().getDocumentManager().onAnnotAdded(page, replyAnnot);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AnnotAdapter.this.notifyUpdateData();
                    }
                }
            }
        }

        /**
         * Takes the bean at the adapter position from the current mode's list, then dispatches on
         * the clicked view's id.
         */
        public void onClick(View v) {
            int id = v.getId();
            int position = this.getAdapterPosition();
            // An unbound holder has no position, so clicks are ignored.
            if (position != RecyclerView.NO_POSITION) {
                final CommentBean bean;
                if (AnnotAdapter.this.getMode() == 1) {
                    bean = (CommentBean)AnnotAdapter.this.filteredItems.get(position);
                } else {
                    bean = (CommentBean)AnnotAdapter.this.items.get(position);
                }

                // Clears replyItems. In mode 3 a tablet records the row for repositionMenu. Other
                // modes collect the page's beans that share this bean's non-empty extra into
                // replyItems, refreshing the list when any are found.
                if (id == R.id.rd_panel_annot_item_more) {
                    final List list = new ArrayList();
                    AnnotAdapter.this.replyItems.clear();
                    if (AnnotAdapter.this.getMode() == 3) {
                        if (AnnotAdapter.this.isTablet) {
                            AnnotAdapter.this.anchorPosition = position;
                        }
                    } else {
                        if (!AppUtil.isEmpty(bean.getExtra())) {
                            List annots = (List)AnnotAdapter.this.pageItems.get(bean.getPageIndex());
                            if (annots != null) {
                                Iterator iterator = annots.iterator();
                                while(iterator.hasNext()) {
                                    CommentBean item = (CommentBean)iterator.next();
                                    if (bean.getExtra().equals(item.getExtra())) {
                                        AnnotAdapter.this.replyItems.add(item);
                                    }
                                }
                            }

                            if (AnnotAdapter.this.replyItems.size() > 0) {
                                AnnotAdapter.this.notifyDataSetChanged();
                                list.add(12);
                            }
                        }
                    }

                    // Stores the bean's current cooperation status so that setStatus can ignore a
                    // repeat of it.
                    AnnotAdapter.this.annotType = AppController.getInstance().getReader().getCooperationInt(AppController.getInstance().getReader().getAnnotUserId(bean.getAuthor()),bean.getAuthor());

                    final CommentBean selected = bean;
                    popupMenu = new CooperationPopupMenu();
                    popupMenu.setListener(new CooperationPopupMenu.ActionListener() {
                        // Action 1 replies, 2 deletes, 3 replies to the group, 4 copies the
                        // display text through the managed clipboard wrapper and shows a toast,
                        // and 5 sets the status to value.
                        public void onAction(int action,int value) {
                            if(action == 1){
                                replyComment(position, selected);
                            }else if(action == 2){
                                deleteItem(selected);
                            }else if(action == 3) {
                                replyToGroup(selected);
                            }else  if(action == 4) {
                                Context appContext = AppController.getInstance().getContext();
                                AppController.getInstance().getContext();
                                ClipboardManager clipMgr = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                MAMClipboard.setPrimaryClip(clipMgr, ClipData.newPlainText(null, selected.getDisplayText()));
                                AppController.getInstance().getActivity();
                                ToastUtil.show(FmResource.getString(R.string.nui_share_copy_link_successful));
                            } else if(action == 5) {
                                setStatus(selected,value);
                            }
                        }
                    });
                    popupMenu.show(bean,v);
                } else if (id == R.id.rv_panel_annot_item_contents_tv) {
                    // Ignores a second tap that follows too quickly.
                    if (AppUtil.isFastDoubleClick()) {
                        return;
                    }

                    PDFPage page = AnnotAdapter.this.getPdfPage(bean);
                    if (page == null) {
                        return;
                    }

                    Annot annot = AppAnnotUtil.getAnnot(page, bean.getAuthor());
                    if (annot != null && !annot.isEmpty()) {
                        // Annotations that accept replies and are not read-only open the comment
                        // editor. It is editable when annotations can be added and the bean is
                        // neither read-only nor hidden. Otherwise, top-level rows jump to the
                        // origin of the page and close the panel.
                        if (AppAnnotUtil.isAnnotSupportReply(annot) && !bean.isReadOnly()) {
                            DocumentManager docManager = AnnotAdapter.this.uiExtensionsManager.getDocumentManager();
                            boolean isEnable = docManager.canAddAnnot() && !bean.isReadOnly() && !bean.isHidden();
                            UIAnnotReply.f(AnnotAdapter.this.pdfViewCtrl, AnnotAdapter.this.uiExtensionsManager.getRootView(), isEnable, 0, new EditCommentCallback(this, AnnotAdapter.this, annot, bean, position), null);
                        } else if (!bean.isRoot() && bean.isTopLevel() && !AppUtil.isEmpty(bean.getAuthor())) {
                            AnnotAdapter.this.pdfViewCtrl.gotoPage(bean.getPageIndex(), 0.0F, 0.0F);
                            if (AnnotAdapter.this.uiExtensionsManager.getPanelManager().isShowingPanel()) {
                                AnnotAdapter.this.uiExtensionsManager.getPanelManager().hidePanel();
                            }
                        }
                    }
                } else if (id == R.id.panel_annot_reply_expand_iv) {
                    // Sets forceVisible to the opposite of canModify(); expandOrCollapse then
                    // reads canModify() again to choose between inserting and removing the
                    // descendants.
                    bean.setForceVisible(!bean.canModify());
                    AnnotAdapter.this.expandOrCollapse(bean);
                    AnnotAdapter.this.notifyUpdateData();
                } else if (id == R.id.rv_panel_annot_item_main_layout) {
                    // Mode 2 toggles selection for deletable beans without titled ancestors when
                    // annotations can be added, and keeps selectedItems free of duplicates. Other
                    // modes navigate, and close the panel when navigation was queued.
                    if (AnnotAdapter.this.getMode() == 2) {
                        if (bean.hasTitledAncestors() || !AnnotAdapter.this.uiExtensionsManager.getDocumentManager().canAddAnnot() || !bean.canDelete()) {
                            return;
                        }

                        boolean selected = bean.isSelectable();
                        bean.setSelectable(!selected);
                        if (!selected) {
                            if (!AnnotAdapter.this.selectedItems.contains(bean)) {
                                AnnotAdapter.this.selectedItems.add(bean);
                            }
                        } else {
                            AnnotAdapter.this.selectedItems.remove(bean);
                        }

                        AnnotAdapter.this.notifyItemChanged(position);
                    } else {
                        if (AnnotAdapter.this.gotoAnnot(bean) && AnnotAdapter.this.uiExtensionsManager.getPanelManager().isShowingPanel()) {
                            AnnotAdapter.this.uiExtensionsManager.getPanelManager().hidePanel();
                        }
                    }

                    if (AnnotAdapter.this.itemActionListener != null) {
                        AnnotAdapter.this.itemActionListener.onAction(position, bean);
                    }
                }
            }
        }
    }
}
