/*
 * Gives the theme details screen typed access to its views: the back arrow, theme name, preview
 * list, app count, app list, ad slot, and the set-up and tutorial buttons. inflate creates
 * fragment_theme_detail detached from any parent, and the private constructor resolves every field
 * once with findViewById. Each field is therefore only as good as the matching id in the layout.
 * Instances come only from inflate; there is no way to wrap a view that was inflated elsewhere.
 */
package com.wk.theme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wk.theme.R;

/** Binding of fragment_theme_detail. */
public final class FragmentThemeDetailBinding implements ViewBinding {
    /**
     * Root typed as a plain View, so getRoot returns it without any cast.
     */
    @NonNull private final View rootView;
    @NonNull public final ImageView ivBack;
    @NonNull public final TextView tvThemeName;
    @NonNull public final RecyclerView rvPreview;
    @NonNull public final TextView tvAppCount;
    @NonNull public final RecyclerView rvAppList;
    @NonNull public final FrameLayout flAdContainer;
    /**
     * Both actions are TextViews, so they are styled as text but receive click listeners like any
     * view.
     */
    @NonNull public final TextView btnSetUp;
    @NonNull public final TextView btnTutorial;

    private FragmentThemeDetailBinding(@NonNull View rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.iv_back);
        tvThemeName = rootView.findViewById(R.id.tv_theme_name);
        rvPreview = rootView.findViewById(R.id.rv_preview);
        tvAppCount = rootView.findViewById(R.id.tv_app_count);
        rvAppList = rootView.findViewById(R.id.rv_app_list);
        flAdContainer = rootView.findViewById(R.id.fl_ad_container);
        btnSetUp = rootView.findViewById(R.id.btn_set_up);
        btnTutorial = rootView.findViewById(R.id.btn_tutorial);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentThemeDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Not attached to any parent; whoever shows this screen must add getRoot to the view tree.
        return new FragmentThemeDetailBinding(inflater.inflate(R.layout.fragment_theme_detail, null, false));
    }
}
