/*
 * A singleton that fetches a JSON service list from a web proxy, caches its function-to-URL map in
 * urlMap, and records a service mode in cwsType along with a URL to open in a browser. A cwsType
 * of -1 means the list is not loaded or the last load failed. getUrl and getUrlAsync branch on it:
 * -1 starts a background reload, 0 and 1 answer from the cache, and 2 or -2 give an empty string.
 * A mode of 1 or 2 may also open the cws URL, at most once. Per-endpoint third-party API maps are
 * kept separately in thirdApiMaps. Network work runs through the toolbar's runInBackground, and UI
 * notifications go through runOnMain.
 */
package com.fx.module.cpdf;

import com.fx.app.ui.AppActivity;
import com.fx.data.ResultCallback;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;
import org.json.JSONTokener;

import app.module.AppController;
import app.ui.support.CommonUtil;
import config.FeatureFlags;
import app.log.AppLog;
import app.log.FileLog;
import app.net.download.HttpUtil;
import app.net.download.WebUtils;

public class ServiceConfigManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ServiceConfigManager sInstance = new ServiceConfigManager();
    /**
     * Written on background threads and read from the UI thread, hence volatile. It holds -1 until
     * a load gives a usable result.
     */
    volatile int cwsType = -1;
    /**
     * A raw map from function name to URL. Every access to it synchronizes on the map itself.
     */
    HashMap urlMap = new HashMap();
    /**
     * A one-shot flag. openCws clears it, and nothing in this class sets it again.
     */
    private boolean needOpenCws = true;
    /**
     * Set from cwsConfig.url in the service list and opened by openCws.
     */
    private String cwsUrl = "";

    /**
     * Maps an endpoint to its own HashMap of function name to URL.
     */
    HashMap thirdApiMaps = new HashMap();

    private ServiceConfigManager() {
    }

    public interface UrlResultCallback {
        /**
         * result is the cwsType at the moment the callback runs.
         */
        void onResult(int result, String url);
    }

    public static ServiceConfigManager getInstance() {
        return sInstance;
    }

    /**
     * Returns null when the function is not in the list or the list is not loaded.
     */
    String getCachedUrl(String function) {
        synchronized (urlMap) {
            return (String) urlMap.get(function);
        }
    }

    /**
     * HttpUtil.get returns the response body directly, so this call blocks. The callers in this
     * package run it through runInBackground.
     */
    final void loadServiceList(ResultCallback callback) {
        String webProxy = FeatureFlags.getWebProxyUrl();
        requestServiceList(webProxy, callback);
    }

    /**
     * Synchronized on the instance, so overlapping loads run one after another. Because the cache
     * is cleared first, readers get null until the new list arrives.
     */
    private synchronized void requestServiceList(String webProxy, ResultCallback callback) {
        if (CommonUtil.isEmpty(webProxy)) {
            webProxy = FeatureFlags.getWebProxyUrl();
        }
        synchronized (urlMap) {
            urlMap.clear();
        }

        // The request URL is the proxy address with CpdfHttpConfig.buildUserAgent() appended.
        String url = webProxy + CpdfHttpConfig.buildUserAgent();
        AppLog.debug("cpdf_svc", String.format("getServiceList url: %s", url));
        String result = HttpUtil.get(null, url, null);

        // An empty response marks the list as unloaded and reports false. No main-thread
        // notification is sent on this path.
        if ((CommonUtil.isEmpty(result))) {
            cwsType = -1;
            if (callback != null) {
                callback.onResult(false, null, null, null);
            }
            return;
        }

        try {
            JSONObject obj;
            JSONTokener jsonTokener = new JSONTokener(result);
            obj = (JSONObject) jsonTokener.nextValue();

            // getString or getInt throws when a key is missing. The catch then skips the url
            // block, and cwsType keeps the value it had before this load.
            if ((!obj.isNull("cwsConfig"))) {
                JSONObject cwsJson = obj.getJSONObject("cwsConfig");
                cwsUrl = cwsJson.getString("url");
                cwsType = cwsJson.getInt("type");
            } else {
                cwsType = -1;
            }

            // Without a url object the mode is forced to -1, even if cwsConfig supplied a type.
            if (!obj.isNull("url")) {
                JSONObject jsonObject = obj.getJSONObject("url");
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = String.valueOf(iterator.next());
                    // A non-string value throws ClassCastException into the catch. That ends the
                    // loop, and the entries already stored stay in the cache.
                    String value = (String) jsonObject.get(key);
                    // Strips everything from the first '?', so "a/b?x=1" is cached as "a/b".
                    if (((!CommonUtil.isEmpty(value)) && value.contains("?"))) {
                        value = value.substring(0, value.indexOf("?"));
                    }
                    synchronized (urlMap) {
                        urlMap.put(key, value);
                    }
                }
            } else {
                cwsType = -1;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null) {
                FileLog.write("getServiceList_Err:", e.getMessage());
            }
        }

        if (callback != null) {
            // Success means a mode other than -1 was recorded.
            callback.onResult(cwsType != -1, null, null, null);
        }

        // Posted to the main thread. The notification reads cwsType when it runs, not when it is
        // posted.
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                AppController.getInstance().getEventMgr().notifyToolOpened(cwsType);
            }
        });
    }

    /**
     * Loads once per endpoint and answers true straight away when a map is already cached. A fetch
     * that yields no entries is not cached, so the next call fetches again.
     */
    private void loadThirdApis(String endPoint, ResultCallback callback) {
        if ((CommonUtil.isEmpty(endPoint))) {
            if (callback != null) {
                callback.onResult(false, null, null, null);
            }
            return;
        }

        AppLog.debug("cpdf_svc", "start load third api list, endPoint: " + endPoint);
        if (thirdApiMaps.get(endPoint) != null) {
            if (callback != null) {
                callback.onResult(true, null, null, null);
            }
            AppLog.debug("cpdf_svc", "third api list exist, endPoint: " + endPoint);
            return;
        }

        String url = endPoint + CpdfHttpConfig.buildUserAgent();
        String result = HttpUtil.get(null, url, null);

        if ((CommonUtil.isEmpty(result))) {
            if (callback != null) {
                callback.onResult(false, null, null, null);
            }
            AppLog.debug("cpdf_svc", "third api list exist, endPoint: " + endPoint);
            return;
        }

        // The map is filled locally and stored only when complete, so thirdApiMaps never holds a
        // half-built map. A parse error empties it, and the call then reports false.
        HashMap map = new HashMap();
        try {
            JSONObject obj;
            JSONTokener jsonTokener = new JSONTokener(result);
            obj = (JSONObject) jsonTokener.nextValue();

            if (!obj.isNull("url")) {
                JSONObject jsonObject = (JSONObject) obj.getJSONObject("url");
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = String.valueOf(iterator.next());
                    String value = (String) jsonObject.get(key);
                    if (((!CommonUtil.isEmpty(value)) && value.contains("?"))) {
                        value = value.substring(0, value.indexOf("?"));
                    }
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            map.clear();
        }

        if(map.size() > 0) {
            thirdApiMaps.put(endPoint, map);
        }
        AppLog.debug("cpdf_svc", "apis: " + map.size() + ", third api list exist, endPoint: " + endPoint);
        if (callback != null) {
            callback.onResult(map.size() > 0,null, null, null);
        }
    }

    private void refreshServiceListAsync() {
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                loadServiceList(null);
            }
        });
    }

    /**
     * Only the first call made while cwsUrl is non-empty posts the browser launch. The flag is
     * cleared before posting, so if no activity exists at that moment the URL is never opened.
     */
    final void openCws() {
        if ((needOpenCws) && (!CommonUtil.isEmpty(cwsUrl))) {
            needOpenCws = false;
            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                @Override
                public void run() {
                    AppActivity activity = AppController.getInstance().getActivity();
                    if (activity != null) {
                        WebUtils.openUrlInBrowser(activity, cwsUrl);
                    }
                }
            });
        }
    }

    /**
     * Mode -1 starts a background reload and still returns straight away with the current cache
     * entry, which may be null. Codes 2 and -2, and any unlisted code, give an empty string.
     */
    public String getUrl(String function) {
        switch (cwsType) {
            case -2:
                return "";
            case -1: {
                // Service list not loaded, refresh the list asynchronously
                refreshServiceListAsync();
                // Return the currently cached address
                return getCachedUrl(function);
            }
            case 0: {
                return getCachedUrl(function);
            }
            case 1: {
                return getCachedUrl(function);
            }
            case 2: {
                return "";
            }
        }
        return "";
    }

    /**
     * When the endpoint has a cached map, its entry is returned even if that is null, with no
     * fallback. Only an empty endpoint or an unloaded map falls back to getUrl.
     */
    public String getThirdApiUrl(String endPoint, String function) {
        if(!CommonUtil.isEmpty(endPoint)) {
            HashMap apiMap = (HashMap) thirdApiMaps.get(endPoint);
            if(apiMap != null) {
                return (String) apiMap.get(function);
            }
        }
        return getUrl(function);
    }

    /**
     * With a null callback nothing happens, not even a load. Only mode -1 answers later, on the
     * main thread through ServiceListTask. Every other mode calls back at once on the calling
     * thread.
     */
    public void getUrlAsync(String function, UrlResultCallback callback, boolean openInNeed) {
        if (callback != null) {
            switch (cwsType) {
                case -2: {
                    callback.onResult(cwsType, "");
                }
                break;
                case -1: {
                    // Service list not loaded: load it in the background and call back on the UI thread
                    AppController.getInstance().getToolbar().runInBackground(new ServiceListTask(ServiceConfigManager.this, function, callback, openInNeed));
                }
                break;
                case 0: {
                    callback.onResult(cwsType, getCachedUrl(function));
                }
                break;
                case 1: {
                    callback.onResult(cwsType, getCachedUrl(function));
                    if (openInNeed) {
                        openCws();
                    }
                }
                break;
                case 2: {
                    callback.onResult(cwsType, "");
                    if (openInNeed) {
                        openCws();
                    }
                }
                break;
                default: {
                    callback.onResult(cwsType, "");
                }
                break;
            }
        }
    }

    public void removeThirdApis(String key) {
        // The next loadThirdApiList for this endpoint will fetch the list again.
        thirdApiMaps.remove(key);
    }

    /**
     * Clears the cache at once on the caller's thread, so lookups return null before the
     * background fetch even starts. An empty endPoint falls back to the configured proxy.
     */
    public void reloadServiceList(String endPoint, ResultCallback callback) {
        synchronized (urlMap) {
            urlMap.clear();
        }
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                requestServiceList(endPoint, callback);
            }
        });
    }

    /**
     * The fetch and the callback both run on the background thread.
     */
    public void loadThirdApiList(String endPoint, ResultCallback callback) {
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                loadThirdApis(endPoint, callback);
            }
        });
    }
}
