/*
 * Drives in-place editing on a PDF view: taps, long presses and drags select a text paragraph or
 * an image object, move or resize it through a selection frame, and insert new paragraphs or
 * images from files, the album, the camera or raw bytes. Keyboard input goes to a hidden one-pixel
 * edit text whose changes a TextWatcher replays on the editor's active paragraph. Most behaviour
 * branches on shared state: currentObject (the selection), editToolState (the tool mode) and the
 * gesture fields touchState, hitMode, hitHandle, startPoint and lastPoint, with
 * switchCurrentObject as the path that keeps them consistent. Image edits run as view tasks and
 * record undo items whose page object indexes are kept in step through uuidByObjIndex and
 * addedUndoItems. Popup menus are int-keyed lists whose click handler dispatches every action, and
 * setEditManager must run before any gesture that reads the editor.
 */
package com.fx.module.editor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.Task;
import com.zaltero.sdk.TaskResult;
import com.zaltero.sdk.common.Image;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.Editor;
import com.zaltero.sdk.pdf.EditorPage;
import com.zaltero.sdk.pdf.EditorParagraphRich;
import com.zaltero.sdk.pdf.IEditor;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Link;
import com.zaltero.sdk.pdf.graphics.GraphicsObject;
import com.zaltero.sdk.pdf.graphics.ImageObject;
import com.zaltero.sdk.pdf.objects.PDFStream;
import com.zaltero.uiextensions.IUndoItem;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.AnnotUndoItem;
import com.zaltero.uiextensions.annots.link.LinkAnnotHandler;
import com.zaltero.uiextensions.annots.link.LinkModule;
import com.zaltero.uiextensions.annots.link.LinkToolHandler;
import com.zaltero.uiextensions.annots.multimedia.screen.multimedia.MultimediaModule;
import com.zaltero.uiextensions.annots.multimedia.screen.multimedia.MultimediaToolHandler;
import com.zaltero.uiextensions.controls.dialog.AppDialogManager;
import com.zaltero.uiextensions.controls.dialog.MatchDialog;
import com.zaltero.uiextensions.controls.dialog.fileselect.UIFileSelectDialog;
import com.zaltero.uiextensions.controls.dialog.fileselect.UISaveAsDialog;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.ToolProperty;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.pdfreader.config.AppBuildConfig;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.zaltero.uiextensions.utils.AppDevice;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppFileUtil;
import com.zaltero.uiextensions.utils.AppKeyboardUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;
import com.zaltero.uiextensions.utils.SystemUiHelper;
import com.zaltero.uiextensions.utils.UIToast;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;
import com.fx.app.read.AppRdkViewCtrl;
import com.fx.module.ai.AiModule;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.widget.MAMEditText;

