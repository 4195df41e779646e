/*
 * Robolectric tests run the singleton WallpaperStore against a local HTTP server that counts every
 * request. The server returns a fixed 3000-byte picture for paths ending in /1.png and a 404 for
 * any other path. Download tests go through a helper that pumps the main looper until a callback
 * arrives. They use the request counter to check caching and failure. The tests for local files
 * check which setting page the store starts and that no request was made.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceView;

import com.sun.net.httpserver.HttpServer;
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean;
import com.wk.wallpapersdk.activity.LiveWallpaperSettingDelegateActivity;
import com.wk.wallpapersdk.activity.StaticWallpaperSettingDelegateActivity;
import com.wk.wallpapersdk.service.VideoWallpaperService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** Fetching a wallpaper's file and handing it to the system's setting pages. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStoreTest {

    /**
     * Bound to port 0 so the system picks a free port; url() reads that port back.
     */
    private HttpServer server;
    /**
     * Counts requests that are answered with a 404 as well as successful ones. JUnit makes a new
     * test instance per method, so each test starts at zero.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private final byte[] picture = new byte[3000];

    @Before
    public void setUp() throws Exception {
        // The cast wraps, so the bytes repeat 0 to 127, then -128 to -1; index 256 holds 0 again.
        for (int i = 0; i < picture.length; i++) picture[i] = (byte) i;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/media/", exchange -> {
            hits.incrementAndGet();
            // Only a path ending in /1.png is found: url("2.png") gets a 404.
            boolean found = exchange.getRequestURI().getPath().endsWith("/1.png");
            // A length of -1 tells the server to send no body, so the 404 response is empty.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? picture.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) out.write(picture);
            }
        });
        server.start();
        DownloadServiceBinding.install();
    }

    @After
    public void tearDown() {
        // A delay of zero closes the server at once instead of waiting for open exchanges.
        server.stop(0);
    }

    private RecordsBean record(long id, String source, int type) {
        RecordsBean r = new RecordsBean();
        r.setId(id);
        r.setType(type);
        r.setSourceUrl(source);
        return r;
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/media/" + name;
    }

    /** Downloads and waits for the callback on the main thread: the file, or null for a failure. */
    private File download(RecordsBean record) throws Exception {
        // Holds a File on success or the string "failed", so a null value means the callback has
        // not run yet.
        AtomicReference<Object> result = new AtomicReference<>();
        WallpaperStore.getInstance().downloadRecord(record, new DownloadCallback() {
            @Override
            public void onComplete(RecordsBean bean, File file) {
                result.set(file);
            }

            @Override
            public void fail() {
                result.set("failed");
            }
        }, false, 5000);
        long end = System.currentTimeMillis() + 5000;
        // The callback is delivered on the main looper, so it must be idled. The short sleep gives
        // the server thread time to answer. The loop gives up after five seconds.
        while (result.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        // A failure and a timeout both come back as null.
        return result.get() instanceof File ? (File) result.get() : null;
    }

    @Test
    public void aRemoteWallpaperIsDownloadedOnceIntoTheDownloadsFolder() throws Exception {
        // A fresh id keeps files left by earlier runs from counting as already downloaded.
        long id = System.nanoTime();  // the downloads folder outlives the test
        File file = download(record(id, url("1.png"), 1));
        assertArrayEquals(picture, Files.readAllBytes(file.toPath()));
        // The argument "x" is used only to find the downloads folder through its parent.
        assertTrue(file.getPath().startsWith(new File(StoragePaths2.getDownloadFile("x")).getParent()));
        int fetched = hits.get();
        // Downloading the same id again must return the same file without a new request, so the
        // count taken just before must not change.
        assertEquals(file, download(record(id, url("1.png"), 1)));
        assertEquals(fetched, hits.get());
    }

    @Test
    public void aFailedDownloadTakesTheFailPathAndLeavesNoFile() throws Exception {
        long id = System.nanoTime();
        assertNull(download(record(id, url("2.png"), 1)));
        // Exactly one request was sent for the missing picture.
        assertEquals(1, hits.get());
        File dir = new File(StoragePaths2.getDownloadFile("x")).getParentFile();
        // Files for this record start with its id and an underscore. list() gives null if the
        // folder does not exist, which counts as no file left.
        String[] left = dir.list((d, name) -> name.startsWith(id + "_"));
        assertEquals(0, left == null ? 0 : left.length);
        // An empty source also takes the fail path.
        assertNull(download(record(3, "", 1)));
    }

    @Test
    public void aVideoIsSetAsTheAppsLiveWallpaper() throws Exception {
        File video = File.createTempFile("wallpaper", ".mp4");
        Activity page = Robolectric.setupActivity(Activity.class);
        WallpaperStore.getInstance().showWallpaper(page, record(4, video.getPath(), 1), true, 1, null, false, 1, 0);
        Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LiveWallpaperSettingDelegateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(VideoWallpaperService.class.getName(), next.getStringExtra(LiveWallpaperSettingDelegateActivity.EXTRA_COMPONENT));
        assertEquals(video.getPath(), VideoWallpaperService.getVideoPath());
        assertEquals(0, hits.get());
    }

    /** The live wallpaper hidden before its video is ready does not start it when it is. */
    @Test
    public void aVideoReadyWhileTheWallpaperIsHiddenDoesNotPlay() throws Exception {
        // Every source reports a 5000 ms duration and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        VideoWallpaperService.setVideo(RuntimeEnvironment.getApplication(), "/video.mp4", true);
        WallpaperService.Engine engine = Robolectric.setupService(VideoWallpaperService.class).onCreateEngine();
        engine.onSurfaceCreated(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
        // The engine is hidden before the looper runs, so preparation finishes only after it has
        // become invisible.
        engine.onVisibilityChanged(false);
        ShadowLooper.idleMainLooper();
        // The player is read by reflection from the engine's private field named "player".
        Field player = engine.getClass().getDeclaredField("player");
        player.setAccessible(true);
        assertFalse(((MediaPlayer) player.get(engine)).isPlaying());
    }

    @Test
    public void aPictureIsSetThroughTheStaticSettingPage() throws Exception {
        File png = File.createTempFile("wallpaper", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity page = Robolectric.setupActivity(Activity.class);
        // Type 2 with a local PNG goes to the static page and makes no request.
        WallpaperStore.getInstance().showDetail(page, record(5, png.getPath(), 2), 1, null, false, 3);
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(StaticWallpaperSettingDelegateActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(WallpaperStore.REQUEST_SET_STATIC, next.requestCode);
        assertEquals(0, hits.get());
    }
}
