package com.wp.host.module.main;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.wk.wallpaper.realpage.details.vm.WallpaperViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.WallpaperCache;

/**
 * The main screen's pages: the routed ones by path, the theme pages by class name.
 * {@link #preload()} loads the route groups of the routed pages ahead of the first tap and
 * tells which of them this build holds. {@link #loadHotList} loads the home's hot list and hands
 * it on to the wallpaper pages, which read it from {@link WallpaperCache}.
 */
public class MainViewModel extends ViewModel {
    /** Routed pages: name shown on the entry -> route path. */
    public static final Map<String, String> ROUTES = new LinkedHashMap<>();
    /** Theme pages, opened by class name: name shown on the entry -> class. */
    public static final Map<String, String> CLASSES = new LinkedHashMap<>();
    /** Routed pages that are fragments: they open in {@link MainActivity.FragmentPageActivity}. */
    public static final String TEXT2IMG_ROUTE = "/fake/text2Img";

    static {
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
        CLASSES.put("ThemeDetailAct", "com.wk.theme.activity.ThemeDetailAct");
        CLASSES.put("TutorialActivity", "com.wk.theme.activity.TutorialActivity");
        CLASSES.put("SmallConfigurationActivity", "com.wk.theme.activity.SmallConfigurationActivity");
        CLASSES.put("MediumConfigurationActivity", "com.wk.theme.activity.MediumConfigurationActivity");
        CLASSES.put("LargeConfigurationActivity", "com.wk.theme.activity.LargeConfigurationActivity");
    }

    private final MutableLiveData<Map<String, Boolean>> available = new MutableLiveData<>();
    private WallpaperViewModel hotList;

    /** Route path -> whether this build holds the page (after {@link #preload()}). */
    public LiveData<Map<String, Boolean>> getAvailable() {
        return available;
    }

    public void preload() {
        Map<String, Boolean> result = new LinkedHashMap<>();
        for (String path : ROUTES.values()) {
            Postcard postcard = ARouter.getInstance().build(path);
            boolean found;
            try {
                LogisticsCenter.completion(postcard);
                found = postcard.getDestination() != null;
            } catch (NoRouteFoundException e) {
                found = false;
            }
            result.put(path, found);
        }
        available.postValue(result);
    }

    /** Loads the first page of the hot list through the pages' own list request and hands it on. */
    public void loadHotList(Context context) {
        if (hotList != null) return;
        hotList = new WallpaperViewModel(context.getApplicationContext(), 0);
        hotList.recordsLiveData.observeForever(WallpaperCache::setHotRecordList);
        // the home list's path is a hidden string in the app; the content stand-in answers every path
        hotList.loadMore("", 0, 0, 0, 1, 0, 20);
    }
}
