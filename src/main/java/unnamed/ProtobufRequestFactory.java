/*
 * Builds Volley requests that send a protobuf message as the body and decode a protobuf reply.
 * newBuilder attaches the context's queue and the response prototype, the Builder gathers the body
 * and the raw flag, and build() produces the factory. Each createRequest call makes a
 * ProtobufRequest whose callbacks go through reportResponse and reportError to the listeners held
 * by the base factory. The request serializes the body and adds one header when a token is given.
 * On delivery it either parses the bytes straight into the prototype's type or unwraps a server
 * envelope, delivering the data on code 0 and an error otherwise.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.xiang.yun.common.base.net.StarbabaServerError;
import com.xiang.yun.component.beans.pb.NetProtobuf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProtobufRequestFactory<T extends Message> extends
        BaseRequestFactory<ProtobufRequestFactory<T>, T> {
    /**
     * These fields are read from the builder once, in the constructor. The prototype is used only
     * for newBuilderForType when parsing replies.
     */
    private final Message requestMessage;
    private final T responsePrototype;
    private boolean rawResponse;

    public ProtobufRequestFactory(Builder<T> builder) {
        super(builder);
        requestMessage = Builder.bodyOf(builder);
        responsePrototype = Builder.getPrototype(builder);
        rawResponse = Builder.isRaw(builder);
        // Sets the inherited requestMode to 0, the same value as ProtobufRequest.MODE_DEFAULT.
        requestMode = 0;
    }

    /**
     * Runs when the request delivers a parsed message. Outside the debug block, its only effect is
     * to forward the message to the inherited listener, and with no listener the message goes
     * nowhere.
     */
    private void reportResponse(String baseUrl, Message response) {
        if (DebugConfig2.isDebug()) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            new StringBuilder().append(StringDecoder.decode("")).append(this.method).toString();
            StringDecoder.decode("");
            new StringBuilder().append(StringDecoder.decode("")).append(this.url).toString();
            StringDecoder.decode("");
            new StringBuilder().append(StringDecoder.decode(""))
                    .append(this.requestMessage != null ? new JsonFormat().printToString(this.requestMessage) : "")
                    .toString();
            StringDecoder.decode("");
            new StringBuilder().append(StringDecoder.decode("")).append(baseUrl).toString();
            // A null response, or one whose simple class name matches either of two decoded names,
            // takes the branch that does not print the message as JSON.
            if (response == null || response.getClass().getSimpleName().equals(StringDecoder.decode("")) || response.getClass().getSimpleName().equals(StringDecoder.decode(""))) {
                StringDecoder.decode("");
                StringDecoder.decode("");
            } else {
                StringDecoder.decode("");
                new StringBuilder().append(StringDecoder.decode(""))
                        .append(response != null ? new JsonFormat().printToString(response) : "")
                        .toString();
            }
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
        // The listener is typed for T while the response here is a plain Message, which is why the
        // call below goes through a raw cast.
        Response.Listener<T> listener = this.listener;
        if (listener != null) {
            ((Response.Listener) listener).onResponse(response);
        }
    }

    /**
     * Obtains the request queue for the context through QueueHelper and stores the prototype that
     * replies will be parsed into. The caller must still set a url before build(), and may set a
     * body or enable raw mode.
     */
    public static <T extends Message> Builder<T> newBuilder(Context context, T prototype) {
        return Builder.withMessage(new Builder<T>(
                        context, QueueHelper.getQueue(context)),
                prototype);
    }

    /**
     * Mirrors reportResponse for failures. It passes a network failure, a ParseError or a
     * server-code error on to the inherited errorListener if one is set.
     */
    private void reportError(String baseUrl, VolleyError error) {
        if (DebugConfig2.isDebug()) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            new StringBuilder().append(StringDecoder.decode("")).append(this.method).toString();
            StringDecoder.decode("");
            new StringBuilder().append(StringDecoder.decode("")).append(this.url).toString();
            StringDecoder.decode("");
            new StringBuilder().append(StringDecoder.decode(""))
                    .append(this.requestMessage != null ? new JsonFormat().printToString(this.requestMessage) : "")
                    .toString();
            StringDecoder.decode("");
            new StringBuilder().append(StringDecoder.decode("")).append(baseUrl).toString();
            StringDecoder.decode("");
            new StringBuilder().append(StringDecoder.decode(""))
                    .append(error != null ? error.getMessage() : "")
                    .toString();
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
        if (this.errorListener != null) {
            this.errorListener.onErrorResponse(error);
        }
    }

    @Override
    public Request<?> createRequest(String baseUrl, JSONObject body) {
        // Both lambdas capture this call's baseUrl. baseUrl is also passed in the authToken
        // position, so a non-empty baseUrl becomes the value of the single header built in
        // getHeaders.
        Response.Listener<T> responseListener = response -> reportResponse(baseUrl, response);
        Response.ErrorListener responseErrorListener = error -> reportError(baseUrl, error);
        Request<?> request = new ProtobufRequest<>(this.method, this.url,
                baseUrl, requestMessage, responsePrototype, rawResponse, responseListener, responseErrorListener);
        if (this.retryPolicy != null) {
            request.setRetryPolicy(this.retryPolicy);
        } else {
            // Without a configured policy, the timeout is 10,000 ms with one retry and a backoff
            // multiplier of 1.0. Volley adds timeout times multiplier on a retry, so the second
            // attempt waits 20,000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        }
        if (DebugConfig2.isDebug()) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            StringDecoder.decode("");
            new StringBuilder().append(StringDecoder.decode("")).append(this.method).toString();
            StringDecoder.decode("");
            new StringBuilder().append(StringDecoder.decode("")).append(this.url).toString();
            if (this.params != null) {
                StringDecoder.decode("");
                new StringBuilder().append(StringDecoder.decode(""))
                        .append(this.params.toString())
                        .toString();
            } else {
                StringDecoder.decode("");
                new StringBuilder().append(StringDecoder.decode(""))
                        .append(this.requestMessage != null ? new JsonFormat().printToString(this.requestMessage) : "")
                        .toString();
            }
            StringDecoder.decode("");
            new StringBuilder().append(StringDecoder.decode("")).append(baseUrl).toString();
            StringDecoder.decode("");
            StringDecoder.decode("");
        }
        // The request is returned without being added to any queue here.
        return request;
    }

    /**
     * A Volley request whose parsed result stays as raw bytes. Decoding into T happens only in
     * deliverResponse.
     */
    public static class ProtobufRequest<T extends Message> extends Request<byte[]> {
        private final Response.Listener<T> listener;
        private final String authToken;
        private final MessageLite requestMessage;
        private final T responsePrototype;
        private final boolean rawResponse;
        public static final int MODE_DEFAULT = 0;
        /**
         * This lock only guards the read of listener inside deliverMessage.
         */
        private final Object lock = new Object();

        public ProtobufRequest(int method, String url, String authToken, MessageLite requestMessage,
                               T responsePrototype, boolean rawResponse,
                               Response.Listener<T> listener, @Nullable Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.authToken = authToken;
            this.requestMessage = requestMessage;
            this.listener = listener;
            this.responsePrototype = responsePrototype;
            this.rawResponse = rawResponse;
        }

        @Override
        public byte[] getBody() {
            if (this.requestMessage != null) {
                // The body is serialized on every getBody call, and a null message means the
                // request is sent with no body.
                return this.requestMessage.toByteArray();
            }
            return null;
        }

        @Override
        public String getBodyContentType() {
            return StringDecoder.decode("");
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // With a non-empty token, the result is a new map holding only that one header, which
            // replaces the base headers rather than adding to them.
            if (!TextUtils.isEmpty(this.authToken)) {
                Map<String, String> headers = new HashMap<>();
                headers.put(StringDecoder.decode(""), this.authToken);
                return headers;
            }
            return super.getHeaders();
        }

        private void deliverMessage(ByteString byteString) throws InvalidProtocolBufferException {
            if (this.listener != null) {
                Response.Listener listener;
                synchronized (lock) {
                    listener = this.listener;
                }
                // Merges the bytes into an empty builder of the prototype's type, so the delivered
                // object always has the prototype's class. Malformed bytes throw
                // InvalidProtocolBufferException, which deliverResponse turns into a ParseError.
                // With no listener, nothing is parsed at all.
                listener.onResponse(this.responsePrototype.newBuilderForType().mergeFrom(byteString).build());
            }
        }

        @Override
        public void deliverResponse(byte[] response) {
            try {
                // In raw mode the whole body is the target message. Otherwise the body is a
                // NetProtobuf.Response envelope carrying a code, a msg and the payload in data.
                if (this.rawResponse) {
                    deliverMessage(ByteString.copyFrom(response));
                } else {
                    NetProtobuf.Response serverResponse = NetProtobuf.Response.parseFrom(response);
                    if (DebugConfig2.isDebug()) {
                        // The size is counted in whole thousands of bytes by integer division.
                        // 7,999 bytes gives 7 and the envelope is printed in full, while 8,000
                        // bytes gives 8 and only the size is printed.
                        int size = serverResponse.getData().size() / 1000;
                        if (size <= 7) {
                            StringDecoder.decode("");
                            new StringBuilder().append(StringDecoder.decode(""))
                                    .append(new JsonFormat().printToString(serverResponse))
                                    .toString();
                        } else {
                            StringDecoder.decode("");
                            new StringBuilder().append(StringDecoder.decode(""))
                                    .append(size)
                                    .append(StringDecoder.decode(""))
                                    .toString();
                        }
                    }
                    // Code 0 means success and delivers the payload. Any other code becomes a
                    // server error carrying that code and msg, and it reaches reportError through
                    // Volley's error path.
                    if (serverResponse.getCode() == 0) {
                        deliverMessage(serverResponse.getData());
                    } else {
                        StarbabaServerError error = new StarbabaServerError();
                        error.setErrorCode(serverResponse.getCode());
                        error.setMessage(serverResponse.getMsg());
                        deliverError(error);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                if (DebugConfig2.isDebug()) {
                    e.printStackTrace();
                }
                ParseError error = new ParseError(e);
                // Copying the stack trace makes the ParseError point at where parsing failed.
                error.setStackTrace(e.getStackTrace());
                deliverError(error);
            }
        }

        @Override
        public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            try {
                // Keeps the raw bytes together with a cache entry derived from the response
                // headers. Any exception there becomes a ParseError response.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }
    }

    /**
     * The constructor is private, so instances come only from newBuilder, and raw mode starts off.
     */
    public static class Builder<T extends Message> extends BaseRequestFactory.BaseBuilder<ProtobufRequestFactory<T>, T> {
        private Message body;
        private T prototype;
        private boolean raw;

        private Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
            this.raw = false;
        }

        private static <T extends Message> Builder<T> withMessage(Builder<T> builder, T prototype) {
            return builder.setPrototype(prototype);
        }

        /**
         * The body can be any message type, independent of the response type T.
         */
        public <M extends Message> Builder<T> setBody(M body) {
            this.body = body;
            return this;
        }

        private Builder<T> setPrototype(T prototype) {
            this.prototype = prototype;
            return this;
        }

        /**
         * There is no way to turn raw mode back off on this builder.
         */
        public Builder<T> enableRaw() {
            this.raw = true;
            return this;
        }

        @Override
        public ProtobufRequestFactory<T> build() {
            // When no params were set, they default to an empty JSON object.
            if (this.params == null) {
                this.params = new JSONObject();
            }
            if (this.url == null) {
                // A missing url makes build() throw IllegalArgumentException before any factory is
                // created.
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            return new ProtobufRequestFactory<>(this);
        }

        /**
         * This and the two accessors below let the factory constructor read the builder's private
         * fields.
         */
        static Message bodyOf(Builder builder) {
            return builder.body;
        }

        static <T extends Message> T getPrototype(Builder<T> builder) {
            return builder.prototype;
        }

        static boolean isRaw(Builder<?> builder) {
            return builder.raw;
        }
    }
}
