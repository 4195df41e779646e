package unnamed;

import com.alibaba.fastjson.JSONObject;

/**
 * The ad server's answer to the ad config request (ConfigRequester.request), kept as its JSON fields.
 */
public class AdResult extends JSONObject {
}
