/*
 * Writes a multipart/form-data POST straight onto the connection's output stream: the constructor
 * opens the connection and writes the token field, addFormField and addFilePart append parts in
 * call order, and finish writes the closing boundary and reads the reply. Parts must be added
 * before finish, which closes the stream.
 */
package net.selsavan.eisdigital.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.selsavan.eisdigital.LoginActivity;

/**
 * A multipart/form-data POST. Like every HttpUtil call it carries the session token (form field
 * access_token). finish() returns the reply body; failures throw IOException.
 */
public class MultipartUtility {
    private static final String LINE_END = "\r\n";

    /**
     * Used in the Content-Type header and before every part, so both must come from this one
     * field.
     */
    private final String boundary = "----EISDigital" + System.currentTimeMillis();
    private final String charset;
    private final HttpURLConnection conn;
    private final OutputStream out;

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        conn = (HttpURLConnection) new URL(requestURL).openConnection();
        conn.setConnectTimeout(HttpUtil.httpTimeoutConnect);
        conn.setReadTimeout(HttpUtil.httpTimeoutRead);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // getOutputStream starts the request; the method, timeouts and headers must be set above
        // it because they can't change once the request has started.
        out = conn.getOutputStream();
        if (LoginActivity.EISC_ACCESS_TOKEN != null) {
            addFormField("access_token", LoginActivity.EISC_ACCESS_TOKEN);
        }
    }

    public void addFormField(String name, String value) throws IOException {
        // Each part is a boundary line, its headers, an empty line, then the value; a null value
        // is sent as an empty field.
        write("--" + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END
                + "Content-Type: text/plain; charset=" + charset + LINE_END + LINE_END
                + (value == null ? "" : value) + LINE_END);
    }

    public void addFilePart(String fieldName, File file) throws IOException {
        write("--" + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                + "Content-Type: application/octet-stream" + LINE_END + LINE_END);
        // Copied in 8 KB chunks; the finally closes the file even when a read or write fails.
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        // The CRLF ends the file content so the next boundary starts on a line of its own.
        write(LINE_END);
    }

    public String finish() throws IOException {
        // The closing boundary carries a trailing "--", which ends the body.
        write("--" + boundary + "--" + LINE_END);
        out.close();
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                // A reply outside 200–299, e.g. 404, becomes "The server replied 404 Not Found".
                throw new IOException("The server replied " + code + " " + conn.getResponseMessage());
            }
            return HttpUtil.readBody(conn.getInputStream());
        } finally {
            // Disconnects whether the reply was read or an exception was thrown.
            conn.disconnect();
        }
    }

    private void write(String text) throws IOException {
        // Headers and values are encoded with the constructor's charset; file bytes go out
        // unchanged.
        out.write(text.getBytes(charset));
    }
}
