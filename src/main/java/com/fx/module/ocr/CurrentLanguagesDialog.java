/*
 * Shows a full-screen dialog listing OCR languages whose rows the user toggles on and off. The
 * constructor sets up the title bar, back handling and layout, and loadData must then run before
 * showing: it registers the theme listener and attaches the adapter with the language list. The
 * dismiss listener unregisters that theme listener again. The list object is shared with the
 * adapter, which flips each item's selection flag in place, so the caller sees the choices after
 * the dialog closes. Leaving by the back button or back key closes the dialog only while at least
 * one language is selected; otherwise a warning is shown and the dialog stays open.
 */
package com.fx.module.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.IThemeEventListener;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.dialog.MatchDialog;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.controls.dialog.UITextEditDialog;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;

import app.convert.SelectableItem;
import app.module.AppController;

import java.util.List;

public class CurrentLanguagesDialog extends UIMatchDialog {

    private ViewGroup rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CurrentLanguagesSupportedAdapter adapter;
    private UIExtensionsManager uiManager;
    private Context context;
    /**
     * Raw list of SelectableItem, handed to the adapter as the same instance rather than a copy.
     */
    private List languages;
    private UITextEditDialog textEditDialog;
    /**
     * Does nothing, but the adapter calls its listener on every row click, so one must be set.
     */
    private CurrentLanguagesSupportedAdapter.SelectionListener selectionListener = new CurrentLanguagesSupportedAdapter.SelectionListener() {
        @Override
        public void onItemSelected(int position, SelectableItem lang) {
        }
    };

    private IThemeEventListener themeListener = new IThemeEventListener() {
        @Override
        public void onThemeColorChanged(String baseColor, int primaryColor) {
            // Any theme color change closes the dialog outright, without the selection check that
            // back navigation applies.
            dismiss();
        }
    };

    public CurrentLanguagesDialog(Context context, final UIExtensionsManager uiExtensionsManager, List languages) {
        super(context);
        // The context argument only reaches the superclass; inflation and resources use the
        // application context from AppController.
        this.context = AppController.getInstance().getContext();
        this.uiManager = uiExtensionsManager;
        this.languages = languages;
        initStyle();
        initView();
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // On show, focus moves to the first laid-out row so key and accessibility
                // navigation start in the list; with no rows yet, nothing happens.
                if (recyclerView.getLayoutManager() != null) {
                    View firstChild = recyclerView.getLayoutManager().getChildAt(0);
                    if (firstChild != null) {
                        firstChild.requestFocus();
                    }
                }
            }
        });
        setOnDLDismissListener(new MatchDialog.DismissListener() {
            @Override
            public void onDismiss() {
                uiManager.unregisterThemeEventListener(themeListener);
            }
        });
    }

    /**
     * Example: with three languages and only the second selected, the loop stops at index 1 and
     * the dialog closes; with none selected, or an empty list, the warning appears.
     */
    private void dismissOrWarn() {
        boolean hasSelected = false;
        for (int i = 0; i < languages.size(); i++) {
            SelectableItem languageInfo = (SelectableItem) languages.get(i);
            if (languageInfo.isSelector()) {
                hasSelected = true;
                break;
            }
        }
        if (hasSelected) {
            dismiss();
        } else {
            showWarningDialog();
        }
    }

    private void showWarningDialog() {
        // The warning dialog is built once and reused; its title, prompt and hidden Cancel button
        // are set only on that first build.
        if (textEditDialog == null) {
            Activity activity = uiManager.getAttachedActivity();
            String title = AppResource.getString(AppController.getInstance().getContext(), R.string.fx_string_warnning);
            String prompt = AppResource.getString(AppController.getInstance().getContext(), R.string.ocr_languages_not_select);
            textEditDialog = new UITextEditDialog(activity, 0);
            textEditDialog.setTitle(title);
            textEditDialog.getPromptTextView().setText(prompt);
            textEditDialog.getCancelButton().setVisibility(View.GONE);
        }
        // The OK listener is attached again on each show, replacing the earlier one; a fast double
        // tap is ignored so one tap closes it once.
        textEditDialog.getOKButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                textEditDialog.dismiss();
            }
        });
        textEditDialog.show();
    }

    private void initStyle() {
        setBackButtonTintList(ThemeUtil.getItemIconColor(context));
        setTitle(AppResource.getString(context, R.string.ocr_current_languages_supported));
        setTitlePosition(BaseBar.TB_Position.Position_CENTER);
        setStyle(1);
        setListener(new MatchDialog.DialogListener() {
            public void onBackClick() {
                // Sets the inherited back-dismiss flag before the check, just as onBackPressed
                // does, so both back paths behave alike.
                mIsBackDismiss = true;
                dismissOrWarn();
            }

            public void onResult(long buttonId) {
            }

            @Override
            public void onTitleRightButtonClick() {
            }
        });
    }

    private void initView() {
        rootView = (ViewGroup) View.inflate(context, R.layout.nui_current_languages_supported_layout, null);
        recyclerView = rootView.findViewById(R.id.current_languages_supported_rv);
        setContentView(rootView);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created with no list and stays detached until loadData, because its item
        // count reads the list.
        adapter = new CurrentLanguagesSupportedAdapter(context, uiManager);
    }

    public void loadData() {
        // Paired with the unregister in the dismiss listener set up in the constructor.
        uiManager.registerThemeEventListener(themeListener);
        adapter.setSelectionListener(selectionListener);
        // The list goes in before setAdapter, so the RecyclerView's first count query finds it.
        adapter.setLanguagesList(languages);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        mIsBackDismiss = true;
        dismissOrWarn();
    }
}
