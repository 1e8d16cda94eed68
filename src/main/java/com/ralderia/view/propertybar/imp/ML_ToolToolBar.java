/*
 * Builds a full-screen panel that lists the reading tools as one flattened, grouped list and turns
 * each tap into an action. A single shared instance is created with the application context on the
 * first getInstance call, and every call replaces the static readCallback host that later taps
 * use. refresh and updateList rebuild the rows from buildDefaultGroups, which picks the encryption
 * entries from the open document's security type. The adapter holds the same items list that
 * updateList clears and refills. For six tool types a tap posts a numbered ToolEvent on the
 * default EventBus; document translation instead opens an activity and may leave a choice pending
 * in selectedType, which resumeAfterLogin completes.
 */
package com.ralderia.view.propertybar.imp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.listener.AppListener;
import com.fx.util.res.FmResource;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.DocListener;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.event.ToolEvent;
import com.ralderia.home.model.ToolGroup;
import com.ralderia.home.model.ToolItem;
import com.ralderia.home.model.ToolItemData;
import com.ralderia.home.view.CommonListView;
import com.ralderia.module.connectpdf.account.LoginActivity;
import com.ralderia.read.imp.ReadBarHost;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.statistic.zaltero.ToolType;
import com.ralderia.view.webview.WebViewVipActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Measures and places its own children, stacking them top to bottom; initViews adds the inflated
 * content view as a child.
 */
public class ML_ToolToolBar extends ViewGroup {

    private Context context;
    private View contentView;
    private TextView tipView;
    private CommonListView listView;
    private ToolAdapter adapter;
    /**
     * Holds the groups from the last load; buildDefaultGroups appends to this same list, so it
     * must be cleared before each rebuild or the groups pile up.
     */
    private List<ToolGroup> groups = new ArrayList<ToolGroup>();
    /**
     * These are the flattened rows the list shows; the adapter is built on this list, and setItems
     * is given it again after each rebuild.
     */
    List<ToolItem> items = new ArrayList<ToolItem>();
    private Map<Integer, Object> itemCache;
    String convertLabel = "转换";
    String title = "";
    String subtitle = "";
    /**
     * Static, so every instance shares it and each getInstance call overwrites it; the translate
     * branch and resumeAfterLogin read its host to build intents.
     */
    static ReadBarHost readCallback;
    /**
     * A value of -1 means no choice is pending; TRANSLATE_DOC means a translation tap opened the
     * login screen and resumeAfterLogin should follow up.
     */
    private Long selectedType = -1L;


    /**
     * Creates the view lazily on first use; later calls return the same view and only swap the
     * host.
     */
    public static ML_ToolToolBar getInstance(ReadBarHost readBarHost) {
        if (instance == null) {
            instance = new ML_ToolToolBar(AppContext.getInstance().getApplicationContext());
        }
        readCallback = readBarHost;
        return instance;
    }

    private static ML_ToolToolBar instance;

    /**
     * Only this constructor stores the context, creates the cache, inflates the views and
     * registers the document listener. The other two constructors stop after the ViewGroup setup,
     * so an instance made through them has no content view and no list.
     */
    public ML_ToolToolBar(Context context) {
        this(context, null);
        this.context = context;
        itemCache = new HashMap<Integer, Object>();
        initViews();

        AppContext.getInstance().getEventManager().addListener(new AppListener() {
            @Override
            public void onDocumentLoaded(DM_Document document, int error_code, int pageCount) {
                if (document != null) {
                    if (document.getFileDescriptor().type == 3) {
                        if (AppContext.getInstance().getDisplay().isPad()) {
                        }
                    } else if (AppContext.getInstance().getDisplay().isPad()) {
                    }
                }
            }

            @Override
            public void onDocumentSaved(DM_Document document, int error, int errorCode) {

            }

            @Override
            public void onDocumentClosed(DM_Document document) {

            }

            @Override
            public void onDocListener(DocListener docListener) {
            }
        });
    }

