/*
 * Shows the settings screen with three on/off switches and the user name. Each switch is an
 * ImageView whose picture mirrors a boolean read from the shared preference store; a click flips
 * the stored value and swaps the picture. Clicking the name opens a dialog whose Save and Cancel
 * listeners receive that dialog. The keyboard is shown by a timer task half a second after the
 * dialog appears.
 */
package com.zaltero.filemanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.appcontext.AppConstants;
import com.zaltero.appcontext.AppContextManager;
import com.zaltero.preferences.PreferenceStore;

import java.util.Timer;
import com.zaltero.mobile.pdf.lite.R;

public class FM_Settings extends Activity implements View.OnClickListener
{
    /**
     * Each icon is both the switch and its display, showing switch_on or switch_off according to
     * the stored value.
     */
    private ImageView rememberPositionIcon;
    private ImageView highlightLinksIcon;
    private ImageView editToolBarIcon;
    TextView userNameView;

    private Button saveButton;
    private Button cancelButton;
    /**
     * nameInput, saveButton and cancelButton are rebound each time the name dialog opens, so they
     * point into the most recent dialog.
     */
    EditText nameInput;
    /**
     * Loaded in onCreate and used to prefill the name dialog.
     */
    String userName;
    PreferenceStore settings;
    private AppContextManager appContext;

    private void updateRememberPositionIcon(boolean flag)
    {
        if (flag)
        {
            rememberPositionIcon.setImageResource(R.drawable.switch_on);
        } else
        {
            rememberPositionIcon.setImageResource(R.drawable.switch_off);
        }
    }

    private boolean isHighlightLinksEnabled()
    {
       return this.settings.getBoolean(AppConstants.PREF_SECTION, "highlight_links");
    }

    private void updateHighlightLinksIcon(boolean flag)
    {
        if (flag)
        {
            highlightLinksIcon.setImageResource(R.drawable.switch_on);
        } else
        {
            highlightLinksIcon.setImageResource(R.drawable.switch_off);
        }
    }

    private boolean isRememberPositionEnabled()
    {
        return this.settings.getBoolean(AppConstants.PREF_SECTION, "remember_last_position");
    }

    private void updateEditToolBarIcon(boolean flag)
    {
        if (flag)
        {
            editToolBarIcon.setImageResource(R.drawable.switch_on);
        } else
        {
            editToolBarIcon.setImageResource(R.drawable.switch_off);
        }
    }

    private boolean isEditToolBarEnabled()
    {
        return  this.settings.readBoolean(AppConstants.PREF_SECTION, "edit_tool_bar");
    }

    // hides the soft keyboard opened for the name input
    private void hideKeyboard()
    {
        ((InputMethodManager) nameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v)
    {
        // The clicked view's id picks the action. All three switches follow the same steps.
        int id = v.getId();
        if (id == R.id.remember_last_position_switch)
        {
            // The icon is set to the inverse of the stored value, and that same inverse is then
            // written, because the value has not changed yet when it is read again. For example,
            // stored true shows switch_off and then stores false.
            updateRememberPositionIcon(! isRememberPositionEnabled());
            boolean flag = (!isRememberPositionEnabled()) ? true : false;

            settings.putBoolean2(AppConstants.PREF_SECTION,
                    "remember_last_position", flag);
        } else if (id == R.id.highlight_links_switch)
        {
            updateHighlightLinksIcon(! isHighlightLinksEnabled());
            boolean flag = (!isHighlightLinksEnabled()) ? true : false;
            settings.putBoolean2(AppConstants.PREF_SECTION,
                    "highlight_links", flag);
        } else if (id == R.id.edit_toolbar_switch)
        {
            updateEditToolBarIcon(! isEditToolBarEnabled());
            boolean flag = ! isEditToolBarEnabled();

            settings.putBoolean2(AppConstants.PREF_SECTION,
                    "edit_tool_bar", flag);
        } else if (id == R.id.user_name)
        {

            // The dialog layout is inflated without a parent, set as the dialog content, and then
            // passed to adjustLayout.
            Dialog dialog = new Dialog(FM_Settings.this, R.style.ShareDialog);
            
            
            LayoutInflater inflater = this.getLayoutInflater();
            View view = inflater.inflate(this.getResources().getLayout(R.layout.name_dialog), null);
            
            
            dialog.setContentView(view);
            AppContextManager.adjustLayout(view);

            
            nameInput = (EditText) view.findViewById(R.id.name_input);
            saveButton = (Button) view.findViewById(R.id.save_button);
            cancelButton = (Button) view.findViewById(R.id.cancel_button);
            // LengthFilter(15) limits the name to 15 characters. The prefilled name is then fully
            // selected, so typing replaces it.
            nameInput.setFilters(new InputFilter[]
            {new InputFilter.LengthFilter(15)});

            
            nameInput.setText(userName);
            nameInput.selectAll();

            
            Window window = dialog.getWindow();
 
            AppContextManager appContext = AppContextManager.getInstance(this);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width comes from the screen info and is written into the window's attributes
            // object before show is called.
            lp.width = appContext.getScreenInfo().getDialogWidth();
   
            dialog.show();
            nameInput.setFocusable(true);
            nameInput.setFocusableInTouchMode(true);
            nameInput.requestFocus();
            // The Timer runs ShowKeyboardTask on its own thread 500 ms later, after the dialog is
            // showing and the input has requested focus.
            Timer timer = new Timer();
            timer.schedule(new ShowKeyboardTask(this), 500);

            // Both listeners get this activity and the dialog instance created above.
            saveButton.setOnClickListener(new SaveListener(FM_Settings.this, dialog));
            cancelButton.setOnClickListener(new CancelListener(FM_Settings.this, dialog));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        this.appContext = AppContextManager.getInstance(this);
        this.settings = this.appContext.getPreferences();
        rememberPositionIcon = (ImageView) findViewById(R.id.remember_last_position_switch);
        highlightLinksIcon = (ImageView) findViewById(R.id.highlight_links_switch);
        editToolBarIcon = (ImageView) findViewById(R.id.edit_toolbar_switch);
        userNameView = (TextView) findViewById(R.id.user_name);

        View titleBar = (View) findViewById(R.id.settings_titlebar);
        AppContextManager.adjustLayout(titleBar);


        // The icons are set from the stored values before the click listeners are attached.
        updateRememberPositionIcon(isRememberPositionEnabled());
        updateHighlightLinksIcon(isHighlightLinksEnabled());
        updateEditToolBarIcon(isEditToolBarEnabled());

        rememberPositionIcon.setOnClickListener(this);
        highlightLinksIcon.setOnClickListener(this);
        editToolBarIcon.setOnClickListener(this);
        userNameView.setOnClickListener(this);

        // The name is read once here. The label shows it, and the dialog prefill uses this field.
        userName = AppContextManager.getInstance(this).getUserName();
        this.userNameView.setText(userName);
    }
}
