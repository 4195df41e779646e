/*
 * Static helpers for the request protocol. getMD5 underlies both signatures, and canonical orders
 * a body's fields as sorted key=value text. The AES pair encrypts request bodies and decrypts
 * answers, using ApiRequest2.key as both key and iv. Every failure is swallowed and becomes an
 * empty string for MD5 or null for AES, so callers must check the result.
 */
package com.xiang.yun.encode;

import android.text.TextUtils;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.AesCodec;
import unnamed.ApiRequest2;

/**
 * The request protocol's digests, signatures and AES body codec. The AES key is the network layer's own
 * {@link ApiRequest2#key}, used as key and iv.
 */
public final class EncodeUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String ALGORITHM = "AES";

    private EncodeUtils() {
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String getMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null text is digested as an empty one instead of throwing.
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x pads, so
                // each byte gives exactly two hex digits: the byte 0x0a becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The body's values in key order, joined as key=value&... */
    private static String canonical(JSONObject body) {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = body.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        // Sorting makes the text independent of JSONObject's key order: keys b and a with values 2
        // and 1 always give a=1&b=2.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values enter through string concatenation, so a nested object or array appears as
            // its JSON text.
            sb.append(key).append('=').append(body.opt(key));
        }
        return sb.toString();
    }

    /** Signature of a request body with the app's key. */
    public static String generateSign(JSONObject body) {
        // The key is appended after the canonical text, so the same body signs differently here
        // than in generateOpenSign.
        return getMD5(canonical(body) + ApiRequest2.key);
    }

    /** Signature of a request body for the open (key-less) endpoints. */
    public static String generateOpenSign(JSONObject body) {
        return getMD5(canonical(body));
    }

    /** The body encrypted for sending, or null where it can't be encrypted. */
    public static String encryptAesBody(String body) {
        try {
            return AesCodec.getInstance().encrypt(body, ApiRequest2.key, ApiRequest2.key, TRANSFORMATION, ALGORITHM);
        } catch (Exception e) {
            return null;
        }
    }

    /** An encrypted answer decrypted, or null where it can't be decrypted. */
    public static String decryptAesBody(String body) {
        // Null or empty input returns null before any cipher work.
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            return AesCodec.getInstance().decrypt(body, ApiRequest2.key, ApiRequest2.key, TRANSFORMATION, ALGORITHM);
        } catch (Exception e) {
            return null;
        }
    }

    /** An encrypted data field of an answer, decrypted. */
    public static String aDe1(String data) {
        return decryptAesBody(data);
    }
}
