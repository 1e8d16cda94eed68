/*
 * Adds a connected-PDF submenu to the reader's more menu, shows or enables its items according to
 * the open document, and runs a chain of background HTTP lookups before the user may register a
 * new document version. A static DocVersionSyncService is shared by every instance: connect()
 * creates it on the toolbar handler thread and hands it to the CTP_ToolHandler as its bridge, and
 * disconnect() releases it. The constructor connects, loadModule() registers listeners, and the
 * menu items are built only once the PDF listeners are reported as registered. Network work runs
 * through runInBackground, and each result is posted back to the toolbar handler before any
 * callback or UI code runs.
 */
package com.fx.module.cpdf;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.os.IBinder;
import android.view.View;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.controls.menu.IMenuGroup;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.zaltero.uiextensions.controls.menu.SubgroupMenuItemImpl;
import com.zaltero.uiextensions.modules.more.MoreMenuModule;
import com.zaltero.uiextensions.modules.more.MoreMenuView;
import com.fx.app.event.AppEventListener;
import com.fx.app.event.StateChangeListener;
import com.fx.app.event.ViewListener;
import com.fx.app.read.ReaderHost;
import com.fx.app.ui.AppActivity;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.data.TextBuilder;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cpdf.jscore.JSC_Util;
import com.fx.util.res.FmResource;

