package com.microsoft.intune.mam.client.content;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Intune App SDK's MAMContentResolverManagement (Intune MAM is not served): the framework's ContentResolver calls.
 */
public final class MAMContentResolverManagement {
    private MAMContentResolverManagement() {
    }

    public static InputStream openInputStream(ContentResolver resolver, Uri uri) throws FileNotFoundException {
        return resolver.openInputStream(uri);
    }

    public static OutputStream openOutputStream(ContentResolver resolver, Uri uri) throws FileNotFoundException {
        return resolver.openOutputStream(uri);
    }

    public static ParcelFileDescriptor openFileDescriptor(ContentResolver resolver, Uri uri, String mode)
            throws FileNotFoundException {
        return resolver.openFileDescriptor(uri, mode);
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public static String getType(ContentResolver resolver, Uri uri) {
        return resolver.getType(uri);
    }
}
