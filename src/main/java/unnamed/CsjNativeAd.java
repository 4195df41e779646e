/*
 * Adapts a TTNativeAd to the AdContentWrapper interface: the getters read text, image and icon
 * data from the ad and fall back to defaults when data is missing. registerInteraction passes the
 * caller's views to the ad SDK and turns its show and click callbacks into reportShow and
 * reportClick. registerSingleView wraps one view and reuses that path. adLoader is kept only to
 * build the download listener that is attached on registration.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adunit.csjcore.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CsjNativeAd extends AdContentWrapper<TTNativeAd> {
    private AdLoader adLoader;

    public CsjNativeAd(TTNativeAd ad, AdListener adListener, AdLoader adLoader) {
        super(ad, adListener);
        this.adLoader = adLoader;
    }

    @Override
    public String getButtonText() {
        String buttonText = ad.getButtonText();
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the decoded
        // default label.
        return !TextUtils.isEmpty(buttonText) ? buttonText : StringDecoder.decode("");
    }

    @Override
    public String getMediaExtra() {
        String data = "";
        Map<String, Object> extraInfo = ad.getMediaExtraInfo();
        if (extraInfo != null) {
            try {
                // Any failure here, such as a missing entry or a value that is not a JSONObject,
                // is swallowed and leaves data as "".
                data = ((JSONObject) extraInfo.get(StringDecoder.decode(""))).optString(StringDecoder.decode(""));
            } catch (Exception ignore) {
            }
        }
        return data;
    }

    @Override
    public View getAdView() {
        return ad.getAdView();
    }

    @Override
    public String getDescription() {
        return ad.getDescription();
    }

    @Override
    public List<String> getImageUrls() {
        // Built on the first call and cached in the inherited field, so later calls return the
        // same list without reading the ad again; an ad without images yields an empty list, not
        // null.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            List<TTImage> imageList = ad.getImageList();
            if (imageList != null) {
                for (TTImage ttImage : imageList) {
                    imageUrls.add(ttImage.getImageUrl());
                }
            }
        }
        return imageUrls;
    }

    @Override
    public String getIconUrl() {
        TTImage icon = ad.getIcon();
        if (icon != null) {
            return icon.getImageUrl();
        }
        return null;
    }

    @Override
    public String getSource() {
        return ad.getSource();
    }

    @Override
    public void registerInteraction(@NonNull ViewGroup container, @NonNull List<View> views) {
        // Nothing is registered when the ad or views is null or views is empty; otherwise the
        // first view stands in for a missing container.
        if (ad != null && views != null && views.size() > 0) {
            if (container == null) {
                // The first view becomes the container if it is a ViewGroup, otherwise its parent
                // does; if it is neither, container stays null.
                View tempView = views.get(0);
                if (tempView instanceof ViewGroup) {
                    container = (ViewGroup) tempView;
                } else if (tempView.getParent() != null) {
                    container = (ViewGroup) tempView.getParent();
                }
            }

            // The same views serve as both click and progress views, and the copies keep the SDK's
            // lists separate from the caller's.
            List<View> clickViews = new ArrayList<>(views);
            List<View> progressView = new ArrayList<>(views);
            ad.setDownloadListener(new AdDownloadListener(adLoader));
            ad.registerViewForInteraction(container, clickViews, progressView, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    // Plain clicks and creative clicks both produce the same click report.
                    reportClick();
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    reportClick();
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    reportShow();
                }
            });
        }
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public void registerSingleView(@NonNull ViewGroup container, @NonNull View view) {
        boolean support = true;
        try {
            Class<ViewGroup> clazz = ViewGroup.class;
            // getDeclaredMethod sees only methods declared on AdContentWrapper itself, not
            // inherited ones.
            AdContentWrapper.class.getDeclaredMethod(StringDecoder.decode(""), clazz, List.class);
        } catch (NoSuchMethodException e) {
            support = false;
            e.printStackTrace();
        }
        // Only when the reflective lookup fails is the view registered here
        if (!support) {
            StringDecoder.decode("");
            List<View> views = new ArrayList<>();
            views.add(view);
            registerInteraction(container, views);
        }
    }

    @Override
    public boolean isAppDownload() {
        return ad.getInteractionType() == 4;
    }

    @Override
    public String getAdLabel() {
        return StringDecoder.decode("");
    }

    @Override
    public int getAdTagResId() {
        return R.drawable.xysdk_module_csj_ad_tag;
    }

    @Override
    public void destroy() {
        try {
            // Exceptions from the SDK teardown, or from a null ad, are swallowed, so destroy does
            // not pass them on.
            ad.destroy();
        } catch (Exception ignore) {
        }
    }
}
