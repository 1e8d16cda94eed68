package localservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the conversion platform the create and convert screens send files to (the service
 * list's "fcp_platform_url", read by PdfConverter and CloudConvertTask). It runs in the process on
 * the loopback interface; the program reaches it through its own setting,
 * {@code FeatureFlags.switchServer(LocalConvertService.start().getBaseUrl(), null)}, whose
 * service list names this server as the platform.
 *
 * It takes the platform's calls: an upload (multipart part "file") answered with a docid, a
 * conversion task (?type=N with a document, or a page address) answered with a taskid, the task's
 * state ({"percentage":100,"docid":result} once done) and the result's download. It makes the
 * PDFs it can by itself: a JPEG image (type 1) becomes a page showing it, a text file (20) or a
 * web page (21: an uploaded page, or fetched from its address) a PDF of its text. Other types are
 * refused ({"ret":1}).
 */
public class LocalConvertService extends LoopbackHttpServer {
    private static LocalConvertService instance;

    private final Map<String, byte[]> docs = new HashMap<>();
    private final Map<String, String> names = new HashMap<>();
    /** taskid to the result's docid; "" while converting, null once failed. */
    private final Map<String, String> tasks = new HashMap<>();
    private int next;

    private LocalConvertService() throws Exception {
        super("local-convert-service");
    }

    public static synchronized LocalConvertService start() throws Exception {
        if (instance == null) instance = new LocalConvertService();
        return instance;
    }

    @Override
    Answer answer(String method, String path, Map<String, String> query, Map<String, String> headers, String body) throws Exception {
        return answer(method, path, query, headers, body.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    synchronized Answer answer(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body) throws Exception {
        if (path.endsWith("cpdfApi.json")) {
            JSONObject urls = new JSONObject().put("fcp_platform_url", getBaseUrl());
            return json(new JSONObject().put("cwsConfig", new JSONObject().put("url", getBaseUrl()).put("type", 0)).put("url", urls));
        }
        if (path.equals("/platform/api/doc") && "POST".equals(method)) {
            String type = headers.get("content-type");
            int mark = type == null ? -1 : type.indexOf("boundary=");
            if (mark < 0) return json(new JSONObject().put("ret", 1).put("msg", "multipart body required"));
            byte[] delimiter = ("\r\n--" + type.substring(mark + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
            String text = new String(body, StandardCharsets.ISO_8859_1);
            int part = text.indexOf("name=\"file\"");
            int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
            int end = start < 0 ? -1 : text.indexOf(new String(delimiter, StandardCharsets.ISO_8859_1), start + 4);
            if (end < 0) return json(new JSONObject().put("ret", 1).put("msg", "no file part"));
            int nameStart = text.indexOf("filename=\"", part) + 10;
            String id = "doc" + (++next);
            docs.put(id, java.util.Arrays.copyOfRange(body, start + 4, end));
            names.put(id, text.substring(nameStart, text.indexOf('"', nameStart)));
            return json(new JSONObject().put("ret", 0).put("data", new JSONObject().put("docid", id)));
        }
        if (path.equals("/platform/api/doc/convert") && "POST".equals(method)) {
            final int type = Integer.parseInt(query.get("type"));
            JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
            final String url = request.optString("url", "");
            JSONArray documents = request.optJSONArray("documents");
            final byte[] source = documents == null ? null : docs.get(documents.getJSONObject(0).optString("docid"));
            if ((type != 1 && type != 20 && type != 21) || (url.isEmpty() && source == null)) {
                return json(new JSONObject().put("ret", 1).put("msg", "conversion type " + type + " is not offered"));
            }
            final String task = "task" + (++next);
            tasks.put(task, "");
            // converts in the background, as the platform does; the client polls the task
            new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] pdf;
                    try {
                        if (type == 1) pdf = jpegPdf(source);
                        else if (type == 20) pdf = textPdf(new String(source, StandardCharsets.UTF_8));
                        else pdf = textPdf(htmlText(new String(url.isEmpty() ? source : fetch(url), StandardCharsets.UTF_8)));
                    } catch (Exception e) {
                        pdf = null;
                    }
                    finish(task, pdf);
                }
            }, "local-convert-task").start();
            return json(new JSONObject().put("ret", 0).put("data", new JSONObject().put("taskid", task)));
        }
        if (path.equals("/platform/api/task")) {
            String result = tasks.get(query.get("taskid"));
            if (result == null) return json(new JSONObject().put("ret", 1).put("msg", "conversion failed"));
            JSONObject data = new JSONObject().put("percentage", result.isEmpty() ? 50 : 100);
            if (!result.isEmpty()) data.put("docid", result);
            return json(new JSONObject().put("ret", 0).put("data", data));
        }
        if (path.equals("/platform/api/download")) {
            byte[] doc = docs.get(query.get("docid"));
            if (doc == null) return new Answer(404, "application/json", "{\"ret\":404}");
            return new Answer(200, "application/octet-stream", null, doc);
        }
        return new Answer(404, "application/json", "{\"ret\":404}");
    }

    synchronized void finish(String task, byte[] pdf) {
        if (pdf == null) {
            tasks.put(task, null);
            return;
        }
        String id = "doc" + (++next);
        docs.put(id, pdf);
        tasks.put(task, id);
    }

    static Answer json(JSONObject object) {
        return new Answer(200, "application/json", object.toString());
    }

    static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /** The text a page shows: scripts and styles dropped, blocks on lines of their own. */
    static String htmlText(String html) {
        String text = html.replaceAll("(?is)<(script|style|head)[^>]*>.*?</\\1>", " ")
                .replaceAll("(?i)<br\\s*/?>|</(p|div|h[1-6]|li|tr|title)>", "\n")
                .replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
        StringBuilder lines = new StringBuilder();
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) lines.append(line.trim()).append('\n');
        }
        return lines.toString();
    }

    /** A4 pages of the text in 10 pt Helvetica, 64 lines of up to 95 characters a page. */
    static byte[] textPdf(String text) throws Exception {
        List<String> lines = new ArrayList<>();
        for (String line : text.replace("\r", "").split("\n")) {
            do {
                lines.add(line.substring(0, Math.min(95, line.length())));
                line = line.substring(Math.min(95, line.length()));
            } while (!line.isEmpty());
        }
        List<String> pages = new ArrayList<>();
        for (int first = 0; first < lines.size(); first += 64) {
            StringBuilder content = new StringBuilder("BT /F1 10 Tf 12 TL 56 786 Td\n");
            for (String line : lines.subList(first, Math.min(first + 64, lines.size()))) {
                StringBuilder escaped = new StringBuilder();
                for (char c : line.toCharArray()) {
                    if (c == '(' || c == ')' || c == '\\') escaped.append('\\');
                    escaped.append(c >= 32 && c < 127 ? c : '?');
                }
                content.append('(').append(escaped).append(") Tj T*\n");
            }
            pages.add(content.append("ET").toString());
        }
        List<byte[]> objects = new ArrayList<>();
        objects.add(ascii("<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"));
        return pdf(objects, pages, "595 842", "/Font<</F1 3 0 R>>");
    }

    /** One page the size of the JPEG image (1 pt a pixel) showing it. */
    static byte[] jpegPdf(byte[] jpeg) throws Exception {
        int width = 0, height = 0, components = 3;
        for (int i = 2; i + 9 < jpeg.length && width == 0; ) {
            int marker = jpeg[i + 1] & 0xff;
            if ((jpeg[i] & 0xff) != 0xff) throw new IllegalArgumentException("not a JPEG image");
            if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                height = ((jpeg[i + 5] & 0xff) << 8) | (jpeg[i + 6] & 0xff);
                width = ((jpeg[i + 7] & 0xff) << 8) | (jpeg[i + 8] & 0xff);
                components = jpeg[i + 9] & 0xff;
            }
            i += 2 + (((jpeg[i + 2] & 0xff) << 8) | (jpeg[i + 3] & 0xff));
        }
        if (width == 0 || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) throw new IllegalArgumentException("not a JPEG image");
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        image.write(ascii("<</Type/XObject/Subtype/Image/Width " + width + "/Height " + height + "/ColorSpace/"
                + (components == 1 ? "DeviceGray" : components == 4 ? "DeviceCMYK" : "DeviceRGB")
                + "/BitsPerComponent 8/Filter/DCTDecode/Length " + jpeg.length + ">>\nstream\n"));
        image.write(jpeg);
        image.write(ascii("\nendstream"));
        List<byte[]> objects = new ArrayList<>();
        objects.add(image.toByteArray());
        List<String> pages = new ArrayList<>();
        pages.add("q " + width + " 0 0 " + height + " 0 0 cm /Im0 Do Q");
        return pdf(objects, pages, width + " " + height, "/XObject<</Im0 3 0 R>>");
    }

    /** Catalog (1), page tree (2), the shared resource (3), then each page and its content. */
    static byte[] pdf(List<byte[]> objects, List<String> pages, String size, String resources) throws Exception {
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) kids.append(4 + 2 * i).append(" 0 R ");
        objects.add(0, ascii("<</Type/Catalog/Pages 2 0 R>>"));
        objects.add(1, ascii("<</Type/Pages/Kids[" + kids.toString().trim() + "]/Count " + pages.size() + ">>"));
        for (int i = 0; i < pages.size(); i++) {
            objects.add(ascii("<</Type/Page/Parent 2 0 R/MediaBox[0 0 " + size + "]/Resources<<" + resources
                    + ">>/Contents " + (5 + 2 * i) + " 0 R>>"));
            byte[] content = ascii(pages.get(i));
            objects.add(ascii("<</Length " + content.length + ">>\nstream\n" + pages.get(i) + "\nendstream"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ascii("%PDF-1.4\n"));
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            out.write(ascii((i + 1) + " 0 obj\n"));
            out.write(objects.get(i));
            out.write(ascii("\nendobj\n"));
        }
        int start = out.size();
        out.write(ascii(xref + "trailer\n<</Size " + (objects.size() + 1) + "/Root 1 0 R>>\nstartxref\n" + start + "\n%%EOF\n"));
        return out.toByteArray();
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }
}
