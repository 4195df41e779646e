/*
 * Adapts a Baidu NativeResponse to the AdContentWrapper contract that a native render reads.
 * Title, description, icon and image come from the response. Button text, source, label and ad
 * view have no Baidu value here and return null or defaults. Registering views hands them to the
 * Baidu SDK, whose exposure and click callbacks become the wrapper's show and click reports.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.NativeResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A Baidu feed ad's content for the native render. */
public class NativeAdWrapper extends AdContentWrapper<NativeResponse> {
    /**
     * Null when built through the two-argument constructor.
     */
    private final Context context;
    private Activity activity;

    public NativeAdWrapper(Context context, NativeResponse ad, AdListener adListener) {
        super(ad, adListener);
        this.context = context;
    }

    public NativeAdWrapper(NativeResponse ad, AdListener adListener) {
        this(null, ad, adListener);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public String getDescription() {
        return ad.getDesc();
    }

    @Override
    public String getButtonText() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return ad.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        // Built once and cached in the inherited field: an empty list when the response has no
        // image URL, else an immutable one-element list, so callers must not add to it.
        if (imageUrls == null) {
            imageUrls = ad.getImageUrl() == null ? new ArrayList<>() : Collections.singletonList(ad.getImageUrl());
        }
        return imageUrls;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public String getMediaExtra() {
        return null;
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
        return null;
    }

    @Override
    public int getAdTagResId() {
        return 0;
    }

    @Override
    public void registerInteraction(ViewGroup container, List<View> views) {
        // The same views list is passed for both of the view lists the SDK takes.
        ad.registerViewForInteraction(container, views, views, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                // Exposure is what counts as a show; a failed exposure reports nothing.
                reportShow();
            }

            @Override
            public void onADExposureFailed(int reason) {
            }

            @Override
            public void onAdClick() {
                reportClick();
            }

            @Override
            public void onADStatusChanged() {
            }

            @Override
            public void onAdUnionClick() {
                // Union clicks are reported as ordinary clicks too.
                reportClick();
            }
        });
    }

    @Override
    public void registerSingleView(ViewGroup container, View view) {
        // Wraps the one view in an immutable list and reuses the list registration.
        registerInteraction(container, Collections.singletonList(view));
    }

    @Override
    public void destroy() {
    }
}
