/*
 * Runs a two-mode dialog for choosing rights protection. Picker mode lists policies or templates;
 * edit mode shows a page for building or editing a custom policy. showPolicies or showTemplates
 * stores the caller's ResultCallback, loads the picker page and shows the dialog. The picker page
 * reports back through pickerListener, and that listener moves the dialog into edit mode.
 * switchMode swaps the title bar, content, bottom area and outside-touch behaviour, and the shared
 * mode field decides what OK, Cancel, Back and cancel do. Watermark requests from the edit page
 * leave the dialog for a watermark fragment; onItemSelected shows the dialog again.
 */
package com.fx.security.rms.template;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.fx.security.rms.watermark.RmsWatermarkDesignFragment;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;
import com.microsoft.rightsmanagement.PolicyDescriptor;
import com.microsoft.rightsmanagement.TemplateDescriptor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import dialog.InputDialog;
import app.module.AppController;
import ui.DisplayUtil;
import dialog.BaseDialog;
import app.rms.template.CreateTemplatePage;
import app.rms.template.DateUtils;
import app.rms.template.FileRightsRepository;
import app.rms.template.MoreOptionsGroup;
import app.rms.template.MoreOptionsItem;
import app.rms.template.OptionsDialogHost;
import app.rms.template.ResultCallback;
import app.rms.template.SaveAsDialog;
import app.rms.template.SelectionListener;
import app.rms.template.StateCallback;
import app.rms.template.TemplatePanel;
import app.rms.template.ValueListener;
import app.ui.support.CommonUtil;
import app.watermark.WatermarkSettings;

public class PolicyPickerDialog extends BaseDialog implements SelectionListener {
    /**
     * Caller's callback set by showPolicies/showTemplates; it gets the Custom result from OK or
     * onCancel from Cancel and dialog cancel.
     */
    private ResultCallback resultListener;
    /**
     * Given to the picker page; its callbacks load the edit page and switch to edit mode, or
     * dismiss the dialog.
     */
    private StateCallback pickerListener;
    /**
     * Given to the edit page; both of its methods open the watermark design fragment and dismiss
     * this dialog.
     */
    private ValueListener watermarkListener;

    private static final int PerimissionPicker = 1;
    private static final int PermissionEdit = 2;

    /**
     * Stays -1 until the constructor's switchMode call. Every click, key and cancel listener reads
     * it to decide what to do.
     */
    private int mode = -1;

    private IUIBaseBar bottomBar;

    private IUIBaseBar actionBar;

    private IUIBaseBar topBar;

    private IUIBaseBarItem editBackItem;

    private IUIBaseBarItem topBackItem;

    private IUIBaseBarItem moreItem;

    private IUIBaseBarItem propertiesItem;

    private IUIBaseBarItem cancelItem;

    private IUIBaseBarItem okItem;

    private final float titleTextSize = 18;
    private TemplatePanel pickerPage;
    /**
     * Built as a CreateTemplatePage in initViews; updateContent relies on that when it casts to
     * request tab focus.
     */
    private OptionsDialogHost editPage;

    private boolean isTablet;

    private Activity activity;

    /**
     * The containers must be looked up before initViews, because its bars and pages are placed
     * into them by the switchMode call that starts the dialog in picker mode.
     */
    public PolicyPickerDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        isTablet = DisplayUtil.isPad();
        contentView = getRootView();

        titleContainer = (LinearLayout) contentView.findViewById(R.id.dlg_top_title);
        contentContainer = (LinearLayout) contentView.findViewById(R.id.dlg_contentview_root);

