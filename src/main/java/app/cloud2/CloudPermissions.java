/*
 * Decides whether the app's policy, as reported by IntuneAuthManager, lets the user open or save
 * documents at a given source or destination. It can also show one shared deny toast when the
 * answer is no. Each public check method reads one has helper, and each helper returns a single
 * IntuneAuthManager flag. On false the check shows intune_permisson_deny_prompt only when
 * showErrorToast is set, and it returns false either way. The two methods that take a service name
 * first require IntuneAuthManager.isConfigEnabledByName for that name, then choose an open flag or
 * a save flag by matching the name. No state is held, so every answer is read fresh from
 * IntuneAuthManager.
 */
package app.cloud2;

import app.module.AppController;
import toast.ToastUtil;
import app.ui.support.CommonUtil;
import com.fx.app.IntuneAuthManager;

/**
 * Declared abstract and holding only static members, so callers use it through the class name.
 */
public abstract class CloudPermissions {

    /**
     * Reads the camera-open flag through hasBasePermission; despite the name, no other flag is
     * consulted.
     */
    public static boolean checkBasePermission(boolean showErrorToast) {
        if (!hasBasePermission()) {
            if (showErrorToast) {
                AppController.getInstance().getResources();
                ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
            }
            return false;
        }

        return true;
    }

