/*
 * Gives other code one place to get the annotation panel host, the annotation menu, a property
 * bar, the home root view and the message box. The three fields are built when the proxy is
 * constructed; the root view and message box are looked up on each call.
 */
package app.shell;

import android.view.View;

import app.module.AppController;
import app.module.AppModule;

import annot.propbar.AnnotPropertyBar;
import annot.propbar.PanelRegistry;

import com.zaltero.uiextensions.controls.propertybar.AnnotMenu;
import com.zaltero.uiextensions.controls.propertybar.PropertyBar;
import com.zaltero.uiextensions.controls.propertybar.imp.PropertyBarImpl;
import com.fx.data.ResultHandlerBase;
import com.fx.module.cpdf.CpdfMessageBoxModule;

import panel.PanelHost;

import java.util.ArrayList;

/**
 * 对外提供面板、属性栏、根视图和消息框
 */
public class MessageBoxProxy {
    /**
     * These fields are built during construction from the app context, so the property bar is tied
     * to whichever view control the reader had at that moment.
     */
    AnnotPropertyBar panelManager = new AnnotPropertyBar(AppController.getInstance().getContext());
    AnnotMenu toolbarModel = PanelRegistry.getPanelManager();
    PropertyBar propertyBar = new PropertyBarImpl(AppController.getInstance().getContext(),
                                                  AppController.getInstance().getReader().getViewCtrl());

    public AnnotMenu getToolbarModel() {
        return toolbarModel;
    }

    public View getRootView() {
        return AppController.getInstance().getHomeView().getRootView();
    }
    
    public PanelHost getPanelHost() {
        return panelManager;
    }
    
    public PropertyBar getPropertyBar() {
        return propertyBar;
    }

    /** 显示消息框 */
    public void showMessageBox(
            boolean showCheckbox, String title, String message, String checkboxMessage, ArrayList buttons,
            ResultHandlerBase callback) {
        // The message box module is looked up by name on each call. If the module or its message
        // box is missing, the request is dropped with no callback.
        AppModule item = AppController.getInstance().findModule("Zaltero_CTP_MessageBox");
        if (item != null) {
            CpdfMessageBoxModule messageMoudle = (CpdfMessageBoxModule) item;
            if (messageMoudle.getMessageBox() != null) {
                // All arguments, including the button list and callback, are passed unchanged to
                // enqueueMessage.
                messageMoudle.getMessageBox().enqueueMessage(showCheckbox, title, message, checkboxMessage, buttons, callback);
            }
        }
    }
}
