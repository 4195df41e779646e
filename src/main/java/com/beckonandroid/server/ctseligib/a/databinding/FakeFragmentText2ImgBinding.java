/*
 * Gives typed access to fake_fragment_text2_img: a text input with its count, three recycler
 * lists, and a generate button with its label. inflate() builds the tree and attaches it itself
 * when asked, and the constructor finds each view by id once.
 */
package com.beckonandroid.server.ctseligib.a.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.beckonandroid.server.ctseligib.a.R;

/** Binding of fake_fragment_text2_img. */
public final class FakeFragmentText2ImgBinding implements ViewBinding {
    /**
     * The inflated layout root, which getRoot() returns whether or not it was attached to the
     * parent.
     */
    @NonNull private final View rootView;
    @NonNull public final EditText etInput;
    @NonNull public final TextView tvCount;
    @NonNull public final RecyclerView rvKeyword;
    @NonNull public final RecyclerView rvStyle;
    @NonNull public final RecyclerView rvSize;
    @NonNull public final View btnGenerate;
    @NonNull public final TextView tvGenerate;

    private FakeFragmentText2ImgBinding(@NonNull View rootView) {
        this.rootView = rootView;
        etInput = rootView.findViewById(R.id.et_input);
        tvCount = rootView.findViewById(R.id.tv_count);
        rvKeyword = rootView.findViewById(R.id.rv_keyword);
        rvStyle = rootView.findViewById(R.id.rv_style);
        rvSize = rootView.findViewById(R.id.rv_size);
        btnGenerate = rootView.findViewById(R.id.btn_generate);
        tvGenerate = rootView.findViewById(R.id.tv_generate);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FakeFragmentText2ImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends layout params to the root, and attaching by addView keeps the root as
        // the binding's root. A true flag therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.fake_fragment_text2_img, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FakeFragmentText2ImgBinding(root);
    }
}
