/*
 * Lets the user pick a PDF page size in one of three ways: the original image size, a predefined
 * format from a list drawn by an inner adapter, or a custom width and height typed into two
 * fields. onCreateView restores the last choice and the custom field text from shared preferences,
 * marks the matching checkbox, and sets up the click, touch, focus and text listeners. Every
 * selection path ends in one of the adapter's set methods, which stores the format in the
 * PageFormats holder, saves it to preferences and sets it as the activity result. The curFormat
 * field points at the one checkbox shown as selected, and each switch unchecks it before moving
 * it. Custom values are kept within 1..558 and within a maximum aspect ratio read from resources.
 */
package com.ralderia.home.photo2pdf.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.home.photo2pdf.HM_ScanerConstants;
import com.ralderia.home.photo2pdf.format.PageFormat;
import com.ralderia.home.photo2pdf.format.PageFormats;
import com.ralderia.view.propertybar.imp.LastInputEditText;

public class FormatFragment extends Fragment {
	private Activity mActivity;
	/**
	 * Preference key for the selected format's name; onCreateView uses it to restore the selection
	 * and setFormat writes it.
	 */
	public static final String PAGE_FORMAT = "page_format";
	public static final String PAGE_FORMAT_WIDTH = "page_format_width";
	public static final String PAGE_FORMAT_HEIGHT = "page_format_height";
	/**
	 * Custom field text is stored as the raw string, so whatever was typed comes back exactly on
	 * the next visit.
	 */
	public static final String CUSTOM_FORMAT_WIDTH = "custom_format_width";
	public static final String CUSTOM_FORMAT_HEIGHT = "custom_format_height";
	/**
	 * Intent extra key under which setFormat puts the chosen PageFormat for the calling activity.
	 */
	public static final String RESULT_FORMAT = "RESULT_FORMAT";
	public static final int RC_FORMAT = 3;

	private PageFormats pageFormats;
	private View formatView;
	private CheckBox customCheckBox;
	private LastInputEditText customHeightText;
	private LastInputEditText customWidthText;
	private CheckBox originalCheckBox;
	private ListView mainListView;
	private ListAdapter listAdapter;
	/**
	 * Unit suffix from resources, appended to list sizes and stripped again by getValueInMM.
	 */
	private String mm;
	/**
	 * Largest allowed long-side to short-side ratio for custom sizes, read from resources in
	 * onCreateView.
	 */
	private int maxAspectRatio;
	private SharedPreferences preferences;
	private Resources resources;
	/**
	 * The single checkbox now shown as checked; each switch unchecks it through hideCurrentFormat
	 * before pointing it at the new one.
	 */
	private CheckBox curFormat;
	private ImageView back;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageFormats = new PageFormats(getResources());
		// onAttach runs before onCreate, so mActivity is normally set here; preferences stays null
		// if it is not.
		if (getMyActivity() != null)
			preferences = getMyActivity().getSharedPreferences(
					HM_ScanerConstants.PREFS_NAME, Context.MODE_PRIVATE);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View returnView;

