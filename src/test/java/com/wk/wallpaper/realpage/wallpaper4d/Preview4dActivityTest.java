package com.wk.wallpaper.realpage.wallpaper4d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.wk.wallpaper.R;
import com.wk.wallpaper.realpage.wallpaper4d.view.Lazy4dWallpaperView;
import com.wp.host.module.main.MainActivity;
import com.wp.host.module.main.MainViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.content.ContentServer;
import unnamed.UrlBuilder;
import unnamed.WallpaperCache;

@RunWith(RobolectricTestRunner.class)
public class Preview4dActivityTest {

    /** The hot list comes as in the app: the main screen loads it from the content server and hands it on. */
    @Test
    public void thePagePagesThroughTheHotList4dWallpapersTheMainScreenLoaded() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        try (ContentServer server = ContentServer.start(RuntimeEnvironment.getApplication())) {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            // as a user would, wait for the main screen's list before tapping the entry
            long end = System.currentTimeMillis() + 5000;
            while (WallpaperCache.getHotRecordList().isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(5);
                ShadowLooper.idleMainLooper();
            }
            MainActivity.openRoute(main, "Preview4dActivity", MainViewModel.ROUTES.get("Preview4dActivity"));
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Preview4dActivity.class.getName(), intent.getComponent().getClassName());
            Preview4dActivity page = Robolectric.buildActivity(Preview4dActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();

            // the first page's three 4D records of its ten, their video at the server's address
            RecyclerView list = page.findViewById(R.id.recyclerView);
            assertEquals(3, list.getAdapter().getItemCount());
            // the first page is the selected one: it gets its preview
            Lazy4dWallpaperView first = (Lazy4dWallpaperView) list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals(1026, first.getData().getId());
            assertEquals(UrlBuilder.getHost() + "media/26.mp4", first.getData().getSourceUrl());
            assertEquals("1026", first.getPreviewData().getWallpaperId());

            list.scrollToPosition(1);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            ShadowLooper.idleMainLooper();
            Lazy4dWallpaperView second = (Lazy4dWallpaperView) list.findViewHolderForAdapterPosition(1).itemView;
            assertEquals(1027, second.getData().getId());
            assertEquals("1027", second.getPreviewData().getWallpaperId());
        }
    }
}
