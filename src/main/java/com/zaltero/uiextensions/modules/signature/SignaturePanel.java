/*
 * Wraps a SignatureCreateView in a SignatureContainer and forwards to it: size changes, picker
 * results, the activity and fragment, cert mode and theme changes. The controller's back and save
 * events go out through the fragment listener, and drawing is allowed only while busy is false.
 * After release, ensureController can rebuild the controller with the same listeners.
 */
package com.zaltero.uiextensions.modules.signature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.theme.ThemeConfig;

class SignaturePanel {
    /**
     * Read only by isDrawEnabled, which allows drawing while it is false.
     */
    private boolean busy;
    private SignatureContainer view;
    private Context context;
    private ViewGroup container;
    private PDFViewCtrl pdfViewCtrl;
    private SignatureFragment.SignatureFragmentListener callback;
    private SignatureCreateView controller;
    private int width;
    private int height;
    private SignatureFragment.SignatureFragmentListener initialCallback;
    /**
     * Relays the controller's back and save events to callback, ignoring them when callback is
     * null. A save always reports success (true) with the created data.
     */
    SignatureCreateView.SignatureCreateListener listener = new SignatureCreateView.SignatureCreateListener() {
        @Override
        public void onBack() {
            if (SignaturePanel.this.callback != null) {
                SignaturePanel.this.callback.onBack();
            }
        }

        @Override
        public void onSave(SignatureData signatureData) {
            if (SignaturePanel.this.callback != null) {
                SignaturePanel.this.callback.onSignatureCreated(true, signatureData);
            }
        }

        @Override
        public boolean isDrawEnabled() {
            return !SignaturePanel.this.busy;
        }
    };

    /**
     * The same listener serves as callback and initialCallback. The controller is built here right
     * away, so it exists before any show or forwarding call.
     */
    public SignaturePanel(Context context, ViewGroup parent, PDFViewCtrl pdfViewCtrl, SignatureFragment.SignatureFragmentListener listener) {
        this.callback = listener;
        this.context = context;
        this.container = parent;
        this.pdfViewCtrl = pdfViewCtrl;
        this.initialCallback = listener;
        this.view = new SignatureContainer(this.context);
        this.controller = new SignatureCreateView(this.context, this.container, this.pdfViewCtrl);
        this.controller.setCreateListener(this.listener);
        this.controller.setFragmentListener(this.initialCallback);
    }

    /**
     * Lazily rebuilds the controller after release has set it to null. The same create and
     * fragment listeners are wired in, so it behaves like the one from the constructor.
     */
    SignatureCreateView ensureController() {
        if (this.controller == null) {
            this.controller = new SignatureCreateView(this.context, this.container, this.pdfViewCtrl);
            this.controller.setCreateListener(this.listener);
            this.controller.setFragmentListener(this.initialCallback);
        }
        return this.controller;
    }

    public Bitmap getSignatureBitmap() {
        if (this.controller != null) {
            return this.controller.getSignatureBitmap();
        }
        return null;
    }

    public View getView() {
        return this.view;
    }

    /**
     * Width and height are stored and the container is resized before the controller sets up its
     * blank signature. The controller's root view is then added under the container.
     */
    public void showNewSignature(int width, int height) {
        this.width = width;
        this.height = height;
        this.view.setViewSize(width, height);
        ensureController().initNewSignature(width, height, "");
        this.view.addView(this.controller.getRootView());
    }

    public void showExistingSignature(int width, int height, SignatureData signatureInfo) {
        this.width = width;
        this.height = height;
        this.view.setViewSize(width, height);
        // Same order as showNewSignature, but the controller is loaded with the given signature
        // data.
        ensureController().setSignatureData(width, height, signatureInfo);
        this.view.addView(this.controller.getRootView());
    }

    /**
     * Picker results are passed on only while a controller exists; after release they are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.controller != null) {
            this.controller.onPickResult(requestCode, resultCode, data);
        }
    }

    /**
     * Goes through ensureController, so a size change after release builds a new controller.
     */
    public void onSizeChanged(int w, int h) {
        this.width = w;
        this.height = h;
        this.view.setViewSize(w, h);
        ensureController().onSizeChanged(w, h);
    }

    public void setActivityAndFragment(Activity activity, SignatureFragment fragment) {
        if (this.controller != null) {
            this.controller.setActivityAndFragment(activity, fragment);
        }
    }

    public void setCertMode(boolean certMode) {
        if (this.controller != null) {
            this.controller.setCertMode(certMode);
        }
    }

    /**
     * Empties the container, releases the controller, and drops both the controller and the view.
     * Forwarding methods that check for a null controller then do nothing.
     */
    public void release() {
        if (this.view.getChildCount() > 0) {
            this.view.removeAllViews();
        }
        this.controller.release();
        this.controller = null;
        this.view = null;
    }

    /**
     * Takes the context from ThemeConfig, so a controller later rebuilt by ensureController uses
     * the new context. An existing controller is told to apply the theme change.
     */
    void refreshTheme() {
        this.context = ThemeConfig.getContext();
        if (this.controller != null) {
            this.controller.onThemeChanged();
        }
    }
}
