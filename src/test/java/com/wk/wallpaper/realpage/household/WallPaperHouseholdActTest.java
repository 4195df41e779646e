/*
 * Checks the household wallpaper page opened from the main screen. saved inserts setting rows
 * straight into the Db, and pages and pageView read the ViewPager2 that shows them. The tests
 * cover the empty state and deleting by long press, adding from the hot wallpaper dialog until the
 * household holds thirty, and tapping a wallpaper, which goes through the splash ad only for a
 * user who is not paid. await here fails after about 5 s, unlike the other files' polls.
 */
package com.wk.wallpaper.realpage.household;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.kylin.room.Db;
import com.kylin.room.data.SettingInfo;
import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.realpage.dialog.HotWallPaperDialog;
import com.wk.wallpaper.realpage.dialog.NormalDialog;
import com.wk.wallpapersdk.activity.StaticWallpaperSettingDelegateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import unnamed.NameCache;
import unnamed.WallpaperCache;

@RunWith(RobolectricTestRunner.class)
public class WallPaperHouseholdActTest {

    static SettingInfo saved(String title, int wheelState) {
        SettingInfo info = new SettingInfo();
        info.setTitle(title);
        info.setType(2);
        info.setState(1);
        info.setWheelState(wheelState);
        info.setSourceUrl("http://127.0.0.1:1/" + title + ".jpg");
        Db.instance.settingDao().insert(info);
        return info;
    }

    /**
     * Up to 500 rounds of idle, check and 10 ms sleep, about 5 s, after which it throws an
     * AssertionError.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }

    static int pages(WallPaperHouseholdAct page) {
        RecyclerView.Adapter<?> adapter = ((ViewPager2) page.findViewById(R.id.vp_wallpaper_list)).getAdapter();
        // Counts 0 while the page has not yet set an adapter.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static View pageView(WallPaperHouseholdAct page, int position) {
        // ViewPager2's first child is its inner RecyclerView, which holds the view holders.
        RecyclerView inner = (RecyclerView) ((ViewPager2) page.findViewById(R.id.vp_wallpaper_list)).getChildAt(0);
        return inner.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheHouseholdWallpapersAndDeletesOne() throws Exception {
        WallPaperHouseholdAct empty = MainEntries.open("WallPaperHouseholdAct");
        // With no saved rows, the empty view is shown and the pager is hidden.
        await(() -> empty.findViewById(R.id.ogy_wallpaper).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.vp_wallpaper_list).getVisibility());

        saved("sea", 1);
        saved("hill", 1);
        saved("gone", 0);
        WallPaperHouseholdAct page = MainEntries.open("WallPaperHouseholdAct");
        // Only "sea" and "hill" count; "gone" has wheelState 0.
        await(() -> pages(page) == 2);
        assertEquals(View.GONE, page.findViewById(R.id.ogy_wallpaper).getVisibility());

        pageView(page, 0).performLongClick();
        NormalDialog dialog = (NormalDialog) ShadowDialog.getLatestDialog();
        // The delete dialog hides its cancel button, so confirm is its only action.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        dialog.findViewById(R.id.tv_confirm).performClick();
        await(() -> pages(page) == 1);
    }

    @Test
    public void hotWallpapersJoinTheHouseholdUpToThirty() throws Exception {
        WallPaperSourceBean.RecordsBean hot = new WallPaperSourceBean.RecordsBean();
        hot.setTitle("aurora");
        hot.setType(2);
        hot.setSourceUrl("http://127.0.0.1:1/aurora.jpg");
        WallpaperCache.setHotRecordList(Arrays.asList(hot));
        WallPaperHouseholdAct page = MainEntries.open("WallPaperHouseholdAct");
        page.findViewById(R.id.tv_hot_wall_paper).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof HotWallPaperDialog);
        HotWallPaperDialog dialog = (HotWallPaperDialog) ShadowDialog.getLatestDialog();
        RecyclerView hotList = dialog.findViewById(R.id.rv_hot);
        // The dialog's list is measured and laid out by hand, so position 0 has a bound view
        // holder to tap.
        hotList.measure(0, 0);
        hotList.layout(0, 0, 900, 1200);
        hotList.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> pages(page) == 1);

        // One hot wallpaper plus 29 saved rows makes 30.
        for (int i = 0; i < 29; i++) {
            saved("w" + i, 1);
        }
        // Both shadows are reset so that the checks below see only what the close tap produced: a
        // toast and no dialog.
        ShadowDialog.reset();
        ShadowToast.reset();
        page.findViewById(R.id.iv_banner_close).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the exact runtime class, not its superclasses.
        java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static WallPaperHouseholdAct openAndTapTheWallpaper() throws Exception {
        WallPaperHouseholdAct page = MainEntries.open("WallPaperHouseholdAct");
        // Waits for the single saved row to be shown before tapping it.
        await(() -> pages(page) == 1);
        pageView(page, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void appliesAtOnceWhenAdFreeElseAfterTheSplashAd() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        SettingInfo info = saved("picture", 1);
        // The row's URL is changed to a local 3-byte file, so applying it needs no network.
        info.setSourceUrl(picture.getPath());
        Db.instance.settingDao().update(info);

        // Not paid: the splash ad is asked for first; with no ad to show, its failure applies
        WallPaperHouseholdAct adFirst = openAndTapTheWallpaper();
        // An unpaid user's tap creates the splash ad handler. With no ad to show, its failure
        // still starts the setting page.
        assertNotNull(field(adFirst, "splashAdHandler"));
        Intent setting = shadowOf(adFirst).getNextStartedActivity();
        assertEquals(StaticWallpaperSettingDelegateActivity.class.getName(), setting.getComponent().getClassName());
        // Cancelled: the page logs it, and the store hands the record's failure back to the page (logged again)
        int logged = ShadowLog.getLogsForTag("ErrorLogger").size();
        shadowOf(adFirst).receiveResult(setting, Activity.RESULT_CANCELED, null);
        // The cancel adds two log entries: one from the page, and one when the store hands the
        // failure back.
        assertEquals(logged + 2, ShadowLog.getLogsForTag("ErrorLogger").size());

        java.lang.reflect.Field vip = NameCache.class.getDeclaredField("vipExpiry");
        vip.setAccessible(true);
        // vipExpiry one hour ahead makes the user paid; the finally block sets it back to 0.
        vip.set(null, System.currentTimeMillis() + 3_600_000L);
        try {
            WallPaperHouseholdAct adFree = openAndTapTheWallpaper();
            assertNull(field(adFree, "splashAdHandler"));
            setting = shadowOf(adFree).getNextStartedActivity();
            assertEquals(StaticWallpaperSettingDelegateActivity.class.getName(), setting.getComponent().getClassName());
        } finally {
            vip.set(null, 0L);
        }
    }
}
