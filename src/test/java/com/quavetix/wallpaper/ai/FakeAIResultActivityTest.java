/*
 * Drives the AI result page, opened through its ARouter route with the extras the prompt page
 * sets, against the local creation service started in setUp and stopped in tearDown. The "type"
 * extra selects the flow: text to image by default, 2 for an image plus prompt, 3 for a ready pair
 * of image URLs. Loading counts as done when loading_view is GONE. The tests also check that
 * creations raise COUNT_OF_AI_CREATE, that a download adds one file to the gallery folder, and
 * that leaving an unsaved result asks first.
 */
package com.quavetix.wallpaper.ai;

import static com.quavetix.wallpaper.ai.AiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beckonandroid.server.ctseligib.a.R;
import com.blankj.utilcode.util.PathUtils;
import com.wk.wallpaper.realpage.dialog.NormalDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import aiservice.AiCreationServer;
import unnamed.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class FakeAIResultActivityTest {
    private AiCreationServer service;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        service = AiTestSupport.startService(app);
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /** Opens the page by its route from another page, as the prompt page does. */
    private FakeAIResultActivity open(Postcard postcard) {
        // A route needs a page to navigate from: a plain AppCompatActivity is set up, the postcard
        // starts from it, and the intent it started is used to build the result page with all
        // route extras intact.
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        postcard.navigation(from);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<FakeAIResultActivity> controller = Robolectric.buildActivity(FakeAIResultActivity.class, intent);
        return controller.setup().get();
    }

    private Postcard route() {
        return ARouter.getInstance().build("/fake/aiResultActivity");
    }

    private static boolean gone(FakeAIResultActivity page, int id) {
        return page.findViewById(id).getVisibility() == View.GONE;
    }

    @Test
    public void textToImageShowsTheCreation() throws Exception {
        // The ratio extra matches the size: 3:4 gives 3 / 4 = 0.75.
        FakeAIResultActivity page = open(route().withString("text", "星空").withString("styleType", "OIL_PAINTING")
                .withString("sizeType", "3:4").withInt("imageRes", R.drawable.icon_ai_style_oil_painting).withFloat("ratio", 0.75f));

        await(() -> gone(page, R.id.loading_view));
        // One finished creation raises COUNT_OF_AI_CREATE to 1.
        assertEquals(1, ConfigStore.getInt("COUNT_OF_AI_CREATE"));
    }

    @Test
    public void theTypeSelectsTheFlow() throws Exception {
        // An 8x8 blue PNG in the cache folder serves as the source picture for the image flow.
        File source = new File(app.getCacheDir(), "source.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Type 2 reads the picture from filePath and also sends the prompt, style, size and a
        // strength of 0.5.
        FakeAIResultActivity fromImage = open(route().withInt("type", 2).withString("text", "猫").withString("styleType", "CYBERPUNK")
                .withString("sizeType", "1:1").withFloat("strength", 0.5f).withString("filePath", source.getPath()));
        await(() -> gone(fromImage, R.id.loading_view));

        // Type 3 ends loading on a timer rather than on a reply: after 4900 ms of looper time it
        // is still loading, and after 5100 ms it is done, so the delay lies between the two.
        FakeAIResultActivity fromUrl = open(route().withInt("type", 3).withString("originUrl", "http://127.0.0.1:1/origin.png")
                .withString("resultUrl", "http://127.0.0.1:1/result.png"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(gone(fromUrl, R.id.loading_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(gone(fromUrl, R.id.loading_view));

        // A blank prompt gives no result: the page shows the expected toast instead, and back then
        // finishes it.
        FakeAIResultActivity empty = open(route().withString("text", " ").withString("styleType", "CYBERPUNK").withString("sizeType", "1:1"));
        await(() -> "无合适的结果，换个关键字再试".equals(AiTestSupport.latestToast()));
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
        // The three pages opened in this test together leave the count at 3.
        assertEquals(3, ConfigStore.getInt("COUNT_OF_AI_CREATE"));
    }

    @Test
    public void downloadSavesToTheGalleryOnceAllowed() throws Exception {
        FakeAIResultActivity page = open(route().withString("text", "森林").withString("styleType", "WATERCOLOUR").withString("sizeType", "1:1"));
        await(() -> gone(page, R.id.loading_view));
        // Permission is granted only after loading, so the download click goes straight to saving
        // with no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a mounted external storage puts the gallery in this test's own temporary folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // Files present before the click are recorded so that only files the download adds are
        // counted; the folder may not exist yet, and then list() returns null.
        File dir = new File(PathUtils.getExternalPicturesPath(), "wallpaper");
        List<String> before = dir.list() == null ? Collections.emptyList() : Arrays.asList(dir.list());
        // Clearing toasts keeps an earlier toast from satisfying the wait below.
        ShadowToast.reset();

        page.findViewById(R.id.tv_download).performClick();

        await(() -> "已保存".equals(AiTestSupport.latestToast()));
        List<File> added = new ArrayList<>();
        for (File file : dir.listFiles()) {
            if (!before.contains(file.getName())) {
                added.add(file);
            }
        }
        // Exactly one new, non-empty file must appear in the folder.
        assertEquals(1, added.size());
        assertTrue(added.get(0).length() > 0);
        // Once saved, back finishes the page without the leave dialog.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void leavingUnsavedAsksFirst() throws Exception {
        FakeAIResultActivity page = open(route().withString("text", "雪山").withString("styleType", "WATERCOLOUR").withString("sizeType", "1:1"));
        await(() -> gone(page, R.id.loading_view));

        // Before saving, tv_again opens a NormalDialog; confirming it must keep the page open.
        page.findViewById(R.id.tv_again).performClick();
        NormalDialog dialog = (NormalDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(page.isFinishing());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(page.isFinishing());

        // Back before saving opens a second dialog whose cancel button carries the leave text;
        // that button is the one that finishes the page.
        page.findViewById(R.id.iv_back).performClick();
        NormalDialog again = (NormalDialog) ShadowDialog.getLatestDialog();
        assertEquals("离开", ((android.widget.TextView) again.findViewById(R.id.tv_cancel)).getText().toString());
        again.findViewById(R.id.tv_cancel).performClick();
        assertTrue(page.isFinishing());
    }
}
