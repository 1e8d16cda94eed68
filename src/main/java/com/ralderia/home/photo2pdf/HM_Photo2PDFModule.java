/*
 * Runs the home-screen "photo to PDF" page: it lists the scanned documents from DocumentManager,
 * opens one for editing, and starts the scanner camera with a new document session. initMoudle
 * must run first; it initializes the scanning and compression libraries and inflates the view
 * once, then rebuilds the list. That list is three index-aligned lists (names, dates, thumbnails)
 * that ListAdapt renders and the click handlers index by position. The canDel flag is shared
 * state: while one row shows its delete control, the next tap only redraws the list. Camera access
 * is probed by opening the camera, with RxPermissions and dialogs as fallbacks. Broadcast
 * receivers and DocumentManager callbacks refresh the list or make this module active.
 */
package com.ralderia.home.photo2pdf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v13.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.event.InteractionEventAdapter;
import com.ralderia.app.event.InteractionEventListener;
import com.ralderia.app.event.PolicyEventListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.platform.BuildInfo;
import com.ralderia.home.ActivationListener;
import com.ralderia.home.application.ApplicationModule;
import com.ralderia.home.local.LocalModule;
import com.ralderia.home.recent.RecentModule;
import com.ralderia.home.photo2pdf.activity.EditPDFActivity;
import com.ralderia.home.photo2pdf.activity.ScannerCameraActivity;
import com.ralderia.home.photo2pdf.fragment.EditPDFFragment;
import com.ralderia.home.photo2pdf.views.ProgressBarView;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.dialog.CommonDialog;
import com.pellenia.android.appframework.Document;
import com.pellenia.android.appframework.DocumentManager;
import com.pellenia.android.appframework.DocumentManagerListener;
import com.pellenia.android.appframework.DocumentSession;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as a home module, its own document-list listener and an activation listener, so the module
 * manager and DocumentManager both call back into this one instance.
 */
