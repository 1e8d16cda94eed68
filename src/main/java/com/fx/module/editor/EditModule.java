/*
 * Connects the object-editing tool to the UI extensions manager and the PDF view control.
 * loadModule creates the EditToolHandler, registers a set of listeners, adds toolbar items and
 * installs a watermark renderer that draws graphics objects through the global IEditor.
 * unloadModule removes two toolbar items and unregisters the same listeners. Each opened document
 * gets a new EditorCallbackHandler whose editor is published through IEditor.setEditor and reset
 * to null on close. Most listeners forward events to the tool handler only while it is the current
 * tool handler. State changes into and out of state 11 enable or disable graphics-object rendering
 * and attach or detach the tool handler.
 */
package com.fx.module.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.IEditor;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.DocumentManager;
import com.zaltero.uiextensions.IInteractionEventListener;
import com.zaltero.uiextensions.IPolicyEventListener;
import com.zaltero.uiextensions.IThemeEventListener;
import com.zaltero.uiextensions.IUndoItem;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.AnnotEventListener;
import com.zaltero.uiextensions.annots.multimedia.sound.SoundModule;
import com.zaltero.uiextensions.config.Config;
import com.zaltero.uiextensions.config.modules.annotations.AnnotationsConfig;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.controls.toolbar.ToolsManager;
import com.zaltero.uiextensions.event.DocEventListener;
import com.zaltero.uiextensions.event.PageEventListener;
import com.zaltero.uiextensions.pdfreader.ILifecycleEventListener;
import com.zaltero.uiextensions.pdfreader.IStateChangeListener;
import com.zaltero.uiextensions.pdfreader.impl.MainFrame;
import com.fx.app.read.AppRdkViewCtrl;
import app.module.AppController;

public class EditModule implements Module {
    private final Context context;
    private final PDFViewCtrl pdfViewCtrl;
    private final UIExtensionsManager uiExtensionsManager;
    /**
     * Created in loadModule. The listeners use it without null checks, so they rely on loadModule
     * having run first.
     */
    private EditToolHandler toolHandler;
    private DoubleTapZoomer docHelper;
    /**
     * Replaced on each successful document open and never reset to null here. The state listener
     * ignores events until it is set.
     */
    EditorCallbackHandler editManager = null;

    private final PDFViewCtrl.IDocEventListener docEventListener = new DocEventListener() {
        @Override
        public void onDocWillClose(PDFDoc document) {
            toolHandler.killWidgetFocus();
            Caret2 caret2 = toolHandler.getCaret();
            if (caret2 != null && caret2.isActive()) {
                // Passes the caret's own page and rectangle so its final repaint covers the place
                // where it was last drawn.
                caret2.hide(caret2.pageIndex, caret2.caretRect);
            }
            toolHandler.addedUndoItems.clear();
            if (IEditor.getEditor() != null) {
                IEditor.getEditor().exitEdit();
            }
        }

        @Override
        public void onDocOpened(PDFDoc document, int errCode) {
            // No editor is created for failed opens or dynamic XFA documents, so IEditor keeps the
            // null value set when the previous document closed.
            if (errCode != 0 || pdfViewCtrl.isDynamicXFA()) {
                return;
            }

            // A fresh handler for each document. Its editor is published globally before
            // editorSupport is attached and before the tool handler receives the manager.
            editManager = new EditorCallbackHandler(context, document, pdfViewCtrl, toolHandler);
            IEditor.setEditor(editManager.getEditor());
            IEditor.getEditor().setEditorSupport(editorSupport);
            toolHandler.setEditManager(editManager);
            onDocumentClosed();
            onDocumentOpened();
            // If the edit tab is already selected in state 1 when the document opens, the module
            // moves to state 11 so editing is engaged at once.
            if (uiExtensionsManager.getMainFrame() != null &&
                    uiExtensionsManager.getMainFrame().getCurrentTab() == ToolbarItemConfig.ITEM_EDIT_TAB &&
                    uiExtensionsManager.getState() == 1) {
                if (IEditor.getEditor() != null)
                    uiExtensionsManager.changeState(11);
            }

            // Covers both a state that was already 11 and the switch just made. Object rendering
            // is enabled only when the document allows editing.
            if (uiExtensionsManager.getState() == 11 && uiExtensionsManager.getDocumentManager().canEdit()) {
                if (IEditor.getEditor() != null)
                    IEditor.getEditor().enableRenderGraphicsObjects(true);
            }
        }

        @Override
        public void onDocClosed(PDFDoc document, int errCode) {
            // After this, IEditor.getEditor() returns null. The watermark renderer's call then
            // throws, and its catch block swallows the exception.
            IEditor.setEditor(null);
            onDocumentClosed();
        }
    };

