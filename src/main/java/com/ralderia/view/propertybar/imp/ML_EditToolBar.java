/*
 * A white panel holding a list of tools grouped under header rows, which shows a retry message
 * instead when no tools are available. Data goes from buildDefaultGroups through loadGroups into
 * loadItems, which flattens the groups into the items list given to the adapter. Tapping the edit
 * tool checks login and VIP status before starting text and image editing. Tapping the comment
 * tool prepares comment mode and sets the main frame's view mode to 4. An edit tap that first
 * sends the user to login or to the VIP page records a pending action, which onLoginCompleted
 * resumes once the account is a VIP. Only the one-argument constructor builds the child views, so
 * reload and loadItems rely on the view having been created through it.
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
import com.fx.util.res.FmResource;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.home.model.ToolGroup;
import com.ralderia.home.model.ToolItem;
import com.ralderia.home.model.ToolItemData;
import com.ralderia.home.view.CommonListView;
import com.ralderia.module.connectpdf.account.VipLoginActivity;
import com.ralderia.module.editor.EditModule;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.statistic.zaltero.ToolType;
import com.ralderia.view.webview.WebViewVipActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ML_EditToolBar extends ViewGroup {

    private CommonListView listView;
    private EditToolListAdapter adapter;
    private Context context;
    private View contentView;
    private TextView messageView;
    private Map<Integer, Object> tagMap;
    /**
     * One list object shared by loadItems, loadGroups and buildDefaultGroups. The first two clear
     * it, and buildDefaultGroups appends the default group and returns that same list.
     */
    private List<ToolGroup> groups = new ArrayList<ToolGroup>();
    /**
     * Flat rows for the list view: for each non-empty group, a header row followed by that group's
     * tools.
     */
    List<ToolItem> items = new ArrayList<ToolItem>();

    /**
     * Only this constructor stores the context, creates tagMap and builds the views. The chained
     * call goes through the three-argument constructor, which just calls the ViewGroup
     * constructor, so these steps run after it.
     */
    public ML_EditToolBar(Context context) {
        this(context, null);
        this.context = context;
        tagMap = new HashMap<Integer, Object>();
        initViews();
    }

    public ML_EditToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Does no setup, so a view made through this constructor or the two-argument one has no
     * content view, list or adapter.
     */
    public ML_EditToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Runs when the message view is tapped; its body is empty, so the tap has no effect here.
     */
    public void onRetryClick() {
    }

    private void initViews() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);
        // The layout is inflated without a parent, so its root gets no layout params from the XML;
        // they are set by hand on the next line.
        contentView = LayoutInflater.from(context).inflate(FmResource.getResId(FmResource.R2.layout, "_30500_ml_setbar_edit", R.layout._30500_ml_setbar_transfer), null);
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentView);

        // Both views are looked up by id in the inflated layout, so whichever layout the resource
        // lookup picks must contain them.
        listView = (CommonListView) contentView.findViewById(R.id._30500_ml_setbar_transfer_listview);
        messageView = (TextView) contentView.findViewById(R.id._30500_ml_setbar_transfer_textview);
        messageView.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                onRetryClick();
            }
        });
        // When isPad is true the message view is 70 dp tall, otherwise 10 dp; the display helper
        // converts the value to pixels.
        if (AppContext.getInstance().getDisplay().isPad()) {
            messageView.setHeight(AppContext.getInstance().getDisplay().dp2px(70f));
        } else {
            messageView.setHeight(AppContext.getInstance().getDisplay().dp2px(10f));
        }

        // The adapter starts with the items list still empty; rows appear only after reload or
        // loadItems runs.
        adapter = new EditToolListAdapter(context, items);
        listView.setAdapter(adapter);

        // 监听listView条目的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap that ClickUtil treats as too fast returns before anything else, so the
                // reader menus stay open.
                if (ClickUtil.isFastClick()){
                    return;
                }

                // Every other tap hides the reader menus, including taps on header rows and on
                // tools with other ids.
                AppContext.getInstance().getMainFrame().getReader().hideMenus();
                Object object = listView.getItemAtPosition(position);
                // Rows that are not ToolItem instances are ignored.
                if (object != null && object instanceof ToolItem) {
                    ToolItem param = (ToolItem) object;
                    if (ToolType.EDIT == param.getData().getId()) {
                        // 编辑
                        StatisticManager.getInstance().onEvent(AppContext.getInstance().getMainFrame().getReader().getActivity(), "READ_EDIT_EDIT");
                        // There are three cases. A user who is not logged in gets the login
                        // activity, after request code 12 is stored. A logged-in user without VIP
                        // gets the VIP web page. A VIP starts editing at once. The first two cases
                        // record EDIT as pending so onLoginCompleted can resume it, and the third
                        // clears any pending action.
                        if (AppContext.getInstance().getAccountManager().isNotLoggedIn()) {
                            // 未登录
                            pendingActionId = ToolType.EDIT;
                            AppContext.getInstance().setRequestCode(12);
                            Intent intent = new Intent(AppContext.getInstance().getMainFrame().getReader().getActivity(), VipLoginActivity.class);
                            AppContext.getInstance().getMainFrame().getReader().getActivity().startActivity(intent);
                        } else if (!AppContext.getInstance().getAccountManager().isVip()) {
                            // 登录未开通
                            pendingActionId = ToolType.EDIT;
                            Intent webIntent = new Intent(AppContext.getInstance().getMainFrame().getReader().getActivity(), WebViewVipActivity.class);
                            // The page address is the VIP URL with the fixed suffix &MD=adrt. It
                            // is passed under the UMENG_URL key, together with WEBVIEW_SHOW_HEAD
                            // set to true.
                            webIntent.putExtra("UMENG_URL", "" + HttpUtil.getVipUrl() + "&MD=adrt");
                            webIntent.putExtra("WEBVIEW_SHOW_HEAD", true);
                            AppContext.getInstance().getMainFrame().getReader().getActivity().startActivity(webIntent);
                        } else {
                            // 登录开通
                            pendingActionId = -1L;
                            ((EditModule) AppContext.getInstance().getModule("EditTxtImg")).startEdit();
                        }

                    } else if (ToolType.COMMENT == param.getData().getId()) {
                        // 注释
                        StatisticManager.getInstance().onEvent(AppContext.getInstance().getMainFrame().getReader().getActivity(), "COMMENT_BUTTON");
                        // The tool manager prepares comment mode first, and only then is the main
                        // frame's view mode changed.
                        AppContext.getInstance().getToolManager().prepareCommentMode();
                        AppContext.getInstance().getMainFrame().setViewMode(4);
                    }
                }
            }
        });
    }

    /**
     * Id of the action waiting for login or VIP, or -1 when none. Edit taps set it, and it is
     * cleared when editing starts or when onLoginCompleted handles it.
     */
    private Long pendingActionId = -1L;

    /**
     * Resumes a pending edit. The pending id is reset before the account checks, so an edit waits
     * for only one login result: if the account is still not logged in or not a VIP, the edit is
     * dropped. Nothing happens when no edit is pending.
     */
    public void onLoginCompleted() {
        // Both sides are unboxed with longValue, so the ids are compared as numbers rather than as
        // Long object references.
        if (pendingActionId.longValue() == ToolType.EDIT.longValue()) {
            pendingActionId = -1L;
            if (AppContext.getInstance().getAccountManager().isNotLoggedIn()) {
                // 未登录
            } else {
                if (AppContext.getInstance().getAccountManager().isVip()) {
                    // 登录开通
                    ((EditModule) AppContext.getInstance().getModule("EditTxtImg")).startEdit();
                } else {
                    // 登录未开通
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width keeps the given size for AT_MOST and EXACTLY and is 0 for UNSPECIFIED. Height is
        // the sum of the children's measured heights under AT_MOST, even beyond the limit, the
        // given size under EXACTLY, and 0 under UNSPECIFIED. For example, a single child measured
        // at 500 within AT_MOST 400 gives a height of 500.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured with this view's own specs, so their measured heights are ready
        // for the sum below. The size set by super.onMeasure is replaced by setMeasuredDimension
        // at the end.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                widthSize = 0;
                break;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int realHeight = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            realHeight += childView.getMeasuredHeight();
        }
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                heightSize = realHeight;
                break;
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                heightSize = 0;
                break;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View childView = getChildAt(i);
            int childHeight = childView.getMeasuredHeight();
            // Children are placed one below another from the top. The x offset is 0, given in
            // this view's own coordinates.
            childView.layout(0, height, childView.getMeasuredWidth(), height + childHeight);
            // Each child starts where the previous one ended: children 100 and 50 tall take 0 to
            // 100 and 100 to 150.
            height += childHeight;
        }
    }

    /**
     * Rebuilds the rows using the context stored by the one-argument constructor.
     */
    public void reload() {
        loadItems(context);
    }

    /**
     * Rebuilds every row from loadGroups. For each non-empty group it adds a header row whose data
     * is named "isgroup", then one row per tool, with a divider only after the group's last tool.
     * The default data gives three rows: the header, 编辑, then 注释 with the divider. With no groups,
     * or on any exception, the list is hidden and the message view shows the retry text instead.
     */
    public void loadItems(Context context) {
        try {
            groups.clear();
            groups = loadGroups();
            items.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (groups != null && groups.size() > 0) {
                messageView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                for (int i = 0; i < groups.size(); i++) {
                    if (groups.get(i) == null) {
                        continue;
                    }
                    ToolItem item0 = new ToolItem(); // 组标记
                    ToolItemData data0 = new ToolItemData();
                    data0.setName("isgroup");
                    item0.setShowDivider(false);
                    item0.setData(data0);
                    // A header row is added only for a group with at least one tool, so an empty
                    // group produces no rows at all.
                    if (groups.get(i) != null && groups.get(i).getItems() != null && groups.get(i).getItems().size() > 0) {
                        items.add(item0);
                        for (int j = 0; j < groups.get(i).getItems().size(); j++) {
                            ToolItem item = new ToolItem();// 组ITEM
                            item.setData((ToolItemData) groups.get(i).getItems().get(j));
                            // The last index is size - 1: with two tools, only the row at index 1
                            // gets the divider.
                            if (j == groups.get(i).getItems().size() - 1) {
                                // 最后一个加分割线
                                item.setShowDivider(true);
                            } else {
                                item.setShowDivider(false);
                            }
                            items.add(item);
                        }
                    }
                }
            } else {
                groups.clear();
                messageView.setVisibility(View.VISIBLE);
                messageView.setText("请连接网络后重试");
                listView.setVisibility(View.GONE);
            }
            // The rebuilt list goes to the adapter, and the list view is refreshed whether or not
            // any rows were added.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // The error is logged with the class and message and not rethrown; the view falls back
            // to the retry message.
            AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            groups.clear();
            messageView.setVisibility(View.VISIBLE);
            messageView.setText("请连接网络后重试");
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * 读取工具数据
     */
    public List<ToolGroup> loadGroups() {
        // buildDefaultGroups returns this same groups list, so the assignment keeps the list
        // object. If it throws, the list is cleared and returned empty, which loadItems treats as
        // having no groups.
        try {
            groups.clear();
            groups = buildDefaultGroups();
        } catch (Exception e) {
            AppLogger.error("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            groups.clear();
            e.printStackTrace();
        }
        return groups;
    }

    /**
     * build default groups
     */
    public List<ToolGroup> buildDefaultGroups() {
        // Appends one group with id 0 holding two enabled, unselected tools: 编辑 with the EDIT id,
        // then 注释 with the COMMENT id, in that row order. It does not clear groups first, so a
        // second call without clearing adds the group twice; loadGroups clears the list before
        // calling it.
        ToolGroup group0 = new ToolGroup();
        group0.setId(0L);
        List<ToolItemData> subItems0 = new ArrayList<ToolItemData>();
        {
            ToolItemData data = new ToolItemData();
            data.setName("编辑");
            data.setId(ToolType.EDIT);
            data.setEnabled(Boolean.valueOf(true));
            data.setSelected(false);


            ToolItemData data1 = new ToolItemData();
            data1.setName("注释");
            data1.setId(ToolType.COMMENT);
            data1.setEnabled(Boolean.valueOf(true));
            data1.setSelected(false);

            subItems0.add(data);
            subItems0.add(data1);
        }
        group0.setItems(subItems0);

        groups.add(group0);
        return groups;
    }
}
