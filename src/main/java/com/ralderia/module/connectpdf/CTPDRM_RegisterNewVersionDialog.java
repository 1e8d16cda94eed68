/*
 * Builds a modal dialog for registering a new version of the currently open document. It has a
 * toolbar with a close item and a title, and an inflated form with tag and description fields, a
 * send button and a collapsible panel showing the document name, current version and current tag.
 * The constructor looks up the title and content containers in the base dialog's root view and
 * stores the version and tag. It then runs init, which fills the title bar, inflates and fills the
 * form, and finally attaches listeners that each receive this dialog to the close item and the
 * send button. onRegisterRequested is the package-visible way to dismiss it.
 */
package com.ralderia.module.connectpdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.impl.DefaultToolBar;
import com.ralderia.view.toolbar.impl.ToolBarItem;

public class CTPDRM_RegisterNewVersionDialog extends UIMatchDialog {
	private final float titleSize = 18;
	private Activity activity;
	private boolean isPad;
	private View rootView;
	private LinearLayout titleContainer;
	private LinearLayout contentRoot;
	private ITB_BaseBar toolbar;
	private ITB_BaseItem closeItem, titleItem;

	private RelativeLayout contentLayout2;
	private View sendRequestButton;
	private ImageView docInfoToggleIcon;
	View docInfoLayout;
	/**
	 * Shown as the current version; it keeps this default unless the constructor receives a
	 * String.
	 */
	private String curVersion = "0001";
	/**
	 * Stays empty unless a String tag is passed; when empty, applyStyleDialog hides both the tag
	 * value and its label.
	 */
	private String curTag = "";

	/**
	 * The callback and both edit fields are package-visible rather than private, so other classes
	 * in this package can read them.
	 */
	RegisterResultCallback resultCallback;
	EditText tagEdit;
	EditText descriptionEdit;

