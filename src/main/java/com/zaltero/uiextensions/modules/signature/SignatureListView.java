package com.zaltero.uiextensions.modules.signature;

import android.graphics.Bitmap;

import java.util.List;

/**
 * The signature list view of the signature panel, as a custom tab ({@link CustomSignatureTab}) drives it.
 */
public interface SignatureListView {
    /** A downloaded signature image was saved under the id. */
    void onSignatureDownloaded(Bitmap bitmap, String id);

    /** The signature at the position, with the id, was deleted. */
    void onSignatureDeleted(int position, String id);

    /** Puts the signature at the position onto the page; anchorHeightPx places the menu. */
    void applySignature(int position, SignatureListItem data, Bitmap bitmap, int anchorHeightPx, boolean cached);

    /** Shows the list of signatures on the page at the position. */
    void showSignatures(int position, List signatures);
}
