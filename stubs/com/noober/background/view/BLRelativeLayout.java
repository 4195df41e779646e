// Stand-in for the noober BackgroundLibrary's BLRelativeLayout (not served): the library's views read bl_*
// attributes to build their background shapes; this one is a plain RelativeLayout that shows the
// layout's own android:background.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BLRelativeLayout extends RelativeLayout {
    public BLRelativeLayout(Context context) {
        super(context);
    }

    public BLRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
