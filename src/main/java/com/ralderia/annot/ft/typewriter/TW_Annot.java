/*
 * Typewriter-style free-text annotation on a page. Beside the base annotation state it keeps its
 * own page, type, rectangle, text color, font and size, so clone can build an equivalent
 * annotation from them. Reading font or size applies defaults when they are unset. Reads of the
 * text color and of getColor both fall back to the base color when the text color is zero, and
 * most color accessors log the ARGB channels.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.Color;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.AnnotAttributes;

import java.util.ArrayList;

public class TW_Annot extends DM_Annot {

	private DM_Page mPage;
	private String mType;
    private DM_RectF mRect;
    private int mTextColor;
    private String mFont;
    private float mFontSize;

    /**
     * Sets the base box and color first, then keeps the same values in this class's fields; the
     * rectangle is stored by reference, not copied.
     */
    TW_Annot(DM_Page page, String type, DM_RectF annotRect, int textColor, String font, float fontsize){
		super(page, type);
		
		setBBox(annotRect);
		setColor(textColor);
		
		mPage = page;
		mType = type;
		mRect = annotRect;
		mTextColor = textColor;
		mFont = font;
		mFontSize = fontsize;
		
		com.ralderia.app.logger.AppLogger.log("freetext", mRect.toString());
		// mType must be non-null here, since toString is called on it.
		com.ralderia.app.logger.AppLogger.log("freetext", mType.toString());
		com.ralderia.app.logger.AppLogger.log("freetext", Integer.toString(mTextColor));
		
		com.ralderia.app.logger.AppLogger.log("freetext_new_a", Integer.toString(Color.alpha(mTextColor)));
		com.ralderia.app.logger.AppLogger.log("freetext_new_r", Integer.toString(Color.red(mTextColor)));
		com.ralderia.app.logger.AppLogger.log("freetext_new_g", Integer.toString(Color.green(mTextColor)));
		com.ralderia.app.logger.AppLogger.log("freetext_new_b", Integer.toString(Color.blue(mTextColor)));
	}
	
	@Override
	public DM_Annot clone() {
		// Rebuilds from this class's fields, which reflect later font, size and text color
		// setters. Apart from the annotation handler, nothing else of the base state is passed on.
		TW_Annot annot = new  TW_Annot(mPage,mType,mRect,mTextColor, mFont, mFontSize);
		annot.setAnnotHandler(this.mAnnotHandler);
		
		return annot;
	}
	
    public void setTextColor(int textColor) {
    	mTextColor = textColor;
    	com.ralderia.app.logger.AppLogger.log("freetext_set_a", Integer.toString(Color.alpha(mTextColor)));
    	com.ralderia.app.logger.AppLogger.log("freetext_set_r", Integer.toString(Color.red(mTextColor)));
    	com.ralderia.app.logger.AppLogger.log("freetext_set_g", Integer.toString(Color.green(mTextColor)));
    	com.ralderia.app.logger.AppLogger.log("freetext_set_b", Integer.toString(Color.blue(mTextColor)));
    	
	}

    public int getTextColor() {
    	com.ralderia.app.logger.AppLogger.log("freetext_get_a", Integer.toString(Color.alpha(mTextColor)));
    	com.ralderia.app.logger.AppLogger.log("freetext_get_r", Integer.toString(Color.red(mTextColor)));
    	com.ralderia.app.logger.AppLogger.log("freetext_get_g", Integer.toString(Color.green(mTextColor)));
    	com.ralderia.app.logger.AppLogger.log("freetext_get_b", Integer.toString(Color.blue(mTextColor)));
    	
    	// an unset text color falls back to the annotation color
		return mTextColor == 0 ? mColor : mTextColor;
	}
    
    @Override
    public int getColor() {
    	com.ralderia.app.logger.AppLogger.log("freetext_getColor_a", Integer.toString(Color.alpha(mTextColor)));
    	com.ralderia.app.logger.AppLogger.log("freetext_getColor_r", Integer.toString(Color.red(mTextColor)));
    	com.ralderia.app.logger.AppLogger.log("freetext_getColor_g", Integer.toString(Color.green(mTextColor)));
    	com.ralderia.app.logger.AppLogger.log("freetext_getColor_b", Integer.toString(Color.blue(mTextColor)));
    	// Same zero fallback as getTextColor, so a set text color overrides the base color for
    	// callers reading through the base type.
    	return mTextColor == 0 ? mColor : mTextColor;
    }
    
    /**
     * Has no effect while the text color is zero. Example: 0xFF112233 with alpha 0x80 becomes
     * 0x80112233.
     */
    public void setTextOpacity(int alpha) {
    	// replaces the alpha byte, keeping the RGB part
    	if ( mTextColor != 0)
    		mTextColor = (mTextColor & 0x00FFFFFF ) | (alpha<<24);
	}

	public void setFont(String font) {
		mFont = font;
	}

	/**
	 * Reading an unset font stores Courier in the field, so this getter changes state.
	 */
	public String getFont() {
		if (mFont == null || mFont.equals(""))
			mFont = "Courier";
		return mFont;
	}
	
	public void setFontSize(float size) {
		mFontSize = size;
	}

	/**
	 * Likewise, a zero size is replaced by 24 and stored.
	 */
	public float getFontSize() {
		if (mFontSize == 0)
			mFontSize = 24;
		return mFontSize;
	}

	@Override
	public String getIntent() {
		return "FreeTextTypewriter";
	}

	/**
	 * Every call clears the dash list and refills it with a 3-on, 3-off pattern, discarding any
	 * dashes set earlier.
	 */
	@Override
	public ArrayList<Float> getDashes() {
		mDashes.clear();
		mDashes.add(3.0f);
		mDashes.add(3.0f);
		return mDashes;
	}

	/**
	 * The attributes must be TW_Attributes, or the cast fails. Their color becomes the text color
	 * after the base class has applied its own properties.
	 */
	@Override
	public void setProperties(AnnotAttributes attributes) {
		super.setProperties(attributes);
		TW_Attributes tw_attributes = (TW_Attributes)attributes;
		setFont(tw_attributes.getFont());
		setFontSize(tw_attributes.getFontSize());
		setTextColor(tw_attributes.getColor());
	}

}