    private final IStateChangeListener stateChangeListener = new IStateChangeListener() {
        @Override
        public void onStateChanged(int oldState, int newState) {
            // Every transition is ignored until an editor exists, a document is open and it is not
            // dynamic XFA.
            if (editManager != null && pdfViewCtrl.getDoc() != null && !pdfViewCtrl.isDynamicXFA()) {
                // Entering state 11 while the tool is idle (edit tool state 0) dismisses menus,
                // makes this the current tool handler and stops any audio player. If the document
                // can be edited, it then turns on object rendering and redraws the visible pages.
                if ((oldState != 11) &&
                        (newState == 11) &&
                        toolHandler.getEditToolState() == 0) {
                    uiExtensionsManager.triggerDismissMenuEvent();
                    uiExtensionsManager.setCurrentToolHandler(toolHandler);
                    {
                        // Looked up by module name. The cast assumes that any module registered
                        // under that name is a SoundModule.
                        SoundModule soundModule = (SoundModule) uiExtensionsManager.getModuleByName("Sound Module");
                        if (soundModule != null && soundModule.getAudioPlayView() != null) {
                            soundModule.getAudioPlayView().release();
                        }
                    }
                    if (uiExtensionsManager.getDocumentManager().canEdit()) {
                        if (IEditor.getEditor()!= null)
                            IEditor.getEditor().enableRenderGraphicsObjects(true);
                        toolHandler.refreshVisiblePages();
                    }
                } else if (oldState == 11 && (newState != 11)) {

                    // Leaving state 11 turns rendering off. It then either resets a busy tool to
                    // state 0 or, if the tool is already idle, redraws the visible pages.
                    if (uiExtensionsManager.getDocumentManager().canEdit()) {
                        if (IEditor.getEditor()!= null)
                            IEditor.getEditor().enableRenderGraphicsObjects(false);
                        if (toolHandler.getEditToolState() != 0) {
                            toolHandler.changeEditToolState(0);
                        } else {
                            toolHandler.refreshVisiblePages();
                        }
                    }
                    // Resources are released even when the document is not editable. The current
                    // tool handler is cleared only if it is still this one, so a tool selected in
                    // the meantime is kept.
                    toolHandler.releaseResources();
                    if (uiExtensionsManager.getCurrentToolHandler() == toolHandler) {
                        uiExtensionsManager.setCurrentToolHandler(null);
                    }
                } else {
                    // Any other transition into state 1 while the edit tab is selected moves
                    // straight back to state 11.
                    if (uiExtensionsManager.getMainFrame().getCurrentTab() == ToolbarItemConfig.ITEM_EDIT_TAB
                            && (newState == 1)) {
                        if (IEditor.getEditor() != null)
                            uiExtensionsManager.changeState(11);
                    }
                }
            }
        }
    };

