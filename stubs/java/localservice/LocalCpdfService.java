package localservice;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the connected-PDF web service (the "cws" server the code's service list, document
 * info, versions, shared reviews and template pages come from). It runs in the process on the
 * loopback interface; the program reaches it through its own setting,
 * {@code FeatureFlags.switchServer(LocalCpdfService.start().getBaseUrl(), null)}.
 *
 * It answers the service list (a path ending in cpdfApi.json) with the function addresses the
 * code looks up (all on this server), the template page, the JavaScript plug-in folder, an app
 * registration (fcp_server_client_id: an app id for the client), and keeps the records the calls post
 * (documents by cDocID, versions by cVersionID, reviews by reviewSessionID), answering a GET with
 * {"ret":0,"data":record} or {"ret":404} when none is kept.
 */
public class LocalCpdfService extends LoopbackHttpServer {
    private static LocalCpdfService instance;

    static final String[] FUNCTIONS = {
            "fcp_documents", "fcp_documents_versions", "fcp_documents_cpdf", "fcp_documents_log",
            "fcp_users", "fcp_share_review_listnew", "fcp_share_review_annotnew", "fcp_server_time",
            "fcp_server_client_id"
    };
    static final String[] ID_PARAMS = {"cDocID", "cVersionID", "reviewSessionID", "cUserID", "docId"};

    private final Map<String, Map<String, String>> records = new HashMap<>();

    private LocalCpdfService() throws Exception {
        super("local-cpdf-service");
    }

    public static synchronized LocalCpdfService start() throws Exception {
        if (instance == null) instance = new LocalCpdfService();
        return instance;
    }

    /** Keeps a record that a GET of the function with that id answers. */
    public synchronized void put(String function, String id, String json) {
        Map<String, String> table = records.get(function);
        if (table == null) {
            table = new HashMap<>();
            records.put(function, table);
        }
        table.put(id, json);
    }

    public synchronized String get(String function, String id) {
        Map<String, String> table = records.get(function);
        return table == null ? null : table.get(id);
    }

    String serviceList() throws Exception {
        JSONObject urls = new JSONObject();
        for (String function : FUNCTIONS) {
            urls.put(function, getBaseUrl() + "/" + function);
        }
        urls.put("fcp_template_url", getBaseUrl() + "/template");
        JSONObject cws = new JSONObject();
        cws.put("url", getBaseUrl());
        cws.put("type", 0);
        JSONObject list = new JSONObject();
        list.put("cwsConfig", cws);
        list.put("url", urls);
        return list.toString();
    }

    /**
     * The JavaScript plug-in folder: its list (cpdfPlugin.json) names the platform script and one
     * plug-in, both served here.
     */
    String plugins(String path) throws Exception {
        if (path.endsWith("cpdfPlugin.json")) {
            JSONObject plugins = new JSONObject();
            plugins.put("notes", getBaseUrl() + "/plugins/notes.js");
            JSONObject list = new JSONObject();
            list.put("platform_base", getBaseUrl() + "/plugins/platform.js");
            list.put("plugins", plugins);
            return list.toString();
        }
        return "/* " + path.substring(path.lastIndexOf('/') + 1) + " */";
    }

    @Override
    Answer answer(String method, String path, Map<String, String> query, Map<String, String> headers, String body) throws Exception {
        return new Answer(200, path.startsWith("/template") ? "text/html" : "application/json", reply(method, path, query, body));
    }

    String reply(String method, String path, Map<String, String> query, String body) throws Exception {
        if (path.endsWith("cpdfApi.json")) return serviceList();
        if (path.startsWith("/template")) {
            return "<html><body><h1>Templates</h1><ul><li>Blank</li></ul></body></html>";
        }
        if (path.startsWith("/plugins/")) return plugins(path);
        String function = path.substring(1);
        String id = "";
        for (String name : ID_PARAMS) {
            if (query.containsKey(name)) {
                id = query.get(name);
                break;
            }
        }
        if (!"GET".equals(method)) {
            put(function, id, body.isEmpty() ? "{}" : body);
            if (function.equals("fcp_server_client_id")) {
                return "{\"ret\":0,\"data\":[{\"appId\":\"local-app-1\",\"appCheck\":\"local-check-1\"}]}";
            }
            return "{\"ret\":0,\"data\":" + get(function, id) + "}";
        }
        String record = get(function, id);
        return record == null ? "{\"ret\":404}" : "{\"ret\":0,\"data\":" + record + "}";
    }
}
