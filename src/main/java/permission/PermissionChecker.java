package permission;

import com.zaltero.uiextensions.utils.Event;

import app.module.AppController;

/**
 * Checks the reader's rights over the open document before a command changes its security.
 */
public class PermissionChecker {
    /**
     * Only the owner of a password protected document may switch it to another security: the
     * callback gets true when the open document was opened with owner rights.
     */
    public static void checkOwnerPermission(Event.Callback callback) {
        boolean owner = false;
        try {
            owner = AppController.getInstance().getReader().getViewCtrl().isOwner();
        } catch (Exception e) {
            owner = false;
        }
        if (callback != null) {
            callback.result(null, owner);
        }
    }
}
