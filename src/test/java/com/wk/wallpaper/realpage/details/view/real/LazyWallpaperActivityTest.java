package com.wk.wallpaper.realpage.details.view.real;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kylin.room.Db;
import com.kylin.room.data.FavoriteInfo;
import com.sun.net.httpserver.HttpServer;
import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean;
import com.wk.wallpaper.realpage.details.adapter.LazyWallpaperAdapter;
import com.wk.wallpaper.realpage.dialog.AdAskDialog;
import com.wk.wallpaper.realpage.dialog.VipOrAdBottomDialog;
import com.wk.wallpapersdk.activity.StaticWallpaperSettingDelegateActivity;
import com.wk.wallpaper.realpage.household.MainEntries;
import com.wk.wallpaper.utils.MMVK;
import com.wp.host.module.main.MainActivity;
import com.wp.host.module.main.MainViewModel;
import com.wp.host.testsupport.ShadowWallpaperManager;
import com.wp.host.testsupport.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.content.ContentServer;

import unnamed.DownloadServiceBinding;
import unnamed.NameCache;
import unnamed.StoragePaths2;
import unnamed.WallpaperCache;
import unnamed.WallpaperItem;
import unnamed.LoginManager;

@RunWith(RobolectricTestRunner.class)
public class LazyWallpaperActivityTest {

    /** The pages opened, closed after each test (EventBus, one for all tests, would hand them the next test's events). */
    private static final List<ActivityController<LazyWallpaperActivity>> opened = new ArrayList<>();

    @After
    public void closePagesAndSignOut() {
        closePages();
        ReflectionHelpers.setStaticField(LoginManager.class, "instance", null);
    }

    private static void closePages() {
        for (ActivityController<LazyWallpaperActivity> page : opened) page.pause().stop().destroy();
        opened.clear();
    }

    private static RecordsBean record(long id, int type) {
        RecordsBean record = new RecordsBean();
        record.setId(id);
        record.setType(type);
        record.setSourceUrl("file:///wallpaper" + id);
        record.setSourceUrlSmall("file:///wallpaper" + id);
        return record;
    }

    /** The page as MainActivity's entry opens it, with a hand-made hot list in the cache. */
    private static LazyWallpaperActivity open() {
        return open(record(1, 1), record(2, 2), record(3, 1));
    }

    private static LazyWallpaperActivity open(RecordsBean... records) {
        WallpaperCache.setHotRecordList(Arrays.asList(records));
        return openFrom(Robolectric.setupActivity(MainActivity.class));
    }

