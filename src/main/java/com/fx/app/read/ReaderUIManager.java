/*
 * Extends the SDK's UIExtensionsManager to choose which tools and modules the app's reader
 * carries. The constructor registers the selection tools, the four text-markup tools with their
 * toolbar items, and the form-widget handler. loadAllModules adds link, media, edit, TTS,
 * thumbnail, reflow and optional e-sign modules after the base set, while loadModule builds single
 * panels by name. onCreate runs the base setup once per instance. onKeyDown routes back presses
 * through callbacks, normal state, ReaderHost's back listener and finally backToPrevActivity. The
 * edit-permission checks refuse changes to documents that AppController marks read-only.
 */
package com.fx.app.read;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.form.FormWidgetAnnotHandler;
import com.zaltero.uiextensions.annots.link.LinkModule;
import com.zaltero.uiextensions.annots.multimedia.screen.image.PDFImageModule;
import com.zaltero.uiextensions.annots.multimedia.screen.multimedia.MultimediaModule;
import com.zaltero.uiextensions.annots.redaction.RedactModule;
import com.zaltero.uiextensions.annots.textmarkup.TextMarkupToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.highlight.HighlightToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.squiggly.SquigglyToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.strikeout.StrikeoutToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.underline.UnderlineToolHandler;
import com.zaltero.uiextensions.config.Config;
import com.zaltero.uiextensions.modules.panel.annot.AnnotPanelModule;
import com.zaltero.uiextensions.modules.panel.bookmark.ReadingBookmarkModule;
import com.zaltero.uiextensions.modules.panel.outline.OutlineModule;
import com.zaltero.uiextensions.modules.panel.signature.SignaturePanelModule;
import com.zaltero.uiextensions.modules.signature.SignatureModule;
import com.zaltero.uiextensions.modules.reflow.ReflowModule;
import com.zaltero.uiextensions.modules.textselect.BlankSelectToolHandler;
import com.zaltero.uiextensions.modules.textselect.TextSelectToolHandler;
import com.zaltero.uiextensions.modules.thumbnail.ThumbnailModule;
import com.zaltero.uiextensions.modules.tts.TTSModule;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.module.editor.EditModule;
import com.fx.module.esign.ESignModule;
import com.fx.module.esign.EsignManager;
import app.module.AppController;
import config.FeatureFlags;
import app.autosave.AutoSaveListener;

public class ReaderUIManager extends UIExtensionsManager {
    /**
     * Kept alongside the base class's view control so loadModule can pass it to the modules it
     * builds.
     */
    PDFViewCtrl pdfViewCtrl;
    /**
     * Replaced by setContext, so modules made in loadModule use the latest context, while
     * loadAllModules uses the main frame's context.
     */
    Context context;

    /**
     * Set after the first full onCreate. Later onCreate calls only reattach the activity.
     */
    boolean modulesLoaded;

    /**
     * Null unless e-sign support is on when loadAllModules runs. setSignCallback and onDestroy
     * check for that.
     */
    ESignModule esignModule;

    public ReaderUIManager(Context context, PDFViewCtrl pdfViewCtrl, Config config) {
        super(context, pdfViewCtrl, config);
        this.context = context;
        this.pdfViewCtrl = pdfViewCtrl;

        // The built-in tools are there as soon as the manager is: modules look them up by type
        // when the reader's listeners are registered, before the modules are loaded.
        // Text selection takes a long press on text first; the blank selection takes the rest.
        TextSelectToolHandler textSelectToolHandler = new TextSelectToolHandler(context, pdfViewCtrl, this);
        registerToolHandler(textSelectToolHandler);
        registerTouchEventListener(textSelectToolHandler);
        // Only text selection also listens to the view control's draw events. Blank selection
        // takes touches only.
        pdfViewCtrl.registerDrawEventListener(textSelectToolHandler);
        BlankSelectToolHandler blankSelectToolHandler = new BlankSelectToolHandler(context, pdfViewCtrl, this);
        registerToolHandler(blankSelectToolHandler);
        registerTouchEventListener(blankSelectToolHandler);

        // The text markup tools, with their items (106..109) in the comment tab's toolbar; a tool
        // draws its selection while it is the current one.
        registerMarkupTool(new HighlightToolHandler(context, pdfViewCtrl), 106, R.string.fx_string_highlight, R.drawable.comment_tool_highlight_bg, R.drawable.comment_tool_highlight_src);
        registerMarkupTool(new UnderlineToolHandler(context, pdfViewCtrl), 107, R.string.fx_string_underline, R.drawable.comment_tool_underline_bg, R.drawable.comment_tool_underline_src);
        registerMarkupTool(new SquigglyToolHandler(context, pdfViewCtrl), 108, R.string.fx_string_squiggly, R.drawable.comment_tool_squiggly_bg, R.drawable.comment_tool_squiggly_src);
        registerMarkupTool(new StrikeoutToolHandler(context, pdfViewCtrl), 109, R.string.fx_string_strikeout, R.drawable.comment_tool_strikeout_bg, R.drawable.comment_tool_strikeout_src);

        // Form fields: a selected choice field's options are picked in its options dialog.
        registerAnnotHandler(new FormWidgetAnnotHandler(context, pdfViewCtrl));
    }

