package com.zaltero.uiextensions.modules.panzoom;

import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;

/**
 * Pan and zoom, the reading mode of the view settings' pan-zoom item: the reader's toolbars give
 * way to the page while the user moves and zooms it. {@link #exit()} leaves the mode, e.g. before
 * a document is reopened.
 */
public class PanZoomModule implements Module {
    private final UIExtensionsManager mUiExtensionsManager;

    public PanZoomModule(UIExtensionsManager uiExtensionsManager) {
        mUiExtensionsManager = uiExtensionsManager;
    }

    @Override
    public String getName() {
        return "Pan Zoom Module";
    }

    @Override
    public boolean loadModule() {
        mUiExtensionsManager.registerModule(this);
        return true;
    }

    @Override
    public boolean unloadModule() {
        mUiExtensionsManager.unregisterModule(this);
        return true;
    }

    /** Leaves pan and zoom: the reader's toolbars are shown again. */
    public void exit() {
        if (mUiExtensionsManager.getMainFrame() != null) {
            mUiExtensionsManager.getMainFrame().showToolbars();
        }
    }
}
