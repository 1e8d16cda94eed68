package com.ralderia.annot.text;

/**
 * Maps a text annotation's icon name to the icon type that TA_Annot keeps: the index of the name
 * among the standard note icons of a PDF text annotation.
 */
class TextIconUtil {
	private static final String[] ICON_NAMES = {"Comment", "Key", "Note", "Help", "NewParagraph", "Paragraph", "Insert"};

	/**
	 * The type of the named icon; a missing or unknown name gives the type of "Note", the
	 * default icon of a text annotation.
	 */
	public static int toIconType(String iconName) {
		for (int i = 0; i < ICON_NAMES.length; i++) {
			if (ICON_NAMES[i].equals(iconName)) {
				return i;
			}
		}
		return 2;
	}
}
