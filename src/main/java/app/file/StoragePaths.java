/*
 * Builds the app's storage locations: internal cache and files directories, a scratch folder
 * inside the cache, and folders under the app-specific and primary external directories. It also
 * lists mounted storage volumes. Temporary paths share one static counter. Without storage
 * permission, getStorageRoots returns only the app's external folder. With permission it returns
 * mounted volumes found by reflection on StorageManager or, failing that, the primary root plus
 * mount points parsed from /proc/mounts. The remaining helpers classify content URIs by authority
 * and report external storage state and free space; EXTERNAL_STORAGE_URI is the prefix
 * DocumentFileUtil uses to recognise document URIs.
 */
package app.file;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import app.log.AppLog;
import app.module.AppController;
import app.ui.support.CommonUtil;

import com.zaltero.uiextensions.utils.AppDmUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public abstract class StoragePaths
{
    public static String EXTERNAL_STORAGE_URI = "content://com.android.externalstorage.documents";
    /**
     * Scratch subfolder of the cache directory that holds temporary paths and is removed by
     * clearCache.
     */
    static String cacheDirName = "FFCACHE";
    /**
     * Incremented after each nextTempPath call, so paths in one process also differ in their
     * leading number, not only in the UUID.
     */
    static int tempCounter = 0;

    public static String nextTempPath() {
        String cachePath = ensureCacheDir();
        // Creates the scratch folder if needed but not the file itself. For example, with the
        // counter at 3 the result is <cache>/FFCACHE/3_<uuid>.
        String tempPath = cachePath + "/" + tempCounter + "_" + AppDmUtil.randomUUID("");
        tempCounter++;
        return tempPath;
    }

    public static void clearCache()
    {
        try {
            String path = ensureCacheDir();
            // The scratch folder itself, not just its contents, is passed to
            // FileUtils2.deleteFileOrDir. ensureCacheDir recreates it on the next temporary path.
            FileUtils2.deleteFileOrDir(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void enableHttpCache() {
        try {
            File httpCacheDir = new File(getFilesPath(), "http");
            long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
            // HttpResponseCache is looked up and installed by reflection with a 10 MiB limit under
            // files/http. Any failure only logs the message.
            Method method = Class.forName("android.net.http.HttpResponseCache")
                    .getMethod("install", File.class, long.class);
            method.invoke(null, httpCacheDir, httpCacheSize);
        } catch (Exception httpResponseCacheNotAvailable) {
            AppLog.error("===>", httpResponseCacheNotAvailable.getMessage());
        }
    }

    public static String getCachePath()
    {
        return AppController.getInstance().getContext().getCacheDir().getAbsolutePath();
    }

    private static Map pathCache = new HashMap(5);

    /** Called after files were written to shared storage: paths looked up before are found again. */
    public static void notifyStorageChanged()
    {
        // Empties pathCache and does nothing else.
        pathCache.clear();
    }

    public static File getCacheDirFile()
    {
        return AppController.getInstance().getContext().getCacheDir();
    }

    public static String getFilesPath()
    {
        return AppController.getInstance().getContext().getFilesDir().getAbsolutePath();
    }

    public static String getZalteroPath()
    {
        File path = AppController.getInstance().getContext().getExternalFilesDir("");
        // The subfolder is appended as a path only and is not created here.
        return path.getPath() + File.separator + "Zaltero";
    }

    public static String ensureCacheDir()
    {
        String cacheDir = getCachePath() + "/" + cacheDirName;
        File file = new File(cacheDir);
        if (!file.exists()) {
            // Creates the folder, and any missing parents, on first use.
            file.mkdirs();
        }
        return cacheDir;
    }

    public static String getDownloadZalteroPath() {
        // Built on the primary external storage root, not the app-specific directory that
        // getZalteroPath uses.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download/Zaltero";
    }

    public static String getDefaultZalteroPath() {
        return getZalteroPath();
    }

    public static String getExternalRootPath()
    {
        String path = Environment.getExternalStorageDirectory().getPath();
        return path;
    }

    /**
     * The public storage root that a walk of the device takes besides the storage roots: these hold
     * only the app's own folder without all-files access, and the public root itself with it, when
     * there is none to add ("").
     */
    public static String getPublicDir()
    {
        // Returns the empty string when storage permission is held, and the primary external
        // storage root otherwise.
        return CommonUtil.hasStoragePermission() ? "" : getExternalRootPath();
    }

    public static String getSyncedFoldersPath() {
        String path = getZalteroPath() + File.separator + "Synced Folders";
        return path;
    }

    public static long getFreeExternalBytes() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Casting before multiplying keeps the product in long arithmetic. For example, 4096-byte
        // blocks times 1,000,000 available blocks is 4,096,000,000 bytes, above the int maximum.
        return (long) stat.getBlockSize() * stat.getAvailableBlocks();
    }

    public static String getSpeechCachePath() {
        return getZalteroPath() + File.separator + "SpeechCache";
    }

    public static String getSyncedTmpPath() {
        return getZalteroPath() + File.separator + "SyncedTmp";
    }

    public static String getSyncedFoldersDownloadPath() {
        String path = getDownloadZalteroPath() + File.separator + "Synced Folders";
        return path;
    }

    public static String getSyncFoldersJsonPath() {
        return getZalteroPath() + File.separator + "sync_folders.json";
    }

    public static String getSyncTaskJsonPath() {
        return getFilesPath() + File.separator + "sync_task.json";
    }

    public static List getStorageRoots() {

        if (!CommonUtil.hasStoragePermission()) {
            List values = new ArrayList();
            values.add(getZalteroPath());
            return values;
        }

        // StorageManager's mounted volumes are used whenever reflection yields at least one. The
        // primary root and the mount-table scan below are only a fallback.
        List paths = getVolumePaths();
        if (paths != null && paths.size() > 0)
            return paths;

        paths = new ArrayList();
        String primaryRoot = Environment.getExternalStorageDirectory().getPath();
        if (primaryRoot != null) {
            paths.add(primaryRoot);
        }

        File proc_mounts = new File("/proc/mounts");
        if (proc_mounts.exists()) {
            try {
                Scanner scanner = new Scanner(proc_mounts);
                while (scanner.hasNext()) {
                    String line = scanner.nextLine();
                    if (line.startsWith("/dev/block/vold/")) {
                        String[] lineElements = line.split(" ");
                        // Only vold block devices count, and the second space-separated field is
                        // the mount point: /dev/block/vold/x /mnt/ext vfat rw gives /mnt/ext. It
                        // is added once, and only if it is an existing directory.
                        String element = lineElements[1];

                        // don't add a path that's already in the list.
                        if (!paths.contains(element)) {
                            File check = new File(element);
                            if (check.exists() && check.isDirectory()) {
                                paths.add(element);
                            }
                        }
                    }
                }
                scanner.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        File vold_fstab = new File("/system/etc/vold.fstab");
        if (vold_fstab.exists()) {
            try {
                Scanner scanner = new Scanner(proc_mounts);
                while (scanner.hasNext()) {
                    String line = scanner.nextLine();
                    if (line.startsWith("/dev/block/vold/")) {
                        String[] lineElements = line.split(" ");
                        String element = lineElements[1];

                        // don't add a path that's already in the list.
                        if (!paths.contains(element)) {
                            File check = new File(element);
                            if (check.exists() && check.isDirectory()) {
                                paths.add(element);
                            }
                        }
                    }
                }
                scanner.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return paths;
    }

    private static List getVolumePaths() {
        List paths = null;
        try {
            StorageManager sm = (StorageManager) AppController.getInstance().getContext().getSystemService(Context.STORAGE_SERVICE);
            final Method getPaths = sm.getClass().getMethod("getVolumePaths");
            final Method getVolumeState = sm.getClass().getMethod("getVolumeState", String.class);
            // Both StorageManager methods are called by reflection. A failed lookup or call leaves
            // paths null, which makes getStorageRoots fall back.
            String[] volumePaths = (String[]) getPaths.invoke(sm);

            paths = new ArrayList();
            for (final String file : volumePaths) {
                // Only volumes whose state is MEDIA_MOUNTED are kept; read-only or removed volumes
                // are left out.
                if (Environment.MEDIA_MOUNTED.equals(getVolumeState.invoke(sm, file)))
                    paths.add(file);
            }
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return paths;
    }


    public static boolean isExternalStorageDocument(Uri uri) {
        // Compares the authority alone, so tree and single-document URIs from this provider both
        // match; a null authority gives false.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageMounted() {
        boolean externalStorageAvailable;
        String state = Environment.getExternalStorageState();

        // MEDIA_MOUNTED_READ_ONLY and every other state give false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // We can read and write the media
            externalStorageAvailable = true;
        } else
            externalStorageAvailable = false;

        return externalStorageAvailable;
    }

    public static boolean isDownloadsDocument(Uri uri) {
        // Like isExternalStorageDocument, this matches on the authority alone.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
