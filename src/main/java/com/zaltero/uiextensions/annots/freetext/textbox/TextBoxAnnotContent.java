package com.zaltero.uiextensions.annots.freetext.textbox;

import com.zaltero.uiextensions.annots.AnnotContent;

/** The properties of a text box annotation: those of any annotation and its text style. */
public interface TextBoxAnnotContent extends AnnotContent {
    int getTextColor();

    String getFontName();

    float getFontSize();
}
