/*
 * Checks three Lottie-related pieces under Robolectric. PointFParser reads a JSON array into a
 * point multiplied by a scale. AnimationFetcher downloads an animation over HTTP from a local
 * server. TrimPathData turns parsed start and end values into Lottie's TrimPathContent. The shared
 * ANIMATION string is the minimal composition JSON that the HTTP and trim tests start from.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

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

    /**
     * A composition 120 wide and 80 tall, running 60 frames at 30 fps with no layers. The fetch
     * test reads the width back from the bounds. The trim test swaps the empty layers array for
     * one layer of type 3; String.replace changes every "[]", and the layers array is the only one
     * in the string.
     */
    private static final String ANIMATION =
            "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":120,\"h\":80,\"layers\":[]}";

    private final Context context = RuntimeEnvironment.getApplication();

    private static PointF parse(String json, float scale) throws Exception {
        return PointFParser.INSTANCE.parse(JsonReader.of(new Buffer().writeUtf8(json)), scale);
    }

    @Test
    public void pointParserReadsAScaledPoint() throws Exception {
        // [1, 2] scaled by 2 gives (2, 4), so each coordinate is multiplied by the scale.
        assertEquals(new PointF(2f, 4f), PointFParser.INSTANCE.parse(JsonReader.of(new Buffer().writeUtf8("[1, 2]")), 2f));
    }

    @Test
    public void fetcherLoadsAnAnimationByUrl() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address, which is read back
        // through getAddress below. A backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/anim.json", exchange -> {
            byte[] body = ANIMATION.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The declared length must match the bytes written. It is counted in UTF-8 bytes, not
            // characters.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // The result is read right after the call on the test thread, so the test expects
            // fetchAnimation to return only after the download and parse finish.
            LottieResult<LottieComposition> fetched = AnimationFetcher.fetchAnimation(context,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/anim.json");
            assertEquals(120, fetched.getValue().getBounds().width());
        } finally {
            // Inside finally, so the server stops and frees its port even when the fetch or an
            // assertion throws; 0 means no wait for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void trimPathDataTurnsParsedValuesIntoTrimContent() throws Exception {
        // CompositionLayer needs a layer model, so the composition gets one layer; a null cache
        // key parses it without caching.
        LottieComposition composition = LottieCompositionFactory.fromJsonStringSync(
                ANIMATION.replace("[]", "[{\"ty\":3,\"ind\":1,\"ip\":0,\"op\":60,\"ks\":{}}]"), null).getValue();
        // Start 10 and end 80 are static values written as {"k": n}. The assertions expect
        // toContent to pass them through unchanged.
        TrimPathData data = new TrimPathData("trim",
                AnimatableValueParser.parseFloat(JsonReader.of(new Buffer().writeUtf8("{\"k\": 10}")), composition),
                AnimatableValueParser.parseFloat(JsonReader.of(new Buffer().writeUtf8("{\"k\": 80}")), composition),
                ShapeTrimPath.Type.SIMULTANEOUSLY, false);
        TrimPathContent content = (TrimPathContent) data.toContent(new LottieDrawable(),
                new CompositionLayer(new LottieDrawable(), composition.getLayers().get(0), composition.getLayers(), composition));
        // A delta of 0 means the static keyframe must come back exactly.
        assertEquals(10f, content.getStart().getValue(), 0f);
        assertEquals(80f, content.getEnd().getValue(), 0f);
    }
}
