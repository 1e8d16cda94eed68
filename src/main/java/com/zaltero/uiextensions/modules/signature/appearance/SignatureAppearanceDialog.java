/*
 * Shows a dialog that previews how a digital signature's appearance will be drawn and lets the
 * user edit that appearance before it is reported back through AppearanceCallback. loadData clones
 * the appearance given to the constructor into a working copy, looks up the signing certificate,
 * picks a stored style and crops the signature bitmap. Each later change goes to that copy and
 * redraws the preview through the "Digital Signature Module". A second mode, tracked by
 * creatingNew and entered from the create-type link, builds a new style in editingAppearance from
 * checkable optional items and stores it when Done is pressed. Save passes the working copy to
 * onSave, while cancel and back pass the original to onCancel.
 */
package com.zaltero.uiextensions.modules.signature.appearance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.IThemeEventListener;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.dialog.MatchDialog;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.controls.dialog.UITextEditDialog;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.modules.signature.SignatureData;
import com.zaltero.uiextensions.modules.signature.SignatureKeys;
import com.zaltero.uiextensions.modules.signature.SignatureStorage;
import com.zaltero.uiextensions.security.CertificateInfo;
import com.zaltero.uiextensions.security.certificate.CertificateItem;
import com.zaltero.uiextensions.security.digitalsignature.DigitalSignatureModule;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Expected order of use is: construct, setAppearanceListener, loadData, then show.
 * showStyleDialog, saveAppearance and the location and reason dialogs all read appearance, which
 * only loadData sets. Save and cancel call the listener without a null check.
 */
public class SignatureAppearanceDialog extends UIMatchDialog {
    private ViewGroup parentView;
    private PDFViewCtrl pdfViewCtrl;
    private UIExtensionsManager extensionsManager;
    /**
     * The instance passed to the constructor. loadData only reads it and clones it, and
     * cancelAppearance hands this same instance back to onCancel.
     */
    private SignatureData originalAppearance;
    /**
     * Working copy created by loadData. Style picks, location, reason and Done all write here, and
     * Save sends it to onSave.
     */
    private SignatureData appearance;
    /**
     * True from a confirmed new type name until Done or the toolbar back button. It decides
     * whether the location and reason dialogs edit editingAppearance or appearance, and what the
     * toolbar back button does.
     */
    private boolean creatingNew = false;

    private ViewGroup contentView;
    private LinearLayout signatureContainer;
    private ImageView signatureImage;
    private LinearLayout titleStyleLayout;
    private TextView titleStyleText;
    private ImageView titleStyleNext;
    private LinearLayout locationLayout;
    private TextView locationText;
    private LinearLayout reasonLayout;
    private TextView reasonText;
    private TextView createTypeText;
    private View fillView;
    private View fillBottomView;
    private TextView optionalGroupText;
    private RecyclerView optionalRecyclerView;
    private LinearLayoutManager layoutManager;
    private SignatureOptionalAdapter optionalAdapter;
    /**
     * Holds StyleItem entries. It is cleared and refilled with six unchecked items each time a new
     * type is started, then handed to optionalAdapter.
     */
    private List optionalItems = new ArrayList();
    private TextView doneText;

    /**
     * Signature image cropped to its content bounds in loadData. Every preview redraw passes it to
     * drawAppearance.
     */
    private Bitmap sourceBitmap;
    /**
     * Certificate details used for the name text and the DN note. It is filled in loadData and set
     * to null when the dialog is dismissed, and a null value makes both texts empty.
     */
    private CertificateInfo certInfo;
    /**
     * The style being built in creation mode. createNewType creates it with the working copy's
     * path, and choosing a stored style sets it back to null.
     */
    private SignatureData editingAppearance;
    /**
     * Set only when the opened appearance already carried a title other than the standard one. It
     * is passed on to the type dialog.
     */
    private String originalTitle;

    private SignatureTypeDialog styleDialog;
    private LocationDialog locationDialog;
    private SignatureReasonDialog reasonDialog;
    private UITextEditDialog typeEditDialog;

    /**
     * Registered in loadData and unregistered by the dismiss listener. On any theme color change
     * it takes the current themed context and closes the dialog rather than restyling it.
     */
    private IThemeEventListener themeListener = new IThemeEventListener() {
        @Override
        public void onThemeColorChanged(String key, int color_value) {
            context = ThemeConfig.getContext();
            dismiss();
        }
    };

    private AppearanceCallback listener;
    /**
     * Field initializers run after super(context) and before the constructor body. So initStyle
     * and initView read this themed context, not the constructor's argument, which shadows the
     * field only inside the constructor body.
     */
    private Context context = ThemeConfig.getContext();

