package com.ralderia.common;

import android.content.Context;

import com.ralderia.app.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The server addresses of the web screens (url_protocol, url_ip, url_sso, ...), read once from
 * the app's assets/config.properties. A key the file lacks, or a missing file, gives "".
 */
public class AppConfig {
    private static final String CONFIG_FILE = "config.properties";
    private static Properties sProperties;

    private AppConfig() {
    }

    private static synchronized Properties properties() {
        if (sProperties == null) {
            sProperties = new Properties();
            Context context = AppContext.getInstance().getApplicationContext();
            if (context != null) {
                InputStream in = null;
                try {
                    in = context.getAssets().open(CONFIG_FILE);
                    sProperties.load(in);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
        return sProperties;
    }

    public static String getValue(String key) {
        return properties().getProperty(key, "");
    }
}
