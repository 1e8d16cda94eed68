/*
 * Shows a full-size dialog where the user edits and picks the options of a form choice field, then
 * reports the outcome through an IResult callback. The constructor builds the title bar and the
 * list once. setChoiceOptions loads a list, resets the confirmed flag and registers an adapter
 * observer and a layout listener; the dismiss listener removes both and calls back. The observer
 * keeps the done button and the empty prompt in step with insertions and removals, so
 * setChoiceOptions must run before each showing.
 */
package com.zaltero.uiextensions.annots.form;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.dialog.MatchDialog;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.pdfreader.LayoutChangeListener;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.IResult;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;

import java.util.ArrayList;

public class FormChoiceOptionsDialog extends UIMatchDialog {
    private PDFViewCtrl pdfViewCtrl;
    private UIExtensionsManager uiExtensionsManager;

    private RecyclerView optionsList;
    private ChoiceOptionsAdapter optionsAdapter;

    /**
     * Replaced on each setChoiceOptions call; the same list object goes to the adapter and is
     * passed back to the callback on dismiss, whether or not the user confirmed.
     */
    private ArrayList selectedOptions = new ArrayList();
    private IResult resultCallback;
    private ChoiceOptionsAdapter.SelectMode selectMode = ChoiceOptionsAdapter.SelectMode.SINGLE_SELECT;

    /**
     * Set true only by the title right button; the dismiss listener forwards it so the caller can
     * tell a confirmed edit from a cancel.
     */
    private boolean resultConfirmed = false;

    private LinearLayout emptyPromptLayout;
    private ImageView noOptionsIcon;
    private ImageView addOptionIcon;

    private LinearLayoutManager layoutManager;

