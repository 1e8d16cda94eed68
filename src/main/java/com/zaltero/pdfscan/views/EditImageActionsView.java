/*
 * Holds the image-editing control bar: brightness and contrast toggle buttons that share one
 * slider, a colour-space spinner, and rotate and crop buttons. init inflates the layout, finds
 * each control, wires every listener and then adds the inflated tree as this view's child.
 * Toggling brightness or contrast on shows the slider loaded with that control's saved value and
 * disables the other controls until it is toggled off. The slider's tag records which button
 * currently owns it, so onStopTrackingTouch writes the value back to the matching progress field.
 * The text beside the slider shows the progress minus 10.
 */
package com.zaltero.pdfscan.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.editimage.ColorspaceAdapter;
import com.zaltero.pdfscan.editimage.ColorspaceCallback;
import com.zaltero.pdfscan.editimage.ColorspaceItem;
import com.pellenia.android.appframework.ImageProcessor;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

import java.util.ArrayList;

public class EditImageActionsView extends MAMRelativeLayout implements SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener {
    private Button brightnessButton;
    private Button contrastButton;
    private Spinner colorSpinner;
    private Button rotateButton;
    private Button cropButton;

    private LinearLayout sliderWithText;
    private SeekBar slider;
    private TextView sliderText;

    /**
     * Saved slider positions for brightness and contrast; init seeds both from the slider's layout
     * progress, and they change only when a drag ends on the slider while that control owns it.
     */
    private int brightnessProgress;
    private int contrastProgress;
    private boolean editingMode;

    public EditImageActionsView(Context context) {
        super(context);
        init(context);
    }

    public EditImageActionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated with no parent, so the layout root's own layout parameters are not applied; the
        // tree becomes visible only through addView at the end of init.
        View view = LayoutInflater.from(context).inflate(R.layout.fx_photo2pdf_fragment_editimage_actions, null, false);

        slider = view.findViewById(R.id.slider);
        sliderWithText = view.findViewById(R.id.sliderWithText);
        brightnessProgress = slider.getProgress();
        contrastProgress = slider.getProgress();
        slider.setOnSeekBarChangeListener(this);
        sliderText = view.findViewById(R.id.sliderText);

        brightnessButton = view.findViewById(R.id.brightnessButton);
        contrastButton = view.findViewById(R.id.contrastButton);

        colorSpinner = view.findViewById(R.id.colorSpinner);
        // The cast requires this view to be created with an Activity context, otherwise
        // construction fails with a ClassCastException.
        ColorspaceAdapter adapter = new ColorspaceAdapter((Activity) getContext(), android.R.layout.simple_spinner_item, createColorspaceList());
        colorSpinner.setAdapter(adapter);
        colorSpinner.setOnItemSelectedListener(this);

