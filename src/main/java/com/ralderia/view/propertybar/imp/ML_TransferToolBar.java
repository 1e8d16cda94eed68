/*
 * Builds the conversion-tool panel that opens in a full-screen PopupWindow over the reader, and
 * keeps the host's tool button in step with it. getInstance hands out one shared instance.
 * requestTransferList fetches data on a worker thread and stores the response. uiHandler then
 * calls refreshList, which rebuilds the rows from buildDefaultGroups, merges in each row's checked
 * flag saved as JSON in the app store, and calls updateSelectedLabel to set the button's text and
 * red-code background. Tapping a conversion row clears its flag and, depending on the VIP manager,
 * opens a login page, the VIP check in openVipPage, or the converter web page. openPendingTransfer
 * can later reopen a transfer that was held back for that check.
 */
package com.ralderia.view.propertybar.imp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppListener;
import com.fx.util.res.FmResource;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.task.TaskManager;
import com.ralderia.common.AppConfig;
import com.ralderia.doc.DocListener;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.home.model.ToolGroup;
import com.ralderia.home.model.ToolItem;
import com.ralderia.home.model.ToolItemData;
import com.ralderia.home.view.CommonListView;
import com.ralderia.module.connectpdf.account.VipLoginActivity;
import com.ralderia.read.imp.ReadBarHost;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.statistic.zaltero.ToolType;
import com.ralderia.view.webview.WebViewPdf365Activity;
import com.ralderia.view.webview.WebViewVipActivity;
import com.sohu.snsbridge.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * A ViewGroup that hosts the inflated transfer layout and also serves as the popup's content. Its
 * own onMeasure and onLayout stack its children from top to bottom.
 */
public class ML_TransferToolBar extends ViewGroup {
    /**
     * The shared instance, created lazily by getInstance with the application context rather than
     * an activity context.
     */
    private static ML_TransferToolBar instance;
    /**
     * The host whose toolButton updateToolButton writes to. getInstance replaces it on every call,
     * so the most recent caller's host receives button updates. It must be set before
     * updateSelectedLabel runs.
     */
    static ReadBarHost readBarHost;
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private CommonListView listView;
    private TransferListAdapter adapter;
    private TextView hintView;
    private int limit = 50;
    private boolean flagOne = true;
    private boolean flagTwo = true;
    private boolean flagThree = true;
    private boolean flagFour = false;
    private boolean flagFive = false;
    private Map<Integer, Object> extras;
    private int counter = 0;
    private boolean loading = false;
    private List<ToolGroup> groups = new ArrayList<ToolGroup>();
    /**
     * A flat list of rows shared with the adapter. Each non-empty group adds one header row named
     * "isgroup" followed by its tools, and the last tool is flagged with setLast(true). With the
     * default groups this gives 7 rows: 1 header plus 6 tools.
     */
    List<ToolItem> items = new ArrayList<ToolItem>();
    /**
     * Button text passed to updateToolButton. When it is empty, the button falls back to the
     * transfer icon and the rd_bar_tool string. loadGroups resets it if loading fails.
     */
    String convertLabel = "转换";// label
    String currentLabel = "";// 当前模式下label
    String currentTag = "";// 当前模式下tag

    /**
     * Labels picked by updateSelectedLabel for display tool modes 1 to 6. A mode outside that
     * range leaves currentLabel unchanged.
     */
    String labelMode1 = "";
    String labelMode2 = "";
    String labelMode3 = "";
    String labelMode4 = "";
    String labelMode5 = "";
    String labelMode6 = "";

    /**
     * Tags paired with labelMode1 to labelMode6. updateToolButton shows the label state only when
     * both the chosen label and the chosen tag are non-empty.
     */
    String tagMode1 = "";
    String tagMode2 = "";
    String tagMode3 = "";
    String tagMode4 = "";
    String tagMode5 = "";
    String tagMode6 = "";

    /**
     * Copied into the VIP manager when the handler registered in openVipPage receives code 10000.
     */
    private String vipPlaceholder = "";
    private boolean vipFlag = false;
    private boolean flagSix = false;
    /**
     * pendingType holds currentType at the moment a transfer was held back for a VIP step, or -1
     * when nothing is pending. openPendingTransfer compares the two values and then resets
     * pendingType.
     */
    private int pendingType = -1;
    private int currentType = 0;
    /**
     * Details of the last tapped conversion tool. openVipPage's handler and openPendingTransfer
     * use them to build the same intent after the click handler has returned.
     */
    private String lastUrl;
    private String lastTransferType;
    private boolean lastShowHead;

    /**
     * Creates the instance on the first call only. Later calls reuse it and just swap the host, so
     * the popup, list and handler built the first time persist across hosts.
     */
    public static ML_TransferToolBar getInstance(ReadBarHost host) {
        if (instance == null)
            instance = new ML_TransferToolBar(AppContext.getInstance().getApplicationContext());
        readBarHost = host;
        return instance;
    }

