package com.zaltero.uiextensions.annots.multimedia.screen.multimedia;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Screen;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.dialog.MatchDialog;
import com.zaltero.uiextensions.controls.dialog.fileselect.UIFileSelectDialog;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppFileUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * The audio or the video tool: a tap on a page asks for a media file (audio: from the device's
 * files, after the read permission; video: through the system's picker) and adds a screen
 * annotation there that embeds and plays it.
 */
public class MultimediaToolHandler implements ToolHandler {
    /** Request code of the system's video picker. */
    static final int REQUEST_PICK_VIDEO = 501;
    /** Request code of the read permission the audio file list needs. */
    static final int REQUEST_READ_PERMISSION = 502;

    private static final String[] AUDIO_EXTENSIONS = {"mp3", "wav", "m4a", "aac", "ogg", "amr", "flac", "mid"};

    private final Context mContext;
    private final PDFViewCtrl mPdfViewCtrl;
    private final UIExtensionsManager mUiExtensionsManager;
    private final MultimediaAnnotHandler mAnnotHandler;
    private final boolean mIsVideo;

    private boolean mIsContinuousCreate;
    private UIFileSelectDialog mFileSelectDialog;
    /** The page and the point (page view) the media is added at, -1 while none is asked for. */
    private int mPageIndex = -1;
    private final PointF mPagePoint = new PointF();

    public MultimediaToolHandler(Context context, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager,
                                 MultimediaAnnotHandler annotHandler, boolean isVideo) {
        mContext = context;
        mPdfViewCtrl = pdfViewCtrl;
        mUiExtensionsManager = uiExtensionsManager;
        mAnnotHandler = annotHandler;
        mIsVideo = isVideo;
    }

    @Override
    public String getType() {
        return mIsVideo ? "Video Tool" : "Audio Tool";
    }

    @Override
    public void onActivate() {
        mPageIndex = -1;
    }

    @Override
    public void onDeactivate() {
        if (mFileSelectDialog != null && mFileSelectDialog.isShowing()) {
            mFileSelectDialog.dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
        return onSingleTapConfirmed(pageIndex, motionEvent);
    }

    /** Asks for the media file to add at the tapped point. */
    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        if (!mUiExtensionsManager.getDocumentManager().canAddAnnot()) {
            return false;
        }
        mPageIndex = pageIndex;
        mPagePoint.set(AppAnnotUtil.getPageViewPoint(mPdfViewCtrl, pageIndex, motionEvent));
        pickMedia();
        return true;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
    }

    @Override
    public boolean isContinueAddAnnot() {
        return mIsContinuousCreate;
    }

    @Override
    public void setContinueAddAnnot(boolean continueAddAnnot) {
        mIsContinuousCreate = continueAddAnnot;
    }

    /** The picked video: a copy of it is added at the tapped point. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_VIDEO) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null || mPageIndex < 0) {
            mPageIndex = -1;
            return;
        }
        Uri uri = data.getData();
        String name = uri.getLastPathSegment();
        if (name == null || name.indexOf('.') < 0) {
            String mimeType = activity.getContentResolver().getType(uri);
            String ext = mimeType == null ? null
                    : android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            name = System.currentTimeMillis() + "." + (ext != null ? ext : "mp4");
        }
        String path = AppFileUtil.saveToScopedCache(name.substring(name.lastIndexOf('/') + 1), uri);
        if (path != null) {
            addMedia(path);
        } else {
            mPageIndex = -1;
        }
    }

    /** The read permission asked for the audio files: granted, the file list is shown. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_READ_PERMISSION || mPageIndex < 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                mPageIndex = -1;
                return;
            }
        }
        if (grantResults.length > 0) {
            showFileSelectDialog();
        }
    }

    /** The file list is laid out again for the new size. */
    public void onConfigurationChanged(Configuration newConfig) {
        if (mFileSelectDialog != null && mFileSelectDialog.isShowing()) {
            mFileSelectDialog.resetWH();
            mFileSelectDialog.showDialog(mUiExtensionsManager);
        }
    }

    private void pickMedia() {
        Activity activity = mUiExtensionsManager.getAttachedActivity();
        if (activity == null) {
            mPageIndex = -1;
            return;
        }
        if (mIsVideo) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                activity.startActivityForResult(intent, REQUEST_PICK_VIDEO);
            } catch (ActivityNotFoundException e) {
                mPageIndex = -1;
            }
            return;
        }
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? "android.permission.READ_MEDIA_AUDIO" : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{permission}, REQUEST_READ_PERMISSION);
            return;
        }
        showFileSelectDialog();
    }

    private void showFileSelectDialog() {
        if (mFileSelectDialog == null) {
            mFileSelectDialog = new UIFileSelectDialog(mUiExtensionsManager.getAttachedActivity());
            mFileSelectDialog.setCanceledOnTouchOutside(true);
        }
        mFileSelectDialog.init(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return !file.isHidden() && AppFileUtil.canRead(file) && (!file.isFile() || isAudioFile(file));
            }
        }, true);
        mFileSelectDialog.setListener(new MatchDialog.DialogListener() {
            @Override
            public void onResult(long btType) {
            }

            @Override
            public void onBackClick() {
                mPageIndex = -1;
                mFileSelectDialog.dismiss();
            }

            @Override
            public void onTitleRightButtonClick() {
                if (mFileSelectDialog.getSelectedFiles().size() > 0) {
                    String path = ((com.zaltero.uiextensions.controls.filebrowser.imp.FileBrowserItem) mFileSelectDialog.getSelectedFiles().get(0)).path;
                    addMedia(path);
                }
                mFileSelectDialog.dismiss();
            }
        });
        mFileSelectDialog.resetWH();
        mFileSelectDialog.showDialog(mUiExtensionsManager, false);
    }

    private static boolean isAudioFile(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        for (String ext : AUDIO_EXTENSIONS) {
            if (name.endsWith("." + ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the media annotation centred on the tapped point (an icon's size for audio, a frame for
     * video), kept on the page; the tool stays current only when continuous adding is on.
     */
    private void addMedia(String path) {
        int pageIndex = mPageIndex;
        mPageIndex = -1;
        if (pageIndex < 0 || mPdfViewCtrl.getDoc() == null) {
            return;
        }
        float halfWidth = AppDisplay.dp2px(mIsVideo ? 80 : 16);
        float halfHeight = AppDisplay.dp2px(mIsVideo ? 60 : 16);
        RectF pvRect = new RectF(mPagePoint.x - halfWidth, mPagePoint.y - halfHeight,
                mPagePoint.x + halfWidth, mPagePoint.y + halfHeight);
        int pageWidth = mPdfViewCtrl.getPageViewWidth(pageIndex);
        int pageHeight = mPdfViewCtrl.getPageViewHeight(pageIndex);
        pvRect.offset(Math.max(0, -pvRect.left) - Math.max(0, pvRect.right - pageWidth),
                Math.max(0, -pvRect.top) - Math.max(0, pvRect.bottom - pageHeight));
        RectF pdfRect = new RectF();
        mPdfViewCtrl.convertPageViewRectToPdfRect(pvRect, pdfRect, pageIndex);
        Screen screen = mAnnotHandler.addMediaAnnot(pageIndex, pdfRect, path);
        if (screen != null && !mIsContinuousCreate && mUiExtensionsManager.getCurrentToolHandler() == this) {
            mUiExtensionsManager.setCurrentToolHandler(null);
        }
    }
}