        initViews();
        this.switchMode(PerimissionPicker);
        // The cast to PolicyPickerView holds because initViews always creates pickerPage as that
        // type.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
				((PolicyPickerView) pickerPage).focusFirstItem();
            }
        });

    }

    private View contentView;
    private LinearLayout titleContainer;
    private LinearLayout contentContainer;

    /**
     * Must run after createTopBar, createBars and both pages exist, because every listener here
     * dereferences those fields when clicked.
     */
    private void bindListeners() {
        topBackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler starts with this guard, so a rapid second tap is ignored instead of
                // acting twice.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                dismiss();
            }
        });

		// Returns to the picker without saving any edits.
		editBackItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtil.isFastDoubleClick()) return;
				PolicyPickerDialog.this.switchMode(PerimissionPicker);
			}
		});

        // "Save as" flow: OK validates the expiry first, builds a policy named from the save
        // dialog, shows it in the picker's detail view, then switches back to picker mode.
        moreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtil.isFastDoubleClick()) return;

                final SaveAsDialog saveAsDialog = new SaveAsDialog(PolicyPickerDialog.this.activity);
                saveAsDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtil.isFastDoubleClick()) return;

                        if (!isExpiryValid(editPage)) {
                            showExpiryError();
                            return;
                        }

                        PolicyDescriptor policy = editPage.createPolicy(saveAsDialog.getName(), saveAsDialog.getDescription());
                        pickerPage.showPolicyDetail(policy);
                        switchMode(PerimissionPicker);
                        saveAsDialog.dismiss();
                    }
                });
                // The save dialog gets the repository's current templates before it is shown.
                saveAsDialog.setPolicies(FileRightsRepository.getInstance().getTemplates());
                saveAsDialog.show();
                saveAsDialog.getNameEdit().requestFocus();
                PolicyPickerDialog.this.showKeyboard(saveAsDialog.getNameEdit());
            }
        });

        // Edits name and description. The name field is prefilled from getName() and the
        // description from getTitle(); on OK the name goes to setTitle and the description to
        // setSubtitle.
        propertiesItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtil.isFastDoubleClick()) return;

                final SaveAsDialog saveAsDialog = new SaveAsDialog(PolicyPickerDialog.this.activity);
                saveAsDialog.setTitle(FmResource.getString("", R.string.rms_template_create_edit_name_description));
                saveAsDialog.getNameEdit().setText(editPage.getName());
                saveAsDialog.getNameEdit().selectAll();
                saveAsDialog.getNameEdit().requestFocus();
                PolicyPickerDialog.this.showKeyboard(saveAsDialog.getNameEdit());
                saveAsDialog.getDescriptionEdit().setText(editPage.getTitle());
                saveAsDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtil.isFastDoubleClick()) return;
                        editPage.setTitle(saveAsDialog.getName());
                        editPage.setSubtitle(saveAsDialog.getDescription());
                        saveAsDialog.dismiss();
                    }
                });
                saveAsDialog.show();
            }
        });

        // OK acts only in edit mode; in picker mode the click does nothing here.
        okItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem item, View view) {
                if (CommonUtil.isFastDoubleClick()) return;
                if (mode == PermissionEdit) {
                    // When the edit page is showing an existing policy, the repository update must
                    // succeed before the picker list is changed.
                    if (editPage.isVisible()) {

                        if (!isExpiryValid(editPage)) {
                            showExpiryError();
                            return;
                        }

                        FileRightsRepository.getInstance().updatePolicy(editPage.getPolicy(), new ResultCallback() {

                            @Override
                            public void onSuccess(Object result) {
                                // Rebuilds the policy from the page's current name and title and
                                // swaps it for the old one in the picker, matched by
                                // editPage.getPolicy().
                                PolicyDescriptor policy = editPage.createPolicy(editPage.getName(), editPage.getTitle());
                                pickerPage.replacePolicy(editPage.getPolicy(), policy);
                                // The mode switch is posted to the toolbar's handler, so the view
                                // swap runs on that handler's thread rather than wherever the
                                // repository calls back.
                                AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
                                    @Override public void run() {
                                        switchMode(PerimissionPicker);
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                    } else {
                        if (!isExpiryValid(editPage)) {
                            showExpiryError();
                            return;
                        }

                        // Unnamed custom policy returned straight to the caller with no template.
                        // resultListener is not null-checked, so a show method must have been
                        // called first.
                        RMS_PolicyPickerResult result = new RMS_PolicyPickerResult();
                        result.policy = editPage.createPolicy(null, null);
                        result.template = null;
                        result.type = RMS_PolicyPickerResult.PolicyPickerResultType.Custom;
                        resultListener.onSuccess(result);
                        dismiss();
                    }
                }
            }
        });

        // In edit mode Cancel only goes back to the picker. In picker mode it dismisses and
        // reports onCancel itself, because dismiss does not fire the cancel listener.
        cancelItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem item, View view) {
                if (CommonUtil.isFastDoubleClick()) return;
                if (mode == PermissionEdit) {
                    switchMode(PerimissionPicker);
                } else if (mode == PerimissionPicker) {
                    dismiss();
                    if (resultListener != null) {
                        resultListener.onCancel();
                    }
                }
            }
        });

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // In edit mode Back goes back to the picker and consumes
                // the event; in picker mode it falls through to the default cancel.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mode == PerimissionPicker) {
                        return false;
                    }
                    if (mode == PermissionEdit) {
                        switchMode(PerimissionPicker);
                        return true;
                    }
                }
                return false;
            }
        });

        // Reached when the dialog is cancelled: Back in picker mode, since the key listener lets
        // it through, or a touch outside, which only picker mode allows. Edit-mode cancels are not
        // reported.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mode == PerimissionPicker && resultListener != null) {
                    resultListener.onCancel();
                }
            }
        });
    }

    /**
     * Finds the expiry group by key and reads its checked state and the summaries of its date and
     * time children. When expiry is checked, it parses "date time" and requires a moment strictly
     * after now. An expiry equal to the current instant fails, and an unchecked group always
     * passes.
     */
    private boolean isExpiryValid(OptionsDialogHost editPage) {
        String date = "";
        String time = "";
        boolean expires = false;
        ArrayList<MoreOptionsGroup> groups = editPage.getDetailPanel().getItems();
        for (MoreOptionsGroup group : groups) {
            if ((group.getKey()).equals("MORE_OPTIONS_GROUP_EXPIRES_ID")) {
                expires = group.isChecked();
                ArrayList<MoreOptionsItem> children = group.getChildren();
                for (MoreOptionsItem child : children) {

                    if (child.isDateItem()) {
                        date = child.getSummary();
                    } else if (child.isTimeItem()) {
                        time = child.getSummary();
                    }

                }
            }
        }

        if (expires) {
            Date when = DateUtils.parseLocalizedDateTime(date + " " + time);
            Date now = new Date();
            // Compares epoch milliseconds, so an expiry even one millisecond in the past returns
            // false.
            if (when.getTime() <= now.getTime()) {
                return false;
            }
        }

        return true;
    }

    /**
     * bottomBar holds Cancel on the left and OK on the right under a title, and serves as the
     * title area in edit mode. actionBar holds the more and properties items and becomes the
     * dialog's bottom area in edit mode.
     */
    private void createBars() {
        bottomBar = new UIBaseBar(this.activity);
		actionBar = new UIBaseBar(this.activity);
        bottomBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
        bottomBar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
		editBackItem = new ToolbarItem(activity, R.drawable._70000_rd_back_normal);
		moreItem = new ToolbarItem(activity, R.drawable._70000_more_save);
        propertiesItem = new ToolbarItem(activity, R.drawable._70000_prop_tab_icon);
        cancelItem = new ToolbarItem(activity, FmResource.getString(R.string.fx_string_cancel));
        cancelItem.setText(FmResource.getString(R.string.fx_string_cancel));
        cancelItem.getTextView().setThemeTextColorAttr(R.attr.theme_color_primary_text);
        cancelItem.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, AppDisplay.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));

        okItem = new ToolbarItem(activity, FmResource.getString(R.string.fx_string_ok));
        okItem.setText(FmResource.getString(R.string.fx_string_ok));
        okItem.getTextView().setThemeTextColorAttr(R.attr.theme_color_primary_text);
        okItem.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, AppDisplay.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        bottomBar.insertItem(cancelItem, IUIBaseBar.ItemPosition.Position_LT);
        bottomBar.insertItem(okItem, IUIBaseBar.ItemPosition.Position_RB);

		actionBar.insertItem(moreItem, IUIBaseBar.ItemPosition.Position_CENTER);

        // The edit-mode back item is hidden on phones.
        if (!isTablet) {
            editBackItem.getContentView().setVisibility(View.GONE);
        }
        bottomBar.setTitle(FmResource.getString("", R.string.rms_create_template_title));
        bottomBar.setAvoidTitleOverlap(true);
    }

    /**
     * Bars come first, then the pages, then the listeners that capture them; bindListeners goes
     * last because it needs all of them.
     */
    private void initViews() {
        this.createTopBar();
        this.createBars();

        this.pickerPage = new PolicyPickerView();
        this.editPage = new CreateTemplatePage();

        this.createPolicyListener();
        this.createWatermarkListener();
        this.bindListeners();

    }

    private void createTopBar() {
        this.topBar = new UIBaseBar(this.activity);
        topBackItem = new ToolbarItem(activity, R.drawable.nui_back);
        topBackItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        topBackItem.setContentDescription2(FmResource.getString(com.zaltero.uiextensions.R.string.atb_back));
        this.topBar.insertItem(this.topBackItem, IUIBaseBar.ItemPosition.Position_LT);
        this.topBar.setTitle(FmResource.getString("", R.string.rms_picker_template_title));
    }

    /**
     * Each method finds the watermark fragment by tag or creates one, gives it settings and this
     * dialog, shows it, and then dismisses the dialog.
     */
    private void createWatermarkListener() {
        this.watermarkListener = new ValueListener() {
            @Override
            public void setValue(String value) {
                FragmentActivity activity = AppController.getInstance().getActivity();
                RmsWatermarkDesignFragment watermarkFragment = (RmsWatermarkDesignFragment) activity
                        .getSupportFragmentManager()
                        .findFragmentByTag("RMS_WatermarkFragment");
                if (watermarkFragment == null) {
                    watermarkFragment = new RmsWatermarkDesignFragment();
                }
                // setValue wraps a plain string as the title of fresh WatermarkSettings; setItem
                // passes full settings through.
                WatermarkSettings item = new WatermarkSettings();
                item.setTitle(value);
                watermarkFragment.setWatermarkSettings(item);
                watermarkFragment.setTemplate(PolicyPickerDialog.this);
                // The labelled block lets an already added fragment skip the add transaction with
                // a break.
                given:
                {
                    boolean hasAdded = watermarkFragment.isAdded();

                    if (hasAdded) {
                        activity.getSupportFragmentManager().beginTransaction()
                                .attach(watermarkFragment);
                        break given;
                    }

                    // Adding under the tag lets later lookups find this same instance. The back
                    // stack entry lets Back pop it, and commitAllowingStateLoss avoids the
                    // exception thrown when the activity state is already saved.
                    activity.getSupportFragmentManager().beginTransaction()
                            .add(R.id.app_frame_root_rl, watermarkFragment, "RMS_WatermarkFragment")
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }
                PolicyPickerDialog.this.dismiss();
            }

            @Override
            public void setItem(WatermarkSettings value) {
                FragmentActivity activity = AppController.getInstance().getActivity();
                RmsWatermarkDesignFragment watermarkFragment = (RmsWatermarkDesignFragment) activity
                        .getSupportFragmentManager()
                        .findFragmentByTag("RMS_WatermarkFragment");
                if (watermarkFragment == null) {
                    watermarkFragment = new RmsWatermarkDesignFragment();
                }
                watermarkFragment.setWatermarkSettings(value);
                watermarkFragment.setTemplate(PolicyPickerDialog.this);
                given:
                {
                    boolean hasAdded = watermarkFragment.isAdded();

                    if (hasAdded) {
                        activity.getSupportFragmentManager().beginTransaction()
                                .attach(watermarkFragment);
                        break given;
                    }

                    activity.getSupportFragmentManager().beginTransaction()
                            .add(R.id.app_frame_root_rl, watermarkFragment, "RMS_WatermarkFragment")
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }
                PolicyPickerDialog.this.dismiss();
            }
        };
    }

    /**
     * applyPolicy runs before switchMode because updateTitleBar reads editPage.isVisible() to
     * arrange the action bar. onShow passes null so the page starts a new policy.
     */
    private void createPolicyListener() {
        this.pickerListener = new StateCallback() {
            @Override
            public void onPolicyChanged(PolicyDescriptor policy) {
                editPage.applyPolicy(policy);
                switchMode(PermissionEdit);
            }

            @Override
            public void onShow() {
                editPage.applyPolicy(null);
                switchMode(PermissionEdit);
            }

            @Override
            public void onDismiss() {
                dismiss();
            }
        };
    }

    /**
     * Picker mode passes 0L to BaseDialog's setButton. Edit mode shows actionBar's view as the
     * dialog's bottom bar.
     */
    private void updateButtons(int mode) {
		if (mode == PerimissionPicker) {
			this.setButton(0L);
		} else if (mode == PermissionEdit) {
			this.setBottomBar(this.actionBar.getContentView());
		}
    }

    /**
     * Reads the field, which switchMode has already set to the same value. Touching outside
     * cancels only in picker mode.
     */
    private void updateCancelable(int mode) {
        if (this.mode == PerimissionPicker) {
            this.setCanceledOnTouchOutside(true);
        } else if (this.mode == PermissionEdit) {
            this.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * In edit mode tab focus is requested 100 ms later on the toolbar's handler, after the page
     * view has been added to the container.
     */
    private void updateContent(int mode) {
        if (mode == PerimissionPicker) {
            contentContainer.removeAllViews();
            contentContainer.addView(pickerPage.getContentView());
        } else if (mode == PermissionEdit) {
            contentContainer.removeAllViews();
            contentContainer.addView(editPage.getContentView());
            AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
                @Override public void run() {
                    ((CreateTemplatePage) editPage).requestTabFocus();
                }
            }, 100);

        }
    }

    /**
     * The field is set first because updateCancelable and the listeners read it rather than the
     * argument. The helpers then apply title, content, bottom area and cancel behaviour in that
     * order.
     */
    private void switchMode(int mode) {
        this.mode = mode;
        updateTitleBar(mode);
        updateContent(mode);
        updateButtons(mode);
        updateCancelable(mode);
    }

    /**
     * Edit mode rebuilds the action bar each time. With the edit page visible, "more" is appended
     * and properties go to the centre; otherwise the two trade places.
     */
    private void updateTitleBar(int mode) {
        if (mode == PerimissionPicker) {
            titleContainer.removeAllViews();
            titleContainer.addView(topBar.getContentView());
        } else if (mode == PermissionEdit) {
            titleContainer.removeAllViews();
            actionBar.removeAllItems();
			if (editPage.isVisible()) {
				actionBar.addItem(moreItem);
				actionBar.insertItem(propertiesItem, IUIBaseBar.ItemPosition.Position_CENTER);
			} else {
				actionBar.addItem(propertiesItem);
				actionBar.insertItem(moreItem, IUIBaseBar.ItemPosition.Position_CENTER);
			}
            titleContainer.addView(bottomBar.getContentView());
        }
    }

    /**
     * Shows the soft keyboard 100 ms later from a Timer thread, after the save dialog has had time
     * to appear. Each call creates its own Timer.
     */
    private void showKeyboard(final EditText editText) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 100);
    }

    /**
     * Reuses an InputDialog as a plain alert: the input and Cancel are hidden and the prompt is
     * shown, so OK only closes it.
     */
    private void showExpiryError() {
        final InputDialog dialog = new InputDialog(activity);
        dialog.getInputView().setVisibility(View.GONE);
        dialog.getPromptView().setVisibility(View.VISIBLE);
        dialog.refreshLayout();
        String title = FmResource.getString(FmResource.R2.string, "", R.string.formfiller_jsalert);
        String message = FmResource.getString("", R.string.rms_create_template_more_options_permissions_expires_date_err);

        dialog.setTitle(title);
        dialog.getPromptView().setText(message);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * The callback is stored before loading because the same object is handed to the picker page.
     * The edit page gets the watermark listener before the dialog is shown.
     */
    public void showPolicies(List policies, PolicyDescriptor current, ResultCallback callback) {
        this.resultListener = callback;

        this.pickerPage.loadPolicies(policies, current, this.resultListener, this.pickerListener);
        this.editPage.setValueListener(this.watermarkListener);

        super.showDialog();
    }

    /**
     * Same as showPolicies, but the picker is loaded with templates and the current template.
     */
    public void showTemplates(List templates, TemplateDescriptor current, ResultCallback callback) {
        this.resultListener = callback;

        this.pickerPage.loadTemplates(templates, current, this.resultListener, this.pickerListener);
        this.editPage.setValueListener(this.watermarkListener);

        super.showDialog();
    }

    @Override
    public void onItemSelected(WatermarkSettings item) {
        if (item != null) {
            this.editPage.setItem(item);

            super.showDialog();
        } else {
            super.showDialog();
        }
    }

}
