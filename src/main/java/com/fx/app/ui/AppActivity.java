/*
 * Runs the app's main screen. onMAMCreate builds a root RelativeLayout that holds an editor view
 * and a frame view, and orientation picks which is visible. It also registers shared static
 * listeners and, after 100 ms, passes the launch intent to the scheme, web, image and reader
 * handlers in that order. Permission requests go through checkAndRequestPermissions, which stores
 * a wrapped callback under a rotating request code; onRequestPermissionsResult then looks that
 * code up, calls the callback and removes it. Lifecycle callbacks forward to the controller's
 * reader and event manager and keep fold tracking attached between start and stop.
 */
package com.fx.app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.util.Consumer;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppDevice;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.SystemUiHelper;
import com.fx.app.IntuneAuthManager;
import com.fx.app.event.ActivityLifecycleListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.StateChangeListener;
import com.fx.app.old.DM_Event;
import com.fx.app.plat.FxFragmentActivityV4;
import com.fx.data.FmParams;
import com.fx.data.FmResult;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.startup.StartUpPageModule;
import com.fx.util.res.FmResource;
import com.microsoft.rightsmanagement.ui.utils.Logger;

import app.module.AppController;
import ui.DeviceIdProvider;
import ui.DisplayUtil;
import dialog.InputDialog;
import app.files.FileRecord;
import config.FeatureFlags;
import app.log.AppLog;
import app.referrer.QrCodeReferrerTracker;
import app.settingpanel.SettingsPanel;
import app.settings.AppSettings;
import statusbar.StatusBarHelper;
import app.share2.SystemUtils;
import theme.ThemeUtil2;
import toast.ToastUtil;
import app.ui.support.CommonUtil;
import app.net.download.WebUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AppActivity extends FxFragmentActivityV4 {
	/**
	 * Frame view holder, visible in landscape. onMAMCreate creates it when not in nui mode; in nui
	 * mode it stays null.
	 */
	HostedContentFragment frameFragment;

	/**
	 * Dismissed whenever any document finishes opening while it is showing.
	 */
	private InputDialog messageDialog;

	/**
	 * When true, onMAMCreate inflates the nui layout instead of the editor root. The
	 * find*Fragment, show/removeMiddleFragment and refreshUiLayout paths then do nothing.
	 */
	boolean nuiMode = false;
	/**
	 * Set only at the very end of onMAMDestroy and returned by the isDestroyed override, so it
	 * still reads false while teardown callbacks run.
	 */
	boolean destroyed;
	/**
	 * Created in onMAMCreate. onMAMStart adds layoutInfoConsumer to it and onMAMStop removes it,
	 * so fold updates arrive only while the activity is started.
	 */
	private WindowInfoTrackerCallbackAdapter windowInfoAdapter;
	private final Consumer layoutInfoConsumer = new WindowLayoutListener();
	/**
	 * Inset sizes in pixels, captured by the listener installed in applyWindowInsets. All are zero
	 * until the first callback. A nonzero insetTop makes later applyWindowInsets calls reuse these
	 * values, and it also takes priority in the bar-height getters.
	 */
	private int insetTop = 0;
	private int insetBottom = 0;
	private int insetLeft = 0;
	private int insetRight = 0;

	/**
	 * Static, so that a newly created activity can unregister the listeners of an earlier instance
	 * before adding its own. This keeps one of each registered across recreation.
	 */
	private static DocEventListener2 docEventListener;
	private static StateChangeListener stateChangeListener;
	private static AppSettings.SettingListener settingListener;
	/**
	 * One intent reused for both broadcasts: onMAMResume sends it with this package name,
	 * onMAMPause with an empty package.
	 */
	Intent stylusIntent = new Intent();

	/**
	 * Returns true whenever the image2pdf extra is non-empty, even if the send later happens only
	 * after a permission grant or not at all. The caller therefore stops trying other handlers.
	 */
	private boolean handleImageIntent(final Intent intent) {
		final String imagePath = intent.getStringExtra("image2pdf");
		if (CommonUtil.isEmpty(imagePath)) {
			return false;
		}
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				File imageFile = new File(imagePath);
				if (!imageFile.exists()) {
					return;
				}
				final FmParams inputDoc = new FmParams();
				FileRecord recordData = new FileRecord();
				recordData.path = imagePath;
				// createdTime receives the file length in bytes from File.length().
				recordData.createdTime = imageFile.length();
				inputDoc.setValue(1, recordData);
				AppController.getInstance().getBookmarkMgr().execute("msg_send_image", inputDoc, null);
			}
		};
		// On Android 11 (R) and later the path is read with no permission request. Earlier
		// versions ask for READ_EXTERNAL_STORAGE first and run the send only if it is granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			runnable.run();
		} else {
			// Goes through the controller's current activity rather than this instance.
			AppController.getInstance().getActivity().checkAndRequestPermissions(new String[] {
					Manifest.permission.READ_EXTERNAL_STORAGE
			}, false, FmResource.getString(R.string.convert_okbutton_convert), new ResultHandlerBase() {
				public void handleResult(final boolean result, final Void arg1, final Void arg2, final Void arg3) {
					if (result) {
						runnable.run();
						return;
					}
					AppLog.debug("tracer", "checkPermissions: READ_EXTERNAL_STORAGE denied.");
				}

				@Override
				public void onResult(boolean result, Object arg1, Object arg2, Object arg3) {
					// Adapts the untyped callback to handleResult; the casts hold because the
					// permission code in this class only ever passes null extras.
					handleResult(result, (Void) arg1, (Void) arg2, (Void) arg3);
				}
			});
		}
		return true;
	}

	/**
	 * Sends a non-empty web2pdf extra as slot 1 of an msg_send_url command and reports the intent
	 * as handled.
	 */
	private boolean handleWebIntent(final Intent intent) {
		final String webUrl = intent.getStringExtra("web2pdf");
		if (CommonUtil.isEmpty(webUrl)) {
			return false;
		}
		FmParams params = new FmParams();
		params.setValue(1, webUrl);
		AppController.getInstance().getBookmarkMgr().execute("msg_send_url", params, null);
		return true;
	}

	/**
	 * Called once per onMAMCreate. Each of the three listeners follows the same steps: remove the
	 * one stored in the static field, replace it with a new anonymous instance bound to this
	 * activity, then add it.
	 */
	void registerListeners() {
		if (docEventListener != null) {
			AppController.getInstance().getEventMgr().removeDocEventListener(docEventListener);
		}
		docEventListener = new DocEventListener2.DocEventAdapter() {
			@Override
			public void onDocOpened(final PDFDoc doc, final int err) {
				// Reacts to every document open regardless of err.
				if (messageDialog != null && messageDialog.isShowing()) {
					messageDialog.dismiss();
				}
			}

			@Override
			public void onDocClosed(final PDFDoc doc, final int err) {
			}
		};
		AppController.getInstance().getEventMgr().addDocEventListener(docEventListener);

		if (stateChangeListener != null) {
			AppController.getInstance().getEventMgr().removeStateChangeListener(stateChangeListener);
		}
		stateChangeListener = new StateChangeListener() {
			// Last toolbar visibility seen, as a Boolean in mResult. Null means none has been seen
			// yet, so the first state change always triggers a relayout.
			FmResult toolbarState = new FmResult();

			@Override
			public void onStateChanged(final int oldState, final int newState) {
				// Insets are reapplied inline. The toolbar check is posted to the toolbar
				// handler's queue instead, so it runs later on that handler's thread.
				applyWindowInsets();
				AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (AppController.getInstance().getReader().getUiManager() == null ||
								AppController.getInstance().getReader().getUiManager().getMainFrame() == null) {
							return;
						}
						final boolean shouldShowToolbars = AppController.getInstance().getReader().getUiManager().getMainFrame().isToolbarsVisible();
						// Relayout only when visibility differs from the remembered value.
						// Example: the stored value is false and the toolbars are now visible
						// (true), so the four ancestors relayout and true is stored.
						if (toolbarState.mResult == null || ((Boolean) toolbarState.mResult) != shouldShowToolbars) {
							try {
								FragmentManager frameManager = getSupportFragmentManager();
								HostedContentFragment frameFragment = AppActivity.this.findFrameFragment(frameManager);
								// The frame view must have four levels of parents. If any is
								// missing the runnable returns without updating toolbarState, so
								// the next state change tries again.
								if (frameFragment == null || frameFragment.getDisplayedView() == null ||
										frameFragment.getDisplayedView().getParent() == null ||
										frameFragment.getDisplayedView().getParent().getParent() == null ||
										frameFragment.getDisplayedView().getParent().getParent().getParent() == null ||
										frameFragment.getDisplayedView().getParent().getParent().getParent().getParent() == null) {
									return;
								}
								// Asks the outermost of the four ancestors first, then each level
								// inward down to the direct parent.
								frameFragment.getDisplayedView().getParent().getParent().getParent().getParent().requestLayout();
								frameFragment.getDisplayedView().getParent().getParent().getParent().requestLayout();
								frameFragment.getDisplayedView().getParent().getParent().requestLayout();
								frameFragment.getDisplayedView().getParent().requestLayout();
							}
							catch (Exception e) {
								e.printStackTrace();
							}
							// Stored even if the relayout threw, since the catch only logs.
							toolbarState.mResult = shouldShowToolbars;
						}
					}
				});
			}
		};
		AppController.getInstance().getEventMgr().addStateChangeListener(stateChangeListener);

		if (settingListener != null) {
			AppController.getInstance().getSettings().removeListener(settingListener);
		}
		settingListener = new AppSettings.SettingListener() {
			@Override
			public void onSettingChanged(String key, Object oldVal, Object newVal) {
				// Only the light_dark key is handled, and both values are cast to Integer.
				if (key.equals("light_dark")) {
					final Integer lLightDark = (Integer) oldVal;
					final Integer lLightDark2 = (Integer) newVal;
					if (lLightDark2 != lLightDark) {
						// Looked up before the theme switch so the same panel can be closed now
						// and reopened after the next activity onCreate.
						final SettingsPanel settingsPanel = (SettingsPanel) AppController.getInstance().findModule("Setting");
						// One-shot listener for the next onCreate dispatched to it. It removes
						// itself through a posted runnable, then 500 ms later reopens the settings
						// and light/dark dialogs if the panel exists. It also re-initializes and
						// refreshes the theme.
						ActivityLifecycleListener listener = new ActivityLifecycleListener.ActivityLifecycleAdapter() {
							@Override
							public void onCreate(Activity activity, Bundle savedInstanceState) {
								ActivityLifecycleListener listener = this;
								AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
									@Override
									public void run() {
										AppController.getInstance().getEventMgr().removeActivityLifecycleListener(listener);
									}
								});
								AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if (settingsPanel != null) {
											settingsPanel.showSettingsDialog();
											settingsPanel.showLightDarkDialog();
										}
									}
								}, 500);

								ThemeUtil2.initTheme();
								AppController.getInstance().refreshTheme();
							}
						};
						AppController.getInstance().getEventMgr().addActivityLifecycleListener(listener);
						if (settingsPanel != null) {
							settingsPanel.dismissSettingsDialog();
						}
						// Runs after the lifecycle listener is added, so that listener is already
						// in place for any activity creation this call causes.
						ThemeUtil2.applyNightMode(AppActivity.this, true);
					}
				}
			}
		};
		AppController.getInstance().getSettings().addListener(settingListener);
	}

	/**
	 * On Android 11 and later reports success at once without asking. Earlier versions request
	 * both storage permissions. A denial outside the China region shows a non-cancelable dialog
	 * whose Exit button finishes the activity and whose Settings button opens the app details
	 * page. The callback gets the result right after the dialog appears, not after the user
	 * chooses.
	 */
	public void requestStoragePermission(final ResultCallback callback) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			if (callback != null) {
				callback.onResult(true, null, null, null);
			}
		} else {
			checkAndRequestPermissions(new String[] {
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE
			}, false, FmResource.getString(R.string.rd_function_reading), new ResultHandlerBase() {
				public void handleResult(final boolean result, final Void arg1, final Void arg2, final Void arg3) {
					if (!result && !FeatureFlags.isChinaRegion()) {
						final String permissionLabel = findPermissionLabel(Manifest.permission.WRITE_EXTERNAL_STORAGE);
						final String functionName = FmResource.getString("", R.string.rd_function_reading);
						// The format string takes the app name, the permission label and the
						// function name, in that order.
						final String strAlertMsg = String.format(FmResource.getString(R.string.rd_request_system_permission),
								AppController.getInstance().getVersionInfo().getAppName(),
								permissionLabel,
								functionName);
						final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
						dialog.setTitle(FmResource.getString("", R.string.nui_drm_request_permission_title));
						dialog.getInputView().setVisibility(View.GONE);
						dialog.getPromptView().setText(strAlertMsg);
						dialog.getCancelButton().setText(FmResource.getString("", R.string.fx_string_exit));
						dialog.getOkButton().setText(FmResource.getString("", R.string.setting));
						dialog.getDialog().setCanceledOnTouchOutside(false);
						dialog.getDialog().setCancelable(false);
						// Shown through the screen manager, unlike showPermissionDialog, which
						// calls dialog.show() directly.
						AppController.getInstance().getScreenMgr().showDialog(dialog.getDialog(), null);
						dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								finish();
							}
						});
						dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								openAppSettings();
							}
						});
					}
					if (callback != null) {
						callback.onResult(result, null, null, null);
					}
				}

				@Override
				public void onResult(boolean result, Object arg1, Object arg2, Object arg3) {
					handleResult(result, (Void) arg1, (Void) arg2, (Void) arg3);
				}
			});
		}
	}

	/**
	 * Any result other than PERMISSION_DENIED counts as granted. The check uses the controller's
	 * context, not this activity.
	 */
	public boolean hasPermission(final String permission) {
		Context context = AppController.getInstance().getContext();
		return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_DENIED;
	}

	/**
	 * A null or empty array counts as granted. Otherwise only the permissions that are currently
	 * denied are requested. In the China region an explanatory dialog for the first denied one
	 * comes first, and declining it reports false with no system prompt. When nothing is denied
	 * the callback receives true at once.
	 */
	public void checkAndRequestPermissions(final String[] permissions, final boolean expectPermanentDenied, final String message, final ResultCallback callback) {
		if (permissions == null || permissions.length == 0) {
			if (callback != null) {
				callback.onResult(true, null, null, null);
			}
			return;
		}
		// Keeps the denied entries in array order, so get(0) later names the first denied one.
		// Example: CAMERA granted and RECORD_AUDIO denied leaves RECORD_AUDIO at index 0.
		final ArrayList deniedPermissions = new ArrayList();
		final int permissionsLength = permissions.length;
		for (int idx = 0; idx < permissionsLength; ++idx) {
			final String item = permissions[idx];
			if (ContextCompat.checkSelfPermission(AppController.getInstance().getContext(), item) == PackageManager.PERMISSION_DENIED) {
				deniedPermissions.add(item);
			}
		}
		if (deniedPermissions.size() > 0) {
			if (FeatureFlags.isChinaRegion()) {
				showPermissionDialogCn(((String) deniedPermissions.get(0)), message, new DM_Event.EventCallback() {
					@Override
					public void onEventDispatched(final DM_Event event, final boolean result, final int count) {
						if (result) {
							requestPermissionsInternal(deniedPermissions, expectPermanentDenied, message, callback);
						} else {
							callback.onResult(false, null, null, null);
						}
					}
				});
			} else {
				requestPermissionsInternal(deniedPermissions, expectPermanentDenied, message, callback);
			}
		} else {
			callback.onResult(true, null, null, null);
		}
	}

	/**
	 * Cycles through 1..254. Code 0 is used only by requests without a callback.
	 */
	int requestCodeCounter = 1;
	/**
	 * Maps an Integer request code to its wrapped callback until onRequestPermissionsResult
	 * consumes it.
	 */
	HashMap permissionCallbacks = new HashMap();

	/**
	 * Registers the wrapped callback under the next code, then issues one system request for every
	 * denied permission in the list.
	 */
	private void requestPermissionsInternal(final List deniedPermissions, final boolean isPermanentDenied, final String message, final ResultCallback callback) {
		int requestCode = 0;
		if (callback != null) {
			// Takes the current counter and then advances it. A request using 254 moves the
			// counter to 255, which resets it to 1. A code can clash with a pending one only after
			// 254 requests are outstanding.
			requestCode = requestCodeCounter;
			if (++requestCodeCounter >= 255) {
				requestCodeCounter = 1;
			}
			final ResultCallback resultCallback = new ResultHandlerBase() {
				public void handleResult(final boolean callbackResult, final Void arg1, final Void arg2, final Void arg3) {
					// When the caller expects a permanent denial, a denied result first shows the
					// settings dialog for the first denied permission, then passes false on.
					if (!callbackResult && isPermanentDenied) {
						showPermissionDialog(((String) deniedPermissions.get(0)), message);
					}
					callback.onResult(callbackResult, null, null, null);
				}

				@Override
				public void onResult(boolean callbackResult, Object arg1, Object arg2, Object arg3) {
					handleResult(callbackResult, (Void) arg1, (Void) arg2, (Void) arg3);
				}
			};
			// Keyed by an autoboxed Integer, which equals the boxed int used by get and remove.
			permissionCallbacks.put(requestCode, resultCallback);
		}
		final String[] permissions = new String[deniedPermissions.size()];
		for (int idx = 0; idx < deniedPermissions.size(); ++idx) {
			permissions[idx] = ((String) deniedPermissions.get(idx));
		}
		// With no callback the request goes out with code 0 and nothing is registered, so only the
		// event manager and UI manager see the result.
		ActivityCompat.requestPermissions(this, permissions, requestCode);
	}

	/**
	 * Builds the same settings prompt as requestStoragePermission, but the Cancel button keeps its
	 * default text and only dismisses. If formatting fails, the dialog shows with an empty prompt
	 * instead of throwing.
	 */
	public void showPermissionDialog(final String permission, final String alertMessage) {
		final String finalMessage = (CommonUtil.isEmpty(alertMessage)) ? "" : alertMessage;
		String strAlertMsg = "";
		final String permissionLabel = findPermissionLabel(permission);
		try {
			// Locale.ROOT keeps number formatting independent of the device locale.
			strAlertMsg = String.format(Locale.ROOT, FmResource.getString(R.string.rd_request_system_permission),
					AppController.getInstance().getVersionInfo().getAppName(), permissionLabel, finalMessage);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
		dialog.setTitle(FmResource.getString("", R.string.nui_drm_request_permission_title));
		dialog.getInputView().setVisibility(View.GONE);
		dialog.getPromptView().setText(strAlertMsg);
		dialog.getOkButton().setText(FmResource.getString("", R.string.setting));
		dialog.getDialog().setCanceledOnTouchOutside(false);
		dialog.getDialog().setCancelable(false);
		dialog.show();
		dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				openAppSettings();
			}
		});
	}

	/**
	 * Built on the main thread via the toolbar. Touch-outside and back cannot dismiss the dialog,
	 * so it closes through its two buttons: OK reports true and Cancel reports false, each with a
	 * null event and count 0.
	 */
	public void showPermissionDialogCn(final String permission, final String alertMessage, final DM_Event.EventCallback callback) {
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				final String permissionLabel = findPermissionLabel(permission);
				final String finalMessage = (CommonUtil.isEmpty(alertMessage)) ? "" : alertMessage;
				final String strAlertMsg = String.format(FmResource.getString(R.string.rd_request_system_permission_cn),
						AppController.getInstance().getVersionInfo().getAppName(), permissionLabel, finalMessage);
				final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
				dialog.setTitle(FmResource.getString("", R.string.nui_drm_request_permission_title));
				dialog.getInputView().setVisibility(View.GONE);
				dialog.getPromptView().setText(strAlertMsg);
				dialog.getDialog().setCanceledOnTouchOutside(false);
				dialog.getDialog().setCancelable(false);
				dialog.show();
				dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						callback.onEventDispatched(null, false, 0);
					}
				});
				dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						callback.onEventDispatched(null, true, 0);
					}
				});
			}
		});
	}

	/**
	 * A registered callback gets true only if no returned permission was denied. A denied audio or
	 * camera permission also clears the matching flag in the reader_permissions preferences. Every
	 * result, registered or not, is then forwarded to the event manager and, when present, the UI
	 * manager.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean deny = false;
		final ResultCallback callback = (ResultCallback) permissionCallbacks.get(requestCode);
		if (callback != null) {
			// If the request was interrupted and both arrays are empty, no denial is seen and the
			// callback receives true.
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					deny = true;
					if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
						AppController.getInstance().getPreferences().putBoolean2("reader_permissions", "record_audio", false);
					}
					else if (permissions[i].equals(Manifest.permission.CAMERA)) {
						AppController.getInstance().getPreferences().putBoolean2("reader_permissions", "camera", false);
					}
				}
			}
			callback.onResult(!deny, null, null, null);
			// Removed after the callback runs, so a repeated result for the same code is ignored.
			permissionCallbacks.remove(requestCode);
		}
		AppController.getInstance().getEventMgr().notifyPermissionsResult(requestCode, permissions, grantResults);
		if (AppController.getInstance().getReader().getUiManager() != null) {
			AppController.getInstance().getReader().getUiManager().handleRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Calls super directly, bypassing this class's override that shows a toast when no target
	 * activity exists. Any failure returns false instead.
	 */
	public boolean safeStartActivityForResult(final Intent intent, final int requestCode) {
		try {
			super.startActivityForResult(intent, requestCode);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Portrait shows the editor root, sets the layout-stable system UI flag and applies the
	 * theme's status-bar color if it has one. Landscape shows the frame view and colors the status
	 * bar with the top-bar attribute. Both branches request SCREEN_ORIENTATION_USER on phones, and
	 * portrait also excludes foldables. Insets are reapplied whether or not the swap ran.
	 */
	public void refreshUiLayout(final int newConfig) {
		if (isDestroyed()) {
			return;
		}

		// Skipped in nui mode, or when either root view is not yet built.
		if ((nuiMode == false) && (editorFragment != null) && (editorFragment.findRootView() != null)
				&& (frameFragment != null) && (frameFragment.getDisplayedView() != null)) {
			if (AppController.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				frameFragment.getDisplayedView().setVisibility(View.INVISIBLE);
				editorFragment.findRootView().setVisibility(View.VISIBLE);
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				if (ThemeUtil2.getStatusBarColor() != null) {
					SystemUiHelper.getInstance().setStatusBarColor(AppController.getInstance().getActivity().getWindow(), ThemeUtil2.getStatusBarColor());
				}
				if (!DisplayUtil.isPad() && !DeviceIdProvider.isFoldable()) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				}
			} else {
				editorFragment.findRootView().setVisibility(View.INVISIBLE);
				frameFragment.getDisplayedView().setVisibility(View.VISIBLE);
				ThemeUtil2.getStatusBarColor();
				SystemUiHelper.getInstance().setStatusBarColor(AppController.getInstance().getActivity().getWindow(),
						ThemeUtil2.getAttrColor(R.attr.theme_color_top_bar_main));
				if (!DisplayUtil.isPad()) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				}
			}
		}

		applyWindowInsets();
	}

	/**
	 * Records activity time for every touch before normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		AppController.getInstance().getEventMgr().markActivityTime();
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Portrait content holder, created in onMAMCreate when not in nui mode.
	 */
	ContentModule editorFragment;

	/**
	 * Holds the last observed CommonUtil.hasStoragePermission() value. onMAMStart on Android 11
	 * and later, and the 504 activity result, flip it and call notifyReady when the permission
	 * state changes.
	 */
	boolean nightModeApplied;

	/**
	 * Inflated editor layout. It is null in nui mode, which makes getEditorRoot and
	 * applyWindowInsets return early.
	 */
	RelativeLayout rootLayout;

	/**
	 * Receives layout info from the tracker adapter, which runs it inline through Runnable::run.
	 * It then moves to the UI thread and passes each folding feature to DeviceIdProvider.
	 */
	class WindowLayoutListener implements Consumer {
		@Override
		public void accept(Object layoutInfo) {
			onWindowLayoutInfo((WindowLayoutInfo) layoutInfo);
		}

		public void onWindowLayoutInfo(WindowLayoutInfo info) {
			WindowLayoutListener listener = this;
			runOnUiThread(()-> {
				if (info.getDisplayFeatures() != null && !info.getDisplayFeatures().isEmpty()) {
					for(DisplayFeature feature : info.getDisplayFeatures()) {
						if (feature instanceof FoldingFeature) {
							// Each FoldingFeature is passed in turn, so with several features the
							// last one is the final update.
							DeviceIdProvider.updateFoldingFeature(listener.outer$0(), (FoldingFeature) feature);
						}
					}
				}
			});
		}

		private AppActivity outer$0() {
			return AppActivity.this;
		}
	}

	public void onSettingsRequested() {
		openAppSettings();
	}

	/**
	 * Forwards the change to the reader and event manager first, then handles night mode. With a
	 * light/dark setting other than 2, the new mode is adopted only if it equals the system mode
	 * and differs from the current mode. With setting 2, any change from the current mode is
	 * adopted. Example: the setting is 0, the new mode is NIGHT_YES, the system mode is NIGHT_YES
	 * and the current mode is NIGHT_NO, so the current mode becomes NIGHT_YES and the theme
	 * reloads.
	 */
	public void handleConfigChange(final Configuration newConfig, final boolean force) {
		AppController.getInstance().getLicenseMgr().keepAwake(this);
		AppController.getInstance().getReader().onConfigurationChanged(this, newConfig);
		AppController.getInstance().getEventMgr().dispatchConfigurationChanged(this, newConfig);
		// Keeps only the night bits of uiMode.
		final int uiNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
		switch (uiNightMode) {
			case Configuration.UI_MODE_NIGHT_NO:
			case Configuration.UI_MODE_NIGHT_YES:
				ThemeUtil2.refreshSystemNightMode();
				final int systemNightMode = ThemeUtil2.getSystemNightMode();
				final int currentNightMode = ThemeUtil2.getCurrentNightMode();
				if (AppController.getInstance().getSettings().getLightDark() != 2) {
					if (uiNightMode == systemNightMode) {
						if (uiNightMode != currentNightMode) {
							ThemeUtil2.setCurrentNightMode(uiNightMode);
						} else {
							return;
						}
					} else {
						return;
					}
				}
				else {
					if (uiNightMode != currentNightMode) {
						ThemeUtil2.setCurrentNightMode(uiNightMode);
					}
					else {
						return;
					}
				}
				// Reached only when the mode was adopted. Every other path above returns before
				// the theme, status bar and open dialogs are touched.
				ThemeUtil2.initTheme();

				SystemUiHelper.getInstance().setStatusBarColor(AppController.getInstance().getActivity().getWindow(),
						ThemeUtil2.getAttrColor(R.attr.theme_color_top_bar_main));
				AppController.getInstance().refreshTheme();
				AppController.getInstance().getScreenMgr().dismissAll();
				break;
			case Configuration.UI_MODE_NIGHT_UNDEFINED:
				break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void finishActivity(int requestCode) {
		super.finishActivity(requestCode);
	}

	/**
	 * Returns null when rootLayout was never inflated, as in nui mode.
	 */
	RelativeLayout getEditorRoot() {
		if (rootLayout == null) {
			return null;
		}
		return (RelativeLayout) rootLayout.findViewById(R.id.editor_root_container);
	}

	/**
	 * The FragmentManager argument is not consulted; the result is the field, or null in nui mode.
	 */
	HostedContentFragment findFrameFragment(FragmentManager fm) {
		if (nuiMode) {
			return null;
		}
		return frameFragment;
	}

	ContentModule findEditorFragment(FragmentManager fm) {
		if (nuiMode) {
			return null;
		}
		return editorFragment;
	}

	/**
	 * Opens this app's system details page with request code 700, through the override that shows
	 * a toast if no settings activity exists.
	 */
	public void openAppSettings() {
		final Uri uri = Uri.parse("package:" + AppController.getInstance().getVersionInfo().getPackageName2());
		startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri), 700);
	}

	@Override
	public boolean isDestroyed() {
		return destroyed;
	}

	@Override
	protected void onApplyThemeResource(final Resources.Theme theme, final int resid, final boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		AppLog.debug("", "");
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		handleConfigChange(newConfig, false);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * In portrait, keys go to the event manager; otherwise they go to the reader. Either one
	 * consuming the key returns true; otherwise the default handling runs.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (AppController.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			if (AppController.getInstance().getEventMgr().dispatchKeyDown(this, keyCode, event)) {
				return true;
			}
		}
		else if (AppController.getInstance().getReader().onKeyDown(this, keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Request code 504 rechecks storage permission. If it differs from the recorded state, the
	 * flag is flipped and notifyReady fires. Every result goes to the event manager, and in
	 * landscape to the reader as well.
	 */
	@Override
	public void onMAMActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onMAMActivityResult(requestCode, resultCode, data);
		if (requestCode == 504 && nightModeApplied != CommonUtil.hasStoragePermission()) {
			nightModeApplied = !nightModeApplied;
			AppController.getInstance().getEventMgr().notifyReady();
		}
		AppController.getInstance().getEventMgr().dispatchActivityResult(this, requestCode, resultCode, data);
		if (AppController.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			AppController.getInstance().getReader().handleActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	public void onMAMCreate(final Bundle savedInstanceState) {
		// ThemeConfig is created with the current theme mode before the base class's create runs.
		ThemeConfig.create(ThemeUtil2.getThemeMode());
		super.onMAMCreate(savedInstanceState);

		ThemeUtil2.initTheme();

		DeviceIdProvider.init(this);
		// Starts with no folding feature; real ones arrive through layoutInfoConsumer once
		// onMAMStart registers it.
		DeviceIdProvider.updateFoldingFeature(this, null);

		windowInfoAdapter = new WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(this));

		QrCodeReferrerTracker.trackQrCodeReferrer(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setTheme(ThemeUtil2.getActivityTheme());
		ThemeUtil2.applyNightMode(this, false);
		AppDisplay.Instance(this);
		// Must come before the delayed intent handling, which reaches this activity through the
		// controller's getActivity().
		AppController.getInstance().attachActivity(this);
		if (!DisplayUtil.isPad() && !DeviceIdProvider.isFoldable()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
		if (AppDevice.isChromeOs(this)) {
			int w = 800;
			int h = 750;
			AppDisplay.Instance(this);
			final Rect rect = new Rect(0, 0, AppDisplay.dp2px(w), AppDisplay.dp2px(h));

			final ActivityOptions options = ActivityOptions.makeBasic();
			options.setLaunchBounds(rect);
		}

		ThemeConfig.getInstance().primaryColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
		ThemeConfig.getInstance().t3(AppResource.getColor(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.color.t3));
		ThemeConfig.getInstance().t5(AppResource.getColor(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.color.t5));

		if (nuiMode) {
			setContentView(R.layout.nui_app_main_frame);
		}
		else {
			// Inflated with the controller's context rather than this activity.
			rootLayout = (RelativeLayout) View.inflate(AppController.getInstance().getContext(), R.layout._editor_root_layout, null);
			rootLayout.setId(R.id.app_frame_root_rl);

			// Runs before setContentView. On API 36 and later this installs the insets listener on
			// rootLayout while the insets are still zero.
			applyWindowInsets();

			final FragmentManager fragmentManager = getSupportFragmentManager();
			editorFragment = findEditorFragment(fragmentManager);
			frameFragment = findFrameFragment(fragmentManager);

			if (editorFragment == null) {
				editorFragment = new ContentModule();
				editorFragment.createView(null, null, savedInstanceState);
			}
			// Detaching first is needed because a view already attached to another parent cannot
			// be added again.
			CommonUtil.removeViewFromParent(editorFragment.findRootView());
			getEditorRoot().addView(editorFragment.findRootView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

			if (frameFragment == null) {
				frameFragment = new HostedContentFragment();
				frameFragment.createContentView(null, null, savedInstanceState);
			}
			CommonUtil.removeViewFromParent(frameFragment.getDisplayedView());
			// Added after the editor root, so the frame view draws above it. The visibility
			// settings below decide which one is seen.
			getEditorRoot().addView(frameFragment.getDisplayedView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

			if (AppController.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				frameFragment.getDisplayedView().setVisibility(View.INVISIBLE);
				editorFragment.findRootView().setVisibility(View.VISIBLE);
			} else {
				editorFragment.findRootView().setVisibility(View.INVISIBLE);
				frameFragment.getDisplayedView().setVisibility(View.VISIBLE);
			}
			setContentView(rootLayout);

			// These objects are created and wired by hand, not through the FragmentManager, so
			// their onActivityCreated is also called by hand after the content view is set.
			editorFragment.onActivityCreated(savedInstanceState);
			frameFragment.onActivityCreated(savedInstanceState);
		}
		registerListeners();
		AppLog.debug("tracer", "=-=-=-=- onCreate");
		if (!AppController.getInstance().getVersionInfo().isIntentHandlingDisabled()) {
			AppLog.debug("tracer", String.format(Locale.ROOT, "=-=-=-=- saveInstanceState: %s", savedInstanceState == null ?
					"null" : savedInstanceState.toString()));
			// Delayed 100 ms on the toolbar handler. The handlers are tried in the order scheme,
			// web2pdf, image2pdf, and the reader receives the intent only if none of them claims
			// it.
			AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if ((dispatchSchemeIntent(AppActivity.this, getIntent()))) {
						return;
					}
					if ((handleWebIntent(getIntent()))) {
						return;
					}
					if ((handleImageIntent(getIntent()))) {
						return;
					}
					AppController.getInstance().getReader().openIntent(getIntent());
				}
			}, 100);
		}
		// Baseline for the permission-change checks in onMAMStart and onMAMActivityResult.
		nightModeApplied = CommonUtil.hasStoragePermission();
		IntuneAuthManager.loginIntuneAccountWithMsal(this);
	}

	/**
	 * Calls releaseWake and dismisses all screen-manager dialogs, then tears down the reader and
	 * frame before notifying listeners. destroyed is set only after super returns.
	 */
	@Override
	public void onMAMDestroy() {
		AppController.getInstance().getLicenseMgr().releaseWake(this);
		AppController.getInstance().getScreenMgr().dismissAll();
		AppController.getInstance().getReader().onDestroyReader(this);
		if (frameFragment != null) {
			frameFragment.onDestroy();
		}
		AppController.getInstance().getEventMgr().dispatchActivityDestroyed(this);
		super.onMAMDestroy();
		destroyed = true;
	}

	/**
	 * Only the activity the controller currently holds handles new intents. It uses the same
	 * delayed handler chain as onMAMCreate, applied to the passed intent instead of getIntent().
	 */
	@Override
	public void onMAMNewIntent(final Intent intent) {
		super.onMAMNewIntent(intent);
		if (AppController.getInstance().getActivity() == AppActivity.this) {
			AppLog.debug("tracer", "=-=-=-=- onFxnewIntent");
			if (!AppController.getInstance().getVersionInfo().isIntentHandlingDisabled()) {
				AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if ((dispatchSchemeIntent(AppActivity.this, intent))) {
							return;
						}
						if ((handleWebIntent(intent))) {
							return;
						}
						if ((handleImageIntent(intent))) {
							return;
						}
						AppController.getInstance().getReader().openIntent(intent);
					}
				}, 100);
			}
		}
	}

	@Override
	public void onMAMPause() {
		super.onMAMPause();
		// Counterpart of the resume broadcast; here the package extra is empty instead of this
		// app's package name.
		stylusIntent.setAction("com.nvidia.intent.action.ENABLE_STYLUS");
		stylusIntent.putExtra("package", "");
		sendBroadcast(stylusIntent);
		AppController.getInstance().getReader().onPause(this);
		AppController.getInstance().getEventMgr().notifyActivityPaused(this);
	}

	@Override
	public boolean onMAMPrepareOptionsMenu(final Menu menu) {
		return super.onMAMPrepareOptionsMenu(menu);
	}

	@Override
	public void onMAMResume() {
		super.onMAMResume();
		AppController.getInstance().getLicenseMgr().onResume(this);
		stylusIntent.setAction("com.nvidia.intent.action.ENABLE_STYLUS");
		stylusIntent.putExtra("package", getPackageName());
		sendBroadcast(stylusIntent);
		AppController.getInstance().getReader().onResume(this);
		AppController.getInstance().getEventMgr().notifyActivityResumed(this);
	}

	/**
	 * Registers fold tracking with an inline executor, since the listener itself moves to the UI
	 * thread. Below Android 11, a storage request is posted 1 s later unless the splash screen is
	 * showing. Granted or not, that request clears the first-run flag and calls notifyReady. On
	 * Android 11 and later, notifyReady is called only if the permission state changed since it
	 * was last seen.
	 */
	@Override
	public void onMAMStart() {
		super.onMAMStart();
		windowInfoAdapter.addWindowLayoutInfoListener(this, Runnable::run, layoutInfoConsumer);

		StatusBarHelper.update(this);

		AppController.getInstance().getReader().onStart(this);
		AppController.getInstance().getEventMgr().notifyActivityStarted(this);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			// FmResult serves only as a holder for the runnable here.
			FmResult timerHandler = new FmResult();
			timerHandler.mResult = new Runnable() {
				@Override
				public void run() {
					if (StartUpPageModule.isSplashScreenShown()) {
						return;
					}
					AppActivity.this.requestStoragePermission(new ResultHandlerBase() {
						public void handleResult(final boolean result, final Void arg1, final Void arg2, final Void arg3) {
							if (AppController.getInstance().getVersionInfo().isFirstRun()) {
								AppController.getInstance().getVersionInfo().setFirstRun(false);
							}
							AppController.getInstance().getEventMgr().notifyReady();
						}

						@Override
						public void onResult(boolean result, Object arg1, Object arg2, Object arg3) {
							handleResult(result, (Void) arg1, (Void) arg2, (Void) arg3);
						}
					});

				}
			};
			AppController.getInstance().getToolbar().getHandler().postDelayed((Runnable) timerHandler.mResult, 1000);
		}
		else {
			if (nightModeApplied != CommonUtil.hasStoragePermission()) {
				nightModeApplied = !nightModeApplied;
				AppController.getInstance().getEventMgr().notifyReady();
			}
		}
	}

	@Override
	public void onMAMStop() {
		super.onMAMStop();
		// Removes the same consumer added in onMAMStart, so each start/stop pair adds and removes
		// it once.
		windowInfoAdapter.removeWindowLayoutInfoListener(layoutInfoConsumer);

		AppController.getInstance().getReader().onStop(this);
		AppController.getInstance().getEventMgr().notifyActivityStopped(this);
	}

	@Override
	public void onMAMUserLeaveHint() {
		super.onMAMUserLeaveHint();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Calls keepAwake and marks activity time; both orientation branches below mark it once
		// more.
		AppController.getInstance().getLicenseMgr().keepAwake(this);
		AppController.getInstance().getEventMgr().markActivityTime();
		if (AppController.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			AppController.getInstance().getEventMgr().markActivityTime();
		}
		else {
			AppController.getInstance().getEventMgr().markActivityTime();
		}
	}

	/**
	 * Handles VIEW-type intents only. A cooperation link for the current region opens the shared
	 * document from its filelink and docname query parameters. A fxeditorlogin link with the login
	 * prefix goes to redirectGoogleLogin, and any scheme starting with http opens in a browser.
	 * Returns true only in these three cases.
	 */
	boolean dispatchSchemeIntent(final Context context, final Intent intent) {
		String action = intent.getAction();
		// Region flags choose one of three cooperation URIs; the China flag is checked before the
		// Japan flag.
		String cooperationSchemaUri = FeatureFlags.isChinaRegion() ? "fxeditorcn://cn-request.service.example/cooperation"
				: FeatureFlags.isJapanRegion() ? "fxeditorjp://jp-request.service.example/cooperation"
				: "fxeditor://us-request.service.example/cooperation";
		if (SystemUtils.isViewIntentAction(action)) {
			Uri data = intent.getData();
			intent.getStringExtra("customAction");
			AppLog.debug("tracer", String.format(Locale.ROOT, "=-=-=-=-dispatchScheme %s\n%s\n%s\n%s\n%s\n",
					data == null ? "null" : data.toString(),
					intent.getAction() == null ? "null" : intent.getAction(),
					intent.getExtras() == null ? "null" : intent.getExtras().toString(),
					intent.getScheme() == null ? "null" : intent.getScheme(),
					intent.getDataString() == null ? "null" : intent.getDataString()));

			if (data != null) {
				// Requires both a scheme match and a full prefix match against the chosen URI.
				// getSchemeUri must also return a non-empty string before the document is opened.
				if (data.getScheme().equals(Uri.parse(cooperationSchemaUri).getScheme()) && data.toString().startsWith(cooperationSchemaUri)) {
					String uri = getSchemeUri(context, intent);
					if (!CommonUtil.isEmpty(uri)) {
						FmParams inputDoc = new FmParams();
						String fileLink = data.getQueryParameter("filelink");
						String docId = data.getQueryParameter("docname");
						inputDoc.setValue(0, fileLink);
						inputDoc.setValue(1, docId);
						AppController.getInstance().getBookmarkMgr().execute("OpenCoperationDoc", inputDoc, null);
						return true;
					}
				}
				else if (data.getScheme().equals("fxeditorlogin") && data.toString().startsWith("fxeditorlogin://us.service.example/google")) {
					AppZalteroAccount.getInstance().redirectGoogleLogin(data.toString());
					return true;
				}
				else if (data.getScheme().startsWith("http")) {
					Logger.d("tracer", "=-=-=- go to http");
					WebUtils.openUrlInBrowser(AppController.getInstance().getActivity(), intent.getDataString());
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The single view added by showMiddleFragment; removeMiddleFragment removes it and resets this
	 * to null.
	 */
	View middleFragmentView;

	/**
	 * The view argument is not used; the stored middle view is what gets removed.
	 */
	public void removeMiddleFragment(final View view) {
		if (isDestroyed() || nuiMode || middleFragmentView == null) {
			return;
		}
		getEditorRoot().removeView(middleFragmentView);
		middleFragmentView = null;
	}

	// Reserves space for system bars and display cutouts on Android 16 and above
	void applyWindowInsets() {
		if (Build.VERSION.SDK_INT < 36) {
			return;
		}
		if (rootLayout == null) {
			return;
		}

		// Sizes the top and bottom spacer views to the cached insets and pads the left and right
		// sides. The top spacer's color depends on orientation.
		final Runnable applyPaddings = new Runnable() {
			@Override
			public void run() {
				final View topPadding = rootLayout.findViewById(R.id.editor_top_padding);
				ViewGroup.LayoutParams topParams = topPadding.getLayoutParams();
				topParams.height = insetTop;
				topPadding.setLayoutParams(topParams);
				if (AppController.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					topPadding.setBackgroundResource(R.color.ui_color_translucent);
				} else {
					topPadding.setBackgroundResource(R.color.ui_color_primary_purple);
				}

				final View bottomPadding = rootLayout.findViewById(R.id.editor_bottom_padding);
				ViewGroup.LayoutParams bottomParams = bottomPadding.getLayoutParams();
				bottomParams.height = insetBottom;
				bottomPadding.setLayoutParams(bottomParams);

				rootLayout.setPadding(insetLeft, 0, insetRight, 0);
				rootLayout.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t4_text));
			}
		};

		// The listener is installed only while no top inset has been captured. Once insetTop is
		// nonzero, calls reuse the cached values below instead.
		if (rootLayout != null && insetTop == 0) {
			ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, windowInsets) -> {
				Insets insets;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
				} else {
					insets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout());
				}

				insetTop = insets.top;
				insetBottom = insets.bottom;
				insetLeft = insets.left;
				insetRight = insets.right;

				applyPaddings.run();
				// Returning CONSUMED stops these insets from reaching child views.
				return WindowInsetsCompat.CONSUMED;
			});
		}

		if (insetTop > 0) {
			applyPaddings.run();
			return;
		}

		// Fallback before any insets arrive: portrait pads by the status and navigation bar
		// heights, and landscape clears all padding.
		int top = getStatusBarHeight(this);
		int bottom = getNavigationBarHeight(this);

		if (AppController.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			rootLayout.setPadding(0, top, 0, bottom);
		} else {
			if (AppController.getInstance().getReader().getUiManager() != null) {
				if (AppController.getInstance().getReader().getUiManager().getMainFrame().isToolbarsVisible()) {
					rootLayout.setPadding(0, 0, 0, 0);
				}
				else {
					rootLayout.setPadding(0, 0, 0, 0);
				}
			}
			else {
				rootLayout.setPadding(0, 0, 0, 0);
			}
		}
	}

	/**
	 * Wraps the view and inserts the result into the editor container at index 1, just above its
	 * first child, when rootLayout has children; otherwise the result is appended. A second call
	 * overwrites middleFragmentView, so removeMiddleFragment removes only the latest one.
	 */
	public void showMiddleFragment(final View view) {
		if (isDestroyed() || nuiMode) {
			return;
		}
		final WrappedViewFragment mainBodyFragment = new WrappedViewFragment(view);
		middleFragmentView = mainBodyFragment.createView(null, null, null);
		if (rootLayout.getChildCount() > 0) {
			getEditorRoot().addView(middleFragmentView, 1, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
		else {
			getEditorRoot().addView(middleFragmentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * A missing target shows a toast and other exceptions are logged. The caller gets no signal
	 * either way, unlike safeStartActivityForResult.
	 */
	@Override
	public void startActivityForResult(final Intent intent, final int requestCode) {
		try {
			super.startActivityForResult(intent, requestCode);

		}
		catch (ActivityNotFoundException e) {
			AppController.getInstance().getResources();
			ToastUtil.show(R.string.rd_openin_app_notfound);
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Returns the data URI string for VIEW intents whose scheme is exactly fxeditor, fxeditorcn or
	 * fxeditorjp, because String.matches must match the whole scheme. Otherwise returns null. Any
	 * exception, such as from a null scheme, also yields null.
	 */
	String getSchemeUri(final Context context, final Intent intent) {
		try {
			String action = intent.getAction();
			if (SystemUtils.isViewIntentAction(action)) {
				final Uri data = intent.getData();
				if (data != null && data.getScheme().matches("fxeditor(cn|jp)?")) {
					return data.toString();
				}
			}
			return null;
		}
		catch (Exception e) {
			return null;
		}
	}

	public int getInsetLeft() {
		return insetLeft;
	}

	public int getInsetRight() {
		return insetRight;
	}

	/**
	 * Prefers the captured bottom inset. Otherwise reads the platform navigation_bar_height
	 * dimension, and returns 0 when getIdentifier finds no such resource.
	 */
	public int getNavigationBarHeight(final Context context) {
		if (insetBottom > 0) {
			return insetBottom;
		}
		int result = 0;
		int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Maps known permissions to a display label. Both storage permissions share one label, and any
	 * other permission gets an empty string. A null argument throws, as a string switch does in
	 * Java.
	 */
	String findPermissionLabel(final String permission) {
		String label = "";
		switch (permission) {
			case Manifest.permission.CAMERA: {
				label = FmResource.getString("", R.string.rd_permission_camera);
				break;
			}
			case Manifest.permission.GET_ACCOUNTS: {
				label = FmResource.getString("", R.string.rd_permission_contacts);
				break;
			}
			case Manifest.permission.READ_PHONE_STATE: {
				label = FmResource.getString("", R.string.rd_permission_phone_state);
				break;
			}
			case Manifest.permission.RECORD_AUDIO: {
				label = FmResource.getString("", R.string.rd_permission_audio);
				break;
			}
			case Manifest.permission.WRITE_EXTERNAL_STORAGE:
			case Manifest.permission.READ_EXTERNAL_STORAGE: {
				label = FmResource.getString("", R.string.rd_permission_access_file);
				break;
			}
		}
		return label;
	}

	/**
	 * Prefers the captured top inset. Otherwise reads the platform status_bar_height dimension,
	 * and returns 0 when getIdentifier finds no such resource.
	 */
	public int getStatusBarHeight(final Context context) {
		if (insetTop > 0) {
			return insetTop;
		}
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
}