import app.module.AppController;
import config.FeatureFlags;
import app.cloud2.CloudPermissions;
import app.share2.SystemUtils;
import app.ui.support.CommonUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditToolHandler implements ToolHandler {

    /**
     * Extent passed to every SelectionFrameUtil frame computation in this handler; text handle hit
     * tests use four times this value, 20 units, as their tolerance, so changing it changes both
     * the drawn frame and how easy handles are to grab.
     */
    public static final float BOUND_EXTENT = 5.0f;
    public static final float BOUND_THICKNESS = 0f;
    private Context context;
    UIExtensionsManager uiExtensionsManager;
    PDFViewCtrl pdfViewCtrl;
    private MultimediaToolHandler videoToolHandler;
    private MultimediaToolHandler audioToolHandler;
    private com.zaltero.uiextensions.annots.multimedia.screen.multimedia.MultimediaAnnotHandler multimediaAnnotHandler;
    /**
     * Popup menu shown over the selected object, the insert point or a link; its entries are the
     * int ids collected in popupMenuItems, and each show replaces its click listener, so only the
     * most recently shown menu's actions are live.
     */
    private com.zaltero.uiextensions.controls.propertybar.imp.AnnotMenuImpl propertyBar;
    private ArrayList popupMenuItems;

    /**
     * openCamera tells the camera to write here and handleActivityResult reads the same path back
     * for request codes 403 and 404, so each capture overwrites the previous one.
     */
    private String captureImagePath = "";

    public static final String TYPE_EDITOR_TEXT = "editor_text";
    public static final String TYPE_EDITOR_IAMGE = "editor_image";

    /**
     * Gesture phase: 0 when nothing is being dragged, 1 once ACTION_DOWN hits a handle, the body
     * or an insert tap, 2 after a long press selects an image, 3 after onScroll starts a text
     * selection. Any value above 0 makes handleTouch consume moves until ACTION_UP or
     * ACTION_CANCEL puts it back to 0.
     */
    private int touchState;
    /**
     * Type last passed to showPopupMenu, or 0 after a paragraph popup; album, camera and
     * file-dialog actions treat 3 as replace and anything else as insert, and a finished drag
     * re-shows the menu of this same type.
     */
    private int popupMenuType;
    /**
     * Tool mode: 0 none, 1 insert image, 2 insert text, 3 object selected, 4 audio, 5 video, 6
     * link, as set by the toolbar click handler and by switchCurrentObject.
     */
    private int editToolState;

    /**
     * Page-view point of the last insert press on editPageIndex; it is converted to PDF space only
     * when the image or paragraph is finally placed, so the two fields have to be written
     * together.
     */
    private PointF downPoint;
    /**
     * Page-view points of the drag start and of the latest kept position; their difference is the
     * offset handed to SelectionFrameUtil, and both go back to 0,0 on release.
     */
    private PointF startPoint;
    private PointF lastPoint;
    /**
     * PDF-space bounds of the selected text span; while it is not empty, popups anchor here
     * instead of on the whole object's bounds.
     */
    private RectF selectionRect;
    private Caret2 caret;
    /**
     * One-pixel edit text that receives keyboard input; textWatcher turns each change into editor
     * calls.
     */
    private EditText inputEditText;

    /**
     * Quarter turns 0 to 3 combining the page's own rotation and the view rotation; it picks the
     * caret frame's side controls in drawObjectBorder and the resize flag for text boxes in
     * handleTouch.
     */
    private int pageRotation;
    private EditorNavBar navBar;
    /**
     * Selected paragraph (type 0) or image (type 1), or null. Most entry points return early or
     * take another branch on null; changing it through switchCurrentObject keeps the caret, popup,
     * tool mode and undo bookkeeping in step.
     */
    EditorItem currentObject;
    /**
     * Page that downPoint belongs to.
     */
    private int editPageIndex;
    /**
     * Upward shift of the whole view, stored negated as applyScrollOffset writes it;
     * getScrollOffset returns the positive amount.
     */
    private int scrollOffsetY;
    /**
     * True from onConfigChanged until a keyboard callback finishes, so onKeyboardClosed only
     * reacts to keyboard closes that come with a configuration change.
     */
    private boolean configChanging;
    /**
     * Set when drawOverlay hides the popup because the selection's page scrolled off screen, so
     * the popup can be shown again once that page is visible.
     */
    private boolean popupHiddenByScroll;
    /**
     * -1 no drag, 0 move, 1 resize. hitHandle is the frame control point hit in page-view space
     * and secondHitIndex the same point found in PDF space; the image transform is built from the
     * PDF-space one.
     */
    private int hitMode = -1;
    private int hitHandle = -1;
    private int secondHitIndex;
    /**
     * Image matrix captured when an image is selected; it becomes the undo item's original matrix
     * if the image is rotated or dragged before it is deselected.
     */
    private Matrix2D pageMatrix;
    /**
     * Page used for undo items and refreshes when no object is selected.
     */
    private int lastPageIndex = -1;
    private int textPageIndex = -1;
    /**
     * Text of the hidden edit text after the last handled change; textWatcher compares each new
     * length against it to choose which diff branch runs.
     */
    private String currentText = "";
    private LinkToolHandler linkToolHandler;
    private LinkAnnotHandler linkAnnotHandler;
    /**
     * Supplies the Editor. setEditManager must run before taps, long presses, undo or redo, which
     * read it without a null check; only addNewParagraph checks it.
     */
    private EditorCallbackHandler editManager;
    /**
     * Set by rotatePage and by a finished image drag; the next switchCurrentObject that leaves the
     * image records one replace undo item and clears the flag.
     */
    private boolean needRefresh;
    /**
     * Set by markPageChanged and consumed by afterTextChanged, which brings the edited object's
     * page back into view once.
     */
    private boolean pendingPageSync;
    private com.zaltero.uiextensions.controls.toolbar.IToolItemProvider toolBar;
    /**
     * Toolbar item whose insert, media or link mode is active; calling performClick on it is how
     * clearCurrentObject, changeEditToolState and switchCurrentObject leave that mode before
     * nulling the field.
     */
    private ToolItemBean pendingToolItem;
    private UIFileSelectDialog fileSelectDialog = null;
    private ProgressDialog progressDialog;

    /**
     * Paragraph undo items recorded as a group; updateUndoItems with clear true removes each one
     * from the document manager and empties the list.
     */
    private List undoItems = new ArrayList();

    /**
     * Every image undo item recorded by this handler; bindObjIndex and shiftUndoIndices rewrite
     * their objectIndex as objects are inserted into or removed from a page.
     */
    List addedUndoItems = new ArrayList();

    AppKeyboardUtil.IKeyboardListener keyboardListener;

    /**
     * Maps a page graphics object index to a random uuid stored in undo items as mNM, so
     * successive undo items for the same image share one key.
     */
    SparseArray uuidByObjIndex = new SparseArray();

    /**
     * Replays each change of the hidden edit text on the active paragraph: the common prefix of
     * old and new text is kept, the rest of the old span is deleted one character at a time and
     * the remaining new characters are inserted. currentText is updated at the end of every
     * handled change.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        String lastText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the exact span about to be replaced so onTextChanged can compare against it; a
            // pure insertion has count 0 and leaves it empty.
            if (count > 0) {
                lastText = s.subSequence(start, start + count).toString();
            } else {
                lastText = "";
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Equal or longer text than the mirror takes the first branch and shorter text the
            // last; both keep the common prefix so only changed characters reach the editor.
            int len1 = s.length();
            int len2 = currentText.length();
            if (len1 >= len2) {
                // The old span still sits unchanged at the start of the new span, as when a
                // composing word grows. Example: lastText "ca" becoming "cat" at start 0 with
                // before 2 and count 3 gives a prefix of 2, no deletes, then "t" inserted.
                if (s.subSequence(start, start + before).toString().equals(lastText)) {
                    int len3 = Math.min(before, count);
                    int i;
                    // Length of the common prefix of the old span and the new text, bounded by the
                    // shorter of the two counts.
                    for (i = 0; i < len3 && lastText.charAt(i) == s.charAt(i + start); i++) ;
                    // Each old character past the prefix is removed from the paragraph one at a
                    // time.
                    for (int j = i; j < lastText.length(); j++) {
                        deleteOneChar();
                    }
                    if (count > 0) {
                        String insertString = s.subSequence(i + start, start + count).toString();
                        if (!CommonUtil.isEmpty(insertString)) {
                            inputText(insertString);
                        }

                    }
                } else if (s.length() >= start + count) {
                    // The span no longer matches the old text. A new span equal to the old one
                    // apart from surrounding spaces is skipped and leaves currentText as it was;
                    // otherwise all before characters are deleted and the whole new span inserted,
                    // e.g. "cat" replaced by "car" sends three deletes and "car".
                    CharSequence text = s.subSequence(start, start + count);
                    String string = text.toString();
                    if (string.trim().equals(lastText)) {
                        return;
                    } else {
                        // text replaced by the input method
                        for (int i = 0; i < before; i++) {
                            deleteOneChar();
                        }
                        inputText(string);
                    }
                }
            } else {
                // Shrinking text uses the same prefix trimming. Example: "cat" becoming "ca" has
                // before 3, count 2 and a prefix of 2, giving one delete and an empty insertion
                // that is skipped.
                int len3 = Math.min(before, count);
                int i;
                for (i = 0; i < len3 && lastText.charAt(i) == s.charAt(i + start); i++) ;
                for (int j = i; j < lastText.length(); j++) {
                    deleteOneChar();
                }
                if (count > 0) {
                    String insertString = s.subSequence(i + start, start + count).toString();
                    if (!CommonUtil.isEmpty(insertString)) {
                        inputText(insertString);
                    }
                }
            }
            // Updated after the editor calls above, so the next change is compared against this
            // result.
            if (s.toString().length() == 0) {
                currentText = " "; // placeholder for an empty text
            } else {
                currentText = s.toString();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs only after markPageChanged; if the view has moved off the edited object's page,
            // it returns there once and re-places the caret and the view shift.
            if (currentObject != null
                    && pendingPageSync
                    && pdfViewCtrl.getCurrentPage() != currentObject.getPageIndex()) {
                pendingPageSync = false;
                pdfViewCtrl.gotoPage(currentObject.getPageIndex());
                updateCaretPosition();
            }
        }
    };

    /**
     * Builds the popup, caret, nav bar and point holders the gesture code reuses. The link
     * handlers stay null when no link module is registered, and the two media getters are called
     * once to fill their caches.
     */
    public EditToolHandler(Context context, PDFViewCtrl pdfViewCtrl) {
        this.context = context;
        this.pdfViewCtrl = pdfViewCtrl;
        // The view's extension manager is cast to UIExtensionsManager; every popup, undo and
        // document call in this handler goes through it.
        uiExtensionsManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();

        propertyBar = new com.zaltero.uiextensions.controls.propertybar.imp.AnnotMenuImpl(context, pdfViewCtrl);
        popupMenuItems = new ArrayList();
        caret = new Caret2(pdfViewCtrl);
        navBar = new EditorNavBar(context, pdfViewCtrl, this);
        captureImagePath = AppFileUtil.getAppCacheDir(context) +  "/camera_photos/edit_capture_img";
        downPoint = new PointF();
        startPoint = new PointF();
        lastPoint = new PointF();
        selectionRect = new RectF();
        LinkModule linkModule = (LinkModule) uiExtensionsManager.getModuleByName("Link Module");
        if (linkModule != null) {
            linkToolHandler = linkModule.getToolHandler();
            linkAnnotHandler = linkModule.getAnnotHandler();
        }
        getAudioHandler();
        getVideoHandler();
    }

    // Forwards permission results to the active media tool.
    void handlePermissionResult(int requestCode, String[] permissions,
                                int[] grantResults) {
        // Only the audio (4) and video (5) modes own permission requests here; results arriving in
        // other states are dropped.
        if (editToolState == 4) {
            if (getAudioHandler() != null) {
                getAudioHandler().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else if (editToolState == 5) {
            if (getVideoHandler() != null) {
                getVideoHandler().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Any mode other than link editing (6) clears a selected annotation together with the popup,
     * so an annotation selection does not stay active outside link mode.
     */
    void updateAnnotSelection(int toolState) {
        if (toolState != 6
                && uiExtensionsManager.getDocumentManager() != null
                && uiExtensionsManager.getDocumentManager().getCurrentAnnot() != null) {
            uiExtensionsManager.getDocumentManager().setCurrentAnnot(null, true);
            dismissPopupMenu();
        }
    }

    /**
     * Hands the chosen file to the nav bar, then closes and forgets the file dialog so
     * createFileSelectDialog builds a new one next time.
     */
    void onFileChosen(String file, int flag) {
        if (navBar != null) {
            navBar.applyTheme(file, flag);
        }
        if (fileSelectDialog != null) {
            fileSelectDialog.dismiss();
            fileSelectDialog = null;
        }
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees; normal, mirrored and unreadable files
     * give 0. Example: ORIENTATION_ROTATE_90 returns 90, which insertImage turns into a 270 degree
     * counter-rotation.
     */
    int getImageRotation(String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Clears the cached rendering and regenerates the page content stream so graphics object
     * changes appear on the next refresh; a PDFException is only printed.
     */
    void refreshPage(PDFPage page) {

        try {
            page.clearRenderCache();
            page.generateContent();
        } catch (PDFException e) {
            e.printStackTrace();
        }

    }

    /**
     * Steps the editor forward only when it exists and is loaded; editManager itself must already
     * be set.
     */
    void redo(int pageIndex) {
        Editor editor = editManager.getEditor();
        if (editor != null && !editor.isEmpty()) {
            editor.redo();
        }
    }

    /**
     * Swaps the selected image's picture for the file while keeping its matrix and its place in
     * the page's object order. currentObject has to be an ImageEditorItem, since it is cast
     * without a check.
     */
    void replaceImage(String filePath) {
        if (currentObject != null) {
            try {
                final int pageIndex = currentObject.getPageIndex();
                final RectF oldRect = AppUtil.toRectF(currentObject.getBounds());
                final GraphicsObject oldObject = ((ImageEditorItem) currentObject).getGraphicsObject();
                final PDFPage page = uiExtensionsManager.getDocumentManager().getPage(pageIndex, false);
                PDFStream oldStream = oldObject.getImageObject().getStream();
                // Position and matrix are read before any change, because insertion uses the old
                // object's slot and removal must come after it.
                long nPos = page.getGraphicsObjectPosition(oldObject);
                Matrix2D oldMatrix = oldObject.getMatrix();

                final ImageObject newObject = ImageObject.create(pdfViewCtrl.getDoc());
                if (newObject != null) {
                    newObject.setImage(new Image(filePath), 0);
                    newObject.setMatrix(oldMatrix);
                    final PDFStream newStream = newObject.getStream();
                    // A new stream with object number 0 is not yet an indirect object, so it is
                    // added to the document before the image is placed on the page.
                    if (newStream.getObjNum() == 0) {
                        pdfViewCtrl.getDoc().addIndirectObject(newStream);
                    }
                    // Inserting before removing keeps nPos pointing at the old object's slot; the
                    // new index is read only after removal, since removal can shift it.
                    page.insertGraphicsObject(nPos, newObject);
                    page.removeGraphicsObject(oldObject);
                    int newObjIndex = page.getGraphicsObjectIndex(newObject);

                    // Mode 1 marks a picture swap: the undo item carries both the new and the
                    // original stream. The uuid of the new index is reused when that index already
                    // has one, and bindObjIndex then points every earlier undo item with that uuid
                    // at the new index.
                    final ImageReplaceUndo undoItem = new ImageReplaceUndo(pdfViewCtrl, EditToolHandler.this);
                    undoItem.mPageIndex = pageIndex;
                    undoItem.objectIndex = newObjIndex;
                    undoItem.mode = 1;
                    String uuid = (String) uuidByObjIndex.get(newObjIndex);
                    if (uuid == null) {
                        uuid = AppDmUtil.randomUUID(null);
                        uuidByObjIndex.append(newObjIndex, uuid);

                    }
                    undoItem.mNM = uuid;
                    undoItem.newStream = newStream;
                    undoItem.stream = newStream;
                    undoItem.originalStream = oldStream;
                    bindObjIndex(newObjIndex, uuid);
                    // The edit runs as a view task with action code 2; the undo item is recorded
                    // only when the task reports success.
                    GraphicsObjectAction addAction = new GraphicsObjectAction(2, undoItem, newObject, pdfViewCtrl);
                    com.zaltero.uiextensions.annots.common.EditAnnotTask doAddtask = new com.zaltero.uiextensions.annots.common.EditAnnotTask(
                            addAction, new Event.Callback() {
                        @Override
                        public void result(Event event, boolean success) {
                            if (success) {
                                uiExtensionsManager.getDocumentManager().addUndoItem(undoItem);
                                addedUndoItems.add(undoItem);
                                refreshPage(page);

                                // Only the old bounds are redrawn, because the replacement reuses
                                // the old matrix; a progress dialog covers the refresh and its
                                // callback dismisses it.
                                if (pdfViewCtrl.isPageVisible(pageIndex)) {
                                    RectF annotBBox = new RectF();
                                    pdfViewCtrl.convertPdfRectToPageViewRect(oldRect, annotBBox, pageIndex);
                                    showProgressDialog(AppResource.getString(AppController.getInstance().getContext(), R.string.fx_string_processing));
                                    ((AppRdkViewCtrl) pdfViewCtrl).refresh(pageIndex, AppDmUtil.rectFToRect(annotBBox), new TaskResult<Void, Void, Void>() {
                                        @Override
                                        public void onResult(boolean result, Void aVoid, Void aVoid2, Void aVoid3) {
                                            dismissProgressDialog();
                                        }
                                    });
                                }
                            }
                        }
                    });
                    pdfViewCtrl.addTask(doAddtask);
                }
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates an image object from a file and places it at newPoint on pageIndex, counter-rotating
     * both the photo's EXIF turn and the rotation the user currently sees so it appears upright.
     * The undo item is recorded when the add task succeeds.
     */
    void insertImage(final int pageIndex, PointF newPoint, final String filePath) {
        try {
            final ImageObject imageObject = ImageObject.create(pdfViewCtrl.getDoc());
            if (imageObject != null) {
                Image image = new Image(filePath);
                imageObject.setImage(image, 0);
                final PDFPage page = uiExtensionsManager.getDocumentManager().getPage(pageIndex, false);
                // The page's display matrix at its own size gives the page rotation as an angle in
                // radians.
                double pageAngle = EditorGeometry.getRotationAngle(page.getDisplayMatrix(0, 0, (int) page.getWidth(), (int) page.getHeight(), 0));
                // Radians to whole degrees, rounded by adding 0.5 before truncating, e.g. 1.5708
                // rad gives 90.
                int pageDegrees = (int) ((pageAngle * 180 / Math.PI) + 0.5);
                int imageDegrees = getImageRotation(filePath);
                // Counter-rotation for the EXIF turn: 90 becomes 270, 180 stays 180, 0 stays 0.
                int angle = imageDegrees == 0 ? 0 : (360 - imageDegrees);
                // get view rotation degrees
                int rotation = pdfViewCtrl.getViewRotation();
                // View rotation steps 1, 2 and 3 add 90, 180 and 270 degrees to the page's own
                // rotation.
                int seenDegrees = pageDegrees + ((rotation == 1) ? 90 : ((rotation == 2) ? 180 : ((rotation == 3) ? 270 : 0)));
                // Wrapped into 0 to 359 even for negative sums. Example: EXIF 90 on an unrotated
                // page shown at view rotation 1 gives 270 plus 90, so 0.
                int matrixDegrees = ((angle + seenDegrees) % 360 + 360) % 360;
                // convert rectangle to normalized values points for matrix
                Matrix2D matrix = new Matrix2D();
                // The image fills the unit square, so rotating about its centre (0.5, 0.5) turns
                // it in place before it is scaled.
                matrix.translate(-0.5f, -0.5f, false);
                matrix.rotate((float) (matrixDegrees * Math.PI / 180), false);
                matrix.translate(0.5f, 0.5f, false);

                // EditorGeometry sizes the display rect from the press point, the image and both
                // angles; scaling the unit square by its width and height and moving it to its
                // left-bottom corner places the image there.
                RectF displayRect = EditorGeometry.computeSignRect(page, newPoint, image, imageDegrees, (seenDegrees % 360 + 360) % 360);
                matrix.scale(Math.abs(displayRect.width()), Math.abs(displayRect.height()), false);
                matrix.translate(displayRect.left, displayRect.bottom, false);

                // objectIndex is unknown until the add task has inserted the object, so it is
                // filled in the callback together with the uuid mapping.
                final ImageEditAction undoItem = new ImageEditAction(pdfViewCtrl, EditToolHandler.this);
                undoItem.matrix = matrix;
                undoItem.mPageIndex = pageIndex;
                undoItem.mNM = AppDmUtil.randomUUID(null);
                undoItem.stream = imageObject.getStream();
                GraphicsObjectAction addAction = new GraphicsObjectAction(1, undoItem, imageObject, pdfViewCtrl);
                com.zaltero.uiextensions.annots.common.EditAnnotTask doAddtask = new com.zaltero.uiextensions.annots.common.EditAnnotTask(
                        addAction, new Event.Callback() {
                    @Override
                    public void result(Event event, boolean success) {
                        if (success) {
                            try {
                                // Index read from the page after insertion, then bound to this
                                // item's uuid so later replace and delete undo items can share it.
                                undoItem.objectIndex = page.getGraphicsObjectIndex(imageObject);
                                uuidByObjIndex.append(undoItem.objectIndex, undoItem.mNM);
                                uiExtensionsManager.getDocumentManager().addUndoItem(undoItem);
                                addedUndoItems.add(undoItem);
                                refreshPage(page);
                                if (pdfViewCtrl.isPageVisible(pageIndex)) {
                                    RectF annotBBox = AppUtil.toRectF(imageObject.getRect());
                                    pdfViewCtrl.convertPdfRectToPageViewRect(annotBBox, annotBBox, pageIndex);
                                    showProgressDialog(AppResource.getString(AppController.getInstance().getContext(), R.string.fx_string_processing));

                                    ((AppRdkViewCtrl) pdfViewCtrl).refresh(pageIndex, AppDmUtil.rectFToRect(annotBBox), new TaskResult<Void, Void, Void>() {
                                        @Override
                                        public void onResult(boolean result, Void aVoid, Void aVoid2, Void aVoid3) {
                                            dismissProgressDialog();
                                        }
                                    });
                                }
                            } catch (PDFException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs on success and failure alike: ends the selection and clicks any
                        // pending toolbar item, which leaves insert mode.
                        clearCurrentObject();
                    }
                });
                pdfViewCtrl.addTask(doAddtask);
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the selected image a quarter turn about the centre of its PDF-space bounds, +90
     * degrees for counterclockwise since PDF y points up and -90 otherwise. Needs an image
     * selection; setting needRefresh makes the next deselection record an undo item.
     */
    void rotatePage(boolean isCounterclockwise) {
        needRefresh = true;
        int pageIndex = currentObject.getPageIndex();
        RectF oldRect = AppUtil.toRectF(currentObject.getBounds());
        // Old bounds are kept in page-view space so the repaint covers both where the image was
        // and where it ends up.
        pdfViewCtrl.convertPdfRectToPageViewRect(oldRect, oldRect, pageIndex);
        RectF rectF = AppUtil.toRectF(currentObject.getBounds());
        Matrix matrix = new Matrix();
        if (isCounterclockwise) {
            matrix.postRotate(90f, rectF.centerX(), rectF.centerY());
        } else {
            matrix.postRotate(-90f, rectF.centerX(), rectF.centerY());
        }
        // The Android matrix is converted so it can be applied to the graphics object through the
        // SDK's transform call.
        Matrix2D matrix2D = AppUtil.toMatrix2D(matrix);
        try {
            ((ImageEditorItem) currentObject).getGraphicsObject().transform(matrix2D, true);
        } catch (PDFException e) {
            e.printStackTrace();
            return;
        }
        refreshPage(currentObject.getPage());
        uiExtensionsManager.getDocumentManager().setDocModified(true);

        // The union of old and new page-view rects is refreshed while a progress dialog shows; the
        // refresh callback dismisses it.
        if (pdfViewCtrl.isPageVisible(pageIndex)) {
            RectF rect = AppUtil.toRectF(currentObject.getBounds());
            pdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
            rect.union(oldRect);
            showProgressDialog(AppResource.getString(AppController.getInstance().getContext(), R.string.fx_string_processing));
            ((AppRdkViewCtrl) pdfViewCtrl).refresh(pageIndex, AppDmUtil.rectFToRect(rect), new TaskResult<Void, Void, Void>() {
                @Override
                public void onResult(boolean result, Void aVoid, Void aVoid2, Void aVoid3) {
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * With clear true, removes every grouped paragraph undo item from the document manager and
     * empties the group. Otherwise records one new EditUndoItem for the selection's page, or
     * lastPageIndex when nothing is selected, and keeps it in the group only when isGroup is true.
     */
    void updateUndoItems(boolean clear, boolean isGroup) {
        if (clear) {
            for (int i = 0; i < undoItems.size(); i++) {
                uiExtensionsManager.getDocumentManager().removeUndoItem((IUndoItem) undoItems.get(i));
            }
            undoItems.clear();
        } else {
            EditUndoItem undoItem = new EditUndoItem(pdfViewCtrl, EditToolHandler.this);
            undoItem.mPageIndex = currentObject != null ? currentObject.getPageIndex() : lastPageIndex;
            uiExtensionsManager.getDocumentManager().addUndoItem(undoItem);
            if (isGroup) {
                undoItems.add(undoItem);
            }
        }
    }

    /**
     * Brings up the keyboard and nav bar even with nothing selected; with a selection it starts
     * live editing on its page and selects the whole active paragraph.
     */
    void startEditingAll() {
        showInput();
        navBar.show(); // nav bar
        if (currentObject == null) {
            return;
        }
        try {
            int pageIndex = currentObject.getPageIndex();
            PDFPage page = uiExtensionsManager.getDocumentManager().getPage(pageIndex, false);
            // Quarter turns summed and wrapped, e.g. page rotation 3 with view rotation 2 gives 1.
            pageRotation = (page.getRotation() + pdfViewCtrl.getViewRotation()) % 4;
            EditorPage textPage = currentObject.getEditorPage();
            textPage.startRealEditing();
            EditorParagraphRich paragraph = textPage.getActiveParagraph();
            paragraph.onEditingSelectedAll();

        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Places a new empty paragraph at the PDF point devPt with the nav bar's default font, size
     * and colours. A press inside a non-empty new paragraph leaves it as it is; a press elsewhere
     * first deactivates it. Does nothing until setEditManager has run.
     */
    void addNewParagraph(int pageIndex, PointF devPt) {
        if (editManager == null) {
            return;
        }
        lastPageIndex = pageIndex;
        showInput();
        navBar.show(); // nav bar
        // Defaults are reset before being read below, so each new paragraph starts from them
        // rather than from the last format chosen.
        navBar.resetDefaults();
        PDFPage page = uiExtensionsManager.getDocumentManager().getPage(pageIndex, false);
        EditorPage textPage = editManager.getEditor().loadEditorPage(page);
        EditorParagraphRich paragraph = textPage.getNewAddedParagraph();
        if (paragraph != null && !paragraph.isEmpty()) {
            if (paragraph.getContentRect().contains(devPt.x, devPt.y)) {
                return;
            }
            textPage.deactiveParagraph();
        }

        String fontName = navBar.getFontName();
        float fontSize = navBar.getFontSize();
        int textColor = navBar.getTextColor();
        int fillColor = navBar.getFillColor();

        textPage.addNewParagraphAtPos(devPt.x, devPt.y, fontName, fontSize, textColor, fillColor);
    }

    /**
     * The capture goes to captureImagePath; the request code tells handleActivityResult whether to
     * replace (403) or insert (404). A missing or destroyed activity skips the request.
     */
    void openCamera(int requestCode) {
        Activity activity = uiExtensionsManager.getAttachedActivity();
        if (activity != null && !activity.isDestroyed()) {
            SystemUtils.startCameraCapture(activity, requestCode, captureImagePath, FmResource.getString("", R.string.fx_string_camera));
        }
    }

    /**
     * Clamps the view shift, then, when the caret is showing on the selected object's page,
     * scrolls its rectangle into the visible area and clamps again, because scrolling can change
     * the room available.
     */
    void scrollCaretIntoView() {
        if (getScrollOffset() != 0) {
            clampScrollOffset();
        }

        if (currentObject == null) {
            return;
        }
        int pageIndex = currentObject.getPageIndex();
        Caret2 caret = this.caret;
        if (caret != null && caret.visible && caret.pageIndex == pageIndex) {
            scrollRectIntoView(pageIndex, caret.caretRect);
            if (getScrollOffset() != 0) {
                clampScrollOffset();
            }
        }
    }

    // picks an image for replacing or inserting
    void openFilePicker(int requestCode) {
        // A missing or destroyed activity skips the picker; the result comes back through
        // handleActivityResult as 401 for replace or 402 for insert.
        Activity activity = uiExtensionsManager.getAttachedActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        SystemUtils.pickImage(activity, requestCode);
    }

    /**
     * For text selections, sets the nav bar's bottom padding to the keyboard height so it sits
     * above the keyboard; the early return when nothing changed matters because onDraw calls this
     * on every frame.
     */
    void adjustForKeyboard() {
        if (currentObject == null || currentObject.getType() != 0) {
            return;
        }
        Rect rect = navBar.getPadding();
        int bottom = AppKeyboardUtil.getKeyboardHeight(uiExtensionsManager.getRootView());
        if (bottom != rect.bottom) {
            rect.bottom = bottom;
        } else {
            return;
        }
        navBar.setPadding2(0, 0, 0, bottom);
    }

    /**
     * Applies one format change to the active paragraph. tag picks the call and value must have
     * the matching boxed type, String, Float, Integer or Boolean, or the cast throws; an unknown
     * tag still marks the document modified.
     */
    void changeFormat(long tag, Object value) {
        if (value == null || currentObject == null || currentObject.getType() != 0) {
            return;
        }
        EditorPage page = currentObject.getEditorPage();
        if (page == null || page.isEmpty()) {
            return;
        }
        EditorParagraphRich paragraph = page.getActiveParagraph();
        if (tag == 33554432L) {
            paragraph.changeFormatFont((String) value);
        } else if (tag == 67108864L) {
            paragraph.changeFormatFontSize((Float) value);
        } else if (tag == 1L) {
            paragraph.changeFormatColor((Integer) value);
        } else if (tag == 2097152L) {
            paragraph.changeFormatListNumber((Integer) value);
        } else if (tag == 4194304L) {
            paragraph.changeFormatListSymbol((Integer) value);
        } else if (tag == 8388608L) {
            paragraph.changeFormatAlignment((Integer) value);
        } else if (tag == 134217728L) {
            paragraph.changeFormatBold((Boolean) value, "");
        } else if (tag == 268435456L) {
            paragraph.changeFormatItalic((Boolean) value, "");
        }
        uiExtensionsManager.getDocumentManager().setDocModified(true);
    }

    /**
     * Copies the whole active paragraph text, not only a selection, to the clipboard and then ends
     * editing with false; empty text skips the clipboard but editing still ends.
     */
    void cutText() {
        if (currentObject == null) {
            return;
        }
        EditorPage page = currentObject.getEditorPage();
        String paraText = page.getActiveParagraph().getParagraphText();
        if (!AppUtil.isEmpty(paraText)) {
            SystemUtils.copyToClipboard(paraText);
        }
        page.endEditing(false);
    }

    /**
     * Forces the fill colour opaque by OR-ing in a full alpha byte, e.g. 0x00336699 becomes
     * 0xff336699, before the nav bar's format controls are restored.
     */
    void applyTextFormat(String fontName, float fontSize, int textColor, int fillColor, int alignment, int listNumber, boolean bold, boolean italic) {
        int fillAlpha = 0xff000000;
        fillColor = fillAlpha | fillColor;
        navBar.restoreState(fontName, fontSize, textColor, fillColor, alignment, listNumber, bold, italic);
    }

    /**
     * Deselects through the normal switch path, then clicks any pending toolbar item so its insert
     * or media mode ends as well.
     */
    void clearCurrentObject() {
        setCurrentObject(null);
        if (pendingToolItem != null) {
            pendingToolItem.toolItem.performClick();
            pendingToolItem = null;
        }
    }

    /**
     * Runs on the UI thread because it touches views. While active, a visible caret is moved only
     * by a valid update and a hidden caret is shown only by an invalid one, which also closes the
     * popup; when inactive, caret, nav bar and input field are all removed. The caret is then
     * scrolled into view.
     */
    void updateCaret(final int pageIndex, final boolean active, final boolean valid,
                     final RectF anchorRect) {
        AppThreadManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (active) {
                    if (valid || caret.isActive()) {
                        if (valid && caret.isActive()) {
                            caret.show(pageIndex, anchorRect);
                        }
                    } else {
                        caret.show(pageIndex, anchorRect);
                        dismissPopupMenu();
                    }
                } else {
                    caret.hide(pageIndex, anchorRect);
                    navBar.hide();
                    removeInputEditor();
                }
                scrollCaretIntoView();
            }
        });
    }

    /**
     * Images are removed through an undoable view task; paragraphs are deleted directly in the
     * editor. Returns at once when nothing is selected.
     */
    void deleteCurrentObject() {
        final EditorItem item = currentObject;
        if (item == null) {
            return;
        }
        try {
            int type = item.getType();
            final int pageIndex = currentObject.getPageIndex();
            final RectF oldRect = AppUtil.toRectF(currentObject.getBounds());
            if (type != 0) {
                // Deselects before the task with false, so switchCurrentObject does not call
                // removeImage on the image the delete action is about to take off the page.
                switchCurrentObject(null, false);

                final PDFPage page = uiExtensionsManager.getDocumentManager().getPage(pageIndex, false);
                final GraphicsObject imageObject = ((ImageEditorItem) item).getGraphicsObject();
                // The undo item keeps the index, matrix and stream so the image can be added back
                // where it was; an index that already has a uuid keeps it.
                final ImageInsertUndo undoItem = new ImageInsertUndo(pdfViewCtrl, EditToolHandler.this);
                final int objectIndex = page.getGraphicsObjectIndex(imageObject);
                undoItem.objectIndex = objectIndex;
                undoItem.mPageIndex = item.getPageIndex();
                undoItem.matrix = imageObject.getMatrix();
                undoItem.stream = imageObject.getImageObject().getStream();
                String uuid = (String) uuidByObjIndex.get(objectIndex);
                if (uuid == null) {
                    uuid = AppDmUtil.randomUUID(null);
                    uuidByObjIndex.append(objectIndex, uuid);
                }
                undoItem.mNM = uuid;

                GraphicsObjectAction deleteAction = new GraphicsObjectAction(3, undoItem, imageObject, pdfViewCtrl);
                com.zaltero.uiextensions.annots.common.EditAnnotTask doAddtask = new com.zaltero.uiextensions.annots.common.EditAnnotTask(
                        deleteAction, new Event.Callback() {
                    @Override
                    public void result(Event event, boolean success) {
                        if (success) {
                            // Objects after the removed one move down one slot, so every recorded
                            // undo index above it is decremented, e.g. deleting index 3 turns 4
                            // and 5 into 3 and 4.
                            shiftUndoIndices(objectIndex);
                            uiExtensionsManager.getDocumentManager().addUndoItem(undoItem);
                            addedUndoItems.add(undoItem);
                            refreshPage(page);
                            if (pdfViewCtrl.isPageVisible(pageIndex)) {
                                RectF annotBBox = new RectF();
                                pdfViewCtrl.convertPdfRectToPageViewRect(oldRect, annotBBox, pageIndex);
                                pdfViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(annotBBox));
                            }
                        }
                    }
                });
                pdfViewCtrl.addTask(doAddtask);
                return;
            }
            // Text path: focus is dropped first, closing the caret, popup and input, then the
            // captured item's active paragraph is deleted; item is used because killWidgetFocus
            // nulls currentObject.
            lastPageIndex = pageIndex;
            killWidgetFocus();
            item.getEditorPage().deleteActiveParagraph();
            uiExtensionsManager.getDocumentManager().setDocModified(true);
            // Leaving a tool mode refreshes that whole page through changeEditToolState; otherwise
            // only the old bounds are refreshed.
            if (editToolState != 0) {
                changeEditToolState(0, pageIndex);
                return;
            }
            if (pdfViewCtrl.isPageVisible(pageIndex)) {
                RectF rect = new RectF();
                pdfViewCtrl.convertPdfRectToPageViewRect(oldRect, rect, pageIndex);
                pdfViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(rect));
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    void showInput() {
        showInputEditor(true);
    }

    void dismissPopupMenu() {
        if (propertyBar.isShowing()) {
            propertyBar.dismiss();
        }
    }

    /**
     * Builds the hidden input field once, seeds it with the active paragraph text, attaches it to
     * the root view and asks for the soft keyboard. recover schedules a single retry if the
     * keyboard does not appear.
     */
    void showInputEditor(boolean recover) {
        keyboardListener = getKeyboardListener();
        if (inputEditText == null) {
            inputEditText = new MAMEditText(context) {
                @Override
                protected void onSelectionChanged(int selStart, int selEnd) {
                    super.onSelectionChanged(selStart, selEnd);
                }
            };
            // A one-pixel multi-line field stays out of sight but can still hold focus and receive
            // input.
            inputEditText.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
            inputEditText.setSingleLine(false);
            inputEditText.setText("");

            // Tablets skip the full-screen extract editor so the page stays visible; on Chrome OS
            // the IME action is set to none.
            if (AppDisplay.isPad()) {
                inputEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            }
            if (AppDevice.isChromeOs(uiExtensionsManager.getAttachedActivity())) {
                inputEditText.setImeOptions(EditorInfo.IME_ACTION_NONE);
            }

            inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    // The done action inserts a newline on Chrome OS and ends the selection
                    // everywhere else.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (AppDevice.isChromeOs(uiExtensionsManager.getAttachedActivity())) {
                            inputText("\n");
                        } else {
                            clearCurrentObject();
                        }
                        return true;
                    }
                    return false;
                }
            });

            inputEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // A delete key on an empty field changes no text, so the watcher would never
                    // see it; it is sent to the editor directly. On Chrome OS every delete key
                    // press goes that way and is consumed.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (AppDevice.isChromeOs(uiExtensionsManager.getAttachedActivity())) {
                                inputText(null);
                                return true;
                            }
                            String inputStr = inputEditText.getText().toString();
                            if (AppUtil.isEmpty(inputStr)) {
                                inputText(null);
                            }
                        }
                    }
                    return false;
                }
            });
        }
        // The watcher is detached while the field is seeded so setText is not replayed into the
        // paragraph as typing, then attached again.
        inputEditText.removeTextChangedListener(textWatcher);
        if (currentObject instanceof TextEditorItem && currentObject.getEditorPage().getActiveParagraph().getParagraphText() != null) {
            currentText = currentObject.getEditorPage().getActiveParagraph().getParagraphText();
            inputEditText.setText(currentText);
            // Cursor at the end so further typing appends to the paragraph.
            inputEditText.setSelection(currentText.length());

        } else {
            currentText = "";
            inputEditText.setText("");
        }
        inputEditText.addTextChangedListener(textWatcher);

        // The field is added to the root view only once; later calls reuse the attached view.
        if (inputEditText.getParent() == null) {
            uiExtensionsManager.getRootView().addView(inputEditText);
        }
        AppUtil.showSoftInput(inputEditText);
        // If the keyboard is still hidden after 500 ms while a caret is active, try once more; the
        // retry passes false so it cannot schedule another.
        if (recover) {
            AppThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentObject != null && caret.isActive() && !isKeyboardVisible()) {
                        showInputEditor(false);
                    }
                }
            }, 500);
        }
    }

    /**
     * Shows or hides the selection popup for a paragraph. With update false it hides the popup and
     * clears selectionRect when the paragraph has no selection. With update true it needs a rect
     * and at least one of the low four event bits, 1 select, 2 select all, 4 paste, 8 copy, each
     * adding one entry.
     */
    void showParagraphPopup(final EditorParagraphRich editParagraph, final RectF rectF, final int events, final boolean update) {
        if (update && (rectF == null || events == 0 || (events & 15) == 0)) {
            return;
        }
        AppThreadManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!update) {
                    if (editParagraph != null && !editParagraph.isEmpty() && !editParagraph.isSelected()) {
                        EditToolHandler.this.selectionRect.setEmpty();
                    }

                    dismissPopupMenu();
                    return;
                }

                if (currentObject == null) {
                    return;
                }
                int pageIndex = currentObject.getPageIndex();
                if (pdfViewCtrl.isPageVisible(pageIndex)) {
                    RectF bbox = new RectF();
                    if (editParagraph != null && !editParagraph.isEmpty() && editParagraph.isSelected()) {
                        // A selection anchors the popup on its matched bounds; an empty result
                        // falls back to rectF.
                        selectionRect = EditorGeometry.getMatchBounds(editParagraph);
                        if (!AppUtil.isEmptyPDFRect(selectionRect)) {
                            bbox.set(selectionRect);
                        } else {
                            bbox.set(rectF);
                        }
                    } else {
                        bbox.set(rectF);
                    }

                    // PDF rect to page view, then to display coordinates, the space the popup is
                    // positioned in.
                    pdfViewCtrl.convertPdfRectToPageViewRect(bbox, bbox, pageIndex);
                    pdfViewCtrl.convertPageViewRectToDisplayViewRect(bbox, bbox, pageIndex);

                    // In single-page mode the view itself is shifted while the keyboard shows, so
                    // the anchor moves by the same amount.
                    if (!pdfViewCtrl.isContinuous()) {
                        if (isKeyboardVisible()) {
                            bbox.offset(0, scrollOffsetY);
                        }
                    }
                    popupMenuItems.clear();
                    if ((events & 1) != 0) {
                        popupMenuItems.add(40); // select
                    }
                    if ((events & 2) != 0) {
                        popupMenuItems.add(27); // select all
                    }
                    if ((events & 4) != 0) {
                        popupMenuItems.add(41); // paste
                    }
                    if ((events & 8) != 0) {
                        popupMenuItems.add(1); // copy
                    }

                    propertyBar.setMenuItems(popupMenuItems);
                    propertyBar.dismiss();
                    propertyBar.show(bbox);
                    popupMenuType = 0;
                    propertyBar.setListener(new com.zaltero.uiextensions.controls.propertybar.AnnotMenu.ClickListener() {
                        @Override
                        public void onClick(int which) {

                            // Anchor taken from the selection's display bounds, in the same way as
                            // showPopupMenu.
                            RectF anchorRect = new RectF();
                            if (currentObject != null) {
                                int pageIndex = currentObject.getPageIndex();
                                anchorRect = AppUtil.toRectF(currentObject.getBounds());
                                pdfViewCtrl.convertPdfRectToPageViewRect(anchorRect, anchorRect, pageIndex);
                                pdfViewCtrl.convertPageViewRectToDisplayViewRect(anchorRect, anchorRect, pageIndex);
                            }
                            switch (which) {
                                case 40:
                                    dismissPopupMenu();
                                    selectText();
                                    break;
                                case 1:
                                    dismissPopupMenu();
                                    copyText();
                                    break;
                                case 41:
                                    dismissPopupMenu();
                                    pasteText();
                                    break;

                                case 27:
                                    dismissPopupMenu();
                                    selectAllText();
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Drops any selection, then shows the insert-image menu (type 4) anchored at the given display
     * rect.
     */
    public void AI_addImage(final RectF selectedRectPV) {
        if (currentObject != null)
            clearCurrentObject();
        showPopupMenu(4, selectedRectPV);
    }

    /**
     * Draws the selection frame for currentObject on its page; callers must make sure a selection
     * exists. Image frames always show handles and follow the current drag offset.
     */
    void drawObjectBorder(int pageIndex, Canvas canvas) {
        RectF oldRect = AppUtil.toRectF(currentObject.getBounds());
        pdfViewCtrl.convertPdfRectToPageViewRect(oldRect, oldRect, pageIndex);
        int highlightColor = AppResource.getColor(context, R.color.ux_color_blue_ff179cd8);
        if (currentObject.getType() == 1) { // image
            RectF r = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getTransformedFrameRect(oldRect, BOUND_THICKNESS,
                    hitMode, hitHandle, lastPoint.x - startPoint.x, lastPoint.y - startPoint.y, BOUND_EXTENT);

            com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getInstance(pdfViewCtrl.getAttachedActivity()).drawFrameWithControls(canvas, r, highlightColor, 255);
        } else if (currentObject.getType() == 0) { // text
            // Text frames are drawn only while a move or resize is in progress, with the same drag
            // offset.
            if (hitMode != -1) {
                RectF lastRect = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getTransformedFrameRect(oldRect, BOUND_THICKNESS, hitMode,
                        hitHandle, lastPoint.x - startPoint.x, lastPoint.y - startPoint.y, BOUND_EXTENT);
                com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getInstance(pdfViewCtrl.getAttachedActivity()).drawFrame(canvas, lastRect, highlightColor, 255);
            }

            // While typing, a frame with side controls at zero offset is drawn; which pair of
            // sides gets controls depends on whether pageRotation is even or odd.
            if (caret.isActive()) {
                // draw caret perpendicular box
                RectF perpend = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getTransformedFrameRect(oldRect, BOUND_THICKNESS, hitMode, hitHandle, 0, 0, BOUND_EXTENT);
                if (pageRotation == 0 || pageRotation == 2) {
                    com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getInstance(pdfViewCtrl.getAttachedActivity()).drawFrameWithSideControls(canvas, perpend, highlightColor, 255, true, false);
                } else {
                    com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getInstance(pdfViewCtrl.getAttachedActivity()).drawFrameWithSideControls(canvas, perpend, highlightColor, 255, false, true);
                }
            }
        }
    }

    /**
     * Moves the page, then the view shift, so that rect (in PDF space) falls inside the display
     * area above the keyboard, status bar and nav bar, keeping a 100-pixel margin.
     */
    void scrollRectIntoView(final int pageIndex, final RectF rect) {
        int navH = navBar.getContainerHeight();
        int bottomInset = getBottomInset() + navH;
        int w = pdfViewCtrl.getDisplayViewWidth();
        int h = pdfViewCtrl.getDisplayViewHeight();
        int scrollY = getScrollOffset();
        // Visible area in display coordinates, shortened by bottomInset and moved down by the
        // current shift. Example: height 1600, inset 600 and shift 0 give 0 to 1000.
        RectF visibleRect = new RectF(0, 0, w, h);
        visibleRect.bottom -= bottomInset;
        visibleRect.offset(0, scrollY);
        RectF pageViewRect = new RectF(rect);
        pdfViewCtrl.convertPdfRectToPageViewRect(pageViewRect, pageViewRect, pageIndex);
        RectF displayRect = new RectF(pageViewRect);
        pdfViewCtrl.convertPageViewRectToDisplayViewRect(displayRect, displayRect, pageIndex);
        if (visibleRect.contains(displayRect)) {
            return;
        }

        PointF point = new PointF();
        int padding = 100;
        // Horizontally, a rect wider than the area is aligned by its left edge minus the margin; a
        // narrower one scrolls just far enough to bring its overflowing side in.
        if (displayRect.width() > visibleRect.width() - padding) {
            if (displayRect.left < 0) {
                point.x = displayRect.left - padding;
            } else if (displayRect.left > padding) {
                point.x = displayRect.left - padding;
            }
        } else if (displayRect.left < 0) {
            point.x = displayRect.left - padding;
        } else if (displayRect.right > visibleRect.right) {
            point.x = displayRect.right - visibleRect.right + padding;
        }

        // A rect that fits vertically scrolls by its overflow plus the margin, e.g. bottom 1100
        // against 1000 gives 200. After the page jump its position is measured again and any
        // overflow left is taken up by the view shift, capped at bottomInset.
        if (displayRect.height() < visibleRect.height() - padding) {
            if (displayRect.bottom > visibleRect.bottom) {
                point.y = displayRect.bottom - visibleRect.bottom + padding;
            } else if (displayRect.top < visibleRect.top) {
                point.y = displayRect.top - visibleRect.top - padding;
            }

            pdfViewCtrl.convertDisplayViewPtToPageViewPt(point, point, pageIndex);
            pdfViewCtrl.gotoPage(pageIndex, point.x, point.y);
            pageViewRect = new RectF(rect);
            pdfViewCtrl.convertPdfRectToPageViewRect(pageViewRect, pageViewRect, pageIndex);
            displayRect = new RectF(pageViewRect);
            pdfViewCtrl.convertPageViewRectToDisplayViewRect(displayRect, displayRect, pageIndex);
            if (displayRect.bottom > visibleRect.bottom) {
                scrollClamped((int) (scrollY + (displayRect.bottom - visibleRect.bottom)), bottomInset);
            } else if (displayRect.top < visibleRect.top) {
                scrollClamped((int) (scrollY - (visibleRect.top - displayRect.top)), bottomInset);
            }
        } else {
            // A rect too tall to fit is aligned by its top, and the selected object's bounds set
            // the final shift, so this branch needs a selection.
            point.y = displayRect.top - visibleRect.top - padding;
            pdfViewCtrl.convertDisplayViewPtToPageViewPt(point, point, pageIndex);
            pdfViewCtrl.gotoPage(pageIndex, point.x, point.y);

            RectF tempRect = AppUtil.toRectF(currentObject.getBounds());
            pdfViewCtrl.convertPdfRectToPageViewRect(tempRect, tempRect, pageIndex);
            displayRect = new RectF(tempRect);
            pdfViewCtrl.convertPageViewRectToDisplayViewRect(displayRect, displayRect, pageIndex);
            if (displayRect.top > visibleRect.top + padding) {
                scrollClamped((int) (scrollY + (displayRect.top - visibleRect.top - padding)), bottomInset);
            } else if (displayRect.top < visibleRect.top + padding) {
                scrollClamped((int) (scrollY - (visibleRect.top + padding - displayRect.top)), bottomInset);
            }
        }
    }

    /**
     * Starts live editing on the selected item's page for the popup's edit action and records the
     * combined rotation; for text it also records lastPageIndex.
     */
    void startEditingImage() {
        if (currentObject == null) {
            return;
        }
        try {
            showInput();
            navBar.show(); // nav bar
            int pageIndex = currentObject.getPageIndex();
            PDFPage page = uiExtensionsManager.getDocumentManager().getPage(pageIndex, false);
            pageRotation = (page.getRotation() + pdfViewCtrl.getViewRotation()) % 4;
            currentObject.getEditorPage().startRealEditing();
            if (currentObject.getType() == 0) {
                lastPageIndex = pageIndex;
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry from outside the tool: switches to the edit tab and state 11, then tool 35 shows the
     * insert-image menu at a PDF point while tool 36 adds a paragraph there.
     */
    public void addEditObject(int tool, int pageIndex, PointF point) {
        uiExtensionsManager.getMainFrame().setCurrentTab(ToolbarItemConfig.ITEM_EDIT_TAB);
        uiExtensionsManager.changeState(11);
        if (tool == 35) {
            PointF pvPt = new PointF(point.x, point.y);
            // downPoint is stored in page-view space; the menu action converts it back to PDF
            // space when the image is inserted.
            pdfViewCtrl.convertPdfPtToPageViewPt(point, pvPt, pageIndex);
            editPageIndex = pageIndex;
            downPoint.set(pvPt.x, pvPt.y);
            pdfViewCtrl.convertPageViewPtToDisplayViewPt(pvPt, pvPt, pageIndex);
            RectF tempRect = new RectF(pvPt.x - 1, pvPt.y - 1, pvPt.x + 1, pvPt.y + 1);
            showPopupMenu(4, tempRect);
        } else if (tool == 36) {
            addNewParagraph(pageIndex, point);
        }
    }

    /**
     * Adds an image from encoded bytes, centred on the current page and turned to match page and
     * view rotation. callBack gets the task result, or false on an exception; an empty page
     * returns without calling it.
     */
    public void addNewImageObj(byte[] imageData, final Event.Callback callBack) {
        try {
            final int pageIndex = pdfViewCtrl.getCurrentPage();
            final PDFPage page = uiExtensionsManager.getDocumentManager().getPage(pageIndex, false);
            if (page == null || page.isEmpty()) {
                return;
            }

            // Any selection ends first, so the new image is added with nothing selected.
            if (currentObject != null) {
                clearCurrentObject();
            }

            final ImageObject imageObject = ImageObject.create(pdfViewCtrl.getDoc());
            if (imageObject != null) {
                Image image = new Image(imageData);
                imageObject.setImage(image, 0);
                double pageAngle = EditorGeometry.getRotationAngle(page.getDisplayMatrix(0, 0,
                        (int) page.getWidth(), (int) page.getHeight(), 0));
                int pageDegrees = (int) ((pageAngle * 180 / Math.PI) + 0.5);

                // get view rotation degrees
                int rotation = pdfViewCtrl.getViewRotation();
                int seenDegrees = pageDegrees + ((rotation == 1) ? 90 : ((rotation == 2) ? 180
                        : ((rotation == 3) ? 270 : 0)));

                // No EXIF correction here: the angle is just page plus view rotation wrapped into
                // 0 to 359.
                int angle = (seenDegrees % 360 + 360) % 360;
                // convert rectangle to normalized values points for matrix
                Matrix2D matrix = new Matrix2D();
                matrix.translate(-0.5f, -0.5f, false);
                matrix.rotate((float) (angle * Math.PI / 180), false);
                matrix.translate(0.5f, 0.5f, false);

                angle = (seenDegrees % 360 + 360) % 360;

                RectF displayRect = EditorGeometry.computeSignRect(page, new PointF(0, 0), image, 0,
                        angle);
                float displayRectWidth = Math.abs(displayRect.width());
                float displayRectHeight = Math.abs(displayRect.height());
                // Centred in PDF space: a 200 by 100 image on a 612 by 792 page gets left 206 and
                // top 346.
                float left = (page.getWidth() - displayRectWidth) / 2.0f;
                float top = (page.getHeight() - displayRectHeight) / 2.0f;
                matrix.scale(displayRectWidth, displayRectHeight, false);
                matrix.translate(left, top, false);

                final ImageEditAction undoItem = new ImageEditAction(pdfViewCtrl, EditToolHandler.this);
                undoItem.matrix = matrix;
                undoItem.mPageIndex = pageIndex;
                undoItem.mNM = AppDmUtil.randomUUID(null);
                undoItem.stream = imageObject.getStream();
                GraphicsObjectAction addAction = new GraphicsObjectAction(1, undoItem, imageObject, pdfViewCtrl);
                // Completion goes to AddObjectCallback, which fills objectIndex, records the undo
                // item and notifies callBack.
                com.zaltero.uiextensions.annots.common.EditAnnotTask doAddtask = new com.zaltero.uiextensions.annots.common.EditAnnotTask(
                        addAction, new AddObjectCallback(this, undoItem, page, imageObject, pageIndex, callBack));
                pdfViewCtrl.addTask(doAddtask);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.result(null, false);
            }
        }
    }

    /**
     * Keeps the view shift between 0 and the keyboard plus nav bar height. In single-page mode the
     * gap below a short page counts toward that limit: view 2000, page bottom 1800, limit 900 and
     * shift 800 give 700.
     */
    void clampScrollOffset() {
        int scrollY = getScrollOffset();
        int navH = navBar.getContainerHeight();
        int maxY = getBottomInset() + navH;
        int clamped = Math.max(0, Math.min(maxY, scrollY));
        if (!pdfViewCtrl.isContinuous()) {
            int viewH = pdfViewCtrl.getDisplayViewHeight();
            PDFViewCtrl pdfViewCtrl = this.pdfViewCtrl;
            int pageBottom = pdfViewCtrl.getPageViewRect(pdfViewCtrl.getCurrentPage()).bottom;
            if (pageBottom < viewH && viewH - pageBottom + clamped > maxY) {
                clamped = maxY - (viewH - pageBottom);
            }
        }
        // The layout is touched only when clamping changed the value.
        if (clamped != scrollY) {
            applyScrollOffset(Math.max(0, clamped));
        }
    }

    /**
     * Exports the selected image as a JPEG named through a save-as dialog, adds it to the media
     * store and asks the media scanner to index it. Needs primary access; OK and cancel both end
     * the selection.
     */
    void saveAsImage() {
        if (!CloudPermissions.checkPrimaryAccess(true)) {
            return;
        }

        String path = pdfViewCtrl.getFilePath();
        File pdfFile = new File(path);
        // A path with no file behind it is cut to its name so the dialog still gets a base name.
        if (!pdfFile.exists()) {
            path = AppFileUtil.getFileName(path);
        }
        String fileName = AppFileUtil.getFileNameWithoutExt(path);
        final Activity activity = uiExtensionsManager.getAttachedActivity();
        UISaveAsDialog dialog = new UISaveAsDialog(activity, fileName, "jpg", new UISaveAsDialog.ISaveAsOnOKClickCallBack() {
            @Override
            public void onOkClick(final String filePath) {
                removeInputEditor();
                final File f = new File(filePath);
                // Only the immediate parent folder is created.
                if (!f.getParentFile().exists()) {
                    f.getParentFile().mkdir();
                }
                exportImageToFile(f, new Event.Callback() {
                    @Override
                    public void result(Event event, boolean success) {
                        try {
                            // A failure to add the image to the media store is printed and the
                            // scan broadcast still goes out.
                            MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                                    f.getAbsolutePath(), AppFileUtil.getFileName(filePath), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(f);
                        // From LOLLIPOP_MR1 the broadcast carries a content URI from the
                        // FileProvider instead of a file URI.
                        if (AppBuildConfig.SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            uri = FileProvider.getUriForFile(context, FeatureFlags.getFileProviderAuthority(), f);
                        }
                        mediaScanIntent.setData(uri);
                        activity.sendBroadcast(mediaScanIntent);

                        clearCurrentObject();
                        UIToast.getInstance(context).show(AppResource.getString(context, R.string.edit_image_export_prompt));
                    }
                });
            }

            @Override
            public void onCancelClick() {
                clearCurrentObject();
            }
        });
        dialog.showDialog();
    }

    /**
     * Steps the editor back only when it exists and is loaded; editManager itself must already be
     * set.
     */
    void undo(int pageIndex) {
        Editor editor = editManager.getEditor();
        if (editor != null && !editor.isEmpty()) {
            editor.undo();
        }
    }

    /**
     * Clamps to 0 to bottomInset before applying, so scrollClamped(0, 0) removes any shift.
     */
    void scrollClamped(int scroll, int bottomInset) {
        applyScrollOffset(Math.max(0, Math.min(bottomInset, scroll)));
    }

    /**
     * Points every recorded image undo item carrying this uuid at the object's new page index, so
     * undo finds the object after it moved.
     */
    void bindObjIndex(int objectIndex, String uuid) {
        for (int i = 0; i < addedUndoItems.size(); i++) {
            AnnotUndoItem undoItem = (AnnotUndoItem) addedUndoItems.get(i);
            if (undoItem instanceof AbstractEditUndoItem) {
                AbstractEditUndoItem undoItem1 = (AbstractEditUndoItem) undoItem;
                if (uuid.equals(undoItem1.mNM)) {
                    undoItem1.objectIndex = objectIndex;
                }
            }
        }
    }

    /**
     * Called after an object has left the page: every recorded index above the removed one moves
     * down by one to match the page's new order.
     */
    void shiftUndoIndices(int removedIndex) {
        for (int i = 0; i < addedUndoItems.size(); i++) {
            AnnotUndoItem undoItem = (AnnotUndoItem) addedUndoItems.get(i);
            if (undoItem instanceof AbstractEditUndoItem) {
                AbstractEditUndoItem undoItem1 = (AbstractEditUndoItem) undoItem;
                if (undoItem1.objectIndex > removedIndex) {
                    undoItem1.objectIndex = undoItem1.objectIndex - 1;
                }
            }
        }
    }

    /**
     * Full screen is allowed only while no toolbar mode is pending.
     */
    public boolean canFullScreen() {
        return pendingToolItem == null;
    }

    public void changeEditToolState(int targetState) {
        changeEditToolState(targetState, -1);
    }

    /**
     * Setting the current state again does nothing. Returning to 0 closes the popup and, when a
     * toolbar mode is pending, clicks it and returns, leaving the state to the click handler.
     * Pages are redrawn when entering or leaving state 0 or leaving video: one page when
     * refreshPageIndex is given, every visible page for -1.
     */
    public void changeEditToolState(int targetState, int refreshPageIndex) {
        if (editToolState == targetState) {
            return;
        }
        if (targetState == 0) {
            dismissPopupMenu();
            if (pendingToolItem != null) {
                pendingToolItem.toolItem.performClick();
                pendingToolItem = null;
                return;
            }
        }

        int oldState = editToolState;
        editToolState = targetState;
        if (oldState == 0 || targetState == 0 || oldState == 5) {
            if (refreshPageIndex == -1) {
                refreshVisiblePages();
            } else {
                refreshPageView(refreshPageIndex);
            }
        }
        // Runs for every real change, so leaving link mode also drops the selected annotation.
        updateAnnotSelection(targetState);
    }

    /**
     * Creates and registers the keyboard listener once. Both callbacks adjust for the keyboard,
     * then again after 100 ms once layout has settled, hiding the status bar again in full screen
     * and ending configChanging.
     */
    AppKeyboardUtil.IKeyboardListener getKeyboardListener() {
        if (keyboardListener == null) {
            keyboardListener = new AppKeyboardUtil.IKeyboardListener() {
                @Override
                public void onKeyboardClosed() {
                    // A close is handled only during a configuration change; an ordinary close
                    // leaves the layout as it is.
                    if (configChanging) {
                        adjustForKeyboard();
                        AppThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (SystemUiHelper.getInstance().isFullScreen()) {
                                    SystemUiHelper.getInstance().hideStatusBar(uiExtensionsManager.getAttachedActivity());
                                }
                                configChanging = false;
                                adjustForKeyboard();
                                updateCaretPosition();
                                navBar.updateAnchorPosition();
                            }
                        }, 100);
                    }
                }

                @Override
                public void onKeyboardOpened(int keyboardHeight) {
                    adjustForKeyboard();
                    AppThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (SystemUiHelper.getInstance().isFullScreen()) {
                                SystemUiHelper.getInstance().hideStatusBar(uiExtensionsManager.getAttachedActivity());
                            }
                            configChanging = false;
                            adjustForKeyboard();
                            updateCaretPosition();
                            navBar.onShown();
                        }
                    }, 100);
                }
            };
            AppKeyboardUtil.addWndKeyboardListenerForNothingAct(uiExtensionsManager.getAttachedActivity(),
                    uiExtensionsManager.getRootView(), keyboardListener);
        }

        return keyboardListener;
    }

    protected Caret2 getCaret() {
        return caret;
    }

    protected EditorItem getCurrentObject() {
        return currentObject;
    }

    public int getEditToolState() {
        return editToolState;
    }

    public EditorNavBar getNavBar() {
        return navBar;
    }

    @Override
    public String getType() {
        return "Edit Text Object Tool";
    }

    @Override
    public boolean isContinueAddAnnot() {
        return false;
    }

    com.zaltero.uiextensions.controls.toolbar.IToolItemProvider getToolBar() {
        if (toolBar == null) {
            toolBar = new EditToolItemCallback(context);
        }
        return toolBar;
    }

    /**
     * Room taken at the bottom of the screen: keyboard height plus status bar height, in pixels.
     */
    int getBottomInset() {
        return AppKeyboardUtil.getKeyboardHeight(uiExtensionsManager.getRootView()) + AppDisplay.getStatusBarHeight();
    }

    /**
     * Drops the selection without going through switchCurrentObject: the old bounds are repainted
     * while still known, the editor goes back to state 0, and caret, popup, nav bar and input
     * field are cleared.
     */
    public void killWidgetFocus() {
        // Refresh the selected edit object
        if (currentObject != null) {
            int pageIndex = currentObject.getPageIndex();
            if (pdfViewCtrl.isPageVisible(pageIndex)) {
                RectF oldRect = AppUtil.toRectF(currentObject.getBounds());
                pdfViewCtrl.convertPdfRectToPageViewRect(oldRect, oldRect, pageIndex);
                pdfViewCtrl.convertPageViewRectToDisplayViewRect(oldRect, oldRect, pageIndex);
                pdfViewCtrl.invalidate(AppDmUtil.rectFToRect(oldRect));
            }
        }
        if (IEditor.getEditor() != null) {
            IEditor.getEditor().setEditState(0);
        }
        currentText = " "; // placeholder for an empty text
        pageRotation = 0;
        currentObject = null;
        navBar.hide();
        selectionRect.setEmpty();
        updateCaretPosition();
        dismissPopupMenu();
        removeInputEditor();
    }

    void removeInputEditor() {
        if (inputEditText != null && inputEditText.getParent() != null) {
            AppUtil.dismissInputSoft(inputEditText);
            uiExtensionsManager.getRootView().removeView(inputEditText);
        }
    }

    /**
     * Sets the editor render state from the tool mode, 2 while any mode is active and 0 otherwise,
     * then refreshes the full page if it is visible.
     */
    void refreshPageView(int pageIndex) {
        if (editToolState != 0) {
            if (IEditor.getEditor() != null) {
                IEditor.getEditor().setEditState(2);
            }
        } else {
            if (IEditor.getEditor() != null) {
                IEditor.getEditor().setEditState(0);
            }
        }

        if (pdfViewCtrl.isPageVisible(pageIndex)) {
            pdfViewCtrl.refresh(pageIndex,
                    new Rect(0, 0, pdfViewCtrl.getPageViewWidth(pageIndex), pdfViewCtrl.getPageViewHeight(pageIndex)));
        }
    }

    /**
     * Same render-state rule as refreshPageView, then a full refresh of every visible page;
     * nothing is refreshed when the view reports no visible pages.
     */
    void refreshVisiblePages() {
        if (IEditor.getEditor() != null) {
            if (editToolState != 0) {
                IEditor.getEditor().setEditState(2);
            } else {
                IEditor.getEditor().setEditState(0);
            }
        }
        int visiblePages[] = pdfViewCtrl.getVisiblePages();
        if (visiblePages == null) {
            return;
        }
        for (int pageIndex : visiblePages) {
            pdfViewCtrl.refresh(pageIndex,
                    new Rect(0, 0, pdfViewCtrl.getPageViewWidth(pageIndex), pdfViewCtrl.getPageViewHeight(pageIndex)));
        }
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onDeactivate() {
    }

    /**
     * Link mode draws through the link tool. Otherwise only the selected object's page gets the
     * frame and caret, and only while this handler is current; the keyboard padding is checked on
     * each draw.
     */
    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        if (editToolState == 6) {
            linkToolHandler.onDraw(pageIndex, canvas);
            return;
        }
        if (uiExtensionsManager.getCurrentToolHandler() != this || (currentObject == null || currentObject.getPageIndex() != pageIndex)) {
            return;
        }
        canvas.save();
        adjustForKeyboard();
        drawObjectBorder(pageIndex, canvas);
        caret.draw(pageIndex, canvas);
        canvas.restore();
    }

    /**
     * Converts the press to page-view and PDF coordinates and acts by mode: insert image shows the
     * insert menu, insert text adds a paragraph, media modes forward the event. Otherwise it
     * hit-tests paragraphs, then images, then offers the blank-area menu.
     */
    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
        if (!uiExtensionsManager.getDocumentManager().canEdit()) {
            return false;
        }
        PointF dvPt = new PointF(motionEvent.getX(), motionEvent.getY());
        PointF pvPt = new PointF();
        pdfViewCtrl.convertDisplayViewPtToPageViewPt(dvPt, pvPt, pageIndex);
        PointF devPt = new PointF();
        pdfViewCtrl.convertPageViewPtToPdfPt(pvPt, devPt, pageIndex);
        editPageIndex = pageIndex;
        downPoint.set(pvPt.x, pvPt.y);
        // A 2 by 2 rect around the press anchors the popup.
        RectF tempRect = new RectF(downPoint.x - 1, downPoint.y - 1, downPoint.x + 1, downPoint.y + 1);
        pdfViewCtrl.convertPageViewRectToDisplayViewRect(tempRect, tempRect, pageIndex);
        if (editToolState == 1) {
            showPopupMenu(4, tempRect);
        } else if (editToolState == 2) {
            addNewParagraph(pageIndex, devPt);
        } else if (editToolState == 4) {
            if (audioToolHandler != null) {
                audioToolHandler.onLongPress(pageIndex, motionEvent);
            }
        } else if (editToolState == 5) {
            if (videoToolHandler != null) {
                videoToolHandler.onLongPress(pageIndex, motionEvent);
            }
        } else {
            PDFPage page = uiExtensionsManager.getDocumentManager().getPage(pageIndex, false);
            EditorPage textPage = editManager.getEditor().loadEditorPage(page);
            if (textPage == null || textPage.isEmpty()) {
                return false;
            }
            // With a selection, a press outside it ends the selection, unless it lands inside the
            // active paragraph being edited, which then gets the long press.
            if (currentObject != null && !currentObject.getBounds().contains(devPt.x, devPt.y)) {
                if (textPage.hasParagraphAtPoint(devPt.x, devPt.y) && textPage.isEditing()
                        && textPage.getActiveParagraph().getContentRect().contains(devPt.x, devPt.y)) {
                    textPage.onLongPress(devPt.x, devPt.y);
                    return true;
                }
                setCurrentObject(null);
                return true;
            }
            if (textPage.hasParagraphAtPoint(devPt.x, devPt.y) && textPage.isEditing()) {
                EditorParagraphRich paragraph = textPage.getActiveParagraph();
                if (paragraph.getContentRect().contains(devPt.x, devPt.y)) {
                    textPage.onLongPress(devPt.x, devPt.y);
                    return true;
                }
            }

            // A paragraph hit is sent to the editor as a click; when it newly selects an object
            // that is not yet being edited, drag state starts at this point.
            if (textPage.hasParagraphAtPoint(devPt.x, devPt.y)) {
                EditorItem oldObject = currentObject;
                textPage.onMouseDown(devPt.x, devPt.y);
                textPage.onMouseUp(devPt.x, devPt.y);
                if (oldObject == null && currentObject != null && !textPage.isEditing()) {
                    hitMode = -1;
                    startPoint.set(pvPt);
                    lastPoint.set(pvPt);
                }
                return true;
            }

            try {
                // Only a visible image, with fill opacity above 0, can be picked; pressing again
                // on the image already selected keeps the selection and calls delete() on the
                // looked-up object.
                GraphicsObject newObject = page.getGraphicsObjectAtPoint(AppUtil.toFxPointF(devPt), 1, 3);
                if (newObject != null && newObject.getFillOpacity() > 0) {
                    if (currentObject != null && currentObject.getType() == 1 && ((ImageEditorItem) currentObject).getGraphicsObject().equal(newObject)) {
                        newObject.delete();
                    } else {
                        int objIndex = page.getGraphicsObjectIndex(newObject);
                        // An object missing from the page's list has no index to track in undo
                        // items, so it is ignored.
                        if (objIndex == -1) {
                            return false;
                        }
                        setCurrentObject(new ImageEditorItem(page, newObject.getImageObject()));
                        // touchState 2 keeps the rest of this gesture with handleTouch.
                        touchState = 2;
                        hitMode = -1;
                        startPoint.set(pvPt);
                        lastPoint.set(pvPt);
                        if (propertyBar.isShowing()) {
                            dismissPopupMenu();
                        }
                    }
                    return true;
                }
            } catch (PDFException e) {
                e.printStackTrace();
            }

            // A press on empty space first ends any selection; only a press with nothing selected
            // opens the blank-area menu.
            if (currentObject != null) {
                setCurrentObject(null);
                return true;
            }

            // Offers insert text (36) or insert image (35) at downPoint.
            showPopupMenu(200, tempRect);
        }
        return true;
    }

    /**
     * A scroll that lands inside the selected paragraph's bounds on its page, with no gesture in
     * progress, becomes a text-selection drag when the editor accepts a mouse down there; new
     * paragraphs are left out.
     */
    public boolean onScroll(int pageIndex, MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        if (!uiExtensionsManager.getDocumentManager().canEdit()) {
            return false;
        }
        PointF dvPt = new PointF(motionEvent1.getX(), motionEvent1.getY());
        PointF pvPt = new PointF();
        pdfViewCtrl.convertDisplayViewPtToPageViewPt(dvPt, pvPt, pageIndex);
        PointF devPt = new PointF();
        pdfViewCtrl.convertPageViewPtToPdfPt(pvPt, devPt, pageIndex);
        RectF oldRect = new RectF();
        if (currentObject != null) {
            oldRect.set(AppUtil.toRectF(currentObject.getBounds()));
            pdfViewCtrl.convertPdfRectToPageViewRect(oldRect, oldRect, currentObject.getPageIndex());
        }
        if (currentObject == null || currentObject.getPageIndex() != pageIndex) {
            return false;
        }
        if (currentObject.getType() == 0 // text
                && touchState == 0 && oldRect.contains(pvPt.x, pvPt.y)) {
            EditorPage textPage = currentObject.getEditorPage();
            EditorParagraphRich activeParagraph = textPage.getActiveParagraph();
            if (!activeParagraph.isNewParagraph() && textPage.onMouseDown(devPt.x, devPt.y)) {
                touchState = 3;
                hitMode = -1;
                startPoint.set(pvPt);
                lastPoint.set(pvPt);
                return true;
            }
        }
        return false;
    }

    /**
     * Gives link and media annotations under the tap the first claim, then handles the tap by tool
     * mode, then by hit-testing the editor's paragraphs and the page's images.
     */
    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        if (!uiExtensionsManager.getDocumentManager().canEdit()) {
            return false;
        }
        try {
            PointF point = AppAnnotUtil.getPageViewPoint(pdfViewCtrl, pageIndex, motionEvent);
            if (pdfViewCtrl.getDoc() == null) {
                return true;
            }
            PDFPage page = pdfViewCtrl.getDoc().getPage(pageIndex);
            Annot annot = null;
            if (page != null && !page.isEmpty()) {
                annot = AppAnnotUtil.getAnnotationAtDevicePoint(pdfViewCtrl, page, AppUtil.toFxPointF(point), AppAnnotUtil.ANNOT_SELECT_TOLERANCE,
                        AppUtil.toMatrix2D(pdfViewCtrl.getDisplayMatrix(pageIndex)));
                annot = AppAnnotUtil.createAnnot(annot);
            }
            // Type 2 goes to the link handler; types 21 and 28 go to the multimedia handler only
            // for RichMedia, audio or video content.
            if (annot != null && !annot.isEmpty()) {
                int type = annot.getType();
                if (type == 2) { // link
                    if (linkAnnotHandler != null &&
                            linkAnnotHandler.onSingleTapConfirmed(pageIndex, motionEvent, annot)) {
                        return true;
                    }
                } else if (type == 21 || type == 28) {
                    String subType = com.zaltero.uiextensions.annots.multimedia.screen.multimedia.MultimediaUtil.getInstance().getMediaType(annot);
                    if ("RichMedia".equals(subType) || "audio".equals(subType) || "video".equals(subType)) {
                        if (getMultimediaAnnotHandler() != null
                                && getMultimediaAnnotHandler().onSingleTapConfirmed(pageIndex, motionEvent, annot)) {
                            return true;
                        }
                    }
                }
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
        try {
            PointF dvPt = new PointF(motionEvent.getX(), motionEvent.getY());
            PointF pvPt = new PointF();
            pdfViewCtrl.convertDisplayViewPtToPageViewPt(dvPt, pvPt, pageIndex);
            PointF devPt = new PointF();
            pdfViewCtrl.convertPageViewPtToPdfPt(pvPt, devPt, pageIndex);
            // Insert image shows its menu at the tap, insert text places a paragraph, and the
            // media modes forward the tap.
            if (editToolState == 1) {
                editPageIndex = pageIndex;
                downPoint.set(pvPt.x, pvPt.y);
                RectF tempRect = new RectF(downPoint.x - 1, downPoint.y - 1, downPoint.x + 1, downPoint.y + 1);
                pdfViewCtrl.convertPageViewRectToDisplayViewRect(tempRect, tempRect, pageIndex);
                showPopupMenu(4, tempRect);
                return true;
            } else if (editToolState == 2) {
                addNewParagraph(pageIndex, devPt);

                return true;
            }
            if (editToolState == 4) {
                getAudioHandler().onSingleTapConfirmed(pageIndex, motionEvent);
                return true;
            } else if (editToolState == 5) {
                getVideoHandler().onSingleTapConfirmed(pageIndex, motionEvent);
                return true;
            }

            EditorItem oldObject = currentObject;
            // A tap outside the current selection only ends the selection.
            if (oldObject != null && !oldObject.getBounds().contains(devPt.x, devPt.y)) {
                setCurrentObject(null);
                return true;
            }

            PDFPage page = uiExtensionsManager.getDocumentManager().getPage(pageIndex, false);

            Editor editor = editManager.getEditor();
            if (editor == null || editor.isEmpty()) {
                return false;
            }
            EditorPage textPage = editor.loadEditorPage(page);
            if (textPage == null || textPage.isEmpty()) {
                return false;
            }

            if (textPage.hasParagraphAtPoint(devPt.x, devPt.y)) {
                EditorItem oldObject1 = currentObject;
                textPage.onMouseDown(devPt.x, devPt.y);
                textPage.onMouseUp(devPt.x, devPt.y);
                // A tap that first selects a paragraph stops here; otherwise the keyboard is
                // brought back when the caret is active.
                if (oldObject1 == null && currentObject != null && !textPage.isEditing()) {
                    return true;
                }
                if (inputEditText != null && caret.isActive()) {
                    AppUtil.showSoftInput(inputEditText);
                }
                return true;
            }

            GraphicsObject newObject1 = page.getGraphicsObjectAtPoint(AppUtil.toFxPointF(devPt), 1, 3);
            if (newObject1 != null && newObject1.getFillOpacity() > 0) {
                // Same rules as for a long press: only visible images with a page index are
                // selected, and a tap on the selected image keeps it.
                if (currentObject != null && currentObject.getType() == 1 && ((ImageEditorItem) currentObject).getGraphicsObject().equal(newObject1)) {
                    newObject1.delete();
                    return true;
                }
                if (page.getGraphicsObjectIndex(newObject1) != -1) {
                    setCurrentObject(new ImageEditorItem(page, newObject1.getImageObject()));
                    return true;
                }
            }
            if (propertyBar.isShowing()) {
                dismissPopupMenu();
            }
            if (currentObject != null) {
                setCurrentObject(null);
                return true;
            }
        } catch (PDFException e) {
        }
        // Reached when nothing was hit or a PDF error occurred.
        return false;
    }

    /**
     * In insert modes the default handler gets the first claim: ACTION_DOWN stays with it, and
     * later events reach handleTouch only when it declines them.
     */
    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        if (uiExtensionsManager.getCurrentToolHandler() != this) {
            return false;
        }
        if (!uiExtensionsManager.getDocumentManager().canEdit()) {
            return false;
        }
        if (editToolState == 1 || editToolState == 2) {
            boolean result = uiExtensionsManager.defaultTouchEvent(pageIndex, motionEvent);
            if (result || motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                return result;
            }
        }
        return handleTouch(pageIndex, motionEvent);
    }

    /**
     * Drag state machine. ACTION_DOWN decides whether the press grabs a handle (resize) or the
     * body (move) of the selection; ACTION_MOVE previews the frame by invalidating the old and new
     * areas; ACTION_UP or ACTION_CANCEL commits to the PDF and shows the popup again.
     */
    private boolean handleTouch(int pageIndex, MotionEvent motionEvent) {
        // flag passed to commitResizeRect
        int resizeFlag = 2;
        // Link mode hands the event to the link tool and closes the popup while a link is being
        // drawn or dragged.
        if (editToolState == 6) {
            boolean result = linkToolHandler.onTouchEvent(pageIndex, motionEvent);
            if ((uiExtensionsManager.getDocumentManager().getCurrentAnnot() == null
                    || motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN
                    || motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE)
                    && propertyBar.isShowing() && result) {
                dismissPopupMenu();
            }
            return result;
        }

        PointF dvPt = new PointF(motionEvent.getX(), motionEvent.getY());
        PointF pvPt = new PointF();
        pdfViewCtrl.convertDisplayViewPtToPageViewPt(dvPt, pvPt, pageIndex);
        PointF devPt = new PointF();
        pdfViewCtrl.convertPageViewPtToPdfPt(pvPt, devPt, pageIndex);
        // Selection bounds in PDF space and in page view; both stay empty with no selection.
        RectF pdfRect = new RectF();
        RectF oldRect = new RectF();
        if (currentObject != null) {
            pdfRect.set(AppUtil.toRectF(currentObject.getBounds()));
            oldRect.set(AppUtil.toRectF(currentObject.getBounds()));
            pdfViewCtrl.convertPdfRectToPageViewRect(oldRect, oldRect, currentObject.getPageIndex());
        }
        int action = motionEvent.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_CANCEL) {
                return false;
            }
            // A gesture in progress on the selection's page.
            if (currentObject != null && touchState > 0 && pageIndex == currentObject.getPageIndex()) {
                if (currentObject.getType() == 1) { // image
                    // Preview only: the frame is offset by the drag and pulled back inside the
                    // page, and the union with the previous frame plus handle room is invalidated;
                    // lastPoint keeps the pulled-back position.
                    if (pvPt.x != lastPoint.x || pvPt.y != lastPoint.y) {
                        if (propertyBar.isShowing()) {
                            dismissPopupMenu();
                        }
                        RectF lastRect = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getTransformedFrameRect(oldRect, BOUND_THICKNESS, hitMode,
                                hitHandle, lastPoint.x - startPoint.x, lastPoint.y - startPoint.y, BOUND_EXTENT);
                        RectF newRect = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getTransformedFrameRect(oldRect, BOUND_THICKNESS, hitMode,
                                hitHandle, pvPt.x - startPoint.x, pvPt.y - startPoint.y, BOUND_EXTENT);
                        PointF adjustPoint = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getInstance(pdfViewCtrl.getAttachedActivity())
                                .getOffsetToKeepInPage(pdfViewCtrl, pageIndex, newRect, hitMode, hitHandle);
                        com.zaltero.uiextensions.annots.common.SelectionFrameUtil.applyOffset(newRect, hitMode, hitHandle, adjustPoint);
                        lastPoint.set(pvPt.x + adjustPoint.x, pvPt.y + adjustPoint.y);
                        newRect.union(lastRect);
                        com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getInstance(pdfViewCtrl.getAttachedActivity()).extendForControls(newRect);
                        RectF invalidateRect = new RectF();
                        pdfViewCtrl.convertPageViewRectToDisplayViewRect(newRect, invalidateRect, pageIndex);
                        pdfViewCtrl.invalidate(AppDmUtil.rectFToRect(invalidateRect));
                    }
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        // Commit: the drag delta measured in PDF space becomes a matrix built from
                        // the PDF bounds, the hit mode and the PDF-space handle, applied to the
                        // image object; needRefresh makes deselection record undo.
                        if (!lastPoint.equals(startPoint)) {
                            PointF startPdfPt = new PointF(startPoint.x, startPoint.y);
                            PointF lastPdfPt = new PointF(lastPoint.x, lastPoint.y);
                            pdfViewCtrl.convertPageViewPtToPdfPt(startPdfPt, startPdfPt, pageIndex);
                            pdfViewCtrl.convertPageViewPtToPdfPt(lastPdfPt, lastPdfPt, pageIndex);
                            RectF beforeRect = AppUtil.toRectF(currentObject.getBounds());
                            pdfViewCtrl.convertPdfRectToPageViewRect(beforeRect, beforeRect, pageIndex);
                            Matrix matrix = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getTransformMatrix(pdfRect, hitMode, secondHitIndex,
                                    lastPdfPt.x - startPdfPt.x, lastPdfPt.y - startPdfPt.y);
                            Matrix transform = new Matrix();
                            transform.postConcat(matrix);
                            try {
                                ((ImageEditorItem) currentObject).getGraphicsObject().getImageObject()
                                        .transform(AppUtil.toMatrix2D(transform), true);
                            } catch (PDFException e) {
                                e.printStackTrace();
                            }
                            refreshPage(currentObject.getPage());
                            uiExtensionsManager.getDocumentManager().setDocModified(true);
                            RectF afterRect = AppUtil.toRectF(currentObject.getBounds());
                            pdfViewCtrl.convertPdfRectToPageViewRect(afterRect, afterRect, pageIndex);
                            afterRect.union(beforeRect);
                            showProgressDialog(AppResource.getString(AppController.getInstance().getContext(), R.string.fx_string_processing));
                            ((AppRdkViewCtrl) pdfViewCtrl).refresh(pageIndex, AppDmUtil.rectFToRect(afterRect), new TaskResult<Void, Void, Void>() {
                                @Override
                                public void onResult(boolean result, Void aVoid, Void aVoid2, Void aVoid3) {
                                    dismissProgressDialog();
                                }
                            });
                            needRefresh = true;
                        }
                        // Gesture state resets and the menu of the same type reappears at the new
                        // bounds.
                        touchState = 0;
                        startPoint.set(0, 0);
                        lastPoint.set(0, 0);
                        hitMode = -1;
                        hitHandle = -1;
                        secondHitIndex = -1;
                        EditorItem item = currentObject;
                        if (item != null) {
                            RectF tempRect = AppUtil.toRectF(item.getBounds());
                            pdfViewCtrl.convertPdfRectToPageViewRect(tempRect, tempRect, pageIndex);
                            pdfViewCtrl.convertPageViewRectToDisplayViewRect(tempRect, tempRect, pageIndex);
                            showPopupMenu(popupMenuType, tempRect);
                        }
                    }
                    return true;
                }
                // Text box move or resize, previewed the same way as images.
                if (hitMode != -1) { // text resize or move
                    if (pvPt.x != lastPoint.x || pvPt.y != lastPoint.y) {
                        if (propertyBar.isShowing()) {
                            dismissPopupMenu();
                        }
                        RectF lastRect = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getTransformedFrameRect(oldRect, BOUND_THICKNESS, hitMode,
                                hitHandle, lastPoint.x - startPoint.x, lastPoint.y - startPoint.y, BOUND_EXTENT);
                        RectF newRect = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getTransformedFrameRect(oldRect, BOUND_THICKNESS, hitMode,
                                hitHandle, pvPt.x - startPoint.x, pvPt.y - startPoint.y, BOUND_EXTENT);
                        PointF adjustPoint = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getInstance(pdfViewCtrl.getAttachedActivity())
                                .getOffsetToKeepInPage(pdfViewCtrl, pageIndex, newRect, hitMode, hitHandle);
                        com.zaltero.uiextensions.annots.common.SelectionFrameUtil.applyOffset(newRect, hitMode, hitHandle, adjustPoint);
                        lastPoint.set(pvPt.x + adjustPoint.x, pvPt.y + adjustPoint.y);
                        newRect.union(lastRect);
                        com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getInstance(pdfViewCtrl.getAttachedActivity()).extendForControls(newRect);
                        RectF invalidateRect = new RectF();
                        pdfViewCtrl.convertPageViewRectToDisplayViewRect(newRect, invalidateRect, pageIndex);
                        pdfViewCtrl.invalidate(AppDmUtil.rectFToRect(invalidateRect));
                    }
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        new PointF();
                        if (!lastPoint.equals(startPoint)) {
                            // The final frame uses the raw release point and no extent; only a
                            // move is pulled back inside the page.
                            RectF newRect = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getTransformedFrameRect(oldRect, BOUND_THICKNESS, hitMode,
                                    hitHandle, pvPt.x - startPoint.x, pvPt.y - startPoint.y, 0);
                            if (hitMode == 0) {
                                PointF adjustPoint = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getInstance(pdfViewCtrl.getAttachedActivity())
                                        .getOffsetToKeepInPage(pdfViewCtrl, pageIndex, newRect, hitMode, hitHandle);
                                com.zaltero.uiextensions.annots.common.SelectionFrameUtil.applyOffset(newRect, hitMode, hitHandle, adjustPoint);
                            }
                            RectF pdfBBox = new RectF();
                            pdfViewCtrl.convertPageViewRectToPdfRect(newRect, pdfBBox, pageIndex);
                            // For a resize at rotation 0 or 1, handles other than 1 and 7 use flag
                            // 6; at rotation 2 or 3, handles 1 and 7 use 6; other handles keep 2.
                            // A move uses 9.
                            if (hitMode == 1) {
                                if (pageRotation != 0 && pageRotation != 1) {
                                    if (hitHandle == 7 || hitHandle == 1) {
                                        resizeFlag = 6;
                                    }
                                } else {
                                    if (hitHandle != 7 && hitHandle != 1) {
                                        resizeFlag = 6;
                                    }
                                }
                            } else {
                                resizeFlag = 9;
                            }
                            // The new box, in PDF space, is committed to the editor page with the
                            // chosen flag.
                            currentObject.getEditorPage().commitResizeRect(AppUtil.toFxRectF(pdfBBox), resizeFlag);
                            uiExtensionsManager.getDocumentManager().setDocModified(true);
                            if (pdfViewCtrl.isPageVisible(pageIndex)) {
                                pdfViewCtrl.invalidate(AppDmUtil.rectFToRect(newRect));
                            }
                        }
                        touchState = 0;
                        startPoint.set(0, 0);
                        lastPoint.set(0, 0);
                        hitMode = -1;
                        hitHandle = -1;
                        secondHitIndex = -1;
                        EditorItem item = currentObject;
                        if (item != null) {
                            RectF tempRect = AppUtil.toRectF(item.getBounds());
                            pdfViewCtrl.convertPdfRectToPageViewRect(tempRect, tempRect, pageIndex);
                            pdfViewCtrl.convertPageViewRectToDisplayViewRect(tempRect, tempRect, pageIndex);
                            showPopupMenu(popupMenuType, tempRect);
                        }
                    }
                } else { // text selection
                    // Text selection: movement under half a finger width is ignored.
                    if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                        float deltaMin = AppDisplay.getFingerArea() / 2.0f;
                        if (Math.abs(pvPt.x - lastPoint.x) > deltaMin || Math.abs(pvPt.y - lastPoint.y) > deltaMin) {
                            // After a long-press selection the editor first gets a mouse down at
                            // the press point, when it lies inside a paragraph that is not new;
                            // the move then continues from the current point.
                            if (touchState == 2) {
                                PointF newPoint = downPoint;
                                devPt.set(newPoint.x, newPoint.y);
                                pdfViewCtrl.convertPageViewPtToPdfPt(devPt, devPt, pageIndex);
                                EditorPage textPage = currentObject.getEditorPage();
                                if (currentObject.getType() == 0) {
                                    EditorParagraphRich paragraph = textPage.getActiveParagraph();
                                    if (paragraph.getContentRect().contains(devPt.x, devPt.y) && !paragraph.isNewParagraph()) {
                                        textPage.onMouseDown(devPt.x, devPt.y);
                                    }
                                }
                                touchState = 1;
                                devPt.set(pvPt.x, pvPt.y);
                                pdfViewCtrl.convertPageViewPtToPdfPt(devPt, devPt, pageIndex);
                            }
                            if (currentObject.getType() == 0) {
                                EditorPage textPage = currentObject.getEditorPage();
                                if (touchState == 2) {
                                    textPage.onMouseDown(devPt.x, devPt.y);
                                }
                                // Extends the editor's selection to the current PDF point.
                                textPage.onMouseMove(devPt.x, devPt.y);
                            }
                            RectF lastRect = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getTransformedFrameRect(oldRect, BOUND_THICKNESS, hitMode,
                                    hitHandle, lastPoint.x - startPoint.x, lastPoint.y - startPoint.y, BOUND_EXTENT);
                            RectF newRect = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getTransformedFrameRect(oldRect, BOUND_THICKNESS, hitMode,
                                    hitHandle, pvPt.x - startPoint.x, pvPt.y - startPoint.y, BOUND_EXTENT);
                            PointF adjustPoint = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getInstance(pdfViewCtrl.getAttachedActivity())
                                    .getOffsetToKeepInPage(pdfViewCtrl, pageIndex, newRect, hitMode, hitHandle);
                            com.zaltero.uiextensions.annots.common.SelectionFrameUtil.applyOffset(newRect, hitMode, hitHandle, adjustPoint);
                            lastPoint.set(pvPt.x + adjustPoint.x, pvPt.y + adjustPoint.y);
                            newRect.union(lastRect);
                            com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getInstance(pdfViewCtrl.getAttachedActivity()).extendForControls(newRect);
                            // The frame region is refreshed, and lastPoint is then set to the raw
                            // point, replacing the pulled-back value.
                            pdfViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(newRect));
                            lastPoint.set(pvPt.x, pvPt.y);
                            if (propertyBar.isShowing()) {
                                dismissPopupMenu();
                            }
                        }
                    } else if (currentObject.getType() == 0) {
                        // Release ends the editor's selection drag at the final point.
                        currentObject.getEditorPage().onMouseUp(devPt.x, devPt.y);
                    }
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        touchState = 0;
                        startPoint.set(0, 0);
                        lastPoint.set(0, 0);
                        hitMode = -1;
                        hitHandle = -1;
                        secondHitIndex = -1;
                        EditorItem item = currentObject;
                        if (item != null) {
                            RectF tempRect = AppUtil.toRectF(item.getBounds());
                            pdfViewCtrl.convertPdfRectToPageViewRect(tempRect, tempRect, pageIndex);
                            pdfViewCtrl.convertPageViewRectToDisplayViewRect(tempRect, tempRect, pageIndex);
                            showPopupMenu(popupMenuType, tempRect);
                        }
                    }
                }
                return true;
            }
            // A gesture that started without a selection on this page is still consumed until
            // release.
            if (touchState > 0) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    touchState = 0;
                    startPoint.set(0, 0);
                    lastPoint.set(0, 0);
                    hitMode = -1;
                    hitHandle = -1;
                    secondHitIndex = -1;
                }
                return true;
            }
        } else {
            // ACTION_DOWN in insert modes: insert image shows its menu at the press and insert
            // text places a paragraph; touchState 1 claims the rest of the gesture.
            if (editToolState == 1) {
                editPageIndex = pageIndex;
                downPoint.set(pvPt.x, pvPt.y);
                RectF tempRect = new RectF(downPoint.x - 1, downPoint.y - 1, downPoint.x + 1, downPoint.y + 1);
                pdfViewCtrl.convertPageViewRectToDisplayViewRect(tempRect, tempRect, pageIndex);
                showPopupMenu(4, tempRect);
                touchState = 1;
                return true;
            }
            if (editToolState == 2) {
                addNewParagraph(pageIndex, devPt);
                touchState = 1;
                return true;
            }

            if (currentObject == null) {
                dismissPopupMenu();
            }
            if (currentObject != null && currentObject.getPageIndex() == pageIndex) {
                // Image: a handle counts only when it is found in both the page-view frame and the
                // PDF-space frame, which starts a resize; otherwise a press inside the bounds
                // starts a move.
                if (currentObject.getType() == 1) { // image
                    RectF newRect = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getFrameRect(oldRect, BOUND_THICKNESS,
                            BOUND_EXTENT);
                    hitHandle = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getInstance(pdfViewCtrl.getAttachedActivity()).hitControlPoint(newRect, pvPt);
                    if (hitHandle != -1) {
                        RectF newRect2 = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getFrameRect(pdfRect, BOUND_THICKNESS,
                                BOUND_EXTENT);
                        secondHitIndex = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getInstance(pdfViewCtrl.getAttachedActivity()).hitControlPoint(newRect2, devPt);
                        if (secondHitIndex == -1) {
                            hitHandle = -1;
                        }
                    }
                    if (hitHandle != -1) {
                        touchState = 1;
                        hitMode = 1; // resize
                        startPoint.set(pvPt);
                        lastPoint.set(pvPt);
                        return true;
                    }
                    if (oldRect.contains(pvPt.x, pvPt.y)) {
                        touchState = 1;
                        hitMode = 0; // move
                        startPoint.set(pvPt);
                        lastPoint.set(pvPt);
                        return true;
                    }
                } else if (currentObject.getType() == 0) { // text
                    RectF newRect = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getFrameRect(oldRect, BOUND_THICKNESS,
                            BOUND_EXTENT);
                    // Text handles use a wider tolerance, four times BOUND_EXTENT, with the same
                    // check in both spaces.
                    hitHandle = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.findControlPoint(newRect, pvPt, BOUND_EXTENT * 4);
                    if (hitHandle != -1) {
                        RectF newRect2 = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getFrameRect(pdfRect, BOUND_THICKNESS,
                                BOUND_EXTENT);
                        secondHitIndex = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.findControlPoint(newRect2, devPt, BOUND_EXTENT * 4);
                        if (secondHitIndex == -1) {
                            hitHandle = -1;
                        }
                    }
                    if (hitHandle != -1) {
                        // only some handles resize the box in caret mode
                        if (caret.isActive() && (hitHandle == 7
                                || hitHandle == 3
                                || hitHandle == 1
                                || hitHandle == 5)) {
                            touchState = 1;
                            hitMode = 1;
                            startPoint.set(pvPt);
                            lastPoint.set(pvPt);
                            return true;
                        }
                        hitHandle = -1;
                    }
                    // Moving the box is allowed only while no caret is shown.
                    if (!caret.isActive() && oldRect.contains(pvPt.x, pvPt.y)) {
                        touchState = 1;
                        hitMode = 0;
                        startPoint.set(pvPt);
                        lastPoint.set(pvPt);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Inferred from the nav bar: visible with a bottom padding set by adjustForKeyboard.
     */
    boolean isKeyboardVisible() {
        return navBar.isVisible() && navBar.getPadding().bottom > 0;
    }

    /**
     * With no selection or with its page off screen, the view shift goes back to 0; otherwise the
     * object's bounds and then the caret are scrolled into view, clamping before and after.
     */
    void updateCaretPosition() {
        if (getScrollOffset() != 0) {
            clampScrollOffset();
        }

        if (currentObject == null) {
            scrollClamped(0, 0);
            return;
        }
        int pageIndex = currentObject.getPageIndex();
        if (!pdfViewCtrl.isPageVisible(pageIndex)) {
            scrollClamped(0, 0);
            return;
        }
        RectF itemBbox = AppUtil.toRectF(currentObject.getBounds());
        scrollRectIntoView(currentObject.getPageIndex(), itemBbox);
        scrollCaretIntoView();
        if (getScrollOffset() != 0) {
            clampScrollOffset();
        }
    }

    /**
     * Video mode takes every activity result. Otherwise 401 and 403 replace the selected image
     * from the album or camera and end the selection in every case, while 402 and 404 insert at
     * downPoint on editPageIndex; cancelled results and empty paths insert nothing.
     */
    void handleActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        if (pdfViewCtrl.getDoc() == null) {
            return;
        }
        if (editToolState == 5) {
            getVideoHandler().onActivityResult(act, requestCode, resultCode, data);
            return;
        }
        String filePath = "";
        switch (requestCode) {
            case 401: // replace from album
            case 403: // replace from camera
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == 401 && data != null) {
                        filePath = AppFileUtil.getFilePathFromUri(context, data.getData());
                    } else if (requestCode == 403) {
                        // The camera result carries no path, so the image is read from the fixed
                        // capture path.
                        filePath = captureImagePath;
                    }
                    if (!AppUtil.isEmpty(filePath)) {
                        replaceImage(filePath);
                    }
                }
                clearCurrentObject();
                return;
            case 402: // insert from album
            case 404: // insert from camera
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == 402 && data != null) {
                        filePath = AppFileUtil.getFilePathFromUri(context, data.getData());
                    } else if (requestCode == 404) {
                        filePath = captureImagePath;
                    }
                    if (!AppUtil.isEmpty(filePath)) {
                        PointF pdfPoint = new PointF(downPoint.x, downPoint.y);
                        pdfViewCtrl.convertPageViewPtToPdfPt(pdfPoint, pdfPoint, editPageIndex);
                        insertImage(editPageIndex, pdfPoint, filePath);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills popupMenuItems with the entry ids for a menu type; types 3 and 4 share one list and
     * differ only through popupMenuType. The camera entry appears only when the device has one,
     * and unknown types leave the list empty.
     */
    protected void reloadPopupMenuString(int type) {
        popupMenuItems.clear();
        switch (type) {
            case 1: // image
                popupMenuItems.add(28);
                popupMenuItems.add(29);
                popupMenuItems.add(30);
                popupMenuItems.add(2);
                break;
            case 2: // rotate image
                popupMenuItems.add(32);
                popupMenuItems.add(31);
                break;
            case 3: // replace image
            case 4: // insert image
                popupMenuItems.add(44);
                popupMenuItems.add(33);
                if (AppDevice.hasCamera(AppController.getInstance().getContext())) {
                    popupMenuItems.add(34);
                }
                break;
            case 5:
                popupMenuItems.add(5);
                popupMenuItems.add(2);
                break;
            case 100: // text
                popupMenuItems.add(5);
                popupMenuItems.add(1);
                popupMenuItems.add(27);
                popupMenuItems.add(2);
                break;
            case 200: // blank area
                popupMenuItems.add(36);
                popupMenuItems.add(35);
                break;
            case 10000:
                popupMenuItems.add(1);
                popupMenuItems.add(27);
                popupMenuItems.add(2);
                popupMenuItems.add(28);
                popupMenuItems.add(29);
                popupMenuItems.add(30);
                popupMenuItems.add(32);
                popupMenuItems.add(31);
                popupMenuItems.add(33);
                popupMenuItems.add(34);
                popupMenuItems.add(36);
                popupMenuItems.add(35);
                break;
            default:
                break;
        }
    }

    void onCurrentAnnotChanged(Annot lastAnnot, Annot currentAnnot) {
        // In link mode, losing the selected annotation closes the popup.
        if (editToolState == 6 && currentAnnot == null) {
            if (propertyBar.isShowing()) {
                dismissPopupMenu();
            }
        } else if (editToolState == 6 && currentAnnot instanceof Link) {
            // A selected link gets the edit and delete menu (type 5) over it.
            try {
                int annotPageIndex = currentAnnot.getPage().getIndex();
                RectF annotBBox = AppUtil.toRectF(currentAnnot.getRect());
                pdfViewCtrl.convertPdfRectToPageViewRect(annotBBox, annotBBox, annotPageIndex);
                pdfViewCtrl.convertPageViewRectToDisplayViewRect(annotBBox, annotBBox, annotPageIndex);
                showPopupMenu(5, annotBBox);
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setContinueAddAnnot(boolean continueAddAnnot) {
    }

    /**
     * Passing true makes switchCurrentObject call removeImage on a deselected image.
     */
    protected void setCurrentObject(EditorItem item) {
        switchCurrentObject(item, true);
    }

    protected void setEditManager(EditorCallbackHandler edit) {
        editManager = edit;
    }

    /**
     * Shows the menu of the given type anchored at a display rect and wires its actions; nothing
     * is shown while the caret is active.
     */
    protected void showPopupMenu(int type, RectF rectF) {
        if (caret.isActive()) {
            return;
        }
        reloadPopupMenuString(type);
        propertyBar.setMenuItems(popupMenuItems);
        propertyBar.dismiss();
        propertyBar.show(rectF);
        popupMenuType = type;
        propertyBar.setListener(new com.zaltero.uiextensions.controls.propertybar.AnnotMenu.ClickListener() {
            @Override
            public void onClick(int which) {
                // Rapid repeated clicks are dropped.
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                // Sub-menus such as rotate and replace anchor on the selected object's display
                // bounds.
                RectF anchorRect = new RectF();
                if (currentObject != null) {
                    int pageIndex = currentObject.getPageIndex();
                    anchorRect = AppUtil.toRectF(currentObject.getBounds());
                    pdfViewCtrl.convertPdfRectToPageViewRect(anchorRect, anchorRect, pageIndex);
                    pdfViewCtrl.convertPageViewRectToDisplayViewRect(anchorRect, anchorRect, pageIndex);
                }

                // Entry 1 copies the paragraph text through cutText and deselects; 2 deletes the
                // current link or object; 5 edits the link or starts editing; 44 opens the file
                // dialog.
                if (which == 1) { // copy
                    cutText();
                    setCurrentObject(null);
                } else if (which == 2) { // delete
                    if (editToolState == 6) {
                        linkToolHandler.deleteCurLink();
                        dismissPopupMenu();
                    } else {
                        deleteCurrentObject();
                        dismissPopupMenu();
                    }
                } else if (which == 5) { // edit
                    if (editToolState == 6) {
                        linkToolHandler.editCurLink();
                        dismissPopupMenu();
                    } else {
                        startEditingImage();
                        dismissPopupMenu();
                    }
                } else if (which == 44) { // choose from files
                    showFileSelectDialog();
                    dismissPopupMenu();
                } else if (which != 210) {
                    switch (which) {
                        case 27: // select all
                            startEditingAll();
                            dismissPopupMenu();
                            break;
                        case 28: // rotate menu
                            if (currentObject != null) {
                                showPopupMenu(2, anchorRect);
                            }
                            break;
                        case 29: // replace menu
                            if (currentObject != null) {
                                showPopupMenu(3, anchorRect);
                            }
                            break;
                        case 30: // save as image
                            saveAsImage();
                            dismissPopupMenu();
                            break;
                        case 31: // rotate left
                            rotatePage(true);
                            break;
                        case 32: // rotate right
                            rotatePage(false);
                            break;
                        case 33: // album
                            // The replace menu (3) maps to request 401 and the insert menu to 402;
                            // the camera entry uses 403 and 404 in the same way.
                            if (popupMenuType == 3) {
                                openFilePicker(401);
                            } else {
                                openFilePicker(402);
                            }
                            dismissPopupMenu();
                            break;
                        case 34: // camera
                            if (popupMenuType == 3) {
                                openCamera(403);
                            } else {
                                openCamera(404);
                            }
                            dismissPopupMenu();
                            break;
                        // Switches to the insert-image menu at the stored press point.
                        case 35: { // insert image
                            RectF tempRect = new RectF(downPoint.x - 1, downPoint.y - 1, downPoint.x + 1, downPoint.y + 1);
                            pdfViewCtrl.convertPageViewRectToDisplayViewRect(tempRect, tempRect, editPageIndex);
                            showPopupMenu(4, tempRect);
                            break;
                        }
                        case 36: { // insert text
                            PointF devPt = new PointF(downPoint.x, downPoint.y);
                            pdfViewCtrl.convertPageViewPtToPdfPt(devPt, devPt, editPageIndex);
                            addNewParagraph(editPageIndex, devPt);
                            dismissPopupMenu();
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    // Entry 210: the selected image is rendered to a bitmap and handed to the AI
                    // module, then deselected without removeImage.
                    EditorItem item = currentObject;
                    item.getType();
                    int pageIndex = currentObject.getPageIndex();
                    uiExtensionsManager.getDocumentManager().getPage(pageIndex, false);
                    GraphicsObject imageObject = ((ImageEditorItem) item).getGraphicsObject();
                    try {
                        Bitmap bitmap = imageObject.getImageObject().saveAsBitmap(AppController.getInstance().getReader()
                                .getUiManager().getDocumentManager().getPage(pageIndex, false));
                        ((AiModule) AppController.getInstance().findModule("ZalteroAiModule")).analyzeImage(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    switchCurrentObject(null, false);
                    dismissPopupMenu();
                }
            }
        });
    }

    /**
     * Back press unwinds one level at a time: selection first, then a selected annotation, then
     * the tool mode; false lets the caller handle it.
     */
    boolean handleBackPress() {
        if (currentObject != null) {
            clearCurrentObject();
            if (uiExtensionsManager.getMainFrame().getCurrentTab() == ToolbarItemConfig.ITEM_EDIT_TAB) {
                uiExtensionsManager.getCurrentToolHandler();
            }
            return true;
        }
        if (pdfViewCtrl.getDoc() != null && uiExtensionsManager.getDocumentManager().getCurrentAnnot() != null) {
            uiExtensionsManager.getDocumentManager().setCurrentAnnot(null);
            dismissPopupMenu();
            return true;
        }
        if (editToolState != 0) {
            changeEditToolState(0);
            return true;
        }
        return false;
    }

    /**
     * Full teardown when leaving the tool; the keyboard listener is unregistered and nulled so the
     * next getKeyboardListener registers a new one.
     */
    void releaseResources() {
        clearCurrentObject();
        navBar.hide();
        dismissPopupMenu();
        removeInputEditor();
        updateCaretPosition();
        AppKeyboardUtil.removeKeyboardListenerForNothingAct(uiExtensionsManager.getRootView());
        keyboardListener = null;
    }

    /**
     * Marks a configuration change for the keyboard listener, lays out an open file dialog again
     * and forwards the change to the active media tool.
     */
    void onConfigChanged(Configuration newConfig) {
        configChanging = true;
        if (fileSelectDialog != null && fileSelectDialog.isShowing()) {
            fileSelectDialog.resetWH();
            fileSelectDialog.showDialog(uiExtensionsManager);
        }
        if (editToolState == 4) {
            if (getAudioHandler() != null)
                getAudioHandler().onConfigurationChanged(newConfig);
        } else if (editToolState == 5) {
            if (getVideoHandler() != null)
                getVideoHandler().onConfigurationChanged(newConfig);
        }
    }

    void clearPendingToolItem() {
        if (pendingToolItem != null) {
            pendingToolItem.toolItem.performClick();
            pendingToolItem = null;
        }
    }

    /**
     * Keeps the popup on its anchor after scrolling or zooming: the selection's display rect, a
     * selected link or the insert point. A popup whose page leaves the screen is hidden and shown
     * again when the page returns; image popups are shown again whenever they are missing.
     */
    void drawOverlay(Canvas canvas) {
        if (pdfViewCtrl.getDoc() == null) {
            return;
        }
        if (currentObject != null) {
            int pageIndex = currentObject.getPageIndex();
            int[] visiblePages = pdfViewCtrl.getVisiblePages();
            if (visiblePages == null) {
                return;
            }
            boolean pageVisible = false;
            for (int visiblePage : visiblePages) {
                if (visiblePage == pageIndex) {
                    pageVisible = true;
                    break;
                }
            }
            if (pageVisible) {
                if (propertyBar.isShowing()) {
                    propertyBar.update(getDisplayRect(currentObject, pageIndex));
                } else if (popupHiddenByScroll || currentObject.getType() == 1) {
                    popupHiddenByScroll = false;
                    propertyBar.show(getDisplayRect(currentObject, pageIndex));
                }
            } else if (propertyBar.isShowing()) {
                popupHiddenByScroll = true;
                propertyBar.dismiss();
            }
        }

        try {
            Annot annot = uiExtensionsManager.getDocumentManager().getCurrentAnnot();
            if (annot instanceof Link) {
                int annotPageIndex = annot.getPage().getIndex();
                if (pdfViewCtrl.isPageVisible(annotPageIndex)) {
                    RectF annotBBox = AppUtil.toRectF(annot.getRect());
                    pdfViewCtrl.convertPdfRectToPageViewRect(annotBBox, annotBBox, annotPageIndex);
                    pdfViewCtrl.convertPageViewRectToDisplayViewRect(annotBBox, annotBBox, annotPageIndex);
                    propertyBar.update(annotBBox);
                }
            }
            if (currentObject == null && downPoint != null && propertyBar.isShowing() && pdfViewCtrl.isPageVisible(editPageIndex)) {
                RectF tempRect = new RectF(downPoint.x - 1, downPoint.y - 1, downPoint.x + 1, downPoint.y + 1);
                pdfViewCtrl.convertPageViewRectToDisplayViewRect(tempRect, tempRect, editPageIndex);
                propertyBar.update(tempRect);
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the whole page view up by scroll pixels through layout, storing the value negated.
     * Example: 300 lays out from -300 to height minus 300. An unchanged value skips the layout.
     */
    private void applyScrollOffset(int scroll) {
        if (scrollOffsetY == -scroll) {
            return;
        } else {
            scrollOffsetY = -scroll;
            pdfViewCtrl.layout(0, scrollOffsetY, pdfViewCtrl.getWidth(), pdfViewCtrl.getHeight() + scrollOffsetY);
        }
    }

    /**
     * Selection switch. The same object, or null to null, changes nothing. A new selection updates
     * the caret position, shows the image (1) or text (100) menu, enters state 3 and repaints its
     * frame; null clears focus and ends tool modes. The previous object is cleaned up afterwards.
     */
    private void switchCurrentObject(final EditorItem object, boolean needShowIME) {
        try {
            if (object == null && currentObject == null || (currentObject != null && object != null && currentObject.isSameObject(object))) { // current edit object is not changed
                return;
            }

            final EditorItem oldObject = currentObject;
            // currentObject is replaced before the old one is handled, so the cleanup below sees
            // the new selection.
            currentObject = object;

            if (object != null) {
                int pageIndex = object.getPageIndex();
                textPageIndex = pageIndex; // for change format
                currentText = " ";
                updateCaretPosition();
                final RectF oldRect = AppUtil.toRectF(currentObject.getBounds());
                RectF pvRect = new RectF(oldRect);
                final RectF newRect = pvRect;
                pdfViewCtrl.convertPdfRectToPageViewRect(newRect, newRect, pageIndex);
                pdfViewCtrl.convertPageViewRectToDisplayViewRect(newRect, newRect, pageIndex);

                // Keeps the image's starting matrix as the undo baseline for any later rotate or
                // drag.
                if (currentObject.getType() == 1) {
                    Matrix2D pageMatrix = ((ImageEditorItem) currentObject).getGraphicsObject().getMatrix();
                    this.pageMatrix = pageMatrix;
                    showPopupMenu(1, newRect);
                } else {
                    showPopupMenu(100, newRect);
                }
                changeEditToolState(3);

                if (pdfViewCtrl.isPageVisible(pageIndex)) {
                    RectF tempRect = new RectF(oldRect);
                    pdfViewCtrl.convertPdfRectToPageViewRect(tempRect, tempRect, pageIndex);
                    tempRect = com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getFrameRect(tempRect, BOUND_THICKNESS, BOUND_EXTENT);
                    com.zaltero.uiextensions.annots.common.SelectionFrameUtil.getInstance(pdfViewCtrl.getAttachedActivity()).extendForControls(tempRect);
                    pdfViewCtrl.convertPageViewRectToDisplayViewRect(tempRect, tempRect, pageIndex);
                    pdfViewCtrl.invalidate(AppDmUtil.rectFToRect(tempRect));
                }
            } else {
                killWidgetFocus();
                // Set directly rather than through changeEditToolState, so no page refresh or
                // annotation reset runs here; killWidgetFocus has already reset the editor state.
                editToolState = 0;
                if (pendingToolItem != null) {
                    pendingToolItem.toolItem.performClick();
                    pendingToolItem = null;
                }
            }

            if (oldObject != null) {
                if (oldObject.getType() == 1) { // image
                    // An image that was rotated or dragged records one undo item with the baseline
                    // and current matrices; mode 0 tells it apart from a picture swap.
                    if (needRefresh) {
                        try {
                            needRefresh = false;
                            int pageIndex = oldObject.getPageIndex();

                            final GraphicsObject imageObject = ((ImageEditorItem) oldObject).getGraphicsObject();
                            final PDFPage page = uiExtensionsManager.getDocumentManager().getPage(pageIndex,
                                    false);
                            final ImageReplaceUndo undoItem = new ImageReplaceUndo(pdfViewCtrl, EditToolHandler.this);
                            undoItem.mPageIndex = pageIndex;
                            int objectIndex = page.getGraphicsObjectIndex(imageObject);
                            undoItem.objectIndex = objectIndex;
                            undoItem.mode = 0;
                            undoItem.matrix = imageObject.getMatrix();
                            String uuid = (String) uuidByObjIndex.get(objectIndex);
                            if (uuid == null) {
                                uuid = AppDmUtil.randomUUID(null);
                                uuidByObjIndex.append(objectIndex, uuid);
                            }
                            undoItem.mNM = uuid;
                            undoItem.newMatrix = imageObject.getMatrix();
                            Matrix2D pageMatrix = new Matrix2D();
                            // A copy is taken so the undo item keeps its own baseline matrix.
                            pageMatrix.copy(this.pageMatrix);
                            undoItem.originalMatrix = pageMatrix;
                            uiExtensionsManager.getDocumentManager().addUndoItem(undoItem);
                            addedUndoItems.add(undoItem);
                            uiExtensionsManager.getDocumentManager().setDocModified(true);
                        } catch (PDFException e) {
                            e.printStackTrace();
                        }
                    }

                    int pageIndex = oldObject.getPageIndex();
                    // Only the keyboard-path deselection removes the image; the delete and AI
                    // paths pass false.
                    if (needShowIME) {
                        ((ImageEditorItem) oldObject).removeImage();
                    }

                    refreshPageView(pageIndex);
                } else {
                    // A text object loses its active paragraph only when the new selection is
                    // none, an image or on another page; a switch within the same page is left to
                    // the editor.
                    if (currentObject == null
                            || currentObject.getType() == 1
                            || (currentObject.getPage().getIndex() != oldObject.getPage().getIndex())) {
                        int pageIndex = oldObject.getPageIndex();

                        oldObject.getEditorPage().deactiveParagraph();
                        refreshPageView(pageIndex);
                    }
                }
            }

        } catch (PDFException e) {
        }
    }

    /**
     * Toolbar provider for the edit tab: maps item types 0 text, 2 audio, 3 video and 4 link, with
     * any other type treated as image, to icons and preference keys, and turns item clicks into
     * tool modes.
     */
    private class EditToolItemCallback extends com.zaltero.uiextensions.controls.toolbar.impl.ToolViewProviderBase {

        public EditToolItemCallback(Context context) {
            super(context);
        }

        @Override
        public int getIconResource(int type) {
            if (2 == type) {
                return R.drawable.edit_tool_audio;
            } else if (3 == type) {
                return R.drawable.edit_tool_video;
            } else if (4 == type) {
                return R.drawable.edit_tool_link;
            } else if (type == 0) {
                return R.drawable.edit_tool_text;
            } else {
                return R.drawable.edit_tool_image;
            }
        }

        @Override
        public String getPrefKey(int type) {
            if (type == 2) {
                return "audio";
            } else if (type == 3) {
                return "video";
            } else if (type == 4) {
                return "link";
            } else if (type == 0) {
                return TYPE_EDITOR_TEXT;
            } else {
                return TYPE_EDITOR_IAMGE;
            }
        }

        @Override
        public int getForegroundResource(int type1) {
            return 0;
        }

        @Override
        public ToolProperty getDefaultProperty(int type1) {
            return null;
        }

        public com.zaltero.uiextensions.controls.propertybar.PropertyBar getPropertyBar() {
            return null;
        }

        public void preparePropertyBar(ToolItemBean info, com.zaltero.uiextensions.controls.propertybar.PropertyBar.PropertyChangeListener listener) {
        }

        /**
         * Audio and video never continue adding; other types follow the continuous-add setting.
         * The hint is the video text for type 3 and the audio text otherwise.
         */
        private void showAddToast(int resourceType) {
            if (resourceType == 2 || resourceType == 3) { // audio or video
                setContinueAddAnnot(false);
            } else {
                setContinueAddAnnot(uiExtensionsManager.getConfig().uiSettings.annotations.continuouslyAdd);
            }
            String hint = AppResource.getString(context, resourceType == 3 ? R.string.edit_add_video_toast_content : R.string.edit_add_audio_toast_content);
            UIToast.getInstance(context).show(hint, Toast.LENGTH_SHORT);
        }

        /**
         * Selecting an item clears the selection, remembers the item as pending and sets the
         * matching mode. In state 11 with a current handler only the media tools are activated;
         * otherwise the matching handler becomes current, and text or image turn on editor object
         * rendering with edit state 1 or 2.
         */
        public void onToolItemClicked(final ToolItemBean info) {
            boolean isSelected = info.toolItem.isSelected();
            int editState = 0;
            if (isSelected) {
                clearCurrentObject();
                dismissPopupMenu();
                pendingToolItem = info;
                if (info.type == 0) { // insert text
                    uiExtensionsManager.onUIInteractElementClicked("Reading_Edit_Text");
                    changeEditToolState(2);
                    Toast.makeText(context, AppResource.getString(context, R.string.edit_add_text_prompt), Toast.LENGTH_SHORT).show();
                    editState = 1;
                } else if (info.type == 1) { // insert image
                    uiExtensionsManager.onUIInteractElementClicked("Reading_Edit_Image");
                    changeEditToolState(1);
                    Toast.makeText(context, AppResource.getString(context, R.string.edit_add_image_prompt), Toast.LENGTH_SHORT).show();
                    editState = 2;
                } else if (info.type == 2) { // audio
                    uiExtensionsManager.onUIInteractElementClicked("Reading_Edit_Audio");

                    if (getAudioHandler() != null) {
                        getAudioHandler().setContinueAddAnnot(false);
                    }
                    showAddToast(info.type);

                    changeEditToolState(4);
                } else if (info.type == 3) { // video
                    uiExtensionsManager.onUIInteractElementClicked("Reading_EditBar_Video");

                    if (getVideoHandler() != null) {
                        getVideoHandler().setContinueAddAnnot(false);
                    }
                    showAddToast(info.type);

                    changeEditToolState(5);
                } else if (info.type == 4) { // link
                    if (linkToolHandler != null) {
                        linkToolHandler.setContinueAddAnnot(false);
                    }
                    if (linkAnnotHandler != null) {
                        linkAnnotHandler.setLinkEditMode(true, pdfViewCtrl.getCurrentPage());
                    }
                    UIToast.getInstance(context).show(AppResource.getString(context, R.string.edit_add_link_toast_content), Toast.LENGTH_SHORT);
                    changeEditToolState(6);
                }

                if (uiExtensionsManager.getState() == 11
                        && uiExtensionsManager.getCurrentToolHandler() != null) {
                    if (info.type == 2) {
                        if (getAudioHandler() != null)
                            getAudioHandler().onActivate();
                    } else if (info.type == 3) {
                        if (getVideoHandler() != null)
                            getVideoHandler().onActivate();
                    }
                } else {
                    if (info.type == 0 || info.type == 1) {
                        if (IEditor.getEditor() != null) {
                            IEditor.getEditor().enableRenderGraphicsObjects(true);
                            IEditor.getEditor().setEditState(editState);
                        }
                        uiExtensionsManager.setCurrentToolHandler(EditToolHandler.this);
                    } else if (info.type == 2) {
                        if (getAudioHandler() != null)
                            uiExtensionsManager.setCurrentToolHandler(getAudioHandler());
                    } else if (info.type == 3) {
                        if (getVideoHandler() != null)
                            uiExtensionsManager.setCurrentToolHandler(getVideoHandler());
                    } else if (info.type == 4) {
                        uiExtensionsManager.setCurrentToolHandler(EditToolHandler.this);
                    }
                }
            } else {
                // Deselecting: when this handler is current, the link or media mode is wound down,
                // the state goes back to 0 and resources are released; otherwise only the state
                // and popup reset. Outside state 11 the current handler is cleared and object
                // rendering turned off.
                pendingToolItem = null;
                ToolHandler currentToolHandler = uiExtensionsManager.getCurrentToolHandler();
                if (currentToolHandler == EditToolHandler.this) {
                    if (editToolState != 0) {
                        if (editToolState == 6) {
                            if (linkAnnotHandler != null) {
                                linkAnnotHandler.setLinkEditMode(false, pdfViewCtrl.getCurrentPage());
                            }
                        } else if (editToolState == 4) {
                            if (getAudioHandler() != null)
                                getAudioHandler().onDeactivate();
                        } else if (editToolState == 5) {
                            if (getVideoHandler() != null)
                                getVideoHandler().onDeactivate();
                        }
                        changeEditToolState(0);
                    } else {
                        refreshVisiblePages();
                    }
                    releaseResources();
                } else {
                    if (editToolState == 6) {
                        if (linkAnnotHandler != null) {
                            linkAnnotHandler.setLinkEditMode(false, pdfViewCtrl.getCurrentPage());
                        }
                    }
                    if (uiExtensionsManager.getState() == 11) {
                        if (editToolState == 4) {
                            if (getAudioHandler() != null)
                                getAudioHandler().onDeactivate();
                        } else if (editToolState == 5) {
                            if (getVideoHandler() != null)
                                getVideoHandler().onDeactivate();
                        }
                    }
                    editToolState = 0;
                    dismissPopupMenu();
                }
                if (uiExtensionsManager.getState() == 11) {
                    return;
                }
                uiExtensionsManager.setCurrentToolHandler(null);
                if (IEditor.getEditor() != null) {
                    IEditor.getEditor().enableRenderGraphicsObjects(false);
                    IEditor.getEditor().setEditState(0);
                }
            }
        }

    }

    /**
     * Positive form of the view shift.
     */
    private int getScrollOffset() {
        return -scrollOffsetY;
    }

    /**
     * Popup anchor: the selected text span if any, else the object bounds, in display space and
     * moved with the view in single-page mode while the keyboard shows.
     */
    private RectF getDisplayRect(EditorItem currentObject, int pageIndex) {
        RectF bbox;
        if (!AppUtil.isEmptyPDFRect(selectionRect)) {
            bbox = new RectF(selectionRect);
        } else {
            bbox = AppUtil.toRectF(currentObject.getBounds());
        }
        pdfViewCtrl.convertPdfRectToPageViewRect(bbox, bbox, pageIndex);
        pdfViewCtrl.convertPageViewRectToDisplayViewRect(bbox, bbox, pageIndex);

        if (!pdfViewCtrl.isContinuous()) {
            if (isKeyboardVisible()) {
                bbox.offset(0, scrollOffsetY);
            }
        }
        return bbox;
    }

    /**
     * Looked up by annotation type 202 on first use and cached; a null result is looked up again
     * next time.
     */
    private com.zaltero.uiextensions.annots.multimedia.screen.multimedia.MultimediaAnnotHandler getMultimediaAnnotHandler() {
        if (multimediaAnnotHandler != null) {
            return multimediaAnnotHandler;
        }
        multimediaAnnotHandler = (com.zaltero.uiextensions.annots.multimedia.screen.multimedia.MultimediaAnnotHandler) uiExtensionsManager.getAnnotHandlerByType(202);
        return multimediaAnnotHandler;
    }

    /**
     * Cached from the multimedia module; it stays null, and is looked up again, while that module
     * is absent.
     */
    private MultimediaToolHandler getAudioHandler() {
        if (audioToolHandler != null) {
            return audioToolHandler;
        }

        MultimediaModule multimediaModule = (MultimediaModule) uiExtensionsManager.getModuleByName("Multimedia Module");
        if (multimediaModule != null) {
            audioToolHandler = multimediaModule.getAudioToolHandler();
        }
        return audioToolHandler;
    }


    private MultimediaToolHandler getVideoHandler() {
        if (videoToolHandler != null) {
            return videoToolHandler;
        }

        MultimediaModule multimediaModule = (MultimediaModule) uiExtensionsManager.getModuleByName("Multimedia Module");
        if (multimediaModule != null) {
            videoToolHandler = multimediaModule.getVideoToolHandler();
        }
        return videoToolHandler;
    }

    /**
     * Needs a text selection, since currentObject is cast without a check; outside live editing it
     * does nothing. Otherwise it marks the document modified and sends code 8 to the active
     * paragraph.
     */
    private void deleteOneChar() {
        TextEditorItem item = (TextEditorItem) currentObject;
        if (!item.getEditorPage().isEditing())
            return;
        uiExtensionsManager.getDocumentManager().setDocModified(true);
        EditorParagraphRich realParagraph = item.getEditorPage().getActiveParagraph();
        realParagraph.insertWord(8, false);
    }

    /**
     * Routes input to the active paragraph: null or empty sends the same code as deleteOneChar,
     * more than one character goes in as a paste, and a single character is sent on its own, a
     * newline as 13 followed by 0.
     */
    private void inputText(String text) {
        if (!(currentObject instanceof TextEditorItem)) {
            return;
        }
        TextEditorItem item = (TextEditorItem) (currentObject);
        EditorPage paragraph = item.getEditorPage();
        if (!paragraph.isEditing()) {
            return;
        }

        EditorParagraphRich realParagraph = paragraph.getActiveParagraph();
        if (text == null || text.length() == 0) {
            realParagraph.insertWord(8, false);
        } else if (text.length() > 1) {
            realParagraph.onEditingPaste(text);
        } else {
            char[] array = text.toCharArray();
            for (char c : array) {
                if (c == '\n') {
                    realParagraph.insertWord(13, false);
                    realParagraph.insertWord(0, false);
                } else {
                    realParagraph.insertWord(c, false);
                }
            }
        }

        uiExtensionsManager.getDocumentManager().setDocModified(true);

        // The popup closes once the paragraph text becomes empty.
        if (currentObject != null && currentObject.getType() == 0) {
            if (AppUtil.isEmpty(currentObject.getEditorPage().getActiveParagraph().getParagraphText())) {
                if (propertyBar.isShowing()) {
                    propertyBar.dismiss();
                }
            }
        }
    }

    /**
     * Copies the editor's copy result to the clipboard after bringing up input and nav bar;
     * outside live editing nothing is copied.
     */
    void copyText() {
        if (currentObject == null || currentObject.getType() != 0) {
            return;
        }
        showInput();
        navBar.show();
        EditorPage textPage = currentObject.getEditorPage();
        EditorParagraphRich editParagraph = textPage.getActiveParagraph();

        String text = textPage.isEditing() ? editParagraph.onEditingCopy() : null;

        if (!AppUtil.isEmpty(text)) {
            SystemUtils.copyToClipboard(text);
        }
    }

    /**
     * Pastes clipboard text into the active paragraph when it is being edited; the document is
     * marked modified either way.
     */
    void pasteText() {
        if (currentObject == null || currentObject.getType() != 0) {
            return;
        }
        showInput();
        navBar.show();
        String text = SystemUtils.getClipboardText(context);

        EditorPage textPage = currentObject.getEditorPage();
        if (textPage.isEditing()) {
            EditorParagraphRich paragraph = textPage.getActiveParagraph();
            paragraph.onEditingPaste(text);
        }
        uiExtensionsManager.getDocumentManager().setDocModified(true);
    }

    /**
     * Starts a selection in the active paragraph when it is being edited, after bringing up input
     * and nav bar.
     */
    void selectText() {
        if (currentObject == null || currentObject.getType() != 0) {
            return;
        }
        showInput();
        navBar.show();

        if (currentObject.getEditorPage().isEditing()) {
            EditorParagraphRich paragraph = currentObject.getEditorPage().getActiveParagraph();
            paragraph.onEditingSelect();
        }
    }

    /**
     * Selects the whole active paragraph when it is being edited, after bringing up input and nav
     * bar.
     */
    void selectAllText() {
        if (currentObject == null || currentObject.getType() != 0) {
            return;
        }
        showInput();
        navBar.show();

        if (currentObject.getEditorPage().isEditing()) {
            EditorParagraphRich paragraph = currentObject.getEditorPage().getActiveParagraph();
            paragraph.onEditingSelectedAll();
        }
    }

    void resetNavBar() {
        if (navBar != null) {
            navBar.updateAnchorDelayed();
        }
    }

    /**
     * Only raises pendingPageSync; the page move happens after the next text change.
     */
    void markPageChanged(final int page, final int xref) {
        pendingPageSync = true;
    }

    /**
     * Creates the dialog once, with a filter showing readable, non-hidden folders and image files;
     * a reused dialog has its list refreshed on the main thread.
     */
    private UIFileSelectDialog createFileSelectDialog() {
        if (fileSelectDialog == null) {
            final UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
            fileSelectDialog = new UIFileSelectDialog(uiExtensionsManager.getAttachedActivity());

            fileSelectDialog.init(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return !file.isHidden() && AppFileUtil.canRead(file)
                            && (!file.isFile() || EditorGeometry.isImageFile(file));
                }
            }, true);

            fileSelectDialog.setCanceledOnTouchOutside(true);
        } else {
            AppThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    fileSelectDialog.notifyDataSetChanged();
                }
            });
        }
        return fileSelectDialog;
    }

    /**
     * Applies the filter again, then on confirm uses the first selected file: replace when the
     * replace menu was open (3), insert at downPoint otherwise. Both buttons close the dialog.
     */
    private void showFileSelectDialog() {
        fileSelectDialog = createFileSelectDialog();
        fileSelectDialog.init(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return !file.isHidden() && AppFileUtil.canRead(file)
                        && (!file.isFile() || EditorGeometry.isImageFile(file));
            }
        }, true);

        fileSelectDialog.setListener(new MatchDialog.DialogListener() {

            @Override
            public void onResult(long btType) {
            }

            @Override
            public void onTitleRightButtonClick() {
                if (fileSelectDialog.getSelectedFiles().size() > 0) {
                    String filePath = ((com.zaltero.uiextensions.controls.filebrowser.imp.FileBrowserItem) fileSelectDialog.getSelectedFiles().get(0)).path;
                    if (popupMenuType == 3) {
                        replaceImage(filePath);
                    } else {
                        PointF devPt = new PointF(downPoint.x, downPoint.y);
                        pdfViewCtrl.convertPageViewPtToPdfPt(devPt, devPt, editPageIndex);
                        insertImage(editPageIndex, devPt, filePath);
                    }
                }
                fileSelectDialog.dismiss();
            }

            @Override
            public void onBackClick() {
                fileSelectDialog.dismiss();
            }
        });

        fileSelectDialog.resetWH();
        fileSelectDialog.showDialog(uiExtensionsManager, false);
    }

    /**
     * One shared dialog, dropped on dismiss so the next show builds a new one.
     */
    void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            AppDialogManager.getInstance().dismiss(progressDialog);
            progressDialog = null;
        }
    }

    /**
     * Needs an attached activity; a dialog that is already showing keeps its old message.
     */
    void showProgressDialog(String message) {
        UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
        if (progressDialog == null && uiExtensionsManager.getAttachedActivity() != null) {
            progressDialog = new ProgressDialog(uiExtensionsManager.getAttachedActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
        }

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            AppDialogManager.getInstance().showAllowManager(progressDialog, null);
        }
    }

    /**
     * Renders the selected image to a bitmap on a view task and writes it as JPEG at quality 100;
     * the callback is told true when the task ends, since errors while writing are only printed.
     */
    private void exportImageToFile(File file, final Event.Callback callBack) {
        showProgressDialog(AppResource.getString(context, R.string.fx_form_exporting));
        Task.CallBack task = new Task.CallBack() {
            @Override
            public void result(Task task) {
                dismissProgressDialog();
                if (callBack != null) {
                    callBack.result(null, true);
                }
            }
        };
        final File f = file;
        Task task1 = new Task(task) {

            @Override
            protected void execute() {
                try {
                    ImageObject imageObject = ((ImageEditorItem) currentObject).getGraphicsObject().getImageObject();
                    if (imageObject != null) {
                        Bitmap bmp = imageObject.saveAsBitmap(currentObject.getPage());
                        FileOutputStream fileOutputStream = new FileOutputStream(f);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        pdfViewCtrl.addTask(task1);
    }

    /**
     * Completion handler for addNewImageObj; as a static class it reaches the handler's shared
     * state only through the handler field it is given.
     */
    private static class AddObjectCallback implements Event.Callback {
        private final ImageEditAction undoItem;
        private final PDFPage page;
        private final ImageObject imageObject;
        private final int pageIndex;
        private final Event.Callback callBack;
        private final EditToolHandler handler;

        public AddObjectCallback(final EditToolHandler handler, final ImageEditAction undoItem, final PDFPage page, final ImageObject imageObject, final int pageIndex, final Event.Callback callBack) {
            this.handler = handler;
            this.undoItem = undoItem;
            this.page = page;
            this.imageObject = imageObject;
            this.pageIndex = pageIndex;
            this.callBack = callBack;
        }

        @Override
        public void result(Event event, boolean success) {
            // On success the index is known, so the uuid mapping and undo item are recorded and
            // the caller is told before the repaint starts; a failure is passed on as false.
            if (success) {
                try {
                    int objectIndex = page.getGraphicsObjectIndex(imageObject);
                    undoItem.objectIndex = objectIndex;
                    handler.uuidByObjIndex.append(undoItem.objectIndex, undoItem.mNM);
                    handler.uiExtensionsManager.getDocumentManager().addUndoItem(undoItem);
                    handler.addedUndoItems.add(undoItem);
                    handler.refreshPage(page);
                    if (callBack != null) {
                        callBack.result(null, true);
                    }
                    if (handler.pdfViewCtrl.isPageVisible(pageIndex)) {
                        RectF annotBBox = AppUtil.toRectF(imageObject.getRect());
                        handler.pdfViewCtrl.convertPdfRectToPageViewRect(annotBBox, annotBBox, pageIndex);
                        handler.showProgressDialog(AppResource.getString(AppController.getInstance().getContext(), R.string.fx_string_processing));
                        ((AppRdkViewCtrl) handler.pdfViewCtrl).refresh(pageIndex, AppDmUtil.rectFToRect(annotBBox), new TaskResult<Void, Void, Void>() {
                            @Override
                            public void onResult(boolean result, Void aVoid, Void aVoid2, Void aVoid3) {
                                handler.dismissProgressDialog();
                            }
                        });
                    }
                } catch (PDFException e) {
                    e.printStackTrace();
                }
            } else if (callBack != null) {
                callBack.result(null, false);
            }
        }
    }
}
