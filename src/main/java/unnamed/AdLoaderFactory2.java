/*
 * Builds the AdWrapper a page uses from a context, a request made from the position string, the
 * page's AdInfo2 and its listener. Every overload funnels into the first create.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.xiang.yun.common.base.common.ad.XYAdRequest;

/** Makes the AdWrapper a page uses for an ad position. */
public class AdLoaderFactory2 {

    public static AdWrapper create(Context context, AdInfo2 adInfo, String position, AdListener2 listener) {
        return new AdWrapper(context, new XYAdRequest(position), adInfo, listener);
    }

    /**
     * Without page options a fresh AdInfo2 is used, so the container and render factory stay null.
     */
    public static AdWrapper create(Context context, String position, AdListener2 listener) {
        return create(context, new AdInfo2(), position, listener);
    }

    public static AdWrapper createAd(Context context, String position, AdListener2 listener) {
        return create(context, position, listener);
    }

    public static AdWrapper createAd(Context context, ViewGroup container, String position, AdListener2 listener) {
        AdInfo2 adInfo = new AdInfo2();
        adInfo.setContainer(container);
        return create(context, adInfo, position, listener);
    }

    /**
     * The placement string is used directly as the position.
     */
    public static AdWrapper createAdByPlacement(Context context, String placement, AdListener2 listener) {
        return create(context, placement, listener);
    }
}
