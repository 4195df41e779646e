/*
 * A FrameLayout base for details-pager pages that implements WallpaperItem by forwarding each
 * pager call to overridable hooks, all empty here. Construction calls inflateBinding and then
 * initView. The pager's bindData stores the record as data and calls bind, whose base version
 * stores it as record. setActive, setFavorite and refresh each fan out to several hooks so either
 * style of subclass gets its call, and download and setCharge act on getData().
 */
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
import unnamed.WallpaperActions;
import unnamed.WallpaperItem;
import unnamed.WallpaperStore;

/**
 * One page of the details pager: inflates its binding on creation, shows the record it is bound to,
 * and answers the pager (WallpaperItem) through the page's own operations.
 */
public abstract class BaseWallpaperView<T extends ViewBinding> extends FrameLayout implements WallpaperItem {

    protected T binding;
    /**
     * Set by bindData before bind runs; getData prefers it.
     */
    protected WallPaperSourceBean.RecordsBean data;
    /**
     * Set only by the base bind, so a subclass that overrides bind without calling super leaves it
     * null.
     */
    protected WallPaperSourceBean.RecordsBean record;
    /**
     * Null until a subclass binds its overlay; reset checks for that.
     */
    private LazyControlView loadingView;

    public BaseWallpaperView(@NonNull Context context) {
        super(context);
        create(context);
    }

    public BaseWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        create(context);
    }

    public BaseWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        create(context);
    }

    // Two generations of pages stand on this base: the lazy pages override the first set of hooks
    // (inflateBinding, bindData, ...), the older pages the second (initView, bind, ...).
    private void create(Context context) {
        // Runs inside the super constructor, before the subclass's field initialisers and
        // constructor body, so these hooks must not rely on subclass fields.
        inflateBinding(context);
        initView(context);
    }

    public void inflateBinding(Context context) {
    }

    @Override
    public void bindData(WallPaperSourceBean.RecordsBean data, int pageIndex, String belongTag) {
        // Stored before bind, so getData already returns it inside the subclass's bind.
        this.data = data;
        bind(data, pageIndex, belongTag);
    }

    public void stopBackgroundMusic() {
    }

    public void handleLoadState(int pageIndex) {
    }

    public void onPageHidden() {
    }

    public void reload() {
    }

    public void applyFavorite(boolean favorite) {
    }

    public void showOptions(ShareOptions options, boolean isFavorite, int hashCode) {
    }

    public void setUserVisible(boolean visible) {
    }

    public void initView(Context context) {
    }

    public void bind(WallPaperSourceBean.RecordsBean record, int position, String tag) {
        this.record = record;
    }

    public void onVisibleChanged(boolean visible) {
    }

    public void onStateChanged(int state) {
    }

    public void onHide() {
    }

    public void onStop() {
    }

    public void refreshThumbnail() {
    }

    public void updateFavorite(boolean isFavorite) {
    }

    public void bindActions(WallpaperActions actions, boolean isFavorite, int position) {
    }

    protected void setupActionView(LazyControlView view) {
        bindLoadingView(view);
    }

    /** The overlay that shows this page's loading state and its buttons. */
    protected void bindLoadingView(LazyControlView view) {
        loadingView = view;
    }

    @Override
    public WallPaperSourceBean.RecordsBean getData() {
        // data wins; record covers pages whose data never came through bindData. Null when neither
        // was bound.
        return data != null ? data : record;
    }

    @Override
    public void setFavorite(boolean favorite) {
        // Both hooks get the flag, one for each generation of page.
        applyFavorite(favorite);
        updateFavorite(favorite);
    }

    @Override
    public void setActive(boolean active) {
        setUserVisible(active);
        onVisibleChanged(active);
        // Hiding reaches the hooks of both generations and stops music; becoming active only
        // reaches the visibility hooks.
        if (!active) {
            onPageHidden();
            onHide();
            stopBackgroundMusic();
        }
    }

    @Override
    public void setCharge(boolean charge) {
        if (getData() != null) {
            // Changes the bound record's own charge flag; with no record bound it does nothing.
            getData().setCharge(charge);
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
        refreshThumbnail();
    }

    @Override
    public void download(DownloadCallback callback, boolean force, int sourceType) {
        // Hands the bound record and the caller's callback and force flag to WallpaperStore;
        // subclasses such as Lazy4dWallpaperView wrap the callback before calling this.
        WallpaperStore.getInstance().downloadRecord(getData(), callback, force, (int) WallpaperStore.defaultValue);
    }
}
