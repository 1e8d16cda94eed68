/*
 * Presents a save-as form inside a match dialog: a file name, a format choice (original, flatten
 * or optimize), a place choice (local or cloud) and a tag row. initViews inflates the form,
 * prefills the name from the current document, and makes each option row act like a radio button
 * that updates selectedFormat or selectedPlace and the selector icons. setFormatFlags hides format
 * rows by bit mask and picks the first visible one as the default. Callers read the choices
 * through prepareToShow (format code), applyStyleFullscreen (place code) and applyStyleDialog
 * (name plus extension).
 */
package com.ralderia.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.fx.util.res.FmResource;
import com.ralderia.app.util.StringUtil;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.lantelix.commonlibrary.util.LogUtil;

import java.util.List;

public class UIDocSaveAsDialog extends UIMatchDialog{
	private RelativeLayout originalFormatRow;
	private RelativeLayout flattenFormatRow;
	private RelativeLayout optimizeFormatRow;
	private RelativeLayout localPlaceRow;
	private RelativeLayout cloudPlaceRow;
	RelativeLayout tagAddRow;

	private ImageView originalLine;
	private ImageView flattenLine;
	private ImageView optimizeLine;
	private ImageView localLine;
	private ImageView cloudLine;

	private TextView tagKey;
	TextView tagView;
    TextView tagCountView;

	/**
	 * Format codes are 1, 2 or 4 like the bits of formatFlags; selectedPlace uses 1 and 2 like
	 * placeFlags.
	 */
	int selectedFormat;
	int formatOptionCount;
	int selectedPlace;
    TextView filenameView;

    private String extension = "";
	/**
	 * 7 sets all three format bits and 3 both place bits, so every option shows by default.
	 */
	private int formatFlags = 7;
	private int placeFlags = 3;

	Activity activity;
    List<String> filterList;
	List<String> excludeList;

	public UIDocSaveAsDialog(Context activity) {
		super(activity);
		// The context must be an Activity or the cast fails; it is kept to host the rename dialog.
		this.activity = (Activity)activity;
        filterList = null;
        excludeList = null;
		initViews(activity);
	}

