package com.zaltero.uiextensions.modules.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;

/** The signatures the user keeps on the device: one image file per signature id. */
public class SignatureImageFiles {
    /** The folder, under the app's files folder, the signature images are kept in. */
    public static final String SIGNATURES_DIR = "signatures";

    /** The image of the signature with the id, kept in the folder dir. */
    public static Bitmap loadBitmap(Context context, String dir, String id, String type) throws FileNotFoundException {
        File file = new File(new File(context.getFilesDir(), dir), id);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        return bitmap;
    }
}
