package com.zaltero.uiextensions.annots.multimedia.screen.multimedia;

import android.content.Context;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;

/**
 * Audio and video annotations: registers the audio and the video tool and the handler of the
 * media (screen and rich media) annotations.
 */
public class MultimediaModule implements Module {
    private final Context mContext;
    private final PDFViewCtrl mPdfViewCtrl;
    private final UIExtensionsManager mUiExtensionsManager;
    private MultimediaAnnotHandler mAnnotHandler;
    private MultimediaToolHandler mAudioToolHandler;
    private MultimediaToolHandler mVideoToolHandler;

    public MultimediaModule(Context context, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager) {
        mContext = context;
        mPdfViewCtrl = pdfViewCtrl;
        mUiExtensionsManager = uiExtensionsManager;
    }

    @Override
    public String getName() {
        return "Multimedia Module";
    }

    @Override
    public boolean loadModule() {
        mAnnotHandler = new MultimediaAnnotHandler(mContext, mPdfViewCtrl, mUiExtensionsManager);
        mAudioToolHandler = new MultimediaToolHandler(mContext, mPdfViewCtrl, mUiExtensionsManager, mAnnotHandler, false);
        mVideoToolHandler = new MultimediaToolHandler(mContext, mPdfViewCtrl, mUiExtensionsManager, mAnnotHandler, true);
        mUiExtensionsManager.registerAnnotHandler(mAnnotHandler);
        mUiExtensionsManager.registerToolHandler(mAudioToolHandler);
        mUiExtensionsManager.registerToolHandler(mVideoToolHandler);
        mUiExtensionsManager.registerModule(this);
        return true;
    }

    @Override
    public boolean unloadModule() {
        mUiExtensionsManager.unregisterToolHandler(mAudioToolHandler);
        mUiExtensionsManager.unregisterToolHandler(mVideoToolHandler);
        mUiExtensionsManager.unregisterAnnotHandler(mAnnotHandler);
        mUiExtensionsManager.unregisterModule(this);
        return true;
    }

    public MultimediaToolHandler getAudioToolHandler() {
        return mAudioToolHandler;
    }

    public MultimediaToolHandler getVideoToolHandler() {
        return mVideoToolHandler;
    }
}
