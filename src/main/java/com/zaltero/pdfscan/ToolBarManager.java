/*
 * Builds and keeps the scanner toolbars in a SparseArray keyed by toolbar type. The constructor
 * creates the bottom bar with an add-page item and a save item, tagged EDIT_ADD and EDIT_SAVE. It
 * stores that bar under FS_PDF_SCAN_TOOLBAR_TYPE_BOTTOM_BAR. addToolBar registers further bars and
 * gives them the same item spacing.
 */
package com.zaltero.pdfscan;

import android.content.Context;
import android.util.SparseArray;

import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.impl.BaseBarImpl;
import com.zaltero.uiextensions.controls.toolbar.impl.BaseItemImpl;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;

public class ToolBarManager {

	public static final int EDIT_ADD = 0x01;
	public static final int EDIT_SAVE = 0x02;

	public static final int FS_PDF_SCAN_TOOLBAR_TYPE_BOTTOM_BAR = 0x01;

	private SparseArray toolBars = new SparseArray();
	/**
	 * Field initializers run before the constructor body, so the bar and items use the theme
	 * context; the constructor's own argument is never read.
	 */
	private Context context=ThemeConfig.getContext();

	private BaseBar toolBar = new BaseBarImpl(context);

	ToolBarManager(Context context) {
		IBaseItem add = new BaseItemImpl(this.context, R.drawable.fx_photo2pdf_edit_addpage);
		add.setTag(EDIT_ADD);
		add.setId(com.zaltero.uiextensions.R.id.id_scan_add);
		// Only the add item gets a view id and a content description here.
		add.setImageTintList(ThemeUtil.getPrimaryIconColor(ThemeConfig.getContext()));
		add.setRootContentDescription(AppResource.getString(this.context,R.string.atb_scan_add_photo));
		IBaseItem save = new BaseItemImpl(this.context, R.drawable.fx_photo2pdf_save_normal);
		save.setTag(EDIT_SAVE);
		save.setImageTintList(ThemeUtil.getPrimaryIconColor(ThemeConfig.getContext()));

		toolBar.addView(add, BaseBar.TB_Position.Position_CENTER);
		toolBar.addView(save, BaseBar.TB_Position.Position_CENTER);

		// Tablets use the wider bottom-bar spacing from the UI extension resources, phones the
		// 16dp scan margin.
		if (AppDisplay.isPad()){
			toolBar.setItemInterval(AppResource.getDimensionPixelSize(this.context, com.zaltero.uiextensions.R.dimen.ux_bottombar_button_space_pad));
		}else {
			toolBar.setItemInterval(AppResource.getDimensionPixelSize(this.context, R.dimen.scan_margin_16dp));
		}

		toolBars.append(FS_PDF_SCAN_TOOLBAR_TYPE_BOTTOM_BAR, toolBar);

	}

	public void addToolBar(int index, BaseBar toolBar) {
		// append with a key not above the largest stored one behaves like put, so a bar already at
		// that index is replaced; the null check skips spacing when null was passed.
		toolBars.append(index, toolBar);
		if(toolBars.get(index) != null) {
			if (AppDisplay.isPad()) {
				((BaseBar) toolBars.get(index)).setItemInterval(AppResource.getDimensionPixelSize(context, com.zaltero.uiextensions.R.dimen.ux_bottombar_button_space_pad));
			}else {
				((BaseBar) toolBars.get(index)).setItemInterval(AppResource.getDimensionPixelSize(context, R.dimen.scan_margin_16dp));
			}
		}
	}

	public BaseBar getToolBar(int toolbarType) {
		// Returns null for a type with no bar.
		return (BaseBar) toolBars.get(toolbarType);
	}

	public void remove(int index) {
		toolBars.remove(index);
	}


}
