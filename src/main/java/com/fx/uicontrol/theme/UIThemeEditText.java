/*
 * Edit text that recolors its background and text from theme attribute ids whenever onViewEvent
 * runs. Every setter except the radius one stores its value and refreshes at once, and a stored 0
 * means unset and skips that step. It registers with ThemeUtils on attach and unregisters on
 * detach.
 */
package com.fx.uicontrol.theme;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import theme.ThemeUtil2;

import com.fx.app.event.WindowListener;
import com.microsoft.intune.mam.client.widget.MAMEditText;

public class UIThemeEditText extends MAMEditText implements WindowListener, ThemeableView {
	protected int themeTextColorAttr;

	protected int themeBackgroundColorAttr;

	protected int themeSelectedColorAttr;

	protected int themeBackgroundType;
	protected int themeBackgroundRadius;

	/**
	 * Unlike the other constructors, this one hands no attributes to ThemeUtils, so colors come
	 * only from the setters.
	 */
	public UIThemeEditText(Context context) {
		super(context);
	}

	public UIThemeEditText(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		ThemeUtils.loadThemeAttributes(this, context, attrs);
	}

	public UIThemeEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		ThemeUtils.loadThemeAttributes(this, context, attrs);
	}

	@Override
	public void onViewEvent() {
		
		if (themeBackgroundColorAttr != 0) {
			ThemeUtils.applyThemeBackground(this, themeBackgroundColorAttr, themeBackgroundType, themeBackgroundRadius);
		}

		// The selected color wins when the view is selected and has one. Otherwise the text color
		// is used, and with neither set the current text color is left alone.
		if (isSelected() && themeSelectedColorAttr != 0) {
			this.setTextColor(ThemeUtil2
					.getAttrColor(themeSelectedColorAttr));
		} else {
			if (themeTextColorAttr != 0) {
				this.setTextColor(ThemeUtil2.getAttrColor(themeTextColorAttr));
			}
		}
	}

	@Override
	public boolean isAttachedToWindow() {
		return super.isAttachedToWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ThemeUtils.registerThemeListener(this,this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ThemeUtils.unregisterThemeListener(this,this);
	}

	@Override
	public void setThemeTextColorAttr(int themeColorPrimary) {
		this.themeTextColorAttr = themeColorPrimary;
		onViewEvent();
	}

	@Override
	public void setThemeIconColorAttr(int themeIconColorPrimary) {
	}

	@Override
	public void setThemeBackgroundColorAttr(int themeBackgroundColorAttr) {
		this.themeBackgroundColorAttr = themeBackgroundColorAttr;
		onViewEvent();
	}

	@Override
	public void setThemeSelectedColorAttr(int themeSelectedColorAttr) {
		this.themeSelectedColorAttr = themeSelectedColorAttr;
		onViewEvent();
	}

	@Override
	public void setThemeBackgroundType(int themeBackgroundType) {
		this.themeBackgroundType = themeBackgroundType;
		onViewEvent();
	}

	/**
	 * Stores only and does not refresh, so set it before a setter that calls onViewEvent for the
	 * radius to take effect.
	 */
	@Override
	public void setThemeBackgroundRadius(int themeBackgroundRadius){
		this.themeBackgroundRadius = themeBackgroundRadius;
	}
}