		// When the fragment is not attached to an activity, no view is built and null is returned.
		if (isAdded()) {
			resources = getResources();
			returnView = inflater.inflate(
					R.layout._60000_photo2pdf_fragment_format, container, false);

			View originalView = returnView.findViewById(R.id.originalView);
			View customView = returnView.findViewById(R.id.customView);

			mainListView = (ListView) returnView.findViewById(R.id.mainListView);

			originalCheckBox = (CheckBox) originalView
					.findViewById(R.id.originalFormat);

			customWidthText = (LastInputEditText) returnView
					.findViewById(R.id.customWidth);
			customHeightText = (LastInputEditText) returnView
					.findViewById(R.id.customHeight);
			customCheckBox = (CheckBox) returnView
					.findViewById(R.id.customFormat);

			mm = resources.getString(R.string.format_mm);
			maxAspectRatio = resources
					.getInteger(R.integer.format_custom_max_aspect_ratio);

			// Load preferences
			String pageFormatName = preferences.getString(
					PAGE_FORMAT,
					resources.getString(R.string.format_original));
			preferences.getInt(PAGE_FORMAT_WIDTH, 0);
			preferences.getInt(PAGE_FORMAT_HEIGHT, 0);
			String customWidth = preferences.getString(CUSTOM_FORMAT_WIDTH,
					"1");
			String customHeight = preferences.getString(CUSTOM_FORMAT_HEIGHT,
					"1");
			// Text is set before the watchers are added below, so these restores do not fire
			// checkAndSetCustom before listAdapter exists.
			customWidthText.setText(customWidth);
			customHeightText.setText(customHeight);

			customWidthText.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Runs on every keystroke with the width field marked as the one being edited,
					// so a typed width is only flagged, never rewritten. When both fields are
					// valid and the ratio is allowed, the selection moves to custom and is saved.
					checkAndSetCustom(1, false);
				}
			});
			customWidthText.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// A touch on the field re-runs the check at once, which normalizes the
						// height field while the user starts editing width.
						checkAndSetCustom(1, false);
						break;
					case MotionEvent.ACTION_UP:
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					}
					return false;
				}
			});
			customWidthText
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						public void onFocusChange(View v, boolean hasFocus) {
							// On focus loss the width is forced into 1..558: empty or a short
							// value below 1 becomes 1; a value over 558 or longer than three
							// characters becomes 558. For example 999 becomes 558 and 0 becomes 1.
							// The setText also fires the text watcher above.
							if (!hasFocus) {
								String widthText = customWidthText.getText()
										.toString();
								if (widthText.equals("")) {
									customWidthText.setText("1");
								} else {
									// The length check comes first so parseInt only sees up to
									// three characters and cannot overflow.
									if (widthText.length() <= 3
											&& Integer.parseInt(widthText) >= 1
											&& Integer.parseInt(widthText) <= 558) {
									} else {
										if (widthText.length() <= 3
												&& Integer.parseInt(widthText) <= 558) {
											customWidthText.setText("1");
										} else {
											customWidthText.setText("558");
										}
									}
								}
								// 0 marks neither field as being edited, so both fields may be
								// rewritten before the custom format is applied.
								checkAndSetCustom(0, false);
							}
						}
					});
			customHeightText.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable s) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					checkAndSetCustom(2, false);
				}
			});
			customHeightText.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						checkAndSetCustom(2, false);
						break;
					case MotionEvent.ACTION_UP:
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					}
					return false;
				}
			});
			customHeightText
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						public void onFocusChange(View v, boolean hasFocus) {
							// Same clamping as the width field's focus handler, applied to height.
							if (!hasFocus) {
								String heightText = customHeightText.getText()
										.toString();
								if (heightText.equals("")) {
									customHeightText.setText("1");
								} else {
									if (heightText.length() <= 3
											&& Integer.parseInt(heightText) >= 1
											&& Integer.parseInt(heightText) <= 558) {
									} else {
										if (heightText.length() <= 3
												&& Integer.parseInt(heightText) <= 558) {
											customHeightText.setText("1");
										} else {
											customHeightText.setText("558");
										}
									}
								}
								checkAndSetCustom(0, false);
							}
						}
					});

			// Set the default display
			int pageFormatIndex = pageFormats.indexOf(pageFormatName);
			// A name missing from the list is either the original format or, otherwise, a custom
			// format rebuilt from the restored field text.
			if (pageFormatIndex == -1) // original or custom format
			{
				if (pageFormatName.equals(
						PageFormats.ORIGINAL_PAGE_FORMAT.getName())) {
					pageFormats
							.setCurrentPageFormat(PageFormats.ORIGINAL_PAGE_FORMAT);
					curFormat = originalCheckBox;
					showCurrentFormat();
				} else {
					int customPageFormatWidth = Integer
							.parseInt(customWidthText.getText().toString());
					int customPageFormatHeight = Integer
							.parseInt(customHeightText.getText().toString());
					pageFormats
							.setCurrentPageFormat(new PageFormat(
									pageFormatName, customPageFormatWidth,
									customPageFormatHeight));
					curFormat = customCheckBox;
					showCurrentFormat();
				}
			} else {
				// curFormat is not set here for list formats; getView assigns it when the row
				// holding the current format is drawn.
				PageFormat pageFormat = pageFormats.get(pageFormatIndex);
				pageFormats.setCurrentPageFormat(pageFormat);
			}

			listAdapter = new ListAdapter();
			mainListView.setAdapter(listAdapter);

			View.OnClickListener originalClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					v.requestFocus();
					setOriginal(v);
				}
			};
			originalCheckBox.setOnClickListener(originalClickListener);
			// Attached to both the checkbox and its surrounding view, so a tap anywhere on the row
			// selects the original format.
			originalView.setOnClickListener(originalClickListener);

			View.OnClickListener customClickListener = new View.OnClickListener() {
				// In case the user presses the "Custom" button we
				// validate the custom size and select it

				private boolean validate(EditText editText, int stringId) {
					boolean result = false;
					// Empty text or exactly "0" is rejected here; other numbers pass as long as
					// they parse.
					if (editText.length() == 0
							|| editText.getText().toString().equals("0")) {
						editText.setError(resources.getString(stringId));
						customCheckBox.setChecked(false);
					} else {
						try {
							Integer.parseInt(editText.getText().toString());
							result = true;
						} catch (NumberFormatException ex) {
							editText.setError(resources.getString(stringId));
							customCheckBox.setChecked(false);
						}
					}
					return result;
				}

				@SuppressLint("StringFormatInvalid")
				private boolean validateCustomWidthHeight() {
					boolean result = false;

					if (validate(customWidthText,
							R.string.format_custom_width_error)
							&& validate(customHeightText,
									R.string.format_custom_height_error)) {
						int customPageFormatWidth = Integer
								.parseInt(customWidthText.getText().toString());
						int customPageFormatHeight = Integer
								.parseInt(customHeightText.getText().toString());
						float width = customPageFormatWidth;
						float height = customPageFormatHeight;
						// Swapping puts the shorter side in width, so the ratio below is at most 1
						// whatever the orientation.
						if (width > height) {
							width = customPageFormatHeight;
							height = customPageFormatWidth;
						}
						// Short side over long side, scaled by the maximum ratio. With a maximum
						// of 3, sizes 100 by 400 give 0.25 * 3 = 0.75, which is below 1 and
						// rejected; 100 by 300 give exactly 1 and pass.
						float aspectRatio = width / height * maxAspectRatio;
						if (aspectRatio < 1) {
							customWidthText.setError(resources.getString(
									R.string.format_custom_aspect_ratio,
									maxAspectRatio));
							customCheckBox.setChecked(false);
						} else {
							result = true;
						}
					}

					return result;
				}

				// Three steps: the checkOnly pass clamps fields without applying anything and
				// succeeds only if both were already valid; then empty, zero and aspect errors are
				// shown; and only then does a second pass apply the custom format.
				public void onClick(View v) {
					// First, let's validate the format
					if (checkAndSetCustom(0, true)) {
						if (validateCustomWidthHeight()) {
							checkAndSetCustom(0, false);
						}
					}
				}

			};
			customCheckBox.setOnClickListener(customClickListener);
			customView.setOnClickListener(customClickListener);

			// OnItemClick on the listview
			AdapterView.OnItemClickListener listClickListener = new ListView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {
					// The list item click and the row checkbox click both end in setSpecific, with
					// the row or the checkbox as the view.
					view.requestFocus();
					PageFormat pageFormat = (PageFormat) listAdapter
							.getItem(position);
					setSpecific(view, pageFormat);
				}
			};
			mainListView.setOnItemClickListener(listClickListener);

			back = (ImageView) returnView
					.findViewById(R.id.photo2pdf_fragment_format_back);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (getMyActivity() != null) {
						getMyActivity().finish();
					}
				}
			});

		} else {
			returnView = null;
		}
		return returnView;
	}

	/**
	 * widthOrHeight names the field being edited: 1 is width, 2 is height, 0 is neither. The
	 * edited field only gets an error mark, so the user's typing is never rewritten under them.
	 * The other field is rewritten into 1..558, and any error on it is cleared. Returns true only
	 * when both fields already held valid values before any rewrite. When checkOnly is false, a
	 * true result also applies the custom format if its aspect ratio is allowed.
	 */
	boolean checkAndSetCustom(int widthOrHeight, boolean checkOnly) {
		// Set only when width was valid as typed; returnValue then needs height valid too.
		boolean widthRight = false;
		boolean returnValue = false;

		// Check and fix width
		String stringW = customWidthText.getText().toString();
		if (stringW.equals("")) {
			if (widthOrHeight == 1) {
				customWidthText.setError(resources
						.getString(R.string.format_custom_width_error));
			} else {
				customWidthText.setText("1");
				customWidthText.setError(null);
			}
		} else {
			// The length check must come first so parseInt never sees more than three characters.
			if (stringW.length() <= 3 && Integer.parseInt(stringW) >= 1
					&& Integer.parseInt(stringW) <= 558) {
				widthRight = true;
			} else {
				if (widthOrHeight == 1) {
					customWidthText.setError(resources
							.getString(R.string.format_custom_width_error));
				} else {
					if (stringW.length() <= 3
							&& Integer.parseInt(stringW) <= 558) {
						customWidthText.setText("1");
					} else {
						customWidthText.setText("558");
					}
					customWidthText.setError(null);
				}
			}
		}

		// Check and fix height
		String stringH = customHeightText.getText().toString();
		if (stringH.equals("")) {
			if (widthOrHeight == 2) {
				customHeightText.setError(resources
						.getString(R.string.format_custom_height_error));
			} else {
				customHeightText.setText("1");
				customHeightText.setError(null);
			}
		} else {
			if (stringH.length() <= 3 && Integer.parseInt(stringH) >= 1
					&& Integer.parseInt(stringH) <= 558) {
				if (widthRight) {
					returnValue = true;
				}
			} else {
				if (widthOrHeight == 2) {
					customHeightText.setError(resources
							.getString(R.string.format_custom_height_error));
				} else {
					if (stringH.length() <= 3
							&& Integer.parseInt(stringH) <= 558) {
						customHeightText.setText("1");
					} else {
						customHeightText.setText("558");
					}
					customHeightText.setError(null);
				}
			}
		}

		// The aspect check is repeated here because text and touch events reach this point without
		// the click path's validation.
		if (returnValue == true && !checkOnly && isAspectRatioAllowed()) {
			setCustom();
		}

		return returnValue;
	}

	// Same rule as the custom click path: the short side times the maximum ratio must reach the
	// long side. Only called once both fields hold values in 1..558.
	private boolean isAspectRatioAllowed() {
		float width = Integer.parseInt(customWidthText.getText().toString());
		float height = Integer.parseInt(customHeightText.getText().toString());
		return Math.min(width, height) / Math.max(width, height) * maxAspectRatio >= 1;
	}

	/**
	 * Input filter that accepts an edit only if the existing text with the new characters appended
	 * parses to a number between the bounds.
	 */
	public class InputFilterMinMax implements InputFilter {

		private int min, max;

		public InputFilterMinMax(int min, int max) {
			this.min = min;
			this.max = max;
		}

		public InputFilterMinMax(String min, String max) {
			this.min = Integer.parseInt(min);
			this.max = Integer.parseInt(max);
		}

		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			try {
				// The new text is appended to the end of dest whatever the insertion point. With
				// bounds 1 and 558, dest "55" plus source "9" gives 559, so the edit is refused.
				int input = Integer.parseInt(dest.toString()
						+ source.toString());
				if (isInRange(min, max, input))
					return null;
			} catch (NumberFormatException nfe) {
			}
			// Returning an empty string drops the new input; returning null above keeps it. Text
			// that does not parse is dropped too.
			return "";
		}

		private boolean isInRange(int min, int max, int value) {
			// The bounds may be given in either order; the range covers both orders.
			return max > min ? value >= min && value <= max : value >= max && value <= min;
		}
	}

	/**
	 * Marks the original checkbox and hands the original format to the adapter, which stores and
	 * saves it.
	 */
	private void setOriginal(View v) {
		hideCurrentFormat();
		curFormat = originalCheckBox;
		showCurrentFormat();
		listAdapter.setOriginal();
	}

	private void setCustom() {
		// The size is read from the two custom fields at call time; the view argument is not
		// consulted.
		PageFormat pageFormat = createCustomPageFormat(formatView);
		hideCurrentFormat();
		curFormat = customCheckBox;
		showCurrentFormat();
		listAdapter.setCustom(pageFormat);
	}

	protected void setSpecific(View view, PageFormat pageFormat) {
		hideCurrentFormat();
		// The view is either a whole row or the row's checkbox itself; findViewById also matches
		// the view on which it is called, so both cases find the checkbox.
		curFormat = (CheckBox) view.findViewById(R.id.checkedFormat);
		showCurrentFormat();
		listAdapter.setSpecific(pageFormat);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	private void hideCurrentFormat() {
		if (curFormat != null) {
			curFormat.setChecked(false);
		}
	}

	private void showCurrentFormat() {
		// Assumes curFormat has been set; each caller assigns it just before.
		curFormat.setChecked(true);
	}

	// Creates a simple pageFormat from the data introduced in the custom
	// window
	// @returns The newly created PageFormat
	private PageFormat createCustomPageFormat(View v) {

		int width = getValueInMM(customWidthText);
		int height = getValueInMM(customHeightText);
		return new PageFormat(getResources().getString(
				R.string.format_custom), width, height);
	}

	/**
	 * Strips a trailing unit string and its spaces before parsing, so 210 followed by the unit
	 * yields 210. Empty text yields 0.
	 */
	private int getValueInMM(TextView textView) {
		String value = textView.getText().toString();

		if (value.endsWith(mm)) {
			value = value.substring(0, value.length() - mm.length()).trim();
		}
		return value.length() > 0 ? Integer.parseInt(value) : 0;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	/**
	 * Returns the activity saved in onAttach, or null before the fragment is attached.
	 */
	public Activity getMyActivity() {
		return mActivity;
	}
	
	// This adapter controls the layout for each page format in the list
	private final class ListAdapter extends BaseAdapter {
		public int getCount() {
			return pageFormats.getPageFormats().size();
		}

		public Object getItem(int position) {
			return pageFormats.getPageFormats().get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Boolean isCurrentPageFormat;
			ViewHolder viewHolder;

			// Rows are bound straight from the PageFormats list, so positions match list indices.
			final PageFormat pageFormat = (PageFormat) this.getItem(position);

			View v = convertView;
			// A new row gets a fresh holder; a recycled row reuses the holder stored in its tag.
			if (v == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				v = inflater.inflate(R.layout._60000_photo2pdf_fragment_format_item, null);
				viewHolder = new ViewHolder();
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			// Puts all the necessary values in the views
			setItem(v, pageFormat);

			// Checks if the pageFormat is the current selected pageformat or
			// not
			isCurrentPageFormat = pageFormats.getCurrentPageFormat() == pageFormat;
			if (isCurrentPageFormat) {
				curFormat = (CheckBox) v.findViewById(R.id.checkedFormat);
			}
			CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkedFormat);
			// Checked state is set on every bind because recycled rows keep the state of the
			// format they showed before.
			checkBox.setSelected(isCurrentPageFormat);
			checkBox.setChecked(isCurrentPageFormat);

			// If the user presses a pageFormat then it becomes the selected
			// one and is saved in the preferences
			View.OnClickListener setFormatOnclick = new View.OnClickListener() {
				public void onClick(View v) {
					setSpecific(v, pageFormat);
				}
			};

			checkBox.setOnClickListener(setFormatOnclick);
			
			viewHolder.row = position;
			viewHolder.view = v;
			v.setTag(viewHolder);

			return v;
		}

		// Puts the text and stuff in the corresponding views
		private void setItem(View v, PageFormat pageFormat) {
			((TextView) v.findViewById(R.id.formatName)).setText(pageFormat
					.getName());
			((TextView) v.findViewById(R.id.widthValue)).setText(pageFormat
					.getWidth() + " " + mm);
			((TextView) v.findViewById(R.id.heightValue)).setText(pageFormat
					.getHeight() + " " + mm);
		}

		/**
		 * The three set methods differ only in which format becomes current; all of them go
		 * through setFormat.
		 */
		public void setSpecific(PageFormat pageFormat) {
			pageFormats.setCurrentPageFormat(pageFormat);
			setFormat(pageFormat);
		}

		public void setOriginal() {
			PageFormat pageFormat = PageFormats.ORIGINAL_PAGE_FORMAT;
			pageFormats.setCurrentPageFormat(pageFormat);
			setFormat(pageFormat);
		}

		public void setCustom(PageFormat pageFormat) {
			pageFormats.setCurrentPageFormat(pageFormat);
			setFormat(pageFormat);
		}

		/**
		 * Writes the name and size of the chosen format together with the raw custom field text,
		 * so custom values are kept even when a list or original format is chosen.
		 */
		protected void setFormat(PageFormat pageFormat) {
			Log.d("Format", pageFormat.getName());
			// Save in prefs
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(PAGE_FORMAT, pageFormat.getName());
			editor.putInt(PAGE_FORMAT_WIDTH,
					pageFormat.getWidth());
			editor.putInt(PAGE_FORMAT_HEIGHT,
					pageFormat.getHeight());
			editor.putString(CUSTOM_FORMAT_WIDTH,
					customWidthText.getText().toString());
			editor.putString(CUSTOM_FORMAT_HEIGHT,
					customHeightText.getText().toString());
			// commit writes synchronously, so the preferences are saved before the result is
			// handed to the activity.
			editor.commit();

			Intent result = new Intent();
			// The extra carries the format stored in the holder just before this call, which is
			// the argument passed in.
			result.putExtra(RESULT_FORMAT,
					pageFormats.getCurrentPageFormat());
			if (getMyActivity() != null) {
				getMyActivity().setResult(Activity.RESULT_OK, result);
			}
		}

	}

	// Holds the row data of a list item
	public static class ViewHolder {
		/**
		 * Position and view of the row this holder was last bound to; getView refreshes both on
		 * every bind.
		 */
		int row;
		View view;
	}
}
