/*
 * Wires the document information feature in as a module that needs no load, unload or theme work,
 * and opens the information view when asked.
 */
package app.docinfo;

import android.view.View;

import com.fx.app.ui.ToolbarItem;
import com.fx.data.ResultCallback;

import app.module.AppModule;

public class DocumentInfoModule extends AppModule.ModuleBase {
    @Override
    public String getName() {
        return "DocumentInformation";
    }

    @Override
    public boolean loadModule() {
        return true;
    }

    @Override
    public boolean unloadModule() {
        return true;
    }

    @Override
    public void updateTheme() {
    }

    /**
     * Each call builds a new controller, so no state carries over from one opening to the next.
     */
    public void openDocumentInfo(ToolbarItem.ToolbarItemState tis, View v, ResultCallback closeCallback) {
        new DocInfoController().init(tis, v, closeCallback);
    }
}
