// Stand-in for the theme service (a server the app reaches at the address of the string setting
// theme_service_url): a small HTTP server for loopback. For theme/detail?id=N it answers theme N
// with its previews, wallpaper, four widgets and two app icons; img/<name>.png is a plain image whose
// colour comes from its name. Any other theme id than the ones it holds is not found (404).
package themeservice;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ThemeServer {
    private final HttpServer server;

    public ThemeServer(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        String base = "http://" + uri.getHost() + ":" + server.getAddress().getPort() + "/";
        server.createContext("/theme/detail", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String id = query == null ? "" : query.replaceFirst("^.*id=([^&]*).*$", "$1");
            if (!id.matches("[1-9]")) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            send(exchange, 200, "application/json", new Gson().toJson(theme(base, Integer.parseInt(id))).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/img/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/img/".length());
            send(exchange, 200, "image/png", image(name));
        });
    }

    /** The address it serves at (a free port when the given one is 0). */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, Object> theme(String base, int id) {
        Map<String, Object> theme = new LinkedHashMap<>();
        theme.put("id", id);
        theme.put("name", "Theme " + id);
        List<String> previews = new ArrayList<>();
        previews.add(base + "img/preview" + id + "a.png");
        previews.add(base + "img/preview" + id + "b.png");
        theme.put("preview_imgs", previews);
        Map<String, Object> wallpaper = new LinkedHashMap<>();
        wallpaper.put("jpg_url", base + "img/wallpaper" + id + ".png");
        theme.put("background_wallpaper", wallpaper);
        List<Map<String, Object>> widgets = new ArrayList<>();
        widgets.add(widget(id * 10 + 1, "Clock", 1, "little_text_clock_type2", "{\"textColor\":\"#FFFFFF\"}"));
        widgets.add(widget(id * 10 + 2, "Big clock", 2, "middle_text_clock_type3", "{\"textColor\":\"#FFEEAA\"}"));
        widgets.add(widget(id * 10 + 3, "Shortcuts", 3, "shortcut_large_8", "{\"shortcuts\":[]}"));
        widgets.add(widget(id * 10 + 4, "Calendar", 1, "calendar_small_type10", "{\"bgColor\":\"#3366FF\"}"));
        theme.put("widgets", widgets);
        List<Map<String, Object>> icons = new ArrayList<>();
        icons.add(icon("Camera", "com.android.camera", base + "img/icon_camera.png"));
        icons.add(icon("Settings", "com.android.settings", base + "img/icon_settings.png"));
        theme.put("icons", icons);
        return theme;
    }

    private static Map<String, Object> widget(int id, String name, int sizeType, String style, String data) {
        Map<String, Object> widget = new LinkedHashMap<>();
        widget.put("id", id);
        widget.put("name", name);
        widget.put("size_type", sizeType);
        widget.put("client_style_id", style);
        widget.put("composite_data", data);
        return widget;
    }

    private static Map<String, Object> icon(String name, String packageName, String url) {
        Map<String, Object> icon = new LinkedHashMap<>();
        icon.put("name", name);
        icon.put("package_name", packageName);
        icon.put("icon_url", url);
        return icon;
    }

    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xFF) / 255f, 0.6f, 0.9f);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
