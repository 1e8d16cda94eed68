package com.zaltero.uiextensions.annots.fileattachment;

import com.zaltero.uiextensions.annots.AnnotContent;

/** The properties of a file attachment annotation: those of any annotation, its file and icon. */
public interface IFileAttachmentAnnotContent extends AnnotContent {
    String getFileName();

    /** Where the attached file is stored locally. */
    String getFilePath();

    String getIconName();
}
