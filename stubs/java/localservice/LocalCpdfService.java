package localservice;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the connected-PDF web service (the "cws" server the code's service list, document
 * info, versions, shared reviews and template pages come from). It runs in the process on the
 * loopback interface; the program reaches it through its own setting,
 * {@code FeatureFlags.switchServer(LocalCpdfService.start().getBaseUrl(), null)}.
 *
 * It answers the service list (a path ending in cpdfApi.json) with the function addresses the
 * code looks up (all on this server), the template page, and keeps the records the calls post
 * (documents by cDocID, versions by cVersionID, reviews by reviewSessionID), answering a GET with
 * {"ret":0,"data":record} or {"ret":404} when none is kept.
 */
public class LocalCpdfService {
    private static LocalCpdfService instance;

    static final String[] FUNCTIONS = {
            "fcp_documents", "fcp_documents_versions", "fcp_documents_cpdf", "fcp_documents_log",
            "fcp_users", "fcp_share_review_listnew", "fcp_share_review_annotnew", "fcp_server_time"
    };
    static final String[] ID_PARAMS = {"cDocID", "cVersionID", "reviewSessionID", "cUserID", "docId"};

    private final ServerSocket socket;
    private final Map<String, Map<String, String>> records = new HashMap<>();

    private LocalCpdfService() throws Exception {
        socket = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        Socket client = socket.accept();
                        serve(client);
                    } catch (Exception e) {
                        // closed or a broken request: wait for the next one
                    }
                }
            }
        }, "local-cpdf-service");
        thread.setDaemon(true);
        thread.start();
    }

    public static synchronized LocalCpdfService start() throws Exception {
        if (instance == null) instance = new LocalCpdfService();
        return instance;
    }

    public String getBaseUrl() {
        return "http://localhost:" + socket.getLocalPort();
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

    synchronized String get(String function, String id) {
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

    String answer(String method, String path, Map<String, String> query, String body) throws Exception {
        if (path.endsWith("cpdfApi.json")) return serviceList();
        if (path.startsWith("/template")) {
            return "<html><body><h1>Templates</h1><ul><li>Blank</li></ul></body></html>";
        }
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
            return "{\"ret\":0,\"data\":" + get(function, id) + "}";
        }
        String record = get(function, id);
        return record == null ? "{\"ret\":404}" : "{\"ret\":0,\"data\":" + record + "}";
    }

    void serve(Socket client) throws Exception {
        try {
            InputStream in = client.getInputStream();
            String requestLine = readLine(in);
            int length = 0;
            String line;
            while (!(line = readLine(in)).isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(line.substring(colon + 1).trim());
                }
            }
            byte[] data = new byte[length];
            int read = 0;
            while (read < length) {
                int n = in.read(data, read, length - read);
                if (n < 0) break;
                read += n;
            }
            String[] parts = requestLine.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            String path = target;
            Map<String, String> query = new HashMap<>();
            int mark = target.indexOf('?');
            if (mark >= 0) {
                path = target.substring(0, mark);
                for (String pair : target.substring(mark + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            String text = answer(parts[0], path, query, new String(data, 0, read, StandardCharsets.UTF_8));
            byte[] out = text.getBytes(StandardCharsets.UTF_8);
            OutputStream os = client.getOutputStream();
            String type = path.startsWith("/template") ? "text/html" : "application/json";
            os.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "; charset=utf-8\r\nContent-Length: "
                    + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            os.write(out);
            os.flush();
        } finally {
            client.close();
        }
    }

    private static String readLine(InputStream in) throws Exception {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') line.write(c);
        }
        return line.toString("UTF-8");
    }
}
