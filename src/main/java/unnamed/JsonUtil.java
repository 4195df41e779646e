/*
 * Wraps one shared Gson instance that parses JSON text into a given class, answering null instead
 * of throwing on malformed or mismatched input.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /** Null when the text is not JSON of that class. */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
