/*
 * Holds one row of a file list: a local or cloud file, a folder or a section header, with its
 * paths, times, display texts and remote and JSON-based identifiers. Callers read and write the
 * public fields directly. The copy constructor lets a record be passed on without sharing its
 * selection flag or other mutable state.
 */
package app.files;

import org.json.JSONObject;

import app.ui.support.CommonUtil;

public class FileRecord  {

    /**
     * Rows of this type are section headers; the select-all and empty-state logic in
     * HomeFileSelectView skips or subtracts them.
     */
    public static final int TYPE_HEADER = 5;

    public int type;

    public String path;

    public String name;

    public String displayName;

    public String folder;

    public long size;

    public long modifiedTime;

    public long createdTime;

    public String id;

    public boolean selected = false;

    public String group;

    public int level;

    public String owner;

    public String author;

    public String label;

    public String summary;

    public String preview;

    public String token;

    public String key;

    public String tagName;

    public String url;

    public String mime;

    public boolean pinned;

    public String remoteUrl;

    public String remoteName;

    public boolean hasJsonId;

    public String jsonInfo;

    public String source;

    public String provider;

    public int pageCount;

    public int version;

    public int sortIndex;

    public String thumbnailUrl;
    /** For a folder: how many items it holds, where the listing tells (cloud folders). */
    public int childCount;


    /**
     * Sets most string fields to "" so checks such as hasRemoteIds and isNotIdOf can read them
     * without null checks. displayName, id, label, url, mime and the others not set here stay
     * null. sortIndex starts at -1 rather than 0.
     */
    public FileRecord() {
        this.path = "";
        this.name = "";
        this.folder = "";
        this.owner = "";
        this.author = "";
        this.preview = "";
        this.remoteUrl = "";
        this.remoteName = "";
        this.remark = "";
        this.sortIndex = -1;
        this.hasJsonId = false;
        this.jsonInfo = "";
        this.source = "";
        this.status = "";
        this.extra = "";
    }

    /**
     * True only when both remote fields are non-empty; one of them alone is not enough.
     */
    public boolean hasRemoteIds() {
        return !CommonUtil.isEmpty(remoteUrl) && !CommonUtil.isEmpty(remoteName);
    }

    /**
     * Returns true only for a record that carries a JSON id whose "id" differs from the given one,
     * or when the given id is empty. Records without a JSON id, and jsonInfo that fails to parse,
     * give false. For example, with jsonInfo {"id":"a1"}, "b2" gives true and "a1" gives false.
     */
    public boolean isNotIdOf(String id) {
        if (hasJsonId) {
            if (CommonUtil.isEmpty(id)) {
                return true;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonInfo);
                return !jsonObject.optString("id").equals(id);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public String status;

    public String remark;

    public String extra;

    /**
     * The check is case-insensitive, so "READ" counts as read, and a null status gives false.
     */
    public boolean isRead() {
        return "read".equalsIgnoreCase(status);
    }

    /**
     * Copies every instance field one by one, including the selected flag. Object fields are
     * shared references, not deep copies.
     */
    public FileRecord(FileRecord other) {
        this.type = other.type;
        this.path = other.path;
        this.name = other.name;
        this.folder = other.folder;
        this.size = other.size;
        this.modifiedTime = other.modifiedTime;
        this.createdTime = other.createdTime;
        this.id = other.id;
        this.selected = other.selected;
        this.group = other.group;
        this.level = other.level;
        this.owner = other.owner;
        this.author = other.author;
        this.label = other.label;
        this.summary = other.summary;
        this.preview = other.preview;
        this.token = other.token;
        this.key = other.key;
        this.tagName = other.tagName;
        this.url = other.url;
        this.mime = other.mime;
        this.pinned = other.pinned;
        this.remoteUrl = other.remoteUrl;
        this.remoteName = other.remoteName;
        this.hasJsonId = other.hasJsonId;
        this.jsonInfo = other.jsonInfo;
        this.source = other.source;
        this.status = other.status;
        this.extra = other.extra;
        this.displayName = other.displayName;
        this.provider = other.provider;
        this.pageCount = other.pageCount;
        this.childCount = other.childCount;
        this.version = other.version;
        this.sortIndex = other.sortIndex;
        this.thumbnailUrl = other.thumbnailUrl;
        this.remark = other.remark;
    }
}