    private final ILifecycleEventListener lifecycleListener = new com.zaltero.uiextensions.pdfreader.impl.LifecycleEventListener() {
        @Override
        public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
            // Activity results reach the tool handler only while it is the active tool.
            if (uiExtensionsManager.getCurrentToolHandler() == toolHandler) {
                toolHandler.handleActivityResult(act,requestCode, resultCode, data);
            }
        }

    };

    private final IInteractionEventListener interactionListener = new IInteractionEventListener() {
        @Override
        public boolean onKeyDown(Activity act, int keyCode, KeyEvent event) {
            // The back key is consumed only in state 11, and only if the tool handler says so.
            // Returning false lets other handlers process it.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (uiExtensionsManager.getState() == 11) {
                    return toolHandler.handleBackPress();
                }
            }
            return false;
        }
    };

    private final PDFViewCtrl.IDrawEventListener drawListener = new PDFViewCtrl.IDrawEventListener() {
        @Override
        public void onDraw(int pageIndex, Canvas canvas) {
            // No page index is passed on, so the handler draws its overlay on every page draw
            // while it is current.
            if (uiExtensionsManager.getCurrentToolHandler() == toolHandler) {
                toolHandler.drawOverlay(canvas);
            }
        }
    };

    private final com.zaltero.uiextensions.UndoEvents.UndoEventListener undoListener = new com.zaltero.uiextensions.UndoEvents.UndoEventListener() {
        @Override
        public void onUndoHistoryReset(DocumentManager docmentManager) {
        }

        @Override
        public void onWillUndo(DocumentManager docmentManager, IUndoItem item) {
        }

        @Override
        public void onWillRemoveUndoItem(DocumentManager docmentManager, IUndoItem item) {
        }

        @Override
        public void onUndoItemAdded(DocumentManager docmentManager, IUndoItem item) {
        }

        @Override
        public void onWillAddUndoItem(DocumentManager docmentManager, IUndoItem item) {
        }

        @Override
        public void onWillRedo(DocumentManager docmentManager, IUndoItem item) {
        }

        @Override
        public void onUndoHistoryCleared(DocumentManager docmentManager) {
        }

        @Override
        public void onUndoItemRemoved(DocumentManager docmentManager, IUndoItem item) {
            // Keeps the handler's list in step with the document manager's history when items are
            // dropped from it.
            toolHandler.addedUndoItems.remove(item);
        }

        @Override
        public void onRedone(DocumentManager docmentManager, IUndoItem item) {
            // After redoing an item that is not a BaseEditUndoItem, the selection is cleared if
            // this tool is active.
            if ((!(item instanceof BaseEditUndoItem))) {
                if (uiExtensionsManager.getCurrentToolHandler() == toolHandler && (!(item instanceof BaseEditUndoItem))) {
                    toolHandler.clearCurrentObject();
                }
            }
        }

        @Override
        public void onUndone(DocumentManager docmentManager, IUndoItem item) {
        }
    };

    private final com.zaltero.uiextensions.pdfreader.LayoutChangeListener layoutChangeListener = new com.zaltero.uiextensions.pdfreader.LayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int l, int t, int r, int b) {
            // Runs only when the new bounds have nonzero width or height. For example, bounds
            // (0,0,0,0) are skipped, while (0,0,100,0) reset the bar.
            if (l != r || t != b) {
                toolHandler.resetNavBar();
            }
        }
    };

    private final PageEventListener pageEventListener = new PageEventListener() {
        @Override
        public void onPageChanged(int oldPageIndex, int curPageIndex) {
            // Forwards the previous and current page indices on every page change.
            toolHandler.markPageChanged(oldPageIndex, curPageIndex);
        }

        @Override
        public void onPageMoved(boolean successful, int oldIndex, int newIndex) {
            // Tells the editor when a page moves so its undo and redo entries follow the page to
            // its new index. Failed moves are skipped.
            if (successful && pdfViewCtrl.getDoc() != null && editManager != null && editManager.getEditor() != null) {
                editManager.getEditor().updateUndoRedoPage(oldIndex, newIndex);
            }
        }
    };

    private final IThemeEventListener themeEventListener = new IThemeEventListener() {
        @Override
        public void onThemeColorChanged(String themeName, int color) {
            // Theme changes are forwarded with the theme name and color.
            toolHandler.onFileChosen(themeName, color);
        }
    };

    private final UIExtensionsManager.ConfigurationChangedListener configChangedListener = new UIExtensionsManager.ConfigurationChangedListener() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            if (uiExtensionsManager.getCurrentToolHandler() == toolHandler) {
                // Configuration changes are forwarded only while this tool is current.
                toolHandler.onConfigChanged(newConfig);
            }
        }
    };

    private final IPolicyEventListener policyEventListener = new IPolicyEventListener() {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (uiExtensionsManager.getCurrentToolHandler() == toolHandler) {
                // Permission results are forwarded only while this tool is current, just like
                // activity results.
                toolHandler.handlePermissionResult(requestCode, permissions, grantResults);
            }
        }
    };

    private final AnnotEventListener annotEventListener = new AnnotEventListener() {
        @Override
        public void onAnnotWillDelete(PDFPage page, Annot annot) {

        }

        @Override
        public void onAnnotDeleted(PDFPage page, Annot annot) {

        }

        @Override
        public void onAnnotChanged(Annot oldAnnot, Annot newAnnot) {
            // Unlike most listeners here, annotation changes are forwarded whether or not this
            // tool is current.
            toolHandler.onCurrentAnnotChanged(oldAnnot,newAnnot);
        }

        @Override
        public void onAnnotAdded(PDFPage page, Annot annot) {

        }

        @Override
        public void onAnnotModified(PDFPage page, Annot annot) {

        }
    };

    /**
     * Callbacks that the editor makes into the UI. The object is attached to the editor in
     * onDocOpened.
     */
    IEditor.IEditorSupport editorSupport = new IEditor.IEditorSupport() {
        @Override
        public boolean canFullScreen() {
            // Full screen is always allowed unless this tool is active in state 11, in which case
            // the tool handler decides.
            if (uiExtensionsManager.getState() == 11
                    && uiExtensionsManager.getCurrentToolHandler()!= null
                    && uiExtensionsManager.getCurrentToolHandler() == toolHandler) {
                return toolHandler.canFullScreen();
            }
            return true;
        }

        @Override
        public void onLinkAnnotModified() {
            DocumentManager documentManager = uiExtensionsManager.getDocumentManager();
            if (11 == uiExtensionsManager.getState()) {
                // In edit mode, only deselect while no object is being edited
                if (toolHandler.getEditToolState() == 0)
                    documentManager.setCurrentAnnot(null);
            } else {
                // Outside edit mode the annotation is always deselected.
                documentManager.setCurrentAnnot(null);
            }
        }

        @Override
        public void onCreateDone() {
            // When creation finishes in state 11, visible pages are redrawn. Otherwise the current
            // tool handler is dropped.
            if (uiExtensionsManager.getState() == 11) {
                EditModule.this.onCreateDone();
            } else {
                uiExtensionsManager.setCurrentToolHandler(null);
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (uiExtensionsManager.getCurrentToolHandler() != null &&
                    uiExtensionsManager.getCurrentToolHandler()== toolHandler) {
                if (e1.getPointerCount() > 1) {//Multi touch point, don't response to scroll
                    return false;
                }
                // The page is located from the gesture's starting point, not its current point.
                PointF mTouchCaptured = new PointF(e1.getX(), e1.getY());
                int pageIndex = pdfViewCtrl.getPageIndex(mTouchCaptured);
                if (toolHandler.onScroll(pageIndex,e1,e2,distanceX,distanceY)) {
                    // When the tool consumes the scroll, the view captures the touch from e2 so
                    // the drag stays with the page view.
                    pdfViewCtrl.capturePageViewOnTouch(e2);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void exitEdit() {
            // Requests to exit are ignored outside state 11.
            if (uiExtensionsManager.getState() == 11) {
                EditModule.this.exitEdit();
            }
        }
    };

    public EditModule(Context context, ViewGroup parent, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager) {
        this.context = context;
        this.pdfViewCtrl = pdfViewCtrl;
        this.uiExtensionsManager = uiExtensionsManager;
    }

    void onDocumentOpened() {
    }

    public void exitEdit() {
        // A busy tool is first taken back to idle as if back were pressed. Resources are then
        // released in every case.
        if (toolHandler.getEditToolState() != 0) {
            toolHandler.handleBackPress();
        }
        toolHandler.releaseResources();
    }

    void onDocumentClosed() {

    }

    @Override
    public String getName() {
        return "Edit Object Module";
    }

    public ToolHandler getToolHandler() {
        return toolHandler;
    }

    @Override
    public boolean loadModule() {
        // Must run before any registration below, because the listeners and toolbar items use the
        // tool handler.
        toolHandler = new EditToolHandler(context, pdfViewCtrl);
        docHelper = new DoubleTapZoomer(uiExtensionsManager, pdfViewCtrl, this);
        uiExtensionsManager.registerModule(this);
        uiExtensionsManager.registerStateChangeListener(stateChangeListener);
        uiExtensionsManager.registerLayoutChangeListener(layoutChangeListener);
        uiExtensionsManager.registerLifecycleListener(lifecycleListener);
        uiExtensionsManager.registerInteractionListener(interactionListener);
        uiExtensionsManager.registerToolHandler(toolHandler);
        uiExtensionsManager.registerThemeEventListener(themeEventListener);
        uiExtensionsManager.registerConfigurationChangedListener(configChangedListener);
        uiExtensionsManager.registerPolicyEventListener(policyEventListener);
        uiExtensionsManager.getDocumentManager().registerAnnotEventListener(annotEventListener);
        uiExtensionsManager.getDocumentManager().registerUndoEventListener(undoListener);
        // The document, draw and page listeners go on the view control; the others go on the UI
        // extensions manager or its document manager.
        pdfViewCtrl.registerDocEventListener(docEventListener);
        pdfViewCtrl.registerDrawEventListener(drawListener);
        pdfViewCtrl.registerPageEventListener(pageEventListener);


        Config config = uiExtensionsManager.getConfig();
        AnnotationsConfig annotsConfig = config.modules.annotations;

        ToolsManager toolMgr = uiExtensionsManager.getToolsManager();
        // The (1,n) items go to one toolbar group: link is added unless disabled, audio and video
        // depend on the annotations config, and text and image are always added. The (0,0) and
        // (0,1) items are the ones unloadModule removes.
        if (!config.permissions.disableLink) {
            toolMgr.addToolItem(1, 4, R.string.fx_string_link, R.drawable.edit_tool_link, toolHandler.getToolBar());
        }
        if (annotsConfig.isLoadAudio) {
            toolMgr.addToolItem(1, 2, R.string.fx_string_audio, R.drawable.edit_tool_audio, toolHandler.getToolBar());
        }
        if (annotsConfig.isLoadVideo) {
            toolMgr.addToolItem(1, 3, R.string.fx_string_video, R.drawable.edit_tool_video, toolHandler.getToolBar());
        }
        toolMgr.addToolItem(1, 0, R.string.fx_string_edit_text, R.drawable.edit_tool_text, toolHandler.getToolBar());
        toolMgr.addToolItem(1, 1, R.string.fx_string_edit_image, R.drawable.edit_tool_image, toolHandler.getToolBar());
        toolMgr.addToolItem(0, 0, R.string.fx_string_edit_text, R.drawable.edit_tool_text, toolHandler.getToolBar());
        toolMgr.addToolItem(0, 1, R.string.fx_string_edit_image, R.drawable.edit_tool_image, toolHandler.getToolBar());
        ((MainFrame)(uiExtensionsManager.getMainFrame())).resetToolbar(ToolbarItemConfig.ITEM_HOME_TAB);
        uiExtensionsManager.getDocumentManager().setActionCallback(new FormSubmitHandler(AppController.getInstance().getContext(), pdfViewCtrl));

        // Each page render asks the global editor to draw its graphics objects. Any exception,
        // including the one thrown when no editor is set, is printed and ignored so page rendering
        // carries on.
        AppController.getInstance().getReader().getViewCtrl().addWatermarkRenderer(new AppRdkViewCtrl.WatermarkRenderer() {
            @Override
            public void render(PDFPage focusedPage, Renderer renderer, Matrix2D matrix) {
                try {
                    IEditor.getEditor().renderGraphicsObject(focusedPage, renderer, matrix);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return true;

    }

    public void onCreateDone() {
        // Redraws the visible pages once the editor reports that creation is done.
        toolHandler.refreshVisiblePages();
    }

    @Override
    public boolean unloadModule() {
        // Entries (0,0) and (0,1) are removed, and the toolbar is reset, only when toolbar type 0
        // holds tool 0.
        if (uiExtensionsManager.getToolsManager().getToolTypes(0).contains(0)) {
            uiExtensionsManager.getToolsManager().removeToolItem(0, 0);
            uiExtensionsManager.getToolsManager().removeToolItem(0, 1);
            ((MainFrame)(uiExtensionsManager.getMainFrame())).resetToolbar(ToolbarItemConfig.ITEM_HOME_TAB);
        }

        // Unregisters the same listeners that loadModule registered, on the same owners.
        uiExtensionsManager.unregisterStateChangeListener(stateChangeListener);
        uiExtensionsManager.unregisterToolHandler(toolHandler);
        uiExtensionsManager.unregisterLifecycleListener(lifecycleListener);
        uiExtensionsManager.unregisterInteractionListener(interactionListener);
        uiExtensionsManager.unregisterLayoutChangeListener(layoutChangeListener);
        uiExtensionsManager.unregisterThemeEventListener(themeEventListener);
        uiExtensionsManager.unregisterConfigurationChangedListener(configChangedListener);
        uiExtensionsManager.unregisterPolicyEventListener(policyEventListener);
        uiExtensionsManager.getDocumentManager().unregisterAnnotEventListener(annotEventListener);
        uiExtensionsManager.getDocumentManager().unregisterUndoEventListener(undoListener);
        pdfViewCtrl.unregisterDocEventListener(docEventListener);
        pdfViewCtrl.unregisterDrawEventListener(drawListener);
        pdfViewCtrl.unregisterPageEventListener(pageEventListener);

        return true;
    }
}
