/*
 * Decrypts RSA-encrypted JSON config values with a private key held in a static field.
 * processConfigJson runs only when AppSdk.isDebug() is true; it replaces each non-empty string
 * value with the JSON object its decryption yields, then builds a text from the result.
 * parseToListMap decrypts each value and reads it into a four-field list through parseFieldList.
 * Both go through decryptWithPrivateKey, which hands the value and key to
 * RSAUtils.decryptByPrivate.
 */
package unnamed;

import android.text.TextUtils;

import com.xiang.yun.encode.RSAUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedConfig {
    /**
     * Decoded once at class load and shared by every decryption call.
     */
    private static final String privateKey = StringDecoder.decode("");
    public static void processConfigJson(String configJson) {
        if (!AppSdk.isDebug()) {
            return;
        }
        if (TextUtils.isEmpty(configJson)) {
            StringDecoder.decode("");
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(configJson);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String encryptedValue = jsonObject.optString(key);
                if (!TextUtils.isEmpty(encryptedValue)) {
                    String encryptedStr = decryptWithPrivateKey(encryptedValue);
                    JSONObject valueObject = new JSONObject(encryptedStr);
                    // Swaps the encrypted string under the same key for its decrypted object.
                    jsonObject.put(key, valueObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed outer JSON or any undecryptable value discards the partial work, so the
            // text built below becomes "{}".
            jsonObject = new JSONObject();
        }
        String decryptedJson = jsonObject.toString();
        String message = StringDecoder.decode("") + decryptedJson;
    }
    /**
     * Returns one entry per top-level key; a key whose value is empty, or decrypts to empty text,
     * maps to an empty list. Input that is not a JSON object yields an empty map.
     */
    public static Map<String, List<String>> parseToListMap(String jsonString) {
        Map<String, List<String>> finalMap = new HashMap<>();
        if (TextUtils.isEmpty(jsonString)) {
            return finalMap;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String encryptedValue = jsonObject.optString(key);
                List<String> list = new ArrayList<>();
                if (!TextUtils.isEmpty(encryptedValue)) {
                    String decrypted = decryptWithPrivateKey(encryptedValue);
                    if (!TextUtils.isEmpty(decrypted)) {
                        // For example, a decrypted object with two of the four fields gives a list
                        // of four, with "" in the two missing slots.
                        List<String> tempList = parseFieldList(decrypted);
                        list.addAll(tempList);
                    }
                }
                finalMap.put(key, list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return finalMap;
    }
    public static String decryptWithPrivateKey(String encryptedStr) {
        String decryptedStr = RSAUtils.decryptByPrivate(encryptedStr, privateKey);
        return decryptedStr;
    }
    /**
     * Returns exactly four strings in fixed order, or an empty list when the text is not a JSON
     * object.
     */
    private static List<String> parseFieldList(String jsonString) {
        List<String> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(jsonString);
            String key1 = object.optString(StringDecoder.decode(""), "");
            String key2 = object.optString(StringDecoder.decode(""), "");
            String key3 = object.optString(StringDecoder.decode(""), "");
            String key4 = object.optString(StringDecoder.decode(""), "");

            list.add(key1);
            list.add(key2);
            list.add(key3);
            list.add(key4);
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return list;
        }
    }
}
