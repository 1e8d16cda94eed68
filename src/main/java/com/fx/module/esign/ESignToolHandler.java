/*
 * Tool handler for the PDF view that places e-signature images on pages, manages stored
 * signatures, applies all placed signatures to a saved copy, requests signatures through a web
 * session, shows document status and switches accounts. Toolbar clicks reach
 * ToolItemProvider.onToolItemClicked, which dispatches on tool types 700 to 705. For placement,
 * loadSignatures fills the signature list and the sign menu shows it. Picking a row arms
 * signBitmap, signRect, fullSign and pendingSignature and makes this the current tool, so touches
 * go through handleTouch and computeSignatureRect, onDraw draws the preview, and an up event adds
 * a Screen annotation. Network and database work runs through the toolbar's runInBackground, and
 * UI work is posted back with runOnMain around the shared progress dialog.
 */
package com.fx.module.esign;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.TaskResult;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Screen;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.dialog.MatchDialog;
import com.zaltero.uiextensions.controls.dialog.UITextEditDialog;
import com.zaltero.uiextensions.controls.dialog.sheetmenu.IActionMenu;
import com.zaltero.uiextensions.controls.dialog.sheetmenu.UIActionMenu;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.ToolProperty;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;
import com.fx.app.old.DM_Event;
import com.fx.app.ui.AppActivity;
import com.fx.data.FmParams;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.esign.adapter.ESignAccountAdapter;
import com.fx.module.esign.adapter.ESignListAdapter;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;
import app.ui.support.CommonUtil;
import app.module.AppController;
import dialog.BaseDialog;
import dialog.DismissListener;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.log.AppLog;
import app.model.DocumentInfo;
import app.model.KeyValueItem;
import app.model.Label;
import app.model.SignatureBean;
import dialog.ProgressDialogs;
import app.pdf.PdfDocumentUtil;
import app.autosave.AutoSaveListener;
import app.autosave.LocalSaveAsModule;
import app.esign.EsignApi;
import toolbar.DefaultToolbar;
import toast.ToastUtil;
import ui.DisplayUtil;
import app.net.download.WebUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ESignToolHandler implements ToolHandler {
    /**
     * Account-switch list view. createAccountListView inflates it once and reuses it for every
     * later account menu.
     */
    View accountView;
    /**
     * Thin horizontal bar placed over the web dialog's content. onProgressChanged hides it at 100
     * and shows it with the current value below that.
     */
    ProgressBar progressBar;
    private UITextEditDialog authErrorDialog;
    /**
     * Tool items handed in by setToolItems and looked up by their type (700 to 705) to enable,
     * disable or anchor menus. updateApplyAllState and updateToolStates skip the work when it is
     * null; the other lookups expect it to be set.
     */
    private List toolItems;
    /**
     * True when the chosen image is the full signature (the primary thumbnail) and false for
     * initials (the secondary). It selects the thumbnail, the "Full_" or "Init_" part of the
     * annotation name and the EsignManager index.
     */
    private boolean fullSign;
    /**
     * Preview image drawn while placing. It is recycled before a new one is loaded and again in
     * onDeactivate.
     */
    private Bitmap signBitmap;
    /**
     * Source size of the chosen signature. computeSignatureRect uses only its width-to-height
     * ratio, and its sides are swapped when the view is rotated by 1 or 3 quarter turns.
     */
    private Rect signRect;
    private com.zaltero.uiextensions.controls.toolbar.IToolItemProvider toolBar;
    /**
     * Both menus are created lazily on first use. onUserChanged sets them to null so they are
     * rebuilt for the next user.
     */
    private IActionMenu signMenu = null;
    private IActionMenu accountMenu = null;
    /**
     * Starts empty. loadSignatures replaces it with the DAO's list, the sign menu's adapter and
     * the manage dialog show it, and addSignatureItem appends to it.
     */
    private List signatures = null;
    private ESignListAdapter signListAdapter = null;
    private ESignManageDialog manageDialog = null;
    /**
     * Signature picked in the menu and waiting to be placed. The sign menu's dismiss listener
     * deselects the tool only while this is still null, so arming a signature keeps the tool
     * active.
     */
    private SignatureBean pendingSignature = null;
    /**
     * Set once loadSignatures has finished. Later calls skip loading and report success at once,
     * and onUserChanged clears it so the next user reloads.
     */
    private boolean accountsLoaded = false;
    private final Paint paint = new Paint();
    private RecyclerView signRecycler = null;
    private TextView manageTextView = null;
    RecyclerView.Adapter accountAdapter = null;
    /**
     * Preview rects in page-view coordinates: downRect comes from the down event and currentRect
     * from the latest event. refreshRect repaints the area covering both.
     */
    private RectF downRect = new RectF();
    private RectF currentRect = new RectF();
    /**
     * Pins a gesture to one page. drawingPage is -1 when idle and is set by the first down; moves
     * on other pages are ignored. The add task's callback resets both fields.
     */
    private boolean drawing = false;
    private int drawingPage = -1;
    /**
     * Tool item whose menu or dialog is open. Calling performClick on it again deselects it once
     * that menu or dialog closes, and the field is then cleared.
     */
    private ToolItemBean activeToolBean = null;
    private ProgressDialog progressDialog = null;
    private BaseDialog webDialog = null;
    private WebView webView = null;
    /**
     * Cache-directory copy of the open document that is sent by the request action (703).
     */
    private String savedPath = null;
    /**
     * One-button warning shown when the account-switch menu refuses a selection.
     */
    private UITextEditDialog inputDialog = null;
    final Context context;
    final PDFViewCtrl pdfViewCtrl;
    final UIExtensionsManager extensionsManager;
    private ESignModule module;

    ESignToolHandler(Context context, UIExtensionsManager uiExtensionsManager, ESignModule module) {
        this.context = context;
        this.pdfViewCtrl = uiExtensionsManager.getPDFViewCtrl();
        this.extensionsManager = uiExtensionsManager;
        this.module = module;
        // Anti-aliasing and bitmap filtering smooth the scaled preview that onDraw draws into
        // currentRect.
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        this.signatures = new ArrayList();
    }

    /**
     * Adds a Screen annotation in the PDF rect rectF on page i and records it in an
     * AddSignatureAction, then queues an EditAnnotTask. z is stored as the action's filled flag.
     * On success the callback registers the signature with EsignManager, refreshes the apply-all
     * item, pushes the action onto the undo stack and repaints the area. A PDFException from
     * getting the page or adding the annotation is printed and nothing is queued; in that case
     * drawing and drawingPage keep their values, because only the task callback resets them.
     */
    private void addSignature(final boolean z, final RectF rectF, final int i, final SignatureBean signatureBean) {
        try {
            PDFPage page = this.pdfViewCtrl.getDoc().getPage(i);
            // The annotation is added to the page before the task runs. The task wraps it in an
            // EsignScreenAnnot together with the action.
            final Screen screen = (Screen) AppAnnotUtil.createAnnot(page.addAnnot(21, AppUtil.toFxRectF(rectF)), 21);
            final AddSignatureAction addSignatureAction = new AddSignatureAction(this.pdfViewCtrl);
            addSignatureAction.mPageIndex = i;
            addSignatureAction.mAuthor = this.extensionsManager.getAnnotAuthor();
            addSignatureAction.mFlags = 4;
            addSignatureAction.mCreationDate = AppDmUtil.currentDateToDocumentDate();
            addSignatureAction.mModifiedDate = AppDmUtil.currentDateToDocumentDate();
            addSignatureAction.mBBox = new RectF(rectF);
            // EsignManager picks the index from the signature kind and the bean's timestamp, so
            // full and initials of the same bean are counted separately.
            addSignatureAction.signatureIndex = EsignManager.getInstance().getSignatureIndex(this.fullSign, signatureBean.timestamp);
            // The name joins a fixed prefix, "Full_" or "Init_", the bean's timestamp and
            // lastModified, and a random UUID. Two placements of the same signature therefore get
            // different names.
            addSignatureAction.mNM = "ZalteroSign_" + (this.fullSign ? "Full_" : "Init_") + signatureBean.timestamp + "_" + signatureBean.lastModified + "_" + AppDmUtil.randomUUID(null);
            addSignatureAction.filled = z;
            addSignatureAction.order = signatureBean.order;
            addSignatureAction.startTime = signatureBean.timestamp;
            addSignatureAction.endTime = signatureBean.lastModified;
            // Page rotation is kept as a quarter-turn index from 0 to 3 and stored inverted. For
            // example, 1 becomes 3, 3 becomes 1, and 2 and 0 stay the same.
            int rotation = page.getRotation() % 4;
            if (rotation != 0) {
                rotation = 4 - rotation;
            }
            addSignatureAction.rotation = rotation;
            com.zaltero.uiextensions.annots.common.EditAnnotTask addTask = new com.zaltero.uiextensions.annots.common.EditAnnotTask(new EsignScreenAnnot(1, addSignatureAction, screen, this.pdfViewCtrl), new Event.Callback() {
                @Override
                public void result(Event event, boolean z2) {
                    if (z2) {
                        EsignManager.getInstance().onSignatureAdded(i, ESignToolHandler.this.fullSign, signatureBean.timestamp, signatureBean.lastModified);
                        ESignToolHandler.this.updateApplyAllState();
                        ESignToolHandler.this.extensionsManager.getDocumentManager().addUndoItem(addSignatureAction);
                        // Only a visible page is repainted. The annotation's rect is mapped to
                        // page-view space and grown by 10 px on each side so its edges are redrawn
                        // too.
                        if (ESignToolHandler.this.pdfViewCtrl.isPageVisible(i)) {
                            try {
                                RectF rectF2 = AppUtil.toRectF(screen.getRect());
                                ESignToolHandler.this.pdfViewCtrl.convertPdfRectToPageViewRect(rectF2, rectF2, i);
                                rectF2.inset(-10.0f, -10.0f);
                                ESignToolHandler.this.pdfViewCtrl.refresh(i, AppDmUtil.rectFToRect(rectF2));
                            } catch (PDFException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Runs whether the task succeeded or failed. It ends the gesture so the next
                    // down on any page can start a new one.
                    ESignToolHandler.this.drawing = false;
                    ESignToolHandler.this.drawingPage = -1;
                }
            });
            this.pdfViewCtrl.addTask(addTask);
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a text-only signature from the signed-in account. The full text is first name plus
     * last name with no space between them, or the email passed through stripAtSuffix when both
     * names are empty. The initials are the first letter of each name that is present; for example
     * "Ann" and "Lee" give "AnnLee" and "AL". Each non-empty text is rendered to a bitmap and
     * stored as base64 PNG in the thumbnail's name, and the bitmap is recycled. Returns null when
     * both texts are empty.
     */
    private SignatureBean buildAccountSignature() {
        String firstName = AppZalteroAccount.getInstance().getFirstName();
        String lastName = AppZalteroAccount.getInstance().getLastName();
        String str = "";
        String fullName = (!AppUtil.isEmpty(firstName) || !AppUtil.isEmpty(lastName)) ? firstName + lastName : EsignBitmapUtil.stripAtSuffix(AppZalteroAccount.getInstance().getEmail());
        if (!AppUtil.isEmpty(firstName)) {
            str = "" + firstName.charAt(0);
        }
        if (!AppUtil.isEmpty(lastName)) {
            str = str + lastName.charAt(0);
        }
        SignatureBean signatureBean = null;
        if (!AppUtil.isEmpty(fullName)) {
            SignatureBean.Thumbnail thumbnail = new SignatureBean.Thumbnail();
            // sourcePath holds the text itself here, not a file path, and the page number is 0.
            thumbnail.sourcePath = fullName;
            thumbnail.pageNumber = 0;
            Bitmap bitmapCreateDefaultTextBitmap = EsignBitmapUtil.createDefaultTextBitmap(fullName, 0);
            thumbnail.name = EsignBitmapUtil.encodeBitmapToBase64Png(bitmapCreateDefaultTextBitmap);
            if (bitmapCreateDefaultTextBitmap != null && !bitmapCreateDefaultTextBitmap.isRecycled()) {
                bitmapCreateDefaultTextBitmap.recycle();
            }
            signatureBean = new SignatureBean();
            signatureBean.primary = thumbnail;
        }
        if (!AppUtil.isEmpty(str)) {
            SignatureBean.Thumbnail thumbnail2 = new SignatureBean.Thumbnail();
            thumbnail2.sourcePath = str;
            thumbnail2.pageNumber = 0;
            Bitmap bitmapCreateDefaultTextBitmap2 = EsignBitmapUtil.createDefaultTextBitmap(str, 0);
            thumbnail2.name = EsignBitmapUtil.encodeBitmapToBase64Png(bitmapCreateDefaultTextBitmap2);
            if (bitmapCreateDefaultTextBitmap2 != null && !bitmapCreateDefaultTextBitmap2.isRecycled()) {
                bitmapCreateDefaultTextBitmap2.recycle();
            }
            if (signatureBean == null) {
                signatureBean = new SignatureBean();
            }
            signatureBean.secondary = thumbnail2;
        }
        // Order 0 marks a text signature. computeSignatureRect and the selection listener size it
        // from the rendered bitmap, and the current time becomes its timestamp.
        if (signatureBean != null) {
            signatureBean.order = 0;
            signatureBean.timestamp = System.currentTimeMillis();
        }
        return signatureBean;
    }

    /**
     * Placeholder with order -1. It is put into the adapter when the adapter has no items, both
     * when the sign menu opens and when the manage dialog closes.
     */
    private SignatureBean createEmptySignature() {
        SignatureBean signatureBean = new SignatureBean();
        signatureBean.order = -1;
        return signatureBean;
    }

    /**
     * Builds a new full-screen dialog with a toolbar, a top progress bar and a fresh WebView on
     * every call. i == 2 gives the document-status title and any other value gives the request
     * title. Callers show the dialog and load the URL themselves afterwards.
     */
    private void showWebDialog(int i) {
        DefaultToolbar defaultToolbar = new DefaultToolbar(AppController.getInstance().getContext());
        if (i == 2) {
            defaultToolbar.setTitle(FmResource.getString(R.string.esign_document_status_title));
        } else {
            defaultToolbar.setTitle(FmResource.getString(R.string.esign_request_title));
        }
        defaultToolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        ToolbarItem toolbarItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.close_string));
        toolbarItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_14sp)));
        toolbarItem.setTextResId(R.attr.theme_color_primary_text);
        // The right-hand item repeats the close label but is made invisible and has no click
        // listener.
        ToolbarItem toolbarItem2 = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.close_string));
        toolbarItem2.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_14sp)));
        toolbarItem2.getTextView().setVisibility(View.INVISIBLE);
        defaultToolbar.insertItem(toolbarItem, IUIBaseBar.ItemPosition.Position_LT);
        defaultToolbar.insertItem(toolbarItem2, IUIBaseBar.ItemPosition.Position_RB);
        toolbarItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ESignToolHandler.this.webDialog.dismiss();
            }
        });
        this.progressBar = new ProgressBar(AppController.getInstance().getContext(), null, android.R.attr.progressBarStyleHorizontal);
        Drawable drawable = AppController.getInstance().getContext().getResources().getDrawable(R.drawable._70100_webview_progressbar_color);
        this.progressBar.setProgressDrawable(drawable);
        this.progressBar.setProgress(1);
        this.webDialog = new BaseDialog(AppController.getInstance().getActivity(), true);
        this.webDialog.setTitleBar(defaultToolbar.getContentView());
        this.webDialog.setFullScreenWithStatusBar();
        this.webView = AppZalteroAccount.createWebView(false);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i2) {
                super.onProgressChanged(webView, i2);
                if (i2 == 100) {
                    ESignToolHandler.this.progressBar.setVisibility(View.GONE);
                    return;
                }
                ESignToolHandler.this.progressBar.setVisibility(View.VISIBLE);
                ESignToolHandler.this.progressBar.setProgress(i2);
            }
        });
        // The WebView does not download files itself. The URL is handed to an ACTION_VIEW intent,
        // and if starting it fails the error is only printed.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String str, String str2, String str3, String str4, long j) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
                    AppController.getInstance().getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.webDialog.setContentView(this.webView);
        // The bar goes in at index 0, above the WebView, and spans the full width at 2 dp high.
        this.webDialog.getContentView().addView(this.progressBar, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(2.0f)));
    }

    /**
     * Maps the drag toolbar's position to the side where the menu opens: 1 stays 1, 2 gives 3, and
     * any other value gives 2.
     */
    private int getMenuPosition() {
        int toolBarPosition = this.extensionsManager.getMainFrame().getDragToolBar().getToolBarPosition();
        if (toolBarPosition == 1) {
            return 1;
        }
        return toolBarPosition == 2 ? 3 : 2;
    }

    /**
     * Centres a box on the touch point using half-sizes of 49.5 by 15.5 PDF units converted to
     * page-view pixels, adjusts them to the signature's ratio, then moves the box to fit inside
     * the page view. Example with order 0, a 300×100 source and 2 px per unit: the half-sizes
     * start at 99 and 31; 300 > 198 and the ratio 3 > 1, so the half-height becomes 99/3 = 33 and
     * the box is 198×66.
     */
    private RectF computeSignatureRect(PointF pointF, int i) {
        RectF rectF = new RectF(pointF.x, pointF.y, pointF.x, pointF.y);
        float fConvertSize = convertSize(i, 49.5f);
        float fConvertSize2 = convertSize(i, 15.5f);
        int iWidth = this.signRect.width();
        int iHeight = this.signRect.height();
        float f = iWidth;
        float f2 = f / iHeight;
        // Keep the bitmap's aspect ratio when sizing the signature box
        if (this.pendingSignature.order == 0) {
            // Order 0 keeps the default width only for a wide source larger than twice the
            // half-width. Otherwise the height stays at 15.5 units and the width follows the
            // ratio; for example, 100×50 at 2 px per unit gives half-sizes of 2×31 = 62 by 31.
            if (!(f > fConvertSize * 2.0f) || !(f2 > 1.0f)) {
                fConvertSize = f2 * fConvertSize2;
            } else {
                fConvertSize2 = fConvertSize / f2;
            }
        } else if (this.pendingSignature.order == 1 && !(f2 > 1.0f)) {
            fConvertSize2 = fConvertSize;
            fConvertSize = f2 * fConvertSize;
        } else {
            fConvertSize2 = fConvertSize / f2;
        }
        rectF.inset(-fConvertSize, -fConvertSize2);
        // The box is moved, never shrunk. One that is wider than the page keeps its size and ends
        // aligned to the right edge, because the right-edge check runs after the left one; the
        // same holds for the bottom edge.
        if (rectF.left < 0.0f) {
            rectF.offset(-rectF.left, 0.0f);
        }
        if (rectF.right > this.pdfViewCtrl.getPageViewWidth(i)) {
            rectF.offset(this.pdfViewCtrl.getPageViewWidth(i) - rectF.right, 0.0f);
        }
        if (rectF.top < 0.0f) {
            rectF.offset(0.0f, -rectF.top);
        }
        if (rectF.bottom > this.pdfViewCtrl.getPageViewHeight(i)) {
            rectF.offset(0.0f, this.pdfViewCtrl.getPageViewHeight(i) - rectF.bottom);
        }
        return rectF;
    }

    /**
     * Inflates the sign menu's content: the signature list plus the manage and create actions.
     * Both actions dismiss signMenu first, so signMenu must already hold the menu that shows this
     * view, which onToolItemClicked sets up.
     */
    private View createSignatureListView() {
        View viewInflate = View.inflate(this.context, R.layout.esign_signature_list_layout, null);
        this.signRecycler = (RecyclerView) viewInflate.findViewById(R.id.esign_list_rv);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        this.signRecycler.setLayoutManager(linearLayoutManager);
        this.signRecycler.setItemAnimator(new DefaultItemAnimator());
        this.manageTextView = (TextView) viewInflate.findViewById(R.id.esign_list_manage_signatures_tv);
        this.manageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ESignToolHandler.this.signMenu.dismiss();
                ESignToolHandler.this.showManageDialog();
            }
        });
        this.manageTextView.setTextColor(ThemeUtil.getToolbarTextColor(this.context));
        androidx.core.widget.TextViewCompat.setCompoundDrawableTintList(this.manageTextView, ThemeUtil.getPrimaryIconColor(this.context));
        TextView textView = (TextView) viewInflate.findViewById(R.id.esign_list_create_signatures_tv);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ESignToolHandler.this.signMenu.dismiss();
                // New signatures start with order 1 as a full signature. Saved and changed results
                // both go through addSignatureItem into the list.
                ESignCreateFragment.launch(1, true, null, new ESignCreateFragment.SignatureCallback2() {
                    @Override
                    public void onSaved(SignatureBean signatureBean) {
                        ESignToolHandler.this.addSignatureItem(signatureBean);
                    }

                    @Override
                    public void onChanged(SignatureBean signatureBean) {
                        ESignToolHandler.this.addSignatureItem(signatureBean);
                    }
                });
            }
        });
        textView.setTextColor(ThemeUtil.getToolbarTextColor(this.context));
        androidx.core.widget.TextViewCompat.setCompoundDrawableTintList(textView, ThemeUtil.getPrimaryIconColor(this.context));
        this.signListAdapter = new ESignListAdapter(this.context, linearLayoutManager);
        this.signListAdapter.setItems(this.signatures);
        // Selecting a row does one of three things: opens the editor for a missing image, refuses
        // with an error, or arms placement and makes this the current tool.
        this.signListAdapter.setListener(new ESignListAdapter.SignatureSelectListener() {
            @Override
            public void onSignatureSelected(boolean z, final SignatureBean signatureBean) {
                Analytics.logEvent("ZalteroSign_UseZalteroSign", ESignState.getInstance().getAccountStatus());
                // z chooses the side, primary for a full signature and secondary for initials. If
                // that side has no image yet, the editor opens for this bean instead of placing
                // it.
                if ((z && signatureBean.primary == null) || (!z && signatureBean.secondary == null)) {
                    ESignToolHandler.this.signMenu.dismiss();
                    ESignCreateFragment.launch(signatureBean.order, z, signatureBean, new ESignCreateFragment.SignatureCallback2() {
                        @Override
                        public void onSaved(SignatureBean signatureBean2) {
                            ESignToolHandler.this.addSignatureItem(signatureBean2);
                        }

                        @Override
                        public void onChanged(SignatureBean signatureBean2) {
                            ESignToolHandler.this.addSignatureItem(signatureBean2);
                        }
                    });
                    return;
                }
                // A non-zero current envelope id that differs from this bean's timestamp blocks
                // placement and shows error 3.
                long currentEnvelopeId = EsignManager.getInstance().getCurrentEnvelopeId();
                if (currentEnvelopeId != 0 && currentEnvelopeId != signatureBean.timestamp) {
                    ESignToolHandler.this.signMenu.dismiss();
                    ESignToolHandler.this.showErrorCode(3);
                    return;
                }
                // A non-zero stored timestamp that differs from the bean's lastModified shows
                // error 5. Its OK button opens the save-as dialog so the placed signatures can be
                // applied first.
                long timestamp = EsignManager.getInstance().getTimestamp();
                if (timestamp != 0 && timestamp != signatureBean.lastModified) {
                    ESignToolHandler.this.signMenu.dismiss();
                    ESignToolHandler.this.showErrorDialog(5, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ESignToolHandler.this.showSaveAsDialog(null);
                        }
                    });
                    return;
                }
                // The old preview is recycled before the new one is loaded. If loading returns
                // null, the menu just closes with nothing armed.
                if (ESignToolHandler.this.signBitmap != null && !ESignToolHandler.this.signBitmap.isRecycled()) {
                    ESignToolHandler.this.signBitmap.recycle();
                    ESignToolHandler.this.signBitmap = null;
                }
                ESignToolHandler.this.signBitmap = EsignBitmapUtil.loadSignatureBitmap(z, signatureBean);
                if (ESignToolHandler.this.signBitmap == null) {
                    ESignToolHandler.this.signMenu.dismiss();
                    return;
                }
                ESignToolHandler.this.fullSign = z;
                ESignToolHandler.this.pendingSignature = signatureBean;
                // signRect supplies only the ratio. Order 0 uses the loaded bitmap's size, order 1
                // the thumbnail's stored bounds, and any other order reads just the image file's
                // dimensions without decoding pixels. A missing file returns early without making
                // this the current tool, even though fullSign and pendingSignature are already
                // set.
                if (signatureBean.order == 0) {
                    ESignToolHandler.this.signRect = new Rect(0, 0, ESignToolHandler.this.signBitmap.getWidth(), ESignToolHandler.this.signBitmap.getHeight());
                } else if (signatureBean.order == 1) {
                    Rect rect = (z ? signatureBean.primary : signatureBean.secondary).bounds;
                    ESignToolHandler.this.signRect = new Rect(rect);
                } else {
                    SignatureBean.Thumbnail thumbnail = z ? signatureBean.primary : signatureBean.secondary;
                    String str = thumbnail.filePath;
                    if (AppUtil.isEmpty(str) || !new File(str).exists()) {
                        return;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(str, options);
                    int i = options.outWidth;
                    int i2 = options.outHeight;
                    ESignToolHandler.this.signRect = new Rect(0, 0, i, i2);
                }
                // Becoming the current tool routes page touches to this handler. The menu's
                // dismiss listener then finds pendingSignature set and leaves the tool selected.
                ESignToolHandler.this.extensionsManager.setCurrentToolHandler(ESignToolHandler.this);
                ESignToolHandler.this.signMenu.dismiss();
                // In a rotated view the preview bitmap is rotated by the view's quarter turns. For
                // 1 or 3 quarter turns the ratio rect's sides are swapped, so 300×100 becomes
                // 100×300.
                if (ESignToolHandler.this.pdfViewCtrl.getViewRotation() != 0) {
                    ESignToolHandler esignToolHandler = ESignToolHandler.this;
                    esignToolHandler.signBitmap = EsignBitmapUtil.rotateBitmap(esignToolHandler.signBitmap, EsignBitmapUtil.rotationIndexToDegrees(ESignToolHandler.this.pdfViewCtrl.getViewRotation()));
                    if (ESignToolHandler.this.pdfViewCtrl.getViewRotation() == 1 || ESignToolHandler.this.pdfViewCtrl.getViewRotation() == 3) {
                        ESignToolHandler.this.signRect = new Rect(0, 0, ESignToolHandler.this.signRect.height(), ESignToolHandler.this.signRect.width());
                    }
                }
                ToastUtil.show(FmResource.getString(R.string.esign_tap_insert));
            }
        });
        this.signRecycler.setAdapter(this.signListAdapter);
        return viewInflate;
    }

    /**
     * Built once and cached in accountView. The adapter shows ESignState's cached list.
     */
    private View createAccountListView() {
        if (this.accountView == null) {
            this.accountView = View.inflate(AppController.getInstance().getContext(), R.layout.nui_esign_account_list, null);
            RecyclerView recyclerView = (RecyclerView) this.accountView.findViewById(R.id.esign_account_list_view);
            LinearLayoutManager linearLayoutManager = new FmLinearLayoutManager(AppController.getInstance().getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            this.accountAdapter = new ESignAccountAdapter(ESignState.getInstance().getCachedList(), new ESignAccountAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    // Selection is exclusive: the clicked index is marked selected and saved as
                    // the account setting, and every other item is cleared. The stored account id
                    // is reset to null, and the adapter then redraws every row.
                    for (int i2 = 0; i2 < ESignState.getInstance().getCachedList().size(); i2++) {
                        if (i == i2) {
                            ((KeyValueItem) ESignState.getInstance().getCachedList().get(i2)).selected = true;
                            AppController.getInstance().getSettings().setEsignAccount(((KeyValueItem) ESignState.getInstance().getCachedList().get(i2)).key);
                            ESignState.getInstance().setAccountId(null);
                        } else {
                            ((KeyValueItem) ESignState.getInstance().getCachedList().get(i2)).selected = false;
                        }
                    }
                    ESignToolHandler.this.accountAdapter.notifyDataSetChanged();
                }

                @Override
                public boolean canSelect() {
                    if (!EsignManager.getInstance().hasPendingSignatures()) {
                        return true;
                    }
                    ESignToolHandler.this.inputDialog = new UITextEditDialog(AppController.getInstance().getActivity());
                    ESignToolHandler.this.inputDialog.setTitle(FmResource.getString(R.string.nui_warning));
                    ESignToolHandler.this.inputDialog.getInputEditText().setVisibility(View.GONE);
                    ESignToolHandler.this.inputDialog.getPromptTextView().setText(FmResource.getString(R.string.esign_switch_account_tips));
                    ESignToolHandler.this.inputDialog.getCancelButton().setVisibility(View.GONE);
                    ESignToolHandler.this.inputDialog.getOKButton().setEnabled(true);
                    ESignToolHandler.this.inputDialog.getOKButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ESignToolHandler.this.inputDialog.dismiss();
                        }
                    });
                    ESignToolHandler.this.inputDialog.show();
                    ESignToolHandler.this.accountMenu.dismiss();
                    return false;
                }
            });
            recyclerView.setAdapter(this.accountAdapter);
        }
        return this.accountView;
    }

    /**
     * Loads signatures once per user on a background thread and reports to callback on the main
     * thread. On a user's first load, marked by a preference flag that onUserChanged re-arms, it
     * also seeds a default bean. When the service returns any default images, the bean holds those
     * cloud images for full signature and initials; otherwise it is an account text signature,
     * built only if the local list is empty. The seeded bean is put first in the list and saved.
     */
    private void loadSignatures(final Event.Callback callback) {
        // Once loaded, the callback gets true at once on the caller's own thread, and no progress
        // dialog is shown.
        if (this.accountsLoaded) {
            if (callback != null) {
                callback.result(null, true);
                return;
            }
            return;
        }
        showProcessing();
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                List listLoadAll = EsignDao.loadAll();
                // The first-load flag is cleared before the account check. If that check then
                // stops the load, the next call loads without seeding.
                if (AppController.getInstance().getPreferences().getBoolean2("sp_zaltero_esign", "zaltero_first_load_esign", true)) {
                    AppController.getInstance().getPreferences().putBoolean2("sp_zaltero_esign", "zaltero_first_load_esign", false);
                    if (AppUtil.isEmpty(ESignState.getInstance().getAccountId()) && AppUtil.isEmpty(EsignApi.getAccessToken())) {
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                Event.Callback callback2 = callback;
                                if (callback2 != null) {
                                    callback2.result(null, false);
                                }
                                Label signatureInfo = ESignState.getInstance().getSignatureInfo();
                                if (signatureInfo != null) {
                                    ToastUtil.show(signatureInfo.text);
                                }
                            }
                        });
                        // With no account id and no access token the callback gets false, the
                        // signature info text is toasted, and accountsLoaded stays false.
                        // dismissProgressDialog posts to the main thread itself, so it can be
                        // called from this background thread.
                        ESignToolHandler.this.dismissProgressDialog();
                        return;
                    }
                    DocumentInfo defaultPartySignImage = EsignApi.getDefaultPartySignImage(true);
                    DocumentInfo defaultPartySignImage2 = EsignApi.getDefaultPartySignImage(false);
                    SignatureBean signatureBean = null;
                    if (defaultPartySignImage == null && defaultPartySignImage2 == null) {
                        // An account text signature is built only when loadAll returned an empty
                        // list, not when it returned null or a list with items.
                        if (listLoadAll != null && listLoadAll.size() == 0) {
                            signatureBean = ESignToolHandler.this.buildAccountSignature();
                        }
                    } else {
                        // Cloud images get order 4 and pageIndex 1; onUserChanged later finds the
                        // seeded bean by pageIndex 1 to delete it. Each decoded image is written
                        // to a file in the order-4 directory, its base64 text is kept in name, and
                        // the bitmap is recycled.
                        if (defaultPartySignImage != null) {
                            SignatureBean signatureBean2 = new SignatureBean();
                            signatureBean2.pageIndex = 1;
                            signatureBean2.timestamp = System.currentTimeMillis();
                            signatureBean2.order = 4;
                            SignatureBean.Thumbnail thumbnail = new SignatureBean.Thumbnail();
                            Bitmap bitmapDecodeBase64Bitmap = EsignBitmapUtil.decodeBase64Bitmap(defaultPartySignImage.title);
                            thumbnail.name = defaultPartySignImage.title;
                            thumbnail.filePath = EsignBitmapUtil.saveBitmapToFile(EsignBitmapUtil.getSignatureDirectory(4), "full_cloud", bitmapDecodeBase64Bitmap);
                            if (bitmapDecodeBase64Bitmap != null && !bitmapDecodeBase64Bitmap.isRecycled()) {
                                bitmapDecodeBase64Bitmap.recycle();
                            }
                            signatureBean2.primary = thumbnail;
                            signatureBean = signatureBean2;
                        }
                        if (defaultPartySignImage2 != null) {
                            // If only initials came back, a bean is created here to hold just the
                            // secondary image.
                            if (signatureBean == null) {
                                SignatureBean signatureBean3 = new SignatureBean();
                                signatureBean3.pageIndex = 1;
                                signatureBean3.timestamp = System.currentTimeMillis();
                                signatureBean3.order = 4;
                                signatureBean = signatureBean3;
                            }
                            SignatureBean.Thumbnail thumbnail2 = new SignatureBean.Thumbnail();
                            Bitmap bitmapDecodeBase64Bitmap2 = EsignBitmapUtil.decodeBase64Bitmap(defaultPartySignImage2.title);
                            thumbnail2.name = defaultPartySignImage2.title;
                            thumbnail2.filePath = EsignBitmapUtil.saveBitmapToFile(EsignBitmapUtil.getSignatureDirectory(4), "initals_cloud", bitmapDecodeBase64Bitmap2);
                            if (bitmapDecodeBase64Bitmap2 != null && !bitmapDecodeBase64Bitmap2.isRecycled()) {
                                bitmapDecodeBase64Bitmap2.recycle();
                            }
                            signatureBean.secondary = thumbnail2;
                        }
                    }
                    // A null list from the DAO is replaced only when a bean was seeded. Otherwise
                    // signatures takes the DAO's result as it is.
                    if (signatureBean != null) {
                        if (listLoadAll == null) {
                            listLoadAll = new ArrayList();
                        }
                        listLoadAll.add(0, signatureBean);
                        EsignDao.saveSignature(signatureBean);
                    }
                }
                // Assigned on the background thread before accountsLoaded is set. The callback
                // then runs on the main thread with true.
                ESignToolHandler.this.signatures = listLoadAll;
                ESignToolHandler.this.accountsLoaded = true;
                ESignToolHandler.this.dismissProgressDialog();
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        Event.Callback callback2 = callback;
                        if (callback2 != null) {
                            callback2.result(null, true);
                        }
                    }
                });
            }
        });
    }

    /**
     * When the adapter shows a different list, such as a placeholder list, the bean is appended to
     * signatures if equals finds no match, and the adapter is switched back to signatures. When
     * the adapter already shows signatures, the bean goes to updateItem.
     */
    private void addSignatureItem(SignatureBean signatureBean) {
        if (this.signListAdapter.getItems() != this.signatures) {
            if (!this.signatures.contains(signatureBean)) {
                this.signatures.add(signatureBean);
            }
            this.signListAdapter.setItems(this.signatures);
            this.signListAdapter.notifyUpdateData();
            return;
        }
        this.signListAdapter.updateItem(signatureBean);
    }

    /**
     * Signing is refused for dynamic XFA forms, encrypted documents, documents the document
     * manager reports as signed, and while signatures are pending. A PDFException from any check
     * also refuses.
     */
    private boolean canSign() {
        try {
            if (this.pdfViewCtrl.isDynamicXFA()) {
                return false;
            }
            if (this.pdfViewCtrl.getDoc().isEncrypted()) {
                return false;
            }
            if (this.extensionsManager.getDocumentManager().isSign()) {
                return false;
            }
            return !EsignManager.getInstance().hasPendingSignatures();
        } catch (PDFException unused) {
            return false;
        }
    }

    /**
     * Invalidates the area covering the down and latest preview rects, grown by 10 px and mapped
     * to display coordinates.
     */
    private void refreshRect(int i) {
        RectF rectF = new RectF(this.downRect);
        rectF.union(this.currentRect);
        rectF.inset(-10.0f, -10.0f);
        this.pdfViewCtrl.convertPageViewRectToDisplayViewRect(rectF, rectF, i);
        this.pdfViewCtrl.invalidate(AppDmUtil.rectFToRect(rectF));
        this.currentRect = new RectF(this.currentRect);
    }

    // Down starts the preview, move redraws it, up or cancel places the signature
    private boolean handleTouch(int i, MotionEvent motionEvent) {
        // The touch point is mapped to page-view space, and currentRect is recomputed for every
        // event before the action is examined.
        PointF pointF = new PointF(motionEvent.getX(), motionEvent.getY());
        this.pdfViewCtrl.convertDisplayViewPtToPageViewPt(pointF, pointF, i);
        int action = motionEvent.getAction();
        this.currentRect = computeSignatureRect(pointF, i);
        if (action == MotionEvent.ACTION_DOWN) {
            // A down starts drawing when idle or when it lands on the page already in progress. A
            // down on another page during a gesture is consumed but changes nothing.
            if ((!this.drawing && this.drawingPage == -1) || this.drawingPage == i) {
                this.drawing = true;
                this.downRect = new RectF(this.currentRect);
                if (this.drawingPage == -1) {
                    this.drawingPage = i;
                }
            }
            return true;
        } else if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_MOVE) {
                if (this.drawing && this.drawingPage == i) {
                    refreshRect(i);
                }
                return true;
            }
            return true;
        }
        // Up or cancel places the signature at currentRect converted to PDF space. This does not
        // depend on the drawing flag or the page.
        RectF rectF = new RectF();
        this.pdfViewCtrl.convertPageViewRectToPdfRect(this.currentRect, rectF, i);
        addSignature(this.fullSign, rectF, i, this.pendingSignature);
        return true;
    }

    /**
     * Reads the saved copy as base64 and deletes it on the calling thread. It then creates the
     * sending session in the background and opens the returned URL in a new web dialog on the main
     * thread, closing the progress dialog the caller showed.
     */
    private void requestSignature(final File file) {
        final String strEncodeFileBase64 = FileUtils2.encodeFileBase64(file);
        // Only the File object's name is used after this point, so the file itself is no longer
        // needed.
        file.delete();
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                final String strCreateEmbeddedSendingSession = EsignApi.createEmbeddedSendingSession(file.getName(), strEncodeFileBase64);
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        ESignToolHandler.this.dismissProgressDialog();
                        ESignToolHandler.this.showWebDialog(1);
                        ESignToolHandler.this.webDialog.show();
                        WebUtils.loadUrl(ESignToolHandler.this.webView, strCreateEmbeddedSendingSession, false);
                        AppLog.debug("ESignDebug", "requestSignature Url: " + strCreateEmbeddedSendingSession);
                    }
                });
            }
        });
    }

    /**
     * Fetches the documents-list URL in the background, then shows it in a new web dialog titled
     * for document status.
     */
    private void showDocStatus() {
        showProcessing();
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                final String strDocumentsListUrl = EsignApi.getDocumentsListUrl();
                AppLog.debug("ESignDebug", "DoclistUrl: " + strDocumentsListUrl);
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        ESignToolHandler.this.dismissProgressDialog();
                        ESignToolHandler.this.showWebDialog(2);
                        ESignToolHandler.this.webDialog.show();
                        WebUtils.loadUrl(ESignToolHandler.this.webView, strDocumentsListUrl, false);
                    }
                });
            }
        });
    }

    /**
     * The manage dialog is created once and reused until dismissMenus or onUserChanged drops it.
     * It is handed the current list on every show.
     */
    private void showManageDialog() {
        if (this.manageDialog == null) {
            this.manageDialog = new ESignManageDialog(this.extensionsManager.getAttachedActivity(), this.extensionsManager);
        }
        this.manageDialog.setSignatures(this.signatures);
        // On close after edits, the sign menu's adapter gets the placeholder if it is empty and
        // then refreshes. The active tool item is then clicked to deselect it.
        this.manageDialog.setOnDLDismissListener(new MatchDialog.DismissListener() {
            @Override
            public void onDismiss() {
                if (ESignToolHandler.this.manageDialog != null && ESignToolHandler.this.manageDialog.isUpdating() && ESignToolHandler.this.signListAdapter != null) {
                    if (ESignToolHandler.this.signListAdapter.getItemCount() == 0) {
                        List list = new ArrayList();
                        list.add(ESignToolHandler.this.createEmptySignature());
                        ESignToolHandler.this.signListAdapter.setItems(list);
                    }
                    ESignToolHandler.this.signListAdapter.notifyUpdateData();
                }
                if (ESignToolHandler.this.activeToolBean != null) {
                    ESignToolHandler.this.activeToolBean.toolItem.performClick();
                    ESignToolHandler.this.activeToolBean = null;
                }
            }
        });
        this.manageDialog.showDialog();
    }

    /**
     * Posted to the main thread, so it can be called from any thread. The dialog is created once
     * as non-cancelable and reused with a new message; exceptions while creating or showing it are
     * swallowed.
     */
    final void showProgress(final String str) {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ESignToolHandler.this.progressDialog == null) {
                        AppActivity activity = AppController.getInstance().getActivity();
                        ESignToolHandler.this.progressDialog = ProgressDialogs.create(activity);
                        ESignToolHandler.this.progressDialog.setCancelable(false);
                        ESignToolHandler.this.progressDialog.setIndeterminate(false);
                    }
                    ESignToolHandler.this.progressDialog.setMessage(str);
                    if (!ESignToolHandler.this.progressDialog.isShowing()) {
                        ESignToolHandler.this.progressDialog.show();
                    }
                } catch (Exception unused) {
                }
            }
        });
    }

    /**
     * Maps error codes to messages: 1 unapplied signature, 2 already signed, 3 single signature
     * only, 4 missing full name, 5 style changed, and 11, 12 and 13 for authorisation errors. Any
     * other code, such as 100, shows ESignState's signature info in the error header format, or a
     * generic unknown-error message. Each call builds a new dialog into authErrorDialog, and OK
     * dismisses it before running onClickListener if one was given.
     */
    private void showErrorDialog(int i, final View.OnClickListener onClickListener) {
        String strJ;
        this.authErrorDialog = new UITextEditDialog(AppController.getInstance().getActivity());
        this.authErrorDialog.setTitle(FmResource.getString(R.string.nui_warning));
        this.authErrorDialog.getInputEditText().setVisibility(View.GONE);
        this.authErrorDialog.getCancelButton().setVisibility(View.GONE);
        if (i == 1) {
            strJ = FmResource.getString(R.string.esign_unapplied_signature);
        } else if (i == 2) {
            strJ = FmResource.getString(R.string.esign_been_signed);
        } else if (i == 3) {
            strJ = FmResource.getString(R.string.esign_only_support_signing_a_signature);
        } else if (i == 4) {
            strJ = FmResource.getString(R.string.esign_cannot_applied_without_full_name);
        } else if (i == 5) {
            strJ = FmResource.getString(R.string.esign_style_changed_tips);
            // Only code 5 shows a Cancel button and a confirm title. Cancel skips the save-as
            // action passed in by the caller.
            this.authErrorDialog.getCancelButton().setVisibility(View.VISIBLE);
            this.authErrorDialog.setTitle(FmResource.getString(com.zaltero.uiextensions.R.string.menu_more_confirm));
        } else if (i == 11) {
            strJ = FmResource.getString(R.string.esign_auth_error_100000);
        } else if (i == 12) {
            strJ = FmResource.getString(R.string.esign_auth_error_others);
        } else if (i == 13) {
            strJ = FmResource.getString(R.string.esign_auth_error_110016);
        } else {
            Label signatureInfo = ESignState.getInstance().getSignatureInfo();
            if (signatureInfo != null) {
                strJ = String.format(FmResource.getString(R.string.esign_error_head), signatureInfo.text);
            } else {
                strJ = FmResource.getString(R.string.esign_unknown_error_occurred);
            }
        }
        this.authErrorDialog.getPromptTextView().setText(strJ);
        this.authErrorDialog.getOKButton().setEnabled(true);
        this.authErrorDialog.getDialog().setCanceledOnTouchOutside(false);
        this.authErrorDialog.getOKButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ESignToolHandler.this.authErrorDialog.dismiss();
                View.OnClickListener onClickListener2 = onClickListener;
                if (onClickListener2 != null) {
                    onClickListener2.onClick(view);
                }
            }
        });
        this.authErrorDialog.show();
    }

    /**
     * Converts a PDF length to page-view pixels on page i by mapping a square of that size. abs
     * keeps the result positive if the mapped rect comes back flipped. At 2 px per unit, 49.5
     * becomes 99.
     */
    private float convertSize(int i, float f) {
        RectF rectF = new RectF(0.0f, 0.0f, f, f);
        this.pdfViewCtrl.convertPdfRectToPageViewRect(rectF, rectF, i);
        return Math.abs(rectF.width());
    }

    /**
     * With a null argument the account-switch item (type 705) is looked up in toolItems as the
     * anchor; the lookup expects such an item to exist. The menu is built once; every time it is
     * dismissed, checkEsignAuth runs.
     */
    public void ShowAccountMenu(ToolItemBean toolItemBean) {
        ToolItemBean toolItemBean2;
        if (toolItemBean == null) {
            Iterator it = this.toolItems.iterator();
            while (true) {
                if (it.hasNext()) {
                    ToolItemBean toolItemBean3 = (ToolItemBean) it.next();
                    if (705 == toolItemBean3.type) {
                        toolItemBean2 = toolItemBean3;
                        break;
                    }
                } else {
                    toolItemBean2 = toolItemBean;
                    break;
                }
            }
        } else {
            toolItemBean2 = toolItemBean;
        }
        // The same IActionMenu instance is reused until onUserChanged clears it.
        if (this.accountMenu == null) {
            this.accountMenu = UIActionMenu.newInstance((FragmentActivity) this.extensionsManager.getAttachedActivity());
            this.accountMenu.setContentView(createAccountListView());
            if (AppDisplay.isPad()) {
                this.accountMenu.setWidth(AppResource.getDimensionPixelSize(this.context, com.zaltero.uiextensions.R.dimen.ux_margin_375dp));
            }
            this.accountMenu.setScrollingEnabled(true);
        }
        Rect rect = new Rect();
        toolItemBean2.toolItem.getContentView().getGlobalVisibleRect(rect);
        this.accountMenu.show(this.extensionsManager.getRootView(), rect, getMenuPosition(), 0);
        // The adapter is refreshed after showing so the selection marks match ESignState's current
        // list.
        this.accountAdapter.notifyDataSetChanged();
        this.accountMenu.setOnDismissListener(new IActionMenu.OnActionMenuDismissListener() {
            @Override
            public void onDismiss(IActionMenu iActionMenu) {
                ESignToolHandler.this.checkEsignAuth();
            }
        });
    }

    /**
     * Runs the apply-all save on a background thread through SaveAsTask, without the pre-sign
     * check.
     */
    public void applyESign(String str, AutoSaveListener autoSaveListener) {
        AppController.getInstance().getToolbar().runInBackground(new SaveAsTask(this, str, autoSaveListener));
    }

    /**
     * Runs the pre-sign check on the main thread first. ApplyCheckCallback calls applyESign only
     * if the check passes, and otherwise tells the listener the save was cancelled.
     */
    public void applyESignWithCheck(String str, AutoSaveListener autoSaveListener) {
        AppController.getInstance().getToolbar().runOnMain(new ApplyCheckTask(this, str, autoSaveListener));
    }

    /**
     * Loads the subscription status in the background. A non-zero status maps to error 13 for
     * 110016, 11 for 100000 and 12 for anything else. Zero without an active subscription logs out
     * through the module.
     */
    public void checkEsignAuth() {
        showProcessing();
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                final int iLoadSubscriptionStatus = EsignApi.loadSubscriptionStatus();
                // Closed before the result is handled. dismissProgressDialog posts its work to the
                // main thread.
                ESignToolHandler.this.dismissProgressDialog();
                if (iLoadSubscriptionStatus != 0) {
                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (iLoadSubscriptionStatus == 110016) {
                                ESignToolHandler.this.showErrorCode(13);
                            } else {
                                ESignToolHandler.this.showErrorCode(iLoadSubscriptionStatus == 100000 ? 11 : 12);
                            }
                        }
                    });
                } else {
                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (!AppZalteroAccount.getInstance().isEsignSubscribed(false)) {
                                ESignToolHandler.this.module.logoutIfSignedIn();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Closes the progress, web, error and warning dialogs if they are open. The menus and the
     * manage dialog are left as they are.
     */
    public void dismissDialogs() {
        dismissProgressDialog();
        BaseDialog baseDialog = this.webDialog;
        if (baseDialog != null && baseDialog.isShowing()) {
            this.webDialog.dismiss();
        }
        UITextEditDialog uITextEditDialog = this.authErrorDialog;
        if (uITextEditDialog != null && uITextEditDialog.isShowing()) {
            this.authErrorDialog.dismiss();
        }
        UITextEditDialog uITextEditDialog2 = this.inputDialog;
        if (uITextEditDialog2 != null && uITextEditDialog2.isShowing()) {
            this.inputDialog.dismiss();
        }
    }

    /**
     * If dismiss throws, the reference is dropped so that showProgress creates a new dialog the
     * next time.
     */
    public void dismissProgressDialog() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ESignToolHandler.this.progressDialog != null && ESignToolHandler.this.progressDialog.isShowing()) {
                        ESignToolHandler.this.progressDialog.dismiss();
                    }
                } catch (Exception unused) {
                    ESignToolHandler.this.progressDialog = null;
                }
            }
        });
    }

    /**
     * The provider is created on first request and then reused.
     */
    com.zaltero.uiextensions.controls.toolbar.IToolItemProvider getToolBar() {
        if (this.toolBar == null) {
            this.toolBar = new ToolItemProvider(this.context);
        }
        return this.toolBar;
    }

    @Override
    public String getType() {
        return "Zaltero eSign Tool";
    }

    /**
     * Re-shows an open sign menu after 300 ms at the active item's current screen position, then
     * refreshes the manage dialog if there is one.
     */
    void refreshMenus() {
        IActionMenu iActionMenu = this.signMenu;
        if (iActionMenu != null && iActionMenu.isShowing()) {
            AppController.getInstance().getToolbar().runOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ESignToolHandler.this.activeToolBean != null) {
                        Rect rect = new Rect();
                        ESignToolHandler.this.activeToolBean.toolItem.getContentView().getGlobalVisibleRect(rect);
                        ESignToolHandler.this.signMenu.show(ESignToolHandler.this.extensionsManager.getRootView(), rect, ESignToolHandler.this.getMenuPosition(), 0);
                    }
                }
            }, 300L);
        }
        ESignManageDialog eSignManageDialog = this.manageDialog;
        if (eSignManageDialog != null) {
            eSignManageDialog.refresh();
        }
    }

    /**
     * Does nothing when ESignState already has cached accounts. Otherwise it loads the company
     * list in the background and handles the result on the main thread. With at most one account
     * the switch item (705) is disabled. With more accounts and a successful load the account menu
     * opens at that item.
     */
    public void initAccountList() {
        if (ESignState.getInstance().getCachedList().size() > 0) {
            return;
        }
        showProcessing();
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                final boolean zInitCompanies = EsignApi.initCompanies();
                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Both loops dismiss the progress dialog when no 705 item exists. After a
                        // break, execution falls through to the dismiss at the end, so each path
                        // closes the dialog.
                        if (ESignState.getInstance().getCachedList().size() <= 1) {
                            Iterator it = ESignToolHandler.this.toolItems.iterator();
                            while (true) {
                                if (it.hasNext()) {
                                    ToolItemBean toolItemBean = (ToolItemBean) it.next();
                                    if (705 == toolItemBean.type) {
                                        toolItemBean.toolItem.setEnable(false);
                                        break;
                                    }
                                } else {
                                    ESignToolHandler.this.dismissProgressDialog();
                                    return;
                                }
                            }
                        } else if (zInitCompanies) {
                            Iterator it2 = ESignToolHandler.this.toolItems.iterator();
                            while (true) {
                                if (it2.hasNext()) {
                                    ToolItemBean toolItemBean2 = (ToolItemBean) it2.next();
                                    if (705 == toolItemBean2.type) {
                                        ESignToolHandler.this.ShowAccountMenu(toolItemBean2);
                                        break;
                                    }
                                } else {
                                    ESignToolHandler.this.dismissProgressDialog();
                                    return;
                                }
                            }
                        }
                        ESignToolHandler.this.dismissProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Callback variant: it reports 1 as the last argument only when there is more than one account
     * and the load succeeded, and 0 otherwise, including when the list was already cached. The
     * cached case calls back on the caller's thread, and the disabling branch calls back on the
     * main thread.
     */
    public void initAccountList(final DM_Event.EventCallback eventCallback) {
        if (ESignState.getInstance().getCachedList().size() > 0) {
            eventCallback.onEventDispatched(null, true, 0);
        } else {
            showProcessing();
            AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                @Override
                public void run() {
                    final boolean zInitCompanies = EsignApi.initCompanies();
                    if (ESignState.getInstance().getCachedList().size() <= 1) {
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                for (ToolItemBean toolItemBean : (List<ToolItemBean>) ESignToolHandler.this.toolItems) {
                                    if (705 == toolItemBean.type) {
                                        toolItemBean.toolItem.setEnable(false);
                                        break;
                                    }
                                }
                                ESignToolHandler.this.dismissProgressDialog();
                                eventCallback.onEventDispatched(null, true, 0);
                            }
                        });
                    } else if (zInitCompanies) {
                        // These two branches call eventCallback directly on the background thread.
                        ESignToolHandler.this.dismissProgressDialog();
                        eventCallback.onEventDispatched(null, true, 1);
                    } else {
                        ESignToolHandler.this.dismissProgressDialog();
                        eventCallback.onEventDispatched(null, true, 0);
                    }
                }
            });
        }
    }

    @Override
    public boolean isContinueAddAnnot() {
        return false;
    }

    /**
     * Closes and drops the sign menu, updates the manage dialog's theme before dropping it, and
     * deselects the active tool item. Both are rebuilt the next time they are opened.
     */
    void dismissMenus() {
        IActionMenu iActionMenu = this.signMenu;
        if (iActionMenu != null) {
            iActionMenu.dismiss();
            this.signMenu = null;
        }
        ESignManageDialog eSignManageDialog = this.manageDialog;
        if (eSignManageDialog != null) {
            eSignManageDialog.updateTheme();
            this.manageDialog = null;
        }
        ToolItemBean toolItemBean = this.activeToolBean;
        if (toolItemBean != null) {
            toolItemBean.toolItem.performClick();
            this.activeToolBean = null;
        }
    }

    /**
     * Acts only when str is non-empty and differs from the stored last user id. It stores the new
     * id, re-arms the first-load flag, clears the saved location, deletes the first seeded bean
     * (pageIndex 1) from the DAO, empties the list, and drops the menus, the dialog and the loaded
     * flag so the next open reloads everything.
     */
    void onUserChanged(String str) {
        String strF = AppController.getInstance().getPreferences().getString2("sp_zaltero_esign", "zaltero_last_user_id", "");
        if (!AppUtil.isEmpty(str) && !str.equals(strF)) {
            AppController.getInstance().getPreferences().putString2("sp_zaltero_esign", "zaltero_last_user_id", str);
            AppController.getInstance().getPreferences().putBoolean2("sp_zaltero_esign", "zaltero_first_load_esign", true);
            AppController.getInstance().getPreferences().putString2("sp_zaltero_esign", "zaltero_last_user_location", "");
            // Only the first bean with pageIndex 1 is deleted from storage. The rest are just
            // removed from the in-memory list.
            if (this.signatures != null) {
                Iterator it = this.signatures.iterator();
                while (true) {
                    if (it.hasNext()) {
                        SignatureBean signatureBean = (SignatureBean) it.next();
                        if (signatureBean.pageIndex == 1) {
                            EsignDao.deleteSignature(signatureBean);
                            break;
                        }
                    } else {
                        break;
                    }
                }
                this.signatures.clear();
            }
            this.signMenu = null;
            this.accountMenu = null;
            this.manageDialog = null;
            this.accountsLoaded = false;
        }
        // An empty id also clears ESignState, whether or not the branch above ran.
        if (CommonUtil.isEmpty(str)) {
            ESignState.getInstance().clear();
        }
    }

    /**
     * The list is kept by reference, not copied. Later lookups by type see the caller's items.
     */
    void setToolItems(List list) {
        this.toolItems = list;
    }

    @Override
    public void onActivate() {
    }

    /**
     * Releases the armed signature: the bitmap is recycled, the ratio rect emptied, and
     * pendingSignature and fullSign reset. signRect is set only when a signature is selected, so
     * this expects a selection to have happened earlier.
     */
    @Override
    public void onDeactivate() {
        Bitmap bitmap = this.signBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.signBitmap.recycle();
        }
        this.signBitmap = null;
        this.signRect.setEmpty();
        this.pendingSignature = null;
        this.fullSign = false;
    }

    @Override
    public void onDraw(int i, Canvas canvas) {
        // Draws only during a gesture on its own page. The bitmap is stretched into currentRect,
        // so the rect computed by computeSignatureRect sets the shape on screen.
        if (this.drawing && i == this.drawingPage && this.signBitmap != null && !this.currentRect.isEmpty()) {
            Bitmap bitmap = this.signBitmap;
            canvas.drawBitmap(bitmap, (Rect) null, this.currentRect, this.paint);
        }
    }

    @Override
    public boolean onLongPress(int i, MotionEvent motionEvent) {
        // With an annotation selected, a long press is handled as a tap on that annotation.
        // Otherwise the event goes to handleTouch with its own action, and the preview area is
        // repainted.
        if (this.extensionsManager.getDocumentManager().getCurrentAnnot() != null) {
            return this.extensionsManager.defaultSingleTapConfirmed(i, motionEvent);
        }
        this.pdfViewCtrl.capturePageViewOnTouch(motionEvent);
        handleTouch(i, motionEvent);
        refreshRect(i);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(int i, MotionEvent motionEvent) {
        // If the default handling does not consume the tap, it places a signature in one step. The
        // event is replayed as is and then as a copy with action 1 (ACTION_UP), which adds the
        // annotation; the copy is recycled afterwards.
        if (!this.extensionsManager.defaultSingleTapConfirmed(i, motionEvent)) {
            handleTouch(i, motionEvent);
            MotionEvent motionEventObtain = MotionEvent.obtain(motionEvent);
            motionEventObtain.setAction(1);
            handleTouch(i, motionEventObtain);
            motionEventObtain.recycle();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(int i, MotionEvent motionEvent) {
        // Down events never reach handleTouch from here; only moves, ups and cancels that the
        // default handler does not take get through. A drag that starts here therefore has drawing
        // false, shows no preview, and places the signature on up.
        boolean zDefaultTouchEvent = this.extensionsManager.defaultTouchEvent(i, motionEvent);
        if (!zDefaultTouchEvent && motionEvent.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return handleTouch(i, motionEvent);
        }
        return zDefaultTouchEvent;
    }

    void showProcessing() {
        showProgress(FmResource.getString(R.string.fm_processing));
    }

    @Override
    public void setContinueAddAnnot(boolean z) {
    }

    /**
     * Supplies icons, titles and click handling for tool types 700 to 705. There is no property
     * bar and no default property.
     */
    class ToolItemProvider extends com.zaltero.uiextensions.controls.toolbar.impl.ToolViewProviderBase {
        public ToolItemProvider(Context context) {
            super(context);
        }

        public com.zaltero.uiextensions.controls.propertybar.PropertyBar getPropertyBar() {
            return null;
        }

        @Override
        public ToolProperty getDefaultProperty(int i) {
            return null;
        }

        /** The e-sign tools keep no saved property; the key only names the tool type. */
        @Override
        public String getPrefKey(int i) {
            return String.valueOf(i);
        }

        /**
         * A selected item records activeToolBean and dispatches on its type. A click that
         * deselects the item ends the tool: this handler stops being the current tool and
         * activeToolBean is cleared.
         */
        public void onToolItemClicked(final ToolItemBean toolItemBean) {
            if (toolItemBean.toolItem.isSelected()) {
                ESignToolHandler.this.activeToolBean = toolItemBean;
                int i = toolItemBean.type;
                if (700 == i) {
                    ESignToolHandler.this.loadSignatures(new Event.Callback() {
                        @Override
                        public void result(Event event, boolean z) {
                            // Type 700 (create). The menu is built once, and it is shown even when
                            // loading reported false. Its dismiss listener deselects the item
                            // unless a signature was armed.
                            if (ESignToolHandler.this.signMenu == null) {
                                ESignToolHandler.this.signMenu = UIActionMenu.newInstance((FragmentActivity) ESignToolHandler.this.extensionsManager.getAttachedActivity());
                                ESignToolHandler.this.signMenu.setContentView(ESignToolHandler.this.createSignatureListView());
                                if (AppDisplay.isPad()) {
                                    ESignToolHandler.this.signMenu.setWidth(AppResource.getDimensionPixelSize(ESignToolHandler.this.context, com.zaltero.uiextensions.R.dimen.ux_margin_375dp));
                                }
                                ESignToolHandler.this.signMenu.setScrollingEnabled(true);
                            }
                            ESignToolHandler.this.signMenu.setOnDismissListener(new IActionMenu.OnActionMenuDismissListener() {
                                @Override
                                public void onDismiss(IActionMenu iActionMenu) {
                                    if (ESignToolHandler.this.pendingSignature == null && ESignToolHandler.this.activeToolBean != null) {
                                        ESignToolHandler.this.activeToolBean.toolItem.performClick();
                                        ESignToolHandler.this.activeToolBean = null;
                                    }
                                }
                            });
                            // An empty list shows a single placeholder row instead, using a new
                            // list so signatures itself is unchanged.
                            if (ESignToolHandler.this.signListAdapter.getItemCount() == 0) {
                                ArrayList arrayList = new ArrayList();
                                arrayList.add(ESignToolHandler.this.createEmptySignature());
                                ESignToolHandler.this.signListAdapter.setItems(arrayList);
                                ESignToolHandler.this.signListAdapter.notifyUpdateData();
                            }
                            Rect rect = new Rect();
                            toolItemBean.toolItem.getContentView().getGlobalVisibleRect(rect);
                            ESignToolHandler.this.signMenu.show(ESignToolHandler.this.extensionsManager.getRootView(), rect, ESignToolHandler.this.getMenuPosition(), 0);
                            // findViewByPosition returns null until the rows are laid out, so
                            // focus is set after 100 ms. It goes to the first row, or to the
                            // manage action when there are no rows.
                            AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (ESignToolHandler.this.signListAdapter.getItemCount() > 0 && ESignToolHandler.this.signRecycler.getLayoutManager() != null) {
                                        View viewFindViewByPosition = ESignToolHandler.this.signRecycler.getLayoutManager().findViewByPosition(0);
                                        if (viewFindViewByPosition != null) {
                                            viewFindViewByPosition.requestFocus();
                                        }
                                        return;
                                    }
                                    ESignToolHandler.this.manageTextView.requestFocus();
                                }
                            }, 100L);
                        }
                    });
                    Analytics.logEvent("ZalteroSign_CreateSignatures", ESignState.getInstance().getAccountStatus());
                    return;
                }
                if (701 == i) {
                    ESignToolHandler.this.loadSignatures(new Event.Callback() {
                        @Override
                        public void result(Event event, boolean z) {
                            ESignToolHandler.this.showManageDialog();
                        }
                    });
                    Analytics.logEvent("ZalteroSign_ManageSignatures", ESignState.getInstance().getAccountStatus());
                    return;
                }
                if (702 == i) {
                    // Type 702 (apply all). If the pre-sign check fails nothing happens and the
                    // item stays selected. Without a subscription the subscribe dialog opens.
                    // Without any full signature the item is deselected and error 4 is shown.
                    // Otherwise save-as opens to apply all the signatures.
                    com.zaltero.uiextensions.modules.signature.SignatureCheck.showPreSign(ESignToolHandler.this.extensionsManager, new TaskResult() {
                        @Override
                        public void onResult(boolean z, Object obj, Object obj2, Object obj3) {
                            handleResult(z, (Void) obj, (Void) obj2, (Void) obj3);
                        }

                        public void handleResult(boolean z, Void r2, Void r3, Void r4) {
                            if (z) {
                                if (AppZalteroAccount.getInstance().isEsignSubscribed(true)) {
                                    if (!EsignManager.getInstance().hasFullSignatures()) {
                                        ESignToolHandler.this.activeToolBean.toolItem.setSelected(false);
                                        ESignToolHandler.this.showErrorCode(4);
                                        return;
                                    } else {
                                        ESignToolHandler.this.showSaveAsDialog(null);
                                        Analytics.logEvent("ZalteroSign_ApplyAll", ESignState.getInstance().getAccountStatus());
                                        return;
                                    }
                                }
                                AppZalteroAccount.getInstance().showSubscribeDialog();
                            }
                        }
                    });
                    return;
                }
                if (703 == i) {
                    // Type 703 (request). The item is deselected at once because this action has
                    // no lasting tool state.
                    toolItemBean.toolItem.setSelected(false);
                    Analytics.logEvent("ZalteroSign_RequestSignatures", ESignState.getInstance().getAccountStatus());
                    ESignToolHandler.this.showProcessing();
                    // A copy of the open document is saved under its file name in the cache
                    // directory and then checked for size, subscription and canSign before it is
                    // sent.
                    ESignToolHandler.this.savedPath = StoragePaths.ensureCacheDir() + File.separator + FileUtils2.getFileName(ESignToolHandler.this.extensionsManager.getPDFViewCtrl().getFilePath());
                    try {
                        AppController.getInstance().getReader().getViewCtrl().getDoc().saveAs(ESignToolHandler.this.savedPath, 0);
                        final File file = new File(ESignToolHandler.this.savedPath);
                        // 26214400 bytes is 25 × 1024 × 1024, which matches the 25 shown in the
                        // toast. On this path and the two refusal paths below, the copy stays in
                        // the cache directory; only requestSignature deletes it.
                        if (file.length() > 26214400) {
                            ToastUtil.show(String.format(FmResource.getString(R.string.convert_msg_limit_filesize), 25));
                            ESignToolHandler.this.dismissProgressDialog();
                            return;
                        } else if (!AppZalteroAccount.getInstance().isEsignSubscribed(true)) {
                            AppZalteroAccount.getInstance().showSubscribeDialog();
                            ESignToolHandler.this.dismissProgressDialog();
                            return;
                        } else {
                            if (!ESignToolHandler.this.canSign()) {
                                // Error 1 when pending signatures block signing, otherwise error
                                // 2.
                                ESignToolHandler.this.showErrorCode(EsignManager.getInstance().hasPendingSignatures() ? 1 : 2);
                                ESignToolHandler.this.dismissProgressDialog();
                                return;
                            }
                            ESignToolHandler.this.requestSignature(file);
                            return;
                        }
                    } catch (PDFException unused) {
                        ToastUtil.show(FmResource.getString(com.zaltero.uiextensions.R.string.fx_save_file_failed));
                        ESignToolHandler.this.dismissProgressDialog();
                        return;
                    }
                }
                // Types 704 (document status) and 705 (account switch) deselect the item and open
                // their dialog or menu.
                if (704 == i) {
                    toolItemBean.toolItem.setSelected(false);
                    Analytics.logEvent("ZalteroSign_AgreementStatus", ESignState.getInstance().getAccountStatus());
                    ESignToolHandler.this.showDocStatus();
                    return;
                } else {
                    if (705 == i) {
                        toolItemBean.toolItem.setSelected(false);
                        ESignToolHandler.this.ShowAccountMenu(toolItemBean);
                        return;
                    }
                    return;
                }
            }
            if (ESignToolHandler.this.extensionsManager.getCurrentToolHandler() == ESignToolHandler.this) {
                ESignToolHandler.this.extensionsManager.setCurrentToolHandler(null);
            }
            ESignToolHandler.this.activeToolBean = null;
        }

        @Override
        public int getIconResource(int i) {
            // Unknown types get icon 0 and, in getItemTitle, an empty title.
            if (700 == i) {
                return R.drawable.esign_tool_create;
            }
            if (701 == i) {
                return R.drawable.esign_tool_manager;
            }
            if (702 == i) {
                return R.drawable.esign_tool_apply_all;
            }
            if (703 == i) {
                return R.drawable.esign_tool_request;
            }
            if (704 == i) {
                return R.drawable.esign_tool_doc_status;
            }
            if (705 == i) {
                return R.drawable.esign_account_switch;
            }
            return 0;
        }

        @Override
        public int getForegroundResource(int i) {
            return 0;
        }

        public String getItemTitle(int i) {
            if (700 == i) {
                return AppResource.getString(ESignToolHandler.this.context, R.string.esign_create_title);
            }
            if (701 == i) {
                return AppResource.getString(ESignToolHandler.this.context, R.string.esign_manage_title);
            }
            if (702 == i) {
                return AppResource.getString(ESignToolHandler.this.context, R.string.esign_apply_all_title);
            }
            if (703 == i) {
                return AppResource.getString(ESignToolHandler.this.context, R.string.esign_request_title);
            }
            if (704 == i) {
                return AppResource.getString(ESignToolHandler.this.context, R.string.esign_document_status_title);
            }
            if (705 == i) {
                return AppResource.getString(ESignToolHandler.this.context, R.string.esign_switch_account_title);
            }
            return "";
        }

        public void preparePropertyBar(ToolItemBean toolItemBean, com.zaltero.uiextensions.controls.propertybar.PropertyBar.PropertyChangeListener propertyChangeListener) {
        }
    }

    /**
     * Does nothing unless the LocalSaveAs module is registered. It proposes a unique path with the
     * document's file name under the app path's Create folder. On dismiss the active tool item is
     * deselected.
     */
    public void showSaveAsDialog(final AutoSaveListener autoSaveListener) {
        LocalSaveAsModule localSaveAsModule = (LocalSaveAsModule) AppController.getInstance().findModule("LocalSaveAs");
        if (localSaveAsModule != null) {
            String fileName = FileUtils2.getFileName(AppController.getInstance().getReader().getViewCtrl().getFilePath());
            String strI = StoragePaths.getZalteroPath();
            String uniquePath = FileUtils2.getUniquePath(strI + "/Create/" + fileName);
            FmParams fmParams = new FmParams();
            fmParams.setValue(0, uniquePath);
            localSaveAsModule.startSaveWithCallback(fmParams, 3, new DismissListener() {
                @Override
                public void onDismiss() {
                    if (ESignToolHandler.this.activeToolBean != null) {
                        ESignToolHandler.this.activeToolBean.toolItem.performClick();
                        ESignToolHandler.this.activeToolBean = null;
                    }
                }
            }, new AutoSaveListener() {
                @Override
                public void onSaveFinished(boolean z, String str) {
                    if (autoSaveListener != null) {
                        autoSaveListener.onSaveFinished(z, str);
                    } else if (z && !AppUtil.isEmpty(str) && !str.startsWith(StoragePaths.getFilesPath())) {
                        PdfDocumentUtil.updatePath(str, null);
                    }
                }

                @Override
                public void onSaveCancelled() {
                    if (autoSaveListener != null) {
                        autoSaveListener.onSaveCancelled();
                    }
                }
            });
        }
    }

    /**
     * Error dialog with no extra action after OK.
     */
    void showErrorCode(int i) {
        showErrorDialog(i, null);
    }

    /**
     * Enables the apply-all item (702) only while signatures are pending. It stops at the first
     * 702 item.
     */
    void updateApplyAllState() {
        if (this.toolItems != null) {
            Iterator it = this.toolItems.iterator();
            while (true) {
                if (it.hasNext()) {
                    ToolItemBean toolItemBean = (ToolItemBean) it.next();
                    if (702 == toolItemBean.type) {
                        toolItemBean.toolItem.setEnable(EsignManager.getInstance().hasPendingSignatures());
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Create (700) follows the document manager's canAddSignature, apply all (702) follows pending
     * signatures, and request (703) is disabled for dynamic XFA. Other items keep their state.
     */
    void updateToolStates() {
        if (this.toolItems != null) {
            for (ToolItemBean toolItemBean : (List<ToolItemBean>) this.toolItems) {
                if (700 == toolItemBean.type) {
                    toolItemBean.toolItem.setEnable(this.extensionsManager.getDocumentManager().canAddSignature());
                } else if (702 == toolItemBean.type) {
                    toolItemBean.toolItem.setEnable(EsignManager.getInstance().hasPendingSignatures());
                } else if (703 == toolItemBean.type) {
                    toolItemBean.toolItem.setEnable(!this.pdfViewCtrl.isDynamicXFA());
                }
            }
        }
    }
}
