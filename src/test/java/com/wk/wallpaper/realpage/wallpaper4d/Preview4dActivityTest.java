package com.wk.wallpaper.realpage.wallpaper4d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean;
import com.wk.wallpaper.realpage.wallpaper4d.view.Lazy4dWallpaperView;
import com.wp.host.module.main.MainActivity;
import com.wp.host.module.main.MainViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.WallpaperCache;

@RunWith(RobolectricTestRunner.class)
public class Preview4dActivityTest {

    private static RecordsBean record(long id) {
        RecordsBean record = new RecordsBean();
        record.setId(id);
        record.setType(10);
        record.setSourceUrl("file:///wallpaper" + id);
        return record;
    }

    @Test
    public void thePagePagesThroughThe4dWallpapers() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        WallpaperCache.setHotRecordList(new ArrayList<>(Arrays.asList(record(1), record(2), record(3))));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MainActivity.openRoute(main, "Preview4dActivity", MainViewModel.ROUTES.get("Preview4dActivity"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Preview4dActivity.class.getName(), intent.getComponent().getClassName());
        Preview4dActivity page = Robolectric.buildActivity(Preview4dActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // the first page is the selected one: it gets its preview
        Lazy4dWallpaperView first = (Lazy4dWallpaperView) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(1, first.getData().getId());
        assertEquals("1", first.getPreviewData().getWallpaperId());

        list.scrollToPosition(1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        Lazy4dWallpaperView second = (Lazy4dWallpaperView) list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(2, second.getData().getId());
        assertEquals("2", second.getPreviewData().getWallpaperId());
    }
}
