/*
 * Exercises the 4D preview page end to end on data from ContentServer. The main screen loads the
 * hot list, its route starts Preview4dActivity, and the page shows only the 4D records, pages from
 * the first to the second, and binds each page's preview. For a paid user with storage permission,
 * tapping Set fetches the video and starts LiveWallpaperSettingDelegateActivity, which in turn
 * starts the system's live wallpaper change. When that OK result comes back to the page, it shows
 * an AdAskDialog.
 */
package com.wk.wallpaper.realpage.wallpaper4d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.wk.wallpaper.R;
import com.wk.wallpaper.realpage.dialog.AdAskDialog;
import com.wk.wallpaper.realpage.wallpaper4d.view.Lazy4dWallpaperView;
import com.wk.wallpapersdk.activity.LiveWallpaperSettingDelegateActivity;
import com.wk.wallpapersdk.service.VideoWallpaperService;
import com.wk.wallpaper.realpage.household.MainEntries;
import com.wp.host.module.main.MainActivity;
import com.wp.host.module.main.MainViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import standin.content.ContentServer;
import unnamed.DownloadServiceBinding;
import unnamed.NameCache;
import unnamed.UrlBuilder;
import unnamed.WallpaperCache;

@RunWith(RobolectricTestRunner.class)
public class Preview4dActivityTest {

    /**
     * The hot list comes as in the app: the main screen loads it from the content server and hands it on;
     * Set on a 4D page sets its video as the live wallpaper.
     */
    @Test
    public void thePagePagesThroughTheHotList4dWallpapersTheMainScreenLoadedAndSetsOneLive() throws Exception {
        // Without known media info Robolectric's player would not play, so every source reports
        // 5000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The server is bound to the test application and closed when the block ends, even on
        // failure.
        try (ContentServer server = ContentServer.start(RuntimeEnvironment.getApplication())) {
            // as a user would, wait for the main screen's list before tapping the entry
            MainActivity main = MainEntries.withHotList();
            MainActivity.openRoute(main, "Preview4dActivity", MainViewModel.ROUTES.get("Preview4dActivity"));
            Intent intent = shadowOf(main).getNextStartedActivity();
            // Confirms the route really resolves to Preview4dActivity before the intent is
            // replayed into it.
            assertEquals(Preview4dActivity.class.getName(), intent.getComponent().getClassName());
            Preview4dActivity page = Robolectric.buildActivity(Preview4dActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();

            // the first page's three 4D records of its ten, their video at the server's address
            RecyclerView list = page.findViewById(R.id.recyclerView);
            assertEquals(3, list.getAdapter().getItemCount());
            // the first page is the selected one: it gets its preview
            Lazy4dWallpaperView first = (Lazy4dWallpaperView) list.findViewHolderForAdapterPosition(0).itemView;
            // The id and the URL come from the content server's data by way of the main screen's
            // hot list, not from the test.
            assertEquals(1026, first.getData().getId());
            assertEquals(UrlBuilder.getHost() + "media/26.mp4", first.getData().getSourceUrl());
            // The preview carries the record id as a string: 1026 gives "1026".
            assertEquals("1026", first.getPreviewData().getWallpaperId());

            // scrollToPosition only requests the move. The exact 1080x1920 measure and layout that
            // follow perform it and create the holder for position 1.
            list.scrollToPosition(1);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            ShadowLooper.idleMainLooper();
            Lazy4dWallpaperView second = (Lazy4dWallpaperView) list.findViewHolderForAdapterPosition(1).itemView;
            assertEquals(1027, second.getData().getId());
            assertEquals("1027", second.getPreviewData().getWallpaperId());

            // a paid user with the permission taps Set: the video is fetched and set as the app's live
            // wallpaper through the live setting page, whose RESULT_OK the page applies (the ask dialog)
            Field vip = NameCache.class.getDeclaredField("vipExpiry");
            vip.setAccessible(true);
            vip.set(null, System.currentTimeMillis() + 3_600_000L);
            try {
                // Both are set before the click: the download binding, and the storage permission
                // whose absence would show the permission guide instead.
                DownloadServiceBinding.install();
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
                ArrayList<View> set = new ArrayList<>();
                second.findViewsWithText(set, page.getString(R.string.details_set), View.FIND_VIEWS_WITH_TEXT);
                // the starts so far (the page itself, from the main screen) are not the set's
                while (shadowOf(page).getNextStartedActivityForResult() != null) {
                }
                // The click starts a fetch. The live setting page is started only once the video
                // is on disk, as the file checks below confirm.
                set.get(0).performClick();
                ShadowActivity.IntentForResult live = null;
                // Polls for up to 5 s of wall time, idling the looper every 5 ms. If nothing
                // starts, live stays null and the next line fails with a NullPointerException.
                for (long end = System.currentTimeMillis() + 5000; live == null && System.currentTimeMillis() < end; ) {
                    Thread.sleep(5);
                    ShadowLooper.idleMainLooper();
                    live = shadowOf(page).getNextStartedActivityForResult();
                }
                assertEquals(LiveWallpaperSettingDelegateActivity.class.getName(), live.intent.getComponent().getClassName());
                assertEquals(VideoWallpaperService.class.getName(),
                        live.intent.getStringExtra(LiveWallpaperSettingDelegateActivity.EXTRA_COMPONENT));
                // The saved name joins the record id and the URL's file name: 1027 with 27.mp4
                // gives 1027_27.mp4.
                assertTrue(VideoWallpaperService.getVideoPath().endsWith("1027_27.mp4"));
                // A non-empty file shows that the video was actually fetched, not just named.
                assertTrue(new File(VideoWallpaperService.getVideoPath()).length() > 0);

                // The delegate is only created, using the page's own intent. Creating it is enough
                // for it to start the system's live wallpaper change.
                Activity setting = Robolectric.buildActivity(LiveWallpaperSettingDelegateActivity.class, live.intent).create().get();
                Intent preview = shadowOf(setting).getNextStartedActivityForResult().intent;
                assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
                // The OK from the system page must come back as the delegate's own RESULT_OK.
                shadowOf(setting).receiveResult(preview, Activity.RESULT_OK, null);
                assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
                // The page gets the delegate's OK for its own request. Idling then lets it show
                // the ask dialog.
                shadowOf(page).receiveResult(live.intent, Activity.RESULT_OK, null);
                ShadowLooper.idleMainLooper();
                assertTrue(ShadowDialog.getLatestDialog() instanceof AdAskDialog);
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
            } finally {
                // Cleared in finally, so the VIP state never outlives this test.
                vip.set(null, 0L);
            }
        }
    }
}
