/*
 * Builds a horizontal strip of dismissible promotional cards for the home screen, and handles
 * their clicks, dismissal, sizing, icons and D-pad focus. The constructor chooses which cards to
 * show from stored per-card flags plus account and feature checks. buildCells then inflates one
 * cell per card into a new FocusDispatchLinearLayout, and getView hands that container out. The
 * container calls back into its owner on attach, resize and focus changes. The posted
 * focusNavRunnable links the cells to the search button. Closing a card removes it from the shared
 * list and container and stores false under the card's key, which the constructor reads on later
 * builds.
 */
package com.fx.module.foxitad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.iab.AppSku;
import com.fx.module.account.AppZalteroAccount;
import com.fx.uicontrol.theme.UIThemeLinearLayout;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.util.res.FmResource;

import analytics.Analytics;
import app.module.AppController;
import app.cloud2.CloudPermissions;
import ui.DisplayUtil;
import config.FeatureFlags;
import app.log.AppLog;
import app.dispatch.ActionHandler;
import callback.BooleanCallback;
import purchase.SubscribeHelper;
import app.settings.AppSettings;
import theme.ThemeUtil2;
import app.ui.support.CommonUtil;
import app.ui.support.FocusNavUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Objects;

/**
 * Home-screen ad strip. adItems and cellContainer are static, so every instance shares one list
 * and one container. Each constructor call refills the shared list, and buildCells replaces the
 * container, leaving older cells out of it.
 */
public class ZalteroAdItemViewV2 extends UIThemeLinearLayout implements ActionHandler.PanelHost2 {
    /**
     * Every handler reads this through the static field, so a handler from an older instance acts
     * on the most recently built container.
     */
    static LinearLayout cellContainer;
    /**
     * Set by setCloseListener and fired through dispatchClick, which the close handler calls only
     * once the last card is gone.
     */
    View.OnClickListener closeListener;
    /**
     * List order is display order, and it is set by the order of the constructor's blocks: suite,
     * AI, create PDF, subscription, SDK. Indices into this list drive margins and which cell gets
     * the first-cell focus links.
     */
    static ArrayList<AdItem> adItems = new ArrayList<>();
    /**
     * Assigned only when the AI card is built; otherwise it keeps its default null.
     */
    AdItem aiItem;
    /**
     * Kept because the click and close handlers identify cards by title, and the Japan-region
     * suite title is formatted with the year, so no fixed string resource can match it.
     */
    private String suiteTitle = "";