    /**
     * Open-side check for a named cloud service: the service's config gate runs first, then that
     * service's open flag. Box, Dropbox, Google Drive and Zaltero Cloud Documents all share the
     * "other" open flag, while both OneDrive names use the OneDrive open flag. Example: "Dropbox"
     * with config enabled but isOtherOpenAllowed false gives false, with the toast if requested.
     */
    public static boolean checkCloudServicePermission(String type, boolean showErrorToast) {
        if (!IntuneAuthManager.isConfigEnabledByName(type)) {
            if (showErrorToast) {
                AppController.getInstance().getResources();
                ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
            }
            return false;
        }
        // A name matching none of the branches below passes on the config gate alone and reaches
        // return true.
        if (CommonUtil.isEqual(type, "Box")) {
            if (!hasCloudAccess()) {
                if (showErrorToast) {
                    AppController.getInstance().getResources();
                    ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
                }
                return false;
            }
        } else if (CommonUtil.isEqual(type, "Dropbox")) {
            if (!hasCloudAccess()) {
                if (showErrorToast) {
                    AppController.getInstance().getResources();
                    ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
                }
                return false;
            }
        } else if (CommonUtil.isEqual(type, "Google Drive")) {
            if (!hasCloudAccess()) {
                if (showErrorToast) {
                    AppController.getInstance().getResources();
                    ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
                }
                return false;
            }
        } else if (CommonUtil.isEqual(type, "OneDrive") || CommonUtil.isEqual(type, "OneDrive Business")) {
            if (!hasOneDriveAccess()) {
                if (showErrorToast) {
                    AppController.getInstance().getResources();
                    ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
                }
                return false;
            }
        } else if (CommonUtil.isEqual(type, "Zaltero Cloud Documents")) {
            if (!hasCloudAccess()) {
                if (showErrorToast) {
                    AppController.getInstance().getResources();
                    ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Reads the local-open flag through hasSecondaryPermission.
     */
    public static boolean checkSecondaryPermission(boolean showErrorToast) {
        if (!hasSecondaryPermission()) {
            if (showErrorToast) {
                AppController.getInstance().getResources();
                ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
            }
            return false;
        }

        return true;
    }

    /**
     * Same "other" open flag as the service branches above, but without the per-service config
     * gate.
     */
    public static boolean checkCloudAccess(boolean showErrorToast) {
        if (!hasCloudAccess()) {
            if (showErrorToast) {
                AppController.getInstance().getResources();
                ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
            }
            return false;
        }
        return true;
    }

    /**
     * Reads the photo-library open flag through hasStandardAccess.
     */
    public static boolean checkStandardAccess(boolean showErrorToast) {
        if (!hasStandardAccess()) {
            if (showErrorToast) {
                AppController.getInstance().getResources();
                ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
            }
            return false;
        }
        return true;
    }

    /**
     * Save-side counterpart of checkCloudServicePermission, with the same config gate first. Box,
     * Dropbox and Google Drive each have their own save flag, and Zaltero Cloud Documents uses the
     * "other" save flag. Example: "OneDrive" with config enabled but isOneDriveSaveAllowed false
     * fails through hasOneDriveBusinessAccess, because both OneDrive names share that save flag.
     */
    public static boolean checkCloudServiceAccess(String type, boolean showErrorToast) {
        if (!IntuneAuthManager.isConfigEnabledByName(type)) {
            if (showErrorToast) {
                AppController.getInstance().getResources();
                ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
            }
            return false;
        }
        if (CommonUtil.isEqual(type, "Box")) {
            if (!hasBoxAccess()) {
                if (showErrorToast) {
                    AppController.getInstance().getResources();
                    ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
                }
                return false;
            }
        } else if (CommonUtil.isEqual(type, "Dropbox")) {
            if (!hasDropboxAccess()) {
                if (showErrorToast) {
                    AppController.getInstance().getResources();
                    ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
                }
                return false;
            }
        } else if (CommonUtil.isEqual(type, "Google Drive")) {
            if (!hasGoogleDriveAccess()) {
                if (showErrorToast) {
                    AppController.getInstance().getResources();
                    ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
                }
                return false;
            }
        } else if (CommonUtil.isEqual(type, "OneDrive") || CommonUtil.isEqual(type, "OneDrive Business")) {
            if (!hasOneDriveBusinessAccess()) {
                if (showErrorToast) {
                    AppController.getInstance().getResources();
                    ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
                }
                return false;
            }
        } else if (CommonUtil.isEqual(type, "Zaltero Cloud Documents")) {
            if (!hasZalteroCloudAccess()) {
                if (showErrorToast) {
                    AppController.getInstance().getResources();
                    ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Reads the local-save flag through hasPrimaryAccess.
     */
    public static boolean checkPrimaryAccess(boolean showErrorToast) {
        if (!hasPrimaryAccess()) {
            if (showErrorToast) {
                AppController.getInstance().getResources();
                ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
            }
            return false;
        }
        return true;
    }

    /**
     * Reads the "other" save flag without the per-service config gate that checkCloudServiceAccess
     * applies.
     */
    public static boolean checkZalteroCloudAccess(boolean showErrorToast) {
        if (!hasZalteroCloudAccess()) {
            if (showErrorToast) {
                AppController.getInstance().getResources();
                ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
            }
            return false;
        }
        return true;
    }

    /**
     * Each helper from here down returns one IntuneAuthManager flag unchanged. Their names do not
     * describe the flag, so check the body before reusing one.
     */
    private static boolean hasBasePermission() {
        return IntuneAuthManager.isCameraOpenAllowed();
    }

    private static boolean hasSecondaryPermission() {
        return IntuneAuthManager.isLocalOpenAllowed();
    }

    //open
    public static boolean hasOneDriveAccess() {
        return IntuneAuthManager.isOneDriveOpenAllowed();
    }

    /**
     * The "other" open flag, shared by checkCloudAccess and four of the service branches in
     * checkCloudServicePermission.
     */
    private static boolean hasCloudAccess() {
        return IntuneAuthManager.isOtherOpenAllowed();
    }

    /**
     * Photo-library open flag, used only by checkStandardAccess.
     */
    private static boolean hasStandardAccess() {
        return IntuneAuthManager.isPhotoLibraryOpenAllowed();
    }

    //save
    public static boolean hasBoxAccess() {
        return IntuneAuthManager.isBoxSaveAllowed();
    }

    public static boolean hasDropboxAccess() {
        return IntuneAuthManager.isDropboxSaveAllowed();
    }

    public static boolean hasGoogleDriveAccess() {
        return IntuneAuthManager.isGoogleDriveSaveAllowed();
    }

    /**
     * Local-save flag, used only by checkPrimaryAccess.
     */
    private static boolean hasPrimaryAccess() {
        return IntuneAuthManager.isLocalSaveAllowed();
    }

    /**
     * OneDrive save flag; it answers for both "OneDrive" and "OneDrive Business" in
     * checkCloudServiceAccess.
     */
    public static boolean hasOneDriveBusinessAccess() {
        return IntuneAuthManager.isOneDriveSaveAllowed();
    }

    /**
     * "Other" save flag, used by checkZalteroCloudAccess and by the Zaltero Cloud Documents save
     * branch.
     */
    private static boolean hasZalteroCloudAccess() {
        return IntuneAuthManager.isOtherSaveAllowed();
    }

    /**
     * Shows the same deny toast unconditionally, for callers that test a public has helper
     * themselves and then need the matching prompt.
     */
    public static void showAccessDeniedPrompt() {
        AppController.getInstance().getResources();
        ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.intune_permisson_deny_prompt);
    }
}
