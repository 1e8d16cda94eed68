package com.zaltero.uiextensions.controls.panel;

/**
 * The reader's side panel as seen by the pages it shows: pages are added at a tab position,
 * found by their panel type, and removed again.
 */
public interface PanelHost {
    /** Adds the page at tab position index (clamped to the pages already there). */
    void addSpec(int index, PanelSpec spec);

    void removeSpec(PanelSpec spec);

    /** The page whose getPanelType() is panelType, or null. */
    PanelSpec getSpec(int panelType);
}
