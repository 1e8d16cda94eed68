package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.AnnotAttributes;

/**
 * Properties of a typewriter annotation: besides the common ones, the font and font size of its
 * text.
 */
public interface TW_Attributes extends AnnotAttributes {
	String getFont();

	float getFontSize();
}
