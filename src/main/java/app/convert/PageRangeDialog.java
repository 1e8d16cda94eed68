/*
 * Lets the user pick either the whole document or a contiguous 1-based page range, and reports the
 * choice to a PageRangeListener when the title bar's right (OK) button is pressed. The constructor
 * builds the title bar and inflates the layout. loadData must then be called before the dialog is
 * used: it registers the theme listener, restores the radio state, bounds both pickers by the page
 * count and attaches their change handlers. allPages, startPage and endPage are state shared by
 * the row click handler, the two picker handlers and the OK handler. Any theme colour change
 * closes the dialog, and closing unregisters the theme listener.
 */
package app.convert;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.IThemeEventListener;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.dialog.MatchDialog;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.util.res.FmResource;

import app.module.AppController;

public class PageRangeDialog extends UIMatchDialog {
    /**
     * Receives the final choice as 1-based page numbers; when allPages is true the range always
     * spans from 1 to the document's page count.
     */
    public interface PageRangeListener {
        void onRangeSet(boolean allPages, int startIndex, int endIndex);
    }

    private PageRangeListener listener;
    private ViewGroup pageRangeView;
    private PDFViewCtrl pdfView;
    private ImageView allPagesSelector;
    private ImageView pagesSelector;
    private TextView pagesText;

    /**
     * Tracks which selector icon is visible; the picker handlers keep startPage no greater than
     * endPage.
     */
    private boolean allPages;
    private int startPage;
    private int endPage;

    private NumberPicker startPicker;
    private NumberPicker endPicker;
    private UIExtensionsManager uiManager;

