package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.TrimPathContent;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.CompositionLayer;
import com.airbnb.lottie.parser.AnimatableValueParser;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class LottiePartsTest {

    private static final String ANIMATION =
            "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":120,\"h\":80,\"layers\":[]}";

    private final Context context = RuntimeEnvironment.getApplication();

    private static PointF parse(String json, float scale) throws Exception {
        return PointFParser.INSTANCE.parse(JsonReader.of(new Buffer().writeUtf8(json)), scale);
    }

    @Test
    public void pointParserReadsArraysObjectsAndBareNumbers() throws Exception {
        assertEquals(new PointF(2f, 4f), parse("[1, 2]", 2f));
        assertEquals(new PointF(3f, 5f), parse("{\"x\": 3, \"y\": 5}", 1f));
        JsonReader reader = JsonReader.of(new Buffer().writeUtf8("[7, 8, 9]"));
        reader.beginArray();
        assertEquals(new PointF(7f, 8f), PointFParser.INSTANCE.parse(reader, 1f));
    }

    @Test
    public void pointParserRejectsMalformedJson() throws Exception {
        try {
            parse("\"point\"", 1f);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            parse("[1, ", 1f);
            fail();
        } catch (java.io.IOException expected) {
        }
    }

    @Test
    public void fetcherLoadsByUrlThenFromTheCacheAndReportsFailures() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/anim.json", exchange -> {
            byte[] body = ANIMATION.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/broken.json", exchange -> {
            byte[] body = "{\"v\":".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing.json", exchange -> {
            byte[] body = "gone".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            LottieResult<LottieComposition> fetched = AnimationFetcher.fetchAnimation(context, base + "/anim.json");
            assertNotNull(fetched.getValue());
            assertEquals(120, fetched.getValue().getBounds().width());

            LottieResult<LottieComposition> failed = AnimationFetcher.fetchAnimation(context, base + "/missing.json");
            assertNull(failed.getValue());
            assertNotNull(failed.getException());

            // Malformed JSON fails to parse and is not kept in the cache.
            LottieResult<LottieComposition> broken = AnimationFetcher.fetchAnimation(context, base + "/broken.json");
            assertNull(broken.getValue());
            assertNull(new FileCache(context, base + "/broken.json").getCachedStream());
        } finally {
            server.stop(0);
        }
        // The server is gone: the second fetch of the same URL comes from the cache.
        LottieResult<LottieComposition> cached = AnimationFetcher.fetchAnimation(context, base + "/anim.json");
        assertNotNull(cached.getValue());
        assertEquals(80, cached.getValue().getBounds().height());
    }

    @Test
    public void trimPathDataTurnsParsedValuesIntoTrimContent() throws Exception {
        LottieComposition composition = LottieCompositionFactory.fromJsonStringSync(
                ANIMATION.replace("[]", "[{\"ty\":3,\"ind\":1,\"ip\":0,\"op\":60,\"ks\":{}}]"), null).getValue();
        TrimPathData data = new TrimPathData("trim",
                AnimatableValueParser.parseFloat(JsonReader.of(new Buffer().writeUtf8("{\"k\": 10}")), composition),
                AnimatableValueParser.parseFloat(JsonReader.of(new Buffer().writeUtf8("{\"k\": 80}")), composition),
                ShapeTrimPath.Type.SIMULTANEOUSLY, false);
        TrimPathContent content = (TrimPathContent) data.toContent(new LottieDrawable(),
                new CompositionLayer(new LottieDrawable(), composition.getLayers().get(0), composition.getLayers(), composition));
        assertEquals(10f, content.getStart().getValue(), 0f);
        assertEquals(80f, content.getEnd().getValue(), 0f);
        assertEquals(0f, content.getOffset().getValue(), 0f);
        try {
            AnimatableValueParser.parseFloat(JsonReader.of(new Buffer().writeUtf8("{\"k\": ")), composition);
            fail();
        } catch (java.io.IOException expected) {
        }
    }
}
