// Stand-in for the wallpaper content server, which can't be had: a small HTTP server on a free
// port of the loopback host that the net_api_host setting names, whose address it then writes into
// that setting. It serves the records of the data file beside it on the class path
// (details_content.json) page by page, and the user's setting count. The real server's paths and
// its answer's success key are hidden strings in the app (empty), so every path is answered and the
// answer carries its fields under those same keys; it tells requests apart by what they carry: a
// list page by its page number, the user request (the sign-in at the app's start) by carrying nothing
// but the login layer's common header, whose device (Android id) it answers with that device's user
// record (404 for a header that names no device). The records' media addresses stand in the data
// file relative ("media/1.png") and are given out resolved against the server's own address.
// GET /media/<name>.png answers one of three plain solid-colour placeholders beside the data
// (media_*.png, chosen by the name's number), GET /media/<name>.mp4 a one-frame placeholder video
// (media_video.mp4, 16x16 H.264); any other name there answers 404.
package standin.content;

import android.content.Context;
import android.net.Uri;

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
import java.util.Iterator;

import unnamed.ApiJsonRequest;
import unnamed.SpHelper;
import unnamed.UrlBuilder;

public final class ContentServer implements AutoCloseable {
    static final int PAGE_SIZE = 10;
    private static final String MEDIA = "media/";

    private final JSONObject data;
    private final byte[][] pictures;
    private final byte[] video;
    private final ServerSocket socket;
    private final String address;
    private volatile int requests;

    private ContentServer(JSONObject data, byte[][] pictures, byte[] video, Uri host) throws IOException {
        this.data = data;
        this.pictures = pictures;
        this.video = video;
        socket = new ServerSocket(0, 16, InetAddress.getByName(host.getHost()));
        address = "http://" + host.getHost() + ":" + socket.getLocalPort() + "/";
        SpHelper.putString(UrlBuilder.HOST_KEY, address);
        Thread thread = new Thread(this::serve, "content-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Starts serving the data file beside it on the host of the net_api_host setting. */
    public static ContentServer start(Context context) throws Exception {
        JSONObject data = new JSONObject(new String(read("details_content.json"), StandardCharsets.UTF_8));
        String[] names = {"media_blue.png", "media_orange.png", "media_green.png"};
        byte[][] pictures = new byte[names.length][];
        for (int i = 0; i < names.length; i++) {
            pictures[i] = read(names[i]);
        }
        return new ContentServer(data, pictures, read("media_video.mp4"), Uri.parse(UrlBuilder.getHost()));
    }

    /** A file beside this class on the class path. */
    private static byte[] read(String name) throws IOException {
        try (InputStream in = ContentServer.class.getResourceAsStream(name)) {
            return readAll(in);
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
        String[] request = reader.readLine().split(" ");
        String line;
        int length = 0;
        String commonHeader = null;
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            } else if (line.toLowerCase().startsWith(ApiJsonRequest.HEADER_BODY + ":")) {
                commonHeader = line.substring(ApiJsonRequest.HEADER_BODY.length() + 1).trim();
            }
        }
        char[] body = new char[length];
        for (int read = 0; read < length; ) {
            int n = reader.read(body, read, length - read);
            if (n < 0) break;
            read += n;
        }
        OutputStream out = client.getOutputStream();
        String path = Uri.parse(request[1]).getPath();
        if (request[0].equals("GET") && path.startsWith("/" + MEDIA)) {
            String name = path.substring(1 + MEDIA.length());
            byte[] picture = picture(name);
            if (picture != null) {
                write(out, "200 OK", "image/png", picture);
            } else if (name.endsWith(".mp4")) {
                write(out, "200 OK", "video/mp4", video);
            } else {
                write(out, "404 Not Found", "text/plain", new byte[0]);
            }
        } else {
            JSONObject params = length > 0 ? new JSONObject(new String(body)) : new JSONObject();
            if (commonHeader != null && params.length() == 0) {
                // the user request: nothing but the common header, which names the device
                JSONObject user = userRecord(commonHeader);
                write(out, user == null ? "404 Not Found" : "200 OK", "application/json; charset=utf-8",
                        (user == null ? "" : user.toString()).getBytes(StandardCharsets.UTF_8));
            } else {
                JSONObject answer = new JSONObject().put("", true).put("data", params.has("page") ? page(params) : count());
                write(out, "200 OK", "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        requests++;
    }

    private static void write(OutputStream out, String status, String type, byte[] bytes) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    /** The placeholder for a picture ("7_small.png": by 7), else null. */
    private byte[] picture(String name) {
        if (!name.endsWith(".png")) return null;
        String number = name.replaceAll("\\D.*", "");
        return pictures[number.isEmpty() ? 0 : Integer.parseInt(number) % pictures.length];
    }

    private JSONObject page(JSONObject params) throws Exception {
        JSONArray all = data.getJSONArray("records");
        int size = params.optInt("size", PAGE_SIZE);
        int page = Math.max(1, params.getInt("page"));
        JSONArray records = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
            records.put(resolved(all.getJSONObject(i)));
        }
        return new JSONObject().put("pages", (all.length() + size - 1) / size).put("records", records);
    }

    /** A copy of the record with its relative media addresses resolved against this server's. */
    private JSONObject resolved(JSONObject record) throws Exception {
        JSONObject copy = new JSONObject(record.toString());
        for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = record.get(key);
            if (value instanceof String && ((String) value).startsWith(MEDIA)) {
                copy.put(key, address + value);
            }
        }
        return copy;
    }

    /**
     * The user of the device that a request's common header names (its Android id), as the user
     * request reads it; null when the header names no device.
     */
    public static JSONObject userRecord(String commonHeader) throws Exception {
        String device = new JSONObject(commonHeader).optString("androidId");
        if (device.isEmpty()) return null;
        long now = System.currentTimeMillis();
        return new JSONObject().put("deviceId", device).put("ctime", now).put("currentTimeStamp", now);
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
