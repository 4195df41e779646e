/*
 * Adapts a Kuaishou KsNativeAd to the AdContentWrapper contract. The app name serves as both title
 * and source, and the action description as button text. The media extra info is returned as a
 * string. There are no image URLs, so a render that prefers images falls back to the icon.
 * Registered views go to the SDK, whose show and click callbacks become the wrapper's reports.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.List;

/** A Kuaishou native ad's content, as a render lays it out; its registered views report shows and clicks. */
public class NativeAdWrapper2 extends AdContentWrapper<KsNativeAd> {

    public NativeAdWrapper2(KsNativeAd ad, AdListener adListener) {
        super(ad, adListener);
    }

    @Override
    public String getTitle() {
        return ad.getAppName();
    }

    @Override
    public String getDescription() {
        return ad.getAdDescription();
    }

    @Override
    public String getButtonText() {
        return ad.getActionDescription();
    }

    @Override
    public String getIconUrl() {
        return ad.getAppIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        // Always empty: created once and cached in the inherited field.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        return imageUrls;
    }

    @Override
    public String getSource() {
        return ad.getAppName();
    }

    @Override
    public String getMediaExtra() {
        // String.valueOf turns a null extra info into the text "null" rather than a null return.
        return String.valueOf(ad.getMediaExtraInfo());
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public boolean isAppDownload() {
        return false;
    }

    @Override
    public String getAdLabel() {
        // Empty rather than null, so a TextView bound to it shows no label.
        return "";
    }

    @Override
    public int getAdTagResId() {
        return 0;
    }

    @Override
    public void registerInteraction(ViewGroup container, List<View> views) {
        ad.registerViewForInteraction(container, views, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                reportClick();
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                reportShow();
            }
        });
    }

    @Override
    public void registerSingleView(ViewGroup container, View view) {
        // Builds a one-element list and goes through registerInteraction, so a single view reports
        // shows and clicks the same way.
        List<View> views = new ArrayList<>();
        views.add(view);
        registerInteraction(container, views);
    }

    @Override
    public void destroy() {
    }
}
