/*
 * Builds the subscription introduction screen, which has an editor tab and an AI assistant tab.
 * The editor tab offers yearly, monthly or editor-plus plans. createView first picks the starting
 * plan. It then inflates and wires the layout through initViews, switches to the tab chosen by its
 * type argument, and starts an asynchronous price chain. Each price callback stores its result in
 * the app settings and refreshes labels on the main thread. The shared state is the selectedPlan
 * string: plan cards, subtabs and the editor tab set or read it through updatePlanUi. The buy
 * buttons pass it to the PurchaseCallback given through setListener.
 */
package app.billing;

import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.fx.app.old.DM_Event;
import com.fx.iab.AppSku;
import com.fx.module.account.AppZalteroAccount;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.theme.UIThemeRelativeLayout;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;
import app.module.AppController;
import app.log.AppLog;
import ui.DisplayUtil;
import app.ui.support.CommonUtil;
import theme.ThemeUtil2;
import config.FeatureFlags;
import toolbar.DefaultToolbar;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Every createView call inflates a new root layout and reassigns all view fields. Price callbacks
 * still pending from an earlier call then write into the newest views, because they read the
 * fields of this instance when they run.
 */
public class SubscriptionIntroView {
    private LinearLayout itemListLayout;
    private View editorPlusPriceLayout;
    private UIThemeImageView yearlyPlanIcon, monthlyPlanIcon;
    private TextView yearlyPlanText, monthlyPlanText;
    private TextView priceText, priceEndText;
    private TextView aiPriceText, aiPricePrefixText, aiPriceEndText;
    private TextView editorPlusPriceText, editorPlusPriceEndText;
    private TextView noticeText, editorPlusNoticeText;
    /**
     * Rebuilt by populateIntroItems, which clears it first, so repeated builds do not pile up
     * duplicate rows.
     */
    private ArrayList<IntroduceItem> introduceItems = new ArrayList<IntroduceItem>();
    /**
     * Stays null until setListener is called. The editor buy handler and the toolbar close item
     * check it before use.
     */
    private PurchaseCallback listener;
    private View editorButton, aiButton, editorPlusButton;
    private UIThemeRelativeLayout rootLayout;
    private View mobilePlanLayout, yearlyPlanView, monthlyPlanView;
    private View priceLayout, aiPriceLayout;
    private View editorMidLayout, aiMidLayout, editorPlusMidLayout;
    private View bottomEditorLayout, bottomAiLayout, bottomEditorPlusLayout;
    private View tabLine, editorTab, aiTab, editorSubtabLayout, editorSubtab, editorPlusSubtab, subtabDivider;
    private ImageView editorPlusSubtabIcon, editorSubtabIcon;
    private DefaultToolbar toolBar;
    private AppSku sku;

    /**
     * Holds one of "mobile-yearly", "mobile-android-monthly" or
     * "pdf-editor-ps-individual-pro-yearly", or whatever plan string the settings handed to
     * createView. updatePlanUi only has branches for those three values. Any other value only gets
     * the feature-flag step at its end. createView always sets this before initViews, and
     * initViews already calls equals on it.
     */
    private String selectedPlan;


    /**
     * Set by createView. It picks the opening tab there (0 and 2 open the editor tab, 1 opens the
     * AI tab, and only 2 shows the tab line). Every buy button sends it unchanged as the first
     * argument of onPlanSelected.
     */
    private int type;


    /**
     * Only stores the sku. No view exists until createView runs, so nothing else here may be
     * called before that except setListener and getToolbarView.
     */
    public SubscriptionIntroView(AppSku sku) {
        this.sku = sku;
    }

    /**
     * Appends the trimmed text of a view, putting one space before it when the builder already
     * holds text. A null view, null text or blank text adds nothing, so no double spaces appear.
     * Example: builder "Subscribe for" plus a view showing " $9.99 " gives "Subscribe for $9.99".
     */
    private void appendText(StringBuilder builder, TextView view) {
        if (view == null || view.getText() == null) {
            return;
        }
        String text = view.getText().toString().trim();
        if (CommonUtil.isEmpty(text)) {
            return;
        }
        // The separator is added only between pieces, so the first piece never starts with a
        // space.
        if (builder.length() > 0) {
            builder.append(' ');
        }
        builder.append(text);
    }