	/**
	 * Only the visible text changes; applyStyleDialog still appends the extension taken from the
	 * document.
	 */
	public void setFilename(String filename) {
		filenameView.setText(filename);
	}
	private void updateVisibility() {
		// After the reset, each set bit shows its row and, if nothing is chosen yet, becomes the
		// selection, so the lowest set bit wins. Flags 6 show flatten and optimize, select 2 and
		// count 2. Flags 8 hide every format row and leave selectedFormat at 0.
		selectedFormat = 0;
		selectedPlace = 0;
		formatOptionCount = 0;

		// format bits: 1 original, 2 flatten, 4 optimize
		if ((formatFlags & 1) == 0) {
			originalFormatRow.setVisibility(View.GONE);
			originalLine.setVisibility(View.GONE);
		} else {
			originalFormatRow.setVisibility(View.VISIBLE);
			originalLine.setVisibility(View.VISIBLE);
			if (selectedFormat == 0)
				selectedFormat = 1;
			formatOptionCount++;
		}

		if ((formatFlags & 2) == 0) {
			flattenFormatRow.setVisibility(View.GONE);
			flattenLine.setVisibility(View.GONE);
		} else {
			flattenFormatRow.setVisibility(View.VISIBLE);
			flattenLine.setVisibility(View.VISIBLE);
			if (selectedFormat == 0)
				selectedFormat = 2;
			formatOptionCount++;
		}

		if ((formatFlags & 4) == 0) {
			optimizeFormatRow.setVisibility(View.GONE);
			optimizeLine.setVisibility(View.GONE);
		} else {
			optimizeFormatRow.setVisibility(View.VISIBLE);
			optimizeLine.setVisibility(View.VISIBLE);
			if (selectedFormat == 0)
				selectedFormat = 4;
			formatOptionCount++;
		}

		// place bits: 1 local, 2 cloud
		if ((placeFlags & 1) == 0) {
			localPlaceRow.setVisibility(View.GONE);
			localLine.setVisibility(View.GONE);
			// The tag label and tag row belong to the local place and are hidden with it.
			tagKey.setVisibility(View.GONE);
			tagAddRow.setVisibility(View.GONE);
		} else {
			localPlaceRow.setVisibility(View.VISIBLE);
			localLine.setVisibility(View.VISIBLE);
			if (selectedPlace == 0)
				selectedPlace = 1;
			tagKey.setVisibility(View.VISIBLE);
			tagAddRow.setVisibility(View.VISIBLE);
		}

		if ((placeFlags & 2) == 0) {
			cloudPlaceRow.setVisibility(View.GONE);
			cloudLine.setVisibility(View.GONE);
		} else {
			cloudPlaceRow.setVisibility(View.VISIBLE);
			cloudLine.setVisibility(View.VISIBLE);
			if (selectedPlace == 0)
				selectedPlace = 2;
		}

		// When only one format is offered, the original row's selector icon is made invisible.
		if (formatOptionCount == 1) {
            ImageView selectImageView = (ImageView) originalFormatRow.findViewById(R.id.original_selector);
			selectImageView.setVisibility(View.INVISIBLE);
		}

		// Other rows' selector icons keep whatever state earlier clicks or initViews gave them.
		if (selectedFormat == 4) {
			ImageView selectImageView = (ImageView) optimizeFormatRow.findViewById(R.id.optimize_selector);
			selectImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the original selector again without hiding the others or changing selectedFormat.
	 */
	public void  init(){
		if(originalFormatRow!= null){
            ImageView selectImageView = (ImageView) originalFormatRow.findViewById(R.id.original_selector);
            selectImageView.setVisibility(View.VISIBLE);
		}
	}

	public int prepareToShow() {
		return selectedFormat;
	}

	public int applyStyleFullscreen() {
		return selectedPlace;
	}

	/**
	 * A document's extension keeps its dot, so "report-2" plus ".pdf" gives "report-2.pdf". With
	 * no current document the extension is empty. When the document name is empty or has no dot,
	 * it is "pdf" without a dot.
	 */
	public String applyStyleDialog() {
		return filenameView.getText().toString() + extension;
	}

	public void setFormatFlags(int flags) {
		formatFlags = flags;
		// 0 means no restriction and is mapped to all three formats.
		if (formatFlags == 0)
			formatFlags = 7;
		updateVisibility();
	}

	public void adjustLayout() {
		setVipCrownVisibility(View.VISIBLE);
	}

    public List<String> getFilterList() {
		return filterList;
	}

	public List<String> getExcludeList() {
		return excludeList;
	}

	private void initViews(Context context) {
		LinearLayout contentView = (LinearLayout)View.inflate(context, R.layout._50300_save_as_dialog, null);

		TextView filenameKey = (TextView) contentView.findViewById(R.id.filename_key);
		filenameView = (TextView) contentView.findViewById(R.id.filename_value);

		TextView fileformatKey = (TextView) contentView.findViewById(R.id.fileformat_key);
		TextView placesKey = (TextView) contentView.findViewById(R.id.places_key);

		originalFormatRow = (RelativeLayout) contentView.findViewById(R.id.fileformat_original);
		flattenFormatRow = (RelativeLayout) contentView.findViewById(R.id.fileformat_flatten);
		optimizeFormatRow = (RelativeLayout) contentView.findViewById(R.id.fileformat_optimize);
		localPlaceRow = (RelativeLayout) contentView.findViewById(R.id.places_local);
		cloudPlaceRow = (RelativeLayout) contentView.findViewById(R.id.places_cloud);
		tagAddRow = (RelativeLayout) contentView.findViewById(R.id.tag_add);
		tagKey = (TextView) contentView.findViewById(R.id.tag_key);
		tagView = (TextView) contentView.findViewById(R.id.tag_tv);
		tagCountView = (TextView) contentView.findViewById(R.id.tag_count_tv);

		originalLine = (ImageView) contentView.findViewById(R.id.fileformat_original_line);
		flattenLine = (ImageView) contentView.findViewById(R.id.fileformat_flatten_line);
		optimizeLine = (ImageView) contentView.findViewById(R.id.fileformat_optimize_line);
		localLine = (ImageView) contentView.findViewById(R.id.places_local_line);
		cloudLine = (ImageView) contentView.findViewById(R.id.places_cloud_line);

		ImageView originalSelector = (ImageView) contentView.findViewById(R.id.original_selector);
		ImageView flattenSelector = (ImageView) contentView.findViewById(R.id.flatten_selector);
		ImageView optimizeSelector = (ImageView) contentView.findViewById(R.id.optimize_selector);
		ImageView localSelector = (ImageView) contentView.findViewById(R.id.local_selector);
		ImageView cloudSelector = (ImageView) contentView.findViewById(R.id.cloud_selector);

		if(AppContext.getInstance().getReader().getDocManager().getCurrentDoc() != null){
			filenameView.setText("name");
			extension = "pdf";
			String fileName = AppContext.getInstance().getReader().getDocManager().getCurrentDoc().getDisplayFileName();
            LogUtil.log("name"+fileName);
			if (!StringUtil.isEmpty(fileName)) {
				filenameView.setText(fileName);
				int dotIndex = fileName.lastIndexOf('.');
				if (dotIndex >= 0) {
					// A name with a dot is prefilled as its base plus "-2": "report.pdf" shows
					// "report-2" with extension ".pdf".
					filenameView.setText(fileName.substring(0, dotIndex)+"-2");
					extension = fileName.substring(fileName.lastIndexOf('.'));
				}
			}
		}

		filenameView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showRenameDialog(filenameView.getText().toString());
			}
		});

