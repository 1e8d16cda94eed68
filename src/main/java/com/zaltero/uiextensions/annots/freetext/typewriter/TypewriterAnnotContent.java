package com.zaltero.uiextensions.annots.freetext.typewriter;

import com.zaltero.uiextensions.annots.AnnotContent;

/** The properties of a typewriter annotation: those of any annotation and its font. */
public interface TypewriterAnnotContent extends AnnotContent {
    float getFontSize();

    String getFontName();
}
