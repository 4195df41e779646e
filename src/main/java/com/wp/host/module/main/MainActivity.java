package com.wp.host.module.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.wk.theme.activity.ThemeDetailAct;
import com.wk.theme.model.bean.ThemeBean;
import com.wp.host.R;

import java.util.Map;

/**
 * The main screen: one entry for each page of the app, opened as the app opens it (routed
 * pages through ARouter by path, theme pages by class name). A page not in the build says so.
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
        for (Map.Entry<String, String> e : MainViewModel.ROUTES.entrySet()) {
            addEntry(list, e.getKey(), v -> openRoute(this, e.getKey(), e.getValue()));
        }
        for (Map.Entry<String, String> e : MainViewModel.CLASSES.entrySet()) {
            addEntry(list, e.getKey(), v -> openClass(e.getKey(), e.getValue()));
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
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

    static void notInBuild(Activity activity, String name) {
        Toast.makeText(activity, activity.getString(R.string.launch_page_missing, name),
                Toast.LENGTH_SHORT).show();
    }

    /** Opens a routed page; a fragment's route opens in {@link FragmentPageActivity}. */
    public static void openRoute(Activity activity, String name, String path) {
        if (MainViewModel.TEXT2IMG_ROUTE.equals(path)) {
            activity.startActivity(new Intent(activity, FragmentPageActivity.class)
                    .putExtra(EXTRA_PATH, path));
            return;
        }
        ARouter.getInstance().build(path).navigation(activity, new NavCallback() {
            @Override
            public void onLost(Postcard postcard) {
                notInBuild(activity, name);
            }

            @Override
            public void onArrival(Postcard postcard) {
            }
        });
    }

    private void openClass(String name, String className) {
        if (ThemeDetailAct.class.getName().equals(className)) {
            // as the app's theme list would, the page is handed the theme to show: the theme service's first
            ThemeDetailAct.Launcher.launch(this, new ThemeBean(1, null, null, null, null, null));
            return;
        }
        try {
            startActivity(new Intent(this, Class.forName(className)));
        } catch (ClassNotFoundException | ActivityNotFoundException e) {
            notInBuild(this, name);
        }
    }

    /** Hosts a routed fragment page, found by the route path in {@link #EXTRA_PATH}. */
    public static class FragmentPageActivity extends AppCompatActivity {
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fragment_container);
            setContentView(container);
            if (savedInstanceState != null) {
                return;
            }
            String path = getIntent().getStringExtra(EXTRA_PATH);
            Object page = ARouter.getInstance().build(path).navigation(this, new NavCallback() {
                @Override
                public void onLost(Postcard postcard) {
                }

                @Override
                public void onArrival(Postcard postcard) {
                }
            });
            if (page instanceof Fragment) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, (Fragment) page).commitNow();
            } else {
                notInBuild(this, path);
                finish();
            }
        }
    }
}