public class HM_Photo2PDFModule 
  implements OnClickListener, AppModule, ActivationListener, DocumentManagerListener
{
  private ImageView mShowNavBtn;
  private TextView mTopBarTitle;
  private ImageView mCreateDocBtn;
  private ListView mDocListView;
  private RelativeLayout mDocListBackground;
  private ProgressBarView mDocListProgressView;
  private Context mContext;
  private View mRootView;
  private RelativeLayout mTopBarRl;
  private boolean mSdkInited;
  /**
   * Created in initView, so any list refresh before initMoudle's first run would find it null.
   */
  private ListAdapt mDocListAdapter;
  /**
   * Parallel to mDocTimeList and mDocThumbList: index i in all three describes the same document,
   * and initListItem always inserts into the three at the same index.
   */
  private List<String> mDocNameList = new ArrayList<>();
  private List<Date> mDocTimeList = new ArrayList<>();
  private List<Bitmap> mDocThumbList = new ArrayList<>();
  /**
   * True while a row's delete layout is showing; the root view, list items and camera button then
   * just redraw the list (getView hides every delete layout) and clear it instead of acting.
   */
  private boolean canDel = false;
  /**
   * Session handed to the scanner activity; a fresh one replaces it on each camera launch after
   * the old one is destroyed.
   */
  DocumentSession cameraDocSession;
  /**
   * Session handed to the editor activity; the background loader polls its page count until it
   * matches the chosen document.
   */
  DocumentSession editDocSession;
  /**
   * Name of the module that opened this page, set by initMoudle; the back key and the navigation
   * button use it to choose which module's goBack to call.
   */
  private String nameModule;
  
  /**
   * Created lazily on first need and then reused, so its message stays whichever text it was first
   * built with.
   */
  CommonDialog rmDialog;
  /**
   * Shown when the camera permission is denied without a rationale; its right button opens this
   * app's system settings page.
   */
  CommonDialog permissionForbidDialog;
  
  /**
   * Handles results for request code 123, the code requestCameraPermission uses, and retries the
   * camera launch once CAMERA is granted (a grant result of 0 is
   * PackageManager.PERMISSION_GRANTED).
   */
  PolicyEventListener mPolicyEventListener = new PolicyEventListener() {
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      int i;
      if (requestCode == 123) {
        for (i = 0; i < permissions.length; i++) {
          if (ClickUtil.isEqual(permissions[i], "android.permission.CAMERA")) {
            // Only the first CAMERA entry in the result is examined; the loop breaks whether or
            // not it was granted.
            if (grantResults[i] == 0) {
              onCameraBtnClicked();
            } 
            break;
          } 
        } 
      } 
    }
  };
  /**
   * Maps each list position to the holder getView last built for it, so a tap on one row's more
   * button can reset every other visible row.
   */
  private HashMap<Integer, ViewHolder> mListHolders = new HashMap<>();
  
  public String getName() {
    return "photo2pdf";
  }
  
  /**
   * Registers the module and both listeners; unloadModule removes the same three, so the two must
   * stay symmetric.
   */
  public boolean loadModule() {
    AppContext.getInstance().getModuleManager().addModule(this);
    AppContext.getInstance().getModuleManager().addInteractionListener(this.mInteractionEventListener);
    AppContext.getInstance().getPolicyManager().addPolicyListener(this.mPolicyEventListener);
    return true;
  }
  
  public boolean unloadModule() {
    AppContext.getInstance().getModuleManager().removeModule(this);
    AppContext.getInstance().getModuleManager().removeInteractionListener(this.mInteractionEventListener);
    AppContext.getInstance().getPolicyManager().removePolicyListener(this.mPolicyEventListener);
    return true;
  }

  
  public View getContentView(Context context) {
    return mRootView;
  }

  
  public boolean isNewVersion() {
    return false;
  }
  
  public String getTag() {
    return "PHOTOTOPDF";
  }
  
  /**
   * Registers the three receivers on the module manager's activity; unloadHomeModule unregisters
   * all three from that same activity, and Android throws if a receiver is unregistered without
   * having been registered.
   */
  public void loadHomeModule(Context context) {
    registerBoradcastReceiver();
    startScreenBroadcastReceiver();
    registerBoradcastNoPDFReceiver();
  }
  
  public void unloadHomeModule(Context context) {
    AppContext.getInstance().getModuleManager().getActivity().unregisterReceiver(this.mBroadcastReceiver);
    AppContext.getInstance().getModuleManager().getActivity().unregisterReceiver(this.mScreenReceiver);
    AppContext.getInstance().getModuleManager().getActivity().unregisterReceiver(this.mBroadcastNoPDFReceiver);
  }
  
  public View getTopToolbar(Context context) {
    return null;
  }
  
  /**
   * Both activation and deactivation clear out the working documents whose names match the fixed
   * identifiers below, so none lingers between visits.
   */
  public void onActivated() {
    deleteTempDocs();
  }
  
  public void onDeactivated() {
    deleteTempDocs();
  }
  
  /**
   * Deletes every document whose name equals one of two fixed identifiers or starts with a third
   * fixed prefix; initListItem skips the same names, so they never show in the list.
   */
  public void deleteTempDocs() {
    List<Document> documents = DocumentManager.get().documents();
    // Walking from the last index to zero keeps the indices still to visit in place, should a
    // deletion shrink the list being walked.
    for (int i = documents.size() - 1; i >= 0; i--) {
      Document document = documents.get(i);
      if (ClickUtil.isEqual(document.getDocumentName(), "21A58E89_B44D_4A94_5441_B3E1269A5021")||
      ClickUtil.isEqual(document.getDocumentName(), "C8E9AF0A_2056_0076_3F2A_E54D05334DAC")||
      document.getDocumentName().startsWith("D8E9AF0A_2056_0076_3F2A_E54D05334DAd")) {
		  DocumentManager.get().deleteDocument(document);
	  } 
    } 
  }
  
  public boolean onWillDestroy() {
    return false;
  }

  
  /**
   * Initializes the scanning and compression libraries with the application and fixed numeric
   * arguments, then makes this module the DocumentManager listener so onThumbnailGenerated
   * refreshes the list.
   */
  private void initializeSdk() {
    com.lorronor.mobile.scanning.Library.initialize((Application)AppContext.getInstance().getApplication(), 1605969921L, 1937578954L);
    com.lorronor.mobile.compression.Library.initialize((Application)AppContext.getInstance().getApplication(), 1532928175L, 3719228618L);
    DocumentManager.get().setDocumentManagerListener(this);
  }
  
  /**
   * Inflates the page and wires the top bar, create button, document list and loading overlay;
   * called once, from initMoudle, before any list refresh.
   */
  public void initView() {
    // The module manager's activity is kept as mContext and later used for the divider colour.
    mContext = AppContext.getInstance().getModuleManager().getActivity();
    mRootView = View.inflate(mContext, R.layout._60000_photo2pdf_creatpage, null);
    // Tapping empty page area while a delete control is open only closes it through a redraw.
    mRootView.setOnClickListener(new OnClickListener() {
          public void onClick(View v) {
            if (HM_Photo2PDFModule.this.canDel) {
              HM_Photo2PDFModule.this.mDocListAdapter.notifyDataSetChanged();
              canDel = false;
            } 
          }
        });
    mTopBarRl = (RelativeLayout)mRootView.findViewById(R.id.photo2pdf_top_bar_rl);
    // The top bar is 58 dp high with a 16 dp left margin on phones and 64 dp with 24 dp on pads;
    // both parameter sets are built and isPad picks one.
    RelativeLayout.LayoutParams phoneRlparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
        AppContext.getInstance().getDisplay().dpToPx(58.0F));
    phoneRlparams.setMargins(AppContext.getInstance().getDisplay().dpToPx(16.0F), 0, 0, 0);
    RelativeLayout.LayoutParams padRlparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
        AppContext.getInstance().getDisplay().dpToPx(64.0F));
    padRlparams.setMargins(AppContext.getInstance().getDisplay().dpToPx(24.0F), 0, 0, 0);
    if (AppContext.getInstance().getDisplay().isPad()) {
      mTopBarRl.setLayoutParams(padRlparams);
    } else {
      mTopBarRl.setLayoutParams(phoneRlparams);
    } 
    mShowNavBtn = (ImageView)mRootView.findViewById(R.id.photo2pdf_show_navigation);
    mShowNavBtn.setPadding(AppContext.getInstance().getDisplay().dpToPx(3.0F), 
        AppContext.getInstance().getDisplay().dpToPx(3.0F), 0, 
        AppContext.getInstance().getDisplay().dpToPx(3.0F));
    if (AppContext.getInstance().getModuleManager().isTablet()) {
      mShowNavBtn.setImageResource(AppResource.getResId(AppResource.R2.drawable, "_30500_cloud_back", R.drawable._30500_cloud_back));
    } else {
      mShowNavBtn.setImageResource(AppResource.getResId(AppResource.R2.drawable, "_30500_cloud_back", R.drawable._30500_cloud_back));
    } 
    // Routes the back arrow to the goBack of whichever module nameModule names; an unrecognized
    // name does nothing.
    mShowNavBtn.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
          if ("HM_Application".equals(nameModule)) {
            ((ApplicationModule)AppContext.getInstance().getModule("application")).goBack();
          }
          if ("HM_LocalModule".equals(nameModule))
          {
            ((LocalModule)AppContext.getInstance().getModule("local")).goBack();
          }
          if ("HM_RecentModule".equals(nameModule))
          {
            ((RecentModule)AppContext.getInstance().getModule("recent")).goBack();
          }
        }
    });
    mTopBarTitle = (TextView)mRootView.findViewById(R.id.photo2pdf_title);
    mTopBarTitle.setPadding(AppContext.getInstance().getDisplay().dpToPx(3.0F), 
        AppContext.getInstance().getDisplay().dpToPx(3.0F), 0, 
        AppContext.getInstance().getDisplay().dpToPx(3.0F));
    mTopBarTitle.setText(AppContext.getInstance().getApplication().getString(R.string.hm_photo2pdf_Scan));
    // -1 is the ARGB int 0xFFFFFFFF, opaque white.
    mTopBarTitle.setTextColor(-1);
    // The title dimension is read in pixels and converted to sp, because setTextSize with one
    // argument takes scaled pixels.
    mTopBarTitle.setTextSize(AppContext.getInstance().getDisplay().pxToSp(AppContext.getInstance().getApplication().getResources().getDimensionPixelOffset(AppResource.getResId(AppResource.R2.dimen, "ux_text_height_title", R.dimen.ux_text_height_title))));
    mCreateDocBtn = (ImageView)mRootView.findViewById(R.id.photo2pdf_create_document);
    // The create button takes the pad or phone selector drawable, resolved through AppResource
    // with the bundled resource as fallback.
    if (AppContext.getInstance().getDisplay().isPad()) {
      mCreateDocBtn.setImageResource(AppResource.getResId(AppResource.R2.drawable, "_future_hm_zaltero_photo2pdf_createpage_addcamera_forpad_selector", R.drawable._60000_photo2pdf_createpage_addcamera_forpad_selector));
    } else {
      mCreateDocBtn.setImageResource(AppResource.getResId(AppResource.R2.drawable, "_future_hm_zaltero_photo2pdf_createpage_addcamera_selector", R.drawable._60000_photo2pdf_createpage_addcamera_selector));
    } 
    mCreateDocBtn.setOnClickListener(new OnClickListener() {
          public void onClick(View v) {
            HM_Photo2PDFModule.this.onCameraBtnClicked();
          }
        });
    mDocListView = (ListView)mRootView.findViewById(R.id.photo2pdf_document_list);
    mDocListView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.ui_color_grey_ffe1e1e1)));
    mDocListView.setDividerHeight(AppContext.getInstance().getDisplay().dpToPx(1.0F));
    mDocListAdapter = new ListAdapt();
    mDocListView.setAdapter(mDocListAdapter);
    // A row tap either closes an open delete control or loads the chosen document into a new
    // editing session and opens the editor once every page has loaded.
    mDocListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            if (HM_Photo2PDFModule.this.canDel) {
              HM_Photo2PDFModule.this.mDocListAdapter.notifyDataSetChanged();
              HM_Photo2PDFModule.this.canDel = false;
            } else {
              // Shows the progress view and a background that covers the list while pages load;
              // both are hidden again just before the editor starts.
              HM_Photo2PDFModule.this.mDocListProgressView.start(AppContext.getInstance().getModuleManager().getActivity(), true);
              HM_Photo2PDFModule.this.mDocListBackground.setVisibility(View.VISIBLE);
              EditPDFFragment.fromWhere = "HM_Photo2PDFModule";
              final String docName = HM_Photo2PDFModule.this.mDocNameList.get(position);
              // The expected page count is read from the stored document up front; the loader
              // compares the session's page count against this number.
              final int docPageCount = DocumentManager.get().findDocument(docName).getPageCount();
              // Only one editing session is kept; the previous one is destroyed before a new one
              // replaces it.
              if (HM_Photo2PDFModule.this.editDocSession != null) {
            	  HM_Photo2PDFModule.this.editDocSession.destroy();
            	  HM_Photo2PDFModule.this.editDocSession = null;
              } 
              HM_Photo2PDFModule.this.editDocSession = DocumentSession.createEditingSession();
              Document doc = DocumentManager.get().findDocument(HM_Photo2PDFModule.this.mDocNameList.get(position));
              HM_Photo2PDFModule.this.editDocSession.loadDocument(doc);
              // Polling runs on the task runner so the UI thread stays free; every UI change is
              // posted back with runOnUiThread.
              AppContext.getInstance().getTaskRunner().execute(new Runnable() {
                    public void run() {
                      // Poll until every page of the document is loaded into the session
                      while (true) {
                        // Exits only when the session's page count equals the expected count
                        // exactly; for a 5-page document it keeps waiting at 0 through 4 loaded
                        // pages.
                        if (HM_Photo2PDFModule.this.editDocSession.getPageCount() == docPageCount) {
                          break;
                        }
                        // Each pass posts a progress text built from photo2pdf_loading with loaded
                        // and total counts, for example 3 and 5, skipped while the session still
                        // has no pages.
                        AppContext.getInstance().getTaskRunner().runOnUiThread(new Runnable() {
                              public void run() {
                                if (HM_Photo2PDFModule.this.editDocSession.getPageCount() > 0) {
                                  HM_Photo2PDFModule.this.mDocListProgressView.progress(AppContext.getInstance().getApplication().getResources().getString(R.string.photo2pdf_loading, new Object[] { Integer.valueOf(HM_Photo2PDFModule.this.editDocSession.getPageCount()), Integer.valueOf(docPageCount) }));
                                } 
                              }
                            });
                        // Waits 100 ms between checks, so a progress update is posted about ten
                        // times a second; an interrupt is swallowed and polling continues.
                        try {
                          Thread.sleep(100L);
                        } catch (Exception exception) {}
                      } 
                      // After loading, one last progress text is shown, the overlay is cleared and
                      // EditPDFActivity starts with the session and the document name under
                      // FILENAME.
                      AppContext.getInstance().getTaskRunner().runOnUiThread(new Runnable() {
                            public void run() {
                              if (HM_Photo2PDFModule.this.editDocSession.getPageCount() > 0)
                                HM_Photo2PDFModule.this.mDocListProgressView.progress(AppContext.getInstance().getApplication().getResources().getString(R.string.photo2pdf_loading, new Object[] { Integer.valueOf(HM_Photo2PDFModule.this.editDocSession.getPageCount()), Integer.valueOf(docPageCount) })); 
                              HM_Photo2PDFModule.this.mDocListProgressView.end();
                              HM_Photo2PDFModule.this.mDocListBackground.setVisibility(View.INVISIBLE);
                              // overridePendingTransition(0, 0) after startActivity turns off the
                              // window animation for the switch.
                              Intent intent = new Intent(AppContext.getInstance().getApplication(), EditPDFActivity.class);
                              intent.putExtra("com.pellenia.android.appframework.DocumentSession", HM_Photo2PDFModule.this.editDocSession);
                              intent.putExtra("FILENAME", docName);
                              AppContext.getInstance().getModuleManager().getActivity().startActivity(intent);
                              AppContext.getInstance().getModuleManager().getActivity().overridePendingTransition(0, 0);
                            }
                          });
                    }
                  });
            } 
          }
        });
    // The overlay starts invisible and only appears while a document is loading.
    mDocListBackground = (RelativeLayout)mRootView.findViewById(R.id.photo2pdf_listview_progress_background);
    mDocListBackground.setVisibility(View.INVISIBLE);
    mDocListProgressView = (ProgressBarView)mRootView.findViewById(R.id.photo2pdf_listview_progressView);
  }
  
  /**
   * Rebuilds the three parallel lists from DocumentManager's documents, leaving out the working
   * documents that deleteTempDocs removes and keeping the lists ordered by comparing dates.
   */
  private void initListItem() {
    mDocNameList.clear();
    mDocTimeList.clear();
    mDocThumbList.clear();
    // Holders belong to the old positions, so they are dropped with the data they showed.
    mListHolders.clear();
    List<Document> documents = DocumentManager.get().documents();
    for (int i = 0; i < documents.size(); i++) {
      Document document = documents.get(i);
      String docName = document.getDocumentName();
      // Same three name tests as deleteTempDocs; the two places must change together or working
      // documents would appear in the list.
      if (ClickUtil.isEqual(docName, "21A58E89_B44D_4A94_5441_B3E1269A5021")||ClickUtil.isEqual(docName, "C8E9AF0A_2056_0076_3F2A_E54D05334DAC")||docName.startsWith("D8E9AF0A_2056_0076_3F2A_E54D05334DAd"))
    	  continue; 
      Date timeDate = document.getDate();
      // Insertion sort: each document goes before the first entry for which compareDate(new date,
      // entry date) is not negative, or at the end if there is none.
      boolean changeTimeOrder = false;
      // Example: with three entries where compareDate gives negative, negative, then zero or
      // above, the document is inserted at index 2 and the later entries shift down one.
      for (int j = 0; j < mDocTimeList.size(); j++) {
        if (ClickUtil.compareDate(timeDate, mDocTimeList.get(j)) < 0)
          continue; 
        mDocNameList.add(j, docName);
        mDocTimeList.add(j, timeDate);
        mDocThumbList.add(j, document.getThumbnail());
        changeTimeOrder = true;
        break;
      } 
      // No earlier slot was found, so the document is appended; this also covers the first
      // document, when the lists are empty.
      if (!changeTimeOrder) {
        mDocNameList.add(document.getDocumentName());
        mDocTimeList.add(document.getDate());
        mDocThumbList.add(document.getThumbnail());
      } 
    } 
  }

  public void onClick(View v) {}
  
  /**
   * Adapter over the parallel lists; each position's name, thumbnail and date come from the same
   * index in all three.
   */
  private class ListAdapt extends BaseAdapter {
    private ListAdapt() {}

    public int getCount() {
      return HM_Photo2PDFModule.this.mDocNameList.size();
    }

    
    /**
     * Returns the Document looked up by name rather than the name string itself.
     */
    public Object getItem(int position) {
      String docName = HM_Photo2PDFModule.this.mDocNameList.get(position);
      return DocumentManager.get().findDocument(docName);
    }

    
    /**
     * The position is used as the id, so ids are valid only until the next rebuild.
     */
    public long getItemId(int position) {
      return position;
    }

    
    /**
     * A new row is inflated on every call and convertView is not reused, so each holder starts in
     * the default state: more button visible, delete layout hidden.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
      View v = View.inflate(AppContext.getInstance().getModuleManager().getContext(), AppResource.getResId(AppResource.R2.layout, "_future_hm_zaltero_photo2pdf_editimage_listview_item", R.layout._60000_photo2pdf_creatpage_listview_item), null);
      final HM_Photo2PDFModule.ViewHolder holder = new HM_Photo2PDFModule.ViewHolder(v, position);
      holder.delLayout.setVisibility(View.INVISIBLE);
      holder.itemMore.setVisibility(View.VISIBLE);
      holder.itemImage.setImageBitmap(HM_Photo2PDFModule.this.mDocThumbList.get(position));
      holder.itemName.setText(HM_Photo2PDFModule.this.mDocNameList.get(position));
      // Dates are shown as year, month, day and time separated by colons, in 24-hour form.
      SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
      String time = simpleDate.format(HM_Photo2PDFModule.this.mDocTimeList.get(position));
      holder.itemTime.setText(time);
      // Records this row's holder so the more button handler below can reset the others.
      HM_Photo2PDFModule.this.mListHolders.put(Integer.valueOf(position), holder);
      // Shows the delete layout for this row only: every recorded holder is reset first, then this
      // one swaps its more button for the delete control and canDel is set.
      holder.itemMore.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
              try {
                for (HM_Photo2PDFModule.ViewHolder other : HM_Photo2PDFModule.this.mListHolders.values()) {
                  other.itemMore.setVisibility(View.VISIBLE);
                  other.delLayout.setVisibility(View.INVISIBLE);
                } 
                holder.itemMore.setVisibility(View.INVISIBLE);
                holder.delLayout.setVisibility(View.VISIBLE);
                HM_Photo2PDFModule.this.canDel = true;
              } catch (Exception e) {
                AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                HM_Photo2PDFModule.this.canDel = true;
              } 
            }
          });
      // Deletes the document named at this row's position, then rebuilds the lists and redraws so
      // the positions match the new data.
      holder.delLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
              try {
                String filename = HM_Photo2PDFModule.this.mDocNameList.get(position);
                Document document = DocumentManager.get().findDocument(filename);
                DocumentManager.get().deleteDocument(document);
                
                HM_Photo2PDFModule.this.initListItem();
                HM_Photo2PDFModule.this.mDocListAdapter.notifyDataSetChanged();
              } catch (Exception e) {
                AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
              } 
            }
          });
      return v;
    }
  }

  /**
   * Looks up the row's child views once so the adapter and click handlers can switch them.
   */
  private class ViewHolder {
	ImageView itemImage;
    TextView itemName;
    TextView itemTime;
    ImageView itemMore;
    private View delLayout;
    int postion;
    
    private ViewHolder(View view, int position) {
      delLayout = view.findViewById(R.id.photo2pdf_fb_item_delete_layout);
      itemImage = (ImageView)view.findViewById(R.id.photo2pdf_createpage_listview_imageview);
      itemName = (TextView)view.findViewById(R.id.photo2pdf_createpage_listview_doc_name);
      itemTime = (TextView)view.findViewById(R.id.photo2pdf_createpage_listview_doc_createtime);
      itemMore = (ImageView)view.findViewById(R.id.photo2pdf_createpage_more_button);
      this.postion = position;
    }
  }

  //=========Camera
  void onCameraBtnClicked() {
    // checkCameraPermisson actually opens and releases the camera; only when that fails does the
    // runtime permission flow start.
    if (checkCameraPermisson()) {
      if (this.canDel) {
        this.mDocListAdapter.notifyDataSetChanged();
        canDel = false;
      } 
      // Only one capture session is kept; the previous one is destroyed before a new empty
      // document session is made and passed to the scanner activity.
      if (cameraDocSession != null) {
    	cameraDocSession.destroy();
    	cameraDocSession = null;
      } 
      cameraDocSession = DocumentSession.createNewDocument();
      Intent intent = new Intent(AppContext.getInstance().getApplication(), ScannerCameraActivity.class);
      intent.putExtra("com.pellenia.android.appframework.DocumentSession", cameraDocSession);
      AppContext.getInstance().getModuleManager().getActivity().startActivity(intent);
      AppContext.getInstance().getModuleManager().getActivity().overridePendingTransition(0, 0);
    } else {
      // RxPermissions emits one Permission per requested name; this handles CAMERA's result in
      // three ways: granted, denied with a rationale, or denied without one.
      RxPermissions rxPermissions = new RxPermissions(AppContext.getInstance().getModuleManager().getActivity());
      rxPermissions.setLogging(false);
      rxPermissions.requestEach(new String[] { "android.permission.CAMERA" })
        .subscribe(new Consumer<Permission>() {
            public void accept(Permission permission) throws Exception {
              // Even after a grant the camera is probed again; if it still cannot be opened,
              // rmDialog appears with the denial message instead of the scanner.
              if (permission.granted) {
                if (HM_Photo2PDFModule.this.isCameraUseable()) {
                  if (HM_Photo2PDFModule.this.canDel) {
                    HM_Photo2PDFModule.this.mDocListAdapter.notifyDataSetChanged();
                    canDel = false;
                  } 
                  if (cameraDocSession != null) {
                	cameraDocSession.destroy();
                	cameraDocSession = null;
                  } 
                  cameraDocSession = DocumentSession.createNewDocument();
                  Intent intent = new Intent(AppContext.getInstance().getApplication(), ScannerCameraActivity.class);
                  intent.putExtra("com.pellenia.android.appframework.DocumentSession", cameraDocSession);
                  AppContext.getInstance().getModuleManager().getActivity().startActivity(intent);
                  AppContext.getInstance().getModuleManager().getActivity().overridePendingTransition(0, 0);
                } else if (HM_Photo2PDFModule.this.rmDialog == null) {
                  rmDialog = new CommonDialog(AppContext.getInstance().getModuleManager().getActivity());
                  rmDialog.setTitle(R.string.fx_string_power_check_title);
                  rmDialog.getMessageView().setText(R.string.scaner_prompt_camera_permission_deny);
                  rmDialog.getLeftButton().setVisibility(View.GONE);
                  rmDialog.getCenterButton().setVisibility(View.GONE);
                  rmDialog.getRightButton().setText("确定");
                  rmDialog.getDialog().setCancelable(false);
                  rmDialog.show();
                  rmDialog.getRightButton().setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                          rmDialog.dismiss();
                        }
                      });
                } else if (
                  !AppContext.getInstance().getModuleManager().getActivity()
                  .isFinishing() && !rmDialog
                  .isShowing()) {
                  // An existing dialog is shown again only while the activity is not finishing and
                  // the dialog is not already up, which avoids showing on a dead window or twice.
                  rmDialog.show();
                } 
              } else {
                // A rationale flag means the user declined without ticking "don't ask again", so
                // the explanatory dialog is shown and no settings link is offered.
                if (permission.shouldShowRequestPermissionRationale) {
                  if (HM_Photo2PDFModule.this.rmDialog == null) {
                	  rmDialog = new CommonDialog(
                        AppContext.getInstance().getModuleManager().getActivity());
                	rmDialog.setTitle(R.string.fx_string_power_check_title);
                	rmDialog.getMessageView().setText(R.string.scaner_prompt_camera_permission);
                	rmDialog.getLeftButton().setVisibility(View.GONE);
                	rmDialog.getCenterButton().setVisibility(View.GONE);
                	rmDialog.getRightButton().setText("确定");
                	rmDialog.getDialog().setCancelable(false);
                	rmDialog.show();
                	rmDialog.getRightButton().setOnClickListener(new OnClickListener() {
                          public void onClick(View v) {
                            rmDialog.dismiss();
                          }
                        });
                  } else if (
                    !AppContext.getInstance().getModuleManager().getActivity()
                    .isFinishing() && !rmDialog
                    .isShowing()) {
                	rmDialog.show();
                  } 
                } else if (
                  HM_Photo2PDFModule.this.permissionForbidDialog == null) {
                	permissionForbidDialog = new CommonDialog(
                      AppContext.getInstance().getModuleManager().getActivity());
                  permissionForbidDialog.setTitle(R.string.fx_string_power_check_title);
                  permissionForbidDialog.getMessageView().setText(R.string.scaner_prompt_camera_permission);
                  permissionForbidDialog.getLeftButton().setVisibility(View.GONE);
                  permissionForbidDialog.show();
                  // Builds the same settings intent as getAppDetailSettingIntent: the application
                  // details action for SDK 9 and up, or the older settings InstalledAppDetails
                  // component on SDK 8 and below.
                  permissionForbidDialog.getRightButton().setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                          permissionForbidDialog.dismiss();
                          Intent intent = new Intent();
                          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                          if (BuildInfo.sdkVersion >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", AppContext.getInstance().getModuleManager().getActivity().getPackageName(), null));
                          }
                          else if (BuildInfo.sdkVersion <= 8) {
                            intent.setAction("android.intent.action.VIEW");
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", AppContext.getInstance().getModuleManager().getActivity().getPackageName());
                          } 
                          AppContext.getInstance().getModuleManager().getActivity().startActivity(intent);
                        }
                      });
                  // The centre button just closes the dialog without opening settings.
                  permissionForbidDialog.getCenterButton().setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                          permissionForbidDialog.dismiss();
                        }
                      });
                } else if (
                  !AppContext.getInstance().getModuleManager().getActivity()
                  .isFinishing() && !permissionForbidDialog
                  .isShowing()) {
                	permissionForbidDialog.show();
                } 
              } 
            }
          }
            , new Consumer<Throwable>()
            {
              // Errors and completion from the permission stream are ignored; only the
              // per-permission results drive the screen.
              public void accept(Throwable throwable) throws Exception {}
            }
            , new Action()
            {
              public void run() {}
            });
    } 
  }
  
  /**
   * Decides if the camera is available by opening it and writing back its own parameters, which
   * throws when the device or permission blocks it; a null from Camera.open() still gives true.
   */
  public boolean isCameraUseable() {
    Camera mCamera = null;
    try {
      mCamera = Camera.open();
      if (mCamera != null)
        mCamera.setParameters(mCamera.getParameters()); 
      return true;
    } catch (Exception e) {
      AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
      return false;
    } finally {
      // The finally block releases the camera on every path, so the scanner activity can open it
      // next.
      if (mCamera != null) {
        mCamera.setPreviewCallback(null);
        mCamera.release();
        mCamera = null;
      } 
    } 
  }
  
  /**
   * Module-manager interaction hooks; only back-key handling does any work.
   */
  private InteractionEventListener mInteractionEventListener = new InteractionEventAdapter() {
      public boolean onPrepareOptionsMenu(Activity activity) {
        return false;
      }
      
      public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        if (AppContext.getInstance().getModuleManager().getActiveModule().equals(HM_Photo2PDFModule.this));
      }
      
      // The back key is consumed only while this module is active, and then it goes to the goBack
      // of the module named by nameModule, the same routing as the navigation button.
      public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        boolean isConsume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && AppContext.getInstance().getModuleManager().getActiveModule().equals(HM_Photo2PDFModule.this)) {
          isConsume = true;
          if ("HM_Application".equals(nameModule)) {
            ((ApplicationModule)AppContext.getInstance().getModule("application")).goBack();
          }
          if ("HM_LocalModule".equals(nameModule))
          {
            ((LocalModule)AppContext.getInstance().getModule("local")).goBack();
          }
          if ("HM_RecentModule".equals(nameModule))
          {
            ((RecentModule)AppContext.getInstance().getModule("recent")).goBack();
          }
        } 
        return isConsume;
      }
      
      public void onLanguageChanged(Activity activity) {}
      
      public void onConfigurationChanged(Activity activity, Configuration newConfig) {}
      
      public void onUserInteraction(Activity activity) {}
    };
  /**
   * A broadcast with action "photo2pdf" rebuilds the list and closes any open delete control, the
   * same steps as updateDocumentLst.
   */
  private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
      public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("photo2pdf")) {
          HM_Photo2PDFModule.this.initListItem();
          HM_Photo2PDFModule.this.mDocListAdapter.notifyDataSetChanged();
          HM_Photo2PDFModule.this.canDel = false;
        } 
      }
    };

  /**
   * Returns the result of the camera-open probe, so no permission API is queried here.
   */
  public boolean checkCameraPermisson() {
    return isCameraUseable();
  }
  /**
   * Both branches request CAMERA with code 123, which is the code mPolicyEventListener matches on.
   */
  private void requestCameraPermission() {
    if (ActivityCompat.shouldShowRequestPermissionRationale(AppContext.getInstance().getModuleManager().getActivity(), "android.permission.CAMERA")) {
      ActivityCompat.requestPermissions(AppContext.getInstance().getModuleManager().getActivity(), new String[] { "android.permission.CAMERA" }, 123);
    } else {
      ActivityCompat.requestPermissions(AppContext.getInstance().getModuleManager().getActivity(), new String[] { "android.permission.CAMERA" }, 123);
    } 
  }
  
  /**
   * Opens this app's system details page: the application details settings action with a package
   * URI from SDK 9, the InstalledAppDetails component below that.
   */
  private void getAppDetailSettingIntent() {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (BuildInfo.sdkVersion >= 9) {
      intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
      intent.setData(Uri.fromParts("package", AppContext.getInstance().getModuleManager().getActivity().getPackageName(), null));
    } else if (BuildInfo.sdkVersion <= 8) {
      intent.setAction("android.intent.action.VIEW");
      intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
      intent.putExtra("com.android.settings.ApplicationPkgName", AppContext.getInstance().getModuleManager().getActivity().getPackageName());
    } 
    AppContext.getInstance().getModuleManager().getActivity().startActivity(intent);
  }
  
  public void registerBoradcastReceiver() {
    IntentFilter myIntentFilter = new IntentFilter();
    myIntentFilter.addAction("photo2pdf");
    AppContext.getInstance().getModuleManager().getActivity().registerReceiver(this.mBroadcastReceiver, myIntentFilter);
  }
  
  /**
   * Forwards screen-on, screen-off and user-present broadcasts to the policy manager; any other
   * action is ignored.
   */
  private class ScreenBroadcastReceiver extends BroadcastReceiver {
    private String action = null;
    
    private ScreenBroadcastReceiver() {}
    
    public void onReceive(Context context, Intent intent) {
      this.action = intent.getAction();
      if ("android.intent.action.SCREEN_ON".equals(this.action)) {
        AppContext.getInstance().getPolicyManager().onScreenOn();
      } else if ("android.intent.action.SCREEN_OFF".equals(this.action)) {
        AppContext.getInstance().getPolicyManager().onScreenOff();
      } else if ("android.intent.action.USER_PRESENT".equals(this.action)) {
        AppContext.getInstance().getPolicyManager().onUserPresent();
      } 
    }
  }
  private ScreenBroadcastReceiver mScreenReceiver = new ScreenBroadcastReceiver();
  
  /**
   * Subscribes mScreenReceiver to the three screen actions it handles.
   */
  private void startScreenBroadcastReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.SCREEN_ON");
    filter.addAction("android.intent.action.SCREEN_OFF");
    filter.addAction("android.intent.action.USER_PRESENT");
    AppContext.getInstance().getModuleManager().getActivity().registerReceiver(this.mScreenReceiver, filter);
  }
  
  /**
   * Rebuilds the data, redraws the list and clears canDel, since any open delete control
   * disappears on redraw.
   */
  public void updateDocumentLst() {
    initListItem();
    this.mDocListAdapter.notifyDataSetChanged();
    canDel = false;
  }
  public void onDocumentAdded(Document document) {}
  
  public void onDocumentRemoved(Document document) {}
  
  public void onDocumentUpdated(Document document) {}
  
  /**
   * Thumbnails are copied into mDocThumbList at rebuild time, so a newly generated one appears
   * only after this refresh.
   */
  public void onThumbnailGenerated(Document document) {
    updateDocumentLst();
  }

  /**
   * Entry point each time the page is opened; records the caller, sets up the libraries and view
   * once, rebuilds the list and counts the event.
   */
  public void initMoudle(String nameModule) {
    this.nameModule = nameModule;
    // mSdkInited guards the one-time setup, so repeated openings neither re-initialize the
    // libraries nor inflate a second view.
    if (!this.mSdkInited) {
      initializeSdk();
      initView();
      this.mSdkInited = true;
    } 
    initListItem();
    StatisticManager.getInstance().recordEvent(AppContext.getInstance().getApplication(), "PHOTOTOPDF_BUTTON");
    // With no documents the page goes straight to the camera and records that in isOpenCameraView;
    // otherwise it shows the list and becomes the active module.
    if (listItemSize() <= 0) {
      Log.i("photopdf", "点击了1");
      isOpenCameraView = true;
      onCameraBtnClicked();
    } else {
      isOpenCameraView = false;
      Log.i("photopdf", "点击了2");
      this.mRootView.setVisibility(View.VISIBLE);
      AppContext.getInstance().getModuleManager().setActiveModule(this);
    } 
  }
  
  /**
   * Returns 1 when either list has entries and -1 otherwise, so initMoudle's "<= 0" test means the
   * list is empty.
   */
  private int listItemSize() {
    if ((this.mDocNameList != null && this.mDocNameList.size() > 0) || (
      this.mDocThumbList != null && this.mDocThumbList.size() > 0)) {
      return 1;
    }
    return -1;
  }

  /**
   * Set when initMoudle went straight to the camera because the list was empty; the no_recent_pdf
   * receiver reads and clears it.
   */
  boolean isOpenCameraView = false;
  /**
   * Subscribes mBroadcastNoPDFReceiver to the "no_recent_pdf" action.
   */
  public void registerBoradcastNoPDFReceiver() {
    IntentFilter myIntentFilter = new IntentFilter();
    myIntentFilter.addAction("no_recent_pdf");
    AppContext.getInstance().getModuleManager().getActivity().registerReceiver(this.mBroadcastNoPDFReceiver, myIntentFilter);
  }
  
  private BroadcastReceiver mBroadcastNoPDFReceiver = new BroadcastReceiver() {
	  public void onReceive(Context context, Intent intent) {
		  if (intent.getAction().equals("no_recent_pdf")) {
			  // Makes this module active only if the camera was launched from an empty list, and
			  // clears the flag so a second broadcast does nothing.
			  if(isOpenCameraView){
				  isOpenCameraView = false;
				  AppContext.getInstance().getModuleManager().setActiveModule(HM_Photo2PDFModule.this);
			  }
		  } 
	  }
	};
}
