package com.wk.wallpaper.realpage.details.view.real;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean;
import com.wp.host.module.main.MainActivity;
import com.wp.host.module.main.MainViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

import unnamed.WallpaperCache;

@RunWith(RobolectricTestRunner.class)
public class LazyWallpaperActivityTest {

    private static RecordsBean record(long id, int type) {
        RecordsBean record = new RecordsBean();
        record.setId(id);
        record.setType(type);
        record.setSourceUrl("file:///wallpaper" + id);
        record.setSourceUrlSmall("file:///wallpaper" + id);
        return record;
    }

    /** The page as MainActivity's entry opens it, with the hot list the page reads from the cache. */
    private static LazyWallpaperActivity open() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        WallpaperCache.setHotRecordList(Arrays.asList(record(1, 1), record(2, 2), record(3, 1)));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MainActivity.openRoute(main, "LazyWallpaperActivity", MainViewModel.ROUTES.get("LazyWallpaperActivity"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LazyWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        LazyWallpaperActivity page = Robolectric.buildActivity(LazyWallpaperActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void thePageListsTheCachedWallpapersInTheirViews() {
        LazyWallpaperActivity page = open();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());

        // the first page is selected as it is attached: a video page, which gets the page's player
        LazyDynamicWallpaperView first = (LazyDynamicWallpaperView) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(1, first.getData().getId());
        assertTrue(first.getVideoPlayView().getParent() != null);

        list.scrollToPosition(1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        LazyStaticWallpaperView second = (LazyStaticWallpaperView) list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(2, second.getData().getId());
    }
}
