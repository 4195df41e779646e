/*
 * Encrypts a JSON object's text and returns the cipher bytes as single-line Base64. The
 * transformation, the key algorithm and the charset for key and iv bytes are all decoded
 * constants.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class AesEncryptor {
    public static String encryptToBase64(JSONObject payload, String key, String iv) throws Exception {
        byte[] bytes = encryptBytes(payload.toString(), StandardCharsets.UTF_8.name(), key, iv);
        return new String(Base64.encode(bytes, Base64.NO_WRAP)).trim();
    }

    public static byte[] encryptBytes(String text, String encoding, String key, String iv) throws Exception {
        Cipher cipher =   Cipher.getInstance(StringDecoder.decode(""));
        byte[] keyBytes = key.getBytes(StringDecoder.decode(""));
        // Mode 1 is ENCRYPT_MODE. The text's charset is supplied by the caller, while the key and
        // iv bytes use the decoded charset.
        cipher.init(1,   new SecretKeySpec(keyBytes, StringDecoder.decode("")),   new IvParameterSpec(iv.getBytes(StringDecoder.decode(""))));
        return cipher.doFinal(text.getBytes(encoding));
    }
}
