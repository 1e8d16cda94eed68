/*
 * Reports reading and editing activity on the open PDF to a remote version-tracking service, and
 * runs the register-version and convert flows. Listeners for annotations, page turns, flattening,
 * document state and the document lifecycle each build a DocumentLogPayload through
 * fillRequestBase and pass it to the DocVersionSyncService bridge with scheduleCheck. The shared
 * docId and versionId gate all of this logging. They are filled by the native event callbacks, by
 * sendNewVersion, saveVersion and handleRdkCall, and cleared on close. Native code calls back
 * through rdkCallback into handleRdkCall, and setBridge must be called first because most paths
 * return early while bridge is null.
 */
package com.fx.module.cpdf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import dialog.InputDialog;
import app.pdf.AnnotPropertyReader;
import app.module.AppController;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.IFlattenEventListener;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.DocStateListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.PositionListener;
import com.fx.app.event.IAnnotEventListener;
import com.fx.app.event.PageEventListener2;
import com.fx.app.event.ViewListener;
import com.fx.app.old.DM_Event;
import com.fx.data.FmParams;
import com.fx.data.FmResult;
import com.fx.data.ResultHandlerBase;
import com.fx.data.TextBuilder;
import com.fx.module.account.AppZalteroAccount;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.nativ.FmNativeUtil;
import com.fx.util.res.FmResource;
import app.ui.support.CommonUtil;
import app.threading.CompletionLatch;
import dialog.BaseDialog;
import dialog.DismissListener;
import ui.DisplayUtil;
import config.FeatureFlags;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.log.AppLog;
import app.log.FileLog;
import app.fileselect.SaveAsDialog2;
import app.settings.AppSettings;
import theme.ThemeUtil2;
import toast.ToastUtil;
import bars.BottomBar;
import app.net.download.HttpUtil;
import app.net.download.WebUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The static entry points look up ConnectPdfModule by name and act on its toolHandler field, so
 * that handler instance owns the session state below. The listener fields are plain
 * package-visible fields, which lets the module register them with the event manager.
 */
public class CTP_ToolHandler {
 
	
	/**
	 * Tag for the AppLog debug lines that print docId and versionId when a session starts and when
	 * a document closes.
	 */
	private static final String LOG_TAG = "connectedpdf";
	

	/**
	 * Single-URI callback for request code 19000. getActivityResultListener serves it only when no
	 * fileChooserCallback is pending, and sets it to null after one delivery.
	 */
	private ValueCallback uploadCallback;
	/**
	 * Multi-URI chooser callback for request code 19000. handleFileChooserResult delivers a Uri
	 * array or null to it exactly once and then sets it to null, so a second result for the same
	 * request is ignored.
	 */
	private ValueCallback fileChooserCallback;
	/**
	 * Created lazily by getActivityResultListener and reused on later calls, so repeated
	 * registration gets the same instance.
	 */
	private ActivityListener activityResultListener;

	
	
	
	
	/**
	 * Review session value. onItemChanged sets it to the previous UID, and onPathChanged clears it
	 * when the same value comes back. onDocWillOpen always clears it. fillRequestBase marks a
	 * payload as review only while it is non-empty. The static getAccountToken does not read this
	 * field.
	 */
	private String accountToken;
	
	
    /**
     * Title and description pair used once by sendNewVersion. It is passed to
     * registerVersionOnline on success and set to null once a response has been parsed, whether or
     * not the call succeeded. An empty response leaves it set.
     */
    private CpdfStringPair versionInfoProvider;
    /**
     * Sync service that receives every log payload and version request. While it is null, logging,
     * saveVersion and reportDocPermission all return early.
     */
    private DocVersionSyncService bridge;
	/**
	 * Remote ids of the open document. Every listener logs only while both docId and versionId are
	 * non-null. onDocClosed resets both after a clean close.
	 */
	private String docId;
    private String versionId;
    /**
     * Start of the current page visit, sent as EntryTime on the next page turn. It is null after a
     * close or a failed open, and the page listener then backdates it by one second.
     */
    private String entryTime = null;
    /**
     * Set once per session to the same timestamp as entryTime, and reported as OpenTime when the
     * document closes.
     */
    private String openTime;

	/**
	 * Callback that registerUiCallback hands to CpdfHelper.registerClient.
	 */
	public interface Task2 {
		public void run2();
	}

    

    
	/**
	 * Passed with every CpdfNative.dispatchEvent call. It ignores eventType and forwards msg and
	 * both parameter sets to handleRdkCall, and that method's int result becomes the native return
	 * value.
	 */
	FmNativeUtil.RdkExtCallback rdkCallback = new FmNativeUtil.RdkExtCallback() {
    	
		public int callback(String eventType, int msg, FmParams params, FmParams retValue) {
			return handleRdkCall(msg, params, retValue);
		}
	};
    
	/**
	 * Notified with the current document after an open, after sendNewVersion succeeds, and after
	 * every saveVersion or message-10 save attempt.
	 */
	private ConnectPdfModule.DocCallback docOpenedListener = null;
    
    /**
     * The three annotation handlers build the same Comment payload and differ only in ActionType:
     * "1" for added, "3" for modified and "2" for deleted. Only onAnnotAdded filters widget
     * annotations.
     */
    IAnnotEventListener annotEventListener = new IAnnotEventListener.AnnotEventListener() {
    	
        @Override
        public void onAnnotAdded(PDFPage page, Annot annot) {
    		if (bridge == null) {
    			return;
    		}
    		// Logging goes ahead when the parameter read for key 1001 is null or true, so an unset
    		// value counts as enabled and only an explicit false suppresses it.
    		Boolean boolvalue = (Boolean) PositionListener.getParamValue(null, 1001);
    		if (boolvalue == null || boolvalue == true) {
    			if(docId != null && versionId != null){
    				DocumentLogPayload payload = new DocumentLogPayload();
    				fillRequestBase(payload, AppController.getInstance().getReader().getViewCtrl().getDoc());
    				payload.operatorType = "Comment";
    				payload.operator = "Comment";
    				JSONObject operand = new JSONObject();
    				try {
    					// Type is written before the widget check. A "Widget2" code therefore
    					// returns without scheduling anything, and added widgets are never
    					// reported.
    					operand.put("Type", getAnnotTypeCode(annot));
    					if("Widget2".equals(getAnnotTypeCode(annot))){
        					return;
    					}
    					operand.put("ActionType", "1");
    					operand.put("PageIndex", "" + annot.getPage().getIndex());
    					// The rectangle is sent as a JSON array string in left, bottom, right, top
    					// order. For example, a box from (10,20) to (110,70) becomes
    					// "[10.0,20.0,110.0,70.0]" when the coordinates come back as floats.
    					JSONArray rectArray = new JSONArray();
    					rectArray.put(annot.getRect().getLeft());
    					rectArray.put(annot.getRect().getBottom());
    					rectArray.put(annot.getRect().getRight());
    					rectArray.put(annot.getRect().getTop());
    					operand.put("Rect", rectArray.toString());
    					
    					
    				} catch (Exception e) {
    					// Any failure while reading the annotation or building the operand drops
    					// the event entirely rather than sending a partial record.
    					e.printStackTrace();
    					return;
    				}
    				payload.operands = operand;
    				// scheduleCheck receives the payload's config key and value together with its
    				// JSON body. Sending is left to the bridge.
    				bridge.scheduleCheck(payload.getConfigKey(), payload.getConfigValue(), payload.toJson());
    			}
    		}
        }

        @Override
        public void onAnnotModified(PDFPage page, Annot annot) {
    		if (bridge == null) {
    			return;
    		}
    		Boolean boolvalue = (Boolean) PositionListener.getParamValue(null, 1001);
    		if (boolvalue == null || boolvalue == true) {
    			if(docId != null && versionId != null){
    				DocumentLogPayload payload = new DocumentLogPayload();
    				fillRequestBase(payload, AppController.getInstance().getReader().getViewCtrl().getDoc());
    				payload.operatorType = "Comment";
    				payload.operator = "Comment";
    				JSONObject operand = new JSONObject();
    				try {
    					operand.put("Type", getAnnotTypeCode(annot));
    					operand.put("ActionType", "3");
    					operand.put("PageIndex", "" + annot.getPage().getIndex());
    					JSONArray rectArray = new JSONArray();
    					rectArray.put(annot.getRect().getLeft());
    					rectArray.put(annot.getRect().getBottom());
    					rectArray.put(annot.getRect().getRight());
    					rectArray.put(annot.getRect().getTop());
    					operand.put("Rect", rectArray.toString());

    					
    				} catch (Exception e) {
    					e.printStackTrace();
    					return;
    				}
    				payload.operands = operand;
    				bridge.scheduleCheck(payload.getConfigKey(), payload.getConfigValue(), payload.toJson());
    			}
    		}
        }

        @Override
        public void onAnnotDeleted(PDFPage page, Annot annot) {
    		if (bridge == null) {
    			return;
    		}
    		Boolean boolvalue = (Boolean) PositionListener.getParamValue(null, 1001);
    		if (boolvalue == null || boolvalue == true) {
    			if(docId != null && versionId != null){
    				DocumentLogPayload payload = new DocumentLogPayload();
    				fillRequestBase(payload, AppController.getInstance().getReader().getViewCtrl().getDoc());
    				payload.operatorType = "Comment";
    				payload.operator = "Comment";
    				JSONObject operand = new JSONObject();
    				try {
    					operand.put("Type", getAnnotTypeCode(annot));
    					operand.put("ActionType", "2");
    					operand.put("PageIndex", "" + annot.getPage().getIndex());
    					JSONArray rectArray = new JSONArray();
    					rectArray.put(annot.getRect().getLeft());
    					rectArray.put(annot.getRect().getBottom());
    					rectArray.put(annot.getRect().getRight());
    					rectArray.put(annot.getRect().getTop());
    					operand.put("Rect", rectArray.toString());

    					
    				} catch (Exception e) {
    					e.printStackTrace();
    					return;
    				}
    				payload.operands = operand;
    				bridge.scheduleCheck(payload.getConfigKey(), payload.getConfigValue(), payload.toJson());
    			}
    		}
        }
    
    };
    
