// Stand-in for the noober BackgroundLibrary's BLTextView (not served): the library's views read bl_*
// attributes to build their background shapes; this one is a plain TextView that shows the
// layout's own android:background.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BLTextView extends TextView {
    public BLTextView(Context context) {
        super(context);
    }

    public BLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
