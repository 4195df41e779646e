/*
 * Drives the 4D preview page as it is really opened: the hot list is put in WallpaperCache,
 * MainActivity opens the page's route, and the started intent is replayed into Preview4dActivity.
 * Each test runs with a local HTTP server whose base URL forms every record's video address.
 * Clicks on the overlay's buttons are then checked against what follows: the favourite text
 * toggling for a signed-in user, and the VIP-or-ad gate for an unpaid user. For a paid user
 * without storage permission, a permission guide leads to the settings page, and the download
 * completes after the return. Teardown stops the server and clears the LoginManager singleton, so
 * tests share no sign-in.
 */
package com.wk.wallpaper.realpage.wallpaper4d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean;
import com.wk.wallpaper.realpage.details.view.real.LazyControlView;
import com.wk.wallpaper.realpage.dialog.GuideLivePermissionOpenDialog;
import com.wk.wallpaper.realpage.dialog.VipOrAdBottomDialog;
import com.wp.host.module.main.MainActivity;
import com.wp.host.module.main.MainViewModel;
import com.wp.host.testsupport.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.content.ContentServer;

import unnamed.DownloadServiceBinding;
import unnamed.StoragePaths2;
import unnamed.WallpaperCache;
import unnamed.LoginManager;
import unnamed.NameCache;

