/*
 * Builds and drives a full-screen dialog where the user picks a page style, size, colour,
 * orientation, page count and file name, then writes a new PDF with those pages and opens it. The
 * constructor inflates the content and bottom-bar views and wires their listeners.
 * show(saveDirectory) builds the toolbar, shows the dialog and calls refreshViews, which reloads
 * size, colour and orientation from preferences and resets name, count and style. Picker choices
 * come back through pickerListener, are written to preferences and redrawn. The toolbar OK runs
 * createAndOpenPdf, which builds a CreatePageBean, draws each page through generatePdfFile, copies
 * the result to shared storage, opens it and reports the outcome to the handler.
 */
package com.fx.module.convertcreatepdf.createPDF.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import app.file.FileUtils2;
import app.file.StoragePaths;
import app.module.AppController;
import app.share2.KeyboardUtil;
import app.share2.SystemUtils;
import app.ui.support.CommonUtil;

import dialog.BaseDialog;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.GraphState;
import com.zaltero.sdk.common.Path;
import com.zaltero.sdk.common.WStringArray;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.Metadata;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.graphics.PathObject;
import com.zaltero.uiextensions.modules.thumbnail.createpage.CreatePageBean;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.uicontrol.theme.UIThemeLinearLayout;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;

import config.FeatureFlags;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import toast.ToastUtil;

import m4.ViewStateDrawables;

import ui.DisplayUtil;

import dialog.InputDialog;

/**
 * Dialog that creates and opens a new blank PDF.
 */
public class CreateBlankPdfDialog {

    /**
     * Bottom-bar button that closes this dialog and switches the home view to tab 5.
     */
    View templatesButton;
    /**
     * Most recent picker opened by a settings row; the key listener and onBackPressed act on it,
     * and it stays null until a row is tapped.
     */
    CreateSubSettingDialog subSettingDialog;
    /**
     * Main dialog, created anew on each show(); listeners that call it assume show() has run
     * first.
     */
    BaseDialog dialog;
    ToolbarItem backItem;
    ToolbarItem titleItem;
    ToolbarItem okItem;

    /**
     * Inflated once in the constructor and reused across shows; each findViewById in this class
     * reads from it or from bottomBarView.
     */
    private View contentView;
    private View bottomBarView;
    /**
     * Folder the PDF is first written to and checked for name clashes; set by show() and null
     * before it.
     */
    private String saveDirectory;
    /**
     * Receives outcome messages: what 1 after the new file is opened, 2 when writing or publishing
     * fails, 12 when the back item is tapped. createAndOpenPdf checks it for null before sending.
     */
    private Handler handler;

    /**
     * Frames around the five style previews, parallel to pageStyleLayoutIds and pageStyleNames:
     * index i in each array means the same style, and pageStyleIndex points into all three.
     */
    private int[] pageBorderIds = {R.id.createpdf_page_blank_border, R.id.createpdf_page_lined_border, R.id.createpdf_page_grid_border, R.id.createpdf_page_graph_border, R.id.createpdf_page_music_border};
    private int[] pageStyleLayoutIds = {R.id.createpdf_page_blank_ly, R.id.createpdf_page_lined_ly, R.id.createpdf_page_grid_ly, R.id.createpdf_page_graph_ly, R.id.createpdf_page_music_ly};
    /**
     * Labels for orientationIndex 0 (portrait) and 1 (landscape), so the stored index must be 0 or
     * 1.
     */
    private int[] orientationLabelIds = new int[]{R.string.createpdf_new_ori_partrait, R.string.createpdf_new_ori_landspace};

    /**
     * Preference file and keys for the four persisted choices; page style has no key and is reset
     * to 0 on each show.
     */
    private String prefsName = "CRE_SP_DB", pageSizeKey = "CRE_PAGE_SIZE", pageColorKey = "CRE_PAGE_COLOR", customColorKey = "CRE_PAGE_CUSTOMCOLOR", orientationKey = "CRE_PAGE_ORIENTATION";

    /**
     * Built by initLabels; the pageSizeNames order Letter, A3, A4, Legal, Ledger matches the cases
     * of buildPageBean.
     */
    private String[] pageStyleNames, pageSizeNames;

    /**
     * Shared by all five style layouts and attached to them in updatePageStyleView.
     */
    private View.OnClickListener pageStyleClickListener;
    /**
     * Handed to each CreateSubSettingDialog; the row listeners read the field when tapped, so
     * assigning it after them in bindListeners still reaches every picker.
     */
    private CreateSubSettingDialog.SelectionCallback pickerListener;
    /**
     * Supplies the normal and selected frame backgrounds used by selectPageStyle.
     */
    ViewStateDrawables styleDrawables = new ViewStateDrawables(1);
    /**
     * Zero-based style index 0 to 4; buildPageBean adds 1 to get the style number drawPageLines
     * switches on.
     */
    private int pageStyleIndex;
    private int pageSizeIndex;
    /**
     * Page fill colour as an int colour; -1, also the stored default, makes drawBackgroundFill
     * skip the fill.
     */
    private int pageColor;
    /**
     * Last colour chosen in the picker's custom mode (pickerMode 2); passed as the third argument
     * when the colour picker opens.
     */
    private int customColor;
    private int orientationIndex;

