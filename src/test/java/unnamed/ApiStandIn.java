/*
 * Serves HTTP on a loopback port for tests. One daemon thread accepts connections one at a time,
 * reads the request line, headers and body, records them, and answers from the answers map keyed
 * by path. The recorded fields are written by that thread and read by test threads, which is why
 * they are volatile or concurrent collections. await lets a test wait on the main looper, and
 * close ends the accept loop.
 */
package unnamed;

import android.net.Uri;

import com.blankj.utilcode.util.Utils;
import com.wp.host.R;

import org.robolectric.shadows.ShadowLooper;

import standin.content.ContentServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * A small stand-in for the API server on a free loopback port, which it writes into the app's API host
 * setting: answers each path with the text set for it and keeps the last request's body and headers.
 * Like the real server, it takes the common header that the app sends under a hidden (here empty) name.
 * The paths are hidden (all one), so a request with no text set is told apart by what it carries: the
 * user request (nothing but the login layer's common header) gets the user record of the device that
 * header names, as the content stand-in gives it; any other, 404.
 */
final class ApiStandIn implements AutoCloseable {

    /**
     * This maps a path to its response text; tests fill it before sending requests.
     */
    final Map<String, String> answers = new ConcurrentHashMap<>();
    volatile String lastPath;
    volatile String lastBody;
    /** Every request body, in the order they came. */
    final java.util.List<String> bodies = new java.util.concurrent.CopyOnWriteArrayList<>();
    volatile Map<String, java.util.List<String>> lastHeaders;
    private final ServerSocket server;

    ApiStandIn() throws Exception {
        Uri host = Uri.parse(Utils.getApp().getString(R.string.net_api_host));
        // Port 0 picks a free port, with a backlog of 16, on the API host's address.
        server = new ServerSocket(0, 16, InetAddress.getByName(host.getHost()));
        SpHelper.putString(UrlBuilder.HOST_KEY, "http://" + host.getHost() + ":" + server.getLocalPort() + "/");
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket client = server.accept()) {
                    answer(client);
                } catch (Exception ignored) {
                    // a broken connection ends that request only
                }
            }
        }, "api-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private void answer(Socket client) throws Exception {
        InputStream in = client.getInputStream();
        // The second token of a request line such as "POST /a?b HTTP/1.1" is the target, and
        // getPath drops its query.
        String path = Uri.parse(readLine(in).split(" ")[1]).getPath();
        // Names are matched case-insensitively, so header() finds any spelling, and a repeated
        // header keeps all its values.
        Map<String, java.util.List<String>> headers = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        int length = 0;
        for (String line; !(line = readLine(in)).isEmpty(); ) {
            // A header line without a colon makes substring throw; the accept loop then drops only
            // that request.
            int colon = line.indexOf(':');
            String name = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            headers.computeIfAbsent(name, k -> new java.util.ArrayList<>()).add(value);
            if (name.equalsIgnoreCase("Content-Length")) {
                length = Integer.parseInt(value);
            }
        }
        byte[] body = new byte[length];
        // read may return fewer bytes than asked, so this loops; if the stream ends early, the
        // rest stays zero.
        for (int read = 0, n; read < length && (n = in.read(body, read, length - read)) > 0; read += n) { }
        lastPath = path;
        lastHeaders = headers;
        lastBody = new String(body, StandardCharsets.UTF_8);
        bodies.add(lastBody);
        String answer = answers.get(path);
        // This applies only when no answer is set, the common header is present, and the body is
        // exactly "{}".
        if (answer == null && headers.containsKey(ApiJsonRequest.HEADER_BODY) && lastBody.equals("{}")) {
            // the user request carries nothing but the common header: the user of the device it names
            org.json.JSONObject user = ContentServer.userRecord(headers.get(ApiJsonRequest.HEADER_BODY).get(0));
            answer = user == null ? null : user.toString();
        }
        byte[] bytes = (answer == null ? "no answer" : answer).getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        // When nothing matched, the reply is a 404 with the text "no answer".
        out.write(("HTTP/1.1 " + (answer == null ? "404 Not Found" : "200 OK") + "\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    private static String readLine(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        // The line runs up to '\n' with any '\r' dropped, so both CRLF and LF line endings work;
        // an end of stream before the newline throws.
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new java.io.EOFException();
            if (c != '\r') line.write(c);
        }
        return line.toString("UTF-8");
    }

    String header(String name) {
        // This gives the first value from the last request, or null before any request has
        // arrived.
        java.util.List<String> values = lastHeaders == null ? null : lastHeaders.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, at most 5 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time. The 5 ms sleep gives the network thread time to deliver
        // between idles.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        // One last idle runs anything delivered just as the loop ended.
        ShadowLooper.idleMainLooper();
    }

    @Override
    public void close() {
        try {
            // Closing makes accept throw; the loop catches it, sees the socket closed, and stops.
            server.close();
        } catch (java.io.IOException ignored) {
            // already closed
        }
    }
}
