/*
 * A dialog for creating or editing a watermark's text, then computing where the text sits on the
 * page. The first constructor shows an edit field. When OK is pressed it stores the typed text,
 * runs updateBounds and hands the watermark to the callback. The second constructor skips the UI
 * and does the same steps at once with the given content. Both share one order of steps:
 * computeAnchor fixes the anchor, and updateAnchorPosition sets the location type only when a
 * point was supplied. updateBounds then sizes the text with initPaint's paint, using the stored
 * anchor and page width.
 */
package com.fx.security.rms.watermark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.DynamicLayout;
import android.text.Editable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;
import com.fx.util.res.FmResource.R2;

import java.util.Timer;
import java.util.TimerTask;

import app.module.AppController;
import dialog.BaseDialog;
import ui.DisplayUtil;
import app.log.AppLog;
import theme.ThemeUtil2;
import app.ui.support.CommonUtil;
import app.watermark.Watermark;

/**
 * A dialog window used to create or edit a watermark text.
 */
public class WatermarkTextDialog extends BaseDialog {

    private Watermark watermark;

    private TextPaint textPaint;

    /**
     * Point the bounds are built around; the edge or centre it marks depends on the watermark's
     * location type.
     */
    private PointF anchorPoint;

    private TextMarkupCallback callback;

    private PageLayoutHelper layoutHelper;

    private float pageWidth;

    private float pageHeight;

    private TextView textView;

    private EditText editText;

    private TextView btn_ok;

    private TextView btn_cancel;

    private View btn_dynamic_text;

    private TextWatcher textWatcher;

    int horizontalPos = 0; // 0:left, 1:center, 2:right

    int verticalPos = 0; // 0:top, 1:center, 2:bottom