    /**
     * handler may be null. Views and listeners are built here, but nothing can be created until
     * show() sets the save directory.
     */
    public CreateBlankPdfDialog(Handler handler) {
        this.handler = handler;
        inflateViews();
        bindListeners();
    }

    /**
     * Reads the page count and file name from the content view, writes the PDF into saveDirectory,
     * then publishes and opens it in one of two ways by API level. From API 30 the file is copied
     * into Downloads under /Create/ and opened through a VIEW intent on the returned Uri; below
     * that it is copied into the Create folder of the app storage path and opened by path. The
     * file in saveDirectory is deleted after the handler message is sent.
     */
    private void createAndOpenPdf() {
        new ArrayList();
        ArrayList intList = new ArrayList();
        // mkdirs also creates any missing parent folders, so saveAs has a folder to write into.
        File saveDir = new File(this.saveDirectory);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        TextView pageCountView = (TextView) this.contentView.findViewById(R.id.createpdf_new_pages);
        // The text holds digits set by refreshViews ("1") or by the page-count dialog, whose OK
        // button is enabled only for 1 to 100.
        int pageCount = Integer.valueOf(pageCountView.getText().toString());
        CreatePageBean pageConfig = this.buildPageBean(pageCount);
        intList.add(this.pageColor);
        intList.add(this.pageSizeIndex);
        intList.add(this.pageStyleIndex);
        intList.add(this.orientationIndex);
        TextView fileNameView = (TextView) this.contentView.findViewById(R.id.createpdf_new_filename);
        // The name comes straight from the file-name row with .pdf appended; e.g. directory dir
        // and name Blank 1 give dir/Blank 1.pdf.
        String outputPath = this.saveDirectory + "/" + fileNameView.getText() + ".pdf";
        boolean created = this.generatePdfFile(outputPath, pageConfig);
        // Build.VERSION_CODES.R is API 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File file = new File(outputPath);
            Uri uri = null;
            if (created) {
                FileUtils2.SaveParams params = new FileUtils2.SaveParams();
                params.name = file.getName();
                params.path = outputPath;
                params.subFolder = "/Create/";
                uri = FileUtils2.saveToDownloads(AppController.getInstance().getContext(), params);
            }

            // A null Uri, whether from a failed save to Downloads or from generatePdfFile
            // returning false, takes the failure branch.
            if (uri != null) {
                // Records outputPath in the local file list before opening.
                AppController.getInstance().getLocalFiles().addPath(outputPath);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(uri);
                AppController.getInstance().getReader().openIntent(intent);
                if (this.handler == null) {
                    return;
                }
                // what 1 tells the owner the new document was opened.
                Message msg = new Message();
                msg.what = 1;
                this.handler.sendMessage(msg);
            } else {
                if (this.handler == null) {
                    return;
                }
                // what 2 reports that the PDF could not be written or published.
                Message msg = new Message();
                msg.what = 2;
                this.handler.sendMessage(msg);
            }

            file.delete();
        } else {
            File created2 = new File(outputPath);
            // The copy keeps the file name of outputPath, e.g. Blank 1.pdf, inside the Create
            // subfolder of the app storage path.
            File copied = new File(StoragePaths.getZalteroPath() + "/Create/" + FileUtils2.getFileName(outputPath));
            boolean success = false;
            if (created) {
                success = FileUtils2.copyFile(created2, copied);
            }

            if (success) {
                AppController.getInstance().getLocalFiles().addPath(outputPath);
                // Opens the copy, not outputPath, since the file in saveDirectory is deleted
                // below.
                AppController.getInstance().getReader().openDocument(copied.getPath(), null);
                if (this.handler == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = 1;
                this.handler.sendMessage(msg);
            } else {
                if (this.handler == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = 2;
                this.handler.sendMessage(msg);
            }

            created2.delete();
        }
    }

    /**
     * Reads the four persisted choices from prefsName with fallbacks: size 0 (Letter), colour -1,
     * custom colour -1, orientation 0 (portrait). Style is not stored and starts at 0 (blank)
     * every time.
     */
    private void loadSettings() {
        this.pageStyleIndex = 0;
        this.pageSizeIndex = AppController.getInstance().getPreferences().getInt2(this.prefsName, this.pageSizeKey, 0);
        this.pageColor = AppController.getInstance().getPreferences().getInt2(this.prefsName, this.pageColorKey, -1);
        this.customColor = AppController.getInstance().getPreferences().getInt2(this.prefsName, this.customColorKey, -1);
        this.orientationIndex = AppController.getInstance().getPreferences().getInt2(this.prefsName, this.orientationKey, 0);
    }

    /**
     * Looks up the rows of the content view and attaches their click handlers, then creates
     * pickerListener and pageStyleClickListener. The three picker rows pass a setting type (1
     * size, 2 colour, 3 orientation) that pickerListener later switches on, so these numbers must
     * stay in step.
     */
    private void bindListeners() {
        this.templatesButton = this.bottomBarView.findViewById(R.id.createpdf_templates_btn);
        this.templatesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // isFastDoubleClick drops a second tap that comes too soon, so dismiss and the tab
                // switch run once.
                if (!CommonUtil.isFastDoubleClick()) {
                    CreateBlankPdfDialog.this.dialog.dismiss();
                    AppController.getInstance().getHomeView().setCurrentTab(5);
                }
            }
        });
        TextView pagesView = (TextView) this.contentView.findViewById(R.id.createpdf_new_pages);
        View filenameView = this.contentView.findViewById(R.id.create_new_setting_filename_ly);
        View pagesRowView = this.contentView.findViewById(R.id.createpdf_page_count_ly);
        View sizeRowView = this.contentView.findViewById(R.id.createpdf_new_size_ly);
        View colorRowView = this.contentView.findViewById(R.id.createpdf_new_color_ly);
        View orientationRowView = this.contentView.findViewById(R.id.createpdf_new_ori_ly);

        sizeRowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the size picker preselected at pageSizeIndex with the five size labels.
                subSettingDialog = new CreateSubSettingDialog(1, pageSizeIndex, 0, pageSizeNames, pickerListener);
                subSettingDialog.show();
            }
        });

        colorRowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour picker gets the current and the custom colour and no label list.
                subSettingDialog = new CreateSubSettingDialog(2, pageColor, customColor, null, pickerListener);
                subSettingDialog.show();
            }
        });

        orientationRowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String landspace = FmResource.getString("createpdf_new_ori_landspace", R.string.createpdf_new_ori_landspace);
                String portrait = FmResource.getString("createpdf_new_ori_partrait", R.string.createpdf_new_ori_partrait);
                // Portrait then landscape matches orientationIndex 0 and 1.
                String[] orientationNames = {portrait, landspace};
                subSettingDialog = new CreateSubSettingDialog(3, orientationIndex, 0, orientationNames, pickerListener);
                subSettingDialog.show();
            }
        });

        filenameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateBlankPdfDialog.this.showFileNameDialog();
            }
        });

        // Opens a numeric input dialog starting from the current count; its OK copies the text
        // back to the row.
        pagesRowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final InputDialog inputDialog = new InputDialog(AppController.getInstance().getActivity());
                inputDialog.getPromptView().setVisibility(View.GONE);
                inputDialog.getDialog().setCanceledOnTouchOutside(false);
                // OK starts disabled and is enabled only by the watcher below once the text is a
                // valid count.
                inputDialog.getOkButton().setEnabled(false);
                inputDialog.setTitle(R.string.createpdf_new_pagenum);
                // The keyboard offers digits only.
                inputDialog.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
                inputDialog.getInputView().setText(pagesView.getText().toString());
                inputDialog.getInputView().setSelection(pagesView.getText().toString().length());
                inputDialog.getInputView().addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    // Empty text or a leading zero disables OK, which rules out 0 and forms like
                    // 07. Above 100 the text is replaced by 100; setText runs this watcher again,
                    // and that pass enables OK. E.g. typing 250 leaves 100 in the field.
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String pageText = inputDialog.getInputView().getText().toString();
                        if (!CommonUtil.isEmpty(pageText) && !pageText.startsWith("0")) {
                            int page = Integer.valueOf(pageText);
                            if (page > 100) {
                                inputDialog.getInputView().setText("100");
                                inputDialog.getInputView().setSelection(3);
                            } else {
                                inputDialog.getOkButton().setEnabled(true);
                            }
                        } else {
                            inputDialog.getOkButton().setEnabled(false);
                        }

                    }

                    public void afterTextChanged(Editable s) {
                    }
                });
                inputDialog.getOkButton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputDialog.dismiss();
                        pagesView.setText(inputDialog.getInputView().getText().toString());
                        // Keeps the row's spoken description in step with the new count.
                        CreateBlankPdfDialog.this.contentView.findViewById(R.id.createpdf_page_count_ly).setContentDescription(FmResource.getString(R.string.createpdf_new_pagenum) + " " + pagesView.getText());
                    }
                });
                inputDialog.getCancelButton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputDialog.dismiss();
                    }
                });
                inputDialog.show();
                // Shows the soft keyboard right after the dialog so typing can start at once.
                KeyboardUtil.showKeyboard(inputDialog.getInputView());
            }
        });

        // Applies a picker result: settingType picks the field, and for colour a pickerMode of 2
        // also records the value as the custom colour. Any accepted result saves all four settings
        // and redraws the size, colour and orientation rows; showFragment false leaves everything
        // unchanged.
        this.pickerListener = new CreateSubSettingDialog.SelectionCallback() {
            public void onSelected(Boolean showFragment, int settingType, int pickerMode, int selectedValue) {
                if (showFragment) {
                    if (settingType == 1) {
                        CreateBlankPdfDialog.this.pageSizeIndex = selectedValue;
                    } else if (settingType == 3) {
                        CreateBlankPdfDialog.this.orientationIndex = selectedValue;
                    } else if (settingType == 2) {
                        CreateBlankPdfDialog.this.pageColor = selectedValue;
                        if (pickerMode == 2) {
                            CreateBlankPdfDialog.this.customColor = selectedValue;
                        }
                    }

                    CreateBlankPdfDialog.this.saveSettings();
                    CreateBlankPdfDialog.this.updateSizeView(CreateBlankPdfDialog.this.pageSizeIndex);
                    CreateBlankPdfDialog.this.updateColorView(CreateBlankPdfDialog.this.pageColor);
                    CreateBlankPdfDialog.this.updateOrientationView(CreateBlankPdfDialog.this.orientationIndex);
                }

            }
        };
        // Tapping the style already chosen does nothing; any other style layout id goes to
        // selectPageStyle.
        this.pageStyleClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() != CreateBlankPdfDialog.this.pageStyleLayoutIds[CreateBlankPdfDialog.this.pageStyleIndex]) {
                    CreateBlankPdfDialog.this.selectPageStyle(v.getId());
                }
            }
        };
    }

    /**
     * Called from show() after the dialog is visible: reloads stored settings, redraws every row,
     * and resets the file name to the blank label plus a timestamp and the page count to 1, so
     * values typed during an earlier show are not kept.
     */
    private void refreshViews() {
        this.loadSettings();
        this.updatePageStyleView(this.pageStyleIndex);
        this.updateSizeView(this.pageSizeIndex);
        this.updateColorView(this.pageColor);
        this.updateOrientationView(this.orientationIndex);
        TextView fileNameView = (TextView) this.contentView.findViewById(R.id.createpdf_new_filename);
        TextView pagesView = (TextView) this.contentView.findViewById(R.id.createpdf_new_pages);
        String filename = FmResource.getString("fx_string_blank", R.string.fx_string_blank);
        fileNameView.setText(filename + " " + CommonUtil.getFileTimestamp());
        pagesView.setText("1");
        this.contentView.findViewById(R.id.create_new_setting_filename_ly).setContentDescription(FmResource.getString(R.string.fx_string_saveas_filename) + " " + fileNameView.getText());
        this.contentView.findViewById(R.id.createpdf_page_count_ly).setContentDescription(FmResource.getString(R.string.createpdf_new_pagenum) + " " + 1);
    }

    /**
     * A3 and A4 are literal labels; the others are localized. Both arrays keep the index order the
     * rest of the class relies on.
     */
    private void initLabels() {
        this.pageSizeNames = new String[]{FmResource.getString("createpdf_new_pagesize_letter", R.string.createpdf_new_pagesize_letter), "A3", "A4", FmResource.getString("createpdf_new_pagesize_legal", R.string.createpdf_new_pagesize_legal), FmResource.getString("createpdf_new_pagesize_ledger", R.string.createpdf_new_pagesize_ledger)}; //Ledger
        this.pageStyleNames = new String[]{FmResource.getString(R.string.createpdf_new_page_blank), FmResource.getString(R.string.createpdf_new_page_lined), FmResource.getString(R.string.createpdf_new_page_grid), FmResource.getString(R.string.createpdf_new_page_graph), FmResource.getString(R.string.createpdf_new_page_music)};
    }

    /**
     * Inflates both layouts from the compat context without a parent; contentView is attached when
     * show() sets it as the dialog content.
     */
    private void inflateViews() {
        this.contentView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_createpdf_blank, null);
        this.bottomBarView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_createpdf_blank_bottombar, null);
        this.initLabels();
        this.bindListeners();
    }

    /**
     * Writes all four persisted fields at once, even when only one of them changed.
     */
    private void saveSettings() {
        AppController.getInstance().getPreferences().putInt2(this.prefsName, this.pageSizeKey, this.pageSizeIndex);
        AppController.getInstance().getPreferences().putInt2(this.prefsName, this.pageColorKey, this.pageColor);
        AppController.getInstance().getPreferences().putInt2(this.prefsName, this.customColorKey, this.customColor);
        AppController.getInstance().getPreferences().putInt2(this.prefsName, this.orientationKey, this.orientationIndex);
    }

    /**
     * Inserts a filled rectangle as the page's first graphics object, so lines drawn later lie on
     * top. The rectangle is the page box grown by 1 unit on every side, e.g. a box 0..612 by
     * 0..792 becomes -1..613 by -1..793, so the fill covers the box edges. A colour of -1, or a
     * null or empty page, skips it; a PDFException is printed and the page stays unfilled.
     */
    private void drawBackgroundFill(PDFPage page, int fillColor) {
        if (page != null && !page.isEmpty()) {
            if (fillColor != -1) {
                try {
                    RectF pageBox = page.getBox(0);
                    PathObject obj = PathObject.create();
                    if (obj != null) {
                        Path path = new Path();
                        RectF rect = new RectF();
                        rect.setLeft(pageBox.getLeft() - 1.0F);
                        rect.setTop(pageBox.getTop() + 1.0F);
                        rect.setRight(pageBox.getRight() + 1.0F);
                        rect.setBottom(pageBox.getBottom() - 1.0F);
                        path.appendRect(rect);
                        obj.setPathData(path);
                        obj.setFillMode(1);
                        obj.setFillColor(fillColor);
                        // Position 0 puts the fill before every object already on the page.
                        page.insertGraphicsObject(0L, obj);
                        page.generateContent();
                    }
                } catch (PDFException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Paints the swatch with the chosen colour and builds a spoken description: colour label,
     * connector, hex label, connector, then the colour as six hex digits.
     */
    private void updateColorView(int selectedColor) {
        if (this.contentView != null) {
            View tv = this.contentView.findViewById(R.id.createpdf_new_color_value);
            tv.setBackgroundColor(selectedColor);
            String pageColor = FmResource.getString(R.string.createpdf_new_pagecolor);
            String hex = FmResource.getString(com.zaltero.uiextensions.R.string.atb_createpdf_hex_color);
            String colonText = FmResource.getString(com.zaltero.uiextensions.R.string.atb_connector_char);
            String hexColor = UIAcrRoleUtil.intColorToHex6(selectedColor);
            this.contentView.findViewById(R.id.createpdf_new_color_ly).setContentDescription(pageColor + colonText + hex + colonText + hexColor);
        }

    }

    /**
     * selectedPosTrait must be 0 or 1, the bounds of orientationLabelIds; the text shown and the
     * spoken description use the same label.
     */
    private void updateOrientationView(int selectedPosTrait) {
        if (this.contentView != null) {
            TextView tv = (TextView) this.contentView.findViewById(R.id.createpdf_new_ori_value);
            tv.setText(this.orientationLabelIds[selectedPosTrait]);
            String pageOrientation = FmResource.getString(R.string.createpdf_new_pageorientation);
            this.contentView.findViewById(R.id.createpdf_new_ori_ly).setContentDescription(pageOrientation + " " + FmResource.getString(this.orientationLabelIds[selectedPosTrait]));
        }

    }

    /**
     * selectedPosTrait indexes pageSizeNames, so it must lie in 0 to 4.
     */
    private void updateSizeView(int selectedPosTrait) {
        if (this.contentView != null) {
            TextView tv = (TextView) this.contentView.findViewById(R.id.createpdf_new_size_value);
            tv.setText(this.pageSizeNames[selectedPosTrait]);
            String pageSize = FmResource.getString(R.string.createpdf_new_pagesize);
            this.contentView.findViewById(R.id.createpdf_new_size_ly).setContentDescription(pageSize + " " + this.pageSizeNames[selectedPosTrait]);
        }

    }

    /**
     * Draws the ruling for one style as a single path object of 1-unit black lines, inserted after
     * the page's last object so it sits above the fill. Style 1 (blank) or a null or empty page
     * adds nothing; a number other than 2 to 5 matches no case and leaves the path empty.
     */
    private void drawPageLines(PDFPage page, int lineType) {
        if (page != null && !page.isEmpty()) {
            if (lineType != 1) {
                try {
                    PathObject pathObject = PathObject.create();
                    if (pathObject != null) {
                        RectF pageBox = page.getBox(0);
                        // abs lets the box edges come in either order.
                        float pageWidth = Math.abs(pageBox.getRight() - pageBox.getLeft());
                        float pageHeight = Math.abs(pageBox.getTop() - pageBox.getBottom());
                        Path path = new Path();
                        float spacing;
                        switch (lineType) {
                            case 2:
                                // lined: horizontal rules
                                spacing = 15.0F;
                                // Starts 5 above the top and steps down 15 before each line, so
                                // the last line can land at 0. With height 100: lines at 90, 75,
                                // 60, 45, 30, 15 and 0, seven in all, each running from x -5 to
                                // width + 5 to pass both edges.
                                float y = pageHeight + 5.0F;
                                while (y > 0.0F) {
                                    y -= spacing;
                                    path.moveTo(new PointF(-5.0F, y));
                                    path.lineTo(new PointF(pageWidth + 5.0F, y));
                                }
                                break;
                            case 3:
                                // grid: square cells
                                spacing = 30.0F;
                                // Rows step 30 down from height + 5 while above -5, columns step
                                // 30 right from -5 while left of width + 5, each line drawn after
                                // its step. With height 100 and width 60: rows at 75, 45, 15, -15
                                // and columns at 25, 55, 85, the outer ones beyond the page.
                                float top = pageHeight + 5.0F;
                                float startY = top;
                                while (startY > -5.0F) {
                                    startY -= spacing;
                                    path.moveTo(new PointF(-5.0F, startY));
                                    path.lineTo(new PointF(pageWidth + 5.0F, startY));
                                }

                                float startX = -5.0F;
                                while (startX < pageWidth + 5.0F) {
                                    startX += spacing;
                                    path.moveTo(new PointF(startX, top));
                                    path.lineTo(new PointF(startX, -5.0F));
                                }
                                break;
                            case 4:
                                // graph: rows every 15, columns every 30
                                float rowY = pageHeight;
                                while (rowY > 0.0F) {
                                    rowY -= 15.0F;
                                    path.moveTo(new PointF(0.0F, rowY));
                                    path.lineTo(new PointF(pageWidth, rowY));
                                }

                                float columnX = 0.0F;
                                while (columnX < pageWidth) {
                                    columnX += 30.0F;
                                    path.moveTo(new PointF(columnX, pageHeight));
                                    path.lineTo(new PointF(columnX, 0.0F));
                                }
                                break;
                            case 5:
                                // music: staves of five lines
                                float lineOffset = 0.0F;
                                for (float staffY = pageHeight - 5.0F; staffY >= 40.0F; staffY -= 40.0F + lineOffset) {
                                    for (int m = 1; m < 6; ++m) {
                                        lineOffset = m * 10.0F;
                                        path.moveTo(new PointF(0.0F, staffY - lineOffset));
                                        path.lineTo(new PointF(pageWidth, staffY - lineOffset));
                                    }
                                }
                        }

                        pathObject.setPathData(path);
                        // -16777216 is 0xFF000000, opaque black as an ARGB int.
                        pathObject.setStrokeColor(-16777216);
                        pathObject.setBlendMode(0);
                        GraphState gs = new GraphState();
                        gs.setLine_width(1.0F);
                        gs.setLine_join(0);
                        gs.setMiter_limit(0.0F);
                        gs.setLine_cap(1);
                        pathObject.setGraphState(gs);
                        // Placing the ruling after the last existing object keeps it above the
                        // fill added by drawBackgroundFill.
                        page.insertGraphicsObject(page.getLastGraphicsObjectPosition(0), pathObject);
                        page.generateContent();
                    }
                } catch (PDFException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * For each of the five styles: gives the frame the primary theme colour when selected and the
     * plain background otherwise, attaches pageStyleClickListener, sets a spoken label and marks
     * the layout as a radio button. The role getter reads pageStyleIndex when asked, so later
     * choices made in selectPageStyle are reported without calling this again.
     */
    private void updatePageStyleView(int selectedPos) {
        if (this.contentView != null) {
            for (int i = 0; i < this.pageStyleLayoutIds.length; ++i) {
                UIThemeLinearLayout tv = (UIThemeLinearLayout) this.contentView.findViewById(this.pageBorderIds[i]);
                if (selectedPos == i) {
                    tv.setThemeBackgroundColorAttr(R.attr.theme_color_primary);
                } else {
                    tv.setThemeBackgroundColorAttr(R.attr.theme_color_background_b1_white);
                }

                UIThemeLinearLayout itemLayout = (UIThemeLinearLayout) this.contentView.findViewById(this.pageStyleLayoutIds[i]);
                itemLayout.setOnClickListener(this.pageStyleClickListener);
                String pageStyle = this.pageStyleNames[i];
                String prefix = FmResource.getString(R.string.nui_create_page_style);
                itemLayout.setContentDescription(prefix + " " + pageStyle);
                // A final copy of i is needed for the anonymous getter to capture.
                final int index = i;
                UIAcrRoleUtil.setRadioButtonRole(itemLayout, new UIAcrRoleUtil.IBoolValueGetter() {
                    @Override
                    public boolean getRoleValue() {
                        return index == CreateBlankPdfDialog.this.pageStyleIndex;
                    }
                });
            }

        }
    }

    /**
     * Finds the layout whose id matches, stores its index and gives its frame the selected
     * drawable, every other frame the normal one. An id that matches none leaves pageStyleIndex
     * unchanged but sets all frames to normal.
     */
    private void selectPageStyle(int viewId) {
        for (int i = 0; i < this.pageStyleLayoutIds.length; ++i) {
            if (this.pageStyleLayoutIds[i] == viewId) {
                this.pageStyleIndex = i;
                this.contentView.findViewById(this.pageBorderIds[i]).setBackground(styleDrawables.getSelectedDrawable());
            } else {
                this.contentView.findViewById(this.pageBorderIds[i]).setBackground(styleDrawables.getNormalDrawable());
            }
        }

    }

    /**
     * Builds a new document with the bean's page count and size, rotating, filling and ruling each
     * page in that order, appends the app's product name to the Producer metadata and saves it to
     * outputPath. A PDFException in these steps is printed and turns into false; createAndOpenPdf
     * then reports failure with what 2.
     */
    private boolean generatePdfFile(String outputPath, CreatePageBean pageBean) {
        float pageWidth = pageBean.getWidth();
        float pageHeight = pageBean.getHeight();

        try {
            PDFDoc pdfDoc = new PDFDoc();

            for (int i = 0; i < pageBean.getPageCount(); ++i) {
                // Page i goes in at index i, so pages end up in creation order.
                PDFPage page = pdfDoc.insertPage(i, pageWidth, pageHeight);
                page.setRotation(pageBean.getRotation());
                this.drawBackgroundFill(page, pageBean.getColor());
                this.drawPageLines(page, pageBean.getStyle());
            }

            Metadata metadata = new Metadata(pdfDoc);
            // Adds to the existing Producer values rather than replacing them.
            WStringArray producerValues = metadata.getValues("Producer");
            producerValues.add(AppController.getInstance().getVersionInfo().getProductName());
            metadata.setValues("Producer", producerValues);
            pdfDoc.saveAs(outputPath, 0);
            pdfDoc.delete();
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Opens a text dialog pre-filled with the current name. The characters / : * ? < > | double
     * quote, newline and tab are stripped as they are typed, and OK is enabled only for a name
     * that is not blank after trimming. On OK the name is copied to the row and the main dialog
     * button flagged 4L is enabled or disabled to match.
     */
    private void showFileNameDialog() {
        final TextView fileNameView = (TextView) this.contentView.findViewById(R.id.createpdf_new_filename);
        final InputDialog inputDialog = new InputDialog(AppController.getInstance().getActivity());
        inputDialog.getOkButton().setEnabled(false);
        inputDialog.getPromptView().setVisibility(View.GONE);
        inputDialog.getDialog().setCanceledOnTouchOutside(false);
        inputDialog.setTitle(R.string.fx_string_saveas_filename);
        inputDialog.getInputView().setText(fileNameView.getText().toString());
        inputDialog.getInputView().setSelection(fileNameView.getText().toString().length());

        inputDialog.getInputView().addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Disabling here means OK stays off unless onTextChanged or afterTextChanged turns
                // it back on for this edit.
                inputDialog.getOkButton().setEnabled(false);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = inputDialog.getInputView().getText().toString();
                // Stripping calls setText, which runs this watcher again; the second pass finds
                // nothing to remove. E.g. typing a:b? leaves ab with the cursor at the end.
                String statedFileNameFilter = this.filter(input);
                if (!input.equals(statedFileNameFilter)) {
                    inputDialog.getInputView().setText(statedFileNameFilter);
                    inputDialog.getInputView().setSelection(statedFileNameFilter.length());
                }

                if (statedFileNameFilter.toString().trim().length() == 0) {
                    inputDialog.getOkButton().setEnabled(false);
                } else {
                    inputDialog.getOkButton().setEnabled(true);
                }

            }

            private String filter(CharSequence source) {
                Pattern ps = Pattern.compile("[/\\:*?<>|\"\n\t]");
                Matcher ms = ps.matcher(source);
                return ms.replaceAll("");
            }

            public void afterTextChanged(Editable s) {
                // Final check once the edit settles, using the same trim rule.
                if (CommonUtil.isEmpty(inputDialog.getInputView().getText().toString().trim())) {
                    inputDialog.getOkButton().setEnabled(false);
                } else {
                    inputDialog.getOkButton().setEnabled(true);
                }

            }
        });
        inputDialog.getOkButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String newFileName = inputDialog.getInputView().getText().toString();
                fileNameView.setText(newFileName);
                // Keeps the main dialog button flagged 4L disabled while the name is empty.
                if (CommonUtil.isEmpty(newFileName)) {
                    CreateBlankPdfDialog.this.dialog.setButtonEnable(false, 4L);
                } else {
                    CreateBlankPdfDialog.this.dialog.setButtonEnable(true, 4L);
                }

                // When a file with this name already exists in saveDirectory or, from API 30, in
                // the Downloads Create folder, the name dialog stays open with a rename title and
                // the main OK button is disabled. Otherwise the dialog closes.
                if (CreateBlankPdfDialog.this.fileExists(newFileName + ".pdf")) {
                    AppController.getInstance().getResources();
                    ToastUtil.show(R.string.fm_file_exist, 0);
                    CreateBlankPdfDialog.this.dialog.setButtonEnable(false, 4L);
                    inputDialog.setTitle(R.string.fm_rename);
                    fileNameView.setSelected(true);
                } else {
                    inputDialog.dismiss();
                }

                CreateBlankPdfDialog.this.contentView.findViewById(R.id.create_new_setting_filename_ly).setContentDescription(FmResource.getString(R.string.fx_string_saveas_filename) + " " + fileNameView.getText());
            }
        });
        inputDialog.getCancelButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
            }
        });
        inputDialog.show();
        KeyboardUtil.showKeyboard(inputDialog.getInputView());
    }

    /**
     * Maps the current choices to a CreatePageBean: page count, fill colour, rotation from
     * orientation, width and height from the size index (0 Letter, 1 A3, 2 A4, 3 Legal, 4 Ledger),
     * and style as pageStyleIndex + 1, so blank is 1 and music is 5 as drawPageLines expects. A
     * size index outside 0 to 4 sets no width or height.
     */
    private CreatePageBean buildPageBean(int pageCount) {
        CreatePageBean pageBean = new CreatePageBean();
        pageBean.setPageCount(pageCount);
        pageBean.setColor(this.pageColor);
        // landscape is stored as rotation 3
        int pdfPageRotation = this.orientationIndex == 0 ? 0 : 3;
        pageBean.setRotation(pdfPageRotation);
        CreatePageBean.PageSize pageSize;
        switch (this.pageSizeIndex) {
            case 0:
                pageSize = CreatePageBean.PageSize.SizeLetter;
                pageBean.setWidth(pageSize.getWidth());
                pageBean.setHeight(pageSize.getHeight());
                break;
            case 1:
                pageSize = CreatePageBean.PageSize.SizeA3;
                pageBean.setWidth(pageSize.getWidth());
                pageBean.setHeight(pageSize.getHeight());
                break;
            case 2:
                pageSize = CreatePageBean.PageSize.SizeA4;
                pageBean.setWidth(pageSize.getWidth());
                pageBean.setHeight(pageSize.getHeight());
                break;
            case 3:
                pageSize = CreatePageBean.PageSize.SizeLegal;
                pageBean.setWidth(pageSize.getWidth());
                pageBean.setHeight(pageSize.getHeight());
                break;
            case 4:
                pageSize = CreatePageBean.PageSize.SizeLedger;
                pageBean.setWidth(pageSize.getWidth());
                pageBean.setHeight(pageSize.getHeight());
                break;
        }

        pageBean.setStyle(this.pageStyleIndex + 1);
        return pageBean;
    }

    /**
     * Checks saveDirectory first, then on API 30 and later also the Create folder under the app's
     * Downloads path; either hit counts as a clash.
     */
    private boolean fileExists(String fileNameWithExt) {
        File checkFile = new File(this.saveDirectory, fileNameWithExt);
        if (checkFile.exists()) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new File(StoragePaths.getDownloadZalteroPath() + "/Create/", fileNameWithExt).exists();
        }
        return false;
    }

    /** Paints the selection frames again in the current theme's colours, keeping the choices. */
    public void updateTheme() {
        if (this.contentView == null) {
            return;
        }
        this.updatePageStyleView(this.pageStyleIndex);
        this.updateSizeView(this.pageSizeIndex);
        this.updateColorView(this.pageColor);
        this.updateOrientationView(this.orientationIndex);
    }

    /**
     * Does nothing before the first show() or when the dialog is already hidden.
     */
    public void dismissDialogIfShowing() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismissDialog();
        }

    }

    /**
     * Stores saveDirectory, builds a new BaseDialog with a toolbar of back, title and OK items,
     * installs the key listener and shows it. Each call creates new toolbar items and a new dialog
     * but reuses the content view inflated in the constructor.
     */
    public void show(String saveDirectory) {
        this.saveDirectory = saveDirectory;
        this.dialog = new BaseDialog(AppController.getInstance().getActivity());
        this.okItem = new ToolbarItem(AppController.getInstance().getContext());
        this.okItem.setSubtitle(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.ok));
        this.okItem.setContentDescription2(this.okItem.getText());
        this.okItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        this.okItem.setTextResId(R.attr.theme_color_primary_text);
        this.titleItem = new ToolbarItem(AppController.getInstance().getContext());
        this.titleItem.setText(FmResource.getString(R.string.nui_create_blank_pdf));
        this.titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_18sp)));
        this.titleItem.setTextResId(R.attr.theme_color_text_t4_text);
        this.backItem = new ToolbarItem(AppController.getInstance().getContext());
        this.backItem.setImageResource(R.drawable.nui_ic_title_back);
        this.backItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        this.backItem.setContentDescription2(FmResource.getString(R.string.hm_back));
        UIBaseBar bar = new UIBaseBar(AppController.getInstance().getContext());
        bar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        bar.insertItem(this.backItem, IUIBaseBar.ItemPosition.Position_LT);
        bar.insertItem(this.titleItem, IUIBaseBar.ItemPosition.Position_CENTER);
        bar.insertItem(this.okItem, IUIBaseBar.ItemPosition.Position_RB);
        // Back closes the dialog and sends what 12 to the handler.
        this.backItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateBlankPdfDialog.this.dialog.dismiss();
                Message msg = new Message();
                msg.what = 12;
                CreateBlankPdfDialog.this.handler.sendMessage(msg);
            }
        });
        // A clashing name reopens the name dialog instead of creating; only a free name closes
        // this dialog and runs createAndOpenPdf.
        this.okItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView fileNameView = (TextView) CreateBlankPdfDialog.this.contentView.findViewById(R.id.createpdf_new_filename);
                String fileName = fileNameView.getText().toString() + ".pdf";
                if (CreateBlankPdfDialog.this.fileExists(fileName)) {
                    CreateBlankPdfDialog.this.showFileNameDialog();
                } else {
                    CreateBlankPdfDialog.this.dialog.dismiss();
                    CreateBlankPdfDialog.this.createAndOpenPdf();
                }
            }
        });
        this.dialog.setTitleBar(bar.getContentView());
        this.dialog.setBackButtonVisible(8);
        if (!FeatureFlags.isFeatureEnabled() && CommonUtil.isEqualIgnoreCase("en", SystemUtils.getLanguage())) {
            this.dialog.setButton(0L);
        } else {
            this.dialog.setButton(0L);
        }

        this.dialog.setContentView(this.contentView);
        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // While a sub-setting picker is open, any key event closes that picker first. Back
                // closes the main dialog.
                if (CreateBlankPdfDialog.this.subSettingDialog != null && CreateBlankPdfDialog.this.subSettingDialog.isShowing()) {
                    CreateBlankPdfDialog.this.subSettingDialog.dismiss();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    CreateBlankPdfDialog.this.dialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Touches outside do not close the dialog; it is left through the back item, the back key
        // or OK.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
        // refreshViews runs after show(), so every show starts from stored settings and a fresh
        // name.
        this.refreshViews();
        final View blankPage = this.contentView.findViewById(R.id.createpdf_page_blank_ly);
        if (blankPage != null) {
            // Focus is requested in a posted runnable so it runs after the dialog's layout,
            // putting initial focus on the blank style.
            blankPage.post(new Runnable() {
                @Override
                public void run() {
                    blankPage.requestFocus();
                }
            });
        }

    }

    /**
     * Releases the most recent picker if one was ever opened; the main dialog is left as it is.
     */
    public void onBackPressed() {
        if (this.subSettingDialog != null) {
            this.subSettingDialog.release();
        }

    }
}
