package com.zaltero.uiextensions;

import com.zaltero.sdk.ActionCallback;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.Signature;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.AnnotContent;
import com.zaltero.uiextensions.annots.AnnotEventListener;
import com.zaltero.uiextensions.annots.AnnotHandler;
import com.zaltero.uiextensions.annots.IFlattenEventListener;
import com.zaltero.uiextensions.annots.IImportAnnotsEventListener;
import com.zaltero.uiextensions.annots.IRedactionEventListener;
import com.zaltero.uiextensions.utils.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's view of the open document: the selected annotation, the annotation events, the
 * undo history, whether it was modified, and what the document's permissions allow.
 */
public class DocumentManager {
    // The permission bits of a PDF document's P entry (PDF 32000-1, table 22).
    private static final int PERM_PRINT = 1 << 2;
    private static final int PERM_MODIFY = 1 << 3;
    private static final int PERM_EXTRACT = 1 << 4;
    private static final int PERM_ANNOT_FORMS = 1 << 5;
    private static final int PERM_FILL_FORM = 1 << 8;
    private static final int PERM_EXTRACT_ACCESS = 1 << 9;
    private static final int PERM_ASSEMBLE = 1 << 10;

    private final PDFViewCtrl mPdfViewCtrl;
    private UIExtensionsManager mUiExtensionsManager;

    private Annot mCurAnnot;
    private final List<AnnotEventListener> mAnnotEventListeners = new ArrayList<>();
    private final List<IFlattenEventListener> mFlattenEventListeners = new ArrayList<>();
    private final List<IImportAnnotsEventListener> mImportAnnotsEventListeners = new ArrayList<>();
    private final List<IRedactionEventListener> mRedactionEventListeners = new ArrayList<>();
    private final List<IUndoItem> mUndoItems = new ArrayList<>();
    private final List<IUndoItem> mRedoItems = new ArrayList<>();
    private final List<UndoEvents.UndoEventListener> mUndoEventListeners = new ArrayList<>();
    private boolean mDocModified;
    private boolean mHasModifyTask;
    private boolean mAutoSaveAfterDocClose;
    private ActionCallback mActionCallback;

    public DocumentManager(PDFViewCtrl pdfViewCtrl) {
        mPdfViewCtrl = pdfViewCtrl;
    }

    void setUIExtensionsManager(UIExtensionsManager uiExtensionsManager) {
        mUiExtensionsManager = uiExtensionsManager;
    }

    private AnnotHandler getHandler(Annot annot) {
        if (annot == null || mUiExtensionsManager == null) {
            return null;
        }
        try {
            return mUiExtensionsManager.getAnnotHandlerByType(annot.getType());
        } catch (PDFException e) {
            return null;
        }
    }

    // ---- the selected annotation ----

    public Annot getCurrentAnnot() {
        return mCurAnnot;
    }

    public void setCurrentAnnot(Annot annot) {
        setCurrentAnnot(annot, true);
    }

    /**
     * Selects the annotation (null deselects): the old one's handler is told it was deselected,
     * the new one's that it was selected, and the annotation listeners that the selection changed.
     */
    public void setCurrentAnnot(Annot annot, boolean reRender) {
        if (mCurAnnot == annot) {
            return;
        }
        Annot lastAnnot = mCurAnnot;
        AnnotHandler lastHandler = getHandler(lastAnnot);
        if (lastHandler != null) {
            lastHandler.onAnnotDeselected(lastAnnot, reRender);
        }
        mCurAnnot = annot;
        AnnotHandler handler = getHandler(annot);
        if (handler != null) {
            handler.onAnnotSelected(annot, reRender);
        }
        for (AnnotEventListener listener : new ArrayList<>(mAnnotEventListeners)) {
            listener.onAnnotChanged(lastAnnot, annot);
        }
    }

