/*
 * Reads and writes typed values in named private SharedPreferences files, reopening the file by
 * name on every call. Each write opens an editor and commits it before returning. The prefs and
 * editor fields are static and reassigned on every call, so all instances share them and they only
 * hold the last file touched. The secure string pair encrypts values through CdrmCryptoHelper with
 * a constant key before storing them with putString2, and decrypts them after reading them with
 * getString2.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.fx.module.cpdf.CdrmCryptoHelper;

import app.module.AppController;
import app.ui.support.CommonUtil;

public class PreferenceStore {
    private static SharedPreferences prefs = null;
    private static SharedPreferences.Editor editor = null;
    private Context context = null;


    public PreferenceStore() {
        // The context comes from AppController at construction, so AppController must already hold
        // one before any store is created.
        context = AppController.getInstance().getContext();
    }

    public boolean getBoolean2(String name, String key, boolean defaultValue) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Returns defaultValue when nothing, or an empty string, is stored, and the decrypted text
     * otherwise. If decryption throws, it returns an empty string rather than defaultValue. A null
     * default is passed on the read so that an absent key can be told apart.
     */
    public String getSecureString(String name, String key, String defaultValue) {
        String value = getString2(name, key, null);
        if (CommonUtil.isEmpty(value)) return defaultValue;
        try {
            return  CdrmCryptoHelper.decrypt("<prefs-cipher-key>", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public float getFloat2(String name, String key, float defaultValue) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getFloat(key, defaultValue);
    }

    public int getInt2(String name, String key, int defaultValue) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }

    public long getLong2(String name, String key, long defaultValue) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getLong(key, defaultValue);
    }

    public String getString2(String name, String key, String defaultValue) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    public void remove2(String name, String key) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.remove(key);
        // commit writes synchronously on the calling thread; its boolean result is not checked.
        editor.commit();
    }

    public void putBoolean2(String name, String key, boolean value) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * A null or empty value is stored as it is, without encryption, so getSecureString reads it
     * back as defaultValue. If encryption throws, cipherValue stays null and null is passed to
     * putString2.
     */
    public void putSecureString(String name, String key, String value) {
        if (CommonUtil.isEmpty(value)) {
            putString2(name, key, value);
            return;
        }
        String cipherValue = null;
        try {
            cipherValue = CdrmCryptoHelper.encrypt("<prefs-cipher-key>", value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        putString2(name, key, cipherValue);
    }

    public void putFloat2(String name, String key, float value) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void putInt2(String name, String key, int value) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong2(String name, String key, long value) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString2(String name, String key, String value) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }


}
