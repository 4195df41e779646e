// Stand-in for the JNI bridge class com.ut.il.s.nt of a native library that no registry serves
// (its .so does the work on the device: key setup, and a vendor-specific call that opens the
// pin-widget page). A plain stand-in: it takes the key and reports that nothing was opened.
package com.ut.il.s;

import android.content.Context;

public class nt {
    public static void sk(String value) {
    }

    /** Returns -1: without the native library the vendor page is not opened. */
    public static int avw(Context context, String target, int sdkInt) {
        return -1;
    }
}
