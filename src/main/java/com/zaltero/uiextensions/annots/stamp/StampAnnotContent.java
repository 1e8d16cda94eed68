package com.zaltero.uiextensions.annots.stamp;

import com.zaltero.sdk.common.DateTime;
import com.zaltero.uiextensions.annots.AnnotContent;

/**
 * The properties of a stamp annotation: those of any annotation, its appearance stream, rotation
 * and creation date.
 */
public interface StampAnnotContent extends AnnotContent {
    String getStampStream();

    int getRotation();

    DateTime getCreatedDate();
}
