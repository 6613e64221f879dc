/*
 * Starts a loopback HttpServer before each test and stops it after; its handler records the method
 * and headers of each request, then answers fixed bodies by path or echoes the request body. Tests
 * drive HttpClient and RestClient against it and inspect the recorded lists by request index: text
 * is returned with CRLF line endings, binary byte for byte, statuses outside 200 to 399 raise
 * HttpStatusException, headers set once are sent once, and cookies follow the client's cookie
 * manager.
 */
package core.net;

import static org.junit.Assert.*;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /**
     * Includes zero, 0xff, LF and CR bytes, so a binary download must return them unchanged,
     * unlike the CRLF rewriting seen on text.
     */
    static final byte[] BIN = {0, (byte) 0xff, 10, 13, 1};

    static class Item {
        String name;
    }

    HttpServer server;
    String base;
    final List<String> methods = new ArrayList<>();
    final List<Headers> headers = new ArrayList<>();

    @Before
    public void start() throws Exception {
        InetAddress lo = InetAddress.getLoopbackAddress();
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        server.createContext("/", ex -> {
            methods.add(ex.getRequestMethod());
            headers.add(ex.getRequestHeaders());
            String path = ex.getRequestURI().getPath();
            // The request body is read first, so any path without its own body echoes what was
            // uploaded.
            byte[] out = ex.getRequestBody().readAllBytes();
            int status = 200;
            if (path.equals("/text")) out = "a\nb".getBytes();
            else if (path.equals("/bin")) out = BIN;
            else if (path.equals("/json")) out = "{\"name\":\"j\"}".getBytes();
            else if (path.equals("/login")) ex.getResponseHeaders().add("Set-Cookie", "sid=42; Path=/");
            else if (path.startsWith("/status/")) {
                // "/status/" is 8 characters, so "/status/404" parses to 404 and the body becomes
                // "err 404".
                status = Integer.parseInt(path.substring(8));
                out = ("err " + status).getBytes();
            }
            // A length of -1 tells HttpServer there is no response body, as with the empty /login
            // reply.
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        base = "http://" + lo.getHostAddress() + ":" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void transfersStringsBytesFilesAndStreams() throws Exception {
        HttpClient http = new HttpClient(base);
        // Lines come back each ended by CRLF: "a\nb" becomes "a\r\nb\r\n".
        assertEquals("a\r\nb\r\n", http.downloadString("/text"));
        List<Integer> progress = new ArrayList<>();
        http.setOnProgressChangedListener((time, done, percent) -> progress.addAll(List.of(done, percent)));
        assertArrayEquals(BIN, http.downloadData("/bin"));
        // The last progress report gives the full byte count, 5, and 100 percent.
        assertEquals(List.of(BIN.length, 100), progress.subList(progress.size() - 2, progress.size()));
        File f = File.createTempFile("http", null);
        f.deleteOnExit();
        http.downloadFile("/bin", f.getPath());
        assertArrayEquals(BIN, Files.readAllBytes(f.toPath()));
        // The é round-trips unchanged, and the echoed text gains a trailing CRLF.
        assertEquals("h\u00e9\r\n", http.uploadString("/echo", "h\u00e9"));
        assertArrayEquals(BIN, http.uploadData("/echo", "PUT", BIN));
        assertArrayEquals(BIN, http.uploadStream("/echo", "POST", new ByteArrayInputStream(BIN)));
        // Downloads use GET, uploadString uses POST, and the other uploads use the method passed
        // in.
        assertEquals(List.of("GET", "GET", "GET", "POST", "PUT", "POST"), methods);
    }

    @Test
    public void statusOutside200To399ThrowsWithErrorBody() throws Exception {
        HttpClient http = new HttpClient(base);
        try {
            http.downloadString("/status/404");
            fail();
        } catch (HttpStatusException e) {
            assertEquals(404, e.getStatus());
            // The error body is kept on the exception with the same CRLF line ending.
            assertEquals("err 404\r\n", e.getErrorResponse());
        }
        try {
            http.uploadString("/status/500", "x");
            fail();
        } catch (HttpStatusException e) {
            assertEquals(500, e.getStatus());
        }
        // 399 still counts as success, so the error text comes back as normal content.
        assertEquals("err 399\r\n", http.downloadString("/status/399"));
    }

    @Test
    public void headersSentOnceAndCookiesKept() throws Exception {
        HttpClient http = new HttpClient(base);
        http.setHeader("X-Once", "1");
        http.downloadString("/login");
        http.uploadString("/echo", "x");
        http.setHeader("Cookie", "mine=1");
        http.downloadString("/echo");
        // The header set before the first request appears on that request only.
        assertEquals("1", headers.get(0).getFirst("X-Once"));
        assertNull(headers.get(1).getFirst("X-Once"));
        assertNull(headers.get(0).getFirst("Cookie"));
        // The cookie set by /login is sent on the next request.
        assertEquals("sid=42", headers.get(1).getFirst("Cookie"));
        // After setHeader("Cookie", ...), the first Cookie value on the third request is the one
        // set explicitly.
        assertEquals("mine=1", headers.get(2).getFirst("Cookie"));

        HttpClient bare = new HttpClient(base);
        bare.noCookies = true;
        bare.cookieManager = http.cookieManager;
        bare.downloadString("/echo");
        bare.cookieManager = new CookieManager();
        bare.downloadString("/login");
        bare.noCookies = false;
        bare.downloadString("/echo");
        // Requests 3 to 5 come from bare: with noCookies set, request 3 sends no cookie although
        // the shared manager holds sid.
        assertNull(headers.get(3).getFirst("Cookie"));
        // The /login reply received while noCookies was set left nothing to send on request 5.
        assertNull(headers.get(5).getFirst("Cookie"));
    }

    @Test
    public void restClientParsesJsonAndKeepsErrorBody() {
        RestClient rest = new RestClient(base);
        rest.secretToken = "tok";
        assertEquals("j", rest.get("/json", Item.class).name);
        // A failed status makes get return null and puts the error body in lastError; the later
        // successful post sets lastError back to null.
        assertNull(rest.get("/status/500", Item.class));
        assertEquals("err 500\r\n", rest.lastError);
        Item in = new Item();
        in.name = "p";
        assertEquals("p", rest.post("/echo", in, Item.class).name);
        assertNull(rest.lastError);
        // Request 2 is the post, which sends a JSON content type; every recorded request carries
        // the secretToken value in the SecretToken header.
        assertTrue(headers.get(2).getFirst("Content-Type").startsWith("application/json"));
        for (Headers h : headers)
            assertEquals("tok", h.getFirst("SecretToken"));
    }
}
