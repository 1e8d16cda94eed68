package com.zaltero.uiextensions.pdfreader.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.config.Config;
import com.zaltero.uiextensions.controls.propertybar.IViewSettingsWindow;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.controls.toolbar.IToolBar;
import com.zaltero.uiextensions.controls.toolbar.drag.AbstractDragToolBar;
import com.zaltero.uiextensions.controls.toolbar.drag.AddToolsBar;
import com.zaltero.uiextensions.controls.toolbar.drag.DragCommentToolBar;
import com.zaltero.uiextensions.controls.toolbar.drag.DragDrawingToolBar;
import com.zaltero.uiextensions.controls.toolbar.drag.DragEditToolBar;
import com.zaltero.uiextensions.controls.toolbar.drag.DragFillSignToolBar;
import com.zaltero.uiextensions.controls.toolbar.drag.DragFormToolBar;
import com.zaltero.uiextensions.controls.toolbar.drag.ProtectBar;
import com.zaltero.uiextensions.controls.toolbar.drag.ReadingViewSettingsBar;
import com.zaltero.uiextensions.controls.toolbar.drag.UIDragToolBar;
import com.zaltero.uiextensions.controls.toolbar.impl.BaseItemImpl;
import com.zaltero.uiextensions.controls.toolbar.impl.TextTabItemImpl;
import com.zaltero.uiextensions.controls.toolbar.impl.TopBarImpl;
import com.zaltero.uiextensions.pdfreader.AddToolsBean;
import com.zaltero.uiextensions.pdfreader.IMainFrame;
import com.zaltero.uiextensions.pdfreader.MainCenterItemBean;
import com.zaltero.uiextensions.pdfreader.tab.ITabSelectedListener;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.SystemUiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's frame. Its view stacks, bottom to top: the document view, the mask view (dims the
 * document while a panel or a dialog is open), the drag tool bar's container, and the top and
 * bottom toolbar slots that the toolbars are added to. Modules add their own views to {@link #getContentView()} too.
 */
public class MainFrame implements IMainFrame {
    private final Context mContext;
    private final Config mConfig;
    private final UIExtensionsManager mUiExtensionsManager;
    /** The tabs' drag toolbars by tab id, each built when its tab is first selected. */
    private final SparseArray<AbstractDragToolBar> mTabToolbars = new SparseArray<>();
    private Activity mAttachedActivity;

    private final RelativeLayout mRootView;
    private final View mMaskView;
    private final RelativeLayout mTopBarLayout;
    private final RelativeLayout mBottomBarLayout;
    private final UIDragToolBar mDragToolBar;
    private final LinearLayout mTopActionView;

    private List<MainCenterItemBean> mCenterItems = new ArrayList<>();
    /** The row of tabs, scrolled sideways where it is wider than the top bar, and its tabs. */
    private final LinearLayout mTabStrip;
    private final List<IBaseItem> mTabItems = new ArrayList<>();
    /** The tabs the frame builds a tool bar for, in their order, and their names. */
    private final int[] mTabTypes = {ToolbarItemConfig.ITEM_HOME_TAB, ToolbarItemConfig.ITEM_EDIT_TAB, ToolbarItemConfig.ITEM_COMMENT_TAB,
            ToolbarItemConfig.ITEM_DRAWING_TAB, ToolbarItemConfig.ITEM_VIEW_TAB, ToolbarItemConfig.ITEM_FORM_TAB,
            ToolbarItemConfig.ITEM_FILLSIGN_TAB, ToolbarItemConfig.ITEM_PROTECT_TAB};
    private final int[] mTabNames = {R.string.nui_home, R.string.fx_string_edit, R.string.fx_string_comment, R.string.mt_drawing,
            R.string.rd_bar_setting, R.string.menu_more_group_form, R.string.fx_topbar_fillsign, R.string.menu_more_group_protect};
    private List<AddToolsBean> mAddTools;
    private IViewSettingsWindow mSettingWindow;
    private IToolBar mCurToolbar;
    private final List<ITabSelectedListener> mTabSelectedListeners = new ArrayList<>();

    private int mCurrentTab = ToolbarItemConfig.ITEM_HOME_TAB;
    private boolean mToolbarsVisible = true;
    private boolean mBottomToolbarEnabled = true;
    private boolean mSmallTopToolbarEnabled;
    private boolean mSmallBottomToolbarEnabled;
    private boolean mHideSystemUI;
    private View mFocusLoopView;

    public MainFrame(Context context, Config config, UIExtensionsManager uiExtensionsManager) {
        mContext = context;
        mConfig = config;
        mUiExtensionsManager = uiExtensionsManager;

        mRootView = new RelativeLayout(context);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mMaskView = new View(context);
        mMaskView.setBackgroundColor(AppResource.getColor(context, R.color.ux_color_mask_background));
        mMaskView.setVisibility(View.GONE);
        mRootView.addView(mMaskView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTopBarLayout = new RelativeLayout(context);
        mTopBarLayout.setId(View.generateViewId());

        // the drag tool bar docks under the top bar
        mDragToolBar = new UIDragToolBar(context);
        RelativeLayout.LayoutParams dragParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dragParams.addRule(RelativeLayout.BELOW, mTopBarLayout.getId());
        mRootView.addView(mDragToolBar.getContentView(), dragParams);

        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRootView.addView(mTopBarLayout, topParams);

        mTopActionView = new LinearLayout(context);
        mTopActionView.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionParams.addRule(RelativeLayout.BELOW, mTopBarLayout.getId());
        mRootView.addView(mTopActionView, actionParams);

        mBottomBarLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRootView.addView(mBottomBarLayout, bottomParams);

        mTabStrip = new LinearLayout(context);
        mTabStrip.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < mTabTypes.length; i++) {
            MainCenterItemBean item = new MainCenterItemBean();
            item.type = mTabTypes[i];
            item.position = i;
            item.name = AppResource.getString(context, mTabNames[i]);
            mCenterItems.add(item);
        }
        showTabs();

        if (config != null && config.uiSettings.fullscreen) {
            mToolbarsVisible = false;
            applyToolbarsVisibility();
        }
    }

    /** Puts the document view at the bottom of the frame, under the mask and the toolbars. */
    public void setDocView(PDFViewCtrl pdfViewCtrl) {
        if (pdfViewCtrl.getParent() == mRootView) {
            return;
        }
        if (pdfViewCtrl.getParent() instanceof ViewGroup) {
            ((ViewGroup) pdfViewCtrl.getParent()).removeView(pdfViewCtrl);
        }
        mRootView.addView(pdfViewCtrl, 0, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Activity getAttachedActivity() {
        return mAttachedActivity;
    }

    @Override
    public void setAttachedActivity(Activity activity) {
        mAttachedActivity = activity;
    }

    @Override
    public RelativeLayout getContentView() {
        return mRootView;
    }

    /** The slot at the top of the frame that the top toolbar is added to. */
    public RelativeLayout getTopBarLayout() {
        return mTopBarLayout;
    }

    /** The slot at the bottom of the frame that the bottom toolbar is added to. */
    public RelativeLayout getBottomBarLayout() {
        return mBottomBarLayout;
    }

    @Override
    public int getCurrentTab() {
        return mCurrentTab;
    }

    @Override
    public void setCurrentTab(int tab) {
        int old = mCurrentTab;
        mCurrentTab = tab;
        if (old == tab) {
            return;
        }
        AbstractDragToolBar toolbar = (AbstractDragToolBar) getToolbar(tab);
        if (toolbar != null) {
            toolbar.setEnabled(mUiExtensionsManager.isEnableModification());
            setCurToolbar(toolbar);
        } else if (mCurToolbar == mTabToolbars.get(old)) {
            setCurToolbar(null);
        }
        for (IBaseItem item : mTabItems) {
            item.setSelected(item.getTag() == tab);
        }
        for (ITabSelectedListener listener : new ArrayList<>(mTabSelectedListeners)) {
            listener.onTabUnselected(old);
        }
        for (ITabSelectedListener listener : new ArrayList<>(mTabSelectedListeners)) {
            listener.onTabSelected(tab);
        }
    }

    /** The tab's drag toolbar, built with its items when first asked for (null for a tab without one). */
    @Override
    public IToolBar getToolbar(int tab) {
        AbstractDragToolBar toolbar = mTabToolbars.get(tab);
        if (toolbar == null && (toolbar = createToolbar(tab)) != null) {
            mTabToolbars.put(tab, toolbar);
        }
        return toolbar;
    }

    /** The tab's drag toolbar with its items (null for a tab without one). */
    private AbstractDragToolBar createToolbar(int tab) {
        AbstractDragToolBar toolbar = null;
        if (tab == ToolbarItemConfig.ITEM_HOME_TAB) {
            toolbar = AddToolsBar.create(mContext, mUiExtensionsManager, mDragToolBar);
            ((AddToolsBar) toolbar).setAddToolsBeans(mAddTools);
        } else if (tab == ToolbarItemConfig.ITEM_EDIT_TAB) {
            toolbar = DragEditToolBar.create(mContext, mUiExtensionsManager, mDragToolBar);
        } else if (tab == ToolbarItemConfig.ITEM_COMMENT_TAB) {
            toolbar = DragCommentToolBar.create(mContext, mUiExtensionsManager, mDragToolBar);
        } else if (tab == ToolbarItemConfig.ITEM_DRAWING_TAB) {
            toolbar = DragDrawingToolBar.create(mContext, mUiExtensionsManager, mDragToolBar);
        } else if (tab == ToolbarItemConfig.ITEM_FORM_TAB) {
            toolbar = DragFormToolBar.create(mContext, mUiExtensionsManager, mDragToolBar);
        } else if (tab == ToolbarItemConfig.ITEM_FILLSIGN_TAB) {
            toolbar = DragFillSignToolBar.create(mContext, mUiExtensionsManager, mDragToolBar);
        } else if (tab == ToolbarItemConfig.ITEM_PROTECT_TAB) {
            toolbar = ProtectBar.create(mContext, mUiExtensionsManager, mDragToolBar);
        } else if (tab == ToolbarItemConfig.ITEM_VIEW_TAB) {
            // the view tab's settings are its center item's tools, which the bar builds
            MainCenterItemBean item = new MainCenterItemBean();
            item.type = tab;
            for (MainCenterItemBean centerItem : mCenterItems) {
                if (centerItem.type == tab) item = centerItem;
            }
            ReadingViewSettingsBar settingsBar = new ReadingViewSettingsBar(mContext, mDragToolBar.getToolBarPosition() == 0 ? 0 : 1, mUiExtensionsManager, mDragToolBar, item);
            settingsBar.initItems(item.toolItems);
            setSettingWindow(settingsBar);
            return settingsBar;
        }
        if (toolbar != null) {
            toolbar.initItems(null);
        }
        return toolbar;
    }

    @Override
    public void addTabSelectedListener(ITabSelectedListener listener) {
        if (!mTabSelectedListeners.contains(listener)) {
            mTabSelectedListeners.add(listener);
        }
    }

    @Override
    public void removeTabSelectedListener(ITabSelectedListener listener) {
        mTabSelectedListeners.remove(listener);
    }

    @Override
    public void removeTab(int tab) {
        for (int i = mCenterItems.size() - 1; i >= 0; i--) {
            if (mCenterItems.get(i).type == tab) {
                mCenterItems.remove(i);
            }
        }
        showTabs();
        if (mCurrentTab == tab) {
            setCurrentTab(ToolbarItemConfig.ITEM_HOME_TAB);
        }
    }

    /** Builds the tab's toolbar again from its start, with the tools registered for it now; the current tab shows it. */
    public void resetToolbar(int tab) {
        mTabToolbars.remove(tab);
        if (tab == mCurrentTab) {
            AbstractDragToolBar toolbar = (AbstractDragToolBar) getToolbar(tab);
            if (toolbar != null) {
                toolbar.setEnabled(mUiExtensionsManager.isEnableModification());
            }
            setCurToolbar(toolbar);
        }
        showToolbars();
    }

    @Override
    public boolean isToolbarsVisible() {
        return mToolbarsVisible;
    }

    @Override
    public void showToolbars() {
        mToolbarsVisible = true;
        applyToolbarsVisibility();
    }

    @Override
    public void hideToolbars() {
        mToolbarsVisible = false;
        applyToolbarsVisibility();
    }

    private void applyToolbarsVisibility() {
        mTopBarLayout.setVisibility(mToolbarsVisible ? View.VISIBLE : View.GONE);
        mTopActionView.setVisibility(mToolbarsVisible ? View.VISIBLE : View.GONE);
        mDragToolBar.getContentView().setVisibility(mToolbarsVisible ? View.VISIBLE : View.GONE);
        mBottomBarLayout.setVisibility(mToolbarsVisible && mBottomToolbarEnabled ? View.VISIBLE : View.GONE);
        if (mHideSystemUI && mAttachedActivity != null) {
            if (mToolbarsVisible) {
                SystemUiHelper.getInstance().showSystemUI(mAttachedActivity);
            } else {
                SystemUiHelper.getInstance().hideSystemUI(mAttachedActivity);
            }
        }
    }

    @Override
    public boolean isShowTopToolbar() {
        return mToolbarsVisible && mTopBarLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isShowBottomToolbar() {
        return mToolbarsVisible && mBottomToolbarEnabled && mBottomBarLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void enableBottomToolbar(boolean enabled) {
        mBottomToolbarEnabled = enabled;
        applyToolbarsVisibility();
    }

    @Override
    public boolean isShowFullScreenUI() {
        return !mToolbarsVisible;
    }

    /** Whether hiding the toolbars hides the system bars too. */
    public void setHideSystemUI(boolean hide) {
        mHideSystemUI = hide;
    }

    public void enableSmallTopToolbar(boolean enabled) {
        mSmallTopToolbarEnabled = enabled;
    }

    public boolean isSmallTopToolbarEnabled() {
        return mSmallTopToolbarEnabled;
    }

    public void enableSmallBottomToolbar(boolean enabled) {
        mSmallBottomToolbarEnabled = enabled;
    }

    public boolean isSmallBottomToolbarEnabled() {
        return mSmallBottomToolbarEnabled;
    }

    @Override
    public int getTopBarHeight() {
        if (!isShowTopToolbar()) {
            return 0;
        }
        int height = mTopBarLayout.getHeight();
        return height > 0 ? height : AppResource.getDimensionPixelSize(mContext, R.dimen.ux_topbar_height);
    }

    @Override
    public UIDragToolBar getDragToolBar() {
        return mDragToolBar;
    }

    @Override
    public IToolBar getCurToolbar() {
        return mCurToolbar;
    }

    @Override
    public void setCurToolbar(IToolBar toolbar) {
        mCurToolbar = toolbar;
        mDragToolBar.setToolBarView(toolbar == null ? null : toolbar.getContentView());
    }

    public void setDragToolbarHorizontalHeight(int height) {
        mDragToolBar.setHorizontalHeight(height);
    }

    public void setDragToolbarVerticalWidth(int width) {
        mDragToolBar.setVerticalWidth(width);
    }

    /** Lays the frame out again after the toolbars' sizes changed. */
    public void resetPageLayout() {
        mRootView.requestLayout();
    }

    @Override
    public List<MainCenterItemBean> getCenterItems() {
        return mCenterItems;
    }

    @Override
    public void setCenterItems(List<MainCenterItemBean> items) {
        mCenterItems = items != null ? new ArrayList<>(items) : new ArrayList<MainCenterItemBean>();
        showTabs();
        for (MainCenterItemBean item : mCenterItems) {
            if (item.type == mCurrentTab) {
                return;
            }
        }
        // the current tab is no longer among the items: the home tab takes its place, as in removeTab
        setCurrentTab(ToolbarItemConfig.ITEM_HOME_TAB);
    }

    /** Puts the row of tabs in the center of the top bar. */
    public void setTopBar(TopBarImpl topBar) {
        HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
        scrollView.setHorizontalScrollBarEnabled(false);
        topBar.addTabItem(new BaseItemImpl(mContext, scrollView));
        scrollView.addView(mTabStrip);
    }

    /** Shows the center items as the row of tabs; a tap on one selects its tab. */
    private void showTabs() {
        mTabStrip.removeAllViews();
        mTabItems.clear();
        for (MainCenterItemBean bean : mCenterItems) {
            // items read back from the settings keep only their type
            String name = bean.name;
            for (int i = 0; name == null && i < mTabTypes.length; i++) {
                if (mTabTypes[i] == bean.type) name = AppResource.getString(mContext, mTabNames[i]);
            }
            TextTabItemImpl item = new TextTabItemImpl(mContext, name);
            item.setTag(bean.type);
            item.setSelected(bean.type == mCurrentTab);
            item.setOnItemClickListener(new IBaseItem.OnItemClickListener() {
                @Override
                public void onClick(IBaseItem item, View view) {
                    setCurrentTab(item.getTag());
                }
            });
            mTabStrip.addView(item.getContentView());
            mTabItems.add(item);
        }
    }

    @Override
    public List<AddToolsBean> getAddToolsProperty() {
        return mAddTools;
    }

    @Override
    public void setAddToolsProperty(List<AddToolsBean> addTools) {
        mAddTools = addTools;
    }

    @Override
    public IViewSettingsWindow getSettingWindow() {
        return mSettingWindow;
    }

    /** Set by the view tab's settings bar when it is built. */
    public void setSettingWindow(IViewSettingsWindow settingWindow) {
        mSettingWindow = settingWindow;
    }

    @Override
    public ViewGroup getTopActionView() {
        return mTopActionView;
    }

    @Override
    public int getMaskViewIndex() {
        return mRootView.indexOfChild(mMaskView);
    }

    @Override
    public boolean isMaskViewShowing() {
        return mMaskView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showMaskView() {
        mMaskView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMaskView() {
        mMaskView.setVisibility(View.GONE);
    }

    @Override
    public void setMaskBackgroundColor(int color) {
        mMaskView.setBackgroundColor(color);
    }

    /**
     * Keeps keyboard focus moving within the given view (e.g. an input bar) while it is open,
     * starting at the given first view.
     */
    public void activateLocalFocusLoop(View container, View firstFocus) {
        mFocusLoopView = container;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            container.setKeyboardNavigationCluster(true);
        }
        if (firstFocus != null) {
            firstFocus.requestFocus();
        }
    }

    public void deactivateLocalFocusLoop(View container) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            container.setKeyboardNavigationCluster(false);
        }
        if (mFocusLoopView == container) {
            mFocusLoopView = null;
        }
    }
}
