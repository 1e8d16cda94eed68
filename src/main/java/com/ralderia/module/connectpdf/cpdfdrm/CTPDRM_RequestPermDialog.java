/*
 * Builds a modal dialog for asking a document's owner for access permissions. It has a toolbar
 * with a title and a close item, and a pad- or phone-specific form with read, edit, print and copy
 * check boxes, an optional owner icon and prompt, and a send button. The constructor finds the
 * base dialog's title and content containers and stores the owner details, icon, prompt and
 * callback. init then fills the title bar, inflates and fills the form, and attaches listener
 * objects that each receive this dialog for the close item, send button, keys and dialog events.
 * computePermissionFlags turns the checked boxes into a bit mask, and adjustLayout submits a
 * request callback built with this dialog through the app's request manager.
 */
package com.ralderia.module.connectpdf.cpdfdrm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.callback.RequestCallback;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.StringUtil;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.impl.DefaultToolBar;
import com.ralderia.view.toolbar.impl.ToolBarItem;

public class CTPDRM_RequestPermDialog extends UIMatchDialog {
	private final float titleSize = 18;
	private boolean isPad;
	private View rootView;
	private LinearLayout titleContainer;
	private LinearLayout contentRoot;
	private ITB_BaseBar toolbar;
	private ITB_BaseItem closeItem;

	private RelativeLayout contentLayout3;
	private CheckBox readCheckBox;
	private CheckBox editCheckBox;
	private CheckBox printCheckBox;
	private CheckBox copyCheckBox;
	private View sendRequestButton;

	/**
	 * Package-visible, as is callback, so other classes in this package can read them.
	 */
	String ownerName;
	private String ownerEmail;
	private Drawable icon;
	private String prompt;

	RequestCallback callback;

	/**
	 * Every argument is stored before init, because applyStyleFullscreen reads icon and prompt
	 * while building the form.
	 */
	public CTPDRM_RequestPermDialog(Activity activity, String ownerName, Drawable icon, String prompt, String ownerEmail,
			RequestCallback callback) {
		super(activity);

		isPad = AppContext.getInstance().getDeviceInfo().isPad();
		rootView = getRootView();
		titleContainer = (LinearLayout) rootView.findViewById(R.id.dlg_top_title);
		contentRoot = (LinearLayout) rootView.findViewById(R.id.dlg_contentview_root);

		this.ownerName = ownerName;
		this.ownerEmail = ownerEmail;
		this.callback = callback;
		this.icon = icon;
		this.prompt = prompt;

		setCanceledOnTouchOutside(false);
		init();
	}

	/**
	 * applyStyleDialog attaches listeners to closeItem and sendRequestButton, so it has to run
	 * after prepareToShow and applyStyleFullscreen create them.
	 */
	private void init() {
		if (isPad) {
			getWindow().setBackgroundDrawableResource(
					AppResource.getResourceId(AppResource.R2.drawable, "_9_30700_rms_dialog_bg_shadow",
							R.drawable._9_30700_rms_dialog_bg_shadow));
		}
		prepareToShow();
		applyStyleFullscreen();
		applyStyleDialog();
		setButtons(0L);
	}

	private void prepareToShow() {

		toolbar = new DefaultToolBar(AppContext.getInstance().getApplicationContext());
		toolbar.setTitle(AppResource.getString("", R.string.cpdf_drm_request_permission_title));

		closeItem = new ToolBarItem(AppContext.getInstance().getApplicationContext(), R.drawable._70000_close_x);
		toolbar.addItem(closeItem, ITB_BaseBar.TB_Position.Position_LT);

		titleContainer.removeAllViews();
		titleContainer.addView(toolbar.getContentView());
		if (isPad) {
		}
	}

