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

@RunWith(RobolectricTestRunner.class)
public class FileDownloadServiceProxyTest {

    @Test
    public void unboundTheProxyAnswersForItself_boundItAsksFileDownloadersService() throws Exception {
        FileDownloadServiceProxy proxy = new FileDownloadServiceProxy();
        assertFalse(proxy.isConnected());
        assertTrue(proxy.isIdle());
        assertEquals(0, proxy.getStatus(5));
        assertFalse(proxy.startDownload("http://127.0.0.1:1/a", "/tmp/a", false, 0, 0, 0, false, null, false));

        FileDownloader.setup(RuntimeEnvironment.getApplication());
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        IBinder binder = service.onBind(new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class));
        proxy.onServiceConnected(new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class), binder);

        assertTrue(proxy.isConnected());
        assertTrue(proxy.isIdle());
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
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/w.jpg";
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "w.jpg");
            file.delete();
            assertTrue(proxy.startDownload(url, file.getPath(), false, 0, 0, 0, true, null, false));
            long end = System.currentTimeMillis() + 5000;
            while (file.length() != 15 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertEquals(15, file.length());
        } finally {
            server.stop(0);
        }
    }
}
