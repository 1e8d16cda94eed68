package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.AnnotAttributes;

/**
 * Properties of a file attachment annotation to add or modify: the common ones and the attached
 * file's icon, path, name, size, creation and modification dates and description.
 */
public interface FAT_AnnotAttributes extends AnnotAttributes {
    int getIconType();

    String getPath();

    String getFileName();

    int getFileSize();

    String getCreation();

    String getModification();

    String getDesc();
}
