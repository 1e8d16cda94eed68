/*
 * Holds a watermark rotation entered as whole degrees in an edit field and reports each accepted
 * change to the listener. The text watcher parses the text on every change and accepts values from
 * -90 to 90. For anything else it drops the last character, selects the text and shows an error
 * toast; the shortened text fires the watcher again and is checked the same way. On phones the
 * text is selected each time the keyboard opens, and closing the keyboard resets the panel
 * padding.
 */
package app.watermark;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.module.AppController;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;
import app.share2.KeyboardUtil;
import toast.ToastUtil;
import ui.DisplayUtil;

public class WatermarkRotationPanel {

    /**
     * Last accepted value in degrees. The watcher only ever stores values from -90 to 90; the
     * starting value from the constructor is not range-checked.
     */
    private int rotation;

    private EditText editText;
    private View view;

    private OnSizeChangedListener listener;

    public WatermarkRotationPanel(Context context, int initRotation) {

        rotation = initRotation;

        view = View.inflate(context, FmResource.getResId(FmResource.R2.layout, "", R.layout.old_50000_rms_watermark_rotation_panel), null);
        editText = (EditText) view.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_watermark_rotation_edittext));
        // Text is set before the watcher is added, so the initial value does not reach the
        // listener; the cursor is placed at the end.
        editText.setText("" + initRotation);
        editText.setSelection(editText.getText().toString().length());
        editText.addTextChangedListener(textWatcher);
        if (!DisplayUtil.isPad()) {
            KeyboardUtil.registerKeyboardListener(AppController.getInstance().getContext(), new KeyboardUtil.KeyboardListener() {
                @Override
                public void onKeyboardClosed() {
                    view.setPadding(0, 0, 0, 0);
                }

                @Override
                public void onKeyboardOpened(int keyboardSize) {
                    editText.selectAll();
                }
            });
        } else {
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);//设置平板全屏适配
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int degrees = 0;

            // Partial input such as an empty field or a lone sign counts as 0 degrees.
            if ("".equals(s.toString()) || "-".equals(s.toString()) || "+".equals(s.toString())) {
                degrees = 0;
            } else {
                try {
                    // A leading plus sign is removed before parsing, so "+45" gives 45; a minus
                    // sign is left for parseInt.
                    if (s.toString().startsWith("+")) {
                        degrees = Integer.parseInt(s.toString().trim().replace("+", ""));
                    } else {
                        degrees = Integer.parseInt(s.toString().trim());
                    }
                } catch (NumberFormatException e) {
                    // A value too long for an int is out of range like one above 90.
                    degrees = Integer.MAX_VALUE;
                }
            }

            if (degrees < -90 || degrees > 90) {
                // Example: with "9" present, typing 5 gives "95", which is above 90, so the text
                // returns to "9". That setText runs this watcher again, which accepts 9 and
                // reports it only if it differs from rotation.
                editText.setText(editText.getText().toString().substring(0, editText.getText().length() - 1));
                editText.selectAll();
                AppController.getInstance().getResources();
                ToastUtil.show(FmResource.getString("rms_watermark_rotation_error_toast", R.string.rms_watermark_rotation_error_toast));
                return;
            }

            // The listener hears only real changes, not re-entries with the same value.
            if (degrees != rotation) {
                rotation = degrees;

                if (null != listener) {
                    listener.onSizeChanged(rotation);;
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    public EditText getEditText() {
        return editText;
    }

    public View getView() {
        return view;
    }

    public void setListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }
}
