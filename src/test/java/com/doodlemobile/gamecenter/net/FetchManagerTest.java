/*
 * Tests FetchManager.getImageFromNet against a JDK HttpServer on the loopback address, which
 * serves two byte arrays by path and records each request's raw query. One test checks that each
 * path returns its exact bytes and that no query string reaches the server. The other expects null
 * both for a 404 and for a port with nothing listening. Each test gets its own server, started in
 * serve() and stopped in stop().
 */
package com.doodlemobile.gamecenter.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Plain JUnit: Robolectric would load android-all's copies of some org.apache.http classes. */
public class FetchManagerTest {

    /**
     * Both begin like a PNG header but differ in length and tail, so a swapped or truncated body
     * fails assertArrayEquals.
     */
    private static final byte[] BALL = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    private static final byte[] GOAL = {(byte) 0x89, 'P', 'N', 'G', 4, 5, 6, 7};

    private HttpServer server;
    /**
     * Filled on the server's handler thread; getRawQuery gives null when the URL has no query.
     */
    private final List<String> queries = new ArrayList<>();

    @Before
    public void serve() throws Exception {
        Map<String, byte[]> images = Map.of("/ball.png", BALL, "/goal.png", GOAL);
        // Port 0 lets the system pick a free port, which url() reads back; backlog 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = images.get(exchange.getRequestURI().getPath());
            if (body == null) {
                // A length of -1 sends the 404 with no body, as for /none.png.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // A delay of 0 stops at once without waiting for open exchanges.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void returnsEachImageAndDropsTheQuery() {
        assertArrayEquals(BALL, FetchManager.getImageFromNet(url("/ball.png")));
        // The path still resolves to /goal.png, and the loop below then requires the recorded
        // query to be null or empty, so the query must be dropped before the request goes out.
        assertArrayEquals(GOAL, FetchManager.getImageFromNet(url("/goal.png?size=big")));
        assertEquals(2, queries.size());
        for (String query : queries) {
            assertTrue(query == null || query.isEmpty());
        }
    }

    @Test
    public void missingImageOrDeadPortGivesNull() throws Exception {
        assertNull(FetchManager.getImageFromNet(url("/none.png")));
        int deadPort;
        // The socket is closed before use, so the port the system just handed out most likely has
        // no listener and the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        assertNull(FetchManager.getImageFromNet("http://127.0.0.1:" + deadPort + "/ball.png"));
    }
}
