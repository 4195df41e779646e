/*
 * A launcher screen built in code: a scrolling column with the app name and one button per entry
 * of MainViewModel's ROUTES (name to route path) and CLASSES (name to activity class). Route
 * buttons go through openRoute, which sends the TEXT2IMG_ROUTE path to FragmentPageActivity and
 * every other path to ARouter; class buttons go through openClass. After the list is built, the
 * view model preloads and loads the hot list.
 */
package com.wp.host.module.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wk.theme.activity.ThemeDetailAct;
import com.wk.theme.model.bean.ThemeBean;
import com.wp.host.R;

import java.util.Map;

/**
 * The main screen: one entry for each page of the app, opened as the app opens it (routed
 * pages through ARouter by path, theme pages by class).
 */
public class MainActivity extends AppCompatActivity {
    public static final String EXTRA_PATH = "path";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        title.setTextSize(22);
        list.addView(title);
        // Buttons appear in the maps' iteration order, routes before classes.
        for (Map.Entry<String, String> e : MainViewModel.ROUTES.entrySet()) {
            // The entry is captured per iteration, so each button keeps its own name and path.
            addEntry(list, e.getKey(), v -> openRoute(this, e.getKey(), e.getValue()));
        }
        for (Map.Entry<String, Class<?>> e : MainViewModel.CLASSES.entrySet()) {
            addEntry(list, e.getKey(), v -> openClass(e.getValue()));
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        // ViewModelProvider keeps the same MainViewModel across recreation, but preload and
        // loadHotList are called again on every onCreate.
        MainViewModel model = new ViewModelProvider(this).get(MainViewModel.class);
        model.preload();
        model.loadHotList(this);
    }

    private void addEntry(LinearLayout list, String name, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(name);
        button.setAllCaps(false);
        button.setOnClickListener(listener);
        list.addView(button);
    }

    /** Opens a routed page; a fragment's route opens in {@link FragmentPageActivity}. */
    public static void openRoute(Activity activity, String name, String path) {
        // This route resolves to a fragment, which ARouter's navigation returns instead of
        // opening, so it needs a host activity.
        if (MainViewModel.TEXT2IMG_ROUTE.equals(path)) {
            activity.startActivity(new Intent(activity, FragmentPageActivity.class)
                    .putExtra(EXTRA_PATH, path));
            return;
        }
        // Navigates from the activity so ARouter starts the page from it rather than from the
        // application context.
        ARouter.getInstance().build(path).navigation(activity);
    }

    private void openClass(Class<?> page) {
        if (page == ThemeDetailAct.class) {
            // as the app's theme list would, the page is handed the theme to show: the theme service's first
            ThemeDetailAct.Launcher.launch(this, new ThemeBean(1, null, null, null, null, null));
            return;
        }
        // Every other class opens with a plain intent and no extras.
        startActivity(new Intent(this, page));
    }

    /** Hosts a routed fragment page, found by the route path in {@link #EXTRA_PATH}. */
    public static class FragmentPageActivity extends AppCompatActivity {
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The fragment transaction adds into this id, and a restored fragment finds its place
            // by it too.
            container.setId(R.id.fragment_container);
            setContentView(container);
            // After recreation the fragment manager restores the page itself; adding it again
            // would stack a second copy.
            if (savedInstanceState != null) {
                return;
            }
            String path = getIntent().getStringExtra(EXTRA_PATH);
            // The path must name a fragment route, since the result is cast to Fragment.
            Fragment page = (Fragment) ARouter.getInstance().build(path).navigation(this);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, page).commitNow();
        }
    }
}
