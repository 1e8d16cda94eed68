package com.zaltero.pdfviewer.init;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_UndoModule;

/**
 * Registers the viewer's modules with a new RM_Context; they are loaded by loadModules once the
 * reader view is set on the context's UI manager.
 */
public class ContextInitializer {
    public static void initialize(RM_Context context) {
        context.registerModule(new RM_UndoModule());
    }
}
