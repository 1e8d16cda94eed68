package com.sohu.android.plugin.keyvalue;

import android.os.Environment;

import com.sohu.android.plugin.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Stand-in for the plug-in framework's ExternalFileStore (written from its caller, KVManager): the
 * key-value backup in a file on external storage (".steamer/kv.properties"), which outlives the
 * app's own data; read when made, written by {@link #save()}.
 */
public class ExternalFileStore {
    private final File file = new File(Environment.getExternalStorageDirectory(), ".steamer/kv.properties");
    private final Properties props = new Properties();

    public ExternalFileStore() {
        if (file.isFile()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                props.load(in);
            } catch (IOException e) {
                // an unreadable backup holds no values
            } finally {
                IOUtils.closeQuietly(in);
            }
        }
    }

    public String get(String key) {
        return props.getProperty(key);
    }

    public void put(String key, String value) {
        if (value == null) {
            props.remove(key);
        } else {
            props.setProperty(key, value);
        }
    }

    public boolean save() {
        FileOutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            props.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}
