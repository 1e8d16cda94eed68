package com.ralderia.annot.text;

import com.ralderia.doc.model.AnnotAttributes;

/**
 * Properties of a text (note) annotation: besides the common ones, the name of its icon.
 */
public interface TextAttributes extends AnnotAttributes {
	String getIconName();
}
