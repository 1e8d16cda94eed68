/*
 * Builds and drives a themed dialog for picking a date, a time or both. The constructor inflates
 * the layout, wires the cancel button and prepares the picker listeners. Callers then call setup
 * to choose which pickers to show and to load a starting Date, and show or applyTheme to display
 * it. The flags that setup stores decide which pickers applyDateTime fills. The title tracks the
 * chosen date, and callers read the result back as text through getSelectedDate and
 * getSelectedTime.
 */
package app.rms.template;

import android.app.Dialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import theme.ThemeUtil2;

import app.module.AppController;
import app.log.AppLog;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.view.UIMarqueeTextView;
import com.fx.util.res.FmResource;

import ui.DisplayUtil;
import app.ui.support.CommonUtil;

import java.util.Calendar;
import java.util.Date;

public class DateTimeDialog {
    /**
     * Bit mask set by applyVisibility and read by applyDateTime: bit 1 selects the date picker and
     * bit 2 the time picker, so 3 selects both.
     */
    private long flags;
    private Button okButton;
    private Button cancelButton;
    private View cuttingLine;
    private DatePicker datePicker;
    private DatePicker.OnDateChangedListener dateChangedListener;
    private TimePicker timePicker;
    private TimePicker.OnTimeChangedListener timeChangedListener;
    protected Dialog dialog;
    protected View contentView;
    protected UIMarqueeTextView titleView;

