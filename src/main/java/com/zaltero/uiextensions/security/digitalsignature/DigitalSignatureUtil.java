package com.zaltero.uiextensions.security.digitalsignature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.modules.signature.SignatureData;
import com.zaltero.uiextensions.security.CertificateInfo;
import com.zaltero.uiextensions.security.certificate.CertificateItem;
import com.zaltero.uiextensions.utils.AppDmUtil;

import java.util.ArrayList;
import java.util.List;

import app.keystore.CertConfig;
import app.keystore.CertController;
import app.keystore.CertInfoParams;
import app.keystore.CertListPanel;

/**
 * The certificates digital signatures are made with: the list the user picks a signing
 * certificate from or adds one to (the app's certificate list and store), and what a
 * certificate says.
 */
public class DigitalSignatureUtil {
    private final Context mContext;
    private final CertificateSupport mCertSupport = new CertificateSupport();
    private CertController mCertController;

    private static final int[] REASONS = {R.string.reason_author, R.string.reason_review, R.string.reason_approve,
            R.string.reason_approve_legally_binding, R.string.reason_accuracy_integrity, R.string.reason_sign_terms,
            R.string.reason_specified};

    public DigitalSignatureUtil(Context context, PDFViewCtrl pdfViewCtrl) {
        mContext = context;
    }

    public CertificateSupport getCertSupport() {
        return mCertSupport;
    }

    private CertController getCertController() {
        if (mCertController == null) {
            mCertController = new CertController(new CertConfig());
        }
        return mCertController;
    }

    /** The stored certificate of that file (with its password); only the path when it is not stored. */
    public CertificateItem getCertificateItem(String certPath) {
        List list = new ArrayList();
        getCertController().getCertStore().loadPfxList(list);
        for (Object obj : list) {
            CertInfoParams params = (CertInfoParams) obj;
            if (certPath != null && certPath.equals(params.filePath)) {
                return toCertificateItem(params);
            }
        }
        CertificateItem item = new CertificateItem();
        item.filePath = certPath;
        return item;
    }

    /** Shows the certificates the user can sign with; the chosen one (or none) goes to the callback. */
    public void showCertList(boolean fullScreen, final SignCertCallback callback) {
        getCertController().loadCertificates(true, true, new CertListPanel.CertResultCallback() {
            @Override
            public void onResult(boolean result, Object object, Bitmap certImage) {
                reportSelected(result ? object : null, callback);
            }
        });
    }

    /** Shows the certificate list to add a signing certificate; the one added goes to the callback. */
    public void addCertList(final SignCertCallback callback) {
        getCertController().loadCertificates(true, false, new CertListPanel.CertResultCallback() {
            @Override
            public void onResult(boolean result, Object object, Bitmap certImage) {
                Object chosen = null;
                if (result && object instanceof List && !((List) object).isEmpty()) {
                    chosen = ((List) object).get(0);
                }
                reportSelected(chosen, callback);
            }
        });
    }

    private void reportSelected(Object chosen, SignCertCallback callback) {
        if (callback == null) {
            return;
        }
        if (chosen instanceof CertInfoParams) {
            CertificateItem item = toCertificateItem((CertInfoParams) chosen);
            callback.onCertSelected(item.filePath, item);
        } else {
            callback.onCertSelected(null, new CertificateItem());
        }
    }

    private CertificateItem toCertificateItem(CertInfoParams params) {
        CertificateItem item = new CertificateItem();
        item.filePath = params.filePath;
        item.fileName = params.fileName;
        item.password = params.password;
        item.issuer = params.issuer;
        item.serialNumber = params.serialNumber;
        item.flags = params.flags;
        item.isCertFile = params.isCertFile;
        item.selected = params.isSelected;
        if (!params.isCertFile) {
            CertificateInfo info = mCertSupport.getCertificateInfo(params.filePath, params.password);
            item.certificateInfo = info;
            if (info != null) {
                item.subject = info.subject;
            }
        }
        return item;
    }

    /**
     * Draws a signature appearance into target: the signature's image on the left and, on the
     * right, the lines the appearance shows (name, location, date, reason, DN, version), each with
     * its label when the labels are on. rect is the appearance's size; target is scaled to it.
     */
    public void drawAppearance(RectF rect, SignatureData appearance, Bitmap signature, Bitmap target, boolean preview) {
        if (target == null || appearance == null || rect == null || rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        Canvas canvas = new Canvas(target);
        if (preview) {
            canvas.drawColor(Color.WHITE);
        }
        float scale = target.getWidth() / rect.width();
        List<String> lines = new ArrayList<>();
        boolean labels = appearance.isReadOnly();
        if (appearance.isSigned()) {
            lines.add(line(labels, R.string.appearance_optional_name, appearance.getName()));
        }
        if (appearance.isHidden()) {
            lines.add(line(labels, R.string.appearance_location, appearance.getAuthor()));
        }
        if (appearance.isExpired()) {
            String date = appearance.getDate();
            lines.add(line(labels, R.string.appearance_optional_date, date != null ? date : AppDmUtil.currentDateToDocumentDateString()));
        }
        if (appearance.isLocked()) {
            int reason = appearance.getRotation();
            int res = reason >= 0 && reason < REASONS.length ? REASONS[reason] : REASONS[0];
            lines.add(line(labels, R.string.appearance_reason, mContext.getString(res)));
        }
        if (appearance.isValid()) {
            lines.add(line(labels, R.string.appearance_optional_dn, appearance.getNote()));
        }
        if (appearance.isMarked()) {
            lines.add(line(labels, R.string.appearance_optional_zaltero_version, appearance.getDescription()));
        }

        float width = target.getWidth();
        float height = target.getHeight();
        float imageRight = lines.isEmpty() ? width : width / 2f;
        if (signature != null && !signature.isRecycled() && signature.getWidth() > 0 && signature.getHeight() > 0) {
            float ratio = Math.min(imageRight / signature.getWidth(), height / signature.getHeight());
            float w = signature.getWidth() * ratio;
            float h = signature.getHeight() * ratio;
            RectF dst = new RectF((imageRight - w) / 2f, (height - h) / 2f, (imageRight + w) / 2f, (height + h) / 2f);
            canvas.drawBitmap(signature, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        }
        if (lines.isEmpty()) {
            return;
        }
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        float textSize = Math.min(12 * scale, height / (lines.size() + 1));
        textPaint.setTextSize(textSize);
        float y = (height - textSize * lines.size()) / 2f + textSize;
        for (String text : lines) {
            canvas.drawText(text, imageRight + 4 * scale, y, textPaint);
            y += textSize;
        }
    }

    private String line(boolean labels, int labelRes, String value) {
        String text = value == null ? "" : value;
        return labels ? mContext.getString(labelRes) + ": " + text : text;
    }

    /** The list is built in the theme's colors when shown, so a list open now is closed. */
    public void refreshTheme() {
        if (mCertController != null) {
            mCertController.clearSession();
        }
    }
}
