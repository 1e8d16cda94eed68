/*
 * The background job behind getUrlAsync when the service list is not loaded. It reloads the list
 * synchronously and reads the URL for the requested function. If nothing came back and the mode is
 * still -1, it shows a connection-error toast. It then posts the result to the main thread through
 * ServiceUrlCallbackTask, and may open the cws URL.
 */
package com.fx.module.cpdf;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;

import app.module.AppController;
import app.ui.support.CommonUtil;
import toast.ToastUtil;

class ServiceListTask implements Runnable {
    /**
     * The function name to look up, even though the constructor calls the parameter url.
     */
    final String key;
    final ServiceConfigManager.UrlResultCallback callback;
    final boolean openWhenNeeded;

    final ServiceConfigManager owner;

    ServiceListTask(ServiceConfigManager owner, String url, ServiceConfigManager.UrlResultCallback callback,
                    boolean openWhenNeeded) {
        this.owner = owner;
        this.key = url;
        this.callback = callback;
        this.openWhenNeeded = openWhenNeeded;
    }

    @Override
    public void run() {
        owner.loadServiceList(null);
        String apiAddress = owner.getCachedUrl(key);
        if (CommonUtil.isEmpty(apiAddress) && owner.cwsType == -1) {
            AppController.getInstance().getContext();
            ToastUtil.show(FmResource.getString("", R.string.nui_internet_connection_err));
        }

        AppController.getInstance().getToolbar().runOnMain(new ServiceUrlCallbackTask(this, apiAddress));

        // The browser opens only when the caller asked for it and the freshly loaded mode is 1 or
        // 2.
        if (openWhenNeeded && (owner.cwsType == 1 || owner.cwsType == 2)) {
            owner.openCws();
        }
    }
}
