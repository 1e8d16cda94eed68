package com.microsoft.rightsmanagement;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Rights Management SDK's EditableDocumentRights (its service can't be reached here): the rights of an editable document.
 */
public final class EditableDocumentRights {
    public static final List<String> ALL = Collections.unmodifiableList(
            Arrays.asList("OWNER", "VIEW", "EDIT", "EXPORT", "EXTRACT", "PRINT", "COMMENT"));

    private EditableDocumentRights() {
    }
}
