/*
 * Answers the viewer's owner and permission queries for non-wrapper protected documents directly
 * from the module's docHelper: isOwner2 returns isRestricted and getUserPermission2 returns its
 * flags.
 */
package com.fx.security.rms;

import com.fx.app.read.AppRdkViewCtrl;

class LocalPermissionProvider implements AppRdkViewCtrl.PermissionProvider {
    final DocumentOpenTask task;

    LocalPermissionProvider(DocumentOpenTask task) {
        this.task = task;
    }

    @Override
    public boolean isOwner2() {
        return task.fileHandler.module.docHelper.isRestricted();
    }

    @Override
    public int getUserPermission2() {
        return task.fileHandler.module.docHelper.getFlags();
    }
}