    @SuppressWarnings("deprecation")
    public SignatureAppearanceDialog(Context context, ViewGroup parentView, PDFViewCtrl pdfViewCtrl, SignatureData signatureAppearance) {
        super(context);
        this.parentView = parentView;
        this.pdfViewCtrl = pdfViewCtrl;
        extensionsManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
        originalAppearance = signatureAppearance;
        // On phones the attached activity is held in sensor portrait while the dialog exists.
        // Tablets keep their orientation.
        if (!AppDisplay.isPad()) {
            extensionsManager.getAttachedActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        initStyle();
        initView();

        // Dropping certInfo here means a reopened dialog must run loadData again to show name and
        // DN text.
        setOnDLDismissListener(new MatchDialog.DismissListener() {
            @Override
            public void onDismiss() {
                certInfo = null;
                extensionsManager.unregisterThemeEventListener(themeListener);
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Puts initial focus on the style row once the dialog is visible.
                titleStyleLayout.requestFocus();
            }
        });
    }

    private void initStyle() {
        // Toolbar setup: a Cancel text button on the left, a centered title, and a Save button on
        // the right that triggers saveAppearance.
        setBackButtonStyle(0);
        setBackButtonText(AppResource.getString(context, R.string.fx_string_cancel));
        setTitle(AppResource.getString(context, R.string.appearance_preview));
        setTitlePosition(BaseBar.TB_Position.Position_CENTER);
        setRightButtonVisible(View.VISIBLE);
        setRightButtonText(AppResource.getString(context, R.string.fx_string_save));
        setStyle(1);
        setListener(new MatchDialog.DialogListener() {

            @Override
            public void onBackClick() {
                // In creation mode, back only leaves that mode through resetToPreview, and
                // onCancel is not called. Outside it, back reports cancel with the original
                // appearance.
                if (creatingNew) {
                    resetToPreview();
                } else {
                    mIsBackDismiss = false;
                    cancelAppearance();
                }
            }

            @Override
            public void onTitleRightButtonClick() {
                saveAppearance();
            }

            @Override
            public void onResult(long buttonType) {

            }
        });
    }

    private void initView() {
        contentView = (ViewGroup) View.inflate(context, R.layout.sign_appearance_layout, null);
        signatureContainer = (LinearLayout) contentView.findViewById(R.id.sign_appearance_signature_ll);
        signatureImage = (ImageView) contentView.findViewById(R.id.sign_appearance_signature_bitmap);
        titleStyleLayout = (LinearLayout) contentView.findViewById(R.id.sign_appearance_title_style_ll);
        titleStyleText = (TextView) contentView.findViewById(R.id.sign_appearance_title_style);
        titleStyleNext = (ImageView) contentView.findViewById(R.id.sign_appearance_title_style_next);
        locationLayout = (LinearLayout) contentView.findViewById(R.id.sign_appearance_location_ll);
        locationText = (TextView) contentView.findViewById(R.id.sign_appearance_location);
        reasonLayout = (LinearLayout) contentView.findViewById(R.id.sign_appearance_reason_ll);
        reasonText = (TextView) contentView.findViewById(R.id.sign_appearance_reason);
        createTypeText = (TextView) contentView.findViewById(R.id.sign_appearance_create_type);
        fillView = contentView.findViewById(R.id.sign_appearance_view_fill);
        fillBottomView = contentView.findViewById(R.id.sign_appearance_view_fill_bottom);
        optionalGroupText = (TextView) contentView.findViewById(R.id.sign_appearance_optional_group);
        optionalRecyclerView = (RecyclerView) contentView.findViewById(R.id.sign_appearance_optional_rv);
        // The field initializers for clickListener and optionalItemListener have already run at
        // this point, so the listeners attached below are non-null.
        optionalAdapter = new SignatureOptionalAdapter(context, pdfViewCtrl);
        optionalRecyclerView.setAdapter(optionalAdapter);
        optionalAdapter.setOptionalItemListener(optionalItemListener);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        optionalRecyclerView.setLayoutManager(layoutManager);
        doneText = (TextView) contentView.findViewById(R.id.sign_appearance_done);
        setContentView(contentView);

        titleStyleLayout.setOnClickListener(clickListener);
        locationLayout.setOnClickListener(clickListener);
        reasonLayout.setOnClickListener(clickListener);
        createTypeText.setOnClickListener(clickListener);
        doneText.setOnClickListener(clickListener);
        // Marks the create-type text as a button for accessibility services.
        UIAcrRoleUtil.setButtonRole(createTypeText);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that AppUtil counts as a fast double click are dropped, so a row cannot open
            // two dialogs at once.
            if (!AppUtil.isFastDoubleClick()) {
                int id = v.getId();
                if (id == R.id.sign_appearance_title_style_ll) {
                    showStyleDialog();
                } else if (id == R.id.sign_appearance_location_ll) {
                    showLocationDialog();
                } else if (id == R.id.sign_appearance_reason_ll) {
                    showReasonDialog();
                } else if (id == R.id.sign_appearance_create_type) {
                    createNewType();
                } else if (id == R.id.sign_appearance_done) {
                    applyEditing();
                }
            }
        }
    };

