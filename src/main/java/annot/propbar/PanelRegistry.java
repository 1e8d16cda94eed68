package annot.propbar;

import com.zaltero.uiextensions.controls.propertybar.AnnotMenu;
import com.zaltero.uiextensions.controls.propertybar.imp.AnnotMenuImpl;

import app.module.AppController;

/**
 * Holds the one annotation menu the app's own screens share (made on first use, over the
 * reader's PDF view).
 */
public class PanelRegistry {
    private static AnnotMenu panelManager;

    public static synchronized AnnotMenu getPanelManager() {
        if (panelManager == null) {
            panelManager = new AnnotMenuImpl(AppController.getInstance().getContext(),
                    AppController.getInstance().getReader().getViewCtrl());
        }
        return panelManager;
    }
}
