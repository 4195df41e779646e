/*
 * Tests the Unity scene preview page opened from MainActivity by its route: a RecyclerView of
 * scenes in which the item holding a ready scene counts as the selected one. A background comes
 * from the album as a path posted on EventBus2 "filePath", goes through the system crop and lands
 * in the scene's config. Applying either starts LiveWallpaperSettingDelegateActivity or, while the
 * wallpaper service runs, reaches the service without starting any activity. Success is judged
 * from the running-service list that serviceRunning sets, and onActivityResult has one branch per
 * request code: 101 apply, 102 crop, 666 storage settings, 7788 app settings.
 */
package com.quavetix.wallpaper.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.provider.MediaStore;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beckonandroid.server.ctseligib.a.R;
import com.cf.unity3dwallpaper.UnityWallpaperManager;
import com.cf.unity3dwallpaper.service.Unity3DWallpaperService;
import com.wk.wallpaper.realpage.wallpaper4d.view.BaseUnityContentView;
import com.wk.wallpaper.permission.PermissionHelperActivity;
import com.wk.wallpapersdk.activity.LiveWallpaperSettingDelegateActivity;
import com.wp.host.module.main.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import unnamed.ConfigStore;
import unnamed.EventBus2;
import unnamed.WallpaperEvents;

/** The Unity scene page as MainActivity opens it (route /fake/unityPreview). */
@RunWith(RobolectricTestRunner.class)
public class FakeUnityPreviewActivityTest {

    /** MediaStore as the album leaves it: each image it is asked about has id 42. */
    public static class MediaStoreStub extends ContentProvider {
        /**
         * Every query returns one row whose _ID is 42, so any image path resolves to media id 42,
         * and the crop's data URI ends in 42; an insert answers with id 43.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            cursor.addRow(new Object[]{42});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "43"); }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** EventBus2 keeps its last value per key for the next observer: start each test without them. */
    @Before
    public void clearEvents() throws Exception {
        // The static map is read with get(null), so this needs EventBus2 to keep a static field
        // named "channels" that holds a Map.
        java.lang.reflect.Field channels = EventBus2.class.getDeclaredField("channels");
        channels.setAccessible(true);
        ((java.util.Map<?, ?>) channels.get(null)).clear();
    }

    /** The activities started since the last call, by class name. */
    static java.util.List<String> started() {
        // Drains every queued start; intents with no component, such as implicit ones, are listed
        // by their action.
        java.util.List<String> names = new java.util.ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            names.add(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
        }
        return names;
    }

    /**
     * The route is resolved through MainActivity to prove it leads to this page, then lastPosition
     * is added and the page is built from that intent; draining started() at the end leaves the
     * later checks seeing only what the test itself starts.
     */
    private static FakeUnityPreviewActivity open(int lastPosition) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MainActivity.openRoute(main, "FakeUnityPreviewActivity", "/fake/unityPreview");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FakeUnityPreviewActivity.class.getName(), intent.getComponent().getClassName());
        intent.putExtra("lastPosition", lastPosition);
        FakeUnityPreviewActivity page = Robolectric.buildActivity(FakeUnityPreviewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        started();
        return page;
    }

    private static RecyclerView list(Activity page) {
        return page.findViewById(R.id.recyclerView);
    }