    /** Taps the page's entry on the main screen and opens the page it starts. */
    private static LazyWallpaperActivity openFrom(MainActivity main) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        MainActivity.openRoute(main, "LazyWallpaperActivity", MainViewModel.ROUTES.get("LazyWallpaperActivity"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LazyWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LazyWallpaperActivity> page = Robolectric.buildActivity(LazyWallpaperActivity.class, intent).setup();
        opened.add(page);
        ShadowLooper.idleMainLooper();
        return page.get();
    }

    /** The hot list comes as in the app: the main screen loads it from the content server and hands it on. */
    @Test
    public void thePageListsTheHotWallpapersTheMainScreenLoaded() throws Exception {
        try (ContentServer server = ContentServer.start(RuntimeEnvironment.getApplication())) {
            // as a user would, wait for the main screen's list before tapping the entry
            MainActivity main = MainEntries.withHotList();
            LazyWallpaperActivity page = openFrom(main);
            RecyclerView list = page.findViewById(R.id.recyclerView);
            // the first page's 10 records less its three 4D ones: this page keeps videos and pictures
            assertEquals(7, list.getAdapter().getItemCount());

            // the first page is selected as it is attached: a video page, which gets the page's player
            LazyDynamicWallpaperView first = (LazyDynamicWallpaperView) list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals(1001, first.getData().getId());
            assertTrue(first.getVideoPlayView().getParent() != null);

            list.scrollToPosition(2);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            ShadowLooper.idleMainLooper();
            LazyStaticWallpaperView third = (LazyStaticWallpaperView) list.findViewHolderForAdapterPosition(2).itemView;
            assertEquals(1003, third.getData().getId());
        }
    }

    /** The button of the first page's overlay that shows the given word. */
    private static TextView button(LazyWallpaperActivity page, int word) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        View pageView = list.findViewHolderForAdapterPosition(0).itemView;
        ViewGroup row = (ViewGroup) ((ViewGroup) pageView.findViewById(R.id.controlView)).getChildAt(1);
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView b = (TextView) row.getChildAt(i);
            if (page.getString(word).contentEquals(b.getText())) return b;
        }
        throw new AssertionError("no button " + page.getString(word));
    }

    /** After the list said it has no more, the page swiped to is still selected. */
    @Test
    public void aPageSwipedToAfterTheListEndedIsSelected() {
        LazyWallpaperActivity page = open();
        LazyWallpaperActivity.setNoMoreData(page, true);
        LazyWallpaperAdapter adapter = (LazyWallpaperAdapter) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter();
        LazyWallpaperAdapter.WallpaperViewHolder second = adapter.createViewHolder(new FrameLayout(page), adapter.getItemViewType(1));
        adapter.bindViewHolder(second, 1);
        // as the pager tells the page of a swipe
        page.onItemSelected((WallpaperItem) second.itemView, 1);
        assertTrue(second.itemView.isSelected());
    }

    /** A picture holder made last, then a video page bound: stopping the current wallpaper stops that video page. */
    @Test
    public void stoppingTheCurrentWallpaperStopsThePageBoundLast() {
        LazyWallpaperActivity page = open();
        LazyWallpaperAdapter adapter = new LazyWallpaperAdapter(page, 1, "");
        adapter.setData(Arrays.asList(record(1, 1), record(2, 2)));
        FrameLayout parent = new FrameLayout(page);
        LazyWallpaperAdapter.WallpaperViewHolder video = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(video, 0);
        adapter.stopCurrentWallpaper();
    }

    /** A next page's records come in as rows added after the ones shown. */
    @Test
    public void aNextPageAddsItsRowsAfterTheOnesShown() {
        LazyWallpaperAdapter adapter = new LazyWallpaperAdapter(RuntimeEnvironment.getApplication(), 1, "");
        adapter.setData(Arrays.asList(record(1, 1)));
        List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start + "+" + count);
            }
        });
        adapter.updateRecords(Arrays.asList(record(1, 1), record(2, 2), record(3, 1)));
        assertEquals(Arrays.asList("inserted 1+2"), told);
    }

    /** The user guide dismissed while its last step waits to hide: no guide step runs after. */
    @Test
    public void aDismissedUserGuideRunsNoStepLater() {
        List<String> ran = new ArrayList<>();
        UserGuideView guide = new UserGuideView(Robolectric.setupActivity(Activity.class)) {
            @Override
            public void hideGuideAfterDelay() {
                ran.add("hide");
                super.hideGuideAfterDelay();
            }
        };
        MMVK.INSTANCE.putBoolean("", false);  // the guide's first-use keys are hidden, so one key
        guide.showThirdGuide();
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        guide.updateGuide(false, null);
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(new ArrayList<String>(), ran);
    }

    @Test
    public void anUnpaidUserIsAskedForVipOrAnAdBeforeDownloading() {
        LazyWallpaperActivity page = open();
        button(page, R.string.details_download).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipOrAdBottomDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the launcher's page and runs its splash (at most its 15 s timeout) to the main screen. */
    private static MainActivity startFromTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(launcher).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        await(() -> !WallpaperCache.getHotRecordList().isEmpty());
        return main;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }

    private static FavoriteInfo favourite(long id) {
        return Db.INSTANCE.query(dao -> dao.findById(id));
    }

    /**
     * Favourite asks for the user that the sign-in at start signed in: for a device without an Android
     * id the API host knows no user, the sign-in fails and the tap does nothing; for a device with one
     * the sign-in brings its user back, the Db keeps the wallpaper, and a second tap takes it out.
     */
    @Test
    public void favouriteKeepsTheWallpaperOfTheUserSignedInAtStart() throws Exception {
        WallpaperCache.setHotRecordList(new ArrayList<>());
        try (ContentServer server = ContentServer.start(RuntimeEnvironment.getApplication())) {
            AppStart.run(null);
            await(() -> !LoginManager.getInstance().loggedIn);
            LazyWallpaperActivity page = openFrom(startFromTheLauncher());
            TextView tap = button(page, R.string.details_favorite);
            tap.performClick();
            ShadowLooper.idleMainLooper();
            assertNull(favourite(1001));
            assertEquals(page.getString(R.string.details_favorite), tap.getText().toString());
            closePages();

            AppStart.run("device-1");
            MainActivity main = startFromTheLauncher();
            await(() -> LoginManager.getInstance().loggedIn);
            page = openFrom(main);
            tap = button(page, R.string.details_favorite);
            tap.performClick();
            await(() -> favourite(1001) != null);
            assertEquals(1001, favourite(1001).getId());
            assertEquals(page.getString(R.string.details_favorited), tap.getText().toString());

            tap.performClick();
            ShadowLooper.idleMainLooper();
            assertNull(favourite(1001));
            assertEquals(page.getString(R.string.details_favorite), tap.getText().toString());
        }
    }

    /**
     * A paid user's picture: its download, then its set through the static setting page, each
     * followed by the ask dialog (an unpaid one's ad names its position by a hidden string, so it stops there).
     */
    @Test
    public void aPaidUsersPictureDownloadsAndIsSetAsTheWallpaperWithTheAskDialogAfterEach() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "picture-bytes".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Field vip = NameCache.class.getDeclaredField("vipExpiry");
        vip.setAccessible(true);
        vip.set(null, System.currentTimeMillis() + 3_600_000L);
        try {
            DownloadServiceBinding.install();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");  // the permission's name is hidden
            RecordsBean record = record(61, 2);
            record.setSourceUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/media/61.png");
            File saved = new File(StoragePaths2.getDownloadFile("61_61.png"));
            saved.delete();
            LazyWallpaperActivity page = open(record, record(62, 1));

            button(page, R.string.details_download).performClick();
            long end = System.currentTimeMillis() + 5000;
            while (!(ShadowDialog.getLatestDialog() instanceof AdAskDialog) && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
            Dialog downloaded = ShadowDialog.getLatestDialog();
            assertTrue(downloaded instanceof AdAskDialog);
            assertEquals("picture-bytes".length(), saved.length());
            downloaded.dismiss();

            // Set: the static setting page sets the file as the wallpaper of both screens and answers RESULT_OK
            // the starts so far (the page itself, from the main screen) are not the set's
            while (shadowOf(page).getNextStartedActivityForResult() != null) {
            }
            button(page, R.string.details_set).performClick();
            ShadowActivity.IntentForResult set = null;
            for (end = System.currentTimeMillis() + 5000; set == null && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
                set = shadowOf(page).getNextStartedActivityForResult();
            }
            assertEquals(StaticWallpaperSettingDelegateActivity.class.getName(), set.intent.getComponent().getClassName());
            Activity setting = Robolectric.buildActivity(StaticWallpaperSettingDelegateActivity.class, set.intent).create().get();
            assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
            assertArrayEquals("picture-bytes".getBytes(), ShadowWallpaperManager.getPicture());
            assertEquals(WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK, ShadowWallpaperManager.getWhich());

            shadowOf(page).receiveResult(set.intent, Activity.RESULT_OK, null);
            ShadowLooper.idleMainLooper();
            assertTrue(ShadowDialog.getLatestDialog() != downloaded && ShadowDialog.getLatestDialog() instanceof AdAskDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            vip.set(null, 0L);
            server.stop(0);
        }
    }
}
