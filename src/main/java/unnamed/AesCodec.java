/*
 * Encrypts and decrypts strings with a caller-chosen cipher, using Base64 text on the outside,
 * through one lazily created shared instance. encrypt and decrypt take the transformation,
 * algorithm, key and iv as strings, and both return an empty string for empty input. decrypt does
 * not throw cipher errors. It reports them to the ad service's error tracking when one is
 * registered, then returns null.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.xiang.yun.common.base.services.IModuleSceneAdService;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class AesCodec {
    private static AesCodec singleton;

    private AesCodec() {
    }

    public static AesCodec getInstance() {
        if (singleton == null) {
            singleton = new AesCodec();
        }
        return singleton;
    }

    public String encrypt(String plainText, String key, String iv, String transformation, String algorithm) throws Exception {
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }
        Cipher instance =   Cipher.getInstance(transformation);
        byte[] bytes = key.getBytes();
        // Mode 1 is Cipher.ENCRYPT_MODE. Key and iv bytes come from the platform default charset,
        // so their byte lengths must suit the algorithm, e.g. 16, 24 or 32 key bytes and a 16-byte
        // iv for AES/CBC.
        instance.init(1,   new SecretKeySpec(bytes, algorithm),   new IvParameterSpec(iv.getBytes()));
        String charset = StandardCharsets.UTF_8.name();
        // Base64 flag 2 is NO_WRAP, so the ciphertext comes back as one line with no newline
        // characters.
        return new String(Base64.encode(instance.doFinal(plainText.getBytes(charset)), 2), charset).trim();
    }

    /** AES/CBC/PKCS5Padding with the key as its own iv, as the signed requests use it. */
    public String encryptWithDefaults(String plainText, String key) throws Exception {
        return encrypt(plainText, key, key, "AES/CBC/PKCS5Padding", "AES");
    }

    public String decrypt(String cipherText, String key, String iv,
                          String transformation, String algorithm) throws Exception {
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }

        try {
              SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("ASCII"), algorithm);
            Cipher instance = Cipher.getInstance(transformation);
            // Mode 2 is Cipher.DECRYPT_MODE. The input is Base64-decoded with DEFAULT flags before
            // decryption.
            instance.init(2, secretKeySpec,   new IvParameterSpec(iv.getBytes()));
            return new String(instance.doFinal(Base64.decode(cipherText, 0)), StandardCharsets.UTF_8.name());
        }catch (Exception e){
            IModuleSceneAdService moduleSceneAdService =
                    ModuleManager.getService(IModuleSceneAdService.class);
            if(moduleSceneAdService != null){
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorMessage",e.getMessage());
                    jsonObject.put("errorSrc",cipherText);
                    moduleSceneAdService.trackError(jsonObject);
                }catch (JSONException jsonException){
                }
            }
            // Callers must handle null here, which is distinct from the empty string returned for
            // empty input.
            return null;
        }
    }
}
