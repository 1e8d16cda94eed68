/*
 * Callback contract for reporting whether a save finished, with its success and file path, or was
 * cancelled.
 */
package app.autosave;

public interface AutoSaveListener
{
    void onSaveFinished(boolean success, String filePath);
    void onSaveCancelled();
}
