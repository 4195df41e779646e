/*
 * Checks the page that previews a picked local video and sets it as the live wallpaper. route
 * obtains the intent that MainActivity's route starts, and open adds a temporary video record of a
 * chosen size before setting the page up. Without a record the page finishes at once; an oversized
 * video is never offered for setting, while an accepted one starts the live wallpaper setting page
 * and then shows the ask dialog.
 */
package com.wk.wallpaper.realpage.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean;
import com.wk.wallpaper.realpage.details.view.VideoPlayView;
import com.wk.wallpaper.realpage.dialog.AdAskDialog;
import com.wk.wallpapersdk.activity.LiveWallpaperSettingDelegateActivity;
import com.wk.wallpapersdk.service.VideoWallpaperService;
import com.wp.host.module.main.MainActivity;
import com.wp.host.module.main.MainViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.RandomAccessFile;

import unnamed.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class LocalWallpaperActivityTest {

    /** The intent MainActivity's entry starts for the page's route. */
    private static Intent route() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MainActivity.openRoute(main, "LocalWallpaperActivity", MainViewModel.ROUTES.get("LocalWallpaperActivity"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A picked video of the given size, handed under the page's (hidden) extra name. */
    private static LocalWallpaperActivity open(long bytes) throws Exception {
        // setLength only fixes the file's size, which is all that the size check reads; no video
        // data is written.
        File video = File.createTempFile("local", ".mp4");
        try (RandomAccessFile f = new RandomAccessFile(video, "rw")) {
            f.setLength(bytes);
        }
        RecordsBean record = new RecordsBean();
        record.setId(7);
        record.setType(1);
        record.setSourceUrl(video.getPath());
        record.setSourceUrlSmall(video.getPath());
        // Every data source reports 5000 ms and no preparation delay, so the preview player can
        // prepare the file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent intent = route().putExtra(StringDecoder.decode(""), record);
        return Robolectric.buildActivity(LocalWallpaperActivity.class, intent).setup().get();
    }

    private static int visibility(Activity page, int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void withoutAPickedWallpaperThePageCloses() {
        // Only create runs, because the page finishes there when no record was handed in.
        LocalWallpaperActivity page = Robolectric.buildActivity(LocalWallpaperActivity.class, route()).create().get();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPickedVideoIsPreviewedAndSetAsTheLiveWallpaper() throws Exception {
        LocalWallpaperActivity page = open(1024);
        ViewGroup container = page.findViewById(R.id.video_container);
        assertTrue(container.getChildAt(0) instanceof VideoPlayView);
        assertEquals(View.VISIBLE, visibility(page, R.id.video_layout));

        page.findViewById(R.id.tv_download).performClick();
        // Idling up to 8 s of looper time lets the delayed steps after the tap run, after which
        // the download button gives way to the set button.
        ShadowLooper.idleMainLooper(8, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, visibility(page, R.id.tv_download));
        assertEquals(View.VISIBLE, visibility(page, R.id.tv_set_wallpaper));

        page.findViewById(R.id.tv_set_wallpaper).performClick();
        ShadowActivity.IntentForResult set = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LiveWallpaperSettingDelegateActivity.class.getName(), set.intent.getComponent().getClassName());
        // The live setting page is told which wallpaper service to set through EXTRA_COMPONENT.
        assertEquals(VideoWallpaperService.class.getName(),
                set.intent.getStringExtra(LiveWallpaperSettingDelegateActivity.EXTRA_COMPONENT));

        // Handing back RESULT_OK makes the page show the ask dialog.
        shadowOf(page).receiveResult(set.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdAskDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aVideoOverTheSizeLimitIsNotSet() throws Exception {
        // 51 × 1024 × 1024 = 53,477,376 bytes, more than the page accepts, so after the tap the
        // download button stays and the set button stays hidden.
        LocalWallpaperActivity page = open(51L * 1024 * 1024);
        page.findViewById(R.id.tv_download).performClick();
        ShadowLooper.idleMainLooper(8, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, visibility(page, R.id.tv_download));
        assertEquals(View.GONE, visibility(page, R.id.tv_set_wallpaper));
    }
}