    public WatermarkTextDialog(Context context, PointF anchor,
                               Watermark watermark, PageLayoutHelper layoutHelper, float pageWidth,
                               float pageHeight, TextMarkupCallback callback) {
        // Inflates the create/edit layout, which supplies its own label, edit field and buttons.
        super(context, FmResource.getResId(R2.layout, "", R.layout.old_50000_rms_create_edit_watermark_dialog), ThemeUtil2.getDialogTheme(), DisplayUtil.getDialogMode());
        // The layout has its own OK and cancel buttons.
        setButton(0L);
        textView = (TextView) getContentView().findViewById(R.id.fx_dialog_textview);
        editText = (EditText) getContentView().findViewById(R.id.fx_dialog_edittext);
        if (DisplayUtil.isPad()) {
            adjustMargins();
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
        btn_ok = (TextView) getContentView().findViewById(R.id.fx_dialog_ok);
        btn_cancel = (TextView) getContentView().findViewById(R.id.fx_dialog_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_dynamic_text = getContentView().findViewById(R.id.rms_dynamic_text_img);

        textView.setVisibility(View.VISIBLE);
        editText.setVisibility(View.VISIBLE);
        // Caps the field at three fifths of the smaller screen side, e.g. 1080x1920 gives 648 px.
        editText.setMaxHeight(Math.min(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight()) * 3 / 5);
        // Uses the parameter because the field is not assigned yet. A null anchor means edit mode,
        // where the anchor is recovered from the existing bounds and the stored location type is
        // kept.
        this.anchorPoint = computeAnchor(anchor, watermark);
        this.watermark = watermark;
        this.layoutHelper = layoutHelper;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        // In create mode the location type is derived from where the tapped point falls on the
        // page.
        if (anchor != null) {
            updateAnchorPosition(anchorPoint, pageWidth, pageHeight, watermark);
        }
        this.callback = callback;

        if (anchor == null) {
            setTitle(FmResource.getString("rms_template_edit_watermark_text_title", R.string.rms_template_edit_watermark_text_title));
            // The text is set before the watcher is attached at 167, so the prefilled content does
            // not enable OK; it stays disabled until the user changes the text.
            editText.setText(this.watermark.getContent());
            editText.setSelection(editText.length());
        } else {
            setTitle(FmResource.getString("rms_template_create_watermark_text_title", R.string.rms_template_create_watermark_text_title));
        }

        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // OK is enabled only while the field holds text that CommonUtil.isEmpty does not
                // treat as empty.
                if (null == editText.getText()) {
                    btn_ok.setEnabled(false);
                } else if (CommonUtil.isEmpty(editText.getText().toString())) {
                    btn_ok.setEnabled(false);
                } else {
                    btn_ok.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content must be stored before updateBounds, which lays out the watermark's
                // encoded content.
                WatermarkTextDialog.this.watermark.setContent(editText.getText().toString());
                updateBounds(watermark);
                callback.onTextMarkupCreated(watermark);
                dismiss();
            }
        });
        btn_dynamic_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicTextDialog dialog = new DynamicTextDialog(AppController.getInstance().getActivity());
                dialog.setCallback(new DynamicTextCallback() {

                    @Override
                    public void onContentChosen(String content) {
                        // getSelectionStart returns -1 with no cursor, which falls to append. A
                        // cursor at the very end also appends, giving the same result as inserting
                        // there.
                        int pos = editText.getSelectionStart();
                        if (pos >= 0 && null != editText.getEditableText() && pos < editText.getEditableText().length()) {
                            editText.getEditableText().insert(pos, content);
                        } else {
                            editText.append(content);
                        }
                    }
                });
                dialog.show();
            }
        });
        editText.addTextChangedListener(textWatcher);

        // Starts disabled since the field is empty in create mode.
        btn_ok.setEnabled(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Apply the given content to the watermark without showing the dialog.
     *
     * @param context       The context.
     * @param anchor        Anchor point, or null to derive it from the watermark bounds.
     * @param watermark     Watermark object to be displayed on page.
     * @param content       Watermark content displayed on page.
     * @param layoutHelper  PageLayoutHelper.
     * @param pageWidth     PageWidth.
     * @param pageHeight    PageHeight.
     * @param callback      Receives the updated watermark.
     */
    public WatermarkTextDialog(Context context, PointF anchor, Watermark watermark, String content, PageLayoutHelper layoutHelper, float pageWidth,
                               float pageHeight, TextMarkupCallback callback) {

        // Uses a different layout and never looks up the views or sets listeners, because this
        // path only applies content.
        super(context, FmResource.getResId(R2.layout, "fx_dialog_tv_edittext", R.layout.nui_text_edit_dlg), ThemeUtil2.getDialogTheme(), DisplayUtil.getDialogMode());
        this.anchorPoint = computeAnchor(anchor, watermark);
        this.watermark = watermark;
        this.layoutHelper = layoutHelper;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        if (anchor != null) {
            updateAnchorPosition(anchorPoint, pageWidth, pageHeight, watermark);
        }
        this.callback = callback;

        // Same steps the OK button runs, done immediately: store content, compute bounds, notify.
        this.watermark.setContent(content);
        updateBounds(this.watermark);
        this.callback.onTextMarkupCreated(this.watermark);
    }

    /**
     * Initialize paint.
     *
     * @param watermark Watermark object.
     * @param maxWidth  Max width.
     */
    private void initPaint(Watermark watermark, int maxWidth) {
        // Rebuilt on every bounds update so the typeface and size match the current watermark.
        textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(Color.BLACK);
        layoutHelper.applyTypeface(textPaint, watermark.getFontName());
        // fitWidth receives the maximum width chosen by updateBounds. The text size is then read
        // from the watermark's padding value after that call.
        layoutHelper.fitWidth(watermark, watermark.getScale(), maxWidth);
        textPaint.setTextSize(watermark.getPadding());
    }

    /**
     * Update anchor position.
     *
     * @param anchor     Anchor.
     * @param pageWidth  page width.
     * @param pageHeight page height.
     * @param watermark  Watermark.
     */
    private void updateAnchorPosition(PointF anchor, float pageWidth, float pageHeight, Watermark watermark) {
        // Splits the page into thirds. Points exactly on a third line count as centre; only
        // strictly beyond two thirds is right (or bottom).
        if (anchor.x < pageWidth / 3.0) {
            horizontalPos = 0;
        } else {
            if (anchor.x > pageWidth * 2 / 3.0) {
                horizontalPos = 2;
            } else {
                horizontalPos = 1;
            }
        }

        if (anchor.y < pageHeight / 3.0) {
            verticalPos = 0;
        } else {
            if (anchor.y > pageHeight * 2 / 3.0) {
                verticalPos = 2;
            } else {
                verticalPos = 1;
            }
        }

        // Column times three plus row, so 0-2 are left, 3-5 centre, 6-8 right. For example, on a
        // 600x800 page the anchor (450, 100) gives column 2 and row 0, so type 6.
        watermark.setLocationType(verticalPos + horizontalPos * 3);
    }

    /**
     * Update watermark bounds.
     *
     * @param watermark Watermark object to be displayed on page.
     */
    private void updateBounds(final Watermark watermark) {
        int maxWidth = (int) pageWidth;
        // Integer division recovers the column from the location type, limiting how far the text
        // may run from the anchor. For example, a left column at x=150 on a 600-wide page allows
        // 450.
        switch (watermark.getLocationType() / 3) {
            case 0:
                maxWidth = (int) (pageWidth - anchorPoint.x);
                break;
            case 1:
                // A centred text spreads both ways, so its width is twice the distance to the
                // nearer page edge. At x=200 on width 600 this gives 400. Exactly at the middle
                // neither branch runs and the full page width stays.
                if (anchorPoint.x < pageWidth / 2.0f) {
                    // The cast binds to anchorPoint.x before the doubling, so the fraction is
                    // dropped first.
                    maxWidth = (int) anchorPoint.x * 2;
                } else if (anchorPoint.x > pageWidth / 2.0f) {
                    maxWidth = (int) (pageWidth - anchorPoint.x) * 2;
                }
                break;
            case 2:
                maxWidth = (int) anchorPoint.x;
                break;
            default:
                maxWidth = (int) (pageWidth - anchorPoint.x);
                break;
        }

        initPaint(watermark, maxWidth);

        DynamicLayout layout;

        // With a macro, a first layout at the helper's fit width counts the wrapped lines. A
        // second layout then widens by that count: 3 lines at width 300 are re-laid at width 900.
        if (PageLayoutHelper.hasMacro(watermark.getContent())) {
            double pageFitWidth = layoutHelper.getBounds().width();
            layout = new DynamicLayout(watermark.getEncodedContent(), textPaint,
                    (int) Math.ceil(pageFitWidth), Layout.Alignment.ALIGN_NORMAL,
                    1, 0, true);
            layout = new DynamicLayout(watermark.getEncodedContent(), textPaint,
                    (int) Math.ceil(pageFitWidth * layout.getLineCount()),
                    Layout.Alignment.ALIGN_NORMAL, 1,
                    0, true);
        } else {
            layout = new DynamicLayout(
                    watermark.getEncodedContent(), textPaint, maxWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        }

        // Width is the longest laid-out line rather than the layout width, so the bounds hug the
        // text.
        float width = 0;

        for (int i = 0; i < layout.getLineCount(); i++) {
            width = Math.max(width, layout.getLineWidth(i));
        }

        RectF bounds = new RectF();
        // Places the measured box so the anchor lands on the edge or centre named by the type. In
        // the 600x800 example, type 6 yields (450 - width, 100, 450, 100 + height), with the right
        // edge and top at the anchor.
        switch (watermark.getLocationType()) {
            case 0:
                bounds.set(anchorPoint.x, anchorPoint.y, anchorPoint.x + width, anchorPoint.y + layout.getHeight());
                break;
            case 1:
                bounds.set(anchorPoint.x, anchorPoint.y - layout.getHeight()
                        / 2.0f, anchorPoint.x + width, anchorPoint.y + layout.getHeight()
                        / 2.0f);
                break;
            case 2:
                bounds.set(anchorPoint.x, anchorPoint.y - layout.getHeight(), anchorPoint.x
                        + width, anchorPoint.y);
                break;
            case 3:
                bounds.set(anchorPoint.x - width / 2.0f, anchorPoint.y, anchorPoint.x
                        + width / 2.0f, anchorPoint.y + layout.getHeight());
                break;
            case 4:
                bounds.set(anchorPoint.x - width / 2.0f, anchorPoint.y - layout.getHeight()
                        / 2.0f, anchorPoint.x + width / 2.0f, anchorPoint.y
                        + layout.getHeight() / 2.0f);
                break;
            case 5:
                bounds.set(anchorPoint.x - width / 2.0f, anchorPoint.y - layout.getHeight(), anchorPoint.x
                        + width / 2.0f, anchorPoint.y);
                break;
            case 6:
                bounds.set(anchorPoint.x - width, anchorPoint.y, anchorPoint.x, anchorPoint.y
                        + layout.getHeight());
                break;
            case 7:
                bounds.set(anchorPoint.x - width, anchorPoint.y - layout.getHeight()
                        / 2.0f, anchorPoint.x, anchorPoint.y + layout.getHeight()
                        / 2.0f);
                break;
            case 8:
                bounds.set(anchorPoint.x - width, anchorPoint.y - layout.getHeight(), anchorPoint.x,
                        anchorPoint.y);
                break;
            default:
                bounds.set(anchorPoint.x, anchorPoint.y, anchorPoint.x + width, anchorPoint.y + layout.getHeight());
                break;
        }

        watermark.setBounds(bounds);
    }

    /**
     * Compute anchor position.
     *
     * @param anchor    Anchor.
     * @param watermark Watermark object to be displayed on page.
     * @return The anchor position.
     */
    private PointF computeAnchor(PointF anchor, Watermark watermark) {
        if (anchor != null) {
            return new PointF(anchor.x, anchor.y);
        }

        // Inverse of the placement in updateBounds: it reads the anchor back from the stored
        // bounds. Types outside 0-8 fall back to the top-left corner, matching updateBounds'
        // default.
        switch (watermark.getLocationType()) {
            case 0:
                return new PointF(watermark.getBounds().left, watermark.getBounds().top);
            case 1:
                return new PointF(watermark.getBounds().left, watermark.getBounds().centerY());
            case 2:
                return new PointF(watermark.getBounds().left, watermark.getBounds().bottom);
            case 3:
                return new PointF(watermark.getBounds().centerX(), watermark.getBounds().top);
            case 4:
                return new PointF(watermark.getBounds().centerX(), watermark.getBounds().centerY());
            case 5:
                return new PointF(watermark.getBounds().centerX(), watermark.getBounds().bottom);
            case 6:
                return new PointF(watermark.getBounds().right, watermark.getBounds().top);
            case 7:
                return new PointF(watermark.getBounds().right, watermark.getBounds().centerY());
            case 8:
                return new PointF(watermark.getBounds().right, watermark.getBounds().bottom);
            default:
                return new PointF(watermark.getBounds().left, watermark.getBounds().top);
        }
    }

    /**
     * Display Keyboard.
     *
     * @param editText EditText used to let user input text.
     */
    private void showKeyboard(final EditText editText) {
        // The keyboard request is delayed 100 ms and runs on a Timer thread, after show() has
        // displayed the dialog and focused the field.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 100);
    }

    /**
     * On tablets it gives the title bar, label and field 24 dp side margins. Any exception, such
     * as layout params of another type, is only logged, with a fixed message when it has none.
     */
    private void adjustMargins() {
        try {
            ((LinearLayout.LayoutParams) getTitleBar().getContentView().getLayoutParams()).leftMargin = DisplayUtil.dp2px(24);
            ((LinearLayout.LayoutParams) getTitleBar().getContentView().getLayoutParams()).rightMargin = DisplayUtil.dp2px(24);
            ((LinearLayout.LayoutParams) textView.getLayoutParams()).leftMargin = DisplayUtil.dp2px(24);
            ((LinearLayout.LayoutParams) textView.getLayoutParams()).rightMargin = DisplayUtil.dp2px(24);
            ((LinearLayout.LayoutParams) editText.getLayoutParams()).leftMargin = DisplayUtil.dp2px(24);
            ((LinearLayout.LayoutParams) editText.getLayoutParams()).rightMargin = DisplayUtil.dp2px(24);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                AppLog.error("UITextEditDialog", e.getMessage());
            } else {
                AppLog.error("UITextEditDialog", "usePadDimes_has_an_error");
            }
        }
    }

    @Override
    public void show() {
        // Button backgrounds are set here, before the window appears.
        btn_ok.setBackgroundResource(FmResource.getResId(R2.drawable, "", R.drawable.fx_dlg_right_btn_bg_selector));
        btn_cancel.setBackgroundResource(FmResource.getResId(R2.drawable, "", R.drawable.fx_dlg_left_btn_bg_selector));
        super.show();
        // Focus must precede showKeyboard, since showSoftInput targets this field.
        editText.requestFocus();
        showKeyboard(editText);
    }
}
