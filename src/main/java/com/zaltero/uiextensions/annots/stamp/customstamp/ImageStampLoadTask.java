package com.zaltero.uiextensions.annots.stamp.customstamp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaltero.sdk.Task;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.utils.AppDisplay;

/**
 * Loads the thumbnail of an image stamp from its file, on the reader's task thread, scaled down
 * to the stamp list's size; the callback gets it on the main thread.
 */
public class ImageStampLoadTask extends Task {
    private final ImageStampItem item;
    private Bitmap bitmap;

    public ImageStampLoadTask(Context context, UIExtensionsManager uiExtensionsManager, final ImageStampItem item,
                              final BitmapLoadCallback callback) {
        super(new CallBack() {
            @Override
            public void result(Task task) {
                ImageStampLoadTask loadTask = (ImageStampLoadTask) task;
                item.loading = false;
                if (callback != null) {
                    callback.onBitmapLoaded(loadTask, item, loadTask.bitmap);
                }
            }
        });
        this.item = item;
        item.loading = true;
    }

    public ImageStampItem getItem() {
        return item;
    }

    @Override
    protected void execute() {
        if (item.path == null) {
            return;
        }
        int maxSize = AppDisplay.dp2px(120);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxSize && options.outHeight / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        bitmap = BitmapFactory.decodeFile(item.path, options);
    }
}
