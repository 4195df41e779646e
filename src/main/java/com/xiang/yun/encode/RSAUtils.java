/*
 * One static method turns a Base64 PKCS#8 key into an RSA private key, decrypts the ciphertext one
 * modulus-sized block at a time, and reads the joined plain bytes as UTF-8; any failure returns
 * null.
 */
package com.xiang.yun.encode;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA decryption of the server's config values with the app's private key.
 */
public final class RSAUtils {

    private RSAUtils() {
    }

    /**
     * Decrypts Base64 text made with the matching public key (PKCS#1 padding, block by block).
     *
     * @param data       Base64 of the encrypted bytes
     * @param privateKey Base64 of the PKCS#8 private key
     * @return the plain text, or null where it can't be decrypted
     */
    public static String decryptByPrivate(String data, String privateKey) {
        try {
            byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
            RSAPrivateKey key = (RSAPrivateKey) KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
            // The block size in bytes is the modulus length rounded up: a 2048-bit key gives
            // (2048+7)/8 = 256.
            int block = (key.getModulus().bitLength() + 7) / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < encrypted.length; i += block) {
                // The last block is cut to what remains. Each block must be one complete RSA
                // ciphertext, or doFinal throws and the method returns null.
                out.write(cipher.doFinal(encrypted, i, Math.min(block, encrypted.length - i)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