    /** Registers the tool and its item in the comment tab's toolbar (toolbar type 2). */
    private void registerMarkupTool(TextMarkupToolHandler tool, int type, int nameRes, int iconRes, int foregroundRes) {
        registerToolHandler(tool);
        // The item goes into toolbar 2 under the given type id. iconRes serves both as the item's
        // icon and, together with foregroundRes, as input to the tool's getToolBar.
        getToolsManager().addToolItem(2, type, nameRes, iconRes, tool.getToolBar(iconRes, foregroundRes));
    }

    public boolean isESignEnabled() {
        // True while EsignManager holds pending signatures. ReaderHost's back listener uses it to
        // show the e-sign back dialog instead of leaving.
        return EsignManager.getInstance().hasPendingSignatures();
    }

    @Override
    protected void loadAllModules(){
        // The SDK's own module set loads before any of the app's modules below.
        super.loadAllModules();
        RelativeLayout contentView = getMainFrame().getContentView();

        // The edit tool looks the link and media tools up when it is made: these load first.
        LinkModule linkModule = new LinkModule(getMainFrame().getContext(), getPDFViewCtrl(), this);
        linkModule.loadModule();

        MultimediaModule multimediaModule = new MultimediaModule(getMainFrame().getContext(), getPDFViewCtrl(), this);
        multimediaModule.loadModule();

        EditModule editModule = new EditModule(getMainFrame().getContext(), contentView, getPDFViewCtrl(), this);
        editModule.loadModule();

        TTSModule ttsModule = new TTSModule(getMainFrame().getContext(), getPDFViewCtrl(), this);
        ttsModule.loadModule();

        ThumbnailModule thumbnailModule = new ThumbnailModule(getMainFrame().getContext(), getPDFViewCtrl(), this);
        thumbnailModule.loadModule();

        ReflowModule reflowModule = new ReflowModule(getMainFrame().getContext(), getPDFViewCtrl(), this);
        reflowModule.loadModule();

        // E-sign loads only when the feature flag allows it, and esignModule stays null otherwise.
        if (FeatureFlags.isESignSupported()) {
            esignModule = new ESignModule(getMainFrame().getContext(), this);
            esignModule.loadModule();
        }
    }

    @Override
    public boolean loadModule(String moduleName) {
        // Names that AppUtil.isEmpty rejects return false. Any other name, known or not, returns
        // true.
        if (AppUtil.isEmpty(moduleName)) return false;
        RelativeLayout contentView = getMainFrame().getContentView();
        // Each case builds a fresh module, so loading the same name twice makes a second instance.
        switch (moduleName) {
            case "Bookmark Module": {
                ReadingBookmarkModule module = new ReadingBookmarkModule(context, contentView, pdfViewCtrl, this);
                module.loadModule();
                break;
            }
            case "Outline Module": {
                OutlineModule outlineModule = new OutlineModule(context, contentView, pdfViewCtrl, this);
                outlineModule.loadModule();
                break;
            }
            case "PDFImage Module": {
                PDFImageModule imageModule = new PDFImageModule(context, pdfViewCtrl, this);
                imageModule.loadModule();
                break;
            }
            case "PSI Signature Module": {
                SignatureModule sigModule = new SignatureModule(context, contentView, pdfViewCtrl, this);
                sigModule.loadModule();
                break;
            }
            case "Annotations Panel Module": {
                AnnotPanelModule annotPanelModule = new AnnotPanelModule(context, pdfViewCtrl, this);
                annotPanelModule.loadModule();
                break;
            }
            case "Edit Object Module": {
                // Unlike the other cases, this one uses the main frame's context and
                // getPDFViewCtrl(), matching loadAllModules.
                EditModule editModule = new EditModule(getMainFrame().getContext(), contentView, getPDFViewCtrl(), this);
                editModule.loadModule();
                break;
            }
            case "Redact Module": {
                RedactModule redactModule = new RedactModule(context, pdfViewCtrl, this);
                redactModule.loadModule();
                break;
            }
            case "Signature Panel Module": {
                SignaturePanelModule signaturePanelModule = new SignaturePanelModule(context, contentView, pdfViewCtrl, this);
                signaturePanelModule.loadModule();
                break;
            }
        }
        // Re-enters the current state after every load, unknown names included.
        changeState(getState());
        return true;
    }

