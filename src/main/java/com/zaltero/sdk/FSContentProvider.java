/*
 * Content provider whose only work is to hand the application context to the SDKUtil singleton
 * when the provider is created. Every query, insert, delete and update does nothing and reports no
 * result. It extends the MAM provider base, so the data operations are the MAM-prefixed overrides.
 */
package com.zaltero.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microsoft.intune.mam.client.content.MAMContentProvider;

public class FSContentProvider extends MAMContentProvider {
    @Override
    public boolean onCreate() {
        Context context = getContext();
        // getContext can return null here. The application context is stored rather than the
        // provider's own context.
        if (context != null) {
            SDKUtil.getInstance().setContext(context.getApplicationContext());
        }
        // Returns true even when no context was available.
        return true;
    }

    @Nullable
    @Override
    public Cursor queryMAM(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return "";
    }

    @Nullable
    @Override
    public Uri insertMAM(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int deleteMAM(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int updateMAM(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
