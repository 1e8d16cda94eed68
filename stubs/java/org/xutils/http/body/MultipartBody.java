package org.xutils.http.body;

import org.xutils.common.util.KeyValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Stand-in for xUtils3's MultipartBody: writes its parts as multipart/form-data, a File value as
 * a file part with its name, any other value as a text part.
 */
public class MultipartBody {
    private final List<KeyValue> parts;
    private final String charset;
    private final String boundary = "----xutils" + System.nanoTime();

    public MultipartBody(List<KeyValue> parts, String charset) {
        this.parts = parts;
        this.charset = charset;
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    public void writeTo(OutputStream out) throws IOException {
        for (KeyValue kv : parts) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(kv.key).append('"');
            if (kv.value instanceof File) {
                head.append("; filename=\"").append(((File) kv.value).getName()).append("\"\r\n")
                        .append("Content-Type: application/octet-stream\r\n\r\n");
                out.write(head.toString().getBytes(charset));
                InputStream in = new FileInputStream((File) kv.value);
                try {
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0; ) {
                        out.write(b, 0, n);
                    }
                } finally {
                    in.close();
                }
            } else {
                head.append("\r\n\r\n").append(kv.value);
                out.write(head.toString().getBytes(charset));
            }
            out.write("\r\n".getBytes(charset));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(charset));
    }
}
