/*
 * Wraps an inflated search bar layout, with an edit field, a clear button and a cancel button, and
 * turns their events into SearchListener calls. Each text edit reports the old and new query, the
 * keyboard's action key hides the keyboard and reports its action id, and cancel reports onCancel.
 * The listener may be null or set after construction, since every handler checks it before
 * calling.
 */
package ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.module.AppController;
import app.share2.KeyboardUtil;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.theme.UIThemeRelativeLayout;
import ui.DisplayUtil;

public class SearchBar {

    UIThemeRelativeLayout rootView;
    EditText editText;
    TextView cancelButton;
    ImageView clearButton;
    /**
     * May stay null; each event handler checks it before use.
     */
    SearchListener listener;

    public SearchBar() {
        rootView = (UIThemeRelativeLayout) View.inflate(AppController.getInstance().getContext(), R.layout.nui_search_bar, null);
        editText = rootView.findViewById(R.id.search_ctrl_edit);
        cancelButton = rootView.findViewById(R.id.search_ctrl_cancel);
        clearButton = rootView.findViewById(R.id.search_ctrl_clear);

        // Both branches make the keyboard's action key a search key; on pads
        // IME_FLAG_NO_EXTRACT_UI also keeps the keyboard from switching to its fullscreen extract
        // editor.
        if (DisplayUtil.isPad()) {
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEARCH);
        } else {
            editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        }

        editText.addTextChangedListener(new TextWatcher() {
            // Holds the full text from before each edit so afterTextChanged can report old and new
            // query together; for example, typing "b" after "a" reports ("a", "ab").
            String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                previousText = editText.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onQueryChanged(previousText, editText.getText().toString());
                }
            }
        });


        // Any editor action, not only search, hides the keyboard, is forwarded with its action id
        // and is consumed by returning true.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                KeyboardUtil.hideKeyboard(editText);
                if (listener != null) {
                    listener.onEditorAction2(actionId);
                }
                return true;
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Closes the keyboard once the field loses focus so it does not stay open over
                // another view.
                if (!hasFocus) KeyboardUtil.hideKeyboard(editText);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field runs the text watcher, so the listener still hears the change
                // through onQueryChanged.
                editText.setText("");
            }
        });
    }

    public void clearText() {
        editText.setText("");
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public ImageView getClearButton() {
        return clearButton;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public EditText getEditText() {
        return editText;
    }

    public View getRootView() {
        return rootView;
    }

    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(editText);
    }

    /**
     * Focusability is turned back on in case it was cleared, focus is requested, and the caret is
     * placed after the last character.
     */
    public void requestEditFocus() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void showKeyboard() {
        KeyboardUtil.showKeyboard(editText);
    }

    public interface SearchListener {
        void onQueryChanged(String oldFilter, String newFilter);

        void onEditorAction2(int aId);

        void onCancel();
    }
}
