/*
 * Keeps one string per key in three places: KeyValueProvider, PreferenceStore, and an
 * ExternalFileStore that is used only while WRITE_EXTERNAL_STORAGE is granted. A write goes to all
 * three. A read tries the provider first, then preferences, then the external file, and copies
 * whatever it finds back into the other stores. backupToExternal copies the value out of
 * PreferenceStore, so it has to run after the preference commit.
 */
package com.sohu.android.plugin.keyvalue;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.android.plugin.common.PermissionChecker;

public class KVManager {
    /**
     *  用户赋值之后，将同时写入
     *  KeyValueProvider
     *  PreferenceStore
     *  ExternalFileStore（有外部存储写权限时）
     */
    public static void setValueForThisApp(Context c,String key,String value){
        // A null or empty key returns here, so nothing is written to any of the three stores.
        if(TextUtils.isEmpty(key)){
            return;
        }
        KeyValueProvider.put(c,key,value);
        PreferenceStore.getInstance(c).edit().put(key,value).commit();
        // This runs after the commit because the backup reads the value back from PreferenceStore
        // rather than taking the value argument.
        backupToExternal(c, key);
    }

    /**
     *  0. providerValue != null && prefrenceValue == null
     *     PrefrenceStore没有被写入，需要同步
     *  1. providerValue == null && prefrenceValue != null
     *     providerValue需要更新为prefrenceValue
     *  2. providerValue != null && prefrenceValue != null && !providerValue.equals(prefrenceValue)
     *     以providerValue为准
     *  3. providerValue == null && prefrenceValue == null
     *     restoreFromExternal()
     */
    public static String getValueFromThisApp(Context c,String key){
        String value = KeyValueProvider.get(c,key);
        if(!TextUtils.isEmpty(value)){
            // The provider value wins (case 2). Preferences and the backup are rewritten only on a
            // mismatch, so a read that matches does no writes.
            if(!value.equals(PreferenceStore.getInstance(c).get(key))){
                PreferenceStore.getInstance(c).edit().put(key,value).commit();
                backupToExternal(c, key);
            }
        }else{
            // The provider is empty, so the preference value is copied into the provider and then
            // backed up (case 1).
            value = PreferenceStore.getInstance(c).get(key);
            if(!TextUtils.isEmpty(value)){
                KeyValueProvider.put(c,key,value);
                backupToExternal(c, key);
            }else{
                // Both local stores are empty. The result is null when the permission is missing
                // or the external file has no non-empty value for the key.
                value = restoreFromExternal(c,key);
            }
        }
        return value;
    }

    /**
     * Each call builds a new ExternalFileStore, and save() persists the single put.
     */
    private static void backupToExternal(Context c, String key){
        if(PermissionChecker.hasPermission(c,"android.permission.WRITE_EXTERNAL_STORAGE")){
            ExternalFileStore store = new ExternalFileStore();
            store.put(key,PreferenceStore.getInstance(c).get(key));
            store.save();
        }
    }

    private static String restoreFromExternal(Context c, String key){
        String value = null;
        if(PermissionChecker.hasPermission(c,"android.permission.WRITE_EXTERNAL_STORAGE")){
            ExternalFileStore store = new ExternalFileStore();
            String stored = store.get(key);
            if(!TextUtils.isEmpty(stored)){
                // Writing the restored value into both local stores lets the next read be answered
                // by the provider without touching external storage.
                KeyValueProvider.put(c,key,stored);
                PreferenceStore.getInstance(c).edit().put(key,stored).commit();
                value = stored;
            }
        }
        return value;
    }
}
