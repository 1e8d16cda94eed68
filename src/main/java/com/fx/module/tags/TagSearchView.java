/*
 * Builds and drives a tag search bar with two states: a tappable entry view, and an input view
 * with a text field, a clear button and a cancel button. Tapping the entry switches to input,
 * focuses the field, shows the keyboard and reports the toggle. Cancel calls reset and reports the
 * toggle. Every text change sends the trimmed text to the listener. searching tracks which state
 * is showing, and getView returns the inflated root for a caller to attach.
 */
package com.fx.module.tags;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppUtil;

import app.module.AppController;

import ui.DisplayUtil;

public class TagSearchView {
    private View root;
    private TextView cancelView;
    private EditText editText;
    private View entryView;
    private View inputView;
    /**
     * May be null. Each callback checks it before use.
     */
    TagSearchListener listener;
    /**
     * True while the input view is shown instead of the entry view.
     */
    private boolean searching;
    private ImageView cleanView;

    public interface TagSearchListener {
        void onQueryChanged(String param1);

        void onSearchToggled(boolean param1);
    }


    public void reset() {
        // Clearing the text goes through the text watcher, so the listener receives an empty query
        // as part of the reset.
        this.editText.setText((CharSequence) "");
        this.editText.clearFocus();
        this.searching = false;
        this.inputView.setVisibility(View.GONE);
        this.entryView.setVisibility(View.VISIBLE);
        AppUtil.dismissInputSoft(this.editText);
    }

    public TagSearchView(TagSearchListener param1) {
        this.listener = param1;
        // Inflated without a parent, so the root has no layout params until a caller adds it to a
        // container.
        this.root = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_tags_search, null);

        this.entryView = this.root.findViewById(R.id.tag_search_entry);
        this.inputView = this.root.findViewById(R.id.tag_search_input);
        this.cancelView = this.root.findViewById(R.id.tag_search_cancel);
        this.editText = this.root.findViewById(R.id.tag_search_edit);

        if (DisplayUtil.isPad()) {
            // no extract UI, search action
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEARCH);
        }

        cleanView = root.findViewById(R.id.tag_search_clean);

        cleanView.setOnClickListener((View.OnClickListener) (view) -> {
            // Like reset, this passes through the text watcher and sends an empty query, but the
            // view stays in the input state.
            editText.setText((CharSequence) "");
        });

        entryView.setOnClickListener((View.OnClickListener) (view) -> {
            searching = true;
            entryView.setVisibility(View.GONE);
            inputView.setVisibility(View.VISIBLE);
            editText.requestFocus();
            AppUtil.showSoftInput(editText);
            if (listener != null) {
                listener.onSearchToggled(searching);
            }
        });

        this.searching = false;

        this.cancelView.setOnClickListener((View.OnClickListener) (view) -> {
            reset();
            if (listener != null) {
                // searching is false after reset, so the listener receives false.
                listener.onSearchToggled(searching);
            }
        });

        this.editText.setOnKeyListener((View.OnKeyListener) (paramView, paramInt, paramKeyEvent) -> {
            // Enter only hides the keyboard; key-down is consumed, and key-up
            // passes through.
            if (KeyEvent.KEYCODE_ENTER == paramInt) {
                if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    AppUtil.dismissInputSoft(TagSearchView.this.editText);
                    return true;
                }
            }
            return false;
        });
        editText.addTextChangedListener((TextWatcher) new TextWatcher() {
            @Override
            public void afterTextChanged(Editable param1) {
            }

            @Override
            public void beforeTextChanged(CharSequence param1, int param2, int param3, int param4) {
            }

            @Override
            public void onTextChanged(CharSequence param1, int param2, int param3, int param4) {
                // Trimmed, so "  tag " and "tag" give the same query, and blank input gives an
                // empty string.
                String query = param1.toString().trim();
                if (listener != null) {
                    listener.onQueryChanged(query);
                }
            }
        });
    }

    public View getView() {
        return this.root;
    }

    public boolean isSearching() {
        return this.searching;
    }
}
