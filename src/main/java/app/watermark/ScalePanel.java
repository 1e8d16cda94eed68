/*
 * Inflates a layout with a percentage field and a switch, shows the starting scale and enabled
 * state, and reports changes to one OnScaleChangedListener. Text is checked as it changes. While
 * the panel is disabled, or the field is empty, nothing happens. Values from 1 to 100 become the
 * new scale and are reported. Any other value shows an error toast and rewrites the field. A
 * switch click flips the enabled state, enables or disables the field to match, and reports the
 * current scale with the new state.
 */
package app.watermark;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;

import app.module.AppController;
import toast.ToastUtil;
import ui.DisplayUtil;
import app.ui.support.CommonUtil;

public class ScalePanel {
    private View view;
    private EditText percentInput;
    private Switch enableSwitch;

    private int scale;
    private boolean enabled;

    private OnScaleChangedListener listener;

    public ScalePanel(Context context, int scale, boolean enabled) {
        // root view
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated with no parent and is not attached, so the caller must add
        // getView() to a container.
        view = inflater.inflate(FmResource.getResId(FmResource.R2.layout, "", R.layout.old_30800_pb_scale), null, false);

        // find UI component
        findViews();

        // update initial stage
        this.scale = scale;
        this.enabled = enabled;
        // Runs before bindListeners, so setting the starting text fires no watcher and reports
        // nothing.
        updateViews(scale, enabled);

        // add listeners
        bindListeners();
    }

    private void bindListeners() {
        percentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field is ignored, so the last accepted scale stays in effect until
                // a number is typed.
                if (!enabled || s.toString().isEmpty()) {
                    return;
                }

                int sc;
                try {
                    sc = Integer.valueOf(s.toString());
                } catch (NumberFormatException e) {
                    // A value too long for an int is rejected like one below 1.
                    sc = 0;
                }
                // The last accepted scale is written back and selected, so the next keystroke
                // replaces it. That setText runs this watcher again on the restored text.
                if (sc < 1) {
                    AppController.getInstance().getContext();
                    ToastUtil.show(FmResource.getString("rms_watermark_scale_error_toast",
                            R.string.rms_watermark_scale_error_toast), Toast.LENGTH_SHORT);
                    percentInput.setText(String.valueOf(scale));
                    percentInput.selectAll();
                    return;
                }

                // The last character is dropped. For example, with "10" in the field, typing "5"
                // gives 105, so the text becomes "10" again. The watcher then runs on "10", and 10
                // is accepted and reported.
                if (sc > 100) {
                    AppController.getInstance().getContext();
                    ToastUtil.show(FmResource.getString("rms_watermark_scale_error_toast",
                            R.string.rms_watermark_scale_error_toast), Toast.LENGTH_SHORT);
                    percentInput.setText(s.toString().substring(0, s.toString().length() - 1));
                    percentInput.selectAll();
                    return;
                }

                // scale changes only for accepted values, and it is this value that the below-1
                // path restores.
                scale = sc;
                if (listener != null) {
                    listener.onScaleChanged(scale, enabled);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        enableSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click judged too soon after the last one returns here with enabled unchanged.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                // The state flips from this field, not from the switch's checked state, and
                // setChecked then forces the widget to match.
                enabled = !enabled;
                if (enabled) {
                    enableSwitch.setChecked(true);
                    percentInput.setEnabled(true);
                } else {
                    enableSwitch.setChecked(false);
                    percentInput.setEnabled(false);
                }
                if (listener != null) {
                    listener.onScaleChanged(scale, enabled);
                }
            }
        });
    }

    private void findViews() {
        percentInput = (EditText) view.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.pb_scale_percent));
        enableSwitch = (Switch) view.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.pb_scale_switch));
        // On tablets, IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening a full-screen extract
        // editor.
        if (DisplayUtil.isPad()) {
            percentInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
    }

    private void updateViews(int initScale, boolean initEnabled) {
        percentInput.setText(String.valueOf(initScale));
        // Puts the cursor after the last digit.
        percentInput.setSelection(String.valueOf(initScale).length());

        if (initEnabled) {
            enableSwitch.setChecked(true);
            percentInput.setEnabled(true);
        } else {
            enableSwitch.setChecked(false);
            percentInput.setEnabled(false);
        }
    }

    public View getView() {
        return view;
    }

    /**
     * Changes only the widgets. The enabled field keeps its value, so the text watcher and the
     * next switch click still act on the earlier state.
     */
    public void setSwitchEnabled(boolean b) {
        if (b) {
            enableSwitch.setChecked(true);
            percentInput.setEnabled(true);
        } else {
            enableSwitch.setChecked(false);
            percentInput.setEnabled(false);
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and null stops reports.
     */
    public void setOnScaleChangedListener(OnScaleChangedListener listener) {
        this.listener = listener;
    }
}
