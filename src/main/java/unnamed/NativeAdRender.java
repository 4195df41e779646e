/*
 * Inflates the native ad layout into the given container and fills its views from an
 * AdContentWrapper. The constructor both inflates and attaches the view, so each render adds one
 * ad view to its container. setNativeDate then binds the title, description, button text, label
 * and image. It returns the views the caller should register for interaction.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wk.wallpaper.R;
import com.xiang.yun.component.views.style.INativeAdRender;

import java.util.Arrays;
import java.util.List;

/**
 * The middle page's native ad: the ad's first image filling the item, its title, text, button and
 * label over it, laid out in the page's container.
 */
public class NativeAdRender implements INativeAdRender {
    protected final ViewGroup adView;

    public NativeAdRender(Context context, ViewGroup container) {
        this(context, container, R.layout.layout_native_ad_render);
    }

    protected NativeAdRender(Context context, ViewGroup container, int layoutRes) {
        // With attachToRoot false, the container's layout params are applied, but the view is
        // attached only once, by addView on the next line.
        adView = (ViewGroup) LayoutInflater.from(context).inflate(layoutRes, container, false);
        container.addView(adView);
    }

    @Override
    public ViewGroup getAdContainer() {
        return adView;
    }

    @Override
    public List<View> setNativeDate(AdContentWrapper<?> content) {
        TextView title = adView.findViewById(R.id.native_ad_title);
        TextView desc = adView.findViewById(R.id.native_ad_desc);
        TextView button = adView.findViewById(R.id.native_ad_button);
        TextView label = adView.findViewById(R.id.native_ad_label);
        ImageView image = adView.findViewById(R.id.native_ad_image);
        title.setText(content.getTitle());
        desc.setText(content.getDescription());
        button.setText(content.getButtonText());
        label.setText(content.getAdLabel());
        List<String> images = content.getImageUrls();
        // Prefers the first image URL and falls back to the icon when the list is null or empty;
        // an ad with no images shows its icon.
        String url = images != null && !images.isEmpty() ? images.get(0) : content.getIconUrl();
        // A random background colour fills the image view until the picture loads.
        ImageLoader.with(image).load(url).placeholder(ColorPalette.randomBackground()).into(image);
        // The whole ad view and each content view are returned, so a tap on any of them counts;
        // the label is left out.
        return Arrays.asList(adView, image, title, desc, button);
    }
}