    /**
     * Only attached children are searched, so the selected item must be laid out on screen to be
     * found.
     */
    private static BaseUnityContentView selected(Activity page) {
        RecyclerView list = list(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof BaseUnityContentView && ((BaseUnityContentView) child).isSceneReady()) {
                return (BaseUnityContentView) child;
            }
        }
        throw new AssertionError("no page holds the player");
    }

    /** The text of the last toast (utilcode's toasts carry it in their own view). */
    static String toastText() {
        // Expects the latest toast to carry a custom view with android.R.id.message, as utilcode's
        // toasts do.
        ShadowLooper.idleMainLooper();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((android.widget.TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static void serviceRunning(boolean running) {
        // Replaces the shadow's running-service list with just Unity3DWallpaperService or with
        // nothing, which is how the page decides whether applying worked.
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(RuntimeEnvironment.getApplication(), Unity3DWallpaperService.class);
        shadowOf(am).setServices(running ? Collections.singletonList(info) : Collections.emptyList());
    }

    /** The job: pick a picture, crop it into the scene, apply the scene as the live wallpaper. */
    @Test
    public void picksCropsAndAppliesAScene() throws Exception {
        // Granting storage first makes the background tap go straight to the album, with no
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeUnityPreviewActivity page = open(0);
        ShadowActivity shadow = shadowOf(page);
        BaseUnityContentView scene = selected(page);
        // Position 0 holds the "Gravity" scene; position 1 holds "Relax" and position 2 "Bubbles".
        assertEquals("Gravity", UnityWallpaperManager.getActivityManager().getPlayer().getScene());

        // album: the picked file comes back on "filePath" and starts the system crop
        scene.findViewById(R.id.tv_background).performClick();
        assertEquals("com.quavetix.wallpaper.localwp.AlbumActivity", shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The provider is registered before the path is posted, since turning the path into a
        // content URI queries MediaStore.
        Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
        File picked = File.createTempFile("picked", ".jpg");
        EventBus2.post("filePath", picked.getAbsolutePath());
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop is started with request code 102 and a 1080 by 1920 output.
        assertEquals(102, crop.requestCode);
        assertEquals(Uri.parse("content://media/external/images/media/42"), crop.intent.getData());
        assertEquals(1080, crop.intent.getIntExtra("outputX", 0));
        assertEquals(1920, crop.intent.getIntExtra("outputY", 0));
        // A successful crop puts a .jpg background path into the scene's JSON config, and the
        // activity's player gets the same config string.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        String background = new JSONObject(scene.getUnityConfig()).getString("background");
        assertTrue(background.endsWith(".jpg"));
        assertEquals(scene.getUnityConfig(), UnityWallpaperManager.getActivityManager().getPlayer().getConfig());

        // apply: settings stored for the service, the system's live wallpaper page opened through the delegate
        serviceRunning(false);
        // With the service not running, the click stores the scene name and its config for the
        // service, then starts the delegate for result 101 with the service's class name as
        // componentName.
        scene.findViewById(R.id.ll_setting).performClick();
        assertEquals("Gravity", ConfigStore.getString(Unity3DWallpaperService.KEY_SCENE_NAME));
        assertEquals(scene.getUnityConfig(), ConfigStore.getString(Unity3DWallpaperService.KEY_SETTING_DATA));
        ShadowActivity.IntentForResult apply = shadow.getNextStartedActivityForResult();
        assertEquals(LiveWallpaperSettingDelegateActivity.class.getName(), apply.intent.getComponent().getClassName());
        assertEquals(Unity3DWallpaperService.class.getName(), apply.intent.getStringExtra("componentName"));
        assertEquals(101, apply.requestCode);

        // success is judged by the service running, not by the result code
        serviceRunning(true);
        // RESULT_CANCELED still ends in the success toast, because the service now shows as
        // running.
        shadow.receiveResult(apply.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals("设置成功", toastText());
    }

    /** The page opens at lastPosition; while a scene is previewed the list does not scroll. */
    @Test
    public void opensAtTheGivenPositionAndLocksScrollingWhilePreviewing() {
        // lastPosition 2 puts the player on item 2, which loads "Bubbles".
        FakeUnityPreviewActivity page = open(2);
        BaseUnityContentView scene = selected(page);
        assertEquals(2, list(page).getChildAdapterPosition(scene));
        assertEquals("Bubbles", UnityWallpaperManager.getActivityManager().getPlayer().getScene());

        RecyclerView.LayoutManager layout = list(page).getLayoutManager();
        assertTrue(layout.canScrollVertically());
        // A click on the scene toggles preview: vertical scrolling and the setting button turn
        // off, and a second click turns scrolling back on.
        scene.performClick();
        assertFalse(layout.canScrollVertically());
        assertFalse(scene.findViewById(R.id.ll_setting).isShown());
        scene.performClick();
        assertTrue(layout.canScrollVertically());
    }

    /** Each request code goes to its own branch of onActivityResult. */
    @Test
    public void eachRequestCodeGoesToItsBranch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeUnityPreviewActivity page = open(0);
        ShadowActivity shadow = shadowOf(page);
        BaseUnityContentView scene = selected(page);
        Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
        scene.findViewById(R.id.tv_background).performClick();
        EventBus2.post("filePath", File.createTempFile("picked", ".jpg").getAbsolutePath());
        ShadowLooper.idleMainLooper();
        Intent crop = shadow.getNextStartedActivityForResult().intent;

        // 102: a cancelled crop leaves the scene as it was
        String before = scene.getUnityConfig();
        // A cancelled crop leaves the config string unchanged.
        shadow.receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertEquals(before, scene.getUnityConfig());

        // 101: the system page came back but the service is not running
        serviceRunning(false);
        scene.findViewById(R.id.ll_setting).performClick();
        ShadowActivity.IntentForResult apply = shadow.getNextStartedActivityForResult();
        // RESULT_OK with the service not running ends in the failure toast.
        shadow.receiveResult(apply.intent, Activity.RESULT_OK, null);
        assertEquals("设置失败", toastText());

        // 7788: back from the app's settings, the wallpaper permission is checked again and the scene applied
        shadow.callOnActivityResult(7788, Activity.RESULT_OK, null);
        // Request code 7788 applies the scene again, starting the delegate once more with request
        // code 101.
        assertEquals(101, shadow.getNextStartedActivityForResult().requestCode);

        // 666: back from the settings, storage is checked again (now denied: the settings dialog again)
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The stored flag marks storage as already asked, so a denied permission leads to the
        // settings dialog rather than the app's first prompt.
        ConfigStore.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadow.callOnActivityResult(666, Activity.RESULT_OK, null);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Storage: first the app's own prompt, then the system's; once asked, the way to the settings. */
    @Test
    public void asksForStorageThenLeadsToTheSettings() {
        FakeUnityPreviewActivity page = open(0);
        ShadowActivity shadow = shadowOf(page);
        BaseUnityContentView scene = selected(page);

        // Without permission, the first tap shows the app's own AlertDialog; its positive button
        // stores the asked flag and starts only PermissionHelperActivity.
        scene.findViewById(R.id.tv_background).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限申请", shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ConfigStore.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false));
        assertEquals(java.util.Collections.singletonList(PermissionHelperActivity.class.getName()), started());

        // With the flag set, the second tap shows a different dialog, whose positive button opens
        // the app-details settings with request code 666.
        scene.findViewById(R.id.tv_background).performClick();
        AlertDialog toSettings = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(toSettings != prompt);
        toSettings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(666, settings.requestCode);
    }

    /** A scene applied while the wallpaper runs goes to the service by broadcast; its event shows the toast. */
    @Test
    public void aRunningWallpaperTakesTheSceneAndThePageSaysSo() {
        // An engine is created from the set-up service so that a running wallpaper can take the
        // scene.
        Unity3DWallpaperService service = Robolectric.setupService(Unity3DWallpaperService.class);
        service.onCreateEngine().onCreate(null);
        FakeUnityPreviewActivity page = open(1);
        serviceRunning(true);
        // While the service runs, applying starts no activity, the service's player switches to
        // item 1's "Relax", and the page still shows the success toast.
        selected(page).findViewById(R.id.ll_setting).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(started().isEmpty());
        assertEquals("Relax", UnityWallpaperManager.getServiceManager().getPlayer().getScene());
        assertEquals("设置成功", toastText());
    }

    /** Once set, the wallpaper keeps the service's player when the picker's preview of it goes away. */
    @Test
    public void theSetWallpaperKeepsDrawingWhenThePreviewGoesAway() {
        // Two engines from one service, as when the picker previews the wallpaper while it is also
        // set; both get a surface and become visible.
        Unity3DWallpaperService service = Robolectric.setupService(Unity3DWallpaperService.class);
        WallpaperService.Engine preview = service.onCreateEngine();
        WallpaperService.Engine wallpaper = service.onCreateEngine();
        SurfaceHolder previewHolder = new SurfaceView(service).getHolder();
        SurfaceHolder wallpaperHolder = new SurfaceView(service).getHolder();
        preview.onSurfaceCreated(previewHolder);
        preview.onVisibilityChanged(true);
        wallpaper.onSurfaceCreated(wallpaperHolder);
        wallpaper.onVisibilityChanged(true);

        // After the preview hides and loses its surface, the service's player must draw on the set
        // wallpaper's surface and keep running.
        preview.onVisibilityChanged(false);
        preview.onSurfaceDestroyed(previewHolder);
        assertSame(wallpaperHolder.getSurface(), UnityWallpaperManager.getServiceManager().getPlayer().getSurface());
        assertTrue(UnityWallpaperManager.getServiceManager().getPlayer().isRunning());
    }
}
