package com.zaltero.uiextensions.annots.multimedia.screen.multimedia;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;

import androidx.core.content.FileProvider;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.FileSpec;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.Rendition;
import com.zaltero.sdk.pdf.actions.Action;
import com.zaltero.sdk.pdf.actions.RenditionAction;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.RichMedia;
import com.zaltero.sdk.pdf.annots.Screen;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.AnnotContent;
import com.zaltero.uiextensions.annots.AnnotHandler;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppFileUtil;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;

import java.io.File;

/**
 * Handles the audio and video (screen) annotations and the rich media annotations: adds a screen
 * annotation that embeds a media file, and plays an annotation's media on a tap. Registered under
 * its own type ({@link #TYPE_MULTIMEDIA}), as the image screen annotations have theirs.
 */
public class MultimediaAnnotHandler implements AnnotHandler {
    /** The type this handler is registered and found under. */
    public static final int TYPE_MULTIMEDIA = 202;

    private final Context mContext;
    private final PDFViewCtrl mPdfViewCtrl;
    private final UIExtensionsManager mUiExtensionsManager;

    public MultimediaAnnotHandler(Context context, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager) {
        mContext = context;
        mPdfViewCtrl = pdfViewCtrl;
        mUiExtensionsManager = uiExtensionsManager;
    }

    @Override
    public int getType() {
        return TYPE_MULTIMEDIA;
    }

    @Override
    public boolean annotCanAnswer(Annot annot) {
        String subType = MultimediaUtil.getInstance().getMediaType(annot);
        return "RichMedia".equals(subType) || "audio".equals(subType) || "video".equals(subType);
    }

    @Override
    public RectF getAnnotBBox(Annot annot) {
        try {
            return AppUtil.toRectF(annot.getRect());
        } catch (PDFException e) {
            return null;
        }
    }

    @Override
    public boolean isHitAnnot(Annot annot, PointF point) {
        try {
            int pageIndex = annot.getPage().getIndex();
            RectF rect = AppUtil.toRectF(annot.getRect());
            mPdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
            return rect.contains(point.x, point.y);
        } catch (PDFException e) {
            return false;
        }
    }

    @Override
    public void onAnnotSelected(Annot annot, boolean reRender) {
    }

    @Override
    public void onAnnotDeselected(Annot annot, boolean reRender) {
    }

    /**
     * A media annotation is made from its file ({@link #addMediaAnnot}); content alone holds no
     * media, so this reports failure.
     */
    @Override
    public void addAnnot(int pageIndex, AnnotContent content, boolean addUndo, Event.Callback result) {
        if (result != null) {
            result.result(null, false);
        }
    }

    /** Moves the annotation to the content's box and takes its contents. */
    @Override
    public void modifyAnnot(Annot annot, AnnotContent content, boolean addUndo, Event.Callback result) {
        boolean success = false;
        try {
            PDFPage page = annot.getPage();
            if (content.getBBox() != null) {
                annot.move(AppUtil.toFxRectF(content.getBBox()));
            }
            if (content.getContents() != null) {
                annot.setContent(content.getContents());
            }
            annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            annot.resetAppearanceStream();
            mUiExtensionsManager.getDocumentManager().onAnnotModified(page, annot);
            mPdfViewCtrl.invalidate();
            success = true;
        } catch (PDFException e) {
            e.printStackTrace();
        }
        if (result != null) {
            result.result(null, success);
        }
    }

