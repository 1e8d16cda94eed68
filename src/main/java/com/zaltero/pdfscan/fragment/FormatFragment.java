/*
 * Lets the user choose the page format for the host activity: the original format, one of the
 * preset formats from PageFormats, or a custom width and height typed into two edit fields. The
 * starting format arrives as the serializable "EXTRA_FORMAT" extra of the activity's intent. Every
 * selection makes a format current in pageFormats and at once writes it back as a RESULT_OK result
 * under the same key, so Done only adds an aspect-ratio check and Back only finishes. Text, touch
 * and focus listeners range-check and clamp the custom fields. The fragment registers as a theme
 * observer in onCreate, unregisters in onDestroy, and recolors itself when night mode changes.
 */
package com.zaltero.pdfscan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.format.PageFormat;
import com.zaltero.pdfscan.format.PageFormats;
import com.zaltero.pdfscan.utils.AppUtils;
import com.zaltero.pdfscan.utils.E2EUtils;
import com.zaltero.pdfscan.views.LastInputEditText;
import com.zaltero.uiextensions.theme.BaseThemeAdapter;
import com.zaltero.uiextensions.theme.IThemeChangeObserver;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;

/**
 * Implements IThemeChangeObserver so the theme adapter it registers with in onCreate can call
 * onThemeChanged.
 */
public class FormatFragment extends Fragment implements IThemeChangeObserver {
    private View rootView;

    private FormatAdapter adapter;

    private PageFormats pageFormats;

    private ListView formatList;

    private CheckBox originalCheckBox;

    private LastInputEditText customWidthEdit;

    private LastInputEditText customHeightEdit;

    private CheckBox customCheckBox;

    /**
     * The check box currently shown as selected. clearSelection hides it, and each selection path
     * replaces it before calling showCheckedState, which needs it non-null. Binding the list row
     * of the current format also takes it over.
     */
    private CheckBox selectedCheckBox;

    /**
     * Unit text appended to row sizes and content descriptions, and stripped by parseValue when a
     * custom field ends with it; loaded in onCreateView.
     */
    private String unitLabel;
    private TextView backButton;
    private TextView doneButton;
    /**
     * Largest width or height accepted in the custom fields; larger or longer entries are clamped
     * to it.
     */
    private int maxSize = 5587;
    /**
     * Shared result of the latest check by validateInputs, checkAspectRatio or the custom row's
     * checkInput; the Done button finishes only when it is true.
     */
    private boolean valid = true;
    /**
     * Largest allowed ratio of the longer custom side to the shorter, read from an integer
     * resource in onCreateView.
     */
    private int maxAspectRatio;
    private Resources resources;
    /**
     * Night-mode bits of the last applied configuration; -1 until onCreate records the real value,
     * so onConfigurationChanged can tell when to re-theme.
     */
    private int uiMode = -1;
    private RelativeLayout titleBar;
    private TextView titleText;
    private TextView originalLabel;
    private TextView customLabel;
    private TextView widthLabel;
    private TextView heightLabel;
    private TextView widthUnitLabel;
    private TextView heightUnitLabel;

    /**
     * Divides the shorter side by the longer so the ratio is at most 1, then fails when ratio
     * times maxAspectRatio drops below 1, that is, when the longer side exceeds maxAspectRatio
     * times the shorter. With a limit of 10, 100 by 1500 gives 0.067 * 10 = 0.67, so the width
     * field shows the error, the custom box is unchecked and valid becomes false. If either field
     * is empty, nothing changes and valid keeps its previous value.
     */
    private void checkAspectRatio() {
        if (!TextUtils.isEmpty(customWidthEdit.getText().toString()) && !TextUtils.isEmpty(customHeightEdit.getText().toString())) {
            int w = Integer.parseInt(customWidthEdit.getText().toString());
            int h = Integer.parseInt(customHeightEdit.getText().toString());
            float ratio = w > h ? (float) h / w : (float) w / h;
            if ((ratio * maxAspectRatio) < 1.0f) {
                customWidthEdit.setError(resources.getString(R.string.format_custom_aspect_ratio, maxAspectRatio));
                customCheckBox.setChecked(false);
                valid = false;
            } else {
                valid = true;
            }
        }
    }

