package com.sohu.android.plugin.keyvalue;

import android.content.Context;

import com.sohu.android.plugin.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Stand-in for the plug-in framework's KeyValueProvider (written from its caller, KVManager): the
 * app's key-value pairs kept in a file of its own ("steamer_kv.properties" in the app's files
 * dir), apart from the preference store.
 */
public final class KeyValueProvider {
    private KeyValueProvider() {
    }

    private static File file(Context context) {
        return new File(context.getFilesDir(), "steamer_kv.properties");
    }

    private static Properties load(File file) {
        Properties props = new Properties();
        if (file.isFile()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                props.load(in);
            } catch (IOException e) {
                // an unreadable file holds no values
            } finally {
                IOUtils.closeQuietly(in);
            }
        }
        return props;
    }

    public static synchronized String get(Context context, String key) {
        return load(file(context)).getProperty(key);
    }

    public static synchronized void put(Context context, String key, String value) {
        File file = file(context);
        Properties props = load(file);
        if (value == null) {
            props.remove(key);
        } else {
            props.setProperty(key, value);
        }
        FileOutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            props.store(out, null);
        } catch (IOException e) {
            // the value stays in the other stores
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}
