/*
 * Provides the image-editing toolbar: brightness and contrast toggles that share one seek bar, a
 * colorspace spinner, and rotate and crop buttons, all reporting to an EditImageListener. The seek
 * bar's tag records which button currently owns it. brightnessValue and contrastValue remember
 * each toggle's slider position, so switching between the toggles restores it. While a brightness
 * or contrast toggle is active, the other controls are disabled and editing mode is on, and
 * resetEditingMode restores the starting state. setEditImageListener must be called before any
 * slider change, click or editing-mode change, since the handlers call the listener without a null
 * check.
 */
package com.ralderia.home.photo2pdf.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.home.photo2pdf.editimage.ColorspaceAdapter;
import com.ralderia.home.photo2pdf.editimage.ColorspaceItem;
import com.ralderia.home.photo2pdf.editimage.EditImageListener;
import com.pellenia.android.appframework.ImageProcessor;

import java.util.ArrayList;

public class EditImageActionsView extends RelativeLayout implements AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Seek bar with values for contrast and brightness
	 */
	private SeekBar seekBar;
	private LinearLayout sliderWithText;
	private TextView sliderText;
	private Spinner colorSpinner;
    /**
     * True while a brightness or contrast toggle is active; every change is reported to the
     * listener.
     */
    private boolean isEditingMode;

	private Button brightnessButton;
	private Button contrastButton;
	private Button rotateButton;
	private Button cropButton;
	/**
	 * Slider positions saved when a touch ends; the label shows them offset by 10, so 10 displays
	 * as 0.
	 */
	private int brightnessValue;
	private int contrastValue;

	private EditImageListener editImageListener;

	public EditImageActionsView(Context context) {
		super(context);
		initComponent(context);
	}

	public EditImageActionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initComponent(context);
	}

	private void initComponent(final Context context) {
		// Load the XML layout
		LayoutInflater inflater = LayoutInflater.from(context);
		View inflatedView = inflater.inflate(R.layout._60000_photo2pdf_fragment_editimage_actions, null, false);
        seekBar = (SeekBar) inflatedView.findViewById(R.id.slider);
        sliderWithText = (LinearLayout) inflatedView.findViewById(R.id.sliderWithText);
        // Both start at the slider progress defined in the layout.
        brightnessValue = seekBar.getProgress();
        contrastValue = seekBar.getProgress();
        seekBar.setOnSeekBarChangeListener(this);
		sliderText = (TextView) inflatedView.findViewById(R.id.sliderText);
		brightnessButton = (Button) inflatedView.findViewById(R.id.brightnessButton);
		contrastButton = (Button) inflatedView.findViewById(R.id.contrastButton);
        colorSpinner = (Spinner) inflatedView.findViewById(R.id.colorSpinner);

		// Initialize spinner with image processing of available algorithms
		ColorspaceAdapter spinnerArrayAdapter = new ColorspaceAdapter((Activity) getContext(), android.R.layout.simple_spinner_item, populateColorspaces());
		colorSpinner.setAdapter(spinnerArrayAdapter);
		colorSpinner.setOnItemSelectedListener(this);

		rotateButton = (Button) inflatedView.findViewById(R.id.rotateButton);
		cropButton = (Button) inflatedView.findViewById(R.id.cropButton);

		brightnessButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click flips the toggle: while it is active the other four controls are
				// disabled, and a second click hides the slider and enables them again.
				boolean isActive = !brightnessButton.isActivated();
				brightnessButton.setActivated(isActive);
                setEditingMode(isActive);
				initSeekBar(sliderText, brightnessButton);
				setButtonStates(contrastButton, colorSpinner, rotateButton, cropButton, !isActive);
			}
		});

		contrastButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isActive = !contrastButton.isActivated();
                contrastButton.setActivated(isActive);
                setEditingMode(isActive);
                initSeekBar(sliderText, contrastButton);
                setButtonStates(brightnessButton, colorSpinner, rotateButton, cropButton, !isActive);
			}
		});

		rotateButton.setOnClickListener(new OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				// Rotate and crop are never activated, so initSeekBar hides the slider, and
				// tagging it with this button keeps onStopTrackingTouch from overwriting either
				// stored value. The other controls are enabled before the listener is told.
				initSeekBar(sliderText, rotateButton);
                seekBar.setVisibility(View.INVISIBLE);
				sliderWithText.setBackground(null);
				setButtonStates(brightnessButton, contrastButton, colorSpinner, cropButton, true);
				editImageListener.onButtonClicked(rotateButton);
			}
		});

		cropButton.setOnClickListener(new OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				initSeekBar(sliderText, cropButton);
                seekBar.setVisibility(View.INVISIBLE);
				sliderWithText.setBackground(null);
				setButtonStates(brightnessButton, contrastButton, colorSpinner, rotateButton, true);
				editImageListener.onButtonClicked(cropButton);
			}
		});

		// Add the inflated layout to this view:
		this.addView(inflatedView);
	}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label shows progress minus 10, so 0 shows -10 and 20 shows 10, but the listener gets
        // the raw progress. This also fires when initSeekBar changes the progress, with fromUser
        // false.
        sliderText.setText(String.valueOf(progress-10));
        editImageListener.seekBarChanged(seekBar, progress, fromUser, "");
    }

    @Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
        // The owner's value is saved only when the touch ends, so reopening that toggle restores
        // it.
        Button button = (Button) seekBar.getTag();
        if (button == brightnessButton) {
            brightnessValue = seekBar.getProgress();
        }
        else if (button == contrastButton) {
            contrastValue = seekBar.getProgress();
        }
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// Position 0 is the placeholder entry, so choosing it, including the spinner's initial
		// selection, is not reported.
		if (position != 0) {
			Object selectedObject = parent.getItemAtPosition(position);
			editImageListener.onItemSelected(colorSpinner, selectedObject);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Populate the Spinner with available colorspaces
	 * 
	 * @return Array list of color spaces
	 */
	private ArrayList<ColorspaceItem> populateColorspaces() {
		ArrayList<ColorspaceItem> colorspaces = new ArrayList<ColorspaceItem>();
		colorspaces.add(new ColorspaceItem(ImageProcessor.Colorspace.UNDEFINED, "undefined")); // The first item is used as a dummy value in the colorSpinner and is therefore never used
		colorspaces.add(new ColorspaceItem(ImageProcessor.Colorspace.RGBA_WB, "white_balance"));
		colorspaces.add(new ColorspaceItem(ImageProcessor.Colorspace.RGBA, "rgba"));
		colorspaces.add(new ColorspaceItem(ImageProcessor.Colorspace.GRAYSCALE, "grayscale"));
		colorspaces.add(new ColorspaceItem(ImageProcessor.Colorspace.BITONAL, "black_white"));
		return colorspaces;
	}

	public void setEditImageListener(EditImageListener editImageListener) {
		this.editImageListener = editImageListener;
	}

	/**
	 * Enables or disables the given buttons and the spinner
	 */
	private void setButtonStates(View button1, View button2, View spinner, View button3, boolean enabled) {
		// The parameter names carry no roles; callers pass the four controls in any order, and
		// each gets the same enabled value.
		button1.setEnabled(enabled);
		button2.setEnabled(enabled);
		spinner.setEnabled(enabled);
		button3.setEnabled(enabled);
	}

	/**
	 * Initializes the seek bar.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initSeekBar(TextView sliderTextNumber, View button) {
        // The tag names the owner for onStopTrackingTouch; buttons other than brightness and
        // contrast leave the progress where it was.
        seekBar.setTag(button);
		int visibility = button.isActivated() ? View.VISIBLE : View.INVISIBLE;

        if (button == brightnessButton) {
            seekBar.setProgress(brightnessValue);
        }
        else if (button == contrastButton) {
            seekBar.setProgress(contrastValue);
        }

		seekBar.setVisibility(visibility);
		// The grey panel is shown only while the button is activated.
		sliderWithText.setBackground(button.isActivated() ? getResources().getDrawable(
				R.drawable._60000_photo2pdf_general_shape_grey_bg) : null);
		sliderTextNumber.setText(String.valueOf(seekBar.getProgress()-10));
		sliderTextNumber.setVisibility(visibility);
	}

    public boolean isEditingMode() {
        return isEditingMode;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void resetEditingMode() {
        // 10 is the neutral position, shown as 0; the seek bar itself moves only when initSeekBar
        // applies these values.
        brightnessValue = contrastValue = 10;
        brightnessButton.setEnabled(true);
        contrastButton.setEnabled(true);
        colorSpinner.setEnabled(true);
        rotateButton.setEnabled(true);
        cropButton.setEnabled(true);

        brightnessButton.setActivated(false);
        contrastButton.setActivated(false);
        colorSpinner.setActivated(false);
        rotateButton.setActivated(false);
        cropButton.setActivated(false);

        seekBar.setVisibility(View.INVISIBLE);
        sliderWithText.setBackground(null);
        sliderText.setText("");
        sliderText.setVisibility(View.INVISIBLE);

        // Reports editing mode off to the listener even if it was already off.
        setEditingMode(false);
    }

    private void setEditingMode(boolean dirty) {
        isEditingMode = dirty;
        editImageListener.editingModeChanged(isEditingMode);
	}
}
