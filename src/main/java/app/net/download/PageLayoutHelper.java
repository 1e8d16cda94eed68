package app.net.download;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.Socket;

/**
 * Sends one file to an FTP server (passive mode, binary) for RemoteFileFetcher, off the main
 * thread. The listener hears on the main thread "FTP_UPLOAD_SUCCESS", "FTP_UPLOAD_FAIL" or
 * "FTP_CONNECT_FAIL", with the bytes sent.
 */
class PageLayoutHelper {
    private final String host;
    private final int port;
    private final String user;
    private final String password;

    PageLayoutHelper(String host, int port, String user, String password) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    void download(final String remotePath, final File file, final RemoteFileFetcher.DownloadListener2 listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                long sent = 0;
                Socket control = null;
                try {
                    control = new Socket(host, port);
                } catch (IOException e) {
                    control = null;
                }
                if (control == null) {
                    result = "FTP_CONNECT_FAIL";
                } else {
                    try {
                        BufferedReader in = new BufferedReader(new InputStreamReader(control.getInputStream(), "UTF-8"));
                        Writer out = new OutputStreamWriter(control.getOutputStream(), "UTF-8");
                        expect(in, 2);
                        int code = command(in, out, "USER " + user);
                        if (code == 331) code = command(in, out, "PASS " + password);
                        if (code / 100 != 2) throw new IOException("login " + code);
                        if (command(in, out, "TYPE I") / 100 != 2) throw new IOException("type");
                        out.write("PASV\r\n");
                        out.flush();
                        String pasv = readReply(in);
                        if (!pasv.startsWith("227")) throw new IOException(pasv);
                        String[] p = pasv.substring(pasv.indexOf('(') + 1, pasv.indexOf(')')).split(",");
                        int dataPort = Integer.parseInt(p[4].trim()) * 256 + Integer.parseInt(p[5].trim());
                        Socket data = new Socket(host, dataPort);
                        int stor = command(in, out, "STOR " + remotePath);
                        if (stor / 100 != 1) {
                            data.close();
                            throw new IOException("stor " + stor);
                        }
                        InputStream fin = new FileInputStream(file);
                        OutputStream dout = data.getOutputStream();
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = fin.read(buf)) > 0) {
                            dout.write(buf, 0, n);
                            sent += n;
                        }
                        fin.close();
                        dout.close();
                        data.close();
                        expect(in, 2);
                        command(in, out, "QUIT");
                        result = "FTP_UPLOAD_SUCCESS";
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = "FTP_UPLOAD_FAIL";
                    }
                    try {
                        control.close();
                    } catch (IOException ignored) {
                    }
                }
                final String message = result;
                final long size = sent;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onComplete(message, size, file);
                    }
                });
            }
        }).start();
    }

    private static int command(BufferedReader in, Writer out, String line) throws IOException {
        out.write(line + "\r\n");
        out.flush();
        return code(readReply(in));
    }

    private static void expect(BufferedReader in, int group) throws IOException {
        String reply = readReply(in);
        if (code(reply) / 100 != group) throw new IOException(reply);
    }

    /** Reads a reply, skipping the lines of a multi-line one ("123-..." up to "123 ..."). */
    private static String readReply(BufferedReader in) throws IOException {
        String line = in.readLine();
        if (line == null) throw new IOException("closed");
        if (line.length() > 3 && line.charAt(3) == '-') {
            String end = line.substring(0, 3) + " ";
            String next;
            do {
                next = in.readLine();
                if (next == null) throw new IOException("closed");
            } while (!next.startsWith(end));
            return next;
        }
        return line;
    }

    private static int code(String reply) {
        try {
            return Integer.parseInt(reply.substring(0, 3));
        } catch (Exception e) {
            return 0;
        }
    }
}