        rotateButton = view.findViewById(R.id.rotateButton);
        cropButton = view.findViewById(R.id.cropButton);

        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: the old state is inverted onto the button, and the old state is also
                // passed as "enabled" for the other four controls. On a first tap activated is
                // false, so the button turns on, the slider appears and the others are disabled; a
                // second tap reverses all three.
                boolean activated = brightnessButton.isActivated();
                boolean selected = !activated;
                brightnessButton.setActivated(selected);
                setEditingMode(selected);
                refreshSlider(sliderText, brightnessButton);
                setButtonsEnabled(contrastButton, colorSpinner, rotateButton, cropButton, activated);
            }
        });

        contrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean activated = contrastButton.isActivated();
                boolean selected = !activated;
                contrastButton.setActivated(selected);
                setEditingMode(selected);
                refreshSlider(sliderText, contrastButton);
                setButtonsEnabled(brightnessButton, colorSpinner, rotateButton, cropButton, activated);
            }
        });

        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rotate button is never activated here, so refreshSlider hides the slider and
                // its text and re-tags the slider with this button, which makes a later
                // onStopTrackingTouch store nothing.
                refreshSlider(sliderText, rotateButton);
                slider.setVisibility(INVISIBLE);
                sliderWithText.setBackground(null);
                setButtonsEnabled(brightnessButton, contrastButton, colorSpinner, cropButton, true);
                // the edit image listener is never set
                throw new NullPointerException();
            }
        });

        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshSlider(sliderText, cropButton);
                slider.setVisibility(INVISIBLE);
                sliderWithText.setBackground(null);
                setButtonsEnabled(brightnessButton, contrastButton, colorSpinner, rotateButton, true);
                // the edit image listener is never set
                throw new NullPointerException();
            }
        });

        addView(view);
    }

    /**
     * Gets the slider ready for the given button. Visibility and the grey background follow that
     * button's activated state, and only brightness or contrast reload a saved progress; for any
     * other button the slider keeps its last value. With a saved progress of 10 the text reads
     * "0", and with 0 it reads "-10".
     */
    private void refreshSlider(TextView sliderText, View selectedButton) {
        slider.setTag(selectedButton);
        int visibility = selectedButton.isActivated() ? View.VISIBLE : View.INVISIBLE;

        if (selectedButton == brightnessButton) {
            slider.setProgress(brightnessProgress);
        } else if (selectedButton == contrastButton) {
            slider.setProgress(contrastProgress);
        }

        slider.setVisibility(visibility);
        sliderWithText.setBackground(selectedButton.isActivated() ? getResources().getDrawable(R.drawable.fx_photo2pdf_general_shape_grey_bg) : null);
        sliderText.setText(String.valueOf(slider.getProgress() - 10));
        sliderText.setVisibility(visibility);
    }

    /**
     * List order fixes the spinner positions: position 0 is UNDEFINED, which onItemSelected
     * ignores, and positions 1 to 4 are the real colour spaces.
     */
    private ArrayList createColorspaceList() {
        ArrayList<ColorspaceItem> items = new ArrayList();

        items.add(new ColorspaceItem(ImageProcessor.Colorspace.UNDEFINED, "undefined"));
        items.add(new ColorspaceItem(ImageProcessor.Colorspace.RGBA_WB, "white_balance"));
        items.add(new ColorspaceItem(ImageProcessor.Colorspace.RGBA, "rgba"));
        items.add(new ColorspaceItem(ImageProcessor.Colorspace.GRAYSCALE, "grayscale"));
        items.add(new ColorspaceItem(ImageProcessor.Colorspace.BITONAL, "black_white"));

        return items;
    }

    /**
     * Gives all four controls the same enabled state, so callers pass every control except the one
     * the user acted on.
     */
    private void setButtonsEnabled(View button, View secondButton, View thirdButton, View fourthButton, boolean enabled) {
        button.setEnabled(enabled);
        secondButton.setEnabled(enabled);
        thirdButton.setEnabled(enabled);
        fourthButton.setEnabled(enabled);
    }

    public void setEditImageListener(ColorspaceCallback editImageListener) {
    }

    private void setEditingMode(boolean editingMode) {
        this.editingMode = editingMode;
        // the edit image listener is never set
        throw new NullPointerException();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Same offset as refreshSlider, so the label stays consistent while dragging.
        sliderText.setText(String.valueOf(progress - 10));
        // the edit image listener is never set
        throw new NullPointerException();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The tag is null until the first refreshSlider call, and it is a rotate or crop button
        // after those are tapped; in both cases neither branch matches and no value is stored.
        Button correctButton = (Button)seekBar.getTag();

        if (correctButton == brightnessButton) {
            brightnessProgress = seekBar.getProgress();
        } else if (correctButton == contrastButton) {
            contrastProgress = seekBar.getProgress();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the "undefined" entry, so the callback a Spinner fires for its initial
        // selection has no effect here.
        if (position != 0) {
            parent.getItemAtPosition(position);
            // the edit image listener is never set
            throw new NullPointerException();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
