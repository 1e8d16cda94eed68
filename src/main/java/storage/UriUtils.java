package storage;

import com.fx.module.cloud.CloudModule;

/**
 * Tells web URLs and cloud documents apart for the reader. A cloud document is opened from its
 * download under the cloud's temp folder; its local copy is the same file under the cloud root
 * on shared storage.
 */
public class UriUtils {

    public static boolean isWebUrl(String url) {
        if (url == null) return false;
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isCloudUri(String path) {
        return path != null && path.startsWith(CloudModule.CLOUD_TMP_DIR);
    }

    /** The cloud document's copy under the cloud root, or null for any other path. */
    public static String getCloudLocalPath(String path) {
        if (!isCloudUri(path)) return null;
        return CloudModule.CLOUD_ROOT_PATH + path.substring(CloudModule.CLOUD_TMP_DIR.length());
    }
}
