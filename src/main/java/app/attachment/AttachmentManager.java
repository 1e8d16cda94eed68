/*
 * Lists a PDF's embedded files and file-attachment annotations as FileBean items, and exports a
 * chosen one to the cache directory to open it or read its parsed page data. loadDocument resets
 * state and queues a name-tree task on the view control's task queue. When that task completes, it
 * starts a chain of page tasks, one page at a time, each queued from the previous page's callback.
 * The shared results list therefore holds the name-tree beans first and then each page's beans in
 * page order. The stored callback receives that list once the last page finishes or any page
 * fails. Beans from the name tree carry flag 0 and beans from annotations carry flag 2, and
 * openAttachment and getAttachmentJson use that flag to find the file spec again.
 */
package app.attachment;

import android.content.Context;
import android.util.SparseArray;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.Task;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.pdf.FileSpec;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.FileAttachment;
import com.zaltero.sdk.pdf.objects.PDFNameTree;
import com.zaltero.sdk.pdf.objects.PDFObject;
import com.zaltero.uiextensions.DocumentManager;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.multiselect.GroupAnnotHelper;
import com.zaltero.uiextensions.modules.panel.bean.FileBean;
import com.zaltero.uiextensions.utils.AnnotPermissionUtil;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppFileUtil;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;
import com.zaltero.uiextensions.utils.IResult;
import com.fx.app.old.DM_Event;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.util.nativ.FmNativeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import app.file.StoragePaths;

public class AttachmentManager {

    private final PDFViewCtrl pdfViewCtrl;

    private final UIExtensionsManager uiManager;
    /**
     * Set by loadDocument; both tasks and both export methods read it, so it must be set before
     * any of them runs.
     */
    private PDFDoc document;

    /**
     * Stays null when the catalog has no Names key or loading fails; the name-tree task then
     * reports failure and flag 0 lookups fail.
     */
    private PDFNameTree nameTree;
    private NameTreeTask nameTreeTask;

    /**
     * Most recent page task in the chain; loadPages replaces it for every page.
     */
    private PageTask pageTask;

    /**
     * Each loaded page's bean list keyed by page index, appended as the page chain advances; a
     * page without attachments maps to an empty list.
     */
    private final SparseArray pageResults = new SparseArray();
    /**
     * Receiver of the final listing result; loadPages reads this field when the chain ends, so a
     * later loadDocument call redirects the result of any chain still running.
     */
    private ResultCallback callback;
    private Context context;

    public AttachmentManager(Context context, PDFViewCtrl pdfViewCtrl) {
        this.pdfViewCtrl = pdfViewCtrl;
        uiManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
        this.context = context;
    }

    /**
     * Acts only while the task is running, that is, from the start of execute until its completion
     * callback; otherwise the field and the queue are left as they are.
     */
    private void cancelNameTreeTask() {
        if (nameTreeTask != null && nameTreeTask.isRunning()) {
            pdfViewCtrl.removeTask(nameTreeTask);
            nameTreeTask = null;
        }
    }

    /**
     * Same rule as cancelNameTreeTask, for the current page task.
     */
    private void cancelPageTask() {
        if (pageTask != null && pageTask.isRunning()) {
            pdfViewCtrl.removeTask(pageTask);
            pageTask = null;
        }
    }