import app.module.AppController;
import app.module.AppModule.ModuleBase;
import dialog.InputDialog;
import dialog.ProgressDialogs;
import app.menu.ItemClickListener;
import app.menu.MenuItem2;
import app.net.download.HttpUtil;
import toast.ToastUtil;
import app.ui.support.CommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConnectPdfModule extends ModuleBase {
	protected AppController app;
	ViewListener eventListener;
	/**
	 * Written only by MenuRefreshTask, which sets it to true for event types -1, 0 and 1 and to
	 * false otherwise.
	 */
	boolean connected;
	private IMenuItem homepageItem;
	private IMenuItem tutorialItem;
	private IMenuItem updateDocIdItem;
	private MenuItem2 registerVersionItem;
	SubgroupMenuItemImpl subgroupMenu;
	protected CTP_ToolHandler toolHandler;
	private ProgressDialog progressDialog;
	/**
	 * Static, so every module instance shares one service; it is null until the runnable posted by
	 * connect() has run, and null again after disconnect().
	 */
	private static DocVersionSyncService sharedService;

	/**
	 * A blocking token fetch decides the path: with a token the document query starts at once, and
	 * without one the login dialog runs first. If login fails, only a toast is shown, so the
	 * callback is never invoked and no progress dialog was ever opened.
	 */
	private void ensureAccountLogin(final ResultCallback callback) {
		String accessToken = AppZalteroAccount.getInstance().getAccessTokenBlocking();
		if (CommonUtil.isEmpty(accessToken)) {
			AppZalteroAccount.getInstance().showLoginDialog(AppController.getInstance().getActivity(), new ResultHandlerBase() {
				public void handleResult(boolean success, Void arg1, Void arg2, Void arg3) {
					if (success) {
						queryDocumentInfo(callback);
					} else {
						AppController.getInstance().getResources();
						ToastUtil.show(FmResource
								.getString("connected_pdf_register_new_version_not_zaltero_user", R.string.connected_pdf_register_new_version_not_zaltero_user));
					}
				}

				// Adapts the generic result to handleResult by casting each extra argument to
				// Void, so those arguments are expected to be null.
				@Override
				public void onResult(boolean success, Object arg1, Object arg2, Object arg3) {
					handleResult(success, (Void) arg1, (Void) arg2, (Void) arg3);
				}
			});
		} else {
			queryDocumentInfo(callback);
		}
	}

	/**
	 * The callback receives (success, message, versionId, title) on the toolbar handler thread. A
	 * failure with a null message means an empty response, a non-zero ret or a parse error; a
	 * failure with a String message carries text for the user; success carries a version id and
	 * title that may be empty. The progress dialog shown here is dismissed by the caller's
	 * callback, not by this method.
	 */
	private void queryDocumentInfo(final ResultCallback resultCallback) {
		showProgress();

		AppController.getInstance().getToolbar().runInBackground(new Runnable() {

			public void run() {
				String url = ServiceConfigManager.getInstance().getUrl("fcp_documents_appe_doc_permission");
				url = url + "?cDocID=" + CpdfNative.getDocId(AppController.getInstance().getReader().getViewCtrl().getDoc());
				String response = HttpUtil.getWithAccessToken("fcp_documents_appe_doc_permission", url,
						AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
				// An empty response is reported as a failure with no message, which the register
				// flow turns into the connection-error toast.
				if (CommonUtil.isEmpty(response)) {
					AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (resultCallback != null) {
								resultCallback.onResult(false, null, null, null);
							}
						}
					});
					return;
				}

				try {
					JSONTokener tokener = new JSONTokener(response);
					JSONObject json = (JSONObject) tokener.nextValue();
					// Any non-zero ret from the permission query stops the chain with a plain
					// failure.
					int ret = json.getInt("ret");
					if (ret != 0) {
						AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
							@Override
							public void run() {
								if (resultCallback != null) {
									resultCallback.onResult(false, null, null, null);
								}
							}
						});
						return;
					}

					JSONObject dataObj = json.isNull("data") ? null : json.getJSONObject("data");
					// Unless the permission data has newVersion equal to 1, the code does not
					// register anything; it looks up the document's owner so that the failure
					// message can name them.
					if (dataObj.isNull("newVersion") || dataObj.getInt("newVersion") != 1) {
						TextBuilder builder = new TextBuilder();
						builder.appendString("?cDocID=").appendString(CpdfNative.getDocId(AppController.getInstance().getReader().getViewCtrl().getDoc()));
						url = ServiceConfigManager.getInstance().getUrl("fcp_documents");
						url = url + builder.toString();
						response = HttpUtil.getWithAccessToken("fcp_documents", url,
								AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
						if (CommonUtil.isEmpty(response)) {
							AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
								@Override
								public void run() {
									if (resultCallback != null) {
										resultCallback.onResult(false, null, null, null);
									}
								}
							});
							return;
						}
						json = (JSONObject) new JSONTokener(response).nextValue();
						ret = json.getInt("ret");
						if (ret != 0) {
							AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
								@Override
								public void run() {
									if (resultCallback != null) {
										resultCallback.onResult(false, null, null, null);
									}
								}
							});
							return;
						}
						// Only the first entry of the data array is read; an empty array throws a
						// JSONException, which the outer catch reports as a plain failure.
						JSONObject firstObj = json.getJSONArray("data").getJSONObject(0);
						String cUserID = firstObj.getString("cUserID");
						// A document without an owner id fails with a message saying it has no
						// owner, before any user lookup is made.
						if (CommonUtil.isEmpty(cUserID)) {
							final String error = FmResource
									.getString("cpdf_no_owner_doc_register_new_version_failed", R.string.cpdf_no_owner_doc_register_new_version_failed);
							AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
								@Override
								public void run() {
									if (resultCallback != null) {
										resultCallback.onResult(false, error, null, null);
									}
								}
							});
							return;
						}

						builder = new TextBuilder();
						builder.appendString("?cUserID=").appendString(cUserID);
						url = ServiceConfigManager.getInstance().getUrl("fcp_users");
						url = url + builder.toString();
						response = HttpUtil.getWithAccessToken("fcp_users", url,
								AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);

						if (CommonUtil.isEmpty(response)) {
							AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
								@Override
								public void run() {
									if (resultCallback != null) {
										resultCallback.onResult(false, null, null, null);
									}
								}
							});
							return;
						}
						json = (JSONObject) new JSONTokener(response).nextValue();
						ret = json.getInt("ret");
						if (ret != 0) {
							AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
								@Override
								public void run() {
									if (resultCallback != null) {
										resultCallback.onResult(false, null, null, null);
									}
								}
							});
							return;
						}
						JSONArray dataArray = json.getJSONArray("data");
						String userEmail = dataArray.getJSONObject(0).getString("userEmail");

						String userName = "";
						if (dataArray.getJSONObject(0).get("firstname") instanceof String) {
							userName = dataArray.getJSONObject(0).getString("firstname");
							if (dataArray.getJSONObject(0).get("lastname") instanceof String) {
								userName += " " + dataArray.getJSONObject(0).getString("lastname");
							}
						} else if (dataArray.getJSONObject(0).get("lastname") instanceof String) {
							userName = dataArray.getJSONObject(0).getString("lastname");
						} else if (dataArray.getJSONObject(0).get("fullname") instanceof String) {
							userName = dataArray.getJSONObject(0).getString("fullname");
						}
						if (!CommonUtil.isEmpty(userName)) {
							userName += " ";
						}

						// The localized text contains a placeholder email address, which is
						// replaced with the owner's email so the user knows whom to contact.
						final String error = FmResource
								.getString("cpdf_doc_register_new_version_failed", R.string.cpdf_doc_register_new_version_failed)
										.replace("ssss@xxx.com", userEmail);

						// Even when every lookup succeeds, this branch reports a failure with a
						// message, so the register dialog is never opened for a document whose
						// newVersion is not 1.
						AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
							@Override
							public void run() {
								if (resultCallback != null) {
									resultCallback.onResult(false, error, null, null);
								}
							}
						});
						return;
					}

					String versionId = "";
					String title = "";

					TextBuilder builder = new TextBuilder();
					// The version lookup is keyed by the document's version id, not by its
					// document id.
					builder.appendString("?cVersionID=").appendString(CpdfNative.getVersionId(AppController.getInstance().getReader().getViewCtrl().getDoc()));
					url = ServiceConfigManager.getInstance().getUrl("fcp_documents_versions") + builder.toString();

					// Inside this try, any exception and any non-zero ret leave versionId and
					// title empty but still report success; only an empty response reports
					// failure.
					try {
						response = HttpUtil.getWithAccessToken("fcp_documents_versions", url,
								AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
						if (CommonUtil.isEmpty(response)) {
							AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
								@Override
								public void run() {
									if (resultCallback != null) {
										resultCallback.onResult(false, null, null, null);
									}
								}
							});
							return;
						}
						json = (JSONObject) new JSONTokener(response).nextValue();
						ret = json.getInt("ret");
						if (ret != 0) {
							versionId = "";
							title = "";
						} else {
							// without a "data" entry the permission data is read instead
							JSONObject item = json.isNull("data") ? dataObj : json.getJSONArray("data").getJSONArray(0).getJSONObject(0);
							// A null sVersionId or title becomes an empty string, so the dialog
							// always gets non-null strings.
							versionId = item.isNull("sVersionId") ? "" : item.getString("sVersionId");
							try {
								title = item.isNull("title") ? "" : item.getString("title");
							} catch (Exception e) {
								// the title stays empty
							}
						}
					} catch (Exception e) {
						// version id and title stay empty
					}
					// Final copies are needed because the anonymous Runnable below captures them.
					final String fVersionId = versionId;
					final String fTitle = title;
					AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (resultCallback != null) {
								resultCallback.onResult(true, null, fVersionId, fTitle);
							}
						}
					});

				} catch (Exception e) {
					// Any parse or type error in the outer chain lands here and is reported as a
					// failure with no message.
					AppController.getInstance().getToolbar().getHandler().post(new Runnable() {

						@Override
						public void run() {
							if (resultCallback != null) {
								resultCallback.onResult(false, null, null, null);
							}
						}
					});
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Builds a subgroup in menu group 1000 with sub-items 10 (update doc id), 11 (register
	 * version), 14 (homepage) and 15 (tutorial). All of them start hidden or disabled until
	 * updateMenuVisibility runs for a document. updateMenuVisibility dereferences these fields, so
	 * it expects this method to have run first.
	 */
	private void createMenuItems() {
		SubgroupMenuItemImpl.OnActionMenuBackListener backListener;
		IMenuGroup parent = AppController.getInstance().getReader().getUiManager().getMenuView().getGroup(1000);
		subgroupMenu = new SubgroupMenuItemImpl(AppController.getInstance().getContext(), 3, FmResource.getString(R.string.nui_connected_pdf),
				AppController.getInstance().getReader().getUiManager());

		updateDocIdItem = subgroupMenu.addSubItem(10, FmResource.getDrawable(R.drawable.nui_cpdf_convert_to_cpdf),
				FmResource.getString(R.string.connected_pdf_menu_update_docid));
		updateDocIdItem.setVisible(false);

		// The register item is a MenuItem2 whose row is added to the subgroup as a custom view, and
		// it is toggled with setEnabled instead of setVisible.
		registerVersionItem = new MenuItem2(AppController.getInstance().getContext(), 11, FmResource.getString(R.string.connected_pdf_menu_register_new_version), 0,
				null);
		subgroupMenu.addSubItem(registerVersionItem.getId(), registerVersionItem.getRootView());

		registerVersionItem.setEnabled(false);

		homepageItem = subgroupMenu.addSubItem(14, FmResource.getDrawable(R.drawable.nui_cpdf_homepage),
				FmResource.getString(R.string.connected_pdf_menu_document_homepage));
		homepageItem.setVisible(false);
		tutorialItem = subgroupMenu.addSubItem(15, FmResource.getDrawable(R.drawable.nui_cpdf_tutorials),
				FmResource.getString(R.string.connected_pdf_menu_tutorial));
		tutorialItem.setVisible(false);
		parent.addItem(subgroupMenu);

		IMenuItem.OnMenuItemClickListener menuClickListener = new IMenuItem.OnMenuItemClickListener() {
			@Override
			public void onClick(IMenuItem menuItem) {
				MoreMenuModule moreMenuModule = (MoreMenuModule) AppController.getInstance().getReader().getUiManager().getModuleByName("More Menu Module");
				if (moreMenuModule != null) {
					MoreMenuView moreMenuView = moreMenuModule.getView();
					if (moreMenuView != null) {
						// Turned off before hide() so that dismissing the more menu does not
						// restore the toolbar while the action menu is open; the back listener
						// turns it on again.
						moreMenuView.setNeedShowToolbarOnDismiss(false);
						moreMenuView.hide();
						((SubgroupMenuItemImpl) menuItem).showActionMenu(moreMenuView.getPopupAnchorView());
					}
				}
			}
		};
		backListener = new SubgroupMenuItemImpl.OnActionMenuBackListener() {
			@Override
			public void onBack(SubgroupMenuItemImpl subgroupItem) {
				MoreMenuModule moreMenuModule = (MoreMenuModule) AppController.getInstance().getReader().getUiManager().getModuleByName("More Menu Module");
				if (moreMenuModule != null) {
					MoreMenuView moreMenuView = moreMenuModule.getView();
					if (moreMenuView != null) {
						// Reverses the click listener: closes the action menu, shows the more menu
						// again and restores the toolbar-on-dismiss behaviour.
						subgroupItem.hide();
						moreMenuView.show();
						moreMenuView.setNeedShowToolbarOnDismiss(true);
					}
				}
			}
		};

		subgroupMenu.setOnActionMenuBackListener(backListener).setOnMenuItemClickListener(menuClickListener);

		updateDocIdItem.setOnMenuItemClickListener(new IMenuItem.OnMenuItemClickListener() {
			@Override
			public void onClick(IMenuItem menuItem) {
				((SubgroupMenuItemImpl) menuItem.getMenuGroup().getParentItem()).hide();
				// The async URL fetch only sequences the conversion: its code and url are ignored,
				// and convertToCpdf runs with a null version info provider.
				ServiceConfigManager.getInstance().getUrlAsync("fcp_documents", new ServiceConfigManager.UrlResultCallback() {
					@Override
					public void onResult(int code, String url) {
						toolHandler.setVersionInfoProvider(null);
						toolHandler.convertToCpdf();

					}
				}, true);
				ReaderHost.MoreMenuHelper.hideMoreMenu();
			}
		});

		registerVersionItem.setListener(new ItemClickListener() {

			@Override
			public void onItemClick(MenuItem2 item) {
				// The register flow runs in this order: cloud server check, double-click guard,
				// login, then the three-step document query, and finally the version dialog or an
				// error.
				JSC_Util.checkCloudServer(new ResultHandlerBase() {

					public void handleResult(boolean ready, Integer state, Void arg2, Void arg3) {

						if (!ready) {
							return;
						}
						// Drops a second tap that arrives too soon, so that two query chains and
						// two progress dialogs are not started.
						if (CommonUtil.isFastDoubleClick()) {
							return;
						}
						ensureAccountLogin(new ResultHandlerBase() {
							@Override
							public void onResult(boolean success, Object message, Object versionId, Object title) {
								// Runs before any branch because queryDocumentInfo leaves the
								// progress dialog open for its caller to close.
								dismissProgress();
								if (success) {
									RegisterVersionDialog regVerDialog = new RegisterVersionDialog(AppController.getInstance().getActivity(), versionId,
											title, new PairCallback() {

												@Override
												public void onPairReady(final CpdfStringPair pair) {
													ServiceConfigManager.getInstance().getUrlAsync("fcp_documents_versions",
															new ServiceConfigManager.UrlResultCallback() {
														@Override
														public void onResult(int code, String url) {
															// Unlike the update-doc-id path, which passes null,
															// this passes the pair from the dialog to the tool
															// handler before registering.
															toolHandler.setVersionInfoProvider(pair);
															toolHandler.registerNewVersion();
														}
															}, true);
												}
											});
									regVerDialog.showDialog();
								} else {
									// A String message is a server-side reason and is shown in a
									// dialog with only an OK button; any other failure is treated
									// as a connection error.
									if (message instanceof String) {
										final InputDialog inputDlg = new InputDialog(AppController.getInstance().getActivity());
										inputDlg.setTitle(FmResource.getString("connected_pdf_menu_register_new_version", R.string.connected_pdf_menu_register_new_version));
										// The InputDialog is used as a plain message box: the
										// input field and the cancel button are hidden.
										inputDlg.getInputView().setVisibility(View.GONE);
										inputDlg.getPromptView().setText((String) message);
										inputDlg.getCancelButton().setVisibility(View.GONE);
										inputDlg.getOkButton().setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View view) {
												if (CommonUtil.isFastDoubleClick()) {
													return;
												}
												inputDlg.dismiss();
											}
										});
										inputDlg.show();
									} else {
										AppController.getInstance().getResources();
										ToastUtil.show(AppController.getInstance().getContext().getString(R.string.nui_internet_connection_err));
									}

								}
							}
						});
					}

					@Override
					public void onResult(boolean ready, Object state, Object arg2, Object arg3) {
						handleResult(ready, (Integer) state, (Void) arg2, (Void) arg3);
					}
				});
			}
		});

		homepageItem.setOnMenuItemClickListener(new IMenuItem.OnMenuItemClickListener() {
			@Override
			public void onClick(IMenuItem menuItem) {
				((SubgroupMenuItemImpl) menuItem.getMenuGroup().getParentItem()).hide();

				// The homepage needs the cloud server and its URL to be ready; showHomepage
				// receives null, and the fetched url is not passed on.
				JSC_Util.checkCloudServer(new ResultHandlerBase() {

					public void handleResult(boolean ready, Integer state, Void arg2, Void arg3) {

						if (!ready) {
							return;
						}
						ServiceConfigManager.getInstance().getUrlAsync("fcp_access_homepage", new ServiceConfigManager.UrlResultCallback() {
							@Override
							public void onResult(int code, String url) {
								toolHandler.showHomepage(null);
							}
						}, true);
					}

					@Override
					public void onResult(boolean ready, Object state, Object arg2, Object arg3) {
						handleResult(ready, (Integer) state, (Void) arg2, (Void) arg3);
					}
				});
			}
		});
		tutorialItem.setOnMenuItemClickListener(new IMenuItem.OnMenuItemClickListener() {
			@Override
			public void onClick(IMenuItem menuItem) {
				((SubgroupMenuItemImpl) menuItem.getMenuGroup().getParentItem()).hide();
				// The tutorial opens without a server check or a URL fetch.
				toolHandler.showTutorial();
			}
		});
	}

	/**
	 * Starts document sync on the shared service, calls onDocClosed, then hands the service to the
	 * tool handler. An exception from either service call is printed and swallowed, and it ends
	 * the method before setBridge runs. This expects sharedService to be set, which connect() does
	 * just before calling it.
	 */
	static void onConnected(ComponentName componentName, IBinder binder, CTP_ToolHandler toolHandler) {

		try {
			sharedService.startDocSync();
			sharedService.onDocClosed();
			if (toolHandler != null) {
				toolHandler.setBridge(sharedService);
			}
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
		}
	}

	/**
	 * Calls onDocSaved on the shared service; disconnect() calls it before clearing the field, so
	 * the service is never null here.
	 */
	static void onDisconnected(ComponentName componentName) {
		sharedService.onDocSaved();
	}

	/**
	 * Finds the registered instance by the name returned from getName(), so that name and this
	 * lookup must stay the same.
	 */
	public static void refreshModule() {
		ConnectPdfModule module = (ConnectPdfModule) AppController.getInstance().findModule("ConnectPdfModule");
		if (module != null) {
			module.refreshConnection();
		}
	}

	/**
	 * Creation is posted to the toolbar handler, so the service does not exist when this returns;
	 * the return value is true on every path.
	 */
	public static boolean connect(final CTP_ToolHandler toolHandler) {
		if (sharedService == null) {
			AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
				@Override
				public void run() {
					sharedService = new DocVersionSyncService();
					sharedService.onBind(null);
					onConnected(null, null, toolHandler);
				}
			});

		}
		return true;
	}

	/**
	 * Does nothing if there is no service. Otherwise it unbinds, calls onDocSaved, and then clears
	 * the field so that a later connect() builds a new service.
	 */
	public static boolean disconnect() {
		if (sharedService != null) {
			sharedService.onUnbind(null);
			onDisconnected(null);
			sharedService = null;
		}
		return true;
	}

	public ConnectPdfModule() {
		app = AppController.getInstance();
		eventListener = new ModuleEventListener(this);
		connected = false;
		// toolHandler is assigned inside the argument, so the field is already set when connect()
		// posts its runnable.
		connect(toolHandler = new CTP_ToolHandler());

	}

	/**
	 * Reacts only to index events 0 and 1. StateUpdateTask runs in the background and clears the
	 * UI callback, then MenuRefreshTask updates the flag and the menu on the toolbar handler
	 * thread.
	 */
	class ModuleEventListener extends ViewListener.ViewListenerAdapter {

		final ConnectPdfModule connectPdfModule;

		ModuleEventListener(ConnectPdfModule module) {
			super();
			connectPdfModule = module;
		}

		@Override
		public void onIndexChanged(int eventType) {
			if (eventType == 0 || eventType == 1) {
				AppController.getInstance().getToolbar().runInBackground(new StateUpdateTask(this, eventType));
			}

		}

		class StateUpdateTask implements Runnable {

			final int eventType;
			final ModuleEventListener moduleEventListener;

			StateUpdateTask(ModuleEventListener listener, int type) {
				super();
				moduleEventListener = listener;
				eventType = type;
			}

			@Override
			public void run() {

				CTP_ToolHandler.registerUiCallback(null);
				AppController.getInstance().getToolbar().getHandler().post(new MenuRefreshTask(this));
			}

			class MenuRefreshTask implements Runnable {

				final StateUpdateTask stateUpdateTask;

				MenuRefreshTask(StateUpdateTask task) {

					stateUpdateTask = task;
				}

				@Override
				public void run() {
					// event types -1, 0 and 1 count as connected
					if ((stateUpdateTask.eventType == -1)
							|| (stateUpdateTask.eventType == 0) || (stateUpdateTask.eventType == 1)) {
						stateUpdateTask.moduleEventListener.connectPdfModule.connected = true;
					} else {
						stateUpdateTask.moduleEventListener.connectPdfModule.connected = false;
					}

					// Skips the refresh when there is no view control or no open document.
					if (AppController.getInstance().getReader().getViewCtrl() != null) {
						PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
						if (doc != null) {
							stateUpdateTask.moduleEventListener.connectPdfModule.updateMenuVisibility(doc);
						}
					}
				}
			}
		}

	}

	/**
	 * On any state change, the menu is refreshed only if the reader reports the current document
	 * as active.
	 */
	private StateChangeListener stateListener = new StateChangeListener() {

		@Override
		public void onStateChanged(int oldState, int newState) {
			PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
			if (AppController.getInstance().getReader().isDocActive(doc)) {
				updateMenuVisibility(doc);
			}
		}
	};

	/**
	 * Decision table for the menu. Dynamic XFA hides everything. Otherwise the tutorial shows, and
	 * a protected document turns the rest off. A document without a doc id shows update-doc-id
	 * only when an account token exists, while register and homepage stay off. A document with a
	 * doc id hides update-doc-id and turns on register and homepage. Example: an unprotected
	 * non-XFA file with an empty doc id and no token shows only the tutorial.
	 */
	final void updateMenuVisibility(PDFDoc pdfDoc) {
		if (pdfDoc == null) {
			return;
		}

		if (!AppController.getInstance().getReader().getViewCtrl().isDynamicXFA()) {
			tutorialItem.setVisible(true);
			if (!AppController.getInstance().getReader().isProtectedDoc(pdfDoc)) {
				if (CommonUtil.isEmpty(CpdfNative.getDocId(pdfDoc))) {
					if (!CommonUtil.isEmpty(CTP_ToolHandler.getAccountToken())) {
						updateDocIdItem.setVisible(true);
					} else {
						updateDocIdItem.setVisible(false);
					}
					registerVersionItem.setEnabled(false);
					homepageItem.setVisible(false);
					return;
				}
				updateDocIdItem.setVisible(false);
				registerVersionItem.setEnabled(true);
				homepageItem.setVisible(true);
				return;
			} else {
				updateDocIdItem.setVisible(false);
				registerVersionItem.setEnabled(false);
				homepageItem.setVisible(false);
			}
		} else {
			tutorialItem.setVisible(false);
			updateDocIdItem.setVisible(false);
			registerVersionItem.setEnabled(false);
			homepageItem.setVisible(false);
		}
	}

	/**
	 * A no-op until the posted service creation has run and the service has a docManager.
	 */
	public void refreshConnection() {
		if (sharedService != null && sharedService.docManager != null) {
			sharedService.docManager.requestPoll();
		}
	}

	/**
	 * The field is not cleared, so showProgress decides whether to reuse it by checking isShowing.
	 */
	void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Opened-document events are posted to the toolbar handler so the menu is changed on that
	 * thread. The rest registers the tool handler's listeners, and this module's index listener,
	 * with the event manager.
	 */
	void registerListeners() {
		toolHandler.setDocOpenedListener(new DocCallback() {
			@Override
			public void onDocChanged(final PDFDoc doc) {
				AppController.getInstance().getToolbar().getHandler().post(new Runnable() {

					@Override
					public void run() {
						updateMenuVisibility(doc);
					}
				});

			};
		});
		AppController.getInstance().getEventMgr().addActivityResultListener(toolHandler.getActivityResultListener());
		AppController.getInstance().getEventMgr().addStateChangeListener(stateListener);
		AppController.getInstance().getEventMgr().addToolEventListener(toolHandler.securityListener);
		AppController.getInstance().getEventMgr().addAnnotEventListener(toolHandler.annotEventListener);
		AppController.getInstance().getEventMgr().addDocumentStateListener(toolHandler.docActionListener);
		AppController.getInstance().getEventMgr().addPageEventListener(toolHandler.pageChangeListener);
		AppController.getInstance().getEventMgr().addToolEventListener(eventListener);
		AppController.getInstance().getEventMgr().addDocEventListener(toolHandler.docLifecycleListener);
	}

	/**
	 * Returns early only while an earlier dialog is still showing; otherwise a new non-cancelable
	 * dialog replaces the field.
	 */
	void showProgress() {
		if (this.progressDialog != null) {
			if (this.progressDialog == null || progressDialog.isShowing()) {
				return;
			}
		}

		AppActivity activity = AppController.getInstance().getActivity();
		if (activity == null) {
			activity = AppController.getInstance().getActivity();
		}
		this.progressDialog = ProgressDialogs.create(activity);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setIndeterminate(false);
		this.progressDialog.setMessage(AppController.getInstance().getContext().getString(R.string.fm_processing));
		this.progressDialog.show();
	}

	@Override
	public String getName() {
		// refreshModule looks the module up by this exact string.
		return "ConnectPdfModule";
	}

	@Override
	public boolean loadModule() {
		registerListeners();
		AppController.getInstance().getEventMgr().addScreenListener(new AppEventListener.AppEventAdapter() {
			@Override
			public void onPdfListenersRegistered() {

				createMenuItems();
			}
		});
		return true;
	}

	@Override
	public boolean unloadModule() {
		// The shared service is released before the listeners are removed.
		disconnect();
		AppController.getInstance().getEventMgr().removeActivityResultListener(toolHandler.getActivityResultListener());
		AppController.getInstance().getEventMgr().removeStateChangeListener(stateListener);
		AppController.getInstance().getEventMgr().removeToolEventListener(toolHandler.securityListener);
		AppController.getInstance().getEventMgr().removeAnnotEventListener(toolHandler.annotEventListener);
		AppController.getInstance().getEventMgr().removeDocumentStateListener(toolHandler.docActionListener);
		AppController.getInstance().getEventMgr().removeToolEventListener(eventListener);
		AppController.getInstance().getEventMgr().removeDocEventListener(toolHandler.docLifecycleListener);
		return true;
	}

	/**
	 * Receives the document that setDocOpenedListener reports, so the menu can be refreshed for
	 * it.
	 */
	interface DocCallback {
		void onDocChanged(PDFDoc document);

	}

	@Override
	public void updateTheme() {
	}
}
