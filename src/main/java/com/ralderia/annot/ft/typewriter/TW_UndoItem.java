/*
 * Base undo item for typewriter annotations, which adds font, font size and composed text lines to
 * the shared undo state. setCurrentValue captures an annotation's attributes and normalizes them:
 * empty contents become a single space, fonts outside the Courier, Helvetica and Times families
 * become Courier, and a zero size becomes 24.
 */
package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.DM_UndoItem;
import com.ralderia.doc.model.AnnotAttributes;

import java.util.ArrayList;

abstract class TW_UndoItem extends DM_UndoItem {
	private static final long serialVersionUID = 1L;

	/**
	 * setComposedText keeps this in step with mComposedText; writing the list field directly
	 * leaves it unchanged.
	 */
	public int mTextLineCount;

	public ArrayList<String> mComposedText = new ArrayList<String>();

	public float mFontSize;
	public String mFont ="";

	public String getFont() {
		return mFont;
	}

	public float getFontSize() {
		return mFontSize;
	}

	public void setFont(String font) {
		this.mFont = font;
	}

	public void setFontSize(float size) {
		this.mFontSize = size;
	}

	/**
	 * Stores the list by reference and counts its lines, so a null list fails here.
	 */
	public void setComposedText(ArrayList<String> text) {
		this.mComposedText = text;
		this.mTextLineCount = this.mComposedText.size();
	}

	/**
	 * The index must lie within the current list, from 0 to its size minus one.
	 */
	public String getTextByIndex(int index) {
		return mComposedText.get(index);
	}

	@Override
	public void setCurrentValue(AnnotAttributes attributes) {
		super.setCurrentValue(attributes);

		// The attributes must be TW_Attributes, or the cast fails.
		TW_Attributes  tool_attributes = (TW_Attributes)attributes;
		if ( tool_attributes.getContents() == null || tool_attributes.getContents().equals("")){
			this.mContents = " ";
		}else{
			this.mContents = tool_attributes.getContents();
		}
		
		// only Courier, Helvetica and Times fonts are kept; anything else falls back to Courier
		if ( tool_attributes.getFont() == null || tool_attributes.getFont().equals("")){
			this.mFont = "Courier";
		}else{
			// The prefix test is case-sensitive: "Helvetica-Bold" is kept, but "helvetica-bold"
			// becomes Courier.
			if ( tool_attributes.getFont().startsWith("Cour") || tool_attributes.getFont().equalsIgnoreCase("Courier")
					|| tool_attributes.getFont().startsWith("Helv") || tool_attributes.getFont().equalsIgnoreCase("Helvetica")
					|| tool_attributes.getFont().startsWith("Time") || tool_attributes.getFont().equalsIgnoreCase("Times") ){
				this.mFont = tool_attributes.getFont();
			}else {
				this.mFont = "Courier";
			}
		}
		
		if ( tool_attributes.getFontSize() == 0){
			this.mFontSize = 24;
		}else{
			this.mFontSize = tool_attributes.getFontSize();
		}
	}
}
