/*
 * Renames a browser list row in place. startEditing hides the row's name and detail labels and
 * places an EditText over the name. It also makes the list unclickable and unfocusable, shows the
 * keyboard, and registers this object as a listener on the pager and the list. Any touch, drag,
 * editor action or move to page 1 then calls stopEditing. stopEditing checks the typed name,
 * renames through DocumentManager, and restores the row. Non-null editText and nameText mean an
 * edit is in progress. setListView and setDocument must be called before startEditing.
 */
package com.ralderia.home.photo2pdf.browser;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.home.photo2pdf.dialog.AlreadyExistsDialog;
import com.ralderia.home.photo2pdf.views.BrowserViewPager;
import com.pellenia.android.appframework.Document;
import com.pellenia.android.appframework.DocumentManager;

public class RenameDocument implements ViewPager.OnPageChangeListener, View.OnDragListener, TextView.OnEditorActionListener, View.OnTouchListener, AbsListView.OnScrollListener
{
    private static final String TAG = RenameDocument.class.getSimpleName();
    /**
     * The document being renamed. stopEditing compares the typed text against its current name.
     */
    private Document document;
    private EditText editText;
    private TextView nameText;
    /**
     * Its context is used by stopEditing for the dialog and the keyboard, and is cast to Activity
     * there.
     */
    private ListView listView;
    private View lblCreated, lblPages, created, pages;

    public RenameDocument()
    {
    }

    public void setDocument(Document document)
    {
        this.document = document;
    }

    public void setListView(ListView listView)
    {
        this.listView = listView;
    }

    public void startEditing(BrowserViewPager parentView)
    {
        // Ends any edit still in progress before taking over the views of the new row.
        stopEditing();

        editText = (EditText) parentView.findViewById(R.id.edit_document);
        nameText = (TextView) parentView.findViewById(R.id.browser_item_name);
        lblCreated = parentView.findViewById(R.id.browser_item_label_created);
        lblPages = parentView.findViewById(R.id.browser_item_label_pages);
        created = parentView.findViewById(R.id.browser_item_created);
        pages = parentView.findViewById(R.id.browser_item_page_count);
        Log.d(TAG, "Start editing");

        editText.setOnEditorActionListener(this);
        listView.setClickable(false);
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
        // The EditText starts with the current name and is placed exactly over the name text,
        // using its width and maximum height.
        editText.setText(nameText.getText());
        editText.setX(nameText.getX());
        editText.setY(nameText.getY());
        editText.setLayoutParams(new FrameLayout.LayoutParams(nameText.getWidth(), nameText.getMaxHeight()));
        nameText.setVisibility(View.INVISIBLE);
        editText.setVisibility(View.VISIBLE);
        lblCreated.setVisibility(View.INVISIBLE);
        lblPages.setVisibility(View.INVISIBLE);
        created.setVisibility(View.INVISIBLE);
        pages.setVisibility(View.INVISIBLE);
        editText.setError(null);
        editText.requestLayout();

        // Shows the keyboard, focuses the field and puts the caret after the last character.
        InputMethodManager inputMgr = (InputMethodManager) parentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        
        // These listeners stay attached after editing ends. Later callbacks reach stopEditing,
        // which returns at once while the fields are null.
        parentView.setOnTouchListener(this);
        parentView.setOnPageChangeListener(this);
        listView.setOnTouchListener(this);
        listView.setOnScrollListener(this);
        listView.setOnDragListener(this);
    }

    public void stopEditing()
    {
        // Not editing, so there is nothing to finish.
        if (editText == null || nameText == null)
        {
            return;
        }
        Log.d(TAG, "Stop editing");
        Context context = listView.getContext();
        String documentName = editText.getText().toString();
        // There are three outcomes. If the name changed and another document already has it, a
        // dialog is shown and no rename happens. Otherwise a non-empty name is passed to
        // renameDocument, even when it is unchanged. An empty name keeps the edit open. For
        // example, with documents A and B, typing B while renaming A shows the dialog.
        if (!documentName.equals(document.getDocumentName()) && DocumentManager.get().findDocument(documentName) != null)
        {
            AlreadyExistsDialog dlg = new AlreadyExistsDialog(context, documentName)
            {
                @Override
                protected void positive() {}
            };
            dlg.show();
        }
        else if (!documentName.isEmpty())
        {
            Log.d(TAG, "Rename Document: " + document.getDocumentName());
            Log.d(TAG, "New name: : " + documentName);
            DocumentManager.get().renameDocument(document, documentName);
        }
        else
        {
            // With an empty name the row stays in edit mode, with the views unchanged and the
            // fields still set.
            editText.requestFocus();
            return;
        }

        // Undoes everything startEditing changed in the list and the row.
        listView.setClickable(true);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        editText.setVisibility(View.INVISIBLE);
        nameText.setVisibility(View.VISIBLE);
        lblCreated.setVisibility(View.VISIBLE);
        lblPages.setVisibility(View.VISIBLE);
        created.setVisibility(View.VISIBLE);
        pages.setVisibility(View.VISIBLE);
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
        {
            // Assumes the list's context is an Activity, so this cast fails for any other context.
            View currentFocus = ((Activity) context).getCurrentFocus();
            if (currentFocus != null)
            {
                inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // Clearing both fields ends edit mode, so isEditingMode returns false.
        editText = null;
        nameText = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        stopEditing();
        // Returns false so the touch still reaches normal handling after the edit ends.
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int pos)
    {
        // Only moving to page 1 ends editing. Returning to page 0 keeps the edit open.
        if (pos == 1) stopEditing();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, 
            int visibleItemCount, int totalItemCount) {}

    @Override
    public boolean onDrag(View v, DragEvent event)
    {
        stopEditing();
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        stopEditing();
        // Every editor action, such as Done or Enter, ends editing and is reported as handled.
        return true;
    }

    public boolean isEditingMode()
    {
        return editText != null && nameText != null;
    }
}
