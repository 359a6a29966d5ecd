/*
 * Runs HttpUtil.send against an in-process HttpServer on a free local port, whose single handler
 * records the last request's method, raw query and body. Every path answers the same JSON array,
 * and paths ending in /missing answer it with status 404. The tests check how parameters and the
 * token are encoded for GET and POST, and which replies hasError and isFailed flag.
 */
package net.selsavan.eisdigital.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private HttpServer server;
    private String base;
    /**
     * Set by the server's handler and read by the tests once send has returned.
     */
    private String lastMethod, lastQuery, lastBody;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which base later reads back.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/eisc/rest/admin/", exchange -> {
            lastMethod = exchange.getRequestMethod();
            lastQuery = exchange.getRequestURI().getRawQuery();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            lastBody = body.toString("UTF-8");
            byte[] reply = "[{\"id\":1}]".getBytes("UTF-8");
            // Only paths ending in /missing get 404; all others get 200 with the same body.
            int code = exchange.getRequestURI().getPath().endsWith("/missing") ? 404 : 200;
            exchange.sendResponseHeaders(code, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort() + "/eisc/rest/admin/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static Map<String, Object> params() {
        // LinkedHashMap keeps insertion order, so the expected query string is fixed; the
        // null-valued skipped key never shows up in it.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("instituteId", 7);
        params.put("jsonSearchCommand", "{\"name\":\"A B\"}");
        params.put("skipped", null);
        return params;
    }

    @Test
    public void getSendsParamsAndTokenAsQueryAndReturnsTheBody() {
        // The mixed-case "Get" is still sent as GET, as the next assertions show.
        String reply = HttpUtil.send(base + "getBatchList", "Get", params(), "tok1");

        assertEquals("[{\"id\":1}]", reply);
        assertEquals("GET", lastMethod);
        // Braces, quotes and the colon are percent-encoded, the space becomes +, and access_token
        // is appended after the given parameters.
        assertEquals("instituteId=7&jsonSearchCommand=%7B%22name%22%3A%22A+B%22%7D&access_token=tok1", lastQuery);
    }

    @Test
    public void postSendsParamsAndTokenAsFormBody() {
        // With "post", the same encoded text travels as the body and the URL has no query at all.
        String reply = HttpUtil.send(base + "saveExpense", "post", params(), "tok2");

        assertEquals("[{\"id\":1}]", reply);
        assertEquals("POST", lastMethod);
        assertEquals(null, lastQuery);
        assertEquals("instituteId=7&jsonSearchCommand=%7B%22name%22%3A%22A+B%22%7D&access_token=tok2", lastBody);
    }

    @Test
    public void failuresGiveErrorTextThatHasErrorRecognises() throws Exception {
        int closedPort;
        // Binding and then closing a socket yields a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String unreachable = HttpUtil.send("http://localhost:" + closedPort + "/eisc/rest/admin/x", "post", null, "t");
        String notFound = HttpUtil.send(base + "missing", "GET", null, "t");

        assertTrue(unreachable, unreachable.startsWith("ERROR"));
        assertTrue(HttpUtil.hasError(unreachable));
        // An HTTP error is reported as text starting with ERROR that includes the status code 404.
        assertTrue(notFound, notFound.startsWith("ERROR") && notFound.contains("404"));
        assertTrue(HttpUtil.hasError(notFound));
        assertTrue(HttpUtil.hasError(null));
    }

    @Test
    public void failedRepliesAreFlaggedButPlainRepliesAreNot() {
        // Both texts starting with Failed are flagged, while "true" and a JSON array count as
        // neither failed nor errors.
        assertTrue(HttpUtil.isFailed("Failed to upload batch data."));
        assertTrue(HttpUtil.isFailed("Failed"));
        assertTrue(!HttpUtil.isFailed("true") && !HttpUtil.hasError("true"));
        assertTrue(!HttpUtil.isFailed("[{\"id\":1}]") && !HttpUtil.hasError("[{\"id\":1}]"));
    }
}