    /**
     * Inflates the layout with no parent and caches every view that later methods change. It then
     * shows the cached prices and binds listeners. It must run before updatePlanUi, requestPrices
     * or any click handler, because those use the fields set here.
     */
    private void initViews() {
        rootLayout = (UIThemeRelativeLayout) View.inflate(
                AppController.getInstance().getContext(), R.layout.nui_iab_introduce_new, null);

        View midLayout = rootLayout.findViewById(R.id.introduce_mid_layout);
        mobilePlanLayout = rootLayout.findViewById(R.id.iab_zaltero_mobile_plan_ly);
        tabLine = rootLayout.findViewById(R.id.introduce_tab_line);
        // Only tablets get a capped content width; phones keep the widths from the layout XML.
        if (AppDisplay.isPad()) {
            // The cap is 624dp in landscape and 672dp in portrait, converted to pixels. Example:
            // at 2x density the landscape cap is 1248px. A 2000px-wide screen gets 1248px for the
            // three views, while a 1200px-wide screen leaves them at MATCH_PARENT.
            float width = AppDisplay.isLandscape() ? 624.0F : 672.0F;
            int dpWidth = AppDisplay.dp2px(width);
            if (AppDisplay.getScreenWidth() > dpWidth) {
                midLayout.getLayoutParams().width = dpWidth;
                mobilePlanLayout.getLayoutParams().width = dpWidth;
                tabLine.getLayoutParams().width = dpWidth;
            } else {
                midLayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                mobilePlanLayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                tabLine.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            }
        }

        editorButton = rootLayout.findViewById(R.id.iab_zaltero_mobile_subscribe_btn_editor);
        aiButton = rootLayout.findViewById(R.id.iab_zaltero_mobile_subscribe_btn_ai);
        editorPlusButton = rootLayout.findViewById(R.id.iab_zaltero_mobile_subscribe_btn_editor_plus);
        priceLayout = rootLayout.findViewById(R.id.iab_zaltero_mobile_price_ly);
        priceText = (TextView) rootLayout.findViewById(R.id.iab_zaltero_mobile_price);
        editorPlusPriceText = (TextView) rootLayout.findViewById(R.id.iab_zaltero_editor_plus_price);
        editorPlusPriceLayout = rootLayout.findViewById(R.id.iab_zaltero_editor_plus_price_ly);
        editorPlusPriceEndText = (TextView) rootLayout.findViewById(R.id.iab_zaltero_editor_plus_price_end);
        aiPriceText = rootLayout.findViewById(R.id.introduce_ai_price);
        aiPriceLayout = rootLayout.findViewById(R.id.introduce_ai_price_layout);
        aiPricePrefixText = rootLayout.findViewById(R.id.introduce_ai_price_prefix);
        aiPriceEndText = (TextView) rootLayout.findViewById(R.id.iab_zaltero_ai_price_end);

        editorTab = rootLayout.findViewById(R.id.introduce_editor_tab);
        aiTab = rootLayout.findViewById(R.id.introduce_ai_tab);

        editorSubtabLayout = rootLayout.findViewById(R.id.introduce_editor_subtab_layout);
        editorMidLayout = rootLayout.findViewById(R.id.introduce_editor_mid_layout);
        aiMidLayout = rootLayout.findViewById(R.id.introduce_ai_mid_layout);
        bottomEditorLayout = rootLayout.findViewById(R.id.introduce_bottom_editor_layout);
        bottomAiLayout = rootLayout.findViewById(R.id.introduce_bottom_ai_layout);
        bottomEditorPlusLayout = rootLayout.findViewById(R.id.introduce_bottom_editor_plus_layout);
        editorSubtab = rootLayout.findViewById(R.id.introduce_editor_subtab);
        editorPlusSubtab = rootLayout.findViewById(R.id.introduce_editor_plus_subtab);
        subtabDivider = rootLayout.findViewById(R.id.introduce_editor_subtab_divider);
        editorPlusMidLayout = rootLayout.findViewById(R.id.introduce_editor_plus_mid_layout);
        editorPlusSubtabIcon = rootLayout.findViewById(R.id.introduce_editor_plus_subtab_icon);
        editorSubtabIcon = rootLayout.findViewById(R.id.introduce_editor_subtab_icon);

        yearlyPlanView = rootLayout.findViewById(R.id.iab_zaltero_mobile_plan_y);
        monthlyPlanView = rootLayout.findViewById(R.id.iab_zaltero_mobile_plan_m);
        yearlyPlanText = (TextView) rootLayout.findViewById(R.id.mobile_plan_y_tv);
        monthlyPlanText = (TextView) rootLayout.findViewById(R.id.mobile_plan_m_tv);
        yearlyPlanIcon = rootLayout.findViewById(R.id.mobile_plan_y_iv);
        monthlyPlanIcon = rootLayout.findViewById(R.id.mobile_plan_m_iv);
        priceEndText = (TextView) rootLayout.findViewById(R.id.iab_zaltero_mobile_price_end);
        noticeText = (TextView) rootLayout.findViewById(R.id.iab_zaltero_mobile_notice);
        editorPlusNoticeText = (TextView) rootLayout.findViewById(R.id.iab_zaltero_editor_plus_notice);

        // The light or dark selector drawable is chosen once, when the views are built. Selection
        // starts on editor-plus, but updatePlanUi below overrides it to match selectedPlan.
        editorPlusSubtabIcon.setImageDrawable(FmResource.getDrawable(ThemeUtil2.isDarkMode() ? R.drawable.editor_plus_sub_title_selector_dark : R.drawable.editor_plus_sub_title_selector));
        editorSubtabIcon.setImageDrawable(FmResource.getDrawable(ThemeUtil2.isDarkMode() ? R.drawable.editor_sub_title_selector_dark : R.drawable.editor_sub_title_selector));
        editorSubtabIcon.setSelected(false);
        editorPlusSubtabIcon.setSelected(true);

        ((TextView) rootLayout.findViewById(R.id.mobile_plan_y_type)).setText(FmResource.getString(R.string.connected_pdf_user_year) + ": ");
        ((TextView) rootLayout.findViewById(R.id.mobile_plan_m_type)).setText(FmResource.getString(R.string.connected_pdf_user_month) + ": ");

        // Disable monthly until the price is loaded
        monthlyPlanView.setVisibility(View.GONE);

        // Draws the panels for the starting plan, using the login state at this moment.
        updatePlanUi(AppZalteroAccount.getInstance().isLoggedIn());
        // The plan card row stays hidden until requestPrices reports success with a tag above 1
        // and editor-plus is enabled.
        mobilePlanLayout.setVisibility(View.GONE);

        // Picking a plan card only changes selectedPlan and redraws. Nothing is bought until a
        // subscribe button is clicked.
        yearlyPlanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPlan = "mobile-yearly";
                updatePlanUi(AppZalteroAccount.getInstance().isLoggedIn());
            }
        });
        monthlyPlanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPlan = "mobile-android-monthly";
                updatePlanUi(AppZalteroAccount.getInstance().isLoggedIn());
            }
        });
        // Shows prices cached in settings from earlier queries right away. Each describe helper is
        // called after its text is set, so the accessibility description matches the visible
        // price.
        priceText.setText(AppController.getInstance().getSettings().getIabMobilePrice());
        updatePriceDescription();
        aiPriceText.setText(AppController.getInstance().getSettings().getIabAiPrice());
        updateAiPriceDescription();
        editorPlusPriceText.setText(AppController.getInstance().getSettings().getIabMobilePlusPrice());
        updateEditorPlusDescription();
        // populateIntroItems and setFeatureHtml both read rootLayout. bindClickListeners comes
        // last so every view it attaches listeners to has already been found.
        setFeatureHtml();
        populateIntroItems();
        bindClickListeners();
    }

    /**
     * Runs three price queries in a chain: mobile prices, then editor-plus, then the AI assistant.
     * The AI query is posted with runInBackground. Each later query starts inside the callback of
     * the one before, whether or not that one succeeded. Prices are written to settings before the
     * UI is posted with runOnMain, so a later updatePlanUi call reads the fresh values.
     */
    private void requestPrices() {
        mobilePlanLayout.setVisibility(View.GONE);
        AppLog.debug("jdoe", "Iab require price.");
        // The plan card row is hidden again before each query, so it only reappears when this
        // round's result allows it.
        PurchaseManager.getInstance().queryMobilePdfPrices(new DM_Event.EventCallback() {
            @Override
            public void onEventDispatched(final DM_Event event, boolean success, int tag) {
                if (success) {
                    // Value 1 is stored as the yearly price and value 2 as the monthly price. The
                    // yearly and monthly cards and updatePlanUi read them back from settings.
                    AppController.getInstance().getSettings().setIabMobilePrice((String) event.mDatas.getValue(1));
                    AppController.getInstance().getSettings().setIabMobilePriceM((String) event.mDatas.getValue(2));
                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                        @Override
                        public void run() {

                            yearlyPlanText.setText(AppController.getInstance().getSettings().getIabMobilePrice());
                            monthlyPlanText.setText(AppController.getInstance().getSettings().getIabMobilePriceM());

                            // The monthly card appears only when a monthly price came back. An
                            // empty price hides it again.
                            if(!CommonUtil.isEmpty(AppController.getInstance().getSettings().getIabMobilePriceM())){
                                monthlyPlanView.setVisibility(View.VISIBLE);
                            }else{
                                monthlyPlanView.setVisibility(View.GONE);
                            }
                            
                            // Example: with mTag 2 and editor-plus enabled the card row becomes
                            // visible. With mTag 1, or with the flag off, it stays hidden.
                            if (event.mTag > 1 && FeatureFlags.isEditorPlusEnabled()) {
                                mobilePlanLayout.setVisibility(View.VISIBLE);
                            }

                            // Refreshes the main price for the selected mobile plan. When the
                            // editor-plus plan is selected, priceText is left as it was.
                            if (selectedPlan.equals("mobile-android-monthly")) {
                                priceText.setText(AppController.getInstance().getSettings().getIabMobilePriceM());
                            } else if (selectedPlan.equals("mobile-yearly")) {
                                priceText.setText(AppController.getInstance().getSettings().getIabMobilePrice());
                            }
                            updatePriceDescription();
                        }
                    });
                }

                // Started after the mobile callback whether or not that query succeeded. A failure
                // only skips the UI update for that step.
                PurchaseManager.getInstance().queryEditorPlusPrices(new DM_Event.EventCallback() {
                    @Override
                    public void onEventDispatched(DM_Event event, boolean success, int tag) {
                        if (success) {
                            AppController.getInstance().getSettings().setIabMobilePlusPrice((String) event.mDatas.getValue(1));
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    editorPlusPriceText.setText(AppController.getInstance().getSettings().getIabMobilePlusPrice());
                                    updateEditorPlusDescription();
                                }
                            });
                        }
                        // The AI query is posted with runInBackground and runs whether or not the
                        // editor-plus query succeeded.
                        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                PurchaseManager.getInstance().queryAiAssistantPrices(new DM_Event.EventCallback() {
                                    @Override
                                    public void onEventDispatched(DM_Event event, boolean success, int tag) {
                                        if (success) {
                                            String aiPlacePrice = (String) event.mDatas.getValue(1);
                                            // An empty AI price returns early, so the cached price
                                            // in settings and on screen stays as it was.
                                            if (CommonUtil.isEmpty(aiPlacePrice)) {
                                                return;
                                            }
                                            AppController.getInstance().getSettings().setIabAiPrice(aiPlacePrice);
                                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                                @Override
                                                public void run() {
                                                    aiPriceText.setText(AppController.getInstance().getSettings().getIabAiPrice());
                                                    updateAiPriceDescription();
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Shows the editor-tab panels for selectedPlan. Both mobile plans show the editor layouts and
     * mark the matching card and subtab. The editor-plus plan shows the plus layouts, and there
     * the login state decides which subtabs appear. The flag check at the end runs after every
     * branch, so a disabled editor-plus feature hides its subtab whatever plan was drawn.
     */
    private void updatePlanUi(boolean isLogin) {
        // Made visible first because the AI tab hides this layout, and the editor tab calls this
        // method to restore it.
        editorSubtabLayout.setVisibility(View.VISIBLE);
        if (selectedPlan.equals("mobile-yearly")) {
            rootLayout.setThemeBackgroundColorAttr(R.attr.theme_color_background_b4_group_grey);
            editorPlusMidLayout.setVisibility(View.GONE);
            editorMidLayout.setVisibility(View.VISIBLE);
            bottomEditorPlusLayout.setVisibility(View.GONE);
            bottomEditorLayout.setVisibility(View.VISIBLE);
            yearlyPlanView.setBackground(FmResource.getDrawable(R.drawable.shape_mobile_selected_border));
            monthlyPlanView.setBackground(FmResource.getDrawable(R.drawable.shape_mobile_normal_border));
            yearlyPlanIcon.setImageResource(R.drawable.mobile_plan_btn_selected_light);
            yearlyPlanIcon.setThemeDayNormalIconId(R.drawable.mobile_plan_btn_selected_light);
            yearlyPlanIcon.setThemeNightNormalIconId(R.drawable.mobile_plan_btn_selected_night);
            monthlyPlanIcon.setImageResource(R.drawable.mobile_plan_btn_unselected_light);
            monthlyPlanIcon.setThemeDayNormalIconId(R.drawable.mobile_plan_btn_unselected_light);
            monthlyPlanIcon.setThemeNightNormalIconId(R.drawable.mobile_plan_btn_unselected_night);
            priceText.setText(AppController.getInstance().getSettings().getIabMobilePrice());
            priceEndText.setText("/" + FmResource.getString(R.string.rms_year));
            updatePriceDescription();
            // Fills notice3 with the yearly price and "7". The editor-plus branch uses the same
            // string with "14". Locale.ROOT keeps the formatting from depending on the device
            // locale.
            noticeText.setText(String.format(Locale.ROOT, FmResource.getString(R.string.nui_iab_zaltero_notice3),
                    AppController.getInstance().getSettings().getIabMobilePrice(), "7"));
            ((TextView) rootLayout.findViewById(R.id.iab_zaltero_mobile_subscribe_btn_editor_text)).setText(R.string.connected_pdf_account_upgrade_3);
            editorSubtab.setBackgroundResource(ThemeUtil2.isDarkMode() ? R.drawable.introduce_sub_title_bg_selected_dark : R.drawable.introduce_sub_title_bg_selected);
            editorPlusSubtab.setBackgroundResource(ThemeUtil2.isDarkMode() ? R.drawable.introduce_sub_title_bg_normal_dark : R.drawable.introduce_sub_title_bg_normal);
            editorSubtabIcon.setSelected(true);
            editorPlusSubtabIcon.setSelected(false);
        } else if (selectedPlan.equals("mobile-android-monthly")) {
            rootLayout.setThemeBackgroundColorAttr(R.attr.theme_color_background_b4_group_grey);
            editorPlusMidLayout.setVisibility(View.GONE);
            editorMidLayout.setVisibility(View.VISIBLE);
            bottomEditorPlusLayout.setVisibility(View.GONE);
            bottomEditorLayout.setVisibility(View.VISIBLE);
            yearlyPlanView.setBackground(FmResource.getDrawable(R.drawable.shape_mobile_normal_border));
            monthlyPlanView.setBackground(FmResource.getDrawable(R.drawable.shape_mobile_selected_border));
            monthlyPlanIcon.setImageResource(R.drawable.mobile_plan_btn_selected_light);
            monthlyPlanIcon.setThemeDayNormalIconId(R.drawable.mobile_plan_btn_selected_light);
            monthlyPlanIcon.setThemeNightNormalIconId(R.drawable.mobile_plan_btn_selected_night);
            yearlyPlanIcon.setImageResource(R.drawable.mobile_plan_btn_unselected_light);
            yearlyPlanIcon.setThemeDayNormalIconId(R.drawable.mobile_plan_btn_unselected_light);
            yearlyPlanIcon.setThemeNightNormalIconId(R.drawable.mobile_plan_btn_unselected_night);
            priceText.setText(AppController.getInstance().getSettings().getIabMobilePriceM());
            priceEndText.setText("/" + FmResource.getString(R.string.rms_month));
            updatePriceDescription();
            noticeText.setText(FmResource.getString(R.string.nui_iab_zaltero_notice5));
            ((TextView) rootLayout.findViewById(R.id.iab_zaltero_mobile_subscribe_btn_editor_text)).setText(R.string.connected_pdf_account_upgrade_2);
            editorSubtab.setBackgroundResource(ThemeUtil2.isDarkMode() ? R.drawable.introduce_sub_title_bg_selected_dark : R.drawable.introduce_sub_title_bg_selected);
            editorPlusSubtab.setBackgroundResource(ThemeUtil2.isDarkMode() ? R.drawable.introduce_sub_title_bg_normal_dark : R.drawable.introduce_sub_title_bg_normal);
            editorSubtabIcon.setSelected(true);
            editorPlusSubtabIcon.setSelected(false);
        } else if (selectedPlan.equals("pdf-editor-ps-individual-pro-yearly")) {
            rootLayout.setThemeBackgroundColorAttr(R.attr.theme_color_background_b4_group_grey);
            bottomEditorPlusLayout.setVisibility(View.VISIBLE);
            bottomEditorLayout.setVisibility(View.GONE);
            editorPlusPriceText.setText(AppController.getInstance().getSettings().getIabMobilePlusPrice());
            editorPlusPriceEndText.setText("/" + FmResource.getString(R.string.rms_year));
            updateEditorPlusDescription();
            editorPlusNoticeText.setText(String.format(Locale.ROOT, FmResource.getString(R.string.nui_iab_zaltero_notice3),
                    AppController.getInstance().getSettings().getIabMobilePlusPrice(), "14"));
            // A logged-in user sees only the editor-plus subtab, with no divider and the
            // upgrade-now text. A logged-out user sees both subtabs and the divider.
            if (isLogin) {
                ((TextView) rootLayout.findViewById(R.id.iab_zaltero_mobile_subscribe_btn_editor_plus_text)).setText(R.string.upgrade_now);
                subtabDivider.setVisibility(View.GONE);
                editorPlusSubtab.setVisibility(View.VISIBLE);
                editorSubtab.setVisibility(View.GONE);
            } else {
                ((TextView) rootLayout.findViewById(R.id.iab_zaltero_mobile_subscribe_btn_editor_plus_text)).setText(R.string.connected_pdf_account_upgrade_3);
                subtabDivider.setVisibility(View.VISIBLE);
                editorPlusSubtab.setVisibility(View.VISIBLE);
                editorSubtab.setVisibility(View.VISIBLE);
            }
            editorPlusSubtab.setBackgroundResource(ThemeUtil2.isDarkMode() ? R.drawable.introduce_sub_title_bg_selected_dark : R.drawable.introduce_sub_title_bg_selected);
            editorSubtab.setBackgroundResource(ThemeUtil2.isDarkMode() ? R.drawable.introduce_sub_title_bg_normal_dark : R.drawable.introduce_sub_title_bg_normal);
            editorPlusMidLayout.setVisibility(View.VISIBLE);
            editorMidLayout.setVisibility(View.GONE);
            editorSubtabIcon.setSelected(false);
            editorPlusSubtabIcon.setSelected(true);
        }
        // Runs after the branch above, so with the flag off the plus subtab, divider and popular
        // tag are hidden even after the editor-plus branch made them visible.
        if (!FeatureFlags.isEditorPlusEnabled()) {
            subtabDivider.setVisibility(View.GONE);
            editorPlusSubtab.setVisibility(View.GONE);
            rootLayout.findViewById(R.id.popular_tag).setVisibility(View.GONE);
        }
    }

    /**
     * Sets the AI price layout's accessibility description from prefix, price and suffix, joined
     * by single spaces. Blank parts are skipped. Returns early when the layout has not been
     * inflated yet.
     */
    private void updateAiPriceDescription() {
        if (aiPriceLayout == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        appendText(builder, aiPricePrefixText);
        appendText(builder, aiPriceText);
        appendText(builder, aiPriceEndText);
        aiPriceLayout.setContentDescription(builder.toString());
    }

    /**
     * Rebuilds the ten feature rows in a fixed order. Each icon is picked for dark or light mode
     * at build time, so a theme change needs a rebuild to update the icons.
     */
    private void populateIntroItems() {
        // Clearing first keeps a second call from doubling the list.
        introduceItems.clear();

        introduceItems.add(new IntroduceItem(
                FmResource.getString("account_upgrade_edit_big", R.string.account_upgrade_editor_big),
                FmResource.getString("account_upgrade_edit_small", R.string.account_upgrade_edit_small),
                ThemeUtil2.isDarkMode() ? R.drawable.nui_account_upgrade_edit_dark : R.drawable.nui_account_upgrade_edit));

        introduceItems.add(new IntroduceItem(
                FmResource.getString("", R.string.account_upgrade_xfa_big),
                String.format(FmResource.getString(R.string.account_upgrade_xfa_small), AppController.getInstance().getVersionInfo().getAppName()),
                ThemeUtil2.isDarkMode() ? R.drawable.nui_account_upgrade_xfa_dark : R.drawable.nui_account_upgrade_xfa));

        introduceItems.add(new IntroduceItem(
                FmResource.getString("account_upgrade_organize_document_big", R.string.account_upgrade_organize_document_big),
                FmResource.getString("", R.string.merge_subscrip_descript2),
                ThemeUtil2.isDarkMode() ? R.drawable.nui_account_upgrade_organize_dark : R.drawable.nui_account_upgrade_organize));

        introduceItems.add(new IntroduceItem(
                FmResource.getString("account_upgrade_create_document_big", R.string.account_upgrade_create_document_big),
                FmResource.getString("", R.string.account_upgrade_create_document_small3),
                ThemeUtil2.isDarkMode() ? R.drawable.nui_account_upgrade_convert_dark : R.drawable.nui_account_upgrade_convert));

        introduceItems.add(new IntroduceItem(
                FmResource.getString("account_upgrade_ocr_document_big", R.string.ocr_recognize_subscribe_text),
                "",
                ThemeUtil2.isDarkMode() ? R.drawable.nui_ocr_recognize_text_dark : R.drawable.nui_ocr_recognize_text));

        introduceItems.add(new IntroduceItem(
                FmResource.getString(R.string.cloud_subscribe_docs),
                "",
                ThemeUtil2.isDarkMode() ? R.drawable.nui_account_upgrade_cloud_doc_dark : R.drawable.nui_account_upgrade_cloud_doc));

        introduceItems.add(new IntroduceItem(
                FmResource.getString("account_upgrade_optimize_document_big", R.string.account_upgrade_optimize_document_big),
                FmResource.getString("account_upgrade_optimize_document_small_2", R.string.account_upgrade_optimize_document_small_2),
                ThemeUtil2.isDarkMode() ? R.drawable.nui_account_upgrade_compression_dark : R.drawable.nui_account_upgrade_compression));

        introduceItems.add(new IntroduceItem(
                FmResource.getString("account_upgrade_digital_signtures_big", R.string.account_upgrade_digital_signtures_big),
                FmResource.getString("account_upgrade_digital_signtures_small_2", R.string.account_upgrade_digital_signtures_small_2),
                ThemeUtil2.isDarkMode() ? R.drawable.nui_account_upgrade_sign_dark : R.drawable.nui_account_upgrade_sign));

        introduceItems.add(new IntroduceItem(
                FmResource.getString(R.string.account_upgrade_protect_document_big_2),
                FmResource.getString("account_upgrade_protect_document_small_3", R.string.account_upgrade_protect_document_small_3),
                ThemeUtil2.isDarkMode() ? R.drawable.nui_account_upgrade_protect_dark : R.drawable.nui_account_upgrade_protect));

        introduceItems.add(new IntroduceItem(
                FmResource.getString("account_upgrade_rms_big_2", R.string.account_upgrade_rms_big),
                FmResource.getString("account_upgrade_rms_small_2", R.string.account_upgrade_rms_small_2),
                ThemeUtil2.isDarkMode() ? R.drawable.nui_account_upgrade_rms_dark : R.drawable.nui_account_upgrade_rms));

        // The row container is looked up here rather than in initViews, and its old children are
        // removed, so the rows always match the list just built.
        itemListLayout = rootLayout.findViewById(R.id.listview_editor);
        itemListLayout.removeAllViews();
        addIntroItemViews();
    }

    /**
     * Sets the main price layout's accessibility description from the subscribe-for hint, the
     * price and the period. Example: hint "Subscribe for", price "$29.99" and period "/year" give
     * "Subscribe for $29.99 /year".
     */
    private void updatePriceDescription() {
        if (priceLayout == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // A blank hint adds nothing, so the description then starts directly with the price.
        String priceHint = FmResource.getString(R.string.subscribe_for);
        if (!CommonUtil.isEmpty(priceHint)) {
            builder.append(priceHint.trim());
        }
        appendText(builder, priceText);
        appendText(builder, priceEndText);
        priceLayout.setContentDescription(builder.toString());
    }

    /**
     * Works the same way as updatePriceDescription, but for the editor-plus price and period. It
     * returns early when that layout was never found.
     */
    private void updateEditorPlusDescription() {
        if (editorPlusPriceLayout == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        String priceHint = FmResource.getString(R.string.subscribe_for);
        if (!CommonUtil.isEmpty(priceHint)) {
            builder.append(priceHint.trim());
        }
        appendText(builder, editorPlusPriceText);
        appendText(builder, editorPlusPriceEndText);
        editorPlusPriceLayout.setContentDescription(builder.toString());
    }

    /**
     * Chooses light or dark backgrounds for the AI button and the popular tag. It is called once
     * from createView, after the tab switch.
     */
    private void updateButtonBackgrounds() {
        if (ThemeUtil2.isDarkMode()) {
            aiButton.setBackground(FmResource.getDrawable(R.drawable.ai_subscribe_btn_shape_dark));
            rootLayout.findViewById(R.id.popular_tag).setBackground(FmResource.getDrawable(R.drawable.popular_bg_dark));
        } else {
            aiButton.setBackground(FmResource.getDrawable(R.drawable.ai_subscribe_btn_shape));
            rootLayout.findViewById(R.id.popular_tag).setBackground(FmResource.getDrawable(R.drawable.popular_bg));
        }
    }

    /**
     * Fills the seven feature labels with a bold lead phrase followed by plain text, parsed from
     * HTML. Returns early when there is no layout yet.
     */
    private void setFeatureHtml() {
        if (rootLayout == null) {
            return;

        }
        TextView aiTextView = rootLayout.findViewById(R.id.editor_item_ai_tv);
        TextView smartTextView = rootLayout.findViewById(R.id.editor_item_smart_tv);
        TextView aiItem1 = rootLayout.findViewById(R.id.editor_plus_item1);
        TextView aiItem2 = rootLayout.findViewById(R.id.editor_plus_item2);
        TextView aiItem3 = rootLayout.findViewById(R.id.editor_plus_item3);
        TextView aiItem4 = rootLayout.findViewById(R.id.editor_plus_item4);
        TextView aiItem5 = rootLayout.findViewById(R.id.editor_plus_item5);

        // The trailing space sits inside the bold tag so the two parts stay apart after parsing.
        // Example: "AI" and "summaries" become "<b>AI </b>summaries", shown as a bold "AI " then
        // "summaries".
        String aiStr = "<b>%s </b>%s";
        String aiText1 = String.format(Locale.ROOT, aiStr, FmResource.getString(R.string.nui_editor_plus_sub_item_ai1),
                FmResource.getString(R.string.nui_editor_plus_sub_item_ai2));
        String smartText = String.format(Locale.ROOT, aiStr, FmResource.getString(R.string.nui_editor_plus_sub_item_smart1),
                FmResource.getString(R.string.nui_editor_plus_sub_item_smart2));
        String aiTextItem1 = String.format(Locale.ROOT, aiStr, FmResource.getString(R.string.nui_editor_plus_item5_w),
                FmResource.getString(R.string.nui_editor_plus_item5));
        String aiTextItem2 = String.format(Locale.ROOT, aiStr, FmResource.getString(R.string.nui_editor_plus_item6_w),
                FmResource.getString(R.string.nui_editor_plus_item6));
        String aiTextItem3 = String.format(Locale.ROOT, aiStr, FmResource.getString(R.string.nui_editor_plus_item7_w),
                FmResource.getString(R.string.nui_editor_plus_item7));
        String aiTextItem4 = String.format(Locale.ROOT, aiStr, FmResource.getString(R.string.nui_editor_plus_item8_w),
                FmResource.getString(R.string.nui_editor_plus_item8));
        String aiTextItem5 = String.format(Locale.ROOT, aiStr, FmResource.getString(R.string.nui_editor_plus_item9_w),
                FmResource.getString(R.string.nui_editor_plus_item9));

        // Html.fromHtml turns the markup into styled text. The resource strings go into the markup
        // as they are, so any tags in them are parsed as well.
        aiTextView.setText(Html.fromHtml(aiText1, Html.FROM_HTML_MODE_COMPACT));
        smartTextView.setText(Html.fromHtml(smartText, Html.FROM_HTML_MODE_COMPACT));
        aiItem1.setText(Html.fromHtml(aiTextItem1, Html.FROM_HTML_MODE_COMPACT));
        aiItem2.setText(Html.fromHtml(aiTextItem2, Html.FROM_HTML_MODE_COMPACT));
        aiItem3.setText(Html.fromHtml(aiTextItem3, Html.FROM_HTML_MODE_COMPACT));
        aiItem4.setText(Html.fromHtml(aiTextItem4, Html.FROM_HTML_MODE_COMPACT));
        aiItem5.setText(Html.fromHtml(aiTextItem5, Html.FROM_HTML_MODE_COMPACT));

    }

    /**
     * Inflates one list row per item and sets only its icon and title before adding it to the
     * container. It relies on populateIntroItems having set itemListLayout and cleared its old
     * rows.
     */
    private void addIntroItemViews() {
        // One params object is shared by every row, each filling the width and wrapping its
        // height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (IntroduceItem item : introduceItems) {
            View view = View.inflate(
                    AppController.getInstance().getContext(), R.layout.old_50300_iab_zaltero_introduce_list_item, null);
            ImageView it = (ImageView) view.findViewById(R.id.iab_zaltero_account_introduce_item_img);
            UIThemeTextView tv = (UIThemeTextView) view.findViewById(R.id.iab_zaltero_account_introduce_item_big_text);
            it.setImageResource(item.iconRes);
            tv.setText(item.title);
            itemListLayout.addView(view, params);
        }
    }

    /**
     * Attaches every click handler. All three buy buttons ignore fast double taps. The editor buy
     * button is the only one that may send the user to the education-account flow instead of a
     * purchase. The tab and subtab handlers change only visibility and selectedPlan.
     */
    private void bindClickListeners() {
        View.OnClickListener buyBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also ignores clicks while no listener is set.
                if (CommonUtil.isFastDoubleClick() || listener == null) {
                    return;
                }
                // With direct purchase on, the education-account check is skipped: the click is
                // recorded and the plan is forwarded at once.
                if (FeatureFlags.isDirectPurchase()) {
                    FeatureFlags.recordPurchaseClick();
                    listener.onPlanSelected(type, "mobilepdf", selectedPlan);
                    return;
                }
                // A logged-in user whose stored userinfo app is "phantom_ga_education" or
                // "phantom_ga_education_org" gets a close request followed by
                // handleEducationAccount, and no plan is forwarded. Any other user has the click
                // recorded and the selected plan forwarded.
                if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getUserId()) &&
                        (AppController.getInstance().getSettings().getIabUserinfoApp().equals("phantom_ga_education")
                                || AppController.getInstance().getSettings().getIabUserinfoApp().equals("phantom_ga_education_org"))) {
                    listener.onClose();
                    AppZalteroAccount.getInstance().handleEducationAccount();
                } else {
                    FeatureFlags.recordPurchaseClick();
                    listener.onPlanSelected(type, "mobilepdf", selectedPlan);
                }
            }
        };
        editorButton.setOnClickListener(buyBtnListener);
        // The AI button always sends the same product and plan strings, whatever selectedPlan
        // holds.
        aiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick()) return;
                listener.onPlanSelected(type, "ai_assistant_android", "ai-assistant-android-yearly");
            }
        });
        editorPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick()) return;
                listener.onPlanSelected(type, "mobile_editor_plus", selectedPlan);
            }
        });
        // Restores the editor view. updatePlanUi brings back the subtabs and the panels for
        // selectedPlan, and the AI layouts are hidden after it.
        editorTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootLayout.findViewById(R.id.introduce_editor_tab_bg).setVisibility(View.VISIBLE);
                rootLayout.findViewById(R.id.introduce_ai_tab_bg).setVisibility(View.GONE);

                // Hiding the AI layouts after this call means nothing in updatePlanUi can leave
                // them showing.
                updatePlanUi(AppZalteroAccount.getInstance().isLoggedIn());
                aiMidLayout.setVisibility(View.GONE);
                bottomAiLayout.setVisibility(View.GONE);
            }
        });
        // Switches to the AI tab. It sets a white background and hides every editor layout, but
        // leaves selectedPlan alone, so returning to the editor tab shows the same plan again.
        aiTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootLayout.setThemeBackgroundColorAttr(R.attr.theme_color_background_b1_white);
                rootLayout.findViewById(R.id.introduce_editor_tab_bg).setVisibility(View.GONE);
                rootLayout.findViewById(R.id.introduce_ai_tab_bg).setVisibility(View.VISIBLE);
                editorSubtabLayout.setVisibility(View.GONE);
                editorMidLayout.setVisibility(View.GONE);
                editorPlusMidLayout.setVisibility(View.GONE);
                aiMidLayout.setVisibility(View.VISIBLE);
                bottomEditorLayout.setVisibility(View.GONE);
                bottomEditorPlusLayout.setVisibility(View.GONE);
                bottomAiLayout.setVisibility(View.VISIBLE);
            }
        });
        // Always selects the yearly plan, even if the monthly card was chosen before.
        editorSubtab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPlan = "mobile-yearly";
                updatePlanUi(AppZalteroAccount.getInstance().isLoggedIn());
            }
        });
        // Selects the editor-plus plan. Its subtab only appears when editor-plus is enabled.
        editorPlusSubtab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPlan = "pdf-editor-ps-individual-pro-yearly";
                updatePlanUi(AppZalteroAccount.getInstance().isLoggedIn());
            }
        });
    }

    /**
     * Builds and returns the screen. The plan comes from settings when one is stored there.
     * Otherwise editor-plus is chosen when enabled, or the yearly plan when not. The views are
     * then built, the tab for type is opened, the button backgrounds are set and the price queries
     * start. It must be called before any other method that touches views.
     */
    public View createView(int type) {
        this.type = type;
        String plan = AppController.getInstance().getSettings().getAdPlan();
        // A stored plan is used once. It is cleared right after reading, so the next createView
        // falls back to the default.
        if (!CommonUtil.isEmpty(plan)) {
            selectedPlan = plan;
            AppController.getInstance().getSettings().setAdPlan(null);
        } else {
            // Example: with no stored plan and editor-plus enabled, the screen opens on
            // "pdf-editor-ps-individual-pro-yearly". With the flag off it opens on
            // "mobile-yearly".
            if (FeatureFlags.isEditorPlusEnabled()) {
                selectedPlan = "pdf-editor-ps-individual-pro-yearly";
            } else {
                selectedPlan = "mobile-yearly";
            }
        }
        // Must come after selectedPlan is set, since initViews calls updatePlanUi, which calls
        // equals on it.
        initViews();

        // callOnClick runs the tab handler right away. Types 0 and 2 both open the editor tab and
        // differ only in the tab line, and type 1 opens the AI tab. Any other type leaves the
        // layout as initViews left it.
        if (type == 2) {
            tabLine.setVisibility(View.VISIBLE);
            editorTab.callOnClick();
        } else if (type == 0) {
            tabLine.setVisibility(View.GONE);
            editorTab.callOnClick();
        } else if (type == 1) {
            tabLine.setVisibility(View.GONE);
            aiTab.callOnClick();
        }
        // Button backgrounds are set after the tab switch. The prices are requested last, so the
        // first callbacks find every view already built.
        updateButtonBackgrounds();
        requestPrices();

        return rootLayout;
    }

    /**
     * Builds the toolbar once and reuses it on later calls. It shows a bold centered title, a
     * close button in one corner and an invisible copy of the close icon in the opposite corner.
     * Only the close button sends anything to the listener.
     */
    public View getToolbarView() {
        // Built on the first call only, from the current activity. Later calls return the same
        // content view.
        if (toolBar == null) {
            toolBar = new DefaultToolbar(AppController.getInstance().getActivity());
            ToolbarItem titleItem = new ToolbarItem(AppController.getInstance().getActivity(), FmResource.getString(R.string.nui_subscriptions));
            titleItem.setTextResId(R.attr.theme_color_text_t1_white);
            titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
            TextView tv = titleItem.getTextView();
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            toolBar.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_CENTER);

            ImageView imageView = new ImageView(AppController.getInstance().getActivity());
            imageView.setImageResource(R.drawable.nui_ic_account_subscription_close);
            ToolbarItem closeItem = new ToolbarItem(AppController.getInstance().getActivity(), imageView);
            // The close button can take focus from keys or accessibility services, but a touch
            // does not move focus to it.
            closeItem.getContentView().setFocusable(true);
            closeItem.getContentView().setFocusableInTouchMode(false);
            closeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
            closeItem.setContentDescription2(FmResource.getString(R.string.atb_close));
            toolBar.insertItem(closeItem, IUIBaseBar.ItemPosition.Position_RB);

            // Invisible placeholder that balances the close button on the other side
            ImageView placeImageView = new ImageView(AppController.getInstance().getActivity());
            // Uses the same image as the close button so both corners take the same space. Set to
            // invisible rather than gone, so it still keeps that space.
            placeImageView.setImageResource(R.drawable.nui_ic_account_subscription_close);
            placeImageView.setVisibility(View.INVISIBLE);
            ToolbarItem placeView = new ToolbarItem(AppController.getInstance().getActivity(), placeImageView);
            // Kept out of focus and accessibility so screen readers skip the placeholder.
            placeView.getContentView().setFocusable(false);
            placeView.getContentView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            toolBar.insertItem(placeView, IUIBaseBar.ItemPosition.Position_LT);

            toolBar.setBackgroundColorAttr(R.attr.theme_color_primary_black);
        }
        return toolBar.getContentView();
    }

    /**
     * Handlers read this field at click time, so whichever listener was set last receives the
     * requests.
     */
    public void setListener(PurchaseCallback listener) {
        this.listener = listener;
    }
}
