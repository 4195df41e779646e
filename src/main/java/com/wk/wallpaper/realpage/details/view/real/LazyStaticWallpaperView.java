/*
 * Shows one static image wallpaper page. bindData gives the record and tag to controlView and
 * loads the full source image, center-cropped, into imageView. It then registers controlView as
 * the loading view and applies the page's load state. Reload, favorite and page-hidden events go
 * straight to controlView. showOptions hands the record to WallpaperStore to set it as a static
 * wallpaper.
 */
package com.wk.wallpaper.realpage.details.view.real;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.databinding.ViewStaticWallpaperLazyBinding;
import com.wk.wallpaper.view.BaseWallpaperView;

import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.MusicPlayer;
import unnamed.ShareOptions;
import unnamed.StringDecoder;
import unnamed.WallpaperStore;

public class LazyStaticWallpaperView extends BaseWallpaperView<ViewStaticWallpaperLazyBinding> {

    /**
     * Page position from bindData, also passed directly to handleLoadState.
     */
    private int pageIndex;

    public LazyStaticWallpaperView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void inflateBinding(Context context) {
        binding = ViewStaticWallpaperLazyBinding.bind(ViewGroup.inflate(context, R.layout.view_static_wallpaper_lazy, this));
    }

    @Override
    public void bindData(final WallPaperSourceBean.RecordsBean data, final int pageIndex, String belongTag) {
        this.data = data;
        this.pageIndex = pageIndex;
        binding.controlView.setData(this.data, belongTag);
        getClass().getSimpleName();
        String info = StringDecoder.decode("")
                + data.getSourceUrl();
        // The same loading drawable serves as placeholder and error image, so a failed load looks
        // like a page still loading.
        ImageLoader.with(getContext())
                .load(data.getSourceUrl())
                .placeholder(R.drawable.bg_detail_loading)
                .error(R.drawable.bg_detail_loading)
                .centerCrop()
                .apply(ImageOptions.defaultOptions())
                .into(binding.imageView);
        bindLoadingView(binding.controlView);
        handleLoadState(pageIndex);

    }
    @Override
    public void stopBackgroundMusic() {
        MusicPlayer.stop();
    }

    /**
     * Loading is started from outside here; the dynamic page starts it inside attachVideoView
     * instead.
     */
    public void startLoading() {
        binding.controlView.startLoading();
    }

    @Override
    public void handleLoadState(int pageIndex) {
        // Only page index 2 is forwarded to controlView; other indexes change nothing.
        if (pageIndex == 2) {
            binding.controlView.applyLoadState(pageIndex);
        }
    }

    @Override
    public void onPageHidden() {
        binding.controlView.onPageHidden();
    }

    @Override
    public void reload() {
        binding.controlView.reload();
    }

    @Override
    public void applyFavorite(boolean favorite) {
        binding.controlView.setFavorite(favorite);
    }

    /**
     * RequiresApi N means callers must be on API level 24 or higher before calling this.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void showOptions(ShareOptions options,boolean isFavorite, int hashCode) {
        if (getContext() == null) {
            return;
        }
        // The context is cast to Activity, so the view must live directly in an Activity.
        WallpaperStore.getInstance().setStaticWallpaper((Activity) getContext(), data, hashCode, options, isFavorite, 3);
    }

    @Override
    public int getWallpaperType() {

        // Type 2 marks the static page, as opposed to 1 for the dynamic page.
        return 2;
    }

    @Override
    public void setUserVisible(boolean visible) {
    }

    public LazyStaticWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LazyStaticWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
