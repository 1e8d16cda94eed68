package com.microsoft.intune.mam.client.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Stand-in for the Intune App SDK's MAMContentProvider (Intune MAM is not served): each provider call goes to its *MAM method.
 */
public abstract class MAMContentProvider extends ContentProvider {
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return queryMAM(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return insertMAM(uri, values);
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return deleteMAM(uri, selection, selectionArgs);
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return updateMAM(uri, values, selection, selectionArgs);
    }

    public abstract Cursor queryMAM(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    public abstract Uri insertMAM(Uri uri, ContentValues values);

    public abstract int deleteMAM(Uri uri, String selection, String[] selectionArgs);

    public abstract int updateMAM(Uri uri, ContentValues values, String selection, String[] selectionArgs);
}
