package unnamed;

import com.blizzard.tool.network.response.IResponse;

/**
 * Fetches the app's start config from the server (its path is one of the hidden strings).
 */
public final class ConfigRequester {
    private ConfigRequester() {
    }

    public static void fetch(IResponse<Object> response) {
        ApiRequest.newRequest(ApiCreator.build(StringDecoder.decode(""))).enqueue(response);
    }
}
