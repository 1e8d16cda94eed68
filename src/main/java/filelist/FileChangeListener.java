package filelist;

/**
 * Told when work on a file ends: a thumbnail is made, a synced file changed.
 */
public interface FileChangeListener {
    void onFileChanged(boolean success, String path);
}