    ZalteroAdItemViewV2(Context context) {
        super(context);
        // Because the list is static, building a new instance drops every card of a previous
        // instance from the list that all handlers iterate.
        adItems.clear();
        // Each flag defaults to true, so a card shows until hideAdItem has stored false under its
        // key.
        boolean isAdCreatePdfEnabled = AppController.getInstance().getPreferences().getBoolean2(AppSettings.SETTINGS_NAME, "zaltero_ad_create_pdf", true);
        boolean isAdSubscriptionEnabled = AppController.getInstance().getPreferences().getBoolean2(AppSettings.SETTINGS_NAME, "zaltero_ad_subcription", true);
        // The stored SDK-ad flag is read but not used.
        AppController.getInstance().getPreferences().getBoolean2(AppSettings.SETTINGS_NAME, "zaltero_ad_sdk", true);
        boolean isAdAi = AppController.getInstance().getPreferences().getBoolean2(AppSettings.SETTINGS_NAME, "zaltero_ai", true);
        boolean isAdSuite = AppController.getInstance().getPreferences().getBoolean2(AppSettings.SETTINGS_NAME, "zaltero_suite", true);
        // The SDK card's visibility comes only from these two feature checks. The stored flag
        // under its key is read above but takes no part in the choice.
        boolean isAdSdkEnabled = FeatureFlags.isSdkAdEnabled() || FeatureFlags.isAdDisabled();
        // The AI card needs AI availability regardless of its stored flag.
        if (!FeatureFlags.isAiAvailable()) {
            isAdAi = false;
        }
        // With ads disabled, suite and subscription are both dropped; otherwise subscription
        // survives only on the free plan. For example, a non-free plan with ads enabled loses
        // subscription but keeps suite if its flag is true.
        if (FeatureFlags.isAdDisabled()) {
            isAdSuite = false;
            isAdSubscriptionEnabled = false;
        } else if (!AppZalteroAccount.getInstance().isFreePlan()) {
            isAdSubscriptionEnabled = false;
        }
        // The individual pro plan drops suite and subscription whatever the branch above decided.
        if (AppZalteroAccount.getInstance().isIndividualProPlan()) {
            isAdSuite = false;
            isAdSubscriptionEnabled = false;
        }
        if (isAdSuite) {
            AdItem adSuite = new AdItem();
            adSuite.lightIconRes = R.drawable._trademark_ad_suite;
            // Every card copies its regular icons into the Jp fields, so refreshIcons' locale
            // branch ends up setting the same drawable either way.
            adSuite.lightIconResJp = adSuite.lightIconRes;
            adSuite.darkIconRes = R.drawable._trademark_ad_suite_dark;
            adSuite.darkIconResJp = adSuite.darkIconRes;
            if (FeatureFlags.isJapanRegion()) {
                // The Japan title embeds the current calendar year, so it changes each year. The
                // formatted result is saved in suiteTitle so the handlers can match it later.
                int year = Calendar.getInstance().get(1);
                suiteTitle = String.format(FmResource.getString(R.string.nui_suite_jp), year + "");
                adSuite.title = suiteTitle;
                adSuite.description = FmResource.getString(R.string.nui_suite_ad_desp_jp);
                adSuite.clickText = FmResource.getString(R.string.nui_suite_ad_learn_jp);
            } else {
                adSuite.title = FmResource.getString(R.string.nui_suite);
                adSuite.description = FmResource.getString(R.string.nui_suite_ad_desp);
                adSuite.clickText = FmResource.getString(R.string.nui_startup_learn);
            }
            // adKey equals the preference key read above, so hideAdItem(adKey) turns this card off
            // for the next construction.
            adSuite.adKey = "zaltero_suite";
            adItems.add(adSuite);
            // The show event is logged when the card is built, not when it becomes visible.
            Analytics.logEvent("DocMgr_home_AdEditPlusShow");
        }
        if (isAdAi) {
            aiItem = new AdItem();
            aiItem.lightIconRes = R.drawable.nui_ai_ad_light;
            aiItem.lightIconResJp = aiItem.lightIconRes;
            aiItem.darkIconRes = R.drawable.nui_ai_ad_dark;
            aiItem.darkIconResJp = aiItem.darkIconRes;
            aiItem.title = FmResource.getString(R.string.ai_assistant);
            aiItem.description = FmResource.getString(R.string.ai_ad_contents);
            aiItem.clickText = FmResource.getString(R.string.ai_use_now);
            aiItem.adKey = "zaltero_ai";
            adItems.add(aiItem);
        }
        if (isAdCreatePdfEnabled) {
            AdItem adCreatePdf = new AdItem();
            adCreatePdf.lightIconRes = R.drawable.nui_ad_v2_createpdf_biz;
            adCreatePdf.lightIconResJp = adCreatePdf.lightIconRes;
            adCreatePdf.darkIconRes = R.drawable.nui_ad_v2_createpdf_biz_dark;
            adCreatePdf.darkIconResJp = adCreatePdf.darkIconRes;
            adCreatePdf.title = FmResource.getString(R.string.convert_create_pdf);
            adCreatePdf.description = FmResource.getString(R.string.nui_create_pdf_file);
            adCreatePdf.clickText = FmResource.getString(R.string.convert_create_pdf);
            adCreatePdf.adKey = "zaltero_ad_create_pdf";
            adItems.add(adCreatePdf);
        }
        if (isAdSubscriptionEnabled) {
            AdItem adSubscription = new AdItem();
            adSubscription.lightIconRes = R.drawable._trademark_50;
            adSubscription.lightIconResJp = adSubscription.lightIconRes;
            adSubscription.darkIconRes = R.drawable._trademark_50;
            adSubscription.darkIconResJp = adSubscription.darkIconRes;
            adSubscription.title = FmResource.getString(R.string.nui_unlock_features);
            adSubscription.description = FmResource.getString(R.string.nui_subscribe_more);
            adSubscription.clickText = FmResource.getString(R.string.nui_subscription);
            adSubscription.adKey = "zaltero_ad_subcription";
            adItems.add(adSubscription);
        }
        if (isAdSdkEnabled) {
            AdItem adSdk = new AdItem();
            adSdk.lightIconRes = R.drawable.nui_ad_v2_sdk_biz;
            adSdk.lightIconResJp = adSdk.lightIconRes;
            adSdk.darkIconRes = R.drawable.nui_ad_v2_sdk_biz_dark;
            adSdk.darkIconResJp = adSdk.darkIconRes;
            adSdk.title = FmResource.getString(R.string.nui_sdk);
            adSdk.description = FmResource.getString(R.string.nui_sdk_ad_desp);
            adSdk.clickText = FmResource.getString(R.string.nui_click_to_view);
            adSdk.adKey = "zaltero_ad_sdk";
            adItems.add(adSdk);
        }
        // This outer view gets orientation and padding, but the cards are added to cellContainer,
        // which is what getView returns.
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(0, DisplayUtil.dp2px(10.0f), 0, 0);
        // Must run after adItems is filled, since buildCells inflates exactly one cell per listed
        // card.
        buildCells(context);
    }

