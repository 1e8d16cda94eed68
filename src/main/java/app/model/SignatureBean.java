/*
 * Holds up to two thumbnails plus flags and ordering data, and manages the thumbnails' files and
 * bitmaps. copy duplicates the scalar fields and each thumbnail present. Thumbnail.copy leaves out
 * both bitmaps and the loaded flag, so a copy has to load its images again. reset deletes the
 * thumbnails' files before dropping them, so use it rather than nulling the fields when the files
 * should go too.
 */
package app.model;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.zaltero.uiextensions.modules.panel.bean.BaseBean;
import com.zaltero.uiextensions.utils.AppUtil;

import java.io.File;

public class SignatureBean extends BaseBean {
    public Thumbnail primary;
    public Thumbnail secondary;
    public boolean signed = false;
    public boolean locked = false;
    /**
     * Set when the bean is built; copy then overwrites it with the source's value, so a copy keeps
     * the original time.
     */
    public long timestamp = System.currentTimeMillis();
    public int order;
    public int kind;
    public int pageIndex;
    public long lastModified;

    /**
     * Only paths containing "Zaltero eSign" are deleted, so files outside that location are left
     * alone. Failures are printed, not thrown.
     */
    private void deleteFile(String filePath) {
        try {
            if (!AppUtil.isEmpty(filePath) && filePath.contains("Zaltero eSign")) {
                File f = new File(filePath);
                if (f.exists()) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each thumbnail that is present has its file path passed through the path filter in
     * deleteFile.
     */
    public void deleteFiles() {
        if (primary != null) {
            deleteFile(primary.filePath);
        }
        if (secondary != null) {
            deleteFile(secondary.filePath);
        }
    }

    public SignatureBean copy() {
        SignatureBean sb = new SignatureBean();
        sb.signed = signed;
        sb.locked = locked;
        sb.order = order;
        sb.kind = kind;
        sb.timestamp = timestamp;
        sb.pageIndex = pageIndex;
        sb.lastModified = lastModified;
        if (primary != null) {
            sb.primary = primary.copy();
        }

        if (secondary != null) {
            sb.secondary = secondary.copy();
        }

        return sb;
    }

    /**
     * Empty means primary is absent or has no source path, no file path and no bounds. When
     * secondary exists, it must lack all three as well. An absent secondary does not make the bean
     * non-empty.
     */
    public boolean isEmpty() {
        boolean empty = (primary == null || AppUtil.isEmpty(primary.sourcePath)
                && AppUtil.isEmpty(primary.filePath) && primary.bounds == null);
        if (secondary != null) {
            empty = empty && AppUtil.isEmpty(secondary.sourcePath)
                    && AppUtil.isEmpty(secondary.filePath) && secondary.bounds == null;
        }
        return empty;
    }

    /**
     * Only the thumbnail bitmaps are recycled and nulled; the bitmap fields are left as they are.
     */
    public void recycleBitmaps() {
        if (primary != null && primary.thumbnail != null && !primary.thumbnail.isRecycled()) {
            primary.thumbnail.recycle();
            primary.thumbnail = null;
        }
        if (secondary != null && secondary.thumbnail != null && !secondary.thumbnail.isRecycled()) {
            secondary.thumbnail.recycle();
            secondary.thumbnail = null;
        }
    }

    public void reset() {
        deleteFiles();
        secondary = null;
        primary = null;
    }

    public static class Thumbnail {
        public String name;
        public String sourcePath;
        public int pageNumber;
        public String filePath;
        public Rect bounds;
        public int rotation;
        public Bitmap bitmap;
        public Bitmap thumbnail;
        public float scale;
        public boolean loaded = false;

        /**
         * Copies names, paths, page number, rotation and scale; bounds refers to the same Rect
         * object, and the bitmaps and loaded flag start fresh.
         */
        Thumbnail copy() {
            Thumbnail tt = new Thumbnail();
            tt.name = name;
            tt.sourcePath = sourcePath;
            tt.pageNumber = pageNumber;
            tt.filePath = filePath;
            tt.bounds = bounds;
            tt.rotation = rotation;
            tt.scale = scale;
            return tt;
        }
    }
}
