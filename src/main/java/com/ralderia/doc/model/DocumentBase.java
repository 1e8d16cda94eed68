package com.ralderia.doc.model;

/**
 * Root of the document model: a document knows whether changes are still pending on it.
 */
public abstract class DocumentBase {
    public abstract boolean haveModifyTasks();
}
