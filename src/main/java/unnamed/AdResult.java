/*
 * A fastjson JSONObject subclass, so its fields are map entries looked up by name. The
 * three-argument constructor stores placeId, price and source as boxed values.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

/**
 * The ad server's answer to the ad config request (ConfigRequester.request), kept as its JSON fields.
 */
public class AdResult extends JSONObject {

    public AdResult() {
    }

    /** A cached ad that AdPicker hands out: its place, price and source. */
    public AdResult(int placeId, double price, String source) {
        put("placeId", placeId);
        put("price", price);
        put("source", source);
    }
}
