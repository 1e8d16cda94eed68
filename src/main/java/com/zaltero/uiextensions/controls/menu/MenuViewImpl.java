package com.zaltero.uiextensions.controls.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.menu.action.UIMenuViewBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A reader menu's view: its groups stacked in a scrolling column. Whoever shows the view adds a
 * close callback; {@link #close()} runs them.
 */
public class MenuViewImpl implements IMenuView {
    private final Context mContext;
    private final LinearLayout mGroupsLayout;
    private final UIMenuViewBuilder mViewBuilder;
    private final List<MenuGroupImpl> mGroups = new ArrayList<>();

    public MenuViewImpl(Context context) {
        mContext = context;
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundResource(R.color.ux_color_white);
        mGroupsLayout = new LinearLayout(context);
        mGroupsLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mGroupsLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mViewBuilder = new UIMenuViewBuilder(scrollView);
    }

    /** Adds a group at the end of the menu. */
    public IMenuGroup addGroup(int groupId, String title) {
        MenuGroupImpl group = new MenuGroupImpl(mContext, groupId, title);
        mGroups.add(group);
        mGroupsLayout.addView(group.getContentView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return group;
    }

    /** The menu's view, to be shown by the reader. */
    public View getContentView() {
        return mViewBuilder.getContentView();
    }

    /** Runs when the menu is closed; the one who shows the view hides it here. */
    public void addCloseViewCallback(UIMenuViewBuilder.ICloseViewCallback callback) {
        mViewBuilder.addCloseViewCallback(callback);
    }

    @Override
    public IMenuGroup getGroup(int groupId) {
        for (MenuGroupImpl group : mGroups) {
            if (group.getId() == groupId) {
                return group;
            }
        }
        return null;
    }

    @Override
    public IMenuGroup getGroupAt(int index) {
        return index >= 0 && index < mGroups.size() ? mGroups.get(index) : null;
    }

    @Override
    public void close() {
        mViewBuilder.close();
    }
}
