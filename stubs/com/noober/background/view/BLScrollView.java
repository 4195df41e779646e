// Stand-in for the noober BackgroundLibrary's BLScrollView (not served): the library's views read bl_*
// attributes to build their background shapes; this one is a plain ScrollView that shows the
// layout's own android:background.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BLScrollView extends ScrollView {
    public BLScrollView(Context context) {
        super(context);
    }

    public BLScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