	@SuppressLint("NewApi")
	private void applyStyleFullscreen() {
		// The pad and phone layouts are separate, but both must define every id looked up below;
		// otherwise findViewById yields null and the calls that follow fail.
		if (isPad) {
			contentLayout3 = (RelativeLayout) View
					.inflate(AppContext.getInstance().getApplicationContext(), R.layout._60200_cdrm_request_permission_pad, null);
		} else {
			contentLayout3 = (RelativeLayout) View
					.inflate(AppContext.getInstance().getApplicationContext(), R.layout._60200_cdrm_request_permission_phone, null);
		}

		ScrollView scrollView_req_perm = (ScrollView) contentLayout3.findViewById(R.id.cpdfdrm_request_perm_scrollview);
		readCheckBox = (CheckBox) contentLayout3.findViewById(R.id.cpdfdrm_request_permission_read);
		editCheckBox = (CheckBox) contentLayout3.findViewById(R.id.cpdfdrm_request_permission_edit);
		printCheckBox = (CheckBox) contentLayout3.findViewById(R.id.cpdfdrm_request_permission_print);
		copyCheckBox = (CheckBox) contentLayout3.findViewById(R.id.cpdfdrm_request_permission_copy);
		sendRequestButton = contentLayout3.findViewById(R.id.cpdfdrm_request_permission_send_request);

		SpannableString showHomepageSs = new SpannableString(AppResource.getString("cpdfdrm_request_permission_show_homepage",
				R.string.cpdfdrm_request_permission_show_homepage));
		ForegroundColorSpan foreColorSpan = new ForegroundColorSpan(
				AppContext.getInstance().getApplicationContext().getResources().getColor(R.color.ui_color_blue_ff3399ff));
		showHomepageSs.setSpan(foreColorSpan, 0, showHomepageSs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		scrollView_req_perm.setFillViewport(isPad);

		// Read access is always requested: its box is forced on and disabled so the user cannot
		// clear it, and computePermissionFlags never reads it.
		readCheckBox.setChecked(true);
		readCheckBox.setEnabled(false);

		contentRoot.removeAllViews();
		contentRoot.addView(contentLayout3);

		// A null icon leaves the layout's own image in place. Placing the icon under the empty
		// state set makes it match every view state.
		if (icon != null) {
			StateListDrawable iconSld = new StateListDrawable();
			iconSld.addState(new int[] {}, icon);
			ImageView headImgView = (ImageView) contentLayout3.findViewById(R.id.cpdfdrm_request_permission_icon);
			headImgView.setImageDrawable(iconSld);
		}

		TextView promptTv = (TextView) contentLayout3.findViewById(R.id.cpdfdrm_request_perm_prompt1);
		// The layout's default prompt text stays unless a non-empty prompt was passed.
		if (!StringUtil.isEmpty((CharSequence) prompt)) {
			promptTv.setText(prompt);
		}

	}

	@SuppressLint("NewApi")
	private void applyStyleDialog() {
		closeItem.setOnItemClickListener(new CloseClickListener(this));
		sendRequestButton.setOnClickListener(new SendRequestClickListener(this));

		// key listener for the request permission dialog
		this.setOnKeyListener(new KeyListener(this));

		// callback
		this.setDialogListener(new PermissionCallback(this));
	}

	final void adjustLayout() {
		AppContext.getInstance().getRequestManager().submit(new SubmitRequestCallback(this));
	}

	// PDF access permission bits for the checked options
	final int computePermissionFlags() {
		// The mask starts at zero, so with only read checked the result is 0. Each checked box ORs
		// in its own fixed bits, and the bit sets are disjoint, so the check order does not change
		// the result. For example, edit plus print gives 0x8|0x20|0x100|0x400|0x4|0x800 = 0xD2C
		// (3372), and adding copy ORs in 0x210 to make 0xF3C (3900).
		int flags = 0;
		if (editCheckBox.isChecked()) {
			flags = flags | 0x8 | 0x20 | 0x100 | 0x400;
		}
		if (printCheckBox.isChecked()) {
			flags = flags | 0x4 | 0x800;
		}
		if (copyCheckBox.isChecked()) {
			flags = flags | 0x10 | 0x200;
		}
		return flags;
	}

	/**
	 * Package-visible final hook that dismisses the dialog.
	 */
	final void closeDialog() {
		dismiss();
	}
}
