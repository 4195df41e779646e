/*
 * Shows a guide text and asks for runtime permissions in one request. A caller sets the static
 * pendingCallback and starts this screen with the tips and permissions extras. The result handler
 * splits the permissions into granted and denied, clears the callback, closes the screen and then
 * reports. Only one request can wait at a time, because a second caller would replace the
 * callback.
 */
package com.blizzard.tool.utils.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions with a guide text on screen (why the app needs them), then tells
 * the waiting callback which were granted and closes.
 */
public class PermissionGuideActivity extends AppCompatActivity {

    public interface PermissionCallback {
        void onResult(boolean isAllGranted, List<String> grantedList, List<String> deniedList);
    }

    protected static final String EXTRA_TIPS = "tips";
    protected static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * Lets the result handler ignore the results of any other request.
     */
    private static final int REQUEST_CODE = 4401;

    /** The callback of the request on screen (one request at a time). */
    protected static PermissionCallback pendingCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tips = new TextView(this);
        tips.setGravity(Gravity.CENTER_HORIZONTAL);
        // The padding values are pixels, not dp.
        tips.setPadding(48, 96, 48, 0);
        tips.setText(getIntent().getStringExtra(EXTRA_TIPS));
        setContentView(tips);
        // After a recreation, such as a rotation, the request from the first create is still under
        // way, so it is not sent again.
        if (savedInstanceState == null) {
            String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            ActivityCompat.requestPermissions(this, permissions == null ? new String[0] : permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result entry counts as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // The callback is read and cleared before it runs, so a callback that starts a new request
        // can set its own pendingCallback without it being wiped here.
        PermissionCallback callback = pendingCallback;
        pendingCallback = null;
        finish();
        if (callback != null) {
            // When nothing was requested, denied stays empty, so isAllGranted is true with two
            // empty lists.
            callback.onResult(denied.isEmpty(), granted, denied);
        }
    }
}
