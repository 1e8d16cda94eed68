/*
 * Applies a stored signature to a Screen annotation as an undoable edit event. add() takes its
 * settings from the undo item and finds the SignatureBean by a.startTime, first in EsignDao and
 * then in EsignManager's styles. It builds one image from the primary or secondary thumbnail
 * (chosen by a.filled) according to a.order, sets the appearance properties and marks the document
 * modified. delete() removes the annotation from its page, and modify() always returns false.
 */
package com.fx.module.esign;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.file.FileUtils2;
import app.model.SignatureBean;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.Image;
import com.zaltero.sdk.pdf.annots.BorderInfo;
import com.zaltero.sdk.pdf.annots.Screen;
import com.zaltero.uiextensions.UIExtensionsManager;

class EsignScreenAnnot extends com.zaltero.uiextensions.annots.common.EditAnnotEvent {

	public EsignScreenAnnot(int type, ESignUndoItem moduleUndoItem, Screen annot, PDFViewCtrl pdfViewCtrl) {
		this.mType = type;
		this.mUndoItem = moduleUndoItem;
		this.mAnnot = annot;
		this.mPdfViewCtrl = pdfViewCtrl;
	}

	@Override
	public boolean add() {
		if (mAnnot == null || !(mAnnot instanceof Screen))
			return false;

		try {
			// Only PDFException is caught below, so this cast requires the undo item to be an
			// AddSignatureAction.
			final AddSignatureAction a = (AddSignatureAction) this.mUndoItem;
			final Screen annot = (Screen) mAnnot;
			annot.setUniqueID(a.mNM);
			annot.setOpacity(1);
			annot.setBorderInfo(new BorderInfo() {{
				setWidth(a.thickness);
			}});

			SignatureBean sb = EsignDao.findByCreateTime(a.startTime);
			if (sb == null) {
				sb = EsignManager.getInstance().findStyleById(a.startTime);
				if (sb == null) return false;
			}

			Bitmap bitmap = null;
			if (a.order == 0) {
				if (a.filled) {
					SignatureBean.Thumbnail thumbnail = sb.primary;
					bitmap = EsignBitmapUtil.createDefaultTextBitmap(thumbnail.sourcePath, thumbnail.pageNumber);
				} else {
					SignatureBean.Thumbnail thumbnail = sb.secondary;
					bitmap = EsignBitmapUtil.createDefaultTextBitmap(thumbnail.sourcePath, thumbnail.pageNumber);
				}
				Image image = new Image();
				image.addFrame(bitmap);
				annot.setImage(image, 0, 0);
			} else if (a.order == 1) {
				Rect r;
				if (a.filled) {
					// Copies the stored bounds so the crop works on its own Rect.
					r = new Rect(sb.primary.bounds);
				} else {
					r = new Rect(sb.secondary.bounds);
				}
				bitmap = EsignBitmapUtil.cropBitmapById(a.filled, a.startTime, r);
				Image image = new Image();
				image.addFrame(bitmap);
				annot.setImage(image, 0, 0);
			} else {
				String path;
				if (a.filled) {
					path = sb.primary.filePath;
				} else {
					path = sb.secondary.filePath;
				}
				// The decode rate is at least 2 and grows with file size above 5 MB: 12 MB gives
				// ceil(2.4) = 3, and 6 MB gives 2.
				long length = FileUtils2.getFileSize(path);
				// 5 MB
				final long threshold = 5242880L;
				int zoomFactor = 2;
				if (length > threshold) {
					zoomFactor = (int) Math.ceil((float) length / threshold);
				}
				bitmap = EsignBitmapUtil.decodeRotatedBitmap(true, path, Math.max(zoomFactor, 2), sb.kind);
				Image image = new Image();
				image.addFrame(bitmap);
				annot.setImage(image, 0, 0);
			}

			// The bitmap is recycled only after it has been added to the image and set on the
			// annotation.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			annot.setRotation(a.rotation);
			annot.setFlags(a.mFlags);
			annot.setModifiedDateTime(a.mModifiedDate);
			annot.setTitle(a.mAuthor);
			// Rebuilds the appearance only after rotation, flags, date and title are set.
			annot.resetAppearanceStream();
			final UIExtensionsManager extensionsManager = (UIExtensionsManager) mPdfViewCtrl.getUIExtensionsManager();
			extensionsManager.getDocumentManager().setDocModified(true);
			return true;
		} catch (PDFException e) {
			// out of memory
			if (e.getLastError() == 10) {
				mPdfViewCtrl.recoverForOOM();
			}
			return false;
		}
	}

	@Override
	public boolean delete() {
		if (mAnnot == null || !(mAnnot instanceof Screen))
			return false;

		try {
			mAnnot.getPage().removeAnnot(mAnnot);
			final UIExtensionsManager extensionsManager = (UIExtensionsManager) mPdfViewCtrl.getUIExtensionsManager();
			extensionsManager.getDocumentManager().setDocModified(true);
			return true;
		} catch (PDFException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean modify() {
		return false;
	}
}
