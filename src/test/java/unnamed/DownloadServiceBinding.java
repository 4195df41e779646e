/*
 * A static helper that is never instantiated. install must run before anything binds the download
 * service, because it registers the binder for that intent on the application's shadow.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric binds no service by itself: this creates FileDownloader's real download service and
 * hands its binder to whoever binds it in this test (the download queue's FileDownloadServiceProxy).
 * The external storage is mounted, as on a phone, so downloads go to this test's own folder.
 */
public final class DownloadServiceBinding {
    private DownloadServiceBinding() {
    }

    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Also gives FileDownloader this test's application before its service is created.
        FileDownloader.setupOnApplicationOnCreate(app);  // this test's database, not an earlier test's
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // The service is created but never started; only the binder from onBind is used.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
                .create().get();
        // Any bindService call for this exact intent then connects to this binder under the
        // SeparateProcessService component name.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(intent));
    }
}
