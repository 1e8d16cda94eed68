package com.zaltero.uiextensions.controls.menu;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.menu.action.IActionMenuPresenter;
import com.zaltero.uiextensions.controls.menu.action.IMenuPresenter;
import com.zaltero.uiextensions.modules.more.MoreMenuModule;
import com.zaltero.uiextensions.modules.more.MoreMenuView;
import com.zaltero.uiextensions.utils.AppResource;

/**
 * The reader's menus, each found by its type: the thumbnail menu (2) and the "more" menu (3), with
 * its groups 1000 (the protect sub menu, item 1) and 1001 (the file items: Save As is item 1).
 * Modules add their items to these groups, set the callbacks of the menus' actions and the action
 * views they show.
 */
public class MenuViewManager {
    /** Handles a menu action; true when it was handled. */
    public interface OnItemClickListener {
        boolean onClick(View view);
    }

    private final Context mContext;
    private final UIExtensionsManager mUiExtensionsManager;
    private final SparseArray<IMenuPresenter> mMenuPresenters = new SparseArray<>();
    private final SparseArray<OnItemClickListener> mActionCallbacks = new SparseArray<>();
    private final SparseArray<IActionMenuPresenter> mActionViews = new SparseArray<>();

    public MenuViewManager(Context context, UIExtensionsManager uiExtensionsManager) {
        mContext = context;
        mUiExtensionsManager = uiExtensionsManager;

        MenuViewImpl thumbnailMenu = new MenuViewImpl(context);
        thumbnailMenu.addGroup(0, null);
        mMenuPresenters.put(2, presenterOf(thumbnailMenu));

        mMenuPresenters.put(3, presenterOf(createMoreMenu()));
    }

    private static IMenuPresenter presenterOf(final IMenuView menuView) {
        return new IMenuPresenter() {
            @Override
            public IMenuView getMenuView() {
                return menuView;
            }
        };
    }

    private MenuViewImpl createMoreMenu() {
        MenuViewImpl moreMenu = new MenuViewImpl(mContext);

        IMenuGroup toolsGroup = moreMenu.addGroup(1000, null);
        SubgroupMenuItemImpl protectItem = new SubgroupMenuItemImpl(mContext, 1,
                AppResource.getString(mContext, R.string.menu_more_group_protect), mUiExtensionsManager);
        protectItem.setOnActionMenuBackListener(new SubgroupMenuItemImpl.OnActionMenuBackListener() {
            @Override
            public void onBack(SubgroupMenuItemImpl item) {
                item.hide();
                MoreMenuView moreMenuView = getMoreMenuView();
                if (moreMenuView != null) {
                    moreMenuView.show();
                    moreMenuView.setNeedShowToolbarOnDismiss(true);
                }
            }
        }).setOnMenuItemClickListener(new IMenuItem.OnMenuItemClickListener() {
            @Override
            public void onClick(IMenuItem item) {
                MoreMenuView moreMenuView = getMoreMenuView();
                View anchor = null;
                if (moreMenuView != null) {
                    moreMenuView.setNeedShowToolbarOnDismiss(false);
                    moreMenuView.hide();
                    anchor = moreMenuView.getPopupAnchorView();
                }
                ((SubgroupMenuItemImpl) item).showActionMenu(anchor);
            }
        });
        toolsGroup.addItem(protectItem);

        IMenuGroup fileGroup = moreMenu.addGroup(1001, null);
        fileGroup.addItemAt(0, 1, R.drawable.more_menu_save_as, AppResource.getString(mContext, R.string.nui_save_as));
        // No module of the reader reduces the open document: the entry stays disabled, a place
        // the modules find by its title.
        IMenuItem reduceItem = fileGroup.addItemAt(1, 2, R.drawable.more_menu_reduce_files,
                AppResource.getString(mContext, R.string.rv_doc_reduce_file_size));
        reduceItem.setEnabled(false);
        return moreMenu;
    }

    private MoreMenuView getMoreMenuView() {
        MoreMenuModule module = (MoreMenuModule) mUiExtensionsManager.getModuleByName("More Menu Module");
        return module != null ? module.getView() : null;
    }

    /** The presenter of the menu of the given type, or null. */
    public IMenuPresenter getMenuPresenter(int type) {
        return mMenuPresenters.get(type);
    }

    /** Sets what handles the menu action of the given type; null takes it off. */
    public void setActionCallback(int actionType, OnItemClickListener listener) {
        if (listener == null) {
            mActionCallbacks.remove(actionType);
        } else {
            mActionCallbacks.put(actionType, listener);
        }
    }

    /**
     * Sets the action view shown for the given type; null takes it off, and out of the view it
     * was shown in.
     */
    public void setActionView(int type, IActionMenuPresenter presenter) {
        IActionMenuPresenter old = mActionViews.get(type);
        if (presenter == null) {
            mActionViews.remove(type);
            if (old != null && old.getActionView() != null) {
                View view = old.getActionView().getContentView();
                if (view != null && view.getParent() instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) view.getParent()).removeView(view);
                }
            }
        } else {
            mActionViews.put(type, presenter);
        }
    }
}
