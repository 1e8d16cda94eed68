/*
 * Answers the viewer's owner and permission queries for unwrapped documents. It uses the MIP
 * controller whenever the module reports MIP as enabled (module found and controller loaded), and
 * otherwise falls back to the same docHelper answers as LocalPermissionProvider. The check is made
 * on each call, so the source of the answers can change while the document stays open.
 */
package com.fx.security.rms;

import com.fx.app.read.AppRdkViewCtrl;

class MipPermissionProvider implements AppRdkViewCtrl.PermissionProvider {
    final DocumentOpenTask task;

    MipPermissionProvider(DocumentOpenTask task) {
        this.task = task;
    }

    @Override
    public boolean isOwner2() {
        if (task.fileHandler.module.isMipEnabled()) {
            return task.fileHandler.module.getMipModule().getMipController().hasOwnerAccess();
        }
        return task.fileHandler.module.docHelper.isRestricted();
    }

    @Override
    public int getUserPermission2() {
        if (task.fileHandler.module.isMipEnabled()) {
            return task.fileHandler.module.getMipModule().getMipController().getAccessFlags();
        }
        return task.fileHandler.module.docHelper.getFlags();
    }
}