    public DateTimeDialog(Context context) {
        this.dialog = new Dialog(context, ThemeUtil2.getDialogTheme());
        View layout = View.inflate(context, FmResource.getResId(FmResource.R2.layout, "_30700_rms_dialog_date", R.layout.old_30700_rms_dialog_date), null);
        this.contentView = layout;
        // The title view must be found before applyPadMargins runs, because that method edits its
        // layout params.
        this.titleView = (UIMarqueeTextView) layout.findViewById(R.id.rms_date_dialog_title);
        // Width comes from getDialogWidth; the height follows the content.
        this.dialog.setContentView(this.contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Tapping outside the dialog closes it, like the cancel button.
        this.dialog.setCanceledOnTouchOutside(true);
        CommonUtil.fixBackgroundRepeat(this.contentView);
        if (DisplayUtil.isPad()) {
            applyPadMargins();
        }
        // No click listener is set on the OK button here; callers attach their own through
        // getOkButton.
        this.okButton = (Button) this.contentView.findViewById(R.id.rms_date_dialog_ok);
        this.cuttingLine = this.contentView.findViewById(R.id.rms_date_dialog_button_cutting_line);
        Button cancelButton = (Button) this.contentView.findViewById(R.id.rms_date_dialog_cancel);
        this.cancelButton = cancelButton;
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTimeDialog.this.dialog.dismiss();
            }
        });
        this.datePicker = (DatePicker) this.contentView.findViewById(R.id.rms_date_picker);
        this.timePicker = (TimePicker) this.contentView.findViewById(R.id.rms_time_picker);
        // The listeners must exist before setup, because applyDateTime hands them to the pickers.
        initListeners();
        this.dialog.getWindow().setBackgroundDrawableResource(17170445);
    }

    private void initListeners() {
        this.dateChangedListener = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // Only the date fields are replaced; DAY_OF_WEEK is recomputed from them, which
                // gives formatDate the right weekday.
                calendar.set(year, monthOfYear, dayOfMonth);
                DateTimeDialog.this.titleView.setText(DateTimeDialog.this.formatDate(calendar));
            }
        };
        this.timeChangedListener = new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
            }
        };
    }

    /**
     * Depends on this.flags, so applyVisibility has to run first; setup keeps that order.
     */
    private void applyDateTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // bit 1: date picker
        if ((this.flags & 1L) != 0) {
            // MONTH is zero-based, as DatePicker expects.
            this.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this.dateChangedListener);
            try {
                // The minimum is the current moment, so days before today cannot be picked.
                this.datePicker.setMinDate(Calendar.getInstance().getTimeInMillis());
            } catch (Exception e) {
                // If setting the minimum throws, the picker is reset to today and the minimum is
                // set again.
                Calendar today = Calendar.getInstance();
                today.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
                this.datePicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), this.dateChangedListener);
                this.datePicker.setMinDate(today.getTimeInMillis());
            }
            this.datePicker.setCalendarViewShown(false);
            // The title shows the date passed in, even when the fallback above moved the picker to
            // today.
            this.titleView.setText(formatDate(calendar));
        }
        // bit 2: time picker
        if ((this.flags & 2L) != 0) {
            this.timePicker.setIs24HourView(Boolean.TRUE);
            // HOUR_OF_DAY fits the 24-hour view.
            this.timePicker.setCurrentHour(Integer.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
            this.timePicker.setCurrentMinute(Integer.valueOf(calendar.get(Calendar.MINUTE)));
            // Attached after hour and minute are set, so loading the start value does not call it.
            this.timePicker.setOnTimeChangedListener(this.timeChangedListener);
        }
    }

    /**
     * Every call resets both pickers, so each call replaces the previous choice rather than adding
     * to it.
     */
    private void applyVisibility(long flags) {
        // Both pickers are hidden first, so a flag of 0 shows neither picker.
        this.datePicker.setVisibility(View.GONE);
        this.timePicker.setVisibility(View.GONE);
        if ((1L & flags) != 0) {
            this.datePicker.setVisibility(View.VISIBLE);
        }
        if ((2L & flags) != 0) {
            this.timePicker.setVisibility(View.VISIBLE);
        }
        this.flags = flags;
    }

    /**
     * Adds 24 dp on each side of the title. The casts assume LinearLayout params; any exception is
     * caught and logged instead of thrown.
     */
    private void applyPadMargins() {
        try {
            ((LinearLayout.LayoutParams) this.titleView.getLayoutParams()).leftMargin = DisplayUtil.dp2px(24.0f);
            ((LinearLayout.LayoutParams) this.titleView.getLayoutParams()).rightMargin = DisplayUtil.dp2px(24.0f);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                AppLog.error("UITextEditDialog", e.getMessage());
            } else {
                AppLog.error("UITextEditDialog", "usePadDimes_has_an_error");
            }
        }
    }

    public void show() {
        AppController.getInstance().getScreenMgr().showDialog(this.dialog);
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public String getSelectedDate() {
        // DatePicker months count from 0, hence the +1. Picker month 0, day 7 builds year/1/7, and
        // parseDate reads single digits, so the result is then formatted for the current locale.
        return DateUtils.formatLocalizedDate(DateUtils.parseDate(this.datePicker.getYear() + "/" + (this.datePicker.getMonth() + 1) + "/" + this.datePicker.getDayOfMonth()));
    }

    /**
     * Joins the system short date format for the app context with a localized weekday name and a
     * space between them.
     */
    public String formatDate(Calendar calendar) {
        String weekday;
        // Any other value leaves the weekday text empty.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                weekday = FmResource.getString("rms_week_sunday", R.string.rms_week_sunday);
                break;
            case Calendar.MONDAY:
                weekday = FmResource.getString("rms_week_monday", R.string.rms_week_monday);
                break;
            case Calendar.TUESDAY:
                weekday = FmResource.getString("rms_week_tuesday", R.string.rms_week_tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekday = FmResource.getString("rms_week_wednesday", R.string.rms_week_wednesday);
                break;
            case Calendar.THURSDAY:
                weekday = FmResource.getString("rms_week_thursday", R.string.rms_week_thursday);
                break;
            case Calendar.FRIDAY:
                weekday = FmResource.getString("rms_week_friday", R.string.rms_week_friday);
                break;
            case Calendar.SATURDAY:
                weekday = FmResource.getString("rms_week_saturday", R.string.rms_week_saturday);
                break;
            default:
                weekday = "";
                break;
        }
        return DateFormat.getDateFormat(AppController.getInstance().getContext()).format(calendar.getTime()) + " " + weekday;
    }

    public Button getOkButton() {
        return this.okButton;
    }

    public int getDialogWidth() {
        if (DisplayUtil.isPad()) {
            // Orientation 2 is Android's landscape value. On a pad in portrait with a 1000 px
            // screen width, the dialog is 600 px wide.
            if (AppController.getInstance().getContext().getResources().getConfiguration().orientation == 2) {
                return (DisplayUtil.getScreenHeight() * 3) / 5;
            }
            return (DisplayUtil.getScreenWidth() * 3) / 5;
        } else if (AppController.getInstance().getContext().getResources().getConfiguration().orientation == 2) {
            return DisplayUtil.getScreenHeight();
        } else {
            return DisplayUtil.getScreenWidth();
        }
    }

    public String getSelectedTime() {
        // The parts are not zero-padded: hour 9 and minute 5 give 9:5.
        return this.timePicker.getCurrentHour() + ":" + this.timePicker.getCurrentMinute();
    }

    /**
     * Order matters: applyVisibility stores the flags that applyDateTime checks.
     */
    public void setup(long flags, Date date) {
        applyVisibility(flags);
        applyDateTime(date);
    }

    public void setTitle(String title) {
        // A null title leaves the current text in place; a later date change overwrites the title
        // anyway.
        if (title != null) {
            this.titleView.setText(title);
        }
    }

    /**
     * Styles the dialog for pad or phone and then shows it, so a separate call to show is not
     * needed after this.
     */
    public void applyTheme() {
        this.cuttingLine.setVisibility(View.VISIBLE);
        if (DisplayUtil.isPad()) {
            this.contentView.setBackgroundResource(FmResource.getResId(FmResource.R2.drawable, "_30500_dialog_radian", R.drawable._30500_dialog_radius));
            this.okButton.setBackgroundResource(FmResource.getResId(FmResource.R2.drawable, "dialog_right_button_background_selector", R.drawable.fx_dlg_right_btn_bg_selector));
            this.cancelButton.setBackgroundResource(FmResource.getResId(FmResource.R2.drawable, "dialog_left_button_background_selector", R.drawable.fx_dlg_left_btn_bg_selector));
        } else {
            this.contentView.setBackgroundColor(FmResource.getColor("", R.color.ui_color_theme_background));
            this.okButton.setBackgroundResource(FmResource.getResId(FmResource.R2.drawable, "_30500_rd_menu_item_selector", R.drawable._30500_list_item_selector));
            this.cancelButton.setBackgroundResource(FmResource.getResId(FmResource.R2.drawable, "_30500_rd_menu_item_selector", R.drawable._30500_list_item_selector));
            // On phones the dialog is anchored at the bottom of the screen.
            this.dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        // Uses the two-argument showDialog with null, unlike show(), which uses the one-argument
        // form.
        AppController.getInstance().getScreenMgr().showDialog(this.dialog, null);
    }
}