    private void loadNameTree() {
        try {
            // name tree of the document's embedded files
            nameTree = new PDFNameTree(document, 3);
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats with the pattern MMM dd, yyyy; a spec whose date cannot be read gets the fixed
     * placeholder string instead of failing the whole listing.
     */
    private String formatDate(FileSpec fileSpec) {
        try {
            return AppDmUtil.formatDocumentDate("MMM dd, yyyy", fileSpec.getModifiedDateTime());
        } catch (PDFException e) {
            return "00 00, 0000";
        }
    }

    /**
     * True only when a document is set and its catalog has a Names entry; a read error is printed
     * and treated as absent.
     */
    private boolean hasNameTree() {
        boolean hs = false;
        if (document != null) {
            try {
                hs = document.getCatalog().hasKey("Names");
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
        return hs;
    }

    /**
     * Loads the tree lazily: nothing happens once it is loaded, and when the catalog lacks Names
     * it stays null, so callers must check for null.
     */
    private void ensureNameTree() {
        if (nameTree == null) {
            nameTree = null;
            if (hasNameTree()) {
                loadNameTree();
            }
        }
    }

    /**
     * Walks the name tree on the view control's task queue and turns each non-empty file spec into
     * a bean with flag 0; the completion callback passes the success flag and the collected beans
     * to the given result.
     */
    private class NameTreeTask extends Task {

        private boolean succeeded = false;

        private final PDFViewCtrl pdfViewCtrl;
        private final PDFNameTree nameTree;
        private final List items;
        /**
         * True from the start of execute until the completion callback clears it; the cancel
         * method relies on it.
         */
        private boolean running = false;

        private NameTreeTask(PDFViewCtrl pdfViewCtrl, PDFNameTree nameTree, final IResult<Void, Void, List> callback) {
            super(new CallBack() {
                @Override
                public void result(Task task) {
                    NameTreeTask namesTask = (NameTreeTask) task;
                    namesTask.running = false;
                    callback.onResult(namesTask.succeeded, null, null, namesTask.items);
                }
            });
            this.pdfViewCtrl = pdfViewCtrl;
            this.nameTree = nameTree;
            this.items = new ArrayList();
        }

        boolean isRunning() {
            return running;
        }

        @Override
        protected void execute() {
            running = true;

            // A null tree, which ensureNameTree leaves when the catalog has no Names, reports
            // failure with an empty list.
            if (nameTree == null) {
                succeeded = false;
            } else {
                try {
                    int count = nameTree.getCount();
                    for (int i = 0; i < count; i++) {
                        // Checked before each entry, so a cancelled walk reports failure, though
                        // any beans collected so far still reach the callback.
                        if (isCanceled()) {
                            succeeded = false;
                            return;
                        }
                        String name = nameTree.getName(i);
                        PDFObject obj = nameTree.getObj(name);

                        FileBean bean = new FileBean();
                        FileSpec fileSpec = new FileSpec(document, obj);
                        // Entries whose spec is empty are skipped, so the item count can be lower
                        // than the tree count.
                        if (!fileSpec.isEmpty()) {
                            bean.setName(name);
                            bean.setTitle(fileSpec.getFileName());
                            bean.setDate(formatDate(fileSpec));
                            bean.setSize(AppFileUtil.formatFileSize(fileSpec.getFileSize()));
                            bean.setFlag(0);
                            bean.setDesc(fileSpec.getDescription());
                            items.add(bean);
                        }
                    }

                    // The first bean marks the start of the group and carries its size; with three
                    // embedded files the first bean gets the label flag and count 3.
                    if (items.size() > 0) {
                        ((FileBean) items.get(0)).setShowLable(true);
                        ((FileBean) items.get(0)).setCount(items.size());
                    }
                    succeeded = true;
                } catch (PDFException e) {
                    succeeded = false;
                }
            }
        }
    }

    /**
     * Collects one page's file-attachment annotations into beans with flag 2, together with the
     * permissions the list needs for delete, flatten and comment actions.
     */
    private class PageTask extends Task {

        private final int pageIndex;
        private final List beans;

        private boolean succeeded = false;
        private boolean running = false;

        private PageTask(PDFViewCtrl pdfViewCtrl, int pageIndex, final IResult<Void, Integer, List> callback) {
            super(new CallBack() {
                @Override
                public void result(Task task) {
                    PageTask pgTask  = (PageTask) task;
                    pgTask.running = false;
                    callback.onResult(pgTask.succeeded, null, pgTask.pageIndex, pgTask.beans);
                }
            });
            this.pageIndex = pageIndex;
            this.beans = new ArrayList();
        }

        boolean isRunning() {
            return running;
        }

        @Override
        protected void execute() {
            running = true;

            // With no document the task ends with succeeded still false, so the callback reports
            // failure for this page.
            if (document == null) {
                return;
            }

            try {
                PDFPage page = document.getPage(pageIndex);
                // An empty page object counts as a failure, which stops the page chain in
                // loadPages.
                if (page.isEmpty()) {
                    succeeded = false;
                    return;
                }
                int count = page.getAnnotCount();
                List local = new ArrayList();
                for (int i = 0; i < count; i++) {
                    if (isCanceled()) {
                        succeeded = false;
                        return;
                    }

                    // only file attachment annotations
                    Annot annot = page.getAnnot(i);
                    if ((annot == null) || (annot.getType() != 17)) {
                        continue;
                    }

                    FileAttachment fileAnnot = new FileAttachment(annot);
                    FileSpec fileSpec = fileAnnot.getFileSpec();
                    if (fileSpec.isEmpty()) {
                        continue;
                    }

                    FileBean bean = new FileBean();
                    bean.setTitle(fileSpec.getFileName());
                    // The file name serves as both title and name; only flag 0 beans use the name
                    // as a lookup key.
                    bean.setName(fileSpec.getFileName());
                    bean.setDate(formatDate(fileSpec));
                    bean.setSize(AppFileUtil.formatFileSize(fileSpec.getFileSize()));
                    bean.setFlag(2);
                    bean.setDesc(fileAnnot.getContent());
                    // The unique id and page index let openAttachment and getAttachmentJson find
                    // this annotation again.
                    bean.setUuid(AppAnnotUtil.getAnnotUniqueID(fileAnnot));
                    bean.setPageIndex(fileAnnot.getPage().getIndex());
                    // Grouped annotations can be neither deleted nor flattened from the list; an
                    // ungrouped one can be deleted only when it is neither locked nor read-only,
                    // and can always be flattened.
                    if (GroupAnnotHelper.getInstance().isGrouped(pdfViewCtrl, fileAnnot)) {
                        bean.setCanDelete(false);
                        bean.setCanFlatten(false);
                    } else {
                        bean.setCanDelete(!AppAnnotUtil.isLocked(fileAnnot) && !AppAnnotUtil.isReadOnly(fileAnnot));
                        bean.setCanFlatten(true);
                    }
                    bean.setCanComment(!AppAnnotUtil.isLocked(fileAnnot) && !AppAnnotUtil.isReadOnly(fileAnnot));
                    DocumentManager docManager = uiManager.getDocumentManager();
                    bean.setWithModificationPermission(AnnotPermissionUtil.canModifyAnnot(docManager, fileAnnot));
                    bean.setWithDeletePermission(AnnotPermissionUtil.canDeleteAnnot(docManager, annot));
                    local.add(bean);
                }

                // Beans reach the task's list only here, after the whole page was read, so a
                // cancelled or failed page hands over an empty list.
                if (local.size() > 0) {
                    ((FileBean) local.get(0)).setShowLable(true);
                    ((FileBean) local.get(0)).setCount(local.size());
                    beans.addAll(local);
                }

                succeeded = true;
            } catch (Exception e) {
                // Any exception, not just PDFException, marks the page as failed.
                succeeded = false;
            }
        }
    }

    /**
     * Page index of the last page task that reported, whether it succeeded or not.
     */
    private int lastPageIndex;

    /**
     * Name-tree beans followed by every loaded page's beans; this list itself is what the
     * loadDocument callback receives.
     */
    private final List results = new ArrayList();

    /**
     * Only the beans from the name tree.
     */
    private final List loadedBeans = new ArrayList();

    /**
     * Clears collected results so a new document starts empty; the document, callback and any
     * queued tasks are left unchanged.
     */
    void reset() {
        nameTree = null;
        results.clear();
        loadedBeans.clear();
        pageResults.clear();
        lastPageIndex = 0;
    }

    /**
     * Scans the page linearly and wraps each annotation through AppAnnotUtil.createAnnot, so a
     * match has its specific subtype for the instanceof check in openAttachment. Example: an
     * annotation with no unique id and object number 42 matches the uuid "42".
     */
    public Annot findAnnot(PDFPage page, String uuid) {
        if (page == null || page.isEmpty()) {
            return null;
        }
        try {
            final int cnt = page.getAnnotCount();
            for (int index = 0; index < cnt; index++) {
                Annot pdfAnnot = page.getAnnot(index);
                Annot annot = AppAnnotUtil.createAnnot(pdfAnnot);
                if (annot != null && !annot.isEmpty() ) {
                    // without a unique id the object number identifies the annotation
                    String annotUUID = null;
                    if (AppUtil.isEmpty(annot.getUniqueID())) {
                        if (annot.getDict() != null) {
                            annotUUID = String.valueOf(annot.getDict().getObjNum());
                        }
                    } else {
                        annotUUID = annot.getUniqueID();
                    }
                    if (annotUUID != null && annotUUID.equals(uuid)) {
                        return annot;
                    }
                }
            }

        } catch (PDFException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Exports the bean's file into the cache directory under its title, loads the exported file as
     * a PDF, and passes the document and path to the callback. Every failure path calls the
     * callback once with false and null values: a null bean, a path outside the cache directory, a
     * missing name tree or annotation, a failed export or a failed load.
     */
    public void openAttachment(FileBean bean, final ResultCallback callback) {
        if (bean == null) {
            callback.onResult(false,null, 0, null);
            return;
        }

        FileSpec fileSpec = null;
        try {
            final String attachmentDir = StoragePaths.ensureCacheDir();
            final String filePath = attachmentDir + File.separator + bean.getTitle();
            // The title is used as a file name, so a title with parent segments could point
            // outside the cache directory; such beans are refused here.
            if (!isInsideDir(attachmentDir, filePath)) {
                callback.onResult(false,null, 0, null);
                return;
            }
            // Flag 0 beans are looked up by name in the name tree and flag 2 beans by page and
            // unique id; any other flag leaves fileSpec null and fails below.
            if (bean.getFlag() == 0) {
                if (nameTree == null) {
                    callback.onResult(false,null, 0, null);
                    return;
                }
                fileSpec = new FileSpec(document, nameTree.getObj(bean.getName()));
            } else if (bean.getFlag() == 2) {
                int pageIndex = bean.getPageIndex();
                String uuid = bean.getUuid();
                PDFPage page = document.getPage(pageIndex);

                Annot fileAnnot = findAnnot(page, uuid);
                if(fileAnnot == null || fileAnnot.isEmpty() || !(fileAnnot instanceof FileAttachment) ) {
                    callback.onResult(false,null, 0, null);
                    return;
                }
                fileSpec = ((FileAttachment) fileAnnot).getFileSpec();
            }

            if (fileSpec == null) {
                callback.onResult(false,null, 0, null);
                return;
            }

            // The outcome is reported from the export callback, not from this method's body.
            com.zaltero.uiextensions.annots.fileattachment.FileAttachmentUtil.exportAttachment(pdfViewCtrl, filePath, fileSpec, new Event.Callback() {
                @Override
                public void result(Event event, boolean success) {
                    if (success) {
                        try {
                            final PDFDoc doc = new PDFDoc(filePath);
                            // The load is driven to the end on this thread: resume is called while
                            // it returns 1, and any end state other than e_Finished fails.
                            Progressive progressive = doc.startLoad(null, false, null);
                            int ret = 1;
                            while (ret == 1) {
                                ret = progressive.resume();
                            }
                            if (ret != Progressive.e_Finished) {
                                callback.onResult(false, null, 0, null);
                                return;
                            }

                            // The caller receives the loaded document together with the path of
                            // the exported file.
                            callback.onResult(true,doc, 0, filePath);
                        }catch (Exception e){
                            e.printStackTrace();
                            callback.onResult(false, null, 0, null);
                        }
                    } else {
                        callback.onResult(false,null, 0, null);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false,null, 0, null);
        }
    }

    /**
     * Exports the bean's file the same way as openAttachment, then gathers a JSON array from
     * FmNativeUtil.getParsedPage for each page of the exported PDF into one outer array. The index
     * argument is echoed in every callback so the caller can match results. The same outer array
     * is also passed on failure, possibly holding entries from pages already parsed.
     */
    public void getAttachmentJson(final int index, FileBean bean, final ResultCallback callback) {
        // Loading the name tree here lets flag 0 lookups work even when no listing has loaded it
        // yet.
        ensureNameTree();
        final JSONArray json = new JSONArray();

        if (bean == null) {
            callback.onResult(false, json,index, null);
            return;
        }

        FileSpec fileSpec = null;
        try {
            final String attachmentDir = StoragePaths.ensureCacheDir();
            final String filePath = attachmentDir + File.separator + bean.getTitle();
            if (!isInsideDir(attachmentDir, filePath)) {
                callback.onResult(false,json, index, null);
                return;
            }
            if (bean.getFlag() == 0) {
                if (nameTree == null) {
                    callback.onResult(false,json, index, null);
                    return;
                }
                fileSpec = new FileSpec(document, nameTree.getObj(bean.getName()));
            } else if (bean.getFlag() == 2) {
                int pageIndex = bean.getPageIndex();
                String uuid = bean.getUuid();
                // Unlike openAttachment, the annotation is looked up through the document manager
                // rather than by scanning the page.
                Annot fileAnnot = uiManager.getDocumentManager().getAnnot(pageIndex, uuid);
                if(fileAnnot == null || fileAnnot.isEmpty() || !(fileAnnot instanceof FileAttachment) ) {
                    callback.onResult(false,json, index, null);
                    return;
                }
                fileSpec = ((FileAttachment) fileAnnot).getFileSpec();
            }

            if (fileSpec == null) {
                callback.onResult(false,json, index, null);
                return;
            }

            com.zaltero.uiextensions.annots.fileattachment.FileAttachmentUtil.exportAttachment(pdfViewCtrl, filePath, fileSpec, new Event.Callback() {
                @Override
                public void result(Event event, boolean success) {
                    if (success) {
                        try {
                            final PDFDoc doc = new PDFDoc(filePath);
                            Progressive progressive = doc.startLoad(null, false, null);
                            int ret = 1;
                            while (ret == 1) {
                                ret = progressive.resume();
                            }
                            if (ret != Progressive.e_Finished) {
                                callback.onResult(false, json, index, null);
                                return;
                            }

                            int count = doc.getPageCount();
                            for (int i = 0; i < count; i++) {
                                FmParams param = new FmParams();
                                // Only pages for which the native call returns 0 contribute, with
                                // their value 1 parsed as a JSON array string; a five-page file
                                // where one page returns nonzero yields four entries, and a
                                // malformed string fails the whole call.
                                int page = FmNativeUtil.getParsedPage(doc, i, param);
                                if (page == 0) {
                                    JSONArray val = new JSONArray((String) param.getValue(1));
                                    json.put(val);
                                }
                            }
                            callback.onResult(true, json, index, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(false, json, index, null);
                        }
                    } else {
                        callback.onResult(false,json, index, null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false,json, index, null);
        }
    }

    /**
     * Compares canonical paths, which resolve dot segments and symbolic links, and requires the
     * target to start with the base plus a separator. Example: base /cache/att with title ../x.pdf
     * gives /cache/x.pdf, which lacks the /cache/att/ prefix and returns false; the separator also
     * stops /cache/attic from matching.
     */
    private static boolean isInsideDir(String dir, String filePath) throws IOException {
        String base = new File(dir + File.separator).getCanonicalPath();
        String target = new File(filePath).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * A null document fails at once with the empty results list; otherwise the state is reset, any
     * running name-tree task is removed, the tree is loaded and the name-tree pass is queued.
     */
    public void loadDocument(PDFDoc pdfDoc, ResultCallback callback) {
        this.callback = callback;
        document = pdfDoc;

        if (document == null) {
            callback.onResult(false,results, null, null);
            return;
        }
        reset();
        cancelNameTreeTask();
        ensureNameTree();
        // The page chain starts whether or not the name-tree pass succeeded, so a document without
        // embedded files still lists its annotations.
        startNameTreeTask(new DM_Event.EventCallback() {
            @Override
            public void onEventDispatched(DM_Event event, boolean success, int type) {
                int count;
                try {
                    // A failed page count ends the listing, reporting failure along with whatever
                    // the name-tree pass collected.
                    count = document.getPageCount();
                } catch (Exception e) {
                    AttachmentManager.this.callback.onResult(false, results, null, null);
                    return;
                }
                cancelPageTask();
                loadPages(0, count);
            }
        });
    }

    /**
     * Queues a task for one page, and its callback queues the next page, so pages load strictly in
     * order. With four pages, the callbacks for indices 0, 1 and 2 queue the next page and index 3
     * reports the full results. A failed page reports false with null results and stops the chain.
     */
    private void loadPages(int pageIndex, final int pageCount) {
        pageTask = new PageTask(pdfViewCtrl, pageIndex, new IResult<Void, Integer, List>() {
            @Override
            public void onResult(boolean success, Void argOfVoid, Integer currentIndex, List currentPageFileBeans) {
                lastPageIndex = currentIndex;
                if (success) {
                    results.addAll(currentPageFileBeans);
                    pageResults.append(currentIndex, currentPageFileBeans);
                    if (currentIndex < pageCount - 1) {
                        loadPages(currentIndex + 1, pageCount);
                    } else {
                        callback.onResult(true, results, null, null);
                    }
                } else {
                    callback.onResult(false, null, null, null);
                }
            }
        });
        pdfViewCtrl.addTask(pageTask);
    }

    /**
     * Passes the current nameTree into the task, so ensureNameTree must run first; on success the
     * beans are added to both loadedBeans and results before the event callback runs with type 0.
     */
    void startNameTreeTask(final DM_Event.EventCallback callback) {
        nameTreeTask = new NameTreeTask(pdfViewCtrl, nameTree, new IResult<Void, Void, List>() {
            @Override
            public void onResult(boolean success, Void aVoid1, Void aVoid2, List namesFileBeans) {
                if (success) {
                    loadedBeans.addAll(namesFileBeans);
                    results.addAll(namesFileBeans);
                }
                callback.onEventDispatched(null, success, 0);
            }
        });
        pdfViewCtrl.addTask(nameTreeTask);
    }
}