    /**
     * Shrinks the style title's text until it fits its row; it needs the laid-out width, so it is
     * called once the dialog is shown.
     */
    public void titleTextAdaptive() {
        if (titleStyleText == null || titleStyleText.getWidth() <= 0) {
            return;
        }
        // Only the width left inside the padding counts. Example: a 300 px view with 16 px padding
        // on each side leaves 268 px for the text.
        float available = titleStyleText.getWidth() - titleStyleText.getPaddingLeft() - titleStyleText.getPaddingRight();
        String text = titleStyleText.getText().toString();
        float size = titleStyleText.getTextSize();
        float minSize = AppDisplay.dp2px(10);
        // The text shrinks 1 px per step, and measureText is read again each time because
        // setTextSize updates the paint. Example: 48 px text measuring 320 px in a 268 px row
        // steps down until it fits. It stops early at 10 dp even if the text still overflows.
        while (size > minSize && titleStyleText.getPaint().measureText(text) > available) {
            size -= 1;
            titleStyleText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setAppearanceListener(AppearanceCallback listener) {
        this.listener = listener;
    }

    /**
     * Location is stored in the hidden flag (on or off) and the author string of whichever object
     * is being edited.
     */
    public void showLocationDialog() {
        Activity act = extensionsManager.getAttachedActivity();
        boolean locationEnabled;
        String location;
        if (creatingNew) {
            locationEnabled = editingAppearance.isHidden();
            location = editingAppearance.getAuthor();
        } else {
            locationEnabled = appearance.isHidden();
            location = appearance.getAuthor();
        }
        // A new LocationDialog is built on each call and seeded with the current values.
        locationDialog = new LocationDialog(act, parentView, pdfViewCtrl, locationEnabled, location);
        locationDialog.setLocationSelectedListener(new LocationDialog.LocationSelectedListener() {
            @Override
            public void onLocationConfirmed(boolean isHidden, String location) {
                if (creatingNew) {
                    editingAppearance.setHidden(isHidden ? 1 : 0);
                    editingAppearance.setAuthor(location);
                    refreshPreview(editingAppearance);
                } else {
                    appearance.setHidden(isHidden ? 1 : 0);
                    appearance.setAuthor(location);
                    refreshPreview(appearance);
                }

                // Row label: when enabled it shows the location text, or nothing if that text is
                // empty. When disabled it shows the "close" string.
                if (isHidden) {
                    if (TextUtils.isEmpty(location)) {
                        locationText.setText("");
                    } else {
                        locationText.setText(location);
                    }
                } else {
                    locationText.setText(context.getResources().getString(R.string.fx_string_close));
                }
            }
        });
        locationDialog.loadData();
        locationDialog.showDialog();
    }

    public void showReasonDialog() {
        Activity act = extensionsManager.getAttachedActivity();
        // Reason is stored in the locked flag (on or off) and the rotation value, which
        // getReasonText turns into a label.
        boolean locked;
        int reason;
        if (creatingNew) {
            locked = editingAppearance.isLocked();
            reason = editingAppearance.getRotation();
        } else {
            locked = appearance.isLocked();
            reason = appearance.getRotation();
        }
        reasonDialog = new SignatureReasonDialog(act, parentView, pdfViewCtrl, locked, reason);
        reasonDialog.setReasonSelectedListener(new SignatureReasonDialog.ReasonSelectedListener() {
            @Override
            public void onReasonConfirmed(boolean isLocked, int reason) {
                if (creatingNew) {
                    editingAppearance.setLocked(isLocked ? 1 : 0);
                    editingAppearance.setRotation(reason);
                    refreshPreview(editingAppearance);
                } else {
                    appearance.setLocked(isLocked ? 1 : 0);
                    appearance.setRotation(reason);
                    refreshPreview(appearance);
                }

                // Mirrors the location label: the chosen reason's text when enabled, the "close"
                // string when not.
                if (isLocked) {
                    reasonText.setText(getReasonText(reason));
                } else {
                    reasonText.setText(context.getResources().getString(R.string.fx_string_close));
                }
            }
        });
        reasonDialog.loadData();
        reasonDialog.showDialog();
    }

    public void showStyleDialog() {
        Activity act = extensionsManager.getAttachedActivity();
        // Without an attached activity, no dialog can be shown, so the tap does nothing.
        if (null == act) {
            return;
        }

        styleDialog = new SignatureTypeDialog(act, parentView, pdfViewCtrl, appearance.getTitle(), originalTitle);
        styleDialog.setTypeSelectedListener(new SignatureTypeDialog.TypeSelectedListener() {
            @Override
            public void onTypeSelected(String typeTitle) {
                // Choosing a stored style replaces the working copy's title, display flags, reason
                // and location with the stored ones. It then updates the labels and preview and
                // drops any unfinished new style.
                SignatureData selected = SignatureStorage.loadAppearance(context, typeTitle);
                String title = typeTitle;
                // "appearance_standard_style" is the stored title of the built-in style. Only its
                // label is localized for display.
                if ("appearance_standard_style".equals(typeTitle)) {
                    title = ThemeConfig.getContext().getString(R.string.appearance_standard_style);
                }
                titleStyleText.setText(title);
                copyAppearanceFrom(selected);
                applyNameAndVersion(selected);
                applyOptionsFrom(selected);
                updateTextViews(selected);
                refreshPreview(appearance);
                editingAppearance = null;
            }
        });

        styleDialog.loadData();
        styleDialog.showDialog();
    }

    public void loadData() {
        // Every later edit works on this clone, so originalAppearance stays as received for
        // onCancel.
        appearance = originalAppearance.clone();

        extensionsManager.registerThemeEventListener(themeListener);
        // The certificate is found by the appearance's path. Its details feed the name text and
        // the DN note built later.
        DigitalSignatureModule dsModule = (DigitalSignatureModule) extensionsManager.getModuleByName("Digital Signature Module");
        if (null != dsModule) {
            CertificateItem certificateItem = dsModule.getDigitalSignatureUtil().getCertificateItem(appearance.getPath());
            certInfo = dsModule.getDigitalSignatureUtil().getCertSupport().getCertificateInfo(certificateItem.filePath, certificateItem.password);
        }

        // A missing certificate or common name gives an empty name.
        String signatureName = null != certInfo ? certInfo.commonName : null;
        if (signatureName == null) {
            signatureName = "";
        }
        // Store the standard style when no appearance has been saved yet
        if (!SignatureStorage.hasStoredAppearances(context, SignatureKeys.getTitleKey())) {
            // The built-in style turns on the name, DN, date, version, reason (index 0) and
            // location (empty text) options, and leaves read-only off.
            SignatureData defaultData = new SignatureData();
            defaultData.setTitle("appearance_standard_style");
            defaultData.setSigned(1);
            defaultData.setName(signatureName);
            defaultData.setNote(buildDnString());
            defaultData.setValid(1);
            defaultData.setLocked(1);
            defaultData.setRotation(0);
            defaultData.setHidden(1);
            defaultData.setAuthor("");
            defaultData.setExpired(1);
            defaultData.setMarked(1);
            defaultData.setReadOnly(0);
            if (null != extensionsManager.getAPPInfoProvider()) {
                defaultData.setDescription(extensionsManager.getAPPInfoProvider().getAppVersion());
            }
            SignatureStorage.saveAppearance(context, defaultData);
        }

        SignatureData source;
        // An appearance with no signer, or with no title (the next branch does the same steps),
        // starts from the last used stored style, or the built-in one if none is recorded. That
        // style's reason and location replace the working copy's.
        if (originalAppearance.getSigner() == null) {
            String title = SignatureStorage.getLastUsedTitle(context);
            if (TextUtils.isEmpty(title)) {
                title = "appearance_standard_style";
            }
            if (title.equals("appearance_standard_style")) {
                titleStyleText.setText(ThemeConfig.getContext().getString(R.string.appearance_standard_style));
            } else {
                titleStyleText.setText(title);
            }
            source = SignatureStorage.loadAppearance(context, title);
            applyOptionsFrom(source);
            updateTextViews(source);
        } else if (TextUtils.isEmpty(originalAppearance.getTitle())) {
            String title = SignatureStorage.getLastUsedTitle(context);
            if (TextUtils.isEmpty(title)) {
                title = "appearance_standard_style";
            }
            if (title.equals("appearance_standard_style")) {
                titleStyleText.setText(ThemeConfig.getContext().getString(R.string.appearance_standard_style));
            } else {
                titleStyleText.setText(title);
            }
            source = SignatureStorage.loadAppearance(context, title);
            applyOptionsFrom(source);
            updateTextViews(source);
        } else {
            if ("appearance_standard_style".equals(appearance.getTitle())) {
                titleStyleText.setText(ThemeConfig.getContext().getString(R.string.appearance_standard_style));
            } else {
                originalTitle = appearance.getTitle();
                titleStyleText.setText(appearance.getTitle());
            }
            source = SignatureStorage.loadAppearance(context, appearance.getTitle());
            updateTextViews(appearance);
        }

        // Display flags, name and version come from the chosen stored style in all three cases.
        copyAppearanceFrom(source);
        applyNameAndVersion(source);
        // Crop the signature bitmap to its content bounds
        Bitmap signatureBitmap = appearance.getBitmap();
        Rect bounds = appearance.getBounds();
        int marginY1 = bounds.top;
        int marginY2 = bounds.bottom;
        int marginX1 = bounds.left;
        int marginX2 = bounds.right;
        // Copies only the pixels inside bounds, using the crop width as the stride. Example:
        // bounds (10,20)-(110,70) reads a 100x50 block, 5000 ints, starting at x=10, y=20. The
        // bounds must lie inside the bitmap.
        int[] pixels = new int[bounds.width() * bounds.height()];
        signatureBitmap.getPixels(pixels, 0, marginX2 - marginX1, marginX1, marginY1, marginX2 - marginX1, marginY2 - marginY1);
        sourceBitmap = Bitmap.createBitmap(pixels, bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        // The preview is drawn only after the first layout pass, because refreshPreview sizes its
        // bitmap from the container's drawing rect. That rect is empty before layout, and
        // Bitmap.createBitmap rejects a zero size. The listener removes itself so this runs once.
        signatureContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshPreview(appearance);
                signatureContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Each row's content description joins its label with the value shown now. These
        // descriptions are not rebuilt when the values change later.
        titleStyleLayout.setContentDescription(context.getResources().getString(R.string.appearance_title_style) + titleStyleText.getText());
        locationLayout.setContentDescription(context.getResources().getString(R.string.appearance_location) + locationText.getText());
        reasonLayout.setContentDescription(context.getResources().getString(R.string.appearance_reason) + reasonText.getText());
    }

    @Override
    public void onBackPressed() {
        mIsBackDismiss = false;
        cancelAppearance();
    }

    /**
     * Writes only to appearance, and is driven by the flags of the source. A null common name
     * becomes "". The description is set only when an app info provider exists. Without certInfo
     * the name also becomes "".
     */
    private void applyNameAndVersion(SignatureData source) {
        if (source.isSigned()) {
            String name = null != certInfo ? certInfo.commonName : null;
            if (name == null) {
                name = "";
            }
            appearance.setName(name);
        }
        // The version text comes from the app info provider. Without a provider, the old
        // description stays.
        if (source.isMarked() && null != extensionsManager.getAPPInfoProvider()) {
            appearance.setDescription(extensionsManager.getAPPInfoProvider().getAppVersion());
        }
    }

    private void applyOptionsFrom(SignatureData source) {
        // A reason that is turned off resets rotation to 0. Example: a source with locked off and
        // rotation 3 leaves the working copy with locked 0 and rotation 0.
        appearance.setLocked(source.isLocked() ? 1 : 0);
        if (source.isLocked()) {
            appearance.setRotation(source.getRotation());
        } else {
            appearance.setRotation(0);
        }

        // A location that is turned off clears the author, so no stale location text survives a
        // style switch.
        appearance.setHidden(source.isHidden() ? 1 : 0);
        if (source.isHidden()) {
            if (!TextUtils.isEmpty(source.getAuthor())) {
                appearance.setAuthor(source.getAuthor());
            } else {
                appearance.setAuthor("");
            }
        } else {
            appearance.setAuthor("");
        }
    }

    private void copyAppearanceFrom(SignatureData source) {
        // Copies the title and six display flags. Name, description, reason and location are left
        // alone, and the note is rebuilt only when the DN flag is on, otherwise the earlier note
        // stays.
        appearance.setTitle(source.getTitle());
        appearance.setSigned(source.isSigned() ? 1 : 0);
        appearance.setValid(source.isValid() ? 1 : 0);
        if (source.isValid()) {
            appearance.setNote(buildDnString());
        }
        appearance.setExpired(source.isExpired() ? 1 : 0);
        appearance.setMarked(source.isMarked() ? 1 : 0);
        appearance.setEnabled(source.isEnabled() ? 1 : 0);
        appearance.setReadOnly(source.isReadOnly() ? 1 : 0);
    }

    private void saveAppearance() {
        // Name and version are refreshed from the working copy's own flags right before the copy
        // goes to onSave.
        applyNameAndVersion(appearance);
        listener.onSave(appearance);
    }

    /**
     * Sets only the reason and location labels from source. No data object changes.
     */
    private void updateTextViews(SignatureData source) {
        if (source.isLocked()) {
            String reasonValue = getReasonText(source.getRotation());
            reasonText.setText(reasonValue);
        } else {
            reasonText.setText(ThemeConfig.getContext().getString(R.string.fx_string_close));
        }

        if (source.isHidden()) {
            if (!TextUtils.isEmpty(source.getAuthor())) {
                locationText.setText(source.getAuthor());
            } else {
                locationText.setText("");
            }
        } else {
            locationText.setText(ThemeConfig.getContext().getString(R.string.fx_string_close));
        }
    }

    /**
     * Indexes 0 to 6 each map to a reason string. Any other value, such as 9 or -1, falls back to
     * the same text as 0.
     */
    private String getReasonText(int reason) {
        if (reason == 0) {
            return context.getResources().getString(R.string.reason_author);
        } else if (reason == 1) {
            return context.getResources().getString(R.string.reason_review);
        } else if (reason == 2) {
            return context.getResources().getString(R.string.reason_approve);
        } else if (reason == 3) {
            return context.getResources().getString(R.string.reason_approve_legally_binding);
        } else if (reason == 4) {
            return context.getResources().getString(R.string.reason_accuracy_integrity);
        } else if (reason == 5) {
            return context.getResources().getString(R.string.reason_sign_terms);
        } else if (reason == 6) {
            return context.getResources().getString(R.string.reason_specified);
        }
        return context.getResources().getString(R.string.reason_author);
    }

    /**
     * Builds a "CN=…,OU=…,E=…" string from the certificate, writing two double-quote characters
     * for any empty field. Example: common name X with empty unit and email gives CN=X,OU="",E="".
     * Without certInfo the result is empty.
     */
    private String buildDnString() {
        if (null != certInfo) {
            String organizationalUnit = certInfo.organizationUnit;
            if (TextUtils.isEmpty(organizationalUnit)) {
                organizationalUnit = "\"\"";
            }
            String commonName = certInfo.commonName;
            if (TextUtils.isEmpty(commonName)) {
                commonName = "\"\"";
            }
            String email = certInfo.email;
            if (TextUtils.isEmpty(email)) {
                email = "\"\"";
            }
            return "CN=" + commonName + ",OU=" + organizationalUnit + ",E=" + email;
        }
        return "";
    }

    /**
     * The parameter shadows the field, so the caller picks which object is drawn. Nothing is drawn
     * without the module, without an object, or when the title is empty.
     */
    private void refreshPreview(SignatureData appearance) {
        DigitalSignatureModule dsModule = (DigitalSignatureModule) extensionsManager.getModuleByName("Digital Signature Module");
        if (null == dsModule || null == appearance || TextUtils.isEmpty(appearance.getTitle())) {
            return;
        }
        Rect rect = new Rect();
        signatureContainer.getDrawingRect(rect);
        RectF contentRect = new RectF(rect);
        // A new bitmap the size of the container in pixels is created on each call. The target
        // rect passed to drawAppearance is the same size converted to dp.
        Bitmap bitmap = Bitmap.createBitmap((int) contentRect.width(), (int) contentRect.height(), Bitmap.Config.ARGB_8888);
        RectF dest = new RectF();
        dest.set(0f, 0f, AppDisplay.px2dp(rect.width()), AppDisplay.px2dp(rect.height()));
        dsModule.getDigitalSignatureUtil().drawAppearance(dest, appearance, sourceBitmap, bitmap, true);
        signatureImage.setImageBitmap(bitmap);
    }

    private void createNewType() {
        Activity act = extensionsManager.getAttachedActivity();
        if (act == null) {
            return;
        }
        // The new style starts from a fresh SignatureData carrying only the working copy's path.
        // This object stays even if the name dialog is cancelled, though creatingNew remains
        // false.
        editingAppearance = new SignatureData();
        editingAppearance.setPath(appearance.getPath());
        typeEditDialog = new UITextEditDialog(act, 0);
        typeEditDialog.setTitle(ThemeConfig.getContext().getString(R.string.appearance_type_create));
        typeEditDialog.getPromptTextView().setText(ThemeConfig.getContext().getString(R.string.appearance_warn_type));
        final EditText input = typeEditDialog.getInputEditText();
        input.setHint(ThemeConfig.getContext().getString(R.string.appearance_hint_type));
        typeEditDialog.setEditVisible(true);
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // OK is enabled only while the trimmed input is non-empty, so input made only of
                // spaces cannot be confirmed.
                String typeTitle = input.getText().toString().trim();
                if (TextUtils.isEmpty(typeTitle)) {
                    typeEditDialog.getOKButton().setEnabled(false);
                } else {
                    typeEditDialog.getOKButton().setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(input.getText().toString())) {
                    typeEditDialog.getOKButton().setEnabled(false);
                }
            }
        });
        typeEditDialog.getOKButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                // The empty test uses the trimmed text, but the duplicate check, the row label and
                // the stored title all use the input as typed.
                String typeTitle = input.getText().toString().trim();
                if (TextUtils.isEmpty(typeTitle)) {
                    return;
                }
                boolean exists = SignatureStorage.isTitleExists(context, SignatureKeys.getTitleKey(), "_sg__title_name", input.getText().toString());
                if (exists) {
                    Toast.makeText(context, ThemeConfig.getContext().getString(R.string.appearance_type_exists), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Enters creation mode: Save is disabled, the create link and top filler are
                // hidden, and the optional list, bottom filler and Done are shown. The style row
                // stops reacting to taps.
                creatingNew = true;
                setTitle(AppResource.getString(context, R.string.appearance_type));
                mIsBackDismiss = true;
                setRightButtonEnable(false);
                mRightItem.setTextColor(ThemeUtil.getPrimaryTextColor(context));
                createTypeText.setVisibility(View.GONE);
                fillView.setVisibility(View.GONE);
                fillBottomView.setVisibility(View.VISIBLE);
                titleStyleNext.setVisibility(View.INVISIBLE);
                optionalGroupText.setVisibility(View.VISIBLE);
                optionalRecyclerView.setVisibility(View.VISIBLE);
                doneText.setVisibility(View.VISIBLE);
                // The six options start unchecked each time. Their display names are what
                // onItemChecked and applyOptionalItem match on.
                optionalItems.clear();
                optionalItems.add(new StyleItem(context.getResources().getString(R.string.appearance_optional_name), false));
                optionalItems.add(new StyleItem(context.getResources().getString(R.string.appearance_optional_zaltero_version), false));
                optionalItems.add(new StyleItem(context.getResources().getString(R.string.appearance_optional_dn), false));
                optionalItems.add(new StyleItem(context.getResources().getString(R.string.appearance_optional_date), false));
                optionalItems.add(new StyleItem(context.getResources().getString(R.string.appearance_optional_labels), false));
                optionalItems.add(new StyleItem(context.getResources().getString(R.string.appearance_optional_logo), false));
                optionalAdapter.setItems(optionalItems);
                optionalAdapter.notifyUpdateData();
                titleStyleLayout.setClickable(false);
                titleStyleLayout.setFocusable(false);
                titleStyleText.setText(input.getText().toString());
                // Both labels show "close" here, and they are not read from editingAppearance.
                locationText.setText(context.getResources().getString(R.string.fx_string_close));
                reasonText.setText(context.getResources().getString(R.string.fx_string_close));
                editingAppearance.setTitle(input.getText().toString());
                typeEditDialog.dismiss();
                // The name dialog is dismissed before the preview is redrawn. refreshPreview draws
                // editingAppearance only because it now has a title.
                refreshPreview(editingAppearance);
                // Focus moves to the location row 100 ms later, posted on the main thread after
                // the name dialog has closed.
                AppThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        locationLayout.requestFocus();
                    }
                }, 100);
            }
        });
        AppUtil.showSoftInput(typeEditDialog.getInputEditText());
        typeEditDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeEditDialog != null) {
                    typeEditDialog.dismiss();
                }
            }
        });
        // Clearing the reference on dismiss lets the cancel button's null check skip a dialog that
        // is already gone.
        typeEditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                typeEditDialog = null;
            }
        });
        // OK starts disabled because the input is empty until the user types.
        typeEditDialog.getOKButton().setEnabled(false);
        typeEditDialog.show();
    }

    private void cancelAppearance() {
        // The working copy and any new style are not handed back, only the instance the dialog was
        // built with.
        listener.onCancel(originalAppearance);
    }

    private void resetToPreview() {
        // Leaves creation mode without storing editingAppearance. The layout is restored, and the
        // labels and preview show the working copy again.
        creatingNew = false;
        setTitle(AppResource.getString(context, R.string.appearance_preview));
        setRightButtonEnable(true);
        mRightItem.setTextColor(ThemeUtil.getPrimaryTextColor(context));
        createTypeText.setVisibility(View.VISIBLE);
        fillView.setVisibility(View.VISIBLE);
        fillBottomView.setVisibility(View.GONE);
        titleStyleNext.setVisibility(View.VISIBLE);
        optionalGroupText.setVisibility(View.GONE);
        optionalRecyclerView.setVisibility(View.GONE);
        doneText.setVisibility(View.GONE);
        titleStyleLayout.setClickable(true);
        titleStyleLayout.setFocusable(true);
        // The title row shows the working copy's title, with the built-in style's stored title
        // replaced by its localized label.
        String title = appearance.getTitle();
        if ("appearance_standard_style".equals(title)) {
            title = ThemeConfig.getContext().getString(R.string.appearance_standard_style);
        }
        titleStyleText.setText(title);
        applyNameAndVersion(appearance);
        updateTextViews(appearance);
        refreshPreview(appearance);
    }

    private void applyEditing() {
        // Done ends creation mode. The new style's title, flags, name, version, reason and
        // location are copied into the working copy, and editingAppearance is then saved to
        // storage under its title.
        creatingNew = false;
        setTitle(AppResource.getString(context, R.string.appearance_preview));
        setRightButtonEnable(true);
        titleStyleLayout.setClickable(true);
        mRightItem.setTextColor(ThemeUtil.getPrimaryTextColor(context));
        createTypeText.setVisibility(View.VISIBLE);
        fillView.setVisibility(View.VISIBLE);
        fillBottomView.setVisibility(View.GONE);
        titleStyleNext.setVisibility(View.VISIBLE);
        optionalGroupText.setVisibility(View.GONE);
        optionalRecyclerView.setVisibility(View.GONE);
        doneText.setVisibility(View.GONE);
        // These three copies read editingAppearance's flags, so the options checked in the list
        // decide what the working copy shows.
        copyAppearanceFrom(editingAppearance);
        applyNameAndVersion(editingAppearance);
        applyOptionsFrom(editingAppearance);
        SignatureStorage.saveAppearance(context, editingAppearance);
    }

    private SignatureOptionalAdapter.OptionalItemListener optionalItemListener = new SignatureOptionalAdapter.OptionalItemListener() {
        @Override
        public void onItemChecked(int position, StyleItem item) {
            // The labels item only sets the read-only flag here. applyOptionalItem has no branch
            // for it, and the other items are handled there.
            if (item.getName().equals(context.getResources().getString(R.string.appearance_optional_labels))) {
                if (item.isSelected()) {
                    editingAppearance.setReadOnly(1);
                } else {
                    editingAppearance.setReadOnly(0);
                }
            }
            applyOptionalItem(item);
            // The preview redraws after each toggle so the change shows at once.
            refreshPreview(editingAppearance);
        }
    };

    /**
     * Matches the item by its localized display name and sets one flag on editingAppearance. The
     * name, version and DN options also fill in their text when checked, while unchecking leaves
     * the text in place.
     */
    private void applyOptionalItem(StyleItem item) {
        if (item.getName().equals(context.getResources().getString(R.string.appearance_optional_name))) {
            if (item.isSelected()) {
                editingAppearance.setSigned(1);
                // A missing certificate or common name gives an empty name, the same rule as
                // applyNameAndVersion.
                String name = null != certInfo ? certInfo.commonName : null;
                if (name == null) {
                    name = "";
                }
                editingAppearance.setName(name);
            } else {
                editingAppearance.setSigned(0);
            }
        } else if (item.getName().equals(context.getResources().getString(R.string.appearance_optional_zaltero_version))) {
            if (item.isSelected()) {
                editingAppearance.setMarked(1);
                if (null != extensionsManager.getAPPInfoProvider()) {
                    editingAppearance.setDescription(extensionsManager.getAPPInfoProvider().getAppVersion());
                }
            } else {
                editingAppearance.setMarked(0);
            }
        } else if (item.getName().equals(context.getResources().getString(R.string.appearance_optional_dn))) {
            if (item.isSelected()) {
                editingAppearance.setValid(1);
                // The DN note is rebuilt from certInfo on each check, so it is empty when no
                // certificate was found.
                editingAppearance.setNote(buildDnString());
            } else {
                editingAppearance.setValid(0);
            }
        } else if (item.getName().equals(context.getResources().getString(R.string.appearance_optional_date))) {
            if (item.isSelected()) {
                editingAppearance.setExpired(1);
            } else {
                editingAppearance.setExpired(0);
            }
        } else if (item.getName().equals(context.getResources().getString(R.string.appearance_optional_logo))) {
            if (item.isSelected()) {
                editingAppearance.setEnabled(1);
            } else {
                editingAppearance.setEnabled(0);
            }
        }
    }

    /**
     * onSave receives the edited working copy. onCancel receives the same instance given to the
     * constructor.
     */
    public interface AppearanceCallback {
        void onSave(SignatureData appearance);
        void onCancel(SignatureData original);
    }
}