    /**
     * The page of the open document, parsed (reParse parses it again even when it was), or null
     * when there is no document or no such page.
     */
    public PDFPage getPage(int pageIndex, boolean reParse) {
        PDFDoc doc = mPdfViewCtrl.getDoc();
        if (doc == null || pageIndex < 0) {
            return null;
        }
        try {
            if (pageIndex >= doc.getPageCount()) {
                return null;
            }
            PDFPage page = doc.getPage(pageIndex);
            if (page == null || page.isEmpty()) {
                return page;
            }
            if (reParse || !page.isParsed()) {
                Progressive progressive = page.startParse(0, null, reParse);
                int state = Progressive.e_ToBeContinued;
                while (state == Progressive.e_ToBeContinued) {
                    state = progressive.resume();
                }
            }
            return page;
        } catch (PDFException e) {
            return null;
        }
    }

    /** The annotation of the page with the given unique name (NM), or null. */
    public Annot getAnnot(int pageIndex, String nm) {
        PDFDoc doc = mPdfViewCtrl.getDoc();
        if (doc == null || nm == null) {
            return null;
        }
        try {
            PDFPage page = doc.getPage(pageIndex);
            int count = page.getAnnotCount();
            for (int i = 0; i < count; i++) {
                Annot annot = page.getAnnot(i);
                if (annot != null && !annot.isEmpty() && nm.equals(annot.getUniqueID())) {
                    return annot;
                }
            }
        } catch (PDFException e) {
            return null;
        }
        return null;
    }

    /** Whether several annotations are selected at once (a single selection is kept here). */
    public boolean isMultipleSelectAnnots() {
        return false;
    }

    // ---- changing annotations through their handlers ----

    /** Adds an annotation built from content to page, through the handler of content's type. */
    public void addAnnot(PDFPage page, AnnotContent content, boolean addUndo, Event.Callback result) {
        AnnotHandler handler = mUiExtensionsManager == null ? null : mUiExtensionsManager.getAnnotHandlerByType(content.getType());
        if (handler == null || page == null) {
            if (result != null) {
                result.result(null, false);
            }
            return;
        }
        try {
            handler.addAnnot(page.getIndex(), content, addUndo, result);
        } catch (PDFException e) {
            if (result != null) {
                result.result(null, false);
            }
        }
    }

    public void modifyAnnot(Annot annot, AnnotContent content, boolean addUndo, Event.Callback result) {
        AnnotHandler handler = getHandler(annot);
        if (handler == null) {
            if (result != null) {
                result.result(null, false);
            }
            return;
        }
        handler.modifyAnnot(annot, content, addUndo, result);
    }

    public void removeAnnot(Annot annot, boolean addUndo, Event.Callback result) {
        AnnotHandler handler = getHandler(annot);
        if (handler == null) {
            if (result != null) {
                result.result(null, false);
            }
            return;
        }
        if (annot == mCurAnnot) {
            setCurrentAnnot(null, false);
        }
        handler.removeAnnot(annot, addUndo, result);
    }

    // ---- annotation events ----

    public void registerAnnotEventListener(AnnotEventListener listener) {
        if (listener != null && !mAnnotEventListeners.contains(listener)) {
            mAnnotEventListeners.add(listener);
        }
    }

    public void unregisterAnnotEventListener(AnnotEventListener listener) {
        mAnnotEventListeners.remove(listener);
    }

    public void onAnnotAdded(PDFPage page, Annot annot) {
        setDocModified(true);
        for (AnnotEventListener listener : new ArrayList<>(mAnnotEventListeners)) {
            listener.onAnnotAdded(page, annot);
        }
    }

    public void onAnnotWillDelete(PDFPage page, Annot annot) {
        for (AnnotEventListener listener : new ArrayList<>(mAnnotEventListeners)) {
            listener.onAnnotWillDelete(page, annot);
        }
    }

    public void onAnnotDeleted(PDFPage page, Annot annot) {
        setDocModified(true);
        for (AnnotEventListener listener : new ArrayList<>(mAnnotEventListeners)) {
            listener.onAnnotDeleted(page, annot);
        }
    }

    public void onAnnotModified(PDFPage page, Annot annot) {
        setDocModified(true);
        for (AnnotEventListener listener : new ArrayList<>(mAnnotEventListeners)) {
            listener.onAnnotModified(page, annot);
        }
    }

