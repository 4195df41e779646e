package com.wk.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.realpage.details.view.real.LazyControlView;

import unnamed.DownloadCallback;
import unnamed.ShareOptions;
import unnamed.WallpaperItem;
import unnamed.WallpaperStore;

/**
 * One page of the details pager: inflates its binding on creation, shows the record it is bound to,
 * and answers the pager (WallpaperItem) through the page's own operations.
 */
public abstract class BaseWallpaperView<T extends ViewBinding> extends FrameLayout implements WallpaperItem {

    protected T binding;
    protected WallPaperSourceBean.RecordsBean data;
    private LazyControlView loadingView;

    public BaseWallpaperView(@NonNull Context context) {
        super(context);
        inflateBinding(context);
    }

    public BaseWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateBinding(context);
    }

    public BaseWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateBinding(context);
    }

    public abstract void inflateBinding(Context context);

    @Override
    public abstract void bindData(WallPaperSourceBean.RecordsBean data, int pageIndex, String belongTag);

    public abstract void stopBackgroundMusic();

    public abstract void handleLoadState(int pageIndex);

    public abstract void onPageHidden();

    public abstract void reload();

    public abstract void applyFavorite(boolean favorite);

    public abstract void showOptions(ShareOptions options, boolean isFavorite, int hashCode);

    public abstract void setUserVisible(boolean visible);

    /** The overlay that shows this page's loading state and its buttons. */
    protected void bindLoadingView(LazyControlView view) {
        loadingView = view;
    }

    @Override
    public WallPaperSourceBean.RecordsBean getData() {
        return data;
    }

    @Override
    public void setFavorite(boolean favorite) {
        applyFavorite(favorite);
    }

    @Override
    public void setActive(boolean active) {
        setUserVisible(active);
        if (!active) {
            onPageHidden();
            stopBackgroundMusic();
        }
    }

    @Override
    public void setCharge(boolean charge) {
        if (data != null) {
            data.setCharge(charge);
        }
    }

    @Override
    public void reset() {
        if (loadingView != null) {
            loadingView.setLoadingVisibility(false);
        }
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public void download(DownloadCallback callback) {
        WallpaperStore.getInstance().downloadRecord(data, callback, false, (int) WallpaperStore.defaultValue);
    }
}
