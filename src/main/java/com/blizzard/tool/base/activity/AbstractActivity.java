/*
 * Base for activities built on a view binding. A subclass supplies only inflateBinding() and may
 * override the three init hooks, which run once per onCreate after the content view is set.
 */
package com.blizzard.tool.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * A page whose views come from a view binding: on create it takes its route's extras into its
 * autowired fields (ARouter), inflates the binding, shows its root, then calls initView(),
 * initObservers() and initData() in that order.
 */
public abstract class AbstractActivity<VB extends ViewBinding> extends AppCompatActivity {
    /**
     * Null until onCreate has inflated it, so the init hooks can always rely on it.
     */
    protected VB binding;

    @NonNull
    protected abstract VB inflateBinding(@NonNull LayoutInflater inflater);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any hook, so autowired fields are already filled when initView()
        // reads them.
        ARouter.getInstance().inject(this);
        binding = inflateBinding(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        initObservers();
        initData();
    }

    protected void initView() {
    }

    protected void initObservers() {
    }

    protected void initData() {
    }

    /**
     * Returns the activity itself, for callers that want an Activity rather than a Context.
     */
    public Activity getContext() {
        return this;
    }
}
