/*
 * A prompt with its own layout and the same behaviour as the live-permission one. The open button
 * closes the dialog and then runs the Runnable from setOnConfirm or setOnOpenSettings, and the
 * close mark only closes it. The Runnable is read at tap time, so it can be set after show.
 */
package com.wk.wallpaper.realpage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.wk.wallpaper.R;

/** Asks the user to grant the permission that setting a wallpaper needs; the button opens it. */
public class GuidePermissionOpenDialog extends Dialog {

    private Runnable onOpen;

    public GuidePermissionOpenDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_permission_open);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        findViewById(R.id.tv_permission_open).setOnClickListener(v -> {
            dismiss();
            if (onOpen != null) {
                onOpen.run();
            }
        });
        findViewById(R.id.iv_permission_close).setOnClickListener(v -> dismiss());
    }

    /**
     * Returns the dialog so the setter can be chained onto the constructor.
     */
    public GuidePermissionOpenDialog setOnConfirm(Runnable onOpen) {
        this.onOpen = onOpen;
        return this;
    }

    public GuidePermissionOpenDialog setOnOpenSettings(Runnable onOpen) {
        return setOnConfirm(onOpen);
    }
}
