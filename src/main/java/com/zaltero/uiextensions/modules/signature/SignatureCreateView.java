/*
 * Builds the full-screen signature editor: a canvas where the user draws ink, plus title, tool and
 * bottom bars for picking a picture, taking a photo, choosing a certificate, clearing, and
 * changing color or thickness. Touch points go from SignatureDrawView.onTouchEvent into
 * drawPoints, which feeds an SDK PSI ink path created over the shared bitmap, grows dirtyRect and
 * tells registered callbacks and the Save item that the bitmap changed. The owner must size the
 * canvas through initNewSignature, loadSignature or setSignatureData before drawing, because those
 * create the bitmap and ink path. Saving runs through saveSignature, ensureSignerName and doSave
 * into SignatureStorage, after an appearance dialog when a certificate path is set.
 */
package com.zaltero.uiextensions.modules.signature;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PSI;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.common.UIFillView;
import com.zaltero.uiextensions.annots.fillsign.FillSignModule;
import com.zaltero.uiextensions.annots.fillsign.FillSignToolHandler;
import com.zaltero.uiextensions.config.Config;
import com.zaltero.uiextensions.controls.dialog.UITextEditDialog;
import com.zaltero.uiextensions.controls.propertybar.PropertyBar;
import com.zaltero.uiextensions.controls.propertybar.imp.PropertyBarImpl;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.controls.toolbar.impl.BaseItemImpl;
import com.zaltero.uiextensions.controls.toolbar.impl.BottomBarImpl;
import com.zaltero.uiextensions.controls.toolbar.impl.TopBarImpl;
import com.zaltero.uiextensions.controls.toolbar.impl.ToolbarLayoutItem;
import com.zaltero.uiextensions.controls.view.AUISwitch;
import com.zaltero.uiextensions.modules.signature.appearance.SignatureAppearanceDialog;
import com.zaltero.uiextensions.security.CertificateInfo;
import com.zaltero.uiextensions.security.certificate.CertificateItem;
import com.zaltero.uiextensions.security.digitalsignature.DigitalSignatureModule;
import com.zaltero.uiextensions.security.digitalsignature.DigitalSignatureUtil;
import com.zaltero.uiextensions.security.digitalsignature.SignCertCallback;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDevice;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppFileUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppSharedPreferences;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;
import com.zaltero.uiextensions.utils.SystemUiHelper;
import com.zaltero.uiextensions.utils.UIToast;

import config.FeatureFlags;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds one editing session's state in fields shared by the nested draw view, the click and
 * property listeners and the handler. setActivityAndFragment must be called before the picture,
 * camera or certificate items are used, since those actions go through fragment, and
 * setCreateListener before drawing, since touches are refused while the listener is null.
 */
public class SignatureCreateView {

    private SignatureFragment fragment;
    /**
     * Themed context used to build every view here; onThemeChanged replaces it so later strings
     * and colors resolve against the new theme.
     */
    private Context context = ThemeConfig.getContext();
    private UIExtensionsManager extensionsManager;
    private ViewGroup parentView;
    /**
     * Looked up by module name in the constructor; null when that module is not loaded, in which
     * case initNewSignature and loadSignature skip the certificate lookup.
     */
    DigitalSignatureModule digitalSignatureModule;
    /**
     * Single file under the app cache that launchCamera hands to the camera app and onPickResult
     * reads back for request code 1001.
     */
    private String captureFilePath;

    //UI
    private RelativeLayout titleBarLayout;
    private RelativeLayout topToolBarLayout;
    private BottomBarImpl bottomToolBar;
    private RelativeLayout bottomToolBarLayout;
    private TopBarImpl topToolBar;
    private BaseBar topBar;
    private SignatureDrawView drawView;
    /**
     * Save is enabled or disabled by notifyBitmapChanged; certItem stays null unless initBottomBar
     * or setCertMode creates it.
     */
    private IBaseItem cancelItem, titleItem, saveItem, certItem;
    private UIFillView fillView;
    private PropertyBar propertyBar;
    private ToolbarLayoutItem propertyItem;
    private View whiteBgView;
    private ViewGroup topLayout;
    private Activity activity;
    private PDFViewCtrl pdfView;
    private Config config;

    private SignatureCreateListener callback;
    private SignatureToolHandler signatureToolHandler;
    private SignatureData signatureData;
    /**
     * When true, saveSignature skips the first-use hint and the tool activation, and
     * ensureSignerName requires a certificate before saving.
     */
    private boolean certMode = false;
    /**
     * Path of the chosen certificate; a non-empty value sends Save through the appearance dialog
     * instead of a direct save.
     */
    private String certPath;
    private SignatureAppearanceDialog appearanceDialog;
    /**
     * Certificate details resolved when a certificate is chosen or found at init or load; the
     * appearance dialog's cancel path reads its subject as the signer name.
     */
    private CertificateInfo signerInfo;

