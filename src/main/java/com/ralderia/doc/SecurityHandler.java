package com.ralderia.doc;

import com.ralderia.app.common.ResultCallback2;

/**
 * Decides the rights on a protected document from its permission bits. The document's signature
 * handler answers through the same calls.
 */
public interface SecurityHandler {
    boolean canPrint(int permissions);

    boolean canPrintHighQuality(int permissions);

    boolean canFillForm(int permissions);

    boolean canAddAnnot(int permissions);

    boolean canAssemble(int permissions);

    boolean canModifyContents(int permissions);

    boolean canCopyForAssess(int permissions);

    boolean canCopy(int permissions);

    boolean canSigning(int permissions);

    boolean isOwner(int permissions);

    boolean canUpgradeToOwner();

    void upgradeToOwner(ResultCallback2<Void, Void, Void> callback);
}
