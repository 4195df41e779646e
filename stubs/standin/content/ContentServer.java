// Stand-in for the wallpaper content server, which can't be had: a small HTTP server on a free
// port of the loopback host that the net_api_host setting names, whose address it then writes into
// that setting. It serves the records of the data file shipped
// with it (res/raw/details_content.json) page by page, and the user's setting count. The real
// server's paths and its answer's success key are hidden strings in the app (empty), so every
// path is answered and the answer carries its fields under those same keys.
package standin.content;

import android.content.Context;
import android.net.Uri;

import com.wp.host.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import unnamed.SpHelper;
import unnamed.UrlBuilder;

public final class ContentServer implements AutoCloseable {
    static final int PAGE_SIZE = 10;

    private final JSONObject data;
    private final ServerSocket socket;
    private volatile int requests;

    private ContentServer(JSONObject data, Uri host) throws IOException {
        this.data = data;
        socket = new ServerSocket(0, 16, InetAddress.getByName(host.getHost()));
        SpHelper.putString(UrlBuilder.HOST_KEY, "http://" + host.getHost() + ":" + socket.getLocalPort() + "/");
        Thread thread = new Thread(this::serve, "content-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Starts serving the shipped data file on the host of the net_api_host setting. */
    public static ContentServer start(Context context) throws Exception {
        try (InputStream in = context.getResources().openRawResource(R.raw.details_content)) {
            JSONObject data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
            return new ContentServer(data, Uri.parse(UrlBuilder.getHost()));
        }
    }

    /** How many requests have been answered. */
    public int getRequests() {
        return requests;
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                answer(client);
            } catch (Exception ignored) {
                // a broken connection ends that request only
            }
        }
    }

    private void answer(Socket client) throws Exception {
        InputStream in = client.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line = reader.readLine();
        int length = 0;
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        char[] body = new char[length];
        for (int read = 0; read < length; ) {
            int n = reader.read(body, read, length - read);
            if (n < 0) break;
            read += n;
        }
        JSONObject params = length > 0 ? new JSONObject(new String(body)) : new JSONObject();
        JSONObject answer = new JSONObject().put("", true).put("data", params.has("page") ? page(params) : count());
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
        requests++;
    }

    private JSONObject page(JSONObject params) throws Exception {
        JSONArray all = data.getJSONArray("records");
        int size = params.optInt("size", PAGE_SIZE);
        int page = Math.max(1, params.getInt("page"));
        JSONArray records = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
            records.put(all.get(i));
        }
        return new JSONObject().put("pages", (all.length() + size - 1) / size).put("records", records);
    }

    private JSONObject count() throws Exception {
        return new JSONObject().put("freeSetting", data.optBoolean("freeSetting"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