    public void registerFlattenEventListener(IFlattenEventListener listener) {
        if (listener != null && !mFlattenEventListeners.contains(listener)) {
            mFlattenEventListeners.add(listener);
        }
    }

    public void unregisterFlattenEventListener(IFlattenEventListener listener) {
        mFlattenEventListeners.remove(listener);
    }

    public void onAnnotWillFlatten(PDFPage page, Annot annot) {
        for (IFlattenEventListener listener : new ArrayList<>(mFlattenEventListeners)) {
            listener.onAnnotWillFlatten(page, annot);
        }
    }

    public void onAnnotFlattened(PDFPage page, Annot annot) {
        setDocModified(true);
        for (IFlattenEventListener listener : new ArrayList<>(mFlattenEventListeners)) {
            listener.onAnnotFlattened(page, annot);
        }
    }

    public void onAnnotsWillFlatten(PDFDoc document) {
        for (IFlattenEventListener listener : new ArrayList<>(mFlattenEventListeners)) {
            listener.onAnnotsWillFlatten(document);
        }
    }

    public void onAnnotsFlattened(PDFDoc document) {
        setDocModified(true);
        for (IFlattenEventListener listener : new ArrayList<>(mFlattenEventListeners)) {
            listener.onAnnotsFlattened(document);
        }
    }

    public void registerRedactionEventListener(IRedactionEventListener listener) {
        if (listener != null && !mRedactionEventListeners.contains(listener)) {
            mRedactionEventListeners.add(listener);
        }
    }

    public void unregisterRedactionEventListener(IRedactionEventListener listener) {
        mRedactionEventListeners.remove(listener);
    }

    /** Called after one redaction annotation was applied to its page. */
    public void onAnnotApplied(PDFPage page, Annot annot) {
        setDocModified(true);
        for (IRedactionEventListener listener : new ArrayList<>(mRedactionEventListeners)) {
            listener.onAnnotApplied(page, annot);
        }
    }

    /** Called after all redactions of the document were applied. */
    public void onAnnotsApplied(PDFDoc document) {
        setDocModified(true);
        for (IRedactionEventListener listener : new ArrayList<>(mRedactionEventListeners)) {
            listener.onAnnotsApplied(document);
        }
    }

    public void registerImportedAnnotsEventListener(IImportAnnotsEventListener listener) {
        if (listener != null && !mImportAnnotsEventListeners.contains(listener)) {
            mImportAnnotsEventListeners.add(listener);
        }
    }

    public void unregisterImportedAnnotsEventListener(IImportAnnotsEventListener listener) {
        mImportAnnotsEventListeners.remove(listener);
    }

    /** Called after annotations were imported into the open document. */
    public void onAnnotsImported() {
        setDocModified(true);
        for (IImportAnnotsEventListener listener : new ArrayList<>(mImportAnnotsEventListeners)) {
            listener.onAnnotsImported();
        }
    }

    // ---- undo and redo ----

    /**
     * Undo listeners hear: the history cleared, a step about to be added/added, about to be
     * undone/undone, about to be redone/redone, about to be removed/removed, and the history
     * reset as a whole when a document opens or closes.
     */
    public void registerUndoEventListener(UndoEvents.UndoEventListener listener) {
        if (listener != null && !mUndoEventListeners.contains(listener)) {
            mUndoEventListeners.add(listener);
        }
    }

    public void unregisterUndoEventListener(UndoEvents.UndoEventListener listener) {
        mUndoEventListeners.remove(listener);
    }

    /** Adds a step to the undo history; the steps undone before it can no longer be redone. */
    public void addUndoItem(IUndoItem item) {
        if (item == null) {
            return;
        }
        for (UndoEvents.UndoEventListener listener : new ArrayList<>(mUndoEventListeners)) {
            listener.onWillAddUndoItem(this, item);
        }
        mUndoItems.add(item);
        mRedoItems.clear();
        setDocModified(true);
        for (UndoEvents.UndoEventListener listener : new ArrayList<>(mUndoEventListeners)) {
            listener.onUndoItemAdded(this, item);
        }
    }

