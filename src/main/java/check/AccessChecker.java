package check;

import app.ui.support.CommonUtil;
import toast.ToastUtil;

/**
 * Checks done before a cloud action that needs the network.
 */
public class AccessChecker {

    /**
     * True when a mobile, Wi-Fi or WiMAX network is connected; otherwise optionally tells the user.
     */
    public static boolean checkNetwork(boolean showToast) {
        if (!CommonUtil.isNetworkConnected()) {
            if (showToast) {
                ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.nui_internet_connection_err);
            }
            return false;
        }
        return true;
    }
}
