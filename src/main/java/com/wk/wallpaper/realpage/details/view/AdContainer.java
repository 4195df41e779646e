/*
 * Custom ConstraintLayout that inflates the ad container layout into itself and keeps a view
 * binding over it, so callers reach the child views through getBinding(). Every constructor runs
 * the same inflation, so the binding is set however the view is created.
 */
package com.wk.wallpaper.realpage.details.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.wk.wallpaper.R;
import com.wk.wallpaper.databinding.ViewAdContainerBinding;

public class AdContainer extends ConstraintLayout {

    private ViewAdContainerBinding binding;

    public AdContainer(@NonNull @org.jetbrains.annotations.NotNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // With this container as root, the layout is attached and inflate returns the container,
        // so bind looks up the children inside it.
        View content = inflate(context, R.layout.view_ad_container, this);
        binding = ViewAdContainerBinding.bind(content);
    }

    public ViewAdContainerBinding getBinding() {
        return binding;
    }

    public AdContainer(@NonNull @org.jetbrains.annotations.NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AdContainer(@NonNull @org.jetbrains.annotations.NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
