/*
 * Gives typed access to the views of fake_activity_airesult: inflate() builds the tree with no
 * parent, and the constructor finds each view by id once and keeps the root for getRoot().
 */
package com.beckonandroid.server.ctseligib.a.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beckonandroid.server.ctseligib.a.R;
import com.wk.ai.view.RatioLayout;

/** Binding of fake_activity_airesult. */
public final class FakeActivityAiresultBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final View ivBack;
    @NonNull public final RatioLayout previewView;
    @NonNull public final ImageView ivResult;
    @NonNull public final View loadingView;
    @NonNull public final TextView tvAgain;
    @NonNull public final TextView tvDownload;

    private FakeActivityAiresultBinding(@NonNull View rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.iv_back);
        previewView = rootView.findViewById(R.id.preview_view);
        ivResult = rootView.findViewById(R.id.iv_result);
        loadingView = rootView.findViewById(R.id.loading_view);
        tvAgain = rootView.findViewById(R.id.tv_again);
        tvDownload = rootView.findViewById(R.id.tv_download);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FakeActivityAiresultBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes do not become layout params here; the
        // container the root is later added to decides them.
        return new FakeActivityAiresultBinding(inflater.inflate(R.layout.fake_activity_airesult, null, false));
    }
}
