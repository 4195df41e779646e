// Stand-in for the AI creation service (a server the app reaches at the address of the string
// setting ai_service_url): a small HTTP server for loopback. It serves prompt keywords, the sizes
// and styles on offer, and paints an image for each creation: a gradient whose colours come from
// the prompt and the style (text to image), or the given image tinted by the style (image to image).
package aiservice;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class AiCreationServer {
    private static final String[] KEYWORDS = {"星空", "城市夜景", "森林", "海边日落", "可爱猫咪", "雪山", "樱花", "未来城市",
            "古风少女", "宇航员"};
    private static final String[][] STYLES = {{"WATERCOLOUR", "水彩"}, {"PAPER_CUT_STYLE", "剪纸"}, {"CONCEPT_ART", "概念艺术"},
            {"ILLUSTRATION", "插画"}, {"OIL_PAINTING", "油画"}, {"THICK_PAINT_STYLE", "厚涂"}, {"PORTRAITURE", "肖像"},
            {"MONSTER_STYLE", "怪兽"}, {"REALISTIC_STYLE", "写实"}, {"DARK_STYLE", "暗黑"}, {"CYBERPUNK", "赛博朋克"},
            {"JAPANESE_ANIME", "日系动漫"}, {"STYLE_25D", "2.5D"}, {"BLACK_WHITE_SKETCH", "黑白素描"}, {"SCI_FI_STYLE", "科幻"},
            {"IMPRESSIONISM", "印象派"}, {"WASH_PAINTING", "水墨"}, {"GAME_CARTOON_DRAWING", "游戏卡通"}};
    private static final Object[][] SIZES = {{"1:1", "1:1", 1f}, {"3:4", "3:4", 0.75f}, {"4:3", "4:3", 1.34f}};
    private static final int WIDTH = 256;

    private final Gson gson = new Gson();
    private final HttpServer server;

    private AiCreationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/keywords", ex -> reply(ex, KEYWORDS));
        server.createContext("/config", ex -> reply(ex, config()));
        server.createContext("/text2img", ex -> reply(ex, create(read(ex), false)));
        server.createContext("/img2img", ex -> reply(ex, create(read(ex), true)));
    }

    /** Starts the service on the loopback interface at the given port. */
    public static AiCreationServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        AiCreationServer s = new AiCreationServer(port);
        s.server.start();
        return s;
    }

    /** The address it serves at. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private Map<String, Object> config() {
        List<Map<String, Object>> sizes = new ArrayList<>();
        for (Object[] s : SIZES) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", s[0]);
            m.put("desc", s[1]);
            m.put("ratio", s[2]);
            sizes.add(m);
        }
        List<Map<String, Object>> styles = new ArrayList<>();
        for (String[] s : STYLES) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", s[0]);
            m.put("desc", s[1]);
            styles.add(m);
        }
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("resolutionList", sizes);
        config.put("styleList", styles);
        return config;
    }

    /** A blank prompt gives an empty result. */
    private Map<String, String> create(JsonObject req, boolean fromImage) throws IOException {
        Map<String, String> result = new LinkedHashMap<>();
        String text = str(req, "text").trim();
        if (text.isEmpty()) {
            result.put("imageBase64", "");
            return result;
        }
        Color styleColor = Color.getHSBColor((str(req, "styleType").hashCode() & 0xffff) / 65536f, 0.7f, 0.9f);
        BufferedImage image;
        if (fromImage) {
            byte[] bytes = Base64.getDecoder().decode(str(req, "image"));
            image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image == null) {
                result.put("imageBase64", "");
                return result;
            }
            float strength = req.has("strength") ? req.get("strength").getAsFloat() : 0.5f;
            tint(image, styleColor, Math.max(0f, Math.min(1f, strength)));
        } else {
            image = gradient(size(str(req, "sizeType")), Color.getHSBColor((text.hashCode() & 0xffff) / 65536f, 0.6f, 0.8f),
                    styleColor);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        result.put("imageBase64", Base64.getEncoder().encodeToString(out.toByteArray()));
        return result;
    }

    private static float size(String type) {
        for (Object[] s : SIZES) {
            if (s[0].equals(type)) return (Float) s[2];
        }
        return 1f;
    }

    private static BufferedImage gradient(float ratio, Color top, Color bottom) {
        int height = Math.round(WIDTH / ratio);
        BufferedImage image = new BufferedImage(WIDTH, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            float t = y / (float) Math.max(1, height - 1);
            int rgb = new Color(mix(top.getRed(), bottom.getRed(), t), mix(top.getGreen(), bottom.getGreen(), t),
                    mix(top.getBlue(), bottom.getBlue(), t)).getRGB();
            for (int x = 0; x < WIDTH; x++) image.setRGB(x, y, rgb);
        }
        return image;
    }

    private static void tint(BufferedImage image, Color color, float strength) {
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                Color c = new Color(image.getRGB(x, y));
                image.setRGB(x, y, new Color(mix(c.getRed(), color.getRed(), strength), mix(c.getGreen(), color.getGreen(), strength),
                        mix(c.getBlue(), color.getBlue(), strength)).getRGB());
            }
        }
    }

    private static int mix(int a, int b, float t) {
        return Math.round(a + (b - a) * t);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private JsonObject read(HttpExchange ex) throws IOException {
        JsonObject o = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        return o == null ? new JsonObject() : o;
    }

    private void reply(HttpExchange ex, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
