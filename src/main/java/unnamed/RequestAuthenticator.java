/*
 * Offers an OkHttp authentication hook that returns null for every route and response.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public final class RequestAuthenticator {

    public static Request buildAuthRequest(Route route, Response response) throws IOException {
        return null;
    }
}