/** The 4D page's favourite, download and set buttons, as a user taps them on the page MainActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class Preview4dActionsTest {

    /**
     * Created fresh for every test and stopped in tearDown. Its port differs each run, which is
     * why base is computed rather than fixed.
     */
    private HttpServer server;
    private String base;
    private ActivityController<Preview4dActivity> controller;

    @Before
    public void serveWallpapers() throws Exception {
        // Port 0 lets the system choose a free port. The real port is read back only after start
        // to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same 200 reply with an eight-byte body, so any record's video URL
        // downloads a small non-empty file.
        server.createContext("/", exchange -> {
            byte[] body = "4d-video".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        DownloadServiceBinding.install();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // LoginManager keeps its singleton in a static field. Nulling it stops a signed-in state
        // from one test leaking into the next.
        ReflectionHelpers.setStaticField(LoginManager.class, "instance", null);
    }

    /**
     * Builds a type-10 record whose video lies under the test server. For example, id 41 gives
     * base + "wallpaper41.mp4".
     */
    private RecordsBean record(long id) {
        RecordsBean record = new RecordsBean();
        record.setId(id);
        record.setType(10);
        record.setSourceUrl(base + "wallpaper" + id + ".mp4");
        return record;
    }

    /**
     * The order matters. Media info must exist before the page plays anything, and the hot list
     * must be in WallpaperCache before MainActivity opens the route, so the page pages through
     * records 41 and 42.
     */
    private Preview4dActivity open() {
        // Robolectric's media player plays a source only when it knows its length. Every source
        // here reports 5000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        WallpaperCache.setHotRecordList(new ArrayList<>(Arrays.asList(record(41), record(42))));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MainActivity.openRoute(main, "Preview4dActivity", MainViewModel.ROUTES.get("Preview4dActivity"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The controller is kept in a field so a test can destroy the activity later.
        controller = Robolectric.buildActivity(Preview4dActivity.class, intent).setup();
        // Runs work the page posted during setup, such as its first layout and binding, before any
        // holder is looked up.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The button of the first 4D page's overlay that shows the given word. */
    private static TextView button(Preview4dActivity page, int word) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Only the first adapter position is searched. It must already be laid out, or
        // findViewHolderForAdapterPosition returns null and this line throws.
        ViewGroup pageView = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        for (int i = 0; i < pageView.getChildCount(); i++) {
            View child = pageView.getChildAt(i);
            if (child instanceof LazyControlView) {
                // The button row is taken to be the LazyControlView's second child. Every child of
                // that row is cast to TextView, so any other view type there would throw
                // ClassCastException.
                ViewGroup row = (ViewGroup) ((ViewGroup) child).getChildAt(1);
                for (int j = 0; j < row.getChildCount(); j++) {
                    TextView b = (TextView) row.getChildAt(j);
                    // The text is compared with the resolved string resource. The first button
                    // whose text matches is returned.
                    if (page.getString(word).contentEquals(b.getText())) return b;
                }
            }
        }
        // Reached when no button matches. The message names the expected text.
        throw new AssertionError("no button " + page.getString(word));
    }

    /**
     * Polls for at most 3 s of wall time, idling the main looper every 5 ms so replies posted back
     * from other threads get delivered. On timeout it returns quietly, and the assertion that
     * follows reports the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }

    /** The user that the sign-in at start signed in (the API host's stand-in knows the device) favourites a 4D wallpaper. */
    @Test
    public void aSignedInUsersFavouriteShowsOnThe4dPage() throws Exception {
        // try-with-resources closes the content server even when an assertion fails.
        try (ContentServer api = ContentServer.start(RuntimeEnvironment.getApplication())) {
            AppStart.run("device-4d");
            Preview4dActivity page = open();
            // The favourite tap waits until LoginManager reports loggedIn, for up to 3 s.
            await(() -> LoginManager.getInstance().loggedIn);
            TextView favourite = button(page, R.string.details_favorite);
            favourite.performClick();
            // The first tap turns the button's text from favorite to favorited.
            await(() -> page.getString(R.string.details_favorited).contentEquals(favourite.getText()));
            assertEquals(page.getString(R.string.details_favorited), favourite.getText().toString());

            // The same button toggles back: a second tap restores the favorite text.
            favourite.performClick();
            await(() -> page.getString(R.string.details_favorite).contentEquals(favourite.getText()));
            assertEquals(page.getString(R.string.details_favorite), favourite.getText().toString());
        }
    }

    @Test
    public void closingThePageLetsGoOfItsPagerAndItsEvents() {
        Preview4dActivity page = open();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Opening the page installs a fling listener on its list. Destroying the page must remove
        // it and unregister the page from the default EventBus.
        assertNotNull(list.getOnFlingListener());
        controller.destroy();
        assertNull(list.getOnFlingListener());
        assertFalse(EventBus.getDefault().isRegistered(page));
    }

    @Test
    public void anUnpaidUsersSetOrDownloadOfA4dWallpaperIsAskedForVipOrAnAd() {
        Preview4dActivity page = open();
        // Set and Download are each expected to open the same gate for an unpaid user.
        for (int word : new int[] {R.string.details_set, R.string.details_download}) {
            button(page, word).performClick();
            ShadowLooper.idleMainLooper();
            // Each dialog is dismissed at the end of its pass, so getLatestDialog here returns the
            // one opened by this click.
            Dialog gate = ShadowDialog.getLatestDialog();
            assertTrue(gate instanceof VipOrAdBottomDialog);
            assertTrue(gate.isShowing());
            gate.dismiss();
        }
    }

    @Test
    public void withoutTheStoragePermissionTheGuideLeadsToTheSettingsAndTheDownloadFollowsTheReturn()
            throws Exception {
        // The saved name joins the record id and the URL's file name: id 41 with wallpaper41.mp4
        // gives 41_wallpaper41.mp4. It is deleted first, so the final isFile proves this test
        // wrote it.
        File saved = new File(StoragePaths2.getDownloadFile("41_wallpaper41.mp4"));
        saved.delete();
        Preview4dActivity page = open();
        // a paid user: the download follows the vip/ad gate
        Field vip = NameCache.class.getDeclaredField("vipExpiry");
        vip.setAccessible(true);
        vip.set(null, System.currentTimeMillis() + 3_600_000L);
        try {
            button(page, R.string.details_download).performClick();
        } finally {
            // Reset in finally to 0, so later tests see an unpaid user even if the click throws.
            vip.set(null, 0L);
        }
        ShadowLooper.idleMainLooper();
        // Storage permission has not been granted yet, so the click shows the guide dialog instead
        // of downloading, and no file exists.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideLivePermissionOpenDialog);
        assertTrue(guide.isShowing());
        assertFalse(saved.isFile());

        // the guide opens the app's settings page; the user grants the permission there and comes back
        guide.findViewById(R.id.tv_live_permission_open).performClick();
        // getNextStartedActivityForResult yields the start made by the guide's open button.
        ShadowActivity.IntentForResult settings = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(7788, settings.requestCode);
        // The permission is granted only now, as if the user had switched it on in the settings
        // page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The result code is RESULT_CANCELED. The download that follows therefore depends on the
        // permission being granted, not on the result code.
        shadowOf(page).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // The download runs against the local server, so the test waits up to 3 s for the file to
        // appear.
        await(saved::isFile);
        assertTrue(saved.isFile());
    }
}
