/*
 * Asks a server which plugins need updating and turns its JSON array reply into PluginUpdateInfo
 * objects, which it hands to success or error callbacks. A lazily created singleton holds one HTTP
 * client. That client is OkHttp when its classes are on the classpath, and otherwise null, in
 * which case the request goes through the inherited GET helper with a common parameter map. Both
 * paths send the same query fields: session id, hashed device id, SDK version, package, network
 * type, CPU arch, plugin list, client id, and optionally host version and channel. A field added
 * to one path must also be added to the other. The nested parse helpers recurse into dependency
 * lists.
 */
package com.sohu.android.plugin.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.sohu.android.plugin.STeamerConfiguration;
import com.sohu.android.plugin.content.PluginDeployInfo;
import com.sohu.android.plugin.helper.SidHelper;
import com.sohu.android.plugin.internal.SHPluginMananger;
import com.sohu.android.plugin.utils.DeviceUUIDUtils;
import com.sohu.android.plugin.utils.MD5Utils;
import com.sohu.android.plugin.utils.NetWorkUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginHttpClient extends BaseHttpClient {
    public static final String AES_KEY = "YOUR_16_CHAR_KEY";
    public static String productID;
    private static PluginHttpClient instance;

    /**
     * Declared as Object and cast where it is used; null means OkHttp was not found, and requests
     * then take the GET fallback branch.
     */
    private Object httpClient;

    /**
     * Builds the single client on first use; the second null check inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    public static PluginHttpClient defaultClient() {
        if (instance == null) {
            synchronized (PluginHttpClient.class) {
                if (instance == null) {
                    instance = new PluginHttpClient();
                }
            }
        }
        return instance;
    }

    private PluginHttpClient() {
        try {
            // Probes for OkHttp before any OkHttp type is touched; if the class is absent the
            // catch below leaves httpClient null. A factory from STeamerConfiguration takes
            // precedence over the default 60-second read and connect timeouts.
            Class.forName("okhttp3.OkHttpClient");
            STeamerConfiguration.OkHttpClientFactory<OkHttpClient> clientFactory = STeamerConfiguration.getInstance().getOkHttpClientFactory();
            if (clientFactory == null) {
                httpClient = new OkHttpClient.Builder()
                        .readTimeout(60, TimeUnit.SECONDS)
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .build();
            } else {
                httpClient = clientFactory.getOkHttpClient();
            }
        } catch (ClassNotFoundException ignored) {
            // 没有添加okHttp
            httpClient = null;
        }
    }

    /**
     * Convenience overload that reports SDK version 0 to the server.
     */
    public void getAllPluginUpdateInfo(Context context, JSONArray plugins, HttpSuccessCallBack<PluginUpdateInfo[]> onSuccess,
                                       HttpErrorCallBack onError) {
        getAllPluginUpdateInfo(context, plugins, 0, onSuccess, onError);
    }

    public void getAllPluginUpdateInfo(Context context, JSONArray plugins, int sdkVer, final HttpSuccessCallBack<PluginUpdateInfo[]> onSuccess,
                                       final HttpErrorCallBack onError) {
        // The connectivity-derived network type is sent as the "net" parameter on both paths.
        int network = NetWorkUtils.getNetWorkType((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

        String cpuArch = SHPluginMananger.sharedInstance(context).getCpuArch();
        String gdMD5 = null;
        try {
            // The device id is only ever sent as its MD5; if hashing throws, gdMD5 stays null and
            // is still passed as "gd".
            gdMD5 = MD5Utils.md5(DeviceUUIDUtils.getGUDID(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (httpClient != null) {
            HttpUrl.Builder innerBuilder = HttpUrl.parse("https://api.newsportal.example/api/client/sdkupgrade.go")
                    .newBuilder()
                    .addQueryParameter("sid", SidHelper.getInstance(context).getSid())
                    .addQueryParameter("gd", gdMD5)
                    .addQueryParameter("sdkVer", String.valueOf(sdkVer))
                    .addQueryParameter("pkg", context.getPackageName())
                    .addQueryParameter("net", String.valueOf(network))
                    .addQueryParameter("cpuArch", cpuArch)
                    .addQueryParameter("plugins", plugins.toString())
                    .addQueryParameter("cid", STeamerConfiguration.getInstance().getClientID());
            // hostVer is optional: if the package lookup fails, the request is still sent without
            // it.
            try {
                innerBuilder.addQueryParameter("hostVer", String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String channel = STeamerConfiguration.getInstance().getChannelID();
            // Channel is added only when it is non-null and non-empty.
            if (!TextUtils.isEmpty(channel)) {
                innerBuilder.addQueryParameter("channel", channel);
            }
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(innerBuilder.toString())
                    .build();
            ((OkHttpClient) httpClient).newCall(request).enqueue(new okhttp3.Callback() {

                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // A null onError silently drops network failures.
                    if (onError != null) {
                        onError.onException(call.request().url().url(), e);
                    }
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    // With a null onSuccess the body is never read. A body that is not a JSON
                    // array, or an entry missing a required key, reaches onError as a
                    // JSONException; an IOException while reading the body propagates out of
                    // onResponse to OkHttp.
                    if (onSuccess != null) {
                        try {
                            String data = response.body().string();
                            JSONArray jsonArray = new JSONArray(data);
                            onSuccess.onResponse(call.request().url().url(), PluginUpdateInfo.getPluginUpdateInfoArray(jsonArray));
                        } catch (JSONException e) {
                            if (onError != null) {
                                onError.onException(call.request().url().url(), e);
                            }
                        }
                    }
                }
            });
        } else {
            // Fallback path: starts from the base class's common parameters and adds the same
            // fields as the OkHttp branch.
            Map<String, String> params = commonNameValuePairs();
            params.put("sid", SidHelper.getInstance(context).getSid());
            params.put("gd", gdMD5);
            params.put("sdkVer", String.valueOf(sdkVer));
            params.put("pkg", context.getPackageName());
            params.put("net", String.valueOf(network));
            params.put("cpuArch", cpuArch);
            try {
                params.put("hostVer", String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String channel = STeamerConfiguration.getInstance().getChannelID();
            if (!TextUtils.isEmpty(channel)) {
                params.put("channel", channel);
            }
            params.put("plugins", plugins.toString());
            params.put("cid", STeamerConfiguration.getInstance().getClientID());
            // The base GET performs the request; this mapper turns the connection's JSON array
            // into the result passed to onSuccess.
            GET("https://api.newsportal.example/api/client/sdkupgrade.go", params, new HttpResponseMapper<PluginUpdateInfo[]>() {
                @Override
                public PluginUpdateInfo[] mapEntity(HttpURLConnection connection) throws Exception {
                    return PluginUpdateInfo.getPluginUpdateInfoArray(getJsonArray(connection));
                }
            }, onSuccess, onError);
        }
    }

    /**
     * One server entry per plugin; when rollback is non-zero, only pluginName, rollback and
     * depends are filled and the other fields keep their defaults.
     */
    public static class PluginUpdateInfo {
        public String pluginName;
        public int rollback;
        public int versionCode;
        public int netType;
        public String versionName;
        public int minSdkVer;
        public String url;
        public String md5;
        public long fileSize;
        public String newPluginFile;
        public String patchUrl;
        public String patchMd5;
        public PluginUpdateInfo[] depends;

        public static PluginUpdateInfo getPluginUpdateInfo(JSONObject jsonObject) throws JSONException {
            // Each entry is built as a PluginDeployInfo (a subclass, since the assignment
            // compiles). The array below is a PluginDeployInfo[] as well, so storing a plain
            // PluginUpdateInfo into it would throw ArrayStoreException.
            PluginUpdateInfo info = new PluginDeployInfo();
            info.pluginName = jsonObject.getString("pluginName");
            // rollback defaults to 0, and any non-zero value skips the version block:
            // {"pluginName":"a","rollback":1} yields versionCode 0 and url null. Keys read with
            // getInt/getString are required, and one missing key fails the whole array.
            info.rollback = jsonObject.optInt("rollback", 0);
            if (info.rollback == 0) { // 若不需回滚，需要以下信息
                info.versionCode = jsonObject.getInt("verCode");
                info.netType = jsonObject.getInt("netType");
                info.versionName = jsonObject.optString("verName");
                info.minSdkVer = jsonObject.getInt("minSdkVer");
                info.url = jsonObject.getString("url");
                info.md5 = jsonObject.getString("md5");
                info.fileSize = jsonObject.optLong("fileSize");
                info.newPluginFile = jsonObject.optString("newPluginFile");
                info.patchMd5 = jsonObject.optString("patchMd5");
                info.patchUrl = jsonObject.optString("patchUrl");
            }
            // Dependencies are parsed recursively whatever the rollback value; nesting depth is
            // bounded only by the reply.
            if (jsonObject.has("depends")) {
                info.depends = getPluginUpdateInfoArray(jsonObject.getJSONArray("depends"));
            }
            return info;
        }


        public static PluginUpdateInfo[] getPluginUpdateInfoArray(JSONArray array) throws JSONException {
            // An empty JSON array gives an empty result array.
            PluginUpdateInfo[] infos = new PluginDeployInfo[array.length()];
            for (int i = 0, length = array.length(); i < length; i++) {
                infos[i] = getPluginUpdateInfo(array.getJSONObject(i));
            }
            return infos;
        }
    }
}
