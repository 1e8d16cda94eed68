/*
 * Renders a SignatureBean into up to two preview bitmaps in the background: the primary thumbnail
 * becomes fullnameBitmap and the secondary becomes initialsBitmap. Each is fitted to a box that is
 * half the dialog width on a pad, or half the shorter activity side otherwise, by a fixed
 * dimension high. The constructor sets the bean's signed flag. The completion callback clears it
 * again, then reports success (mErr == 0) and both bitmaps, either of which may be null, to the
 * ResultCallback. execute picks the source by signature.order: 0 draws text, 1 crops a stored
 * drawing, and any other value decodes an image file.
 */
package com.fx.module.esign;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import app.module.AppController;
import app.model.SignatureBean;
import com.fx.data.ResultCallback;
import com.zaltero.sdk.Task;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;

public class EsignBitmapTask extends Task {

    private final SignatureBean signature;

    private Bitmap fullnameBitmap;
    private Bitmap initialsBitmap;

    private final int maxWidth;
    private final int maxHeight;

    public EsignBitmapTask(final SignatureBean b, final ResultCallback callback) {
        super(new CallBack() {
            @Override
            public void result(Task task) {
                b.signed = false;
                EsignBitmapTask task1 = (EsignBitmapTask) task;
                if (callback != null) {
                    callback.onResult(task1.mErr == 0, task1, task1.signature,
                            new Bitmap[]{task1.fullnameBitmap, task1.initialsBitmap});
                }
            }
        });
        signature = b;
        mPriority = 3;
        b.signed = true;
        if (AppDisplay.isPad()) {
            maxWidth = (AppDisplay.getDialogWidth() / 2);
        } else {
            maxWidth = (Math.min(AppDisplay.getActivityWidth(), AppDisplay.getActivityHeight()) / 2);
        }
        maxHeight = AppResource.getDimensionPixelSize(AppController.getInstance().getContext(), R.dimen.ux_item_with_text_img_height);
    }

    /**
     * Scales the cropped bitmap by the smaller of the two box ratios, so it fits the box with its
     * aspect kept, and it is enlarged when smaller than the box. For example, box 540x120 and crop
     * 1080x300 give min(0.5, 0.4) = 0.4, so the result is 432x120. The source is recycled after
     * the copy is made.
     */
    private Bitmap renderBitmap(boolean fullname, long timestamp, Rect rect) {
        Bitmap bitmap = EsignBitmapUtil.cropBitmapById(fullname, timestamp, rect);
        if (bitmap != null) {
            float max = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(max, max);
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return bitmap1;
        }
        return null;
    }

    /**
     * Reads only the image size, then asks EsignBitmapUtil for a rotated decode shrunk by a
     * whole-number rate. For example, 3000x800 into a 540x120 box gives max(5.56, 6.67), truncated
     * to 6. The rate is held at 1 or more.
     */
    private Bitmap decodeScaledBitmap(String path, int kind) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int zoomRate = (int) Math.max((float) width / maxWidth, (float) height / maxHeight);
        zoomRate = Math.max(1, zoomRate);
        return EsignBitmapUtil.decodeRotatedBitmap(true, path, zoomRate, kind);
    }

    @Override
    protected void execute() {
        // Runs only from status 1; 2 marks it running, 3 done, and -1 a missing signature, which
        // returns without setting mErr.
        if (mStatus != 1) return;
        mStatus = 2;

        if (signature == null) {
            mStatus = -1;
            return;
        }

        SignatureBean.Thumbnail thumbnail = signature.primary;
        if (thumbnail != null) {
            if (signature.order == 0) {
                fullnameBitmap = EsignBitmapUtil.createDefaultTextBitmap(thumbnail.sourcePath, thumbnail.pageNumber);
            } else if (signature.order == 1) {
                fullnameBitmap = renderBitmap(true, signature.timestamp, thumbnail.bounds);
            } else {
                // With an empty file path the bitmap stays null.
                if (!AppUtil.isEmpty(thumbnail.filePath))
                    fullnameBitmap = decodeScaledBitmap(thumbnail.filePath, signature.kind);
            }
        }

        thumbnail = signature.secondary;
        if (thumbnail != null) {
            if (signature.order == 0) {
                initialsBitmap = EsignBitmapUtil.createDefaultTextBitmap(thumbnail.sourcePath, thumbnail.pageNumber);
            } else if (signature.order == 1) {
                initialsBitmap = renderBitmap(false, signature.timestamp, thumbnail.bounds);
            } else {
                if (!AppUtil.isEmpty(thumbnail.filePath))
                    initialsBitmap = decodeScaledBitmap(thumbnail.filePath, signature.kind);
            }
        }

        // Success is reported even when a thumbnail was absent or produced no bitmap.
        mErr = 0;
        mStatus = 3;
    }

    public SignatureBean getSignature() {
        return signature;
    }
}