    /**
     * Reports each page turn as one visit with entry and leave times. The timestamps come from
     * CommonUtil.formatUtcTimestamp.
     */
    PageEventListener2 pageChangeListener = new PageEventListener2.PageEventAdapter() {

    	public void onPageChanged(final int from, final int to) {
    		if (bridge == null) {
    			return;
    		}
    		if(docId != null && versionId != null){
    			DocumentLogPayload payload = new DocumentLogPayload();
    			fillRequestBase(payload, AppController.getInstance().getReader().getViewCtrl().getDoc());
    			payload.operatorType = "ReadOnly";
    			payload.operator = "TurnPage";
    			// entryTime is null after a close or a failed open. Backdating it by 1000 ms gives
    			// the visit a non-zero length. For example, a turn at time T sends EntryTime T-1s
    			// and LeaveTime T.
    			if(entryTime == null){
    				entryTime = CommonUtil.formatUtcTimestamp(System.currentTimeMillis() - 1000);
    			}
    			JSONObject operand = new JSONObject();
    			try {
        			operand.put("EntryTime", entryTime);
    				operand.put("LeaveTime", CommonUtil.formatUtcTimestamp(System.currentTimeMillis()));
    				operand.put("PageFrom", from);
    				operand.put("PageTo", to);
    			} catch (Exception e) {
    				e.printStackTrace();
    				return;
    			}
    			payload.operands = operand;
    			bridge.scheduleCheck(payload.getConfigKey(), payload.getConfigValue(), payload.toJson());
    			// Resetting after the send makes the next turn start its visit now. For example,
    			// an open at t0 then turns 0→1 at t1 and 1→2 at t2 send (t0,t1) and (t1,t2). A
    			// failed operand returns before this line and keeps the old entryTime.
    			entryTime = CommonUtil.formatUtcTimestamp(System.currentTimeMillis());
    		}
		}
    };

