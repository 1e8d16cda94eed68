/*
 * Keeps an in-memory list of folder paths mirrored as RecentFolder records in the document
 * manager. The list is loaded once at construction, and add and remove update the list and the
 * store together. Tag queries are forwarded to the TagsModule when it is present.
 */
package search;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import com.fx.module.tags.TagsModule;

import app.module.AppController;
import history.RecentFolder;

class RecentFileList {

    /**
     * A Vector, so each single call is synchronized; it is read from the search thread.
     */
    private final List paths = new Vector();
    // reused as the record passed to the doc manager
    RecentFolder entry = new RecentFolder();

    public RecentFileList() {
        load();
    }

    /**
     * A path stored twice removes itself: records A, B, A give list [A, B] after two steps, then
     * the second A deletes A, leaving [B].
     */
    private void load() {
        ArrayList temp_s = AppController.getInstance().getDocManager().query(entry);
        for (int i = 0; i < temp_s.size(); i++) {
            String temp = ((RecentFolder) temp_s.get(i)).path;
            if (contains(temp)) {
                remove(temp);
            } else {
                paths.add(temp);
            }
        }
    }

    /**
     * Duplicates are ignored; a new path goes into the list and the store together.
     */
    public void add(String path) {
        if (!contains(path)) {
            paths.add(path);
            entry.path = path;
            AppController.getInstance().getDocManager().insert(entry);
            clearRecord();
        }
    }

    void clearRecord() {
        entry.path = null;
    }

    public List getPaths() {
        return paths;
    }

    /**
     * Returns an empty string when no TagsModule is found.
     */
    public String getTag(String path) {
        TagsModule module = (TagsModule) AppController.getInstance().findModule("TagsModule");
        if (module != null)
            return module.getFileTagsText(path);
        return "";
    }

    public boolean isTagged(String path) {
        TagsModule module = (TagsModule) AppController.getInstance().findModule("TagsModule");
        if (module != null)
            return module.hasFileTags(path);
        return false;
    }

    public boolean contains(String path) {
        Iterator it = paths.iterator();
        while (it.hasNext()) {
            if (((String) it.next()).equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes the stored record only if the path was in the list; returns whether it was.
     */
    public boolean remove(String path) {
        if (paths.remove(path)) {
            entry.path = path;
            AppController.getInstance().getDocManager().delete(entry);
            clearRecord();
            return true;
        }
        return false;
    }
}
