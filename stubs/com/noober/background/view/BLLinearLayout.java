// Stand-in for the noober BackgroundLibrary's BLLinearLayout (not served): the library's views read bl_*
// attributes to build their background shapes; this one is a plain LinearLayout that shows the
// layout's own android:background.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BLLinearLayout extends LinearLayout {
    public BLLinearLayout(Context context) {
        super(context);
    }

    public BLLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
