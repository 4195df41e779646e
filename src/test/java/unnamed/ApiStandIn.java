package unnamed;

import android.net.Uri;

import com.blankj.utilcode.util.Utils;
import com.sun.net.httpserver.HttpServer;
import com.wp.host.R;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * A small stand-in for the API server on a free loopback port, which it writes into the app's API host
 * setting: answers each path with the text set for it and keeps the last request's body and headers.
 */
final class ApiStandIn implements AutoCloseable {

    final Map<String, String> answers = new ConcurrentHashMap<>();
    volatile String lastPath;
    volatile String lastBody;
    /** Every request body, in the order they came. */
    final java.util.List<String> bodies = new java.util.concurrent.CopyOnWriteArrayList<>();
    volatile Map<String, java.util.List<String>> lastHeaders;
    private final HttpServer server;

    ApiStandIn() throws Exception {
        Uri host = Uri.parse(Utils.getApp().getString(R.string.net_api_host));
        server = HttpServer.create(new InetSocketAddress(host.getHost(), 0), 0);
        SpHelper.putString(UrlBuilder.HOST_KEY,
                "http://" + host.getHost() + ":" + server.getAddress().getPort() + "/");
        server.createContext("/", exchange -> {
            lastPath = exchange.getRequestURI().getPath();
            lastHeaders = exchange.getRequestHeaders();
            lastBody = read(exchange.getRequestBody());
            bodies.add(lastBody);
            String answer = answers.get(lastPath);
            byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    String header(String name) {
        java.util.List<String> values = lastHeaders == null ? null : lastHeaders.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, at most 5 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
