package net.selsavan.eisdigital.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

/**
 * All REST calls go through send(). Defaults point at this machine (strings eis_debug_root_url and
 * eis_debug_context); EISLauncherActivity overwrites them, SettingsService sets the timeouts.
 */
public class HttpUtil {
    private static final String LOG_TAG = "EISDIG_HttpUtil";

    public static String ROOT_URL = "http://localhost:8080";
    public static String EISC_URL = ROOT_URL + "/eisc";
    public static String EISC_UPLOAD_ACCESS_ROOT = ROOT_URL;
    public static String EISC_DOWNLOAD_URL = EISC_URL;

    public static int httpTimeoutConnect = 50000;
    public static int httpTimeoutRead = 50000;

    /**
     * Sends params form-encoded (POST: as the body, any other method: as the query string), with
     * the token as parameter access_token. Returns the reply body; a failure of the call itself
     * returns text starting with "ERROR". Never null, never throws.
     */
    public static String send(String url, String method, Map<String, ?> params, String accessToken) {
        HttpURLConnection conn = null;
        try {
            StringBuilder query = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        appendParam(query, entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            if (accessToken != null) {
                appendParam(query, "access_token", accessToken);
            }
            boolean isPost = "POST".equalsIgnoreCase(method);
            String fullUrl = url;
            if (!isPost && query.length() > 0) {
                fullUrl = url + (url.contains("?") ? "&" : "?") + query;
            }

            conn = (HttpURLConnection) new URL(fullUrl).openConnection();
            conn.setRequestMethod(method.toUpperCase(Locale.US));
            conn.setConnectTimeout(httpTimeoutConnect);
            conn.setReadTimeout(httpTimeoutRead);
            if (isPost) {
                byte[] body = query.toString().getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }

            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                return "ERROR: The server replied " + code + " " + conn.getResponseMessage() + " for " + url;
            }
            return readBody(conn.getInputStream());
        } catch (Exception e) {
            Log.e(LOG_TAG, "send " + url + " failed: " + e);
            return "ERROR: Unable to reach the server (" + e.getClass().getSimpleName() + ": " + e.getMessage() + ")";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void appendParam(StringBuilder query, String name, String value) throws Exception {
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }

    static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    /** A reply made by send() or a caller on failure: null or text starting with "ERROR". */
    public static boolean hasError(String response) {
        return response == null || response.trim().startsWith("ERROR");
    }

    /** A reply that reports a failure in words, e.g. "Failed" or "Failed to save feedback.". */
    public static boolean isFailed(String response) {
        return response != null && response.trim().toLowerCase(Locale.US).startsWith("failed");
    }

    public static boolean hasConnection(ConnectivityManager connectivityManager) {
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
