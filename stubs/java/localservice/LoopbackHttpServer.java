package localservice;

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
 * The small HTTP/1.1 server under the local service stand-ins (LocalCpdfService,
 * LocalEsignService, LocalConvertService): one daemon thread on the loopback interface, one
 * request a connection; the subclass answers each request.
 */
abstract class LoopbackHttpServer {
    private final ServerSocket socket;

    LoopbackHttpServer(String threadName) throws Exception {
        socket = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        serve(socket.accept());
                    } catch (Exception e) {
                        // closed or a broken request: wait for the next one
                    }
                }
            }
        }, threadName);
        thread.setDaemon(true);
        thread.start();
    }

    public String getBaseUrl() {
        return "http://localhost:" + socket.getLocalPort();
    }

    /** Header names come lower-cased. */
    abstract Answer answer(String method, String path, Map<String, String> query, Map<String, String> headers, String body) throws Exception;

    /** The request with its body as sent; by default the body is read as UTF-8 text. */
    Answer answer(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body) throws Exception {
        return answer(method, path, query, headers, new String(body, StandardCharsets.UTF_8));
    }

    static class Answer {
        final int status;
        final String type;
        final String text;
        final byte[] bytes;

        Answer(int status, String type, String text) {
            this(status, type, text, null);
        }

        Answer(int status, String type, String text, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.text = text;
            this.bytes = bytes;
        }
    }

    static Map<String, String> parseQuery(String text) throws Exception {
        Map<String, String> query = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    void serve(Socket client) throws Exception {
        try {
            InputStream in = client.getInputStream();
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            String line;
            while (!(line = readLine(in)).isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
            byte[] data = new byte[length];
            int read = 0;
            while (read < length) {
                int n = in.read(data, read, length - read);
                if (n < 0) break;
                read += n;
            }
            String target = requestLine.length > 1 ? requestLine[1] : "/";
            int mark = target.indexOf('?');
            String path = mark >= 0 ? target.substring(0, mark) : target;
            Map<String, String> query = mark >= 0 ? parseQuery(target.substring(mark + 1)) : new HashMap<String, String>();
            Answer answer = answer(requestLine[0], path, query, headers, java.util.Arrays.copyOf(data, read));
            byte[] out = answer.bytes != null ? answer.bytes : answer.text.getBytes(StandardCharsets.UTF_8);
            OutputStream os = client.getOutputStream();
            os.write(("HTTP/1.1 " + answer.status + (answer.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + answer.type
                    + "; charset=utf-8\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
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
