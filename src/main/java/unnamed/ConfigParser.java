/*
 * Turns the remote config's JSON text into a ServerConfig.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/** Reads the remote config's JSON text; null when there is none or it is no config. */
public final class ConfigParser {

    private ConfigParser() {
    }

    public static ServerConfig parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return JSON.parseObject(content, ServerConfig.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
