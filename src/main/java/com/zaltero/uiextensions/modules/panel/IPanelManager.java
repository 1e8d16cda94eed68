package com.zaltero.uiextensions.modules.panel;

import com.zaltero.uiextensions.controls.panel.PanelHost;

/**
 * Shows and hides the reader's side panel, and tells listeners when it opens or closes.
 */
public interface IPanelManager {
    interface OnPanelEventListener {
        void onPanelOpened();

        void onPanelClosed();
    }

    PanelHost getPanelHost();

    /** Shows the panel with the page of the given panel type in front. */
    void showPanel(int panelType);

    void hidePanel();

    boolean isShowingPanel();

    void registerPanelEventListener(OnPanelEventListener listener);

    void unregisterPanelEventListener(OnPanelEventListener listener);
}
