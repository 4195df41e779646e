/*
 * Runs the app under Robolectric the way a user would start it, with local servers for content, AI
 * creation and themes whose URLs are written where the app reads them. run opens the manifest's
 * launcher activity and steps page by page with open and nextStarted. At each step it taps Agree
 * on a showing protocol dialog, until MainActivity is reached or MAX_STEPS runs out. It then
 * checks that nothing reopens past the splash timeout and waits for the hot list. show prints the
 * visible texts and draws the screen to a PNG under target/. An optional route property picks a
 * main screen entry to tap, and the resulting page is shown too. Paused looper mode means nothing
 * posted runs until the code idles or advances the main looper itself.
 */
package com.wp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wk.ai.model.AIViewModel;
import com.wk.theme.model.ThemeViewModel;
import com.wp.host.module.main.MainActivity;
import com.wp.host.module.main.MainViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import aiservice.AiCreationServer;
import standin.content.ContentServer;
import themeservice.ThemeServer;
import unnamed.SpHelper;
import unnamed.WallpaperCache;

/**
 * The start command: starts the app from the manifest's launcher as a user would, taps Agree
 * when the protocol dialog shows, waits for the main screen and its hot list, prints its visible texts and saves
 * a PNG of it under target/. With -Droute=/group/page it then opens that page from the main
 * screen's entry (a route path or a page name) and prints and saves it too.
 *
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Droute=/wallpaper/detailActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Bounds the walk from the launcher to the main screen. Each step opens a page or advances one
     * simulated second, so a stall fails after 40 steps.
     */
    private static final int MAX_STEPS = 40;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the servers that can't be had: their stand-ins, on loopback at the app's settings
        ContentServer content = ContentServer.start(app);
        // Port 0 lets the system choose a free port. getUrl supplies the resulting address to the
        // app's settings.
        AiCreationServer ai = AiCreationServer.start(0);
        SpHelper.putString(AIViewModel.SERVICE_URL_KEY, ai.getUrl());
        ThemeServer theme = new ThemeServer("http://127.0.0.1:0/");
        theme.start();
        SpHelper.putString(ThemeViewModel.SERVICE_URL_KEY, theme.getUrl());
        // a phone has an Android id (Robolectric's device has none): the sign-in at start names it
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "startapp-device");
        // Robolectric's media player plays a source only once it knows its length: give each 10 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        // The finally stops all three servers even when run throws an AssertionError.
        try {
            run();
        } finally {
            content.close();
            ai.stop();
            theme.stop();
        }
    }

    private void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // getLaunchIntentForPackage returns null when no activity declares the launcher category.
        if (launch == null) throw new AssertionError("the manifest names no launcher activity");
        System.out.println("[start] launcher: " + launch.getComponent().getClassName());
        Activity current = open(launch);
        // Each step taps Agree if the protocol dialog shows, then follows any started page. If no
        // page started and the current one is finishing, the walk fails. Otherwise one simulated
        // second passes, so delayed work such as a splash timer can fire.
        for (int step = 0; step < MAX_STEPS && !(current instanceof MainActivity); step++) {
            tapAgree();
            Activity next = nextStarted(current);
            if (next != null) {
                current = next;
            } else if (current.isFinishing() && !(current instanceof MainActivity)) {
                throw new AssertionError(current.getClass().getSimpleName() + " finished without opening a page");
            } else {
                // Only in paused looper mode does time move this way. Without it, delayed starts
                // would never come due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
        if (!(current instanceof MainActivity)) {
            throw new AssertionError("main screen not reached; stuck at " + current.getClass().getName());
        }
        // as a user stays on the main screen past the splash's 15 s timeout: nothing opens again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // After 16 simulated seconds on the main screen, any newly started activity means the
        // splash opened something again.
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (again != null) throw new AssertionError("opened again after the splash: " + again.getComponent());
        // as a user would, wait (at most 5 s) for the main screen's hot list to come in
        for (long end = System.currentTimeMillis() + 5000;
             WallpaperCache.getHotRecordList().isEmpty() && System.currentTimeMillis() < end; ) {
            // The list arrives over loopback HTTP in real time, so wall time is slept while the
            // looper is idled. After 5 s the walk goes on and the printout may report 0 records.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("[start] hot list: " + WallpaperCache.getHotRecordList().size() + " records");
        show(current, "main");

        // With no route property, the run ends after the main screen.
        String route = System.getProperty("route");
        if (route == null || route.isEmpty()) return;
        String name = null;
        // The route may match a ROUTES value (a path) or key (a page name). The last matching
        // entry wins, and its key is the text searched for.
        for (Map.Entry<String, String> e : MainViewModel.ROUTES.entrySet()) {
            if (e.getValue().equals(route) || e.getKey().equals(route)) name = e.getKey();
        }
        // Falls back to a CLASSES key when no route matched. The entry is still looked up by that
        // name as button text.
        if (name == null && MainViewModel.CLASSES.containsKey(route)) name = route;
        if (name == null) throw new AssertionError("no main screen entry for " + route);
        // The entry is found by visible text equal to the page name, searched from the main
        // screen's decor view.
        View entry = findButton(current.getWindow().getDecorView(), name);
        if (entry == null) throw new AssertionError("no entry " + name);
        System.out.println("[start] tap: " + name);
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = nextStarted(current);
        // If the tap started nothing, the latest toast usually says why. It is printed, and the
        // main screen is saved under a main-after- name.
        if (page == null) {
            System.out.println("[start] " + name + ": " + ShadowToast.getTextOfLatestToast());
            show(current, "main-after-" + name);
            return;
        }
        show(page, name);
    }

    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // as the platform does, a page that finishes itself in onCreate goes no further
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
            if (controller.get().isFinishing()) {
                controller.destroy();
            } else {
                controller.start().postCreate(null).resume().visible();
            }
            Activity activity = controller.get();
            // Runs work posted during the lifecycle, so the page's first content is in place
            // before it is read or stepped from.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("[start] opened: " + cls.getName());
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError("not in the build: " + intent.getComponent().getClassName(), e);
        }
    }

    /**
     * Checks starts recorded on the application first, then starts from the given activity. An
     * intent without a component cannot be opened by class, so it yields null.
     */
    private static Activity nextStarted(Activity from) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        return open(next);
    }

    /**
     * Acts only on the latest dialog while it is showing and holds the agree view. Other dialogs,
     * or no dialog, are left alone.
     */
    private static void tapAgree() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return;
        View agree = dialog.findViewById(com.wp.host.R.id.agree);
        if (agree == null) return;
        System.out.println("[start] protocol dialog:");
        printTexts(dialog.getWindow().getDecorView());
        System.out.println("[start] tap: Agree");
        agree.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first in child order, returning the first TextView whose text equals the given text.
     * That may be a label rather than the clickable view.
     */
    private static View findButton(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findButton(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The looper is idled first, so the printout and picture reflect pending work.
     */
    private static void show(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("[screen] " + activity.getClass().getName() + ":");
        printTexts(root);
        // A root that was never laid out has zero size. The bitmap then falls back to 720x1280
        // instead of failing to create.
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        // Characters other than letters, digits, _ and - become underscores. For example,
        // "/wallpaper/detailActivity" is saved as target/startapp-_wallpaper_detailActivity.png.
        File out = new File("target", "startapp-" + name.replaceAll("[^A-Za-z0-9_-]", "_") + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[screen] saved " + out.getAbsolutePath());
    }

    private static void printTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String t : texts) System.out.println("  " + t);
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped along with its whole subtree. Empty texts are also
        // left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
