/*
 * Ends an inline rename of a document in a list row. Every drag, touch or editor action that
 * reaches this listener, and selection of pager page 1, calls commitRename. That method saves the
 * typed name through DocumentManager unless another document already uses it, swaps the edit field
 * back for the label, restores the action views and list focus, and hides the keyboard.
 */
package com.zaltero.pdfscan.browser;

import android.app.Activity;
import android.content.Context;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zaltero.pdfscan.dialog.OkDialogBuilder;
import com.pellenia.android.appframework.Document;
import com.pellenia.android.appframework.DocumentManager;

public class RenameDocument implements View.OnTouchListener, ViewPager.OnPageChangeListener,
        AbsListView.OnScrollListener, View.OnDragListener, TextView.OnEditorActionListener {
    private Document document;
    private TextView nameLabel;
    private EditText nameEditText;
    private ListView listView;

    private View firstActionView;
    private View secondActionView;
    private View thirdActionView;
    private View fourthActionView;

    public void commitRename() {
        // Both views being non-null marks a rename in progress; they are nulled at the end, so a
        // later event such as a touch after the editor action does nothing.
        if (nameEditText != null && nameLabel != null) {
            Context context = listView.getContext();
            String name = nameEditText.getText().toString();
            // A name that differs from the current one but matches an existing document opens a
            // dialog whose OK does nothing, and no rename happens; an unchanged name passes this
            // check and reaches renameDocument with the same name.
            if (!name.equals(document.getDocumentName()) && DocumentManager.get().findDocument(name) != null) {
                new OkDialogBuilder(context, name) {
                    @Override
                    protected void onConfirm() {
                    }
                }.show();
            } else {
                // An empty name keeps edit mode open: the method returns before the views are
                // restored or the fields cleared, so the next event tries again.
                if(name.isEmpty()){
                    nameEditText.requestFocus();
                    return;
                }
                document.getDocumentName();
                DocumentManager.get().renameDocument(document, name);
            }
            listView.setClickable(true);
            listView.setFocusable(true);
            listView.setFocusableInTouchMode(false);
            nameEditText.setVisibility(View.INVISIBLE);
            nameLabel.setVisibility(View.VISIBLE);
            firstActionView.setVisibility(View.VISIBLE);
            secondActionView.setVisibility(View.VISIBLE);
            thirdActionView.setVisibility(View.VISIBLE);
            fourthActionView.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The list's context is cast to Activity to find the focused view, whose window
                // token is needed to hide the keyboard.
                View v = ((Activity) context).getCurrentFocus();
                if (v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            nameEditText = null;
            nameLabel = null;
        }
    }

    public boolean onDrag(View view, DragEvent event) {
        commitRename();
        // Returning false leaves the event unconsumed, so the view still handles it after the
        // rename is committed; onTouch does the same.
        return false;
    }

    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        commitRename();
        return true;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float v, int i1) {
    }

    public void onPageSelected(int i) {
        if (i == 1) {
            commitRename();
        }
    }

    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }

    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    public boolean onTouch(View view, MotionEvent event) {
        commitRename();
        return false;
    }
}
