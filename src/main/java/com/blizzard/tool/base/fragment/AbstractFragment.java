/*
 * Base for fragments built on a view binding. onCreateView asks the subclass for its binding and
 * returns the root, then onViewCreated runs the hooks, so they always see the binding set.
 */
package com.blizzard.tool.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * A fragment whose views come from a view binding: it inflates the binding as its view, then
 * calls initView() and initData() once the view is created.
 */
public abstract class AbstractFragment<VB extends ViewBinding> extends Fragment {
    protected VB binding;

    @NonNull
    protected abstract VB createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The container is passed so the binding can take layout params from it. The returned root
        // must not be attached yet, because the fragment manager adds it to the container itself.
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView() runs before initData(), so loading data can use views that are already set
        // up.
        initView();
        initData();
    }

    protected void initView() {
    }

    protected void initData() {
    }
}
