/*
 * Callbacks from image-editing controls: button clicks, seek bar moves tagged with a string,
 * spinner and colorspace selections, and switches into or out of editing mode.
 */
package com.ralderia.home.photo2pdf.editimage;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

public interface EditImageListener {
	void onButtonClicked(View v);

	void seekBarChanged(SeekBar seekBar, int progress, boolean fromUser,
			String tag);

	void onItemSelected(Spinner s, Object view);

	void onItemSelected(String tag, ColorspaceItem colorspace);

	void editingModeChanged(boolean isInEditingMode);

}
