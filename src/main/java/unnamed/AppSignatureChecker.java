/*
 * Reads the running app's first signing certificate, hashes its encoded form with a caller-chosen
 * digest algorithm, and formats the hash as colon-separated uppercase hex pairs. verifySignature
 * passes that hex string through EncodeUtils.getMD5 and compares the result with an expected
 * value. reportSignature, only in debug builds, posts the hex string as JSON with a device id and
 * the app version. Both public methods catch exceptions from the lookup, so callers get false or
 * nothing rather than a throw.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.xiang.yun.common.base.services.IModuleSceneAdService;
import com.xiang.yun.encode.EncodeUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppSignatureChecker {
    public interface ConfigKeys {
        String KEY_1 = StringDecoder.decode("");
        String KEY_2 = StringDecoder.decode("");
        String KEY_3 = StringDecoder.decode("");
    }

    /**
     * The algorithm must be a name MessageDigest accepts, or getInstance throws. The hash covers
     * the certificate's re-encoded bytes from getEncoded, not the raw Signature bytes. A missing
     * package or an unparsable certificate also throws to the caller.
     */
    private static String computeSignatureDigest(Context context, String algorithm) throws Exception {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, flags);
        Signature[] signatures = packageInfo.signatures;
        // Only the first signer is read, and any others are ignored. An empty array throws here,
        // and both callers catch that.
        Signature signature = signatures[0];

        byte[] signatureBytes = signature.toByteArray();
        InputStream inputStream = new ByteArrayInputStream(signatureBytes);
        CertificateFactory certificateFactory = CertificateFactory.getInstance(StringDecoder.decode(""));
        X509Certificate certificate = (X509Certificate) certificateFactory.generateCertificate(inputStream);

        MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
        byte[] messageDigestBytes = messageDigest.digest(certificate.getEncoded());
        return toHex(messageDigestBytes);
    }

    /**
     * Returns false at once when expectSignature is null or empty, without reading the
     * certificate. Otherwise the expected value must equal the getMD5 output for the
     * colon-separated hex text, compared case-sensitively by TextUtils.equals. Any exception also
     * gives false.
     */
    public static boolean verifySignature(Context context, String expectSignature) {
        // This runs on every call, including the early return for an empty expected value.
        ConfigHelper.setMode(2);

        if (expectSignature == null || expectSignature.length() == 0) {
            StringDecoder.decode("");
            return false;
        }

        try {
            String algorithm = StringDecoder.decode("");
            String rawSignature = computeSignatureDigest(context, algorithm);
            String hexSignature = EncodeUtils.getMD5(rawSignature);
            boolean result = TextUtils.equals(hexSignature, expectSignature);
            return result;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Builds two uppercase hex characters per byte, so n bytes give n pairs and n-1 colons, and an
     * empty array gives "".
     */
    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // A negative byte is sign-extended. For example, (byte) 0xAB is -85, which gives
            // "ffffffab" of length 8. The substring below keeps "ab", which becomes "AB".
            String string = Integer.toHexString(bytes[i]);
            int length = string.length();
            // A one-character value, such as "a" for 10, gets the decoded prefix. The later length
            // check still uses the original length, so the prefixed text is not trimmed.
            if (length == 1) {
                string = StringDecoder.decode("") + string;
            }
            if (length > 2) {
                string = string.substring(length - 2, length);
            }
            string = string.toUpperCase();
            hex.append(string);
            if (i < bytes.length - 1) {
                hex.append(':');
            }
        }
        return hex.toString();
    }

    public static void reportSignature(final Context context) {
        // Returns before any package lookup or network work when not in debug mode.
        if (!AppSdk.isDebug()) {
            return;
        }

        try {
            // 获取App签名
            String algorithm = StringDecoder.decode("");
            String sign = computeSignatureDigest(context, algorithm);

            JSONObject params = new JSONObject();

            // 添加公用参数
            try {
                String key = StringDecoder.decode("");
                String value = AppSdk.getUniqueId(AppSdk.getApplicationContext());
                params.put(key, value);
                key = StringDecoder.decode("");
                value = AppSdk.getAppVersion();
                params.put(key, value);

                // 追加签名
                key = StringDecoder.decode("");
                value = sign;
                params.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 拼接URL
            int netMode = ModuleManager.getModule(IModuleSceneAdService.class).getNetMode();
            // A netMode of 0 selects the first decoded protocol, and any other value selects the
            // second.
            String protocol = netMode == 0 ? StringDecoder.decode("") : StringDecoder.decode("");

            String domain = StringDecoder.decode("");
            String path = StringDecoder.decode("");
            String url = UrlBuilder.build(protocol, domain, path);

            // 发送请求
            JsonApiRequest request = (JsonApiRequest) JsonApiRequest.newBuilder(context)
                    .setUrl(url)
                    .setParams(params)
                    .setMethod(Request.Method.POST)
                    .setSuccessListener(new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // A missing field reads as -1, so it takes the same branch as any
                            // value other than 1.
                            int result = response.optInt(StringDecoder.decode(""), -1);
                            if (result == 1) {
                                String key = StringDecoder.decode("");
                                String value = StringDecoder.decode("");
                            } else {
                                String key = StringDecoder.decode("");
                                String value = StringDecoder.decode("");
                            }
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            String key = StringDecoder.decode("");
                            String value = StringDecoder.decode("");
                        }
                    })
                    .build();
            // Failures thrown before or during send are caught by the outer catch, so callers are
            // never told whether the report went out.
            request.send();
        } catch (Exception e) {
        }
    }
}
