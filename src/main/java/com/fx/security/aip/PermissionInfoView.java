/*
 * Builds the permission details panel for a protected document. The constructor inflates the
 * layout and binds its text views, and updatePermissions fills each row with the localized allowed
 * or not-allowed string. Owner access, read from the manager's accessFlags, makes every row
 * allowed. Otherwise most rows come from the reader's DocumentManager checks rather than from the
 * flags. The back button forwards its clicks to the listener registered for button index 2.
 */
package com.fx.security.aip;

import android.view.View;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.DocumentManager;
import com.fx.uicontrol.button.UIBtnImageView;
import com.zaltero.uiextensions.controls.menu.action.IActionView;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.fx.security.rms.RmsHelper;
import app.module.AppController;

public class PermissionInfoView implements IActionView {

	private final View contentView;

	private final View titleView;
	
	private TextView policyInfoText;
	
	private TextView authorizedText;
	
	private TextView controlText;
	
	private TextView viewText;

	private TextView printText;

	private TextView changeDocText;

	private TextView assemblyText;

	private TextView copyText;

	private TextView accessibilityText;

	private TextView commentingText;

	private TextView fillFormText;

	private TextView javascriptText;

	private TextView expirationText;

	/**
	 * Null until setButtonClickCallback is called with index 2; until then the back button does
	 * nothing.
	 */
	private View.OnClickListener buttonClickListener;

	public PermissionInfoView() {
		this.contentView = View.inflate(AppController.getInstance().getContext(), R.layout.nui_mip_permissioin_info, null);
		this.titleView = this.contentView.findViewById(R.id.rv_aip_info_top_bar);
		initViews(contentView);
	}

	/**
	 * Looks up every row once, so updatePermissions can run repeatedly on the same inflated
	 * layout.
	 */
	private void initViews(View contentView) {
		UIBtnImageView backView = (UIBtnImageView) contentView.findViewById(R.id.rv_aip_doc_info_title_back_iv);
		backView.setImageTintList(ThemeUtil.getItemIconColor(AppController.getInstance().getContext()));
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buttonClickListener != null) {
					buttonClickListener.onClick(v);
				}
			}
		});

		policyInfoText = contentView.findViewById(R.id.rv_aip_doc_policy_info_tv);
		authorizedText = contentView.findViewById(R.id.rv_aip_doc_current_authorized_tv);
		controlText = contentView.findViewById(R.id.rv_aip_info_permission_control_of);
		viewText = contentView.findViewById(R.id.rv_aip_info_permission_view_of);
		printText = contentView.findViewById(R.id.rv_aip_info_permission_print_of);
		changeDocText = contentView.findViewById(R.id.rv_aip_info_permission_change_doc_of);
		assemblyText = contentView.findViewById(R.id.rv_aip_info_permission_assembly_of);
		copyText = contentView.findViewById(R.id.rv_aip_info_permission_copy_of);
		accessibilityText = contentView.findViewById(R.id.rv_aip_info_permission_accessibility_of);
		commentingText = contentView.findViewById(R.id.rv_aip_info_permission_commenting_of);
		fillFormText = contentView.findViewById(R.id.rv_aip_info_permission_fillform_of);
		javascriptText = contentView.findViewById(R.id.rv_aip_info_permission_run_javascript_of);
		expirationText = contentView.findViewById(R.id.rv_aip_content_expiration_date_tv);
	}

	public void updatePermissions(AipProtectionManager manager, ProtectionInfo pi) {
		if (pi == null) {
			return;
		}
		String allowed = AppResource.getString(AppController.getInstance().getContext(), R.string.fx_string_allowed);
		String disallowed = AppResource.getString(AppController.getInstance().getContext(), R.string.fx_string_notallowed);
		this.policyInfoText.setText(pi.name + " - " + pi.tooltip);
		this.authorizedText.setText(RmsHelper.getCurrentPath());
		this.viewText.setText(allowed);
		// hasOwnerAccess tests bit 1, which buildAccessFlags sets alone for OWNER and reset sets
		// by default, so an unloaded manager also shows every row as allowed.
		if (manager.hasOwnerAccess()) {
			this.controlText.setText(allowed);
			this.printText.setText(allowed);
			this.changeDocText.setText(allowed);
			this.assemblyText.setText(allowed);
			this.copyText.setText(allowed);
			this.accessibilityText.setText(allowed);
			this.commentingText.setText(allowed);
			this.fillFormText.setText(allowed);
			this.javascriptText.setText(allowed);
			this.expirationText.setText(AppResource.getString(AppController.getInstance().getContext(), R.string.aip_content_expiration_date_unlimited));
		} else {
			// Expiry is read from the ProtectionInfo, not the manager. validUntil goes to new Date
			// as milliseconds since the epoch and is formatted in the default locale and time
			// zone.
			if (pi.contentExpires) {
				this.expirationText.setText(java.text.DateFormat.getDateTimeInstance().format(new java.util.Date(pi.validUntil)));
			} else {
				this.expirationText.setText(AppResource.getString(AppController.getInstance().getContext(), R.string.aip_content_expiration_date_never));
			}
			int accessFlags = manager.getAccessFlags();
			DocumentManager documentManager = AppController.getInstance().getReader().getUiManager().getDocumentManager();
			// Control comes from the view control's isOwner rather than from the manager, so it
			// can differ from hasOwnerAccess.
			this.controlText.setText(AppController.getInstance().getReader().getViewCtrl().isOwner() ? allowed : disallowed);
			// These rows ask DocumentManager instead of decoding accessFlags.
			this.printText.setText(documentManager.canPrint() ? allowed : disallowed);
			this.changeDocText.setText(documentManager.canModifyContents() ? allowed : disallowed);
			this.assemblyText.setText(documentManager.canAssemble() ? allowed : disallowed);
			this.copyText.setText(documentManager.canCopy() ? allowed : disallowed);
			this.accessibilityText.setText(documentManager.canCopyForAssess() ? allowed : disallowed);
			this.commentingText.setText(documentManager.canEdit() ? allowed : disallowed);
			this.fillFormText.setText(documentManager.canFillForm() ? allowed : disallowed);
			// JavaScript is the one row decoded from the flags. 8192 is 0x2000, the bit
			// buildAccessFlags sets for RUNJAVASCRIPT or OBJMODEL, so flags 0x2804 show allowed
			// and 0x804 do not.
			boolean allowJs = (accessFlags & 8192) == 8192;
			this.javascriptText.setText(allowJs ? allowed : disallowed);

		}
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	public String getTitle() {
		return AppResource.getString(AppController.getInstance().getContext(), R.string.aip_menu_item_text);
	}

	@Override
	public View getTitleView() {
		return titleView;
	}

	@Override
	public void setButtonClickCallback(int buttonIndex, View.OnClickListener clickListener) {
		// Only index 2, used by the back button, is stored; other indices are ignored.
		if (buttonIndex == 2) {
			this.buttonClickListener = clickListener;
		}

	}
}