    /**
     * Forwards the click view to closeListener when one is set; a null listener makes this a
     * no-op.
     */
    private void dispatchClick(View clickedView) {
        if (this.closeListener != null) {
            this.closeListener.onClick(clickedView);
        }
    }

    /**
     * Falls back from the given width to this view's width, then the container's, then the screen
     * width. It then subtracts 12dp padding per side. If the remainder fits within 351dp, a card
     * is the remainder minus 40dp so the next card peeks in; otherwise it is capped at 351dp. For
     * example, a 360dp screen leaves 336dp, giving a 296dp card, while an 800dp width gives 351dp.
     */
    private int computeItemWidth(int w) {
        int totalW = w <= 0 ? getWidth() : w;
        if (totalW <= 0 && cellContainer != null) {
            totalW = cellContainer.getWidth();
        }
        if (totalW <= 0) {
            totalW = DisplayUtil.getScreenWidth();
        }
        int maxW = DisplayUtil.dp2px(351.0f);
        int horizontalPadding = DisplayUtil.dp2px(12.0f) * 2;
        int totalInner = totalW - horizontalPadding;
        if (totalInner <= maxW) {
            // The max keeps the width positive on very narrow totals; for example, an inner width
            // of 30dp gives 1dp rather than -10dp.
            return Math.max(DisplayUtil.dp2px(1.0f), totalInner - DisplayUtil.dp2px(40.0f));
        }
        return maxW;
    }

    /**
     * Sizes every built cell to the computed width and a fixed 147dp height. It skips null items,
     * cells not yet inflated and cells without params. Params are only reassigned when they
     * differ, because setLayoutParams requests a new layout.
     */
    private void applyItemLayoutSize(int w) {
        int itemW = computeItemWidth(w);
        int itemH = DisplayUtil.dp2px(147.0f);
        Iterator<AdItem> it = adItems.iterator();
        while (it.hasNext()) {
            AdItem item = it.next();
            if (item != null) {
                ViewGroup cellView = item.cellView;
                boolean hasCell = cellView != null;
                if (hasCell) {
                    ViewGroup.LayoutParams lp = cellView.getLayoutParams();
                    boolean hasParams = lp != null;
                    if (hasParams && (lp.width != itemW || lp.height != itemH)) {
                        lp.width = itemW;
                        lp.height = itemH;
                        cellView.setLayoutParams(lp);
                    }
                }
            }
        }
    }