    /** Takes a step out of the history (undo and redo lists) without undoing it. */
    public void removeUndoItem(IUndoItem item) {
        if (item == null || !(mUndoItems.contains(item) || mRedoItems.contains(item))) {
            return;
        }
        for (UndoEvents.UndoEventListener listener : new ArrayList<>(mUndoEventListeners)) {
            listener.onWillRemoveUndoItem(this, item);
        }
        mUndoItems.remove(item);
        mRedoItems.remove(item);
        for (UndoEvents.UndoEventListener listener : new ArrayList<>(mUndoEventListeners)) {
            listener.onUndoItemRemoved(this, item);
        }
    }

    public boolean canUndo() {
        return !mUndoItems.isEmpty() && !mHasModifyTask;
    }

    public boolean canRedo() {
        return !mRedoItems.isEmpty() && !mHasModifyTask;
    }

    public void undo() {
        if (!canUndo()) {
            return;
        }
        IUndoItem item = mUndoItems.remove(mUndoItems.size() - 1);
        for (UndoEvents.UndoEventListener listener : new ArrayList<>(mUndoEventListeners)) {
            listener.onWillUndo(this, item);
        }
        setCurrentAnnot(null);
        if (item.undo()) {
            mRedoItems.add(item);
            setDocModified(true);
            for (UndoEvents.UndoEventListener listener : new ArrayList<>(mUndoEventListeners)) {
                listener.onUndone(this, item);
            }
        }
    }

    public void redo() {
        if (!canRedo()) {
            return;
        }
        IUndoItem item = mRedoItems.remove(mRedoItems.size() - 1);
        for (UndoEvents.UndoEventListener listener : new ArrayList<>(mUndoEventListeners)) {
            listener.onWillRedo(this, item);
        }
        setCurrentAnnot(null);
        if (item.redo()) {
            mUndoItems.add(item);
            setDocModified(true);
            for (UndoEvents.UndoEventListener listener : new ArrayList<>(mUndoEventListeners)) {
                listener.onRedone(this, item);
            }
        }
    }

    public void clearUndoRedo() {
        mUndoItems.clear();
        mRedoItems.clear();
        for (UndoEvents.UndoEventListener listener : new ArrayList<>(mUndoEventListeners)) {
            listener.onUndoHistoryCleared(this);
        }
    }

    /** Set while an annotation change is being written; undo and redo wait for it. */
    public void setHasModifyTask(boolean hasModifyTask) {
        mHasModifyTask = hasModifyTask;
    }

    public boolean isDocModified() {
        return mDocModified;
    }

    public void setDocModified(boolean modified) {
        mDocModified = modified;
        if (modified && mUiExtensionsManager != null) {
            mUiExtensionsManager.onDocModified(mPdfViewCtrl.getDoc());
        }
    }

    /**
     * Set once an auto-save wrote a copy of the document, so that closing the document still
     * hands that copy on (a cloud document is uploaded); cleared when a document opens.
     */
    public void setAutoSaveAfterDocClose(boolean autoSave) {
        mAutoSaveAfterDocClose = autoSave;
    }

    public boolean needAutoSaveAfterDocClose() {
        return mAutoSaveAfterDocClose;
    }

    /** Called when the document is opened or closed: no selection, no history, unmodified. */
    void reset() {
        mCurAnnot = null;
        clearUndoRedo();
        mDocModified = false;
        mHasModifyTask = false;
        for (UndoEvents.UndoEventListener listener : new ArrayList<>(mUndoEventListeners)) {
            listener.onUndoHistoryReset(this);
        }
    }

    // ---- the document's form actions ----

    public void setActionCallback(ActionCallback actionCallback) {
        mActionCallback = actionCallback;
    }

    public ActionCallback getActionCallback() {
        return mActionCallback;
    }

    // ---- permissions ----

    private int getUserPermission() {
        return mPdfViewCtrl.getDoc() == null ? 0 : mPdfViewCtrl.getUserPermission();
    }

    private boolean hasPermission(int bit) {
        return (getUserPermission() & bit) != 0;
    }

