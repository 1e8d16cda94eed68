package localservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the e-sign online service and the account service's e-sign functions that
 * app.esign.EsignApi calls. It runs in the process on the loopback interface; the program reaches
 * it through its own settings: the service list's address
 * ({@code FeatureFlags.switchServer(getBaseUrl(), null)}), whose list names this server for the
 * account functions, and the e-sign instance host the code caches
 * ({@code ESignState.setAccountName(getBaseUrl())}; the code's region-to-host lookup address is
 * fixed and is not called).
 *
 * Account side: the JWT functions exchange the account's access token for a signed JWT (HMAC-SHA256,
 * one user per access token); the client request answers the JWT's user's e-sign subscription
 * (none is sold here: unsubscribed); the users lookup lists the JWT's user's companies: each user
 * gets a company of their own, on the free plan, when first seen. A sign-in ({@link #signIn}, told
 * by whoever plays the sign-in page) names the email of an access token's user; the user-by-email
 * lookup lists the companies of the users signed in with that email. E-sign side: the OAuth endpoint
 * exchanges a valid JWT for an e-sign access token and names this server as the instance; with
 * that token the default signature and initials are stored, fetched and deleted, envelopes are created, their history
 * updated and their executed documents kept, and the documents list page lists the user's
 * envelopes. Requests with a missing or unknown token or JWT are refused.
 */
public class LocalEsignService extends LoopbackHttpServer {
    private static LocalEsignService instance;

    static final String[] JWT_FUNCTIONS = {"fcp_idoxai_user_jwt", "fcp_users_jwt"};
    static final String FREE_PLAN = "Free";

    private final byte[] secret = new byte[32];
    /** account access token -> user id */
    private final Map<String, String> users = new HashMap<>();
    /** user id -> the user's own company id */
    private final Map<String, String> companies = new HashMap<>();
    /** user id -> the email the user signed in with */
    private final Map<String, String> emails = new HashMap<>();
    /** e-sign access token -> user id */
    private final Map<String, String> esignTokens = new HashMap<>();
    /** user id + "/" + fieldType -> image source */
    private final Map<String, String> images = new HashMap<>();
    /** envelope id -> envelope */
    private final Map<Integer, JSONObject> envelopes = new HashMap<>();
    private int nextId = 1;

    private LocalEsignService() throws Exception {
        super("local-esign-service");
        new SecureRandom().nextBytes(secret);
    }

    public static synchronized LocalEsignService start() throws Exception {
        if (instance == null) instance = new LocalEsignService();
        return instance;
    }

    /** The user of an account access token; a user seen first gets a company of their own. */
    private String user(String token) {
        String user = users.get(token);
        if (user == null) {
            user = "user-" + (users.size() + 1);
            users.put(token, user);
            companies.put(user, String.valueOf(nextId++));
        }
        return user;
    }

    /** A sign-in: the account access token belongs to the user with this email. */
    public synchronized void signIn(String accessToken, String email) {
        emails.put(user(accessToken), email);
    }

    // ---- the JWT ----

    private String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret, "HmacSHA256"));
        return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    String issueJwt(String userId, String usedFor) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        JSONObject claims = new JSONObject().put("sub", userId).put("usedFor", usedFor).put("iat", now).put("exp", now + 3600);
        String data = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64(claims.toString().getBytes(StandardCharsets.UTF_8));
        return data + "." + sign(data);
    }

    /** The JWT's user, or null when it is malformed, forged or expired. */
    String verifyJwt(String jwt) throws Exception {
        if (jwt == null) return null;
        String[] parts = jwt.split("\\.");
        if (parts.length != 3 || !sign(parts[0] + "." + parts[1]).equals(parts[2])) return null;
        JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        if (claims.optLong("exp") < System.currentTimeMillis() / 1000) return null;
        return claims.optString("sub", null);
    }

    // ---- the requests ----

    synchronized Answer answer(String method, String path, Map<String, String> query, Map<String, String> headers, String body) throws Exception {
        String base = getBaseUrl();
        if (path.endsWith("cpdfApi.json")) {
            JSONObject urls = new JSONObject();
            for (String function : JWT_FUNCTIONS) urls.put(function, base + "/" + function);
            urls.put("fcp_client_request", base + "/fcp_client_request");
            urls.put("fcp_get_users_by_jwt", base + "/fcp_get_users_by_jwt");
            return json(new JSONObject().put("cwsConfig", new JSONObject().put("url", base).put("type", 0)).put("url", urls));
        }
        for (String function : JWT_FUNCTIONS) {
            if (path.equals("/" + function)) {
                String token = query.get("access-token");
                String bearer = bearer(headers);
                if (token == null || token.isEmpty() || (bearer != null && !bearer.equals(token))) {
                    return json(new JSONObject().put("ret", 10001).put("message", "access token required"));
                }
                String user = user(token);
                return json(new JSONObject().put("ret", 0).put("message", "SUCCESS")
                        .put("data", new JSONObject().put("jwt", issueJwt(user, query.get("usedFor")))));
            }
        }
        if (path.equals("/fcp_client_request")) {
            if (verifyJwt(query.get("JWT")) == null) {
                return json(new JSONObject().put("ret", 10002).put("message", "invalid JWT"));
            }
            return json(new JSONObject().put("ret", 0).put("message", "SUCCESS").put("data", new JSONObject()
                    .put("subscribe_status", 0).put("subscribe_type", 0).put("envelop_status", 0)));
        }
        if (path.equals("/fcp_get_users_by_jwt")) {
            String user = verifyJwt(query.get("JWT"));
            if (user == null) {
                return json(new JSONObject().put("ret", 10002).put("message", "invalid JWT"));
            }
            // the user's own company; no other enterprise invites anyone here
            JSONObject enterprise = new JSONObject().put("companyId", new JSONArray().put(companies.get(user)));
            return json(new JSONObject().put("ret", 0).put("message", "SUCCESS").put("data", new JSONObject()
                    .put("enterpriseList", new JSONObject().put("enterprise", enterprise).put("invitedByEnts", new JSONArray()))));
        }
        if (path.equals("/api/v1/accounts/subscriptiondetails")) {
            if (!companies.containsValue(query.get("companyId"))) {
                return error("The company could not be found");
            }
            return json(new JSONObject().put("result", "success").put("plan", new JSONObject().put("planName", FREE_PLAN)));
        }
        if (path.equals("/api/v1/accounts/usercompanydetail")) {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> user : emails.entrySet()) {
                if (user.getValue().equalsIgnoreCase(query.get("email"))) list.put(new JSONObject().put("companyId", companies.get(user.getKey())));
            }
            return json(new JSONObject().put("result", "success").put("companies", list));
        }
        if (path.equals("/api/v1/oauth2/access_token")) {
            Map<String, String> form = parseQuery(body);
            String user = verifyJwt(form.get("zaltero_access_token"));
            if (user == null) {
                return json(new JSONObject().put("error", "invalid_grant").put("error_description", "The JWT is not valid"));
            }
            String token = UUID.randomUUID().toString();
            esignTokens.put(token, user);
            return json(new JSONObject().put("access_token", token).put("token_type", "bearer").put("instance_url", base + "/"));
        }
        if (path.equals("/api/v1/accounts/getLanguageCode")) {
            // the languages this server's pages are written in
            return json(new JSONObject().put("languageCode", new JSONArray().put("en-US")));
        }
        if (path.equals("/documentsList")) {
            String user = esignTokens.get(query.get("accessToken"));
            if (user == null) return new Answer(401, "text/html", "<html><body>Not signed in</body></html>");
            StringBuilder page = new StringBuilder("<html><body><h1>Documents</h1><ul>");
            for (JSONObject envelope : envelopes.values()) {
                if (user.equals(envelope.optString("owner"))) {
                    page.append("<li>").append(envelope.optString("envelopeName")).append(": ").append(envelope.optString("status")).append("</li>");
                }
            }
            return new Answer(200, "text/html", page.append("</ul></body></html>").toString());
        }
        String user = esignTokens.get(bearer(headers));
        if (user == null || !path.startsWith("/api/")) {
            return new Answer(path.startsWith("/api/") ? 401 : 404, "application/json", "{}");
        }
        JSONObject request = "GET".equals(method) || body.isEmpty() ? new JSONObject() : new JSONObject(body);
        String now = String.valueOf(System.currentTimeMillis());
        switch (path) {
            case "/api/parties/saveDefaultSignature":
                images.put(user + "/" + request.optString("fieldType"), request.optString("source"));
                return success("Default " + request.optString("fieldType") + " saved");
            case "/api/parties/getPartySignImage": {
                String source = request.has("imageSource") ? request.optString("imageSource") : images.get(user + "/" + request.optString("fieldType"));
                if (source == null || source.isEmpty()) return error("The default " + request.optString("fieldType") + " could not be found");
                return json(new JSONObject().put("result", "success").put("message", "").put("signerId", user)
                        .put("addDateTime", now).put("imageSource", source).put("imageSourceWithDetails", source));
            }
            case "/api/parties/deleteDefaultSignImage":
                if (images.remove(user + "/" + query.get("fieldType")) == null) {
                    return error("The default " + query.get("fieldType") + " could not be found");
                }
                return success("Default " + query.get("fieldType") + " deleted");
            case "/api/folders/createEnvelope": {
                int envelopeId = nextId++;
                JSONArray documentIds = new JSONArray();
                JSONArray fileNames = request.optJSONArray("fileNames");
                for (int i = 0; fileNames != null && i < fileNames.length(); i++) documentIds.put(nextId++);
                JSONObject envelope = new JSONObject().put("owner", user).put("envelopeId", envelopeId)
                        .put("envelopeName", request.optString("envelopeName")).put("enclosedDocuments", fileNames == null ? "" : fileNames.join(","))
                        .put("status", "DRAFT").put("dateCreated", now).put("latestActivityDate", now).put("activities", new JSONArray());
                envelopes.put(envelopeId, envelope);
                return json(new JSONObject().put("result", "success").put("message", "Envelope created").put("envelopeId", envelopeId)
                        .put("saveDocumentOnline", true).put("documentIds", documentIds));
            }
            case "/api/folders/updateEnvelopeHistory": {
                JSONObject envelope = envelopes.get(request.optInt("envelopeId"));
                if (envelope == null || !user.equals(envelope.optString("owner"))) return error("The envelope could not be found");
                String change = request.optString("change_type");
                if (!change.isEmpty()) envelope.put("status", change.replace("Envelope", "").replace("InSession", "").toUpperCase());
                envelope.put("latestActivityDate", now);
                envelope.getJSONArray("activities").put(new JSONObject().put("activity", change).put("action", change)
                        .put("ipAddress", request.optString("ipAddress")).put("time", now).put("source", request.optString("source"))
                        .put("envelopeStatus", envelope.optString("status")));
                JSONObject details = new JSONObject(envelope.toString());
                details.remove("owner");
                return json(new JSONObject().put("result", "success").put("message", "Envelope history updated").put("details", details));
            }
            case "/api/folders/uploadExecutedDocument": {
                JSONObject envelope = envelopes.get(request.optInt("envelopeId"));
                if (envelope == null || !user.equals(envelope.optString("owner"))) return error("The envelope could not be found");
                JSONArray files = request.optJSONArray("base64FileString");
                if (files == null || files.length() == 0) return error("No document was sent");
                int size = android.util.Base64.decode(files.getString(0), android.util.Base64.DEFAULT).length;
                envelope.put("status", "EXECUTED").put("executedDocumentSize", size).put("latestActivityDate", now);
                return success("Executed document uploaded");
            }
        }
        return new Answer(404, "application/json", "{}");
    }

    private static Answer success(String message) throws Exception {
        return json(new JSONObject().put("result", "success").put("message", message));
    }

    private static Answer error(String message) throws Exception {
        return json(new JSONObject().put("result", "error").put("message", message));
    }

    private static String bearer(Map<String, String> headers) {
        String auth = headers.get("authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
    }

    static Answer json(JSONObject object) {
        return new Answer(200, "application/json", object.toString());
    }
}
