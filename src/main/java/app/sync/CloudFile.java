package app.sync;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.support.CommonUtil;

/**
 * Sync record for one cloud file or folder, read from and written to JSON with keys such as "ID",
 * "delete" and "reviewID" that differ from the field names.
 */
public class CloudFile {
    public String id;
    public String name;
    public String rootPath;
    public String path;
    public String namePath;
    public int status;
    public boolean folder;
    public int count;
    public long length;
    public long createTime;
    public long modifyTime;
    public boolean autoSync;
    /**
     * Starts at -1 so a record whose JSON has no "action" key keeps -1 rather than 0.
     */
    public int action = -1;
    public int pace;
    public String oldName;
    public boolean deleted;
    public String reviewId;

    public CloudFile() {
    }

    public CloudFile(CloudFile file) {
        copyFrom(file);
    }

    /**
     * Any missing required key or type mismatch stops parsing at that point; the fields read so
     * far are kept and the partly filled object is still returned, never null.
     */
    public static CloudFile fromJson(JSONObject obj) {
        CloudFile result = new CloudFile();
        try {
            result.id = obj.getString("ID");
            result.name = obj.getString("name");
            result.rootPath = obj.getString("rootPath");
            result.path = obj.getString("path");
            result.namePath = obj.getString("namePath");
            result.status = obj.getInt("status");
            result.createTime = obj.getLong("createTime");
            result.modifyTime = obj.getLong("modifyTime");
            // A folder is marked only by the presence of a "folder" array; its length becomes
            // count, and length is left at 0.
            result.folder = obj.has("folder");
            if (result.folder) {
                result.count = obj.getJSONArray("folder").length();
            } else {
                result.length = obj.getLong("length");
            }
            if (obj.has("autoSync")) {
                result.autoSync = obj.getBoolean("autoSync");
            }
            if (obj.has("action")) {
                result.action = obj.getInt("action");
            }
            if (obj.has("pace")) {
                result.pace = obj.getInt("pace");
            }
            if (obj.has("oldName")) {
                result.oldName = obj.getString("oldName");
            }
            if (obj.has("delete")) {
                result.deleted = obj.getBoolean("delete");
            }
            if (obj.has("reviewID")) {
                result.reviewId = obj.getString("reviewID");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    public void copyFrom(CloudFile file) {
        id = file.id;
        name = file.name;
        rootPath = file.rootPath;
        path = file.path;
        namePath = file.namePath;
        status = file.status;
        folder = file.folder;
        count = file.count;
        length = file.length;
        createTime = file.createTime;
        modifyTime = file.modifyTime;
        autoSync = file.autoSync;
        action = file.action;
        pace = file.pace;
        oldName = file.oldName;
        deleted = file.deleted;
        reviewId = file.reviewId;
    }

    /**
     * For folders this writes an empty "folder" array, so count is not kept across toJson and
     * fromJson: reading back gives count 0.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("ID", id);
            obj.put("name", name);
            obj.put("rootPath", rootPath);
            obj.put("path", path);
            obj.put("namePath", namePath);
            obj.put("status", status);
            obj.put("createTime", createTime);
            obj.put("modifyTime", modifyTime);
            obj.put("delete", deleted);
            obj.put("action", action);
            if (folder) {
                obj.put("folder", new JSONArray());
                obj.put("pace", pace);
            } else {
                obj.put("length", length);
            }
            // autoSync is written only for paths of exactly three segments, e.g. "a/b/c";
            // "a/b/c/d" omits it. A null path throws here and the keys put so far remain.
            String[] paths = path.split("/");
            if (paths.length == 3) {
                obj.put("autoSync", autoSync);
            }
            if (!CommonUtil.isEmpty(oldName)) {
                obj.put("oldName", oldName);
            }
            if (!CommonUtil.isEmpty(reviewId)) {
                obj.put("reviewID", reviewId);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return obj;
    }

    /**
     * Updates an existing object in place: folders get "count" instead of a "folder" array, and a
     * stale "reviewID" is removed when reviewId is empty.
     */
    public void writeTo(JSONObject obj) {
        try {
            obj.put("ID", id);
            obj.put("name", name);
            obj.put("rootPath", rootPath);
            obj.put("path", path);
            obj.put("namePath", namePath);
            obj.put("status", status);
            obj.put("createTime", createTime);
            obj.put("modifyTime", modifyTime);
            obj.put("delete", deleted);
            obj.put("action", action);
            if (folder) {
                obj.put("count", count);
                obj.put("pace", pace);
            } else {
                obj.put("length", length);
            }
            String[] paths = path.split("/");
            if (paths.length == 3) {
                obj.put("autoSync", autoSync);
            }
            if (!CommonUtil.isEmpty(oldName)) {
                obj.put("oldName", oldName);
            }
            if (!CommonUtil.isEmpty(reviewId)) {
                obj.put("reviewID", reviewId);
            } else {
                obj.remove("reviewID");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