    /**
     * Range-checks both custom fields; from names the field being edited (1 width, 2 height, 0
     * neither). The edited field gets an error and valid=false when it is empty or out of range.
     * The other field is reset silently: empty or below 1 becomes 1, more than four digits or
     * above maxSize becomes maxSize. It returns true only when both fields were already in range,
     * and unless isClick it then applies the custom format at once.
     */
    private boolean validateInputs(int from, boolean isClick) {
        boolean isValidateWidth = false;
        boolean isValidateHeight = false;
        String widthValue = customWidthEdit.getText().toString();
        if (widthValue.equals("")) {
            if (from == 1) {
                valid = false;
                customWidthEdit.setError(resources.getString(R.string.format_custom_width_error));
            } else {
                valid = true;
                // setText fires the width TextWatcher, which re-enters this method with from 1
                // before this call goes on to the height field.
                customWidthEdit.setText("" + 1);
                customWidthEdit.setError(null);
            }
        } else if (widthValue.length() > 4 || (Integer.parseInt(widthValue) < 1)
                || Integer.parseInt(widthValue) > maxSize) {
            // Reached when the text has more than four digits or parses outside 1..maxSize. The
            // length test comes first, so parseInt never sees more than four characters and cannot
            // overflow. For example "6000" parses but exceeds maxSize, and "0" is below 1.
            if (from == 1) {
                valid = false;
                customWidthEdit.setError(resources.getString(R.string.format_custom_width_error));
            } else {
                valid = true;
                // Long or too-large input is clamped to maxSize; anything else reaching here was
                // below 1 and becomes 1.
                if (widthValue.length() > 4 || Integer.parseInt(widthValue) > maxSize) {
                    customWidthEdit.setText("" + maxSize);
                } else {
                    customWidthEdit.setText("" + 1);
                }
                customWidthEdit.setError(null);
            }
        } else {
            valid = true;
            isValidateWidth = true;
        }
        String heightValue = customHeightEdit.getText().toString();
        // Same rules for the height, with from 2 marking it as the field being edited.
        if (heightValue.equals("")) {
            if (from == 2) {
                valid = false;
                customHeightEdit.setError(resources.getString(R.string.format_custom_height_error));
            } else {
                valid = true;
                customHeightEdit.setText("" + 1);
                customHeightEdit.setError(null);
            }
        } else if (heightValue.length() > 4 || (Integer.parseInt(heightValue) < 1)
                || Integer.parseInt(heightValue) > maxSize) {
            if (from == 2) {
                valid = false;
                customHeightEdit.setError(resources.getString(R.string.format_custom_height_error));
            } else {
                valid = true;
                if (heightValue.length() > 4 || Integer.parseInt(heightValue) > maxSize) {
                    customHeightEdit.setText("" + maxSize);
                } else {
                    customHeightEdit.setText("" + 1);
                }
                customHeightEdit.setError(null);
            }
        } else {
            isValidateHeight = true;
        }
        // A field reset above does not count as in range on this pass. The setText calls re-enter
        // through the watchers, and those nested calls may apply the format once both fields hold
        // valid values.
        if (isValidateWidth && isValidateHeight) {
            if (!isClick) {
                applyCustomFormat();
            }
            return true;
        }
        return false;
    }

    /**
     * Builds a PageFormat named with the custom label from the current field texts through
     * parseValue, so an empty field counts as 1.
     */
    private PageFormat buildCustomFormat() {
        int w = parseValue(customWidthEdit);
        int h = parseValue(customHeightEdit);
        Resources res = getResources();
        return new PageFormat(res.getString(R.string.scan_string_custom), w, h);
    }

    /**
     * Strips a trailing unit label and surrounding spaces before parsing, so "210 " followed by
     * the unit label gives 210; an empty result yields 1.
     */
    private int parseValue(TextView edit) {
        String value = edit.getText().toString();
        if (value.endsWith(unitLabel)) {
            value = value.substring(0, value.length() - unitLabel.length());
            value = value.trim();
        }
        return value.length() > 0 ? Integer.parseInt(value) : 1;
    }