    /**
     * Field initializers for adapterObserver and layoutChangeListener run before this body, so
     * both exist by the time initStyle wires the dismiss listener to them.
     */
    public FormChoiceOptionsDialog(Context context, PDFViewCtrl pdfViewCtrl) {
        super(context);
        this.pdfViewCtrl = pdfViewCtrl;
        uiExtensionsManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
        initStyle();
        initView();

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (optionsAdapter.getItemCount() > 0 && optionsList.getLayoutManager() != null) {
                    // move focus to the first option, or to the add button when the list is empty
                    View firstChildView = optionsList.getLayoutManager().getChildAt(0);
                    // Child 0 can be null when the adapter has items but no rows are laid out yet;
                    // then nothing gets focus.
                    if (firstChildView != null) {
                        firstChildView.requestFocus();
                    }
                } else {
                    addOptionIcon.requestFocus();
                }
            }
        });
    }

    private void initStyle() {
        setTitle(AppResource.getString(mContext, R.string.fx_form_item_list));
        setBackButtonText(AppResource.getString(mContext, R.string.fx_string_cancel));
        setBackButtonVisible(View.VISIBLE);
        setBackButtonStyle(0);
        setTitlePosition(BaseBar.TB_Position.Position_CENTER);
        setStyle(1);
        setRightButtonVisible(View.VISIBLE);
        setOnDLDismissListener(new MatchDialog.DismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the registrations made in setChoiceOptions, so the next call can register
                // the same observer and listener again.
                uiExtensionsManager.unregisterLayoutChangeListener(layoutChangeListener);
                optionsAdapter.unregisterAdapterDataObserver(adapterObserver);

                // Runs after the listeners are removed; with no callback set, the outcome is
                // dropped.
                if (resultCallback != null) {
                    resultCallback.onResult(resultConfirmed, selectedOptions, null, null);
                }
            }
        });

        setListener(new MatchDialog.DialogListener() {

            @Override
            public void onResult(long btType) {

            }

            @Override
            public void onTitleRightButtonClick() {
                // The flag must be set before dismiss, since dismiss triggers the listener that
                // reads it.
                resultConfirmed = true;
                dismiss();
            }

            @Override
            public void onBackClick() {
                resultConfirmed = false;
            }
        });
    }

    private void initView() {
        View formChoiceOptionsLayout = View.inflate(mContext, R.layout.form_choice_options_layout, null);
        emptyPromptLayout = (LinearLayout) formChoiceOptionsLayout.findViewById(R.id.form_no_options_prompt_ll);
        noOptionsIcon = (ImageView) formChoiceOptionsLayout.findViewById(R.id.form_no_options_prompt_iv);
        noOptionsIcon.setColorFilter(ThemeConfig.getInstance().getPrimaryColor());

        optionsList = (RecyclerView) formChoiceOptionsLayout.findViewById(R.id.form_choice_options_list);
        optionsAdapter = new ChoiceOptionsAdapter(mContext, pdfViewCtrl);
        optionsAdapter.setSelectMode(selectMode);
        optionsAdapter.setRootView(getRootView());
        optionsAdapter.setOnOptionsChangedListener(new ChoiceOptionsAdapter.OnOptionsChangedListener() {
            @Override
            public void onOptionsChanged() {
                // Any edit inside the adapter enables the done button, which setChoiceOptions
                // disabled.
                setRightButtonEnable(true);
            }
        });
        optionsList.setAdapter(optionsAdapter);
        layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        optionsList.setLayoutManager(layoutManager);
        optionsList.setItemAnimator(new DefaultItemAnimator());

        View addOptionLayout = formChoiceOptionsLayout.findViewById(R.id.form_add_option_ll);
        addOptionIcon = (ImageView) formChoiceOptionsLayout.findViewById(R.id.form_add_option_iv);
        ThemeUtil.setTintList(addOptionIcon, ThemeUtil.getPrimaryIconColor(mContext));
        UIAcrRoleUtil.setButtonRole(addOptionIcon);
        addOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsAdapter.addOption();
            }
        });

        setContentView(formChoiceOptionsLayout);
    }

    /**
     * Starts a new session: resets confirmed to false, disables the done button, shows the list or
     * the empty prompt by size, and hands the list and mode to the adapter. For example, an empty
     * options list hides the RecyclerView and shows the prompt.
     */
    public void setChoiceOptions(ChoiceOptionsAdapter.SelectMode mode, ArrayList options, IResult result) {
        resultConfirmed = false;
        selectedOptions = ArrayListUtil.copyList(options);
        resultCallback = result;
        selectMode = mode;
        setRightButtonEnable(false);
        if (selectedOptions.size() > 0) {
            optionsList.setVisibility(View.VISIBLE);
            emptyPromptLayout.setVisibility(View.GONE);
        } else {
            optionsList.setVisibility(View.GONE);
            emptyPromptLayout.setVisibility(View.VISIBLE);
        }

        optionsAdapter.setOptions(selectedOptions);
        optionsAdapter.setSelectMode(selectMode);
        optionsAdapter.notifyUpdateData();
        // Pairs with the removal in the dismiss listener, so each call needs a dismiss before the
        // next one.
        optionsAdapter.registerAdapterDataObserver(adapterObserver);
        uiExtensionsManager.registerLayoutChangeListener(layoutChangeListener);
    }

    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Targets the slot just past the inserted range; for one option inserted at position
            // 3, the target is 4.
            optionsList.smoothScrollToPosition(positionStart + itemCount);
            setRightButtonEnable(true);

            // The first insertion into an empty list swaps the prompt for the list, mirroring the
            // size check in setChoiceOptions.
            if (optionsList.getVisibility() == View.GONE) {
                emptyPromptLayout.setVisibility(View.GONE);
                optionsList.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            setRightButtonEnable(true);

            // Only removing the last option brings the empty prompt back; other removals just
            // enable the done button.
            if (optionsAdapter.getItemCount() == 0) {
                emptyPromptLayout.setVisibility(View.VISIBLE);
                optionsList.setVisibility(View.GONE);
            }
        }
    };

    private LayoutChangeListener layoutChangeListener = new LayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int l, int t, int r, int b) {
            // Skips a zero-size layout, where l equals r and t equals b, and any change while the
            // dialog is hidden; otherwise it resizes the dialog and passes the layout manager to
            // the adapter.
            if ((r != l || b != t) && isShowing()) {
                resetWH();
                optionsAdapter.notifyLayoutChanged(layoutManager);
            }
        }
    };

    @Override
    public void themeColorChanged() {
        // Reapplies the primary color to the empty-prompt icon, which initView set as a fixed
        // color filter.
        super.themeColorChanged();
        noOptionsIcon.setColorFilter(ThemeConfig.getInstance().getPrimaryColor());
    }
}