    /**
     * Chains down to the three-argument constructor, then stores the context before initView,
     * because inflation and the popup setup both read it.
     */
    public ML_TransferToolBar(Context context) {
        this(context, null);
        this.context = context;
        extras = new HashMap<Integer, Object>();
        initView();
        AppContext.getInstance().getEventDispatcher().addListener(new AppListener() {
            @Override
            public void onDocWillOpen(DM_Document doc) {

            }

            @Override
            public void onDocOpened(DM_Document doc, int reason, int result) {
                if (doc != null) {
                    if (doc.getFileDescriptor().type == 3) {
                        if (AppContext.getInstance().getDisplay().isPad()) {

                        } else {
                        }
                    } else {
                        if (AppContext.getInstance().getDisplay().isPad()) {

                        } else {

                        }
                    }
                }
            }

            @Override
            public void onDocClosed(DM_Document doc, int reason, int result) {
            }

            @Override
            public void onDocListener(DocListener listener) {
            }
        });
    }

    public ML_TransferToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ML_TransferToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public View getContentView() {
        return contentView;
    }

    public boolean isPopupShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Closes the popup if it is open, then writes each row's id-to-checked map to the store as
     * JSON. Dismissing fires the popup's dismiss listener, so the tool button is re-evaluated from
     * the rows held in memory. Errors are only logged.
     */
    public void saveCheckedState() {
        if (popupWindow != null && isPopupShowing()) {
            popupWindow.setFocusable(false);
            popupWindow.dismiss();
        }

        try {
            // Header rows are included. Rows that share an id, or that have no id, collapse into a
            // single key because the map is keyed by id.
            Map<Long, Boolean> map = new HashMap<Long, Boolean>();
            for (int index = 0; index < items.size(); index++) {
                Boolean checked = items.get(index).getData().isChecked();
                map.put(items.get(index).getData().getId(), checked);
            }
            // The true argument asks fastjson for formatted output. refreshList later parses this
            // text back, and the keys then arrive as strings.
            String json = JSON.toJSONString(map, true);
            AppContext.getInstance().getStore().writeCheckedState(json);
        } catch (Exception e) {
            AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Inflates the transfer layout as the only child and wires the retry hint and the row taps. It
     * then wraps this view in a PopupWindow sized from the screen metrics.
     */
    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(
                FmResource.getResId(FmResource.R2.layout, "_30500_ml_setbar_transfer", R.layout._30500_ml_setbar_transfer), null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentView);

        listView = (CommonListView) contentView.findViewById(R.id._30500_ml_setbar_transfer_listview);
        hintView = (TextView) contentView.findViewById(R.id._30500_ml_setbar_transfer_textview);
        // Tapping the hint retries the request unless one is already running, then saves the
        // checked states, which also closes the popup.
        hintView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!loading) {
                    requestTransferList();
                }
                saveCheckedState();
            }
        });
        // Hint height in dp is 370 on tablets and 310 otherwise; the display helper converts it to
        // pixels.
        if (AppContext.getInstance().getDisplay().isPad()) {
            hintView.setHeight(AppContext.getInstance().getDisplay().dp(370f));
        } else {
            hintView.setHeight(AppContext.getInstance().getDisplay().dp(310f));
        }
        // The adapter gets the same items list that refreshList mutates, so calling
        // notifyDataSetChanged after each rebuild is enough to redraw.
        adapter = new TransferListAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops taps that ClickUtil reports as too quick, so a double-tap does not launch
                // two pages.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                Object itemAtPosition = listView.getItemAtPosition(position);
                if (itemAtPosition != null && itemAtPosition instanceof ToolItem) {
                    ToolItem toolItem = (ToolItem) itemAtPosition;
                    // A failure to record statistics is logged and does not stop the tap.
                    try {
                        StatisticManager.getInstance().recordTool(AppContext.getInstance().getApplicationContext(),
                                toolItem.getData().getToolType());
                    } catch (Exception e) {
                        AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    }

                    /**
                     * 将当前点击项的isChecked置为false
                     */
                    try {
                        // Clearing the flag is what turns the red code off: once no row is
                        // checked, updateSelectedLabel picks the plain background when the popup
                        // closes. For example, the defaults check only PDF转Word, so tapping it
                        // leaves no row checked. The change stays in memory until saveCheckedState
                        // or persistCheckedState writes it, and a refreshList before that restores
                        // the stored flag.
                        toolItem.getData().setChecked(false);
                        items.set(position, toolItem);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        e.printStackTrace();
                    }

                    // The activity found here only decides whether anything launches. The intents
                    // below are built from, and started by, the document view's activity.
                    // readBarHost takes precedence over the document view.
                    Activity currentActivity = null;
                    if (readBarHost != null) {
                        currentActivity = readBarHost.getActivity();
                    }else if(AppContext.getInstance().getDocManager().getDocView().getActivity()!=null){
                        currentActivity = AppContext.getInstance().getDocManager().getDocView().getActivity();
                    }
                    // Only these six tool types open anything. A group header row or any other
                    // type just shows the error-page toast.
                    if (!"isgroup".equals(toolItem.getData().getName())
                            && (ToolType.PDF2WORD == toolItem.getData().getToolType() || ToolType.PDF2JPG == toolItem.getData().getToolType()
                            || ToolType.PDF2PPT == toolItem.getData().getToolType() || ToolType.PDF2EXCEL == toolItem.getData().getToolType()
                            || ToolType.JPG2PDF == toolItem.getData().getToolType() || ToolType.PDF2OTHER == toolItem.getData().getToolType())) {
                        // These are saved before any branch, so openVipPage's handler and
                        // openPendingTransfer can rebuild the same intent later.
                        lastUrl = toolItem.getData().getUrl();
                        lastShowHead = toolItem.getData().showHead;
                        if (ToolType.PDF2WORD == toolItem.getData().getToolType()) {
                            lastTransferType = "PDF2Word";
                        } else if (ToolType.PDF2JPG == toolItem.getData().getToolType()) {
                            lastTransferType = "PDF2JPG";
                        } else if (ToolType.PDF2PPT == toolItem.getData().getToolType()) {
                            lastTransferType = "PDF2PPT";
                        } else if (ToolType.PDF2EXCEL == toolItem.getData().getToolType()) {
                            lastTransferType = "PDF2Excel";
                        } else if (ToolType.JPG2PDF == toolItem.getData().getToolType()) {
                            lastTransferType = "JPG2PDF";
                        } else if (ToolType.PDF2OTHER == toolItem.getData().getToolType()) {
                            lastTransferType = "PDF2OTHER";
                        }
                        // If no activity was found, nothing opens, but lastUrl and
                        // lastTransferType stay set.
                        if (currentActivity != null) {
                            // Three outcomes from the VIP manager. If isVip is true, pending mode
                            // 6 is set and the login activity starts. If the user is not VIP and
                            // has no permission, openVipPage registers its result handler.
                            // Otherwise the converter page opens at once.
                            if (AppContext.getInstance().getVipManager().isVip()) {
                                Log.i("trf_vip", "111111VIP会员鉴权中...");
                                // Records the pending transfer so openPendingTransfer can match it
                                // against currentType.
                                pendingType = currentType;
                                AppContext.getInstance().setPendingMode(6);
                                Intent loginIntent = new Intent(AppContext.getInstance().getDocManager().getDocView().getActivity(), VipLoginActivity.class);
                                AppContext.getInstance().getDocManager().getDocView().getActivity().startActivity(loginIntent);
                            } else if (!AppContext.getInstance().getVipManager().isVip() && !AppContext.getInstance().getVipManager().hasVipPermission()) {
                                Log.i("trf_vip", "22222VIP会员鉴权中...");
                                pendingType = currentType;
                                openVipPage();
                            } else {
                                Log.i("trf_vip", "333333VIP会员鉴权中..." + toolItem.getData().getUrl());
                                // Extras for the converter page: the tool URL, whether to show the
                                // header, the source file path and the transfer type string set
                                // above.
                                Intent intent = new Intent(AppContext.getInstance().getDocManager().getDocView().getActivity(), WebViewPdf365Activity.class);
                                intent.putExtra("UMENG_URL", toolItem.getData().getUrl());
                                intent.putExtra("WEBVIEW_SHOW_HEAD", toolItem.getData().showHead);
                                // JPG2PDF and PDF2OTHER get an empty FILE_PATH. The other four
                                // types get the open document's display path.
                                if ("PDF2OTHER".equals(lastTransferType) || "JPG2PDF".equals(lastTransferType)) {
                                    intent.putExtra("FILE_PATH", "");
                                } else {
                                    intent.putExtra("FILE_PATH", AppContext.getInstance().getDocManager().getDocModule().getDocument().getDisplayFilePath());
                                }
                                intent.putExtra("TRANSFER_TYPE", lastTransferType);
                                AppContext.getInstance().getDocManager().getDocView().getActivity().startActivity(intent);
                            }
                        }
                    } else {
                        AppContext.getInstance().getToast().show(FmResource.getResId(FmResource.R2.string, "fx_string_errpage", R.string.fx_string_errpage));
                    }
                }

            }
        });

        // Popup width is always MATCH_PARENT. Height is the raw screen height in pixels when that
        // height is under 480 px, and MATCH_PARENT otherwise. For example, a screen 400 px tall
        // gives a height of 400.
        if (popupWindow == null) {
            /** get screen param **/
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            if (screenHeight < 480) {
                popupWindow = new PopupWindow(this, WindowManager.LayoutParams.MATCH_PARENT, screenHeight);
            } else {
                popupWindow = new PopupWindow(this, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
            // A transparent background together with outside touch lets a tap outside the popup
            // dismiss it.
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // Every dismissal, whether from saveCheckedState or an outside tap, re-evaluates the
            // tool button from the current rows.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    updateSelectedLabel();
                }
            });
        } else {
            popupWindow.setContentView(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured first so their measured heights are valid for the AT_MOST sum
        // below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = 0;
        // Width takes the spec size under EXACTLY or AT_MOST, and 0 under UNSPECIFIED.
        switch (widthMode) {
        case MeasureSpec.EXACTLY: {
            width = widthSize;
            break;
        }
        case MeasureSpec.AT_MOST: {
            width = widthSize;
            break;
        }
        case MeasureSpec.UNSPECIFIED: {
            width = 0;
        }
        }

        switch (heightMode) {
        case MeasureSpec.EXACTLY: {
            height = heightSize;
            break;
        }
        // Under AT_MOST the height is the sum of the children's heights and is not capped at
        // heightSize. For example, one 900 px child under AT_MOST 800 gives 900.
        case MeasureSpec.AT_MOST: {
            for (int index = 0, count = getChildCount(); index < count; index++) {
                View child = getChildAt(index);
                height += child.getMeasuredHeight();
            }
            break;
        }
        case MeasureSpec.UNSPECIFIED: {
            height = 0;
        }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Stacks the children top to bottom at x = 0, each at its measured size, and ignores the
     * bounds passed in. Two children of 100 px and 50 px land at 0–100 and 100–150.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = 0;
        for (int index = 0, count = getChildCount(); index < count; index++) {
            View child = getChildAt(index);
            int measuredHeight = child.getMeasuredHeight();
            child.layout(0, height, child.getMeasuredWidth(), height + measuredHeight);
            height += measuredHeight;
        }
    }

    /**
     * 从服务器请求转换工具列表，结果通过uiHandler刷新列表
     */
    public void requestTransferList() {
        // Returns at once while a request is in flight. loading is set to true only inside the
        // worker thread and is cleared by uiHandler after the rebuild.
        if (loading) {
            return;
        }
        try {
            // When offline, the handler gets -1 straight away, which still rebuilds the list from
            // the defaults.
            if (AppContext.getInstance().isNetworkAvailable()) {
                Thread requestWebThread = new Thread() {
                    @Override
                    public synchronized void run() {
                        try {
                            loading = true;
                            StringBuilder urlBuilder = new StringBuilder();
                            urlBuilder.append(AppConfig.getValue("url_ip_protocol"));
                            urlBuilder.append("://");
                            urlBuilder.append(AppConfig.getValue("url_ip"));
                            urlBuilder.append("/");
                            urlBuilder.append(AppConfig.getValue("url_transfer_path"));
                            RequestParams params = HttpUtil.createParams(urlBuilder.toString());
                            // -----------------------判断hash---------------------
                            String transferData = AppContext.getInstance().getStore().readTransferData();
                            // A previously stored response supplies its top-level "hash" to the
                            // request. The hash is sent empty when there is no stored text, or
                            // when a JSONException is thrown because ret, msg, the data object,
                            // its data array or hash is missing. A data value that is not an
                            // object raises ClassCastException instead, which the outer catch
                            // turns into a -1 message, and no request is made.
                            if (StringUtil.isNotEmpty(transferData)) {
                                try {
                                    // 外层json数据
                                    JSONObject jsonObject = (JSONObject) new JSONTokener(transferData).nextValue();
                                    String ret = jsonObject.getString("ret");
                                    String msg = jsonObject.getString("msg");
                                    String data = jsonObject.optString("data");

                                    // 中间层json: data
                                    JSONObject jsonObjectData = (JSONObject) new JSONTokener(data).nextValue();
                                    String iconText = jsonObjectData.optString("iconText");
                                    JSONArray jsonArrayData = jsonObjectData.getJSONArray("data");

                                    params.addParameter("hash", jsonObject.getString("hash"));
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                    params.addParameter("hash", "");
                                }
                            } else {
                                params.addParameter("hash", "");
                            }
                            // 判断hash 结束
                            params.a(10000);
                            // A non-empty body replaces the stored transfer data and sends 0 to
                            // the handler. An empty body, an error, a cancel or a failed store
                            // write sends -1. The callback never touches the list itself.
                            org.xutils.x.http().a(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    handleResult(result);
                                }

                                void handleResult(String result) {
                                    try {
                                        if (!ClickUtil.isEmpty(result)) {
                                            AppContext.getInstance().getStore().writeTransferData(result);
                                            uiHandler.sendEmptyMessage(0);
                                        } else {
                                            uiHandler.sendEmptyMessage(-1);
                                        }
                                    } catch (Exception e) {
                                        AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                        e.printStackTrace();
                                        uiHandler.sendEmptyMessage(-1);
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    uiHandler.sendEmptyMessage(-1);
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException cex) {
                                    uiHandler.sendEmptyMessage(-1);
                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                        } catch (Exception e) {
                            // Any failure before the request, such as the bad cast above, lands
                            // here and still releases loading through the -1 message.
                            AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                            e.printStackTrace();
                            uiHandler.sendEmptyMessage(-1);
                        }
                    }
                };
                requestWebThread.start();
            } else {
                uiHandler.sendEmptyMessage(-1);
            }
        } catch (Exception e) {
            AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            uiHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the bar, and refreshList runs there. Both codes take the same path, so success and failure
     * differ only in whether the store was updated before the rebuild.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0: {
                refreshList(context);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                loading = false;
            }
                break;
            case -1: {
                refreshList(context);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                loading = false;
            }
                break;
            }
        }
    };

    /**
     * 重建列表项，恢复并保存选中状态，再更新工具按钮label
     */
    public void refreshList(Context context) {

        try {
            // loadGroups clears and refills this same list object, so groups ends up holding
            // exactly the default groups with no duplicates across refreshes.
            groups.clear();
            groups = loadGroups();
            items.clear();
            if (adapter != null) {
                // The adapter is told right away that the rows are gone, before they are rebuilt.
                adapter.notifyDataSetChanged();
            }
            if (groups != null && groups.size() > 0) {
                hintView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                for (int index = 0; index < groups.size(); index++) {
                    ToolItem toolItemGroup = null;
                    // A header row is built for every group but added only when the group has
                    // items, so an empty group leaves no rows. For one group of six tools the rows
                    // are: a header, five tools with last=false, then one tool with last=true.
                    if (groups.get(index) != null) {
                        toolItemGroup = new ToolItem();
                        ToolItemData data = new ToolItemData();
                        data.setName("isgroup");
                        toolItemGroup.setLast(false);
                        toolItemGroup.setData(data);
                        if (groups.get(index) != null && groups.get(index).getItems() != null && groups.get(index).getItems().size() > 0) {
                            items.add(toolItemGroup);
                            for (int childIndex = 0; childIndex < groups.get(index).getItems().size(); childIndex++) {
                                ToolItem toolItem = new ToolItem();
                                toolItem.setData(groups.get(index).getItems().get(childIndex));

                                if (childIndex == groups.get(index).getItems().size() - 1) {
                                    toolItem.setLast(true);
                                } else {
                                    toolItem.setLast(false);
                                }
                                items.add(toolItem);
                            }
                        }
                    }
                }
            } else {
                // Reached when loadGroups returns no groups, for example after its catch path
                // cleared them. The retry hint then replaces the list.
                groups.clear();
                hintView.setVisibility(View.VISIBLE);
                hintView.setText("请连接网络后重试");
                listView.setVisibility(View.GONE);
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            groups.clear();
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("请连接网络后重试");
            listView.setVisibility(View.GONE);
        }
        try {
            /*
             * 1.若保存的状态不存在，先保存各item的checked状态
             * 2.根据json的key和item的id比较，用json中的checked状态给item赋值
             * 3.再保存item的状态
             */
            String json = AppContext.getInstance().getStore().readCheckedState();
            Map<Long, Boolean> map = new HashMap<Long, Boolean>();
            if (StringUtil.isEmpty(json)) {// 第一次读或者数据清空了
                for (int index = 0; index < items.size(); index++) {
                    Boolean checked = items.get(index).getData().isChecked();
                    map.put(items.get(index).getData().getId(), checked);
                }
                json = JSON.toJSONString(map, true);
                AppContext.getInstance().getStore().writeCheckedState(json);
            }

            // Keys arrive as strings and are parsed with Long.valueOf. Each row with a matching id
            // takes the stored flag, and rows whose id is not stored keep their default. For
            // example, stored {"5": false} turns a checked row with id 5 unchecked. A non-numeric
            // key or a null value throws, and the catch below writes an empty string as the stored
            // state.
            Map<String, Object> storedStates = JSON.parseObject(json);
            for (Map.Entry<String, Object> entry : storedStates.entrySet()) {
                String id = entry.getKey();
                if (!StringUtil.isEmpty(id)) {
                    long longId = Long.valueOf(id);
                    for (int position = 0; position < items.size(); position++) {
                        if (items.get(position).getData().getId() != null && longId == items.get(position).getData().getId()) {
                            items.get(position).getData().setChecked(((boolean) entry.getValue()));
                        }
                    }
                }
            }

            // 再保存一遍
            for (int index = 0; index < items.size(); index++) {
                Boolean checked = items.get(index).getData().isChecked();
                map.put(items.get(index).getData().getId(), checked);
            }
            String updatedJson = JSON.toJSONString(map, true);
            AppContext.getInstance().getStore().writeCheckedState(updatedJson);

        } catch (Exception e) {
            AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            AppContext.getInstance().getStore().writeCheckedState("");
        }
        // updateSelectedLabel reads only the in-memory flags just merged, and it runs before the
        // final adapter redraw.
        updateSelectedLabel();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * On failure, the labels reset, the stored transfer data is erased and an empty groups list is
     * returned, which makes refreshList show the retry hint.
     */
    public List<ToolGroup> loadGroups() {
        try {
            groups.clear();
            groups = buildDefaultGroups();
            return groups;
        } catch (Exception e) {
            AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            convertLabel = "转换";
            currentTag = "";
            currentLabel = "";
            AppContext.getInstance().getStore().writeTransferData("");
            groups.clear();
            e.printStackTrace();
        }
        return groups;
    }

    /**
     * Appends one group (id 0) of six conversion tools to the groups field and returns that same
     * list, so calling it without clearing groups first adds a second copy. None of the tools is
     * given an id here. Only PDF转Word starts checked, which is what lights the red code on a first
     * run.
     */
    public List<ToolGroup> buildDefaultGroups() {
        ToolGroup group = new ToolGroup();
        group.setId(Long.valueOf(0));
        List<ToolItemData> items = new ArrayList<ToolItemData>();
        ToolItemData pdfToWord = new ToolItemData();
        pdfToWord.setName("PDF转Word");
        pdfToWord.setUrl("https://wap.convert.example/pdfio/PDF2Word?MD=ckdzhpp");
        pdfToWord.setToolType(ToolType.PDF2WORD);
        pdfToWord.setVip(true);
        pdfToWord.setChecked(true);
        pdfToWord.setAction("APPLICATION_PDF_MERGE");

        ToolItemData pdfToJpg = new ToolItemData();
        pdfToJpg.setName("PDF转图片");
        pdfToJpg.setUrl("https://wap.convert.example/pdfio/PDF2JPG?MD=ckdzhpp");
        pdfToJpg.setToolType(ToolType.PDF2JPG);
        pdfToJpg.setVip(true);
        pdfToJpg.setChecked(false);
        pdfToJpg.setAction("APPLICATION_PDF_MERGE");

        ToolItemData pdfToPpt = new ToolItemData();
        pdfToPpt.setName("PDF转PPT");
        pdfToPpt.setUrl("https://wap.convert.example/pdfio/PDF2PPT?MD=ckdzhpp");
        pdfToPpt.setToolType(ToolType.PDF2PPT);
        pdfToPpt.setVip(true);
        pdfToPpt.setChecked(false);
        pdfToPpt.setAction("APPLICATION_PDF_MERGE");

        ToolItemData pdfToExcel = new ToolItemData();
        pdfToExcel.setName("PDF转Excel");
        pdfToExcel.setUrl("https://wap.convert.example/pdfio/PDF2Excel?MD=ckdzhpp");
        pdfToExcel.setToolType(ToolType.PDF2EXCEL);
        pdfToExcel.setVip(true);
        pdfToExcel.setChecked(false);
        pdfToExcel.setAction("APPLICATION_PDF_MERGE");

        ToolItemData jpgToPdf = new ToolItemData();
        jpgToPdf.setName("图片转PDF");
        jpgToPdf.setUrl("https://wap.convert.example/pdfio/JPG2PDF?MD=ckdzhpp");
        jpgToPdf.setToolType(ToolType.JPG2PDF);
        jpgToPdf.setVip(true);
        jpgToPdf.setChecked(false);
        jpgToPdf.setAction("APPLICATION_PDF_MERGE");

        ToolItemData pdfToOther = new ToolItemData();
        pdfToOther.setName("其他PDF转换");
        pdfToOther.setUrl("https://wap.convert.example/pdfio?MD=ckdzhpp");
        pdfToOther.setToolType(ToolType.PDF2OTHER);
        pdfToOther.setVip(true);
        pdfToOther.setChecked(false);
        pdfToOther.setAction("APPLICATION_PDF_MERGE");

        items.add(pdfToWord);
        items.add(pdfToJpg);
        items.add(pdfToPpt);
        items.add(pdfToExcel);
        items.add(jpgToPdf);
        items.add(pdfToOther);
        group.setItems(items);

        groups.add(group);
        return groups;
    }

    /**
     * 根据当前模式更新工具按钮的label和红点
     */
    public void updateSelectedLabel() {
        // Tool modes 1 to 6 select their label and tag, and case 6 runs into the empty default,
        // which only breaks. Any other mode keeps the previous currentLabel and currentTag.
        switch (AppContext.getInstance().getDisplay().getToolMode()) {
        case 1: {
            currentLabel = labelMode1;
            currentTag = tagMode1;
        }
            break;
        case 2: {
            currentLabel = labelMode2;
            currentTag = tagMode2;
        }
            break;
        case 3: {
            currentLabel = labelMode3;
            currentTag = tagMode3;
        }
            break;
        case 4: {
            currentLabel = labelMode4;
            currentTag = tagMode4;
        }
            break;
        case 5: {
            currentLabel = labelMode5;
            currentTag = tagMode5;
        }
            break;
        case 6: {
            currentLabel = labelMode6;
            currentTag = tagMode6;
        }
        default: {
        }
            break;
        }
        try {
            // The red code is shown if any row, header rows included, is checked. An empty list,
            // or one where no row is checked, gives the plain background. Exceptions, such as a
            // missing host, are logged.
            if (items.size() > 0) {
                boolean toDefault = true;
                for (int j = 0; j < items.size(); j++) {
                    if (items.get(j).getData().isChecked()) {
                        // 高亮+红码
                        updateToolButton(convertLabel, currentLabel, currentTag, true);
                        toDefault = false;
                        break;
                    }
                }
                if (toDefault) {
                    // 默认
                    updateToolButton(convertLabel, currentLabel, currentTag, false);
                }
            } else {
                updateToolButton(convertLabel, currentLabel, currentTag, false);
            }
        } catch (Exception e) {
            AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
        }
    }

    /**
     * The currentType parameter receives currentTag from updateSelectedLabel and shadows the int
     * field of the same name. With both a label and a tag, setLabelState receives the checked
     * flag. Otherwise the transfer icon and the rd_bar_tool text are used, overwriting the text
     * just set from convertLabel. Every path switches between the red-code and plain circle
     * selectors and records the choice in ToolBarState.
     */
    public void updateToolButton(String convertLabel, String currentLabel, String currentType, boolean checked) {
        if (StringUtil.isNotEmpty(convertLabel)) {
            readBarHost.toolButton.setText(convertLabel);
            if (StringUtil.isNotEmpty(currentLabel) && StringUtil.isNotEmpty(currentType)) {
                if (checked) {
                    readBarHost.toolButton.setLabelState(context, currentLabel, currentType, checked);
                    readBarHost.toolButton.setCircleBackground(FmResource.getResId(FmResource.R2.drawable, "_30500_rd_bar_circle_bg_selector_redcode",
                            R.drawable._30500_rd_bar_circle_bg_selector_redcode));
                    AppContext.getInstance().getToolBarState().setRedCodeShown(true);
                } else {
                    readBarHost.toolButton.setLabelState(context, currentLabel, currentType, checked);
                    readBarHost.toolButton.setCircleBackground(FmResource.getResId(FmResource.R2.drawable, "rd_bar_circle_bg_selector",
                            R.drawable._30500_rd_bar_circle_bg_selector));
                    AppContext.getInstance().getToolBarState().setRedCodeShown(false);

                }
            } else {
                readBarHost.toolButton.setImageResource(FmResource.getResId(FmResource.R2.drawable, "rd_bar_transfer_selector",
                        R.drawable._30500_rd_bar_transfer_selector));
                readBarHost.toolButton.setText(FmResource.getString(context, "rd_bar_tool", R.string.rd_bar_tool));
                if (checked) {
                    readBarHost.toolButton.setCircleBackground(FmResource.getResId(FmResource.R2.drawable, "_30500_rd_bar_circle_bg_selector_redcode",
                            R.drawable._30500_rd_bar_circle_bg_selector_redcode));
                    AppContext.getInstance().getToolBarState().setRedCodeShown(true);
                } else {
                    readBarHost.toolButton.setCircleBackground(FmResource.getResId(FmResource.R2.drawable, "rd_bar_circle_bg_selector",
                            R.drawable._30500_rd_bar_circle_bg_selector));
                    AppContext.getInstance().getToolBarState().setRedCodeShown(false);
                }
            }
        } else {
            readBarHost.toolButton.setImageResource(FmResource.getResId(FmResource.R2.drawable, "rd_bar_transfer_selector",
                    R.drawable._30500_rd_bar_transfer_selector));
            readBarHost.toolButton.setText(FmResource.getString(context, "rd_bar_tool", R.string.rd_bar_tool));
            if (checked) {
                readBarHost.toolButton.setCircleBackground(FmResource.getResId(FmResource.R2.drawable, "_30500_rd_bar_circle_bg_selector_redcode",
                        R.drawable._30500_rd_bar_circle_bg_selector_redcode));
                AppContext.getInstance().getToolBarState().setRedCodeShown(true);
            } else {
                readBarHost.toolButton.setCircleBackground(FmResource.getResId(FmResource.R2.drawable, "rd_bar_circle_bg_selector",
                        R.drawable._30500_rd_bar_circle_bg_selector));
                AppContext.getInstance().getToolBarState().setRedCodeShown(false);
            }
        }

    }

    /**
     * Performs the same write as saveCheckedState but leaves the popup open. A failure is only
     * logged.
     */
    public void persistCheckedState() {
        try {
            Map<Long, Boolean> map = new HashMap<Long, Boolean>();
            for (int index = 0; index < items.size(); index++) {
                Boolean checked = items.get(index).getData().isChecked();
                map.put(items.get(index).getData().getId(), checked);
            }
            String json = JSON.toJSONString(map, true);
            AppContext.getInstance().getStore().writeCheckedState(json);
        } catch (Exception e) {
            AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
        }
    }

    /*
     * 判断是否会员，打开对应的页面
     */
    private void openVipPage() {
        Log.i("trf_vip", "VIP会员鉴权中...");
        // 注册VIP鉴权结果的回调
        TaskManager.getInstance().register(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case 10000: {
                    Log.i("trf_vip", "跳转到vip");
                    AppContext.getInstance().getVipManager().setVip(true);
                    AppContext.getInstance().getVipManager().setVipTip(vipPlaceholder);
                    AppContext.getInstance().getVipManager().setVipFlag(vipFlag);
                    if (AppContext.getInstance().getVipManager().hasVipPermission()) {
                        Log.i("trf_vip", "跳转到vip");
                        Intent intent = new Intent(AppContext.getInstance().getDocManager().getDocView().getActivity(), WebViewPdf365Activity.class);
                        intent.putExtra("UMENG_URL", lastUrl);
                        intent.putExtra("WEBVIEW_SHOW_HEAD", lastShowHead);
                        if ("PDF2OTHER".equals(lastTransferType) || "JPG2PDF".equals(lastTransferType)) {
                            intent.putExtra("FILE_PATH", "");
                        } else {
                            intent.putExtra("FILE_PATH", AppContext.getInstance().getDocManager().getDocModule().getDocument().getDisplayFilePath());
                        }
                        intent.putExtra("TRANSFER_TYPE", lastTransferType);
                        AppContext.getInstance().getDocManager().getDocView().getActivity().startActivity(intent);
                    } else {
                        Log.i("trf_vip", "跳转到非vip");
                        Intent intent = new Intent(AppContext.getInstance().getDocManager().getDocView().getActivity(), WebViewVipActivity.class);
                        // The VIP page URL is HttpUtil's VIP URL with an extra query parameter
                        // appended.
                        intent.putExtra("UMENG_URL", HttpUtil.getVipUrl() + "&MD=ckdzhpp");
                        intent.putExtra("WEBVIEW_SHOW_HEAD", lastShowHead);
                        AppContext.getInstance().getDocManager().getDocView().getActivity().startActivity(intent);
                    }
                }
                    break;
                case 10001: {
                    Log.i("trf_vip", "不是vip22");
                    AppContext.getInstance().getVipManager().setVip(false);
                    AppContext.getInstance().getVipManager().setVipTip(
                            AppContext.getInstance().getApplicationContext().getResources().getString(R.string.string_zaltero_not_vip_tip));
                    Intent intent = new Intent(AppContext.getInstance().getDocManager().getDocView().getActivity(), WebViewVipActivity.class);
                    intent.putExtra("UMENG_URL", HttpUtil.getVipUrl() + "&MD=ckdzhpp");
                    intent.putExtra("WEBVIEW_SHOW_HEAD", lastShowHead);
                    AppContext.getInstance().getDocManager().getDocView().getActivity().startActivity(intent);
                }
                    break;
                case 10002: {
                    Log.i("trf_vip", "不是vip11");
                    Intent intent = new Intent(AppContext.getInstance().getDocManager().getDocView().getActivity(), WebViewVipActivity.class);
                    intent.putExtra("UMENG_URL", HttpUtil.getVipUrl() + "&MD=ckdzhpp");
                    intent.putExtra("WEBVIEW_SHOW_HEAD", lastShowHead);
                    AppContext.getInstance().getDocManager().getDocView().getActivity().startActivity(intent);
                }
                    break;
                default:
                    break;
                }
            }
        }, "pdfio");
    }

    /**
     * Reopens a transfer held back by the click handler. It opens the saved converter page only
     * when pendingType still equals currentType, lastUrl is non-empty, and the manager reports the
     * user as not VIP but holding VIP permission. Whatever the outcome, pendingType and lastUrl
     * are cleared, so a held-back transfer opens at most once. For example, after the
     * no-permission branch sets pendingType to 0 with currentType 0, a call made once permission
     * is granted opens the page, and a second call does nothing.
     */
    public void openPendingTransfer() {
        if (pendingType == currentType && StringUtil.isNotEmpty(lastUrl) && !AppContext.getInstance().getVipManager().isVip()) {
            if (AppContext.getInstance().getVipManager().hasVipPermission()) {
                Intent intent = new Intent(AppContext.getInstance().getDocManager().getDocView().getActivity(), WebViewPdf365Activity.class);
                intent.putExtra("UMENG_URL", lastUrl);
                intent.putExtra("WEBVIEW_SHOW_HEAD", lastShowHead);
                if ("PDF2OTHER".equals(lastTransferType) || "JPG2PDF".equals(lastTransferType)) {
                    intent.putExtra("FILE_PATH", "");
                } else {
                    intent.putExtra("FILE_PATH", AppContext.getInstance().getDocManager().getDocModule().getDocument().getDisplayFilePath());
                }
                intent.putExtra("TRANSFER_TYPE", lastTransferType);
                AppContext.getInstance().getDocManager().getDocView().getActivity().startActivity(intent);
            }
        }
        pendingType = -1;
        lastUrl = null;
    }
}
