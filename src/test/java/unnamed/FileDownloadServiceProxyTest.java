/*
 * Tests FileDownloadServiceProxy before and after it is handed a binder. Unbound, its queries
 * return fixed answers and startDownload refuses. After onServiceConnected receives the binder of
 * a FileDownloader service built by Robolectric, the same calls go to that service, and downloads
 * from a local HTTP server land on disk. The /slow handler stalls halfway on a latch, so the test
 * can catch the service busy.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.liulishuo.filedownloader.FileDownloader;
import com.sun.net.httpserver.HttpServer;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadServiceProxyTest {

    @Test
    public void unboundTheProxyAnswersForItself_boundItAsksFileDownloadersService() throws Exception {
        FileDownloadServiceProxy proxy = new FileDownloadServiceProxy();
        assertFalse(proxy.isConnected());
        assertTrue(proxy.isIdle());
        assertEquals(0, proxy.getStatus(5));
        // Unbound, a start request returns false whatever its arguments.
        assertFalse(proxy.startDownload("http://127.0.0.1:1/a", "/tmp/a", false, 0, 0, 0, false, null, false));

        // Sets up FileDownloader with the test application, then builds its service and calls
        // onBind directly, since nothing here binds services on its own.
        FileDownloader.setup(RuntimeEnvironment.getApplication());
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        IBinder binder = service.onBind(new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class));
        // Handing the binder over by hand is what switches the proxy to connected.
        proxy.onServiceConnected(new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class), binder);

        assertTrue(proxy.isConnected());
        assertTrue(proxy.isIdle());
        // Id 5 was never started, so the service reports status 0 and no running download or pause
        // for it.
        assertEquals(0, proxy.getStatus(5));
        assertFalse(proxy.isDownloading(5));
        assertFalse(proxy.isRunning(5));
        assertFalse(proxy.pause(5));

        // a download started through the proxy runs in FileDownloader's service
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "wallpaper-bytes".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        CountDownLatch release = new CountDownLatch(1);
        server.createContext("/slow", exchange -> {
            // Declares 4 bytes, writes 2, then waits up to five seconds on the latch before
            // writing the last 2. The download stays running until the test counts the latch down.
            exchange.sendResponseHeaders(200, 4);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("sl".getBytes());
                out.flush();
                release.await(5, TimeUnit.SECONDS);
                out.write("ow".getBytes());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/w.jpg";
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "w.jpg");
            file.delete();
            // The 15 bytes expected below are the length of the body string the root handler
            // writes.
            assertTrue(proxy.startDownload(url, file.getPath(), false, 0, 0, 0, true, null, false));
            long end = System.currentTimeMillis() + 5000;
            while (file.length() != 15 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertEquals(15, file.length());

            // while a download runs the service isn't idle, and the proxy says so
            String slowUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/slow";
            File slow = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slow.jpg");
            slow.delete();
            assertTrue(proxy.startDownload(slowUrl, slow.getPath(), false, 0, 0, 0, true, null, false));
            end = System.currentTimeMillis() + 5000;
            // Polls until the service reports itself busy; the slow download is stuck on the
            // latch, so it cannot finish first.
            while (proxy.isIdle() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertFalse(proxy.isIdle());
            // Releasing the latch lets the last 2 bytes through, completing the 4-byte file.
            release.countDown();
            end = System.currentTimeMillis() + 5000;
            while (slow.length() != 4 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertEquals(4, slow.length());
        } finally {
            server.stop(0);
        }
    }
}
