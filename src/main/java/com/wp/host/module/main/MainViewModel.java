/*
 * Lists the main screen's launchable pages in two fixed maps, one of route paths and one of
 * classes, both filled once in the static block and kept in insertion order. preload walks the
 * route paths and resolves each one through ARouter, so their route groups are already loaded when
 * a page opens. loadHotList builds one WallpaperViewModel on the application context, forwards
 * every value of its records LiveData to WallpaperCache, then asks for the first page. A second
 * call does nothing.
 */
package com.wp.host.module.main;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.wk.theme.activity.LargeConfigurationActivity;
import com.wk.theme.activity.MediumConfigurationActivity;
import com.wk.theme.activity.SmallConfigurationActivity;
import com.wk.theme.activity.ThemeDetailAct;
import com.wk.theme.activity.TutorialActivity;
import com.wk.wallpaper.realpage.details.vm.WallpaperViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.WallpaperCache;

/**
 * The main screen's pages: the routed ones by path, the theme pages by class.
 * {@link #preload()} loads the route groups of the routed pages ahead of the first tap.
 * {@link #loadHotList} loads the home's hot list and hands it on to the wallpaper pages, which
 * read it from {@link WallpaperCache}.
 */
public class MainViewModel extends ViewModel {
    /** Routed pages: name shown on the entry -> route path. */
    public static final Map<String, String> ROUTES = new LinkedHashMap<>();
    /** Theme pages, opened by class: name shown on the entry -> class. */
    public static final Map<String, Class<?>> CLASSES = new LinkedHashMap<>();
    /** Routed pages that are fragments: they open in {@link MainActivity.FragmentPageActivity}. */
    public static final String TEXT2IMG_ROUTE = "/fake/text2Img";

    static {
        // LinkedHashMap keeps these in put order, so entries are listed and preloaded in exactly
        // this sequence; a repeated key would replace the earlier path but keep its place.
        ROUTES.put("LazyWallpaperActivity", "/wallpaper/detailActivity");
        ROUTES.put("LocalWallpaperActivity", "/wallpaper/localSet");
        ROUTES.put("Preview4dActivity", "/wallpaper/preview4dActivity");
        ROUTES.put("UnityPreviewActivity", "/wallpaper/unityPreview");
        ROUTES.put("WallPaperHouseholdAct", "/wallpaper/householdActivity");
        ROUTES.put("AboutusActivity", "/main/AboutusPage");
        ROUTES.put("FakeAIResultActivity", "/fake/aiResultActivity");
        ROUTES.put("AlbumActivity", "/fake/album");
        ROUTES.put("FakeUnityPreviewActivity", "/fake/unityPreview");
        ROUTES.put("FakeText2ImgFragment", TEXT2IMG_ROUTE);
        CLASSES.put("ThemeDetailAct", ThemeDetailAct.class);
        CLASSES.put("TutorialActivity", TutorialActivity.class);
        CLASSES.put("SmallConfigurationActivity", SmallConfigurationActivity.class);
        CLASSES.put("MediumConfigurationActivity", MediumConfigurationActivity.class);
        CLASSES.put("LargeConfigurationActivity", LargeConfigurationActivity.class);
    }

    /**
     * Set on the first loadHotList and never cleared, so it also serves as the once-only flag.
     */
    private WallpaperViewModel hotList;

    public void preload() {
        for (String path : ROUTES.values()) {
            // completion resolves the postcard against ARouter's route table, loading the path's
            // group on first use; the postcard itself is discarded.
            LogisticsCenter.completion(ARouter.getInstance().build(path));
        }
    }

    /** Loads the first page of the hot list through the pages' own list request and hands it on. */
    public void loadHotList(Context context) {
        if (hotList != null) return;
        // Taking the application context keeps the list model from holding the calling activity.
        hotList = new WallpaperViewModel(context.getApplicationContext(), 0);
        // Attached before loadMore so the first page's answer already reaches WallpaperCache;
        // observeForever keeps it attached with no lifecycle to end it.
        hotList.recordsLiveData.observeForever(WallpaperCache::setHotRecordList);
        // the home list's path: a hidden (empty) string
        hotList.loadMore("", 0, 0, 0, 1, 0, 20);
    }
}