    // Links the ad cells' focus navigation to the search button.
    private final Runnable focusNavRunnable = new Runnable() {
        @Override
        public void run() {
            // Any exception thrown during setup is caught and dropped, so focus linking simply
            // stops at that point.
            try {
                ViewGroup v = cellContainer;
                if (v != null) {
                    v.getWindowToken();
                }
                // Falls back to the outer view when no container exists, so a root view can still
                // be searched.
                v = cellContainer;
                if (v == null) {
                    v = ZalteroAdItemViewV2.this;
                }
                View root = v.getRootView();
                final View search = root != null ? root.findViewById(R.id.id_search_btn) : null;
                // Nothing is linked unless the search button is present, shown, enabled and
                // focusable at the moment this runs.
                if (search == null || !search.isShown() || !search.isEnabled() || !search.isFocusable()) {
                    Objects.toString(search);
                    return;
                }
                // Gives the search button an id if it has none, because the links below refer to
                // it by id.
                if (search.getId() == -1) {
                    search.setId(R.id.id_search_btn);
                }
                final int searchId = search.getId();
                View firstAd = null;
                // Only the card at list index 0 gets the helper's directional links; every later
                // card gets a key listener instead.
                for (int i = 0; i < ZalteroAdItemViewV2.adItems.size(); i++) {
                    final AdItem item = (AdItem) ZalteroAdItemViewV2.adItems.get(i);
                    // Cells no longer attached to a parent, such as closed ones, are skipped.
                    if (item != null && item.cellView != null && item.cellView.getParent() != null) {
                        if (i == 0) {
                            firstAd = item.cellView;
                            if (firstAd.getId() == -1) {
                                // A generated id is needed so the helper can reference this cell.
                                firstAd.setId(View.generateViewId());
                            }
                            FocusNavUtils.setupDirectionalFocus(firstAd, searchId, 0, searchId, 0, 0, 0);
                        } else {
                            if (item.cellView.getId() == -1) {
                                item.cellView.setId(View.generateViewId());
                            }
                            // Other cells go to search only on DPAD_UP and only on
                            // ACTION_DOWN. All other keys are passed on to the default
                            // handling.
                            item.cellView.setOnKeyListener(new OnKeyListener() {
                                @Override
                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                    AppLog.debug("FocusNav", "onKey: keyCode=" + keyCode + ", event=" + event);
                                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                                        return false;
                                    }
                                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                        // The search view is looked up again by id at key time,
                                        // since its visibility may have changed since setup.
                                        // Returning false lets default navigation handle the key.
                                        View target = v.getRootView().findViewById(searchId);
                                        if (target == null || !target.isShown() || !target.isEnabled() || !target.isFocusable()) {
                                            return false;
                                        }
                                        return target.requestFocus();
                                    }
                                    return false;
                                }
                            });
                        }
                    }
                }
                // Gives the container an id only when it exists and still has none.
                if (!(cellContainer == null || cellContainer.getId() != -1 || ZalteroAdItemViewV2.cellContainer == null)) {
                    ZalteroAdItemViewV2.cellContainer.setId(View.generateViewId());
                }
                if (ZalteroAdItemViewV2.cellContainer != null) {
                    // The container's focus chain is also pointed at the search button's id.
                    FocusNavUtils.setupFocusChain(ZalteroAdItemViewV2.cellContainer, searchId, 0, 0, 0, 0, 0);
                }
                firstAd.getId();
                if (cellContainer != null) {
                    cellContainer.getId();
                }
            } catch (Throwable th) {
            }
        }
    };

    // Container that hands focus on to the first visible ad cell.
    public static class FocusDispatchLinearLayout extends LinearLayout {
        /**
         * Stops several focus hand-offs from being queued at once; it is cleared in a finally
         * block so a failed run does not block later ones.
         */
        private boolean focusPending;
        /**
         * Null-checked in each callback, so before setOwner the container does no sizing, focus
         * linking or card lookup.
         */
        private ZalteroAdItemViewV2 owner;

        public FocusDispatchLinearLayout(Context context) {
            super(context);
            // The container itself can take focus so it can pass focus on. FOCUS_AFTER_DESCENDANTS
            // gives children the first chance.
            setFocusable(true);
            setFocusableInTouchMode(true);
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        }

        @Override
        public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
            // After the default collection, each attached, shown and enabled card is made
            // focusable, with touch-mode focus off, and appended in list order.
            super.addFocusables(views, direction, focusableMode);
            if (this.owner != null && ZalteroAdItemViewV2.adItems != null && !ZalteroAdItemViewV2.adItems.isEmpty()) {
                Iterator<AdItem> it = ZalteroAdItemViewV2.adItems.iterator();
                while (it.hasNext()) {
                    ViewGroup cellView = null;
                    AdItem item = (AdItem) it.next();
                    if (item != null) {
                        cellView = item.cellView;
                    }
                    if (cellView != null && cellView.getParent() != null && cellView.isShown() && cellView.isEnabled()) {
                        if (!cellView.isFocusable()) {
                            cellView.setFocusable(true);
                        }
                        cellView.setFocusableInTouchMode(false);
                        cellView.addFocusables(views, direction, focusableMode);
                    }
                }
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (this.owner != null) {
                // Width may still be zero on attach; in that case computeItemWidth falls back to
                // other widths.
                this.owner.scheduleFocusNav();
                this.owner.applyItemLayoutSize(getWidth());
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            if (this.owner != null) {
                // Drops a pending link run so it does not run after the container leaves the
                // window.
                removeCallbacks(this.owner.focusNavRunnable);
            }
            super.onDetachedFromWindow();
        }

        @Override
        protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
            AppLog.debug("FocusDbg", "onFocusChange : " + gainFocus + " direction : " + direction);
            // When the container itself gains focus, for example by D-pad, a hand-off to the first
            // card is queued.
            if (gainFocus) {
                requestFocusSoon();
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Only width changes resize cards, since card height is fixed.
            if (this.owner != null && w != oldw) {
                this.owner.applyItemLayoutSize(w);
            }
        }

        /**
         * Deferred with post so the current focus change completes first. The queued run stops if
         * a child already has focus or focus has left the container, and only moves focus when the
         * container itself still holds it.
         */
        private void requestFocusSoon() {
            if (!this.focusPending) {
                this.focusPending = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        View first;
                        try {
                            if (FocusDispatchLinearLayout.this.hasFocusInside()) {
                                return;
                            }
                            View focus = FocusDispatchLinearLayout.this.findFocus();
                            if (focus != FocusDispatchLinearLayout.this) {
                                return;
                            }
                            first = FocusDispatchLinearLayout.this.findFirstFocusableAd();
                            if (first != null) {
                                first.requestFocus();
                            }
                        } finally {
                            FocusDispatchLinearLayout.this.focusPending = false;
                        }
                    }
                });
            }
        }

        private boolean hasFocusInside() {
            View focus = findFocus();
            // True only when some descendant other than the container is focused.
            return focus != null && focus != this;
        }

        /**
         * Returns the first card, in list order, that is attached, shown and enabled, forcing it
         * focusable on the way. Returns null when there is no owner or no such card.
         */
        private View findFirstFocusableAd() {
            if (this.owner == null || ZalteroAdItemViewV2.adItems == null || ZalteroAdItemViewV2.adItems.isEmpty()) {
                return null;
            }
            Iterator<AdItem> it = ZalteroAdItemViewV2.adItems.iterator();
            while (it.hasNext()) {
                ViewGroup cellView = null;
                AdItem item = (AdItem) it.next();
                if (item != null) {
                    cellView = item.cellView;
                }
                if (cellView != null && cellView.getParent() != null && cellView.isShown() && cellView.isEnabled()) {
                    if (!cellView.isFocusable()) {
                        cellView.setFocusable(true);
                    }
                    cellView.setFocusableInTouchMode(false);
                    if (cellView.isFocusable()) {
                        return cellView;
                    }
                }
            }
            return null;
        }

        void setOwner(ZalteroAdItemViewV2 owner) {
            this.owner = owner;
        }
    }

    /**
     * Resource ids and texts are filled by the constructor; view references are filled by
     * buildCells.
     */
    class AdItem {
        ViewGroup cellView;
        ImageView iconView;
        TextView titleView;
        TextView despView;
        UIThemeTextView clickView;
        ImageView closeView;
        ImageView paidTagView;
        int lightIconRes;
        int darkIconRes;
        int lightIconResJp;
        int darkIconResJp;
        String title;
        String description;
        String clickText;
        String adKey;
        int paidTagRes;

        AdItem() {
        }
    }

    @Override
    public void onViewEvent() {
        super.onViewEvent();
        refreshIcons();
    }

    /**
     * Hides the paid tag on the create-PDF card while loading. This assumes buildCells has run;
     * otherwise paidTagView is null.
     */
    @Override
    public void setLoading(boolean isLoading) {
        // Matches by adKey rather than title, so it works in every region. For example, true sets
        // paidTagRes to 0 and hides the tag, while false restores the drawable id and shows it.
        Iterator<AdItem> iter = adItems.iterator();
        while (iter.hasNext()) {
            AdItem item = iter.next();
            if (item.adKey.equals("zaltero_ad_create_pdf")) {
                item.paidTagRes = isLoading ? 0 : R.drawable.paid_content;
                item.paidTagView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Shrinks as cards are closed, since the close handler removes them from the shared list.
     */
    int getAdItemSize() {
        return adItems.size();
    }

    @Override
    public View getView() {
        // This is the shared container from the latest buildCells, or null if no instance has been
        // built.
        return cellContainer;
    }

    void hideAdItem(String adKey) {
        // The constructor reads these flags for suite, AI, create PDF and subscription, so those
        // cards stay hidden on later builds.
        AppController.getInstance().getPreferences().putBoolean2(AppSettings.SETTINGS_NAME, adKey, false);
    }

    void buildCells(Context context) {
        // A new container is made on each call, and setOwner must follow so its callbacks can
        // reach this instance.
        cellContainer = new FocusDispatchLinearLayout(context);
        ((FocusDispatchLinearLayout) cellContainer).setOwner(this);
        cellContainer.setOrientation(LinearLayout.HORIZONTAL);
        cellContainer.setPadding(0, DisplayUtil.dp2px(10.0f), 0, 0);
        int i = 0;
        while (i < adItems.size()) {
            AdItem adItem = (AdItem) adItems.get(i);
            // Inflating with a null root means the layout params are supplied by addView below.
            final ViewGroup cell = (ViewGroup) View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_zaltero_ad_item_v2_cell, null);
            adItem.cellView = cell;
            adItem.iconView = (ImageView) cell.findViewById(R.id.ad_item_icon);
            adItem.titleView = (TextView) cell.findViewById(R.id.ad_item_text);
            adItem.despView = (TextView) cell.findViewById(R.id.ad_item_desp);
            adItem.clickView = (UIThemeTextView) cell.findViewById(R.id.ad_item_click);
            adItem.closeView = (ImageView) cell.findViewById(R.id.ad_item_close);
            adItem.paidTagView = (ImageView) cell.findViewById(R.id.ad_paid_tag);
            adItem.titleView.setText(adItem.title);
            adItem.despView.setText(adItem.description);
            adItem.clickView.setText(adItem.clickText);
            // The cell takes focus before its children, so D-pad lands on the whole card, while
            // the close button stays separately focusable.
            adItem.cellView.setFocusable(true);
            adItem.cellView.setFocusableInTouchMode(false);
            adItem.cellView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            adItem.closeView.setFocusable(true);
            adItem.closeView.setFocusableInTouchMode(false);
            adItem.cellView.setImportantForAccessibility(1);
            // This description is replaced further down by one that also includes the click text.
            adItem.cellView.setContentDescription(adItem.title + ", " + adItem.description);
            adItem.closeView.setImportantForAccessibility(1);
            // LinearLayout converts these plain params to LinearLayout.LayoutParams when adding,
            // which is what updateMargins casts to. Width is computed with no known width, so the
            // fallbacks apply.
            cellContainer.addView(cell, new ViewGroup.LayoutParams(computeItemWidth(0), DisplayUtil.dp2px(147.0f)));
            // Final copies let the anonymous listeners capture this iteration's card.
            final AdItem adItem2 = adItem;
            adItem.closeView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // The card leaves the list before focus and margins are redone, so both see
                    // only the remaining cards. For example, closing the middle of three leaves
                    // two cards with margins 12/6 and 6/12.
                    ZalteroAdItemViewV2.adItems.remove(adItem2);
                    ZalteroAdItemViewV2.cellContainer.removeView(cell);
                    ZalteroAdItemViewV2.this.scheduleFocusNav();
                    ZalteroAdItemViewV2.this.updateMargins();
                    // The close listener fires only when this was the last card, and receives the
                    // close button view.
                    if (ZalteroAdItemViewV2.adItems.isEmpty()) {
                        ZalteroAdItemViewV2.this.dispatchClick(v);
                    }
                    ZalteroAdItemViewV2.this.hideAdItem(adItem2.adKey);
                    // The analytics event is picked by comparing the title with the current string
                    // resources. The Japan suite title is compared with suiteTitle instead.
                    if (CommonUtil.isEqual(adItem2.title, FmResource.getString(R.string.convert_create_pdf))) {
                        Analytics.logEvent(" DocMgr_Home_AdCloseCreatePDF");
                    } else if (CommonUtil.isEqual(adItem2.title, FmResource.getString(R.string.nui_unlock_features))) {
                        Analytics.logEvent("DocMgr_Home_AdCloseSubscription");
                    } else if (CommonUtil.isEqual(adItem2.title, FmResource.getString(R.string.nui_sdk))) {
                        Analytics.logEvent("DocMgr_Home_AdCloseSDK");
                    } else if (CommonUtil.isEqual(adItem2.title, FmResource.getString(R.string.ai_assistant))) {
                        Analytics.logEvent("DocMgr_home_AdCloseAi");
                    } else if (CommonUtil.isEqual(adItem2.title, FmResource.getString(R.string.nui_suite)) || (FeatureFlags.isJapanRegion() && CommonUtil.isEqual(adItem2.title, suiteTitle))) {
                        Analytics.logEvent("DocMgr_home_AdCloseSuite");
                    }
                }
            });
            final AdItem adItem3 = adItem;
            // The action is chosen by title, not by adKey, so the comparisons must match the
            // titles set in the constructor.
            adItem.cellView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    AppLog.debug("jdoe", "AdV2Item click: " + adItem3.title);
                    if (CommonUtil.isEqual(adItem3.title, FmResource.getString(R.string.convert_create_pdf))) {
                        // If the access check fails, the handler returns before any analytics
                        // event.
                        if (!CloudPermissions.checkPrimaryAccess(true)) {
                            return;
                        }
                        FmParams params = new FmParams();
                        // The blank-PDF command runs with empty params and its result is ignored.
                        AppController.getInstance().getBookmarkMgr().execute("CreateBlankPdfItem", params, new ResultCallback() {
                            @Override
                            public void onResult(boolean ok, Object params, Object result, Object error) {
                            }
                        });
                    } else if (CommonUtil.isEqual(adItem3.title, FmResource.getString(R.string.nui_unlock_features))) {
                        // The ad plan is recorded before branching. An empty user tag, or any tag
                        // but "Free", opens the account dialog, and account info reloads only when
                        // both a token and an email are present. A "Free" tag starts the purchase
                        // flow instead.
                        AppController.getInstance().getSettings().setAdPlan("mobile-yearly");
                        String userTag = AppController.getInstance().getSettings().getIabUserTag();
                        if (CommonUtil.isEmpty(userTag) || !userTag.equals("Free")) {
                            AppZalteroAccount.getInstance().showFullScreenDialog();
                            if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking()) && !CommonUtil.isEmpty(AppZalteroAccount.getInstance().getEmail())) {
                                AppZalteroAccount.getInstance().loadAccountInfo(false, true);
                            }
                        } else {
                            SubscribeHelper.subscribe(AppController.getInstance().getActivity(), AppSku.ZALTERO_SUBSCRIBE_MOBILE, 0, new BooleanCallback() {
                                @Override
                                public void onResult(boolean isExtendedConfirm) {
                                }
                            });
                        }
                    } else if (CommonUtil.isEqual(adItem3.title, FmResource.getString(R.string.nui_sdk))) {
                        ((ZalteroAdModule) AppController.getInstance().findModule("ZalteroAD")).showAd(1);
                    } else if (CommonUtil.isEqual(adItem3.title, FmResource.getString(R.string.ai_assistant))) {
                        // This command is run with null params and a null callback, and its event
                        // is logged here rather than in the chain below.
                        AppController.getInstance().getBookmarkMgr().execute("ai_open_file", null, null);
                        Analytics.logEvent("DocMgr_home_AdAi");
                    } else if (CommonUtil.isEqual(adItem3.title, FmResource.getString(R.string.nui_suite)) || (FeatureFlags.isJapanRegion() && CommonUtil.isEqual(adItem3.title, suiteTitle))) {
                        try {
                            // With AI available on the free or yearly plan, the purchase flow
                            // starts with the individual-pro yearly plan marked as coming from the
                            // ad. Otherwise a web page opens, with a different address in the
                            // Japan region. Exceptions are printed and the suite event is still
                            // logged.
                            if (FeatureFlags.isAiAvailable() && (AppZalteroAccount.getInstance().isFreePlan() || AppZalteroAccount.getInstance().isYearlyPlan())) {
                                AppController.getInstance().getSettings().setAdPlanFromAd(true);
                                AppController.getInstance().getSettings().setAdPlan("pdf-editor-ps-individual-pro-yearly");
                                SubscribeHelper.subscribe(AppController.getInstance().getActivity(), AppSku.ZALTERO_SUBSCRIBE_MOBILE, 0, new BooleanCallback() {
                                    @Override
                                    public void onResult(boolean isExtendedConfirm) {
                                    }
                                });
                            } else {
                                Intent intentCommon = new Intent("android.intent.action.VIEW");
                                intentCommon.setFlags(268435456);
                                if (FeatureFlags.isJapanRegion()) {
                                    intentCommon.setData(Uri.parse("https://jp.pdfvendor.example"));
                                } else {
                                    intentCommon.setData(Uri.parse("https://www.pdfvendor.example"));
                                }
                                AppController.getInstance().getContext().startActivity(intentCommon);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Analytics.logEvent("DocMgr_home_AdSuite");
                    }
                    // Logs events for the three cards whose branches above log nothing; the AI and
                    // suite cards log inside their own branches.
                    if (CommonUtil.isEqual(adItem3.title, FmResource.getString(R.string.convert_create_pdf))) {
                        Analytics.logEvent("DocMgr_Home_AdCreatePDF");
                    } else if (CommonUtil.isEqual(adItem3.title, FmResource.getString(R.string.nui_unlock_features))) {
                        Analytics.logEvent("DocMgr_Home_AdSubscription");
                    } else if (CommonUtil.isEqual(adItem3.title, FmResource.getString(R.string.nui_sdk))) {
                        Analytics.logEvent("DocMgr_Home_AdSDK");
                    }
                }
            });
            adItem.cellView.setContentDescription(adItem.title + ", " + adItem.description + ", " + adItem.clickText);
            // Accessibility focus on a cell scrolls the container so that cell stays in view.
            adItem.cellView.setAccessibilityDelegate(new AccessibilityDelegate() {
                public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                    // The container is scrolled so the focused cell sits 32dp from the left edge.
                    if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                        AppLog.debug("ADFocus", "dispatchPopulateAccessibilityEvent: event=" + event + ", host=" + host);
                        ZalteroAdItemViewV2.cellContainer.scrollTo(host.getLeft() - DisplayUtil.dp2px(32.0f), host.getScrollY());
                    }
                    return super.dispatchPopulateAccessibilityEvent(host, event);
                }
            });
            i++;
        }
        // Order matters: refreshIcons needs iconView and closeView set above, and updateMargins
        // needs the params that addView installed.
        scheduleFocusNav();
        refreshIcons();
        updateMargins();
    }

    /**
     * Picks the dark or light icon and the matching close image for every card. It needs
     * buildCells to have set the views, or iconView is null.
     */
    void refreshIcons() {
        for (int i = 0; i < adItems.size(); i++) {
            AdItem adItem = (AdItem) adItems.get(i);
            if (ThemeUtil2.isDarkMode()) {
                if (ThemeUtil2.isJapanLocale()) {
                    adItem.iconView.setImageResource(adItem.darkIconResJp);
                } else {
                    adItem.iconView.setImageResource(adItem.darkIconRes);
                }
                adItem.closeView.setImageResource(R.drawable.nui_ad_v2_close_dark);
            } else {
                if (ThemeUtil2.isJapanLocale()) {
                    adItem.iconView.setImageResource(adItem.lightIconResJp);
                } else {
                    adItem.iconView.setImageResource(adItem.lightIconRes);
                }
                adItem.closeView.setImageResource(R.drawable.nui_ad_v2_close);
            }
        }
    }
    /**
     * Outer edges get 12dp and inner sides 6dp, so adjacent cards sit 12dp apart. A single card
     * takes the first branch and gets 12dp left and 6dp right. Fields are changed in place without
     * a layout request, so they apply on the next layout pass.
     */
    void updateMargins() {
        for (int i = 0; i < adItems.size(); i++) {
            AdItem adItem = (AdItem) adItems.get(i);
            if (i == 0) {
                ((LinearLayout.LayoutParams) adItem.cellView.getLayoutParams()).leftMargin = DisplayUtil.dp2px(12.0f);
                ((LinearLayout.LayoutParams) adItem.cellView.getLayoutParams()).rightMargin = DisplayUtil.dp2px(6.0f);
            } else if (i == adItems.size() - 1) {
                ((LinearLayout.LayoutParams) adItem.cellView.getLayoutParams()).leftMargin = DisplayUtil.dp2px(6.0f);
                ((LinearLayout.LayoutParams) adItem.cellView.getLayoutParams()).rightMargin = DisplayUtil.dp2px(12.0f);
            } else {
                ((LinearLayout.LayoutParams) adItem.cellView.getLayoutParams()).leftMargin = DisplayUtil.dp2px(6.0f);
                ((LinearLayout.LayoutParams) adItem.cellView.getLayoutParams()).rightMargin = DisplayUtil.dp2px(6.0f);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasure, int heightMeasure) {
        super.onMeasure(widthMeasure, heightMeasure);
    }

    @Override
    public void setCloseListener(OnClickListener clickListener) {
        this.closeListener = clickListener;
    }

    /**
     * Posts to the container when there is one, otherwise to this view. Removing the pending run
     * first means rapid repeated calls collapse into a single run.
     */
    private void scheduleFocusNav() {
        View suppressLint = cellContainer;
        if (suppressLint != null) {
            suppressLint.getWindowToken();
        }
        if (cellContainer != null) {
            cellContainer.removeCallbacks(this.focusNavRunnable);
            cellContainer.post(this.focusNavRunnable);
            return;
        }
        removeCallbacks(this.focusNavRunnable);
        post(this.focusNavRunnable);
    }
}
