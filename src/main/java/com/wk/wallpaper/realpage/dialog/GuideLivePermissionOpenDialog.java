/*
 * A closable prompt with one action button. The button closes the dialog and then runs the
 * Runnable given to any of the three setters, while the close mark only closes it. The setters
 * return the dialog for chaining. The Runnable is read at tap time, so it may be set or swapped
 * after show.
 */
package com.wk.wallpaper.realpage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.wk.wallpaper.R;

/**
 * Asks the user to allow the app to open pages from the background, which setting a live
 * wallpaper needs on some devices; the button leads to the app's settings.
 */
public class GuideLivePermissionOpenDialog extends Dialog {

    private Runnable onOpen;

    public GuideLivePermissionOpenDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_live_permission_open);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        findViewById(R.id.tv_live_permission_open).setOnClickListener(v -> {
            // The prompt closes even when no Runnable has been set.
            dismiss();
            if (onOpen != null) {
                onOpen.run();
            }
        });
        findViewById(R.id.iv_live_permission_close).setOnClickListener(v -> dismiss());
    }

    public GuideLivePermissionOpenDialog setOnConfirm(Runnable onOpen) {
        this.onOpen = onOpen;
        return this;
    }

    public GuideLivePermissionOpenDialog setOnConfirmListener(Runnable onOpen) {
        return setOnConfirm(onOpen);
    }

    public GuideLivePermissionOpenDialog setOnOpenListener(Runnable onOpen) {
        return setOnConfirm(onOpen);
    }
}
