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
 * label over it. Given the ad's content it fills the views and puts them in the container.
 */
public class NativeAdRender implements INativeAdRender {
    protected final ViewGroup container;
    protected final ViewGroup adView;

    public NativeAdRender(Context context, ViewGroup container) {
        this(context, container, R.layout.layout_native_ad_render);
    }

    protected NativeAdRender(Context context, ViewGroup container, int layoutRes) {
        this.container = container;
        this.adView = (ViewGroup) LayoutInflater.from(context).inflate(layoutRes, container, false);
    }

    @Override
    public ViewGroup getAdContainer() {
        return adView;
    }

    @Override
    public void setNativeDate(Object adContent) {
        if (!(adContent instanceof AdContentWrapper)) {
            return;
        }
        AdContentWrapper<?> content = (AdContentWrapper<?>) adContent;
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
        String url = images != null && !images.isEmpty() ? images.get(0) : content.getIconUrl();
        ImageLoader.with(image).load(url).placeholder(ColorPalette.randomBackground()).into(image);
        if (adView.getParent() == null) {
            container.removeAllViews();
            container.addView(adView);
        }
        List<View> clickViews = Arrays.asList(adView, image, title, desc, button);
        content.registerInteraction(container, clickViews);
    }
}
