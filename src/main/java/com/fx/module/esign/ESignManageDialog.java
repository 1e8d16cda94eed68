/*
 * Shows the saved signatures in a vertical list inside a full-size match dialog, and swaps in an
 * empty-state panel when there are none. The title's right button opens the signature creator,
 * whose save or change callbacks push the result into the adapter. An updating flag is raised by
 * every save, change or row removal and lowered each time the dialog is shown through either
 * showDialog overload, so isUpdating tells whether the list changed since it was last opened. On
 * tablets, each scroll calls the adapter's restoreMenuAfterScroll with the shared layout manager.
 */
package com.fx.module.esign;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SignatureBean;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.dialog.MatchDialog;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.fx.module.esign.adapter.ESignManageAdapter;

import java.util.List;

public class ESignManageDialog
        extends UIMatchDialog {
    private LinearLayout emptyLayout;
    private LinearLayout tabTitle;
    private RecyclerView signatureList;
    private ESignManageAdapter adapter;
    private final UIExtensionsManager uiManager;
    private LinearLayoutManager layoutManager;
    private boolean updating;

    public ESignManageDialog(Context context, UIExtensionsManager uiManager) {
        super(context);
        this.uiManager = uiManager;

        setupDialog();
        initView();

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Focus goes to the first attached child view, which is the first visible row and
                // not necessarily item 0. The item-count and null checks skip this when the list
                // is empty or not laid out yet.
                if (adapter.getItemCount() > 0) {
                    RecyclerView.LayoutManager layoutManager = signatureList.getLayoutManager();
                    if (layoutManager != null) {
                        View child = layoutManager.getChildAt(0);
                        if (child != null) {
                            child.requestFocus();
                        }
                    }
                }
            }
        });
    }

    private void setupDialog() {
        setBackButtonStyle(0);
        setRightButtonVisible(View.VISIBLE);
        setRightButtonText(AppResource.getString(mContext, com.zaltero.uiextensions.R.string.fx_string_add));
        setBackButtonText(AppResource.getString(mContext, com.zaltero.mobile.pdf.lite.R.string.close_string));
        setTitle(AppResource.getString(mContext, R.string.esign_manage_title));
        setTitlePosition(BaseBar.TB_Position.Position_CENTER);
        setStyle(1);
        // The back and result callbacks are left empty, so only the right button does any work
        // here.
        setListener(new MatchDialog.DialogListener() {
            @Override
            public void onBackClick() {
            }

            @Override
            public void onTitleRightButtonClick() {
                // The creator returns its results through the callback below rather than as a
                // return value, so the list updates only when a save or change arrives.
                ESignCreateFragment.launch(
                        1,
                        true,
                        null,
                        new ESignCreateFragment.SignatureCallback2() {
                            @Override
                            public void onSaved(SignatureBean signature) {
                                setUpdating(true);
                                adapter.updateItem(signature);
                                // Only a save recomputes the empty state, because adding the first
                                // signature must swap the empty panel for the list. A change edits
                                // an existing row, so visibility stays as it is.
                                updateEmptyState(adapter.getItems());
                            }

                            @Override
                            public void onChanged(SignatureBean bean) {
                                setUpdating(true);
                                adapter.updateItem(bean);
                            }
                        }
                );
            }

            @Override
            public void onResult(long btType) {
            }
        });
    }

    /**
     * Null and empty lists are treated alike. For example, a list of size 0 shows the empty panel
     * and hides both the list and its header row, while a list of size 3 does the reverse.
     */
    private void updateEmptyState(List datas) {
        if (datas == null || datas.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            signatureList.setVisibility(View.GONE);
            tabTitle.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            signatureList.setVisibility(View.VISIBLE);
            tabTitle.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        View rootView = View.inflate(mContext, R.layout.esign_manage_signatures_layout, null);
        tabTitle = (LinearLayout) rootView.findViewById(R.id.esign_manage_tab_title);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.esign_manage_empty_ll);
        TextView tv = (TextView) rootView.findViewById(R.id.esign_manage_empty_tv);
        TextViewCompat.setCompoundDrawableTintList(tv, ColorStateList.valueOf(AppResource.getColor(mContext, com.zaltero.uiextensions.R.color.p2)));
        signatureList = (RecyclerView) rootView.findViewById(R.id.esign_manage_signatures_rv);

        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        signatureList.setLayoutManager(layoutManager);
        signatureList.setItemAnimator(new DefaultItemAnimator());
        adapter = new ESignManageAdapter(mContext, this, uiManager);
        // Only removals are observed, and the empty state is recomputed only when the last row
        // goes. Deleting one of two signatures leaves the layout alone, while deleting the final
        // one shows the empty panel.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                setUpdating(true);
                if (adapter.getItemCount() == 0) {
                    updateEmptyState(adapter.getItems());
                }
            }
        });
        if (AppDisplay.isPad()) {
            signatureList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    adapter.restoreMenuAfterScroll(layoutManager);
                }
            });
        }
        signatureList.setAdapter(adapter);

        setContentView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        setBackgroundColor(AppResource.getColor(mContext, com.zaltero.uiextensions.R.color.b2));
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    boolean isUpdating() {
        return updating;
    }

    void refresh() {
        // A hidden dialog is left alone, so refresh can never open it.
        if (!isShowing()) {
            return;
        }
        resetWH();
        // This calls the superclass showDialog directly, so unlike the overrides below, this
        // re-show after resetting the size keeps the updating flag as it was. The adapter's more
        // menu is then shown again.
        super.showDialog();
        if (adapter != null) {
            adapter.showMoreMenu();
        }
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    void setSignatures(List datas) {
        // The empty state is judged from the incoming list before the adapter receives it, so a
        // null list shows the empty panel.
        updateEmptyState(datas);
        adapter.setItems(datas);
        adapter.notifyUpdateData();
    }

    @Override
    public void showDialog() {
        super.showDialog();
        // The flag is cleared after showing, so changes made while this showing is open are
        // counted afresh.
        setUpdating(false);
    }

    @Override
    public void showDialog(boolean bNeedFullScreen) {
        super.showDialog(bNeedFullScreen);
        setUpdating(false);
    }

    void updateTheme() {
        // Rows are redrawn for the new theme before the dialog is dismissed.
        if (adapter != null) {
            adapter.notifyUpdateData();
        }
        dismiss();
    }
}