	/**
	 * Version and tag arrive as Object and are taken only when they are Strings, so null or any
	 * other type keeps the defaults. For example, a null curTag leaves "" and the tag row is
	 * hidden.
	 */
	public CTPDRM_RegisterNewVersionDialog(Activity activity, Object curVersion, Object curTag,
			RegisterResultCallback resultCallback) {
		super(activity);
		this.activity = activity;
		isPad = AppContext.getInstance().getDeviceInfo().isPad();
		// These lookups must come before init, since prepareToShow and applyStyleFullscreen clear
		// and refill both containers.
		rootView = getRootView();
		titleContainer = (LinearLayout) rootView.findViewById(com.zaltero.mobile.pdf.lite.R.id.dlg_top_title);
		contentRoot = (LinearLayout) rootView.findViewById(com.zaltero.mobile.pdf.lite.R.id.dlg_contentview_root);
		this.resultCallback = resultCallback;

		// Both values must be stored before init, because applyStyleDialog writes them into the
		// info text views.
		if (curVersion instanceof String)
			this.curVersion = (String) curVersion;
		if (curTag instanceof String)
			this.curTag = (String) curTag;
		init();
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Order matters here. prepareToShow creates closeItem and applyStyleFullscreen finds
	 * sendRequestButton, and adjustLayout dereferences both, so running it earlier would throw a
	 * NullPointerException. On pads the window first gets a shadowed background drawable.
	 */
	private void init() {
		if (isPad) {
			getWindow().setBackgroundDrawableResource(
					AppResource.getResourceId(AppResource.R2.drawable, "_9_30700_rms_dialog_bg_shadow",
							com.zaltero.mobile.pdf.lite.R.drawable._9_30700_rms_dialog_bg_shadow));
		}
		prepareToShow();
		applyStyleFullscreen();
		adjustLayout();
		setButtons(0L);
	}

	/**
	 * Both branches build the same toolbar type; only the close icon and the title color depend on
	 * isPad, with blue on pads and white otherwise. The resulting toolbar view replaces whatever
	 * the title container held before.
	 */
	private void prepareToShow() {
		if (isPad) {
			toolbar = new DefaultToolBar(activity);
		} else {
			toolbar = new DefaultToolBar(activity);
		}
		closeItem = new ToolBarItem(activity);
		titleItem = new ToolBarItem(activity);
		titleItem.setText(AppResource.getString("connected_pdf_menu_register_new_version",
				com.zaltero.mobile.pdf.lite.R.string.connected_pdf_menu_register_new_version));
		titleItem.setTextSize(titleSize);

		if (isPad) {
			closeItem.setImageResource(AppResource.getResourceId(AppResource.R2.drawable, "_50000_panel_topbar_close_blue_selector",
					com.zaltero.mobile.pdf.lite.R.drawable._50000_panel_topbar_close_blue_selector));
			titleItem.setTextColor(AppResource.getColor("ui_color_blue_ff179cd8",
					com.zaltero.mobile.pdf.lite.R.color.ui_color_blue_ff179cd8));
		} else {
			closeItem.setImageResource(AppResource.getResourceId(AppResource.R2.drawable, "_30500_panel_topbar_close_selector",
					com.zaltero.mobile.pdf.lite.R.drawable._30500_panel_topbar_close_selector));
			titleItem.setTextColor(AppResource.getColor("ui_color_white", com.zaltero.mobile.pdf.lite.R.color.ui_color_white));
		}
		toolbar.addItem(closeItem, ITB_BaseBar.TB_Position.Position_LT);
		toolbar.addItem(titleItem, ITB_BaseBar.TB_Position.Position_LT);

		titleContainer.removeAllViews();
		titleContainer.addView(toolbar.getContentView());
		if (isPad) {
		}
	}

	@SuppressLint("NewApi")
	private void applyStyleFullscreen() {
		// The form is inflated without a parent, so it is attached to contentRoot explicitly at
		// the end of this method, after applyStyleDialog has filled it.
		contentLayout2 = (RelativeLayout) View.inflate(AppContext.getInstance().getApplicationContext(),
				AppResource.getResourceId(AppResource.R2.layout, "_50000_cpdfdrm_register_new_version_dailog_layout",
						com.zaltero.mobile.pdf.lite.R.layout._50000_cpdfdrm_register_new_version_dailog_layout),
				null);

		ScrollView scrollView_register_new_version = (ScrollView) contentLayout2
				.findViewById(AppResource.getResourceId(AppResource.R2.id, "cpdfdrm_register_new_version_description_scrollview",
						com.zaltero.mobile.pdf.lite.R.id.cpdfdrm_register_new_version_description_scrollview));
		tagEdit = (EditText) contentLayout2.findViewById(AppResource.getResourceId(AppResource.R2.id,
				"cpdfdrm_register_new_version_tag_edittext", com.zaltero.mobile.pdf.lite.R.id.cpdfdrm_register_new_version_tag_edittext));
		descriptionEdit = (EditText) contentLayout2.findViewById(
				AppResource.getResourceId(AppResource.R2.id, "cpdfdrm_register_new_version_description_edittext",
						com.zaltero.mobile.pdf.lite.R.id.cpdfdrm_register_new_version_description_edittext));
		sendRequestButton = contentLayout2.findViewById(AppResource.getResourceId(AppResource.R2.id,
				"cpdfdrm_register_new_version_send_request", com.zaltero.mobile.pdf.lite.R.id.cpdfdrm_register_new_version_send_request));

		// On phones the send button is stretched to full width; on pads it keeps the width from
		// the layout.
		if (!isPad) {
			sendRequestButton.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		}
		// The scroll view stretches its content to fill the viewport only on pads.
		scrollView_register_new_version.setFillViewport(isPad);

		applyStyleDialog();
		contentRoot.removeAllViews();
		contentRoot.addView(contentLayout2);
	}

	@SuppressLint("NewApi")
	private void applyStyleDialog() {
		TextView docNameTv = (TextView) contentLayout2.findViewById(AppResource.getResourceId(AppResource.R2.id,
				"cpdfdrm_register_new_version_doc_name", com.zaltero.mobile.pdf.lite.R.id.cpdfdrm_register_new_version_doc_name));
		// The name comes from the document viewer's current document, so this call chain expects a
		// document to be open when the dialog is built.
		docNameTv.setText(AppContext.getInstance().getDocumentManager().getDocumentViewer().getCurrentDocument().getDisplayFileName());

		((TextView) contentLayout2.findViewById(AppResource.getResourceId(AppResource.R2.id,
				"cpdfdrm_register_new_version_doc_info_curver", com.zaltero.mobile.pdf.lite.R.id.cpdfdrm_register_new_version_doc_info_curver)))
						.setText(curVersion);
		((TextView) contentLayout2.findViewById(AppResource.getResourceId(AppResource.R2.id,
				"cpdfdrm_register_new_version_doc_info_curtag", com.zaltero.mobile.pdf.lite.R.id.cpdfdrm_register_new_version_doc_info_curtag)))
						.setText(curTag);
		// An empty tag, the default when none was passed, hides both the tag value and its label,
		// leaving only the version row.
		if (StringUtil.isEmpty((CharSequence) curTag)) {
			contentLayout2.findViewById(AppResource.getResourceId(AppResource.R2.id,
					"cpdfdrm_register_new_version_doc_info_curtag", com.zaltero.mobile.pdf.lite.R.id.cpdfdrm_register_new_version_doc_info_curtag))
					.setVisibility(View.GONE);
			contentLayout2.findViewById(AppResource.getResourceId(AppResource.R2.id,
					"cpdfdrm_register_new_version_doc_info_curtag_title",
					com.zaltero.mobile.pdf.lite.R.id.cpdfdrm_register_new_version_doc_info_curtag_title)).setVisibility(View.GONE);
		}

		// Tapping the document-name row toggles the info panel. The icon and the panel must be
		// found before setDocInfoVisible runs, which starts the panel collapsed.
		View toggleLayout = contentLayout2.findViewById(AppResource.getResourceId(AppResource.R2.id,
				"cpdfdrm_register_new_version_doc_name_layout", com.zaltero.mobile.pdf.lite.R.id.cpdfdrm_register_new_version_doc_name_layout));
		docInfoToggleIcon = (ImageView) contentLayout2.findViewById(
				AppResource.getResourceId(AppResource.R2.id, "cpdfdrm_register_new_version_doc_info_show_btn", com.zaltero.mobile.pdf.lite.R.id.cpdfdrm_register_new_version_doc_info_show_btn));
		docInfoLayout = contentLayout2.findViewById(AppResource.getResourceId(AppResource.R2.id,
				"cpdfdrm_register_new_version_doc_info_layout", com.zaltero.mobile.pdf.lite.R.id.cpdfdrm_register_new_version_doc_info_layout));

		toggleLayout.setOnClickListener(new DocInfoToggleListener(this));
		setDocInfoVisible(false);
	}

	/**
	 * Keeps icon and panel in step. True shows the panel with the showing icon; false marks it
	 * GONE, so it takes no layout space, and shows the closing icon.
	 */
	private void setDocInfoVisible(boolean status) {
		if (status) {
			docInfoToggleIcon.setImageResource(
					AppResource.getResourceId(AppResource.R2.drawable, "_50300_register_new_version_doc_info_showing_selecter",
							com.zaltero.mobile.pdf.lite.R.drawable._50300_register_new_version_doc_info_showing_selecter));
			docInfoLayout.setVisibility(View.VISIBLE);
		} else {
			docInfoToggleIcon.setImageResource(
					AppResource.getResourceId(AppResource.R2.drawable, "_50300_register_new_version_doc_info_closing_selecter",
							com.zaltero.mobile.pdf.lite.R.drawable._50300_register_new_version_doc_info_closing_selecter));
			docInfoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Each listener is built with this dialog, and both targets must already exist when this runs.
	 */
	private void adjustLayout() {
		closeItem.setOnItemClickListener(new RegisterToolbarListener(this));
		sendRequestButton.setOnClickListener(new RegisterSendListener(this));
	}

	/**
	 * Package-visible final hook that only dismisses the dialog; it does not call resultCallback
	 * itself.
	 */
	final void onRegisterRequested() {
		this.dismissDialog();
	}
}
