/*
 * A dialog with no title that uses the NoBackGroundDialog style and clears the dim-behind flag, so
 * the screen underneath is not darkened. showMessage fills in and reveals the content text.
 */
package com.wk.wallpaper.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.wk.wallpaper.R;

import org.jetbrains.annotations.NotNull;

public class LoadingDialog extends AppCompatDialog {
    private final TextView contentText;

    public LoadingDialog(@NonNull @NotNull Context context) {
        super(context, R.style.NoBackGroundDialog);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        contentText = findViewById(R.id.content);
    }


    public void showMessage(String msg) {
        // Null or empty messages are ignored, leaving the text's previous content and visibility
        // unchanged.
        if (!TextUtils.isEmpty(msg)) {
            contentText.setText(msg);
            contentText.setVisibility(View.VISIBLE);
        }
    }
}
