/*
 * Makes small bitmaps of files for a file list and of single pages of open PDF documents, running
 * one render job at a time. getThumbnail first tries a weak-reference memory map, then a PNG cache
 * directory. On a miss it queues a ThumbnailTask, whose listener hears later whether the render
 * worked. requestThumbnail queues a PdfThumbnailTask that hands its bitmap straight to a callback,
 * and these page jobs are served before file jobs. processQueue marks the manager busy and passes
 * one job to the toolbar's runOnMain. Each job ends by sending message 1 to the main-looper
 * handler, which clears busy and starts the next job. Paths that failed to render are kept in a
 * list saved in preferences and are not tried again.
 */
package app.files;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;

import app.file.FileUtils2;
import app.file.StoragePaths;
import filelist.FileChangeListener;
import app.log.AppLog;
import app.module.AppController;
import app.pdf.PdfDocumentUtil;
import app.prefs.PreferenceStore;
import app.features.FileSupportChecker;
import ui.DisplayUtil;
import app.ui.support.CommonUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class ThumbnailManager {
    /**
     * processQueue checks this flag and does nothing while it is set.
     */
    private boolean paused;
    /**
     * Set while one job is out. It is cleared only by the handler when that job sends message 1,
     * which keeps jobs from overlapping.
     */
    private boolean busy;
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                ThumbnailManager.this.busy = false;
                ThumbnailManager.this.processQueue();
            }
        }
    };
    /**
     * Page jobs from requestThumbnail, served before pendingTasks.
     */
    private final Vector pendingRunnables = new Vector();
    private ThumbnailDiskCache diskCache = new ThumbnailDiskCache();
    /**
     * Maps a file path to a WeakReference, so a cached bitmap can be collected at any time and a
     * later lookup then falls back to the disk cache.
     */
    private Map memoryCache = new ConcurrentHashMap();
    private Vector pendingTasks = new Vector();
    /**
     * Paths of files whose thumbnail failed. It mirrors preference keys path_0 to path_(count-1)
     * plus a count key.
     */
    private ArrayList errorPaths = new ArrayList();
    /**
     * Size in dp of file thumbnails; toPixels converts it before a bitmap is made.
     */
    private int thumbWidth = 58;
    private int thumbHeight = 80;

    private ThumbnailManager() {
        // On the first run without the preference flag, the whole cache directory is emptied once
        // and the flag is stored. Later runs only reload the failed paths.
        if (AppController.getInstance().getPreferences().getBoolean2("FM_filethumbnail_draw", "FM_filethumbnail_cache_clea8", false)) {
            loadErrorPaths();
            return;
        }
        ThumbnailDiskCache thumbnailDiskCache = this.diskCache;
        thumbnailDiskCache.trimCache(thumbnailDiskCache.cacheDir(), true);
        AppController.getInstance().getPreferences().putBoolean2("FM_filethumbnail_draw", "FM_filethumbnail_cache_clea8", true);
        loadErrorPaths();
    }

    /**
     * Renders one page at a size based on targetHeight. It returns null on a missing page, a zero
     * size, a failed parse or render, or any exception.
     */
    private Bitmap renderPage(PDFDoc doc, int pageIndex, int targetWidth, int targetHeight) {
        if (doc == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            PDFPage page = doc.getPage(pageIndex);
            if (page == null) {
                return null;
            }
            float width = page.getWidth();
            float height = page.getHeight();
            if (width > 0.0f && height > 0.0f && targetWidth > 0 && targetHeight > 0) {
                // The longer page side gets targetHeight pixels, the other side keeps the aspect ratio
                float scaledWidth;
                float scaledHeight;
                // For example, a 600x800 page with targetHeight 80 becomes 60x80, and an 800x600
                // page becomes 80x60. targetWidth is used only by the fallback below.
                if (width < height) {
                    scaledHeight = (float) targetHeight;
                    scaledWidth = (width / height) * scaledHeight;
                } else {
                    scaledWidth = (float) targetHeight;
                    scaledHeight = (height / width) * scaledWidth;
                }
                if (Float.isNaN(scaledWidth) || Float.isInfinite(scaledWidth) || Float.isNaN(scaledHeight) || Float.isInfinite(scaledHeight)) {
                    scaledWidth = (float) targetWidth;
                    scaledHeight = (float) targetHeight;
                }
                // Each side is clamped to at least 1 pixel because createBitmap rejects a zero
                // size.
                int max = Math.max(1, Math.round(scaledWidth));
                int max2 = Math.max(1, Math.round(scaledHeight));
                if (!page.isParsed()) {
                    AppLog.debug("jdoe", "SSS startParse --------");
                    Progressive startParse = page.startParse(0, null, true);
                    int parseState = 1;
                    // Parsing is resumed while the state is 1, and only a final state of 2 counts
                    // as success.
                    while (parseState == 1) {
                        parseState = startParse.resume();
                    }
                    startParse.delete();
                    if (parseState != 2) {
                        return null;
                    }
                }
                bitmap = Bitmap.createBitmap(max, max2, Bitmap.Config.RGB_565);
                // Fills the bitmap with white (-1 is opaque white) so that the transparent parts
                // of the page don't render as black.
                bitmap.eraseColor(-1);
                Matrix2D displayMatrix = page.getDisplayMatrix(0, 0, max, max2, 0);
                Renderer renderer = new Renderer(bitmap, true);
                Progressive startRender = renderer.startRender(page, displayMatrix, null);
                int renderState = 1;
                while (renderState == 1) {
                    renderState = startRender.resume();
                }
                startRender.delete();
                if (renderState != 2) {
                    bitmap.recycle();
                    return null;
                }
                return bitmap;
            }
            return null;
        } catch (PDFException e) {
            e.printStackTrace();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        return null;
    }

    /**
     * Renders the given page of a file at thumbWidth by thumbHeight dp. fileType 3 (OFD files) and
     * files that fail to load give null.
     */
    private Bitmap loadThumbnail(int fileType, String path, int pageIndex) {
        Bitmap bitmap = null;
        if (fileType != 3) {
            try {
                if (!PdfDocumentUtil.isFileSupported(path)) {
                    // The document is freed in the finally block on every path out of this block,
                    // including the early returns.
                    PDFDoc doc = new PDFDoc(path);
                    try {
                    if (doc.load(null) == 0) {
                        PDFPage page = doc.getPage(pageIndex);
                        if (!page.isParsed()) {
                            Progressive startParse = page.startParse(0, null, false);
                            int parseState = 1;
                            while (parseState == 1) {
                                parseState = startParse.resume();
                            }
                            startParse.delete();
                            if (parseState != 2) {
                                return bitmap;
                            }
                        }
                        // The bitmap is stretched to the fixed thumbnail size with no aspect
                        // correction, unlike renderPage.
                        bitmap = Bitmap.createBitmap(toPixels(this.thumbWidth), toPixels(this.thumbHeight), Bitmap.Config.RGB_565);
                        bitmap.eraseColor(-1);
                        Matrix2D displayMatrix = page.getDisplayMatrix(0, 0, toPixels(this.thumbWidth), toPixels(this.thumbHeight), 0);
                        Renderer renderer = new Renderer(bitmap, true);
                        Progressive startRender = renderer.startRender(page, displayMatrix, null);
                        int renderState = 1;
                        while (renderState == 1) {
                            renderState = startRender.resume();
                        }
                        startRender.delete();
                        if (renderState != 2) {
                            return null;
                        }
                        return bitmap;
                    }
                    } finally {
                        doc.delete();
                    }
                }
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
        // Still holds the bitmap when rendering threw after it was created
        return bitmap;
    }

    class ThumbnailDiskCache {
        /**
         * Builds the name by removing path separators and adding ".cache". For example,
         * "/sdcard/a/b.pdf" becomes "sdcardab.pdf.cache".
         */
        private String fileName(String path) {
            return path.replace(File.separator, "") + ".cache";
        }

        private File cacheDir() {
            return new File(StoragePaths.getCachePath(), "FMThumbnailCache");
        }

        /**
         * With deleteAll it empties the directory. Otherwise it acts only when the folder is over
         * 8388608 bytes (8 MiB), deleting by oldest modification time. It returns true in every
         * case, even after an exception.
         */
        private boolean trimCache(File file, boolean deleteAll) {
            try {
                if (deleteAll) {
                    FileUtils2.deleteDirectoryContents(file, true);
                } else {
                    File[] listFiles = file.listFiles();
                    if (listFiles == null) {
                        return true;
                    }
                    if (FileUtils2.getFolderSize(file.getPath()) > 8388608) {
                        // Drop the oldest 40% of the cached files
                        int length = (int) ((listFiles.length * 0.4d) + 1.0d);
                        // Sorts in ascending order of lastModified, so the oldest files come first
                        // in the array.
                        Arrays.sort(listFiles, new Comparator<File>() {
                            public int compareFiles(File first, File second) {
                                if (first.lastModified() > second.lastModified()) {
                                    return 1;
                                }
                                return first.lastModified() < second.lastModified() ? -1 : 0;
                            }

                            @Override // java.util.Comparator
                            public int compare(File first, File second) {
                                return compareFiles(first, second);
                            }
                        });
                        for (int i = 0; i < length; i++) {
                            // Other files in the directory are counted in the cut but are never
                            // deleted.
                            if (listFiles[i].getName().contains(".cache")) {
                                listFiles[i].delete();
                            }
                        }
                    }
                }
                return true;
            } catch (Exception unused) {
                return true;
            }
        }

        /**
         * Updating the modification time on each read keeps recently used entries from being
         * trimmed first.
         */
        private void touchFile(File file) {
            try {
                file.setLastModified(System.currentTimeMillis());
            } catch (Exception unused) {
            }
        }

        public Bitmap loadBitmap(String path) {
            File file;
            if (path != null && !path.equals("") && (file = new File(cacheDir(), fileName(path))) != null && file.exists()) {
                Bitmap decodeFile = BitmapFactory.decodeFile(file.getPath());
                if (decodeFile != null) {
                    touchFile(file);
                    return decodeFile;
                }
                // A file that can't be decoded is deleted, so the next request renders the page
                // again.
                file.delete();
            }
            return null;
        }

        public void deleteBitmap(String path) {
            File file = new File(cacheDir(), fileName(path));
            if (file.exists()) {
                file.delete();
            }
        }

        public void saveBitmap(Bitmap bitmap, String path) {
            if (bitmap == null || path == null || path.equals("")) {
                return;
            }
            File cacheDir = cacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The cache is trimmed before writing, so one save can push the folder a little above
            // the limit until the next save.
            if (FileUtils2.getFolderSize(cacheDir.getPath()) > 8388608) {
                trimCache(cacheDir, false);
            }
            File file = new File(cacheDir, fileName(path));
            try {
                // Any old file for this path is replaced, and the bitmap is written as a lossless
                // PNG.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void enqueueRunnable(Runnable runnable) {
        // Skips null and any runnable that equals one already queued. For page jobs that means the
        // same callback and the same pageIndex.
        if (runnable == null || this.pendingRunnables.contains(runnable)) {
            return;
        }
        this.pendingRunnables.add(runnable);
    }

    private void enqueueTask(String path, FileChangeListener fileChangeListener) {
        ThumbnailTask thumbnailTask = new ThumbnailTask(path, fileChangeListener);
        // Dedupe uses ThumbnailTask.equals, so repeated requests for the same path with the same
        // listener queue only one job.
        if (this.pendingTasks.contains(thumbnailTask)) {
            return;
        }
        this.pendingTasks.add(thumbnailTask);
    }

    class ThumbnailTask implements Runnable {
        private FileChangeListener callback;
        private String path;

        public ThumbnailTask(String path, FileChangeListener fileChangeListener) {
            this.path = path;
            this.callback = fileChangeListener;
        }

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Equal only when the other task has a non-null path and callback, the callback is the
            // same object, and the path matches ignoring case. A task with a null callback never
            // equals another, so each such request is queued.
            if (obj == null || !(obj instanceof ThumbnailTask)) {
                return false;
            }
            ThumbnailTask thumbnailTask = (ThumbnailTask) obj;
            String otherPath = thumbnailTask.path;
            if (otherPath != null && thumbnailTask.callback != null) {
                if (thumbnailTask.callback != this.callback) {
                    return false;
                }
                return otherPath.equalsIgnoreCase(this.path);
            }
            return false;
        }

        @Override // java.lang.Runnable
        public void run() {
            boolean success = false;
            Bitmap bitmap = null;
            try {
                // Marked as failing until loading finishes, so a crash while loading is remembered
                ThumbnailManager.this.recordErrorPath(this.path);
                // Paths ending in .ofd, in any case, get type 3, which loadThumbnail does not
                // render.
                int fileType = this.path.toLowerCase().endsWith(".ofd") ? 3 : 1;
                bitmap = ThumbnailManager.this.loadThumbnail(fileType, this.path, 0);
                // removeErrorPath drops the last list entry, which is the one just recorded,
                // because only one job runs at a time.
                ThumbnailManager.this.removeErrorPath(this.path);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                success = true;
            }
            // A success goes to both caches. A failure stays in the error list and clears any
            // cached copy, so getThumbnail will not retry this path.
            if (success) {
                ThumbnailManager.this.diskCache.saveBitmap(bitmap, this.path);
                ThumbnailManager.this.memoryCache.put(this.path, new WeakReference<>(bitmap));
            } else {
                ThumbnailManager.this.recordErrorPath(this.path);
                ThumbnailManager.this.diskCache.deleteBitmap(this.path);
                ThumbnailManager.this.memoryCache.remove(this.path);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            FileChangeListener listener = this.callback;
            if (listener != null) {
                // The listener gets only the outcome and the path. On success, a later
                // getThumbnail call finds the bitmap in the caches.
                listener.onFileChanged(success, this.path);
            }
            // This message is what frees the queue for the next job, so every path through run
            // must reach it.
            ThumbnailManager.this.mainHandler.sendEmptyMessage(1);
        }
    }

    class PdfThumbnailTask extends ThumbnailTask {
        private final PDFDoc doc;
        private final int width;
        private final int height;
        private final ThumbnailCallback callback2;
        private final int pageIndex;

        public PdfThumbnailTask(PDFDoc doc, int pageIndex, int width, int height, ThumbnailCallback thumbnailCallback) {
            // The empty path and null callback mean the parent's equals and fields are not used by
            // this class.
            super("", null);
            this.doc = doc;
            this.pageIndex = pageIndex;
            this.width = width;
            this.height = height;
            this.callback2 = thumbnailCallback;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Page jobs match on callback identity and pageIndex only, so a second request for the
            // same page with another size or document is dropped while the first is queued.
            if (obj instanceof PdfThumbnailTask) {
                PdfThumbnailTask pdfThumbnailTask = (PdfThumbnailTask) obj;
                if (pdfThumbnailTask.callback2 != this.callback2) {
                    return false;
                }
                return pdfThumbnailTask.pageIndex == this.pageIndex;
            }
            return false;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            boolean success = false;
            try {
                // The page bitmap is neither cached nor recorded as an error; it goes only to the
                // callback.
                Bitmap rendered = ThumbnailManager.this.renderPage(this.doc, this.pageIndex, this.width, this.height);
                if (rendered != null) {
                    success = true;
                }
                if (success || rendered == null) {
                    bitmap = rendered;
                } else {
                    rendered.recycle();
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            ThumbnailCallback callback = this.callback2;
            if (callback != null) {
                callback.onResult(success, this.pageIndex, bitmap);
            }
            ThumbnailManager.this.mainHandler.sendEmptyMessage(1);
        }
    }

    private int toPixels(int value) {
        return DisplayUtil.dp2px(value);
    }

    private abstract static class InstanceHolder {
        /**
         * Created on the first getInstance call, since the JVM initializes this holder class only
         * then and does so only once.
         */
        private static ThumbnailManager instance = new ThumbnailManager();
    }

    public static ThumbnailManager getInstance() {
        return InstanceHolder.instance;
    }

    void recordErrorPath(String path) {
        this.errorPaths.add(path);
        // The count and the new path_N key are saved right away. For example, with two entries
        // stored, this writes count 2 and key path_1.
        AppController.getInstance().getPreferences().putInt2("FM_filethumbnail_draw", "FM_filethumbnail_errpath_count", this.errorPaths.size());
        PreferenceStore preferences = AppController.getInstance().getPreferences();
        preferences.putString2("FM_filethumbnail_draw", "path_" + (this.errorPaths.size() - 1), path);
    }

    /**
     * Page runnables are taken before file tasks. Each call starts at most one job, and nothing
     * new starts until the running job's handler message clears busy.
     */
    public synchronized void processQueue() {
        if (!this.busy && !this.paused) {
            if (!this.pendingRunnables.isEmpty()) {
                this.busy = true;
                Runnable runnable = (Runnable) this.pendingRunnables.remove(0);
                if (runnable != null) {
                    AppController.getInstance().getToolbar().runOnMain(runnable);
                    return;
                }
            }
            if (this.pendingTasks.size() > 0) {
                this.busy = true;
                ThumbnailTask task = (ThumbnailTask) this.pendingTasks.remove(0);
                if (task == null) {
                    return;
                }
                AppController.getInstance().getToolbar().runOnMain(task);
            }
        }
    }

    /**
     * Returns a cached bitmap at once or null. A null means the path is unsupported, has failed
     * before, or has just been queued, in which case the callback reports the outcome later.
     */
    public synchronized Bitmap getThumbnail(String filePath, FileChangeListener callback) {
        Bitmap bitmap = null;

        if (filePath == null || filePath.length() == 0 || !FileSupportChecker.isSupported(filePath)) {
            return null;
        }

        // If already flagged as error, don't retry
        if (this.errorPaths.contains(filePath)) {
            return null;
        }

        // Step 1: Check memory cache
        WeakReference cachedRef = (WeakReference) this.memoryCache.get(filePath);
        if (cachedRef != null) {
            bitmap = (Bitmap) cachedRef.get();
        }
        if (bitmap != null) {
            return bitmap;
        }

        // Step 2: Check disk cache
        bitmap = this.diskCache.loadBitmap(filePath);
        if (bitmap != null) {
            WeakReference newRef = new WeakReference(bitmap);
            // The decoded bitmap is put back in the memory map so that the next call skips the
            // file read.
            this.memoryCache.put(filePath, newRef);
            return bitmap;
        }

        // Step 3: Enqueue background task and process queue
        enqueueTask(filePath, callback);
        processQueue();
        return bitmap;
    }

    /**
     * Reads path_0 up to count-1 and skips any empty values.
     */
    void loadErrorPaths() {
        PreferenceStore preferences = AppController.getInstance().getPreferences();
        int count = preferences.getInt2("FM_filethumbnail_draw", "FM_filethumbnail_errpath_count", 0);
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            String string = AppController.getInstance().getPreferences().getString2("FM_filethumbnail_draw", "path_" + i, "");
            if (!CommonUtil.isEmpty(string)) {
                this.errorPaths.add(string);
            }
        }
    }

    /**
     * Only the last entry is removed and the count lowered; the path_N string stays stored and is
     * overwritten by the next record.
     */
    void removeErrorPath(String path) {
        if (this.errorPaths.size() > 0) {
            ArrayList arrayList = this.errorPaths;
            arrayList.remove(arrayList.size() - 1);
            AppController.getInstance().getPreferences().putInt2("FM_filethumbnail_draw", "FM_filethumbnail_errpath_count", this.errorPaths.size());
        }
    }

    /**
     * Clears both caches but not the error list, so a path that failed stays blocked.
     */
    public synchronized void evict(String filePath) {
        this.memoryCache.remove(filePath);
        this.diskCache.deleteBitmap(filePath);
    }

    public interface ThumbnailCallback {
        void onResult(boolean success, int pageIndex, Bitmap bitmap);
    }

    /**
     * A null document or a negative page index is reported to the callback at once as a failure.
     * Note that the parameter order here differs from the PdfThumbnailTask constructor.
     */
    public synchronized void requestThumbnail(PDFDoc doc, int width, int height, int pageIndex, ThumbnailCallback callback) {
        if (doc == null || pageIndex < 0) {
            if (callback != null) {
                callback.onResult(false, pageIndex, (Bitmap) null);
            }
            return;
        }
        enqueueRunnable(new PdfThumbnailTask(doc, pageIndex, width, height, callback));
        processQueue();
    }
}
