package com.huawei.hms.utils;

import android.util.Log;

import com.huawei.hms.core.aidl.IMessageEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Huawei HMS's JsonUtil (the HMS core service can't run here): fills an entity's int, long, boolean, String and string-list fields from the JSON keys of the same names.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static void jsonToEntity(String json, IMessageEntity entity) {
        try {
            JSONObject obj = new JSONObject(json);
            for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || !obj.has(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Class<?> t = field.getType();
                    String name = field.getName();
                    if (t == int.class) {
                        field.setInt(entity, obj.optInt(name));
                    } else if (t == long.class) {
                        field.setLong(entity, obj.optLong(name));
                    } else if (t == boolean.class) {
                        field.setBoolean(entity, obj.optBoolean(name));
                    } else if (t == String.class) {
                        field.set(entity, obj.optString(name));
                    } else if (List.class.isAssignableFrom(t)) {
                        JSONArray arr = obj.optJSONArray(name);
                        List<String> list = new ArrayList<>();
                        for (int i = 0; arr != null && i < arr.length(); i++) {
                            list.add(arr.optString(i));
                        }
                        field.set(entity, list);
                    }
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            Log.e("JsonUtil", "jsonToEntity failed: " + e.getMessage());
        }
    }
}