    public SignatureCreateView(Context context, ViewGroup parentView, PDFViewCtrl pdfViewCtrl) {
        super();
        this.pdfView = pdfViewCtrl;
        this.parentView = parentView;
        this.propertyBar = new PropertyBarImpl(this.context, pdfViewCtrl);
        extensionsManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
        // One fixed file name, so each capture replaces the previous one.
        captureFilePath = AppFileUtil.getAppCacheDir(this.context) + "/camera_photos/" + "sign_capture_img.png";
        config = extensionsManager.getConfig();

        // Root view returned by getRootView; the three bar containers and the canvas host are
        // looked up from it.
        topLayout = (ViewGroup) View.inflate(this.context, R.layout.rv_sg_create, null);

        titleBarLayout = (RelativeLayout) topLayout.findViewById(R.id.sig_create_top_title_bar_layout);
        topToolBarLayout = (RelativeLayout) topLayout.findViewById(R.id.sig_create_top_tool_bar_layout);
        bottomToolBarLayout = (RelativeLayout) topLayout.findViewById(R.id.sig_create_bottom_tool_bar_layout);
        titleBarLayout.setBackgroundColor(AppResource.getColor(this.context, R.color.ui_color_top_bar_main));

        ViewGroup canvas = topLayout.findViewById(R.id.sig_create_canvas);

        // The draw view is created once here, fills the canvas host and renders the shared bitmap
        // for every later session.
        drawView = new SignatureDrawView(this.context);
        canvas.addView(drawView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // disable force dark on the canvas
            canvas.setForceDarkAllowed(false);
        }

        // The name lookup can return null; digitalSignatureUtil then stays null, and initBottomBar
        // and setCertMode create no certificate item.
        digitalSignatureModule = (DigitalSignatureModule) this.extensionsManager.getModuleByName("Digital Signature Module");
        if (digitalSignatureModule != null) {
            digitalSignatureUtil = digitalSignatureModule.getDigitalSignatureUtil();
        }

        // bitmapCallbacks and the other fields declared below the constructor are initialised
        // before this body runs, so the list already exists; clearing it and then adding the
        // signature module's callback makes that callback the first one notified.
        bitmapCallbacks.clear();
        SignatureModule signatureModule = (SignatureModule) this.extensionsManager.getModuleByName("PSI Signature Module");
        if (signatureModule != null) {
            signatureToolHandler = (SignatureToolHandler) signatureModule.getToolHandler();
            addBitmapCallback(signatureModule.getBitmapChangeCallback());
        }

        initToolbars();

        // On API 30 and later the padding covers system bars and the display cutout, earlier only
        // the cutout. The top inset pads only the title bar, whose background then fills that
        // area, while the sides and bottom pad the root; returning CONSUMED stops the insets from
        // reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(topLayout, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets paddings;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    paddings = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                }else {
                    paddings = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
                }
                titleBarLayout.setPadding(0, paddings.top,0,0);
                topLayout.setPadding(paddings.left, 0, paddings.right,paddings.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
        });
    }

    /**
     * Set in the constructor only when the digital signature module exists; the certificate
     * features check it for null.
     */
    private DigitalSignatureUtil digitalSignatureUtil;
    /**
     * Canvas-sized ARGB_8888 bitmap shared by drawing, picture loading, saving and the ink path;
     * loadPicture, loadSignature and onSizeChanged replace it, and each of them recreates the ink
     * path afterwards.
     */
    private Bitmap bitmap;
    /**
     * Size of the drawable canvas: the width passed in, and the height minus two top-bar heights.
     */
    private int viewWidth, viewHeight;
    private List bitmapCallbacks = new ArrayList();
    /**
     * Bounding box of the current content in canvas pixels; empty means nothing is drawn, which
     * isSignatureEmpty reports and getSignatureRect falls back from. It is saved as the signature
     * bounds.
     */
    private Rect dirtyRect = new Rect();
    /**
     * Touch area inset 3dp from the sides and 7dp from top and bottom; presses and moves outside
     * it add no points.
     */
    private Rect drawableRect = new Rect();
    /**
     * Gate for touch input; it becomes true only through uiHandler, after an ink path exists, and
     * is cleared while a new bitmap is prepared.
     */
    private boolean drawReady = false;
    /**
     * SDK ink path bound to the current bitmap; createInkPath rebuilds it whenever the bitmap
     * changes, and all point, color and diameter changes go through it.
     */
    private PSI inkPath = null;
    /**
     * Runs on the main looper so message-driven state changes and invalidations happen on the UI
     * thread. The message codes are the UI_MSG_ constants further down.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by createInkPath; enabling touch only here means input is accepted once
                // the new ink path is built and the view redrawn.
                case UI_MSG_CREATE_DRAW:
                    if (drawView != null) {
                        drawReady = true;
                        drawView.invalidate();
                    }
                    break;

                // Draw parameter change. (Color/Diameter).
                case UI_MSG_PAINT_PATCH:
                case UI_MSG_PAINT_DIAMETER:
                    drawReady = true;
                    break;

                // Sent by clearSignature: the null bitmap passed on disables Save, and the redraw
                // shows the erased canvas.
                case UI_MSG_ADD_STROKE:
                    drawReady = true;
                    notifyBitmapChanged(null, true);
                    drawView.invalidate();
                    break;

                // Sent by release; drops the bitmap reference and blocks touch, so the next
                // initNewSignature builds a fresh bitmap.
                case UI_MSG_REMOVE_REFRESH: {
                    drawReady = false;
                    if (bitmap != null && bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    bitmap = null;
                    break;
                }
            }
        }
    };

    /**
     * Inner view that paints the shared bitmap and turns touches into ink points; it keeps only
     * the stroke endpoints, and all drawing state lives in the enclosing class.
     */
    class SignatureDrawView extends View {

        private Paint paint;
        private PointF startPoint;
        private PointF lastPoint;

        public SignatureDrawView(Context context) {
            super(context);
            this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            startPoint = new PointF();
            lastPoint = new PointF();
        }

        /**
         * Returns a new Bitmap on each call, or null when no bitmap exists; the caller owns the
         * copy. The save click uses a null result to refuse saving.
         */
        public Bitmap getBitmapCopy() {
            //here may cause memory leak, if user don's recycle the bitmap obtained by succession of this method, use bitmap = null and get a new one
            if (bitmap != null) {
                return Bitmap.createBitmap(bitmap);
            }
            return null;
        }


        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Draws the bitmap at the origin only while an ink path exists and is non-empty, so
            // between release and the next createInkPath nothing is painted.
            if (inkPath != null && !inkPath.isEmpty()) {
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touches are refused until the handler has marked drawing ready, and whenever the
            // create listener is missing or disallows drawing; returning false also gives up the
            // rest of the gesture.
            if (!drawReady || callback == null || !callback.isDrawEnabled()) {
                return false;
            }
            // A loaded picture occupies the canvas, so freehand ink stays blocked until
            // clearSignature resets the flag.
            if (hasPickedImage) {
                return false;
            }

            event.getPointerCount();

            PointF viewPoint = new PointF(event.getX(), event.getY());

            // point types passed to the ink path: 1 first, 2 next, 3 last
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {

                    // A stroke begins only when the press lands inside drawableRect; point type 1
                    // opens a new stroke in the ink path.
                    if (drawableRect.contains((int) event.getX(), (int) event.getY())) {

                        List<PointF> viewPoints = new ArrayList<PointF>();
                        viewPoints.add(viewPoint);
                        drawPoints(viewPoints, null, 1);

                        startPoint.set(viewPoint);
                        lastPoint.set(viewPoint);
                    }
                    break;
                }

                // Moves outside the drawable area add nothing and leave lastPoint unchanged.
                case MotionEvent.ACTION_MOVE: {
                    if (!drawableRect.contains((int) event.getX(), (int) event.getY())) {
                        break;
                    }

                    List<PointF> viewPoints = new ArrayList<PointF>();
                    viewPoints.add(viewPoint);
                    drawPoints(viewPoints, null, 2);
                    lastPoint.set(viewPoint);
                    break;
                }

                // Cancel only resets the endpoints; no closing point is sent to the ink path.
                case MotionEvent.ACTION_CANCEL: {

                    startPoint.set(0, 0);
                    lastPoint.set(0, 0);
                    break;
                }
                case MotionEvent.ACTION_UP: {

                    // Equal start and end mean no move was recorded, so a second point is added to
                    // give the tap some extent before the stroke is closed.
                    if (startPoint.equals(lastPoint)) {

                        // single touch event. draw a point. Should add a offset. Or, not display
                        PointF viewPoint1 = new PointF(viewPoint.x, viewPoint.y);
                        // The offset is half the property value: diameter 2 gives property value
                        // 5, so the extra point sits 2.5 pixels right of the tap.
                        viewPoint1.offset(diameterToPropertyValue(signatureToolHandler.getDiameter()) / 2.0f, 0);

                        List<PointF> viewPoints = new ArrayList<PointF>();
                        viewPoints.add(viewPoint1);
                        drawPoints(viewPoints, null, 2);
                    }

                    List<PointF> viewPoints = new ArrayList<PointF>();
                    viewPoints.add(viewPoint);
                    // Type 3 closes the stroke at the release point; the endpoints are then zeroed
                    // for the next gesture.
                    drawPoints(viewPoints, null, 3);

                    startPoint.set(0, 0);
                    lastPoint.set(0, 0);
                    break;
                }
            }
            return true;
        }
    }

    private void launchCamera() {
        // Asks for the camera permission through the fragment with request code 10000; on denial
        // only a toast is shown.
        fragment.requestPermission(Manifest.permission.CAMERA, new String[]{Manifest.permission.CAMERA}, 10000, new Event.Callback() {
            @Override
            public void result(Event event, boolean success) {
                if (success) {
                    File file = new File(captureFilePath);
                    // Proceeds only when the target location exists or could be created; any
                    // earlier capture is deleted and an empty file created in its place.
                    boolean exist = file.getParentFile() != null && file.getParentFile().exists();
                    if (!exist) {
                        exist = file.mkdirs();
                    }
                    if (exist) {
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                            file.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent();
                        // The camera app receives a content URI from the FileProvider for the
                        // capture file, with read permission granted; the result returns with
                        // request code 1001, which onPickResult maps back to captureFilePath.
                        Uri capturedImageUri =
                                FileProvider.getUriForFile(context,
                                        FeatureFlags.getFileProviderAuthority(), file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);
                        try {
                            // 1001: camera request
                            fragment.startActivityForResult(intent, 1001);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    UIToast.getInstance(context).show(
                            AppResource.getString(context, R.string.fx_permission_denied));
                }
            }
        });
    }

    // diameter -> property value
    private float diameterToPropertyValue(float diameter) {
        // Converts the tool diameter to the property bar's thickness value: diameter 2 gives 2 * 2
        // + 1 = 5.
        return diameter * 2 + 1;
    }

    // property value -> diameter
    private float propertyValueToDiameter(float propertyValue) {
        // values at or below 1.0 are raised so the diameter stays above zero
        if (propertyValue <= 1f) {
            propertyValue = 1.4999f;
        }
        // Inverse of diameterToPropertyValue: 5 gives (5 - 1) / 2 = 2, and a value of 1 is lifted
        // to 1.4999, giving about 0.25.
        return (propertyValue - 1f) / 2f;
    }

    // scale bitmap to target width and height
    public static Bitmap scaleBitmap(Bitmap origin, int targetWidth, int targetHeight) {
        // Scales the two axes independently to the target size, so the caller must keep the aspect
        // ratio itself: 400x200 to 800x400 gives factors 2 and 2. A new filtered bitmap is
        // returned and origin is left to the caller.
        int width = origin.getWidth();
        int height = origin.getHeight();
        float scaleWidth = ((float) targetWidth) / width;
        float scaleHeight = ((float) targetHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// Maintain a matrix of the scaling ratio
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    /**
     * Feeds view-space points to the ink path with the given point type, using pressure 1 when no
     * pressures are given, then grows dirtyRect by the path's content bounds and redraws only the
     * region this call touched.
     */
    private void drawPoints(List<PointF> points, List<Float> pressures, int type) {
        final int pointCount = points.size();

        try {
            // With no ink path, or one the SDK reports empty, there is nothing to draw into.
            if (inkPath == null || inkPath.isEmpty()) return;

            for (int i = 0; i < pointCount; i++) {
                PointF point = points.get(i);
                float pressure = (pressures != null ? pressures.get(i) : 1f);
                inkPath.addPoint(new com.zaltero.sdk.common.fxcrt.PointF(point.x, point.y), type, pressure);
            }

            // update dirty rect for partially draw
            com.zaltero.sdk.common.fxcrt.RectF rectF = inkPath.getContentsRect();
            // Left and top are truncated while right and bottom are rounded: content from 10.2 to
            // 50.6 gives 10 to 51.
            Rect dirty = new Rect((int) rectF.getLeft(), (int) rectF.getTop(), (int) (rectF.getRight() + 0.5), (int) (rectF.getBottom() + 0.5));
            // The first stroke after a clear sets the rect; later strokes only widen it, so it
            // stays the bounding box of all ink.
            if (dirtyRect.isEmpty()) {
                dirtyRect.set(dirty);
            } else {
                dirtyRect.union(dirty);
            }

            // keep the dirty rect inside the canvas
            if(!dirtyRect.isEmpty()){
                // Once any content area exists, passing the current bitmap enables Save.
                clampDirtyRect();
                notifyBitmapChanged(bitmap, true);
            }

            // Invalidates only this call's content rect, not the whole union.
            drawView.invalidate(dirty);
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clips dirtyRect to the canvas, e.g. (-3, 5, 1100, 900) on a 1080x800 canvas becomes (0, 5,
     * 1080, 800); nothing is clipped while the bitmap is null.
     */
    private void clampDirtyRect() {
        if (bitmap != null) {
            if (dirtyRect.left < 0) {
                dirtyRect.left = 0;
            }
            if (dirtyRect.top < 0) {
                dirtyRect.top = 0;
            }

            if (dirtyRect.right > viewWidth) {
                dirtyRect.right = viewWidth;
            }

            if (dirtyRect.bottom > viewHeight) {
                dirtyRect.bottom = viewHeight;
            }
        }
    }

    // bitmap_is_good: inkPath touch ok. save ok. etc.
    private void notifyBitmapChanged(Bitmap bitmap, boolean bitmap_is_good) {
        // Save is enabled exactly when a bitmap is passed: strokes, restored signatures and picked
        // images pass one, while clearing and a new session pass null. Each registered callback
        // then gets the same bitmap and flag, and null entries are skipped.
        saveItem.setEnable(bitmap != null);
        if (bitmapCallbacks.size() > 0) {
            Iterator<ISigBitmapChangeCallback> iterator = bitmapCallbacks.iterator();
            while (iterator.hasNext()) {
                ISigBitmapChangeCallback signatureBitmapCallback = iterator.next();
                if (signatureBitmapCallback != null) {
                    signatureBitmapCallback.onBitmapChanged(bitmap, bitmap_is_good);
                }
            }
        }
    }

    //-------------------------------  Toolbar  ----------------------------------//
    private long getPropertyFlags() {
        // color | diameter
        return 5L;
    }

    /**
     * Full-resolution copy of the last picked image, kept so background removal on save starts
     * from the original rather than the canvas-fitted version.
     */
    Bitmap pickedBitmap = null;

    private void loadPicture(String path) {
        // limit the output bitmap size to the canvas size
        // center the output bitmap to the canvas center

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        // The file is decoded twice: src is scaled into the canvas and then recycled, while
        // pickedBitmap keeps an unscaled copy for fadeBackground.
        Bitmap src = BitmapFactory.decodeFile(path);
        pickedBitmap = BitmapFactory.decodeFile(path);
        int width = src.getWidth();
        int height = src.getHeight();

        // calculate scale ratio by image size / canvas size
        float ratio = Math.min(viewWidth / (float) width, viewHeight / (float) height);
        // Fit-inside scaling: on a 1000x600 canvas a 2000x800 image gets min(0.5, 0.75) = 0.5 and
        // becomes 1000x400.
        int scaleWidth = (int) (width * ratio);
        int scaleHeight = (int) (height * ratio);
        Bitmap scaled = scaleBitmap(src, scaleWidth, scaleHeight);
        Bitmap target = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);

        // erase color: transparent white
        target.eraseColor(0xffffff);
        Canvas canvas = new Canvas(target);
        // The fitted image is centred: in that example left is 0 and top is (600 - 400) / 2 = 100.
        float left = Math.abs(viewWidth - scaleWidth) / 2f;
        float top = Math.abs(viewHeight - scaleHeight) / 2f;

        canvas.drawBitmap(scaled, left, top, null);
        src.recycle();
        scaled.recycle();
        bitmap = target;
        // The placed picture area becomes the content bounds, here (0, 100, 1000, 500), replacing
        // the bounds of any earlier strokes.
        Rect rect = new Rect((int) left, (int) top, (int) (left + scaleWidth + 0.5), (int) (top + scaleHeight + 0.5));
        dirtyRect.set(rect);
        // A new ink path is required because bitmap was replaced above.
        createInkPath();
    }

    /**
     * Loads the current tool color and thickness into the property bar and attaches
     * propertyListener; the caller shows the bar afterwards.
     */
    private void showPropertyBar() {
        int[] colors = PropertyBar.COLORS;
        int cnt = colors.length;
        int items[] = new int[cnt];
        System.arraycopy(colors, 0, items, 0, cnt);
        items[0] = colors[0];
        propertyBar.setColors(items);

        // 1: color, 4: diameter
        propertyBar.setProperty(1L, signatureToolHandler.getColor());
        // The bar shows thickness in property units, so the tool diameter is converted with
        // diameterToPropertyValue.
        propertyBar.setProperty(4L, diameterToPropertyValue(signatureToolHandler.getDiameter()));

        propertyBar.setPropertyTitle(4L, AppResource.getString(context, R.string.pb_border_thickness));

        propertyBar.setArrowVisible(true);
        propertyBar.setAutoResetSystemUiOnDismiss(false);
        // Flags 5 is color (1) plus diameter (4), the two properties this bar offers.
        propertyBar.reset(getPropertyFlags());
        propertyBar.setPropertyChangeListener(propertyListener);
    }

    /**
     * initBottomBar creates both topToolBar and bottomToolBar, so both init calls must run before
     * their content views are attached below.
     */
    private void initToolbars() {
        // Top toolbar
        initTopBar();

        initBottomBar();

        titleBarLayout.addView(topBar.getContentView());
        topToolBarLayout.addView(topToolBar.getContentView());
        bottomToolBarLayout.addView(bottomToolBar.getContentView());
    }

    /**
     * True while the canvas holds a loaded picture; it blocks touch drawing, allows white
     * background removal on save and is stored with the signature.
     */
    private boolean hasPickedImage;

    private void setToolbarsVisible(boolean visible) {
        if (visible) {
            titleBarLayout.setVisibility(View.VISIBLE);
            topToolBarLayout.setVisibility(View.VISIBLE);
            bottomToolBarLayout.setVisibility(View.VISIBLE);
        } else {
            titleBarLayout.setVisibility(View.GONE);
            topToolBarLayout.setVisibility(View.GONE);
            bottomToolBarLayout.setVisibility(View.GONE);
        }
    }

    // Init ink sign
    private void createInkPath() {
        // Requires the bitmap; until initNewSignature or loadSignature creates one, no ink path
        // exists and drawing does nothing.
        if (bitmap == null) return;

        try {

            // The path is built over the current bitmap, so it has to be rebuilt after every
            // bitmap replacement.
            inkPath = new PSI(bitmap, true);

            int color = signatureToolHandler.getColor();
            inkPath.setColor(color);

            // The SDK diameter is the tool diameter times ten, truncated: 2.0 gives 20, and 0.05
            // gives 0, which is raised to 1.
            int diameter = (int) (signatureToolHandler.getDiameter() * 10);
            diameter = (diameter == 0 ? 1 : diameter);
            inkPath.setDiameter(diameter);

            inkPath.setOpacity(1.0f);

            // Touch becomes enabled only when the handler processes this message on the main
            // thread.
            uiHandler.sendEmptyMessage(UI_MSG_CREATE_DRAW);
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the signature module's shared top bar when that module is loaded, otherwise builds a
     * local one with its own margins.
     */
    private void initTopBar() {
        SignatureModule signatureModule = (SignatureModule) this.extensionsManager.getModuleByName("PSI Signature Module");
        if (signatureModule != null) {
            topBar = signatureModule.getSignatureViewTopBar();

            View view = topBar.getContentView();
            // A shared bar still attached from an earlier view is detached and its three items
            // removed by tag, so the items added below are not duplicated.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);

                topBar.removeItemByTag(ToolbarItemConfig.SIGNATURE_VIEW_TOP_LEFT_BACK_ITEM);
                topBar.removeItemByTag(ToolbarItemConfig.SIGNATURE_VIEW_TOP_CENTER_TITLE_ITEM);
                topBar.removeItemByTag(ToolbarItemConfig.SIGNATURE_VIEW_TOP_RIGHT_SAVE_ITEM);
            }
        } else {
            topBar = new TopBarImpl(this.context);
            topBar.setStartMargin(AppResource.getDimensionPixelSize(this.context, R.dimen.ux_margin_16dp));
            topBar.setEndMargin(AppResource.getDimensionPixelSize(this.context, R.dimen.ux_margin_16dp));
            ((TopBarImpl) topBar).setShowSolidLine(false);
        }
        topBar.setBackgroundColor(ThemeConfig.getInstance().getB2());

        // Cancel, title and save items are tagged so a later instance can remove them from the
        // shared bar; cancel and save share clickListener, which tells them apart by view id.
        cancelItem = new BaseItemImpl(this.context, AppResource.getString(this.context, R.string.fx_string_cancel));
        cancelItem.setTextColor(ThemeUtil.getPrimaryTextColor(this.context));
        cancelItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppDisplay.px2sp(AppResource
                .getDimensionPixelSize(this.context, R.dimen.ux_text_size_15sp)));
        cancelItem.setId(R.id.sig_create_back);
        cancelItem.setTag(ToolbarItemConfig.SIGNATURE_VIEW_TOP_LEFT_BACK_ITEM);

        cancelItem.setOnClickListener(clickListener);

        titleItem = new BaseItemImpl(this.context, AppResource.getString(this.context, R.string.rd_security_dsg_addSig));
        titleItem.getContentView().setFocusable(false);
        titleItem.setTextColor(android.content.res.ColorStateList.valueOf(AppResource.getColor(context, R.color.t4)));
        titleItem.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                AppDisplay.px2sp(AppResource.getDimensionPixelSize(this.context, R.dimen.ux_text_size_18sp)));
        titleItem.setTag(ToolbarItemConfig.SIGNATURE_VIEW_TOP_CENTER_TITLE_ITEM);
        titleItem.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        saveItem = new BaseItemImpl(this.context, AppResource.getString(this.context, R.string.fx_string_save));
        saveItem.setTextColor(ThemeUtil.getPrimaryTextColor(this.context));
        saveItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppDisplay.px2sp(AppResource
                .getDimensionPixelSize(this.context, R.dimen.ux_text_size_15sp)));
        saveItem.setId(R.id.sig_create_save);
        saveItem.setTag(ToolbarItemConfig.SIGNATURE_VIEW_TOP_RIGHT_SAVE_ITEM);
        saveItem.setOnClickListener(clickListener);

        topBar.addView(cancelItem, BaseBar.TB_Position.Position_LT);
        topBar.addView(titleItem, BaseBar.TB_Position.Position_CENTER);
        topBar.addView(saveItem, BaseBar.TB_Position.Position_RB);
    }

    /**
     * Builds topToolBar, the row of picture, camera, certificate, eraser and property items, and
     * bottomToolBar holding the remove-white-background switch.
     */
    private void initBottomBar() {
        topToolBar = new TopBarImpl(this.context);
        topToolBar.setStartMargin(AppResource.getDimensionPixelSize(this.context, R.dimen.ux_margin_16dp));
        topToolBar.setEndMargin(AppResource.getDimensionPixelSize(this.context, R.dimen.ux_margin_8dp));
        topToolBar.setBackgroundColor(ThemeConfig.getInstance().getB2());
        topToolBar.setAutoCompressItemsInterval(true);
        topToolBar.setMiddleButtonCenter(true);

        topToolBar.setCenterItemInterval(AppResource.getDimensionPixelSize(context, R.dimen.ux_margin_24dp));
        topToolBar.setEndItemiInterval(AppResource.getDimensionPixelSize(context, R.dimen.ux_margin_4dp));

        final IBaseItem fromPictureItem = new BaseItemImpl(this.context, R.drawable.commont_ic_picture);
        fromPictureItem.setId(R.id.sig_from_picture);
        fromPictureItem.setOnClickListener(clickListener);
        fromPictureItem.setImageTintList(ThemeUtil.getPrimaryIconColor(context));
        fromPictureItem.setRootContentDescription(AppResource.getString(context, R.string.atb_from_pics));

        final IBaseItem fromCameraItem = new BaseItemImpl(this.context, R.drawable.commont_ic_camera);
        fromCameraItem.setId(R.id.sig_from_camera);
        fromCameraItem.setOnClickListener(clickListener);
        fromCameraItem.setImageTintList(ThemeUtil.getPrimaryIconColor(context));
        fromCameraItem.setRootContentDescription(AppResource.getString(context, R.string.atb_from_camera));

        // A certificate item is created here only with a digital signature util and isLoadForm
        // set; otherwise setCertMode may add one later.
        if (digitalSignatureUtil != null && config.modules.isLoadForm) {
            certItem = new BaseItemImpl(this.context, R.drawable.sign_create_add_cert);
            certItem.setId(R.id.sig_from_cert);
            certItem.setOnClickListener(clickListener);
            certItem.setImageTintList(ThemeUtil.getPrimaryIconColor(context));
            certItem.setRootContentDescription(AppResource.getString(context, R.string.rv_certlist_note));
        }

        final IBaseItem eraserItem = new BaseItemImpl(this.context, R.drawable.drawing_tool_eraser);
        eraserItem.setId(R.id.sig_create_delete);
        eraserItem.setOnClickListener(clickListener);
        eraserItem.setImageTintList(ThemeUtil.getEnableIconColor(context));
        eraserItem.setRootContentDescription(AppResource.getString(context, R.string.hm_clear));

        fillView = new UIFillView(this.context);
        fillView.setForceDarkAllowed(false);
        fillView.setFillResource(R.drawable.annot_prop_circle_border_bg);
        fillView.setBorderResource(R.drawable.annot_prop_circle_border_bg);
        fillView.setBorderWidth(AppResource.getDimensionPixelSize(context, R.dimen.ux_item_border_unselected_width));
        fillView.setBorderColor(AppResource.getColor(this.context, R.color.i3));
        fillView.setFillColorFilter(AppResource.getColor(this.context, R.color.b2));

        LinearLayout propertyLayout = new LinearLayout(this.context);
        propertyLayout.setGravity(Gravity.CENTER);
        propertyLayout.addView(fillView);

        // Its layout hook keeps an open property bar anchored to this item when the toolbar
        // re-lays out while the signature tool is current.
        propertyItem = new ToolbarLayoutItem(this.context, propertyLayout) {
            @Override
            public void onItemLayout(int left, int top, int right, int bottom) {
                if (extensionsManager.getCurrentToolHandler() != null && extensionsManager.getCurrentToolHandler().getType().equals("Signature Tool")) {
                    if (propertyBar.isShowing()) {
                        Rect rect = new Rect();
                        propertyItem.getContentView().getGlobalVisibleRect(rect);
                        // Applies the same status bar adjustment as the click handler, so both
                        // place the property bar alike.
                        if (SystemUiHelper.getInstance().isStatusBarShown(activity)) {
                            rect.offset(0, SystemUiHelper.getInstance().getStatusBarHeight(activity));
                        }
                        propertyBar.update(new RectF(rect), 2);
                    }
                }
            }
        };
        propertyItem.setId(R.id.sig_create_property);
        propertyItem.setBackgroundResource(R.drawable.tool_bar_drop_right);
        propertyItem.setRootContentDescription(AppResource.getString(this.context, R.string.pb_color));

        propertyItem.setOnClickListener(clickListener);

        topToolBar.addView(fromPictureItem, BaseBar.TB_Position.Position_CENTER);
        // initBottomBar runs from the constructor, before setActivityAndFragment, so activity is
        // still null here and the attached activity is used for the camera check.
        if (activity == null) {
            activity = extensionsManager.getAttachedActivity();
        }
        // The camera item is shown only on devices reporting a camera.
        if (AppDevice.hasCamera(activity)) {
            topToolBar.addView(fromCameraItem, BaseBar.TB_Position.Position_CENTER);
        }
        if (certItem != null && config.modules.isLoadForm) {
            topToolBar.addView(certItem, BaseBar.TB_Position.Position_RB);
        }
        topToolBar.addView(eraserItem, BaseBar.TB_Position.Position_RB);
        topToolBar.addView(propertyItem, BaseBar.TB_Position.Position_RB);

        // ------------------------------ bottom bar -------------------------
        bottomToolBar = new BottomBarImpl(this.context);
        bottomToolBar.setStartMargin(AppResource.getDimensionPixelSize(this.context, R.dimen.ux_margin_16dp));
        bottomToolBar.setBackgroundColor(ThemeConfig.getInstance().getB2());
        bottomToolBar.setAutoCompressItemsInterval(true);

        // remove white bg view
        final int signCreateLayout = R.layout.nui_sign_create_remove_white_bg;
        // The switch view is inflated once and kept in whiteBgView, whose enabled state
        // loadSignature and clearSignature use to lock or unlock background removal.
        whiteBgView = View.inflate(this.context, signCreateLayout, null);
        removeWhiteBgSwitch = whiteBgView.findViewById(R.id.sign_create_remove_white_bg_switch);
        // Starts unchecked; the content description appends the selected or unselected word so
        // screen readers hear the state.
        removeWhiteBgSwitch.setChecked(false);
        IBaseItem whiteBgItem = new BaseItemImpl(this.context, whiteBgView);
        whiteBgItem.setRootContentDescription(AppResource.getString(this.context, R.string.sign_create_remove_white_bg) +
                ((removeWhiteBgSwitch.isChecked() ? AppResource.getString(this.context, R.string.atb_selected) : AppResource.getString(context, R.string.atb_unselected))));
        whiteBgItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the item toggles the switch, announces the new state and
                // rewrites the description to match.
                boolean before = removeWhiteBgSwitch.isChecked();
                removeWhiteBgSwitch.setChecked(!before);
                removeWhiteBgSwitch.announceForAccessibility(removeWhiteBgSwitch.isChecked() ? AppResource.getString(context, R.string.atb_selected) : AppResource.getString(context, R.string.atb_deselect));
                whiteBgItem.setRootContentDescription(AppResource.getString(context, R.string.sign_create_remove_white_bg) +
                        ((removeWhiteBgSwitch.isChecked() ? AppResource.getString(context, R.string.atb_selected) : AppResource.getString(context, R.string.atb_unselected))));
            }
        });
        bottomToolBar.addView(whiteBgItem, BaseBar.TB_Position.Position_LT);
    }

    /**
     * Its checked state decides whether Save fades the picked image's background, and it is stored
     * as removeWhiteBg.
     */
    private AUISwitch removeWhiteBgSwitch;

    private void removeRefreshMessage() {
        // Posted rather than run directly, so the bitmap is released on the main thread after
        // messages already queued.
        uiHandler.sendEmptyMessage(UI_MSG_REMOVE_REFRESH);
    }

    /**
     * Message codes for uiHandler; they are used only as separate switch cases, never combined.
     */
    final static public int UI_MSG_CREATE_DRAW = 1;
    final static public int UI_MSG_ADD_STROKE = 2;
    final static public int UI_MSG_PAINT_PATCH = 4;
    final static public int UI_MSG_PAINT_DIAMETER = 8;
    final static public int UI_MSG_REMOVE_REFRESH = 16;

    /**
     * Applies thickness and color changes from the property bar to both the tool handler and the
     * live ink path; properties 1 and 128 are handled the same way.
     */
    private PropertyBar.PropertyChangeListener propertyListener = new PropertyBar.PropertyChangeListener() {

        @Override
        public void onValueChanged(long property, float value) {
            // 4: diameter
            if (property == 4L) {
                // An unchanged value returns early, compared after conversion: value 5 matches a
                // stored diameter of 2.
                if (signatureToolHandler.getDiameter() == propertyValueToDiameter(value)) return;
                // Draw parameter change.
                float diameter = propertyValueToDiameter(value);
                signatureToolHandler.setDiameter(diameter);
                applyDiameter(diameter);
            }
        }

        @Override
        public void onValueChanged(long property, int value) {
            // 1: color, 128: text color
            if (property == 1L) {
                // The swatch in the tool row is tinted with the new color as well.
                if (value == signatureToolHandler.getColor()) return;
                // Draw parameter change.
                int color = value;
                signatureToolHandler.setColor(color);
                applyColor(color);
                fillView.setFillColorFilter(color);
            } else if (property == 128L) {
                if (value == signatureToolHandler.getColor()) return;
                // Draw parameter change.
                int color = value;
                signatureToolHandler.setColor(color);
                applyColor(color);
                fillView.setFillColorFilter(color);
            }
        }

        @Override
        public void onValueChanged(long property, String value) {
        }
    };

    /**
     * Copies source into an ARGB_8888 bitmap, has the SDK fade its background, then fits and
     * centres the result into a transparent canvas-sized bitmap as loadPicture does. Intermediates
     * are recycled, source is left to the caller, and an SDK failure is rethrown unchecked.
     */
    private Bitmap fadeBackground(Bitmap source) {
        try {

            int w = source.getWidth();
            int h = source.getHeight();
            Bitmap target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            canvas.drawBitmap(source, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));

            // Raw pixel bytes and the row stride go to the SDK bitmap together: a 100x50 ARGB_8888
            // image gives 20000 bytes with 400 bytes per row.
            int rowBytes = target.getRowBytes();
            byte[] buffer = bitmapToBytes(target);
            com.zaltero.sdk.common.Bitmap sdkBitmap = new com.zaltero.sdk.common.Bitmap(target.getWidth(), target.getHeight(), 544, buffer, rowBytes);
            Bitmap fadeBitmap = sdkBitmap.fadeOutBackground(0, 0, 1.0f);
            w = fadeBitmap.getWidth();
            h = fadeBitmap.getHeight();

            // Same fit-inside ratio as loadPicture, applied to the faded bitmap's own size.
            float ratio = Math.min(viewWidth / (float) w, viewHeight / (float) h);
            int scaleWidth = (int) (w * ratio);
            int scaleHeight = (int) (h * ratio);
            Bitmap scaled = scaleBitmap(fadeBitmap, scaleWidth, scaleHeight);
            Bitmap target1 = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);

            target1.eraseColor(0xffffff);
            Canvas canvas1 = new Canvas(target1);
            float left = Math.abs(viewWidth - scaleWidth) / 2f;
            float top = Math.abs(viewHeight - scaleHeight) / 2f;
            canvas1.drawBitmap(scaled, left, top, null);

            fadeBitmap.recycle();
            scaled.recycle();
            target.recycle();
            return target1;

        } catch (PDFException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * In cert mode with no certificate chosen, asks the user to add one instead of saving;
     * otherwise saves signatureData.bitmap through doSave.
     */
    private void ensureSignerName(boolean isApply, Event.Callback callback) {
        if (this.certMode && TextUtils.isEmpty(certPath)) {
            if (activity != null) {
                com.zaltero.uiextensions.controls.dialog.UITextEditDialog dialog = new com.zaltero.uiextensions.controls.dialog.UITextEditDialog(activity, 0);
                dialog.setTitle(AppResource.getString(context, R.string.fx_string_warning));
                dialog.getPromptTextView().setText(AppResource.getString(context, R.string.sg_cert_add_text));
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.getOKButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A certificate picked here is stored as certPath and in signatureData,
                        // and signerInfo is resolved from its file and password; an empty path or
                        // subject clears certPath.
                        digitalSignatureUtil.addCertList(new SignCertCallback() {

                            @Override
                            public void onCertSelected(String certPath, CertificateItem item) {
                                if (AppUtil.isEmpty(certPath) || AppUtil.isEmpty(item.subject)) {
                                    SignatureCreateView.this.certPath = null;
                                    return;
                                }

                                String mes = AppResource.getString(context, R.string.sg_cert_current_name_title) + item.subject;
                                UIToast.getInstance(context).show(mes);

                                SignatureCreateView.this.certPath = certPath;

                                if (signatureData != null) {
                                    signatureData.path = SignatureCreateView.this.certPath;
                                }
                                signerInfo = digitalSignatureUtil.getCertSupport().getCertificateInfo(item.filePath, item.password);
                            }
                        });
                        dialog.dismiss();
                    }
                });
                dialog.show();

            } else {
                notifyBitmapChanged(null, true);
            }
            // The callback reports completion at once while the dialog stays open, so the progress
            // dialog closes and nothing is saved on this pass; the user saves again after choosing
            // a certificate.
            callback.result(null, true);
            return;
        }

        doSave(isApply, callback, signatureData.bitmap);
    }

    /**
     * One listener for all toolbar items, dispatched by view id; rapid repeat clicks are ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (AppUtil.isFastDoubleClick()) {
                return;
            }
            int viewId = view.getId();
            if (viewId == R.id.sig_create_back) {
                if (callback != null) {
                    callback.onBack();
                }
                return;
            } else if (viewId == R.id.sig_create_property) {
                // The bar is configured, then shown anchored to the property item's on-screen rect
                // within the root view.
                showPropertyBar();
                Rect rect = new Rect();
                propertyItem.getContentView().getGlobalVisibleRect(rect);
                if (SystemUiHelper.getInstance().isStatusBarShown(activity)) {
                    rect.offset(0, SystemUiHelper.getInstance().getStatusBarHeight(activity));
                }

                propertyBar.show(getRootView(), new RectF(rect), false, 2);
                return;
            } else if (viewId == R.id.sig_create_delete) {
                clearSignature();
                return;
            } else if (viewId == R.id.sig_create_save) {
                // Nothing is saved without a canvas bitmap.
                if (drawView == null || drawView.getBitmapCopy() == null) {
                    return;
                }
                // Background removal on save needs a picked image, a source bitmap, the switch
                // checked and whiteBgView enabled; loadSignature disables that view for signatures
                // already saved with the background removed.
                if (hasPickedImage && (bitmap != null || pickedBitmap != null) && removeWhiteBgSwitch != null && removeWhiteBgSwitch.isChecked() && whiteBgView.isEnabled()) {
                    // The unscaled picked image is preferred, falling back to the canvas bitmap.
                    Bitmap src = (pickedBitmap == null) ? bitmap : pickedBitmap;
                    Bitmap faded = fadeBackground(src);
                    signatureData.bitmap = faded;
                } else {
                    signatureData.bitmap = drawView.getBitmapCopy();
                }

                // With a certificate, the appearance dialog decides the final data before saving;
                // otherwise the plain, non-apply save runs.
                if (!TextUtils.isEmpty(certPath) && signatureData != null) {
                    showAppearanceDialog();
                } else {
                    saveSignature(false);
                }
                return;
            } else if (viewId == R.id.sig_from_picture) {
                // Gallery pick with request code 1000; if starting it throws, a GET_CONTENT
                // request for images is tried with the same code.
                Intent imageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                try {
                    // 1000: gallery request
                    fragment.startActivityForResult(imageIntent, 1000);
                } catch (Exception e) {
                    try {
                        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        photoPickerIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "image/*");
                        fragment.startActivityForResult(photoPickerIntent, 1000);
                    } catch (Exception ex) {
                    }
                }
                return;
            } else if (viewId == R.id.sig_from_camera) {
                launchCamera();
                return;
            } else if (viewId == R.id.sig_from_cert) {

                // Shows the certificate list; a selection updates certPath, signatureData.path and
                // signerInfo in the same way as ensureSignerName.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        digitalSignatureUtil.showCertList(fragment.isFullScreen(), new SignCertCallback() {
                            @Override
                            public void onCertSelected(String certPath, CertificateItem item) {
                                // In full-screen mode the system UI is hidden again when the
                                // certificate callback arrives.
                                if (fragment != null && fragment.isFullScreen() && fragment.getDialog() != null){
                                    SystemUiHelper.getInstance().hideSystemUI(fragment.getDialog().getWindow());
                                }

                                if (AppUtil.isEmpty(certPath) || AppUtil.isEmpty(item.subject)) {
                                    SignatureCreateView.this.certPath = null;
                                    return;
                                }

                                String mes = AppResource.getString(context, R.string.sg_cert_current_name_title) + item.subject;
                                UIToast.getInstance(context).show(mes);

                                SignatureCreateView.this.certPath = certPath;

                                if (signatureData != null) {
                                    signatureData.path = SignatureCreateView.this.certPath;
                                }
                                signerInfo = digitalSignatureUtil.getCertSupport().getCertificateInfo(item.filePath, item.password);
                            }
                        });
                    }
                };


                // With a permission provider installed, the list opens only when the check returns
                // state 0; without one it opens directly.
                if (((UIExtensionsManager) pdfView.getUIExtensionsManager()).getPermissionProvider() != null) {
                    ((UIExtensionsManager) pdfView.getUIExtensionsManager()).getPermissionProvider()
                            .checkPermission(9, new com.zaltero.uiextensions.ActionPermissionProvider.PermissionCallback() {
                                @Override
                                public void onState(int state) {
                                    if (state == 0) {
                                        task.run();
                                    }
                                }
                            });
                } else {
                    task.run();
                }
            }
        }
    };

    /**
     * Shows the one-time insert hint outside cert mode, shows the progress dialog, then hands off
     * to ensureSignerName, whose completion callback closes the dialog and makes a signing tool
     * current.
     */
    private void saveSignature(boolean isApply) {
        final Context context = this.context;
        // The preference flag makes the hint appear only on the first non-cert save.
        if (!AppSharedPreferences.getInstance(context).getBoolean("firstCreateSignature",
                "FIRST_CREATE_SIGNATURE", false) && !certMode) {
            Toast.makeText(context, AppResource.getString(context, R.string.signature_tap_insert), Toast.LENGTH_SHORT).show();
            AppSharedPreferences.getInstance(context).setBoolean("firstCreateSignature",
                    "FIRST_CREATE_SIGNATURE", true);
        }

        Event.Callback callback = new Event.Callback() {
            @Override
            public void result(Event event, boolean success) {
                signatureToolHandler.dismissProgressDialog();
                if (!certMode) {
                    // Outside cert mode, a completed save makes a signing tool current: in state 7
                    // the fill-sign module's signature is activated, otherwise the signature tool
                    // handler is set, each only if it is not already current.
                    if (extensionsManager.getState() == 7) {
                        if (!(extensionsManager.getCurrentToolHandler() instanceof FillSignToolHandler)) {
                            final FillSignModule filSignModule = (FillSignModule) extensionsManager.getModuleByName("FillSign Module");
                            if (filSignModule != null) {
                                filSignModule.activateSignature();
                            }
                        }
                    } else {
                        if (!(extensionsManager.getCurrentToolHandler() instanceof SignatureToolHandler)) {
                            SignatureModule signatureModule = (SignatureModule) extensionsManager.getModuleByName("PSI Signature Module");
                            extensionsManager.setCurrentToolHandler(signatureModule.getToolHandler());
                        }
                    }
                }
            }
        };

        signatureToolHandler.showProgressDialog();
        ensureSignerName(isApply, callback);
    }

    // save to cache or storage
    private void doSave(boolean isApply, Event.Callback callback, Bitmap bmp){
        // A null signatureId means a new signature, otherwise the saved one is replaced. isApply
        // stores the whole signatureData, including appearance fields, while the plain path stores
        // the individual values.
        if (signatureId == null) {
            // add new signature
            if (isApply) {
                signatureData.setBitmap(bmp);
                signatureData.setBounds(dirtyRect);
                // The tool color is stored in the pageIndex field and the diameter in scale;
                // setSignatureData reads them back in those roles when reloading.
                signatureData.setPageIndex(signatureToolHandler.getColor());
                signatureData.setScale(signatureToolHandler.getDiameter());
                signatureData.removeWhiteBg = removeWhiteBgSwitch.isChecked();
                signatureData.pickedImage = hasPickedImage;
                SignatureStorage.addSignatureData(context, signatureData);
            } else {
                SignatureStorage.addSignature(context, bmp, dirtyRect, signatureToolHandler.getColor(),
                        signatureToolHandler.getDiameter(), certPath, removeWhiteBgSwitch.isChecked(), hasPickedImage);
            }
        } else {
            // edit signature
            if (isApply) {
                signatureData.setBitmap(bmp);
                signatureData.setBounds(dirtyRect);
                signatureData.setPageIndex(signatureToolHandler.getColor());
                signatureData.setScale(signatureToolHandler.getDiameter());
                signatureData.removeWhiteBg = removeWhiteBgSwitch.isChecked();
                signatureData.pickedImage = hasPickedImage;
                SignatureStorage.updateSignatureData(context, signatureData);
            } else {
                SignatureStorage.updateSignature(context, signatureId, bmp, dirtyRect, signatureToolHandler.getColor(), signatureToolHandler.getDiameter(), certPath, removeWhiteBgSwitch.isChecked(), hasPickedImage);
            }
        }

        // The create listener receives signatureData; for a plain save without existing data, a
        // minimal SignatureData is first built from the same values.
        if (this.callback != null) {
            // for on create listener
            if (!isApply && signatureData == null) {
                signatureData = new SignatureData();
                signatureData.setBitmap(bmp);
                signatureData.setBounds(dirtyRect);
                signatureData.setPageIndex(signatureToolHandler.getColor());
                signatureData.setScale(signatureToolHandler.getDiameter());
            }
            this.callback.onSave(signatureData);
        }
        // Completion is reported last, after storage and the listener.
        callback.result(null, true);
    }

    /**
     * Toasts the certificate file's name, only when a certificate item exists and a path is set.
     */
    private void showCertName(String certPath) {
        if (certItem == null || AppUtil.isEmpty(certPath)) return;

        File file = new File(certPath);
        String mes = AppResource.getString(context, R.string.sg_cert_current_name_title) + file.getName();
        UIToast.getInstance(context).show(mes);
    }

    /**
     * Changes the color of the live ink path; the handler message then only marks drawing ready.
     */
    private void applyColor(int color) {
        if (inkPath == null || inkPath.isEmpty()) return;
        try {
            inkPath.setColor(color);
            uiHandler.sendEmptyMessage(UI_MSG_PAINT_PATCH);
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    private void applyDiameter(float diameter) {
        if (inkPath == null || inkPath.isEmpty()) return;
        // Same scaling as createInkPath: 0.25 gives 2, and anything below 0.1 becomes 1.
        int dia = (int) (diameter * 10);
        dia = (dia == 0 ? 1 : dia);
        try {
            inkPath.setDiameter(dia);
            uiHandler.sendEmptyMessage(UI_MSG_PAINT_DIAMETER);
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a session: bitmap release is queued on the main thread, the property bar's dismiss
     * listener is cleared and the fragment reference dropped, so setActivityAndFragment must run
     * again before camera, picture or certificate actions.
     */
    public void release() {
        removeRefreshMessage();
        propertyBar.setDismissListener(null);
        fragment = null;
    }

    /**
     * Re-reads the themed context first so colors resolve against the new theme, then recolors the
     * top bar items, the property bar and the certificate views.
     */
    void onThemeChanged() {
        context = ThemeConfig.getContext();
        if (topBar != null) {
            topBar.setBackgroundColor(ThemeConfig.getInstance().getB2());
            cancelItem.setTextColor(ThemeUtil.getPrimaryTextColor(context));
            titleItem.setTextColor(android.content.res.ColorStateList.valueOf(AppResource.getColor(context, R.color.t4)));
            saveItem.setTextColor(ThemeUtil.getPrimaryTextColor(context));
        }
        if (propertyBar != null) {
            if (propertyBar instanceof PropertyBarImpl) {
                ((PropertyBarImpl) propertyBar).refreshThemeViews();
            }
            propertyBar.updateTheme();
        }
        if (digitalSignatureUtil != null) {
            digitalSignatureUtil.refreshTheme();
        }
    }

    /**
     * setPainIcon receives true when the editor is not subscribed; nothing happens without a
     * certificate item.
     */
    public void refreshSubscriptionIcon() {
        if (certItem != null) {
            ((BaseItemImpl)certItem).setPainIcon(!(extensionsManager.getExternalStateProvider().isEditorSubscribed()));
        }
    }

    /**
     * notifyBitmapChanged calls listeners in the order they were added; duplicates are not
     * filtered.
     */
    public void addBitmapCallback(ISigBitmapChangeCallback callback) {
        bitmapCallbacks.add(callback);
    }

    /**
     * Copies raw pixels in the bitmap's own layout into a heap byte array of getByteCount bytes.
     */
    public byte[] bitmapToBytes(android.graphics.Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] bytes = buffer.array();
        return bytes;
    }


    /**
     * Requires an existing bitmap. Erases it to transparent, empties the bounds, and via the
     * handler disables Save and redraws; it also resets white background removal and re-enables
     * touch drawing by clearing hasPickedImage.
     */
    public void clearSignature() {
        dirtyRect.setEmpty();
        bitmap.eraseColor(0xffffff);
        uiHandler.sendEmptyMessage(UI_MSG_ADD_STROKE);

        if (signatureData != null) {
            signatureData.removeWhiteBg = false;
            if (removeWhiteBgSwitch.isChecked()) {
                removeWhiteBgSwitch.setChecked(false);
            }
        }
        // Unlocks the switch that loadSignature may have locked for a signature saved with its
        // background removed.
        whiteBgView.setEnabled(true);
        removeWhiteBgSwitch.setEnabled(true);
        hasPickedImage = false;
    }

    public Bitmap getSignatureBitmap() {
        return drawView.getBitmapCopy();
    }

    /**
     * Returns a copy: the content bounds if any, else the whole bitmap, else an empty rect when no
     * bitmap exists.
     */
    public Rect getSignatureRect() {
        Rect rect = new Rect();
        if (!dirtyRect.isEmpty()) {
            rect.set(dirtyRect);
            return rect;
        }
        if (bitmap != null) {
            rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return rect;
    }

    public ViewGroup getRootView() {
        return topLayout;
    }

    /**
     * Reloads saved data, mapping signer to the signature id, pageIndex to color, scale to
     * diameter and path to the certificate path; the data is kept so later saves update it.
     */
    public void setSignatureData(int viewWidth, int viewHeight, SignatureData data) {
        signatureData = data;
        loadSignature(viewWidth, viewHeight, data.signer, data.bitmap, data.bounds, data.pageIndex, data.scale, data.path);
    }

    private String signatureId;

    /**
     * Starts an empty signature for a canvas of the given size. The certPath value "eSign" keeps
     * any existing signatureData and means no certificate; an empty string also means no
     * certificate.
     */
    public void initNewSignature(int viewWidth, int viewHeight, String certPath) {
        if (!"eSign".equals(certPath)) {
            signatureData = new SignatureData();
            signatureData.bitmap = drawView.getBitmapCopy();
            dirtyRect.setEmpty();
            // bounds refers to the same Rect object as dirtyRect, so later strokes widen it too.
            signatureData.bounds = dirtyRect;
            signatureData.pageIndex = signatureToolHandler.getColor();
            signatureData.scale = signatureToolHandler.getDiameter();
            signatureData.path = this.certPath;
        } else {
            certPath = null;
        }
        String defaultCertPath = "";
        if (defaultCertPath.equals(certPath)) {
            certPath = null;
        }
        // Ensures data exists in the eSign case when none was set before.
        if (signatureData == null) {
            signatureData = new SignatureData();
            signatureData.bitmap = drawView.getBitmapCopy();
            dirtyRect.setEmpty();
            signatureData.bounds = dirtyRect;
            signatureData.pageIndex = signatureToolHandler.getColor();
            signatureData.scale = signatureToolHandler.getDiameter();
            signatureData.path = this.certPath;
        }

        setToolbarsVisible(true);
        this.viewWidth = viewWidth;
        // Two top-bar heights are removed from the height: with 1200 and a 112-pixel bar the
        // canvas is 976 high.
        this.viewHeight = viewHeight - (int) AppResource.getDimension(context, R.dimen.ux_topbar_height) * 2;

        // The touch area is recomputed from the new canvas size.
        drawableRect.set(AppDisplay.dp2px(3),
                AppDisplay.dp2px(7),
                this.viewWidth - AppDisplay.dp2px(3),
                this.viewHeight - AppDisplay.dp2px(7));

        // not a saved signature
        signatureId = null;
        // Empty bounds and a null notification start the session with Save disabled.
        dirtyRect.setEmpty();
        notifyBitmapChanged(null, false);

        // Set specified color and diameter for drawing
        Config config = this.extensionsManager.getConfig();
        // A zero color or diameter counts as unset and takes the configured default, the thickness
        // converted from property units.
        if (signatureToolHandler.getColor() == 0) {
            int color = config.uiSettings.signature.color;
            signatureToolHandler.setColor(color);
        }
        fillView.setFillColorFilter(signatureToolHandler.getColor());

        if (signatureToolHandler.getDiameter() == 0) {
            float diameter = propertyValueToDiameter(config.uiSettings.signature.thickness);
            signatureToolHandler.setDiameter(diameter);
        }

        // An existing bitmap is reused; on out-of-memory the listener's onBack closes the editor
        // and no ink path is created.
        if (bitmap == null) {
            try {
                bitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onBack();
                }
                return;
            }
        }
        // 0xffffff has zero alpha, so the canvas is cleared to transparent.
        bitmap.eraseColor(0xffffff);

        // Touch is blocked until createInkPath's message enables it again.
        drawReady = false;
        createInkPath();

        // The certificate is resolved to signerInfo only when the module exists and a path is set.
        this.certPath = certPath;
        signatureData.path = this.certPath;
        showCertName(certPath);
        if (digitalSignatureModule != null && !(TextUtils.isEmpty(this.certPath))) {
            CertificateItem certificateItem = digitalSignatureModule.getDigitalSignatureUtil().getCertificateItem(this.certPath);
            signerInfo = digitalSignatureModule.getDigitalSignatureUtil().getCertSupport().getCertificateInfo(certificateItem.filePath, certificateItem.password);
        }
    }

    /**
     * Restores a saved signature: copies bmp's pixels into a fresh canvas bitmap from the
     * top-left, restores color, diameter, bounds and white background state, and rebuilds the ink
     * path. bmp is recycled here, so the caller must not use it afterwards. A missing bmp or rect
     * starts a new signature instead.
     */
    public void loadSignature(int viewWidth, int viewHeight, String signatureId, Bitmap bmp, Rect rect, int color, float diameter, String certPath) {
        if (bmp == null || rect == null) {
            initNewSignature(viewWidth, viewHeight, certPath);
            return;
        }

        setToolbarsVisible(true);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight - (int) AppResource.getDimension(context, R.dimen.ux_topbar_height) * 2;

        drawableRect.set(AppDisplay.dp2px(3),
                AppDisplay.dp2px(7),
                this.viewWidth - AppDisplay.dp2px(3),
                this.viewHeight - AppDisplay.dp2px(7));

        this.signatureId = signatureId;
        dirtyRect.set(rect);

        // The old bitmap is recycled before the new one is allocated.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }

        // Pixel staging buffer sized to the whole canvas, used with the canvas width as stride.
        int bufferSize = this.viewWidth * this.viewHeight;
        int[] buffer;
        try {
            bitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);
            buffer = new int[bufferSize];
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onBack();
            }
            return;
        }

        int w, h;

        try {
            // Copies the overlapping top-left region: a 1080x900 saved image on a 1080x800 canvas
            // copies 1080x800.
            w = Math.min(bmp.getWidth(), this.viewWidth);
            h = Math.min(bmp.getHeight(), this.viewHeight);
            bmp.getPixels(buffer, 0, this.viewWidth, 0, 0, w, h);
            bitmap.setPixels(buffer, 0, this.viewWidth, 0, 0, w, h);
        } catch (Exception e) {
            // The recovery path uses the full canvas width and a height reduced by the phone
            // toolbar height, copying only bmp's height when that is smaller.
            int viewHeight1 = viewHeight - (int) AppResource.getDimension(context, R.dimen.ux_toolbar_height_phone);

            if (viewHeight1 > bmp.getHeight()) {
                bmp.getPixels(buffer, 0, this.viewWidth, 0, 0, this.viewWidth, bmp.getHeight());
                h = bmp.getHeight();
                bitmap.setPixels(buffer, 0, this.viewWidth, 0, 0, this.viewWidth, h);
            } else {
                bmp.getPixels(buffer, 0, this.viewWidth, 0, 0, this.viewWidth, viewHeight1);
                h = viewHeight1;
                bitmap.setPixels(buffer, 0, this.viewWidth, 0, 0, this.viewWidth, h);
            }
        }

        bmp.recycle();

        // Set specified color and diameter for saved signature
        signatureToolHandler.setColor(color);
        // The restored color also tints the property swatch.
        fillView.setFillColorFilter(color);
        signatureToolHandler.setDiameter(diameter);

        drawReady = false;
        // Saved bounds are clipped to the current canvas before they are written back to
        // signatureData.
        clampDirtyRect();
        if (signatureData != null) {
            signatureData.setBounds(dirtyRect);
            signatureData.setBitmap(bitmap);
        }

        createInkPath();

        this.certPath = certPath;
        // Passing the bitmap enables Save for the restored signature.
        notifyBitmapChanged(bitmap, false);
        showCertName(this.certPath);

        if (signatureData != null) {
            signatureData.path = this.certPath;
            hasPickedImage = signatureData.pickedImage;
            // A signature saved from a picture with its background already removed locks the
            // switch checked, so the fade is not applied again on save.
            if (hasPickedImage && signatureData.removeWhiteBg) {
                whiteBgView.setEnabled(false);
                removeWhiteBgSwitch.setEnabled(false);
                removeWhiteBgSwitch.setChecked(true);
            }
        }
        if (digitalSignatureModule != null && !(TextUtils.isEmpty(certPath))) {
            CertificateItem certificateItem = digitalSignatureModule.getDigitalSignatureUtil().getCertificateItem(certPath);
            signerInfo = digitalSignatureModule.getDigitalSignatureUtil().getCertSupport().getCertificateInfo(certificateItem.filePath, certificateItem.password);
        }
    }

    /**
     * Empty when no content bounds or no usable bitmap exist.
     */
    public boolean isSignatureEmpty() {
        return dirtyRect.isEmpty() || (bitmap == null) || (bitmap.getWidth() < 1);
    }

    /**
     * Handles gallery (1000) and camera (1001) results, only with an open document and RESULT_OK.
     * The chosen image replaces the canvas contents and blocks freehand drawing.
     */
    public void onPickResult(int requestCode, int resultCode, Intent data) {

        if (pdfView.getDoc() == null) {
            return;
        }

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        String imagePath = "";
        if (requestCode == 1000) {
            if (data == null) return;
            Uri currImageURI = data.getData();
            imagePath = AppFileUtil.getFilePathFromUri(context, currImageURI);
            // Gallery images are resolved to a path and copied into a scoped cache file, which is
            // deleted after loading.
            imagePath = AppFileUtil.saveToScopedCache(imagePath, currImageURI);
        } else if (requestCode == 1001) {
            imagePath = captureFilePath;
        }

        if (AppUtil.isEmpty(imagePath)) {
            return;
        }

        // A new picture starts with background removal off and the switch unlocked.
        if (removeWhiteBgSwitch.isChecked()) {
            removeWhiteBgSwitch.setChecked(false);
        }
        hasPickedImage = true;
        bitmap.eraseColor(0xffffff);
        loadPicture(imagePath);
        // Enables Save for the loaded picture.
        notifyBitmapChanged(bitmap, true);
        AppFileUtil.deleteScopedCacheFile(imagePath);
        whiteBgView.setEnabled(true);
        removeWhiteBgSwitch.setEnabled(true);
    }

    /**
     * Recomputes the canvas and touch area for a new view size, refits the existing bitmap into it
     * centred, then rebuilds the ink path. The content bounds become the whole fitted area, not
     * the earlier stroke bounds.
     */
    public void onSizeChanged(int w, int h) {

        this.viewWidth = w;
        this.viewHeight = h - (int) AppResource.getDimension(context, R.dimen.ux_topbar_height) * 2;

        drawableRect.set(AppDisplay.dp2px(3),
                AppDisplay.dp2px(7),
                this.viewWidth - AppDisplay.dp2px(3),
                this.viewHeight - AppDisplay.dp2px(7));


        if (bitmap == null) return;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // calculate scale ratio by image size / canvas size
        float ratio = Math.min(viewWidth / (float) width, viewHeight / (float) height);
        // Fit-inside ratio: a 1000x500 bitmap on an 800x800 canvas gets min(0.8, 1.6) = 0.8 and
        // becomes 800x400.
        int scaleWidth = (int) (width * ratio);
        int scaleHeight = (int) (height * ratio);
        Bitmap scaled = scaleBitmap(bitmap, scaleWidth, scaleHeight);

        Bitmap target = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);

        target.eraseColor(0xffffff);
        Paint paint = new Paint();

        Canvas canvas = new Canvas(target);
        PaintFlagsDrawFilter pfdf = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        canvas.setDrawFilter(pfdf);
        // Integer centring for the drawn position; the float version below gives the same offsets
        // for the bounds.
        Rect targetRect = new Rect((this.viewWidth - scaleWidth) / 2, (this.viewHeight - scaleHeight) / 2,
                (this.viewWidth - scaleWidth) / 2 + scaleWidth, (this.viewHeight - scaleHeight) / 2 + scaleHeight);
        Rect originRect = new Rect(0, 0, scaled.getWidth(), scaled.getHeight());
        canvas.drawBitmap(scaled, originRect, targetRect, paint);
        canvas.save();
        canvas.restore();
        scaled.recycle();
        bitmap = target;
        // The left and top offsets centre the scaled content, e.g. (800-800)/2 = 0 and
        // (800-400)/2 = 200, matching where the drawing above placed it.
        float left = Math.abs(this.viewWidth - scaleWidth) / 2f;
        float top = Math.abs(this.viewHeight - scaleHeight) / 2f;
        Rect rect = new Rect((int) left, (int) top, (int) (left + scaleWidth + 0.5), (int) (top + scaleHeight + 0.5));
        dirtyRect.set(rect);
        createInkPath();
    }


    /**
     * Must be called before camera, gallery or certificate actions, which go through fragment.
     */
    public void setActivityAndFragment(Activity activity, SignatureFragment signatureFragment) {
        this.activity = activity;
        this.fragment = signatureFragment;
    }

    private SignatureFragment.SignatureFragmentListener fragmentListener;

    public void setFragmentListener(SignatureFragment.SignatureFragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }


    /**
     * Enabling adds a certificate item at the front of the right group when initBottomBar did not
     * create one; disabling keeps the item but disables it when the document lacks add permission.
     */
    public void setCertMode(boolean enable) {
        this.certMode = enable;
        if (enable) {
            if (digitalSignatureUtil != null && !config.modules.isLoadForm) {
                certItem = new BaseItemImpl(this.context, R.drawable.sign_create_add_cert);
                certItem.setId(R.id.sig_from_cert);
                certItem.setOnClickListener(clickListener);
                certItem.setImageTintList(ThemeUtil.getPrimaryIconColor(context));
                topToolBar.addView(certItem, BaseBar.TB_Position.Position_RB, 0);
            }
        } else {
            if (certItem != null) {
                if (!extensionsManager.getDocumentManager().withAddPermission()) {
                    certItem.setEnable(false);
                }
            }
        }
    }

    public void hideToolbars() {
        setToolbarsVisible(false);
    }

    public void setCreateListener(SignatureCreateListener callback) {
        this.callback = callback;
    }

    /**
     * isDrawEnabled gates every touch, onSave receives the saved data, and onBack is called on
     * cancel or when a canvas bitmap cannot be allocated.
     */
    public interface SignatureCreateListener {
        boolean isDrawEnabled();

        void onSave(SignatureData data);

        void onBack();
    }

    /**
     * Completes the certificate flow from the appearance dialog; both paths save and then close
     * the signature fragment and the dialog.
     */
    private SignatureAppearanceDialog.AppearanceCallback appearanceCallback = new SignatureAppearanceDialog.AppearanceCallback() {
        @Override
        public void onCancel(SignatureData data) {
            Activity act = extensionsManager.getAttachedActivity();
            if (null == act) return;

            // Without a preset title a plain save runs; otherwise the preset's flags are copied,
            // and name, date, description and extra info are filled per the dialog's choices
            // before an apply save.
            if (TextUtils.isEmpty(data.getTitle())) {
                saveSignature(false);
            } else {

                SignatureData preSetData = SignatureStorage.loadAppearance(context, data.getTitle());
                signatureData.setTitle(preSetData.getTitle());
                signatureData.setSigned(preSetData.isSigned() ? 1 : 0);
                signatureData.setHidden(preSetData.isHidden() ? 1 : 0);
                signatureData.setExpired(preSetData.isExpired() ? 1 : 0);
                signatureData.setMarked(preSetData.isMarked() ? 1 : 0);
                signatureData.setLocked(preSetData.isLocked() ? 1 : 0);
                signatureData.setEnabled(preSetData.isEnabled() ? 1 : 0);

                if (data.isSigned()) {
                    // signerInfo is set when a certificate is chosen or was present at init or load; without it the name is "".
                    String signer = signerInfo == null || signerInfo.subject == null ? "" : signerInfo.subject;
                    signatureData.setName(signer);
                }
                if (data.isExpired()) {
                    // An expired choice stamps the current date in document date format.
                    signatureData.setDate(AppDmUtil.currentDateToDocumentDateString());
                }
                if (data.isMarked() && extensionsManager.getAPPInfoProvider() != null) {
                    // The description is the app version, set only when an app info provider
                    // exists.
                    signatureData.setDescription(extensionsManager.getAPPInfoProvider().getAppVersion());
                }
                if (data.extraInfoEnabled) {
                    signatureData.setExtraInfo(data.extraInfo);
                }

                saveSignature(true);
            }

            // The fragment is found by the tag InkSignFragment, so the attached activity must be a
            // FragmentActivity.
            SignatureFragment signatureFragment = (SignatureFragment) ((FragmentActivity) act).getSupportFragmentManager().findFragmentByTag("InkSignFragment");
            signatureFragment.dismiss();
            appearanceDialog.dismiss();
        }

        @Override
        public void onSave(SignatureData data) {
            // Adopts the dialog's data wholesale before the apply save.
            signatureData = data;
            if (data.isExpired()) {
                signatureData.setDate(AppDmUtil.currentDateToDocumentDateString());
            }
            saveSignature(true);
            Activity act = extensionsManager.getAttachedActivity();
            if (null == act) return;
            SignatureFragment signatureFragment = (SignatureFragment) ((FragmentActivity) act).getSupportFragmentManager().findFragmentByTag("InkSignFragment");
            signatureFragment.dismiss();
            appearanceDialog.dismiss();
        }
    };

    /**
     * Builds the appearance dialog over the current signatureData with appearanceCallback as
     * listener, loads its data and shows it.
     */
    public void showAppearanceDialog() {
        final Activity act = extensionsManager.getAttachedActivity();

        appearanceDialog = new SignatureAppearanceDialog(act, parentView, pdfView, signatureData);
        appearanceDialog.setAppearanceListener(appearanceCallback);
        appearanceDialog.loadData();
        appearanceDialog.showDialog();

        // The title adaptation runs 300 ms after showing, on the calling thread's looper, which
        // the no-argument Handler requires.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                appearanceDialog.titleTextAdaptive();
            }
        }, 300);
    }
}