    public boolean isXFA() {
        PDFDoc doc = mPdfViewCtrl.getDoc();
        try {
            return doc != null && doc.isXFA();
        } catch (PDFException e) {
            return false;
        }
    }

    /** Whether the document holds a signed signature (such a document is not changed). */
    public boolean isSign() {
        PDFDoc doc = mPdfViewCtrl.getDoc();
        if (doc == null) {
            return false;
        }
        try {
            int count = doc.getSignatureCount();
            for (int i = 0; i < count; i++) {
                Signature signature = doc.getSignature(i);
                if (signature != null && signature.isSigned()) {
                    return true;
                }
            }
        } catch (PDFException e) {
            return false;
        }
        return false;
    }

    public boolean canPrint() {
        return hasPermission(PERM_PRINT);
    }

    public boolean canCopy() {
        return hasPermission(PERM_EXTRACT);
    }

    public boolean canCopyForAssess() {
        return hasPermission(PERM_EXTRACT_ACCESS);
    }

    public boolean canModifyContents() {
        return hasPermission(PERM_MODIFY) && !isSign();
    }

    public boolean canAssemble() {
        return (hasPermission(PERM_ASSEMBLE) || hasPermission(PERM_MODIFY)) && !isSign();
    }

    /** Whether the document's permissions allow adding and changing annotations. */
    public boolean withAddPermission() {
        return hasPermission(PERM_ANNOT_FORMS);
    }

    public boolean canAddAnnot() {
        return withAddPermission() && !isSign() && !isXFA();
    }

    public boolean canEdit() {
        return canModifyContents() && !isXFA();
    }

    public boolean canFillForm() {
        return hasPermission(PERM_FILL_FORM) || hasPermission(PERM_ANNOT_FORMS);
    }

    public boolean canModifyForm() {
        return hasPermission(PERM_ANNOT_FORMS) && hasPermission(PERM_MODIFY) && !isSign();
    }

    /** Whether a signature may be put in the document: it allows filling forms and is no XFA document. */
    public boolean canAddSignature() {
        return canFillForm() && !isXFA();
    }

    /** Whether the open document's own file can be written over in place. */
    public boolean canModifyFile() {
        String path = mPdfViewCtrl.getFilePath();
        if (mPdfViewCtrl.getDoc() == null || path == null) {
            return false;
        }
        java.io.File file = new java.io.File(path);
        return file.isFile() && file.canWrite();
    }

    /**
     * A quick PDF/A test: whether the catalog's XMP metadata stream declares a PDF/A part
     * (pdfaid:part). A document without readable metadata is taken as no PDF/A.
     */
    public boolean simpleCheckPDFA(PDFDoc doc) {
        if (doc == null) {
            return false;
        }
        try {
            com.zaltero.sdk.pdf.objects.PDFDictionary catalog = doc.getCatalog();
            if (catalog == null || !catalog.hasKey("Metadata")) {
                return false;
            }
            com.zaltero.sdk.pdf.objects.PDFStream stream = catalog.getElement("Metadata").getDirectObject().getStream();
            if (stream == null) {
                return false;
            }
            int size = stream.getDataSize(false);
            if (size <= 0) {
                return false;
            }
            byte[] data = new byte[size];
            if (!stream.getData(false, size, data)) {
                return false;
            }
            return new String(data, "UTF-8").contains("pdfaid:part");
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the open document can be saved to another file. */
    public boolean canSaveAsFile() {
        return mPdfViewCtrl.getDoc() != null;
    }

    /** Whether the document (null: the open one) grants every permission its security can withhold. */
    public boolean withAllPermission(PDFDoc doc) {
        int all = PERM_PRINT | PERM_MODIFY | PERM_EXTRACT | PERM_ANNOT_FORMS | PERM_FILL_FORM
                | PERM_EXTRACT_ACCESS | PERM_ASSEMBLE;
        int permission;
        if (doc == null) {
            permission = getUserPermission();
        } else {
            try {
                permission = doc.getUserPermissions();
            } catch (PDFException e) {
                return false;
            }
        }
        return (permission & all) == all;
    }
}
