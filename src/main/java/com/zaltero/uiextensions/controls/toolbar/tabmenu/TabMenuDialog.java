/*
 * Shows a dialog, titled by tab type, in which the user reorders one toolbar tab's items through
 * SortToolsAdapter. The constructor builds the title bar, list, adapter and touch helper, and the
 * caller then supplies items through setTools and night mode through setNightMode. Opening the
 * dialog stops the toolbar auto-hide timer and starts listening for configuration changes. Closing
 * it re-applies the current toolbar's items if the order changed, restarts the timer and removes
 * both listeners. A theme color change closes the dialog.
 */
package com.zaltero.uiextensions.controls.toolbar.tabmenu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.uiextensions.IThemeEventListener;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.dialog.MatchDialog;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IToolBar;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.pdfreader.IMainFrame;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppResource;

import java.util.List;

public class TabMenuDialog extends UIMatchDialog {
    private Context context;
    private UIExtensionsManager extensionsManager;

    private RecyclerView recyclerView;
    private ItemTouchHelper touchHelper;
    private SortToolsAdapter adapter;
    private List tools;
    /**
     * Chooses the title in initStyle and the binding mode the adapter uses for each row.
     */
    private int tabType = 0;

    /**
     * On a theme color change, takes the new themed context and closes the dialog. The dismiss
     * listener then does the usual cleanup.
     */
    private IThemeEventListener themeListener = new IThemeEventListener() {
        @Override
        public void onThemeColorChanged(String name, int color) {
            context = ThemeConfig.getContext();
            dismiss();
        }
    };

    public TabMenuDialog(Context activity, UIExtensionsManager extensionsManager, int tabType) {
        super(activity);
        setInterceptEnterForSortToolsRv(true);
        // Strings and layouts come from the themed context, not from the activity passed in.
        this.context = ThemeConfig.getContext();
        this.extensionsManager = extensionsManager;
        this.tabType = tabType;
        // context and tabType must be assigned before these calls, because both methods read them.
        initStyle();
        initView();

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Keeps the toolbars from auto-hiding while the dialog is open.
                TabMenuDialog.this.extensionsManager.stopHideToolbarsTimer();
                TabMenuDialog.this.extensionsManager.registerConfigurationChangedListener(configChangedListener);
            }
        });

        setOnDLDismissListener(new MatchDialog.DismissListener() {
            @Override
            public void onDismiss() {
                // Runs only when the order may have changed. The current toolbar gets its own item
                // list passed back to setToolItems so that it re-applies those items.
                if (adapter.dataChanged) {
                    IMainFrame mainFrame = TabMenuDialog.this.extensionsManager.getMainFrame();
                    IToolBar currentToolbar = mainFrame.getCurToolbar();
                    if(currentToolbar!=null) {
                        currentToolbar.setToolItems(currentToolbar.getToolItems());
                    }
                    // Brings the toolbars back if they were hidden.
                    if (!mainFrame.isToolbarsVisible()) {
                        TabMenuDialog.this.extensionsManager.getMainFrame().showToolbars();
                    }
                    // Cleared so that a later dismiss with no reordering does not refresh the
                    // toolbar again.
                    adapter.dataChanged = false;
                }
                // Runs on every dismiss, whether or not anything changed.
                TabMenuDialog.this.extensionsManager.startHideToolbarsTimer();
                TabMenuDialog.this.extensionsManager.unregisterThemeEventListener(themeListener);
                extensionsManager.unregisterConfigurationChangedListener(configChangedListener);
            }
        });
    }

    private void initStyle() {
        setBackButtonStyle(0);
        setBackButtonText(AppResource.getString(context, R.string.fx_string_close));

        String title = "";
        // Any tab type not matched below leaves the title empty.
        if (tabType == ToolbarItemConfig.ITEM_EDIT_TAB) {
            title =  AppResource.getString(context, R.string.fx_string_edit);
        } else if (tabType == ToolbarItemConfig.ITEM_COMMENT_TAB) {
            title = AppResource.getString(context, R.string.fx_string_comment);
        } else if (tabType == ToolbarItemConfig.ITEM_DRAWING_TAB) {
            title = AppResource.getString(context, R.string.mt_drawing);
        } else if (tabType == ToolbarItemConfig.ITEM_VIEW_TAB) {
            title = AppResource.getString(context, R.string.rd_bar_setting);
        } else if (tabType == ToolbarItemConfig.ITEM_FORM_TAB) {
            title = AppResource.getString(context, R.string.menu_more_group_form);
        } else if (tabType == ToolbarItemConfig.ITEM_FILLSIGN_TAB) {
            title = AppResource.getString(context, R.string.fx_topbar_fillsign);
        } else if (tabType == ToolbarItemConfig.ITEM_PROTECT_TAB) {
            title = AppResource.getString(context, R.string.menu_more_group_protect);
        } else if (tabType == ToolbarItemConfig.ITEM_ESIGN_TAB) {
            title = AppResource.getString(context, R.string.esign_top_menu_title);
        }

        setTitle(title);
        setTitlePosition(BaseBar.TB_Position.Position_CENTER);
        setStyle(1);

        // All three callbacks are empty. The dialog's closing work happens in the dismiss listener
        // set in the constructor.
        setListener(new MatchDialog.DialogListener() {
            @Override
            public void onResult(long btType) {
            }

            @Override
            public void onBackClick() {
            }

            @Override
            public void onTitleRightButtonClick() {
            }
        });
    }

    private void initView() {
        final View contentView = View.inflate(context, R.layout.sort_tools_dialog, null);
        recyclerView = contentView.findViewById(R.id.sort_tools_rv);
        // The adapter starts with an empty list until setTools supplies items.
        adapter = new SortToolsAdapter(context, extensionsManager, tabType);
        recyclerView.setAdapter(adapter);

        setContentView(contentView);
        LinearLayoutManager linearLayoutManager;
        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Child rows take focus first, and the list itself receives focus only when none of its
        // rows take it.
        recyclerView.setDescendantFocusability(RecyclerView.FOCUS_AFTER_DESCENDANTS);
        // 使 RecyclerView 可获焦，但触摸模式下不可获焦
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(false);

        // The adapter doubles as the callback's actions, so drags reorder the adapter's list
        // directly.
        SortToolsItemTouchHelper callback = new SortToolsItemTouchHelper(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        adapter.setTouchHelper(touchHelper);
    }

    public boolean isNightMode() {
        return adapter.nightMode;
    }

    private final UIExtensionsManager.ConfigurationChangedListener configChangedListener = new UIExtensionsManager.ConfigurationChangedListener() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // Ignored while the dialog is hidden. Otherwise the dialog is resized and shown again
            // to fit the new configuration.
            if (isShowing()) {
                resetWH();
                showDialog();
            }
        }
    };

    /**
     * The list is shared with the adapter, so reordering in the dialog changes this same list
     * object. The refresh that follows binds every row.
     */
    public void setTools(List tools) {
        this.tools = tools;
        adapter.setItems(tools);
        adapter.notifyUpdateData();
    }

    /**
     * Triggers no rebind, so it should be called before setTools for the first binding to use it.
     */
    public void setNightMode(boolean isNightMode) {
        adapter.setNightMode(isNightMode);
    }
}
