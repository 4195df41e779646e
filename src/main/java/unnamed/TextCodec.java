/*
 * Converts strings to and from Base64 text. Between the charset conversion and the Base64 step,
 * the bytes run through ByteTransform: encode with the argument 1, decode with no extra argument.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 字符串编码工具
 */
public class TextCodec {
    // 解码字节数组
    public static byte[] decodeBytes(byte[] data) {
        return ByteTransform.decode(data);
    }

    // 编码字节数组
    public static byte[] encodeBytes(byte[] data) {
        return ByteTransform.encode(data, 1);
    }

    /**
     * Ignores args; decodes a fixed string and prints the result.
     */
    public static void printEncoded(String[] args) {
        String original = StringDecoder.decode("");
        String result = decodeFromBase64(original);
        System.out.println(result);
    }

    // 编码到Base64
    public static String encodeToBase64(String content) {
        try {
            byte[] encoded = encodeBytes(content.getBytes(StringDecoder.decode("")));
            return Base64.encodeToString(encoded, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null is returned only when the charset name is not supported.
        return null;
    }

    // 从Base64解码
    public static String decodeFromBase64(String content) {
        try {
            byte[] decoded = decodeBytes(Base64.decode(content, Base64.DEFAULT));
            return new String(decoded, StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