    /**
     * Taken from AppController rather than the constructor argument, and used for inflation,
     * tinting and string lookups.
     */
    private Context context = AppController.getInstance().getContext();
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Rapid repeated taps are dropped, so a second tap inside the guard window changes
            // nothing.
            if (AppUtil.isFastDoubleClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.page_range_all_pages_ll:
                    selectAllPages();
                    break;
                case R.id.page_range_pages_ll:
                    selectPagesRange();
                    break;
            }
        }
    };
    /**
     * Any theme colour change closes the dialog instead of re-tinting its views.
     */
    private IThemeEventListener themeListener = new IThemeEventListener() {
        @Override
        public void onThemeColorChanged(String colorKey, int color) {
            dismiss();
        }
    };

    public PageRangeDialog(Context context, UIExtensionsManager uiManager, boolean isAllPages, int start, int end) {
        super(context);

        this.uiManager = uiManager;
        this.pdfView = uiManager.getPDFViewCtrl();

        this.allPages = isAllPages;
        this.startPage = start;
        this.endPage = end;

        initStyle();
        initView();

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Puts initial focus on the all-pages row each time the dialog appears.
                LinearLayout allPagesRange_ll = (LinearLayout) pageRangeView.findViewById(R.id.page_range_all_pages_ll);
                allPagesRange_ll.requestFocus();
            }
        });

        setOnDLDismissListener(new MatchDialog.DismissListener() {
            @Override
            public void onDismiss() {
                // Pairs with the registration in loadData, so the manager stops calling back into
                // a dialog that has closed.
                PageRangeDialog.this.uiManager.unregisterThemeEventListener(themeListener);
            }
        });
    }

    private void initStyle() {
        setBackButtonStyle(0);
        setBackButtonText(FmResource.getString((R.string.fx_string_cancel)));
        setTitle(FmResource.getString((R.string.ocr_page_range)));
        setTitlePosition(BaseBar.TB_Position.Position_CENTER);
        setRightButtonVisible(View.VISIBLE);
        setRightButtonText(FmResource.getString((R.string.fx_string_ok)));
        setStyle(1);
        setListener(new MatchDialog.DialogListener() {
            @Override
            public void onResult(long btType) {

            }

            @Override
            public void onBackClick() {

            }

            @Override
            public void onTitleRightButtonClick() {
                // In all-pages mode the picker values are discarded and replaced by the full span,
                // e.g. a 12-page document reports (true, 1, 12); otherwise the picker values pass
                // through unchanged.
                if (allPages) {
                    startPage = 1;
                    endPage = uiManager.getPDFViewCtrl().getPageCount();
                }
                // listener is read here with no check, so setPageRangeListener must have been
                // called before OK is pressed.
                listener.onRangeSet(allPages, startPage, endPage);
                dismiss();
            }
        });
    }

    private void initView() {
        // Inflated with no parent; setContentView below attaches it to the dialog.
        pageRangeView = (ViewGroup) View.inflate(context, R.layout.nui_page_range_layout, null);

        TextView titleView = (TextView) pageRangeView.findViewById(R.id.page_range);
        LinearLayout allPagesRange_ll = (LinearLayout) pageRangeView.findViewById(R.id.page_range_all_pages_ll);
        LinearLayout pagesRange_ll = (LinearLayout) pageRangeView.findViewById(R.id.page_range_pages_ll);
        pagesText = (TextView) pageRangeView.findViewById(R.id.page_range_pages_text);
        allPagesSelector = (ImageView) pageRangeView.findViewById(R.id.page_range_all_pages_selector);
        pagesSelector = (ImageView) pageRangeView.findViewById(R.id.page_range_pages_selector);
        startPicker = (NumberPicker) pageRangeView.findViewById(R.id.page_range_start_number_picker);
        endPicker = (NumberPicker) pageRangeView.findViewById(R.id.page_range_end_number_picker);

        setContentView(pageRangeView);

        ThemeUtil.setTintList(allPagesSelector, ThemeUtil.getPrimaryIconColor(context));
        ThemeUtil.setTintList(pagesSelector, ThemeUtil.getPrimaryIconColor(context));

        allPagesRange_ll.setOnClickListener(clickListener);
        pagesRange_ll.setOnClickListener(clickListener);

        // Reads the title through context.getString, unlike the FmResource lookups, and shows it
        // in upper case.
        titleView.setText(context.getString(R.string.ocr_page_range).toUpperCase());
        allPagesRange_ll.setContentDescription(FmResource.getString(R.string.rms_watermark_all_pages));
        pagesRange_ll.setContentDescription(FmResource.getString(R.string.ocr_page_range));

        // Exposes both rows as radio buttons for accessibility. The checked state is derived from
        // selector icon visibility, so it stays correct only while selectAllPages and
        // selectPagesRange are the sole places that toggle those icons.
        UIAcrRoleUtil.setRadioButtonRole(allPagesRange_ll, new UIAcrRoleUtil.IBoolValueGetter() {
            @Override
            public boolean getRoleValue() {
                return (allPagesSelector.getVisibility() == View.VISIBLE);
            }
        });

        UIAcrRoleUtil.setRadioButtonRole(pagesRange_ll, new UIAcrRoleUtil.IBoolValueGetter() {
            @Override
            public boolean getRoleValue() {
                return (pagesSelector.getVisibility() == View.VISIBLE);
            }
        });
    }

    /**
     * selectAllPages and selectPagesRange are mirror images, so exactly one selector is visible
     * and selected after either runs.
     */
    private void selectAllPages() {
        allPages = true;
        allPagesSelector.setVisibility(View.VISIBLE);
        pagesSelector.setVisibility(View.GONE);

        allPagesSelector.setSelected(true);
        pagesSelector.setSelected(false);
    }

    private void selectPagesRange() {
        allPages = false;
        allPagesSelector.setVisibility(View.GONE);
        pagesSelector.setVisibility(View.VISIBLE);

        allPagesSelector.setSelected(false);
        pagesSelector.setSelected(true);
    }

    /**
     * Must run after construction and before the user interacts, since the picker handlers and the
     * theme registration are only set up here.
     */
    public void loadData() {
        uiManager.registerThemeEventListener(themeListener);

        if (this.allPages) {
            selectAllPages();
        } else {
            selectPagesRange();
        }

        // Both pickers are bounded to 1..page count, with wrapping off so scrolling past the last
        // page does not jump back to page 1.
        startPicker.setMinValue(1);
        startPicker.setMaxValue(pdfView.getPageCount());
        startPicker.setWrapSelectorWheel(false);

        endPicker.setMinValue(1);
        endPicker.setMaxValue(pdfView.getPageCount());
        endPicker.setWrapSelectorWheel(false);

        // Shows a single page when start equals end, or when start is the last page, e.g. start 5
        // and end 5 gives "… 5" while start 2 and end 7 gives "… 2-7".
        if (pdfView.getPageCount() == startPage || startPage == this.endPage) {
            pagesText.setText(context.getString(com.zaltero.uiextensions.R.string.menu_more_pages) + " " + startPage);
        } else {
            pagesText.setText(context.getString(com.zaltero.uiextensions.R.string.menu_more_pages) + " " + startPage + "-" + this.endPage);
        }

        // Values are set after the bounds, so the pickers accept the restored range.
        startPicker.setValue(startPage);
        endPicker.setValue(this.endPage);

        startPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                startPage = newVal;
                // Moving start past end drags end along with it, e.g. range 3-5 with start moved
                // to 8 becomes 8-8.
                if (newVal > endPage) {
                    endPage = newVal;
                    endPicker.setValue(startPage);
                }
                if (startPage == endPage) {
                    pagesText.setText(context.getString(com.zaltero.uiextensions.R.string.menu_more_pages) + " " + startPage);
                } else {
                    pagesText.setText(context.getString(com.zaltero.uiextensions.R.string.menu_more_pages) + " " + startPage + "-" + endPage);
                }
                // Touching either picker switches the dialog into range mode, even if all pages
                // was selected.
                selectPagesRange();
            }
        });

        endPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                endPage = newVal;
                // Mirrors the start handler: moving end below start pulls start down, e.g. range
                // 4-9 with end moved to 2 becomes 2-2.
                if (newVal < startPage) {
                    startPage = newVal;
                    startPicker.setValue(endPage);
                }
                if (startPage == endPage) {
                    pagesText.setText(context.getString(com.zaltero.uiextensions.R.string.menu_more_pages) + " " + startPage);
                } else {
                    pagesText.setText(context.getString(com.zaltero.uiextensions.R.string.menu_more_pages) + " " + startPage + "-" + endPage);
                }
                selectPagesRange();
            }
        });
    }

    public void setPageRangeListener(PageRangeListener listener) {
        this.listener = listener;
    }
}
