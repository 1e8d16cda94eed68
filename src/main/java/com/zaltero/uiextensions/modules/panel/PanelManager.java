package com.zaltero.uiextensions.modules.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltero.uiextensions.controls.panel.PanelHost;
import com.zaltero.uiextensions.controls.panel.PanelSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's side panel: a row of tabs (one per page), the front page's top bar and its content,
 * laid over the document in the reader's root view while shown.
 */
public class PanelManager implements IPanelManager, PanelHost {
    private final Context mContext;
    private final ViewGroup mParent;
    private final List<PanelSpec> mSpecs = new ArrayList<>();
    private final List<OnPanelEventListener> mListeners = new ArrayList<>();
    private LinearLayout mPanelView;
    private LinearLayout mTabBar;
    private FrameLayout mTopBarContainer;
    private FrameLayout mContentContainer;
    private PanelSpec mCurrentSpec;
    private boolean mShowing;

    public PanelManager(Context context, ViewGroup parent) {
        mContext = context;
        mParent = parent;
    }

    @Override
    public PanelHost getPanelHost() {
        return this;
    }

    @Override
    public void addSpec(int index, PanelSpec spec) {
        if (spec == null || mSpecs.contains(spec)) {
            return;
        }
        mSpecs.add(Math.max(0, Math.min(index, mSpecs.size())), spec);
        refreshTabs();
    }

    @Override
    public void removeSpec(PanelSpec spec) {
        if (!mSpecs.remove(spec)) {
            return;
        }
        if (spec == mCurrentSpec) {
            spec.onDeactivated();
            mCurrentSpec = null;
            if (mShowing) {
                if (mSpecs.isEmpty()) {
                    hidePanel();
                } else {
                    setCurrentSpec(mSpecs.get(0));
                }
            }
        }
        refreshTabs();
    }

    @Override
    public PanelSpec getSpec(int panelType) {
        for (PanelSpec spec : mSpecs) {
            if (spec.getPanelType() == panelType) {
                return spec;
            }
        }
        return null;
    }

    /** An unknown type shows the page last in front, or the first page. */
    @Override
    public void showPanel(int panelType) {
        PanelSpec spec = getSpec(panelType);
        if (spec == null) {
            if (mSpecs.isEmpty()) {
                return;
            }
            spec = mCurrentSpec != null ? mCurrentSpec : mSpecs.get(0);
        }
        ensurePanelView();
        if (mShowing) {
            setCurrentSpec(spec);
            return;
        }
        detach(mPanelView);
        mParent.addView(mPanelView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mShowing = true;
        setCurrentSpec(spec);
        for (OnPanelEventListener listener : new ArrayList<>(mListeners)) {
            listener.onPanelOpened();
        }
    }

    @Override
    public void hidePanel() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        if (mCurrentSpec != null) {
            mCurrentSpec.onDeactivated();
        }
        detach(mPanelView);
        for (OnPanelEventListener listener : new ArrayList<>(mListeners)) {
            listener.onPanelClosed();
        }
    }

    @Override
    public boolean isShowingPanel() {
        return mShowing;
    }

    @Override
    public void registerPanelEventListener(OnPanelEventListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unregisterPanelEventListener(OnPanelEventListener listener) {
        mListeners.remove(listener);
    }

    private void ensurePanelView() {
        if (mPanelView != null) {
            return;
        }
        mPanelView = new LinearLayout(mContext);
        mPanelView.setOrientation(LinearLayout.VERTICAL);
        mPanelView.setBackgroundColor(Color.WHITE);
        mPanelView.setClickable(true);
        mTabBar = new LinearLayout(mContext);
        mTabBar.setOrientation(LinearLayout.HORIZONTAL);
        mTopBarContainer = new FrameLayout(mContext);
        mContentContainer = new FrameLayout(mContext);
        mPanelView.addView(mTabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPanelView.addView(mTopBarContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPanelView.addView(mContentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        refreshTabs();
    }

    private void setCurrentSpec(PanelSpec spec) {
        if (spec != mCurrentSpec && mCurrentSpec != null) {
            mCurrentSpec.onDeactivated();
        }
        mCurrentSpec = spec;
        mTopBarContainer.removeAllViews();
        mContentContainer.removeAllViews();
        View topBar = spec.getTopToolbar();
        if (topBar != null) {
            detach(topBar);
            mTopBarContainer.addView(topBar);
        }
        View content = spec.getContentView();
        if (content != null) {
            detach(content);
            mContentContainer.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        spec.onActivated();
        refreshTabs();
    }

    private void refreshTabs() {
        if (mTabBar == null) {
            return;
        }
        mTabBar.removeAllViews();
        for (final PanelSpec spec : mSpecs) {
            ImageView tab = new ImageView(mContext);
            if (spec.getIcon() != 0) {
                tab.setImageResource(spec.getIcon());
            }
            if (spec.getIconTint() != null) {
                tab.setImageTintList(spec.getIconTint());
            }
            tab.setSelected(spec == mCurrentSpec);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShowing && spec != mCurrentSpec) {
                        setCurrentSpec(spec);
                    }
                }
            });
            mTabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
