/*
 * Renders the result as indented JSON through fastjson's pretty-format flag, or as the literal
 * text "null" when there is no result.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

/** The ad config answer as text, for the debug log. */
public final class AdResultFormatter {
    private AdResultFormatter() {
    }

    public static String format(AdResult result) {
        return result == null ? "null" : JSON.toJSONString(result, true);
    }
}
