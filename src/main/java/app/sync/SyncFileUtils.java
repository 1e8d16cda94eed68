package app.sync;

import android.os.StatFs;

import com.fx.module.cloud.CloudModule;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import app.file.FileUtils2;
import app.file.StoragePaths;
import app.log.AppLog;
import app.module.AppController;
import app.net.download.WebUtils;
import app.ui.support.CommonUtil;

public abstract class SyncFileUtils {
    public static String moveFile(String name, String fileName) {
        File from = new File(StoragePaths.getExternalRootPath() + name);
        File to = new File(StoragePaths.getSyncedFoldersPath() + name + File.separator + fileName);
        if (to.exists()) {
            to.delete();
        }
        FileUtils2.copyFile(from, to);
        return to.getPath();
    }

    public static boolean isAutoSyncAllowed() {
        int rule = AppController.getInstance().getSettings().getCloudSyncAuto();
        // Network modes: 1 never allows auto sync, 2 needs Wi-Fi, 3 needs any network; any other
        // value allows it.
        if (rule == 1) {
            return false;
        }
        if (rule == 2 && !WebUtils.isWifiConnected()) {
            return false;
        }
        if (rule == 3 && !WebUtils.isNetworkAvailable()) {
            return false;
        }
        return true;
    }

    public static boolean hasCloudItem(String path) {
        CloudModule module = (CloudModule) AppController.getInstance().findModule("cloud");
        // path needs at least two segments; "a" alone throws ArrayIndexOutOfBoundsException.
        String[] names = path.split("/");
        return module.findSession(names[0], names[1]) != null;
    }

    public static boolean hasFreeSpace(long size) {
        StatFs statFs = new StatFs(StoragePaths.getExternalRootPath());
        long sizeRemaining = statFs.getAvailableBytes();
        // 1073741824 bytes is 1 GiB.
        long sizeRemainingGB = sizeRemaining / 1073741824;
        AppLog.debug("mira", String.format("syncFolder: free space -> %d G", (int) sizeRemainingGB));
        long estimatedSize = sizeRemaining - size;
        // Integer division rounds down, so at least 3 GiB must remain after the file: 2.9 GiB left
        // gives 2 and fails.
        return estimatedSize / 1073741824 > 2;
    }

    public static String generateRandomName() {
        // Value is in [0, 999999999], so it fits in an int; names can repeat.
        long random = (long) (Math.random() * 1000000000);
        return "" + (int) random;
    }

    public static String getLocalPath(CloudFile item) {
        // Drops the first two path segments, e.g. "a/b/c/d" gives "c/d"; when there is no second
        // slash, second is -1 and the whole path is kept.
        int first = item.path.indexOf("/");
        int second = item.path.indexOf("/", first + 1);
        String path = item.path.substring(second + 1);
        String localPath;
        if (item.rootPath.equals("/")) {
            localPath = File.separator + path;
        } else if (CommonUtil.isEmpty(item.rootPath)) {
            // With no root, the next segment is dropped too: "c/d" becomes "/d", and a lone "c"
            // becomes "/".
            if (path.indexOf("/") == -1) {
                localPath = "/";
            } else {
                localPath = path.substring(path.indexOf("/"));
            }
        } else {
            localPath = item.rootPath + path;
        }
        return localPath;
    }

    /**
     * Same rules as getLocalPath, applied to namePath.
     */
    public static String getLocalNamePath(CloudFile item) {
        int first = item.namePath.indexOf("/");
        int second = item.namePath.indexOf("/", first + 1);
        String path = item.namePath.substring(second + 1);
        String localPath;
        if (item.rootPath.equals("/")) {
            localPath = File.separator + path;
        } else if (CommonUtil.isEmpty(item.rootPath)) {
            if (path.indexOf("/") == -1) {
                localPath = "/";
            } else {
                localPath = path.substring(path.indexOf("/"));
            }
        } else {
            localPath = item.rootPath + path;
        }
        return localPath;
    }

    public static String buildLocalPath(String root, String path) {
        if (root.equals("/")) {
            return File.separator + path;
        }
        // path needs at least two slashes or substring throws; base is the first two segments.
        int first = path.indexOf("/", path.indexOf("/") + 1);
        String base = path.substring(0, first);
        int index;
        if (CommonUtil.isEmpty(root)) {
            root = "/";
            index = path.indexOf("/", first + 1);
        } else {
            index = first;
        }
        // No segment past base gives just "/" + base, e.g. "a/b".
        if (index < 0) {
            return File.separator + base;
        }
        return File.separator + base + root + path.substring(index + 1);
    }

    public static String getRootedPath(CloudFile item) {
        String root = item.rootPath;
        String localPath;
        // A "/" root keeps the full cloud path; otherwise the first two segments stay and root
        // replaces the rest of the prefix.
        if (root.equals("/")) {
            localPath = File.separator + item.path;
        } else {
            root = item.rootPath;
            int first = item.path.indexOf("/");
            int second = item.path.indexOf("/", first + 1);
            String path = item.path.substring(0, second);
            int index;
            if (CommonUtil.isEmpty(item.rootPath)) {
                root = "/";
                // An empty root also drops the third segment, as in buildLocalPath.
                index = item.path.indexOf("/", second + 1);
            } else {
                index = second;
            }
            if (index < 0) {
                return File.separator + path;
            }
            localPath = File.separator + path + root + item.path.substring(index + 1);
        }
        return localPath;
    }

    public static String computeDigest(File file, String digestName) {
        try {
            // The stream is never closed, on success or on failure.
            FileInputStream fis = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance(digestName);
            byte[] buffer = new byte[1024];
            int readCount;
            while ((readCount = fis.read(buffer, 0, 1024)) != -1) {
                md.update(buffer, 0, readCount);
            }
            byte[] result = md.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < result.length; i++) {
                // Masking with 255 gives an unsigned byte; single digits are zero-padded, so each
                // byte yields two hex characters.
                String hex = Integer.toHexString(result[i] & 255);
                if (hex.length() == 1) {
                    sb.append("0");
                    sb.append(hex);
                } else {
                    sb.append(hex);
                }
            }
            return sb.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }

    public static String getTopLevelPath(CloudFile item) {
        String local;
        int first = item.path.indexOf("/");
        int second = item.path.indexOf("/", first + 1);
        // Keeps the first two segments: "a/b/c" gives "/a/b"; a path with fewer than two slashes
        // throws.
        local = File.separator + item.path.substring(0, second);
        return local;
    }

    public static String stripRootSegment(String path) {
        if (CommonUtil.isEmpty(path)) {
            return path;
        }
        int first = path.indexOf("/");
        // A leading slash or no slash at all gives "", as does a missing second slash.
        if (first < 1) {
            return "";
        }
        int second = path.indexOf("/", first + 1);
        if (second < 1) {
            return "";
        }
        return path.substring(second + 1);
    }
}
