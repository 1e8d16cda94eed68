package com.zaltero.uiextensions.modules.signature;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.Event;
import com.zaltero.uiextensions.utils.SystemUiHelper;

/**
 * The full-screen dialog in which the user draws a handwritten signature (or picks a picture for
 * it) in a signature panel. The listener hears when the signature was saved or the user went back.
 * It also asks for the runtime permissions the panel needs (the camera) and hands the picked
 * pictures back to the panel.
 */
public class SignatureFragment extends DialogFragment {
    public interface SignatureFragmentListener {
        /** The signature was saved (saved) or creating it ended without one. */
        void onSignatureCreated(boolean saved, SignatureData data);

        void onBack();
    }

    protected PDFViewCtrl mPdfViewCtrl;
    protected SignatureFragmentListener mListener;
    private SignatureData mSignatureData;
    private boolean mCertMode;
    private SignaturePanel mPanel;
    private boolean mFullScreen = true;

    private int mPermissionRequestCode = -1;
    private Event.Callback mPermissionCallback;

    /** The view the signature is made for, the listener, and the signature to edit (null: a new one). */
    public void init(PDFViewCtrl pdfViewCtrl, SignatureFragmentListener listener, SignatureData data, boolean certMode) {
        mPdfViewCtrl = pdfViewCtrl;
        mListener = listener;
        mSignatureData = data;
        mCertMode = certMode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog restored without its view control has nothing to sign for.
        if (mPdfViewCtrl == null) {
            dismissAllowingStateLoss();
            return;
        }
        mFullScreen = !AppDisplay.isPad();
        setStyle(STYLE_NO_TITLE, mFullScreen ? R.style.rd_dialog_fullscreen_style : 0);
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (mFullScreen && SystemUiHelper.getInstance().isFullScreen()) {
                SystemUiHelper.getInstance().hideSystemUI(dialog.getWindow());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final FrameLayout root = new FrameLayout(ThemeConfig.getContext());
        mPanel = new SignaturePanel(ThemeConfig.getContext(), root, mPdfViewCtrl, mListener);
        mPanel.setActivityAndFragment(getActivity(), this);
        mPanel.setCertMode(mCertMode);
        root.addView(mPanel.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The panel's canvas is sized once the dialog's view has its size.
        root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            private boolean shown;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int w = right - left;
                int h = bottom - top;
                if (w <= 0 || h <= 0 || mPanel == null) {
                    return;
                }
                if (!shown) {
                    shown = true;
                    if (mSignatureData == null) {
                        mPanel.showNewSignature(w, h);
                    } else {
                        mPanel.showExistingSignature(w, h, mSignatureData);
                    }
                } else if (w != oldRight - oldLeft || h != oldBottom - oldTop) {
                    mPanel.onSizeChanged(w, h);
                }
            }
        });
        return root;
    }

    /**
     * Calls back at once with true when the permission is held; otherwise asks for the given
     * permissions and calls back with the user's answer.
     */
    public void requestPermission(String permission, String[] permissions, int requestCode, Event.Callback callback) {
        if (getContext() == null) {
            if (callback != null) {
                callback.result(null, false);
            }
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.result(null, true);
            }
            return;
        }
        mPermissionRequestCode = requestCode;
        mPermissionCallback = callback;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != mPermissionRequestCode || mPermissionCallback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        Event.Callback callback = mPermissionCallback;
        mPermissionCallback = null;
        mPermissionRequestCode = -1;
        callback.result(null, granted);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onPickResult(requestCode, resultCode, data);
    }

    /** Hands a picked or captured picture to the signature being made. */
    protected void onPickResult(int requestCode, int resultCode, Intent data) {
        if (mPanel != null) {
            mPanel.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        if (mPanel != null) {
            mPanel.release();
            mPanel = null;
        }
        super.onDestroyView();
    }
}