    /**
     * Builds the homepage dialog chrome: a top bar with a close item and a title. Back and forward
     * go into the top bar when full screen and into a separate bottom bar otherwise. Both start
     * disabled, and the WebViewClient in showHomepage enables them from the WebView history.
     */
    private void setupHomepageToolbar(RelativeLayout homepageLayout, LinearLayout topBarLayout, final RelativeLayout bottomToolbarLayout, ToolbarItem backItem, ToolbarItem forwardItem, final WebView webView, final BaseDialog baseDialog, boolean bFullScreen) {
        IUIBaseBar topBar = new UIBaseBar(AppController.getInstance().getContext());
        IUIBaseBar bottomBar = new BottomBar(AppController.getInstance().getContext());
        ToolbarItem closeItem = new ToolbarItem(AppController.getInstance().getContext(), R.drawable._70000_rd_back_normal);
        topBar.insertItem(closeItem, IUIBaseBar.ItemPosition.Position_LT);
        topBar.setTitle(FmResource.getString("", R.string.connected_pdf_menu_document_homepage));
        

        // In full screen there is no bottom bar, so navigation sits at the right of the top bar.
        // The bottom layout is hidden further down.
        if (bFullScreen) {
            backItem.setImageResource(FmResource.getResId(FmResource.R2.drawable, "", R.drawable._50000_cpdf_homepage_back_pressed));
            backItem.setLayoutType(12);
            backItem.setTextMargin(120);
            forwardItem.setImageResource(FmResource.getResId(FmResource.R2.drawable, "", R.drawable._50000_cpdf_homepage_next_pressed));
            topBar.insertItem(backItem, IUIBaseBar.ItemPosition.Position_RB);
            topBar.insertItem(forwardItem, IUIBaseBar.ItemPosition.Position_RB);
            
        } else {
            backItem.setImageResource(FmResource.getResId(FmResource.R2.drawable, "", R.drawable._50000_cpdf_homepage_back_pressed));
            forwardItem.setImageResource(FmResource.getResId(FmResource.R2.drawable, "", R.drawable._50000_cpdf_homepage_next_pressed));
            // Spreads the two centred navigation items 90 dp apart in the bottom bar.
            bottomBar.setItemInterval(DisplayUtil.dp2px(90.0f));
            bottomBar.insertItem(backItem,IUIBaseBar.ItemPosition.Position_CENTER);
            bottomBar.insertItem(forwardItem,IUIBaseBar.ItemPosition.Position_CENTER);
        }
        // No page has loaded yet, so there is no history. onLoadResource in showHomepage turns
        // these on once canGoBack or canGoForward is true.
        backItem.setEnabled(false);
        forwardItem.setEnabled(false);
        // Closing only dismisses the dialog. The dismiss listener set in showHomepage destroys the
        // WebView.
        closeItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                baseDialog.dismiss();
            }
        });

        backItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                webView.goBack();
            }
        });

        forwardItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                webView.goForward();
            }
        });
        // Both containers are emptied first so that each holds only the bar built here, even if
        // the layout came with children.
        topBarLayout.removeAllViews();
        topBarLayout.addView(topBar.getContentView());
        bottomToolbarLayout.removeAllViews();
        if (!bFullScreen) {
            bottomToolbarLayout.addView(bottomBar.getContentView());
        } else {
            bottomToolbarLayout.setVisibility(View.GONE);
        }
       
        if (!bFullScreen) {
            // Floating button, hidden at first, that shows the bottom toolbar again after a touch
            // has hidden it. It is placed with rules 11 and 12 and a 10 dp margin.
            final ImageView imageView = new ImageView(AppController.getInstance().getContext());
            imageView.setImageResource(FmResource.getResId(FmResource.R2.drawable, "", R.drawable._50000_cpdf_homepage_toolbar_show));
            imageView.setVisibility(View.GONE);
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    bottomToolbarLayout.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(11);
            layoutParams.addRule(12);
            layoutParams.rightMargin = DisplayUtil.dp2px(10.0f);
            layoutParams.bottomMargin = DisplayUtil.dp2px(10.0f);
            homepageLayout.addView(imageView,layoutParams);

            // Every touch release hides the bottom bar and shows the floating button. Returning
            // false lets the WebView still handle the touch for scrolling and links.
            webView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        bottomToolbarLayout.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Acts only for request code 19000 with a pending chooser callback. A cancelled or empty
     * result delivers null. Otherwise clip items become an array. When a data string is also
     * present, it replaces that array with one URI, so a three-item clip plus a data string
     * delivers one URI.
     */
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        Uri[] results = null;
        if (requestCode == 19000 && this.fileChooserCallback != null) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }

            // The callback is always answered, null included, and then cleared so it cannot be
            // answered twice.
            this.fileChooserCallback.onReceiveValue(results);
            this.fileChooserCallback = null;
        }

    }

    /**
     * Runs in the background and PUTs the version id, the provider's key as title and its value as
     * description, flagged official, to the versions endpoint. A "ret" of 0 shows a success toast
     * and re-fires notifyDocumentOpened so listeners refresh for the current document. Empty
     * replies and non-zero ret values show the connection-error toast.
     */
    private void registerVersionOnline(CpdfStringPair versionInfo, DocVersionInfo docVersionInfo) {
    	final DocVersionInfo finalInfo = docVersionInfo;
    	final CpdfStringPair finalProvider = versionInfo;
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
			public void run() {
				String url = ServiceConfigManager.getInstance().getUrl("fcp_documents_versions");
				JSONObject json = new JSONObject();
				try {
					json.put("cVersionID", finalInfo.versionId);
					json.put("title", finalProvider.key);
					json.put("documentDescription", finalProvider.value);
					json.put("isOfficialVersion", 1);
					// getAccessTokenBlocking is called inside the background runnable, so any wait
					// for the token stays off the caller's thread.
					String responseStr = HttpUtil.put2("fcp_documents_versions", url, json.toString(), AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
					if (CommonUtil.isEmpty(responseStr)) {
						AppController.getInstance().getActivity();
						ToastUtil.show(FmResource.getString("cpdf_internet_connection_err", R.string.nui_internet_connection_err));
		    			return;
		    		}
					// The reply must be a JSON object with an integer "ret". A different shape, a
					// missing key or a null provider throws, and the exception is only printed,
					// with no toast.
					JSONTokener jsonParser = new JSONTokener(responseStr);
					JSONObject root = (JSONObject) jsonParser.nextValue();
					int ret = root.getInt("ret");
					if (ret != 0) {
						AppController.getInstance().getActivity();
		    			ToastUtil.show(FmResource.getString("cpdf_internet_connection_err", R.string.nui_internet_connection_err));
		    			return;
		    		}

					AppController.getInstance().getActivity();
					ToastUtil.show(FmResource.getString("connected_pdf_register_new_version_successed", R.string.connected_pdf_register_new_version_successed));
					if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
						AppController.getInstance().getEventMgr().notifyDocumentOpened(AppController.getInstance().getReader().getViewCtrl().getDoc(), false);			
					}				
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
        });
    }
    
    /**
     * Static path for callers without the handler. It finds the module by name and delegates to
     * saveVersion, returning 0 on success and 1 on failure.
     */
    public static int saveDocumentOnline(String docId, String versionId, String parentId, boolean showLoginDialog, boolean updateDocInfo) {
    	return ((ConnectPdfModule) AppController.getInstance().findModule("ConnectPdfModule")).toolHandler.saveVersion(docId, versionId, parentId, showLoginDialog, updateDocInfo);
    }
    
    /**
     * Starts a session for a newly opened document. It clears both ids and starts the page and
     * open timers. Only when a document is loaded and getAccountToken is non-empty does it
     * dispatch a document-info event. The callback fills the ids from event data slots 1 and 2 and
     * logs an Open record, so the ids stay null, and logging stays off, otherwise.
     */
    private void initDocumentSession(PDFDoc doc) {
    	docId = null;
    	versionId = null;
    	entryTime = CommonUtil.formatUtcTimestamp(System.currentTimeMillis());
    	openTime = entryTime;
        if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
        	if (!CommonUtil.isEmpty(getAccountToken())) {
            	CTP_GetDocumentInfoEvent getDocumentInfoEvent = new CTP_GetDocumentInfoEvent();
            	CpdfNative.dispatchEvent(this, getDocumentInfoEvent, AppController.getInstance().getReader().getViewCtrl().getDoc(), new DM_Event.EventCallback() {

        			public void onEventDispatched(DM_Event event, boolean success, int errorCode) {
        				// The success flag and error code are not checked. The ids come from the
        				// event data whatever the outcome, and null values simply keep logging
        				// off.
        				docId = (String) event.mDatas.getValue(1);
        				versionId = (String) event.mDatas.getValue(2);
        				AppLog.debug(LOG_TAG, "docID " + docId);
        				AppLog.debug(LOG_TAG, "versionID " + versionId);
        				
        				if(docId != null && versionId != null){
        					DocumentLogPayload payload = new DocumentLogPayload();
        					fillRequestBase(payload, AppController.getInstance().getReader().getViewCtrl().getDoc());
        					payload.operatorType = "ReadOnly";
        	    			payload.operator = "Open";
        	    			// Encryption type to DocSecurity: 1 gives "1"; 2 gives "2"; 32, 64,
        	    			// 256, 1024, 2048 or 4096 give "3"; 512 gives "4". Any other value
        	    			// gives "", including the 0 left when getEncryptionType throws.
        	    			int permission = 0;
        	    			try {
        						permission = AppController.getInstance().getReader().getEncryptionType();
        					} catch (Exception e) {
        						e.printStackTrace();
        					}
        	    			String docSecurity = "";
        	    			if(permission == 1){
        	    				docSecurity = "1";
        	    			} else if(permission == 32 || permission == 64 || permission == 1024
        	    					|| permission == 2048 || permission == 256 || permission == 4096){
        	    				docSecurity = "3";
        	    			} else if(permission == 2){
        	    				docSecurity = "2";
        	    			} else if(permission == 512){
        	    				docSecurity = "4";
        	    			}
        	    			JSONObject operand = new JSONObject();
        	    			try {
        	        			operand.put("DocSecurity", docSecurity);
        						operand.put("Status", "1");
        					} catch (Exception e) {
        						e.printStackTrace();
        						return;
        					}
        	    			payload.operands = operand;
        	    			// initDocumentSession does not check bridge on entry, so it is checked
        	    			// here before scheduling.
        	    			if(bridge != null){
        	    				bridge.scheduleCheck(payload.getConfigKey(), payload.getConfigValue(), payload.toJson());
        	    			}
        					
        				}
        				
        			}

        		}, rdkCallback);
            }
        	

        }
    }
    
    /**
     * Handles native message 8. It fills a DocVersionInfo from the document and stores the ids on
     * the handler and in the native document before the request, so they stay set even if the POST
     * fails. It returns 1 on an empty reply, a non-zero ret or an exception. On success it starts
     * registerVersionOnline and notifies docOpenedListener. The POST runs on the calling thread.
     */
    private int sendNewVersion(String docId, String versionId, String parentId) {
    	
    	DocVersionInfo info = new DocVersionInfo();
    	CpdfHelper.fillDocumentVersionInfo(info, AppController.getInstance().getReader().getViewCtrl().getDoc());
    	info.docId = docId;
    	info.versionId = versionId;
    	
        this.docId = docId;
        this.versionId = versionId;
        CpdfNative.setDocId(AppController.getInstance().getReader().getViewCtrl().getDoc(), this.docId);
        CpdfNative.setVersionId(AppController.getInstance().getReader().getViewCtrl().getDoc(), this.versionId);
        CpdfNative.setProductInfo(AppController.getInstance().getReader().getViewCtrl().getDoc(), FeatureFlags.getProductInfo());
        // A null or empty parent becomes "", so a root version is always sent with an explicit
        // empty parentId.
        if (parentId != null && parentId.length() > 0) {
        	info.parentId = parentId;
        } else {
        	info.parentId = "";
        }
    	info.createTime = CommonUtil.formatUtcTimestamp(System.currentTimeMillis());
    	
        String responseStr = HttpUtil.postWithAccessToken(info.getPath(), info.getUrl(), info.toJson(), AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
        if (CommonUtil.isEmpty(responseStr)) {
        	AppController.getInstance().getActivity();
	    	ToastUtil.show(FmResource.getString("cpdf_internet_connection_err", R.string.nui_internet_connection_err));
	    	return 1;
        }

        try {
        	JSONTokener jsonParser = new JSONTokener(responseStr);
			JSONObject root = (JSONObject) jsonParser.nextValue();
			int ret = root.getInt("ret");
			if (ret != 0) {
				AppController.getInstance().getActivity();
		    	ToastUtil.show(FmResource.getString("cpdf_internet_connection_err", R.string.nui_internet_connection_err));
		    	// The server's "message" is written to the file log alongside the failure, and the
		    	// toast shows only the generic connection error.
		    	FileLog.write("CTP_Toolhandler:", "JNI_EVENT_SEND_NEW_VERSIONID;root_message:" + root.getString("message"));
		    	this.versionInfoProvider = null;
		    	return 1;
		    }
			// registerVersionOnline only queues its background work, so 0 is returned before the
			// PUT completes and its result never changes this return value.
			registerVersionOnline(this.versionInfoProvider, info);
			this.versionInfoProvider = null;
		} catch (Exception e) {
			e.printStackTrace();
			AppController.getInstance().getActivity();
			ToastUtil.show(FmResource.getString("cpdf_internet_connection_err", R.string.nui_internet_connection_err));
			this.versionInfoProvider = null;
	    	return 1;
		}
		if (docOpenedListener != null) {
			docOpenedListener.onDocChanged(AppController.getInstance().getReader().getViewCtrl().getDoc());
        }
        return 0;
    }
    
    /**
     * Static native-facing setter. It assigns docID to the module handler's docId field and always
     * returns 0, without touching the native document.
     */
    public static int setDocId(String docID, String versionID) {
    	((ConnectPdfModule) AppController.getInstance().findModule("ConnectPdfModule")).toolHandler.docId = docID;
        return 0;
    }
    
    /**
     * Sends the document's permission settings once a root version is saved. It needs both docId
     * and bridge. The body carries cDocID and two preference flags as 1/0: registering new
     * versions (default on) and starting review (default off). A missing token is sent as "". No
     * result handler is given, so failures go unseen here.
     */
    private void reportDocPermission(String docId) {
    	if (docId == null) {
    		return;
    	}
    	if (bridge == null) {
    		return;
    	}
    	String token = AppZalteroAccount.getInstance().getAccessTokenBlocking();
		if (CommonUtil.isEmpty(token)) {
			token = "";
		}
    	String url = ServiceConfigManager.getInstance().getUrl("fcp_documents_appe_doc_permission");
		JSONObject body = new JSONObject();
		try {
			body.put("cDocID", docId);
			body.put("newVersion", AppController.getInstance().getPreferences().getBoolean2(AppSettings.SETTINGS_NAME, "setting_cpdf_reg_new_version", true) ? 1 : 0);
			body.put("review", AppController.getInstance().getPreferences().getBoolean2(AppSettings.SETTINGS_NAME, "setting_cpdf_start_creview", false) ? 1 : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
    	bridge.fetchVersion("fcp_documents_appe_doc_permission", url, body.toString(), false, token, null);
    }
    

    
    /**
     * Static builder for the message-center web dialog, using the full-screen theme or a plain
     * dialog. The URL is the configured base plus "?" and CpdfHttpConfig's query. fetchCasTicket
     * hands back the URL to load. Dismissing reloads account info and destroys the WebView. The
     * returned dialog is already showing.
     */
    public static BaseDialog showMessageCenter(Activity activity, boolean bFullScreen) {
       
        BaseDialog dialog;
        if (bFullScreen) {
        	dialog = new BaseDialog(activity, ThemeUtil2.getDialogTheme());
        	dialog.setFullScreenWithStatusBar();
        } else {
        	dialog = new BaseDialog(activity);
        }
        dialog.setTitle(FmResource.getString(R.string.connected_pdf_msg_center));
        dialog.setBackButtonVisible(0);

        View contentView = (LinearLayout) View.inflate(activity, R.layout.nui_web_container, null);
        final WebView webView = (WebView) contentView.findViewById(R.id.web_webview);
        final ImageView btnPrev = (ImageView) contentView.findViewById(R.id.web_btn_prev);
        final ImageView btnNext = (ImageView) contentView.findViewById(R.id.web_btn_next);
        //setup the webView.
        WebUtils.setupWebView(webView, null, true, true);
        if (!CommonUtil.isEmpty(CpdfHttpConfig.getUserAgent())) {
            webView.getSettings().setUserAgentString(CpdfHttpConfig.getUserAgent());
        }
        // Exposes CpdfJsBridge to page scripts as window.external. The bridge gets the dialog so
        // page actions can act on it.
        webView.addJavascriptInterface(new CpdfJsBridge(dialog), "external");
        dialog.setContentView(contentView);
        String baseUrl = ServiceConfigManager.getInstance().getUrl("fcp_message_center");
        String token = CpdfHttpConfig.buildQueryString();
        String url = baseUrl + "?" + token;
        HttpUtil.fetchCasTicket(AppZalteroAccount.getInstance().getRegion(), url, false, new ResultHandlerBase() {
            // The success flag is ignored: whatever URL the ticket call returns is loaded.
            public void handleResult(boolean success, String url, Void aVoid2, Void aVoid3) {
                WebUtils.loadUrl(webView, url, false);
            }

            public void onResult(boolean success, Object arg0, Object arg1, Object arg2) {
                handleResult(success, (String) arg0, (Void) arg1, (Void) arg2);
            }
        });
        dialog.show();
        dialog.setDismissListener(new DismissListener() {
            public void onDismiss() {
               AppZalteroAccount.getInstance().loadAccountInfo(false, true);
            	
                webView.destroy();
            }
        });
        // Every resource load refreshes the prev and next buttons from the WebView history, so
        // they track in-page navigation as well as full page loads.
        webView.setWebViewClient(new WebUtils.LinkWebViewClient() {
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                btnPrev.setEnabled(webView.canGoBack());
                btnNext.setEnabled(webView.canGoForward());
            }
        });
        btnPrev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                webView.goBack();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                webView.goForward();
            }
        });
        return dialog;
    }

    /**
     * Writes the product info into event slot 2 and dispatches the event on the current document.
     * Slot 1 may already hold a save-as path from registerNewVersion. Only success clears the
     * modified flag, and a failure is silent.
     */
    private void sendGenerateNewVersion(CTP_Generate_New_VersionEvent event) {
        String productInfo = FeatureFlags.getProductInfo();
        event.mDatas.setValue(2, productInfo);
        CpdfNative.dispatchEvent(this, event, AppController.getInstance().getReader().getViewCtrl().getDoc(), new DM_Event.EventCallback() {
            public void onEventDispatched(DM_Event event, boolean success, int errorCode) {
            	if (success) {
                    AppController.getInstance().getReader().getUiManager().getDocumentManager().setDocModified(false);
                }
            }
        }, rdkCallback);
    }
    
    
    /**
     * Client registration runs only when CpdfHelper.verifyAppCredentials rejects the info. appId
     * is set to null before the check so the verify call starts from an empty id.
     */
    public static void registerUiCallback(Task2 uiCallback) {
    	ServerClientInfo clientInfo = new ServerClientInfo();
    	clientInfo.appId = null;
        if (!CpdfHelper.verifyAppCredentials(clientInfo)) {
        	CpdfHelper.fillClientInfo(clientInfo);
        	CpdfHelper.registerClient(clientInfo, uiCallback, null);
        }
    }
    
    /**
     * Delegates to CpdfHelper.clearCredentials, so the next registerUiCallback call finds no valid
     * credentials and registers again.
     */
    public static void clearUiCallbacks() {
    	CpdfHelper.clearCredentials();
    }
    
    /**
     * Dispatches the convert event with product info in slot 2. On success it saves the converted
     * document to a temp file, copies it beside the original, deletes the original, renames the
     * copy into its place, removes the temp file and reopens it. On failure it shows an OK-only
     * information dialog.
     */
    private void sendConvertToCpdf(CTP_ConvertToCPDFEvent event) {
        String productInfo = FeatureFlags.getProductInfo();
        event.mDatas.setValue(2, productInfo);
        CpdfNative.dispatchEvent(this, event, AppController.getInstance().getReader().getViewCtrl().getDoc(), new DM_Event.EventCallback() {
            public void onEventDispatched(DM_Event event, boolean success, int errorCode) {
            	if (success) {
            		try {
            			String filePath = AppController.getInstance().getReader().getViewCtrl().getFilePath();
                		PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
                		// With delete false, getTempFile returns an existing file's path as is, so
                		// the name is passed through getUniquePath before saveAs writes to it.
                		String tempPath = getTempFile("ctp_tmp.pdf", false);
                		tempPath = FileUtils2.getUniquePath(tempPath);
                		doc.saveAs(tempPath, 0);
                		File copied = new File(FileUtils2.getUniquePath(filePath));
                		// If the copy fails, the copy and the temp file are removed and the method
                		// returns before the original is deleted, leaving the file on disk
                		// unchanged and no reopen.
                		if (!FileUtils2.copyFile(new File(tempPath), copied)) {
                			copied.delete();
                			FileUtils2.deleteFileOrDir(tempPath);
                			return;
                		}
                		// The original has to be deleted before renameTo can move the copy onto
                		// its path. A failed rename is not checked.
                		FileUtils2.deleteFileOrDir(filePath);
                		copied.renameTo(new File(filePath));
                		FileUtils2.deleteFileOrDir(tempPath);
                		
                		// Reopening drops the undo history of the old in-memory document and loads
                		// the converted file. The modified flag is cleared afterwards so the fresh
                		// document is not shown as dirty.
                		reopenDocument(filePath);
                		AppController.getInstance().getReader().getUiManager().getDocumentManager().setDocModified(false);
            		} catch (Exception e) {
            			e.printStackTrace();
            		}
            		
                } else {
                	  //Pop up "Convert failed" dialog
                    final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
                    dialog.setTitle(R.string.fx_string_information);
                    dialog.getPromptView().setText(R.string.cpdf_convert_to_cpdf_fail_prompt);
                    dialog.getInputView().setVisibility(View.GONE);
                    dialog.getCancelButton().setVisibility(View.GONE);
                    dialog.show();
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                           }
                       });
                }
            }
        }, rdkCallback);
    }
    
    /**
     * Returns CpdfHelper's cached app id, not the accountToken field. Message 6 and
     * initDocumentSession use it to decide whether the native side has credentials.
     */
    public static String getAccountToken() {
    	return CpdfHelper.getCachedAppId();
    }

    /**
     * CpdfHelper.fillLogInfo fills the common fields from the document, then the handler's ids
     * override any ids it set. A non-empty accountToken sets isReview to 1 and uses it as the
     * review session id, otherwise isReview is 0.
     */
    void fillRequestBase(DocumentLogPayload payload, PDFDoc doc) {
    	CpdfHelper.fillLogInfo(payload, doc);
    	payload.docId = docId;
        payload.versionId = versionId;
        
        if (CommonUtil.isEmpty(accountToken)) {
        	payload.isReview = 0;
        } else {
            payload.isReview = 1;
            payload.reviewSessionId = accountToken;
        }
    }

    /**
     * Entry point for native requests. Each case reads inputs from params slots and writes answers
     * into retValue. The returned int goes back to native code. Unknown codes return 0 and leave
     * retValue untouched.
     */
    public int handleRdkCall(int msg, FmParams params, FmParams retValue) {
    	int ret = 0;
    	switch (msg) {
    	// Slot 0 says whether credentials exist. Slot 1 carries them only when slot 0 is true, so
    	// a caller must read slot 0 first.
    	case 6:
    		{
    			String accountToken = getAccountToken();
    			if (!CommonUtil.isEmpty(accountToken)) {
                    retValue.setValue(0, true);
                    retValue.setValue(1, accountToken);
    			} else{
    				retValue.setValue(0, false);
                }
    		} break;
    	// Parameter slots 1 to 3 hold the ids and the parent. The handler's docId is set before
    	// saving. docOpenedListener is told in both outcomes, but the native document id is
    	// written only when saveVersion returned 0.
    	case 10:
    		{
    			String contextId = (String) params.getValue(1);
    			String docId = (String) params.getValue(2);
    			String cloudPath = (String) params.getValue(3);
    			this.docId = contextId;
		        ret = this.saveVersion(contextId, docId, cloudPath, true, true);
		        if (docOpenedListener != null) {
    				docOpenedListener.onDocChanged(AppController.getInstance().getReader().getViewCtrl().getDoc());
		        }
		        if (ret == 0) {
		            CpdfNative.setDocId(AppController.getInstance().getReader().getViewCtrl().getDoc(), this.docId);
		        }
    		} break;
    	case 8:
        	{
		        String contextId = (String) params.getValue(1);
		        String docId = (String) params.getValue(2);
		        String cloudPath = (String) params.getValue(3);
		        ret = this.sendNewVersion(contextId, docId, cloudPath);
		        
        	} break;
    	// Slot 1 is true only when collection is allowed in settings and the account has a
    	// non-empty access token. Otherwise it is false.
    	case 9:
    		{
    			retValue.setValue(1, AppController.getInstance().getSettings().isCpdfCollectAllowed()
    					&& AppZalteroAccount.getInstance() != null
    					&& !CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking()));
    		} break;
		default:
    		ret = 0;
    		break;
    	}
    	return ret;
    }
    
    /**
     * Undo and redo are cleared before openDoc so history recorded against the old document cannot
     * be applied to the reopened file.
     */
    void reopenDocument(String filePath) {
		AppController.getInstance().getReader().getUiManager().getDocumentManager().clearUndoRedo();
		AppController.getInstance().getReader().getViewCtrl().openDoc(filePath, null);
    }
    
	/**
	 * Returns 1 at once without a bridge. With updateDocInfo it first stores versionId on the
	 * handler and in the native document. It then fetches the version for a DocumentInfoPayload
	 * and reports permissions for root versions on success. docOpenedListener is notified in every
	 * case, and a conversion event follows when updateDocInfo is set. It returns 0 on success, 1
	 * otherwise.
	 */
	public int saveVersion(String docId, String versionId, String parentId, boolean showLoginDialog, boolean updateDocInfo) {
    	if (bridge == null) {
    		return 1;
    	}
        
        if (updateDocInfo) {
        	 this.versionId = versionId;
             CpdfNative.setVersionId(AppController.getInstance().getReader().getViewCtrl().getDoc(), this.versionId);
             CpdfNative.setProductInfo(AppController.getInstance().getReader().getViewCtrl().getDoc(), FeatureFlags.getProductInfo());
        }
        
        DocumentInfoPayload payload = new DocumentInfoPayload();
        CpdfHelper.fillDocumentInfo(payload, AppController.getInstance().getReader().getViewCtrl().getDoc());
        payload.docId = docId;
        payload.versionId = versionId;
        if (parentId != null && parentId.length() > 0) {
        	payload.parentId = parentId;
        } else {
        	payload.parentId = "";
        }
        
        // A mutable holder is needed because the anonymous handlers can only capture final
        // variables. It starts FALSE so a handler that never runs means failure.
        final FmResult ret = new FmResult();
        ret.mResult = Boolean.FALSE;
        final DocumentInfoPayload finalPayload = payload;
        final boolean finalShowLoginDialog = showLoginDialog;
        // On the main thread the fetch runs on a background thread, and latch.await blocks until
        // the handler calls release, so ret is set before it is read below.
        if (AppController.getInstance().getToolbar().isMainThread()) {
        	// Run the upload on a worker thread and wait for its result
        	final CompletionLatch latch = new CompletionLatch();
        	AppController.getInstance().getToolbar().runInBackground(new Runnable() {
				public void run() {
    				bridge.fetchVersion(finalPayload.getConfigKey(), finalPayload.getConfigValue(), finalPayload.toJson(), finalShowLoginDialog, AppZalteroAccount.getInstance().getAccessTokenBlocking(),
    						new ResultHandlerBase() {

						public void handleResult(boolean success, Void v1, Void v2, Void v3) {
							ret.mResult = success;
							latch.release();
						}

						public void onResult(boolean success, Object arg0, Object arg1, Object arg2) {
							handleResult(success, (Void) arg0, (Void) arg1, (Void) arg2);
						}
					});
				}
        	});
        	latch.await();
        } else {
        	// Off the main thread the fetch is called directly, and ret is read right after it
        	// returns.
        	bridge.fetchVersion(payload.getConfigKey(), payload.getConfigValue(), payload.toJson(), showLoginDialog, AppZalteroAccount.getInstance().getAccessTokenBlocking(),
					new ResultHandlerBase() {

				public void handleResult(boolean success, Void v1, Void v2, Void v3) {
					ret.mResult = success;
				}

				public void onResult(boolean success, Object arg0, Object arg1, Object arg2) {
					handleResult(success, (Void) arg0, (Void) arg1, (Void) arg2);
				}
			});
        }
        // Only a successful root save reports permissions. For example, parentId "" triggers
        // reportDocPermission, while a save whose parentId is non-empty skips it.
        if ((Boolean) ret.mResult) {
        	// Send report doc permission
        	if (CommonUtil.isEmpty(payload.parentId)) {
        		this.reportDocPermission(payload.docId);
        	}        	
        }
        if (docOpenedListener != null) {
			docOpenedListener.onDocChanged(AppController.getInstance().getReader().getViewCtrl().getDoc());
        }
        if (updateDocInfo) {
    		AppController.getInstance().getEventMgr().notifyConvertedToCpdf(AppController.getInstance().getReader().getViewCtrl().getDoc());
        }
        return (Boolean) ret.mResult ? 0 : 1;
	}
	
	/**
	 * Installing a bridge turns on every logging path and saveVersion. Passing null turns them off
	 * again.
	 */
	public void setBridge(DocVersionSyncService bridge) {
		this.bridge = bridge;
	}
	
	/**
	 * Must be set before native message 8 arrives, since sendNewVersion passes it to
	 * registerVersionOnline.
	 */
	public void setVersionInfoProvider(CpdfStringPair provider) {
		this.versionInfoProvider = provider;
	}
	
	public void setDocOpenedListener(ConnectPdfModule.DocCallback listener) {
		docOpenedListener = listener;
	}
    
	/**
	 * Maps document-state events to log records. onDocFlag gives Edit/RegisterNewVersion with
	 * "True" or "False", onDocEvent gives Comment/ImportComments in fdf format, onDocNamed gives
	 * Protect/RMSProtect with both templates, and onDocChanged gives Convert/ConvertTocPDF.
	 */
	DocStateListener docActionListener = new DocStateListener.DocStateAdapter() {

		@Override
		public void onDocFlag(PDFDoc doc, boolean bAdded) {
		
			if (bridge == null) {
				return;
			}
			if(docId != null && versionId != null){
				DocumentLogPayload payload = new DocumentLogPayload();
				fillRequestBase(payload, AppController.getInstance().getReader().getViewCtrl().getDoc());
				payload.operatorType = "Edit";
				payload.operator = "RegisterNewVersion";
				JSONObject operand = new JSONObject();
				try {
					// The notification flag is sent as the strings "True" or "False", not as a
					// JSON boolean.
					if (bAdded) {
						operand.put("Add Update Notification", "True");
    				} else {
    					operand.put("Add Update Notification", "False");
    				}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				payload.operands = operand;
				bridge.scheduleCheck(payload.getConfigKey(), payload.getConfigValue(), payload.toJson());
			}
		
		}

		@Override
		public void onDocEvent(PDFDoc doc) {
			if (bridge == null) {
				return;
			}
			if(docId != null && versionId != null){
				DocumentLogPayload payload = new DocumentLogPayload();
				fillRequestBase(payload, AppController.getInstance().getReader().getViewCtrl().getDoc());
				payload.operatorType = "Comment";
				payload.operator = "ImportComments";
				JSONObject operand = new JSONObject();
				try {
					operand.put("Format", "fdf");
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				payload.operands = operand;
				bridge.scheduleCheck(payload.getConfigKey(), payload.getConfigValue(), payload.toJson());
			}
		}

		@Override
		public void onDocNamed(PDFDoc doc, String rightPolicyTemplate, String watermarkTemplate) {
			if (bridge == null) {
				return;
			}
			if(docId != null && versionId != null){
				DocumentLogPayload payload = new DocumentLogPayload();
				fillRequestBase(payload, AppController.getInstance().getReader().getViewCtrl().getDoc());

				payload.operatorType = "Protect";
				payload.operator = "RMSProtect";

				JSONObject operand = new JSONObject();
				try {
					// Either template may be passed through as null, and JSONObject.put then
					// leaves that key out of the operand.
					operand.put("RightPolicyTemplates", rightPolicyTemplate);
					operand.put("WatermarkTemplates", watermarkTemplate);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				payload.operands = operand;

				bridge.scheduleCheck(payload.getConfigKey(), payload.getConfigValue(), payload.toJson());
			}
		}
		
		@Override
		public void onDocChanged(final PDFDoc doc) {
			if (bridge == null) {
				return;
			}
			if(docId != null && versionId != null){
				final DocumentLogPayload payload = new DocumentLogPayload();
				fillRequestBase(payload, AppController.getInstance().getReader().getViewCtrl().getDoc());
				payload.operatorType = "Convert";
				payload.operator = "ConvertTocPDF";

				JSONObject operand = new JSONObject();
				payload.operands = operand;
				
				// The payload is built now with the ids current at this point, but scheduleCheck
				// runs later on the toolbar handler's thread.
				AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
		    		public void run() {
		    			bridge.scheduleCheck(payload.getConfigKey(), payload.getConfigValue(), payload.toJson());
		    		}
		    	});
			}
		}
	};

	/**
	 * Drives the session lifecycle. A failed open is logged through onDocOpenStatus, a good open
	 * starts a session and attaches the bridge, saves are logged, and a clean close logs Close and
	 * clears the ids.
	 */
	DocEventListener2 docLifecycleListener = new DocEventListener2.DocEventAdapter() {


		@Override
		public void onDocOpened(PDFDoc doc, int error) {
			// A failing open logs its status and returns, so no session starts and
			// docOpenedListener is not told.
			if (error != 0) {
				onDocOpenStatus(error, 0);
				return;
			}
			if (bridge != null) {
				int handlerType = 0;
				try {
					handlerType = AppController.getInstance().getReader().encryptionTypeOf(AppController.getInstance().getReader().getViewCtrl().getDoc());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The session is skipped only when the handler type is 6, collection is disallowed
				// and the document is not a cPDF. For example, type 6 with collection on still
				// starts one. A handler-type lookup that throws leaves 0, which always starts a
				// session.
				if (handlerType != 6 || AppController.getInstance().getSettings().isCpdfCollectAllowed() || CpdfNative.isCpdfDocument(AppController.getInstance().getReader().getViewCtrl().getDoc())) {
					initDocumentSession(doc);
				}
				if (docOpenedListener != null) {
					docOpenedListener.onDocChanged(doc);
				}
				// bridge.onDocOpened runs only when the view still holds a document. bridge was
				// already checked above, and the second check repeats it.
				if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
	            	if (bridge != null) {
	            		bridge.onDocOpened();
	                }
	            } 
	        }
		}
		
		@Override
		public void onDocWillOpen() {
			// Clears the review value before every open so a previous document's review session
			// never tags the new one.
			accountToken = null;
		}
		
		@Override
		public void onDocWillSave(PDFDoc doc) {
            if (bridge == null) {
                return;
            }
            if(docId != null && versionId != null){
                DocumentLogPayload payload = new DocumentLogPayload();
                fillRequestBase(payload, doc);
                payload.operatorType = "SaveAs";
                payload.operator = "SaveAs";
                JSONObject operand = new JSONObject();
                try {
                    operand.put("docPath", AppController.getInstance().getReader().getViewCtrl().getFilePath());
                    operand.put("docURI", "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                payload.operands = operand;
                bridge.scheduleCheck(payload.getConfigKey(), payload.getConfigValue(), payload.toJson());
            }
		}

		// Logs a failed open as ReadOnly/Open and resets entryTime. Unlike the other records it is
		// sent even when the ids are null. Error 5 gives security 3/status 3 for paths ending in
		// "ppdf", otherwise 1/2; 102 gives 3/3; 601, 104 and 105 give 4/2. Other codes send empty
		// operands.
		public void onDocOpenStatus(int error, int progress) {
			if (bridge == null) {
				return;
			}
			entryTime = null;
			DocumentLogPayload payload = new DocumentLogPayload();
			fillRequestBase(payload, AppController.getInstance().getReader().getViewCtrl().getDoc());
			payload.docId = CTP_ToolHandler.this.docId;
			payload.versionId = CTP_ToolHandler.this.versionId;
			payload.operatorType = "ReadOnly";
			payload.operator = "Open";
			JSONObject operand = new JSONObject();
			try {
				if (error == 5) {
					if(!CommonUtil.isEmpty(AppController.getInstance().getReader().getViewCtrl().getFilePath()) 
							&& AppController.getInstance().getReader().getViewCtrl().getFilePath().endsWith("ppdf")){
						operand.put("DocSecurity", "3");
						operand.put("Status", "3");
					}else{
						operand.put("DocSecurity", "1");
						operand.put("Status", "2");
					}
				} else if (error == 102) {
					operand.put("DocSecurity", "3");
					operand.put("Status", "3");
				} else if (error == 601 || error == 104 ||  error == 105){
					operand.put("DocSecurity", "4");
					operand.put("Status", "2");
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			payload.operands = operand;
			bridge.scheduleCheck(payload.getConfigKey(), payload.getConfigValue(), payload.toJson());
			
		}

		@Override
		public void onDocClosed(PDFDoc doc, int error) {
			// The native document is released and the bridge detached before the error check, so
			// this cleanup happens even when the close reports an error.
			CpdfNative.releaseDoc(doc);
			if (bridge != null) {
    			bridge.onDocDetached();
    		}
			if (bridge == null) {
				return;
			}
		    // After an error close the ids are kept. They are cleared only on the clean path
		    // below.
		    if (error != 0) {
		        return;
		    }
		    entryTime = null;
		    AppLog.debug(LOG_TAG, "docID " + docId);
	        AppLog.debug(LOG_TAG, "versionID " + versionId);
		    if(docId != null && versionId != null){
	    	    DocumentLogPayload payload = new DocumentLogPayload();
	    	    fillRequestBase(payload, doc);
	            payload.operatorType = "ReadOnly";
	            payload.operator = "Close";
	            
	            JSONObject operand = new JSONObject();
	            try {
	        		// OpenTime is the session start recorded by initDocumentSession. It stays from
	        		// the previous session if initDocumentSession was skipped for this document.
	        		operand.put("OpenTime", openTime);
	            } catch (Exception e) {
	                e.printStackTrace();
	                return;
	            }
	    	    payload.operands = operand;
	    	    bridge.scheduleCheck(payload.getConfigKey(), payload.getConfigValue(), payload.toJson());
	    	}
		    // Clearing both ids turns off all logging until the next session fills them again.
		    docId = null;
		    versionId = null;
	    }
		
	};
	
	/**
	 * Tracks the review value. onItemChanged always replaces it with the previous UID, and
	 * onPathChanged clears it only when a non-empty value equals the reported path state.
	 */
	ViewListener securityListener = new ViewListener.ViewListenerAdapter() {
		public void onPathChanged(String pathState) {
			if (!CommonUtil.isEmpty(accountToken) && accountToken.equals(pathState)) {
				accountToken = null;
			}
		}
		
		public void onItemChanged(String preUID, String curUID, boolean isFile) {
			CTP_ToolHandler.this.accountToken = preUID;
		}
	};
	
	/**
	 * Only a single-annotation flatten is logged, as ManagePage/FlattenPage with PageFrom and
	 * PageTo both set to that page. The bulk and will-flatten callbacks just defer to the
	 * interface defaults.
	 */
	IFlattenEventListener flattenListener = new IFlattenEventListener() {
		
		@Override
		public void onAnnotFlattened(PDFPage page, Annot annot) {
			if (bridge == null) {
				return;
			}
			if(docId != null && versionId != null){
				DocumentLogPayload payload = new DocumentLogPayload();
				fillRequestBase(payload, AppController.getInstance().getReader().getViewCtrl().getDoc());
				payload.operatorType = "ManagePage";
				payload.operator = "FlattenPage";

				JSONObject operand = new JSONObject();
				try {
					operand.put("PageFrom", page.getIndex());
					operand.put("PageTo", page.getIndex());
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				payload.operands = operand;

				bridge.scheduleCheck(payload.getConfigKey(), payload.getConfigValue(), payload.toJson());
			}
		}

		@Override
		public void onAnnotWillFlatten(PDFPage page, Annot annot) {
			IFlattenEventListener.super.onAnnotWillFlatten(page, annot);
		}

		@Override
		public void onAnnotsFlattened(PDFDoc document) {
			IFlattenEventListener.super.onAnnotsFlattened(document);
		}

		@Override
		public void onAnnotsWillFlatten(PDFDoc document) {
			IFlattenEventListener.super.onAnnotsWillFlatten(document);
		}

	};

	

	/**
	 * When a document is open, the id stored in the native document replaces the argument, and the
	 * dialog is not shown without a non-empty id. The page URL is the configured homepage with the
	 * docId and "from=1" parameters, followed by "&" and CpdfHttpConfig's query. It is loaded
	 * through the ticket call, and the WebView is destroyed on dismiss.
	 */
	public void showHomepage(String docId) {
        if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
            docId = CpdfNative.getDocId(AppController.getInstance().getReader().getViewCtrl().getDoc());
        }
        if (docId == null || docId.length() <= 0) {
            return;
        }
        BaseDialog baseDialog = new BaseDialog(AppController.getInstance().getActivity(), ThemeUtil2.getDialogTheme());
        baseDialog.setFullScreenWithStatusBar();
        LinearLayout topBar = (LinearLayout) baseDialog.getRootView().findViewById(R.id.dlg_top_title);
        ToolbarItem backItem = new ToolbarItem(AppController.getInstance().getContext());
        ToolbarItem forwardItem = new ToolbarItem(AppController.getInstance().getContext());
           
        RelativeLayout homepageLayout = (RelativeLayout) View.inflate(AppController.getInstance().getActivity(), R.layout.old_50000_connectedpdf_homepage_webview, null);
        RelativeLayout bottomToolbarLayout = (RelativeLayout) homepageLayout.findViewById(R.id.homepage_bottom_bar);
        final WebView homepageWebView = (WebView) homepageLayout.findViewById(R.id.homepage_webview);
        WebUtils.setupWebView(homepageWebView, null, false, true);

        boolean bFullScreen = DisplayUtil.isFullScreen();
        if (!bFullScreen) {
        	// Outside full screen, bottom padding of one bottom-bar height keeps the overlaid
        	// toolbar from hiding the end of the page. In full screen the bar is hidden instead.
        	homepageWebView.setPadding(0, 0, 0, FmResource.getDimensionPixelSize("",R.dimen.ui_bottombar_height));
        } else {
        	 bottomToolbarLayout.setVisibility(View.GONE);
        }
        
       
        if (!CommonUtil.isEmpty(CpdfHttpConfig.getUserAgent())) {
            homepageWebView.getSettings().setUserAgentString(CpdfHttpConfig.getUserAgent());
        }
        homepageWebView.setWebViewClient(new WebUtils.LinkWebViewClient() {
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
                backItem.setEnabled(homepageWebView.canGoBack());
                forwardItem.setEnabled(homepageWebView.canGoForward());
            }
        });
        homepageWebView.addJavascriptInterface(new CpdfJsBridge(baseDialog), "external");
        baseDialog.setContentView(homepageLayout);

        // Both branches build the same URL, so the token check does not change what is loaded.
        String baseUrl = "";
        if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
        	baseUrl = ServiceConfigManager.getInstance().getUrl("fcp_access_homepage") + "?docId=" + docId + "&from=1";
        } else {
        	baseUrl = ServiceConfigManager.getInstance().getUrl("fcp_access_homepage") + "?docId=" + docId + "&from=1";
        }
        String token = CpdfHttpConfig.buildQueryString();
        String url = baseUrl + "&" + token;
        HttpUtil.fetchCasTicket(AppZalteroAccount.getInstance().getRegion(), url, false, new ResultHandlerBase() {
            public void handleResult(boolean success, String url, Void aVoid2, Void aVoid3) {
                WebUtils.loadUrl(homepageWebView, url, false);
            }

            public void onResult(boolean success, Object arg0, Object arg1, Object arg2) {
                handleResult(success, (String) arg0, (Void) arg1, (Void) arg2);
            }
        });
        // Must run after the WebView client is set, because that client enables the back and
        // forward items this call places.
        setupHomepageToolbar(homepageLayout, topBar, bottomToolbarLayout, backItem, forwardItem, homepageWebView, baseDialog, bFullScreen);

        baseDialog.setDismissListener(new DismissListener() {
            public void onDismiss() {
                homepageWebView.destroy();
            }
        });
        baseDialog.showDialog();
    }
	
	/**
	 * Opens a full-screen tutorial page with product, locale, major version and edition in the
	 * query string.
	 */
	public void showTutorial() {
        BaseDialog baseDialog = new BaseDialog(AppController.getInstance().getActivity(), ThemeUtil2.getDialogTheme());
        baseDialog.setFullScreenWithStatusBar();
        baseDialog.setTitle(AppController.getInstance().getContext().getResources().getString(R.string.connected_pdf_menu_tutorial));
        baseDialog.setBackButtonVisible(0);
        View contentView = (LinearLayout) View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_web_container, null);
        final WebView webView = (WebView) contentView.findViewById(R.id.web_webview);
        WebUtils.setupWebView(webView, null, false, true);
        if (!CommonUtil.isEmpty(CpdfHttpConfig.getUserAgent())) {
            webView.getSettings().setUserAgentString(CpdfHttpConfig.getUserAgent());
        }
        baseDialog.setContentView(contentView);
        TextBuilder textBuilder = new TextBuilder();
        textBuilder.appendString("&product=").appendString("Sample Viewer");
        textBuilder.appendString("&language=").appendString(CpdfHttpConfig.getLocale());
        String version = "2026.6.0.1026.0325";
        // The major version is the first two dot-separated parts, so "7.3.1" gives "7.3". A string
        // with fewer than two parts keeps the "5.0" default.
        String[] versionArray = version.split("\\.");
        String majorVersion = "5.0";
        if (versionArray != null && versionArray.length > 1) {
            majorVersion = versionArray[0] + "." + versionArray[1];
        }
        textBuilder.appendString("&version=").appendString(majorVersion);
        textBuilder.appendString("&edition=").appendString("free");
        WebUtils.loadUrl(webView, "https://docs-redirect.example/go.php?do=redirect&title=cPDF-tutorial" + textBuilder.toString(), false);
        baseDialog.showDialog();
    }
    
    /**
     * Needs a signed-in account. Without a token it shows the login dialog and continues only on
     * success, otherwise it shows a toast. When the document can be saved as but not modified, the
     * user picks a path, which goes into event slot 1, before sending. Cancelling does nothing.
     * Without an open document nothing is sent.
     */
    public void registerNewVersion() {
        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            AppZalteroAccount.getInstance().showLoginDialog(AppController.getInstance().getActivity(), new ResultHandlerBase() {
                public void handleResult(boolean success, Void v1, Void v2, Void v3) {
                    if (success) {
                        final CTP_Generate_New_VersionEvent event = new CTP_Generate_New_VersionEvent();
                        if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
                        	if (AppController.getInstance().getReader().getUiManager().getDocumentManager().canSaveAsFile() 
                					&& !AppController.getInstance().getReader().getUiManager().getDocumentManager().canModifyFile()) {
                        		new SaveAsDialog2(AppController.getInstance().getActivity(), AppController.getInstance().getReader().getViewCtrl().getFilePath(), "pdf", new SaveAsDialog2.ResultListener() {

            						@Override
            						public void onCancelClick() {
            						}

            						@Override
            						public void onOkClick(String path) {
            							event.mDatas.setValue(1, path);
            	                        sendGenerateNewVersion(event);
            						}
            					}).show();
                        	} else {
                        		sendGenerateNewVersion(event);
                        	}
                            
                        }
                    } else {
                    	AppController.getInstance().getActivity();
                    	ToastUtil.show(FmResource.getString("connected_pdf_register_new_version_not_zaltero_user", R.string.connected_pdf_register_new_version_not_zaltero_user));
                    }
                }

				public void onResult(boolean success, Object arg0, Object arg1, Object arg2) {
					handleResult(success, (Void) arg0, (Void) arg1, (Void) arg2);
				}
            });
        } else {
        	final CTP_Generate_New_VersionEvent event = new CTP_Generate_New_VersionEvent();
            if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
            	if (AppController.getInstance().getReader().getUiManager().getDocumentManager().canSaveAsFile() 
    					&& !AppController.getInstance().getReader().getUiManager().getDocumentManager().canModifyFile()) {
                	 new SaveAsDialog2(AppController.getInstance().getActivity(), AppController.getInstance().getReader().getViewCtrl().getFilePath(), "pdf", new SaveAsDialog2.ResultListener() {
							
							@Override
							public void onCancelClick() {
								
							}
							
							@Override
							public void onOkClick(String newPath) {
								event.mDatas.setValue(1, newPath);
		    					sendGenerateNewVersion(event);
							}
						}).show();
                } else {
        			sendGenerateNewVersion(event);
                }
            }
        }
    }
    
    /**
     * Same login and save-as gate as registerNewVersion, but it dispatches the convert event
     * through sendConvertToCpdf and shows a different toast when login fails.
     */
    public void convertToCpdf() {
    	if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            AppZalteroAccount.getInstance().showLoginDialog(AppController.getInstance().getActivity(), new ResultHandlerBase() {
                public void handleResult(boolean success, Void v1, Void v2, Void v3) {
                    if (success) {
                        final CTP_ConvertToCPDFEvent event = new CTP_ConvertToCPDFEvent();
                        if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
                        	if (AppController.getInstance().getReader().getUiManager().getDocumentManager().canSaveAsFile() 
                					&& !AppController.getInstance().getReader().getUiManager().getDocumentManager().canModifyFile()) {
                        		new SaveAsDialog2(AppController.getInstance().getActivity(), AppController.getInstance().getReader().getViewCtrl().getFilePath(), "pdf", new SaveAsDialog2.ResultListener() {

            						@Override
            						public void onCancelClick() {
            						}

            						@Override
            						public void onOkClick(String path) {
            							event.mDatas.setValue(1, path);
            							sendConvertToCpdf(event);
            						}
            					}).show();
                        	} else {
                        		sendConvertToCpdf(event);
                        	}
                            
                        }
                    } else {
                    	AppController.getInstance().getActivity();
                    	ToastUtil.show(FmResource.getString("", R.string.connected_pdf_conver_to_cpdf_not_zaltero_user));
                    }
                }

				public void onResult(boolean success, Object arg0, Object arg1, Object arg2) {
					handleResult(success, (Void) arg0, (Void) arg1, (Void) arg2);
				}
            });
        } else {
        	final CTP_ConvertToCPDFEvent event = new CTP_ConvertToCPDFEvent();
            if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
            	if (AppController.getInstance().getReader().getUiManager().getDocumentManager().canSaveAsFile() 
    					&& !AppController.getInstance().getReader().getUiManager().getDocumentManager().canModifyFile()) {
                	 new SaveAsDialog2(AppController.getInstance().getActivity(), AppController.getInstance().getReader().getViewCtrl().getFilePath(), "pdf", new SaveAsDialog2.ResultListener() {
							
							@Override
							public void onCancelClick() {
								
							}
							
							@Override
							public void onOkClick(String newPath) {
								event.mDatas.setValue(1, newPath);
            			    	sendConvertToCpdf(event);
							}
						}).show();
                } else {
        			sendConvertToCpdf(event);
                }
            }
        }
    }

    /**
     * Returns a file path in the pfile folder under the app storage root, creating the folder if
     * needed, or null if the folder cannot be made. Only the file-name part of tmpFileName is
     * used. An existing file is returned as is when delete is false, or deleted and recreated when
     * it is true.
     */
    public String getTempFile(String tmpFileName, boolean delete) {
        String tmpPath = StoragePaths.getZalteroPath() + "/pfile";
        File tmpDir = new File(tmpPath);
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
            if (!tmpDir.exists()) {
                return null;
            }
        }

        File tmpFile = new File(tmpDir, FileUtils2.getFileName(tmpFileName));
        if (tmpFile.exists()) {
            if (delete) {
                tmpFile.delete();
            } else {
                return tmpFile.getPath();
            }
        }
        try {
            // createNewFile returns false if the file appeared in the meantime, and that case,
            // like an I/O exception, yields null.
            boolean ret = tmpFile.createNewFile();
            return ret ? tmpFile.getPath() : null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    
    
	/**
	 * Converts the annotation type name into the numeric string code the log expects. Line is
	 * split by intent: "LineArrow" gives 15, anything else 17. Caret gives 6 for "Insert Text" and
	 * 5 for "Replace", and keeps "Caret" for other intents. Names outside the list pass through
	 * unchanged.
	 */
	String getAnnotTypeCode(Annot annot) {
		String type = AppAnnotUtil.getTypeString(annot);
		if(type.equals("Line")){
			String intent = AnnotPropertyReader.getIntent(annot);
			if(intent != null && intent.equals("LineArrow")){
				type = "15";
			}else{
				type = "17";
			}
		}else if(type.equals("Highlight")){
			type = "1";
		}else if(type.equals("Squiggly")){
			type = "2";
		}else if(type.equals("Underline")){
			type = "3";
		}else if(type.equals("StrikeOut")){
			type = "4";
		}else if(type.equals("Text")){
			type = "7";
		}else if(type.equals("FreeText")){
			type = "8";
		}else if(type.equals("FreeTextCallout")){
			type = "9";
		}else if(type.equals("Square")){
			type = "11";
		}else if(type.equals("Circle")){
			type = "14";
		}else if(type.equals("Ink")){
			type = "18";
		}else if(type.equals("Stamp")){
			type = "23";
		}else if(type.equals("Caret")){
			String caretIntent = AnnotPropertyReader.getIntent(annot);
			if(caretIntent != null && caretIntent.equals("Insert Text")){
				type = "6";
			}else if(caretIntent != null && caretIntent.equals("Replace")){
				type = "5";
			}
		}
		return type;
	}
	
	/**
	 * The listener ignores any request code other than 19000 and results that arrive with no
	 * callback pending. A pending fileChooserCallback takes precedence and gets the array form.
	 * Otherwise uploadCallback receives the single data URI, or null when the result is cancelled
	 * or empty, and is cleared.
	 */
	public ActivityListener getActivityResultListener() {
        if (activityResultListener == null) {
        	activityResultListener = new ActivityListener.ActivityListenerAdapter() {

        		public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(activity, requestCode, resultCode, data);
                    if (requestCode != 19000 || (uploadCallback == null && fileChooserCallback == null)) {
                        return;
                    }
                    Uri uri = null;
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        uri = data.getData();
                    }
                    if (fileChooserCallback != null) {
                        handleFileChooserResult(requestCode, resultCode, data);
                    } else if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(uri);
                        uploadCallback = null;
                    }
                }


            };
        }
        return activityResultListener;
    }
    
	
	

	
}
