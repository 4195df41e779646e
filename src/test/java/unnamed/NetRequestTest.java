/*
 * Drives the app's request classes against ApiStandIn, a local server whose answers map is keyed
 * by path and which records the last body and headers it receives. Each asynchronous call is
 * awaited with ApiStandIn.await on a condition over an atomic reference or list. Some tests call
 * deliverResponse directly, with no network, to see how an answer is parsed or mapped to an error.
 * The last tests cover error mapping, request signing, MD5 and AES helpers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.Utils;
import com.blizzard.tool.network.response.IResponse;
import com.blizzard.tool.network.volley.CommonServerError;
import com.xiang.yun.common.base.net.StarbabaServerError;
import com.xiang.yun.component.beans.pb.NetProtobuf;
import com.xiang.yun.encode.EncodeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * A page's call goes out through ApiJsonRequest2 and its data is parsed into the caller's type; an answer
     * without the success flag (its key is a hidden, empty string) is a server error for the caller's onFailure.
     */
    @Test
    public void apiRequestParsesAnswerOrMapsServerError() throws Exception {
        server.answers.put("/wallpaper/list", "{\"\":true,\"data\":[3,5,8]}");
        AtomicReference<String> result = new AtomicReference<>();
        IResponse<List<Integer>> response = new IResponse<List<Integer>>() {
            @Override
            public void onSuccess(List<Integer> list) {
                result.set("success " + list);
            }

            @Override
            public void onFailure(String code, String msg) {
                result.set(code + "|" + msg);
            }
        };
        // addParam("page", 2) ends up as a JSON field of the posted body, which is checked through
        // lastBody.
        ApiRequest.post(ApiCreator.buildUrl("wallpaper/list")).addParam("page", 2).execute(response);
        // Callbacks may arrive on another thread, so results pass through an AtomicReference and
        // the test polls with await.
        ApiStandIn.await(() -> result.get() != null);
        assertEquals("success [3, 5, 8]", result.get());
        assertEquals(2, new org.json.JSONObject(server.lastBody).getInt("page"));

        // The new answer replaces the old one at the same path. It reaches onFailure with code "0"
        // and the raw answer text as the message.
        server.answers.put("/wallpaper/list", "{\"data\":[3]}");
        result.set(null);
        ApiRequest.post(ApiCreator.buildUrl("wallpaper/list")).execute(response);
        ApiStandIn.await(() -> result.get() != null);
        assertEquals("0|{\"data\":[3]}", result.get());
    }

    /** ApiClient2 -> JsonRequestFactory -> ApiRequest2: the signed common body goes in the header. */
    @Test
    public void apiClientPostsWithSignedBody() throws Exception {
        server.answers.put("/report", "{\"ok\":1}");
        AtomicReference<org.json.JSONObject> got = new AtomicReference<>();
        org.json.JSONObject data = new org.json.JSONObject().put("a", 1);
        // The token set on ApiCreator goes into the signed header body. It is cleared at the end
        // so later tests don't send it.
        ApiCreator.setToken("tk1");
        new ApiClient2(Utils.getApp()).post("report", data, got::set, error -> { });
        ApiStandIn.await(() -> got.get() != null);

        assertEquals(1, got.get().getInt("ok"));
        assertEquals(1, new org.json.JSONObject(server.lastBody).getInt("a"));
        // The header named by HEADER_BODY carries its own JSON object, holding the package name
        // and token, apart from the posted data.
        org.json.JSONObject signed = new org.json.JSONObject(server.header(ApiJsonRequest.HEADER_BODY));
        assertEquals(Utils.getApp().getPackageName(), signed.getString("pkg"));
        assertEquals("tk1", signed.getString("token"));
        ApiCreator.setToken("");
    }

    /** JsonRequestFactory's error callback hears a failed request, with its body, and not a successful one. */
    @Test
    public void jsonRequestErrorCallbackHearsFailures() throws Exception {
        server.answers.put("/ok", "{}");
        // CopyOnWriteArrayList because listeners may add entries while await polls from the test
        // thread.
        List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        // One builder produces both requests; only the URL changes between them.
        JsonRequestFactory.Builder builder = new JsonRequestFactory.Builder(Utils.getApp())
                .setMethod(com.android.volley.Request.Method.POST).setParams(new org.json.JSONObject().put("a", 1))
                .setSuccessListener(answer -> heard.add("ok"))
                .setErrorListener(error -> heard.add("error"))
                .setErrorListenerCallback(body -> heard.add("callback " + body.optInt("a")));
        builder.setUrl(ApiCreator.buildUrl("ok")).build().enqueue();
        ApiStandIn.await(() -> heard.contains("ok"));
        builder.setUrl(ApiCreator.buildUrl("missing")).build().enqueue();
        ApiStandIn.await(() -> heard.size() > 2);
        // The expected list also fixes that the error listener is heard before the body callback.
        assertEquals(java.util.Arrays.asList("ok", "error", "callback 1"), heard);
    }

    /** Media query headers without a segment list: the info holds what there is. */
    @Test
    public void mediaQueryInfoWithoutSegmentList() {
        // When the segment list key is absent, getFirstValue gives null instead of failing.
        assertNull(new MediaQueryInfo(Collections.singletonMap("x-other", "v"), false).getFirstValue());
    }

    /** A service class (ApiBase): its path on the host (hidden, so the host's root) and its JSON body. */
    @Test
    public void apiServiceSubmitsItsRecord() throws Exception {
        server.answers.put("/", "{\"ok\":2}");
        AtomicReference<org.json.JSONObject> got = new AtomicReference<>();
        // submitRecord posts its fields as JSON, and the string argument "ext" is read back from
        // the recorded body.
        new ApiService(Utils.getApp()).submitRecord(1, 2, "ext", got::set, error -> { });
        ApiStandIn.await(() -> got.get() != null);

        assertEquals(2, got.get().getInt("ok"));
        assertEquals("ext", new org.json.JSONObject(server.lastBody).getString(""));
    }

    /** JsonApiRequest's answer: a code other than the expected one becomes a StarbabaServerError / RequestError. */
    @Test
    public void jsonApiAnswerCodeMapsToServerError() throws Exception {
        AtomicReference<VolleyError> error = new AtomicReference<>();
        // Built directly and fed through deliverResponse, so no request goes out; the error
        // listener stores whatever VolleyError results.
        JsonApiRequest.EncryptedJsonRequest request = new JsonApiRequest.EncryptedJsonRequest(1,
                ApiCreator.buildUrl("group"), new org.json.JSONObject(), "{}", true, o -> { }, error::set, 0);
        request.deliverResponse("{\"\":7}");

        assertTrue(error.get() instanceof StarbabaServerError);
        // RequestError keeps the server's code 7 as its second code. A plain TimeoutError, which
        // carries no code, gives -1.
        assertEquals(7, RequestError.fromVolleyError(error.get()).getErrorCode2());
        assertEquals(-1, RequestError.fromVolleyError(new TimeoutError()).getErrorCode2());
    }

    /** Protobuf: the envelope's data parsed into the caller's message; a failure code as a StarbabaServerError. */
    @Test
    public void protobufAnswerParsedOrMapped() throws Exception {
        // inner is both the request body and the payload expected back from a successful envelope.
        NetProtobuf.Response inner = NetProtobuf.Response.newBuilder().setCode(9).setMsg("inner").build();
        AtomicReference<Object> got = new AtomicReference<>();
        ProtobufRequestFactory.ProtobufRequest<NetProtobuf.Response> request = new ProtobufRequestFactory.ProtobufRequest<>(
                1, ApiCreator.buildUrl("pb"), "{}", inner, NetProtobuf.Response.getDefaultInstance(), false,
                got::set, got::set);
        // An envelope with code 0 and inner's bytes as data is parsed into a Response equal to
        // inner. Code 5 with no data reaches the failure listener as a StarbabaServerError
        // carrying 5.
        request.deliverResponse(NetProtobuf.Response.newBuilder().setCode(0).setData(inner.toByteString()).build().toByteArray());
        assertEquals(inner, got.get());
        request.deliverResponse(NetProtobuf.Response.newBuilder().setCode(5).setMsg("no").build().toByteArray());
        assertEquals(5, ((StarbabaServerError) got.get()).getErrorCode());

        // sent for real to a path the server has no answer for
        got.set(null);
        ProtobufRequestFactory.Builder<NetProtobuf.Response> builder = ProtobufRequestFactory.newBuilder(
                Utils.getApp(), NetProtobuf.Response.getDefaultInstance()).setBody(inner);
        builder.url(ApiCreator.buildUrl("pb")).success(got::set).fail(got::set);
        builder.build().send();
        ApiStandIn.await(() -> got.get() != null);
        assertEquals(404, ((VolleyError) got.get()).networkResponse.statusCode);
    }

    /** Config parsing: each switch keeps its name; with the private key hidden (empty) no value decrypts. */
    @Test
    public void encryptedConfigParsesItsKeys() {
        // Two keys in give two entries out, each with an empty list. An empty input string gives
        // an empty map.
        java.util.Map<String, List<String>> parsed = EncryptedConfig.parseToListMap("{\"splash\":\"c2VjcmV0\",\"feed\":\"\"}");
        assertEquals(2, parsed.size());
        assertEquals(Collections.emptyList(), parsed.get("splash"));
        assertEquals(Collections.emptyList(), parsed.get("feed"));
        assertTrue(EncryptedConfig.parseToListMap("").isEmpty());
    }

    @Test
    public void errorMapperCoversEachErrorClass() {
        // A CommonServerError maps to its own code and message. A ServerError maps to its HTTP
        // status and an empty message.
        CommonServerError common = new CommonServerError("bad");
        common.setCode(42);
        assertEquals(Pair.create("42", "bad"), VolleyErrorMapper.toErrorPair(common));
        NetworkResponse notFound = new NetworkResponse(404, new byte[0], false, 0, Collections.emptyList());
        assertEquals(Pair.create("404", ""), VolleyErrorMapper.toErrorPair(new ServerError(notFound)));
        // the other classes map to their (hidden) codes; an unknown error to empty ones
        for (VolleyError e : new VolleyError[]{new TimeoutError(), new ParseError(), new AuthFailureError(),
                new NetworkError(), new VolleyError()}) {
            assertEquals(Pair.create("", ""), VolleyErrorMapper.toErrorPair(e));
        }
    }

    @Test
    public void signatureCoversEveryFieldInAnyOrder() throws Exception {
        // The same fields in a different insertion order must sign alike. Changing x from 1 to 2
        // (b is modified in place) must change the signature.
        org.json.JSONObject a = new org.json.JSONObject().put("x", 1).put("y", "b");
        org.json.JSONObject b = new org.json.JSONObject().put("y", "b").put("x", 1);
        assertEquals(EncodeUtils.generateSign(a), EncodeUtils.generateSign(b));
        // 32 characters is the length of a hex MD5 digest. The last check uses the standard MD5
        // test vector for "abc".
        assertEquals(32, EncodeUtils.generateSign(a).length());
        assertNotEquals(EncodeUtils.generateSign(a), EncodeUtils.generateSign(b.put("x", 2)));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncodeUtils.getMD5("abc"));
    }

    @Test
    public void aesRoundTripAndWrongKey() throws Exception {
        // A sixteen-character key and IV give a 128-bit AES key and the 16-byte IV that CBC needs.
        String key = "0123456789abcdef";
        String iv = "fedcba9876543210";
        String t = "AES/CBC/PKCS5Padding";
        // The cipher text must differ from the plain text and decrypt back with the same key, IV
        // and transformation.
        String secret = AesCodec.getInstance().encrypt("{\"a\":1}", key, iv, t, "AES");
        assertNotEquals("{\"a\":1}", secret);
        assertEquals("{\"a\":1}", AesCodec.getInstance().decrypt(secret, key, iv, t, "AES"));
        // Decrypting with a different key returns null rather than throwing, since the test would
        // otherwise fail here.
        assertNull(AesCodec.getInstance().decrypt(secret, "abcdef0123456789", iv, t, "AES"));
        // the protocol's own key is hidden (empty): its body codec can't run
        assertNull(EncodeUtils.encryptAesBody("{}"));
        assertNotNull(secret);
    }
}