		// These defaults and the hidden selectors match what updateVisibility picks for flags 7
		// and 3, so the form is consistent even if setFormatFlags is never called.
		selectedFormat = 1;
		selectedPlace = 1;

		flattenSelector.setVisibility(View.INVISIBLE);
		optimizeSelector.setVisibility(View.INVISIBLE);
		cloudSelector.setVisibility(View.INVISIBLE);

		setTitle(FmResource.getString(AppContext.getInstance().getApplicationContext(), "fx_string_saveas", R.string.fx_string_saveas));
		setBackButtonVisibility(View.GONE);
		setContentView(contentView);
		setButtons(5L);

		// Each format row shows its own selector, hides the other two and records its code; the
		// place rows below do the same with 1 for local and 2 for cloud.
		originalFormatRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					ImageView selector;
					selector = (ImageView) v.findViewById(R.id.original_selector);
					selector.setVisibility(View.VISIBLE);
					selector = (ImageView) flattenFormatRow.findViewById(R.id.flatten_selector);
					selector.setVisibility(View.INVISIBLE);
					selector = (ImageView) optimizeFormatRow.findViewById(R.id.optimize_selector);
					selector.setVisibility(View.INVISIBLE);

					selectedFormat = 1;

			}
		});

		flattenFormatRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					ImageView selector;
					selector = (ImageView) originalFormatRow.findViewById(R.id.original_selector);
					selector.setVisibility(View.INVISIBLE);
					selector = (ImageView) v.findViewById(R.id.flatten_selector);
					selector.setVisibility(View.VISIBLE);
					selector = (ImageView) optimizeFormatRow.findViewById(R.id.optimize_selector);
					selector.setVisibility(View.INVISIBLE);

					selectedFormat = 2;

			}
		});

		optimizeFormatRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					ImageView selector;
					selector = (ImageView) originalFormatRow.findViewById(R.id.original_selector);
					selector.setVisibility(View.INVISIBLE);
					selector = (ImageView) flattenFormatRow.findViewById(R.id.flatten_selector);
					selector.setVisibility(View.INVISIBLE);
					selector = (ImageView) v.findViewById(R.id.optimize_selector);
					selector.setVisibility(View.VISIBLE);

					selectedFormat = 4;

			}
		});

		localPlaceRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					ImageView selector;
					selector = (ImageView) v.findViewById(R.id.local_selector);
					selector.setVisibility(View.VISIBLE);
					selector = (ImageView) cloudPlaceRow.findViewById(R.id.cloud_selector);
					selector.setVisibility(View.INVISIBLE);

					selectedPlace = 1;

			}
		});

		cloudPlaceRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					ImageView selector;
					selector = (ImageView) localPlaceRow.findViewById(R.id.local_selector);
					selector.setVisibility(View.INVISIBLE);
					selector = (ImageView) v.findViewById(R.id.cloud_selector);
					selector.setVisibility(View.VISIBLE);

					selectedPlace = 2;

			}
		});

		setReserved(true);
		tagAddRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tag dialog is built on the application context and opened with the tag text
				// currently shown.
				UITextPickColorDialog colorDialog = new UITextPickColorDialog(AppContext.getInstance().getApplicationContext());
				String tag = tagView.getText().toString();
				colorDialog.show(tag);
			}
		});
	}

	private void showRenameDialog(String oldName) {
		final RenameDialog rename = new RenameDialog(activity);
		rename.getPromptView().setVisibility(View.GONE);
		final EditText filenameEditText = rename.getEditText();
		// Enter is consumed, so it cannot add a line break or trigger an action in the name field.
		filenameEditText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER)
					return true;
				return false;
			}
		});
		final Button positiveButton = rename.getOkButton();
		// OK starts disabled. The old name is set before the watcher is added, so OK is enabled
		// only after the user edits the text, and only while the text is non-empty.
		positiveButton.setEnabled(false);
		Button negativeButton = rename.getCancelButton();
		filenameEditText.setText(oldName);
		filenameEditText.setSelectAllOnFocus(true);
		// disable save when edit blank name
		rename.setTitleText(R.string.fx_string_rename);
		filenameEditText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				positiveButton.setEnabled(!StringUtil.isEmpty(s));
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				rename.dismiss();
			}
		});
		positiveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String newName = filenameEditText.getText().toString();
				// Everything from the last dot on is removed so the stored extension is not
				// doubled: "a.b.pdf" becomes "a.b", and "v1.2 draft" becomes "v1".
				int dotIndex = newName.lastIndexOf('.');
				if (dotIndex >= 0) {
                    newName = newName.substring(0, dotIndex);
				}
				filenameView.setText(newName);
				rename.dismiss();
			}
		});
        rename.showDialog();
	}
}
