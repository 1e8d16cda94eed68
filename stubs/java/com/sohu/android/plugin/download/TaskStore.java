package com.sohu.android.plugin.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the plug-in framework's TaskStore (written from its caller, DownloadManager): the
 * download tasks, kept in SharedPreferences (one JSON record per task id) so they outlive the
 * process. Changes are written out by {@link #commit()} and by insert, update and remove.
 */
public class TaskStore {
    private static TaskStore instance;

    private final SharedPreferences prefs;
    private final Map<Long, TaskInfo> tasks = new LinkedHashMap<Long, TaskInfo>();

    private TaskStore(Context context) {
        prefs = context.getSharedPreferences("steamer_download_tasks", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                TaskInfo task = TaskInfo.fromJson(new JSONObject(String.valueOf(entry.getValue())));
                tasks.put(task.taskId, task);
            } catch (JSONException e) {
                // a damaged record is dropped
            }
        }
    }

    public static synchronized TaskStore getInstance(Context context) {
        if (instance == null) {
            instance = new TaskStore(context);
        }
        return instance;
    }

    public synchronized List<TaskInfo> getAllTasks() {
        return new ArrayList<TaskInfo>(tasks.values());
    }

    public synchronized TaskInfo getTask(long taskId) {
        return tasks.get(taskId);
    }

    /** Stores a new task under a new id, which it sets on the task. */
    public synchronized void insertTask(TaskInfo task) {
        long id = Math.max(1, prefs.getLong("_next_id", 1));
        while (tasks.containsKey(id)) {
            id++;
        }
        task.taskId = id;
        tasks.put(id, task);
        prefs.edit().putLong("_next_id", id + 1).putString(String.valueOf(id), task.toJson().toString()).apply();
    }

    public synchronized void updateTask(TaskInfo task) {
        tasks.put(task.taskId, task);
        prefs.edit().putString(String.valueOf(task.taskId), task.toJson().toString()).apply();
    }

    public synchronized void removeTask(TaskInfo task) {
        tasks.remove(task.taskId);
        prefs.edit().remove(String.valueOf(task.taskId)).apply();
    }

    public synchronized void commit() {
        SharedPreferences.Editor editor = prefs.edit();
        for (TaskInfo task : tasks.values()) {
            editor.putString(String.valueOf(task.taskId), task.toJson().toString());
        }
        editor.apply();
    }

    public static class TaskInfo {
        public long taskId;
        public long fileId;
        public String url;
        public String realUrl;
        public String localPath;
        public String md5;
        public String tag;
        public long createTime;
        public long expireTime;
        public boolean usingMobile;
        public int allowedNetType;
        public int showInNotification;

        public TaskInfo() {
        }

        /** A task described by a bundle, its keys in the style of DownloadRequest's "STORAGE_TYPE". */
        public TaskInfo(Bundle bundle) {
            url = bundle.getString("URL");
            fileId = bundle.getLong("FILE_ID");
            md5 = bundle.getString("MD5");
            tag = bundle.getString("TAG");
            usingMobile = bundle.getBoolean("USING_MOBILE");
            allowedNetType = bundle.getInt("ALLOWED_NET_TYPE");
            showInNotification = bundle.getInt("SHOW_IN_NOTIFICATION");
            createTime = System.currentTimeMillis();
        }

        JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("taskId", taskId).put("fileId", fileId).put("url", url).put("realUrl", realUrl)
                        .put("localPath", localPath).put("md5", md5).put("tag", tag)
                        .put("createTime", createTime).put("expireTime", expireTime)
                        .put("usingMobile", usingMobile).put("allowedNetType", allowedNetType)
                        .put("showInNotification", showInNotification);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json;
        }

        static TaskInfo fromJson(JSONObject json) {
            TaskInfo task = new TaskInfo();
            task.taskId = json.optLong("taskId");
            task.fileId = json.optLong("fileId");
            task.url = json.optString("url", null);
            task.realUrl = json.optString("realUrl", null);
            task.localPath = json.optString("localPath", null);
            task.md5 = json.optString("md5", null);
            task.tag = json.optString("tag", null);
            task.createTime = json.optLong("createTime");
            task.expireTime = json.optLong("expireTime");
            task.usingMobile = json.optBoolean("usingMobile");
            task.allowedNetType = json.optInt("allowedNetType");
            task.showInNotification = json.optInt("showInNotification");
            return task;
        }
    }
}