    @Override
    public void onCreate(Activity activity, PDFViewCtrl pdfViewCtrl, Bundle savedInstanceState) {
        // A repeated onCreate on the same manager only swaps in the new activity and keeps the
        // modules already loaded.
        if (modulesLoaded) {
            setAttachedActivity(activity);
            return;
        }
        super.onCreate(activity, pdfViewCtrl, savedInstanceState);
        modulesLoaded = true;
    }

    @Override
    public void onDestroy(Activity activity) {
        // The e-sign module, which loadAllModules adds itself, is unloaded before the base
        // teardown runs.
        if (esignModule != null) {
            esignModule.unloadModule();
        }
        super.onDestroy(activity);
    }

    @Override
    protected void _resetStatusAfterClose() {
        // In state 2 the state is re-entered and the base reset is skipped. Every other state gets
        // the base reset.
        if (getState() == 2) {
            changeState(2);
            return;
        }

        super._resetStatusAfterClose();
    }

    @Override
    public boolean canAssemble() {
        // A document AppController marks read-only refuses page assembly whatever the base
        // permissions say. Otherwise the base class decides.
        if (AppController.getInstance().getReader().isReadOnlyDoc(getPDFViewCtrl().getDoc())) {
            return false;
        }
        return super.canAssemble();
    }

    @Override
    public boolean canModifyContents() {
        // Same read-only rule as canAssemble, applied to content modification.
        if (AppController.getInstance().getReader().isReadOnlyDoc(getPDFViewCtrl().getDoc())) {
            return false;
        }
        return super.canModifyContents();
    }

    @Override
    public IAnnotationPermission getAnnotationPermission() {
        return super.getAnnotationPermission();
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        // Keeps the local copy in step so that loadModule builds modules with the new context.
        this.context = context;
    }

    @Override
    public void setAnnotationPermission(IAnnotationPermission annotationPermission) {
        super.setAnnotationPermission(annotationPermission);
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Ctrl key combinations are never handled here, Ctrl+Back included.
        if (event.isCtrlPressed()) {
            return false;
        }

        // When AppUtil.isFastDoubleClick reports true, the key is consumed with no action.
        if (AppUtil.isFastDoubleClick()) {
            return true;
        }
        // Keys from an activity other than the attached one pass through unhandled.
        if (getMainFrame().getAttachedActivity() != activity) {
            return false;
        }
        // A back press tries these steps in order: the key-down callback, leaving a non-normal
        // state, then on a first press only the back listener and finally backToPrevActivity. The
        // first step that handles it ends the chain.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onKeyDownCallback(activity, keyCode, event)) {
                return true;
            }

            if (backToNormalState()) {
                return true;
            }


            // Auto-repeats from holding Back fall through to false, so only the initial press can
            // leave the reader.
            if (event.getRepeatCount() == 0) {
                if (getBackEventListener() != null)
                    if (getBackEventListener().onBack()) {
                        return true;
                    }

                {
                    // Reached when no back listener is set or the listener returns false.
                    backToPrevActivity();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean unloadModule(String name) {
        return super.unloadModule(name);
    }

    public void setCloseAfterSave(boolean isCloseDocAfterSaving) {
        this.isCloseDocAfterSaving = isCloseDocAfterSaving;
    }

    /**
     * Forwards the callback to the e-sign module, if it is loaded. The callback may be null.
     */
    public void setSignCallback(AutoSaveListener callback) {
        // Without a loaded e-sign module the callback is dropped.
        if (this.esignModule != null) {
            esignModule.showBackDialog(callback);
        }
    }

    /**
     * Stays null until setSystemPermissionProvider is called.
     */
    private com.zaltero.uiextensions.SystemPermissionProvider systemPermissionProvider;

    /** Obtains system permissions for the reader's tools. */
    public void setSystemPermissionProvider(com.zaltero.uiextensions.SystemPermissionProvider provider) {
        this.systemPermissionProvider = provider;
    }

    public com.zaltero.uiextensions.SystemPermissionProvider getSystemPermissionProvider() {
        return systemPermissionProvider;
    }

    /**
     * Marker subtype that adds nothing to IAnnotationPermission.
     */
    public interface ReaderAnnotationPermission extends IAnnotationPermission {
    }
}
