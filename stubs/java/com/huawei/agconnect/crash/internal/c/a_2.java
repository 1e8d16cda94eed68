package com.huawei.agconnect.crash.internal.c;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for Huawei AGConnect's JSON file reader (the AGConnect crash service can't run here): reads a JSON file into a new bean, setting its String, int and long fields from the keys of the same names.
 */
public final class a_2 {
    private a_2() {
    }

    public static <T> T a(String filePath, Class<T> type)
            throws JSONException, IllegalAccessException, InstantiationException {
        String json;
        try {
            json = new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new JSONException("cannot read " + filePath + ": " + e.getMessage());
        }
        JSONObject obj = new JSONObject(json);
        T bean = type.newInstance();
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !obj.has(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            Class<?> t = field.getType();
            if (t == long.class) {
                field.setLong(bean, obj.getLong(field.getName()));
            } else if (t == int.class) {
                field.setInt(bean, obj.getInt(field.getName()));
            } else if (t == String.class) {
                field.set(bean, obj.getString(field.getName()));
            }
        }
        return bean;
    }
}
