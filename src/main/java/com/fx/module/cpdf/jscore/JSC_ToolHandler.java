/*
 * Bridges a native plugin engine and the PDF reader UI. Native code calls handleEventFromJni with
 * an event type and parameter bags; the type picks a dispatch table, a name picks an *Imp method,
 * and that method reads arguments from numbered slots of in and writes results into out. In the
 * other direction, reader events (document open, page change, annot edits, token changes, HTML
 * view calls) become DM_Event objects sent through handleJniEventSync. Most Imp methods return at
 * once and post UI work to the main thread, where mModuleInited gates it. A few block the caller
 * on a CompletionLatch until a dialog closes.
 */
package com.fx.module.cpdf.jscore;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.controls.menu.IMenuGroup;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.zaltero.uiextensions.controls.menu.SubgroupMenuItemImpl;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.fx.app.event.AppEventListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.DocStateListener;
import com.fx.app.event.PositionListener;
import com.fx.app.event.IAnnotEventListener;
import com.fx.app.event.PageEventListener2;
import com.fx.app.event.StateChangeListener;
import com.fx.app.event.StatusListener;
import com.fx.app.event.ViewListener;
import com.fx.app.old.DM_Event;
import com.fx.app.read.AppRdkViewCtrl;
import com.fx.app.read.ReaderHost;
import com.fx.app.read.record.CloudDocRecord;
import com.fx.app.ui.AppActivity;
import com.fx.data.FmParams;
import com.fx.data.FmResult;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.data.TextBuilder;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cloud.CloudModule;
import com.fx.module.cooperation.CooperationUtils;
import com.fx.module.cpdf.CTP_ToolHandler;
import com.fx.module.cpdf.CdrmCryptoHelper;
import com.fx.module.cpdf.CpdfConstants;
import com.fx.module.cpdf.PermissionRequestDialog;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.uicontrol.popup.UIPopoverFragment;
import com.fx.util.nativ.FmNativeUtil;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

