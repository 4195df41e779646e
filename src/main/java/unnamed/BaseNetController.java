/*
 * Builds full URLs for one API service from the shared host, the service's path and a path under
 * it.
 */
package unnamed;

import android.content.Context;

/**
 * An API service addressed by its base path ({@link #getBaseUrl}) on the API host.
 */
public abstract class BaseNetController extends ApiBase {

    public BaseNetController(Context context) {
        super(context);
    }

    public String getBaseUrl() {
        return getPath();
    }

    public String resolveUrl(String relativePath) {
        // The host, then getBaseUrl, which defaults to getPath, then the relative path are joined
        // by UrlBuilder.
        return UrlBuilder.buildUrl(UrlBuilder.getHost(), getBaseUrl(), relativePath);
    }
}
