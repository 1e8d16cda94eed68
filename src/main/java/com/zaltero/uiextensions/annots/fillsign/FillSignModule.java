package com.zaltero.uiextensions.annots.fillsign;

import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;

/**
 * Fill &amp; Sign (reader state 7): registers its tool, which {@link #activateSignature()} makes the
 * current one so the user places the signature just made.
 */
public class FillSignModule implements Module {
    private final UIExtensionsManager mUiExtensionsManager;
    private final FillSignToolHandler mToolHandler = new FillSignToolHandler();

    public FillSignModule(UIExtensionsManager uiExtensionsManager) {
        mUiExtensionsManager = uiExtensionsManager;
    }

    @Override
    public String getName() {
        return "FillSign Module";
    }

    @Override
    public boolean loadModule() {
        mUiExtensionsManager.registerToolHandler(mToolHandler);
        mUiExtensionsManager.registerModule(this);
        return true;
    }

    @Override
    public boolean unloadModule() {
        mUiExtensionsManager.unregisterToolHandler(mToolHandler);
        mUiExtensionsManager.unregisterModule(this);
        return true;
    }

    /** Makes the fill-sign tool the current one, for placing a signature. */
    public void activateSignature() {
        if (mUiExtensionsManager.getCurrentToolHandler() != mToolHandler) {
            mUiExtensionsManager.setCurrentToolHandler(mToolHandler);
        }
    }
}