import app.module.AppController;
import config.FeatureFlags;
import app.sqlite.SqlDatabase;
import app.sync.CloudFile;
import db.ColumnDef;
import dialog.BaseDialog;
import dialog.InputDialog;
import ui.DisplayUtil;
import app.log.AppLog;
import app.menu.ItemClickListener;
import app.menu.MenuItem2;
import app.net.download.HttpUtil;
import app.net.download.WebUtils;
import app.pdf.AnnotPropertyReader;
import app.pdf.PdfDocumentUtil;
import app.cloud2.CloudPermissions;
import app.share2.ShareHelper;
import app.threading.CompletionLatch;
import dialog.DismissListener;
import app.ui.support.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSC_ToolHandler implements ToolHandler {
	/**
	 * Names of the ACL table and its columns. The table name is also the first argument to
	 * CdrmCryptoHelper.encrypt and decrypt for every value stored there, so rows written under one
	 * name can only be read back and matched with that same constant.
	 */
	static final String CDRM_ACL_ACL = "CDRM_ACL_ACL";
	static final String CDRM_ACL_DOCID = "CDRM_ACL_DOCID";
	static final String CDRM_ACL_KEY = "CDRM_ACL_KEY";
	static final String CDRM_ACL_TABLE = "CDRM_ACL_TABLE";
	static final String CDRM_ACL_TIME = "CDRM_ACL_TIME";
	static final String CDRM_ACL_TOKEN = "CDRM_ACL_TOKEN";

	private static String[] DEBUG_SERVER_ITEMS = { "default", "cws", "cws-az", "cws-jp", "cws-cn", "cws-devcn", "cws-devazk8s", "cws-stgus", "cws-stgeu", "cws-stgjp", "cws-stgcn", "cws-demo", "docker",
			"appstore-stgcn" };

	/**
	 * The pending delayed close scheduled by closeDocImp. Setting its cancelled flag, as a newer
	 * close or openDocImp does, turns its later run into a no-op.
	 */
	CloseDocRunnable mCloseRunnable;
	/**
	 * Inflated lazily by the first ext toolbar button and attached to the reader's content view.
	 * It is detached again when its last button goes, but the object is kept and re-attached on
	 * the next add.
	 */
	LinearLayout mExtToolbarLl;
	/**
	 * Set through setWatermarkFlag; renderWatermark sends nothing to native code while it is
	 * false.
	 */
	boolean mIsCdrmDoc;
	/**
	 * Set by moduleInitImp and only ever set to true in this class. Nearly every task posted to
	 * the main thread returns early while it is false, so calls arriving before that event leave
	 * no visible effect.
	 */
	boolean mModuleInited;
	/**
	 * Last seen access token, where null means not yet known. The subscription listener compares
	 * each new token with it to decide whether a login or logout event must be sent.
	 */
	String mOldToken;
	JsConfigParser mStringParser = new JsConfigParser();
	PluginManager mPluginMgr = new PluginManager();
	ArrayList<PluginItem> mPluginItems = new ArrayList<PluginItem>();
	ArrayList<String> mBalloonList = new ArrayList<String>();
	/**
	 * Panel tags are pre-incremented in registerPanelImp, so the first panel gets 101.
	 */
	int mPanelCounter = 100;
	JsPluginPanel mPluginPanel = new JsPluginPanel(this);
	JSC_PinToolMgr mPinToolMgr = new JSC_PinToolMgr(this);
	RelativeLayout mHtmlViewRoot = new MAMRelativeLayout(AppController.getInstance().getContext());
	ArrayList<JSC_HtmlView> mHtmlViewList = new ArrayList<JSC_HtmlView>();
	/**
	 * mHtmlViewCounter hands out view tags and mHtmlViewBase holds the counter value at the last
	 * single-document release; DispatchFun treats any view whose tag is not above the base as
	 * stale. Example: views 101 to 103 exist, a release sets the base to 103, so only a new view,
	 * tagged 104, can dispatch again.
	 */
	int mHtmlViewCounter = 100;
	int mHtmlViewBase = 100;
	ArrayList<ToolButtonGroup> mToolButtonGroupList = new ArrayList<ToolButtonGroup>();
	ArrayList<ToolButtonGroup> mExtToolButtonGroupList = new ArrayList<ToolButtonGroup>();
	ArrayList<JscHtmlDialog> mDialogList = new ArrayList<JscHtmlDialog>();
	/**
	 * Dialog ids start at 100 and are taken before the dialog exists, so execHtmlDialogImp can
	 * return the id at once.
	 */
	int mDialogCounter = 100;
	/**
	 * XFDF annotation contents whose import did not produce an annot. addAnnotContentToList keeps
	 * at most one entry per NM, and addReplyAnnots takes entries out once their parent annot
	 * exists.
	 */
	ArrayList<JSC_Util.XFDF_AnnotContent> mAnnotContentList = new ArrayList<JSC_Util.XFDF_AnnotContent>();
	String INLINE_PLUGIN_NAME = "inline-comment";
	String PLUGIN_INLINE_FREQUENCY_KEY = "CPDF_PLUGIN_INLINE_FREQUENCY";
	String PLUGIN_INLINE_FREQUENCY_COMMENT_KEY = "CPDF_PLUGIN_INLINE_FREQUENCY_COMMENT";
	/**
	 * True only while checkLoginImp is blocked waiting for login or server-change UI.
	 */
	boolean mIsCheckingLoginImp = false;
	/**
	 * The event DispatchFun most recently sent to native code. updateSecurityInfoImp writes extra
	 * results into this event's data so they travel back with the same dispatch.
	 */
	DM_Event mCurDispatchEvent = null;
	SecurityHandlerInfo mSecurityHandler = new SecurityHandlerInfo();

	/**
	 * All listener and native callback wiring happens here, so every instance created registers
	 * its own full set of listeners.
	 */
	JSC_ToolHandler() {
		registerListeners();
	}

	public static void addDebugServer() {
	}

	/**
	 * Asks the documents service for the document's owner, blocking the calling thread on both the
	 * token fetch and the HTTP request. Every failure ends as an empty string: empty id, empty
	 * reply, ret other than 0, or an empty data array or missing field that makes org.json throw.
	 * Only the first entry of data is read.
	 */
	static public String getDocOwnerId(String docId) {
		if (CommonUtil.isEmpty(docId)) {
			return "";
		}

		try {
			String fcpDocumentsUrl = ServiceConfigManager.getInstance().getUrl("fcp_documents");

			String requestUrl = fcpDocumentsUrl + "?cDocID=" + docId;

			String token = AppZalteroAccount.getInstance().getAccessTokenBlocking();
			String resultData = HttpUtil.getWithAccessToken("fcp_documents", requestUrl, token, null);
			if (CommonUtil.isEmpty(resultData)) {
				return "";
			}

			JSONObject reply = (JSONObject) new JSONTokener(resultData).nextValue();
			int ret = reply.getInt("ret");
			if (ret != 0) {
				return "";
			}

			JSONArray data = reply.getJSONArray("data");
			return data.getJSONObject(0).getString("cUserID");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Reads a bundled asset fully into memory in 8 KB chunks. Any I/O error, including a missing
	 * asset, yields null instead of throwing, and both streams are closed in finally even when a
	 * read fails.
	 */
	private byte[] getWrapperData(String wrapperDataFileName) {
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			AssetManager assetManager = AppController.getInstance().getContext().getAssets();
			InputStream is = assetManager.open(wrapperDataFileName);
			try {
				byte[] buffer = new byte[8192];
				for (int length; (length = is.read(buffer)) != -1;) {
					outputStream.write(buffer, 0, length);
				}

				outputStream.flush();

				return outputStream.toByteArray();
			} finally {
				is.close();
				outputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Prefers the wrapper file named by protectWrapperFilelink in the wrapper settings reply. A
	 * bundled asset is used only when the download yields no bytes. The bytes go to out slot 1,
	 * and the return value is 1 when neither source produced data, otherwise 0.
	 */
	private int getWrapperDataImp(FmParams in, FmParams out) {
		String wrapperSetUrl = ServiceConfigManager.getInstance().getUrl("fcp_wrapper_set");
		byte[] datas = null;

		String result = HttpUtil.get("fcp_wrapper_set", wrapperSetUrl, null);
		try {
			// getWrapperValueByKey returns an empty string on any parse problem, so a null or
			// malformed settings reply just skips the download and falls through to the assets.
			String wrapperUrl = getWrapperValueByKey(result, "protectWrapperFilelink");
			if (!CommonUtil.isEmpty(wrapperUrl)) {
				FmResult fmResult = new FmResult();
				WebUtils.downloadBytes(wrapperUrl, null, fmResult);
				if (fmResult.mResult != null) {
					datas = (byte[]) fmResult.mResult;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (datas == null) {
			// Asset choice: in the China region a device whose language is not English gets
			// cpdf_wrapper_cn_cn and an English one gets cpdf_wrapper_cn_en. Every other region
			// uses cpdf_wrapper whatever the language.
			if (FeatureFlags.isChinaRegion()) {
				Resources resources = AppController.getInstance().getContext().getResources();
				Configuration config = resources.getConfiguration();
				if (!config.locale.getLanguage().equals("en")) {
					datas = getWrapperData("cpdf_wrapper_cn_cn");
				} else {
					datas = getWrapperData("cpdf_wrapper_cn_en");
				}
			} else {
				datas = getWrapperData("cpdf_wrapper");
			}
		}

		out.setValue(1, datas);

		return datas == null ? 1 : 0;
	}

	/**
	 * Static variant that compares against the owner fetched from the server, so it costs a
	 * network round trip. Empty inputs return false without any request. The instance
	 * isOwner(String) instead compares with the signed-in user's id locally.
	 */
	static public boolean isOwner(String cDocID, String userId) {
		if (CommonUtil.isEmpty(cDocID) || CommonUtil.isEmpty(userId)) {
			return false;
		}

		return CommonUtil.isEqual(userId, getDocOwnerId(cDocID));
	}

	/**
	 * Reads the flag from slot 1 now but applies it later on the main thread. Nothing happens if
	 * the module is not initialised or no document is open when the task runs, and the return
	 * value is 0 regardless, so the caller cannot learn whether it took effect.
	 */
	private int setReviewTypeImp(final FmParams in, final FmParams out) {
		final Boolean review = (Boolean) in.getValue(1);
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited) {
					return;
				}

				PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
				if (doc == null) {
					return;
				}
				AppController.getInstance().getReader().setReviewType(doc, review);
			}
		});

		return 0;
	}

	/**
	 * Closes any open side panel first, then maps the category name to a UI action. Comment
	 * switches the UI state to 1 unless already there; Connect, Form and Protect open the more
	 * menu if it is hidden; Sign makes the signature tool current if it exists and is not current.
	 * Unknown names only close the panel.
	 */
	int activateCategoryImp(final FmParams in, final FmParams out) {
		final String category = (String) in.getValue(1);

		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited) {
					return;
				}

				if (AppController.getInstance().getReader().getUiManager().getPanelManager().isShowingPanel()) {
					AppController.getInstance().getReader().getUiManager().getPanelManager().hidePanel();
				}

				switch (category) {
				case "Comment":
					if (AppController.getInstance().getReader().getUiManager().getState() != 1) {
						AppController.getInstance().getReader().getUiManager().changeState(1);
					}
					break;

				case "Connect":
				case "Form":
				case "Protect":
					if (!ReaderHost.MoreMenuHelper.isMoreMenuShowing()) {
						ReaderHost.MoreMenuHelper.showMoreMenu();
					}
					break;
				case "Sign":
					ToolHandler handler = AppController.getInstance().getReader().getUiManager().getToolHandlerByType("Signature Tool");
					if (handler != null && AppController.getInstance().getReader().getUiManager().getCurrentToolHandler() != handler) {
						AppController.getInstance().getReader().getUiManager().setCurrentToolHandler(handler);
					}
					break;
				default:
					break;
				}
			}
		});

		return 0;
	}

	/**
	 * Arguments sit in slots 1 to 5 as name, guid, page index, x and y. createPinImp and
	 * deletePinImp read the same layout and call different JSC_PinToolMgr update methods.
	 */
	int activePinImp(final FmParams in, final FmParams out) {
		final String name = (String) in.getValue(1);
		final String guid = (String) in.getValue(2);
		final Integer pageIndex = (Integer) in.getValue(3);
		final Float x = (Float) in.getValue(4);
		final Float y = (Float) in.getValue(5);

		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited) {
					return;
				}

				mPinToolMgr.updatePin(name, guid, pageIndex, x, y);
			}
		});

		return 0;
	}

	/**
	 * Stores one ACL row with every text field encrypted under the table name, plus a plain
	 * millisecond timestamp used later for expiry. Nothing is written when no access token is
	 * available or any encryption throws. The token is stored too, so queryAclFromTable only
	 * returns rows written under the same signed-in token.
	 */
	void addAclToTable(String doc_id, String key, String acl) {
		String strToken;
		String strDoc_id;
		String strKey;
		String strAcl;

		String token = AppZalteroAccount.getInstance().getAccessTokenBlocking();
		if (CommonUtil.isEmpty(token)) {
			return;
		}
		try {
			strToken = CdrmCryptoHelper.encrypt(CDRM_ACL_TABLE, token);
			strDoc_id = CdrmCryptoHelper.encrypt(CDRM_ACL_TABLE, doc_id);
			strKey = CdrmCryptoHelper.encrypt(CDRM_ACL_TABLE, key);
			strAcl = CdrmCryptoHelper.encrypt(CDRM_ACL_TABLE, acl);
		} catch (Exception e1) {
			return;
		}

		long ts = (new Date()).getTime();

		createAclTable();
		ContentValues values = new ContentValues();
		values.put(CDRM_ACL_TOKEN, strToken);
		values.put(CDRM_ACL_DOCID, strDoc_id);
		values.put(CDRM_ACL_KEY, strKey);
		values.put(CDRM_ACL_ACL, strAcl);
		values.put(CDRM_ACL_TIME, ts);

		// modify db now
		synchronized (AppController.getInstance().getDocument()) {
			// The insert holds the shared database object's monitor, the same lock
			// queryAclFromTable, removeAclFromTable and the focused-doc methods take.
			AppController.getInstance().getDocument().insert(CDRM_ACL_TABLE, values);
		}
	}

	void addAnnotContentToList(JSC_Util.XFDF_AnnotContent content) {
		// Entries with a negative page index or an empty NM are dropped, since neither a cached
		// parent lookup nor replacement by NM could work for them.
		if (content.getPageIndex() < 0 || CommonUtil.isEmpty(content.getNM())) {
			return;
		}

		// An entry whose NM is already cached is removed first and the new one appended, so a
		// re-import replaces the old content and moves it to the end.
		for (int i = 0; i < mAnnotContentList.size(); ++i) {
			if (CommonUtil.isEqual(mAnnotContentList.get(i).getNM(), content.getNM())) {
				mAnnotContentList.remove(i);
				break;
			}
		}

		mAnnotContentList.add(content);
	}

	/**
	 * Builds the image view for one ext toolbar button and adds it hidden and disabled;
	 * setMobileExtToolButtonPropertiesImp later makes it visible and enabled. It touches views, so
	 * it belongs on the main thread.
	 */
	void addButtonToExtToolbar(final ToolButtonGroup group, final ToolButton button) {
		StateListDrawable iconBg = new StateListDrawable();
		// The pressed icon also serves the selected and disabled states. State-specific entries go
		// first and the catch-all empty state last, because StateListDrawable picks the first
		// entry whose states match.
		if (button.pressedIcon != null) {
			iconBg.addState(new int[] { android.R.attr.state_pressed }, button.pressedIcon);
			iconBg.addState(new int[] { android.R.attr.state_selected }, button.pressedIcon);
			iconBg.addState(new int[] { -android.R.attr.state_enabled }, button.pressedIcon);
		}
		if (button.normalIcon != null) {
			iconBg.addState(new int[] {}, button.normalIcon);
		}

		final ImageView buttonIcon = new ImageView(AppController.getInstance().getContext());
		buttonIcon.setImageDrawable(iconBg);
		buttonIcon.setVisibility(View.GONE);
		buttonIcon.setEnabled(false);
		buttonIcon.setClickable(false);
		// A click lazily loads the plugin's panel HTML view, if the plugin has a panel, and then
		// sends the button event to native code.
		buttonIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PluginPanelItem panelItem = mPluginPanel.findItemByName(button.pluginId);
				if (panelItem != null) {
					mPluginPanel.lazyLoadHtmlView(panelItem);
				}
				callToolButtonCallck(group.groupId, button.buttonId, button.pluginId);
			}
		});

		if (mExtToolbarLl == null) {
			mExtToolbarLl = (LinearLayout) View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_jsc_ext_toolbar, null);
		}

		// The layout params are cast to RelativeLayout params, so the content view must be a
		// RelativeLayout. The bar is pinned to the left edge and centred vertically.
		if (mExtToolbarLl.getParent() == null) {
			AppController.getInstance().getReader().getUiManager().getMainFrame().getContentView().addView(mExtToolbarLl);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mExtToolbarLl.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		}

		mExtToolbarLl.addView(buttonIcon);

		button.toolbarImage = buttonIcon;

		mExtToolbarLl.requestLayout();

		// Re-entering the current state fires the state change listener from registerListeners,
		// which shows the ext toolbar only if at least one child is visible. The new button is
		// still GONE, so this call alone does not reveal the bar.
		AppController.getInstance().getReader().getUiManager().changeState(AppController.getInstance().getReader().getUiManager().getState());
	}

	/**
	 * Works on the submenu at item 3 of menu group 1000. Any entry with the same menu id is
	 * removed first, so re-adding a button does not duplicate it. The created MenuItem2 and its
	 * submenu handle are kept on the button so removeButtonFromMoreMenu can take them out later.
	 */
	void addButtonToMoreMenu(final ToolButtonGroup group, final ToolButton button) {
		SubgroupMenuItemImpl moreGroup = (SubgroupMenuItemImpl) AppController.getInstance().getReader().getUiManager().getMenuView().getGroup(1000).getItem(3);
		moreGroup.removeSubItem(moreGroup.getSubItem(button.getMenuItemId()));

		StateListDrawable iconBg = new StateListDrawable();
		if (button.normalIcon != null) {
			iconBg.addState(new int[] {}, button.normalIcon);
		}

		final MenuItem2 menuItem = new MenuItem2(AppController.getInstance().getContext(), button.getMenuItemId(), button.buttonTitle, iconBg, null);
		menuItem.getIconView().setThemeIconColorAttr(0);

		final IMenuItem subItem = moreGroup.addSubItem(menuItem.getId(), menuItem.getRootView());

		button.menuEntry = menuItem;
		button.menuItem = subItem;

		menuItem.getFocusView().setPadding(0, 0, 0, 0);
		((RelativeLayout.LayoutParams) menuItem.getIconView().getLayoutParams()).setMargins(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin), 0,
				FmResource.getDimensionPixelSize(R.dimen.ui_content_margin), 0);

		// A click closes the owning submenu, lazily loads the plugin's panel view if it has one,
		// and then notifies native code of the click.
		menuItem.setListener(new ItemClickListener() {
			@Override
			public void onItemClick(MenuItem2 item) {
				((SubgroupMenuItemImpl) subItem.getMenuGroup().getParentItem()).hide();

				PluginPanelItem panelItem = mPluginPanel.findItemByName(button.pluginId);
				if (panelItem != null) {
					mPluginPanel.lazyLoadHtmlView(panelItem);
				}

				callToolButtonCallck(group.groupId, button.buttonId, button.pluginId);
			}
		});
	}

	/**
	 * Arguments are parallel lists read by the same index: slot 1 group ids, 4 plugin ids (also
	 * looked up as button ids), 5 icon URLs, 6 enable flags, 7 visibility flags and 8 tips.
	 */
	int addExtToolButtonsImp(FmParams in, FmParams out) {
		ArrayList mGroups = (ArrayList) in.getValue(1); // group id for buttons
		ArrayList mPluginIds = (ArrayList) in.getValue(4); // plugin id
		ArrayList mIconFileUrls = (ArrayList) in.getValue(5); // icon file url in the plugin
		ArrayList mEnables = (ArrayList) in.getValue(6);
		ArrayList mVisibles = (ArrayList) in.getValue(7);
		ArrayList mTips = (ArrayList) in.getValue(8);

		// let's filter buttons already in viewer.
		int fineCount = 0;
		// Counts requested buttons already registered. Example: three buttons requested and two
		// already present gives 2, so the full list, including the two existing ones, goes to the
		// load task, which must therefore tolerate duplicates.
		for (int i = 0; i < mPluginIds.size(); ++i) {
			ToolButtonGroup group = getExtToolButtonGroup((String) mGroups.get(i));
			if (group != null && group.findButton((String) mPluginIds.get(i)) != null) {
				++fineCount;
			}
		}

		if (fineCount == mPluginIds.size()) {
			// all good here, just return.
			return 0;
		}

		// Icon downloads and button creation happen in ExtToolButtonsLoadTask off the calling
		// thread; 0 is returned before any button exists.
		AppController.getInstance().getToolbar().runInBackground(new ExtToolButtonsLoadTask(this, mVisibles, mTips, mPluginIds, mIconFileUrls, mGroups, mEnables));
		return 0;
	}

	/**
	 * Records on the main thread that the named plugin focused the current file. Nothing is
	 * recorded if no document is open when the task runs.
	 */
	int addFocusedDocImp(FmParams in, FmParams out) {
		final String pluginName = (String) in.getValue(1);
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited || AppController.getInstance().getReader().getViewCtrl().getDoc() == null) {
					return;
				}
				writeFocusedDocToDb(AppController.getInstance().getReader().getViewCtrl().getFilePath(), pluginName);
			}
		});
		return 0;
	}

	void addHtmlView(JSC_HtmlView view) {
		// Guarded by the list's own monitor because lookups come both from the main thread and
		// from JavaScript bridge calls, which WebView runs on another thread.
		synchronized (mHtmlViewList) {
			mHtmlViewList.add(view);
		}
	}

	/**
	 * Imports every cached XFDF reply whose parent NM equals this annot's unique id. The matches
	 * are removed from the cache before importing so later passes do not see them again. Each
	 * successful import recurses with the new annot, so a chain such as a reply to a reply is
	 * added level by level.
	 */
	void addReplyAnnots(Annot parentAnnot) {
		ArrayList<JSC_Util.XFDF_AnnotContent> removedList = new ArrayList<JSC_Util.XFDF_AnnotContent>();
		for (int i = 0; i < mAnnotContentList.size(); ++i) {
			// An annot whose unique id cannot be read is logged, and only that comparison is
			// skipped.
			try {
				if (CommonUtil.isEqual(mAnnotContentList.get(i).getParentNM(), parentAnnot.getUniqueID())) {
					removedList.add(mAnnotContentList.get(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		mAnnotContentList.removeAll(removedList);

		for (int j = 0; j < removedList.size(); ++j) {
			JSC_Util.addAnnot(removedList.get(j), new ResultHandlerBase() {
				@Override
				public void onResult(boolean success, Object annot, Object content, Object param3) {
					if (success && annot != null) {
						addReplyAnnots((Annot) annot);
					}
				}
			});
		}
	}

	/**
	 * Same filtering and parallel-list layout as addExtToolButtonsImp, but checked against the
	 * more-menu groups and loaded by ToolButtonsLoadTask.
	 */
	int addToolButtonsImp(FmParams in, FmParams out) {
		ArrayList mGroups = (ArrayList) in.getValue(1); // group id for buttons
		ArrayList mPluginIds = (ArrayList) in.getValue(4); // plugin id
		ArrayList mIconFileUrls = (ArrayList) in.getValue(5); // icon file url in the plugin
		ArrayList mEnables = (ArrayList) in.getValue(6);
		ArrayList mVisibles = (ArrayList) in.getValue(7);
		ArrayList mTips = (ArrayList) in.getValue(8);

		// let's filter buttons already in viewer.
		int fineCount = 0;
		for (int i = 0; i < mPluginIds.size(); ++i) {
			ToolButtonGroup group = getToolButtonGroup((String) mGroups.get(i));
			if (group != null && group.findButton((String) mPluginIds.get(i)) != null) {
				++fineCount;
			}
		}

		if (fineCount == mPluginIds.size()) {
			// all good here, just return.
			return 0;
		}

		AppController.getInstance().getToolbar().runInBackground(new ToolButtonsLoadTask(this, mVisibles, mTips, mPluginIds, mIconFileUrls, mGroups, mEnables));
		return 0;
	}

	/**
	 * Sends event 109 with the two strings in data slots 2 and 3. The callback, when given, always
	 * reports success whatever native code returned.
	 */
	void addWrapper(String first, String second, final ResultCallback callback) {
		DM_Event event = new DM_Event() {
		};
		event.mType = 109;
		event.mDatas.setValue(2, first);
		event.mDatas.setValue(3, second);
		handleJniEventSync(event, null, new DM_Event.EventCallback() {
			@Override
			public void onEventDispatched(DM_Event dispatched, boolean success, int code) {
				if (callback != null) {
					callback.onResult(true, null, null, null);
				}
			}
		});
	}

	/**
	 * Queues a call to a named JavaScript function in an HTML view, passing the argument string as
	 * one single-quoted literal. Runs inline when slot 4 is true, otherwise on the main thread. A
	 * view with neither a URL nor a base URL is skipped; one with only a base URL loads it first.
	 */
	int callHtmlViewJScriptImp(final FmParams in, final FmParams out) {
		final int htmlViewTag = (Integer) in.getValue(1);
		final String jsFunction = (String) in.getValue(2);
		final String strArgs = (String) in.getValue(3);
		Boolean sync = (Boolean) in.getValue(4);

		Runnable jsRunnable = new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited) {
					return;
				}

				JSC_HtmlView htmlView = getHtmlViewByTag(htmlViewTag);
				if (htmlView == null) {
					return;
				}
				if (CommonUtil.isEmpty(htmlView.getUrl()) && CommonUtil.isEmpty(htmlView.baseUrl)) {
					return;
				}

				if (CommonUtil.isEmpty(htmlView.getUrl())) {
					WebUtils.loadUrl(htmlView, htmlView.baseUrl, false);
				}

				String query = strArgs;

				if (query != null) {
					// Backslashes are doubled before quotes are escaped; in the other order the
					// backslash added before each quote would be doubled again. Example: it's
					// becomes it\'s, giving javascript:fn('it\'s'),null; and a\b becomes a\\b.
					query = query.replace("\\", "\\\\");
					query = query.replace("'", "\\'");
				}

				String queryJSCode;

				// A null argument or the literal text undefined calls the function with no
				// argument.
				if ((query == null) || query.equals("undefined")) {
					queryJSCode = "javascript:" + jsFunction + "()," + "null" + ";";
				} else {
					queryJSCode = "javascript:" + jsFunction + "(\'" + query + "\')," + "null" + ";";
				}

				// Until the page reports it has loaded, the script is held in pendingScripts
				// instead of being loaded into the view.
				if (htmlView.pageLoaded) {
					AppLog.warn("HTML", "--- ### HTJS, " + htmlView.tag + ", " + "JS <<<<<<<<<--- " + "CALL ---" + ">>>>>>>>>> HTML " + "HtmlJScript:\n" + "" + queryJSCode);
					WebUtils.loadUrl(htmlView, queryJSCode, false);
				} else {
					// run when the page has finished loading
					htmlView.pendingScripts.add(queryJSCode);
				}
			}
		};

		if (sync != null && sync) {
			jsRunnable.run();
		} else {
			AppController.getInstance().getToolbar().runOnMain(jsRunnable);
		}

		return 0;
	}

	/**
	 * Returns results of a plugin's asynchronous request to native code as event 102. Slot 0 holds
	 * the callback keys, slot 1 the status, slot 2 the values and slot 3 the codes; the three
	 * lists are parallel, one entry per key.
	 */
	void callJavaScriptHFunction(final ArrayList<Long> callbackKeys, final int opStatus, final ArrayList<Object> returnValues, final ArrayList<Integer> returnCodes) {
		DM_Event event = new DM_Event();
		event.mType = 102;
		event.mDatas.setValue(0, callbackKeys);
		event.mDatas.setValue(1, opStatus);
		event.mDatas.setValue(2, returnValues);
		event.mDatas.setValue(3, returnCodes);
		handleJniEvent(event, null, null);
	}

	/**
	 * Before notifying native code, makes sure the plugin's panel HTML view is loaded, then sends
	 * event 104 with group, button and plugin ids in slots 0 to 2. The click listeners also
	 * lazy-load before calling this, so the load is requested twice per click.
	 */
	void callToolButtonCallck(String groupId, String buttonId, String pluginId) {
		PluginItem plugin = getPlugin(pluginId);
		if (plugin != null) {
			PluginPanelItem panelItem = mPluginPanel.findItemByName(plugin.pluginId);
			if (panelItem != null) {
				mPluginPanel.lazyLoadHtmlView(panelItem);
			}
		}
		DM_Event event = new DM_Event();
		event.mType = 104;
		event.mDatas.setValue(0, groupId);
		event.mDatas.setValue(1, buttonId);
		event.mDatas.setValue(2, pluginId);
		handleJniEvent(event, null, null);
	}

	/**
	 * Puts 1 in out slot 0 at once when a token exists and the command targets the current server.
	 * Otherwise the calling thread blocks on the latch while the main thread shows either the
	 * server-change dialog or the login dialog. acquireKey and releaseKey bracket the wait.
	 */
	int /*void*/checkLoginImp(FmParams in, FmParams out) {
		Integer loggedIn = 1;
		final String commandId = (String) in.getValue(1);
		final FmResult result = new FmResult();

		// a command for another server needs its own login
		int needOtherLogin = !CommonUtil.isEmpty(commandId) && !JSC_Util.isSameServer(commandId, FeatureFlags.getServerUrl()) ? 1 : 0;
		if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking()) && needOtherLogin == 0) {
			result.mResult = loggedIn;
		} else {
			final CompletionLatch latch = new CompletionLatch();
			AppController.getInstance().getToolbar().runOnMain(new Runnable() {
				@Override
				public void run() {
					if (AppController.getInstance().getActivity() == null) {
						result.mResult = 0;
						latch.release();
						return;
					}

					if (!CommonUtil.isEmpty(commandId)) {
						String serverUrl = FeatureFlags.getServerUrl();
						if (!JSC_Util.isSameServer(commandId, serverUrl)) {
							// For a command on another server, the dialog's outcome is the answer:
							// 1 on success, otherwise 0 or the integer error it reported.
							JSC_Util.showChangeServerDialog(commandId, new ResultHandlerBase() {
								@Override
								public void onResult(boolean success, Object error, Object param, Object param2) {
									if (success) {
										result.mResult = 1;
									} else {
										result.mResult = 0;
										if (error != null) {
											result.mResult = (Integer) error;
										}
									}
									latch.release();
								}
							});
							return;
						}

						if (AppController.getInstance().getActivity() != null) {
							AppZalteroAccount.getInstance().showLoginDialog(AppController.getInstance().getActivity(), new ResultHandlerBase() {
								@Override
								public void onResult(boolean success, Object error, Object param, Object param2) {
									latch.release();
								}
							});
							return;
						}
						latch.release();
						return;
					}

					if (AppController.getInstance().getActivity() != null) {
						AppZalteroAccount.getInstance().showLoginDialog(AppController.getInstance().getActivity(), new ResultHandlerBase() {
							@Override
							public void onResult(boolean success, Object error, Object param, Object param2) {
								latch.release();
							}
						});
						return;
					}
					latch.release();
				}
			});

			mIsCheckingLoginImp = true;
			AppController.getInstance().getToolbar().acquireKey();
			latch.await();
			AppController.getInstance().getToolbar().releaseKey();
			mIsCheckingLoginImp = false;

			// The login dialog paths leave the result unset, so the answer is taken from whether a
			// token exists after the dialog closed.
			if (result.mResult == null) {
				if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
					result.mResult = loggedIn;
				} else {
					result.mResult = 0;
				}
			}
		}

		out.setValue(0, (Integer) result.mResult);

		return 0;
	}

	/**
	 * Dismisses and forgets the dialog with the given id. Detaching its content view frees the
	 * HTML view, which can only have one parent, for later reuse. Unknown ids are ignored.
	 */
	int closeDialogImp(FmParams in, FmParams out) {
		final Integer dialogId = (Integer) in.getValue(1);
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited) {
					return;
				}
				for (int i = 0; i < mDialogList.size(); ++i) {
					if (mDialogList.get(i).mDialogId == dialogId.intValue()) {
						if (mDialogList.get(i).isShowing()) {
							mDialogList.get(i).dismiss();
						}
						mDialogList.get(i).setContentView(null);
						mDialogList.remove(i);
						return;
					}
				}
			}
		});
		return 0;
	}

	/**
	 * Schedules closing the current file 2000 ms later instead of closing now, replacing any
	 * earlier pending close. openDocImp cancels it if a document is opened meanwhile, and
	 * CloseDocRunnable also skips if a different file is shown by then.
	 */
	int closeDocImp(FmParams in, FmParams out) {
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (AppController.getInstance().getReader().getViewCtrl().getDoc() == null) {
					return;
				}
				if (mCloseRunnable != null) {
					mCloseRunnable.cancelled = true;
				}
				mCloseRunnable = new CloseDocRunnable();
				mCloseRunnable.filePath = AppController.getInstance().getReader().getViewCtrl().getFilePath();
				AppController.getInstance().getToolbar().getHandler().postDelayed(mCloseRunnable, 2000L);
			}
		});
		return 0;
	}

	/**
	 * Creates the ACL table on first use. Every ACL read, write and delete calls this first, so
	 * the table never needs to exist in advance.
	 */
	void createAclTable() {
		if (AppController.getInstance().getDocument().tableExists(CDRM_ACL_TABLE)) {
			return;
		}

		ArrayList<ColumnDef> columnDefs = new ArrayList<ColumnDef>();
		columnDefs.add(new ColumnDef(CDRM_ACL_TOKEN, "VARCHAR"));
		columnDefs.add(new ColumnDef(CDRM_ACL_DOCID, "VARCHAR"));
		columnDefs.add(new ColumnDef(CDRM_ACL_KEY, "VARCHAR"));
		columnDefs.add(new ColumnDef(CDRM_ACL_ACL, "VARCHAR"));
		columnDefs.add(new ColumnDef(CDRM_ACL_TIME, "LONG"));
		AppController.getInstance().getDocument().createTable(CDRM_ACL_TABLE, columnDefs);
	}

	/**
	 * Called only when the table is missing; getFocuesedDocFromDb then reads the path and plugin
	 * name from columns 1 and 2.
	 */
	void createFocusedDocTable() {
		ArrayList<ColumnDef> columnDefs = new ArrayList<ColumnDef>();
		columnDefs.add(new ColumnDef("focused_doc_path", "VARCHAR"));
		columnDefs.add(new ColumnDef("focused_plugin_name", "VARCHAR"));
		AppController.getInstance().getDocument().createTable("plugin_focused_doc_table", columnDefs);
	}

	int createPinImp(final FmParams in, final FmParams out) {
		final String name = (String) in.getValue(1);
		final String guid = (String) in.getValue(2);
		final Integer pageIndex = (Integer) in.getValue(3);
		final Float x = (Float) in.getValue(4);
		final Float y = (Float) in.getValue(5);
		final String pinTipText = (String) in.getValue(6);

		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited) {
					return;
				}

				mPinToolMgr.updatePinData(name, guid, pageIndex, x, y, pinTipText);
			}
		});

		return 0;
	}

	/**
	 * Removes the annot with the given unique id through the document manager on the main thread.
	 * The handler object is invoked immediately with the page, so the removal happens within the
	 * posted task; a page that fails to load is logged and nothing is removed.
	 */
	int /*void*/deleteAnnotImp(final FmParams in, final FmParams out) {
		final int pageIndex = (Integer) in.getValue(1);
		final String guid = (String) in.getValue(2);

		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited || AppController.getInstance().getReader().getViewCtrl().getDoc() == null) {
					return;
				}

				try {
					final PDFPage fpage = AppController.getInstance().getReader().getViewCtrl().getDoc().getPage(pageIndex);

					new ResultHandlerBase() {
						@Override
						public void onResult(boolean success, Object page, Object param2, Object param3) {
							if (!success) {
								return;
							}

							FmParams outParam = new FmParams();
							outParam.setValue(1001, Boolean.FALSE);
							Annot annot = AppAnnotUtil.getAnnot(fpage, guid);

							AppController.getInstance().getReader().getUiManager().getDocumentManager().removeAnnot(annot, false, null);
						}
					}.onResult(true, fpage, null, null);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return 0;
	}

	int deletePinImp(final FmParams in, final FmParams out) {
		final String name = (String) in.getValue(1);
		final String guid = (String) in.getValue(2);
		final Integer pageIndex = (Integer) in.getValue(3);
		final Float x = (Float) in.getValue(4);
		final Float y = (Float) in.getValue(5);

		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited) {
					return;
				}

				mPinToolMgr.updatePinPosition(name, guid, pageIndex, x, y);
			}
		});

		return 0;
	}

	/**
	 * Enables or disables a more-menu button. Any missing link (group, button, menu group from
	 * getGroupId, or menu item) ends the task silently.
	 */
	int /*String*/enableToolButtonImp(final FmParams in, final FmParams out) {
		final String groupId = (String) in.getValue(1);
		final String buttonId = (String) in.getValue(2);
		final int enable = (Integer) in.getValue(3);

		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited) {
					return;
				}

				ToolButtonGroup group = getToolButtonGroup(groupId);
				if (group == null) {
					return;
				}

				ToolButton button = group.findButton(buttonId);
				if (button == null) {
					return;
				}

				IMenuGroup menuGroup = AppController.getInstance().getReader().getUiManager().getMenuView().getGroup(group.getGroupId());
				if (menuGroup == null) {
					return;
				}

				IMenuItem item = menuGroup.getItem(button.getMenuItemId());
				if (item == null) {
					return;
				}

				item.setEnabled(enable != 0);
			}
		});

		return 0;
	}

	/**
	 * After native code encrypts or decrypts a cloud file, copies the newest cloud record's info,
	 * the last in the list, into the file's stored cloud information. Local files and files with
	 * no records are left alone.
	 */
	int encryptOrDecryptFinished(FmParams in, FmParams out) {
		String path = (String) in.getValue(1);
		if (CloudModule.isCloudFile(path)) {
			ArrayList records = AppController.getInstance().getReader().getCloudRecords(path);
			if (records != null && records.size() > 0) {
				CloudFile cloudInfo = ((CloudDocRecord) records.get(records.size() - 1)).cloudInfo;
				if (cloudInfo != null) {
					PdfDocumentUtil.updateCloudFileInfo(path, cloudInfo);
				}
			}
		}
		return 0;
	}

	/**
	 * Shows an HTML view in a modal dialog. The id is taken from mDialogCounter on the calling
	 * thread and returned in out slot 0 straight away, while the dialog is built later on the main
	 * thread. Example: the first call returns 100 and leaves the counter at 101; closeDialogImp
	 * uses that id.
	 */
	int execHtmlDialogImp(FmParams in, FmParams out) {
		final String title = (String) in.getValue(1);
		int width = (Integer) in.getValue(2);
		int height = (Integer) in.getValue(3);
		final int htmlViewTag = (Integer) in.getValue(4);
		final int dialogId = mDialogCounter;
		mDialogCounter = dialogId + 1;
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited) {
					return;
				}
				JSC_HtmlView htmlView = getHtmlViewByTag(htmlViewTag);
				if (htmlView == null) {
					return;
				}
				// The base URL is reloaded each time the view is shown in a dialog.
				WebUtils.loadUrl(htmlView, htmlView.baseUrl, false);
				final JscHtmlDialog dialog = new JscHtmlDialog(AppController.getInstance().getActivity());
				dialog.mDialogId = dialogId;
				dialog.setContentView(htmlView);
				dialog.setTitle(title);
				dialog.setBackButtonVisible(View.GONE);
				mDialogList.add(dialog);
				AppController.getInstance().getScreenMgr().showDialog(dialog, null);
				// On dismiss the view is detached so the same HTML view can be attached again by a
				// later dialog or panel.
				dialog.setDismissListener(new DismissListener() {
					@Override
					public void onDismiss() {
						dialog.setContentView(null);
					}
				});
			}
		});
		out.setValue(0, dialogId);
		return 0;
	}

	/**
	 * expand other than 0 shows the plugin panel for the tag; 0 hides whatever panel is open, not
	 * only that tag's.
	 */
	int expandPanelImp(FmParams in, FmParams out) {
		final int tag = (Integer) in.getValue(1);
		final int expand = (Integer) in.getValue(2);
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited) {
					return;
				}
				if (expand != 0) {
					mPluginPanel.showPanelForTag(tag);
					return;
				}
				AppController.getInstance().getReader().getUiManager().getPanelManager().hidePanel();
			}
		});
		return 0;
	}

	/**
	 * Looks up the annot on the main thread and returns its XFDF text to native code
	 * asynchronously through callJavaScriptHFunction under the callback key. No document, a
	 * missing annot or no extra data all yield an empty string; every reply uses status 0 and code
	 * 1, so the text is the only signal.
	 */
	int /*String*/exportAnnotToXFDFImp(final FmParams in, final FmParams out) {
		final int pageIndex = (Integer) in.getValue(1);
		final String guid = (String) in.getValue(2);
		final long callbackKey = (Long) in.getValue(3);

		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited) {
					return;
				}

				final ArrayList<Long> callbackKeys = new ArrayList<Long>();
				final ArrayList<Object> returnValues = new ArrayList<Object>();
				final ArrayList<Integer> returnCodes = new ArrayList<Integer>();

				PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
				if (doc == null) {
					callbackKeys.add(callbackKey);
					returnValues.add("");
					returnCodes.add(1);
					callJavaScriptHFunction(callbackKeys, 0, returnValues, returnCodes);
					return;
				}

				try {
					PDFPage page = doc.getPage(pageIndex);

					new ResultHandlerBase() {
						@Override
						public void onResult(boolean success, Object loadedPage, Object param2, Object param3) {
							if (!success) {
								callbackKeys.add(callbackKey);
								returnValues.add("");
								returnCodes.add(1);
								callJavaScriptHFunction(callbackKeys, 0, returnValues, returnCodes);
								return;
							}

							Annot annot = AppAnnotUtil.getAnnot((PDFPage) loadedPage, guid);

							String xfdfString = annot == null ? null : JSC_Util.getAnnotExtra(annot);
							if (xfdfString == null) {
								xfdfString = "";
							}

							callbackKeys.add(callbackKey);
							returnValues.add(xfdfString);
							returnCodes.add(1);
							callJavaScriptHFunction(callbackKeys, 0, returnValues, returnCodes);
						}
					}.onResult(true, page, null, null);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return 0;
	}

	/**
	 * Filters the four parallel lists in place: entries whose annot has a recorded sender id, set
	 * by importAnnotFromXFDFImp, are removed from all four together. Iterating backwards keeps the
	 * remaining indices valid while removing. Returns 9 when no document is open.
	 */
	int /*bool*/exportAnonymousAnnotImp(FmParams in, FmParams out) {
		ArrayList annotGuids = (ArrayList) in.getValue(1);
		ArrayList names = (ArrayList) in.getValue(2);
		ArrayList pageIdxs = (ArrayList) in.getValue(3);
		ArrayList types = (ArrayList) in.getValue(4);

		if (null == AppController.getInstance().getReader().getViewCtrl().getDoc()) {
			return 9;
		}

		// annots imported from another sender are not anonymous
		for (int i = annotGuids.size() - 1; i >= 0; --i) {
			String name = (String) annotGuids.get(i);
			if (!CommonUtil.isEmpty(AppController.getInstance().getReader().getAnnotUserId(name))) {
				annotGuids.remove(i);
				names.remove(i);
				pageIdxs.remove(i);
				types.remove(i);
			}
		}
		return 0;
	}

	/**
	 * Serves the bundled ad layer background asset in out slot 1, or null if it cannot be read.
	 */
	int getAdLayerBackgroundPngImp(FmParams in, FmParams out) {
		out.setValue(1, getWrapperData("cpdf_adlayer_bg"));
		return 0;
	}

	/**
	 * Out slot 0 gets the account token from CTP_ToolHandler, mapped to an empty string when null.
	 */
	int /*String*/getAppIdImp(FmParams in, FmParams out) {
		String appId = CTP_ToolHandler.getAccountToken();
		out.setValue(0, appId == null ? "" : appId);
		return 0;
	}

	int /*String*/getDeviceKeyImp(FmParams in, FmParams out) {
		out.setValue(0, JSC_Util.buildDeviceInfo());
		return 0;
	}

	/**
	 * Two chained lookups: the owner's user id from the documents service, then that user's record
	 * from the users service. Only userEmail is returned. An empty id, an empty reply, ret other
	 * than 0 or any parse error yields an empty string.
	 */
	String getDocOwnerEmail(String docId) {
		if (CommonUtil.isEmpty(docId)) {
			return "";
		}

		try {
			String fcpDocumentsUrl = ServiceConfigManager.getInstance().getUrl("fcp_documents");
			String requestUrl = fcpDocumentsUrl + "?cDocID=" + docId;

			String resultData = HttpUtil.getWithAccessToken("fcp_documents", requestUrl, AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
			if (CommonUtil.isEmpty(resultData)) {
				return "";
			}

			JSONObject docReply = (JSONObject) new JSONTokener(resultData).nextValue();
			if (docReply.getInt("ret") != 0) {
				return "";
			}

			String owner = docReply.getJSONArray("data").getJSONObject(0).getString("cUserID");

			String fcpUsersUrl = ServiceConfigManager.getInstance().getUrl("fcp_users");
			requestUrl = fcpUsersUrl + "?cUserID=" + owner;

			resultData = HttpUtil.getWithAccessToken("fcp_users", requestUrl, AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
			if (CommonUtil.isEmpty(resultData)) {
				return "";
			}
			JSONObject userReply = (JSONObject) new JSONTokener(resultData).nextValue();
			if (userReply.getInt("ret") != 0) {
				return "";
			}

			JSONArray data = userReply.getJSONArray("data");

			String email = data.getJSONObject(0).getString("userEmail");
			String firstName;
			if (data.getJSONObject(0).get("firstname") instanceof String) {
				firstName = data.getJSONObject(0).getString("firstname");

				if (data.getJSONObject(0).get("lastname") instanceof String) {
					firstName += " " + data.getJSONObject(0).getString("lastname");
				}
			} else if (data.getJSONObject(0).get("lastname") instanceof String) {
				firstName = data.getJSONObject(0).getString("lastname");
			} else if (data.getJSONObject(0).get("fullname") instanceof String) {
				firstName = data.getJSONObject(0).getString("fullname");
			} else {
				firstName = "";
			}
			return email;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Out slot 1 receives the owner's email, or an empty string; the return value is 0 either way.
	 */
	int getDocOwnerImp(FmParams in, FmParams out) {
		out.setValue(1, getDocOwnerEmail((String) in.getValue(1)));
		return 0;
	}

	ToolButtonGroup getExtToolButtonGroup(String groupId) {
		// Linear search under the list's monitor; returns the first group with an equal id, or
		// null.
		synchronized (mExtToolButtonGroupList) {
			for (int i = 0; i < mExtToolButtonGroupList.size(); ++i) {
				if (CommonUtil.isEqual(mExtToolButtonGroupList.get(i).groupId, groupId)) {
					return mExtToolButtonGroupList.get(i);
				}
			}
			return null;
		}
	}

	/**
	 * Fills the two lists in step, one entry per stored row, creating the table first if needed.
	 * The lists are appended to, not cleared, and the whole read holds the database lock.
	 */
	void getFocuesedDocFromDb(ArrayList<String> paths, ArrayList<String> pluginNames) {
		synchronized (AppController.getInstance().getDocument()) {
			if (!AppController.getInstance().getDocument().tableExists("plugin_focused_doc_table")) {
				createFocusedDocTable();
			}

			Cursor cursor = AppController.getInstance().getDocument().query("plugin_focused_doc_table", null, null, null, null, null, null);
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); ++i) {
					cursor.moveToPosition(i);
					String path = cursor.getString(1);
					String name = cursor.getString(2);
					paths.add(path);
					pluginNames.add(name);
				}
			}
			cursor.close();
		}
	}

	/**
	 * Returns the first view registered for the plugin; views are appended in creation order, so
	 * the oldest one wins.
	 */
	JSC_HtmlView getHtmlViewByPlugin(String pluginId) {
		synchronized (mHtmlViewList) {
			for (int i = 0; i < mHtmlViewList.size(); ++i) {
				if (CommonUtil.isEqual(mHtmlViewList.get(i).pluginId, pluginId)) {
					return mHtmlViewList.get(i);
				}
			}
			return null;
		}
	}

	JSC_HtmlView getHtmlViewByTag(int tag) {
		synchronized (mHtmlViewList) {
			for (int i = 0; i < mHtmlViewList.size(); ++i) {
				if (mHtmlViewList.get(i).tag == tag) {
					return mHtmlViewList.get(i);
				}
			}
			return null;
		}
	}

	/**
	 * Resolves the message text against the plugin's base URL through JsConfigParser.loadMessage
	 * and puts it in out slot 0.
	 */
	int getMessageImp(FmParams in, FmParams out) {
		String pluginId = (String) in.getValue(1);
		String msgId = (String) in.getValue(2);
		ArrayList params = (ArrayList) in.getValue(3);

		String pluginUrl = getPlugin(pluginId).pluginUrl;
		out.setValue(0, mStringParser.loadMessage(pluginUrl, msgId, params));

		return 0;
	}

	/**
	 * Fetches the public plugin catalogue. It builds the manifest URL from the server URL, a fixed
	 * path, the encoded app name, a build string and the plugin folder, then fetches the list file
	 * the manifest names and each plugin's content. Out slot 0 gets the list text, slots 1 and 2
	 * the paths and contents. Nothing is set if an earlier step fails.
	 */
	int getNormalPluginListFromServer(FmParams in, FmParams out) {
		TextBuilder builder = new TextBuilder();
		builder.appendString(FeatureFlags.getServerUrl());
		builder.appendString("/plugins/2.0");
		builder.appendString("/").appendString(WebUtils.encodeUrl("Zaltero MobilePDF for Android"));
		builder.appendString("/").appendString("2026.6.0.1026.0325");
		builder.appendString("/").appendString(CpdfConstants.PLUGIN_FOLDER);
		builder.appendString("/").appendString("cpdfPlugin.json");
		String listJson = HttpUtil.get(null, builder.toString(), null);
		if (!CommonUtil.isEmpty(listJson)) {
			ArrayList pluginPaths = new ArrayList();
			FmResult result = new FmResult();
			if (mStringParser.parsePluginList(listJson, result, pluginPaths) == 0) {
				String pluginList = HttpUtil.get(null, (String) result.mResult, null);
				if (!CommonUtil.isEmpty(pluginList) && pluginList.length() > 0) {
					out.setValue(0, pluginList);
					ArrayList pluginIds = new ArrayList();
					ArrayList pluginContents = new ArrayList();
					for (int i = 0; i < pluginPaths.size(); ++i) {
						String content = HttpUtil.get(null, (String) pluginPaths.get(i), null);
						// A path whose content came back empty is dropped from both lists, so ids
						// and contents stay parallel.
						if (!CommonUtil.isEmpty(content) && content.length() > 0) {
							pluginIds.add((String) pluginPaths.get(i));
							pluginContents.add(content);
							AppLog.debug("HTJS", "--- ### HTJS PATH = " + (String) pluginPaths.get(i));
						}
					}
					out.setValue(1, pluginIds);
					out.setValue(2, pluginContents);
				}
			}
		}
		return 0;
	}

	/**
	 * Personal plugins need a token. The reply must have ret 0 and a data object, which is then
	 * handled like the public manifest. Returns 1 on any reply problem and 0 otherwise, including
	 * when there is no token or the reply is empty.
	 */
	int getPersonalPluginListFromServer(FmParams in, FmParams out) {
		String token = AppZalteroAccount.getInstance().getAccessTokenBlocking();
		if (CommonUtil.isEmpty(token)) {
			return 0;
		}
		String url = ServiceConfigManager.getInstance().getUrl("fcp_get_personal_plugin");
		TextBuilder builder = new TextBuilder();
		builder.appendString(url);
		String resultData = HttpUtil.getWithAccessToken("fcp_get_personal_plugin", builder.toString(), token, null);
		if (!CommonUtil.isEmpty(resultData)) {
			String listJson;
			try {
				JSONObject reply = (JSONObject) new JSONTokener(resultData).nextValue();
				if (reply.isNull("ret")) {
					return 1;
				}
				if (reply.getInt("ret") != 0) {
					return 1;
				}
				if (reply.isNull("data")) {
					return 1;
				}
				listJson = reply.getJSONObject("data").toString();
			} catch (Exception e) {
				return 1;
			}
			ArrayList pluginPaths = new ArrayList();
			FmResult result = new FmResult();
			if (mStringParser.parsePluginList(listJson, result, pluginPaths) == 0) {
				String pluginList = HttpUtil.get(null, (String) result.mResult, null);
				if (!CommonUtil.isEmpty(pluginList) && pluginList.length() > 0) {
					out.setValue(0, pluginList);
					ArrayList pluginIds = new ArrayList();
					ArrayList pluginContents = new ArrayList();
					for (int i = 0; i < pluginPaths.size(); ++i) {
						String content = HttpUtil.get(null, (String) pluginPaths.get(i), null);
						if (!CommonUtil.isEmpty(content) && content.length() > 0) {
							pluginIds.add((String) pluginPaths.get(i));
							pluginContents.add(content);
							AppLog.debug("HTJS", "--- ### HTJS PATH = " + (String) pluginPaths.get(i));
						}
					}
					out.setValue(1, pluginIds);
					out.setValue(2, pluginContents);
				}
			}
		}
		return 0;
	}

	PluginItem getPlugin(String pluginId) {
		// Linear search under the list's monitor. updatePluginInfosImp calls it while already
		// holding that monitor, which works because Java monitors are re-entrant.
		synchronized (mPluginItems) {
			for (int i = 0; i < mPluginItems.size(); ++i) {
				if (mPluginItems.get(i).pluginId.equals(pluginId)) {
					return mPluginItems.get(i);
				}
			}
			return null;
		}
	}

	int getPluginListFromServerImp(FmParams in, FmParams out) {
		Boolean value = (Boolean) in.getValue(1);
		Boolean force = value == null ? Boolean.FALSE : value;
		// Answers from PluginManager's cache unless a forced refresh finds the cached list empty.
		// Example: force true with a non-empty cached list still returns the cache; force true
		// with an empty list fetches again.
		if (mPluginMgr.hasServerPlugins() && (!force || !CommonUtil.isEmpty(mPluginMgr.pluginList))) {
			out.setValue(0, mPluginMgr.pluginList);
			out.setValue(1, mPluginMgr.getAllPluginIds());
			out.setValue(2, mPluginMgr.getAllPluginUrls());
			return 0;
		}
		getNormalPluginListFromServer(in, out);
		String serverUrl = FeatureFlags.getServerUrl();
		String pluginList = (String) out.getValue(0);
		ArrayList pluginIds = (ArrayList) out.getValue(1);
		ArrayList pluginUrls = (ArrayList) out.getValue(2);
		if (pluginList == null) {
			pluginList = "";
		}
		if (pluginIds == null) {
			pluginIds = new ArrayList();
		}
		if (pluginUrls == null) {
			pluginUrls = new ArrayList();
		}
		// The public result is stored even when empty, so hasServerPlugins becomes true and later
		// calls hit the cache.
		mPluginMgr.setServerPlugins(serverUrl, pluginList, pluginIds, pluginUrls);
		if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
			FmParams personalIn = new FmParams();
			FmParams personalOut = new FmParams();
			getPersonalPluginListFromServer(personalIn, personalOut);
			ArrayList personalIds = (ArrayList) personalOut.getValue(1);
			ArrayList personalUrls = (ArrayList) personalOut.getValue(2);
			mPluginMgr.setPersonalPlugins(serverUrl, pluginList, personalIds, personalUrls);
			// setServerPlugins copied the lists, so appending the personal entries here only
			// changes what the caller receives in out slots 1 and 2, public first.
			if (personalIds != null && personalUrls != null) {
				pluginIds.addAll(personalIds);
				pluginUrls.addAll(personalUrls);
			}
		}
		return 0;
	}

	ToolButtonGroup getToolButtonGroup(String groupId) {
		synchronized (mToolButtonGroupList) {
			for (int i = 0; i < mToolButtonGroupList.size(); ++i) {
				if (CommonUtil.isEqual(mToolButtonGroupList.get(i).groupId, groupId)) {
					return mToolButtonGroupList.get(i);
				}
			}
			return null;
		}
	}

	@Override
	public String getType() {
		return "JSCoreTool";
	}

	/**
	 * The account getters here all map null to an empty string, so native code never receives null
	 * from them.
	 */
	int getUserAvatarImp(FmParams in, FmParams out) {
		String avatar = AppZalteroAccount.getInstance().getAvatarUrl();
		out.setValue(0, avatar == null ? "" : avatar);
		return 0;
	}

	int /*String*/getUserEmailImp(FmParams in, FmParams out) {
		String token = AppZalteroAccount.getInstance().getAccessTokenBlocking();
		if (CommonUtil.isEmpty(token)) {
			out.setValue(0, "");
		} else {
			String email = AppZalteroAccount.getInstance().getUserEmail();
			out.setValue(0, email != null ? email : "");
		}
		return 0;
	}

	int getUserFullNameImp(FmParams in, FmParams out) {
		String fullname = AppZalteroAccount.getInstance().getUserName();
		if (CommonUtil.isEmpty(fullname)) {
			fullname = "";
		}
		out.setValue(0, fullname == null ? "" : fullname);
		return 0;
	}

	int getUserIdImp(FmParams in, FmParams out) {
		String userId = AppZalteroAccount.getInstance().getUserId();
		out.setValue(0, userId == null ? "" : userId);
		return 0;
	}

	int getUserTokenImp(FmParams in, FmParams out) {
		String token = AppZalteroAccount.getInstance().getAccessTokenBlocking();
		out.setValue(0, token == null ? "" : token);
		return 0;
	}

	/**
	 * Reads data.key from a reply with ret 0. A null or malformed input, ret other than 0, or a
	 * missing or null key all return an empty string.
	 */
	String getWrapperValueByKey(String json, String key) {
		try {
			JSONObject reply = (JSONObject) new JSONTokener(json).nextValue();
			if (reply.getInt("ret") == 0 && !reply.isNull("data")) {
				JSONObject dataObj = reply.getJSONObject("data");
				if (!dataObj.isNull(key)) {
					return dataObj.getString(key);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Navigates to the annot on the main thread after closing any open panel. If the page cannot
	 * be loaded the error is logged and a null page is passed to the annot lookup.
	 */
	int /*bool*/goToAnnotImp(final FmParams in, final FmParams out) {
		final int pageIndex = (Integer) in.getValue(1);
		final String guid = (String) in.getValue(2);

		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited || AppController.getInstance().getReader().getViewCtrl() == null) {
					return;
				}

				if (AppController.getInstance().getReader().getUiManager().getPanelManager().isShowingPanel()) {
					AppController.getInstance().getReader().getUiManager().getPanelManager().hidePanel();
				}

				PDFPage page;
				try {
					page = AppController.getInstance().getReader().getViewCtrl().getDoc().getPage(pageIndex);
				} catch (Exception e) {
					e.printStackTrace();
					page = null;
				}
				Annot annot = AppAnnotUtil.getAnnot(page, guid);
				AnnotPropertyReader.gotoAnnot(AppController.getInstance().getReader().getViewCtrl(), annot);
			}
		});

		return 0;
	}

	/**
	 * Jumps to the page at offset 0,0 after closing any open side panel; skipped when no document
	 * is open.
	 */
	int /*bool*/gotoPageImp(final FmParams in, final FmParams out) {
		final int pageIndex = (Integer) in.getValue(1);
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited || AppController.getInstance().getReader().getViewCtrl().getDoc() == null) {
					return;
				}

				if (AppController.getInstance().getReader().getUiManager().getPanelManager().isShowingPanel()) {
					AppController.getInstance().getReader().getUiManager().getPanelManager().hidePanel();
				}

				AppController.getInstance().getReader().getViewCtrl().gotoPage(pageIndex, 0.0F, 0.0F);
			}
		});

		return 0;
	}

	/**
	 * Entry point for native callbacks. The event type selects a whole family, and for types 100
	 * and 102 the name in in slot 0 selects the member. Type 101 releases the module, passing the
	 * deep flag from slot 1 as isInJscThread.
	 */
	public int handleEventFromJni(int eventType, FmParams in, FmParams out) {
		switch (eventType) {
		case 100:
			return jsFunctionImp(in, out);
		case 101: {
			Boolean deep = (Boolean) in.getValue(1);
			return moduleReleasedImp(false, deep == null ? Boolean.FALSE : deep);
		}
		case 102:
			return toolhandlerFunctionImp(in, out);
		case 103:
			return updatePluginInfosImp(in, out);
		case 104:
			return moduleInitImp();
		default:
			return 10; // EResult.ERRPRCESS
		}
	}

	void handleJniEvent(DM_Event event, PDFDoc doc, DM_Event.EventCallback callback) {
		// The doc argument is not passed on; the view's current document is sent instead.
		handleJniEventSync(event, AppController.getInstance().getReader().getViewCtrl().getDoc(), callback);
	}

	/**
	 * Sends an event to native code and services nested native callbacks re-entrantly through
	 * handleEventFromJni, with the callback's opStatus as the event type. With no view control the
	 * callback gets false and code 9. An ASYNC_RESULT reply reports opStatus 0 as success; after
	 * WAIT_ASYNC_RESULT nothing is reported here. Otherwise success is reported once invokeRdkExt
	 * returns.
	 */
	void handleJniEventSync(final DM_Event event, PDFDoc doc, final DM_Event.EventCallback callback) {
		if (AppController.getInstance().getReader().getViewCtrl() == null) {
			if (callback != null) {
				callback.onEventDispatched(event, false, 9);
			}
			return;
		}

		// The earlier return guarantees a view control here, so the doc argument is always
		// replaced with its current document.
		if (AppController.getInstance().getReader().getViewCtrl() != null) {
			doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
		}

		FmParams in = new FmParams();
		FmParams out = new FmParams();
		in.setValue(0, event);
		// Native code receives the event in slot 0 and the document both as its native pointer in
		// slot -101 and as the Java object in slot -102.
		in.setValue(-101, PDFDoc.getCPtr(doc));
		in.setValue(-102, doc);

		final FmResult result = new FmResult();
		FmNativeUtil.invokeRdkExt("JSC", in, out, new FmNativeUtil.RdkExtCallback() {
			@Override
			public int callback(String returnValue, int opStatus, FmParams in, FmParams out) {
				if (CommonUtil.isEqual(returnValue, "WAIT_ASYNC_RESULT")) {
					result.mResult = returnValue;
				} else if (CommonUtil.isEqual(returnValue, "ASYNC_RESULT")) {
					result.mResult = returnValue;
					if (callback != null) {
						callback.onEventDispatched(event, opStatus == 0, 0);
					}
				}
				return handleEventFromJni(opStatus, in, out);
			}
		});

		if (callback != null && result.mResult == null) {
			callback.onEventDispatched(event, true, 0);
		}
	}

	// json string format as follow:
	// {formValues:[{name:"",value:""},],
	// hiddenFieldValues:[{name:"",value:""},],url:""}
	int /*void*/httpRequestImp(FmParams in, FmParams out) {
		// Arguments: slot 1 method, 2 URL, 3 headers as a JSON object of string values, 4 body, 5
		// callback keys. The request never runs on the main thread: from there it is moved to a
		// background thread, otherwise it runs inline and blocks the caller.
		final String method = (String) in.getValue(1);
		final String url = (String) in.getValue(2);
		final String headers = (String) in.getValue(3);
		final String data = (String) in.getValue(4);
		final ArrayList<Long> callbackKeys = (ArrayList<Long>) in.getValue(5);

		Runnable cooperationRunnable = new Runnable() {
			@Override
			public void run() {
				Map<String, String> headerMap = new HashMap<String, String>();
				// Unparseable headers are logged and the request goes out with whatever keys were
				// read before the error.
				if (headers != null && headers.length() > 0) {
					try {
						JSONObject headerJson = new JSONObject(headers);
						Iterator<String> it = headerJson.keys();
						while (it.hasNext()) {
							String key = it.next();
							headerMap.put(key, headerJson.getString(key));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				FmResult oaResult = new FmResult();
				String ocResultStr;
				// Only GET and POST, in any letter case, are sent. Any other method skips the
				// network and ends with status -1, which is reported as failure.
				if (method.equalsIgnoreCase("GET")) {
					ocResultStr = WebUtils.getWithAuth(url, headerMap, oaResult);
				} else if (method.equalsIgnoreCase("POST")) {
					if (null != data && data.length() > 0) {
						ocResultStr = WebUtils.postJsonString(url, data, headerMap, oaResult);
					} else {
						ocResultStr = WebUtils.postJsonString(url, "", headerMap, oaResult);
					}
				} else {
					ocResultStr = "";
				}

				ArrayList<Object> returnValues = new ArrayList<Object>();
				ArrayList<Integer> returnCodes = new ArrayList<Integer>();

				// The HTTP status comes back in oaResult, and a missing one counts as -1. 2xx and
				// 304 map to status 0, everything else to 1; for example 204 gives 0, 404 gives 1
				// and no response gives 1.
				int statusCode = (Integer) (oaResult.mResult == null ? Integer.valueOf(-1) : oaResult.mResult);

				int opStatus;
				if (200 <= statusCode && statusCode <= 299) {
					opStatus = 0;
				} else if (statusCode == 304) {
					opStatus = 0;
				} else {
					opStatus = 1;
				}

				// An empty body is sent as a single space, so the callback always carries a
				// non-empty string.
				returnValues.add(CommonUtil.isEmpty(ocResultStr) ? " " : ocResultStr);
				returnCodes.add(1);

				callJavaScriptHFunction(callbackKeys, opStatus, returnValues, returnCodes);
			}
		};

		if (AppController.getInstance().getToolbar().isMainThread()) {
			AppController.getInstance().getToolbar().runInBackground(cooperationRunnable);
		} else {
			cooperationRunnable.run();
		}

		return 0;
	}

	/**
	 * Parses the XFDF in slot 1 sent by the sender in slot 2 and reports the parsed page index,
	 * NM, key and subtype in out slots 0 to 3 right away. When parsing yields nothing it returns 4
	 * with empty values. The annot itself is added through outHandler, which may run later.
	 */
	int /*String*/importAnnotFromXFDFImp(final FmParams in, final FmParams out) {
		final String xfdf = (String) in.getValue(1);
		final String senderBox = (String) in.getValue(2);
		boolean enableNotify = ((Integer) in.getValue(3)).intValue() != 0;

		ResultHandlerBase outHandler = new ResultHandlerBase() {
			@Override
			public void onResult(boolean success, Object result, Object resultContent, Object param3) {
				final Annot annot = (Annot) result;
				JSC_Util.XFDF_AnnotContent content = (JSC_Util.XFDF_AnnotContent) resultContent;
				if (!mModuleInited) {
					return;
				}
				if (success) {
					try {
						// Recording the sender id marks the annot as imported, which
						// exportAnonymousAnnotImp relies on to leave it out.
						AppController.getInstance().getReader().setAnnotUserId(annot.getUniqueID(), senderBox);
					} catch (Exception e) {
						e.printStackTrace();
					}

					AppController.getInstance().getToolbar().runOnMain(new Runnable() {
						@Override
						public void run() {
							try {
								int pageIndex = annot.getPage().getIndex();
								// The page refresh is posted to the main thread because the
								// handler may run elsewhere; a failure reading the page is
								// ignored.
								AppController.getInstance().getReader().getViewCtrl().refresh(pageIndex, null);
							} catch (Exception e) {
							}
						}
					});

					// A new annot may be the parent that cached replies were waiting for.
					addReplyAnnots(annot);
				} else if (content != null) {
					// cache until the parent annot arrives
					addAnnotContentToList(content);
				}
			}
		};

		JSC_Util.XFDF_AnnotContent contentInfo = JSC_Util.createAnnotContent(xfdf, senderBox, enableNotify, outHandler);
		if (contentInfo != null) {
			out.setValue(0, contentInfo.getPageIndex());
			out.setValue(1, contentInfo.getNM());
			out.setValue(2, JSC_Util.getContentKey(contentInfo));
			out.setValue(3, JSC_Util.getContentSubtype(contentInfo));
			return 0;
		}

		out.setValue(0, 0);
		out.setValue(1, "");
		out.setValue(2, "");
		out.setValue(3, "");
		return 4;
	}

	/**
	 * Asks native code, as event 107, to install a security handler for doc and hands doc back
	 * through the callback. The callback is called without a null check, so it must be given.
	 */
	void installSecurityHandler(final PDFDoc doc, final ResultCallback callback) {
		DM_Event event = new DM_Event() {
		};
		event.mType = 107;
		event.mDatas.setValue(0, PDFDoc.getCPtr(doc));
		handleJniEventSync(event, doc, new DM_Event.EventCallback() {
			@Override
			public void onEventDispatched(DM_Event dispatched, boolean success, int code) {
				callback.onResult(success, doc, null, null);
			}
		});
	}

	@Override
	public boolean isContinueAddAnnot() {
		return false;
	}

	int /*String*/isOfflineExpireImp(FmParams in, FmParams out) {
		return JSC_Util.checkDrmExpiry(in, out);
	}

	/**
	 * Compares with the signed-in user's id and makes no network call.
	 */
	boolean isOwner(String userId) {
		if (CommonUtil.isEmpty(userId)) {
			return false;
		}

		return CommonUtil.isEqual(userId, AppZalteroAccount.getInstance().getUserId());
	}

	/**
	 * Reads the panel state on the calling thread rather than posting: 1 when a side panel is
	 * showing, else 0.
	 */
	int /*String*/isPanelActivateImp(final FmParams in, final FmParams out) {
		out.setValue(0, AppController.getInstance().getReader().getUiManager().getPanelManager().isShowingPanel() ? 1 : 0);
		return 0;
	}

	int isShowAllPinNoteImp(final FmParams in, final FmParams out) {
		out.setValue(0, mPinToolMgr.isPinsVisible() ? 1 : 0);
		return 0;
	}

	/**
	 * Dispatches by the JavaScript-facing function name in slot 0. parseXml is handled inline by
	 * the parser with the XML in slot 1 and key in slot 2, and unknown names return 10.
	 */
	int jsFunctionImp(FmParams in, FmParams out) {
		String functionName = (String) in.getValue(0);
		switch (functionName) {
		case "getUserFullName":
			return getUserFullNameImp(in, out);
		case "gotoPage":
			return gotoPageImp(in, out);
		case "updateACL":
			return updateACLImp(in, out);
		case "showAllPinNote":
			return showAllPinNoteImp(in, out);
		case "opencPDFWebPage":
			return opencPDFWebPageImp(in, out);
		case "activateCategory":
			return activateCategoryImp(in, out);
		case "exportAnnotToXFDF":
			return exportAnnotToXFDFImp(in, out);
		case "setReviewType":
			return setReviewTypeImp(in, out);
		case "exportAnonymousAnnot":
			return exportAnonymousAnnotImp(in, out);
		case "registerPanel":
			return registerPanelImp(in, out);
		case "getDocOwner":
			return getDocOwnerImp(in, out);
		case "openDoc":
			return openDocImp(in, out);
		case "setPanelUrl":
			return setPanelUrlImp(in, out);
		case "deleteAnnot":
			return deleteAnnotImp(in, out);
		case "parseDrmAcl":
			return parseDrmAclImp(in, out);
		case "encryptOrDecryptFinished":
			return encryptOrDecryptFinished(in, out);
		case "enableToolButton":
			return enableToolButtonImp(in, out);
		case "addFocusedDoc":
			return addFocusedDocImp(in, out);
		case "goToAnnot":
			return goToAnnotImp(in, out);
		case "registerPinTool":
			return registerPinToolImp(in, out);
		case "showEncryptPrompt":
			return showEncryptPromptImp(in, out);
		case "checkLogin":
			return checkLoginImp(in, out);
		case "setMobileExtToolButtonProperties":
			return setMobileExtToolButtonPropertiesImp(in, out);
		case "expandPanel":
			return expandPanelImp(in, out);
		case "deletePin":
			return deletePinImp(in, out);
		case "closeDialog":
			return closeDialogImp(in, out);
		case "storeAclToDb":
			return storeAclToDbImp(in, out);
		case "sendEmail":
			return sendEmailImp(in, out);
		case "getDeviceKey":
			return getDeviceKeyImp(in, out);
		case "showBalloon":
			return showBalloonImp(in, out);
		case "setPanelIcon":
			return setPanelIconImp(in, out);
		case "activePin":
			return activePinImp(in, out);
		case "getUserEmail":
			return getUserEmailImp(in, out);
		case "getUserToken":
			return getUserTokenImp(in, out);
		case "addToolButtons":
			return addToolButtonsImp(in, out);
		case "requestTrackPermission":
			return requestTrackPermissionImp(in, out);
		case "parseOfflineInfo":
			return parseOfflineInfoImp(in, out);
		case "queryAclFromDb":
			return queryAclFromDbImp(in, out);
		case "createPin":
			return createPinImp(in, out);
		case "showMobileExtToolButtonTips":
			return showMobileExtToolButtonTipsImp(in, out);
		case "requestPermission":
			return requestPermissionImp(in, out);
		case "isOfflineExpire":
			return isOfflineExpireImp(in, out);
		case "importAnnotFromXFDF":
			return importAnnotFromXFDFImp(in, out);
		case "getUserAvatar":
			return getUserAvatarImp(in, out);
		case "getUserId":
			return getUserIdImp(in, out);
		case "isShowAllPinNote":
			return isShowAllPinNoteImp(in, out);
		case "loadHtmlView":
			return loadHtmlViewImp(in, out);
		case "closeDoc":
			return closeDocImp(in, out);
		case "parseXml": {
			String xml = (String) in.getValue(1);
			String key = (String) in.getValue(2);
			return mStringParser.parseDrmKeyParams(key, xml, out);
		}
		case "addExtToolButtons":
			return addExtToolButtonsImp(in, out);
		case "parseWatermark":
			return parseWatermarkImp(in, out);
		case "isPanelActivate":
			return isPanelActivateImp(in, out);
		case "getWrapperData":
			return getWrapperDataImp(in, out);
		case "loginWithUI":
			return loginWithUIImp(in, out);
		case "setHtmlView":
			return setHtmlViewImp(in, out);
		case "parseEncryptionDictInfo":
			return parseEncryptionDictInfoImp(in, out);
		case "setHotpoint":
			return setHotpointImp(in, out);
		case "execHtmlDialog":
			return execHtmlDialogImp(in, out);
		case "getAppId":
			return getAppIdImp(in, out);
		case "httpRequest":
			return httpRequestImp(in, out);
		case "getMessage":
			return getMessageImp(in, out);
		case "signOut":
			return signOutImp(in, out);
		case "callHtmlViewJScript":
			return callHtmlViewJScriptImp(in, out);
		default:
			return 10; // EResult.ERRPRCESS
		}
	}

	/**
	 * Returns a view tag in out slot 0 at once and creates the WebView later on the main thread.
	 * The tag is reserved even when the task then finds no activity or no such plugin, in which
	 * case later lookups by that tag find nothing. With reuse true, an existing view of the plugin
	 * is returned instead.
	 */
	int loadHtmlViewImp(FmParams in, FmParams out) {
		final String htmlPath = (String) in.getValue(1);
		final String pluginId = (String) in.getValue(2);
		Boolean value = (Boolean) in.getValue(3);
		Boolean reuse = value == null ? Boolean.FALSE : value;
		AppLog.debug("HTML", "--- ### load html view - loadHtmlViewImp 111 ### --- " + pluginId);
		if (reuse) {
			JSC_HtmlView htmlView = getHtmlViewByPlugin(pluginId);
			if (htmlView != null) {
				out.setValue(0, htmlView.tag);
				return 0;
			}
		}
		final int tag = mHtmlViewCounter + 1;
		mHtmlViewCounter = tag;
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited || AppController.getInstance().getActivity() == null) {
					return;
				}
				PluginItem plugin = getPlugin(pluginId);
				if (plugin == null) {
					return;
				}
				// The HTML path is resolved against the plugin's base URL; the result becomes the
				// view's baseUrl, loaded later by a dialog, a panel or the first script call.
				String url = JSC_Util.resolveUrl(htmlPath, plugin.pluginUrl, true);
				JSC_HtmlView view = new JSC_HtmlView(AppController.getInstance().getActivity());
				view.tag = tag;
				view.pluginId = pluginId;
				view.baseUrl = url;
				// Page JavaScript reaches DispatchFun through the object exposed as external,
				// bound to this view so its tag can be checked for staleness.
				view.addJavascriptInterface(new JSC_JavaScriptInterface(view), "external");
				addHtmlView(view);
				AppLog.warn("HTML", "--- ### load html view - loadHtmlViewImp 222 ### --- " + pluginId);
			}
		});
		out.setValue(0, tag);
		return 0;
	}

	/**
	 * Shows the login dialog only when there is no token. It does not wait for the outcome and
	 * returns 0 either way.
	 */
	int loginWithUIImp(FmParams in, FmParams out) {
		if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
			AppController.getInstance().getToolbar().runOnMain(new Runnable() {
				@Override
				public void run() {
					AppActivity activity = AppController.getInstance().getActivity();
					if (activity != null) {
						AppZalteroAccount.getInstance().showLoginDialog(activity, new ResultHandlerBase() {
							@Override
							public void onResult(boolean success, Object error, Object param, Object param2) {
							}
						});
					}
				}
			});
		}

		return 0;
	}

	/**
	 * Called for native event 104; after it, every main-thread task gated by mModuleInited does
	 * its work.
	 */
	int moduleInitImp() {
		mModuleInited = true;

		return 0;
	}

	/**
	 * isInJscThread schedules removal of HTML views not used by panels and of all dialogs. With
	 * multiple documents enabled, the remaining cleanup happens only once all documents are
	 * closed. Otherwise panels, pins, views, buttons, plugin records and cached annots are cleared
	 * on the main thread, and in single-document mode mHtmlViewBase moves to the current counter
	 * so older views count as stale.
	 */
	int moduleReleasedImp(boolean isAllDocClosed, boolean isInJscThread) {
		if (isInJscThread) {
			AppController.getInstance().getToolbar().runOnMain(new Runnable() {
				@Override
				public void run() {
					removeAllNonePanelHtmlViews();
				}
			});
		}

		if (FeatureFlags.sMultiDocEnabled && !isAllDocClosed) {
			return 0;
		}

		if (!AppController.getInstance().getToolbar().isMainThread()) {
			try {
				Thread.sleep(500L); // ensure all UIThread task done.
			} catch (Exception e) {
			}
		}

		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				mPluginPanel.clearItems();
				mPinToolMgr.removeAllPins();

				synchronized (mHtmlViewList) {
					mHtmlViewList.clear();
				}

				removeAllToolButtons();
				removeAllExtToolButtons();

				mPluginItems.clear();
				mAnnotContentList.clear();

				if (!FeatureFlags.sMultiDocEnabled) {
					mHtmlViewBase = mHtmlViewCounter;
				}
			}
		});

		return 0;
	}

	@Override
	public void onActivate() {
	}

	@Override
	public void onDeactivate() {
	}

	@Override
	public void onDraw(int pageIndex, Canvas canvas) {
	}

	@Override
	public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
		return false;
	}

	/**
	 * Called once the reader exists. It registers the pin tool and installs a watermark renderer
	 * that forwards every page render to renderWatermark; exceptions there are logged so page
	 * rendering continues.
	 */
	void onRdkCreated() {
		AppController.getInstance().getReader().getUiManager().registerToolHandler(mPinToolMgr);

		AppController.getInstance().getReader().getViewCtrl().addWatermarkRenderer(new AppRdkViewCtrl.WatermarkRenderer() {
			@Override
			public void render(PDFPage page, Renderer renderer, Matrix2D matrix) {
				try {
					renderWatermark(AppController.getInstance().getReader().getViewCtrl().getDoc(), page, renderer, matrix);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
		return false;
	}

	@Override
	public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
		return false;
	}

	/**
	 * Out slot 0 is 2 when the requested file is already open and force is false, otherwise 1,
	 * decided before any open happens. The open itself runs on the main thread, and any pending
	 * delayed close is cancelled both now and inside that task.
	 */
	int openDocImp(FmParams in, FmParams out) {
		final String path = (String) in.getValue(1);
		final Boolean force = (Boolean) (in.getValue(2) != null ? in.getValue(2) : Boolean.FALSE);
		if (!force && AppController.getInstance().getReader().getViewCtrl().getDoc() != null
				&& CommonUtil.isEqual(path, AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
			out.setValue(0, 2);
		} else {
			out.setValue(0, 1);
		}
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (force || AppController.getInstance().getReader().getViewCtrl().getDoc() == null
						|| !CommonUtil.isEqual(path, AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
					AppController.getInstance().getReader().openDocument(path, null);
				}
				if (mCloseRunnable != null) {
					mCloseRunnable.cancelled = true;
				}
			}
		});
		if (mCloseRunnable != null) {
			mCloseRunnable.cancelled = true;
		}
		return 0;
	}

	/**
	 * Opens the URL in whatever app handles ACTION_VIEW; parse or start failures, including no
	 * handling app, are logged.
	 */
	int opencPDFWebPageImp(FmParams in, FmParams out) {
		final String url = (String) in.getValue(1);
		String target = (String) in.getValue(2);
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited) {
					return;
				}
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent("android.intent.action.VIEW", uri);
					AppController.getInstance().getActivity().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return 0;
	}

	/**
	 * Parsed ACL fields go straight into out, and the parser's return value is discarded, unlike
	 * parseEncryptionDictInfoImp which returns it.
	 */
	int parseDrmAclImp(FmParams in, FmParams out) {
		String acl = (String) in.getValue(1);
		mStringParser.parseDrmParams(acl, out);
		return 0;
	}

	int parseEncryptionDictInfoImp(FmParams in, FmParams out) {
		String info = (String) in.getValue(1);
		return mStringParser.parsePasswordParams(info, out);
	}

	int parseManifestImp(FmParams in, FmParams out) {
		String manifest = (String) in.getValue(1);
		Boolean flag = (Boolean) in.getValue(2);
		return mStringParser.parseManifest(manifest, flag, out);
	}

	int parseOfflineInfoImp(FmParams in, FmParams out) {
		String info = (String) in.getValue(1);
		return mStringParser.parseTrackingParams(info, out);
	}

	int parseWatermarkImp(FmParams in, FmParams out) {
		String strJsonWatermark = (String) in.getValue(1);
		mStringParser.parseWatermarkParams(strJsonWatermark, out);
		return 0;
	}

	/**
	 * Returns in out slots 2 and 3 the key and ACL of the first stored row still within its
	 * validity. validDays is read from slot 8 of the parsed ACL. Rows that lack validDays are
	 * neither returned nor deleted.
	 */
	int queryAclFromDbImp(FmParams in, FmParams out) {
		ArrayList<AclRecord> records = queryAclFromTable((String) in.getValue(1));
		for (int i = 0; i < records.size(); ++i) {
			Date date = new Date();
			AclRecord rec = records.get(i);
			long now = date.getTime();
			FmParams aclParams = new FmParams();
			mStringParser.parseDrmParams(rec.acl, aclParams);
			Integer validDays = (Integer) aclParams.getValue(8);
			if (validDays != null) {
				// The long literal makes the product 64-bit. Example: a 7-day ACL saved 3 days ago
				// passes because 259,200,000 ms is at most 604,800,000 ms; at 8 days it fails and
				// the row is deleted.
				if (now - rec.time <= validDays.intValue() * 86400000L) {
					out.setValue(2, records.get(i).key);
					out.setValue(3, records.get(i).acl);
					return 0;
				}
				removeAclFromTable(rec.recordId);
			}
		}
		return 0;
	}

	/**
	 * Matching encrypted doc id and token in SQL works only because encrypt turns the same input
	 * into the same text. Without a token, or if encryption throws, an empty list is returned.
	 * Rows that fail to decrypt are collected and deleted while the database lock is still held.
	 */
	ArrayList<AclRecord> queryAclFromTable(String doc_id) {
		ArrayList<AclRecord> aclList = new ArrayList<AclRecord>();
		ArrayList<AclRecord> needDeleteAclList = new ArrayList<AclRecord>();
		String token = AppZalteroAccount.getInstance().getAccessTokenBlocking();
		if (CommonUtil.isEmpty(token)) {
			return aclList;
		}

		String strDoc_id;
		String strToken;

		try {
			strDoc_id = CdrmCryptoHelper.encrypt(CDRM_ACL_TABLE, doc_id);
			strToken = CdrmCryptoHelper.encrypt(CDRM_ACL_TABLE, token);
		} catch (Exception e1) {
			return aclList;
		}

		createAclTable();
		SqlDatabase database = AppController.getInstance().getDocument();
		synchronized (database) {
			try {
				// Get this ACL
				Cursor cs = AppController.getInstance().getDocument().query(CDRM_ACL_TABLE, null, CDRM_ACL_DOCID + " = ? AND " + CDRM_ACL_TOKEN + " = ?",
						new String[] { strDoc_id, strToken }, null, null, null);
				if (cs.getCount() > 0) {
					int count = cs.getCount();
					for (int i = 0; i < count; ++i) {
						cs.moveToPosition(i);
						AclRecord rec = new AclRecord();
						// Column 0 is the row id used for deletion; the rest follow createAclTable
						// order: token, doc id, key, ACL, time.
						rec.recordId = cs.getString(0);
						rec.token = cs.getString(1);
						rec.docId = cs.getString(2);
						rec.key = cs.getString(3);
						rec.acl = cs.getString(4);
						rec.time = cs.getLong(5);

						try {
							rec.token = CdrmCryptoHelper.decrypt(CDRM_ACL_TABLE, rec.token);
							rec.docId = CdrmCryptoHelper.decrypt(CDRM_ACL_TABLE, rec.docId);
							rec.key = CdrmCryptoHelper.decrypt(CDRM_ACL_TABLE, rec.key);
							rec.acl = CdrmCryptoHelper.decrypt(CDRM_ACL_TABLE, rec.acl);
						} catch (Exception e) {
							needDeleteAclList.add(rec);
							continue;
						}

						aclList.add(rec);
					}
				}
				cs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// delete records that can not be decrypted
			try {
				for (int i = 0; i < needDeleteAclList.size(); ++i) {
					removeAclFromTable(needDeleteAclList.get(i).recordId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aclList;
	}

	/**
	 * Wires all outgoing traffic: UI and document events become DM_Event objects for native code,
	 * and native calls registered under getType() come back into handleEventFromJni.
	 */
	void registerListeners() {
		AppController.getInstance().getEventMgr().addStateChangeListener(new StateChangeListener() {
			@Override
			public void onStateChanged(int oldState, int newState) {
				// The ext toolbar is shown only while at least one of its buttons is visible; any
				// state change rechecks this.
				if (mExtToolbarLl == null) {
					return;
				}

				boolean enable = false;
				for (int i = mExtToolbarLl.getChildCount() - 1; i >= 0; --i) {
					if (mExtToolbarLl.getChildAt(i).getVisibility() == View.VISIBLE) {
						enable = true;
						break;
					}
				}

				mExtToolbarLl.setVisibility(enable ? View.VISIBLE : View.GONE);
			}
		});

		AppController.getInstance().getEventMgr().addScreenListener(new AppEventListener.AppEventAdapter() {
			@Override
			public void onScreenClosed() {
				// Panel deactivation after a screen closes runs on a background thread.
				AppController.getInstance().getToolbar().runInBackground(new Runnable() {
					@Override
					public void run() {
						mPluginPanel.setActive(false);
					}
				});
			}
		});

		FmNativeUtil.registerCallback(getType(), new FmNativeUtil.RdkExtCallback() {
			@Override
			public int callback(String returnValue, int opStatus, FmParams in, FmParams out) {
				return handleEventFromJni(opStatus, in, out);
			}
		});

		AppController.getInstance().getEventMgr().addDocumentStateListener(new DocStateListener.DocStateAdapter() {
		});

		AppController.getInstance().getEventMgr().addDocEventListener(new DocEventListener2.DocEventAdapter() {
			@Override
			public void onDocOpened(PDFDoc doc, int errCode) {
				if (errCode != 0) {
					return;
				}

				// The plugin refresh is delayed 500 ms after a successful open and happens even
				// for the documents excluded below.
				AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mPluginMgr.refreshPlugins(false, false);
					}
				}, 500L);

				if (errCode != 0 || doc == null || doc != AppController.getInstance().getReader().getViewCtrl().getDoc()) {
					return;
				}

				// Dynamic XFA and collaboration files get no plugins: the module is fully released
				// for them.
				if (AppController.getInstance().getReader().getViewCtrl().isDynamicXFA()
						|| CooperationUtils.isCollaborationPath(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
					moduleReleasedImp(true, false);
					return;
				}

				mPluginPanel.loadForDocument(doc);

				// docOpen only goes out when native code has already reported at least one plugin.
				if (mPluginItems.size() > 0) {
					DM_Event event = new DM_Event();
					event.mType = 101;
					event.mNM = "docOpen";
					event.mDatas.setValue(0, AppController.getInstance().getReader().getViewCtrl().getFilePath());
					handleJniEvent(event, null, null);
				}

				// Stored security handler parameters belong to the previous document and are
				// cleared on every open.
				mSecurityHandler.securityParams = null;
			}

			@Override
			public void onDocWillClose(PDFDoc doc) {
				// Before close, the visible panel item is shown again and pins are told about the
				// document change.
				PluginPanelItem panelItem = mPluginPanel.findVisibleItem();
				if (panelItem != null) {
					mPluginPanel.showItem(panelItem);
				}
				mPinToolMgr.onDocumentChanged(doc);
			}
		});

		AppController.getInstance().getEventMgr().addPageEventListener(new PageEventListener2.PageEventAdapter() {
			@Override
			public void onPageChanged(int oldPageIndex, int currentPageIndex) {
				// Each page change sends pageShow with the file path and the new and old page
				// indices in slots 0 to 2.
				DM_Event event = new DM_Event();
				event.mType = 101;
				event.mNM = "pageShow";
				event.mDatas.setValue(0, AppController.getInstance().getReader().getViewCtrl().getFilePath());
				event.mDatas.setValue(1, currentPageIndex);
				event.mDatas.setValue(2, oldPageIndex);
				handleJniEvent(event, null, null);
			}
		});

		AppController.getInstance().getEventMgr().addAnnotEventListener(new IAnnotEventListener.AnnotEventListener() {
			// Sends event 101 under the given name with page index, unique id, key and subtype in
			// slots 0 to 3. Any failure reading these is logged and the event dropped.
			void dispatchAnnotEvent(String name, PDFPage pdfPage, Annot annot, FmParams out) {
				try {
					DM_Event event = new DM_Event();
					event.mType = 101;
					event.mNM = name;
					event.mDatas.setValue(0, pdfPage.getIndex());
					event.mDatas.setValue(1, annot.getUniqueID());
					event.mDatas.setValue(2, JSC_Util.getAnnotKey(annot));
					event.mDatas.setValue(3, JSC_Util.getAnnotSubtype(annot));
					handleJniEvent(event, null, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAnnotAdded(PDFPage page, Annot annot) {
				// Add, delete and modify events are suppressed while shared param 1001 holds
				// FALSE, and never sent with no document, for dynamic XFA, or for collaboration
				// files.
				Boolean notify = (Boolean) PositionListener.getParamValue(null, 1001);
				if ((notify == null || notify) && AppController.getInstance().getReader().getViewCtrl().getDoc() != null
						&& !AppController.getInstance().getReader().getViewCtrl().isDynamicXFA()
						&& !CooperationUtils.isCollaborationPath(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
					dispatchAnnotEvent("annotOnAdd", page, annot, null);
				}
			}

			@Override
			public void onAnnotChanged(Annot lastAnnot, Annot currentAnnot) {
				if (currentAnnot != null && AppController.getInstance().getReader().getViewCtrl().getDoc() != null
						&& !AppController.getInstance().getReader().getViewCtrl().isDynamicXFA()
						&& !CooperationUtils.isCollaborationPath(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
					try {
						dispatchAnnotEvent("annotOnSetFocus", currentAnnot.getPage(), currentAnnot, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onAnnotDeleted(PDFPage page, Annot annot) {
				Boolean notify = (Boolean) PositionListener.getParamValue(null, 1001);
				if ((notify == null || notify) && AppController.getInstance().getReader().getViewCtrl().getDoc() != null
						&& !AppController.getInstance().getReader().getViewCtrl().isDynamicXFA()
						&& !CooperationUtils.isCollaborationPath(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
					dispatchAnnotEvent("annotOnDelete", page, annot, null);
				}
			}

			@Override
			public void onAnnotModified(PDFPage page, Annot annot) {
				Boolean notify = (Boolean) PositionListener.getParamValue(null, 1001);
				if ((notify == null || notify) && AppController.getInstance().getReader().getViewCtrl().getDoc() != null
						&& !AppController.getInstance().getReader().getViewCtrl().isDynamicXFA()
						&& !CooperationUtils.isCollaborationPath(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
					dispatchAnnotEvent("annotOnEdit", page, annot, null);
				}
			}
		});

		AppController.getInstance().getEventMgr().addToolEventListener(new ViewListener.ViewListenerAdapter() {
			@Override
			public void onIndexChanged(int index) {
				// Any change reported here lets PluginManager check whether the server URL
				// changed.
				mPluginMgr.onServerChanged(index);
			}

			@Override
			public void onNameChanged(String oldName, String newName) {
			}
		});

		AppController.getInstance().getEventMgr().addSubscriptionListener(new StatusListener.StatusListenerAdapter() {
			@Override
			public void onStatusText(String oldStatus, String newStatus, String newToken) {
				// A null token counts as empty. The first call only records the token and
				// refreshes plugins. Later calls act only when the token changed: they refresh and
				// send userLogin for a non-empty token or userLogout for an empty one on a
				// background thread.
				if (newToken == null) {
					newToken = "";
				}

				if (mOldToken == null) {
					mOldToken = newToken;
					mPluginMgr.refreshPlugins(false, true);
					return;
				}

				if (CommonUtil.isEqual(newToken, mOldToken)) {
					return;
				}

				mOldToken = newToken;
				mPluginMgr.refreshPlugins(false, true);

				final DM_Event event = new DM_Event();
				event.mType = 101;

				if (newToken.length() > 0) {
					event.mNM = "userLogin";
				} else {
					event.mNM = "userLogout";
				}

				AppController.getInstance().getToolbar().runInBackground(new Runnable() {
					@Override
					public void run() {
						handleJniEventSync(event, null, null);
					}
				});
			}
		});
	}

	/**
	 * Registers one panel per plugin. A plugin that already has one gets its existing type in out
	 * slot 0; otherwise a new tag, the first being 101, is returned at once and PanelLoadTask
	 * builds the panel on the main thread.
	 */
	int registerPanelImp(FmParams in, FmParams out) {
		String panelType = (String) in.getValue(1);
		String name = (String) in.getValue(2);
		String iconFileUrl = (String) in.getValue(3);
		String pluginId = (String) in.getValue(4);
		ArrayList panelButtons = (ArrayList) in.getValue(5);
		Integer style = (Integer) (in.getValue(6) == null ? Integer.valueOf(-1) : in.getValue(6));
		PluginPanelItem panelItem = mPluginPanel.findItemByName(pluginId);
		if (panelItem != null) {
			out.setValue(0, panelItem.type);
			return 0;
		}
		String pluginUrl = getPlugin(pluginId).pluginUrl;
		int tag = mPanelCounter + 1;
		mPanelCounter = tag;
		AppLog.debug("HTML", "--- ### load html view - registerPanelImp 111 ### --- " + pluginId);
		AppController.getInstance().getToolbar().runOnMain(new PanelLoadTask(this, pluginId, iconFileUrl, pluginUrl, tag, name, panelButtons, style, panelType));
		out.setValue(0, tag);
		return 0;
	}

	/**
	 * Pins are keyed by pluginName: a second registration under the same name is ignored,
	 * otherwise PinToolLoadTask loads it in the background.
	 */
	int registerPinToolImp(FmParams in, FmParams out) {
		Integer tag = (Integer) in.getValue(2);
		String summary = (String) in.getValue(3);
		String iconUrl = (String) in.getValue(4);
		String pluginId = (String) in.getValue(5);
		String widthHeight = (String) in.getValue(6);
		String pluginName = (String) in.getValue(7);
		if (mPinToolMgr.findPin(pluginName) != null) {
			return 0;
		}
		AppController.getInstance().getToolbar().runInBackground(new PinToolLoadTask(this, pluginName, pluginId, iconUrl, tag, summary, widthHeight));
		return 0;
	}

	/**
	 * Deletes by row id, the recordId read from column 0, holding the database lock.
	 */
	void removeAclFromTable(String id) {
		createAclTable();
		synchronized (AppController.getInstance().getDocument()) {
			AppController.getInstance().getDocument().delete(CDRM_ACL_TABLE, "_id = ?", new String[] { String.valueOf(id) });
		}
	}

	/**
	 * Removes each button's image from the ext toolbar, then forgets all groups; the toolbar view
	 * object itself stays for reuse.
	 */
	void removeAllExtToolButtons() {
		synchronized (mExtToolButtonGroupList) {
			for (int i = 0; i < mExtToolButtonGroupList.size(); ++i) {
				ToolButtonGroup group = mExtToolButtonGroupList.get(i);
				for (int j = 0; j < group.getButtonCount(); ++j) {
					removeButtonFromExtToolbar(group, group.getButton(j));
				}
			}

			mExtToolButtonGroupList.clear();
		}
	}

	/**
	 * Runs on the main thread from moduleReleasedImp. Views are kept only when some panel item's
	 * size equals their tag. All dialogs are dismissed, detached and forgotten regardless.
	 */
	void removeAllNonePanelHtmlViews() {
		synchronized (mHtmlViewList) {
			for (int i = mHtmlViewList.size() - 1; i >= 0; --i) {
				int tag = mHtmlViewList.get(i).tag;
				boolean usedByPanel = false;
				for (int j = mPluginPanel.itemCount() - 1; j >= 0; --j) {
					if (mPluginPanel.getItem(j).size == tag) {
						usedByPanel = true;
						break;
					}
				}
				if (!usedByPanel) {
					mHtmlViewList.remove(i);
				}
			}
		}
		for (int i = 0; i < mDialogList.size(); ++i) {
			if (mDialogList.get(i).isShowing()) {
				mDialogList.get(i).dismiss();
			}
			mDialogList.get(i).setContentView(null);
		}
		mDialogList.clear();
	}

	void removeAllToolButtons() {
		synchronized (mToolButtonGroupList) {
			for (int i = 0; i < mToolButtonGroupList.size(); ++i) {
				ToolButtonGroup group = mToolButtonGroupList.get(i);
				for (int j = 0; j < group.getButtonCount(); ++j) {
					removeButtonFromMoreMenu(group, group.getButton(j));
				}
			}

			mToolButtonGroupList.clear();
		}
	}

	/**
	 * Once the last image is removed the whole bar is detached from the content view;
	 * addButtonToExtToolbar re-attaches it when its parent is null.
	 */
	void removeButtonFromExtToolbar(ToolButtonGroup group, ToolButton button) {
		if (button.toolbarImage != null && mExtToolbarLl != null) {
			mExtToolbarLl.removeView(button.toolbarImage);
			if (mExtToolbarLl.getChildCount() == 0) {
				AppController.getInstance().getReader().getUiManager().getMainFrame().getContentView().removeView(mExtToolbarLl);
			}
		}
	}

	void removeButtonFromMoreMenu(ToolButtonGroup group, ToolButton button) {
		// Skips buttons never placed in a menu, where menuEntry is null, and buttons whose group
		// has no menu.
		if (AppController.getInstance().getReader().getUiManager().getMenuView().getGroup(group.getGroupId()) == null || button.menuEntry == null) {
			return;
		}

		SubgroupMenuItemImpl moreGroup = (SubgroupMenuItemImpl) AppController.getInstance().getReader().getUiManager().getMenuView().getGroup(1000).getItem(3);
		moreGroup.removeSubItem(button.menuItem);
	}

	/**
	 * Only for documents flagged by setWatermarkFlag. Sends event 110 synchronously during page
	 * rendering, with native pointers to doc, page and renderer plus the render matrix converted
	 * to an Android Matrix.
	 */
	void renderWatermark(PDFDoc doc, PDFPage page, Renderer renderer, Matrix2D matrix2D) {
		if (!mIsCdrmDoc) {
			return;
		}
		DM_Event event = new DM_Event() {
		};
		event.mType = 110;
		event.mDatas.setValue(0, PDFDoc.getCPtr(doc));
		event.mDatas.setValue(1, PDFPage.getCPtr(page));
		event.mDatas.setValue(2, Renderer.getCPtr(renderer));
		Matrix matrix = PdfDocumentUtil.toMatrix(matrix2D);
		event.mDatas.setValue(3, matrix);
		handleJniEventSync(event, null, new DM_Event.EventCallback() {
			@Override
			public void onEventDispatched(DM_Event dispatched, boolean success, int code) {
			}
		});
	}

	/**
	 * Blocks the calling thread until PermissionRequestDialog releases the latch it was given; a
	 * missing activity releases it at once. The wrapper logo and title are fetched beforehand on
	 * this thread. The doc id from slot 1 is passed to the dialog as a docId query string.
	 */
	int requestPermissionImp(final FmParams in, final FmParams out) {
		final String fileName = (String) in.getValue(1);

		AppZalteroAccount.getInstance();
		TextBuilder par = new TextBuilder();
		par.appendString("?docId=").appendString(fileName);

		final CompletionLatch latch = new CompletionLatch();

		final FmResult logoResult = new FmResult();
		final FmResult titleResult = new FmResult();

		String urlData = HttpUtil.getWithAccessToken("fcp_wrapper_set", ServiceConfigManager.getInstance().getUrl("fcp_wrapper_set"), AppZalteroAccount.getInstance()
				.getAccessTokenBlocking(), null);
		try {
			String logoUrl = getWrapperValueByKey(urlData, "wrapperLogoUrl");
			titleResult.mResult = getWrapperValueByKey(urlData, "wrapperTitle");
			if (!CommonUtil.isEmpty(logoUrl)) {
				BitmapDrawable drawable = JSC_Util.loadIconDrawable(logoUrl);
				if (drawable != null) {
					logoResult.mResult = drawable;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		final String query = par.toString();
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (AppController.getInstance().getActivity() == null) {
					latch.release();
					return;
				}

				PermissionRequestDialog dialog = new PermissionRequestDialog(CommonUtil.getCurrentActivity(CommonUtil.optionTwo), query, (BitmapDrawable) logoResult.mResult,
						(String) titleResult.mResult, fileName, latch);

				dialog.showDialog();
			}
		});

		latch.await();

		return 0;
	}

	/**
	 * Result in out slot 1: 1 grants tracking and 0 refuses. The prompt is skipped when the
	 * setting disables it or the signed-in user owns the document. Otherwise the caller blocks
	 * until the prompt is dismissed, and dismissing without a button leaves 0 because the task
	 * writes 0 before showing.
	 */
	int requestTrackPermissionImp(final FmParams in, final FmParams out) {
		String filePath = (String) in.getValue(1);
		// default to granted, e.g. when the owner can not be fetched.
		out.setValue(1, 1);

		if (AppController.getInstance().getSettings().isSettingEnabled("setting_cpdf_track_prompt_disabled")) {
			return 0;
		}

		// The file path is used as the document id for the owner lookup, which makes a blocking
		// network call.
		String ownerId = getDocOwnerId(filePath);
		if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking()) && !CommonUtil.isEmpty(ownerId) && isOwner(ownerId)) {
			return 0;
		}

		final CompletionLatch latch = new CompletionLatch();
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				// show prompt
				out.setValue(1, 0);

				if (AppController.getInstance().getActivity() == null) {
					latch.release();
					return;
				}
				final InputDialog promptDialog = new InputDialog(AppController.getInstance().getActivity());
				promptDialog.getInputView().setVisibility(View.GONE);
				promptDialog.setTitle(FmResource.getString("", R.string.cpdf_drm_revoked_title));
				promptDialog.getPromptView().setText(FmResource.getString("", R.string.cpdf_enfore_track_promp));
				promptDialog.getCancelButton().setText(FmResource.getString("", R.string.cpdf_enfore_track_cancel));
				promptDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						out.setValue(1, 1);
						promptDialog.dismiss();
					}
				});
				promptDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						out.setValue(1, 0);
						promptDialog.dismiss();
					}
				});
				promptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						latch.release();
					}
				});

				promptDialog.show();
			}
		});

		latch.await();

		return 0;
	}

	/**
	 * Parses mail fields from the slot 1 path into out slots 1 to 6, using out as scratch, then
	 * opens a mail composer on the main thread. The result goes back asynchronously under the
	 * callback key as "true" on success or an empty string.
	 */
	int /*void*/sendEmailImp(final FmParams in, final FmParams out) {
		String path = (String) in.getValue(1);
		final Long callbackKey = (Long) in.getValue(2);

		mStringParser.parseMailParams(path, out);
		final String receiver = (String) out.getValue(1);
		final String cc = (String) out.getValue(2);
		final String subject = (String) out.getValue(3);
		final String message = (String) out.getValue(4);
		String fileName = (String) out.getValue(5);
		String filePath = (String) out.getValue(6);

		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited || AppController.getInstance().getReader().getViewCtrl().getDoc() == null) {
					return;
				}

				ShareHelper.sendMailWithAttachment(AppController.getInstance().getActivity(), null, receiver, cc, null, subject, message, new ShareHelper.AbstractShareCallback() {
					@Override
					public void onShared(boolean isSuccess) {
						ArrayList<Long> callbackKeys = new ArrayList<Long>();
						ArrayList<Object> returnValues = new ArrayList<Object>();
						ArrayList<Integer> returnCodes = new ArrayList<Integer>();

						callbackKeys.add(callbackKey);
						returnValues.add(isSuccess ? "true" : "");
						returnCodes.add(1);

						callJavaScriptHFunction(callbackKeys, 0, returnValues, returnCodes);
					}
				});
			}
		});

		return 0;
	}

	/**
	 * On the main thread the save runs through runAndWait and its int result is returned;
	 * elsewhere it runs inline. A missing slot 4 means not an update.
	 */
	int sendVersionIdToServerImp(final FmParams in, final FmParams out) {
		final String cDocID = (String) in.getValue(1);
		final String cVersionID = (String) in.getValue(2);
		final String cDocPath = (String) in.getValue(3);
		boolean forUpdate;
		if ((Boolean) in.getValue(4) != null) {
			forUpdate = (Boolean) in.getValue(4);
		} else {
			forUpdate = false;
		}
		final Boolean forUpdate2 = forUpdate;

		if (AppController.getInstance().getToolbar().isMainThread()) {
			final FmResult result = new FmResult();
			AppController.getInstance().getToolbar().runAndWait(new Runnable() {
				@Override
				public void run() {
					result.mResult = CTP_ToolHandler.saveDocumentOnline(cDocID, cVersionID, cDocPath, true, forUpdate2);
					out.setValue(0, Boolean.TRUE);
				}
			});

			return (Integer) result.mResult;
		}

		return CTP_ToolHandler.saveDocumentOnline(cDocID, cVersionID, cDocPath, true, forUpdate);
	}

	@Override
	public void setContinueAddAnnot(boolean continueAddAnnot) {
	}

	/**
	 * Shows or hides the loading indicator of the panel item at the index in slot 1.
	 */
	int /*bool*/setHotpointImp(FmParams in, FmParams out) {
		final int index = (Integer) in.getValue(1);
		final int enable = (Integer) in.getValue(2);

		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited) {
					return;
				}

				mPluginPanel.setItemLoading(index, enable != 0);
			}
		});

		return 0;
	}

	/**
	 * Passes the index and enable value to the panel's initItemView on the main thread.
	 */
	int /*String*/setHtmlViewImp(FmParams in, FmParams out) {
		final int index = (Integer) in.getValue(1);
		final int enable = (Integer) in.getValue(2);

		AppLog.debug("HTML", "--- ### load html view - setHtmlViewImp 111 ### --- " + enable);

		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited) {
					return;
				}

				mPluginPanel.initItemView(index, enable);

				AppLog.warn("HTML", "--- ### load html view - setHtmlViewImp 222 ### --- " + enable);
			}
		});

		return 0;
	}

	/**
	 * The first pass, on the calling thread, validates every group and button id and downloads
	 * replacement icons, returning 10 before anything changes if any id is unknown. The second
	 * pass, on the main thread, applies them: enable and visible values of -1 leave the property
	 * unchanged, and visible 0 hides.
	 */
	int setMobileExtToolButtonPropertiesImp(FmParams in, final FmParams out) {
		final ArrayList groupIds = (ArrayList) in.getValue(1);
		final ArrayList buttonIds = (ArrayList) in.getValue(2);
		final ArrayList enables = (ArrayList) in.getValue(3);
		final ArrayList visibles = (ArrayList) in.getValue(4);
		final ArrayList tips = (ArrayList) in.getValue(5);

		final ArrayList<BitmapDrawable> normalIcons = new ArrayList<BitmapDrawable>();
		final ArrayList<BitmapDrawable> pressedIcons = new ArrayList<BitmapDrawable>();

		for (int i = 0; i < buttonIds.size(); ++i) {
			ToolButtonGroup group = getExtToolButtonGroup((String) groupIds.get(i));
			if (group == null) {
				return 10;
			}

			ToolButton button = group.findButton((String) buttonIds.get(i));
			if (button == null) {
				return 10;
			}

			// The tip value is an icon path resolved against the plugin URL. Icons are fetched
			// only when it differs from the current URL, as a normal and a pressed density
			// variant. Every button adds an entry, possibly null, so the icon lists stay parallel
			// with buttonIds.
			String tip = (String) tips.get(i);
			if (!CommonUtil.isEmpty(tip)) {
				String path = JSC_Util.resolveUrl(tip, getPlugin(button.pluginId).pluginUrl, false);
				if (!CommonUtil.isEmpty(path) && !CommonUtil.isEqual(path, button.iconUrl)) {
					BitmapDrawable normalIcon = JSC_Util.loadIconDrawable(JSC_Util.withAndroidDensity(path));
					BitmapDrawable pressedIcon = JSC_Util.loadIconDrawable(JSC_Util.withPAndroidDensity(path));
					normalIcons.add(normalIcon);
					pressedIcons.add(pressedIcon);
				} else {
					normalIcons.add(null);
					pressedIcons.add(null);
				}
			} else {
				normalIcons.add(null);
				pressedIcons.add(null);
			}
		}

		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!mModuleInited) {
					return;
				}

				for (int i = 0; i < buttonIds.size(); ++i) {
					ToolButtonGroup group = getExtToolButtonGroup((String) groupIds.get(i));
					if (group == null) {
						return;
					}

					ToolButton button = group.findButton((String) buttonIds.get(i));
					if (button == null) {
						return;
					}

					Integer enable = (Integer) enables.get(i);
					if (enable != null && enable.intValue() != -1) {
						button.toolbarImage.setEnabled(enable.intValue() != 0);
						button.toolbarImage.setClickable(enable.intValue() != 0);

						if (!button.toolbarImage.isEnabled()) {
							new ColorMatrixColorFilter(new float[] { 1.0F, 0.0F, 0.0F, 0.0F, -50.0F, 0.0F, 1.0F, 0.0F, 0.0F, -50.0F, 0.0F, 0.0F, 1.0F, 0.0F, -50.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F });
						}
					}
					Integer visible = (Integer) visibles.get(i);
					if (visible != null && visible.intValue() != -1) {
						button.toolbarImage.setVisibility(visible.intValue() == 0 ? View.GONE : View.VISIBLE);
					}

					String tip = (String) tips.get(i);
					if (!CommonUtil.isEmpty(tip)) {
						String filePath = JSC_Util.resolveUrl(tip, getPlugin(button.pluginId).pluginUrl, false);
						if (!CommonUtil.isEmpty(filePath) && !CommonUtil.isEqual(filePath, button.iconUrl)) {
							button.updateIcons(filePath, normalIcons.get(i), pressedIcons.get(i));
						}
					}
				}
				// Re-entering the current state lets the state listener show or hide the ext
				// toolbar after visibility changes.
				AppController.getInstance().getReader().getUiManager().getMainFrame().getContentView().requestLayout();

				AppController.getInstance().getReader().getUiManager().changeState(AppController.getInstance().getReader().getUiManager().getState());
			}
		});

		return 0;
	}

	int setPanelIconImp(FmParams in, FmParams out) {
		return 0;
	}

	int setPanelUrlImp(FmParams in, FmParams out) {
		int tag = (Integer) in.getValue(1);
		String url = (String) in.getValue(2);
		String param = (String) in.getValue(3);
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
			}
		});
		return 0;
	}

	void setWatermarkFlag(boolean flag) {
		mIsCdrmDoc = flag;
	}

	/**
	 * A null flag is ignored; otherwise all pins are shown or hidden on the main thread.
	 */
	int showAllPinNoteImp(final FmParams in, final FmParams out) {
		final Boolean show = (Boolean) in.getValue(1);
		if (show == null) {
			return 0;
		}
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				mPinToolMgr.setPinVisible(show);
			}
		});

		return 0;
	}

	/**
	 * Hands the balloon contents to BalloonFetchTask on the main thread and returns at once.
	 */
	int showBalloonImp(FmParams in, FmParams out) {
		String title = (String) in.getValue(1);
		String message = (String) in.getValue(2);
		ArrayList buttons = (ArrayList) in.getValue(3);
		ArrayList checks = (ArrayList) in.getValue(4);
		String pluginName = (String) in.getValue(5);
		AppController.getInstance().getToolbar().runOnMain(new BalloonFetchTask(this, pluginName, title, message, buttons, checks));
		return 0;
	}

	/**
	 * Blocks until the encryption change prompt is dismissed. Out slot 1 is 1 only when OK was
	 * pressed, since only OK sets the result; touches outside the dialog do not dismiss it.
	 */
	int showEncryptPromptImp(FmParams in, FmParams out) {
		final CompletionLatch latch = new CompletionLatch();
		final FmResult result = new FmResult();
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				final InputDialog promptDialog = new InputDialog(AppController.getInstance().getActivity());
				promptDialog.getPromptView().setVisibility(View.VISIBLE);
				promptDialog.getInputView().setVisibility(View.GONE);
				promptDialog.setMessageMode();
				promptDialog.setTitle(FmResource.getString("", R.string.rv_doc_encrypt_standard_switch_title));
				promptDialog.getPromptView().setText(FmResource.getString("", R.string.jsc_encrypt_change_prompt));
				promptDialog.getDialog().setCanceledOnTouchOutside(false);
				promptDialog.show();
				promptDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						promptDialog.dismiss();
					}
				});
				promptDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						promptDialog.dismiss();
						result.mResult = 1;
					}
				});
				promptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						latch.release();
					}
				});
			}
		});
		latch.await();
		if (result.mResult != null) {
			out.setValue(1, 1);
		} else {
			out.setValue(1, 0);
		}
		return 0;
	}

	/**
	 * Shows a popover tip anchored to an ext toolbar button. The JSON must name group and button
	 * and carry a title or a description, and the anchor image must be attached. An empty title or
	 * description hides that text view.
	 */
	int showMobileExtToolButtonTipsImp(FmParams in, FmParams out) {
		final String tipsJson = (String) in.getValue(1);
		if (CommonUtil.isEmpty(tipsJson)) {
			return 0;
		}
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				FmParams tipParams = new FmParams();
				mStringParser.parseButtonParams(tipsJson, tipParams);
				String groupId = (String) tipParams.getValue(1);
				String buttonId = (String) tipParams.getValue(2);
				String title = (String) tipParams.getValue(3);
				String description = (String) tipParams.getValue(4);
				if (CommonUtil.isEmpty(groupId) || CommonUtil.isEmpty(buttonId) || (CommonUtil.isEmpty(title) && CommonUtil.isEmpty(description))) {
					return;
				}
				ToolButtonGroup group = getExtToolButtonGroup(groupId);
				if (group == null) {
					return;
				}
				ToolButton button = group.findButton(buttonId);
				if (button == null) {
					return;
				}
				View anchor = button.toolbarImage;
				if (anchor == null || anchor.getParent() == null) {
					return;
				}
				View view = View.inflate(AppController.getInstance().getCompatContext(), R.layout.old_70000_ext_button_tip, null);
				TextView titleView = (TextView) view.findViewById(R.id.ext_button_tip_title);
				TextView descriptionView = (TextView) view.findViewById(R.id.ext_button_tip_description);
				titleView.setText(title);
				descriptionView.setText(description);
				if (CommonUtil.isEmpty(title)) {
					titleView.setVisibility(View.GONE);
				}
				if (CommonUtil.isEmpty(description)) {
					descriptionView.setVisibility(View.GONE);
				}
				UIPopoverFragment fragment = UIPopoverFragment.create(AppController.getInstance().getActivity(), view, true, false);
				fragment.setBackgroundResource(R.drawable._70000_black_popover_bg_cpdf);
				fragment.setBackgroundResource(R.color.ui_color_cpdf_popover_background);
				fragment.setShowArrow(true);
				int screenWidth = DisplayUtil.getScreenWidth();
				int screenHeight = DisplayUtil.getScreenHeight();
				int maxWidth;
				// The cap is the pad menu width on tablets, else 60% of the shorter screen side;
				// for example 1080 by 1920 gives 648 px.
				if (DisplayUtil.isPad()) {
					maxWidth = FmResource.getDimensionPixelSize(R.dimen.ux_pad_more_menu_width);
				} else {
					maxWidth = (int) ((screenWidth > screenHeight ? (float) screenHeight : screenWidth) * 0.6F);
				}
				view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.UNSPECIFIED));
				Rect rect = new Rect();
				button.toolbarImage.getGlobalVisibleRect(rect);
				// Shown at the measured width when narrower than the cap, otherwise at the cap.
				fragment.showAtRect(rect, view.getMeasuredWidth() < maxWidth ? view.getMeasuredWidth() : maxWidth, view.getMeasuredHeight(), 1,
						FmResource.getDimensionPixelSize("", R.dimen.ui_screen_margin_text));
			}
		});
		return 0;
	}

	/**
	 * Logs out on a background thread and returns 0 at once.
	 */
	int signOutImp(FmParams in, FmParams out) {
		AppController.getInstance().getToolbar().runInBackground(new Runnable() {
			@Override
			public void run() {
				AppZalteroAccount.getInstance().logout();
			}
		});
		return 0;
	}

	/**
	 * Replaces the stored ACL for the document: all rows for it under the current token are
	 * deleted, then a new one is added only when key and ACL are both non-empty, so empty values
	 * just clear it.
	 */
	int storeAclToDbImp(FmParams in, FmParams out) {
		String docId = (String) in.getValue(1);
		String key = (String) in.getValue(2);
		String acl = (String) in.getValue(3);
		ArrayList<AclRecord> records = queryAclFromTable(docId);
		for (int i = 0; i < records.size(); ++i) {
			removeAclFromTable(records.get(i).recordId);
		}
		if (!CommonUtil.isEmpty(key) && !CommonUtil.isEmpty(acl)) {
			addAclToTable(docId, key, acl);
		}
		return 0;
	}

	/**
	 * Second dispatch table, for engine-level operations named in slot 0; unknown names return 10.
	 */
	int toolhandlerFunctionImp(FmParams in, FmParams out) {
		String op = (String) in.getValue(0);
		switch (op) {
		case "parseManifest":
			return parseManifestImp(in, out);
		case "updateSecurityInfo":
			return updateSecurityInfoImp(in, out);
		case "getPluginListFromServer":
			return getPluginListFromServerImp(in, out);
		case "getAdLayerBackgroundPng":
			return getAdLayerBackgroundPngImp(in, out);
		case "sendDocAndVerIdToServer": {
			boolean forUpdate = (Boolean) in.getValue(4) != null ? ((Boolean) in.getValue(4)).booleanValue() : false;
			int result = sendVersionIdToServerImp(in, out);
			// A successful update is followed by setDocId with the slot 1 value and an empty
			// string.
			if (result == 0 && forUpdate) {
				CTP_ToolHandler.setDocId((String) in.getValue(1), "");
			}
			return result;
		}
		default:
			return 10;
		}
	}

	/**
	 * Event 108; the callback, when given, always reports success.
	 */
	void uninstallSecurityHandler(final ResultCallback callback) {
		DM_Event event = new DM_Event() {
		};
		event.mType = 108;
		handleJniEventSync(event, null, new DM_Event.EventCallback() {
			@Override
			public void onEventDispatched(DM_Event dispatched, boolean success, int code) {
				if (callback != null) {
					callback.onResult(true, null, null, null);
				}
			}
		});
	}

	/**
	 * Posts event 105 to native code from the main thread and returns at once.
	 */
	int updateACLImp(FmParams in, FmParams out) {
		String lastDocs = (String) in.getValue(1);
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				DM_Event event = new DM_Event() {
				};

				event.mType = 105;

				handleJniEvent(event, AppController.getInstance().getReader().getViewCtrl().getDoc(), null);
			}
		});

		return 0;
	}

	/**
	 * Merges plugin records from slot 0, each an FmParams with id, name, version and URL in slots
	 * 0 to 3. Known ids are skipped, so existing records keep their values. It also seeds
	 * mOldToken, so the token listener's first call is compared against the current token.
	 */
	int updatePluginInfosImp(FmParams in, FmParams out) {
		if (mOldToken == null) {
			mOldToken = AppZalteroAccount.getInstance().getAccessTokenBlocking();
			if (mOldToken == null) {
				mOldToken = "";
			}
		}

		if (!FeatureFlags.sMultiDocEnabled) {
			mHtmlViewBase = mHtmlViewCounter;
		}

		synchronized (mPluginItems) {
			ArrayList pluginList = (ArrayList) in.getValue(0);
			for (int i = 0; i < pluginList.size(); ++i) {
				FmParams pluginParams = (FmParams) pluginList.get(i);
				PluginItem plugin = new PluginItem();
				plugin.pluginId = (String) pluginParams.getValue(0);
				plugin.pluginName = (String) pluginParams.getValue(1);
				plugin.pluginVersion = (String) pluginParams.getValue(2);
				plugin.pluginUrl = (String) pluginParams.getValue(3);

				if (getPlugin(plugin.pluginId) == null) {
					mPluginItems.add(plugin);
				}
			}
		}

		return 0;
	}

	/**
	 * Only meaningful during a DispatchFun call: attaches the panel icon flag and script text to
	 * the event being dispatched, at slots 101 and 102.
	 */
	int /*void*/updateSecurityInfoImp(FmParams in, FmParams out) {
		Boolean panelIconEnable = (Boolean) in.getValue(1);
		String js = (String) in.getValue(2);

		DM_Event event = mCurDispatchEvent;
		if (event != null) {
			event.mDatas.setValue(101, panelIconEnable);
			mCurDispatchEvent.mDatas.setValue(102, js);
		}
		return 0;
	}

	// for theme update
	void updateTheme() {
		// Rebuilds panel and pin UI, then recreates every more-menu entry so icons and padding
		// pick up the new theme; each new entry replaces the old one with the same menu id.
		mPluginPanel.rebuildLayout();
		mPinToolMgr.onReset();

		SubgroupMenuItemImpl moreGroup = (SubgroupMenuItemImpl) AppController.getInstance().getReader().getUiManager().getMenuView().getGroup(1000).getItem(3);

		for (int i = 0; i < mToolButtonGroupList.size(); ++i) {
			final ToolButtonGroup group = mToolButtonGroupList.get(i);
			for (int j = 0; j < group.getButtonCount(); ++j) {
				final ToolButton button = group.getButton(j);

				moreGroup.removeSubItem(moreGroup.getSubItem(button.getMenuItemId()));

				StateListDrawable iconBg = new StateListDrawable();
				if (button.normalIcon != null) {
					iconBg.addState(new int[] {}, button.normalIcon);
				}

				final MenuItem2 menuItem = new MenuItem2(AppController.getInstance().getContext(), button.getMenuItemId(), button.buttonTitle, iconBg, new ItemClickListener() {
					@Override
					public void onItemClick(MenuItem2 item) {
						PluginPanelItem panelItem = mPluginPanel.findItemByName(button.pluginId);
						if (panelItem != null) {
							mPluginPanel.lazyLoadHtmlView(panelItem);
						}

						callToolButtonCallck(group.groupId, button.buttonId, button.pluginId);
					}
				});

				menuItem.getIconView().setPadding(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin), 0, FmResource.getDimensionPixelSize(R.dimen.ui_content_margin), 0);

				IMenuItem subItem = moreGroup.addSubItem(menuItem.getId(), menuItem.getRootView());

				button.menuEntry = menuItem;
				button.menuItem = subItem;
			}
		}
	}

	/**
	 * Inserts the path and plugin pair unless that exact pair is already stored; the same path
	 * with another plugin gets its own row.
	 */
	void writeFocusedDocToDb(String focusedDoc, String pluginName) {
		// first get from db, and check if the doc has exist.
		ArrayList<String> focusedPaths = new ArrayList<String>();
		ArrayList<String> pluginNames = new ArrayList<String>();
		getFocuesedDocFromDb(focusedPaths, pluginNames);
		for (int i = 0; i < focusedPaths.size(); ++i) {
			if (CommonUtil.isEqual(focusedDoc, focusedPaths.get(i)) && CommonUtil.isEqual(pluginName, pluginNames.get(i))) {
				// exist.
				return;
			}
		}

		ContentValues values = new ContentValues();
		values.put("focused_doc_path", focusedDoc);
		values.put("focused_plugin_name", pluginName);

		// modify db now
		synchronized (AppController.getInstance().getDocument()) {
			AppController.getInstance().getDocument().insert("plugin_focused_doc_table", values);
		}
	}

	/**
	 * Caches the plugin catalogue per server: the public list text with its id and URL lists, plus
	 * personal lists for the signed-in user. A non-null pluginList means the public catalogue was
	 * fetched; a non-null personalPluginIds means the personal one was.
	 */
	class PluginManager {
		String serverUrl;
		String pluginList;
		ArrayList serverPluginIds;
		ArrayList serverPluginUrls;
		ArrayList personalPluginIds;
		ArrayList personalPluginUrls;

		void setPersonalPlugins(String server, String list, ArrayList ids, ArrayList urls) {
			// Ignored unless fetched for the server of the cached public list, so a server switch
			// cannot mix catalogues. Null lists store empty ones, which still count as fetched.
			if (CommonUtil.isEqual(server, this.serverUrl)) {
				this.personalPluginIds = new ArrayList();
				this.personalPluginUrls = new ArrayList();

				if (ids != null && urls != null) {
					this.personalPluginIds.addAll(ids);
					this.personalPluginUrls.addAll(urls);
				}
			}
		}

		void setServerPlugins(String server, String list, ArrayList ids, ArrayList urls) {
			// Copies the lists, so later changes to the caller's lists do not affect the cache.
			this.serverUrl = server;
			this.pluginList = list;
			this.serverPluginIds = new ArrayList();
			this.serverPluginUrls = new ArrayList();

			if (ids != null && urls != null) {
				this.serverPluginIds.addAll(ids);
				this.serverPluginUrls.addAll(urls);
			}
		}

		/**
		 * Public entries come first, then personal, matching getAllPluginIds so index i names the
		 * same plugin in both.
		 */
		ArrayList getAllPluginUrls() {
			ArrayList urls = new ArrayList();
			if (this.serverPluginUrls != null) {
				urls.addAll(this.serverPluginUrls);
			}
			if (this.personalPluginUrls != null) {
				urls.addAll(this.personalPluginUrls);
			}
			return urls;
		}

		ArrayList getAllPluginIds() {
			ArrayList ids = new ArrayList();
			if (this.serverPluginIds != null) {
				ids.addAll(this.serverPluginIds);
			}
			if (this.personalPluginIds != null) {
				ids.addAll(this.personalPluginIds);
			}
			return ids;
		}

		boolean hasPersonalPlugins() {
			return this.personalPluginIds != null;
		}

		boolean hasServerPlugins() {
			return this.pluginList != null;
		}

		/**
		 * Sends the combined catalogue to native code as event 99, fetching missing parts first.
		 * Nothing happens without network, for dynamic XFA, or when a cloud permission check
		 * fails. A missing catalogue is fetched in the background, then sent; an empty one sends
		 * nothing. A sign-in fetches personal plugins and a sign-out drops them; with _refreshNow
		 * the event goes only when the set changed.
		 */
		void refreshPlugins(boolean _force, final boolean _refreshNow) {
			if (AppController.getInstance().getReader().getViewCtrl() == null) {
				return;
			}

			if (!AppController.getInstance().getReader().getUiManager().getPDFViewCtrl().isDynamicXFA() && WebUtils.isNetworkAvailable()) {
				if (!CloudPermissions.checkSecondaryPermission(false) || !CloudPermissions.checkPrimaryAccess(false) || !CloudPermissions.checkCloudAccess(false)
						|| !CloudPermissions.checkZalteroCloudAccess(false)) {
					return;
				}

				final FmResult result = new FmResult();
				// result carries the force flag sent in slot 4; it turns true when personal
				// plugins were added or removed, which is how _refreshNow detects a change.
				result.mResult = _force;

				final Runnable runnableSend = new Runnable() {
					@Override
					public void run() {
						DM_Event event = new DM_Event();
						event.mType = 99;

						ArrayList pluginIds = new ArrayList();
						ArrayList pluginUrls = new ArrayList();

						if (serverPluginIds != null) {
							pluginIds.addAll(serverPluginIds);
						}
						if (serverPluginUrls != null) {
							pluginUrls.addAll(serverPluginUrls);
						}
						if (personalPluginIds != null) {
							pluginIds.addAll(personalPluginIds);
						}
						if (personalPluginUrls != null) {
							pluginUrls.addAll(personalPluginUrls);
						}

						event.mDatas.setValue(1, pluginList);
						event.mDatas.setValue(2, pluginIds);
						event.mDatas.setValue(3, pluginUrls);
						event.mDatas.setValue(4, result.mResult);

						handleJniEvent(event, null, null);
					}
				};

				if (!hasServerPlugins()) {
					AppController.getInstance().getToolbar().runInBackground(new Runnable() {
						@Override
						public void run() {
							// Locking the outer instance serialises this fetch with DispatchFun,
							// and the null check inside skips a second fetch if one finished while
							// waiting.
							synchronized (JSC_ToolHandler.this) {
								if (pluginList == null) {
									FmParams in = new FmParams();
									FmParams out = new FmParams();
									getPluginListFromServerImp(in, out);
								}
								AppController.getInstance().getToolbar().runOnMain(runnableSend);
							}
						}
					});
					return;
				}

				if (this.pluginList.length() > 0 && this.serverPluginIds != null && this.serverPluginIds.size() > 0) {
					if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking()) && !hasPersonalPlugins()) {
						// logged in, fetch personal plugins
						AppController.getInstance().getToolbar().runInBackground(new Runnable() {
							@Override
							public void run() {
								if (!hasPersonalPlugins()) {
									FmParams in = new FmParams();
									FmParams out = new FmParams();
									getPersonalPluginListFromServer(in, out);
									String server = FeatureFlags.getServerUrl();
									ArrayList personalIds = (ArrayList) out.getValue(1);
									ArrayList personalUrls = (ArrayList) out.getValue(2);
									mPluginMgr.setPersonalPlugins(server, null, personalIds, personalUrls);
									if (personalIds != null && personalIds.size() > 0) {
										result.mResult = Boolean.TRUE;
									}
								}
								if (_refreshNow) {
									if ((Boolean) result.mResult) {
										AppController.getInstance().getToolbar().runOnMain(runnableSend);
									}
									return;
								}
								AppController.getInstance().getToolbar().runOnMain(runnableSend);
							}
						});
						return;
					}

					if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking()) && hasPersonalPlugins()) {
						// logged out, clear personal plugins
						if (personalPluginIds != null && personalPluginIds.size() > 0) {
							result.mResult = Boolean.TRUE;
						}
						personalPluginIds = null;
						personalPluginUrls = null;
						if (!_refreshNow) {
							AppController.getInstance().getToolbar().runOnMain(runnableSend);
							return;
						}
						if ((Boolean) result.mResult) {
							AppController.getInstance().getToolbar().runOnMain(runnableSend);
						}
					} else if (!_refreshNow) {
						AppController.getInstance().getToolbar().runOnMain(runnableSend);
					}
				}
			} else if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking()) && hasPersonalPlugins()) {
				// Offline or dynamic XFA after a sign-out: a non-empty personal catalogue resets
				// everything and releases the module, while an empty one is just dropped.
				if (personalPluginIds.size() > 0) {
					reset();
					return;
				}
				personalPluginIds = null;
				personalPluginUrls = null;
			}
		}

		void onServerChanged(int index) {
			// Only a switch away from a previously cached server resets and forces a refresh;
			// before the first fetch serverUrl is null and nothing happens.
			String server = FeatureFlags.getServerUrl();
			if (serverUrl != null && !CommonUtil.isEqual(server, serverUrl)) {
				reset();
				refreshPlugins(true, false);
			}
		}

		void reset() {
			// Clears the cache markers so the next refresh fetches again, and fully releases the
			// module as if all documents were closed.
			this.serverUrl = null;
			this.pluginList = null;
			this.personalPluginIds = null;
			moduleReleasedImp(true, false);
		}
	}

	class PluginItem {
		String pluginId;
		String pluginName;
		String pluginVersion;
		String pluginUrl;
	}

	class ToolButtonGroup {
		String groupId;
		ArrayList<ToolButton> buttons = new ArrayList<ToolButton>();
		int nextButtonId = 100;

		/**
		 * Menu ids are handed out per group from 100 upward. A button whose id already exists is
		 * rejected and keeps its earlier menu id.
		 */
		boolean addButton(ToolButton button) {
			synchronized (this.buttons) {
				if (findButton(button.buttonId) == null) {
					button.menuId = nextButtonId++;
					this.buttons.add(button);
					return true;
				}
			}
			return false;
		}

		int getGroupId() {
			// The menu group id is derived from the text group id by JSC_Util.getAnnotCode.
			return JSC_Util.getAnnotCode(groupId);
		}

		ToolButton getButton(int index) {
			return buttons.get(index);
		}

		ToolButton findButton(String buttonId) {
			synchronized (this.buttons) {
				for (int i = 0; i < buttons.size(); ++i) {
					if (CommonUtil.isEqual(buttons.get(i).buttonId, buttonId)) {
						return buttons.get(i);
					}
				}
				return null;
			}
		}

		int getButtonCount() {
			return buttons.size();
		}
	}

	class ToolButton {
		String pluginId;
		String buttonId;
		String buttonTitle;
		int index;
		String iconUrl;
		BitmapDrawable normalIcon;
		BitmapDrawable pressedIcon;
		int menuId;
		MenuItem2 menuEntry;
		IMenuItem menuItem;
		ImageView toolbarImage;

		int getMenuItemId() {
			return menuId;
		}

		/**
		 * Returns early when the URL is empty or unchanged. The new URL is recorded before the
		 * drawables are checked, so when both are null or no toolbar image exists a later call
		 * with the same URL also returns early. A null drawable keeps the previous one for its
		 * state.
		 */
		void updateIcons(String iconFileUrl, BitmapDrawable normalIcon, BitmapDrawable pressedIcon) {
			if (CommonUtil.isEmpty(iconFileUrl) || CommonUtil.isEqual(iconFileUrl, this.iconUrl)) {
				return;
			}

			this.iconUrl = iconFileUrl;

			if ((normalIcon == null && pressedIcon == null) || toolbarImage == null) {
				return;
			}

			if (pressedIcon != null) {
				this.pressedIcon = pressedIcon;
				JSC_Util.setDrawableDensity(pressedIcon);
			}
			if (normalIcon != null) {
				this.normalIcon = normalIcon;
				JSC_Util.setDrawableDensity(normalIcon);
			}

			StateListDrawable iconBg = new StateListDrawable();
			if (this.pressedIcon != null) {
				iconBg.addState(new int[] { android.R.attr.state_pressed }, this.pressedIcon);
				iconBg.addState(new int[] { android.R.attr.state_selected }, this.pressedIcon);
				iconBg.addState(new int[] { -android.R.attr.state_enabled }, this.pressedIcon);
			}
			if (this.normalIcon != null) {
				iconBg.addState(new int[] {}, this.normalIcon);
			}

			toolbarImage.setImageDrawable(iconBg);
		}
	}

	/**
	 * Runs after the delay from closeDocImp and closes only if it was not cancelled and the viewer
	 * still shows the file captured when it was scheduled.
	 */
	class CloseDocRunnable implements Runnable {
		String filePath;
		boolean cancelled;

		@Override
		public void run() {
			if (cancelled) {
				return;
			}
			if (AppController.getInstance().getReader().getViewCtrl() == null) {
				return;
			}
			if (!CommonUtil.isEqual(filePath, AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
				return;
			}

			AppController.getInstance().getReader().getViewCtrl().closeDoc();
		}
	}

	/**
	 * One decrypted ACL row: recordId is the row id used for deletion and time is the insert time
	 * in milliseconds.
	 */
	class AclRecord {
		String recordId;
		String token;
		String docId;
		String key;
		String acl;
		long time;
	}

	/** A plugin's HTML view shown in a dialog; the id is what the plugin closes it by. */
	static class JscHtmlDialog extends BaseDialog {
		int mDialogId;

		JscHtmlDialog(Context context) {
			super(context);
		}
	}

	/** What the open document's plugin security handler was last given; cleared on each open. */
	static class SecurityHandlerInfo {
		FmParams securityParams;
	}

	/**
	 * Exposed to page JavaScript as external, one instance per JSC_HtmlView.
	 */
	class JSC_JavaScriptInterface {
		JSC_HtmlView mHtmlView;

		JSC_JavaScriptInterface(JSC_HtmlView htmlView) {
			mHtmlView = htmlView;
		}

		/**
		 * Called from page JavaScript on a WebView thread and synchronised on the outer handler,
		 * so one dispatch runs at a time. Views no longer registered get an empty string and stale
		 * views get returnInvalidInvoke's default. Otherwise the call goes to native code as event
		 * 100 named namespace::function with the view tag and arguments, and the reply is read
		 * from data slot 101010.
		 */
		@JavascriptInterface
		public String DispatchFun(final String nameSpace, final String functionName, final String arguments) {
			synchronized (JSC_ToolHandler.this) {
				if (mHtmlView == null) {
					AppLog.error("HTML", "--- ### HTJS, , " + "HTML - - - >>>>>>>>> CALL - - - <<<<<<<<<< " + "JS DispatchFun " + "\n[" + nameSpace + "::" + functionName + "]"
							+ "\n*** *** mHtmlView == null" + " args = " + arguments);
					return "";
				}

				if (getHtmlViewByTag(mHtmlView.tag) == null) {
					AppLog.error("HTML", "--- ### HTJS, , " + "HTML - - - >>>>>>>>> CALL - - - <<<<<<<<<< " + "JS DispatchFun " + "\n[" + nameSpace + "::" + functionName + "]"
							+ "\n*** *** htmlView == null" + " args = " + arguments);
					return "";
				}

				// views created before the last release are stale
				if (mHtmlView.tag <= mHtmlViewBase) {
					if (!CommonUtil.isEqual(functionName, "appLog")) {
						AppLog.error("HTML", "--- ### HTJS, " + mHtmlView.tag + ", " + "HTML - - - >>>>>>>>> CALL - - - >>>>>>>>> " + "JS DispatchFun " + "\n[" + nameSpace + "::"
								+ functionName + "]" + "\nexpired dispatch, return immediately." + " args = " + arguments);
					}

					String res = returnInvalidInvoke(nameSpace, functionName, arguments);

					if (!CommonUtil.isEqual(functionName, "appLog")) {
						AppLog.wtf("HTML", "--- ### HTJS, " + mHtmlView.tag + ", " + "HTML <<<<<<<<< " + "* * * CALL <<<<<<<<<< " + "* * * JS DispatchFun " + "\n[" + nameSpace + "::"
								+ functionName + "]" + "\nexpired dispatch, return immediately." + " return = " + res);
					}

					return res;
				}

				if (!CommonUtil.isEqual(functionName, "appLog")) {
					AppLog.error("HTML", "--- ### HTJS, " + mHtmlView.tag + ", " + "HTML - - - >>>>>>>>> CALL - - - >>>>>>>>> " + "JS DispatchFun " + "\n[" + nameSpace + "::" + functionName
							+ "]" + "\nargs = " + arguments);
				}

				if (!CommonUtil.isEmpty(nameSpace) && !CommonUtil.isEmpty(functionName)) {
					switch (functionName) {
					case "encryptDocument":
					case "saveOfflineCopy":
					case "removeEncryption":
						AppController.getInstance().getToolbar().runOnMain(new Runnable() {
							@Override
							public void run() {
								if (!mModuleInited) {
									return;
								}

								AppController.getInstance().getReader().getViewCtrl().getDoc();
							}
						});
						break;
					default:
						break;
					}

					DM_Event event = new DM_Event() {
					};

					event.mType = 100;
					event.mNM = nameSpace + "::" + functionName;
					if (mHtmlView != null) {
						event.mTag = mHtmlView.tag;
					}
					if (arguments != null) {
						event.mDatas.setValue(0, arguments);
					}

					// Published so updateSecurityInfoImp, called back re-entrantly during this
					// dispatch, can attach extra results to this event.
					mCurDispatchEvent = event;

					final FmResult result = new FmResult();
					handleJniEventSync(event, AppController.getInstance().getReader().getViewCtrl().getDoc(), new DM_Event.EventCallback() {
						@Override
						public void onEventDispatched(DM_Event dispatched, boolean success, int code) {
							// A failed dispatch substitutes the same defaults as a stale call, so
							// the page still gets a parseable answer.
							if (!success) {
								result.mResult = returnInvalidInvoke(nameSpace, functionName, arguments);
							}
						}
					});
					if (result.mResult != null) {
						String invalidResult = (String) result.mResult;

						if (!CommonUtil.isEqual(functionName, "appLog")) {
							AppLog.debug("HTML", "--- ### HTJS, " + mHtmlView.tag + ", " + "HTML <<<<<<<<< " + "* * * CALL <<<<<<<<<< " + "* * * JS DispatchFun " + "\n[" + nameSpace + "::"
									+ functionName + "]" + "\nexpired dispatch, return immediately." + " return = " + invalidResult);
						}

						return invalidResult;
					}

					String res = (String) event.mDatas.getValue(101010);
					// An empty reply falls through to the final empty-string return.
					if (!CommonUtil.isEmpty(res)) {
						if (!CommonUtil.isEqual(functionName, "appLog")) {
							AppLog.debug("HTML", "--- ### HTJS, " + mHtmlView.tag + ", " + "HTML <<<<<<<<< " + "* * * CALL <<<<<<<<< " + "* * * JS DispatchFun " + "\n[" + nameSpace + "::"
									+ functionName + "]" + "\nreturn = " + res);
						}
						return res;
					}
				}

				if (!CommonUtil.isEqual(functionName, "appLog")) {
					AppLog.debug("HTML", "--- ### HTJS, " + mHtmlView.tag + ", " + "HTML <<<<<<<<< " + "* * * CALL <<<<<<<<<< " + "* * * JS DispatchFun " + "\n[" + nameSpace + "::"
							+ functionName + "]" + "\nreturn = NONE");
				}

				return "";
			}
		}

		@JavascriptInterface
		public String getPlatform() {
			return "Android";
		}

		@JavascriptInterface
		@SuppressLint("JavascriptInterface")
		public void logout(String key) {
			AppLog.error("HTML LOG", "--- ### HTJS, HTML LOGOUT ### --- " + key);
		}

		/**
		 * Default answers by function name: "false" for actions and flags, "0" for page counts and
		 * indices, "true" for closeDoc, and an empty string for anything else.
		 */
		String returnInvalidInvoke(String nameSpace, String functionName, String arguments) {
			switch (functionName) {
			case "gotoPage":
			case "updateACL":
			case "saveOfflineCopy":
			case "opencPDFWebPage":
			case "activateCategory":
			case "setReviewType":
			case "openDoc":
			case "isCpdf":
			case "isForm":
			case "deleteAnnot":
			case "addFocusedDoc":
			case "setKey":
			case "exportToXFDF":
			case "encryptDocument":
			case "setMobileExtToolButtonProperties":
			case "removeEncryption":
			case "hideBalloon":
			case "expandPanel":
			case "log":
			case "sendEmail":
			case "write":
			case "activePin":
			case "createPin":
			case "isShowAllPinNote":
			case "isPanelActivate":
			case "loginWithUI":
			case "setHotPoint":
			case "execHtmlDialog":
			case "isDirty":
				return "false";
			case "getPageIndexByPageObjNum":
			case "getCurPageIndex":
			case "getPageCount":
			case "getPageObjNum":
				return "0";
			case "closeDoc":
				return "true";
			default:
				return "";
			}
		}
	}
}
