/*
 * Maps a JSON object onto a result class with fastjson by turning it into a string and parsing
 * that string.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/** Reads the login server's answers into their result objects. */
public final class ResponseParser {

    private ResponseParser() {
    }

    public static ResultData parseUserInfo(JSONObject obj) {
        // Never returns null: a null input, or a null parse result, gives a freshly built
        // ResultData.
        ResultData result = obj == null ? null : JSON.parseObject(obj.toString(), ResultData.class);
        return result != null ? result : new ResultData();
    }

    public static BaseResult parseBaseResult(JSONObject obj) {
        BaseResult result = obj == null ? null : JSON.parseObject(obj.toString(), BaseResult.class);
        return result != null ? result : new BaseResult();
    }
}