    public ML_ToolToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ML_ToolToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflates the tool layout, wires the tip text and the list, and installs the row tap handler;
     * it reads the context field, so it must run after that field is set.
     */
    private void initViews() {
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(Color.WHITE);
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(FmResource.getResId(FmResource.R2.layout, "_30500_ml_setbar_transfer", R.layout._30500_ml_setbar_transfer), null);
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentView);
        listView = (CommonListView) contentView.findViewById(R.id._30500_ml_setbar_transfer_listview);
        tipView = (TextView) contentView.findViewById(R.id._30500_ml_setbar_transfer_textview);
        tipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextViewClick();
            }
        });
        if (AppContext.getInstance().getDisplay().isPad()) {

            tipView.setHeight(AppContext.getInstance().getDisplay().dp(70.0F));
        } else {
            tipView.setHeight(AppContext.getInstance().getDisplay().dp(10.0F));
        }


        // The adapter shares the items list, so clearing or filling items changes what it shows
        // once notifyDataSetChanged runs.
        adapter = new ToolAdapter(context, items);
        listView.setAdapter(adapter);
        //设置子项点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that ClickUtil.isFastClick flags are dropped before anything else happens.
                if (ClickUtil.isFastClick())
                {
                    return;
                }
                // The popup is dismissed before the tapped row is checked, so any row tap closes
                // it, including a tap on a group header row.
                AppContext.getInstance().getReadModule().getReadBarHost().dismissPopup();
                Object obj = listView.getItemAtPosition(position);
                if (null == obj || !(obj instanceof ToolItem))
                    return;
                ToolItem toolItem = (ToolItem) obj;
                // A failure while recording the click statistic is only logged and does not stop
                // the action below.
                try {
                    StatisticManager.getInstance().recordClick(AppContext.getInstance().getApplicationContext(), toolItem.getData().getKey());
                } catch (Exception e) {
                    AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                }
                if (readCallback == null) {
                    if (AppContext.getInstance().getReadModule().getReadBarHost().getHost() != null) {
                        AppContext.getInstance().getReadModule().getReadBarHost().getHost();
                    }
                } else {
                    readCallback.getHost();
                }
                // Each tool type maps to one ToolEvent code: signing 1, slimming 2, password
                // encryption 3, certificate encryption 4, removing the password 5, removing the
                // certificate 6. Signing also pauses the handling thread for 200 ms before
                // posting.
                if (ToolType.SIGN == toolItem.getData().getType()) {
                    try {
                        Thread.sleep(200);
                        EventBus.getDefault().post(new ToolEvent(1));
                    } catch (Exception e) {
                        AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    }

                } else if (ToolType.DOC_SLIM == toolItem.getData().getType()) {
                    try {
                        EventBus.getDefault().post(new ToolEvent(2));
                    } catch (Exception e) {
                        AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    }

                } else if (ToolType.PASSWORD_ENCRYPT == toolItem.getData().getType()) {
                    try {
                        EventBus.getDefault().post(new ToolEvent(3));
                    } catch (Exception e) {
                        AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    }

                } else if (ToolType.CERT_ENCRYPT == toolItem.getData().getType()) {
                    try {
                        EventBus.getDefault().post(new ToolEvent(4));
                    } catch (Exception e) {
                        AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    }

                } else if (ToolType.CANCEL_PASSWORD == toolItem.getData().getType()) {
                    try {
                        EventBus.getDefault().post(new ToolEvent(5));
                    } catch (Exception e) {
                        AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    }

                } else if (ToolType.CANCEL_CERT == toolItem.getData().getType()) {
                    try {
                        EventBus.getDefault().post(new ToolEvent(6));
                    } catch (Exception e) {
                        AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    }

                } else if (ToolType.TRANSLATE_DOC == toolItem.getData().getType()) {
                    // If the account manager reports a login, the choice is remembered and the
                    // login activity is started from the read bar host. Otherwise any pending
                    // choice is cleared and the web view page opens with its header shown.
                    if (AppContext.getInstance().getAccountManager().isLogin()) {
                        selectedType = ToolType.TRANSLATE_DOC;
                        Intent intent = new Intent(AppContext.getInstance().getReadModule().getReadBarHost().getHost(), LoginActivity.class);
                        AppContext.getInstance().getReadModule().getReadBarHost().getHost().startActivity(intent);
                    } else {
                        selectedType = -1L;
                        Intent intent = new Intent(readCallback.getHost(), WebViewVipActivity.class);
                        intent.putExtra("UMENG_URL", "http://docs.example/autoUpload?MD=adrt");
                        intent.putExtra("WEBVIEW_SHOW_HEAD", true);
                        AppContext.getInstance().getReadModule().getReadBarHost().getHost().startActivity(intent);
                    }


                }
            }
        });

    }

    /**
     * Acts only when a translation choice is pending. It clears the choice, so a second call does
     * nothing, and it opens the web view page only if the account is still not logged in.
     */
    public void resumeAfterLogin() {
        // Compares primitive values, because == on two Long objects compares references.
        if (selectedType.longValue() == ToolType.TRANSLATE_DOC.longValue()) {
            selectedType = -1L;
            if (!AppContext.getInstance().getAccountManager().isLogin()) {
                Intent intent = new Intent(readCallback.getHost(), WebViewVipActivity.class);
                intent.putExtra("UMENG_URL", "http://docs.example/autoUpload?MD=adrt");
                intent.putExtra("WEBVIEW_SHOW_HEAD", true);
                AppContext.getInstance().getReadModule().getReadBarHost().getHost().startActivity(intent);
            }
        }

    }

    public View getContentView() {
        return contentView;
    }

    public void onTextViewClick() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured first with this view's own specs, so their measured heights are
        // ready to be summed below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpeSize = MeasureSpec.getSize(widthMeasureSpec);

        int widthSize = 0;
        // An unspecified width gives 0; a bounded spec of either kind takes its size.
        switch (widthSpecMode) {
            case MeasureSpec.UNSPECIFIED:
                widthSize = 0;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                widthSize = widthSpeSize;
                break;
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSize = 0;
        int childCount = this.getChildCount();
        // The candidate height is the sum of all children's measured heights.
        for (int i = 0; i < childCount; i++) {
            View childView = this.getChildAt(i);
            int childViewHeight = childView.getMeasuredHeight();
            heightSize += childViewHeight;
        }

        // Only an exact spec overrides the sum, and UNSPECIFIED gives 0. Under AT_MOST the sum is
        // kept even when it is larger: children of 300 and 200 px under AT_MOST 400 give 500.
        switch (heightSpecMode) {
            case MeasureSpec.UNSPECIFIED:
                heightSize = 0;
                break;
            case MeasureSpec.AT_MOST:
                break;
            case MeasureSpec.EXACTLY:
                heightSize = heightSpecSize;
                break;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // stack the children vertically from the top
        int top = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int childMeasuredWidth = childView.getMeasuredWidth();
            int childMeasuredHeight = childView.getMeasuredHeight();
            // Children are placed from this view's left edge, each directly below the previous one.
            int arg1 = 0, arg2 = top, arg3 = childMeasuredWidth, arg4 = top + childMeasuredHeight;
            // Coordinates are relative to this view, so l, t, r and b are not needed; each child
            // keeps its own measured width rather than being stretched to this view's width.
            childView.layout(arg1, arg2, arg3, arg4);
            top += childMeasuredHeight;
        }

    }

    /**
     * Rebuilds the list using the context stored at construction.
     */
    public void refresh() {
        updateList(context);
    }

    /**
     * 更新list列表
     */
    public void updateList(Context context) {
        // Flattens the loaded groups into rows. Each non-empty group becomes a header row (data
        // title "isgroup", not last) followed by its tools, with the final tool flagged last. The
        // default group of five tools gives six rows: a header, four tools, then the fifth tool
        // marked last.
        try {
            groups.clear();
            groups = loadGroups();
            // items is cleared and the adapter notified at once, so the adapter drops the old rows
            // before the new ones are built.
            items.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // A null or empty result hides the list and shows the retry message in the tip view
            // instead.
            if (null != groups && groups.size() > 0) {
                tipView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                for (int i = 0; i < groups.size(); i++) {
                    if (groups.get(i) != null) {
                        ToolItem toolitem = new ToolItem();
                        ToolItemData data = new ToolItemData();
                        data.setTitle("isgroup");
                        toolitem.setLast(false);
                        toolitem.setData(data);
                        // Groups with no tools get no header row, so no empty heading appears.
                        if (groups.get(i) != null && groups.get(i).getItems() != null && groups.get(i).getItems().size() > 0) {
                            items.add(toolitem);
                            for (int j = 0; j < groups.get(i).getItems().size(); j++) {

                                ToolItem item = new ToolItem();
                                item.setData((ToolItemData) groups.get(i).getItems().get(j));
                                if (j == groups.get(i).getItems().size() - 1) {
                                    item.setLast(true);
                                } else {
                                    item.setLast(false);
                                }
                                items.add(item);
                            }
                        }
                    }

                }
            } else {
                groups.clear();
                tipView.setVisibility(View.VISIBLE);
                tipView.setText("请连接网络后重试");
                listView.setVisibility(View.GONE);
            }
            // Both branches reach this point, so the adapter is refreshed even when the list is
            // hidden.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            // Any failure falls back to the same retry message shown for an empty load.
            AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            groups.clear();
            tipView.setVisibility(View.VISIBLE);
            tipView.setText("请连接网络后重试");
            listView.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the field before buildDefaultGroups appends to it, so the result holds exactly one
     * group. On failure it logs, resets the label fields and returns the emptied list, which
     * updateList treats as an empty load.
     */
    public List<ToolGroup> loadGroups() {
        try {
            groups.clear();
            groups = buildDefaultGroups();
        } catch (Exception e) {
            AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            this.convertLabel = "转换";
            this.subtitle = "";
            this.title = "";
            this.groups.clear();
            e.printStackTrace();
        }

        return this.groups;
    }

    /**
     * Builds one group with id 0 that always starts with translation, signing and slimming; only
     * the translation entry gets a statistics key. With no open document the group keeps just
     * those three entries. The method adds the group to the groups field and returns that field
     * rather than a new list.
     */
    public List<ToolGroup> buildDefaultGroups() {
        ToolGroup group = new ToolGroup();
        group.setId(0L);
        List<ToolItemData> items = new ArrayList();
        ToolItemData docTranslate = new ToolItemData();
        docTranslate.setTitle("翻译文档");
        docTranslate.setType(ToolType.TRANSLATE_DOC);
        docTranslate.setVisible(Boolean.valueOf(true));
        docTranslate.setSelected(false);
        docTranslate.setKey("READ_TOOL_TRANSLATEDOC");
        ToolItemData sign = new ToolItemData();
        sign.setTitle("签名");
        sign.setType(ToolType.SIGN);
        sign.setVisible(Boolean.valueOf(true));
        sign.setSelected(false);
        ToolItemData slim = new ToolItemData();
        slim.setTitle("文档瘦身");
        slim.setType(ToolType.DOC_SLIM);
        slim.setSubtitle("节省升级空间");
        slim.setVisible(Boolean.valueOf(true));
        slim.setSelected(false);
        ToolItemData password = new ToolItemData();
        password.setTitle("密码加密");
        password.setType(ToolType.PASSWORD_ENCRYPT);
        password.setVisible(Boolean.valueOf(true));
        password.setSelected(false);
        ToolItemData cert = new ToolItemData();
        cert.setTitle("证书加密");
        cert.setType(ToolType.CERT_ENCRYPT);
        cert.setVisible(Boolean.valueOf(true));
        cert.setSelected(false);
        ToolItemData cancelPassword = new ToolItemData();
        cancelPassword.setTitle("取消密码加密");
        cancelPassword.setType(ToolType.CANCEL_PASSWORD);
        cancelPassword.setVisible(Boolean.valueOf(true));
        cancelPassword.setSelected(false);
        ToolItemData cancelCert = new ToolItemData();
        cancelCert.setTitle("取消证书加密");
        cancelCert.setType(ToolType.CANCEL_CERT);
        cancelCert.setVisible(Boolean.valueOf(true));
        cancelCert.setSelected(false);
        items.add(docTranslate);
        items.add(sign);
        items.add(slim);
        if (AppContext.getInstance().getReadModule().getDocManager().getDocument() != null) {
            int securityType = AppContext.getInstance().getReadModule().getDocManager().getDocument().getSecurityType();
            // Security type 1 adds certificate encryption and password removal; type 2 adds
            // password encryption and certificate removal; any other value adds password and
            // certificate encryption. For example, type 2 gives translate, sign, slim, password,
            // remove certificate. The remove calls name entries that were never added, so they
            // leave the list unchanged.
            if (securityType == 1) {
                items.remove(password);
                items.add(cert);
                items.add(cancelPassword);
            } else if (securityType == 2) {
                items.remove(cert);
                items.add(password);
                items.add(cancelCert);
            } else if (securityType == 268435456 && securityType == 2) {
                items.remove(cancelPassword);
                items.add(password);
                items.remove(cancelCert);
                items.add(cert);
            } else {
                items.remove(cancelPassword);
                items.add(password);
                items.remove(cancelCert);
                items.add(cert);

            }
        }

        group.setItems(items);
        groups.add(group);

        return groups;
    }
}