    /**
     * Unchecks and hides the previous selection's check box, then refreshes the spoken
     * descriptions to match.
     */
    private void clearSelection() {
        if (selectedCheckBox != null) {
            selectedCheckBox.setChecked(false);
            selectedCheckBox.setVisibility(View.INVISIBLE);
        }
        updateContentDescriptions();
    }

    /**
     * Marks the custom row as selected and makes the typed size the current format. Through
     * adapter.applyFormat this also rewrites the activity result, so the size is returned even if
     * the user leaves with Back.
     */
    private void applyCustomFormat() {
        PageFormat format = buildCustomFormat();
        clearSelection();
        selectedCheckBox = customCheckBox;
        showCheckedState();
        adapter.applyFormat(format);
        rootView.announceForAccessibility(AppResource.getString(getContext(), com.zaltero.uiextensions.R.string.atb_selected));
    }

    /**
     * Recolors the fixed views from ThemeConfig's context resources. notifyDataSetChanged makes
     * the list rebind its rows, whose colors are set in bindItemView.
     */
    private void applyTheme() {
        rootView.setBackgroundResource(R.color.b1);
        titleBar.setBackgroundResource(R.color.b2);
        titleText.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t4));
        originalLabel.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t4));
        customLabel.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t4));
        widthLabel.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t3));
        heightLabel.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t3));
        customWidthEdit.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t4));
        customWidthEdit.setHintTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t_2_3));
        widthUnitLabel.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t3));
        customWidthEdit.setBackgroundResource(R.drawable.fx_photo2pdf_format_grey_edit_border);
        customHeightEdit.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t4));
        customHeightEdit.setHintTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t_2_3));
        heightUnitLabel.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t3));
        customHeightEdit.setBackgroundResource(R.drawable.fx_photo2pdf_format_grey_edit_border);
        adapter.notifyDataSetChanged();
    }

    /**
     * Follows the same sequence as the custom and list paths: clear the old box, point
     * selectedCheckBox at the new one, show it, then update the current format and the result
     * through the adapter.
     */
    private void onOriginalSelected(View v) {
        clearSelection();
        selectedCheckBox = originalCheckBox;
        showCheckedState();
        adapter.selectOriginal();
        rootView.announceForAccessibility(AppResource.getString(getContext(), com.zaltero.uiextensions.R.string.atb_selected));
    }

    /**
     * Requires selectedCheckBox to be set. Makes it visible and checked with the check drawable
     * and the theme's checkbox tint, announces the selection, and refreshes the content
     * descriptions.
     */
    private void showCheckedState() {
        selectedCheckBox.setChecked(true);
        selectedCheckBox.setVisibility(View.VISIBLE);
        selectedCheckBox.setButtonDrawable(R.drawable.fx_photo2pdf_format_check);
        ThemeUtil.setTintList(selectedCheckBox, ThemeUtil.getCheckboxColor(requireActivity()));
        selectedCheckBox.announceForAccessibility(AppResource.getString(getContext(), com.zaltero.uiextensions.R.string.atb_selected));
        updateContentDescriptions();
    }

    /**
     * Rebuilds the spoken text of the original and custom rows. The original row counts as
     * selected whenever its box is visible. The custom row also needs its box checked, because
     * validation failures uncheck it without hiding it.
     */
    private void updateContentDescriptions() {
        View original = rootView.findViewById(R.id.originalView);
        View custom = rootView.findViewById(R.id.customView);
        String selected = originalCheckBox.getVisibility() == View.VISIBLE
                ? AppResource.getString(getContext(), com.zaltero.uiextensions.R.string.atb_selected) : AppResource.getString(getContext(), com.zaltero.uiextensions.R.string.atb_unselected);
        original.setContentDescription(AppResource.getString(getContext(), R.string.scan_string_original) + "," + selected);
        String customSelected = customCheckBox.getVisibility() == View.VISIBLE && customCheckBox.isChecked()
                ? AppResource.getString(getContext(), com.zaltero.uiextensions.R.string.atb_selected) : AppResource.getString(getContext(), com.zaltero.uiextensions.R.string.atb_unselected);
        custom.setContentDescription(
                AppResource.getString(getContext(), R.string.scan_string_custom) + ", "
                        + AppResource.getString(ThemeConfig.getContext(), R.string.scan_string_width) + " "
                        + customWidthEdit.getText() + " " + unitLabel + ", "
                        + AppResource.getString(ThemeConfig.getContext(), R.string.scan_string_height)
                        + " " + customHeightEdit.getText() + " " + unitLabel + ", "
                        + customSelected);
    }

    /**
     * Puts the current format under "EXTRA_FORMAT", the key onCreateView reads, and sets RESULT_OK
     * on the host activity; it does not finish the activity.
     */
    protected void returnResult() {
        Intent data = new Intent();
        data.putExtra("EXTRA_FORMAT", pageFormats.getCurrentPageFormat());
        requireActivity().setResult(Activity.RESULT_OK, data);
    }

    /**
     * anchor is a list row, and its checkedFormat box becomes the selection. notifyDataSetChanged
     * rebinds the rows so the identity check in bindItemView marks the new current format.
     */
    protected void onFormatSelected(View anchor, PageFormat fmt) {
        clearSelection();
        selectedCheckBox = (CheckBox) anchor.findViewById(R.id.checkedFormat);
        showCheckedState();
        adapter.applyItemFormat(fmt);
        adapter.notifyDataSetChanged();
    }

    /**
     * Masks everything but the night-mode bits, so only a day/night switch triggers applyTheme and
     * other configuration changes are ignored here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (uiMode != (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK)) {
            uiMode = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK);
            applyTheme();
        }
    }

    /**
     * Runs before onCreateView, so pageFormats exists when the view is built. A BaseThemeAdapter
     * is installed only when no adapter is set yet; onDestroy undoes the registration made here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageFormats = new PageFormats(getResources());
        if (ThemeConfig.getInstance().getAdapter() == null) {
            ThemeConfig.getInstance().setAdapter(new BaseThemeAdapter());
        }
        ThemeConfig.getInstance().getAdapter().registerThemeChangeObserver(this);
        uiMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    /**
     * Builds the views, fills the custom fields from the incoming format and attaches the
     * listeners. It then resolves the initial selection and only afterwards creates the adapter,
     * because the adapter's rows read the current format of pageFormats.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resources = getResources();
        rootView = inflater.inflate(R.layout.fx_photo2pdf_fragment_format, container, false);
        E2EUtils.apply(rootView);
        titleBar = rootView.findViewById(R.id.photo2pdf_fragment_rl_title_bar);
        titleText = rootView.findViewById(R.id.photo2pdf_fragment_format_title);
        originalLabel = (TextView) rootView.findViewById(R.id.tv_label_original);
        customLabel = (TextView) rootView.findViewById(R.id.custom);
        widthLabel = (TextView) rootView.findViewById(R.id.tv_header_label_width);
        heightLabel = (TextView) rootView.findViewById(R.id.tv_header_label_height);
        widthUnitLabel = (TextView) rootView.findViewById(R.id.tv_header_label_width_unit);
        heightUnitLabel = (TextView) rootView.findViewById(R.id.tv_header_label_height_unit);
        View originalView = rootView.findViewById(R.id.originalView);
        View customView = rootView.findViewById(R.id.customView);
        formatList = (ListView) rootView.findViewById(R.id.mainListView);
        formatList.setItemsCanFocus(true);
        formatList.setSelector(android.R.color.transparent);
        originalCheckBox = (CheckBox) rootView.findViewById(R.id.originalFormat);
        customWidthEdit = (LastInputEditText) rootView.findViewById(R.id.customWidth);
        customHeightEdit = (LastInputEditText) rootView.findViewById(R.id.customHeight);
        // On tablets, keeps the keyboard from switching to the full-screen extract editor for the
        // two size fields.
        if (AppDisplay.isPad()) {
            customWidthEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            customHeightEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
        customCheckBox = (CheckBox) rootView.findViewById(R.id.customFormat);
        unitLabel = resources.getString(R.string.scan_string_mm);
        maxAspectRatio = resources.getInteger(R.integer.format_custom_max_aspect_ratio);
        Intent intent = requireActivity().getIntent();
        // The format passed by the caller; when it is absent the fields start at 1 and the name
        // falls back to the original label below.
        PageFormat current = (PageFormat) intent.getSerializableExtra("EXTRA_FORMAT");
        String format = null;
        int customWidth = 1;
        int customHeight = 1;
        if (current != null) {
            format = current.getName();
            customWidth = current.getWidth();
            customHeight = current.getHeight();
        }
        // When AppUtils.isEmpty reports no name, the original label is used as the format name.
        if (AppUtils.isEmpty(format)) {
            format = AppResource.getString(getContext(), R.string.scan_string_original);
        }
        // Only a format named with the custom label carries its size into the fields; every other
        // format starts the fields at 1 by 1.
        if (format.equals(AppResource.getString(getContext(), R.string.scan_string_custom))) {
            customWidthEdit.setText(String.valueOf(customWidth));
            customHeightEdit.setText(String.valueOf(customHeight));
        } else {
            customWidthEdit.setText("" + 1);
            customHeightEdit.setText("" + 1);
        }
        // The watchers are added after the setText calls above, so filling the fields does not run
        // validateInputs. Each edit in the width field validates with from 1, so width is the
        // field that may show errors.
        customWidthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateInputs(1, false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Returning false leaves the touch to the edit field itself, so focus and cursor placement
        // still work; the check runs only on the initial press.
        customWidthEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    validateInputs(1, false);
                }
                return false;
            }
        });
        // On losing focus, the width is clamped the same way validateInputs clamps a field that is
        // not being edited: "12345" becomes maxSize and "" becomes 1. The custom format is then
        // applied whichever row was selected before.
        customWidthEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String widthValue = customWidthEdit.getText().toString();
                    if (widthValue.equals("")) {
                        customWidthEdit.setText("" + 1);
                    } else if (widthValue.length() > 4 || (Integer.parseInt(widthValue) < 1)
                            || Integer.parseInt(widthValue) > maxSize) {
                        if (widthValue.length() > 4 || Integer.parseInt(widthValue) > maxSize) {
                            customWidthEdit.setText("" + maxSize);
                        } else {
                            customWidthEdit.setText("" + 1);
                        }
                    }
                    applyCustomFormat();
                }
            }
        });

        // Mirrors the width listeners with from 2, so here the height is the field that may show
        // errors.
        customHeightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateInputs(2, false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        customHeightEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    validateInputs(2, false);
                }
                return false;
            }
        });
        customHeightEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String heightValue = customHeightEdit.getText().toString();
                    if (heightValue.equals("")) {
                        customHeightEdit.setText("" + 1);
                    } else if (heightValue.length() > 4 || (Integer.parseInt(heightValue) < 1)
                            || Integer.parseInt(heightValue) > maxSize) {

                        if (heightValue.length() > 4 || Integer.parseInt(heightValue) > maxSize) {
                            customHeightEdit.setText("" + maxSize);
                        } else {
                            customHeightEdit.setText("" + 1);
                        }
                    }
                    applyCustomFormat();
                }
            }
        });

        // indexOf matches by name. A preset found here becomes current, and its check is drawn
        // later when the adapter binds that row.
        int pos = pageFormats.indexOf(format);
        if (pos != -1) {
            PageFormat fmt = pageFormats.get(pos);
            pageFormats.setCurrentPageFormat(fmt);

        } else {
            // Not a preset: either the original format or some other name, which is treated as
            // custom with the sizes now in the fields. For example, an unknown name yields a 1 by
            // 1 custom format under that name.
            if (format.equals(PageFormats.ORIGINAL_PAGE_FORMAT.getName())) {
                pageFormats.setCurrentPageFormat(PageFormats.ORIGINAL_PAGE_FORMAT);
                selectedCheckBox = originalCheckBox;
                showCheckedState();
            } else {
                int width = Integer.parseInt(customWidthEdit.getText().toString());
                int height = Integer.parseInt(customHeightEdit.getText().toString());
                pageFormats.setCurrentPageFormat(new PageFormat(format, width, height));
                selectedCheckBox = customCheckBox;
                showCheckedState();
            }
        }

        // Created only after the current format is set, because binding compares each row with it.
        adapter = new FormatAdapter();
        formatList.setAdapter(adapter);

        originalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
                onOriginalSelected(v);
                v.announceForAccessibility(AppResource.getString(getContext(), com.zaltero.uiextensions.R.string.atb_selected));
            }
        });
        customView.setOnClickListener(new View.OnClickListener() {

            // Rejects an empty field or exactly "0" with the given error, and otherwise accepts
            // the text if Integer.parseInt succeeds; each failure also unchecks the custom box.
            // text is read only after the empty test, so it is always assigned when parsed.
            private boolean validateTextView(EditText editText, int errId) {
                String text;
                if (editText.length() == 0
                        || (text = editText.getText().toString()).equals("0")) {
                    editText.setError(resources.getString(errId));
                    customCheckBox.setChecked(false);
                    return false;
                }
                try {
                    Integer.parseInt(text);
                    return true;
                } catch (NumberFormatException ex) {
                    editText.setError(resources.getString(errId));
                    customCheckBox.setChecked(false);
                }
                return false;
            }

            // Runs both field checks, then the same aspect-ratio rule as checkAspectRatio, leaving
            // valid false on any failure.
            private boolean checkInput() {
                if (validateTextView(customWidthEdit, R.string.format_custom_width_error) && validateTextView(customHeightEdit, R.string.format_custom_height_error)) {
                    valid = true;
                    //extra check aspect
                    int w = Integer.parseInt(customWidthEdit.getText().toString());
                    int h = Integer.parseInt(customHeightEdit.getText().toString());
                    float ratio = w > h ? (float) h / w : (float) w / h;
                    if ((ratio * maxAspectRatio) < 1.0f) {
                        customWidthEdit.setError(resources.getString(R.string.format_custom_aspect_ratio, maxAspectRatio));
                        customCheckBox.setChecked(false);
                        valid = false;
                        return false;
                    } else {
                        valid = true;
                    }
                    return true;
                }
                valid = false;
                return false;
            }

            @Override
            public void onClick(View v) {
                // The first call only checks ranges. Because from is 0, neither field is flagged,
                // so empty or out-of-range fields are reset instead and that pass returns false.
                // The second call applies the custom format only when the ranges and checkInput
                // both pass.
                if (validateInputs(0, true) && checkInput()) {
                    validateInputs(0, false);
                }
                v.announceForAccessibility(AppResource.getString(getContext(), com.zaltero.uiextensions.R.string.atb_selected));
            }
        });
        // Routes a list item click to onFormatSelected, the same target as the row's own click
        // listener in bindItemView.
        formatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.requestFocus();
                onFormatSelected(view, (PageFormat) adapter.getItem(position));
            }
        });

        backButton = (TextView) rootView.findViewById(R.id.photo2pdf_fragment_format_back);
        doneButton = (TextView) rootView.findViewById(R.id.photo2pdf_fragment_format_done);
        backButton.setTextColor(ThemeUtil.getPrimaryTextColor(getContext()));
        doneButton.setTextColor(ThemeUtil.getPrimaryTextColor(getContext()));
        UIAcrRoleUtil.setButtonRole(backButton);
        UIAcrRoleUtil.setButtonRole(doneButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes without writing a result here; whatever returnResult last set stays in
                // effect.
                requireActivity().finish();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkAspectRatio updates valid only when both fields hold text; otherwise Done
                // uses the value from the last check.
                checkAspectRatio();
                if (valid) {
                    returnResult();
                    requireActivity().finish();
                }
            }
        });
        applyTheme();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from the observers it joined in onCreate.
        ThemeConfig.getInstance().getAdapter().unregisterThemeChangeObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Only the Back and Done buttons are recolored on a theme change; the other views follow
     * night-mode changes through onConfigurationChanged.
     */
    @Override
    public void onThemeChanged(String theme, int type) {
        backButton.setTextColor(ThemeUtil.getPrimaryTextColor(getContext()));
        doneButton.setTextColor(ThemeUtil.getPrimaryTextColor(getContext()));
    }

    /**
     * Lists the presets of pageFormats. It also holds the three format-setting methods, each of
     * which makes the given format current and rewrites the activity result.
     */
    private final class FormatAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pageFormats.getPageFormats().size();
        }

        @Override
        public Object getItem(int position) {
            return pageFormats.getPageFormats().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given and takes its ViewHolder from the tag. bindItemView
         * rebinds the text, colors, check state and listeners on every call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final PageFormat item = (PageFormat) getItem(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fx_photo2pdf_fragment_format_item, null);
                viewHolder = new ViewHolder();
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            bindItemView(convertView, item, position);
            viewHolder.position = position;
            viewHolder.itemView = convertView;
            convertView.setTag(viewHolder);
            return convertView;
        }

        /**
         * Gives the lambdas in bindItemView the enclosing fragment.
         */
        private FormatFragment outerFragment() {
            return FormatFragment.this;
        }

        private void bindItemView(View v, PageFormat item, int position) {
            final TextView nameView = (TextView) v.findViewById(R.id.formatName);
            nameView.setText(item.getName());
            nameView.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t4));
            TextView widthLabel = v.findViewById(R.id.tv_label_width);
            widthLabel.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t3));
            TextView heightLabel = v.findViewById(R.id.tv_label_height);
            heightLabel.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t3));

            TextView widthView = (TextView) v.findViewById(R.id.widthValue);
            widthView.setText(item.getWidth() + " " + unitLabel);
            widthView.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t3));

            TextView heightView = (TextView) v.findViewById(R.id.heightValue);
            heightView.setText(item.getHeight() + " " + unitLabel);
            heightView.setTextColor(ThemeConfig.getContext().getResources().getColor(R.color.t3));

            CheckBox checkedView = (CheckBox) v.findViewById(R.id.checkedFormat);

            // Compares by identity, so a row is checked only when the current format is the very
            // object from the preset list, as set by onCreateView or applyItemFormat. A custom
            // format with equal values never matches.
            boolean isChecked = pageFormats.getCurrentPageFormat() == item;
            if (isChecked) {
                // Binding the current row also makes its box the fragment's selectedCheckBox, so
                // the selection points at a live row after recycling.
                selectedCheckBox = checkedView;
                showCheckedState();
            }
            checkedView.setSelected(isChecked);
            checkedView.setChecked(isChecked);
            // The last row sends focus forward and down to Done. Other rows reset to NO_ID because
            // a recycled view may have been bound as the last row before.
            if (position == getCount() - 1 && doneButton != null) {
                v.setNextFocusForwardId(doneButton.getId());
                v.setNextFocusDownId(doneButton.getId());
            } else {
                v.setNextFocusForwardId(View.NO_ID);
                v.setNextFocusDownId(View.NO_ID);
            }
            String selected = checkedView.isChecked() ? AppResource.getString(getContext(), com.zaltero.uiextensions.R.string.atb_selected) : AppResource.getString(getContext(), com.zaltero.uiextensions.R.string.atb_unselected);
            v.setContentDescription(item.getName() + ", " +
                    AppResource.getString(ThemeConfig.getContext(), R.string.scan_string_width) + " " +
                    item.getWidth() + " " + unitLabel + ", " +
                    AppResource.getString(ThemeConfig.getContext(), R.string.scan_string_height) + " " +
                    item.getHeight() + " " + unitLabel + ", " +
                    selected);
            v.setOnClickListener(clickView -> outerFragment().onFormatSelected(clickView, item));

            // Enter, numpad Enter, Space and D-pad center act as a click, which reaches
            // onFormatSelected through the click listener above.
            v.setOnKeyListener((keyView, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        keyView.performClick();
                        return true;
                    }
                }
                return false;
            });
        }

        /**
         * Used for the custom size; selectOriginal and applyItemFormat do the same for the
         * original format and for a preset.
         */
        public void applyFormat(PageFormat fmt) {
            pageFormats.setCurrentPageFormat(fmt);
            returnResult();
        }

        public void selectOriginal() {
            PageFormat fmt = PageFormats.ORIGINAL_PAGE_FORMAT;
            pageFormats.setCurrentPageFormat(fmt);
            returnResult();
        }

        public void applyItemFormat(PageFormat format) {
            pageFormats.setCurrentPageFormat(format);
            returnResult();
        }
    }

    /**
     * Set as each row's tag by getView, recording the position and view of the row's last bind.
     */
    public static class ViewHolder {
        int position;
        View itemView;
    }
}