    @Override
    public void removeAnnot(Annot annot, boolean addUndo, Event.Callback result) {
        boolean success = false;
        try {
            if (annot == mUiExtensionsManager.getDocumentManager().getCurrentAnnot()) {
                mUiExtensionsManager.getDocumentManager().setCurrentAnnot(null, false);
            }
            PDFPage page = annot.getPage();
            mUiExtensionsManager.getDocumentManager().onAnnotWillDelete(page, annot);
            success = page.removeAnnot(annot);
            if (success) {
                mUiExtensionsManager.getDocumentManager().onAnnotDeleted(page, annot);
                mPdfViewCtrl.invalidate();
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
        if (result != null) {
            result.result(null, success);
        }
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent, Annot annot) {
        return false;
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent, Annot annot) {
        return false;
    }

    /** A tap on an audio, video or rich media annotation plays its media. */
    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent, Annot annot) {
        if (annot == null || !annotCanAnswer(annot)) {
            return false;
        }
        PointF point = AppAnnotUtil.getPageViewPoint(mPdfViewCtrl, pageIndex, motionEvent);
        if (!isHitAnnot(annot, point)) {
            return false;
        }
        return playMedia(annot);
    }

    @Override
    public boolean shouldViewCtrlDraw(Annot annot) {
        return true;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
    }

    /**
     * Adds a screen annotation over pdfRect (PDF coordinates) of the page that embeds the media
     * file at path and plays it; null when it could not be added.
     */
    Screen addMediaAnnot(int pageIndex, RectF pdfRect, String path) {
        PDFDoc doc = mPdfViewCtrl.getDoc();
        PDFPage page = mUiExtensionsManager.getDocumentManager().getPage(pageIndex, false);
        if (doc == null || page == null || path == null || !new File(path).exists()) {
            return null;
        }
        try {
            String name = AppFileUtil.getFileName(path);
            Annot annot = page.addAnnot(MultimediaUtil.TYPE_SCREEN, AppUtil.toFxRectF(pdfRect));
            if (annot == null || annot.isEmpty()) {
                return null;
            }
            Screen screen = new Screen(annot);
            screen.setUniqueID(AppDmUtil.randomUUID(null));
            screen.setTitle(name);
            screen.setFlags(Annot.e_FlagPrint);
            screen.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());

            FileSpec fileSpec = new FileSpec(doc);
            fileSpec.setFileName(name);
            fileSpec.embed(path);
            Rendition rendition = new Rendition(doc, PDFDictionary.create());
            rendition.setRenditionName(name);
            rendition.setMediaClipName(name);
            rendition.setMediaClipFile(fileSpec);
            rendition.setMediaClipContentType(AppFileUtil.getMimeType(path));

            RenditionAction action = new RenditionAction(new Action(doc, PDFDictionary.create()));
            action.insertRendition(rendition, 0);
            action.setScreenAnnot(screen);
            action.setOperationType(RenditionAction.e_OpTypePlay);
            screen.setAction(action);
            screen.resetAppearanceStream();

            mUiExtensionsManager.getDocumentManager().onAnnotAdded(page, screen);
            mPdfViewCtrl.invalidate();
            return screen;
        } catch (PDFException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the annotation's media into the cache and opens it with the player the system has for
     * its type; false when there is no media or no player.
     */
    private boolean playMedia(Annot annot) {
        Activity activity = mUiExtensionsManager.getAttachedActivity();
        if (activity == null) {
            return false;
        }
        try {
            String name;
            String mimeType;
            File dir = new File(AppFileUtil.getAppCacheDir(mContext), "multimedia");
            dir.mkdirs();
            File mediaFile;
            if (annot.getType() == MultimediaUtil.TYPE_RICH_MEDIA) {
                RichMedia richMedia = annot instanceof RichMedia ? (RichMedia) annot : new RichMedia(annot);
                name = new File(richMedia.getFileSpec().getFileName()).getName();
                mediaFile = new File(dir, name);
                richMedia.saveMediaFile(mediaFile.getPath());
                mimeType = AppFileUtil.getMimeType(name);
            } else {
                Rendition rendition = MultimediaUtil.getRendition(annot instanceof Screen ? (Screen) annot : new Screen(annot));
                if (rendition == null || !rendition.hasMediaClip()) {
                    return false;
                }
                FileSpec fileSpec = rendition.getMediaClipFile();
                name = new File(fileSpec.getFileName()).getName();
                mediaFile = new File(dir, name);
                if (!fileSpec.exportToFile(mediaFile.getPath())) {
                    return false;
                }
                mimeType = rendition.getMediaClipContentType();
            }
            if (!mediaFile.exists()) {
                return false;
            }
            // The app's file provider: its authority is the package name + ".fileprovider".
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", mediaFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            return true;
        } catch (PDFException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
