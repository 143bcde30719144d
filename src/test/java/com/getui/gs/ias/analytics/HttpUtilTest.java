/*
 * Tests HttpUtil's reading and posting against real local HTTP servers, and also
 * OverlayPermission. Each server records the body it received in a shared list and answers with
 * its own name. Each test sets a comma-separated server list under a property whose suffix matches
 * the service name it posts with. The After method stops every server and clears both properties,
 * so no state carries into the next test.
 */
package com.getui.gs.ias.analytics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    static final String BASE = "%s/api.php?format=json&t=1";
    final List<HttpServer> servers = new ArrayList<>();
    /**
     * Synchronized because the handlers run on the servers' threads while the test thread reads
     * the list.
     */
    final List<String> received = Collections.synchronizedList(new ArrayList<>());

    /** A local server that answers status with its name, after noting the body it was sent. */
    String server(String name, int status) throws Exception {
        // Port 0 lets the OS pick a free port, which getAddress reads back for the returned URL; a
        // backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/", exchange -> {
            received.add(name + ":" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = name.getBytes(StandardCharsets.UTF_8);
            // The handler is the same for any status, so a 503 or 500 reply still carries the
            // server's name as a body of known length.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        servers.add(server);
        return "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServers() {
        for (HttpServer server : servers) server.stop(0);
        System.clearProperty("gtc.servers.failover");
        System.clearProperty("gtc.servers.dead");
    }

    byte[] post(String service) {
        // The content is Base64 of a small JSON object, the form that ByteCodec.decode turns back
        // into bytes.
        byte[] content = Base64.encode("{\"a\":1}".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        return HttpUtil.post(BASE, service, content, null);
    }

    @Test
    public void readAllReadsPastOneBuffer() {
        // 3000 bytes is more than one read buffer, as the test name says; the non-zero last byte
        // catches a read that stops early or drops the tail.
        byte[] data = new byte[3000];
        data[2999] = 7;
        assertArrayEquals(data, HttpUtil.readAll(new ByteArrayInputStream(data)));
    }

    @Test
    public void postReturnsBodyAndFailsOverOnNon200() throws Exception {
        // The 503 server is listed first, so a successful post requires HttpUtil to move on to the
        // second server.
        System.setProperty("gtc.servers.failover", server("down", 503) + "," + server("up", 200));
        assertEquals("up", new String(post("failover"), StandardCharsets.UTF_8));
        // Two bodies arrive: one at the failing server and one at the server that answered.
        assertEquals(2, received.size());
        assertTrue(received.get(1).startsWith("up:"));
        // The server that answered is kept for the next call.
        assertEquals("up", new String(post("failover"), StandardCharsets.UTF_8));
        // The count goes from 2 to 3, not 4, so the second post skipped the 503 server.
        assertEquals(3, received.size());
    }

    @Test
    public void noServerLeftGivesNull() throws Exception {
        System.setProperty("gtc.servers.dead", server("down", 500) + "," + server("down too", 500));
        // Both servers answer 500, so each is tried once and no body is returned.
        assertNull(post("dead"));
        assertEquals(2, received.size());
    }

    @Test
    public void overlayPermission() {
        // Overlay drawing starts out not granted; ShadowSettings changes what the permission check
        // reads.
        assertFalse(OverlayPermission.checkOverlayPermission(RuntimeEnvironment.getApplication()));
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(OverlayPermission.checkOverlayPermission(RuntimeEnvironment.getApplication()));
    }
}
